package gov.brivonia.business.dao;

import gov.brivonia.business.interfaces.GrantApplicationDAO;
import gov.brivonia.server.TableBeans.FileBean;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.ApplicantsApplication;
import gov.brivonia.server.appsys.processing.SubmittedApplication;
import gov.brivonia.server.appsys.processing.ZippedApplication;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.xml.BasicXMLWithAttachments;
import gov.brivonia.server.xml.XMLAttachment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.JDOMException;

  /**
   * This DAO stores the GrantApplication data as FileBean rows in TFILE.
   * The application is generally passed to DAO 
   *    as a XML (byte[]) and a Set of XMLAttachments
   * The application is generally retrieved from DAO 
   *    as one of the Application objects, looked up by its tracking number
 */
public class GrantApplicationFileBeanDAO implements GrantApplicationDAO {
  /** Logging instance **/
  private static Logger _log = Logger.getLogger(GrantApplicationFileBeanDAO.class);

  public static String GRANT_APPLICATIONXML_ID = "GrantApplication.xml";
  /**
   * The two XML natures let an applicant copy and a submitted copy of the same tracking number
   * share the same id and name. Lookups choose between them only through the submittedGA flag.
   */
  public static String SUB_GRANT_APPLICATIONXML_NATURE = "grant application xml";
  public static String APPL_GRANT_APPLICATIONXML_NATURE = "applicants grant application xml";
  public static String GRANT_APPLICATIONXML_MIMETYPE = "application/xml";
  public static String GRANT_APPLICATIONXML_NAME = "GrantApplication.xml";
  public static String ATTACHMENT_NATURE = "attachment";
  /**
   * The agency zip row has no fixed nature; insertZippedApplication stores the zip preference
   * string there, so it is found by this id instead.
   */
  public static String AGENCYZIP_ID = "AgencyApplicationDownload.zip";
  public static String AGENCYZIP_MIMETYPE = "application/zip";
  public static String AGENCYZIP_NAME = "AgencyApplicationDownload.zip";

  /** 
    * implementation is DAO specific
    **/
  protected void storeGrantApplicationXML(String trackingNumber, boolean submittedGA, byte[] gaXMLbytes) throws AppSysProcessingException {
    if (_log.isDebugEnabled())
      _log.debug("Saving " + trackingNumber + " XML Data");
    
    // The XML is saved under a fixed id and name, so each tracking number holds at most one row
    // per nature as far as this class is concerned.
    FileBean fb = new FileBean();
    fb.setProcessid(trackingNumber);
    if (submittedGA)
      fb.setNature(SUB_GRANT_APPLICATIONXML_NATURE);
    else
      fb.setNature(APPL_GRANT_APPLICATIONXML_NATURE);
    fb.setId(GRANT_APPLICATIONXML_ID);
    fb.setMimetype(GRANT_APPLICATIONXML_MIMETYPE);
    fb.setName(GRANT_APPLICATIONXML_NAME);
    fb.setFilelob(gaXMLbytes);

    // The row is saved before its LOB is written, so updateLOB always runs against a row that
    // exists. A failure in either step ends in an exception.
    if (!fb.save())
      throw new AppSysProcessingException("Failed to Save GrantApplication XML to database!");
    if (!fb.updateLOB())
      throw new AppSysProcessingException("Failed to Update GrantApplication XML's LOB");
        
    if (_log.isDebugEnabled())
      _log.debug("Saved " + trackingNumber + " XML Data with TFile fileid=" + fb.getFileid());
  }

  protected void storeGrantApplicationAttachment(String trackingNumber, XMLAttachment att) throws AppSysProcessingException {
    if (_log.isDebugEnabled())
      _log.debug("Saving " + trackingNumber + " Attachment " + att);

    FileBean fb = xmlAttachmentToFileBean(trackingNumber, att);

    if (!fb.save())
      throw new AppSysProcessingException("Failed to Save Attachment " + att + " to database!");
    if (!fb.updateLOB())
      throw new AppSysProcessingException("Failed to Update Attachment LOB "+ att+ "!");
    if (_log.isDebugEnabled())
      _log.debug("Saved " + trackingNumber + " Attachment " + att + " with TFile fileid=" + fb.getFileid());
  }

