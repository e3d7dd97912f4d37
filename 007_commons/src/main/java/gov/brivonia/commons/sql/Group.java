package gov.brivonia.commons.sql;

/**
 * A nested group of conditions, written in parentheses.
 */
public final class Group extends ConditionsGroup
{
    public StringBuffer addString(StringBuffer buffer)
    {
        return super.addString(buffer.append("(")).append(")");
    }
}
