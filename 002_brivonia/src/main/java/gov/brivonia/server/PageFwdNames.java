/*
 * Holds string constants naming page forwards: the first group are bare logical names, the second
 * are JSP paths under /jsp, and the third are slash-prefixed paths with no file extension.
 * Changing a value here changes the target of every forward that uses that constant.
 */
package gov.brivonia.server;

/**
 * Page forward names related to Agencies.
 */
public class PageFwdNames {

    public static final String FORMFAMILYLIST = "FORMFAMILYLISTPAGE";
    public static final String FORMCATEGORIESLIST = "FORMCATEGORIESLISTPAGE";
    public static final String FORMSMENU = "FORMSMENU";
    public static final String FORMSLINKS = "FORMSLINKS";

    /**
     * Each value here is a context-relative JSP path, unlike the bare names in the group above.
     */
    public static final String EDIT_SYNOPSIS = "/jsp/EditSynopsis.jsp";
    public static final String CONFIRM_SYNOPSIS = "/jsp/ConfirmSynopsis.jsp";
    public static final String SYNOPSIS_SUCCESS = "/jsp/SynopsisSuccess.jsp";
    public static final String SYNOPSIS_ATT_SUCCESS = "/jsp/SynopsisAttSuccess.jsp";
    public static final String VIEW_SYNOPSIS_ATTLIST = "/jsp/ViewSynopsisAttList.jsp";
    public static final String EDIT_SYNOPSIS_ATT = "/jsp/EditSynopsisAtt.jsp";
    public static final String CONFIRM_DELETE_SYNOPSIS_ATT = "/jsp/ConfirmDeleteSynopsisAtt.jsp";
    public static final String DELETE_SYNOPSIS_ATT_SUCCESS = "/jsp/DeleteSynopsisAttSuccess.jsp";
    public static final String CONFIRM_DELETE_SYNOPSIS = "/jsp/ConfirmDeleteSynopsis.jsp";
    public static final String DELETE_SYNOPSIS_SUCCESS = "/jsp/DeleteSynopsisSuccess.jsp";

    public static final String EDIT_PACKAGE = "/EditPackage";
    public static final String EDIT_OPP_PROPS = "/EditOpportunityProps";
    public static final String EDIT_OPPORTUNITY = "/EditOpportunity";
    public static final String CLOSE_DATE_CALENDAR = "/CloseDateCalendar";
    public static final String CLOSE_DATE_CALENDAR_VIEW = "/CloseDateCalendarView";

} // end class PageFwdNames