  /**
   * The attachment's content ID becomes the row id, which is what getApplicationAttachment matches
   * on later.
   */
  private FileBean xmlAttachmentToFileBean(String trackingNumber, XMLAttachment att) {
    FileBean fileBean = new FileBean();
    fileBean.setProcessid(trackingNumber);
    fileBean.setId(att.getContentID());
    fileBean.setName(att.getFileName());
    fileBean.setNature(ATTACHMENT_NATURE);
    fileBean.setMimetype(att.getMimeType());
    fileBean.setFilelob(att.getFileData());
    return fileBean;
  }

  /**
   * Returns null for three cases: no row, a failed LOB read, or an empty or null payload. Callers
   * treat null as "not found".
   */
  protected byte[] getGrantApplicationXMLBytes(String trackingNumber, boolean submittedGA) {

    FileBean fb = getGrantApplicationXMLFileBean(trackingNumber, submittedGA);

    if (fb == null) {
        _log.warn("Failed to retrieve GrantApplication XML from TFILE");
        return null;
    }

    if (!fb.retrieveLOB()){
        _log.warn("Failed to retrieve GrantApplication XML LOB from TFILE");
        return null;
    }

    byte[] xmlData = fb.getFilelob();

    if ((xmlData == null) || (xmlData.length == 0)){
        _log.warn("GrantApplication XML LOB retrieved from TFILE was empty");
        return null;
    }

    return xmlData;

  }

  private FileBean getGrantApplicationXMLFileBean(String trackingNumber, boolean submittedGA) {
    String nature;
    if (submittedGA)
      nature = SUB_GRANT_APPLICATIONXML_NATURE;
    else
      nature = APPL_GRANT_APPLICATIONXML_NATURE;
    // Only the nature separates applicant and submitted XML here; no id is passed.
    return FileBean.queryForPidNatureId(trackingNumber, nature, null);
  }

  protected BasicXMLWithAttachments getGrantApplicationXML(String trackingNumber, boolean submittedGA) throws AppSysProcessingException {
    byte[] gaXMLbytes = getGrantApplicationXMLBytes(trackingNumber, submittedGA);
    
    // A missing or empty XML reaches the public getters as a null result, not as an exception.
    if (gaXMLbytes == null)
      return null;

    try {
      return new BasicXMLWithAttachments(new ByteArrayInputStream(gaXMLbytes));
    } catch (JDOMException e) {
        throw new AppSysProcessingException(
               " While constructing XML Document from stored GrantApplication XML for "+trackingNumber+
               " Caught JDOMException: " + e.getLocalizedMessage(), e
        );
    } catch (IOException e) {
        throw new AppSysProcessingException(
               " While constructing XML Document from stored GrantApplication XML for "+trackingNumber+
               " Caught IOException: " + e.getLocalizedMessage(), e
        );
    }
  }

  protected Set getGrantApplicationAttachmentSet(String trackingNumber, boolean getData) throws AppSysProcessingException {
    List fileBeans = FileBean.queryByPidNatureId(trackingNumber, ATTACHMENT_NATURE, null);
    // A failed query returns null, which is not the same as an empty set; no attachment rows gives
    // an empty set.
    if (fileBeans == null) {
      _log.warn("Failed to retrieve Attachment List for " + trackingNumber + " from TFILE");
      return null;
    }
    Set attSet = new HashSet(fileBeans.size());
    for (Iterator f = fileBeans.iterator(); f.hasNext();)
      attSet.add(fileBeanToXMLAttachment((FileBean)f.next(),getData));
    return attSet;
  }

  private boolean alreadyStoredAttachments(String trackingNumber) {
    List fileBeans = FileBean.queryByPidNatureId(trackingNumber, ATTACHMENT_NATURE, null);
    // A null query result counts as "nothing stored", so the insert goes ahead.
    return (fileBeans != null && fileBeans.size() > 0);
  }

