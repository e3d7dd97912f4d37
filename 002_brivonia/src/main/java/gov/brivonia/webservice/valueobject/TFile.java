package gov.brivonia.webservice.valueobject;

import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.commons.util.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.log4j.Logger;

/**
 * TFile represents a file artifact of a submission. Its contents are stored
 * in the receipt folder of the submission's process.
 */
public class TFile implements Serializable
{
  /** log */
  private static final Logger log = Logger.getLogger( TFile.class.getName() );
  /** serialVersionUID */
  private static final long serialVersionUID = 123456789L;
  /** id that identifies the file. */
  private String id;
  /** nature - Determines type of artifact. Constants are defined at the end of this class. */
  private String nature;
  /** The name of the file when it is stored in the receipt folder. */
  private String name;
  /** the file's mimetype. */
  private String mimetype;
  /** the file id. */
  private Long fileId;
  /** The process ID of the application the file belongs to. It also names the
   * receipt folder in which the file is stored. */
  private String processId;
  /** parent - Used to associate this artifact with a parent artifact. */
  private Long parent;
  /** The actual file contents represented in bytes. This will be null
   * unless they have been set or loaded from disk with loadBytes()
   * or getFileBytes(). */
  private byte[] fileBytes = null;
  /** file size in bytes */
  private long fileSizeBytes = 0;
 
  /** submissionDir */
  private String submissionDir = null;
  /** submissionDirInitialized */
  private boolean submissionDirInitialized = false;
  
  /**
   * The nature for the applicant's grant application xml.
   * 
   */
  public static final String NATURE_APPLICANT_GRANT_XML = "applicants grant application xml";
  
  /**
   * The nature for the agency's grant application xml.
   * 
   */
  public static final String NATURE_GRANT_XML = "grant application xml";
  
  /**
   * The nature for the agency's grant application xml with footer.
   * 
   */
  public static final String NATURE_GRANT_XML_WITH_FOOTER = "grant application xml";
  
  /**
   * The nature for the attachment.
   * 
   */
  public static final String NATURE_ATTACHMENT = "attachment";
  
  /**
   * The id of a grant application xml file.
   * 
   */  
  public static final String GRANT_XML_ID = "GrantApplication.xml";
  
  /**
   * The mime type for the xml download.
   * 
   */
  public static final String GRANT_XML_MIMETYPE = "application/xml";
  
  /**
   * This file descriptor denotes the zip file that is download by the agency.
   * 
   */  
  public static final String AGENCY_ZIP_ID = "AgencyApplicationDownload.zip";
  
  /**
   * The mime type for the zip download.
   * 
   */
  public static final String AGENCY_ZIP_MIMETYPE = "application/zip";
  
  /**
   * The filename for the downloaded zip.
   * 
   */
  public static final String AGENCY_ZIP_NAME = "AgencyApplicationDownload.zip";
  
  /** the agency zip grant xml name */
  public static final String AGENCY_ZIP_GRANT_XML_NAME = "GrantApplication.xml";
  
  /**
   * A common file extension for xml files.
   * 
   */  
  public static final String XML_EXT = ".xml";
  
  /** the suffix for an agency grant xml file */
  public static final String GRANT_XML_WITH_FOOTER_SUFFIX = "WithFooter";
  
  /**
   * Creates a new TFile object.
   */
  public TFile()
  {
    super();
  }
  
  /**
   * Creates a new instance of the TFile object.
   * 
   * @param processId the process ID, which names the receipt folder of the file
   * @param id the ID that identifies this file.
   * @param name the name of the file in the receipt folder
   * @param nature the file type, or nature
   * @param mimetype the mime type for the file.
   */
  public TFile(String processId, 
      String id, 
      String name,
      String nature,
      String mimetype)
  {
    super();
    this.processId = processId;
    this.nature = nature;
    this.name = name;
    this.id = id;
    this.mimetype = mimetype;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    // build collection of field names that should be excluded
    Collection<String> excludeFieldNames = new ArrayList<String>();
    
    // do not dump file contents, doing so will simply clutter the output
    excludeFieldNames.add("fileBytes");
    
    // return results
    return ReflectionToStringBuilder.toStringExclude(this, excludeFieldNames );
  }  // toString
  
