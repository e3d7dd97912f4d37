/*
 * Deactivates directory users whose last authentication and last password change both fall on or
 * before a cutoff date, plus legacy users who never authenticated, by posting each one to a
 * deactivation servlet under the configured root URL. main turns up to five arguments into an LDAP
 * URL, an optional uid, a day count and two flags. It builds the cutoff, runs two LDAP searches
 * and merges their results, then posts each user while counting consecutive failures. A true fifth
 * argument sends control instead to removeInactiveusersfromGroup, which strips selected group
 * memberships through removeUserFromGroup and ends the run. getContext opens each directory
 * context used here, and sendPost makes each HTTP call.
 */
package gov.brivonia.business.util;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.util.DateUtil;
import gov.brivonia.commons.util.Timer;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.LdapUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

public class  CleanInactiveUsers {
	private static final int String = 0;
	private static Logger log=Logger.getLogger(CleanInactiveUsers.class);
	private String rootUrl;

	/**
	 * Binds with simple authentication as the directory manager, with the password read from the
	 * LDAPCREDENTIALS configuration value, and turns on JNDI connection pooling. Relative names
	 * used by callers resolve against the DN in the provider URL. The caller owns the returned
	 * context and must close it.
	 */
	private static DirContext getContext(String ldapurl) throws NamingException {
		log.debug("**********getting context*********");
		Hashtable<String,String> env = new Hashtable<String,String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, ldapurl);
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, "cn=Directory Manager");
		env.put(Context.SECURITY_CREDENTIALS, gov.brivonia.commons.bizobj.SystemConfiguration.getValue("LDAPCREDENTIALS"));
		env.put("com.sun.jndi.ldap.connect.pool", "true");
		DirContext ctx = null;
		ctx = new InitialDirContext(env);
		log.debug("**********returning context*********");
		return ctx;
	}
	
	/**
	 * Sends each map entry as a form parameter in a POST to url concatenated directly with
	 * servletName, so url must already end with whatever separator the servlet path needs. A
	 * non-200 status is logged and still returned for the caller to judge, while transport errors
	 * propagate. The outer timer spans the whole call and the inner one only the request.
	 */
	private static int sendPost(String url, String servletName, Map<String,String> data) throws Exception {
		PostMethod postMethod = null;
		int statusCode = 0;
		Timer timer=new Timer();
		try {
			timer.start();
		    postMethod = new PostMethod(url+servletName);
		    Set<String>  keySet = data.keySet();
		    for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
		    	String key = iterator.next();
		    	String value = data.get(key);
		    	postMethod.setParameter(key, value);
		    }
		    HttpClient httpclient = new HttpClient();
		    Timer timer1=new Timer();
			timer1.start();
		    statusCode = httpclient.executeMethod(postMethod);
		    if(statusCode!=HttpStatus.SC_OK){
		    	log.error( "FAILED with Status:"+ statusCode+"Details:"+ postMethod.getStatusLine() );
		    }
		    timer1.stop();
		    log.debug("Time taken in postMethod=" + timer1.toMilliseconds());
		    // The response body is read only when debug logging is on, so it is not fetched
		    // otherwise.
		    if(log.isDebugEnabled()){
		    	byte[] responseBody = postMethod.getResponseBody();
		    	log.debug(new String(responseBody));
		    }
		    
		} finally {
		    // Release current connection to the connection pool once you are done
		    if(postMethod != null) {
		    	postMethod.releaseConnection();
		    }
		    timer.stop();
			log.debug("Time taken in sendPost=" + timer.toMilliseconds());
		}
		return statusCode;
		}

	/**
	 * Overwrites the mail attribute of each listed uid under ou=People with one fixed no-reply
	 * address. It returns false even after every entry has changed. A NamingException from the
	 * bind or from any modification stops the loop, leaves the later uids unchanged and is
	 * rethrown wrapped. The context is closed on every path.
	 */
	public static boolean ChangeEmail(List<String> uid,String ldapUrl ) throws GrantsBusinessException {
		log.debug("executing deactivateUser:" + uid);
		DirContext ctx = null;
		try
		{
		     ctx = getContext(ldapUrl);
			 if(ctx != null)
		    {         
		         final Iterator <String>userid = uid.iterator();
		         while (userid.hasNext()){
		        	 log.info("************userid**********.next is "+userid.toString());
		        	String uuuid = userid.next().toString();
		            String entryDN = ("uid=" + uuuid + ",ou=People") ;
		            LdapUtils.getGGUser(uuuid);
		            Attributes result = new BasicAttributes() ;
		    		result.put(new BasicAttribute("mail", "noreply@mail.example"));
		            ctx.modifyAttributes(entryDN, DirContext.REPLACE_ATTRIBUTE, result);
		         }
		    }
			return false;
		 }catch (NamingException e) {
		        throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION, "Ldaputils.removeUser Failed: " + e.getExplanation());
		 }finally{
	    	try{
	    		if(ctx!=null){
	    			ctx.close();
	    			}
	    	}catch(Exception e){
	    		log.error(e.getLocalizedMessage(), e);
	    	}
	    }
	

		
		}
	
	/**
	 * Searches for the given uid with active=false and removes each match from every group it
	 * belongs to whose name is a value in basicRoles, except AgencyUser and Applicant. Only the
	 * map values are consulted, through containsValue. An error for one user is logged and the
	 * loop moves to the next user. Any other failure returns false; otherwise the result is true,
	 * even when no inactive user matches.
	 */
	public static boolean removeInactiveusersfromGroup(String uid, String ldapUrl) {
		log.error("*********executing removeInactiveusersfromGroup*************");
		Map<String,String> basicRoles = new HashMap<String,String>();
		basicRoles.put("1","AgencyTemplateCreator");
		basicRoles.put("2","AgencyGrantRetriever");
		basicRoles.put("3","AgencyAssigner");
		basicRoles.put("4","ManageAgencies");
		basicRoles.put("5","ReportViewer");
		basicRoles.put("6","AgencyReportViewer");
		basicRoles.put("7","AgencyViewer");
		basicRoles.put("8","AgencyUser");
		basicRoles.put("9","ManagePackages");
		basicRoles.put("10","ManageSynopsis");
		basicRoles.put("11","AORManager");
		basicRoles.put("12","Applicant");
		basicRoles.put("13","AuthorizedApplicant");
		
	    String inactiveuserFilter = "(&(uid=" + uid + ")(active=false))";
	    log.error("filter is......."+inactiveuserFilter);
	    DirContext ctx = null;
	    try {
	    	ctx = getContext(ldapUrl);
	    	List<GGUser> userList = LdapUtils.getGGUserList(inactiveuserFilter, ctx);
	    	log.error("retrieved user list, size = "+userList.size());
	    	// Group lookups and removals run on this second context, and it is the one the finally
	    	// block closes.
	    	ctx = getContext(ldapUrl);
			//for each inactive user, will remove role from user
	    	Iterator userIter = userList.iterator();
	    	while (userIter.hasNext()) {
	    		GGUser user = (GGUser) userIter.next();
	    		String userid = user.getUid();
	    		try {
	    			log.error("determining if roles needs to be removed for user: "+userid);
	    			String groups[] = LdapUtils.getUserGroups(ctx, userid);
	    			for(int i = 0; i < groups.length; i++) {
	    				String groupName = groups[i];
	    				log.debug("user "+userid+" in group :"+groupName);
	    				// For example, a user in ReportViewer, AgencyUser and a group missing from
	    				// the map loses only ReportViewer.
	    				if(basicRoles.containsValue(groupName) && !(groupName.equals("AgencyUser") || groupName.equals("Applicant"))) { //don't remove AgencyUser or Applicant
	    					log.debug("removing user "+userid+" from group :"+groupName);
	    					removeUserFromGroup(groups[i], userid, ctx);
	    				}
	    			}
	    		} catch (Exception e) {
	    			log.error("unable to remove groups for inactive user <"+userid+">, due to "+e.getMessage());
	    			e.printStackTrace();
	    		}
	    	}
	    	log.debug("FINISHED REMOVING ROLES FROM INACTIVE USERS");
	    } catch (Exception e) {
		    log.error("error in finding inactive user"+e.getMessage());
		    e.printStackTrace();
		    return false;
	    } finally{
		    try{
		    	if(ctx!=null){
		    		ctx.close();
		    	}
		    } catch(Exception e){
		    	log.error(e.getLocalizedMessage(), e);
		    }
	    }
	    return true;
  	}
	
	/**
	 * Removes the value uid=<uid>,ou=People followed by a comma, a space and the LDAPCN
	 * configuration value from the uniquemember attribute of cn=<group>,ou=Groups. It returns
	 * false without touching the directory for a null or empty uid or a null context, and true
	 * once the modification succeeds. A NamingException is rethrown wrapped in
	 * GrantsBusinessException.
	 */
	public static boolean removeUserFromGroup(String group, String uid, DirContext ctx) throws GrantsBusinessException {
	      log.debug("removeUserFromGroup(String,String, DirContext) - Enter "+group+" "+uid);
	      if(uid==null){
	    	  return false;
	      }
	      if(uid.length() == 0){
	    	  return false;
	      }
	
	      try{
	          if(ctx != null)
	          {
	                 CompositeName cn = new CompositeName();
	                 ModificationItem[] mod = new ModificationItem[1];
	                 mod[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute("uniquemember", "uid="+uid+",ou=People"+", "+gov.brivonia.commons.bizobj.SystemConfiguration.getValue("LDAPCN")));
	                 // Adding the string to an empty CompositeName keeps the whole comma-separated
	                 // DN as one component, which the LDAP provider then parses.
	                 ctx.modifyAttributes(cn.add("cn=" + group + ",ou=Groups"), mod);
	                 log.debug("removeUserFromGroup(String,String, DirContext) - Exit");
	                 return true;
	          }
	          else{
	             log.warn("Got a null Context in the removeUserFromGroup(String,String, DirContext) method");
	             return false;
	          }
	      }catch (NamingException e) {
	             e.printStackTrace();
	             throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION, "Error in LdapUtils.removeUserFromGroup: " + e.getExplanation());
	      }
	
	}
	
	
	
	/**
	 * Counts one more failure, or ends the process with status 1 when five are already counted.
	 */
	private static int countFailure(int failureCount) {
		if(failureCount>=5){
			System.exit(1);
		}
		return failureCount+1;
	}

	/**
	 * Returns without any work for zero or more than five arguments. It exits with status 0 after
	 * the group-removal path, and also early in the one- and two-argument forms when fewer than
	 * 365 days have passed since go-live. countFailure can end it with status 1.
	 */
	public static void main(String[] args) throws Exception {
	    log.info("Start");
	    String lastYearDate=null;
	    String ldapUrl=null;
	   
	    /*
        args[0]: ldapUrl. If only this is set, users who have not accessed the application for more than 1 year are deactivated.
        args[1]: uid; only users matching it are retrieved.
        args[2]: deactivation date as number of days in past from today.
        args[3]: true to not remove roles of inactive users.
        args[4]: true to only remove roles from the given user if inactive, then exit.
	    */
	    String passedFilter="";
	    log.info(args.length);
	    int failureCount=0;
		String dateFormatStr = "yyyyMMdd";
		String pwdExpDate=gov.brivonia.commons.bizobj.SystemConfiguration.getValue("SECURITY_BUILD_GOLIVE_DATE");
		String donotremoveroles="false";
		String removeinactiveuser=null;
		// Days from the configured go-live date, read as yyyyMMdd, to today. Only the one- and
		// two-argument forms compare it with 365.
		long daysInPast = DateUtil.getDiffDays(DateUtil.stringToDate(pwdExpDate,dateFormatStr), DateUtil.getTodayDate());
		if (args.length<1) {
	    	   log.info("Usage: ldapUrl numberOfdays in past from today need to deactivate ");
	    	   log.info("If number of days is not provided, default deactivation date is 1year from today.");
	    	   return;
	    }else if (args.length>5){
	    	   log.info("Number of parameters passed can not excced 5");
	    	   return;   
	    }	
	    else {
            ldapUrl=args[0];
            Calendar now=Calendar.getInstance();
            Calendar today= (Calendar) now.clone();
            Calendar dateLastYear = (Calendar) now.clone();
	        // With one or two arguments the cutoff is exactly one year back. With three to five it
	        // is args[2] days back, so args[2]="90" places it 90 days before now. In the three-
	        // and four-argument forms removeinactiveuser stays null, and parseBoolean reads null
	        // as false.
	        if(args.length==1){
	        	if(daysInPast<365){
	        		log.info("One year has not been reached since security build deployment");
	        		System.exit(0);
	        	}
	        	dateLastYear.add(Calendar.YEAR, -1);
	        	donotremoveroles="false";
	        	removeinactiveuser="false";
	        }else if (args.length==2) {
	        	if(daysInPast<365){
	        		log.info("One year has not been reached since security build deployment");
	        		System.exit(0);
	        	}
	        	dateLastYear.add(Calendar.YEAR, -1);
                // passedFilter is ANDed with both searches below whenever a uid argument is
                // present.
                passedFilter="(uid="+args[1]+")";
	        	donotremoveroles="false";
	        	removeinactiveuser="false";
	        }else if (args.length==3){
                passedFilter="(uid="+args[1]+")";
                int numberOfDays=Integer.parseInt(args[2]);
	            dateLastYear.add(Calendar.DAY_OF_YEAR,-numberOfDays);
	        } else if (args.length==4){
	            passedFilter="(uid="+args[1]+")";
                int numberOfDays=Integer.parseInt(args[2]);
	        	donotremoveroles=args[3];
	            dateLastYear.add(Calendar.DAY_OF_YEAR,-numberOfDays);
	            
	        } else if (args.length==5){
	            passedFilter="(uid="+args[1]+")";
                int numberOfDays=Integer.parseInt(args[2]);
	        	donotremoveroles=args[3];
	        	removeinactiveuser = args[4];
	            dateLastYear.add(Calendar.DAY_OF_YEAR,-numberOfDays);
	            
	        }
		    boolean removeInactiveUser=Boolean.parseBoolean(removeinactiveuser);
		    String userid = args.length>1 ? args[1] : null;
		    if(removeInactiveUser ){
			    removeInactiveusersfromGroup(userid,ldapUrl);
			    System.exit(0);
		    }
		    
	 	    // The cutoff date gets 000000Z appended to form an LDAP generalized-time value at
	 	    // midnight. This suffix is why the later code strips the final character before
	 	    // parsing.
	 	    lastYearDate=DateUtil.dateToString(dateLastYear.getTime(),dateFormatStr);
	 	    log.debug("lastYearDate ="+lastYearDate);
	 	    lastYearDate=lastYearDate+"000000Z";
	    }
	    // Selects entries not yet deactivated: those with active=true or with no active attribute
	    // at all.
	    String inactiveFilter="(|(active=true)(!(active=*)))";
	    // Both the last authentication and the last password change must be at or before the
	    // cutoff.
	    String authFilte="(&(pwdLastAuthTime<="+lastYearDate+")(pwdChangedTime<="+lastYearDate+"))";
	    // Legacy users without pwdLastAuthTime cannot match filter 1, because its <= test needs
	    // that attribute to be present, so the two result sets do not overlap.
	    String legacyFilte="(&(legacyuser=yes)(!(pwdLastAuthTime=*)))";
	    String ldapFilter="(&"+authFilte+""+inactiveFilter+")"; 

	    System.out.println(args.length);
	    if (args.length>1){
	    	ldapFilter="(&"+passedFilter+ldapFilter+")";
	    }
	    log.info("LDAP FILTER 1 :"+ ldapUrl +" ldapFilter: " + ldapFilter);
    	Timer t=new Timer();
    	t.start();
	    List<GGUser> userList= LdapUtils.getGGUserList(ldapFilter,getContext(ldapUrl));
	    t.stop();
	    log.info("Time to run filter1="+t.toMilliseconds());
	    log.info("Number of user for filter1: "+userList.size());
	    
	    ldapFilter="(&"+legacyFilte+" "+inactiveFilter+")"; 
	    
	    if (args.length>1){
	    	ldapFilter="(&"+passedFilter+ldapFilter+")";
	    }
    	log.info("LDAP FILTER 2 :"+ ldapUrl +" ldapFilter: " + ldapFilter);
	    t.start();
	    // The legacy matches are appended to the first list, so one loop handles both groups.
	    userList.addAll(LdapUtils.getGGUserList(ldapFilter,getContext(ldapUrl)));
    	t.stop();
	    log.info("Time to run filter2="+t.toMilliseconds());
	    log.info("Total Number of user: "+userList.size());
	    String rootUrl=gov.brivonia.commons.bizobj.SystemConfiguration.getValue("ROOTURL");
	    Iterator userIter=userList.iterator();
	    while(userIter.hasNext()){
		   String lastLogin=null;
		   // days starts at 1 so that a user with no last-auth value passes the days>0 test below.
		   long days=1;
		   GGUser user =(GGUser) userIter.next();
		   try{
		    if(user.getLastAuthTime()!=null){
		    	// Both timestamps lose their trailing Z and are parsed as yyyyMMddHHmmss.
		    	// getDiffDays gets the earlier-expected date first, as in the go-live check, so a
		    	// positive result means the last login came before the cutoff. A result of zero or
		    	// less skips the user, and a negative result is also logged.
		    	lastLogin=user.getLastAuthTime().substring(0, user.getLastAuthTime().length()-1);
		    	String cutOffDate=lastYearDate.substring(0, lastYearDate.length()-1);
		    	days=DateUtil.getDiffDays(DateUtil.stringToDate(lastLogin,"yyyyMMddHHmmss"), DateUtil.stringToDate(cutOffDate,"yyyyMMddHHmmss"));
		    	if(days<0){
		    		log.info("User logged during activation: "+user.getUid());
		    	}
		    }
		    if(lastLogin==null || days>0){
				  // ORC- users are posted only when they have both a DUNS value and an audit uid.
				  // Users whose uid has neither prefix are never posted.
				  if (user.getUid().indexOf("ORC-")>=0) {
					 if(user.getDuns()==null){
						 log.debug("User "+user.getUid() +" does not belong to any duns");
					 }else{
					  Map<String,String> m=new HashMap<String,String>();
					  log.info("Deativating user"+user.getUid());
					   if (user.getAuditUid()!=null) {
							  m.put("uid",user.getUid());
							  m.put("auditUid", user.getAuditUid());
							  m.put("donotremoveroles", donotremoveroles);
							  t.start();
							  int statusCode=sendPost(rootUrl,"DeactivateUserServlet",m);
							  if(statusCode!=HttpStatus.SC_OK){
								  log.error("Failed in Deactivate User Servlet"); 
								  // Counts consecutive failures: failed posts in both the ORC- and
								  // GG- branches and exceptions for a user. A successful post resets
								  // it, and the sixth failure in a row ends the process with status 1.
								  failureCount=countFailure(failureCount);
						      }else{
						    	  failureCount=0;
						      }
							  t.stop();
							  log.debug("Deactivate user="+user.getUid()+"in "+t.toMilliseconds());
						  }
				  }
			  }	
			  // GG- users need only an audit uid. The post carries uid, auditUid and
			  // donotremoveroles, which stays false unless args[3] sets it.
			  if (user.getUid().indexOf("GG-")>=0) {
				   Map<String,String> m=new HashMap<String,String>();
				   log.info("Deativating user"+user.getUid());
				   if (user.getAuditUid()!=null) {
					  m.put("uid",user.getUid());
					  m.put("auditUid", user.getAuditUid());
					  m.put("donotremoveroles", donotremoveroles);
					  t.start();
					  int statusCode=sendPost(rootUrl,"DeactivateUserServlet",m);
					  if(statusCode!=HttpStatus.SC_OK){
						  log.error("Failed in Deactivate User Servlet");
				    	  failureCount=countFailure(failureCount);
				      }else{
				    	  failureCount=0;
				      }
					  t.stop();
					  log.debug("Deactivate user="+user.getUid()+"in "+t.toMilliseconds());
					  
				   }
				  
			  }
		    }
		   }catch(Exception e){
			   // Any exception for a user, such as a transport error from sendPost or an
			   // unparsable timestamp, counts as a failure, and the loop continues with the next
			   // user.
			   log.error("Error with the user "+ user, e);
			   log.debug("printstackTrace is "+e.getMessage());
			   failureCount=countFailure(failureCount);
			   
		   }
	  	   // Logged once for each user, because this line sits inside the loop.
	  	   log.info("End");
	  }
	}
}
