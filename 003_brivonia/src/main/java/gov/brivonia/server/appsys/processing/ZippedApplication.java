package gov.brivonia.server.appsys.processing;

import com.trw.InFlowSuite.DataManagement.DataStorage.CreateZIP;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.factory.BusinessFactory;
import gov.brivonia.business.util.GrantApplicationXmlUtility;
import gov.brivonia.business.util.XMLToPDFUtility;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.xml.header.GrantApplicationHeader;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;
import gov.brivonia.server.xml.XMLAttachment;
import gov.brivonia.server.xml.XMLException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Element;

/**
 * ReceivedGrantApplication in the Form of a single Zip file containing:
 *   - Grant Application XML
 *   - Optional PDF version of the Application
 *   - Optional Attachments
 */
public class ZippedApplication implements ReceivedGrantApplication {
  private static Logger _log = Logger.getLogger(ZippedApplication.class);

  private FormDAO formDAO;
  private ZippedApplicationPreference zipPreference;
  private SubmittedApplication subApp;
  private String trackingNumber;
  private byte[] zipData;

  /**
   * Create a new ZippedApplication
   * 
   * @param forApp the SubmittedApplication for which this Zip is being created
   * @param zipPref the desired contents of the zip file.
   */
  public ZippedApplication(SubmittedApplication forApp, ZippedApplicationPreference zipPref)
                             throws AppSysProcessingException {
      this(forApp, zipPref, FormDAOFactory.getFormDAO());
  }

  /**
   * Create a new ZippedApplication
   * 
   * @param forApp the SubmittedApplication for which this Zip is being created
   * @param zipPref the desired contents of the zip file.
   * @param formDAO the FormDAO to use
   */
  public ZippedApplication(SubmittedApplication forApp, ZippedApplicationPreference zipPref, FormDAO formDAO)
                           throws AppSysProcessingException {
    // Fields are set before createZip because it reads all of them; the whole zip is built inside
    // the constructor.
    this.formDAO = formDAO;
    this.zipPreference = zipPref;
    this.subApp = forApp;
    this.trackingNumber = subApp.getTrackingNumber();
    createZip();
  }
  
  /**
   * Create a new ZippedApplication for which we already have the zip data
   * 
   * @param trackingNumber the Tracking Number Assigned to the Submitted ZippedApplication
   * @param zipPrefString the desired Prefs of the zip file.
   * @param zipData the actual zip data file
   */  
  public ZippedApplication(String trackingNumber, String zipPrefString, byte[] zipData) {
	  // subApp and formDAO stay null here. getSubmittedApplication returns null, and getters that
	  // go through it need one of the other constructors.
	  this.trackingNumber = trackingNumber;
	  this.zipPreference = new ZippedApplicationPreference(zipPrefString);
	  this.zipData = zipData;  
  }
  
