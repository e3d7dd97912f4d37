/*
 * Joins two SQL-rendering operands, usually select statements, with a set operator and writes them
 * as (first) OPERATOR (second). The constructor is private, so the minus, union and intersection
 * factories are the only way to pick the keyword, and intersection writes INTERSECT. The object
 * keeps references to its operands, so changes made to a builder afterwards show up when the
 * combined text is rendered.
 */
package gov.brivonia.commons.sql;

/**
 * implementation of set operations MINUS, UNION, INTERSECTION
 */
public final class SetOperation implements SQLString
{
    private SQLString _operand1 = null;
    private SQLString _operand2 = null;
    private String _operator = null;

    private SetOperation(SQLString operand1, SQLString operand2, String operator)
    {
        _operand1 = operand1;
        _operand2 = operand2;
        _operator = operator;
    }
    
    public final static SetOperation minus(SQLString operand1, SQLString operand2)
    {
        return new SetOperation(operand1, operand2, "MINUS");
    }

    public final static SetOperation union(SQLString operand1, SQLString operand2)
    {
        return new SetOperation(operand1, operand2, "UNION");
    }

    public final static SetOperation intersection(SQLString operand1, SQLString operand2)
    {
        return new SetOperation(operand1, operand2, "INTERSECT");
    }

    public StringBuffer addString(StringBuffer buffer)
    {
        // Writes outer-first into one shared buffer: the opening parenthesis, the first operand,
        // then the closing parenthesis, the keyword and a new opening parenthesis, then the second
        // operand and a final closing parenthesis, giving for example (select a.x from A a) MINUS
        // (select b.x from B b). Both operands must be non-null.
        return _operand2.addString(
            _operand1.addString(buffer.append("("))
            .append(") ")
            .append(_operator)
            .append(" ("))
            .append(")");
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        this.addString(sb);
        return sb.toString();
    }

    public static void main(String[] args)
    {
        SelectBuilder select = new SelectBuilder();
        
        // test Table
        Table tstatus = select.addTable("tstatus");
        Table tformdata = select.addTable("tformdata");
        
        // test Column
        select.addColumn(tformdata.column("fundoppnumber"));
        select.addColumn(tstatus.column("processid"));
        select.addColumn(tstatus.column("status"));
        
        // test ConditionsGroup
        select.getWhereConditions().andEquals(
            tformdata.column("processid"),
            tstatus.column("processid"));
        select.getWhereConditions().andNotEquals(
            tstatus.column("status"),
            new TextLiteral("Purged"));
        select.getWhereConditions().andEquals(
            tformdata.column("agencyid"),
            new TextLiteral("HUD"));
        Group group = select.getWhereConditions().andGroup();
        group.andLessThan(
            new Function("length", tformdata.column("fundoppnumber")),
            new Literal("1"));
        group.orGreaterThan(
            new Function("length", tformdata.column("fundoppnumber")),
            new Literal("100"));
        
        // The same builder serves as both operands, so its select text appears twice around MINUS.
        SetOperation minus = minus(select, select); 

        System.out.println(minus);
    }
}