  /**
   * Does this file have bytes loaded into the fileBytes value?
   * 
   * @return true if fileBytes is not null and is not empty.
   */
  public boolean hasFileBytes()
  {
    // An empty array counts as not loaded, so getFileBytes goes back to disk for a zero-length
    // file on every call.
    return((fileBytes != null) && (fileBytes.length != 0));
  }  // hasFileBytes
  
  /**
   * Is the nature of this file the nature for an attachment?
   * 
   * @return true if this nature is equal to the predefined nature for an attachment
   * @see TFile#NATURE_ATTACHMENT
   */
  public boolean isAttachment()
  {
    return(NATURE_ATTACHMENT.equals(this.nature));
  }  // isAttachment
  
  /**
   * Is the nature of this file the nature for the agency's xml
   * with footer attached?
   * 
   * @return true if this nature is equal to the predefined nature for 
   * the agency's xml with footer attached.
   * @see TFile#NATURE_GRANT_XML_WITH_FOOTER
   */
  public boolean isGrantXmlWithFooter()
  {
    // NATURE_GRANT_XML_WITH_FOOTER holds the same text as NATURE_GRANT_XML, so this is also true
    // for a file whose nature is NATURE_GRANT_XML.
    return(NATURE_GRANT_XML_WITH_FOOTER.equals(this.nature));
  }  // isGrantXmlWithFooter
  
  /**
   * Is the nature of this file the nature for the grant application xml
   * provided by the applicant?
   * 
   * @return true if this nature is equal to the predefined nature for
   * the applicant's grant application xml.
   * @see TFile#NATURE_APPLICANT_GRANT_XML
   */
  public boolean isApplicantGrantXml()
  {
    return(NATURE_APPLICANT_GRANT_XML.equals(this.nature));
  }  // isApplicantGrantXml
  
  /**
   * Is this the agency zip download?
   * 
   * @return true if the id of this file is equal to TFile.AGENCY_ZIP_ID
   */
  public boolean isAgencyZip()
  {
    // This test uses the id, not the nature. When TFormData creates the zip artifact, the caller
    // supplies its nature but the id is always set to AGENCY_ZIP_ID.
    return(AGENCY_ZIP_ID.equals(this.id));
  }  // isAgencyZip
  
  /**
   * Returns the full path for this TFile on a local disk. This method does
   * <strong>not</strong> load file bytes into the fileBytes value. This is differentiated
   * from the getFileBytes() method which will load bytes from a local disk location 
   * if they have not yet been loaded into the fileBytes field.
   * 
   * @return the path where the file is store on a local disk
   * @see TFile#loadBytes()
   * @see TFile#getFileBytes()
   */
  public String getFilePath() 
  {
	// is the directory initialized?
	if (!submissionDirInitialized)
	{
	  // initialize submission directory
	  this.initSubmissionDir();
	}
	
	// build the file path
    StringBuilder filePath = new StringBuilder( submissionDir );
    // The folder already ends with a separator, so the name is appended directly. Process ID "P1"
    // and name "P1.xml" give RECEIPT_TEMP_DIR/P1/P1.xml. A null name is appended as the text
    // "null".
    filePath.append( this.name );
    
    // debug
    log.debug( "file path: " + filePath );
    
    // assign return value
    return( filePath.toString() );
  }  // getFilePath
  
  /**
   * Attempts to load bytes from the local file system. If successful, this method
   * will set the file bytes and return true. Otherwise, this method will return
   * false.
   * 
   * @return true if bytes were successfully loaded from the file system, false otherwise.
   */
  public boolean loadBytes()
  {
	  // is the directory initialized?
	  if (!submissionDirInitialized)
	  {
		  // initialize submission directory
		  this.initSubmissionDir();
	  }

	  // build filepath
	  StringBuilder filepath = new StringBuilder( submissionDir );

	  // Only the folder is checked here. A missing file inside it is left to FileUtil.readFile,
	  // and any exception it throws ends in the catch below with false.
	  try
	  {
		  // does the directory exist?
		  if (!new File(submissionDir).exists())
		  {
			  // At this point filepath still holds only the folder, not the file name.
			  log.error( filepath.toString() + " does NOT exist -- cannot load file from disk" );
			  return(false);
		  }
		  else
		  {
			  filepath.append( this.name );
		  }

		  // debug
		  log.debug( "Loading file bytes for: " + filepath);

		  // read file contents into byte array
		  this.fileBytes = FileUtil.readFile(filepath.toString());

		  // fileBytes was already replaced by the read result, so on the failure branch it holds
		  // that null or empty result. fileSizeBytes changes only on success.
		  if ((fileBytes != null) && (fileBytes.length > 0))
		  {
			  // set size
			  log.debug( "Bytes loaded: " + fileBytes.length );
			  // Keeps the cached size in step with the bytes just read, so getFileSizeBytes does
			  // not need to go to disk.
			  this.fileSizeBytes = fileBytes.length;
			  return(true);
		  }
		  else
		  {
			  log.error( "Could not load bytes for: " + this.name );
			  return(false);
		  }
	  }
	  catch (Exception e)
	  {
		  log.error( "Exception caught loading [" + filepath + "]: " + e.getMessage() );
		  return(false);
	  }   
  }  // loadBytes
  
