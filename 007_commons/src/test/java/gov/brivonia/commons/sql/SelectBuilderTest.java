/*
 * Builds a select over two tables with SelectBuilder and checks the exact SQL text it renders. The
 * one assertion covers the column list, the from clause, a join condition, a comparison with a
 * quoted text literal, a parenthesized AND/OR group and the order by list.
 */
package gov.brivonia.commons.sql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SelectBuilderTest
{
    @Test
    public void buildsSelectWithJoinConditionsGroupAndOrderBy()
    {
        SelectBuilder select = new SelectBuilder();
        // Table names are given in mixed case; the expected text has them upper-cased in the from
        // clause, each followed by a lower-case alias that prefixes its columns.
        Table tstatus = select.addTable("tStatus");
        Table tformdata = select.addTable("tformdata");
        select.addColumn(tformdata.column("fundoppnumber"));
        select.addColumn(tstatus.column("status"));
        select.getWhereConditions().andEquals(tformdata.column("processid"), tstatus.column("processid"));
        select.getWhereConditions().andNotEquals(tstatus.column("status"), new TextLiteral("Purged"));
        // The nested group is joined to the outer conditions with AND, and its OR condition stays
        // inside the parentheses.
        Group group = select.getWhereConditions().andGroup();
        // A plain Literal renders bare (1, 100), while the TextLiteral above renders quoted
        // ('Purged').
        group.andLessThan(new Function("length", tformdata.column("fundoppnumber")), new Literal("1"));
        group.orGreaterThan(new Function("length", tformdata.column("fundoppnumber")), new Literal("100"));
        select.addOrderBy(tformdata.column("fundoppnumber"));
        select.addOrderBy(tstatus.column("status"));

        // Columns and order by entries appear in the order they were added.
        assertEquals("select tformdata.fundoppnumber, tstatus.status from TSTATUS tstatus, TFORMDATA tformdata"
            + " where tformdata.processid = tstatus.processid AND tstatus.status <> 'Purged'"
            + " AND (length(tformdata.fundoppnumber) < 1 OR length(tformdata.fundoppnumber) > 100)"
            + " order by tformdata.fundoppnumber, tstatus.status", select.toString());
    }
}
