/*
 * Handles two steps after a submission: recording that an agency downloaded it, and reading why it
 * was rejected. The acknowledgement writes one shared timestamp to each process's TFORMDATA row
 * over JDBC, moves its status through ServiceUtil and mails the contact from its TStatusHybrid
 * record. Reject reasons come from one of two stores chosen by the instance's 2006 flag, which is
 * set in the constructor or by the setter. The 2007 path queries terror_log and the 2006 path
 * parses an XML log attachment fetched through the DAO factory, so the flag must be set before
 * getRejectErrorMessages is called.
 */
package gov.brivonia.server.business.appsys;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

import gov.brivonia.business.services.MailUtil;
import gov.brivonia.business.vo.ReceivedByAgencyEmailVO;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TAttachmentsDAO;
import gov.brivonia.server.valueObject.submission.TAttachments;
import gov.brivonia.server.valueObject.submission.TAttachmentsPK;
import gov.brivonia.webservice.dao.GrantS2SDao;
import gov.brivonia.webservice.valueobject.TStatusHybrid;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

public class SubmissionManager {

	/** log within this class */
	private static Logger _log = Logger
			.getLogger(SubmissionManager.class);
	
	/**
	 * Set by both constructors; the 2006 path uses it to get the attachments DAO.
	 */
	DAOFactory daoFactory = null;
	private boolean flag2006 = false;

	/**
	 * Runs the no-argument constructor first so the DAO factory is in place, then stores the flag.
	 */
	public SubmissionManager(boolean flag2006) {
		this();
		this.flag2006 = flag2006;
	}
	
