/*
 * Wraps one JDBC result set and forwards every ResultSet call to it with the same arguments,
 * returning its result and letting its SQLException pass up unchanged. The wrapper keeps no state
 * beyond that one reference, so cursor position, warnings and closed state all live in the wrapped
 * set. A subclass can override a single method and inherit plain forwarding for the rest;
 * JDBC2006.query does this with close, so closing the rows also closes the statement and the
 * connection behind them. Callers follow the usual cursor order: call next until it returns false,
 * read columns of the current row, then close.
 */
package gov.brivonia.server.dao;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The result set JDBCTemp hands out: it passes every call on to the result set the query
 * produced (or to the adaptor configured under JDBCRESULTSETADAPTOR that wraps it).
 */
public class IFSResultSet implements ResultSet {

    /**
     * The wrapped set, fixed at construction; if it is null, every forwarded call throws
     * NullPointerException.
     */
    private final ResultSet rs;

    /**
     * Takes the set as given, without checking it or moving its cursor, so reading starts wherever
     * that set already stands, normally before the first row.
     */
    public IFSResultSet(ResultSet rs) {
        this.rs = rs;
    }

    /**
     * Returns false once the cursor passes the last row, and false on the first call for an empty
     * result; getters must not be called until this has returned true.
     */
    public boolean next() throws SQLException {
        return rs.next();
    }

    /**
     * Overridden in JDBC2006.query, where this forwarded close runs first and the statement and
     * connection are released afterwards in a finally block, even if this call throws.
     */
    public void close() throws SQLException {
        rs.close();
    }

    /**
     * Must follow a getter: it reports whether the last column read held SQL NULL, which matters
     * for primitive getters that turn NULL into 0 or false.
     */
    public boolean wasNull() throws SQLException {
        return rs.wasNull();
    }

    /**
     * Column indexes start at 1, so for "select a, b" getString(2) reads b; index 0 or one beyond
     * the column count throws.
     */
    public String getString(int a0) throws SQLException {
        return rs.getString(a0);
    }

    public boolean getBoolean(int a0) throws SQLException {
        return rs.getBoolean(a0);
    }

    public byte getByte(int a0) throws SQLException {
        return rs.getByte(a0);
    }

    public short getShort(int a0) throws SQLException {
        return rs.getShort(a0);
    }

    /**
     * A SQL NULL comes back as 0 here, the same as a stored zero; call wasNull afterwards to tell
     * them apart.
     */
    public int getInt(int a0) throws SQLException {
        return rs.getInt(a0);
    }

    public long getLong(int a0) throws SQLException {
        return rs.getLong(a0);
    }

    public float getFloat(int a0) throws SQLException {
        return rs.getFloat(a0);
    }

    public double getDouble(int a0) throws SQLException {
        return rs.getDouble(a0);
    }

    /**
     * Older JDBC form that takes the number of digits to keep after the decimal point;
     * getBigDecimal with one argument keeps the column's own scale.
     */
    public BigDecimal getBigDecimal(int a0, int a1) throws SQLException {
        return rs.getBigDecimal(a0, a1);
    }

    public byte[] getBytes(int a0) throws SQLException {
        return rs.getBytes(a0);
    }

    public Date getDate(int a0) throws SQLException {
        return rs.getDate(a0);
    }

    public Time getTime(int a0) throws SQLException {
        return rs.getTime(a0);
    }

    public Timestamp getTimestamp(int a0) throws SQLException {
        return rs.getTimestamp(a0);
    }

    /**
     * The stream returned must be read in full before the next column is fetched, since reading
     * another column can close it.
     */
    public InputStream getAsciiStream(int a0) throws SQLException {
        return rs.getAsciiStream(a0);
    }

    public InputStream getUnicodeStream(int a0) throws SQLException {
        return rs.getUnicodeStream(a0);
    }

    public InputStream getBinaryStream(int a0) throws SQLException {
        return rs.getBinaryStream(a0);
    }

    /**
     * These variants look the column up by its label (the alias in the select, if one was given)
     * instead of its position.
     */
    public String getString(String a0) throws SQLException {
        return rs.getString(a0);
    }

    public boolean getBoolean(String a0) throws SQLException {
        return rs.getBoolean(a0);
    }

    public byte getByte(String a0) throws SQLException {
        return rs.getByte(a0);
    }

    public short getShort(String a0) throws SQLException {
        return rs.getShort(a0);
    }

