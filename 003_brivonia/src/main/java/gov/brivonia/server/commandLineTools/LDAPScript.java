package gov.brivonia.server.commandLineTools;

import com.trw.InFlowSuite.DataManagement.DataStorage.AbstractLDAPutil;
import com.trw.InFlowSuite.DataManagement.DataStorage.IFSOrgPerson;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.util.ArrayList;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

/**
 * 
 *	This script looks up the ORC users in LDAP. updateUser sets the
 *  seeAlso attribute of a user.
 */
public class LDAPScript extends AbstractLDAPutil
{
	private static Logger _log = Logger.getLogger(LDAPScript.class);

	/**
	 * Searches LDAP for the ORC users and logs their UIDs.
	 */
	public static void main(String[] args)
	{
		LDAPScript ldapScript = new LDAPScript();
		DirContext ctx = null;

		// This collects the UIDs with their "uid=" part removed.
		ArrayList users = new ArrayList();
		// This wraps into the filter "(uid=ORC-*)", which matches every UID starting with "ORC-".
		String matchValue = "uid=ORC-*";

		try
		{
			// define the match values and user name convention ORC-*
			ctx = ldapScript.getDirContext();
			StringBuffer filterBuffer = new StringBuffer();
			filterBuffer.append("(");
			filterBuffer.append(matchValue);
			filterBuffer.append(")");
			String filter = filterBuffer.toString();

			// define the search controls
			SearchControls sc = new SearchControls();
			// search for it at the subtree (under OU) level
			sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// do not need to return the object, only attributes are used
			sc.setReturningObjFlag(false);
			// only the uid attribute is returned
			String[] retAttr = { "uid" };
			sc.setReturningAttributes(retAttr);

			// get the UID's that match
			NamingEnumeration enumDev = ctx.search("ou=people", filter, sc);
			// hasMore can throw NamingException, which the catch below handles.
			while (enumDev != null && enumDev.hasMore())
			{
				SearchResult sr = (SearchResult) enumDev.next();
				// The name is relative to the search base. For example, "uid=ORC-abc" keeps
				// "ORC-abc" after the "uid=" part.
				String uid = sr.getName();
				String name = uid;
				int uidLoc = uid.indexOf("uid=");
				if (uidLoc != -1)
				{
					uid = uid.substring(uidLoc + 4);
				}
				users.add(uid);
				// Text after the first hyphen gets "uid=" in front: "uid=ORC-abc" becomes
				// "uid=abc".
				int orcLoc = name.indexOf("-");
				if (orcLoc != -1)
				{
					name = name.substring(orcLoc + 1);
					name = "uid="+name;
				}
				if (_log.isDebugEnabled()) _log.debug("LdapScript:updateUser(): uid : " + uid);
			}

		} catch (NamingException e)
		{
			// Any naming error ends the run. The finally block still closes the context.
			_log.error("Naming exception in LDAPScript" + e, e);
			return;
		} finally
		{
			// This runs on every path, including when getDirContext threw and ctx is still null.
			closeDirContext(ctx);
		}
	}
	private void updateUser(String uid,String name)
	{
		// The name gets a fixed suffix: "uid=abc" becomes "uid=abc, ou=gsa, o=u.s. government,
		// c=us".
		String seeAlso = (new StringBuffer().append(name).append(", ou=gsa, o=u.s. government, c=us")).toString();
		//Instantiate the IFSOrgPerson object with only seeAlso Attribute
		IFSOrgPerson person = new IFSOrgPerson();
		person.setUid(uid);
		person.setSeeAlso(seeAlso);
		
		if (_log.isDebugEnabled()) _log.debug("LdapScript:updateUser(): uid : " + uid);
		if (_log.isDebugEnabled()) _log.debug("LdapScript: updateUser(): seeAlso : " + seeAlso);
	
		try
		{
			LDAP.updateIFSOrgPerson(person);
		}
		catch(ProcessingException e)
		{
			if (_log.isDebugEnabled()) _log.debug("LdapScript:ProcessingException in updateUser" + e);
			// The error is logged and not rethrown, so the caller gets no sign of the failure.
			_log.error("LDAPScript:ProcessingException in updateUser" + e, e);
		}
	}

}
