/*
 * Serves opportunity files in reply to HTTP GET requests, and gives static helpers that build the
 * URLs and file names those requests use. Each request path, or a set of request parameters, is
 * turned into a GgURI subtype by the shared OpportunityURIFactory. The subtype picks the branch
 * that answers. A schema is built through OpportunitySchemaFactory. A package or instructions file
 * is either read or built through OppDownloadManager, or answered with a redirect to a configured
 * static server. The three collaborators are created once in init and are shared by every request
 * the servlet handles, so init must run before doReply or doReply1.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.server.TableBeans.OppInstructionsBean;
import gov.brivonia.server.TableBeans.OpportunityBean;
import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityInstructions;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.uri.AgencyOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.ApplicantOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.GgURI;
import gov.brivonia.server.appsys.uri.OpportunityInstructionsURL;
import gov.brivonia.server.appsys.uri.OpportunityNamespaceURI;
import gov.brivonia.server.appsys.uri.OpportunityPackageURL;
import gov.brivonia.server.appsys.uri.OpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.OpportunityURIFactory;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.appsys.xml.validation.schemas.AgencyOpportunitySchema;
import gov.brivonia.server.appsys.xml.validation.schemas.ApplicantOpportunitySchema;
import gov.brivonia.server.appsys.xml.validation.schemas.OpportunitySchemaFactory;
import gov.brivonia.server.bo.OppDownloadFormBean;
import gov.brivonia.server.bo.OpportunityFormBean;
import gov.brivonia.server.business.appsys.OppDownloadManager;
import gov.brivonia.server.business.appsys.OppDownloadManager_2007;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/** This servlet is designed to make various files available as a response to GG HTTP GET requests.
 */
public class OpportunityInfoServlet extends InfoServlet
{
  /**
   * Shared by every instance of the servlet; the branches log request receipt at info, the routes
   * they take at info, and bad URLs at debug.
   */
  private static Logger _log = Logger.getLogger(OpportunityInfoServlet.class);

  /**
   * Set only in init, to an OppDownloadManager_2007, and used for package and instructions reads
   * and writes; it is null until init has run.
   */
  private OppDownloadManager oppDownloadManager;
  private OpportunityURIFactory uriFactory;
  /**
   * Built in init around oppDownloadManager, so schemas are produced from the same manager that
   * serves packages.
   */
  private OpportunitySchemaFactory oppSchemaFactory;
  
  

  /** servlet initialization method.
   */
  public void init() throws ServletException
  {
    // The parent servlet is set up first. The manager is then created before the schema factory,
    // because the factory's constructor takes the manager.
    super.init();
    this.oppDownloadManager = new OppDownloadManager_2007();
    this.oppSchemaFactory = new OpportunitySchemaFactory(this.oppDownloadManager);
    this.uriFactory = new OpportunityURIFactory();
    
  }
  
  /** Return the opportunity File Name (no extension).
   */
  public static String getOpportuntityFileNameBase(String oppNum, String cfdaNum, String cid)
  {
    // The file name base is whatever OpportunityKey.getFullName() makes from the three key parts,
    // so it matches the key used by the URL classes below.
    return new OpportunityKey(oppNum, cfdaNum, cid).getFullName();
  }

  /** Return the opportunity File Name (no extension).
   */
  public static String getOpportuntityFileNameBase(OpportunityBean oppBean)
  {
    // The bean's fields are read in the order the three-argument overload expects: opportunity
    // number, CFDA number, competition id.
    String cfda = oppBean.getApp_cfdanumber();
    String oppN = oppBean.getOppnumber();
    String cid = oppBean.getCompetitionid();
    //form the opportunity full name
    return getOpportuntityFileNameBase(oppN, cfda, cid);
  }

  
  
