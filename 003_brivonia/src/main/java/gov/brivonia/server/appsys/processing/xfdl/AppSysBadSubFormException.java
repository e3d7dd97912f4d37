/*
 * Wraps a BadSubFormUWIException as a processing exception tied to the key of the form being
 * processed, reusing its message and exposing its data file, MIME type, node, expected form name
 * and page details through delegating getters.
 */
package gov.brivonia.server.appsys.processing.xfdl;

import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.appsys.forms.FormKeyed;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;

public class AppSysBadSubFormException
	extends AppSysProcessingException
	implements FormKeyed {
	private FormKey formKey;

	/**
	 * Package-private, so only code in this package builds it from a caught sub-form failure.
	 */
	AppSysBadSubFormException(FormKey formKey, BadSubFormUWIException bsfe) {
		super(bsfe.getMessage(), bsfe);
		this.formKey = formKey;
    }

	BadSubFormUWIException getBadSubFormUWIException() {
		// The cast relies on the wrapped exception being the one handed to the constructor.
		return (BadSubFormUWIException) getWrappedException();
	}

	public String getDataFileName() {
		return getBadSubFormUWIException().getDataFileName();
	}

	public String getDataMimeType() {
		return getBadSubFormUWIException().getDataMimeType();
	}

	public String getDataNodeId() {
		return getBadSubFormUWIException().getDataNodeId();
	}

	public String getExpectedFormName() {
		return getBadSubFormUWIException().getExpectedFormName();
	}

	public String getPageSid() {
		return getBadSubFormUWIException().getPageSid();
	}
	public FormKey getFormKey() {
		return formKey;
	}
}
