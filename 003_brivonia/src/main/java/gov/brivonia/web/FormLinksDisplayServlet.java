/*
 * Builds the form-links page for one form category and/or family chosen by id in the "category"
 * and "family" request parameters. reply() checks both ids, looks up their display names through
 * the Hibernate DAOs, and derives a page title from them. For SF-424 titles it also builds an
 * instructions link. It fetches the matching form lists through CategoryManager and FamilyManager
 * and sets any error message as request attributes before forwarding to the page configured under
 * FORMSLINKS.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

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

public class FormLinksDisplayServlet extends InFlowSuiteServlet {

	/**
	 * Cache reference to logger
	 */
	private Logger _log = Logger.getLogger(FormLinksDisplayServlet.class);
	
	/**
	 * Page to forward contents to
	 */
	private final String _pgFwd = SystemConfiguration.getString("FORMSLINKS");
	
	/**
	 * POST and GET are handled the same way by reply().
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		reply(request, response);
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		reply(request, response);
	}
	
	public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if(_log.isDebugEnabled())
		{
		}
		
		// get category integer value from request
		String cat = request.getParameter("category");
		
		// get family integer value from request
		String fam = request.getParameter("family");
		
		// a missing or non-numeric value is reset to the empty string
		try
		{
			 // A null value reaches new Integer(null), which throws, so the catch turns null into
			 // "". After both checks cat and fam are never null, which the cat.equals call further
			 // down relies on. For example, "12" is kept and "abc" becomes "".
			 if (cat == null || (cat != null && !cat.equals("")))
			 {
				 Integer catInt = new Integer(cat);
			 }
		}
		catch(Exception e)
		{
			cat = "";
		}
		
		try
		{
			 if (fam == null || (fam != null && !fam.equals("")))
			 {
				 Integer famInt = new Integer(fam);
			 }
		}
		catch(Exception e)
		{
			fam = "";
		}
		
		TCategory tcat = null;
		String cattext = "";
	
		// The DAO lookup may return null for an unknown id, leaving cattext empty so the title
		// falls back as if no category were given.
		if (cat != null && !cat.equals(""))
		{
			// get category information if passed in the request
			HibernateTCategoryDAO htcDAO = new HibernateTCategoryDAO();
			tcat = htcDAO.getTCategoryById(new Long(cat), false);

			if (tcat != null)
			{	
				cattext = tcat.getCategoryName();
			}
		}
		
		TFamily tfam = null;
		String famtext = "";
	
		if (fam != null && !fam.equals(""))
		{
			// get family information if passed in the request
			HibernateTFamilyDAO htfDAO = new HibernateTFamilyDAO();
			tfam = htfDAO.getTFamilyById(new Long(fam), false);

			if (tfam != null)
			{	
				famtext = tfam.getFamilyName();
			}
		}
		
		String formCatText;
		
		// Example: category "Grants" and family "SF424 Family" give "Grants, SF424 Family". If
		// only one name was found, that name alone is used, and "Forms" is used when neither was.
		if (!cattext.equals("") && !famtext.equals(""))
		{
			formCatText = cattext + ", " + famtext;
		}
		else if (cat != null && !cattext.equals(""))
		{
			formCatText = cattext;
		}
		else if (fam != null && !famtext.equals(""))
		{
			formCatText = famtext;
		}
		else
		{
			formCatText = "Forms";
		}
		
		request.setAttribute("FormCatText", formCatText);
		
		String instrServer = SystemConfiguration.getString("FORM_INSTRUCTIONS_SERVER");
		String instrPath = SystemConfiguration.getString("FORM_INSTRUCTIONS_PATH");
		String instrFile = "";
		String instrFileExt = SystemConfiguration.getString("INSTRUCTIONSEXT");
		String instrURL = "";
		String instrLink = "";
		
		// Any title containing "R&R" is checked first, so it gets no link even if it also mentions
		// SF424. Titles matching neither test leave instrLink as "".
		if (formCatText.indexOf("R&R") > -1)
		{
			// no link for R&R forms
		}
		else if (formCatText.indexOf("SF424") > -1 || formCatText.indexOf("SF-424") > -1)
		{
			// Example: "SF-424 Family" becomes "SF-424 " after "Family" is removed, then "SF424 "
			// after "-", then "SF424" after spaces. The INSTRUCTIONSEXT value is appended to that,
			// and the result is prefixed with the configured server and path.
			StringBuffer familyName = new StringBuffer(formCatText);
			familyName = replaceString(familyName, "Family", "");
			familyName = replaceString(familyName, "Organizational", "");
			familyName = replaceString(familyName, "-", "");
			familyName = replaceString(familyName, " ", "");
			instrFile = familyName.toString() + instrFileExt;
			instrURL = instrServer + instrPath + instrFile;
			instrLink = "<a href=\"" + instrURL + "\">Instructions</a>";
		}
		
		request.setAttribute("InstructionsLink", instrLink);
		
		String errMsg = null;
		
		// This message is shown when neither id survived the checks. A later retrieval error or
		// the "no forms" test can overwrite it.
		if ((cat.equals("") && fam.equals("")) || (cat == null && fam == null))
		{
			errMsg = "&nbsp&nbsp&nbsp&nbspPlease return to the <a href='" + 
					request.getContextPath() + "/FormsMenu'>Forms Repository Menu</a> and " +
					"select a category or family of forms. <br><br>";
			request.setAttribute("errmessage", errMsg);
		}

		// get a list of forms based on the provided category
		List catforms = new ArrayList();
		
		if (cat != null && !cat.equals(""))
		{
			_log.debug("cat NOT null");
			try
			{
				CategoryManager cm = new CategoryManager();
				// If this throws, catforms stays the empty list and the error message replaces any
				// earlier one.
				catforms = cm.getCategoryFormList(cat);
			}
			catch (Exception e)
			{
				_log.error("Exception in getting categories in FormLinksDisplayServlet: " + e);
				errMsg = "<br><br>&nbsp&nbsp&nbspThe forms for " + formCatText + " could not be retrieved. Please try again later.";
				request.setAttribute("errmessage", errMsg);
			}
		}
		
		// catforms is always set, empty when no category was given. famforms below is set only
		// when a family id was given.
		request.setAttribute("catforms", catforms);

		// get a list of forms based on the provided family
		List famforms = new ArrayList();
		
		if (fam != null && !fam.equals(""))
		{
			try
			{
				FamilyManager fm = new FamilyManager();
				famforms = fm.getFamilyFormList(fam);
			}
			catch (Exception e)
			{
				_log.error("Exception getting families in FormLinksDisplayServlet: " + e);
				errMsg = "<br><br>&nbsp&nbsp&nbspThe forms for " + formCatText + " could not be retrieved. Please try again later.";
				request.setAttribute("errmessage", errMsg);
			}

			if (famforms != null)
			{
				request.setAttribute("famforms", famforms);
			}
		}
		
		// The "no forms" message is used only when both lists are empty and no earlier message was
		// set, so a retrieval error or a missing selection is not overwritten.
		if ((catforms == null || catforms.size() <= 0) &&
			(famforms == null || famforms.size() <= 0) &&
			errMsg == null)
		{
			errMsg = "<br><br>&nbsp&nbsp&nbspThere are no forms for " + formCatText;
			request.setAttribute("errmessage", errMsg);
		}
		
		// forward the information to the view
		_log.debug("forwarding to: " + _pgFwd);
		doForward(request, response, _pgFwd);

	} // end method

	
	// replaces every occurrence of searchStr in theString, recursively
	private StringBuffer replaceString(StringBuffer theString, String searchStr, String replaceStr)
	{
		boolean more = false;
		// Each call removes the first occurrence and then recurses, so the search starts again
		// from the beginning of the buffer. Example: replacing "-" in "SF-4-2" takes two removals
		// plus a final call that finds none.
		int startpos = theString.toString().indexOf(searchStr);
		
		if (startpos > -1)
		{
			more = true;
		}
		else
		{
			more = false;
		}
		
		// When startpos is -1 this value is meaningless, but it is used only when more is true.
		int endpos = startpos + searchStr.length();
		
		if (more)
		{
			theString = theString.replace(startpos, endpos, replaceStr);
			theString = replaceString(theString, searchStr, replaceStr);
		}

		return theString;
	}

} // end class
