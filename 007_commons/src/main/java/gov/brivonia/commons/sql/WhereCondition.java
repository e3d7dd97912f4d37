/*
 * Holds one binary comparison and renders it as first operand, operator, second operand, separated
 * by single spaces. The constructor is private, so the static factories fix the operator.
 * createLike accepts only a Literal on the right, and the null tests accept only a column and
 * compare it with Literal.NULL_LITERAL.
 */
package gov.brivonia.commons.sql;

public class WhereCondition implements SQLString
{
    private SQLString _operand1 = null;
    private SQLString _operand2 = null;
    private String _operator = null;
    
    private WhereCondition(String operator, SQLString operand1, SQLString operand2)
    {
        _operator = operator;
        _operand1 = operand1;
        _operand2 = operand2;
    }

    public static WhereCondition createEquals(SQLString operand1, SQLString operand2)
    {
        return new WhereCondition("=", operand1, operand2);
    }

    public static WhereCondition createNotEquals(SQLString operand1, SQLString operand2)
    {
        return new WhereCondition("<>", operand1, operand2);
    }
    
    public static WhereCondition createLessThan(SQLString operand1, SQLString operand2)
    {
        return new WhereCondition("<", operand1, operand2);
    }

    public static WhereCondition createGreaterThan(SQLString operand1, SQLString operand2)
    {
        return new WhereCondition(">", operand1, operand2);
    }

    public static WhereCondition createLessOrEquals(SQLString operand1, SQLString operand2)
    {
        return new WhereCondition("<=", operand1, operand2);
    }

    public static WhereCondition createGreaterOrEquals(SQLString operand1, SQLString operand2)
    {
        return new WhereCondition(">=", operand1, operand2);
    }
    
    public static WhereCondition createLike(SQLString operand1, Literal operand2)
    {
        return new WhereCondition("LIKE", operand1, operand2);
    }
    
    public static WhereCondition createIsNull(Table.Column operand)
    {
        // Written as the column, then IS, then the null literal's own text, not as an equals test.
        return new WhereCondition("IS", operand, Literal.NULL_LITERAL);
    }
        
    public static WhereCondition createIsNotNull(Table.Column operand)
    {
        return new WhereCondition("IS NOT", operand, Literal.NULL_LITERAL);
    }
    
    public StringBuffer addString(StringBuffer buffer)
    {
        // No parentheses are added, so createNotEquals with tstatus.status and a TextLiteral
        // Purged renders as tstatus.status <> 'Purged', and any grouping is left to the caller.
        return _operand2.addString(
            _operand1.addString(buffer).append(" ").append(_operator).append(" "));
    }
}
