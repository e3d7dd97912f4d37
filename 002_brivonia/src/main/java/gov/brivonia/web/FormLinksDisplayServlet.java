/*
 * Builds the page that lists the forms for one category, one family or both. reply cleans the
 * category and family request parameters and looks up their names to form a heading. It derives an
 * optional instructions link from that heading and loads the form lists through CategoryManager
 * and FamilyManager. It then forwards to the page named by the FORMSLINKS configuration key.
 * Results reach the page only as the request attributes FormCatText, InstructionsLink, catforms,
 * famforms and errmessage, and GET and POST are handled the same way.
 */
package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.business.appsys.CategoryManager;
import gov.brivonia.server.business.appsys.FamilyManager;
import gov.brivonia.server.dao.application.hibernate.HibernateTCategoryDAO;
import gov.brivonia.server.dao.application.hibernate.HibernateTFamilyDAO;
import gov.brivonia.server.valueObject.category.TCategory;
import gov.brivonia.server.valueObject.family.TFamily;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FormLinksDisplayServlet extends GGBaseServlet {
  private Logger _log = Logger.getLogger(FormLinksDisplayServlet.class);
  /**
   * Read once when the servlet instance is created, so a later change to the FORMSLINKS setting is
   * not seen by this instance.
   */
  private final String _pgFwd = SystemConfiguration.getString("FORMSLINKS");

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
    }
    String cat = request.getParameter("category");
    String fam = request.getParameter("family");