  /*
   * get namespace url for applicant opportunity information 
   */
  public static String getNamespaceURI(String oppNum, String cfdaNum, String cid)
  {
    // Returns the string form of the namespace that OpportunityNamespaceURI reports.
    return OpportunityNamespaceURI.getOpportunityNamespaceURI().toString();
  }
  /**
   * get namespace url for applicant opportunity information 
   *
   */
  public static String getNamespaceURI(OpportunityBean oppBean)
  {
    return OpportunityNamespaceURI.getOpportunityNamespaceURI().toString();
  }
  
  /* return the applicant schema url for the opportunity
   */
  public static String getSchemaURL(String oppNum, String cfdaNum, String cid)
  {
	  // Builds the applicant schema URL from a key made of the three parts, in the same order
	  // OpportunityKey is built elsewhere in this class.
	  return new ApplicantOpportunitySchemaURL(new OpportunityKey(oppNum, cfdaNum, cid)).toString();
  }
  
  /* return the applicant schema url for the opportunity
   */
  public static String getSchemaURL(OpportunityBean oppBean)
  {
	  // Pulls the three key parts from the bean and defers to the string overload, so both
	  // overloads give the same URL for the same values.
	  String oppNum = oppBean.getOppnumber();
	    String cfdaNum = oppBean.getApp_cfdanumber();
	    String cid = oppBean.getCompetitionid();
	    return getSchemaURL(oppNum ,cfdaNum, cid);
  }

  /* return the opportunity package url for download opportunity package
   */
  private static String getPackageURL(String oppNum, String cfdaNum, String cid,boolean is2006)
  {
    // The is2006 flag is passed to OpportunityPackageURL together with the key.
    return new OpportunityPackageURL(is2006,new OpportunityKey(oppNum, cfdaNum, cid)).toString();
  }

  /* return the opportunity package url for download opportunity package
   */
  public static String getPackageURL(OppDownloadFormBean oppDownLoadFormBean)
  {
    // The 2006 flag and all three key parts come from the download form bean. The result can
    // therefore differ from the OpportunityBean overload, which always passes false.
    return new OpportunityPackageURL(oppDownLoadFormBean.isFlag2006(), new OpportunityKey(oppDownLoadFormBean.getOppNumber(), oppDownLoadFormBean.getCfdaNumber(), oppDownLoadFormBean.getCompetitionId())).toString();
  }

  /* return the opportunity package url for download opportunity package
   */
  public static String getPackageURL(OpportunityBean oppBean)
  {
    String oppNum = oppBean.getOppnumber();
    String cfdaNum = oppBean.getApp_cfdanumber();
    String cid = oppBean.getCompetitionid();
    // Passes false for is2006, so URLs built from an OpportunityBean always take the non-2006
    // form.
    return getPackageURL(oppNum, cfdaNum, cid,false);
  }
  
  /**
   * Builds an instructions URL from the opportunity key and an OpportunityInstructions that
   * carries only the extension from oppInstBean; the two-argument constructor is used, so no 2006
   * flag is given.
   */
  public static String getInstructionsURL(OpportunityBean oppBean, OppInstructionsBean oppInstBean)
  {
    OpportunityInstructions oppInst = new OpportunityInstructions();
    oppInst.setExtension(oppInstBean.getExtension());
    return new OpportunityInstructionsURL(oppBeanToOpportunityKey(oppBean), oppInst).toString();
  }

  private static OpportunityKey oppBeanToOpportunityKey(OpportunityBean oppBean)
  {
    // The argument order is opportunity number, CFDA number, competition id, matching every other
    // OpportunityKey built in this class.
    return new OpportunityKey(oppBean.getOppnumber(),oppBean.getApp_cfdanumber(),oppBean.getCompetitionid());
  }


  private static OpportunityKey oppBeanToOpportunityKey(OppDownloadFormBean oppDownloadFormBean)
  {
    // Same key layout as the OpportunityBean overload, but read from a download form bean's
    // getters.
    return new OpportunityKey(oppDownloadFormBean.getOppNumber(), oppDownloadFormBean.getCfdaNumber(), oppDownloadFormBean.getCompetitionId());
  }


