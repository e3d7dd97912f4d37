/*
 * Prepares the forms menu: reply asks CategoryManager and FamilyManager for their lists, stores
 * them as FormCategories and FormFamilyNames request attributes, and forwards to the page named by
 * the FORMSMENU configuration key. Each lookup has its own try block, so one failure still lets
 * the other list through, with the failed attribute set to null.
 */
package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.business.appsys.CategoryManager;
import gov.brivonia.server.business.appsys.FamilyManager;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FormRepositoryMenuServlet extends GGBaseServlet {
  /**
   * Logs under the FormLinksDisplayServlet category, so this servlet's entries appear alongside
   * that servlet's.
   */
  private Logger _log = Logger.getLogger(FormLinksDisplayServlet.class);
  private final String _pgFwd = SystemConfiguration.getString("FORMSMENU");

  public void doPost(HttpServletRequest request, HttpServletResponse response)
  throws ServletException, IOException {
    reply(request, response);
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
  throws ServletException, IOException {
    reply(request, response);
  }

  public void reply(HttpServletRequest request, HttpServletResponse response)
  throws IOException {
    if(_log.isDebugEnabled()){
      _log.debug("Getting form categories");
    }
    try {
      CategoryManager mgr = new CategoryManager();
      List formData = mgr.getCategoryList();
      request.setAttribute("FormCategories", formData);
    }
    catch (Exception e) {
      _log.error(e);
      request.setAttribute("FormCategories", null);
    }
    try {
      FamilyManager mgr = new FamilyManager();
      List familyformData = mgr.getFamilyList();
      request.setAttribute("FormFamilyNames", familyformData);
    }
    catch(Exception e){
      _log.error("Exception caught: " + e);
      request.setAttribute("FormFamilyNames", null);
    }
    // Forwarding happens even when both lookups failed; the page then receives both attributes as
    // null.
    super.doForward(request, response, _pgFwd);
  }
}
