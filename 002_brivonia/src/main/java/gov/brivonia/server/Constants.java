/*
 * Holds shared static final values: int and one-letter codes for optional, mandatory and
 * available, two password period lengths, yes and no words, and string keys named after exception
 * conditions. There are no methods, so callers read the fields directly.
 */
package gov.brivonia.server;

public class Constants {

    /**
     * The int codes 0, 1 and 2 sit beside the one-letter strings O, M and A declared below, and
     * are matched to them by name.
     */
    public final static int OPTIONAL = 0;
    public final static int MANDATORY = 1;
    public final static int AVAILABLE = 2;

    /**
     * These are two period lengths in units the code does not state; the expiring period of 15 is
     * shorter than the expired period of 90.
     */
    public final static int PASSWORDEXPIREDPERIOD =90 ;
    public final static int PASSWORDEXPIRINGPERIOD =15 ;

    public final static String OPTIONAL_STR = "O";
    public final static String MANDATORY_STR = "M";
    public final static String AVAILABLE_STR = "A";

    
    public final static String OPPORTUNITY_LISTED = "L";
    public final static String YES="YES";
    public final static String NO="NO";

    /**
     * Each key from here down is a lowerCamel string ending in Exception. They are compile-time
     * constants, so Java inlines their values into callers, and changing one means recompiling
     * those callers.
     */
    public final static String AORFINDUSEREXCEPTION="aorFindUserException";
    public final static String AORINAORGROUPEXCEPTION="aorInAorGroupException";
    public final static String AORADDUSEREXPTION="aorAddUserException";
    public final static String ADDAORTOAORGROUPEXCEPTION="addAorToAorGroupException";
    public final static String ADDAOREXCEPTION="addAorException";

    public final static String INCOMPLETECCREXCEPTION="incompleteCCRException";


    public final static String APPLFINDUSEREXCEPTION="applFindUserException";
    public final static String APPLINAPPLGROUPEXCEPTION="applInApplGroupException";
    public final static String APPLADDUSEREXPTION="applAddUserException";
    public final static String ADDAPPLTOAPPLGROUPEXCEPTION="addApplToApplGroupException";
    public final static String ADDAPPLTOAUTHAPPLGROUPEXCEPTION="addApplToAuthApplGroupException";


    public final static String ADDAPPLEXCEPTION="addApplException";
    public final static String DUPLICATEAPPLEXCEPTION="duplicateApplException";

    public final static String DUPLICATEAGENCYUSEREXCEPTION="duplicateAgencyUserException";
    public final static String AGENCYFINDUSEREXCEPTION="agencyFindUserException";
    public final static String ADDAGENCYUSEREXCEPTION="addAgencyUserException";
    public final static String AGENCYUSERINENROLLGROUPEXCEPTION="agencyUserInEnrollGroupException";
    public final static String AGENCYADDUSEREXCEPTION="agencyAddUserException";
    public final static String ADDUSERTOENROLLGROUPEXCEPTION="addUserToEnrollGroupException";

    public final static String AGENCYUSERINAGENCYUSERGROUPEXCEPTION="agencyUserInAgencyUserGroupException";
    public final static String ADDUSERTOAGENCYUSERGROUPEXCEPTION="addUserToAgencyUserGroupException";

    /**
     * These two keys cover password conditions and sit apart from the period lengths above;
     * nothing in this class links them.
     */
    public final static String PASSWORDCOMPLEXITYEXCEPTION="passwordComplexityException";
    public final static String PASSWORDINHISTORYEXCEPTION="passwordInHistoryException";


}
