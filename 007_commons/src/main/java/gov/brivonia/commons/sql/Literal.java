package gov.brivonia.commons.sql;

/**
 * A value written into the SQL text as it is, e.g. a number: new Literal("1") gives 1. Single
 * quotes in the value are doubled, so a TextLiteral around it stays one string.
 */
public class Literal implements SQLString
{
    public final static Literal NULL_LITERAL = new Literal("NULL");

    private String _value = null;

    public Literal(String value)
    {
        _value = value;
    }

    public String getValue()
    {
        return _value;
    }

    public StringBuffer addString(StringBuffer buffer)
    {
        return buffer.append(_value.replace("'", "''"));
    }

    /**
     * A literal of the same kind holding another value.
     */
    public Literal clone(String value)
    {
        return new Literal(value);
    }

    public String toString()
    {
        return addString(new StringBuffer()).toString();
    }
}
