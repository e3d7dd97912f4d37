package gov.brivonia.commons.sql;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * "order by" with its sort keys in the order they were added, e.g. "order by a.x, b.y".
 */
public final class OrderBy implements SQLString
{
    private ArrayList _operands = new ArrayList();

    public OrderBy(SQLString operand)
    {
        _operands.add(operand);
    }

    public void add(SQLString operand)
    {
        _operands.add(operand);
    }

    public StringBuffer addString(StringBuffer buffer)
    {
        buffer.append("order by ");
        Iterator iter = _operands.iterator();
        while (iter.hasNext())
        {
            ((SQLString)iter.next()).addString(buffer);
            if (iter.hasNext())
            {
                buffer.append(", ");
            }
        }
        return buffer;
    }
}
