/*
 * An exception type for FormVersionPublicationDialect. Its three constructors pass no message, a
 * message, or a message and a cause straight to AppSysRuntimeException.
 */
package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.AppSysRuntimeException;

/**
 * Exception specific to FormVersionPublicationDialect 
 *
 */
public class FormVersionPublicationDialectException extends
        AppSysRuntimeException {

    public FormVersionPublicationDialectException() {
        super();
    }

    public FormVersionPublicationDialectException(String message) {
        super(message);
    }

    public FormVersionPublicationDialectException(String message,
            Throwable throwable) {
        super(message, throwable);
    }

}