    public int getInt(String a0) throws SQLException {
        return rs.getInt(a0);
    }

    public long getLong(String a0) throws SQLException {
        return rs.getLong(a0);
    }

    public float getFloat(String a0) throws SQLException {
        return rs.getFloat(a0);
    }

    public double getDouble(String a0) throws SQLException {
        return rs.getDouble(a0);
    }

    public BigDecimal getBigDecimal(String a0, int a1) throws SQLException {
        return rs.getBigDecimal(a0, a1);
    }

    public byte[] getBytes(String a0) throws SQLException {
        return rs.getBytes(a0);
    }

    public Date getDate(String a0) throws SQLException {
        return rs.getDate(a0);
    }

    public Time getTime(String a0) throws SQLException {
        return rs.getTime(a0);
    }

    public Timestamp getTimestamp(String a0) throws SQLException {
        return rs.getTimestamp(a0);
    }

    public InputStream getAsciiStream(String a0) throws SQLException {
        return rs.getAsciiStream(a0);
    }

    public InputStream getUnicodeStream(String a0) throws SQLException {
        return rs.getUnicodeStream(a0);
    }

    public InputStream getBinaryStream(String a0) throws SQLException {
        return rs.getBinaryStream(a0);
    }

    /**
     * Only warnings raised while reading this set are returned, as a chain; clearWarnings empties
     * it, after which this returns null.
     */
    public SQLWarning getWarnings() throws SQLException {
        return rs.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        rs.clearWarnings();
    }

    public String getCursorName() throws SQLException {
        return rs.getCursorName();
    }

    /**
     * Column count, names and types come from the wrapped set, so the labels usable with the
     * String getters can be read here.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        return rs.getMetaData();
    }

    public Object getObject(int a0) throws SQLException {
        return rs.getObject(a0);
    }

    public Object getObject(String a0) throws SQLException {
        return rs.getObject(a0);
    }

    /**
     * Turns a label into its 1-based index; a label the query did not select throws SQLException.
     */
    public int findColumn(String a0) throws SQLException {
        return rs.findColumn(a0);
    }

    public Reader getCharacterStream(int a0) throws SQLException {
        return rs.getCharacterStream(a0);
    }

    public Reader getCharacterStream(String a0) throws SQLException {
        return rs.getCharacterStream(a0);
    }

    public BigDecimal getBigDecimal(int a0) throws SQLException {
        return rs.getBigDecimal(a0);
    }

    public BigDecimal getBigDecimal(String a0) throws SQLException {
        return rs.getBigDecimal(a0);
    }

    /**
     * These position tests, like the moves below, need a scrollable set; on a forward-only set the
     * moves throw SQLException.
     */
    public boolean isBeforeFirst() throws SQLException {
        return rs.isBeforeFirst();
    }

    public boolean isAfterLast() throws SQLException {
        return rs.isAfterLast();
    }

    public boolean isFirst() throws SQLException {
        return rs.isFirst();
    }

    public boolean isLast() throws SQLException {
        return rs.isLast();
    }

    public void beforeFirst() throws SQLException {
        rs.beforeFirst();
    }

    public void afterLast() throws SQLException {
        rs.afterLast();
    }

    public boolean first() throws SQLException {
        return rs.first();
    }

    public boolean last() throws SQLException {
        return rs.last();
    }

    /**
     * Returns 0 when there is no current row, for example before the first call to next.
     */
    public int getRow() throws SQLException {
        return rs.getRow();
    }

    /**
     * A negative row counts from the end: absolute(-1) moves to the last row and absolute(0) to
     * before the first; both return whether the cursor now sits on a row.
     */
    public boolean absolute(int a0) throws SQLException {
        return rs.absolute(a0);
    }

    /**
     * Moves from the current row, so on row 5 relative(-2) lands on row 3.
     */
    public boolean relative(int a0) throws SQLException {
        return rs.relative(a0);
    }

    public boolean previous() throws SQLException {
        return rs.previous();
    }

    public void setFetchDirection(int a0) throws SQLException {
        rs.setFetchDirection(a0);
    }

    public int getFetchDirection() throws SQLException {
        return rs.getFetchDirection();
    }

    /**
     * The fetch size is only a hint to the driver about how many rows to fetch per round trip.
     */
    public void setFetchSize(int a0) throws SQLException {
        rs.setFetchSize(a0);
    }

    public int getFetchSize() throws SQLException {
        return rs.getFetchSize();
    }

