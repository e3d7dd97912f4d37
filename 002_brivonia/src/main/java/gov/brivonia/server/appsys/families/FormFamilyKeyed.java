package gov.brivonia.server.appsys.families;

/**
 * Implement this interface to allow an object, other than a Form Family, to
 * transparently return that object's contained Form Family.
 * 
 *
 */
public interface FormFamilyKeyed {
    
    /**
     * @return the unique identifier of this keyed object
     */
    public FormFamilyKey getFormFamilyKey();

} // end interface FormFamilyKeyed
