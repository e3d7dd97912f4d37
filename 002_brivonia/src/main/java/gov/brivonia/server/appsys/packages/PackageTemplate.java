/*
 * A lightweight template record holding a numeric id, a name and an owning agency. equals and
 * hashCode use only the name and the owning agency and leave the id out, so a stored template and
 * an unsaved one with the same name and agency are equal.
 */
package gov.brivonia.server.appsys.packages;

import gov.brivonia.server.security.Agency;
import gov.brivonia.server.util.ObjectEqualityUtils;

/**
 * A lighter, leaner PackageTemplate Representation for basing select/manage View Elements upon.
 *
 */
public class PackageTemplate {
    
	
    /**
     * Marks an id that is not yet assigned. The constructor starts from it, and toString leaves
     * the id out while it holds.
     */
    public static final long EMPTY_ID = -42;
    private long _id;
    private String _name;
    private Agency _owningAgency;

    /**
     * Creates an instance with the EMPTY_ID
     */
    public PackageTemplate() {
        _id = EMPTY_ID;
    }

    /**
     * 
     * @return primary Key of this package in the Forms Repository.
     */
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
        if(!(obj instanceof PackageTemplate)){
            return false;
        }
        PackageTemplate opp = (PackageTemplate) obj;
        return ObjectEqualityUtils.objectsEqual(_name, opp.getName()) 
        && ObjectEqualityUtils.objectsEqual(_owningAgency, opp.getOwningAgency());
    }

    public int hashCode() {
        int result = ObjectEqualityUtils.safeHashCode(_name);
        return 31 * result + ObjectEqualityUtils.safeHashCode(_owningAgency);
    }
    
    public java.lang.String toString() {
        // Needs an owning agency, whose text starts the result. The id prefix is inserted at the
        // front only when an id is set, so id 12, agency A and name N give "12: A's N".
        StringBuffer sb = new StringBuffer(_owningAgency.toString()); 
    	sb
    		.append("'s ").append(_name);
        if(_id != EMPTY_ID){
            sb.insert(0, ": ");
            sb.insert(0, _id);
        }
            
        return sb.toString();
    }

}
