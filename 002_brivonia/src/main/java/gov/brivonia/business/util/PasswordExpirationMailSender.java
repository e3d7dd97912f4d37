/*
 * Sends password-expiration warning emails to directory users whose passwords expire within a day
 * range given on the command line. main turns the configured expiry period into a pwdChangedTime
 * window and searches LDAP for non-legacy users in it, adding all legacy users when the go-live
 * date falls in range. It groups the users by a "days-type-param" key through passwordExpDaysMap.
 * msgsend then renders the template for each user and sends it over the shared Transport, which it
 * opens lazily with the SMTP settings from readConf and which main closes at the end.
 */
package gov.brivonia.business.util;

import gov.brivonia.commons.util.DateUtil;
import gov.brivonia.server.mail.template.VelocityUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.LdapUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Class to send Password Expiration Emails
 */
public class PasswordExpirationMailSender {
  private static Logger log = Logger.getLogger( PasswordExpirationMailSender.class );
  private String m_sSmtpServer;
  private String m_sUserName;
  private String m_sPassword;
  private String m_sSender;
  private boolean m_bSMTPAuth;
  private Session mailSession;
  private String m_sDbUserName;
  private String m_sDbPassword;
  private String m_sDbUrl;
  private String m_sModifiedLast;
  private String m_sWebContext;
  private Long m_LMaxThreads;
  private Long m_LThreadThreshold;
  /**
   * Transport shared by all sends; null until msgsend first opens it, closed by msgsend after a
   * messaging error and by main when done.
   */
  private Transport tr;
  private Address replyTo;
  private boolean test = false;
  /**
   * Grouping keys in the order they were first seen; main iterates this list rather than the map,
   * so mails go out in that order.
   */
  private List<String> keys = new ArrayList<String>();
  private String m_fromEmail;
  /**
   * Set by main from ROOTURL; msgsend appends "login.faces?..." directly with no separator.
   */
  private String rootUrl;