//set to empty string if value is missing or non-integer
    try{
      // A null parameter also reaches new Integer, which throws NumberFormatException, so after
      // these blocks cat and fam are never null: each is either "" or text that parses as an
      // integer, e.g. a missing or "abc" value becomes "".
      if (cat == null || (cat != null && !(cat.equals("")))){
        new Integer(cat);
      }
    }
    catch(Exception x){
      cat = "";
    }
    try{
      if (fam == null || (fam != null && !(fam.equals("")))){
        new Integer(fam);
      }
    }
    catch(Exception x){
      fam = "";
    }

    TCategory tcat = null;
    String cattext = "";
    if( (cat != null && !(cat.equals(""))) ){
      HibernateTCategoryDAO htcDAO = new HibernateTCategoryDAO();
      // new Long(cat) cannot fail here because the value already parsed as an Integer; an id with
      // no matching row leaves cattext empty.
      tcat = htcDAO.getTCategoryById(new Long(cat), false);
      if (tcat != null){
        cattext = tcat.getCategoryName();
      }
    }

    TFamily tfam = null;
    String famtext = "";
    if( (fam != null && !(fam.equals(""))) ){
      HibernateTFamilyDAO htfDAO = new HibernateTFamilyDAO();
      tfam = htfDAO.getTFamilyById(new Long(fam), false);
      if (tfam != null){
        famtext = tfam.getFamilyName();
      }
    }

    // Heading choice, e.g. category "SF424" with family "Core" gives "SF424, Core"; only a found
    // category gives just its name; if neither name was found the heading is "Forms".
    String formCatText;
    if (!cattext.equals("") && !famtext.equals("")){
      formCatText = cattext + ", " + famtext;
    }
    else if ((cat != null) && !cattext.equals("")){
      formCatText = cattext;
    }
    else if ((fam != null) && !famtext.equals("")){
      formCatText = famtext;
    }
    else {
      formCatText = "Forms";
    }
    request.setAttribute("FormCatText", formCatText);
    //Set up the link to the page of instructions; the server, path and
    //extension come from the system configuration.
    String instrServer = SystemConfiguration.getString("FORM_INSTRUCTIONS_SERVER");
    String instrPath = SystemConfiguration.getString("FORM_INSTRUCTIONS_PATH");
    String instrFile = "";
    String instrFileExt = SystemConfiguration.getString("INSTRUCTIONSEXT");
    String instrURL = "";
    String instrLink = "";
    // The heading is matched as plain text, so "R&R" anywhere in it takes precedence over "SF424"
    // and leaves the link empty.
    if ((formCatText.indexOf("R&R")>-1) // no instructions link for R&R forms
             ){

    }
    else if (formCatText.indexOf("SF424")>-1 || formCatText.indexOf("SF-424")>-1){
      // Example: "SF-424 Organizational Family" loses "Family", "Organizational", the hyphen and
      // the spaces, giving "SF424", and then the configured extension is appended.
      StringBuffer familyName = new StringBuffer(formCatText);
      familyName = replaceString(familyName, "Family", "");
      familyName = replaceString(familyName, "Organizational", "");
      familyName = replaceString(familyName, "-", "");
      familyName = replaceString(familyName, " ", "");
      instrFile = familyName.toString()+instrFileExt;
      instrURL = instrServer + instrPath + instrFile;
      instrLink = "<a href=\"" + instrURL + "\">Instructions</a>";
    }
    request.setAttribute("InstructionsLink", instrLink);

    String errMsg = null;

    // Reached when neither id is usable; setting errMsg here also keeps the no-forms message
    // further down from replacing this one.
    if (  (cat.equals("") && fam.equals("")) || (cat == null && fam == null)
    ){
      errMsg = "&nbsp&nbsp&nbsp&nbspPlease return to the <a href='" +
               request.getContextPath() +
               "/FormsMenu'>Forms Repository Menu</a> and select a category or family of forms. <br><br>";
      request.setAttribute("errmessage", errMsg);
    }

    List catforms = new ArrayList();
    if ( (cat != null && !(cat.equals(""))) ){
      _log.debug("cat NOT null");
      try {
        CategoryManager cm = new CategoryManager();
        catforms = cm.getCategoryFormList(cat);
      }
      catch (Exception e) {
        _log.error("Exception in getting categories in FormLinksDisplayServlet: " + e);
        errMsg = "<br><br>&nbsp&nbsp&nbspThe forms for " + formCatText + " could not be retrieved. Please try again later.";
        request.setAttribute("errmessage", errMsg);
      }
    }
    // catforms is always set, and stays empty when no category was given or retrieval failed,
    // whereas famforms is set only when a family id was given.
    request.setAttribute("catforms", catforms);

    List famforms = new ArrayList();
    if( (fam != null && !(fam.equals(""))) ){
      try {
        FamilyManager fm = new FamilyManager();
        famforms = fm.getFamilyFormList(fam);
      }
      catch (Exception e) {
        _log.error("Exception getting families in FormLinksDisplayServlet: " + e);
        errMsg = "<br><br>&nbsp&nbsp&nbspThe forms for " + formCatText + " could not be retrieved. Please try again later.";
        request.setAttribute("errmessage", errMsg);
      }
      if(famforms != null){
        request.setAttribute("famforms", famforms);
      }
    }

    // The errMsg==null test keeps an earlier retrieval-failure or missing-selection message from
    // being replaced by the no-forms text.
    if ( (catforms == null || catforms.size() <= 0)
          &&
          (famforms == null || famforms.size() <= 0)
          && errMsg==null
        ){
      errMsg = "<br><br>&nbsp&nbsp&nbspThere are no forms for " + formCatText;
      request.setAttribute("errmessage", errMsg);
    }
    _log.debug("forwarding to: " + _pgFwd);
    super.doForward(request, response, _pgFwd);
  }

  /**
   * Replaces every occurrence by recursion: StringBuffer.replace edits the buffer in place, so the
   * recursive call works on the same buffer and its return value can be ignored; recursion ends
   * when indexOf returns -1, and the caller's buffer itself is changed.
   */
  private StringBuffer replaceString(StringBuffer theString, String searchStr, String replaceStr){
    boolean more = false;
    int startpos = theString.toString().indexOf(searchStr);
    if (startpos>-1){
      more = true;
    }
    else{
      more = false;
    }
    int endpos = startpos + searchStr.length();

    if (more){
      theString = theString.replace(startpos, endpos, replaceStr);
      replaceString(theString, searchStr, replaceStr);
    }
    return theString;
  }
}