  /**
   * Return instructions url.
   * @param oppBean
   */
  public static String getInstructionsURL(OpportunityBean oppBean)
  {
    OpportunityKey oppKey = oppBeanToOpportunityKey(oppBean);
    OpportunityInstructions oppInst = null;
    if ((oppInst) == null)
    {
      _log.error("Unable to retrieve Instructions for opportunity id=" + oppBean.getApplicationid() + " " + getOpportuntityFileNameBase(oppBean));
      return null;
    }
    return new OpportunityInstructionsURL(oppKey, oppInst).toString();
  }

  /**
   * Return instructions url.
   *
   * @param opportunityFormBean
   */
  public static String getInstructionsURL(OpportunityFormBean opportunityFormBean)
  {
    // A new OppDownloadManager is made on each call, with the form's 2006 flag, instead of the
    // servlet's shared manager. That lets this static method work without a servlet instance.
    OppDownloadManager oppDownloadManager = new OppDownloadManager(opportunityFormBean.isFlag2006());
    // The download information is fetched by opportunity id; the rest of the method matches the
    // OppDownloadFormBean overload below.
    OppDownloadFormBean oppDownloadFormBean = oppDownloadManager.getOppDownloadInfo(opportunityFormBean.getOpportunityId());
    OpportunityKey oppKey = oppBeanToOpportunityKey(oppDownloadFormBean);
    OpportunityInstructions oppInst = new OpportunityInstructions();
    oppInst.setExtension(oppDownloadFormBean.getExtension());
    oppInst.setId(oppDownloadFormBean.getOpportunityId());
    oppInst.setMimeType(oppDownloadFormBean.getMimeType());
    oppInst.setOpportunityId(oppDownloadFormBean.getOpportunityId());
    // The three-argument constructor carries the 2006 flag, the instructions details and the key
    // into the URL.
    return new OpportunityInstructionsURL(oppDownloadFormBean.isFlag2006(), oppInst, oppKey).toString();
  }

