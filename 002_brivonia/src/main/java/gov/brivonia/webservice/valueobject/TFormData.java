package gov.brivonia.webservice.valueobject;

import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.DateUtil;
import gov.brivonia.framework.shared.persistence.Status;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * TFormData represents a form submission.
 * This object is used to contain form data and the submission's artifacts.
 */
public class TFormData
{ 
  /** log */
  private static final Logger log = Logger.getLogger( TFormData.class.getName() );
  /** receiptId */
  private String receiptId;
  /** processId */
  private String processId;
  /** defines the form name */
  private String formType = "GRANT";
  /** dateReceived - the date the submission was received */
  private String dateReceived;
  /** submissionName */
  private String submissionName;
  /** applicantName */
  private String applicantName;   
  /** owner */
  private String owner;
  /** dunsNum */
  private String dunsNum;
  /** cfdaNum */
  private String cfdaNum;
  /** fundOppNum */
  private String fundOppNum;
  /** aorName */
  private String aorName;
  /** the agency notes for a submission */
  private String agencyNotes;
  /** projectName */
  private String projectName;
  /** agencyReceiveDate */
  private String agencyReceiveDate;
  /** agencyAcceptDate */
  private String agencyAcceptDate;
  /** agencyName */
  private String agencyName;
  /** agencyId */
  private String agencyId;
  /** agencyTrackingNum */
  private String agencyTrackingNum;
  /** competitionId */
  private String competitionId;
  /** tfdApplicationId */
  private long tfdApplicationId = 0;
  /** state */
  private String state;
  /** zip */
  private String zip;
  /** country */
  private String country;
  /** requestedAmt - dollar amount the applicant is requesting from the Agency */
  private BigDecimal requestedAmt = null;
  /** applicantType */
  private String applicantType;
  /** applicationType */
  private String applicationType;
  /** legalName */
  private String legalName;
  /** The grant application as completed by the applicant */
  private TFile applicantGrantXml;
  /** The XML containing the grant application as completed by the agency */
  private TFile agencyGrantXml;
  /** containing attachments and grant application download for agency */
  private TFile agencyZip;
  /** attachments as a map */
  private Map<String,TFile> attachmentMap = new HashMap<String,TFile>();
  /** all artifacts as a set */
  private Set<TFile> artifacts = new HashSet<TFile>();
  /** submission status - used where a more detailed status is required */
  private Status status;
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    return( ToStringBuilder.reflectionToString(this) );
  }  // end method toString
  
  /**
   * Determines if this object has an agency tracking number.
   * @return true if agencyTrackingNum is not blank, false otherwise.
   */
  public boolean hasAgencyTrackingNum()
  {
  	return(StringUtils.isNotBlank(this.agencyTrackingNum));
  }  // end method hasAgencyTrackingNum
  
  /**
   * Do the agency notes exist for this submission?
   * 
   * @return true if the notes are not blank.
   * @see org.apache.commons.lang.StringUtils
   */
  public boolean hasAgencyNotes()
  {
	return(StringUtils.isNotBlank(agencyNotes));  
  }  // end method hasAgencyNotes
  
  /**
   * Does the agency note parameter differ from the agency notes held
   * by this object?
   * 
   * @param agencyNotes agency notes to check against the one we have
   * @return true if the held notes are blank, or if the notes differ.
   */
  public boolean agencyNotesHasChanges(String agencyNotes)
  {
	if (this.hasAgencyNotes())
	{
	  // A null argument differs from any non-blank held notes, so it also counts as a change.
	  return(!this.agencyNotes.equals(agencyNotes));
	}
	
	// Blank held notes always count as changed, even when the argument is blank too: held "" and
	// argument "" return true.
	return(true);
  }  // end method agencyNotesHasChanges
  
  /**
   * Determines if this object has an applicants grant application xml.
   * 
   * @return true if the xml property is not null and has file bytes.
   */
  public boolean hasApplicantGrantXml()
  {
  	// Only bytes already in memory count. Unlike TFile.getFileBytes, this does not go to disk.
  	return(this.applicantGrantXml != null && this.applicantGrantXml.hasFileBytes());
  }  // end method hasApplicantGrantXml
  
  /**
   * Determines if this java objects has an agency grant application xml with footer.
   * 
   * @return true if the xml property is not null and has file bytes.
   */
  public boolean hasAgencyGrantXml()
  {
  	return(this.agencyGrantXml != null && this.agencyGrantXml.hasFileBytes());
  }  // end method hasAgencyGrantXml
  
  /**
   * Gets this submissions attachments in a collection.
   * 
   * @return the attachments, empty if no attachments are found.
   */
  public Collection<TFile> getAttachments()
  {
    // This is the map's live values view, so removing from it removes the attachment from the map.
    // A view taken before resetArtifacts keeps showing the old map.
    return(this.attachmentMap.values());
  }  // end method getAttachments
  
  /**
   * Determines if this java object has attachments
   * 
   * @return true if the implicitly referenced attachments property is not null, false otherwise.
   */
  public boolean hasAttachments()
  {
  	// attachmentMap is never null in this class, so this is always true, even with no attachments.
  	// getAttachmentCount tells whether there are any.
  	return(this.attachmentMap != null);
  }  // end method hasAttachments
  
  /**
   * Gets the count of the attachments
   * 
   * @return the implicitly referenced attachments property's size if it contains any 
   * attachments and 0 otherwise. 
   */
  public int getAttachmentCount()
  {
  	if(this.hasAttachments())
  	{
  		return(this.attachmentMap.size());
  	}
  	return(0);
  }  // end method getAttachmentCount
  
  /**
   * Gets the agencyZip
   * 
   * @return returns the agencyZip property
   */
  public TFile getAgencyZip()
  {
    return(this.agencyZip);
  }  // end method getAgencyZip
  
  /**
   * Gets the applicantGrantXml
   * 
   * @return returns the applicantGrantXml property
   */
  public TFile getApplicantGrantXml()
  {
    return(this.applicantGrantXml);
  }  // end method getApplicantGrantXml
  
  /**
   * Sets the application grant xml
   * 
   * @param xmlBytes a byte array that represents the XML file
   */
  public void setApplicantGrantXml(byte[] xmlBytes)
  {
    TFile file = new TFile();
    // The bytes are held in memory only; nothing is written to disk here.
    file.setFileBytes( xmlBytes );
    file.setId( TFile.GRANT_XML_ID );
    file.setMimetype( TFile.GRANT_XML_MIMETYPE );
    // processId must be set before this call, because it goes into both the file name and the
    // receipt folder; process ID "P1" gives the name "P1.xml".
    file.setName( this.processId + TFile.XML_EXT );
    file.setNature( TFile.NATURE_APPLICANT_GRANT_XML );
    file.setProcessId( this.processId );
    this.applicantGrantXml = file;
  }  // end method setApplicantGrantXml
  
  /**
   * Gets the agencyGrantXml
   * 
   * @return returns the agencyGrantXml property
   */
  public TFile getAgencyGrantXml()
  {
    return(this.agencyGrantXml);
  }  // end method getAgencyGrantXml
  
  /**
   * Sets the agency grant xml
   * 
   * @param xmlBytes a byte array that represents the XML file
   */
  public void setAgencyGrantXml(byte[] xmlBytes)
  {
    TFile file = new TFile();
    file.setFileBytes( xmlBytes );
    file.setId( TFile.GRANT_XML_ID );
    file.setMimetype( TFile.GRANT_XML_MIMETYPE );
    // Process ID "P1" gives "P1WithFooter.xml". setArtifactsAsSet checks this nature before the
    // applicant nature when sorting artifacts.
    file.setName( this.processId + TFile.GRANT_XML_WITH_FOOTER_SUFFIX + TFile.XML_EXT );
    file.setNature( TFile.NATURE_GRANT_XML_WITH_FOOTER );
    file.setProcessId( this.processId );
    this.agencyGrantXml = file;
  }  // end method setAgencyGrantXml
  
  /**
   * Create the agency zip TFile artifact object. No bytes are loaded
   * into the created TFile. Nothing is created if the nature is blank.
   * 
   * @param nature the TFile nature
   */
  public void createAgencyZipArtifact(String nature)
  {
  	if (StringUtils.isNotBlank(nature))
  	{
		TFile file = new TFile();
		// The id, not the nature, is what TFile.isAgencyZip and setArtifactsAsSet use to find this
		// file again.
		file.setId(TFile.AGENCY_ZIP_ID);
		file.setMimetype(TFile.AGENCY_ZIP_MIMETYPE);
		file.setName(TFile.AGENCY_ZIP_NAME);
		// If the given nature equals the attachment or a grant xml nature, setArtifactsAsSet sorts
		// this file into that slot instead of the zip, since those checks come first.
		file.setNature(nature);
		// processId must be set beforehand, because it names the receipt folder the zip is read
		// from.
		file.setProcessId( this.processId );
		
		log.debug( "Created agency zip TFile obj: " + file );
		
		// set property
		this.agencyZip = file;
  	}
  }  // end method createAgencyZipArtifact
  
  /**
   * Sets the attachmentMap property with the attachments
   * 
   * @param attachments a list of attachments 
   */
  public void setAttachments(Collection<TFile> attachments)
  {
  	// Entries are added to those already held; the map is not cleared first. A later attachment
  	// with the same id replaces the earlier one.
  	if(attachments != null)
  	{
      log.debug( "attachment count: " + attachments.size() );
      
      for(TFile attachment: attachments )
      {
        // A null element throws NullPointerException here, after the earlier elements were already
        // added.
        log.debug( "Adding attachment with ID: " + attachment.getId() );
        log.debug( "Adding attachment: " + attachment );
        this.attachmentMap.put(attachment.getId(),attachment);
      }
      
      log.debug( "successfully added all attachments" );
  	}
  }  // end method setAttachments
  
  /**
   * Sets the multiplicity of the status object.
   * 
   * @param multi whether or not there are multiple records.
   */
  public void setIsMulti(boolean multi)
  {
	// status starts out null, so setStatus must be called first or this throws
	// NullPointerException.
	this.status.setIsMultiAsBoolean(multi);
  }  // end method setIsMulti
  
  /**
   * @return Date dateReceived, or the current date if it cannot be parsed
   */
  public Date getDateReceivedAsDate() 
  {
    // Defaults to the current time, which is also returned when dateReceived is blank or cannot be
    // parsed. Callers cannot tell a fallback from a real value.
    Date dateReceived = new Date();
    if(StringUtils.isNotBlank(this.dateReceived))
    {
      try 
      {
        // The pattern comes from the DBDATEFORMAT setting, so dateReceived must be stored in that
        // format.
        String dateFormat = SystemConfiguration.getString("DBDATEFORMAT");
        log.debug( "date received format: " + dateFormat );
        dateReceived =  DateUtil.stringToDate(this.dateReceived, dateFormat);
      } 
      catch (Exception e) {
        log.error("Cannot calculate date received --- returning: " + dateReceived);
      }
    }
    log.debug( "Returning date received: " + dateReceived );
    return(dateReceived);
  }  // end method getDateReceivedAsDate
  
  /**
   * Populates this TFormData instance with information obtained from the
   * HeaderInfoVO instance. The fields submissionName, cfdaNum, fundOppNum,
   * projectName, agencyName and competitionId are always overwritten; agencyId
   * is only set if it is blank.
   * 
   * @param header
   * the HeaderInfoVO instance that holds the information with which to populate
   * this TFormData instance.
   */
  public void extractHeaderInfo(HeaderInfoVO header)
  {
    if (header == null)
    {
      // nothing to do
      return;
    }
    
    // These fields are overwritten even when the header value is null or blank.
    this.submissionName  =  header.getSubmissionTitle();   // TFormData: submissionName 
    this.cfdaNum         =  header.getCfdaNumber();        // TFormData: cfdaNum
    this.fundOppNum      =  header.getOpportunityNumber(); // TFormData: fundOppNum
    this.projectName     =  header.getActivityTitle();     // TFormData: projectName
    this.agencyName      =  header.getAgencyName();        // TFormData: agencyName
    this.competitionId   =  header.getCompetitionId();     // TFormData: competitionId
    // An agencyId already set on this object wins over the header's agency code.
    if(StringUtils.isBlank(this.agencyId)) 
    {
      this.agencyId = header.getAgencyCode();              // TFormData: agencyId
    }
  }  // end method extractHeaderInfo
  
  /**
   * Resets the artifacts using the following steps:<br>
   * 1. The map of attachments is reset<br>
   * 2. The agency grant xml file (TFile) is reset<br>
   * 3. The applicants grant xml file (TFile) is reset<br>
   * 4. The agency zip file (TFile) is reset<br>
   * In each of the above cases, the TFiles on disk are NOT deleted.
   */
  private void resetArtifacts()
  {
    log.debug( "Resetting artifacts" );
    
    // A new map is created instead of clearing the old one, so collections returned by
    // getAttachments beforehand keep the old attachments. The artifacts set is not touched here.
    this.attachmentMap    =  new HashMap<String,TFile>();
    this.agencyGrantXml   =  null;
    this.applicantGrantXml=  null;
    this.agencyZip        =  null;
 
    log.info( "Artifacts reset" );
  }  // end method resetArtifacts
  
  /**
   * Returns this TFormData's collection of artifacts as a java.util.Set, built
   * from the grant xml files, the agency zip and the attachments currently set.
   * 
   * @return this TFormData's collection of artifacts as a java.util.Set
   */
  public Set<TFile> getArtifactsAsSet()
  {
    log.debug( "clearing artifacts placeholder" );
    // The same set instance is cleared, rebuilt from the slots and returned on each call. A set
    // obtained earlier changes on the next call, and after setArtifactsAsSet it is the set the
    // caller passed in.
    this.artifacts.clear();
    
    log.debug( "artifacts set type: " + this.artifacts.getClass().getName() );
    log.debug( "artifacts count: " + this.artifacts.size() );
    
    // add the agency grant application xml artifact
    if(this.agencyGrantXml != null)
      this.artifacts.add( this.agencyGrantXml );
    
    // add the applicant grant application xml artifact
    if(this.applicantGrantXml != null)
      this.artifacts.add( this.applicantGrantXml );
    
    // add the zip artifact, if one exists
    if(this.agencyZip != null)
      this.artifacts.add( this.agencyZip );
    
    // add the attachments
    if(this.hasAttachments())
    {
    	log.debug( "Adding [" + this.getAttachmentCount() + "] attachments" );
    	this.artifacts.addAll(this.attachmentMap.values());
    }
    
    log.debug( "Artifacts: " + this.artifacts );
    return(this.artifacts);
  }  // end method getArtifactsAsSet
  
  /**
   * Populate the TFormData's artifacts using the data passed as a java.util.Set.
   * 
   * @param artifacts a java.util.Set containing TFile objects that represent the 
   * artifacts associated with the Application TFormData. Each TFile is sorted by
   * its nature into the attachments, the grant xml files or the agency zip. The
   * passed set is then cleared and kept as the artifacts placeholder.
   */
  public void setArtifactsAsSet(Set<TFile> artifacts)
  {		 
    log.debug( "artifacts: " + (artifacts == null ? "null" : artifacts.getClass().getName()) );
    
    // reset existing artifacts
    this.resetArtifacts();
    
    // The slots were cleared above, before this null check. A null argument therefore leaves no
    // artifacts, while the old artifacts set stays in place.
    if (artifacts != null)
    {
      log.debug( "Artifacts count: " + artifacts.size() );

      int count = 0;

      // initialize artifacts
      for(TFile artifact: artifacts)
      {
        // The checks below are tried in order and the first match wins. A file whose nature and id
        // match none of them is dropped, leaving only this log line.
        log.debug( "artifact " + count + ": " + artifact );
        
        // set the artifact as an attachment
        if(artifact.isAttachment())
        {
          // Attachments are keyed by id. A later one with the same id replaces the earlier, so the
          // iteration order of the passed set decides which one is kept.
          this.attachmentMap.put(artifact.getId(), artifact);
        }
        else if(artifact.isGrantXmlWithFooter())
        {
          // set the bytes for this file
          artifact.loadBytes();
          // The result of loadBytes is ignored. If reading fails, the file is kept without bytes
          // and hasAgencyGrantXml returns false. Because the footer nature equals
          // NATURE_GRANT_XML, files of that nature also land here.
          this.agencyGrantXml = artifact; 
        }
        else if(artifact.isApplicantGrantXml())
        {
          // set the bytes for this file
          artifact.loadBytes();
          // As above, the result of loadBytes is ignored; hasApplicantGrantXml returns false when
          // no bytes could be read.
          this.applicantGrantXml = artifact; 
        }
        else if(artifact.isAgencyZip())
        {
          // The zip and the attachments are kept without loading their bytes.
          this.agencyZip = artifact;
        }
        
        ++count;
      }  // for

      log.debug( "Artifacts initialized" );

      // keep the emptied set as the artifacts placeholder
      artifacts.clear(); 
      // The caller's set becomes this object's placeholder, so later calls to getArtifactsAsSet
      // clear and refill that same set. With an unmodifiable set, the clear above throws after the
      // slots were already filled.
      this.artifacts = artifacts;
    }
  }  // end method setArtifactsAsSet
  
  /**
   * @return the agencyAcceptDate
   */
  public String getAgencyAcceptDate() 
  {
    return agencyAcceptDate;
  }  // end method getAgencyAcceptDate
  
  /**
   * @param agencyAcceptDate the agencyAcceptDate to set
   */
  public void setAgencyAcceptDate(String agencyAcceptDate) 
  {
    this.agencyAcceptDate = agencyAcceptDate;
  }  // end method setAgencyAcceptDate
  
  /**
   * @return agencyId
   */
  public String getAgencyId() 
  {
    return agencyId;
  }  // end method getAgencyId
  
  /**
   * @param agencyId
   */
  public void setAgencyId(String agencyId) 
  {
    this.agencyId = agencyId;
  }  // end method setAgencyId
  
  /**
   * @return String agencyName
   */
  public String getAgencyName() 
  {
    return agencyName;
  }  // end method getAgencyName
  
  /**
   * @param agencyName
   */
  public void setAgencyName(String agencyName) 
  {
    this.agencyName = agencyName;
  }  // end method setAgencyName

  /**
   * @return agencyReceiveDate
   */
  public String getAgencyReceiveDate() 
  {
    return agencyReceiveDate;
  }  // end method getAgencyReceiveDate
  
  /**
   * @param agencyReceiveDate
   */
  public void setAgencyReceiveDate(String agencyReceiveDate) 
  {
    this.agencyReceiveDate = agencyReceiveDate;
  }  // end method setAgencyReceiveDate
  
  /**
   * @return agencyTrackingNum
   */
  public String getAgencyTrackingNum() 
  {
    return agencyTrackingNum;
  }  // end method getAgencyTrackingNum
  
  /**
   * @param agencyTrackingNum
   */
  public void setAgencyTrackingNum(String agencyTrackingNum) 
  {
    this.agencyTrackingNum = agencyTrackingNum;
  }  // end method setAgencyTrackingNum
  
  /**
   * @return aorName
   */
  public String getAorName() 
  {
    return aorName;
  }  // end method getAorName
  
  /**
   * @param aorName
   */
  public void setAorName(String aorName) 
  {
    this.aorName = aorName;
  }  // end method setAorName
  
  /**
   * @return applicantName
   */
  public String getApplicantName() 
  {
    return applicantName;
  }  // end method getApplicantName
  
  /**
   * @param applicantName
   */
  public void setApplicantName(String applicantName) 
  {
    this.applicantName = applicantName;
  }  // end method setApplicantName
  
  /**
   * @return applicationType
   */
  public String getApplicationType() 
  {
    return applicationType;
  }  // end method getApplicationType
  
  /**
   * @param applicationType
   */
  public void setApplicationType(String applicationType) 
  {
    this.applicationType = applicationType;
  }  // end method setApplicationType
  
  /**
   * @return String cfdaNum
   */
  public String getCfdaNum() 
  {
    return cfdaNum;
  }  // end method getCfdaNum
  
  /**
   * @param cfdaNum
   */
  public void setCfdaNum(String cfdaNum) 
  {
    this.cfdaNum = cfdaNum;
  }  // end method setCfdaNum
  
  /**
   * @return competitionId
   */
  public String getCompetitionId() 
  {
    return competitionId;
  }  // end method getCompetitionId
  
  /**
   * @param competitionId
   */
  public void setCompetitionId(String competitionId) 
  {
    this.competitionId = competitionId;
  }  // end method setCompetitionId
  
  /**
   * @return country
   */
  public String getCountry() 
  {
    return country;
  }  // end method getCountry
  
  /**
   * @param country
   */
  public void setCountry(String country) 
  {
    this.country = country;
  }  // end method setCountry
  
  /**
   * @return the date received as a string
   */
  public String getDateReceived() 
  {
    return dateReceived;
  }  // end method getDateReceived
  
  /**
   * @param dateReceived the dateReceived to set
   */
  public void setDateReceived(String dateReceived) 
  {
    this.dateReceived = dateReceived;
  }  // end method setDateReceived
  
  /**
   * @return the dunsNum
   */
  public String getDunsNum() 
  {
    return dunsNum;
  }  // end method getDunsNum
  
  /**
   * @param dunsNum the dunsNum to set
   */
  public void setDunsNum(String dunsNum) 
  {
    this.dunsNum = dunsNum;
  }  // end method setDunsNum
  
  /**
   * @return the formType
   */
  public String getFormType() 
  {
    return formType;
  }  // end method getFormType
  
  /**
   * @param formType the formType to set
   */
  public void setFormType(String formType) 
  {
    this.formType = formType;
  }  // end method setFormType
  
  /**
   * @return String fundOppNum
   */
  public String getFundOppNum() 
  {
    return fundOppNum;
  }  // end method getFundOppNum
  
  /**
   * @param fundOppNum
   */
  public void setFundOppNum(String fundOppNum) 
  {
    this.fundOppNum = fundOppNum;
  }  // end method setFundOppNum
  
  /**
   * @return String legalName
   */
  public String getLegalName() 
  {
    return legalName;
  }  // end method getLegalName
  
  /**
   * @param legalName
   */
  public void setLegalName(String legalName) 
  {
    this.legalName = legalName;
  }  // end method setLegalName
  
  /**
   * @return owner
   */
  public String getOwner() 
  {
    return owner;
  }  // end method getOwner
  
  /**
   * @param owner
   */
  public void setOwner(String owner) 
  {
    this.owner = owner;
  }  // end method setOwner
  
  /**
   * @return processId
   */
  public String getProcessId() 
  {
    return processId;
  }  // end method getProcessId
  
  /**
   * @param processId
   */
  public void setProcessId(String processId) 
  {
    this.processId = processId;
  }  // end method setProcessId
  
  /**
   * @return String projectName
   */
  public String getProjectName() 
  {
    return projectName;
  }  // end method getProjectName
  
  /**
   * @param projectName
   */
  public void setProjectName(String projectName) 
  {
    this.projectName = projectName;
  }  // end method setProjectName
  
  /**
   * @return receiptId
   */
  public String getReceiptId() 
  {
    return receiptId;
  }  // end method getReceiptId
  
  /**
   * @param receiptId
   */
  public void setReceiptId(String receiptId) 
  {
    this.receiptId = receiptId;
  }  // end method setReceiptId
  
  /**
   * @return BigDecimal requestedAmt
   */
  public BigDecimal getRequestedAmt() 
  {
    return requestedAmt;
  }  // end method getRequestedAmt
  
  /**
   * @param requestedAmt
   */
  public void setRequestedAmt(BigDecimal requestedAmt) 
  {
    this.requestedAmt = requestedAmt;
  }  // end method setRequestedAmt
  
  /**
   * @return state
   */
  public String getState() 
  {
    return state;
  }  // end method getState
  
  /**
   * @param state
   */
  public void setState(String state) 
  {
    this.state = state;
  }  // end method setState
  
  /**
   * @return name of the submission
   */
  public String getSubmissionName() 
  {
    return submissionName;
  }  // end method getSubmissionName
  
  /**
   * @param name the name of the submission
   */
  public void setSubmissionName(String name) 
  {
    this.submissionName = name;
  }  // end method setSubmissionName
  
  /**
   * @return tfdApplicationId
   */
  public long getTfdApplicationId() 
  {
    return tfdApplicationId;
  }  // end method getTfdApplicationId
  
  /**
   * @param tfdApplicationId
   */
  public void setTfdApplicationId(long tfdApplicationId) 
  {
    this.tfdApplicationId = tfdApplicationId;
  }  // end method setTfdApplicationId
  
  /**
   * @return tfdApplicationId as a string
   */
  public String getTfdApplicationIdAsStr() 
  {
    return(String.valueOf(this.tfdApplicationId));
  }  // end method getTfdApplicationIdAsStr
  
  /**
   * @param tfdApplicationId
   */
  public void setTfdApplicationIdAsStr(String tfdApplicationId) 
  {
    if (StringUtils.isNotBlank(tfdApplicationId))
    {
      // Long.parseLong does not trim, so "42" gives 42 but " 42" or "4.2" throws
      // NumberFormatException. A blank argument leaves the old value.
      this.tfdApplicationId = Long.parseLong(tfdApplicationId);
    }
  }  // end method setTfdApplicationIdAsStr
  
  /**
   * @return zip
   */
  public String getZip() 
  {
    return zip;
  }  // end method getZip
  
  /**
   * @param zip
   */
  public void setZip(String zip) 
  {
    this.zip = zip;
  }  // end method setZip
  
  /**
   * @return applicantType
   */
  public String getApplicantType() 
  {
    return applicantType;
  }  // end method getApplicantType
  
  /**
   * @param applicantType
   */
  public void setApplicantType(String applicantType) 
  {
    this.applicantType = applicantType;
  }  // end method setApplicantType
  
  /**
   * @return status
   */
  public Status getStatus() 
  {
    return status;
  }  // end method getStatus
  
  /**
   * @param status
   */
  public void setStatus(Status status) 
  {
    this.status = status;
  }  // end method setStatus

/**
 * @return the agencyNotes
 */
public String getAgencyNotes() {
	return agencyNotes;
}  // end method getAgencyNotes

/**
 * @param agencyNotes the agencyNotes to set
 */
public void setAgencyNotes(String agencyNotes) {
	this.agencyNotes = agencyNotes;
}  // end method setAgencyNotes
}  // end class TFormData
