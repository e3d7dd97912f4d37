/*
 * Converts a form read from a stream into grant XML plus its file attachments.
 * getGrantXmlFromPureEdge buffers the whole stream and has a FormFactory, configured from the
 * "WFProcessRule" system configuration, parse the bytes into a form node. It wraps that node with
 * submission metadata in an XFDLApplicantsApplication and copies its XML output and attachments
 * into one GgWithAttachments result. Any exception along the way is logged and rethrown as
 * UnknownFormException.
 */
package gov.brivonia.apply.ifs.pipeline;

import com.trw.InFlowSuite.Operational.BusinessClasses.User;

import gov.brivonia.apply.ifs.exception.UnknownFormException;
import gov.brivonia.server.appsys.processing.SubmissionMetaData;
import gov.brivonia.server.appsys.processing.xfdl.XFDLApplicantsApplication;
import gov.brivonia.server.pe.nodes.FormFactory;
import gov.brivonia.server.pe.nodes.FormFactoryConfiguration;
import gov.brivonia.server.pe.nodes.PEFormNode;
import gov.brivonia.server.xml.XMLAttachment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class PureEdgeToGrantXml {
	 private static Logger _log = Logger.getLogger(PureEdgeToGrantXml.class);
	 
	 /**
	  * The userID is resolved to a common name that becomes the applicant name. The stream is read
	  * to its end, but closing it is left to the caller.
	  */
	 public GgWithAttachments getGrantXmlFromPureEdge(String userID,InputStream peOfficialForm) throws UnknownFormException {
		 
		 byte [] ggXml = null;
		 GgWithAttachments ggWithAttachments = new GgWithAttachments();
		 try {
			 String applicantName = User.getCommonName(userID);
	  		   //load the pe form into a byte array
	 	       FormFactory formFactory = new FormFactory(FormFactoryConfiguration.loadFromSystemConfiguration("WFProcessRule"));
	 	       
	 	       BufferedInputStream buf = new BufferedInputStream(peOfficialForm);
	 	       ByteArrayOutputStream bos = new ByteArrayOutputStream();
	 	       byte[] chunk = new byte[8192];
	 	       int n;
	 	       // Copies in 8192-byte chunks until read returns -1; a 20000-byte form arrives as
	 	       // 8192, 8192 and 3616 bytes.
	 	       while ((n = buf.read(chunk)) != -1) {
	 	           bos.write(chunk, 0, n);
	 	       }
	 	       byte[] xfdContents = bos.toByteArray();
	 	       _log.debug("Loading " + xfdContents.length + " byte Submission.xfd into PEFormNode");
	 	       
	 	       //get the PEFormNode from the xfd
	 	       PEFormNode formNode = formFactory.loadForm(xfdContents);
	 	       
	 	       _log.debug("Creating ApplicantsApplication from PEFormNode");
	 	       //use the form node and common name to create a metadata
	 	       //object and create an ApplicantsApplication with it.
	 	       SubmissionMetaData meta = new SubmissionMetaData(applicantName, "SubmissionName" ,"getReceiptID", new Date());
			   XFDLApplicantsApplication applApp = new
			   XFDLApplicantsApplication(formNode, meta);
			   ggXml = applApp.outputToByteArrayWithNoHeader();

			   ggWithAttachments.setGgXml(ggXml);
			   
			   Set attachmentSet = applApp.getAttachments();
			   // A null or empty set returns early with only the XML filled in, leaving the
			   // attachment list unset.
			   if (attachmentSet == null || attachmentSet.size() == 0) { //No attachments
				   return ggWithAttachments;
			   }
				   
			   
			   List attachments = new ArrayList();
 			   for (Iterator it = attachmentSet.iterator(); it.hasNext();) {
 				  Attachment  attachment = new Attachment ();
 				  XMLAttachment att = (XMLAttachment) it.next();
 			   	  attachment.setContentID(att.getContentID());
 			   	  attachment.setName(att.getFileName());
 		          attachment.setMimeType(att.getMimeType());
 		          attachment.setAttachment(att.getFileData());
 		          attachments.add(attachment);   
 			   }
			   ggWithAttachments.setAttachments(attachments);

		 } catch (Exception e) {
			// Lookup, read and parse failures all end here and reach the caller as one
			// UnknownFormException wrapping the original.
			_log.fatal(e.getMessage(), e);
			throw new UnknownFormException("Can not generate Gg xml.", e);
		}

	 	return ggWithAttachments;
	 }
	    
	    
}
