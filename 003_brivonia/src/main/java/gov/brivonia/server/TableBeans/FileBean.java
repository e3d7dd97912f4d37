/*
 * Maps rows of the tfile table, keyed by fileid, to FileBean objects holding a process id, nature,
 * id, MIME type, name, file bytes and a parent file id. Static methods cache this class's Class in
 * fileBeanClass and delegate to the TableRowBean helpers. Files can be looked up by key, or by any
 * mix of processid, nature and id, with a single-result form built on the list form. getChildFiles
 * follows the parent link by finding rows whose parent equals this bean's fileid.
 */
package gov.brivonia.server.TableBeans;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.DataStorage.WhereInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FileBean extends TableRowBean {
	private static String dbTableName = "tfile"; // db table name.
	private static List primaryKeyNames = Arrays.asList(new String[] { "fileid" }); // primary key names
	private static String prefix = "file.";
	/**
	 * The key column named in primaryKeyNames. getChildFiles matches other rows' parent values
	 * against it.
	 */
	private Long fileid;

	private String processid;
	private String nature;
	private String id;
	private String mimetype;
	/**
	 * Holds the fileid of another row. getChildFiles queries this column.
	 */
	private Long parent;
	private String name;
	private byte filelob[];
	// lazily resolved Class of this bean
	static Class fileBeanClass;

	// methods overridden from parent
	public List getPrimaryKeyNames() {
		return primaryKeyNames;
	}

	public String getDbTableName() {
		return dbTableName;
	}

	public static List query(String sqlQuery) {
		return query(fileBeanClass == null ? fileBeanClass = classForName("gov.brivonia.server.TableBeans.FileBean") : fileBeanClass, sqlQuery);
	}

	public static List queryForAll() {
		return query(fileBeanClass == null ? fileBeanClass = classForName("gov.brivonia.server.TableBeans.FileBean") : fileBeanClass, (new StringBuffer()).append("select * from ").append(dbTableName).toString());
	}

	public static FileBean createFromHttpRequestAttributes(HttpServletRequest req) {
		return (FileBean) createFromHttpRequestAttributes(fileBeanClass == null ? fileBeanClass = classForName("gov.brivonia.server.TableBeans.FileBean") : fileBeanClass, req);
	}

	public static FileBean queryForFileId(Long newFileId) {
		// The Long is quoted as text. A fileid of 5 gives "where fileid='5'", and null gives
		// fileid='null'.
		List res = query(fileBeanClass == null ? fileBeanClass = classForName("gov.brivonia.server.TableBeans.FileBean") : fileBeanClass, (new StringBuffer()).append("select * from ").append(dbTableName).append(" where fileid='").append(newFileId).append("'").toString());
		if (res != null && res.size() == 1) {
			return (FileBean) res.get(0);
		} else {
			return null;
		}
	}

	public static FileBean queryForPidNatureId(String newPid, String newNature, String newId) {
		// Delegates to the list form and keeps the result only when exactly one row matched.
		// Otherwise it returns null.
		List res = queryByPidNatureId(newPid, newNature, newId);
		if (res != null && res.size() == 1) {
			return (FileBean) res.get(0);
		} else {
			return null;
		}
	}

	public static List queryByPidNatureId(String newPid, String newNature, String newId) {
		// Each non-null argument adds one equality condition, and null arguments are left out.
		// ("p1", null, "x") filters on processid and id only.
		List whereList = new ArrayList();
		if (newPid != null) {
			whereList.add(new WhereInfo("processid", newPid, "="));
		}
		if (newNature != null) {
			whereList.add(new WhereInfo("nature", newNature, "="));
		}
		if (newId != null) {
			whereList.add(new WhereInfo("id", newId, "="));
		}
		// The assembled conditions from WhereInfo.assembleKeySel are wrapped in parentheses after
		// where.
		return query(fileBeanClass == null ? fileBeanClass = classForName("gov.brivonia.server.TableBeans.FileBean") : fileBeanClass, (new StringBuffer()).append(" select * from ").append(dbTableName).append(" where (").append(WhereInfo.assembleKeySel(whereList)).append(")").toString());
	}

	public static FileBean createFromMap(Map map) {
		return (FileBean) createFromMap(fileBeanClass == null ? fileBeanClass = classForName("gov.brivonia.server.TableBeans.FileBean") : fileBeanClass, map);
	}

	public List getChildFiles() {
		// Uses this instance's fileid. A fileid of 7 selects rows with parent='7', and a null
		// fileid selects parent='null'.
		return query(fileBeanClass == null ? fileBeanClass = classForName("gov.brivonia.server.TableBeans.FileBean") : fileBeanClass, (new StringBuffer()).append(" select * from ").append(dbTableName).append(" where parent='").append(fileid).append("'").toString());
	}

	public Long getFileid() {
		return fileid;
	}

	public void setFileid(Long fileid) {
		this.fileid = fileid;
	}

	/**
	 * Returns the stored array itself, not a copy, so edits by the caller change this bean.
	 */
	public byte[] getFilelob() {
		return filelob;
	}

	public void setFilelob(byte filelob[]) {
		this.filelob = filelob;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public Long getParent() {
		return parent;
	}

	public void setParent(Long parent) {
		this.parent = parent;
	}

	public String getProcessid() {
		return processid;
	}

	public void setProcessid(String processid) {
		this.processid = processid;
	}

	/**
	 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError so each static method
	 * can resolve the class inline.
	 */
	static Class classForName(String s) {
		Class class1;
		try {
			class1 = Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
		return class1;
	}
}