  private XMLAttachment fileBeanToXMLAttachment(FileBean fileBean, boolean getData) throws AppSysProcessingException {
    // The LOB is fetched only when data is wanted and not already loaded. With getData false the
    // attachment carries whatever data the bean already holds, possibly null.
    if (getData && fileBean.getFilelob() == null) { // need data and don't already have it
      // sync is only attempted for a bean not yet in the database; a bean already in the database
      // goes straight to retrieveLOB.
      if ((!fileBean.isInDB()) && (!fileBean.sync()))
        throw new AppSysProcessingException("Failed to sync fileBean before requesting File LOB");
      if (!fileBean.retrieveLOB())
        throw new AppSysProcessingException("Failed to retrieve fileBean's File LOB");
      if (fileBean.getFilelob() == null) 
        throw new AppSysProcessingException("Retrieved File LOB for fileBean is null");
    }
    return new XMLAttachment(fileBean.getName(), fileBean.getMimetype(), fileBean.getId(), fileBean.getFilelob());
  }
  
    /**
     * Inserts the GrantApplication.xml
     * document and Set of XMLAttachments (meta-data only or with data)
     * @param trackingNumber the tracking number assigned to this Grant Application by the system.
     * @param gaXMLbytes The GrantApplication.xml document as wire-format bytes
     * @param attachments the optional Attachments to be included in the GrantApplication
     * @throws AppSysProcessingException if something goes wrong...
     */
    public void insertXMLAndAttachments(String trackingNumber, byte[] gaXMLbytes, Set attachments) throws AppSysProcessingException {
      // The XML is stored before the attachments. A failure in the XML step throws before any
      // attachment is written.
      storeGrantApplicationXML(trackingNumber, false, gaXMLbytes);
      insertApplicationAttachments(trackingNumber, attachments);
    }
    
    /**
     * Inserts the ApplicantsApplication
     * @param trackingNumber the tracking number assigned to this Grant Application by the system.
     * @param applGrantApp The ApplicantsApplication (XML and Attachments)
     * @throws AppSysProcessingException if something goes wrong...
     */
    public void insertApplicantsApplication(String trackingNumber, ApplicantsApplication applGrantApp) throws AppSysProcessingException {
      // Stored as the applicant copy (submittedGA false), the same nature used by
      // insertXMLAndAttachments.
      storeGrantApplicationXML(trackingNumber, false, applGrantApp.outputToByteArray());
      insertApplicationAttachments(trackingNumber, applGrantApp.getAttachments());
    }

    
    /**
     * Retrieves the ApplicantsApplication with the specified ApplicationTrackingNumber
     * (or returns null if the ApplicationTrackingNumber does not exist in the DB)
     * @param trackingNumber the trackingNumber of the ApplicantsApplication to be Retrieved
     * @return The ApplicantsApplication associated with trackingNumber (or null if not found)
     * @throws AppSysProcessingException if something goes wrong...
     */
    public ApplicantsApplication getApplicantsApplication(String trackingNumber) throws AppSysProcessingException {
        try {
          BasicXMLWithAttachments gaBasicXML = getGrantApplicationXML(trackingNumber,false);
          if (gaBasicXML == null)
            return null;
          // Attachments are keyed by tracking number alone, so the applicant and submitted copies
          // load the same attachment rows.
          gaBasicXML.addAllAttachments(getApplicationAttachmentSet(trackingNumber));
          return new ApplicantsApplication(gaBasicXML);        
        } catch (AppSysXMLException e) {
            throw new AppSysProcessingException(
                 "Unable to create SubmittedApplication from XMLwithAttachments Object retrieved from DB"+
                 " due to AppSysXMLException: " + e.getLocalizedMessage(), e
            );
        }
    }
    
    
    /**
     * deletes the ApplicantsApplication with the specified ApplicationTrackingNumber
     * @param trackingNumber the trackingNumber of the ApplicantsApplication to be deleting
     * @throws AppSysProcessingException if the ApplicantsApplication is not found or cannot be deleted
     */
    public void deleteApplicantsApplication(String trackingNumber) throws AppSysProcessingException {
      // get the ApplicantsApplication's GrantApplication XML's fb
      FileBean fb = getGrantApplicationXMLFileBean(trackingNumber, false);
      // A missing applicant XML is an error here, unlike the getters, which return null.
      if (fb == null)
        throw new AppSysProcessingException(
                 "Unable to delete " + trackingNumber + " ApplicantsApplication XML: "+
                 "could not find the object in question"
            );
      // Only the applicant XML row is removed; attachment rows for the tracking number, and any
      // submitted XML, are left as they are.
      if (!fb.delete())
        throw new AppSysProcessingException(
                 "Failed to delete " + trackingNumber + " ApplicantsApplication XML FileBean " + fb
            );
    }
    