    /**
     * Type and concurrency were fixed when the statement was created; the update calls below need
     * a concurrency of CONCUR_UPDATABLE.
     */
    public int getType() throws SQLException {
        return rs.getType();
    }

    public int getConcurrency() throws SQLException {
        return rs.getConcurrency();
    }

    public boolean rowUpdated() throws SQLException {
        return rs.rowUpdated();
    }

    public boolean rowInserted() throws SQLException {
        return rs.rowInserted();
    }

    public boolean rowDeleted() throws SQLException {
        return rs.rowDeleted();
    }

    /**
     * Update calls change the current row only inside the result set; nothing reaches the table
     * until updateRow, or insertRow when on the insert row.
     */
    public void updateNull(int a0) throws SQLException {
        rs.updateNull(a0);
    }

    public void updateBoolean(int a0, boolean a1) throws SQLException {
        rs.updateBoolean(a0, a1);
    }

    public void updateByte(int a0, byte a1) throws SQLException {
        rs.updateByte(a0, a1);
    }

    public void updateShort(int a0, short a1) throws SQLException {
        rs.updateShort(a0, a1);
    }

    public void updateInt(int a0, int a1) throws SQLException {
        rs.updateInt(a0, a1);
    }

    public void updateLong(int a0, long a1) throws SQLException {
        rs.updateLong(a0, a1);
    }

    public void updateFloat(int a0, float a1) throws SQLException {
        rs.updateFloat(a0, a1);
    }

    public void updateDouble(int a0, double a1) throws SQLException {
        rs.updateDouble(a0, a1);
    }

    public void updateBigDecimal(int a0, BigDecimal a1) throws SQLException {
        rs.updateBigDecimal(a0, a1);
    }

    public void updateString(int a0, String a1) throws SQLException {
        rs.updateString(a0, a1);
    }

    public void updateBytes(int a0, byte[] a1) throws SQLException {
        rs.updateBytes(a0, a1);
    }

    public void updateDate(int a0, Date a1) throws SQLException {
        rs.updateDate(a0, a1);
    }

    public void updateTime(int a0, Time a1) throws SQLException {
        rs.updateTime(a0, a1);
    }

    public void updateTimestamp(int a0, Timestamp a1) throws SQLException {
        rs.updateTimestamp(a0, a1);
    }

    /**
     * These stream updates take the length in bytes or characters as an int; later overloads take
     * it as a long or leave it out.
     */
    public void updateAsciiStream(int a0, InputStream a1, int a2) throws SQLException {
        rs.updateAsciiStream(a0, a1, a2);
    }

    public void updateBinaryStream(int a0, InputStream a1, int a2) throws SQLException {
        rs.updateBinaryStream(a0, a1, a2);
    }

    public void updateCharacterStream(int a0, Reader a1, int a2) throws SQLException {
        rs.updateCharacterStream(a0, a1, a2);
    }

    public void updateObject(int a0, Object a1, int a2) throws SQLException {
        rs.updateObject(a0, a1, a2);
    }

    /**
     * Without a scale or type, the driver picks the SQL type from the Java class of the value.
     */
    public void updateObject(int a0, Object a1) throws SQLException {
        rs.updateObject(a0, a1);
    }

    public void updateNull(String a0) throws SQLException {
        rs.updateNull(a0);
    }

    public void updateBoolean(String a0, boolean a1) throws SQLException {
        rs.updateBoolean(a0, a1);
    }

    public void updateByte(String a0, byte a1) throws SQLException {
        rs.updateByte(a0, a1);
    }

    public void updateShort(String a0, short a1) throws SQLException {
        rs.updateShort(a0, a1);
    }

    public void updateInt(String a0, int a1) throws SQLException {
        rs.updateInt(a0, a1);
    }

    public void updateLong(String a0, long a1) throws SQLException {
        rs.updateLong(a0, a1);
    }

    public void updateFloat(String a0, float a1) throws SQLException {
        rs.updateFloat(a0, a1);
    }

    public void updateDouble(String a0, double a1) throws SQLException {
        rs.updateDouble(a0, a1);
    }

    public void updateBigDecimal(String a0, BigDecimal a1) throws SQLException {
        rs.updateBigDecimal(a0, a1);
    }

    public void updateString(String a0, String a1) throws SQLException {
        rs.updateString(a0, a1);
    }

