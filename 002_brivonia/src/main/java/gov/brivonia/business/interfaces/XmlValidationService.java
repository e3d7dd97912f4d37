/*
 * Validates XML input against an XSD schema input and returns a boolean; a separate getter exposes
 * a ValidatorErrorHandler.
 */
package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.xml.ValidatorErrorHandler;

import org.xml.sax.InputSource;

public interface XmlValidationService {
    public boolean validate(InputSource xmlSource, InputSource xsdSource) throws GrantsBusinessException;
    public ValidatorErrorHandler getErrorHandler();
}
