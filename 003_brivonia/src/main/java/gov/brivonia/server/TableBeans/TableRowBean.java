/*
 * Maps one database table row onto a subclass's JavaBean properties by reflection. The constructor
 * introspects the subclass: each property with both a getter and a setter becomes a column, except
 * an array-typed one, which is held apart as the LOB column. Every column read and write goes
 * through getColumnValue and setColumnValue, which find the property descriptor by lower-cased
 * column name and invoke its getter or setter. Factory methods build instances and fill them from
 * a ResultSet, request attributes or a Map. Instance methods move the row to and from the table
 * through a shared, lazily obtained JDBC helper, and the inDB flag records whether the bean
 * matches a stored row.
 */
package gov.brivonia.server.TableBeans;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.DataStorage.WhereInfo;

import gov.brivonia.server.OpportunitiesDataAccess_2007;

import java.beans.BeanInfo;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/*
 * 	Abstract Class to reduce JavaBeans
 * 		It includes Methods to createFrom the DB table row
 * 		or to create from Http Request Attributes
 * 		or to updateDB from the Bean
 */

abstract public class TableRowBean {

	private static Logger _log = Logger.getLogger(TableRowBean.class.getName());

	/**
	 * Shared by every subclass. It stays null until a method that needs it calls
	 * JDBC.getInstance().
	 */
	protected static JDBC jdbc = null;

	private boolean inDB; /* true if from the DB and synced with DB */
	/**
	 * columnNames and columnPropertyDescriptors are parallel lists: index p in one names the
	 * property at index p in the other, and every lookup relies on that.
	 */
	private ArrayList columnNames; /* list of column names, without the LOB column */
	private ArrayList columnPropertyDescriptors; /* column property descriptors, without the LOB column */
	/**
	 * Lower-cased name of the array-typed property. It stays null when the subclass has none, and
	 * updateLOB and retrieveLOB then return false.
	 */
	private String lobColumnName = null;
	private PropertyDescriptor lobColumnPropertyDescriptor = null;
	
	/* Implement to return list of primary keys for the db table */
	abstract public List getPrimaryKeyNames();

	/* Default returns list of primary keys with values set
	 * Override to modify.
	 */
	public List getPrimaryKeyWhereInfos() {
		// Each key's current value is read through its getter. Null-valued keys are dropped with a
		// warning, so the list can be shorter than getPrimaryKeyNames(). For keys [id, year] with
		// id=5 and year=null, the result is a single WhereInfo("id", "5", "="). hasPrimaryKeys and
		// the LOB methods compare the two sizes.
		List priKns = getPrimaryKeyNames();
		List whereList = new ArrayList(priKns.size());

		String key = null;
		Object val = null;
		WhereInfo wi = null;

		for (Iterator pi = priKns.iterator(); pi.hasNext();) {
			key = ((String) pi.next());
			val = getColumnValue(key);
			if (val != null) {
				whereList.add(new WhereInfo(key, val.toString(), "="));
			}
			else {
				_log.warn("Value of primary Key " + key + " is null");
			}
		}

		return whereList;
	}
		