    public void updateBytes(String a0, byte[] a1) throws SQLException {
        rs.updateBytes(a0, a1);
    }

    public void updateDate(String a0, Date a1) throws SQLException {
        rs.updateDate(a0, a1);
    }

    public void updateTime(String a0, Time a1) throws SQLException {
        rs.updateTime(a0, a1);
    }

    public void updateTimestamp(String a0, Timestamp a1) throws SQLException {
        rs.updateTimestamp(a0, a1);
    }

    public void updateAsciiStream(String a0, InputStream a1, int a2) throws SQLException {
        rs.updateAsciiStream(a0, a1, a2);
    }

    public void updateBinaryStream(String a0, InputStream a1, int a2) throws SQLException {
        rs.updateBinaryStream(a0, a1, a2);
    }

    public void updateCharacterStream(String a0, Reader a1, int a2) throws SQLException {
        rs.updateCharacterStream(a0, a1, a2);
    }

    public void updateObject(String a0, Object a1, int a2) throws SQLException {
        rs.updateObject(a0, a1, a2);
    }

    public void updateObject(String a0, Object a1) throws SQLException {
        rs.updateObject(a0, a1);
    }

    /**
     * Valid only after moveToInsertRow and after filling the columns, so the order is
     * moveToInsertRow, update calls, insertRow, then moveToCurrentRow.
     */
    public void insertRow() throws SQLException {
        rs.insertRow();
    }

    /**
     * Writes the pending updates of the current row to the table; calling it while on the insert
     * row throws SQLException.
     */
    public void updateRow() throws SQLException {
        rs.updateRow();
    }

    /**
     * Deletes the current row from the table as well as from the result set.
     */
    public void deleteRow() throws SQLException {
        rs.deleteRow();
    }

    /**
     * Rereads the current row from the table and drops any update calls not yet written with
     * updateRow.
     */
    public void refreshRow() throws SQLException {
        rs.refreshRow();
    }

    /**
     * Discards pending updates of the current row; after updateRow has run there is nothing left
     * to cancel.
     */
    public void cancelRowUpdates() throws SQLException {
        rs.cancelRowUpdates();
    }

    public void moveToInsertRow() throws SQLException {
        rs.moveToInsertRow();
    }

    /**
     * Returns from the insert row to the row the cursor was on before moveToInsertRow.
     */
    public void moveToCurrentRow() throws SQLException {
        rs.moveToCurrentRow();
    }

    /**
     * Returns the wrapped set's own statement, the one it was executed on.
     */
    public Statement getStatement() throws SQLException {
        return rs.getStatement();
    }

    /**
     * The map names the Java class to build for each SQL user-defined type the column may hold.
     */
    public Object getObject(int a0, Map<String, Class<?>> a1) throws SQLException {
        return rs.getObject(a0, a1);
    }

    public Ref getRef(int a0) throws SQLException {
        return rs.getRef(a0);
    }

    /**
     * Blob and Clob values are locators into the database, so they are typically read while the
     * row set is still open.
     */
    public Blob getBlob(int a0) throws SQLException {
        return rs.getBlob(a0);
    }

    public Clob getClob(int a0) throws SQLException {
        return rs.getClob(a0);
    }

    public Array getArray(int a0) throws SQLException {
        return rs.getArray(a0);
    }

    public Object getObject(String a0, Map<String, Class<?>> a1) throws SQLException {
        return rs.getObject(a0, a1);
    }

    public Ref getRef(String a0) throws SQLException {
        return rs.getRef(a0);
    }

    public Blob getBlob(String a0) throws SQLException {
        return rs.getBlob(a0);
    }

    public Clob getClob(String a0) throws SQLException {
        return rs.getClob(a0);
    }

    public Array getArray(String a0) throws SQLException {
        return rs.getArray(a0);
    }

    /**
     * The Calendar supplies the time zone used to build the value when the database stores none.
     */
    public Date getDate(int a0, Calendar a1) throws SQLException {
        return rs.getDate(a0, a1);
    }

    public Date getDate(String a0, Calendar a1) throws SQLException {
        return rs.getDate(a0, a1);
    }

    public Time getTime(int a0, Calendar a1) throws SQLException {
        return rs.getTime(a0, a1);
    }

    public Time getTime(String a0, Calendar a1) throws SQLException {
        return rs.getTime(a0, a1);
    }

    public Timestamp getTimestamp(int a0, Calendar a1) throws SQLException {
        return rs.getTimestamp(a0, a1);
    }