  /**
   * Create a Zip File based on the supplied ZippedApplicationPreferences
   */
  private void createZip() throws AppSysProcessingException {
    // Popped in the finally block so every exit path, including exceptions, restores the NDC.
    NDC.push("Zip(" + zipPreference + ")");
    try {
      _log.info("Starting to process GrantApplication XML to Agency Zip: " + trackingNumber + " " + zipPreference);CreateZIP zipCreater = new CreateZIP();
      ByteArrayOutputStream zipBAOS = new ByteArrayOutputStream();
      ZipOutputStream zipOutStream = zipCreater.createZipFile(zipBAOS);

      ZippedApplicationManifest manifest = new ZippedApplicationManifest(trackingNumber);

      String fileName = null;
      byte[] byteData = null;
      byte[] readOnlyPdfData = null;

      BusinessFactory.getInstance().getPdfTransformerService();

      XMLToPDFUtility xmlToPdfUtility = new XMLToPDFUtility();
      
      GrantApplicationXmlUtility xmlutility = null;
      Map pdfMap = null;
      String formName = null;
      String prefix = null;
      String suffix = null;
      String form = null;
      String manifestName=null;
      int index;
      
      
      try {
        // Built once from the application XML and used for each attachment to look up its name
        // prefix and file name by content ID.
        xmlutility = new GrantApplicationXmlUtility(subApp.outputToByteArray());
      } catch (GrantsBusinessException e1) {
        throw new AppSysProcessingException(e1.getMessage());
      }
      
      if (zipPreference.isIncludingXML()) {
        fileName = "GrantApplication.xml";
        byteData = subApp.outputToByteArray();
        zipCreater.generateZipFile(fileName, byteData, zipOutStream);
        // The manifest records byte length, e.g. 2048 for a 2048-byte XML.
        manifest.setGrantApplicationXML(fileName, byteData.length);
      }

      if (zipPreference.isIncludingPDF()) {

    	// A missing status fails the whole zip rather than skipping the PDFs.
    	Status status = ServiceUtil.getStatus(trackingNumber);
    	if(status == null)
    		throw new AppSysProcessingException("Unable to obtain TStatus");
    	
    	// S2S and FIF submissions are rendered from the submitted XML; all others from the
    	// opportunity key.
    	if (status.getIsS2s().equalsIgnoreCase("Y")) {
    		pdfMap = xmlToPdfUtility.createAndWritePDFFromXML(trackingNumber, subApp.outputToByteArray(),subApp);
        }else if (status.getIsFif().equalsIgnoreCase("Y")){   		
    		pdfMap = xmlToPdfUtility.createAndWritePDFFromXML(trackingNumber, subApp.outputToByteArray(),subApp);
		}else{
			pdfMap = xmlToPdfUtility.createAndWritePDFFromXML(trackingNumber, subApp.getOpportunityKey());

		}
    	  	
        try {
			// A null or empty map adds no PDF entries. Each map key is used unchanged as the zip
			// entry name. Any failure while writing is rethrown as AppSysProcessingException.
			if (pdfMap != null && !pdfMap.isEmpty()) {
				for (Iterator iter = pdfMap.keySet().iterator(); iter.hasNext();) {
					formName = (String) iter.next();
					byteData = (byte[]) pdfMap.get(formName);
					zipCreater.generateZipFile(formName, byteData, zipOutStream);
					manifest.addFormPDF(formName, byteData.length);
				}
			}
		} catch (Exception e) {
			throw new AppSysProcessingException("Unable to create zip"
					+ e.getMessage());
		}
      }
      
      for (Iterator attIter = subApp.getAttachments().iterator(); attIter.hasNext();) {
          XMLAttachment att = (XMLAttachment) attIter.next();
          try {
        	  prefix	=	xmlutility.getAttachmentNamePrefixByCid(att.getContentID());
				suffix	=	xmlutility.getAttachmentFileNameByCid(att.getContentID());
				
				// An attachment with no prefix or no file name is logged and skipped, leaving it
				// out of both the zip and the manifest.
				if( (prefix == null) || ("".equals(prefix))) {
					_log.error(" Unable to obtain prefix from xml " + " for receipt id:"+ trackingNumber + " and content id :" + att.getContentID());
					continue;
			      }else if( (suffix == null) || ("".equals(suffix))) {
					  _log.error(" Unable to obtain file name from xml " + " for receipt id:"+ trackingNumber + " and content id :" + att.getContentID());
					continue;
				}	
			      // Prefix and file name are joined and then flattened, e.g. "A-" + "dir/x.pdf"
			      // gives "A-dir_x.pdf".
			      fileName	=	toZipEntryName(prefix+suffix);
			     
			      // To populate attachment information in the manifest 
			      index  	= prefix.indexOf("-");
			      if(index !=-1){
			    	  form = prefix.substring(0, index);
			      }else{
			    	  form=null;
			      } 
				 manifestName=form+"  "+fileName+"   "+ att.getMimeType();
       	  
		} catch (GrantsBusinessException e) {
			throw new AppSysProcessingException(e.getMessage());
		}
          
          _log.debug("Writing Attachment (" + att + ") to file: " + fileName);
          // The manifest size is the attachment's data length, the same bytes written here.
          zipCreater.generateZipFile(fileName, att.getFileData(), zipOutStream);
          manifest.addAttachment(manifestName, att.getFileData().length);
      }
      
      // Written last so the manifest lists every entry already added.
      zipCreater.generateZipFile("manifest.txt", manifest.getByteArray(), zipOutStream);

      try {
        // Closing finishes the zip (central directory) before the bytes are copied. Reading
        // zipBAOS before close would give an incomplete archive.
        zipOutStream.flush();
        zipOutStream.close();
      } catch (IOException ioe) {
          throw new AppSysProcessingException("IOException " + ioe + " while closing Zip OutputStream");
      }
      zipData = zipBAOS.toByteArray();
      _log.info("Completed processing GrantApplication XML to Agency Zip: " + trackingNumber + " " + zipPreference);
    } finally {
      NDC.pop();
    }
  }

