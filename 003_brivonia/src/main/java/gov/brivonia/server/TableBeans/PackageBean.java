package gov.brivonia.server.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class PackageBean extends TableRowBean {
  private static String  dbTableName = "tpackages";
  private static List    primaryKeyNames = Arrays.asList(new String[] {"packageid"});
  private static String  prefix = "pack.";
  
  
    private Long packageid;
    private Long pack_templateid;
    private Long pack_formid;
    private Long pack_applicationid;
    private Integer required;
    private Long exception;
    private String notes;
    private Long pack_formfamilyid;
  
    /** represents the order in which items are presented to the user */
    private Long ordernum;
  
    private static final Integer one = new Integer(1);
    private static final Integer zero = new Integer(0);

    /** this is the add on to the end of queries that want the packages in order */
    private static final String orderBy = " order by ordernum ";

    // cached Class object for this bean, loaded on first use
    static Class packageBeanClass;

    
    // +++++ TableRowBean overrides ++++++++++++++++++++++++++++++++++++++++
    /** 
     * returned the Package_id structure.
     * @return the underlying primary key as a list of Strings (the list order is known)
     */
    public List getPrimaryKeyNames() {
      return primaryKeyNames;
    }
    
    /**
     * returns the name of the database table
     * @return String name of the database table "tpackages"
     */
    public String getDbTableName() {
      return dbTableName;
    }

    /**
     * Inspects the request attributes and builds a PackageBean from them.
     * @param req an HttpServletRequest with attributes that might include a PackageBean
     * @return a PackageBean with any attributes of the PackageBean found in the HttpRequest
     *  or null
     */
    public static PackageBean createFromHttpRequestAttributes(HttpServletRequest req) {
    	return (PackageBean) createFromHttpRequestAttributes(
	    	(packageBeanClass == null 
	    		? packageBeanClass = classForName("gov.brivonia.server.TableBeans.PackageBean")
	    		: packageBeanClass), req);
    }

    /**
     * queries the database for a custom query and returns the list of PackageBeans.
     *   Note: this method is actually a convenience wrapper for the 
     *   common query method.
     * @return List of PackageBeans representing the packages
     * @param sqlQuery the a String with the query.
     */
    public static List query(String sqlQuery) {
      return query(packageBeanClass == null ? packageBeanClass = classForName("gov.brivonia.server.TableBeans.PackageBean") : packageBeanClass, sqlQuery);
    }

    /**
     * queries the database for a PackageBeans.
     * @return List of PackageBeans repsenting the packages
     */
    public static List queryForAll() {
      return query(packageBeanClass == null ? packageBeanClass = classForName("gov.brivonia.server.TableBeans.PackageBean") : packageBeanClass, new StringBuffer().append("select * from ").append(dbTableName).toString());
    }

    // +++++ Custom Query Methods ++++++++++++++++++++++++++++++++++++++++++
    /**
     * queries the database for the package with the given package id.
     * @return PackageBean - the associated package, or null unless exactly
     * one row matches
     */
    public static PackageBean queryForPackageId(Long newPackageid) {
      List res = query(packageBeanClass == null ? packageBeanClass = classForName("gov.brivonia.server.TableBeans.PackageBean") : packageBeanClass, new StringBuffer().append("select * from ").append(dbTableName).append(" where packageid=").append(newPackageid).append(orderBy).toString());
      if (res != null && res.size() == 1) return ((PackageBean)res.get(0));
      return null;
    }

    /**
     * queries the database for all packages that belong to a given application
     * delimited by the pack_applicationid 
     * @return List of PackageBean
     */
    public static List queryForApplicationId(Long newPack_applicationid) {
      return query(new StringBuffer()
                     .append("select * from ")
                     .append(dbTableName)
                     .append(" where pack_applicationid='").append(newPack_applicationid).append("'")
	    			 .append(orderBy)
                   .toString());
    }

    /**
     * queries the database for the packages that correspond to a given template
     * delimited by the pack_templateid 
     * @return List of PackageBean
     */
    public static List queryForTemplateId(Long newPack_templateid) {
      return query(new StringBuffer()
                     .append("select * from ")
                     .append(dbTableName)
                     .append(" where pack_templateid='").append(newPack_templateid).append("'")
				     .append(orderBy)
                     .toString());    }

    /**
     * queries the database for a PackageBeans.
     * @param newPack_formfamilyid is the id of the associated form family
     * @return List of PackageBeans repsenting the packages
     */
    public static List queryByFormFamilyId(Long newPack_formfamilyid) {
        return query(new StringBuffer()
                       .append("select * from ")
                       .append(dbTableName)
                       .append(" where pack_formfamilyid='").append(newPack_formfamilyid).append("'")
	    			   .append(orderBy)
                   .toString());    
    }

    
    /**
     * creates a package from a map -- the map must contain primary keys.
     * Keys must have values that are objects -- Stings, Longs, Integers, Booleans, etc.
     *
     * @return PackageBean - the package that represents the Map
     */
    public static PackageBean createFromMap(Map map) {
      return (PackageBean)createFromMap(packageBeanClass == null ? packageBeanClass = classForName("gov.brivonia.server.TableBeans.PackageBean") : packageBeanClass, map);
    }
    
    
    
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  
    // +++++ Debugging Static Main Method ++++++++++++++++++++++++++++++++++
  
    public static void main(String args[]) {
  
    }
  
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    // +++++ Accessor Methods ++++++++++++++++++++++++++++++++++++++++++++++
    /**
     * Returns prefix.
     * @return String
     */
    public static String getPrefix() {
      return prefix;
    }
  
    /**
     * Returns exception.
     * @return Long
     */
    public Long getException() {
      return exception;
    }
  
    /**
     * Returns notes.
     * @return String
     */
    public String getNotes() {
      return notes;
    }
  
    /**
     * Returns pack_applicationid.
     * @return Long
     */
    public Long getPack_applicationid() {
      return pack_applicationid;
    }
  
    /**
     * Returns pack_formid.
     * @return Long
     */
    public Long getPack_formid() {
      return pack_formid;
    }
  
    /**
     * Returns pack_templateid.
     * @return Long
     */
    public Long getPack_templateid() {
      return pack_templateid;
    }
  
    /**
     * Returns packageId.
     * @return Long
     */
    public Long getPackageid() {
      return packageid;
    }
  
    /**
     * Returns required.
     * @return Integer
     */
    public Integer getRequired() {
      return required;
    }
    
  
    /**
     * Returns whether required equals 1.
     * @return boolean
     */
    public boolean requiredValue() {
      return one.equals(required);
    }

    // +++++ Mutator Methods +++++++++++++++++++++++++++++++++++++++++++++++
    /**
     * Sets the dbTableName.
     * @param value The dbTableName to set
     */
      public static void setDbTableName(String value) {
        dbTableName = value;
      }
  
      /**
       * Sets the prefix.
       * @param value The prefix to set
       */
      public static void setPrefix(String value) {
        prefix = value;
      }
  
      /**
       * Sets the exception.
       * @param value The exception to set
       */
      public void setException(Long value) {
        this.exception = value;
      }
  
      /**
       * Sets the notes.
       * @param value The notes to set
       */
      public void setNotes(String value) {
        this.notes = value;
      }
  
      /**
       * Sets the pack_applicationid.
       * @param value The pack_applicationid to set
       */
      public void setPack_applicationid(Long value) {
        this.pack_applicationid = value;
      }
  
      /**
       * Sets the pack_formid.
       * @param value The pack_formid to set
       */
      public void setPack_formid(Long value) {
        this.pack_formid = value;
      }
  
      /**
       * Sets the pack_templateid.
       * @param value The pack_templateid to set
       */
      public void setPack_templateid(Long value) {
        this.pack_templateid = value;
      }
  
      /**
       * Sets the packageId.
       * @param value The packageId to set
       */
      public void setPackageid(Long value) {
        this.packageid = value;
      }
  
      /**
       * Sets the required.
       * @param value The required to set
       */
      public void setRequired(Integer value) {
        this.required = value;
      }
    
      /**
       * Sets the required to equal a boolean value by creating
       * an Integer object from the boolan value
       * @param value The required to set
       */
      public void requiredEquals(boolean value) {
        if(value) this.required = new Integer(1);
        else      this.required = new Integer(0);
      }

      // +++++ Accessor/Mutator Methods ++++++++++++++++++++++++++++++++++++++
      /**
        * Gets the order of the the package amongst a collection of packages
       */
      public Long getOrdernum() {
        return ordernum;
      }

      /**
       * Gets the pack_formfamilyid that is associated with this package
       */
      public Long getPack_formfamilyid() {
        return pack_formfamilyid;
      }

      /**
       * Set the ordernum
       */
      public void setOrdernum(Long newOrdernum) {
        ordernum = newOrdernum;
      }

      /**
       * Set the pack_formfamilyid
       */
      public void setPack_formfamilyid(Long newPack_formfamilyid) {
        pack_formfamilyid = newPack_formfamilyid;      
      }

    
      // +++++ Utility Classforname Method ++++++++++++++++++++++++++++++++++
      static Class classForName(String className) {
        try {
          return Class.forName(className);
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        } // end try-catch
      } // end classForName(String)

}