	/* Main Constructor - Uses Java Reflection to find all the readable and writable properties */
	public TableRowBean() { /* Constructor */
		this.inDB = false;
		boolean sizesDiffer = false;

		try {
			// Introspection stops at TableRowBean, so only properties declared below it become
			// columns; isInDB here is left out. getClass() is the runtime subclass, so each
			// subclass gets its own column list.
			BeanInfo trbeanInfo = Introspector.getBeanInfo(this.getClass(), Class.forName("gov.brivonia.server.TableBeans.TableRowBean"));
			PropertyDescriptor[] props = trbeanInfo.getPropertyDescriptors();
			int numProps = 0;
			this.columnNames = new ArrayList(props.length);
			this.columnPropertyDescriptors = new ArrayList(props.length);
			for (int i = 0; i < props.length; i++) {
				// Properties with only a getter or only a setter are ignored.
				if (props[i].getReadMethod() != null && props[i].getWriteMethod() != null) {
					// An array-typed property is treated as the LOB and kept out of the column
					// lists, so maps, sync and ResultSet loading never touch it. If several exist,
					// the last one found wins.
					if (props[i].getPropertyType().isArray()) {
						this.lobColumnName = props[i].getName().toLowerCase();
						this.lobColumnPropertyDescriptor = props[i];
					} else {
						// Names are lower-cased so that case-insensitive lookups against database
						// metadata names match. Adding both entries at index numProps keeps the
						// two lists aligned.
						this.columnNames.add(numProps, props[i].getName().toLowerCase());
						this.columnPropertyDescriptors.add(numProps, props[i]);
						numProps++;
					}
				}
			}
			if (sizesDiffer) {
				this.columnNames.trimToSize();
				this.columnPropertyDescriptors.trimToSize();
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/* Override and implement to return appropriate db table name */
	public abstract String getDbTableName();
		
	/* Creates a List of TableRowBeans of the subClass type given */
	public static List query(Class BeanType, String sqlQuery) {
		// Runs the raw SQL and builds one bean of BeanType per row, filled by
		// updateBeanFromResultSet. It returns null when the ResultSet is null or an SQLException
		// occurs, and an empty list when no rows match. BeanType must be a TableRowBean subclass
		// with a public no-argument constructor.
		List res = null;
		ResultSet rs = null;
		Object columnValue = null;
		try {
			_log.info("TableRowBean Query=" + sqlQuery);
			if (jdbc == null) jdbc = JDBC.getInstance();
			rs = jdbc.query(sqlQuery);
			if (rs == null) {
				_log.error("TableRowBean: ResultSet == null");
			}
			else {
				res = new ArrayList();
				while (rs != null && rs.next()) {
					TableRowBean newRowBean = TableRowBean.newInstance(BeanType);
					TableRowBean.updateBeanFromResultSet(rs, newRowBean);
					res.add(newRowBean);
				}
				if (rs != null) rs.close();
			}
		} catch (SQLException esql) {
			_log.error("TableRowBean: Java SQL Exception: " + esql.getMessage(),esql);
			// Forced to null so that a caller never receives a partially built list.
			res = null;
			esql.printStackTrace();
		    try {
				if (rs != null) rs.close();
		    } catch (SQLException besql) {
				_log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), esql);
		    }
		}
		return res;
	}

	/* If the bean exists in the DB it will be updated */
	public boolean update() {
		// The update is still attempted when inDB is false. When inDB is true, a prior query, sync
		// or update has already obtained jdbc, so lazy initialization is needed only in this
		// branch.
		if (!inDB) {
			_log.warn("TableRowBean Warning: This TableRowBean was never pulled from the database so the update may fail.");
			if (jdbc == null) jdbc = JDBC.getInstance();
		}
		// The SET values come from the non-null ordinary columns under plain lower-cased names;
		// null properties are left out of the map. The WHERE clause comes from the primary keys
		// that have values.
		int rowsUpdated = this.jdbc.update(this.getDbTableName(), this.getHashMapLessColumnKeys(), WhereInfo.assembleKeySel(this.getPrimaryKeyWhereInfos()));
		// -1 signals a failed statement and 0 a WHERE clause that matched nothing. Both return
		// false and leave inDB unchanged.
		if (rowsUpdated == -1) {
			_log.error("TableRowBean: Row Update failed!");
			return false;
		}
		if (rowsUpdated == 0) {
			_log.error("TableRowBean: No Rows updated failed!");
			return false;
		}
		_log.info("TableRowBean: "+rowsUpdated+"Row(s) Updated");
		inDB = true;
		return true;
	}

	public boolean insert(boolean is2006) {
		boolean success = false;
		// With is2006 false this simply delegates to insert(). Otherwise the row goes through its
		// own connection from OpportunitiesDataAccess_2007.
		if (!is2006) {
			success = this.insert();
		}
		else {
			Connection conn = null;
			try {
				conn = OpportunitiesDataAccess_2007.getConnection();

				Map columnValues = this.getHashMapLessColumnKeys();
				StringBuffer columns = new StringBuffer();
				StringBuffer values = new StringBuffer();
				String column;

				for (Iterator iterator = columnValues.keySet().iterator(); iterator.hasNext();) {
					column = (String) iterator.next();
					columns.append(column);
					values.append("?");
					if (iterator.hasNext()) {
						columns.append(",");
						values.append(",");
					}
				}
				final PreparedStatement ps = conn.prepareStatement("INSERT INTO TNOTIFICATION (NOTIFICATION_APPID, EMAILADDRESS) VALUES (?,?)");
				// Map values are strings, so the id is parsed to int. A missing or non-numeric
				// value throws NumberFormatException.
				ps.setInt(1, Integer.parseInt((String)columnValues.get("notification_appid")));
				ps.setString(2, (String) columnValues.get("emailaddress"));
				// Success means the statement reported exactly one affected row.
				success = ps.executeUpdate() == 1;

				// Commits on this connection before the finally block closes it.
				conn.commit();
			}
			catch (SQLException e) {
				// Rollback errors are swallowed so the original failure is the one reported,
				// rethrown as an unchecked IllegalStateException carrying only its message.
				try {
					if (conn != null) {
						conn.rollback();
					}
				}
				catch (SQLException e1) {
				}
				throw(new IllegalStateException(e.getMessage()));
			}
			finally {
				try {
					// The connection is closed on every path. A close failure is also rethrown as
					// IllegalStateException.
					if (conn != null) {
						conn.close();
					}
				}
				catch (SQLException e) {
					throw(new IllegalStateException(e.getMessage()));
				}
			}
		}
		return success;
	}

	/* If the bean does not exist in the DB it will be inserted */
	public boolean insert() {
		// insert() does not set inDB. save() follows it with sync() to read the stored row back
		// and mark the bean as in the database.
		boolean success = false;
		if (inDB) {
			_log.warn("Warning: inserting an existing row could cause duplicate data.");
		}
		if (jdbc == null) {
			jdbc = JDBC.getInstance();
		}
		// Only non-null ordinary columns are inserted; the LOB is written separately through
		// updateLOB.
		success = jdbc.insertWithBind(this.getDbTableName(), this.getHashMapLessColumnKeys());
		return success;
	}

	/* Sync the Bean with a single row in the DB */
	/* Tables used need to have a row uniqely identified by the set Bean values! */
	public boolean sync() {
		// An already-synced bean returns true without querying.
		if (inDB) return true;
		if (jdbc == null) {
			jdbc = JDBC.getInstance();
		}
		String keySel = "";
		String cName = null;
		Object colVal = null;
		// Every column with a non-null, non-empty value joins the WHERE clause as a quoted
		// literal, in introspection order. For example, id=7 and name="x" give id = '7' AND name =
		// 'x'. Numeric values are compared as quoted text too.
		for (int c = 0; c < columnNames.size(); c++) {
			cName = (String)columnNames.get(c);
			colVal = getColumnValue(cName);
			if (colVal != null && !"".equals(colVal)) {
				if (!"".equals(keySel)) {
					keySel += " AND ";
				}
				keySel += cName + " = '" + JDBC.escapeApostrophes(colVal.toString()) + "'";
			}
		}
		ResultSet rs = null;
		try {
			_log.info("TableRowBean: Sync: select * from "+this.getDbTableName()+" where "+keySel);
			rs = jdbc.query(this.getDbTableName(), keySel);
			if (rs == null) {
				_log.warn("TableRowBean: Sync failed ResultSet == null");
				return false;
			}
			if (!rs.next()) {
				_log.warn("TableRowBean: Sync failed ResultSet Empty");
				if (rs != null) rs.close();
				return false;
			}
			// Values are buffered before checking for a second row, so the bean stays unchanged
			// when the match is ambiguous.
			ArrayList colVals = new ArrayList(columnNames.size());
			for (int c = 0; c < columnNames.size(); c++) {
				colVals.add(c, rs.getObject((String)columnNames.get(c)));
			}
			if (rs.next()) {
				_log.warn("TableRowBean: Sync failed: Bean could sync with multiple rows, so canceling.");
				if (rs != null) rs.close();
				return false;
			}
			/* Only Set all values if resultset only contained one row */
			for (int c = 0; c < columnNames.size(); c++) {
				// Database nulls are passed on and overwrite the property. Other values go through
				// callPropertySet's type mapping.
				setColumnValue((String)columnNames.get(c), colVals.get(c));
			}
			inDB = true;
			if (rs != null) rs.close();
			return true;
		} catch (SQLException e) {
			_log.error("TableRowBean: Sync failed: SQL Exception: " + e, e);
			e.printStackTrace();
			_log.error("TableRowBean: Sync failed: We really shouldn't have reached this.");
			try {
				if (rs != null) rs.close();
			} catch (SQLException besql) {
				_log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);
			}
			return false;
		}
	}