  /**
   * Attempts to find the size of the file. The file exists on local disk. Assuming
   * we are able to get the file size, this method will return this value. Otherwise,
   * 0 will always be returned.
   * 
   * @return the size of the file, 0 if there is an error.
   */
  public long getSize()
  {
	  // is the directory initialized?
	  if (!submissionDirInitialized)
	  {
		  // initialize submission directory
		  this.initSubmissionDir();
	  }

	  // build filepath
	  StringBuilder filepath = new StringBuilder( submissionDir );
	  
	  // file size
	  long size = 0;

	  // A missing folder, a missing or non-regular file and an exception all yield 0. This is the
	  // same result as an existing empty file, so callers cannot tell these cases apart.
	  try
	  {
		  // does the directory exist?
		  if (!new File(submissionDir).exists())
		  {
			  log.error( filepath.toString() + " does NOT exist -- cannot load file from disk" );
			  return(size);
		  }
		  else
		  {
			  filepath.append( this.name );
		  }

		  // debug
		  log.debug( "Get file size for: " + filepath);

		  // create file object
		  File f = new File(filepath.toString());
		  
		  // does this file exist?
		  if (f.exists() && f.isFile())
		  {
			  size = f.length();  			  
		  }
		  else
		  {
			  log.error( "File path does not exist: " + filepath );
		  }
	  }
	  catch (Exception e)
	  {
		  log.error( "Exception caught reading [" + filepath + "]: " + e.getMessage() );
		  return(size);
	  }
	  
	  log.debug( "returning file size: " + size);
	  return(size);
  }  // getSize
  
  /**
   * Write the bytes to disk immediately. This method does <strong>not</strong> 
   * load the file bytes. It assumes those bytes have been previously loaded
   * and are available in the instance field fileBytes. It also assumes that
   * this TFile instance is correctly initialized with a filename.
   * 
   * @return true if successfully written to disk, false otherwise.
   */
  public boolean bytesToDisk()
  {
	// The folder must already exist, because it is not created here. Success means only that
	// FileUtil.bytesToDisk did not throw. fileSizeBytes is not updated, so a size cached earlier
	// may no longer match the written bytes.
	try 
	{
	  // is the directory initialized?
      if (!submissionDirInitialized)
      {
        // initialize submission directory
        this.initSubmissionDir();
      }
      
	  // build filepath
	  StringBuilder filepath = new StringBuilder( submissionDir );
	  
	  // set the filepath
	  if (new File(submissionDir).exists())
      {
        filepath.append( this.name );
      }
      else
      {
        log.error( filepath.toString() + " does NOT exist -- cannot write bytes to disk" );
        return(false);
      }
	 
      // debug
      log.info( "Writing bytes to: " + filepath );
      
      // write to disk
      FileUtil.bytesToDisk(this.fileBytes, filepath.toString());
      
      // all done
      return(true);
	}
	catch (Exception e) 
	{
      log.error( "Could not write bytes to disk: " + e.getMessage() );
      return(false);
    }      
  }  // bytesToDisk
  
  /**
   * Initialize the submission directory.
   * 
   */
  private void initSubmissionDir()
  {
    // build directory
    StringBuilder filepath = new StringBuilder( CommonConstants.RECEIPT_TEMP_DIR );
    // The folder is built once per instance; the flag set below stops later calls from rebuilding
    // it. A null processId yields a folder segment named "null".
    filepath.append( File.separator );
    filepath.append( processId );
    // The trailing separator is required because every caller appends the file name without one.
    filepath.append( File.separator );
    
    // assign directory instance field
    this.submissionDir = filepath.toString();
    
    // this directory has been initialized
    this.submissionDirInitialized = true;
    
    // debug
    log.debug( "submission dir initialized: " + this.submissionDir);
  }  // initSubmissionDir
  