    public Timestamp getTimestamp(String a0, Calendar a1) throws SQLException {
        return rs.getTimestamp(a0, a1);
    }

    /**
     * A column whose text is not a well-formed URL makes this call throw SQLException.
     */
    public URL getURL(int a0) throws SQLException {
        return rs.getURL(a0);
    }

    public URL getURL(String a0) throws SQLException {
        return rs.getURL(a0);
    }

    public void updateRef(int a0, Ref a1) throws SQLException {
        rs.updateRef(a0, a1);
    }

    public void updateRef(String a0, Ref a1) throws SQLException {
        rs.updateRef(a0, a1);
    }

    public void updateBlob(int a0, Blob a1) throws SQLException {
        rs.updateBlob(a0, a1);
    }

    public void updateBlob(String a0, Blob a1) throws SQLException {
        rs.updateBlob(a0, a1);
    }

    public void updateClob(int a0, Clob a1) throws SQLException {
        rs.updateClob(a0, a1);
    }

    public void updateClob(String a0, Clob a1) throws SQLException {
        rs.updateClob(a0, a1);
    }

    public void updateArray(int a0, Array a1) throws SQLException {
        rs.updateArray(a0, a1);
    }

    public void updateArray(String a0, Array a1) throws SQLException {
        rs.updateArray(a0, a1);
    }

    /**
     * A RowId is the database's own address for the row.
     */
    public RowId getRowId(int a0) throws SQLException {
        return rs.getRowId(a0);
    }

    public RowId getRowId(String a0) throws SQLException {
        return rs.getRowId(a0);
    }

    public void updateRowId(int a0, RowId a1) throws SQLException {
        rs.updateRowId(a0, a1);
    }

    public void updateRowId(String a0, RowId a1) throws SQLException {
        rs.updateRowId(a0, a1);
    }

    /**
     * Tells whether the cursor stays open or closes when the transaction commits.
     */
    public int getHoldability() throws SQLException {
        return rs.getHoldability();
    }

    /**
     * After close, whether called here or through the JDBC2006.query override, this returns true.
     */
    public boolean isClosed() throws SQLException {
        return rs.isClosed();
    }

    /**
     * The N variants carry national character set text, as NCHAR, NVARCHAR and NCLOB columns do.
     */
    public void updateNString(int a0, String a1) throws SQLException {
        rs.updateNString(a0, a1);
    }

    public void updateNString(String a0, String a1) throws SQLException {
        rs.updateNString(a0, a1);
    }

    public void updateNClob(int a0, NClob a1) throws SQLException {
        rs.updateNClob(a0, a1);
    }

    public void updateNClob(String a0, NClob a1) throws SQLException {
        rs.updateNClob(a0, a1);
    }

    public NClob getNClob(int a0) throws SQLException {
        return rs.getNClob(a0);
    }

    public NClob getNClob(String a0) throws SQLException {
        return rs.getNClob(a0);
    }

    /**
     * SQLXML values are read once, through the SQLXML object returned.
     */
    public SQLXML getSQLXML(int a0) throws SQLException {
        return rs.getSQLXML(a0);
    }

    public SQLXML getSQLXML(String a0) throws SQLException {
        return rs.getSQLXML(a0);
    }

    public void updateSQLXML(int a0, SQLXML a1) throws SQLException {
        rs.updateSQLXML(a0, a1);
    }

    public void updateSQLXML(String a0, SQLXML a1) throws SQLException {
        rs.updateSQLXML(a0, a1);
    }

    public String getNString(int a0) throws SQLException {
        return rs.getNString(a0);
    }

    public String getNString(String a0) throws SQLException {
        return rs.getNString(a0);
    }

    public Reader getNCharacterStream(int a0) throws SQLException {
        return rs.getNCharacterStream(a0);
    }

    public Reader getNCharacterStream(String a0) throws SQLException {
        return rs.getNCharacterStream(a0);
    }

    /**
     * Length given as a long, so values longer than the int range can be declared.
     */
    public void updateNCharacterStream(int a0, Reader a1, long a2) throws SQLException {
        rs.updateNCharacterStream(a0, a1, a2);
    }

    public void updateNCharacterStream(String a0, Reader a1, long a2) throws SQLException {
        rs.updateNCharacterStream(a0, a1, a2);
    }

