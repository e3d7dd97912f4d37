package gov.brivonia.web;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.business.util.FieldNames;
import gov.brivonia.business.util.FileArchivalService;
import gov.brivonia.business.util.PDFUtil;
import gov.brivonia.business.util.ReceiptID;
import gov.brivonia.business.vo.IntakeEmailVO;
import gov.brivonia.business.vo.SubmissionMetaVO;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.GGHtmlMessage;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.security.WeblogicSecurityUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class IntakeServlet extends HttpServlet {

	private static final long serialVersionUID = 9L;

	private static final Logger log = Logger.getLogger(IntakeServlet.class.getName());

	private static final String CFDA_ = "CFDANumber";

	private static final String CFDADESCRIPTION_ = "CFDATitle";

	private static final String FOP_ = "OpportunityID";

	private static final String FOPDESCRIPTION_ = "OpportunityTitle";

	private static final String AGENCYNAME_ = "AgencyName";

	private static final String UserName_ = "UserName";

	private static final String COMPETITION_ID = "competitionId";

	public static final String MESSAGE_PARAM = "m";

	private static String HOSTNAME = "Unknown Host";

	private static String ATTACHED_ADOBE_FORM_NAMES = "AttachedAdobeFormNames";

	private static String FORM_IN_FORM = "Y";

	private static String NOT_FORM_IN_FORM = "N";
	/**
	 * Does nothing special in the constructor, except for storing the local
	 * host name for informational as well as logging purposes
	 * 
	 */
	public IntakeServlet() {
		try {
			HOSTNAME = InetAddress.getLocalHost().getHostName();
		} catch (Exception intentionallySuppressed) {
			// just use 'unknown host'
		}
	}

	/**
	 * Does not do anything special on initialization. The most basic init, with
	 * no exception.
	 */
	public void init() throws ServletException {
		log.info("In init method");
	}

	/**
	 * This method processes an incoming POST submission
	 * 
	 * Essentially, what happens is this:
	 * <ul>
	 * <li>We obtain a new Receipt ID for the submission
	 * <li>We stream over the request content directly into a file
	 * <li>We save the submission metadata and update the application status
	 * <li>We populate the PDF message and send that to the client
	 * <li>We send a confirmation e-mail to the applicant
	 * </ul>
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		log.info("In doPost method");
		displayHeaders(request);

		ServletInputStream istream = null;

		String submissionFileName = null;
		String submissionDirectoryName = null;

		// The file name where submission metadata is stored
		String submissionMetadataFilePath = null;

		HttpSession session = null;

		String userName = null;

		ReceiptID receiptId = null;

		GGHtmlMessage message = null;

		GGUser user = null;

		gov.brivonia.framework.shared.persistence.Error error = new gov.brivonia.framework.shared.persistence.Error();

		Status tstatus = new Status();
		String isFif = null;

		// is false up until the directory is created, after that true
		boolean dirCreated = false;

		try {
			// Core submission save processing begins here.

			long time = System.currentTimeMillis();
			log.error("Starting time::" + time);

			session = request.getSession(true);

			userName = request.getParameter(UserName_);
			// check for non NULL value or blank value
			if (userName == null || "".equals(userName)) {
				throw new GrantsBusinessException("User Name cannot be null or blank ");
			}

			userName = userName.trim();
			userName = "ORC-" + userName;
			user = WeblogicSecurityUtil.createProfileWithoutGroups(userName);
			if (user == null) {
				user = new GGUser();
			}
			session.setAttribute(FieldNames.SESSION_USERID, userName);

			if (submissionTooLarge(request)) {
				log.error("Your Grant Application File Is too Large. Grants.gov restricts the maximum size of uploaded Grant Applications to -100663296 MB. Please try to reduce the size of your file before resubmitting, or contact the agency directly.");
				return;
			}

			istream = request.getInputStream();

			if (istream == null) {
				throw new Exception("Unable to get InputStream for submission from request");
			}

			message = makeMessageFromRequest(request, user.getDuns());

			receiptId = generateReceiptID("GRANT");

			response.setHeader("ReceiptId", receiptId.toString());

			message.setReceiptNumber(receiptId.toString());

			message.setDate(new Date());

			log.info("CONTENT-LENGTH :" + request.getContentLength() + " USER :" + userName + " TRACKING NUM : " + receiptId
					+ " OpportunityID :" + getSafeParameter(request, "OpportunityID"));

			log.info("SUBMISSION MESSAGE:" + message.toString());

			if (receiptId == null) {
				throw new Exception("ReceiptID cannot be null");
			}

			// Create the directory in which we will store this particular
			// submission. If we cannot create it (for instance because it
			// already exists) throw an exception as we are unable to save this
			// submission and provide useful feedback to the user.
			submissionFileName = receiptId.toString() + ".pdf";
			submissionDirectoryName = CommonConstants.RECEIPT_TEMP_DIR + File.separator + receiptId.toString();

			dirCreated = new File(submissionDirectoryName).mkdir();

			if (!dirCreated) {
				throw new Exception("Unable to create the directory for receipt id" + receiptId);
			}

			submissionMetadataFilePath = submissionDirectoryName + File.separator + receiptId.toString() + ".metadata";

			// register the application as currently being saved
			ServiceUtil.registerApplication("Saving", receiptId.toString(), HOSTNAME, "RECEIPT");

			// Stream the submission body into a file in the submission directory
			FileArchivalService.saveDataToFile(istream, submissionDirectoryName, submissionFileName, request.getContentLength());

			log.error("Time after saving the submission::" + (System.currentTimeMillis() - time));

			log.error("--- saving meta data to file");

			SubmissionMetaVO subMeta = new SubmissionMetaVO(message);

			subMeta.setAorName(user.getCommonName());
			subMeta.setUserId(userName);
			subMeta.setDuns(user.getDuns());

			FileArchivalService.saveReceivedSubmissionMetadata(subMeta);

			log.error("Time after saving the metadata::" + (System.currentTimeMillis() - time));

			// if the saved file is not a complete PDF then abort!
			if (!PDFUtil.isCompletedPDF(new File(submissionDirectoryName, submissionFileName))) {
				throw new Exception("Error occured during file transmission. Please re-submit the package again. ");
			}

			tstatus.setProcessId(receiptId.toString());
			tstatus.setSystemId(HOSTNAME);
			tstatus.setServiceCode("RECEIPT");
			tstatus.setContact(user.getEmail());
			tstatus.setOrgDuns(user.getDuns());
			tstatus.setOwner(userName);
			tstatus.setName(user.getCommonName());
			tstatus.setSubType("GRANT");
			tstatus.setStatusComment(message.getSubmissionName());
			tstatus.setIsS2s("N");

			isFif = request.getParameter(ATTACHED_ADOBE_FORM_NAMES);
			if (isFif != null && isFif.equals("1")) {
				tstatus.setIsFif(FORM_IN_FORM);
				tstatus.setStatus("FIFReceiving");
			} else {
				tstatus.setIsFif(NOT_FORM_IN_FORM);
				tstatus.setStatus("Receiving");

			}

			log.error("Before Update Application Status");
			ServiceUtil.updateApplicationStatus(tstatus);
			log.error("After Update Application Status");
			log.error("Time before sending the pdf response::" + (System.currentTimeMillis() - time));

			// set name on the pdf file
			if (user.getCommonName() != null) {
				message.setOwnerName(user.getCommonName());
			} else {
				message.setOwnerName(request.getParameter(UserName_));
			}

			log.error("Message :" + ToStringBuilder.reflectionToString(message));

			sendPDFResponse(request, response, message);

			log.error("Time after sending the pdf response::" + (System.currentTimeMillis() - time));

			try {
				Status status = ServiceUtil.getStatus(receiptId.toString());

				SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");

				Date date = null;
				if (status != null && StringUtils.isNotBlank(status.getTimestamp())) {
					try {
						date = inputFormat.parse(status.getTimestamp());
					} catch (Exception ex) {
						date = new Date();
					}
				} else {
					date = new Date();
				}

				log.error("--- Sending Email");
				IntakeEmailVO vo = new IntakeEmailVO();

				vo.setApplicantEmailAddress(user.getEmail());
				vo.setReceiptId(receiptId.toString());

				vo.setApplicationName(message.getSubmissionName());
				vo.setDunsNumber(user.getDuns());
				vo.setAorName(user.getCommonName());
				vo.setOpportunityName(message.getFOPDescription());
				vo.setOpportunityNumber(message.getFOP());
				SimpleDateFormat sd = new SimpleDateFormat("dd-MMM-yy  hh:mm:ss a ");

				vo.setReceivedTime(sd.format(date) + " ET");

				log.error("--- IntakeEmailVO " + ToStringBuilder.reflectionToString(vo));

				new MailUtil().sendMail(vo);
				log.error("Time after completion::" + (System.currentTimeMillis() - time));

			} catch (Exception e1) {
				log.error(e1);
			}

		} catch (Exception ex) {
			log.error("[Saving receiptId: " + receiptId + "]" + "Got Exception :" + ex.getMessage());
			log.error("Exception[Saving receiptId: " + receiptId + "]" + ":\n", ex);
			ex.printStackTrace();
			response.setHeader("ReceiptError", ex.getMessage());
			sendPDFErrorResponse(request, response);

			error.setErrorMessage(" Intake servlet is unable to save the data. Error message:: " + ex.getMessage());
			error.setTrackingNumber(receiptId != null ? receiptId.toString() : null);
			error.setItemId("1");
			error.setApplicantEmail(user != null ? user.getEmail() : null);
			ServiceUtil.logError(error);

			try {
				if (receiptId != null) {
					ServiceUtil.updateApplicationStatus("Rejecting", receiptId.toString(), HOSTNAME, "REJECTION");
				}
			} catch (Exception ex1) {
				log.error("Error caught updating application status to rejecting:\n" + ex1.getMessage());
			}
		} finally {

			try {
				if (istream != null) {
					istream.close();
				}
			} catch (Exception intentionallySuppressed) {
				// the finally is not about success/failure, just cleanup

			}

		}
	}

	private void sendPDFResponse(HttpServletRequest request, HttpServletResponse response, GGHtmlMessage message) {
		PDFConfirmation pdfConfirmation = new PDFConfirmation(message);
		InputStream result;
		try {
			result = pdfConfirmation.getPDFConfirmationPage();
			String contentType = "application/pdf";
			sendResponse(request, response, result, contentType);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	private void sendPDFErrorResponse(HttpServletRequest request, HttpServletResponse response) {
		InputStream resultPDF = IntakeServlet.class.getResourceAsStream("/ErrorInSubmission.pdf");
		String contentType = "application/pdf";
		sendResponse(request, response, resultPDF, contentType);
	}

	private void displayHeaders(HttpServletRequest request) {

		Enumeration enumeration = request.getHeaderNames();
		while (enumeration.hasMoreElements()) {
			String name = (String) enumeration.nextElement();
			String value = request.getHeader(name);
			log.info("Header [" + name + " = " + value + "<br/>");
			Enumeration values = request.getHeaders(name);
			while (values.hasMoreElements()) {
				value = (String) values.nextElement();
				log.info("   Header [" + name + " = " + value + "<br/>");
			}
		}

	}

	
	private void sendResponse(HttpServletRequest request, HttpServletResponse response, InputStream resultPDF, String contentType) {
		OutputStream os = null;
		try {
			response.setContentType(contentType);
			response.setContentLength(resultPDF.available());
			os = new BufferedOutputStream(response.getOutputStream());
			byte[] buff = new byte[1024];
			int numCharRead = resultPDF.read(buff);
			while (numCharRead != -1) {
				os.write(buff, 0, numCharRead);
				numCharRead = resultPDF.read(buff);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage());
		} finally {
			try {
				if (resultPDF != null) {
					resultPDF.close();
				}
			} catch (IOException intentionallySuppressed) {
				// the PDF has already been copied or the copy failed; nothing more to do
			}
			if (os != null) {
				try {
					os.flush();
				} catch (IOException e) {
					throw new IllegalStateException(e.getMessage());
				}
			}
		}
	}

	/**
	 * Nothing happens with the servlet on its destruction. It just goes.
	 */
	public void destroy() {
		super.destroy();
	}

	private boolean submissionTooLarge(HttpServletRequest request) throws ServletException {
		log.info("In submissionTooLarge method");
		if (request == null) {
			throw new ServletException("request object cannot be null");
		}

		request.getContentLength();

		return false;
	}

	/**
	 * Creates an unsaved GGHtmlMessage from the request parameters.
	 */
	private GGHtmlMessage makeMessageFromRequest(HttpServletRequest request, String duns) {
		log.info("In makeMessageFromRequest method");
		GGHtmlMessage message = new GGHtmlMessage();

		message.setSubmissionType(request.getParameter(FieldNames.PE_SUBMISSION_TYPE));
		message.setSubmissionName(request.getParameter(FieldNames.PE_SUBMISSION_NAME));
		message.setCFDA(getSafeParameter(request, CFDA_));
		message.setCFDADescription(getSafeParameter(request, CFDADESCRIPTION_));
		if (duns == null) {
			message.setDUNS("");
		} else {
			message.setDUNS(duns);
		}
		message.setFOP(getSafeParameter(request, FOP_));
		message.setFOPDescription(getSafeParameter(request, FOPDESCRIPTION_));
		message.setAgencyName(getSafeParameter(request, AGENCYNAME_));
		message.setCompetitionId(getSafeParameter(request, COMPETITION_ID));
		message.setOwnerName(getSafeParameter(request, UserName_));

		log.error("Submission Name:::" + request.getParameter(FieldNames.PE_SUBMISSION_NAME));
		return message;
	}

	/**
	 * Grabs the post parameter in question and ensures that a null string is
	 * not returned.
	 */
	private String getSafeParameter(HttpServletRequest request, String name) {
		log.info("In getSafeParameter method");
		String param = request.getParameter(name);
		if (param == null) {
			param = "";
		}
		return param;
	}

	/**
	 * Obtains a new receipt ID for the given scope.
	 * 
	 * @throws ServletException
	 */
	private ReceiptID generateReceiptID(String scope) throws ServletException {
		log.info("In generateReceiptID method");
		ReceiptID receiptID = null;

		try {
			return receiptID = ReceiptID.fromScope(scope);
		} catch (GrantsBusinessException pe) {
			log.error("Cannot Obtain Receipt ID for submission");
			throw new ServletException("Cannot Obtain Receipt ID for submission", pe);
		}
	}

	/**
	 * Submissions must be POSTed; a GET only shows an error page.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		GenericServletUtil.dispatchErrorDetail(req, resp, "Incorrect Page Access",
				"You have accessed this page in an incorrect fashion. If you are attempting to submit a grant application, please re-open your package in Internet Explorer and try again. Please avoid using your browser's \"Back\" or \"Refresh\" buttons.");
	}
}