	/* Update Row if can lookup (in DB or in table with primary keys)
	 *  otherwise insert */
	public boolean save() {
		// A row is updated when it is known to be stored, or when its set primary keys match
		// exactly one row. Otherwise it is inserted and then synced. If the insert succeeds but
		// sync finds no single match, save returns false even though the row was written.
		if (isInDB() || checkDBforPrimaryKeys()) {
			return update();
		} else {
			if (insert()) {
				return sync();
			} else {
				return false;
			}
		}
	}

	/* Deletes the row by its primary keys, or by all set values if no key is set */
	public boolean delete() {
		// Deletion is attempted only for beans marked inDB, that is, loaded, synced or updated.
		if (inDB) {
			String keySel = WhereInfo.assembleKeySel(this.getPrimaryKeyWhereInfos());
			if (keySel == null || "".equals(keySel)) { // no keys set so use all values
				// Every non-null ordinary column value is used to match the row.
				jdbc.delete(this.getDbTableName(), this.getHashMapLessColumnKeys());
			}
			else { // use keys to delete
				_log.debug("TableRowBean: Delete: keySel="+keySel);
				jdbc.delete(this.getDbTableName(), keySel);
			}
			// inDB is cleared and true is returned once the delete has been issued; the result of
			// jdbc.delete is not examined.
			inDB = false;
			return true;
		} else {
			_log.warn("TableRowBean: Bean not in DB so no deletion was attempted - try syncing it first.");
			return false;
		}
	}

