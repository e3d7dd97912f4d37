/*
 * Lets Hibernate store a String property in a TIMESTAMP column. Reading formats the column's
 * timestamp as text, and writing parses the text back to a Timestamp, both with the
 * SimpleDateFormat pattern the subclass returns from getDateFormat. A NULL column reads as null,
 * and null, empty or all-blank text is written as NULL.
 */
package gov.brivonia.server.db.hibernate;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.UserType;

/**
 * Hibernate type for a date and time column held in the object as text. The text is written and
 * read in the format the subclass gives with getDateFormat.
 */
public abstract class StringDateTime implements UserType, Serializable {

    private static final int[] SQL_TYPES = { Types.TIMESTAMP };

    /**
     * The SimpleDateFormat pattern of the text.
     */
    public abstract String getDateFormat();

    public int[] sqlTypes() {
        return SQL_TYPES;
    }

    public Class returnedClass() {
        return String.class;
    }

    public boolean equals(Object x, Object y) throws HibernateException {
        return (x == null) ? y == null : x.equals(y);
    }

    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
        Timestamp ts = rs.getTimestamp(names[0]);
        if (ts == null) {
            return null;
        }
        // A new SimpleDateFormat is made on each call because SimpleDateFormat instances are not
        // thread-safe, and one type instance may serve several threads.
        return new SimpleDateFormat(getDateFormat()).format(ts);
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
        if (value == null || ((String) value).trim().length() == 0) {
            st.setNull(index, Types.TIMESTAMP);
            return;
        }
        try {
            // Only the blank check trims; parse gets the text as given and is lenient by default,
            // so an out-of-range month rolls into the next year instead of failing.
            Date date = new SimpleDateFormat(getDateFormat()).parse((String) value);
            st.setTimestamp(index, new Timestamp(date.getTime()));
        } catch (ParseException e) {
            throw new HibernateException("Date " + value + " is not in the format " + getDateFormat(), e);
        }
    }

    /**
     * Returning the same reference is enough because String is immutable, which is also why
     * isMutable answers false.
     */
    public Object deepCopy(Object value) throws HibernateException {
        return value;
    }

    public boolean isMutable() {
        return false;
    }
}