  /**
   * Return instructions url.
   * @param oppDownloadFormBean
   */
  public static String getInstructionsURL(OppDownloadFormBean oppDownloadFormBean)
  {
    // Copies the extension, the id fields and the MIME type from the bean into an
    // OpportunityInstructions, then builds the URL with the bean's 2006 flag.
    OpportunityKey oppKey = oppBeanToOpportunityKey(oppDownloadFormBean);
    OpportunityInstructions oppInst = new OpportunityInstructions();
    oppInst.setExtension(oppDownloadFormBean.getExtension());
    oppInst.setId(oppDownloadFormBean.getOpportunityId());
    oppInst.setMimeType(oppDownloadFormBean.getMimeType());
    oppInst.setOpportunityId(oppDownloadFormBean.getOpportunityId());
    return new OpportunityInstructionsURL(oppDownloadFormBean.isFlag2006(), oppInst, oppKey).toString();
  }
  
  
  /** Handle a GG request and return the results to the client.
   */
  protected void doReply(HttpServletRequest req, String urlString, HttpServletResponse resp)
  throws ServletException, IOException  
  {
    // The is2006 request parameter is interpreted by OldSystemRecordFinder. Within this method it
    // affects only the isNewPackage and isNewInstructions checks; data is always read and written
    // through the shared manager.
    boolean is2006 = OldSystemRecordFinder.is2006(req.getParameter("is2006"));
    // The factory maps the path to a GgURI subtype, and the instanceof chain below dispatches on
    // that type. A null result means the path matched no known form.
    GgURI ggUri = uriFactory.getOpportunityURI(urlString);
    if (ggUri == null)
    {
      _log.debug("400: Bad Request: Unrecognized URL \"" +urlString+ "\".");
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL");
      return;
    }
    else if (ggUri instanceof AgencyOpportunitySchemaURL || OpportunitySchemaURL.class.equals(ggUri.getClass()))
    {
      // The branch test compares classes exactly for OpportunitySchemaURL. Any other subclass of
      // it, other than AgencyOpportunitySchemaURL, skips this branch and reaches a later test such
      // as the applicant one.
      OpportunitySchemaURL fvsURL = (OpportunitySchemaURL ) ggUri;
      _log.info("Received Request for Opportunity "+fvsURL.getOpportunityKey() + " Agency Schema");
      try 
      {
        // A null schema from the factory becomes 404, and an AppSysException becomes 400. The
        // error reply is the only output in either case.
        AgencyOpportunitySchema oppSchema = this.oppSchemaFactory.getAgencyOpportunitySchema(fvsURL.getOpportunityKey());
        if (null == oppSchema)
        {
          resp.sendError(HttpServletResponse.SC_NOT_FOUND,"The requested Opportunity ("+fvsURL.getOpportunityKey()+") could not be found");
        }
        else
        {
          // The MIME type and file name come from the parsed URL, and the body is the schema's
          // byte array.
          sendFile(req, resp, oppSchema.getByteArray(), fvsURL.getMimeType(), fvsURL.getFileName());
        }
      } 
      catch (AppSysException ae)
      {
        _log.error("Unable to Generate AgencyOpportunitySchema due to "+ae, ae);
        resp.sendError(HttpServletResponse.SC_BAD_REQUEST,"The schema for the requested Opportunity ("+fvsURL.getOpportunityKey()+") is unavailable at this time.");
      }
    }
    else if (ggUri instanceof ApplicantOpportunitySchemaURL)
    {
      // Handled like the agency branch, but asks the factory for the applicant schema.
      ApplicantOpportunitySchemaURL fvsURL = (ApplicantOpportunitySchemaURL) ggUri;
      _log.info("Received Request for Opportunity "+fvsURL.getOpportunityKey() + " Applicant Schema");
      try 
      {
        ApplicantOpportunitySchema oppSchema = this.oppSchemaFactory.getApplicantOpportunitySchema(fvsURL.getOpportunityKey());
        if (null == oppSchema)
        {
          resp.sendError(HttpServletResponse.SC_NOT_FOUND,"The requested Opportunity ("+fvsURL.getOpportunityKey()+") could not be found");
        }
        else
        {
          sendFile(req, resp, oppSchema.getByteArray(), fvsURL.getMimeType(), fvsURL.getFileName());
        }
      } 
      catch (AppSysException ae)
      {
        _log.error("Unable to Generate AgencyOpportunitySchema due to "+ae, ae);
        resp.sendError(HttpServletResponse.SC_BAD_REQUEST,"The schema for the requested Opportunity ("+fvsURL.getOpportunityKey()+") is unavailable at this time.");
      }
    }

    else if (ggUri instanceof OpportunityPackageURL)
    {
      // The package branch chooses among three routes by the status from
      // OppDownloadManager.isNewPackage. Status 0 with a configured package server gives a
      // redirect, status 2 builds and stores a new package, and every other case reads the stored
      // package.
      OpportunityPackageURL fvrURL = (OpportunityPackageURL)ggUri;
      _log.info("Received Request for Opportunity " + fvrURL.getOpportunityKey() + " Package");
      OpportunityKey opportunityKey = fvrURL.getOpportunityKey();
      // A missing PACKAGESERVER setting becomes the empty string, and that turns off the redirect
      // below.
      String packageServer = Helper.nullToEmptyString(SystemConfiguration.getString("PACKAGESERVER"));
      int status = OppDownloadManager.isNewPackage(opportunityKey, is2006);
      // Example: if PACKAGESERVER is set and the status is 0, the client is redirected to the
      // server plus the URL's file name. If PACKAGESERVER is empty and the status is 0, the
      // request falls through to the package table read.
      final int newFile = 0;
      final int newPackage = 1;
      final int newOpportunity = 2;
      // redirect to opportunity url only when the xml file has been created in pcurl
      if (!"".equals(packageServer) && status == newFile)
      {
        _log.info("The download from static package url=" + packageServer + fvrURL.getFileName());
        resp.sendRedirect(packageServer + fvrURL.getFileName());
        return;
      }
      // The package table is reached only when the redirect did not happen.
      byte[] data = null;
      try
      {
        if (status == newOpportunity)
        {
          // when new file name not existed in package table,create new file name in package table for new opportunity
          _log.info("The download with new package contruction=" + fvrURL.getFileName());
          // The package is generated first and then saved under the key, so the saved bytes are
          // the same bytes sent in this reply.
          data = this.oppDownloadManager.getApplicationPackage(fvrURL.getOpportunityKey());
          this.oppDownloadManager.savePackage(fvrURL.getOpportunityKey(), data);// new file name was created in opppackage table
        }
        else
        {
          _log.info("The download from package table =" + fvrURL.getFileName());
          // The package is read from storage by key for every status other than 2.
          data = this.oppDownloadManager.getPackage(fvrURL.getOpportunityKey());

        }
      }
      catch (Exception e)
      {
        // The failure and its stack trace are logged here. The RuntimeException that follows
        // carries the key and the message text, and the error reaches the servlet container.
        _log.error("can not get the application package:" + fvrURL.getOpportunityKey() + e.getMessage(), e);
        throw new RuntimeException("can not get the application package:" + fvrURL.getOpportunityKey() + e.getMessage());
      }

      // Sent only when no exception occurred; the MIME type and file name come from the URL
      // object.
      sendFile(req, resp, data, fvrURL.getMimeType(), fvrURL.getFileName());
    }
    else if (ggUri instanceof OpportunityInstructionsURL)
    {
      OpportunityInstructionsURL fvrURL = (OpportunityInstructionsURL)ggUri;
      _log.info("Received Request for Opportunity " + fvrURL.getOpportunityKey() + " Instructions");
      OpportunityKey opportunityKey = fvrURL.getOpportunityKey();
      // A missing INSTRUCTIONSERVER setting becomes the empty string, and that forces the table
      // read below.
      String instructionsServer = Helper.nullToEmptyString(SystemConfiguration.getString("INSTRUCTIONSERVER"));
      // Instructions come from the table when no instructions server is set, or when
      // isNewInstructions reports new instructions for this key and 2006 flag; otherwise the
      // client is redirected.
      if ("".equals(instructionsServer) || OppDownloadManager.isNewInstructions(opportunityKey, is2006))
      {
        _log.info("The download from instruction table with url name=" + fvrURL.getFileName());
        byte[] data = null;
        OppDownloadFormBean oppDownloadFormBean = null;
        try
        {
          // If getInstructions returns null, the next line throws inside the try. That exception
          // is logged and rethrown as a RuntimeException, so sendFile never runs with a null bean.
          oppDownloadFormBean = this.oppDownloadManager.getInstructions(fvrURL.getOpportunityKey());
          data = oppDownloadFormBean.getInstructions();
        }
        catch (Exception e)
        {
          _log.error("Unable to find instructions for opportunity: " + fvrURL.getOpportunityKey() + e.getMessage(), e);
          throw new RuntimeException("Unable to find instructions for opportunity: " + fvrURL.getOpportunityKey() + e.getMessage());
        }
        // In this branch the MIME type comes from the stored instructions record, not from the URL
        // object.
        sendFile(req, resp, data, oppDownloadFormBean.getMimeType(), fvrURL.getFileName());
      }
      else
      {
        _log.info("The download from instruction url=" + instructionsServer + fvrURL.getFileName());
        // The redirect target is the configured server string joined directly to the URL's file
        // name, with no separator added.
        resp.sendRedirect(instructionsServer + fvrURL.getFileName());
      }
    }
    else
    {
      // The factory returned a GgURI of a type that none of the branches above handles.
      _log.debug("400: Bad Request Unrecognized URL Object: "+ggUri.getClass());
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL Object");
    }
  }
  