	public static TableRowBean createFromHttpRequestAttributes(Class BeanType, HttpServletRequest req) {
        // Reads request attributes, not parameters, named by getColumnKeyString. For table name
        // TUSER and column email, the attribute is TUSER_email. Values are trimmed, and setter
        // types are converted by callPropertySet. A non-String attribute throws
        // ClassCastException. The result is null when no column was found.
        TableRowBean trb = TableRowBean.newInstance(BeanType);
        int colsSet = 0;
		for (int c = 0; c < trb.columnNames.size(); c++) {
			String cname = (String)trb.columnNames.get(c);
			String sa = (String) req.getAttribute(trb.getColumnKeyString(cname));
			if (sa != null && !"".equals(sa.trim())) {
				trb.setColumnValue(cname, sa.trim());
				colsSet++;
			}
		}
		return (colsSet > 0) ? trb : null;
	}

	/* put member data into  http request attributes */
    public void addToHttpRequestAttributes(HttpServletRequest req) {
        // A null property is written as "". createFromHttpRequestAttributes ignores empty values,
        // so the round trip leaves such columns unset.
        for (int c = 0; c < this.columnNames.size(); c++) {
            String cname = (String)this.columnNames.get(c);
            Object valueObj = this.getColumnValue(cname);
            String value = (valueObj != null) ? valueObj.toString() : "";
            req.setAttribute(this.getColumnKeyString(cname), value);
        }
    }

	/* factory method creates new TableRowBean object initialized by the elements of the given Map object */
	public static TableRowBean createFromMap(Class BeanType, Map m) {
        // Primary key columns are filled as well. The result is null when the map supplied no
        // usable value.
        TableRowBean trb = TableRowBean.newInstance(BeanType);
        int colsSet = trb.updateFromMap(m, true);
		return (colsSet > 0) ? trb : null;
	}

	private int updateFromMap(Map m, boolean updatePriKeys) {
        List priKeys = getPrimaryKeyNames();
        int colsSet = 0;
		for (int c = 0; c < this.columnNames.size(); c++) {
			String cname = (String)this.columnNames.get(c);
            // Equivalent to skipping key columns unless updatePriKeys is true. priKeys.contains
            // compares against lower-cased column names, so key names must be lower case to be
            // recognised here.
            if (!priKeys.contains(cname) || (priKeys.contains(cname) && updatePriKeys)) {
                Object mapV = m.get(this.getColumnKeyString(cname));
                String sa = null;
                if (mapV != null) {
                    // Servlet parameter maps hold String arrays; only the first element is used.
                    if (mapV instanceof Object[]) sa = ((Object[])mapV)[0].toString();
                    else sa = mapV.toString();
                }
                if (sa != null && !"".equals(sa.trim())) {
                    // The untrimmed value is set. Trimming is used only to reject blank values.
                    setColumnValue(cname, sa);
                    colsSet++;
                }
            }
		}
        return colsSet;
	}

    /* updates object state from a Map (but not primary key attributes) */
    public int updateFromMap(Map m) {
        // Primary key properties are never overwritten by this overload. Returns the number of
        // columns set.
        return this.updateFromMap(m, false);
    }

	/* Methods returning JSP String fragments built from the column values */
	public String JSPtoParameterString() {
		// Builds a URL query string from the non-null columns, with prefixed keys and UTF-8
		// URL-encoded values joined by &. For table T with id=5 and name="a b", the result is
		// T_id=5&T_name=a+b.
		String res = "";
		for (int c = 0; c < columnNames.size(); c++) {
			String columnName = ((String)columnNames.get(c));
			Class columnType = ((PropertyDescriptor)columnPropertyDescriptors.get(c)).getPropertyType();
			Object columnValue = getColumnValue(columnName);
			if (columnValue != null) {
				if (!res.equals("")) res += "&";
				res += getColumnKeyString(columnName)+"="+urlEncode(columnValue.toString());
			}
		}
		return res;
	}