	public SubmissionManager() {
		this.daoFactory = DAOFactory.getDAOFactory();
	}

	
	public boolean isFlag2006() {
		return flag2006;
	}



	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}

	
	/**
	 * The agency's acknowledgement that it downloaded these submissions: each one gets its
	 * received-by-agency date (TFORMDATA.AGENCYRCVDDATE, in the format UpdateWorkFlowServlet
	 * writes), the status "Received by Agency", and a mail to its contact. Stops at the first
	 * submission that cannot be updated.
	 */
	public void acknowledgeDownloadSubmission(Vector<String> processIds, String agencyId, String performedByUid)
			throws Exception {
		// Formatted once before the loop, so every process id in one call gets the same received
		// date.
		String rcvDate = new SimpleDateFormat("yyyyMMddkmms").format(new Date());
		JDBC jdbc = JDBC.getInstance();
		for (String processId : processIds) {
			_log.info("User " + performedByUid + " of " + agencyId + " acknowledges the download of " + processId);
			// A fresh statement is prepared for each id; closeAll in the finally block releases
			// its connection and statement even when the update throws.
			PreparedStatement ps = jdbc.prepareStatement("update TFORMDATA set AGENCYRCVDDATE = ? where PROCESSID = ?");
			try {
				ps.setString(1, rcvDate);
				ps.setString(2, processId);
				// Zero matched rows and more than one both raise, so the status change and mail
				// for that id are skipped.
				if (ps.executeUpdate() != 1) {
					throw new SQLException("No single TFORMDATA row for " + processId);
				}
			} finally {
				jdbc.closeAll(ps.getConnection(), ps, null);
			}
			// Status and mail follow only a successful update, and a failure in either also ends
			// the loop.
			ServiceUtil.updateApplicationStatus("Received by Agency", processId, "", "");
			TStatusHybrid tStatus = GrantS2SDao.getTStatusHybridDAO(processId).getById(processId);
			// Mail goes out only when a status record exists with a non-empty contact; otherwise
			// the skip is logged and the loop moves to the next id.
			if (tStatus != null && tStatus.getContact() != null && tStatus.getContact().length() > 0) {
				ReceivedByAgencyEmailVO emailVO = new ReceivedByAgencyEmailVO();
				emailVO.setRecipientEmail(tStatus.getContact());
				emailVO.setTrackingNum(processId);
				new MailUtil().sendMail(emailVO);
			} else {
				_log.info("No contact e-mail for " + processId + "; no Received By Agency mail sent");
			}
		}
	}

	/**
	 * Returns a vector of String messages explaining why the process was rejected.
	 */
	public Vector getRejectErrorMessages(String processID) {
		// The flag picks the source; both paths return String messages in a Vector, empty when
		// nothing is recorded.
		if(isFlag2006()) {
			return getRejectErrorMessagesFrom2006System(processID);
		} else {
			return getRejectErrorMessagesFrom2007System(processID);
		}
	}

	
	private Vector getRejectErrorMessagesFrom2007System(String processID) {
		PreparedStatement ps = null;
		Vector errorMessages = new Vector();
		JDBC jdbc = JDBC.getInstance();
		ResultSet rs = null;
		
		try
		{
			// Messages come newest first by created_date, and no rows gives an empty vector.
			ps = jdbc.prepareStatement("select error_message from terror_log where tracking_num = ? order by created_date desc ");
			ps.setString(1,processID);
			rs = ps.executeQuery();
			while (rs.next())
			{
				errorMessages.add(rs.getString(1));
			}

		}
		catch (SQLException sqlX)
		{
			// A failed query or close makes the method return null instead of a partial list.
			_log.error(sqlX);
			return null;
		}
		finally
		{
			if (ps != null)
			{
				try
				{
					jdbc.closeAll(ps.getConnection(), ps, rs);
				}
				catch (SQLException e)
				{
					_log.error(e);
					return null;
				}
			}
		}
		return errorMessages;
	}	
	
	
	
	/**
	 * A missing attachment, missing bytes, unparseable XML or a parser setup or XPath error is
	 * logged, and the vector built so far is returned.
	 */
	private Vector getRejectErrorMessagesFrom2006System(String processID) {
		
		final String name = "Message_Log.xml";
		Vector errorMessages = new Vector();
		TAttachmentsDAO tAttachmentsDAO = daoFactory.getTAttachmentsDAO(isFlag2006());
		// The attachment is keyed by the process id in both of its first two parts, plus the fixed
		// name Message_Log.xml.
		TAttachmentsPK tAttachmentsPK = new TAttachmentsPK(processID, processID, name);
		TAttachments tAttachments = tAttachmentsDAO.getTAttachmentsById(tAttachmentsPK,false);
		if (tAttachments == null) {
			_log.error("There is no attachment record in database for the submission of processID=" + processID);
			return errorMessages;
		} else {
			byte [] errorMessageBytes = tAttachments.getXmlObj();
			String errorMegStr = null;
			if(errorMessageBytes!=null) {
				// This decoded copy only feeds the log; parsing reads the raw bytes.
				errorMegStr = new String(errorMessageBytes);
				_log.info("errorMessage=" + errorMegStr);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Coalescing merges CDATA into adjacent text, so each INFO element normally yields
				// one text node and one message.
				factory.setCoalescing(true);
				// Do not resolve external entities or DTDs from the stored XML
				factory.setExpandEntityReferences(false);
				// Matches text children of any element named INFO at any depth, by qualified name:
				// an INFO holding Bad form followed by an INFO holding Late gives [Bad form,
				// Late].
				String xPath = "//*[name()='INFO']/text()";
				InputStream is = new ByteArrayInputStream(errorMessageBytes);
				try { 
					// These features are set before the builder is created; a parser that rejects
					// one throws here, and the outer catch returns an empty vector.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					DocumentBuilder builder = factory.newDocumentBuilder();
					String value = null;
					Document document = null;
					try { 
						document = builder.parse(is);
					} catch ( Exception e ) {
					   _log.error("Can not parse the message log xml." + e);
					   return errorMessages;
					}
					Node contextNode = document.getDocumentElement();
					NodeIterator i = XPathAPI.selectNodeIterator(contextNode, xPath);
					int count = 0;
					if (i != null) {
						Node node;
						while ((node = i.nextNode()) != null) {
							value = node.getNodeValue();
							errorMessages.add(value);	
							count++;
						}
					}
				} catch (Exception e ) {
					// Messages added before a failure stay in the returned vector.
					_log.error("Failed to get error messages. " + e.getMessage());
				}
				return errorMessages;
			} else {
				_log.error("There is no error message information for the submission of processID=" + processID);
				return errorMessages;
			}
		}
		
	}	
	
}