  /** Handle a GG request described by request parameters and return the results to the client.
   */
   protected void doReply1(HttpServletRequest req, String urlString, HttpServletResponse resp)
  throws ServletException, IOException  
  {
    // Handles the same four file kinds as doReply, but the request is described by query
    // parameters instead of by path.
    boolean is2006 = OldSystemRecordFinder.is2006(req.getParameter("is2006"));
	// The downloadtype parameter, with the key from the next lines, picks the GgURI subtype the
	// factory returns.
	String downloadType = req.getParameter("downloadtype");
	String opportunityNumber = req.getParameter("oppnumber");
	String cfdaNumber = req.getParameter("cfdanumber");
	String competitionId = req.getParameter("competitionid");
	// The key is built from the oppnumber, cfdanumber and competitionid parameters, in the same
	// order OpportunityKey is built elsewhere.
	OpportunityKey OpportunityKey1 = new OpportunityKey(opportunityNumber,cfdaNumber,competitionId);
    GgURI ggUri = uriFactory.getOpportunityURI(OpportunityKey1,downloadType);
    if (ggUri == null)
    {
      // urlString is used only in this log message; the dispatch depends on the request parameters
      // alone.
      _log.debug("400: Bad Request: Unrecognized URL \"" +urlString+ "\".");
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL");
      return;
    }
    else if (ggUri instanceof AgencyOpportunitySchemaURL || OpportunitySchemaURL.class.equals(ggUri.getClass()))
    {
      // From here on, each branch matches the one in doReply: schema, then package, then
      // instructions, with the same status codes, configuration keys and redirect rules.
      OpportunitySchemaURL fvsURL = (OpportunitySchemaURL ) ggUri;
      _log.info("Received Request for Opportunity "+fvsURL.getOpportunityKey() + " Agency Schema");
      try 
      {
        AgencyOpportunitySchema oppSchema = this.oppSchemaFactory.getAgencyOpportunitySchema(fvsURL.getOpportunityKey());
        if (null == oppSchema)
        {
          resp.sendError(HttpServletResponse.SC_NOT_FOUND,"The requested Opportunity ("+fvsURL.getOpportunityKey()+") could not be found");
        }
        else
        {
          sendFile(req, resp, oppSchema.getByteArray(), fvsURL.getMimeType(), fvsURL.getFileName());
        }
      } 
      catch (AppSysException ae)
      {
        _log.error("Unable to Generate AgencyOpportunitySchema due to "+ae, ae);
        resp.sendError(HttpServletResponse.SC_BAD_REQUEST,"The schema for the requested Opportunity ("+fvsURL.getOpportunityKey()+") is unavailable at this time.");
      }
    }
    else if (ggUri instanceof ApplicantOpportunitySchemaURL)
    {
      ApplicantOpportunitySchemaURL fvsURL = (ApplicantOpportunitySchemaURL) ggUri;
      _log.info("Received Request for Opportunity "+fvsURL.getOpportunityKey() + " Applicant Schema");
      try 
      {
        ApplicantOpportunitySchema oppSchema = this.oppSchemaFactory.getApplicantOpportunitySchema(fvsURL.getOpportunityKey());
        if (null == oppSchema)
        {
          resp.sendError(HttpServletResponse.SC_NOT_FOUND,"The requested Opportunity ("+fvsURL.getOpportunityKey()+") could not be found");
        }
        else
        {
          sendFile(req, resp, oppSchema.getByteArray(), fvsURL.getMimeType(), fvsURL.getFileName());
        }
      } 
      catch (AppSysException ae)
      {
        _log.error("Unable to Generate AgencyOpportunitySchema due to "+ae, ae);
        resp.sendError(HttpServletResponse.SC_BAD_REQUEST,"The schema for the requested Opportunity ("+fvsURL.getOpportunityKey()+") is unavailable at this time.");
      }
    }

    else if (ggUri instanceof OpportunityPackageURL)
    {
      OpportunityPackageURL fvrURL = (OpportunityPackageURL)ggUri;
      _log.info("Received Request for Opportunity " + fvrURL.getOpportunityKey() + " Package");
      OpportunityKey opportunityKey = fvrURL.getOpportunityKey();
      String packageServer = Helper.nullToEmptyString(SystemConfiguration.getString("PACKAGESERVER"));
      // As in doReply, status 0 with a package server redirects, status 2 builds and saves a
      // package, and any other status reads the stored package.
      int status = OppDownloadManager.isNewPackage(opportunityKey, is2006);
      final int newFile = 0;
      final int newPackage = 1;
      final int newOpportunity = 2;
      // redirect to opportunity url only when the xml file has been created in pcurl
      if (!"".equals(packageServer) && status == newFile)
      {
        _log.info("The download from static package url=" + packageServer + fvrURL.getFileName());
        resp.sendRedirect(packageServer + fvrURL.getFileName());
        return;
      }
      byte[] data = null;
      try
      {
        if (status == newOpportunity)
        {
          // when new file name not existed in package table,create new file name in package table for new opportunity
          _log.info("The download with new package contruction=" + fvrURL.getFileName());
          data = this.oppDownloadManager.getApplicationPackage(fvrURL.getOpportunityKey());
          this.oppDownloadManager.savePackage(fvrURL.getOpportunityKey(), data);// new file name was created in opppackage table
        }
        else
        {
          _log.info("The download from package table =" + fvrURL.getFileName());
          data = this.oppDownloadManager.getPackage(fvrURL.getOpportunityKey());

        }
      }
      catch (Exception e)
      {
        _log.error("can not get the application package:" + fvrURL.getOpportunityKey() + e.getMessage(), e);
        throw new RuntimeException("can not get the application package:" + fvrURL.getOpportunityKey() + e.getMessage());
      }

      sendFile(req, resp, data, fvrURL.getMimeType(), fvrURL.getFileName());
    }
    else if (ggUri instanceof OpportunityInstructionsURL)
    {
      OpportunityInstructionsURL fvrURL = (OpportunityInstructionsURL)ggUri;
      _log.info("Received Request for Opportunity " + fvrURL.getOpportunityKey() + " Instructions");
      OpportunityKey opportunityKey = fvrURL.getOpportunityKey();
      String instructionsServer = Helper.nullToEmptyString(SystemConfiguration.getString("INSTRUCTIONSERVER"));
      // Same rule as in doReply: serve from the table when INSTRUCTIONSERVER is empty or when the
      // instructions are new, and redirect otherwise.
      if ("".equals(instructionsServer) || OppDownloadManager.isNewInstructions(opportunityKey, is2006))
      {
        _log.info("The download from instruction table with url name=" + fvrURL.getFileName());
        byte[] data = null;
        OppDownloadFormBean oppDownloadFormBean = null;
        try
        {
          oppDownloadFormBean = this.oppDownloadManager.getInstructions(fvrURL.getOpportunityKey());
          data = oppDownloadFormBean.getInstructions();
        }
        catch (Exception e)
        {
          _log.error("Unable to find instructions for opportunity: " + fvrURL.getOpportunityKey() + e.getMessage(), e);
          throw new RuntimeException("Unable to find instructions for opportunity: " + fvrURL.getOpportunityKey() + e.getMessage());
        }
        sendFile(req, resp, data, oppDownloadFormBean.getMimeType(), fvrURL.getFileName());
      }
      else
      {
        _log.info("The download from instruction url=" + instructionsServer + fvrURL.getFileName());
        resp.sendRedirect(instructionsServer + fvrURL.getFileName());
      }
    }
    else
    {
      // Reached when the factory returns a GgURI subtype that no branch handles; the reply is 400.
      _log.debug("400: Bad Request Unrecognized URL Object: "+ggUri.getClass());
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL Object");
    }
  }

  

}
