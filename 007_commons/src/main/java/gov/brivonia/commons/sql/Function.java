package gov.brivonia.commons.sql;

/**
 * A SQL function applied to one operand: new Function("length", column) gives
 * "length(tformdata.fundoppnumber)".
 */
public final class Function implements SQLString
{
    private String _name = null;
    private SQLString _operand = null;

    public Function(String name, SQLString operand)
    {
        _name = name;
        _operand = operand;
    }

    public StringBuffer addString(StringBuffer buffer)
    {
        return _operand.addString(buffer.append(_name).append("(")).append(")");
    }
}
