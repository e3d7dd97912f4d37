/*
 * Rejects any submitted String that is not made entirely of the digits 0 to 9. "0042" passes,
 * while "", "-1", "1.5" and " 7" fail with the same error message.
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

public class NumericValidator implements Validator {

    private final static Logger log = Logger.getLogger(NumericValidator.class.getName());
    private static final String REGEX = "^\\d+$";

    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {
        log.debug("Data in Validator:" + value.toString());
        Pattern mask = null;
        mask = Pattern.compile(REGEX);

        String numericField = (String) value;
        Matcher matcher = mask.matcher(numericField);
        // matches() tests the whole input, so a digit run followed by anything else is refused;
        // the value must be a String or the cast above throws.
        if (!matcher.matches()) {
            FacesMessage message = new FacesMessage();
            message.setDetail("Only numeric value is allowed.");
            message.setSummary("Only numeric value is allowed.");
            message.setSeverity(FacesMessage.SEVERITY_ERROR);
            throw new ValidatorException(message);
        }
    }
}
