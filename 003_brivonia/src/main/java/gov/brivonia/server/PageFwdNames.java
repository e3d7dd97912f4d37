/*
 * Holds forwarding destinations as string constants in three forms: symbolic page keys, JSP paths
 * under /jsp, and servlet paths.
 */
package gov.brivonia.server;

/**
* This file contains the names of some of the destination servlets and pages
* for forwarding to.
*/
public class PageFwdNames
{
  /**
   * These values have no leading slash, so unlike the constants below they are not
   * context-relative paths.
   */
  public static final String FORMFAMILYLIST = "FORMFAMILYLISTPAGE";
  public static final String FORMCATEGORIESLIST = "FORMCATEGORIESLISTPAGE";
  public static final String FORMSMENU = "FORMSMENU";
  
  public static final String FORMSLINKS = "FORMSLINKS";
  
  public static final String EDIT_SYNOPSIS="/jsp/EditSynopsis.jsp";
  public static final String CONFIRM_SYNOPSIS="/jsp/ConfirmSynopsis.jsp";
  public static final String SYNOPSIS_SUCCESS="/jsp/SynopsisSuccess.jsp";
  public static final String SYNOPSIS_ATT_SUCCESS="/jsp/SynopsisAttSuccess.jsp";
  public static final String VIEW_SYNOPSIS_ATTLIST="/jsp/ViewSynopsisAttList.jsp";
  public static final String EDIT_SYNOPSIS_ATT="/jsp/EditSynopsisAtt.jsp";
  public static final String CONFIRM_DELETE_SYNOPSIS_ATT="/jsp/ConfirmDeleteSynopsisAtt.jsp";
  public static final String DELETE_SYNOPSIS_ATT_SUCCESS="/jsp/DeleteSynopsisAttSuccess.jsp";
  public static final String CONFIRM_DELETE_SYNOPSIS="/jsp/ConfirmDeleteSynopsis.jsp";
  public static final String DELETE_SYNOPSIS_SUCCESS="/jsp/DeleteSynopsisSuccess.jsp";
  /**
   * These are servlet paths rather than JSP files: a slash and a name with no file extension.
   */
  public static final String EDIT_PACKAGE = "/EditPackage";
  public static final String EDIT_OPP_PROPS = "/EditOpportunityProps";
  public static final String EDIT_OPPORTUNITY = "/EditOpportunity";
  public static final String CLOSE_DATE_CALENDAR = "/CloseDateCalendar";
}
