package gov.brivonia.server.TableBeans;

import com.trw.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.Group;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class OpportunityBean extends TableRowBean {
    private static final Long ZERO = new Long(0);
    private static String dbTableName = "tapplications";
    private static List primaryKeyNames = Arrays.asList(new String[] { "applicationid" });
    private Long applicationid;
    private String oppnumber;
    private String opptitle;
    private String app_cfdanumber;
    private String opening_date;
    private String closing_date;
    private String owningagency;
    private String programtitle;
    private String contactinfo;
    private Long retention;
    private String Competitionid;
    private Long open_to_applicant_type;

    // cached Class object for this bean, loaded on first use
    static Class opportunityBeanClass;

    /*
     * get whether or not the opportunity is open on a given date
     * 
     * In order for the opportunity to be open it needs to fulfill two
     * constraints: 1) the date is on or after the opening date, and 2) the
     * date is on or before the closing date + retention;
     */
    public boolean isOpenOn(java.util.Date date) {
      boolean isAvailable = isAvailableOn(date);
      java.util.Date openDate = DateConversion.convertByName("DBDATEFORMAT", opening_date);
      boolean isOpen = (openDate == null) || (openDate.before(date) || openDate.equals(date));
      return isAvailable && isOpen;
    }
    
    /*
     * get whether or not the opportunity is available on a given date
     *
     * The opportunity is available until the end of its closing date plus
     * the retention period (in days), if any.
     *
     * Note: Since none of the dates include hours minutes or seconds and
     * to avoid an opportunity closing early we need to pad the closing
     * date by 23 hours, 59 minutes, and 59 seconds.
     */
    public boolean isAvailableOn(java.util.Date date) {
      // by default the opportunity is available
      boolean isOpen = true;
      
      // if there is no closing date then it won't close unless the closing
      // date is set.
      if(closing_date != null && !"".equals(closing_date)) {
        java.util.Date closeDate = DateConversion.convertByName("DBDATEFORMAT", closing_date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(closeDate);
        cal.add(Calendar.HOUR, 23);
        cal.add(Calendar.MINUTE, 59);
        cal.add(Calendar.SECOND, 59);
        
        if(retention != null) {
          cal.add(Calendar.DATE, retention.intValue());
        }
        closeDate = cal.getTime();
        isOpen = date.before(closeDate) || date.equals(closeDate);
      }
      return isOpen;
    }
    
    public void setIsOpenToOrganizations(boolean isOpen) {
      int _applicantType = getApplicantType();
      if(isOpen)_applicantType = (_applicantType | 2);
      else _applicantType = (_applicantType & 1);
      open_to_applicant_type = new Long(_applicantType); 
    }
    
    public boolean isOpenToOrganizations() {
      int _applicantType = getApplicantType();
      return ((_applicantType >> 1) % 2) == 1;
    }
    
    public void setIsOpenToIndividuals(boolean isOpen) {
      int _applicantType = getApplicantType();
      if(isOpen)_applicantType = (_applicantType | 1);
      else _applicantType = (_applicantType & (~1));
      open_to_applicant_type = new Long(_applicantType); 
    }
    
    public boolean isOpenToIndividuals() {
      int _applicantType = getApplicantType();
      return  (_applicantType % 2) == 1;
    }
    
    private int getApplicantType() {
      if(open_to_applicant_type == null) {
        setDefaultApplicantType();
      }
      return open_to_applicant_type.intValue();
    }
    
    /** default open to organization */
    void setDefaultApplicantType() {
      if(open_to_applicant_type == null) {
        open_to_applicant_type = ZERO;
      }
      setIsOpenToOrganizations(true);    // turn on second bit
      setIsOpenToIndividuals(false);     // turn off first bit
    }
   
   // +++++ TableRowBean overrides ++++++++++++++++++++++++++++++++++++++++
   /** 
    * returns the List of primary key names
    * @return the List of primary key names.
    */
   public List getPrimaryKeyNames() {
     return primaryKeyNames;
   }
   
   /** 
    * returns the name of the database table
    * @return the name of the database table
    */
  public String getDbTableName() {
    return dbTableName;
  }
  
  /** 
   * queries the database based on the query string and returns a list of
   *  OpportunityBeans.  Note: this method is actually just a convenience 
   * wrapper for the common query method.
   * @param sqlQuery the a String with the query.
   * @return the List of OpportunityBeans
   */
  public static List query(String sqlQuery) {
    return query(opportunityBeanClass == null ? opportunityBeanClass = classForName("gov.brivonia.server.TableBeans.OpportunityBean") : opportunityBeanClass, sqlQuery);
  }

  /** 
   * queries the database for all records and returns a list of
   *  OpportunityBeans. 
   * @return a List of OpportunityBeans
   */
  public static List queryForAll() {
    return query(opportunityBeanClass == null ? opportunityBeanClass = classForName("gov.brivonia.server.TableBeans.OpportunityBean") : opportunityBeanClass, new StringBuffer().append("select * from ").append(dbTableName).toString());
  }
  
  public static List queryByWhere(String whereClause) {
    return query(opportunityBeanClass == null ? opportunityBeanClass = classForName("gov.brivonia.server.TableBeans.OpportunityBean") : opportunityBeanClass, new StringBuffer().append("select * from ").append(dbTableName).append(" where ").append(whereClause).toString());
  }

  /**
   * Inspects the request attributes and builds an OpportunityBean from them.
   * @param req is the HTTP request that contains the values to be inspected
   * @return the opportunityBean that has filled the application attributes
   */
  public static OpportunityBean createFromHttpRequestAttributes(HttpServletRequest req) {
      return (OpportunityBean) createFromHttpRequestAttributes( 
	      (opportunityBeanClass == null 
	      		? opportunityBeanClass = classForName("gov.brivonia.server.TableBeans.OpportunityBean")
	      		: opportunityBeanClass), req);
  }
  // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  // +++++ Custom Query Methods ++++++++++++++++++++++++++++++++++++++++++
  /**
   * queries the database for the opportunity with the given applicationid.
   * @return OpportunityBean - the associated opportunity bean, or null unless
   * exactly one row matches
   */
  public static OpportunityBean queryForApplicationId(Long newApplicationid) {
    List res = query(opportunityBeanClass == null ? opportunityBeanClass = classForName("gov.brivonia.server.TableBeans.OpportunityBean") : opportunityBeanClass, new StringBuffer().append("select * from ").append(dbTableName).append(" where applicationid='").append(newApplicationid).append("'").toString());
    if (res != null && res.size() == 1) return ((OpportunityBean)res.get(0));
    return null;
  }

  public static List queryForAnyCFDAOpportunityCID(String cfda, String opportunity, String competitionId) {
    // do not allow opportunitys with no cfda and no opportunity
    if((cfda == null || cfda.equals("")) && (opportunity == null || opportunity.equals(""))) {
        return null;
    }
    
    // now build up where conditions based on the exsistance of any of the keys that
    // are not null
    List wheres = new ArrayList();
    if(cfda != null && !"".equals(cfda)) {
        wheres.add(new WhereInfo("APP_CFDANUMBER", cfda, "="));
    }
    if(opportunity != null && !"".equals(opportunity)) {
        wheres.add(new WhereInfo("oppnumber", opportunity.toUpperCase(), "="));

    }
    if(competitionId != null && !"".equals(competitionId)) {
        wheres.add(new WhereInfo("competitionid", competitionId.toUpperCase(), "="));
    }
    return queryByWhere(WhereInfo.assembleKeySel(wheres));
  }
  
  public static OpportunityBean queryForCFDAOpportunityCID(String cfda, String opportunity, String competitionid) {
    // do not allow opportunitys with no cfda and no opportunity
    if((cfda == null || cfda.equals("")) && (opportunity == null || opportunity.equals(""))) {
      return null;
    }
    
    // now build up where conditions based on the exsistance of any of the keys that
    // are not null; single quotes are doubled so values stay SQL literals
    String cfdaEqStr = (cfda == null || cfda.trim().equals("")) ?  " IS NULL " : "='"+cfda.toUpperCase().replace("'", "''")+"' ";
    String oppEqStr = (opportunity == null || opportunity.trim().equals("")) ?  " IS NULL " : "='"+opportunity.toUpperCase().replace("'", "''")+"' ";
    String cidEqStr = (competitionid == null || competitionid.trim().equals("")) ?  " IS NULL " : "='"+competitionid.toUpperCase().replace("'", "''")+"' ";
   
    // now we can construct the query string and hit the database
    String query = new StringBuffer()
                          .append("select * from ")
                          .append(dbTableName)
                            .append(" where app_cfdanumber ").append(cfdaEqStr)
                            .append(" and oppnumber ").append(oppEqStr)
                            .append(" and competitionid ").append(cidEqStr)
                          .toString();
    List res = query(opportunityBeanClass == null ? opportunityBeanClass = classForName("gov.brivonia.server.TableBeans.OpportunityBean") : opportunityBeanClass, query);
    
    // now we have to return the opportunity or null based on the result
    if (res != null && res.size() == 1) return ((OpportunityBean)res.get(0));
    return null;
  }
  // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  // +++++ Non-Query Methods +++++++++++++++++++++++++++++++++++++++++++++
  /**
   * creates a OpportunityBean from a map -- the map must contain primary keys.
   * Keys must have values that are objects -- Stings, Longs, Integers, Booleans, etc.
   *
   * @return OpportunityBean - the opportunity that represents the key
   */
  public static OpportunityBean createFromMap(Map map) {
    return (OpportunityBean)createFromMap(opportunityBeanClass == null ? opportunityBeanClass = classForName("gov.brivonia.server.TableBeans.OpportunityBean") : opportunityBeanClass, map);
  }

  /**
   * gets the name for this object
   * @return OpportunityName
   */
  public String getOppName() {
    
    return new StringBuffer().append("opportunity number ").append(oppnumber)
        .append(
          (app_cfdanumber == null  || "".equals(app_cfdanumber))
            ? ""
            : " and CFDA number "+app_cfdanumber
        ).toString();          
  }
  
  /**
   * returns a more complete representation of this object
   * @return String - a multi-line description of the opportunity
   */
  public String getOppInfoStr() {
      
    return new StringBuffer()
        .append("\tOpportunity Number: ").append(oppnumber)
        	.append("\n")
        .append("\t").append("Opportunity Title: ").append(opptitle)
        	.append("\n")
        .append(
                (app_cfdanumber == null  || "".equals(app_cfdanumber))
                ? ""
                : new StringBuffer()
				.append("\tCFDA Number: ").append(app_cfdanumber).append("\n")
				.append("\t").append("CFDA Title: ").append( CFDABean.queryForCFDANumber(app_cfdanumber).getProgramtitle() )
				.append("\n").toString()
  		  )
        .append("\t").append("Opening Date: ").append(DateConversion.convertByName("DBDATEFORMAT", opening_date, "FORMDATEFORMAT"))
        	.append("\n")
        .append("\t").append("Closing Date: ").append(DateConversion.convertByName("DBDATEFORMAT", closing_date, "FORMDATEFORMAT"))
        	.append("\n")
  		.toString();
  }
  
  
  // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  // +++++ Accessor Methods ++++++++++++++++++++++++++++++++++++++++++++++
  /**
   * gets the application_cfdanumber
   *  @return OpportunityBean.app_cfdanumber
   */
  public String getApp_cfdanumber() {
    return app_cfdanumber;
  }

  /**
    * gets the applicationId
   * @return OpportunityBean.applicationId
   */
  public Long getApplicationid() {
    return applicationid;
  }

  /**
   * gets the closing_date
   * @return OpportunityBean.closing_date
   */
  public String getClosing_date() {
    return closing_date;
  }

  /**
   * gets the contactinfo
   * @return OpportunityBean.contactinfo
   */
  public String getContactinfo() {
    return contactinfo;
  }

  /**
   * gets the opening_date
   * @return OpportunityBean.opening_date
   */
  public String getOpening_date() {
    return opening_date;
  }

  /**
   * gets the oppnumber
   * @return OpportunityBean.oppnumber
   */
  public String getOppnumber() {
    return oppnumber;
  }

  /**
   * gets the opportunity title
   * @return OpportunityBean.opptitle
   */
  public String getOpptitle() {
    return opptitle;
  }

  /**
   * gets the owningagency
   * @return OpportunityBean.owningagency
   */
  public String getOwningagency() {
    return owningagency;
  }
  public String getOwningagency_Name() {
      if (owningagency == null) {
          return null;
      }
      Group grp = new Group(SystemConfiguration.getString("GROUPINGTAG")+"-"+owningagency);
      return grp.getDescription();
  }

  /**
   * gets the programtitle
   * @return OpportunityBean.programtitle
   */
  public String getProgramtitle() {
    return programtitle;
  }

  /**
   * gets the retention
   * @return OpportunityBean.retention
   */
  public Long getRetention() {
    return retention;
  }

  public String getCompetitionid() {
    return Competitionid;
  }
  // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  // +++++ Mutator Methods +++++++++++++++++++++++++++++++++++++++++++++++
  /**
   * Set the app_cfdanumber
   * @param app_cfdanumber - this is the app_cfdanumber to set the 
   * field to
   */
  public void setApp_cfdanumber(String app_cfdanumber) {
    this.app_cfdanumber = app_cfdanumber;
  }

  /**
   * Set the applicationId
   * @param applicationid - this is the applicationId to set the
   * field to
   */
  public void setApplicationid(Long applicationid) {
    this.applicationid = applicationid;
  }

  /**
   * Set the closing_date
   * @param closing_date - this is the closing_date to set the
   * field to
   */
  public void setClosing_date(String closing_date) {
    this.closing_date = closing_date;
  }

  /**
   * Set the contactinfo
   * @param contactinfo - this is the contactinfo to set the
   * field to
   */
  public void setContactinfo(String contactinfo) {
    this.contactinfo = contactinfo;
  }

  /**
   * Set the opening_date
   * @param opening_date - this is the opening_date to set the
   * field to
   */
  public void setOpening_date(String opening_date) {
    this.opening_date = opening_date;
  }

  /**
   * Set the oppnumber
   * @param oppnumber - this is the oppnumber to set the
   * field to
   */
  public void setOppnumber(String oppnumber) {
    this.oppnumber = oppnumber;
  }

  /**
   * Set the opptitle
   * @param opptitle - this is the opptitle to set the
   * field to
   */
  public void setOpptitle(String opptitle) {
    this.opptitle = opptitle;
  }

  /**
   * Set the owningagency
   * @param owningagency - this is the owningagency to set the
   * field to
   */
  public void setOwningagency(String owningagency) {
    this.owningagency = owningagency;
  }

  /**
   * Set the programtitle
   * @param programtitle - this is the programtitle to set the
   * field to
   */
  public void setProgramtitle(String programtitle) {
    this.programtitle = programtitle;
  }

  /**
   * Set the retention
   * @param retention - this is the retention to set the
   * field to
   */
  public void setRetention(Long retention) {
    this.retention = retention;
  }

  public void setCompetitionid(String competitionid) {
    this.Competitionid = competitionid;
  }
  
  public Long getOpen_to_applicant_type() {
    return open_to_applicant_type;
  }
  
  public void setOpen_to_applicant_type(Long applicantType) {
    if(ZERO.equals(applicantType)) {
        setDefaultApplicantType();
    } else {
        open_to_applicant_type = applicantType;
    }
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
