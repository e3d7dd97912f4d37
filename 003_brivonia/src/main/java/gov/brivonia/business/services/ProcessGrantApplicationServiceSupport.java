/*
 * Turns a submitted receipt into a filled GrantApplicationVO. It extracts the XDP through
 * extractionService, transforms it, and writes it to the receipt directory. The transformed XDP
 * bytes then feed the attachment, XML, header and form extraction, and each consumer gets its own
 * fresh stream over the same bytes. The header's opportunity number, CFDA number and competition
 * id build an OpportunityKey. That key adds a schema location to the XML, which becomes the final
 * XML on the VO and on disk. Every failure surfaces as a GrantsBusinessException.
 */
package gov.brivonia.business.services;

import gov.brivonia.business.adobe.PreFormTransformation;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.interfaces.CoverSheetService;
import gov.brivonia.business.interfaces.ExtractionService;
import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.business.util.FileUtil;
import gov.brivonia.business.util.OpportunitySchemaUtility;
import gov.brivonia.business.util.XMLManipulationUtility;
import gov.brivonia.business.vo.AttachmentsVO;
import gov.brivonia.business.vo.GrantApplicationVO;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.server.appsys.opps.OpportunityKey;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class  ProcessGrantApplicationServiceSupport extends
		AbstractProcessGrantApplicationService {

	private static Logger logger = Logger
			.getLogger(ProcessGrantApplicationServiceSupport.class.getName());

	public ProcessGrantApplicationServiceSupport() {
		super();
	}

	public ProcessGrantApplicationServiceSupport(CoverSheetService cs,
			ExtractionService es) {
		super(cs, es);
	}

	/***
	 * Extracts the XDP, XML, header, forms and attachments of the submitted
	 * package and writes the XDP and XML to the receipt directory.
	 * 
	 * @param receiptId
	 * @throws GrantsBusinessException
	 * @return the filled GrantApplicationVO
	 */
	public GrantApplicationVO obtainGrantApplication(String receiptId)
			throws GrantsBusinessException {
		logger
				.info("In obtainGrantApplication method of ProcessGrantApplicationServiceSupport class");
		GrantApplicationVO vo = new GrantApplicationVO();
		byte[] byteArray = null;
		byte[] xmlBytes = null;
		HeaderInfoVO header = null;
		BufferedInputStream fi = null;
		List mandatoryForms = null;
		List optionalForms = null;
		List totalForms = new ArrayList();
		Set set = null;
		BufferedOutputStream bOstream = null;
		OpportunityKey oppKey = null;
		String opportunityNumber = null;
		String cfdaNumber = null;
		String competitionId = null;
		// Both output files go into a per-receipt folder under RECEIPT_TEMP_DIR, named
		// "<receiptId>Xdp.xml" and "<receiptId>.xml".
		String dir = CommonConstants.RECEIPT_TEMP_DIR
				+ File.separator + receiptId.toString();
		File xdpFileName = new File(dir, receiptId + "Xdp" + ".xml");
		File xmlFileName = new File(dir, receiptId + ".xml");
		// Prefix-to-namespace map handed to the XML, header and form lookups so the prefixes in
		// their XPath expressions can be resolved.
		Map uris = new HashMap();
		uris.put("xdp", "http://ns.adobe.com/xdp/");
		uris.put("xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
		uris.put("grantwrapper",
				"http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");
		uris.put("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
		uris.put("header", "http://apply.brivonia.gov/system/Header-V1.0");
		try {
			byteArray = extractionService.extractXdp(receiptId);
			if (byteArray == null) {
				throw new GrantsBusinessException("Unable to obtain XDP from pdf");
			}
			// From here on, the transformed bytes replace the raw XDP for everything downstream,
			// including the file written to disk.
			byteArray = new PreFormTransformation()
					.transform(new ByteArrayInputStream(byteArray));
			if(byteArray == null){
				throw new GrantsBusinessException("Unable to obtain XDP from pdf");
			}
			vo.setXdp(byteArray);
			// The XDP file is written before the XML is extracted, so a later failure can leave
			// the XDP file on disk without its XML file.
			FileUtil.bytesToDisk(byteArray, xdpFileName);
			AttachmentsVO attachmentsVO = extractionService
					.getPdfFileAttachments(receiptId);
			vo.setAttachments(attachmentsVO.getAttachmentSet());
			vo.setAttachmentHashMap(attachmentsVO.getAttachmentHashMap());
			xmlBytes = extractionService.extractXml(byteArray,
					CommonConstants.XML_XPATH, uris, receiptId);
			if (xmlBytes == null) {
				throw new GrantsBusinessException(
						" Unable to obtain xml to directory ");
			}
			// The transformed XML is kept only when the utility returns bytes; a null result
			// leaves the extracted XML in use.
			byte[] tempBytes = XMLManipulationUtility
					.transformGrantsXML(xmlBytes);
			if (tempBytes != null)
				xmlBytes = tempBytes;
			// This value is provisional and is replaced with the schema-located XML once the
			// opportunity key is known.
			vo.setXml(xmlBytes);
			// A new stream is built for each reader so that each one starts at the first byte of
			// the XDP.
			fi = new BufferedInputStream(new ByteArrayInputStream(byteArray));
			header = coverSheetService.getHeaderInfo(fi,
					CommonConstants.HEADER_INFO, uris);
			// set the opportunity key object
			// create the instance of OpportunitySchemaUtility and call the
			// method addSchemaLocation() with the xml and the opp keys
			// get the xml back as a byte array by using the outputToByteArray
			// method.
			opportunityNumber = header.getOpportunityNumber();
			// The opportunity number is the one header value that is required; the header is
			// stored on the VO only after it passes this check.
			if (opportunityNumber == null
					|| "".equals(opportunityNumber)) {
				throw new GrantsBusinessException(
						"Opportunity Id cannot be null or blank. Unable to obtain from header");
			}
			vo.setHeader(header);
			cfdaNumber = header.getCfdaNumber();
			competitionId = header.getCompetetionId();
			fi = new BufferedInputStream(new ByteArrayInputStream(byteArray));
			mandatoryForms = coverSheetService.getForms(fi,
					CommonConstants.MANDATORY_FORMS, uris,
					"Name-Version", "Version");
			// A null mandatory form list rejects the package, while a null optional form list is
			// accepted and stored as null.
			if(mandatoryForms == null){
				throw new GrantsBusinessException(
						"Error occured during transmission. Please resubmit the package.");
			}
			vo.setMandatoryForms(mandatoryForms);
			fi = new BufferedInputStream(new ByteArrayInputStream(byteArray));
			optionalForms = coverSheetService.getForms(fi,
					CommonConstants.OPTIONAL_FORMS, uris,
					"Name-Version", "Version");
			vo.setOptionalForms(optionalForms);

			// Combine forms
			if (mandatoryForms != null) {
				totalForms.addAll(mandatoryForms);
			}
			if (optionalForms != null) {
				totalForms.addAll(optionalForms);
			}
			// The combined list holds the mandatory forms first, then the optional ones.
			vo.setCombinedForms(totalForms);
			// CFDA number and competition id are passed as read from the header and may be null.
			oppKey = new OpportunityKey(opportunityNumber, cfdaNumber,
					competitionId);
			OpportunitySchemaUtility outility = new OpportunitySchemaUtility();
			// outputToByteArray is called twice, once for the VO and once for the XML file, so
			// both hold the schema-located XML.
			outility.addSchemaLocation(xmlBytes, oppKey);
			vo.setXml(outility.outputToByteArray());
			FileUtil.bytesToDisk(outility.outputToByteArray(), xmlFileName);
		} catch (IOException ex) {
			throw new GrantsBusinessException(ex.getMessage(), ex);
		} catch (Exception ex) {
			throw new GrantsBusinessException(ex.getMessage(), ex);
		} finally {
			try {
				if (bOstream != null) {
					bOstream.close();
				}
			} catch (IOException ex) {
			}
			// Close failures are swallowed so they cannot replace the result or the exception
			// already under way.
			try {
				if (fi != null) {
					fi.close();
				}
			} catch (IOException ex) {
			}
		}
		return vo;
	}

}