    /**
     * Inserts the GrantApplication.xml archive
     * document and Set of XMLAttachments (meta-data only or with data)
     * @param subGrantApp The SubmittedApplication (XML and Attachments)
     * @throws AppSysProcessingException if something goes wrong...
     */
    public void insertSubmittedApplication(SubmittedApplication subGrantApp) throws AppSysProcessingException {
      storeGrantApplicationXML(subGrantApp.getTrackingNumber(), true, subGrantApp.outputToByteArray());      
      // When attachments for this tracking number were already stored with the applicant copy,
      // this call stores none and the submitted copy reuses them.
      insertApplicationAttachments(subGrantApp.getTrackingNumber(), subGrantApp.getAttachments());
    }
    
    
    /**
     * Retrieves the SubmittedApplication with the specified ApplicationTrackingNumber
     * (or returns null if the ApplicationTrackingNumber does not exist in the DB)
     * @param trackingNumber the trackingNumber of the SubmittedApplication to be Retrieved
     * @return The SubmittedApplication associated with trackingNumber (or null if not found)
     * @throws AppSysProcessingException if something goes wrong...
     */
    public SubmittedApplication getSubmittedApplication(String trackingNumber) throws AppSysProcessingException {
      try {
        BasicXMLWithAttachments gaBasicXML = getGrantApplicationXML(trackingNumber,true);
        if (gaBasicXML == null)
          return null;
        gaBasicXML.addAllAttachments(getApplicationAttachmentSet(trackingNumber));
        return new SubmittedApplication(gaBasicXML);        
      } catch (AppSysXMLException e) {
          throw new AppSysProcessingException(
               "Unable to create SubmittedApplication from XMLwithAttachments Object retrieved from DB"+
               " due to AppSysXMLException: " + e.getLocalizedMessage(), e
          );
      }
    }

    
    
    /**
     * Insert the Set of XMLAttachments (meta-data only or with data) as
     *   TFile attachments associated with the GrantApplication with the Tracking#
     * @param trackingNumber the trackingNumber of the GrantApplication the Attachments are to be associated with
     * @param attachments the Set of XMLAttachments (with file data)
     * @throws AppSysProcessingException if something goes wrong...
     */
    public void insertApplicationAttachments(String trackingNumber, Set attachments)
      throws AppSysProcessingException {
      // attachments already stored for this tracking number are not stored again
      if (alreadyStoredAttachments(trackingNumber)) {
        // The check is per tracking number, not per attachment: if any attachment row exists, none
        // of the given set is stored.
        if (_log.isDebugEnabled())
          _log.debug(trackingNumber + " Attachments have already been stored");
        return;
      }
        
      // An empty set stores nothing, so a later call for the same tracking number still finds no
      // attachments and will store its set.
      for (Iterator it = attachments.iterator(); it.hasNext();) {
        XMLAttachment att = (XMLAttachment)it.next();
        storeGrantApplicationAttachment(trackingNumber, att);
      }
    }
        
        
    /**
     * Retrieves of the Set of complete XMLAttachments DTO representations 
     *                   associated with the GrantApplication (or Applications)
     *                   with the specified ApplicationTrackingNumber
     * @param trackingNumber the trackingNumber of the GrantApplication the Attachments are to be associated with
     * @return The set of the complete XMLAttachments DTO representations 
     *                   associated with the GrantApplication (or Applications)
     *                   with the specified ApplicationTrackingNumber (or null if the attachments could not be retrieved)
     * @throws AppSysProcessingException if something goes wrong...
     */
    public Set getApplicationAttachmentSet(String trackingNumber) throws AppSysProcessingException {
      return getGrantApplicationAttachmentSet(trackingNumber, true);
    }
    
    
    /**
     * Retrieves of the Set of XMLAttachments DTO representations 
     *                   associated with the GrantApplication (or Applications)
     *                   with the specified ApplicationTrackingNumber
     * @param trackingNumber the trackingNumber of the GrantApplication the Attachments are to be associated with
     * @return The set of the XMLAttachments DTO representations 
     *                   associated with the GrantApplication (or Applications)
     *                   with the specified ApplicationTrackingNumber 
     *                   (or null if the attachments could not be retrieved)
     * @throws AppSysProcessingException if something goes wrong...
     */
    public Set getApplicationAttachmentMetaDataSet(String trackingNumber) throws AppSysProcessingException {
      return getGrantApplicationAttachmentSet(trackingNumber, true);
    }
    