  // Function to get LDAP Context
  private static DirContext getContext( String ldapurl )
    throws NamingException {
    // Binds with simple authentication as a fixed directory-manager principal whose credential
    // comes from the LDAPCREDENTIALS configuration value; main opens a new context for each
    // search.
    java.util.Hashtable<String, String> env = new Hashtable<String, String>();
    env.put( Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory" );
    env.put( Context.PROVIDER_URL, ldapurl );
    env.put( Context.SECURITY_AUTHENTICATION, "simple" );
    env.put( Context.SECURITY_PRINCIPAL, "cn=Directory Manager" );
    env.put( Context.SECURITY_CREDENTIALS, gov.brivonia.commons.bizobj.SystemConfiguration.getValue( "LDAPCREDENTIALS" ) );

    return new InitialDirContext( env );
  }

  // Function to Populate List of users for Mail Delivery by Password Expiring Time
  private Map<String, List<GGUser>> passwordExpDaysMap( Map<String, List<GGUser>> map, String key, GGUser user ) {
    try {

      String dateFormatStr = "yyyyMMddHHmmss";

      // A key seen for the first time is also appended to keys, so keys holds each key exactly
      // once, in first-seen order; the same map instance is returned.
      List<GGUser> list = map.get( key );
      if ( list == null ) {
        keys.add( key );
        list = new ArrayList<GGUser>();
        list.add( user );
        map.put( key, list );
      }
      else {
        list.add( user );
      }
      return map;

    }
    catch ( Exception e ) {
      // On failure the map is returned unchanged, so that user is left out of the mailing with
      // only a log entry.
      log.error( "Caught Exception ", e );

      return map;
    }
  }

  // Method to Open Connection to Transport
  private void openConnection()
    throws Exception {

    // The auth flag is set on the JVM-wide system properties, which Session.getDefaultInstance
    // uses when it first creates the default session.
    Properties props = System.getProperties();

    props.put( "mail.smtp.auth", new Boolean( m_bSMTPAuth ).toString() );

    Session mailSession = Session.getDefaultInstance( props, null );

    // call to connect
    tr = mailSession.getTransport( "smtp" );

    // Uses the server, user name and password loaded by readConf, so readConf must have run first;
    // connection failures propagate to msgsend.
    tr.connect( m_sSmtpServer, m_sUserName, m_sPassword );
  }

  // Method to Close Connection to Transport
  private void closeConnection()
    throws Exception {
    if ( tr != null && tr.isConnected() ) {
      tr.close();
    }
  }

  // Method to Read Conf File
  public void readConf( String fileName ) {

    String SMTP_SERVER = "smtp-server";
    String USER_NAME = "user-name";
    String PASSWORD = "password";
    String SENDER = "sender";
    String DB_URL = "db-url";
    String DB_USER_NAME = "db-user";
    String DB_PASSWORD = "db-passwd";
    String MODIFIED_LAST = "last-modified";
    String WEB_CONTEXT = "web-context";
    String SMTP_AUTH = "smtp-auth";
    String MAX_THREADS = "max-threads";
    String THREAD_THRESHOLD = "thread-threshold";
    String HSQL_URL = "hsql-url";
    String TEST = "test";
    String RETRIES = "retries";
    String NOTIFY_STAT_ADDR = "notify-stat-addr";
    String ENQ_INTERVAL = "enq-interval";
    String BOUNCE_USER = "bounce-email-user";
    String BOUNCE_DOMAIN = "bounce-email-domain";

    BufferedReader in = null;

    try {

      in = new BufferedReader( new FileReader( fileName ) );

      String str;
      while ( ( str = in.readLine() ) != null ) {
        // Raw lines are echoed before parsing; any line containing "password" or "db-passwd" is
        // masked first so credentials do not reach the console or log.
        String shown = ( str.toLowerCase().indexOf( PASSWORD ) >= 0 || str.toLowerCase().indexOf( DB_PASSWORD ) >= 0 )
          ? "********" : str;
        System.out.println( "Setting property.." + shown );
        log.info( "Setting property.." + shown );
        str = str.trim();
        // The tag is the text between the first character and the first '>'; a line with no tag
        // is skipped.
        if ( str.indexOf( ">" ) < 1 ) {
          continue;
        }
        String xmlTag = str.substring( 1, str.indexOf( ">" ) );
        System.out.println( "XMLTAG.." + xmlTag );
        log.debug( "XMLTAG.." + xmlTag );
        System.out.println( "XMLTAG.." + xmlTag );
        if ( xmlTag.equalsIgnoreCase( SMTP_SERVER ) ) {
          // The value lies between "<tag>" and "</tag>": start is the tag's position plus its
          // length plus one for '>', and end drops "</", the tag and ">". For
          // "<sender>a@b</sender>" (length 20): start 1+6+1=8, end 20-6-3=11, value "a@b". Both
          // tags must be on one line with nothing after them.
          m_sSmtpServer = str.substring( str.indexOf( SMTP_SERVER ) + SMTP_SERVER.length() + 1, str.length()
            - SMTP_SERVER.length() - 3 );
          log.debug( SMTP_SERVER + " " + m_sSmtpServer );
          System.out.println( SMTP_SERVER + " " + m_sSmtpServer );

        }
        else if ( xmlTag.equalsIgnoreCase( USER_NAME ) ) {
          m_sUserName = str.substring( str.indexOf( USER_NAME ) + USER_NAME.length() + 1, str.length()
            - USER_NAME.length() - 3 );
          log.debug( USER_NAME + " " + m_sUserName );
          System.out.println( USER_NAME + " " + m_sUserName );

        }
        else if ( xmlTag.equalsIgnoreCase( PASSWORD ) ) {
          m_sPassword = str.substring( str.indexOf( PASSWORD ) + PASSWORD.length() + 1, str.length()
            - PASSWORD.length() - 3 );
          log.debug( PASSWORD + " ********" );
          System.out.println( PASSWORD + " ********" );
        }
        else if ( xmlTag.equalsIgnoreCase( SMTP_AUTH ) ) {
          // new Boolean(String) is true only for "true", ignoring case; any other text gives
          // false.
          m_bSMTPAuth = new Boolean( str.substring( str.indexOf( SMTP_AUTH ) + SMTP_AUTH.length() + 1,
              str.length() - SMTP_AUTH.length() - 3 ) ).booleanValue();
          log.debug( SMTP_AUTH + " " + m_bSMTPAuth );
          System.out.println( SMTP_AUTH + " " + m_bSMTPAuth );
        }
        else if ( xmlTag.equalsIgnoreCase( SENDER ) ) {
          m_sSender = str.substring( str.indexOf( SENDER ) + SENDER.length() + 1, str.length() - SENDER.length() - 3 );
          log.debug( SENDER + " " + m_sSender );
          System.out.println( SENDER + " " + m_sSender );
        }
        else if ( xmlTag.equalsIgnoreCase( DB_USER_NAME ) ) {
          m_sDbUserName = str.substring( str.indexOf( DB_USER_NAME ) + DB_USER_NAME.length() + 1, str.length()
            - DB_USER_NAME.length() - 3 );
          log.debug( DB_USER_NAME + " " + m_sDbUserName );
          System.out.println( DB_USER_NAME + " " + m_sDbUserName );
        }
        else if ( xmlTag.equalsIgnoreCase( DB_PASSWORD ) ) {
          m_sDbPassword = str.substring( str.indexOf( DB_PASSWORD ) + DB_PASSWORD.length() + 1, str.length()
            - DB_PASSWORD.length() - 3 );
          log.debug( DB_PASSWORD + " ********" );
          System.out.println( DB_PASSWORD + " ********" );
        }
        else if ( xmlTag.equalsIgnoreCase( DB_URL ) ) {
          m_sDbUrl = str.substring( str.indexOf( DB_URL ) + DB_URL.length() + 1, str.length() - DB_URL.length() - 3 );
          log.debug( DB_URL + " " + m_sDbUrl );
          System.out.println( DB_URL + " " + m_sDbUrl );
        }
        else if ( xmlTag.equalsIgnoreCase( MODIFIED_LAST ) ) {
          m_sModifiedLast = str.substring( str.indexOf( MODIFIED_LAST ) + MODIFIED_LAST.length() + 1, str.length()
            - MODIFIED_LAST.length() - 3 );
          log.debug( MODIFIED_LAST + " " + m_sModifiedLast );
          System.out.println( MODIFIED_LAST + " " + m_sModifiedLast );
        }
        else if ( xmlTag.equalsIgnoreCase( WEB_CONTEXT ) ) {
          m_sWebContext = str.substring( str.indexOf( WEB_CONTEXT ) + WEB_CONTEXT.length() + 1, str.length()
            - WEB_CONTEXT.length() - 3 );
          log.debug( WEB_CONTEXT + " " + m_sWebContext );
          System.out.println( WEB_CONTEXT + " " + m_sWebContext );
        }
        else if ( xmlTag.equalsIgnoreCase( MAX_THREADS ) ) {
          m_LMaxThreads = new Long( str.substring( str.indexOf( MAX_THREADS ) + MAX_THREADS.length() + 1, str.length()
            - MAX_THREADS.length() - 3 ) );
          log.debug( MAX_THREADS + " " + m_LMaxThreads );
          System.out.println( MAX_THREADS + " " + m_LMaxThreads );
        }
        else if ( xmlTag.equalsIgnoreCase( THREAD_THRESHOLD ) ) {
          m_LThreadThreshold = new Long( str.substring( str.indexOf( THREAD_THRESHOLD ) + THREAD_THRESHOLD.length()
            + 1, str.length() - THREAD_THRESHOLD.length() - 3 ) );
          log.debug( THREAD_THRESHOLD + " " + m_LThreadThreshold );
          System.out.println( THREAD_THRESHOLD + " " + m_LThreadThreshold );
        }
        else if ( xmlTag.equalsIgnoreCase( TEST ) ) {
          test = new Boolean( str.substring( str.indexOf( TEST ) + TEST.length() + 1, str.length() - TEST.length() - 3 ) )
            .booleanValue();
          log.debug( TEST + " "
            + str.substring( str.indexOf( TEST ) + TEST.length() + 1, str.length() - TEST.length() - 3 ) );
          System.out.println( TEST + " "
            + str.substring( str.indexOf( TEST ) + TEST.length() + 1, str.length() - TEST.length() - 3 ) );
        }
        else {
          // Any tag not matched above is logged and otherwise ignored.
          log.debug( "The junk is :" + str );
          System.out.println( "The junk is :" + str );
        }
      }
    }
    catch ( IOException ioex ) {
      log.error( ioex.getMessage(), ioex );
      // Read failures, including a missing file, are rethrown unchecked, so main stops before it
      // searches LDAP.
      throw new IllegalStateException( ioex.getMessage(), ioex );
    }
    finally {
      try {
        // If the file could not be opened, in is still null and the exception from close is
        // swallowed here, leaving the IOException from the try to propagate.
        in.close();
      }
      catch ( Exception ex ) {
      }
    }
  }

  public Document getDocument( byte[] xmlBytes ) {
    try {
      String xml = new String( xmlBytes );
      // external entities and DTDs are not resolved
      SAXReader reader = new SAXReader();
      // These three features stop the parser from fetching external general entities, external
      // parameter entities and external DTDs; setFeature itself can throw SAXException, which is
      // handled below.
      reader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      reader.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
      Document doc = reader.read( new StringReader( xml ) );
      return doc;
    }
    catch ( DocumentException | SAXException e ) {
      throw new IllegalStateException( e.getMessage() );
    }
  }

  // Method to Send Mail
  private void msgsend( String type, GGUser user )
    throws Exception {
    String mailer = "JavaMail API";
    Map<String, Object> model = new HashMap<String, Object>();
    // The key built in main has the form "days-type-param"; "7-ebiz-DUNS" gives days "7",
    // userType=ebiz in the login link and param "DUNS".
    String[] stringList = type.split( "-" );
    model.put( "days", stringList[ 0 ] );
    model.put( "loginUrl", rootUrl + "login.faces?" + "userType=" + stringList[ 1 ] + "&cleanSession=1" );
    String uid = user.getUid();
    // The text after the uid's first '-' is shown to the user; "ORC-abc" becomes "abc", and a uid
    // with no '-' is used whole.
    String userid = uid.substring( uid.indexOf( "-" ) + 1, uid.length() );
    model.put( "param", stringList[ 2 ] );
    model.put( "uid", userid );

    String uEmail = user.getEmail();

    Properties props = System.getProperties();

    props.put( "mail.smtp.auth", new Boolean( m_bSMTPAuth ).toString() );

    MimeMessage msg = new MimeMessage( mailSession );

    try {

      msg.setFrom( new InternetAddress( m_sSender, m_fromEmail ) );
      msg.setSubject( "Your Grants.gov account password will soon expire" );
      // The body comes from the PasswordExpiring Velocity template filled with days, loginUrl,
      // param and uid, and is set as US-ASCII text.
      String p_sMsg = VelocityUtil.getEmailBody( model, "gov/brivonia/server/mail/template/PasswordExpiring.vm" );
      if ( log.isDebugEnabled() ) {
        log.debug( "Email message before call to MimeMessage.setText():\n" + p_sMsg );
      }
      msg.setText( p_sMsg, "US-ASCII" );
      if ( log.isDebugEnabled() ) {
        try {
          log.debug( "MimeMessage.getContent():\n" + msg.getContent() );
        }
        catch ( Exception e ) {
          log.debug( "Exception when trying to call MimeMessage.getContent():" + e.getMessage() );
        }
      }
      msg.setHeader( "X-Mailer", mailer );
      msg.setSentDate( new Date() );
      msg.saveChanges();
      // In test mode the message is fully built but the transport is never touched.
      if ( !test ) {
        // The transport is opened on the first real send and reopened after an earlier error
        // closed it or the server dropped it; if reopening fails, the exception goes to main,
        // which moves on to the next user.
        if ( tr == null || !tr.isConnected() ) {
          try {
            openConnection();
            log.info( "reconnected Transport as the connection was no longer active." );
          }
          catch ( Exception e ) {
            log.error( "Unable to reconnect mailman. Please check with administrator:" + e.getMessage() );
            throw e;
          }
        }
        log.debug( "connected? " + tr.isConnected() );
        log.debug( "connected? " + tr.getURLName() + tr.isConnected() );
        log.debug( "sending mail to " + msg.getSubject() + msg.getAllRecipients() );
        // setRecipients with a String parses it as an address list, so the email attribute may
        // hold several comma-separated addresses; the logging below reads only the first.
        msg.setRecipients( Message.RecipientType.TO, user.getEmail() );
        log.info( "Recipients name is :" + msg.getAllRecipients()[ 0 ].toString() + " and size is "
          + msg.getAllRecipients().length );
        log.info( "Sending message to :" + msg.getAllRecipients()[ 0 ].toString() );
        System.out.println( "Sending message to :" + msg.getAllRecipients()[ 0 ].toString() );
        tr.sendMessage( msg, msg.getAllRecipients() );
      }
    }
    // catch sendFailed exception if email could not be sent because of an invalid email address;
    // log the message and continue since we can not process this email anymore.
    catch ( SendFailedException sendFailedEx ) {
      // SendFailedException extends MessagingException, so it must be caught first; otherwise a
      // bad address would close the transport and rethrow.
      log.info( "Unable to send email, its invalid email address :" + sendFailedEx.getMessage() );
    }
    catch ( MessagingException mexception ) {
      log.error( "MessageException while sending email:" + mexception.getMessage() );
      try {
        // close the connection as it has gone stale.
        closeConnection();
      }
      catch ( Exception ex ) {
        // close connection failed since obviously the connection is already closed.
        log.debug( "Transport connection already closed. " + ex.getMessage() );
      }
      // Any other messaging error closes the transport so the next send reconnects, then rethrows;
      // main logs it and continues with the next user.
      throw mexception;
    }

  }

  /**
   * The command line entry point for the password expiration mailer.
   * 
   * @param args
   * @throws Exception
   */
  public static void main( String args[] )
    throws Exception {

    log.info( "Start" );
    // Arguments are the mail configuration file, the LDAP URL, and the begin and end of the day
    // range before expiry; with fewer than four, main only logs usage and returns.
    if ( args.length < 4 ) {
      log.error( "Usage: \"mail conficuration file\" \"ldapUrl\" \"beginRange\" \"endRange\"" );
      return;
    }

    String ldapURL = args[ 1 ];
    int beginRange = Integer.parseInt( args[ 2 ] );
    int endRange = Integer.parseInt( args[ 3 ] );

    // get exact password expired date ie current date - no. of days to password expired.
    int passwordExpPeriod = Integer.parseInt( gov.brivonia.commons.bizobj.SystemConfiguration.getValue( "PWD_EXPIRED_PERIOD" ) );
    String pwdExpDate = gov.brivonia.commons.bizobj.SystemConfiguration.getValue( "SECURITY_BUILD_GOLIVE_DATE" );
    String dateFormatStr = "yyyyMMdd";

    Calendar now = Calendar.getInstance();

    Calendar date1 = (Calendar) now.clone();
    Calendar date2 = (Calendar) now.clone();
    // With a 90-day period and range 5 to 10, date1 is today minus 85 days and date2 is today
    // minus 80 days, so the matched passwords expire in 5 to 10 days.
    date1.add( Calendar.DAY_OF_MONTH, -( passwordExpPeriod - beginRange ) );
    date2.add( Calendar.DAY_OF_MONTH, -( passwordExpPeriod - endRange ) );

    String beginDate = DateUtil.dateToString( date1.getTime(), dateFormatStr );
    log.debug( "beinDate =" + date1 );
    // Midnight is appended in LDAP generalized-time form, so the end bound covers only the first
    // instant of its day.
    beginDate = beginDate + "000000Z";

    String endDate = DateUtil.dateToString( date2.getTime(), dateFormatStr );
    log.debug( "endDate =" + date2 );
    endDate = endDate + "000000Z";

    String ldapFilter = "(&(pwdChangedTime>=" + beginDate + ")" + "(pwdChangedTime<=" + endDate + ")" + ")";
    // Legacy users are excluded here, giving
    // "(&(!(legacyuser=yes))(&(pwdChangedTime>=B)(pwdChangedTime<=E)))".
    ldapFilter = "(&(!(legacyuser=yes))" + ldapFilter + ")";

    log.info( "LDAP :" + ldapURL + " ldapFilter: " + ldapFilter );
    PasswordExpirationMailSender mailSender = new PasswordExpirationMailSender();

    mailSender.readConf( args[ 0 ] );

    mailSender.rootUrl = gov.brivonia.commons.bizobj.SystemConfiguration.getValue( "ROOTURL" );

    Map<String, List<GGUser>> map = new HashMap<String, List<GGUser>>();

    // dateFromExp is the number of days left in the expiry period counted from the go-live date;
    // with a 90-day period and go-live 83 days ago it is 7.
    long daysInPast = DateUtil.getDiffDays( DateUtil.stringToDate( pwdExpDate, dateFormatStr ), DateUtil
      .getTodayDate() );
    long dateFromExp = passwordExpPeriod - daysInPast;

    // search the LDAP Server

    List<GGUser> userList = LdapUtils.getGGUserList( ldapFilter, getContext( args[ 1 ] ) );
    log.info( userList.size() );

    // Legacy users are added only on the run whose half-open range [begin, end) contains
    // dateFromExp; with range 5 to 10, a dateFromExp of 7 includes them and 10 does not.
    if ( dateFromExp >= beginRange && dateFromExp < endRange ) {
      userList.addAll( LdapUtils.getGGUserList( "(legacyuser=yes)", getContext( args[ 1 ] ) ) );
      log.info( "Number of users: " + userList.size() );
    }

    Iterator<GGUser> userIter = userList.iterator();

    while ( userIter.hasNext() ) {
      GGUser user = userIter.next();

      log.debug( user.getPwdChangedTime() );
      log.debug( user.getUid() );

      // A uid containing "ORC-" counts as an applicant and one containing "GG-" as ebiz or agency;
      // any other uid is never mailed, and the ORC- test wins when both appear.
      if ( user.getUid().indexOf( "ORC-" ) >= 0 ) {

        boolean pwdExp = user.isPwdExpiring();
        map = mailSender.passwordExpDaysMap( map, user.getPwdExpiringInDays() + "-applicant" + "-Username", user );
      }
      else if ( user.getUid().indexOf( "GG-" ) >= 0 ) {
        boolean pwdExp = user.isPwdExpiring();
        // A GG- user whose uid without prefix equals the DUNS is mailed as ebiz with param DUNS;
        // otherwise as agency with param Username.
        if ( user.getUidWithoutPrefix().equalsIgnoreCase( user.getDuns() ) ) {
          map = mailSender.passwordExpDaysMap( map, user.getPwdExpiringInDays() + "-ebiz" + "-DUNS", user );
        }
        else {
          map = mailSender.passwordExpDaysMap( map, user.getPwdExpiringInDays() + "-agency" + "-Username", user );
        }
      }
    }

    System.out.println( "Got map" );

    Iterator<String> keyIter = mailSender.keys.iterator();
    while ( keyIter.hasNext() ) {
      String key = keyIter.next();

      List<GGUser> userlist = map.get( key );
      List<GGUser> mailList = map.get( key );
      Iterator<GGUser> userIter1 = userlist.iterator();
      while ( userIter1.hasNext() ) {

        GGUser user = userIter1.next();

        // A failure for one user is printed and the loop moves on, so one bad send does not stop
        // the rest.
        try {
          mailSender.replyTo = new InternetAddress( user.getEmail() );
          mailSender.msgsend( key, user );
        }
        catch ( Exception e ) {
          e.printStackTrace();
          e.getMessage();
        }
      }

    }
    // Closes the shared transport once every key has been processed; errors here are only printed.
    try {
      // close the connection
      mailSender.closeConnection();
    }
    catch ( Exception e ) {
      e.printStackTrace();
      e.getMessage();
    }
    System.out.println( "End" );

  }
}
