package gov.brivonia.apply.ifs.publish.mail.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Reads and writes the dates of a synopsis received by mail (PostDate, ApplicationsDueDate,
 * ArchiveDate). A date that cannot be read becomes 9999-01-01, which SynopsisEmailHandler
 * reports as an invalid date, so the sender gets every error of the message in one reply.
 */
public class StringToDate {

    private static final String DATE_FORMAT = "MM/dd/yyyy";

    public static Date parse(String value) {
        if (value != null) {
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
            formatter.setLenient(false);
            try {
                return formatter.parse(value.trim());
            } catch (ParseException e) {
                // falls through to the placeholder date
            }
        }
        return new GregorianCalendar(9999, Calendar.JANUARY, 1).getTime();
    }

    public static String print(Date value) {
        return new SimpleDateFormat(DATE_FORMAT).format(value);
    }
}