	public String JSPgetColumnNameValue(String columnName) {
		// Produces NAME="..." VALUE="..." attributes for an input tag, with the value HTML-escaped
		// and null shown as empty. An unknown column yields "".
		columnName = columnName.toLowerCase();
		String value = null;
		int p = this.columnNames.indexOf(columnName);
		if (p == -1) {
			return "";
		} else {
			Object valueObj = getColumnValue(columnName);
			value = (valueObj != null) ? valueObj.toString() : "";
			return "NAME=\""+getColumnKeyString(columnName)+"\" VALUE=\""+escapeHtml(value)+"\"";
		}
	}

	public String JSPgetHiddenField(String columnName) {
		// Same lookup as JSPgetColumnNameValue, wrapped in a complete hidden input element.
		columnName = columnName.toLowerCase();
		String value = null;
		int p = this.columnNames.indexOf(columnName);
		if (p == -1) {
			return "";
		} else {
			Object valueObj = getColumnValue(columnName);
			value = (valueObj != null) ? valueObj.toString() : "";
			return "<input type=\"hidden\" NAME=\""+getColumnKeyString(columnName)+"\" VALUE=\""+escapeHtml(value)+"\">";
		}
	}

	public String getColumnKeyString(String columnName) {
		// The table-name prefix keeps keys from several beans apart in one request or map. TUSER
		// and email give TUSER_email; the table name keeps its own case.
		return this.getDbTableName()+"_"+columnName.toLowerCase();
	}