    public void updateAsciiStream(int a0, InputStream a1, long a2) throws SQLException {
        rs.updateAsciiStream(a0, a1, a2);
    }

    public void updateBinaryStream(int a0, InputStream a1, long a2) throws SQLException {
        rs.updateBinaryStream(a0, a1, a2);
    }

    public void updateCharacterStream(int a0, Reader a1, long a2) throws SQLException {
        rs.updateCharacterStream(a0, a1, a2);
    }

    public void updateAsciiStream(String a0, InputStream a1, long a2) throws SQLException {
        rs.updateAsciiStream(a0, a1, a2);
    }

    public void updateBinaryStream(String a0, InputStream a1, long a2) throws SQLException {
        rs.updateBinaryStream(a0, a1, a2);
    }

    public void updateCharacterStream(String a0, Reader a1, long a2) throws SQLException {
        rs.updateCharacterStream(a0, a1, a2);
    }

    public void updateBlob(int a0, InputStream a1, long a2) throws SQLException {
        rs.updateBlob(a0, a1, a2);
    }

    public void updateBlob(String a0, InputStream a1, long a2) throws SQLException {
        rs.updateBlob(a0, a1, a2);
    }

    public void updateClob(int a0, Reader a1, long a2) throws SQLException {
        rs.updateClob(a0, a1, a2);
    }

    public void updateClob(String a0, Reader a1, long a2) throws SQLException {
        rs.updateClob(a0, a1, a2);
    }

    public void updateNClob(int a0, Reader a1, long a2) throws SQLException {
        rs.updateNClob(a0, a1, a2);
    }

    public void updateNClob(String a0, Reader a1, long a2) throws SQLException {
        rs.updateNClob(a0, a1, a2);
    }

    /**
     * These forms take no length; the driver reads the stream or reader to its end.
     */
    public void updateNCharacterStream(int a0, Reader a1) throws SQLException {
        rs.updateNCharacterStream(a0, a1);
    }

    public void updateNCharacterStream(String a0, Reader a1) throws SQLException {
        rs.updateNCharacterStream(a0, a1);
    }

    public void updateAsciiStream(int a0, InputStream a1) throws SQLException {
        rs.updateAsciiStream(a0, a1);
    }

    public void updateBinaryStream(int a0, InputStream a1) throws SQLException {
        rs.updateBinaryStream(a0, a1);
    }

    public void updateCharacterStream(int a0, Reader a1) throws SQLException {
        rs.updateCharacterStream(a0, a1);
    }

    public void updateAsciiStream(String a0, InputStream a1) throws SQLException {
        rs.updateAsciiStream(a0, a1);
    }

    public void updateBinaryStream(String a0, InputStream a1) throws SQLException {
        rs.updateBinaryStream(a0, a1);
    }

    public void updateCharacterStream(String a0, Reader a1) throws SQLException {
        rs.updateCharacterStream(a0, a1);
    }

    public void updateBlob(int a0, InputStream a1) throws SQLException {
        rs.updateBlob(a0, a1);
    }

    public void updateBlob(String a0, InputStream a1) throws SQLException {
        rs.updateBlob(a0, a1);
    }

    public void updateClob(int a0, Reader a1) throws SQLException {
        rs.updateClob(a0, a1);
    }

    public void updateClob(String a0, Reader a1) throws SQLException {
        rs.updateClob(a0, a1);
    }

    public void updateNClob(int a0, Reader a1) throws SQLException {
        rs.updateNClob(a0, a1);
    }

    public void updateNClob(String a0, Reader a1) throws SQLException {
        rs.updateNClob(a0, a1);
    }

    /**
     * Converts the column to the class given, for example Long.class for a numeric id; a
     * conversion the driver does not support throws SQLException.
     */
    public <T> T getObject(int a0, Class<T> a1) throws SQLException {
        return rs.getObject(a0, a1);
    }

    public <T> T getObject(String a0, Class<T> a1) throws SQLException {
        return rs.getObject(a0, a1);
    }

    /**
     * The request goes to the wrapped set, so the answer comes from it and the driver objects
     * behind it; a type it cannot supply throws SQLException.
     */
    public <T> T unwrap(Class<T> a0) throws SQLException {
        return rs.unwrap(a0);
    }

    /**
     * Answers for the wrapped set, so it is true only for types that set itself wraps or
     * implements.
     */
    public boolean isWrapperFor(Class<?> a0) throws SQLException {
        return rs.isWrapperFor(a0);
    }
}