  /**
   * Returns the files contents represented as a byte array. Note: if this
   * TFile does not hold any bytes, then it will attempt to load them from
   * the disk based on the filename contained in the name field. Note that
   * in order for this to work, the processId field must be correctly assigned.
   * 
   * @return the fileBytes.
   */
  public byte[] getFileBytes()
  {
    // are bytes loaded?
    if (!this.hasFileBytes())
    {
      // bytes are not loaded, so load them
      log.info( "Loading bytes from disk: " + this.processId );
      // The result of loadBytes is ignored. If loading fails, the value returned below is whatever
      // fileBytes holds afterwards, which is null or empty.
      this.loadBytes();
    }
    
    return fileBytes;
  }  // getFileBytes

  /**
   * @param fileBytes The fileBytes to set.
   */
  public void setFileBytes(byte[] fileBytes)
  {
    // Setting bytes does not change fileSizeBytes, so a size cached earlier stays in place.
    this.fileBytes = fileBytes;
  }  // setFileBytes

  /**
   * Takes the file contents from a BLOB of table TFILE, where the files of the 2006 system
   * are kept.
   * 
   * @param filelob the FILELOB column of the file's row.
   */
  public void setFilelob(Blob filelob) throws SQLException
  {
    setFileBytes(filelob.getBytes(1, (int) filelob.length()));
  }  // setFilelob

  /**
   * @return Returns the fileId.
   */
  public Long getFileId()
  {
    return fileId;
  }  // getFileId

  /**
   * @param fileId The fileId to set.
   */
  public void setFileId(Long fileId)
  {
    this.fileId = fileId;
  }  // setFileId

  /**
   * @return Returns the id.
   */
  public String getId()
  {
    return id;
  }  // getId

  /**
   * @param id The id to set.
   */
  public void setId(String id)
  {
    this.id = id;
  }  // setId

  /**
   * @return Returns the mimetype.
   */
  public String getMimetype()
  {
    return mimetype;
  }  // getMimetype

  /**
   * @param mimetype The mimetype to set.
   */
  public void setMimetype(String mimetype)
  {
    this.mimetype = mimetype;
  }  // setMimetype

  /**
   * @return Returns the name.
   */
  public String getName()
  {
    return name;
  }  // getName

  /**
   * @param name The name to set.
   */
  public void setName(String name)
  {
    this.name = name;
  }  // setName

  /**
   * @return Returns the nature.
   */
  public String getNature()
  {
    return nature;
  }  // getNature

  /**
   * @param nature The nature to set.
   */
  public void setNature(String nature)
  {
    this.nature = nature;
  }  // setNature

  /**
   * @return Returns the parent.
   */
  public Long getParent()
  {
    return parent;
  }  // getParent

  /**
   * @param parent The parent to set.
   */
  public void setParent(Long parent)
  {
    this.parent = parent;
  }  // setParent

  /**
   * @return Returns the processId.
   */
  public String getProcessId()
  {
    return processId;
  }  // getProcessId

  /**
   * @param processId The processId to set.
   */
  public void setProcessId(String processId)
  {
    // Changing processId after the first path lookup does not move the file. The receipt folder is
    // built once by initSubmissionDir and never rebuilt.
    this.processId = processId;
  }  // setProcessId

  /**
   * @return the fileSizeBytes
   */
  public long getFileSizeBytes()
  {
	// was the file size set?
	if (this.fileSizeBytes == 0)
	{
	  // the size was not set, so get the size
	  this.fileSizeBytes = this.getSize();
	}
	
    // 0 also means "not yet known". For an empty or missing file the disk is checked again on
    // every call, and setFileSizeBytes(0) forces a fresh lookup.
    return fileSizeBytes;
  }  // getFileSizeBytes

  /**
   * @param fileSizeBytes the fileSizeBytes to set
   */
  public void setFileSizeBytes(long fileSizeBytes)
  {
    this.fileSizeBytes = fileSizeBytes;
  }
}  // end class TFile