	private static String urlEncode(String s) {
		try {
			// Every Java platform must support UTF-8, so the catch branch is not expected to run.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	private static String escapeHtml(String s) {
		// Replaces the five HTML-special characters, so a"b<c becomes a&quot;b&lt;c. Output is
		// safe to place inside a double-quoted attribute. s must not be null.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/* Only the LOB column will  be updated
		- the set primary key values are used as a SQL where clause to identify the row */
	public boolean updateLOB() {
		// Writes only the LOB column, locating the row by the set primary keys. At least one key
		// must have a value; a partial key set only warns.
		if (lobColumnName == null) {
			_log.error("TableRowBean: This bean has no LOB!");
			return false;
		}
		List priKeyWIs = this.getPrimaryKeyWhereInfos();
		if (priKeyWIs.size() == 0) {
			_log.error("TableRowBean: None of the Primary Keys for this bean are set! Can't update its LOB. Returning false for updateLOB()!");
			return false;
		} else if (priKeyWIs.size() < this.getPrimaryKeyNames().size()) {
			_log.warn("TableRowBean: Not all of the Primary Keys for this bean are set so the LOB update may fail!");
		}
		// The LOB is read straight through its descriptor, because it is not in columnNames.
		Object lobValue = callPropertyGet(lobColumnPropertyDescriptor);
		if (lobValue == null) {
			_log.error("TableRowBean: the LOB "+lobColumnName+" in the table has a null value. Returning false for updateLOB()");
			return false;
		} else {
			// The LOB property must be a byte[]; any other array type would throw
			// ClassCastException here.
			byte[] colBytes = (byte[])lobValue;
			if (colBytes != null) {
				String keySel = WhereInfo.assembleKeySel(priKeyWIs);
				if (jdbc == null) jdbc = JDBC.getInstance();
				boolean success = jdbc.updateColumnBytes(this.getDbTableName(), this.lobColumnName, keySel, colBytes, this.columnNames.size()+1);
				if (!success) {
					_log.error("Failure to update "+colBytes.length+" bytes for column "+this.lobColumnName+" (of  "+this.columnNames.size()+" columns) in "+this.getDbTableName()+" where "+keySel+" TableRowBean.updateLOB(). Returning false for updateLOB()");
				}
				return success;
			} else {
				_log.error("TableRowBean: LOB: "+lobColumnName+" has a null value. Returning false for updateLOB()");
			    return false;
			}
		}
	}

   /* Only retrieves the "LOB" column to update its property! */
   /* Once bean is sync'd YOU MUST then call updateLOB if you change the property to save */
   public boolean retrieveLOB() {
		// Reads only the LOB column of the row selected by the set primary keys and stores it
		// through the LOB setter. Other properties are untouched.
		if (lobColumnName == null) {
			_log.warn("TableRowBean: This bean has no LOB!");
			return false;
		}
		List priKeyWIs = this.getPrimaryKeyWhereInfos();
		if (priKeyWIs.size() == 0) {
			_log.error("TableRowBean: None of the Primary Keys for this bean are set! Can't retrieve its LOB. Returning false for retrieveLOB()!");
			return false;
		} else if (priKeyWIs.size() < this.getPrimaryKeyNames().size()) {
			_log.warn("TableRowBean: Not all of the Primary Keys for this bean are set so the LOB retrieve may fail!");
		}
		ResultSet rs = null;
		try {
			if (jdbc == null) jdbc = JDBC.getInstance();
			rs = jdbc.query("select "+lobColumnName+" from "+this.getDbTableName()+" where "+WhereInfo.assembleKeySel(priKeyWIs));
			if (rs == null) {
				if (_log.isDebugEnabled()) {
					_log.debug("TableRowBean: Sync failed ResultSet == null");
				}
				_log.warn("TableRowBean: Sync failed ResultSet == null");
				return false;
			}
			ResultSetMetaData rsmd = rs.getMetaData();
			// The first result column must be the LOB column, compared without regard to case.
			if (lobColumnName.equalsIgnoreCase(rsmd.getColumnName(1))) {
				if (!rs.next()) {
					_log.warn("TableRowBean: Sync failed ResultSet Empty");
					if (rs != null) rs.close();
					return false;
				}
				// Only the first matching row is read.
				Object res = rs.getObject(1);
				byte[] colBytes = null;
				// Only Blob values are accepted; any other type, or null, returns false.
				if (res instanceof Blob) {
					Blob colBlob = (Blob)res;
					// Blob positions start at 1, so this reads the whole value from its first
					// byte.
					colBytes = colBlob.getBytes(1, (int)colBlob.length());
					_log.debug("TableRowBean: Retrieved "+colBytes.length+" byte long LOB");
					callPropertySet(lobColumnPropertyDescriptor, colBytes);
					if (rs != null) rs.close();
					return true;
				} else {
					_log.error("TableRowBean: Result is a "+(res != null ? res.getClass() : null)+" not a Blob! Cannot convert to byte[]!");
					if (rs != null) rs.close();
					return false;
				}
			} else {
				_log.error("TableRowBean: LOB Column '"+lobColumnName+"' not the same as Result Set column: "+rsmd.getColumnName(1));
				if (rs != null) rs.close();
				return false;
			}
		} catch (SQLException se ) {
			_log.error("TableRowBean: SQLException while trying to retrieve the LOB: "+se, se);
			se.printStackTrace();
			try {
				if (rs != null) rs.close();
			} catch (SQLException besql) {
				_log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);
			}
			return false;
		}
	}

    /* Returns a hash map without column key values - DBTable names don't make sense in the query */
	private HashMap getHashMapLessColumnKeys() {
		// Keys are plain lower-cased column names, the form the JDBC insert, update and delete
		// calls take. Null values are omitted, and every value is stored as its toString().
		HashMap hm = new HashMap();
		for (int c = 0; c < columnNames.size(); c++) {
			Object columnValue = null;
			String columnName = ((String)columnNames.get(c)).toString();
			columnValue = getColumnValue(columnName);
			if ( columnValue != null) {
				_log.debug("columnName is "+columnName+" and columnValue is "+columnValue.toString());
				hm.put(columnName, columnValue.toString());
			}
		}
		return hm;
	}

    public HashMap getHashMap() {
        // Keys carry the getColumnKeyString prefix, the same form createFromMap and updateFromMap
        // read. createFromMap(type, bean.getHashMap()) therefore rebuilds all non-null columns.
        HashMap hm = new HashMap();
        for (int c = 0; c < columnNames.size(); c++) {
            Object columnValue = null;
            String columnName = ((String)columnNames.get(c)).toString();
            columnValue = getColumnValue(columnName);
            if ( columnValue != null) hm.put(getColumnKeyString(columnName), columnValue.toString());
        }
        return hm;
    }

	/* Updates the given TableRowBean's properties from the current ResultSet row. */
	/* Does not include the LOB column which must be read separately if desired! */
	private static void updateBeanFromResultSet(ResultSet rs, TableRowBean trb) throws SQLException {
		ResultSetMetaData rsmd = rs.getMetaData();
		Object columnValue = null;

		// Every result column is tried by its metadata name. Names without a matching property are
		// logged at info and skipped. Null values are skipped too, so such properties keep the
		// value they were constructed with.
		for (int c = 1; c <= rsmd.getColumnCount(); c++) {
			columnValue = rs.getObject(c);
			/* Don't set the LOB column - it must be read separately! */
			if (columnValue != null && !(columnValue instanceof Blob) && !(columnValue instanceof Clob)) {
				trb.setColumnValue(rsmd.getColumnName(c), columnValue);
				}
		}
		// inDB is marked true even when some columns could not be set.
		trb.inDB = true;
		return;
	}

    private static TableRowBean newInstance(Class BeanType) {
		TableRowBean newTRB = null;
		Constructor con = null;
		try {
			// Needs a public no-argument constructor. Each reflective failure is logged and null
			// is returned instead of an exception.
			con = BeanType.getConstructor();
			newTRB = (TableRowBean) con.newInstance();
		} catch (SecurityException e) {
			_log.error("Unable to create new "+ BeanType.getName() +": It's constuctor should be public.", e);
        } catch (NoSuchMethodException e) {
			_log.error("Unable to create new "+ BeanType.getName() +": It should have a public constuctor with no parameters.", e);
        } catch (IllegalArgumentException e1) {
			_log.error("Unable to create new "+ BeanType.getName() +": It should have a public constuctor with no parameters.", e1);
        } catch (InstantiationException e1) {
			_log.error("Unable to create new "+ BeanType.getName() +": It could not be instatiated.", e1);
        } catch (IllegalAccessException e1) {
			_log.error("Unable to create new "+ BeanType.getName() +": It's constuctor should be public.", e1);
        } catch (InvocationTargetException e1) {
			_log.error("Unable to create new "+ BeanType.getName() +": An exception was thrown in creation: "+ e1.getTargetException().getMessage(), e1.getTargetException());
			e1.getTargetException().printStackTrace();
        }
		return newTRB;
	}

	private void setColumnValue(String columnName, Object columnValue) {
		// Lookup is case-insensitive because column names were stored lower-cased. An unknown
		// column is logged and ignored.
		int p = this.columnNames.indexOf(columnName.toLowerCase());
		if (p == -1) {
			_log.info("Column \""+columnName+"\" does not appear to be in this TableRowBean.");
		} else {
			PropertyDescriptor prop = (PropertyDescriptor)this.columnPropertyDescriptors.get(p);
			callPropertySet(prop, columnValue);
		}
	}

	private void callPropertySet(PropertyDescriptor prop, Object value) {
		Method wm = prop.getWriteMethod();
		Class[] paramTs = wm.getParameterTypes();
		if (paramTs.length > 1) {
			_log.debug("Too many parameters for method to set "+prop.getDisplayName());
		} else {
			try {
				Object[] paramValues = new Object[1];
				// A null value is passed to the setter as is; for a primitive parameter, invoke
				// throws IllegalArgumentException, caught below.
				if (value == null) {
					paramValues[0] = null;
					wm.invoke(this, paramValues);
				} else {
					// A value of the wrong type goes through MapTypes. A null from MapTypes means
					// no conversion exists, so the setter is skipped with a warning. For example,
					// the String "42" for a Long setter becomes Long 42, and a BigDecimal 42 for
					// an Integer setter becomes Integer 42.
					if (!paramTs[0].isAssignableFrom(value.getClass())) {
						paramValues[0] = MapTypes(paramTs[0], value);
					} else {
						paramValues[0] = value;
					}
					if (paramValues[0] == null) {
						_log.warn("TableRowBean: Warning cannot reconcile types. "
							+"Column \""+ prop.getDisplayName() +"\" is of type "
							+ "\"" + paramTs[0] + "\" "
							+ "but the parameter \"" + prop.getDisplayName() + "\" is of type "
							+ "\"" + value.getClass() +  "\".");
					} else {
						wm.invoke(this, paramValues);
					}
				}
			} catch (IllegalArgumentException e1) {
				_log.error("\nUnable to set "+ prop.getDisplayName()
					+" as the value (\""+value+"\")should be of the type "+paramTs[0]+
					" but is of the type "+value.getClass(), e1);
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				_log.error("\nUnable to set "+ prop.getDisplayName()+" because the method "+wm.getName()+ " cannot be accessed", e1);
			} catch (InvocationTargetException e1) {
				_log.error("\nUnable to set "+ prop.getDisplayName()+" because "+wm.getName()+ " threw an exception: "+e1.getTargetException().getMessage(), e1.getTargetException());
				e1.getTargetException().printStackTrace();
			}
		}
	}

	/**
	 * Class objects for Long and Integer, loaded on MapTypes's first use and cached from then on.
	 */
	static Class longClass;
	static Class integerClass;

	private Object MapTypes(Class type, Object columnValue) {
		// Converts only String or Number values, and only into Long or Integer wrappers. A String
		// "12" for Integer gives 12, and a Number with a fraction is truncated, so 3.9 for Long
		// gives 3. Primitive targets and all other pairs return null, so a Number sent to a String
		// setter is not set.
		Object value = null;

		if (columnValue instanceof String) {
			if (type.isPrimitive())
				_log.error("TableRowBean: Primitive types should not be used in beans");
            else if(type.equals(longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass))
				value = Long.valueOf((String)columnValue);
            else if(type.equals(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass))
                value = Integer.valueOf((String)columnValue);
		} else if (columnValue instanceof Number) {
			if (type.isPrimitive())
				_log.error("TableRowBean: Primitive types should not be used in beans");
			else if(type.equals(longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass))
				value = new Long(((Number)columnValue).longValue());
            else if(type.equals(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass))
				value = new Integer(((Number)columnValue).intValue());
		}

		return value;
	}

	private Object getColumnValue(String columnName) {
		Object result = null;
		// Unknown columns are logged and yield null, so a caller cannot tell them from a property
		// whose value is null.
		int p = this.columnNames.indexOf(columnName.toLowerCase());
		if (p == -1) {
			_log.error("Column \""+columnName+"\" does not appear to be in this TableRowBean.");
		} else {
			PropertyDescriptor prop = (PropertyDescriptor)this.columnPropertyDescriptors.get(p);
			result = callPropertyGet(prop);
		}
		return result;
	}

	
	private Object callPropertyGet(PropertyDescriptor prop) {
		Object result = null;
		// Invokes the getter reflectively. Any failure is logged and null returned.
		Method rm = prop.getReadMethod();
		Class[] params = rm.getParameterTypes();
		if (params.length != 0) {
			_log.error("Method to get "+prop.getDisplayName()+" should take no parameters.");
		} else {
			try {
				Object[] paramValues = new Object[0];
				result = rm.invoke(this, paramValues);
			} catch (IllegalArgumentException e1) {
				_log.error("\nUnable to get "+ prop.getDisplayName() +" as the getter metthod should not take any parameters.", e1);
				e1.printStackTrace();
			} catch (IllegalAccessException iae) {
				_log.error("\nUnable to get "+ prop.getDisplayName()+" because the method "+rm.getName()+ " cannot be accessed", iae);
			} catch (InvocationTargetException ite) {
				_log.error("\nUnable to get "+ prop.getDisplayName()+" because "+rm.getName()+ " threw an exception: "+ite.getTargetException().getMessage(), ite.getTargetException());
				ite.getTargetException().printStackTrace();
			}
		}
		return result;
	}

	public boolean isInDB() {
		return inDB;
	}

	/* checks the bean single record exists in the table
	 * based on its set primay key values */
	public boolean checkDBforPrimaryKeys() {
		// Counts rows matching the set primary keys and returns true only for exactly one. With no
		// key set, no query runs. A partial key set that matches several rows returns false.
		List priKeyWIs = this.getPrimaryKeyWhereInfos();
		if (priKeyWIs.size() == 0) {
			_log.warn("TableRowBean: Not Checking DB for this bean as none of it's primary keys are set");
			return false;
		}
		int count;
		if (this.jdbc == null) {
			this.jdbc = JDBC.getInstance();
		}
		String queryStr = "select count(*) from "+this.getDbTableName()+" where "+WhereInfo.assembleKeySel(priKeyWIs);
		ResultSet rs = jdbc.query(queryStr);
		try {
			if (rs == null) {
				_log.warn("TableRowBean: "+queryStr+" failed ResultSet == null");
				return false;
			}
			if (!rs.next()) {
				_log.warn("TableRowBean: "+queryStr+" failed ResultSet Empty");
				if (rs != null) rs.close();
				return false;
			}
			count = rs.getInt(1);
			if (rs.next()) {
				_log.warn("TableRowBean: "+queryStr+" failed: too many rows returned");
				if (rs != null) rs.close();
				return false;
			}
			_log.info("TableRowBean: Count "+count+" rows with this primary key.");
			if (rs != null) rs.close();
			return (count == 1);
		} catch (SQLException e) {
			_log.error("TableRowBean: "+queryStr+" failed: SQL Exception: " + e, e);
			e.printStackTrace();
			_log.error("TableRowBean: "+queryStr+" failed: We really shouldn't have reached this.");
			try {
				if (rs != null) rs.close();
			} catch (SQLException besql) {
				_log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);
			}
			return false;
		}
	}

	public boolean hasPrimaryKeys() {
		// True when every key has a non-null value, because getPrimaryKeyWhereInfos drops null
		// keys. Two keys with one null give 1 against 2, so false. An empty key list gives true.
		List priKeys = this.getPrimaryKeyNames();
		List priKeyWIs = this.getPrimaryKeyWhereInfos();
		return (priKeys.size() == priKeyWIs.size());
	}

    static Class loadClass(String className) {
        try {
            // A ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error, so
            // callers need no checked exception handling.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw(new NoClassDefFoundError(e.getMessage()));
        }
    }
}
