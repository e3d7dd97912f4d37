/*
 * Supplies registration-related configuration values. Each public getter looks up one key in
 * SystemConfiguration and falls back to a built-in default when the stored value is null, empty or
 * only whitespace. Some getters repeat that fallback check inline, while the rest delegate to
 * getFromSystemConfig. Nothing is cached, so each call queries SystemConfiguration again.
 */
package gov.brivonia.server.util;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * 
 * Convenience class for registration related system configurtion values.
 * Only used to centralize info about the configuration.
 * 
 * @see SystemConfiguration
 *
 */
public class GgSystemConfig {
    /**
     * Each constant is the key passed to SystemConfiguration, not the configured value. Public
     * keys can also be used by callers outside this package.
     */
    public static final String GGUSERPREFIX = "GGUSERPREFIX";
    public static final String ORCUSERPREFIX = "ORCUSERPREFIX";
    public static final String AORMGRPREFIX = "AORMGRPREFIX";
    public static final String ORCLDAPURL = "ORCLDAPURL";
    public static final String ORCUSERCN = "ORCUSERCN";
    public static final String AORREQUESTFROM = "AORREQUESTFROM";
    public static final String AORREQUESTSUBJECT = "AORREQUESTSUBJECT";
    public static final String AORREQUESTTEXT = "AORREQUESTTEXT";
    /**
     * Unlike its neighbours, this key's string is also the default that getDUNSROLEPREFIX returns.
     * A missing or blank entry therefore yields the key text itself.
     */
    public static final String DUNSROLEPREFIX = "DUNS_";
    public static final String AORMGRGROUP = "AORMGRGROUP";
    public static final String ORCPAGE = "ORCPAGE";
    public static final String ORCDUNSPAGE = "ORCDUNSPAGE";
    public static final String AUTHORIZEDAPPLICANT = "AUTHORIZEDAPPLICANT";
    /**
     * These keys are package-private, so code outside this package reaches their values only
     * through the public getters below.
     */
    static final String INTERNALERRPAGE = "INTERNALERRPAGE";
    static final String INCOMPLETECCRPAGE = "INCOMPLETECCRPAGE";
    
    static final String INDIVIDUALAPPLICANTDUNS = "INDIVIDUALAPPLICANTDUNS";
    static final String AUTHORIZEDINDVSUBJECT = "AUTHORIZEDINDVSUBJECT";
    static final String AUTHORIZEDINDVTEXT = "AUTHORIZEDINDVTEXT";
    
    /**
     * Whitespace-only values count as unset: a stored value of "   " gives the default. A value of
     * " x " is returned with its spaces kept, because trim is used only for the test and not on
     * the result.
     */
    public static String getORCLDAPURL() {
        String ldapUrl = "ldap://localhost:389/c=us";

        String tmpVal = SystemConfiguration.getString(GgSystemConfig.ORCLDAPURL);
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            ldapUrl = tmpVal;
        }
        return ldapUrl;
    }
    
    public static String getORCUSERCN() {
        String userCn = "ou=Unvetted,ou=GSA,o=U.S. Government,c=us";

        String tmpVal = SystemConfiguration.getString(GgSystemConfig.ORCUSERCN);
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            userCn = tmpVal;
        }
        return userCn;
    }

    public static String getORCUSERPREFIX() {
        String orcPrefix = "ORC-";

        String tmpVal = SystemConfiguration.getString(GgSystemConfig.ORCUSERPREFIX);
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            orcPrefix = tmpVal;
        }
        return orcPrefix;
    }

    public static String getGGUSERPREFIX() {
        String ggPrefix = "GG-";

        String tmpVal = SystemConfiguration.getString(GgSystemConfig.GGUSERPREFIX);
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            ggPrefix = tmpVal;
        }
        return ggPrefix;
    }

    /**
     * Both the lookup key and the fallback are the same string, so this returns that text whether
     * or not the entry is configured, unless a different non-blank value is stored.
     */
    public static String getDUNSROLEPREFIX() {
        String dunsPrefix = "DUNS_";

        String tmpVal = SystemConfiguration.getString(GgSystemConfig.DUNSROLEPREFIX);
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            dunsPrefix = tmpVal;
        }
        return dunsPrefix;
    }

    public static String getAORMGRGROUP() {
        String aorMgr = "AORManager";

        String tmpVal = SystemConfiguration.getString(GgSystemConfig.AORMGRGROUP);
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            aorMgr = tmpVal;
        }
        return aorMgr;
    }

    public static String getORCDUNSPAGE() {
        String page = "/jsp/OrcRegister.jsp";

        String tmpVal = SystemConfiguration.getString(GgSystemConfig.ORCDUNSPAGE);
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            page = tmpVal;
        }
        return page;
    }

    public static String getORCPAGE() {
        String page = "http://auth.provider.example";

        String tmpVal = SystemConfiguration.getString(GgSystemConfig.ORCPAGE);
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            page = tmpVal;
        }
        return page;
    }

    public static String getAUTHORIZEDAPPLICANT() {
        String aa = "AuthorizedApplicant";

        String tmpVal = SystemConfiguration.getString(GgSystemConfig.AUTHORIZEDAPPLICANT);
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            aa = tmpVal;
        }
        return aa;
    }

    /**
     * Returns a plain page name rather than a path by default, unlike getORCDUNSPAGE. Callers must
     * resolve it in whatever way they expect.
     */
    public static String getINCOMPLETECCRPAGE() {
        String page = "InternalError";

        String tmpVal = SystemConfiguration.getString(GgSystemConfig.INCOMPLETECCRPAGE);
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            page = tmpVal;
        }
        return page;
    }
    
    /**
     * Delegates to the helper, which applies the same null-or-blank fallback that the inline
     * getters above repeat.
     */
    public static String getINDIVIDUALAPPLICANTDUNS() {
        return getFromSystemConfig(INDIVIDUALAPPLICANTDUNS, "000000000INDV");
    }

    public static String getAUTHORIZEDINDVSUBJECT() {
        return getFromSystemConfig(GgSystemConfig.AUTHORIZEDINDVSUBJECT, "Grants.gov Authorization");
    }

    public static String getAUTHORIZEDINDVTEXT() {
        return getFromSystemConfig(GgSystemConfig.AUTHORIZEDINDVTEXT, "You are now authorized to use Grant.gov");
    }
    
    public static String getAORREQUESTFROM() {
        return getFromSystemConfig(GgSystemConfig.AORREQUESTFROM, "support@portal.example");
    }

    /*****************************************************************************
     * --------------------------------------------------------------------------
     *             HELPER METHODS
     * --------------------------------------------------------------------------
     ****************************************************************************/
    private static String getFromSystemConfig(String lookup, String defaultVal) {
        // Starts from the default and replaces it only when the lookup returns text with at least
        // one non-whitespace character. Null, an empty string and a string of spaces all yield
        // defaultVal.
        String retval = defaultVal;
        String tmpVal = SystemConfiguration.getString(lookup);
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            retval = tmpVal;
        }
        return retval;
    }

}
