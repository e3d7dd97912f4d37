/*
 * Accepts a String only when it has the shape three digits, separator, three digits, separator,
 * four digits. Otherwise it throws ValidatorException with one fixed message.
 */
package gov.brivonia.jsf.validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.apache.log4j.Logger;

public class TelephoneNumberValidator implements Validator {

    private final static Logger log = Logger.getLogger(TelephoneNumberValidator.class.getName());
    /**
     * Inside brackets the | is a literal, so each separator may be a space, a hyphen or a pipe,
     * and the two may differ: "123 456-7890" passes.
     */
    private static final String TEL_REGEX = "[0-9]{3}[ |-]{1}[0-9]{3}[ |-]{1}[0-9]{4}";

    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {
        log.debug("Data in Validator:" + value.toString());
        Pattern mask = null;
        mask = Pattern.compile(TEL_REGEX);

        String telField = (String) value;
        Matcher matcher = mask.matcher(telField);
        // The whole string must match, so "(123) 456-7890" and "123-456-78901" both fail.
        if (!matcher.matches()) {
            FacesMessage message = new FacesMessage();
            message.setDetail("Telephone number must be in 123-123-1234 format.");
            message.setSummary("Telephone number must be in 123-123-1234 format.");
            message.setSeverity(FacesMessage.SEVERITY_ERROR);
            throw new ValidatorException(message);
        }
    }
}
