/*
 * Handles a form that updates an applicant's own directory entry. GET and POST both collect title,
 * name, phone and email parameters, build a GGOrgPerson keyed by the session's UserID, save it
 * through LdapUtils, and forward to the WORKMAIN page, or to INTERNALERRPAGE when there is no
 * session or the update fails. Forwarding uses a local doForward that writes a small HTML error
 * page if dispatch fails. Three protected helpers move a user between DUNS groups, send a request
 * email, and set up a point-of-contact user from a CCRBean lookup; reply calls none of them.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.TableBeans.CCRBean;
import gov.brivonia.server.ldap.GGOrgPerson;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ModifyApplicantInfoServlet extends HttpServlet
{
	private static Logger logger = Logger.getLogger(ModifyApplicantInfoServlet.class);
	final String internalErrPage = SystemConfiguration.getString("INTERNALERRPAGE");
	final String portalPgFwd = SystemConfiguration.getString("WORKMAIN");

	/**
	 * This logger is for the same class as logger above, so messages from both land in one
	 * category.
	 */
	Logger _log = Logger.getLogger(ModifyApplicantInfoServlet.class);

	/**
	 * Forwards within this web application to path fn. Any exception during dispatch, including
	 * one from a null dispatcher, is caught and answered with a minimal HTML page naming fn
	 * instead of being thrown.
	 */
	public void doForward(HttpServletRequest req, HttpServletResponse res, String fn) throws IOException
	{
		try
		{
			ServletContext sc = getServletContext();
			RequestDispatcher rd = sc.getRequestDispatcher(fn);
			rd.forward(req, res);
		}
		catch (Exception e)
		{
			if (logger.isDebugEnabled()){logger.debug("<BR> Error: " + e.getMessage() + " while attempting to forward to " + fn);}
			PrintWriter pw = res.getWriter();
			pw.println("<HTML>");
			pw.println(" <BODY>");
			pw.println(" <BR> Error accessing page: " + fn);
			pw.println(" </BODY>");
			pw.println(" </HTML>");
			// Closing the writer commits the response, so nothing more can be forwarded or written
			// for this request.
			pw.close();
		}

	}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		reply(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		reply(req, res);
	}

	protected void reply(HttpServletRequest req, HttpServletResponse res) throws IOException
	{
		// Passing false means no session is created here; without one the user cannot be
		// identified, and the request ends at the error page below.
		HttpSession sess = req.getSession(false);
		LDAP ldap = new LDAP();
		boolean modifySuccess = false;

		String title = "";
		String duns = "";
		String fname = "";
		String lname = "";
		String telephone = "";
		String email = "";
		String uid = "";
		String password = "";
		String originalDuns = "";

		if (req.getParameter("AORtitle") != null)
		{
			title = req.getParameter("AORtitle");
		}
		if (req.getParameter("AORDUNS") != null)
		{
			duns = req.getParameter("AORDUNS");
		}
		if (req.getParameter("OriginalDuns") != null)
		{
			originalDuns = req.getParameter("OriginalDuns");
		}
		if (req.getParameter("AORfirstname") != null)
		{
			fname = req.getParameter("AORfirstname");
		}
		if (req.getParameter("AORlastname") != null)
		{
			lname = req.getParameter("AORlastname");
		}
		if (req.getParameter("AORtelephone") != null)
		{
			telephone = req.getParameter("AORtelephone");
		}
		if (req.getParameter("AORemail") != null)
		{
			email = req.getParameter("AORemail");
		}
		// The parameters are read before this check, but nothing is saved when the session is
		// missing.
		if (sess == null)
		{
			doForward(req, res, internalErrPage);
			return;
		}
		// If UserID is absent, uid is null and goes to setUid as it is.
		uid = (String) sess.getAttribute("UserID");
		try
		{
			GGOrgPerson person = new GGOrgPerson();
			// The common name is first name, a space, then last name; Ana and Ruiz give "Ana
			// Ruiz", and if both are missing the result is a single space.
			person.setCommonName(fname + " " + lname);
			person.setSurName(lname);
			person.setEmail(email);
			person.setTelephoneNumber(telephone);
			person.setUid(uid);
			person.setGivenName(fname);
			person.setTitle(title);
			LdapUtils.updateGGOrgPerson(person);

			// Dispatch errors are handled inside doForward; only exceptions escaping the update
			// reach the catch and trigger the error page.
			doForward(req, res, portalPgFwd);

		}
		catch (Exception e)
		{
			_log.error("Error encountered while modifying applicant information", e);
			doForward(req, res, internalErrPage);
			return;
		}

	}

	/**
	 * Puts user in the group named by the DUNS role prefix plus newDuns. Only when the user was
	 * just added there and the two DUNS differ is the user removed from the group for oldDuns. In
	 * every case the user is then put in the Applicant group if not already a member.
	 */
	protected void modifyApplicantDuns(String user, String oldDuns, String newDuns) throws ProcessingException
	{
		LDAP ldap = new LDAP();
		String newGroup = GgSystemConfig.getDUNSROLEPREFIX() + newDuns;
		if (logger.isDebugEnabled()){logger.debug("XXXX" + newDuns);}
		if (ldap.isUserInGroup(user, newGroup) == false)
		{
			if (_log.isDebugEnabled())
			{
				_log.debug("Adding user to : " + newGroup);
			}
			if (logger.isDebugEnabled()){logger.debug("Adding user to Group" + newDuns);}
			ldap.addUserToGroup(newGroup, user);
			if (logger.isDebugEnabled()){logger.debug("Deleting ..." + oldDuns + " " + newDuns);}
			// Equal DUNS name the same group, so removing it here would undo the add just made.
			if (!oldDuns.equals(newDuns))
			{
				String oldGroup = GgSystemConfig.getDUNSROLEPREFIX() + oldDuns;
				ldap.removeUserFromGroup(oldGroup, user);
			}
		}
		else if (_log.isDebugEnabled())
		{
			_log.debug("User already exist in : " + newGroup);
		}

		String applicant = "Applicant";
		if (ldap.isUserInGroup(user, applicant) == false)
		{
			if (_log.isDebugEnabled())
			{
				_log.debug("Adding user to : " + applicant);
			}

			ldap.addUserToGroup(applicant, user);

		}
	}

	/**
	 * Sends one email only when to is non-empty. From, subject and text start as built-in
	 * defaults, and each is replaced by its AORREQUESTFROM, AORREQUESTSUBJECT or AORREQUESTTEXT
	 * setting when that setting is not blank.
	 */
	protected void notifyEbiz(String to, String duns) throws ProcessingException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Sending Email to Ebiz POC for " + duns);
		}
		if (to != null && to.length() > 0)
		{
			if (_log.isDebugEnabled())
			{
				_log.debug("Sending Request Email to " + to);
			}
			String from = "support@portal.example";
			String subject = "Request for AOR Status";
			String text = "An applicant from request AOR status";
			String tmpVal = "";
			tmpVal = SystemConfiguration.getString("AORREQUESTFROM");
			if (tmpVal != null && !tmpVal.trim().equals(""))
			{
				from = tmpVal;
			}
			tmpVal = SystemConfiguration.getString("AORREQUESTSUBJECT");
			if (tmpVal != null && !tmpVal.trim().equals(""))
			{
				subject = tmpVal;
			}
			tmpVal = SystemConfiguration.getString("AORREQUESTTEXT");
			if (tmpVal != null && !tmpVal.trim().equals(""))
			{
				text = tmpVal;
			}

			SendEmail.doSend(to, from, subject, text);
		}

	}

	/**
	 * Looks up the registration record for a 9- or 13-character DUNS. When a record is found, it
	 * makes sure the DUNS group exists, that a point-of-contact user exists, and that this user
	 * belongs to the AOR manager group and the DUNS group. Returns null for null or wrong-length
	 * input or on any LDAP error; otherwise returns the lookup result, which may itself be null.
	 */
	protected CCRBean addEbizPOC(String duns)
	{
		String plus4 = "";
		String duns9 = "";

		if (_log.isDebugEnabled())
		{
			_log.debug("Adding to EbizPOC for " + duns);
		}

		if (duns == null)
		{
			return null;
		}

		// Trimming first keeps surrounding spaces out of the 9 or 13 length check.
		duns = duns.trim();

		if (duns.length() != 9 && duns.length() != 13)
		{
			return null;
		}

		duns = StringUtils.padDuns(duns);

		duns9 = duns.substring(0, 9);
		// For a padded value such as 1234567890000, duns9 is 123456789 and plus4 is 0000.
		plus4 = duns.substring(9);

		CCRBean bean = CCRBean.queryForDuns(duns9, plus4);
		if (logger.isDebugEnabled()){logger.debug("The bean="+ bean);}

		if (bean != null)
		{
			String org1 = bean.getLegalbusname();
			String email = bean.getElecbusemail();
			String mpin = bean.getMpin();
			Hashtable ht = new Hashtable();
			// Create the DUNS group and add the POC user in case it is absent.
			String uid = duns9 + plus4;
			// The uid is the configured user prefix followed by duns9 and plus4 joined, e.g. the
			// prefix followed by 1234567890000.
			uid = GgSystemConfig.getGGUSERPREFIX() + uid;
			ht.put("cn", uid);
			ht.put("sn", " ");
			ht.put("uid", uid);
			ht.put("mail", email);
			ht.put("givenName", uid);
			ht.put("userPassword", mpin);
			ht.put("title", org1);
			LDAP ldap = new LDAP();
			try
			{
				String prefix = GgSystemConfig.getDUNSROLEPREFIX();
				if (_log.isInfoEnabled())
				{
					_log.info("Adding Group: " + prefix + duns);
				}
				// The group name uses the padded duns, and addGroup is called for every found
				// record without first checking whether the group exists.
				ldap.addGroup(prefix + duns);

				// The prepared attribute table is used only when no person with this uid exists;
				// an existing entry keeps its current attributes.
				if (ldap.isThisAPerson(uid) == false)
				{
					if (_log.isInfoEnabled())
					{
						_log.info("Creating user : " + uid);
					}
					ldap.addUser(ht);

				}
				else
				{
					if (_log.isInfoEnabled())
					{ _log.info("User already exists " + uid);}
				}
				if (ldap.isUserInGroup(uid, GgSystemConfig.getAORMGRGROUP()) == false)
				{
					if (_log.isInfoEnabled())
					{
						_log.info("Adding user " + uid + " to AORManager : " + GgSystemConfig.getAORMGRGROUP());
					}
					ldap.addUserToGroup(GgSystemConfig.getAORMGRGROUP(), uid);
				}
				else
				{
					if (_log.isDebugEnabled())
						{
							_log.warn("User " + uid + " already exists in AORManager group " + GgSystemConfig.getAORMGRGROUP());
						}
				}

				if (ldap.isUserInGroup(uid, prefix + duns) == false)
				{
					if (_log.isInfoEnabled())
					{
						_log.info("Adding " + uid + " to : " + prefix + duns);
					}
					ldap.addUserToGroup(prefix + duns, uid);
				}
				else
				{
					_log.warn("User " + uid + " already exist in group : " + prefix + duns);
				}
			}
			catch (Exception e)
			{
				_log.error(e);
				return null;
			}

		}
		return bean;
	}
}
