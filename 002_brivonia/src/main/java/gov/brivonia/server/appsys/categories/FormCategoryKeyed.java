package gov.brivonia.server.appsys.categories;

/**
 * Implement this interface to allow an object, other than a Form Category, to
 * transparently return that object's contained Form Category.
 * 
 *
 */
public interface FormCategoryKeyed {
    
    /**
     * @return the unique identifier of this keyed object
     */
    public FormCategoryKey getFormCategoryKey();

} // end interface FormCategoryKeyed
