/*
 * Holds system-configuration key names and reads their values through
 * SystemConfiguration.getString. Each getter falls back to a built-in default when the stored
 * value is null or blank. The earlier getters repeat this check inline, and the later ones
 * delegate to getFromSystemConfig, so both kinds behave the same. Non-public keys such as
 * INTERNALERRPAGE are visible only within this package.
 */
package gov.brivonia.server.util;

import gov.brivonia.commons.bizobj.SystemConfiguration;

public class GgSystemConfig {

	public static final String GGUSERPREFIX = "GGUSERPREFIX";
    public static final String ORCUSERPREFIX = "ORCUSERPREFIX";
    public static final String AORMGRPREFIX = "AORMGRPREFIX";
    public static final String ORCLDAPURL = "ORCLDAPURL";
    public static final String ORCUSERCN = "ORCUSERCN";
    public static final String AORREQUESTFROM = "AORREQUESTFROM";
    public static final String AORREQUESTSUBJECT = "AORREQUESTSUBJECT";
    public static final String AORREQUESTTEXT = "AORREQUESTTEXT";
    /**
     * Unlike the other keys, this string serves both as the lookup key and as the default value in
     * getDUNSROLEPREFIX.
     */
    public static final String DUNSROLEPREFIX = "DUNS_";
    public static final String AORMGRGROUP = "AORMGRGROUP";
    public static final String ORCPAGE = "ORCPAGE";
    public static final String ORCDUNSPAGE = "ORCDUNSPAGE";
    public static final String AUTHORIZEDAPPLICANT = "AUTHORIZEDAPPLICANT";
    final static String INTERNALERRPAGE = "INTERNALERRPAGE";
    final static String INCOMPLETECCRPAGE ="INCOMPLETECCRPAGE";
    final static String INDIVIDUALAPPLICANTDUNS = "INDIVIDUALAPPLICANTDUNS";
    final static String AUTHORIZEDINDVSUBJECT = "AUTHORIZEDINDVSUBJECT";
    final static String AUTHORIZEDINDVTEXT = "AUTHORIZEDINDVTEXT";
    

    public static String getORCLDAPURL() {
        String ldapUrl = "ldap://localhost:389/c=us";
        String tmpVal = SystemConfiguration.getString(ORCLDAPURL);
        if ( (tmpVal != null) && (!tmpVal.trim().equals("")) )
        {
            ldapUrl = tmpVal;
        }
        return ldapUrl;
    }

    public static String getORCUSERCN() {
        String userCn = "ou=Unvetted,ou=GSA,o=U.S. Government,c=us";
        String tmpVal = SystemConfiguration.getString(ORCUSERCN);
        if ( (tmpVal != null) && (!tmpVal.trim().equals("")) )
        {
            userCn = tmpVal;
        }
        return userCn;
    }

    public static String getORCUSERPREFIX() {
        String orcPrefix = "ORC-";
        String tmpVal = SystemConfiguration.getString(ORCUSERPREFIX);
        if ( (tmpVal != null) && (!tmpVal.trim().equals("")) )
        {
            orcPrefix = tmpVal;
        }
        return orcPrefix;
    }

    public static String getGGUSERPREFIX() {
        String ggPrefix = "GG-";
        String tmpVal = SystemConfiguration.getString(GGUSERPREFIX);
        if ( (tmpVal != null) && (!tmpVal.trim().equals("")) )
        {
            ggPrefix = tmpVal;
        }
        return ggPrefix;
    }

    public static String getDUNSROLEPREFIX() {
        String dunsPrefix = DUNSROLEPREFIX;
        // Looks up the key "DUNS_" and, if that entry is blank, returns "DUNS_" itself.
        String tmpVal = SystemConfiguration.getString(DUNSROLEPREFIX);
        if ( (tmpVal != null) && (!tmpVal.trim().equals("")) )
        {
            dunsPrefix = tmpVal;
        }
        return dunsPrefix;
    }

    public static String getAORMGRGROUP() {
        String aorMgr = "AORManager";
        String tmpVal = SystemConfiguration.getString(AORMGRGROUP);
        if ( (tmpVal != null) && (!tmpVal.trim().equals("")) )
        {
            aorMgr = tmpVal;
        }
        return aorMgr;
    }

    public static String getORCDUNSPAGE() {
        String page = "/jsp/OrcRegister.jsp";
        String tmpVal = SystemConfiguration.getString(ORCDUNSPAGE);
        if ( (tmpVal != null) && (!tmpVal.trim().equals("")) )
        {
            page = tmpVal;
        }
        return page;
    }

    public static String getORCPAGE() {
        String page = "applicantRegister.faces";
        String tmpVal = SystemConfiguration.getString(ORCPAGE);
        if ( (tmpVal != null) && (!tmpVal.trim().equals("")) )
        {
            page = tmpVal;
        }
        return page;
    }
    
    public static String getAUTHORIZEDAPPLICANT() {
        String aa = "AuthorizedApplicant";
        String tmpVal = SystemConfiguration.getString(AUTHORIZEDAPPLICANT);
        if ( (tmpVal != null) && (!tmpVal.trim().equals("")) )
        {
            aa = tmpVal;
        }
        return aa;
    }       
     
    public static String getINCOMPLETECCRPAGE() {
        // Reads the INCOMPLETECCRPAGE key but falls back to "InternalError".
        String aa = "InternalError";
        String tmpVal = SystemConfiguration.getString(INCOMPLETECCRPAGE);
        if ( (tmpVal != null) && (!tmpVal.trim().equals("")) )
        {
            aa = tmpVal;
        }
        return aa;
    } 

    public static String getINDIVIDUALAPPLICANTDUNS() {
         // This default matches the DUNS value that WeblogicSecurityUtil compares against
         // literally when deciding on AORManager.
         return GgSystemConfig.getFromSystemConfig(GgSystemConfig.INDIVIDUALAPPLICANTDUNS, "000000000INDV");
     }
  
    public static String getAUTHORIZEDINDVSUBJECT() {
         return GgSystemConfig.getFromSystemConfig(GgSystemConfig.AUTHORIZEDINDVSUBJECT,"Grants.gov Authorization");
     }
  
    public static String getAUTHORIZEDINDVTEXT() {
         return GgSystemConfig.getFromSystemConfig(GgSystemConfig.AUTHORIZEDINDVTEXT,"You are now authorized to use Grant.gov");
     }

    public static String getAORREQUESTFROM() {
  	    return GgSystemConfig.getFromSystemConfig(GgSystemConfig.AORREQUESTFROM,"support@brivonia.gov");
       }

    /*
     * returns the configured value, or the default when it is missing or blank
     */
    private static String getFromSystemConfig(String lookup, String defaultVal)
    {
        // Example: lookup returns "\t" → trim gives "" → defaultVal is kept. Lookup returns "abc"
        // → "abc" is returned.
        String retval = defaultVal;
        String tmpVal = SystemConfiguration.getString(lookup);
        if ( (tmpVal != null) && (!tmpVal.trim().equals("")) )
        {
        	retval = tmpVal;
        }
        return retval;
    }
}
