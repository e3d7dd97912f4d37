/*
 * Reads the attachments of a stored submission. getAttachments opens the WorkItem for a process id
 * and takes its "submission.xfd" document. It then turns each AttachmentStruct into a HashMap
 * keyed mimetype, datagroup, filename and data, keeping the document's order. main runs it for one
 * process id and logs each entry's fields except the data at debug level.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.DataManagement.XMLParsing.AttachmentStruct;
import com.trw.InFlowSuite.Operational.OperationalData.WorkItem;
import com.trw.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Loads the attachments of a submission's XFD document as a list of maps.
 * Run as an application, it logs the attachments of a fixed receipt id.
 */
public class LoadXFDAttachments {
	
	private static Logger logger =
		Logger.getLogger(LoadXFDAttachments.class);

	/**
	 * This instance field is reused as the loop variable, so getAttachments calls on one instance
	 * should not overlap.
	 */
	AttachmentStruct attachmentStruct;

	public Vector getAttachments(String processID)
	{
		Vector retVector = new Vector();
		HashMap newMap = null;
		try
		{
			WorkItem wi = new WorkItem(processID);
			wi.getSubmission();
			XFDStructuredDocument sd = (XFDStructuredDocument)wi.getDocument("submission.xfd");
			Vector attachments = sd.getXFDAttachments(null);
			for (int index = 0; index < attachments.size(); index++)
			{
				// A fresh map is created for each attachment, so the entries in the returned
				// vector never share a map.
				newMap = new HashMap();
				attachmentStruct = ((AttachmentStruct) attachments.get(index));
				newMap.put("mimetype", attachmentStruct.mimeType);
				newMap.put("datagroup", attachmentStruct.dataGroup);
				newMap.put("filename", attachmentStruct.fileName);
				newMap.put("data", attachmentStruct.attachmentData);
				retVector.add(newMap);
			}
		}
		catch(Exception e)
		{
			logger.error("Could not load attachments for process " + processID, e);
			// Any failure is logged and rethrown with its cause, so callers never receive a
			// partially filled vector.
			throw new RuntimeException("Could not load attachments for process " + processID, e);
		}

		return retVector;
	}

	public static void main(String[] args) 
	{
		LoadXFDAttachments la = new LoadXFDAttachments();
		Vector v = la.getAttachments("GRANT00000028");

		HashMap hm = null;

		// Only the metadata of each attachment is logged, never its data bytes, and an empty
		// vector logs a single notice instead.
		for (int i = 0; i < v.size(); i++) 
		{
			hm = (HashMap) v.get(i);
			if (logger.isDebugEnabled()) {
				logger.debug("Attachment #: " + i);
			}
			if (logger.isDebugEnabled()) {
				logger.debug("  Mimetype:   " + hm.get("mimetype"));
			}
			if (logger.isDebugEnabled()) {
				logger.debug("  Datagroup:  " + hm.get("datagroup"));
			}
			if (logger.isDebugEnabled()) {
				logger.debug("  Filename:   " + hm.get("filename"));
			}
			if (logger.isDebugEnabled()) {
				logger.debug("-------------------------");
			}

		}

		if (v.size() ==0) {
			if (logger.isDebugEnabled()) {
				logger.debug("No attachments for submission");
			}
		}
		
	}

}