    /**
     * retrieves The complete XMLAttachment DTO representation 
     *              for the attachment with the specified trackingNumber and contentId
     * @param trackingNumber the trackingNumber of the GrantApplication the Attachments are to be associated with
     * @param contentId the ID of the XMLAttachment to be returned
     * @return The complete XMLAttachment DTO representation for the attachment with 
     *              the specified trackingNumber and contentId (or null if no such Attachment exists) 
     * @throws AppSysProcessingException if something goes wrong...
     */
    public XMLAttachment getApplicationAttachment(String trackingNumber, String contentId)
      throws AppSysProcessingException {
        // The content ID is matched against the row id set by xmlAttachmentToFileBean.
        FileBean attBean = FileBean.queryForPidNatureId(trackingNumber, ATTACHMENT_NATURE, contentId);
        if (attBean == null) {
          _log.warn("Failed to retrieve Attachment " + contentId + " for " + trackingNumber + " from TFILE");
          return null;
        }
        // Data is always loaded here; a failed LOB read throws, while a missing row returns null.
        return fileBeanToXMLAttachment(attBean, true);
    }
    

    /**
     * Inserts the DownloadableZip for the Application/s
     * @param zippedApp the ZippedApplications that is to be added to DB
     * @throws AppSysProcessingException on all errors and DB problems
     */
    public void insertZippedApplication(ZippedApplication zippedApp) throws AppSysProcessingException {
      FileBean fb = new FileBean();
      fb.setProcessid(zippedApp.getTrackingNumber());
      // The preference string is stored as the nature, and getZippedApplication hands it back to
      // the ZippedApplication constructor.
      fb.setNature(zippedApp.getZipPreference().getPreferenceString());
      fb.setId(AGENCYZIP_ID);
      fb.setMimetype(AGENCYZIP_MIMETYPE);
      fb.setName(AGENCYZIP_NAME);

      // The row is saved first; the zip bytes are set only afterwards and written by updateLOB.
      if (!fb.save())
        throw new AppSysProcessingException("Failed to Save Agency Zip to database!");
      
      fb.setFilelob(zippedApp.getData());
      
      if (!fb.updateLOB())
        throw new AppSysProcessingException("Failed to Update Agency Zip's LOB");
  }


    /**
     * Retrieves a DownloadableZip for the Application/s
     * @param trackingNumber the trackingNumber of the ZippedApplications that is to be retrieved from the DB
     * @return the ZippedApplication (or null if not found or empty)
     * @throws AppSysProcessingException on all errors and DB problems
     */
    public ZippedApplication getZippedApplication(String trackingNumber) throws AppSysProcessingException {
      // No nature is passed, since the zip's nature varies with its preference; the fixed id
      // selects the row.
      FileBean fb = FileBean.queryForPidNatureId(trackingNumber, null, AGENCYZIP_ID);

      if (fb == null) {
        _log.warn("Failed to retrieve ZippedApplication from TFILE. Returning Null");
        return null;
      }
  
      if (!fb.retrieveLOB()){
          _log.warn("Failed to retrieve ZippedApplication Data LOB from TFILE. Returning Null");
          return null;
      }
      
      byte[] zipData = fb.getFilelob();

      // An empty payload is reported as not found, the same as a missing row.
      if ((zipData == null) || (zipData.length == 0)){
          _log.warn("ZippedApplication Data LOB retrieved from TFILE was empty. Returning Null");
          return null;
      }
      
      ZippedApplication zipApp = new ZippedApplication(trackingNumber, fb.getNature(), fb.getFilelob());
      _log.debug("Successfully Retrieved " + zipApp);
      return zipApp;
    }

}