  /**
   * Iterates through the supplied SubmittedApplication searching for the supplied Attachment. Once
   * the Attachment is found a unique String is generated and returned for it.
   * 
   * @param subApp the SubmittedApplication for which the unique filename is being created
   * @param att file for which we desired a unique String
   * @return A Unique String filename 
   */
  private String generateAttachmentFileName(SubmittedApplication subApp, XMLAttachment att)
                                               throws AppSysProcessingException {
	  
	  
	  try {
		// The result has the form "<ancestor path>-<FileName>". For Forms > F > Att > attachment
		// with FileName "x.pdf" it is "F-Att-x.pdf", because the Forms root is not included.
		Element attEle = subApp.findAttachment(att);
		StringBuffer elementPath = new StringBuffer();
		elementPath.append("-");
		elementPath.append(attEle.getChildText("FileName", GrantApplication.ATTACHMENT_NS));
		this.buildPathToRoot(attEle.getParent(), elementPath, "-", subApp.getSubmittedForms().getRootElement());
		return elementPath.toString();
	  } catch (XMLException xmle) {
		  throw new AppSysProcessingException("Unable to generate unique file name for " + att +
				  							   " because of XMLException while searching SubmittedApplication XML for the Attachment",
				  							   xmle);
	  }
  }

	
  /**
   * Walks the element heirarchy towards the specified root and builds the String 
   *  representation of the path from the element to the stopElement using the
   *  supplied separator between the names of each element.
   *  
   * @param element element whose name is prepended to the path
   * @param elementPath StringBuffer which is being built using the names of the elements
   *                    leading from the element to the stopElement
   * @param separator String used to Seperate the element names within elementPath
   * @param stopElement First ancestor element which if found, we should NOT process,
   *                    nor continue to walk up the ancestor heirarchy
   */
  private void buildPathToRoot(Element element, StringBuffer elementPath, String separator, Element stopElement) {
	  // A null element adds nothing. Each call prepends its name; the separator is prepended only
	  // if the walk goes on.
	  if (element != null) {
		elementPath.insert(0, element.getName());
		//these  will break the build path loop, we DON'T need the root
  	    if (element.isRootElement() || (element.getParent() == null) ||
  	    	((stopElement != null) && (stopElement != null && stopElement.equals(element.getParent()))))
  	      return;
  	    elementPath.insert(0, separator);
  	    buildPathToRoot(element.getParent(), elementPath, separator, stopElement); //iterate and call again
	  }
  }

  /**
   * Turns a file name into a single zip entry name by replacing any directory
   *  separators, so that the entry is always placed at the top of the archive.
   *
   * @param name the file name
   * @return the zip entry name
   */
  private static String toZipEntryName(String name) {
    // Both '/' and '\\' become '_', e.g. "a\\b/c.pdf" gives "a_b_c.pdf", so no entry is created
    // inside a directory.
    return name.replace('/', '_').replace('\\', '_');
  }

  public SubmittedApplication getSubmittedApplication() {
    return subApp;
  }

  public ZippedApplicationPreference getZipPreference() {
    return zipPreference;
  }

  public byte[] getData() {
    return zipData;
  }

  public GrantApplicationHeader getHeader() {
    return getSubmittedApplication().getHeader();
  }

  public List getSubmittedFormVersionKeyList() throws AppSysProcessingException {
    return getSubmittedApplication().getSubmittedFormVersionKeyList();
  }

  public SubmittedForms getSubmittedForms() throws AppSysProcessingException {
    return getSubmittedApplication().getSubmittedForms();
  }

  public OpportunityKey getOpportunityKey() throws AppSysProcessingRuntimeException {
    return getSubmittedApplication().getOpportunityKey();
  }

  public String getTrackingNumber() {
    return this.trackingNumber;
  }

  public String toString() {
    return trackingNumber + " " + zipPreference;
  }

}
