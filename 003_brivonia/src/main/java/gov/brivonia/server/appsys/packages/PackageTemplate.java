/*
 * Describes a package template by id, name and owning agency. EMPTY_ID is the initial id and marks
 * that no id has been assigned. Equality and hashing use only the name and the agency, so the id
 * plays no part.
 */
package gov.brivonia.server.appsys.packages;

import gov.brivonia.server.security.Agency;
import gov.brivonia.server.util.ObjectEqualityUtils;

public class PackageTemplate {
	public static final long EMPTY_ID = -42; 
	
	private long _id = EMPTY_ID;
	private String _name;
	private Agency _owningAgency;

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		_id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public Agency getOwningAgency() {
		return _owningAgency;
	}

	public void setOwningAgency(Agency owningAgency) {
		_owningAgency = owningAgency;
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof PackageTemplate)) {
			return false;
		}
		PackageTemplate tmpl = (PackageTemplate) obj;
		return ObjectEqualityUtils.objectsEqual(_name, tmpl.getName())
			&& ObjectEqualityUtils.objectsEqual(_owningAgency, tmpl.getOwningAgency());
	}

	public int hashCode() {
		int result = ObjectEqualityUtils.safeHashCode(_name);
		return 31 * result + ObjectEqualityUtils.safeHashCode(_owningAgency);
	}
	/**
	 * Needs a non-null owning agency. The id is put in front only when it differs from EMPTY_ID:
	 * agency A, name N and id 7 give "7: A's N", while the default id gives "A's N".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(_owningAgency.toString());
		sb.append("'s ").append(_name);
		
		if (_id != EMPTY_ID) {
			sb.insert(0, ": ");
			sb.insert(0, _id);
		}
		
		return sb.toString();
	}
}
