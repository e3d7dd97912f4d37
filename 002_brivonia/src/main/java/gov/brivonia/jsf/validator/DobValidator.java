/*
 * Checks that a submitted date-of-birth String is a real calendar date written as MM/DD/YYYY. A
 * quick split on "/" first demands parts of two, two and four characters. A strict
 * SimpleDateFormat parse then rejects impossible dates and leftover characters. Both stages end in
 * the same ValidatorException message, so the page cannot tell which one failed.
 */
package gov.brivonia.jsf.validator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.apache.log4j.Logger;

public class DobValidator implements Validator {

    private static final Logger log = Logger.getLogger(DobValidator.class.getName());

    public void validate(FacesContext facesContext, UIComponent uIComponent, Object value) throws ValidatorException {
        String dateString = (String) value;
        DateFormat formatter = null;
        Date date = null;
        java.util.Calendar cal = new GregorianCalendar();
        log.debug("Data in Validator:" + dateString);

        // This is a shape check only: "2/3/1990" fails here, while "13/45/1990" passes and is left
        // to the parse below.
        String dateSections[] = dateString.split("/");
        if (dateSections.length == 3 && (dateSections[0]).length() == 2
                && (dateSections[1]).length() == 2 && (dateSections[2]).length() == 4) {
        } else {
            FacesMessage message = new FacesMessage();
            message.setDetail("Date Format must be in MM/DD/YYYY");
            message.setSummary("Invalid Date");
            message.setSeverity(FacesMessage.SEVERITY_ERROR);
            throw new ValidatorException(message);
        }

        try {
            formatter = new SimpleDateFormat("MM/dd/yyyy");
            cal = formatter.getCalendar();
            // Non-lenient parsing rejects out-of-range fields such as month 13 or 02/30 instead of
            // rolling them into a later date.
            cal.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            date = formatter.parse(dateString, pos);
            // parse(String, ParsePosition) returns null instead of throwing, and the index test
            // catches partial parses; for example, "12/31/199a" stops at index 9 of 10.
            if (date == null || pos.getIndex() != dateString.length()) {
                throw new ParseException(dateString, pos.getErrorIndex());
            }
        } catch (Exception e) {
            FacesMessage message = new FacesMessage();
            message.setDetail("Date Format must be in MM/DD/YYYY");
            message.setSummary("Invalid Date");
            message.setSeverity(FacesMessage.SEVERITY_ERROR);
            throw new ValidatorException(message);
        }

    }
}
