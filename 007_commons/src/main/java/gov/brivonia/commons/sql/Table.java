/*
 * Models one table for the select builder. The name is stored upper-cased and the alias is the
 * lower-cased form of that, so "tStatus" becomes TSTATUS with alias tstatus. Columns are created
 * only through column, are cached per name, and render through the owning table's alias.
 */
package gov.brivonia.commons.sql;

import java.util.HashMap;

public class Table implements SQLString
{
    private String _name = null;
    private String _alias = null;
    private HashMap _columns = null;
    
    public Table(String name)
    {
        _name = name.toUpperCase();
        _alias = _name.toLowerCase();
    }
    
    final public String getName()
    {
        return _name;
    }
    
    final public String getAlias()
    {
        return _alias;
    }

    final public Column column(String name)
    {
        if (_columns==null)
        {
            _columns = new HashMap();
        }
        // Lookup is by the exact string, so processid and PROCESSID yield two distinct Column
        // objects, while repeated calls with one name share an instance.
        Column col = (Column)_columns.get(name);
        if (col==null)
        {
            col = new Column(name);
            _columns.put(name, col);
        }
        return col;
    }
        
    public StringBuffer addString(StringBuffer buffer)
    {
        return buffer.append(_name).append(" ").append(_alias);
    }
 
    final public class Column implements SQLString
    {
        private String _name = null;
        
        private Column(String name)
        {
            _name = name;
        }
        
        final public String getName()
        {
            return _name;
        }

        final public Table getTable()
        {
            return Table.this;
        }

        public StringBuffer addString(StringBuffer buffer)
        {
            return buffer.append(Table.this.getAlias()).append(".").append(_name);
        }
    }
}
