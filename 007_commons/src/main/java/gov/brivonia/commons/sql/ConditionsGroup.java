package gov.brivonia.commons.sql;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Conditions joined by AND / OR in the order they were added; the connector of the first one is
 * not written. As the root of a where clause the group is written bare; a nested Group is written
 * in parentheses. SQL gives AND precedence over OR.
 */
public class ConditionsGroup implements SQLString
{
    private static final String AND = " AND ";
    private static final String OR = " OR ";

    /** Pairs of connector and condition: even indexes hold connectors, odd ones conditions. */
    private ArrayList _items = new ArrayList();

    private void add(String connector, SQLString condition)
    {
        _items.add(connector);
        _items.add(condition);
    }

    public void andEquals(SQLString operand1, SQLString operand2)
    {
        add(AND, WhereCondition.createEquals(operand1, operand2));
    }

    public void andNotEquals(SQLString operand1, SQLString operand2)
    {
        add(AND, WhereCondition.createNotEquals(operand1, operand2));
    }

    public void andLessThan(SQLString operand1, SQLString operand2)
    {
        add(AND, WhereCondition.createLessThan(operand1, operand2));
    }

    public void orGreaterThan(SQLString operand1, SQLString operand2)
    {
        add(OR, WhereCondition.createGreaterThan(operand1, operand2));
    }

    /**
     * One OR-ed "column = value" per value, each value written as literal.clone(value).
     */
    public void orEquals(Table.Column column, List values, Literal literal)
    {
        Iterator iter = values.iterator();
        while (iter.hasNext())
        {
            add(OR, WhereCondition.createEquals(column, literal.clone((String)iter.next())));
        }
    }

    /**
     * One OR-ed "column IS NULL" per column.
     */
    public void orIsNull(List columns)
    {
        Iterator iter = columns.iterator();
        while (iter.hasNext())
        {
            add(OR, WhereCondition.createIsNull((Table.Column)iter.next()));
        }
    }

    /**
     * One AND-ed "column IS NOT NULL" per column.
     */
    public void andIsNotNull(List columns)
    {
        Iterator iter = columns.iterator();
        while (iter.hasNext())
        {
            add(AND, WhereCondition.createIsNotNull((Table.Column)iter.next()));
        }
    }

    /**
     * Adds an empty parenthesised group, AND-ed to this one, and returns it to be filled.
     */
    public Group andGroup()
    {
        Group group = new Group();
        add(AND, group);
        return group;
    }

    public StringBuffer addString(StringBuffer buffer)
    {
        for (int i = 0; i < _items.size(); i += 2)
        {
            if (i > 0)
            {
                buffer.append((String)_items.get(i));
            }
            ((SQLString)_items.get(i + 1)).addString(buffer);
        }
        return buffer;
    }
}
