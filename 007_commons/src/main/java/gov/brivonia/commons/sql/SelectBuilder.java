/*
 * Assembles the text of a SQL select statement from Table, Table.Column, condition-group and
 * order-by pieces. Callers add tables with addTable, take columns from those tables, add them with
 * addColumn, fill the group returned by getWhereConditions and call addOrderBy. Nothing is
 * rendered until addString or toString walks the collected pieces in select, from, where, order-by
 * order. The lists and the group are created only on first use, so an unused part stays null and
 * is left out of the output.
 */
package gov.brivonia.commons.sql;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * you probably don't want to use one of these directly 
 * without fully understanding the classes it uses
 */
public final class SelectBuilder implements SQLString
{
    private ArrayList _tables = null;
    private ArrayList _columns = null;
    private ConditionsGroup _where = null;
    private OrderBy _orderby = null;
    
    /**
     * Renders into a fresh buffer, so the result is empty text while no table or no column has
     * been added.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        this.addString(sb);
        return sb.toString();
    }
    
    public StringBuffer addString(StringBuffer buffer)
    {
        // Both lists stay null until their first add, so a builder missing either tables or
        // columns writes nothing rather than an incomplete statement.
        if (_tables==null || _columns==null) { return buffer; }
        
        buffer.append("select ");
        Iterator iter = _columns.iterator();
        while (iter.hasNext())
        {
            Table.Column col = (Table.Column)iter.next();
            col.addString(buffer);
            // Separators go only between entries: fundoppnumber of tformdata and processid of
            // tstatus give tformdata.fundoppnumber, tstatus.processid.
            if (iter.hasNext())
            {
                buffer.append(", ");
            }
        }
        
        buffer.append(" from ");
        iter = _tables.iterator();
        while (iter.hasNext())
        {
            Table table = (Table)iter.next();
            // Each table writes its upper-case name and lower-case alias, for example TSTATUS
            // tstatus.
            table.addString(buffer);
            if (iter.hasNext())
            {
                buffer.append(", ");
            }                
        }

        if (_where!=null)
        {
            // The where keyword is written as soon as getWhereConditions has been called once,
            // whatever the group then holds.
            _where.addString(buffer.append(" where "));
        }

        if (_orderby!=null)
        {
            _orderby.addString(buffer.append(" "));
        }

        return buffer;
    }
    
    /**
     * Returns the new Table so the caller can take its columns; adding the same name twice makes
     * two entries with the same alias.
     */
    public Table addTable(String name)
    {
        Table table = new Table(name);

        if (_tables==null)
        {
            _tables = new ArrayList();
        }
        _tables.add(table);

        return table;
    }
    
    public void addColumn(Table.Column column)
    {
        if (_columns==null)
        {
            _columns = new ArrayList();
        }
        _columns.add(column);
    }

    /**
     * The first operand creates the OrderBy and later ones are passed to its add, so all calls
     * feed one order-by part.
     */
    public void addOrderBy(SQLString operand)
    {
        if (_orderby==null)
        {
            _orderby = new OrderBy(operand);
        }
        else
        {
            _orderby.add(operand);
        }
    }
    
    /**
     * Returns the same group on every call, so successive andEquals or andGroup calls through this
     * getter all land in one where clause.
     */
    public ConditionsGroup getWhereConditions()
    {
        if (_where==null)
        {
            _where = new ConditionsGroup();
        }
        return _where;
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

        // test OrderBy
        select.addOrderBy(tformdata.column("fundoppnumber"));
        select.addOrderBy(tstatus.column("processid"));
                
        // test orEquals
        ArrayList cfdaList = new ArrayList();
        cfdaList.add("00.000");
        cfdaList.add("11.001");
        cfdaList.add("98.001");
        Group cfdaGroup = select.getWhereConditions().andGroup();
        cfdaGroup.orEquals(
            tformdata.column("cfda"),
            cfdaList,
            new TextLiteral(""));
        
        // test orIsNull, andIsNotNull
        ArrayList isNull = new ArrayList();
        isNull.add(tformdata.column("fundoppnumber"));
        isNull.add(tstatus.column("processid"));
        Group isNullGroup = select.getWhereConditions().andGroup();
        isNullGroup.orIsNull(isNull);
        isNullGroup.andIsNotNull(isNull);

        System.out.println(select);
    }
}
