package gov.brivonia.business.services;

import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.factory.BusinessFactory;
import gov.brivonia.business.interfaces.CoverSheetService;
import gov.brivonia.business.interfaces.ExtractionService;
import gov.brivonia.business.interfaces.FormInFormXmlExtraction;
import gov.brivonia.business.util.FormInFormConstants;
import gov.brivonia.business.vo.AttachmentsVO;
import gov.brivonia.business.vo.FormInFormAttachmentVO;
import gov.brivonia.business.vo.FormInFormVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Builds a FormInFormVO for one receipt. Each listed form's nested attachment XML is grouped under
 * that form's xpath, and the files packaged inside those forms are collected. Attachments found to
 * hold a nested form are removed from the caller's xmlAttachmentMap.
 */
public class FormInFormXmlExtractionSupport implements FormInFormXmlExtraction {
		
	private static Logger logger = Logger.getLogger(
			FormInFormXmlExtractionSupport.class.getName());

	protected CoverSheetService coverSheetService;
	
	protected ExtractionService extractionService;

	/*
	 * Default constructor
	 */
	public FormInFormXmlExtractionSupport() {
		super();
	}

	public FormInFormXmlExtractionSupport(CoverSheetService coverSheetService,
			ExtractionService extractionService) {
		super();
		this.coverSheetService = coverSheetService;
		this.extractionService = extractionService;
	}
	
	public CoverSheetService getCoverSheetService() {
		return coverSheetService;
	}

	public void setCoverSheetService(CoverSheetService coverSheetService) {
		this.coverSheetService = coverSheetService;
	}

	public ExtractionService getExtractionService() {
		return extractionService;
	}

	public void setExtractionService(ExtractionService extractionService) {
		this.extractionService = extractionService;
	}
	

	/*
	 * This method returns a map of Form Forms, a hashSet that contains all the attachments that are
	 * packaged within these forms and a HashMap for each attachment and its filename. The cover sheet
	 * map is also passed in so that it can be modified and sent back to the Xml formatter.
	 *  
	 */
	@SuppressWarnings("unchecked")
	public FormInFormVO getFormsInFormXml(String receiptId, byte[] xdp, Map xmlAttachmentMap, List fifList)
			throws GrantsBusinessException {
		
		logger.info(" In getFormsInFormXml method in FormInFormXmlExtractionSupport ");
		
		if (receiptId == null || "".equals(receiptId)){
			throw new GrantsBusinessException("Receipt Id cannot be blank or null");
		}
		if (xmlAttachmentMap == null) {
			throw new GrantsBusinessException("XmlAttachment Map cannot be blank or null");
		}
		if (xdp == null) {
			throw new GrantsBusinessException("XDP byte array cannot be null");
		}
		// The nested attachment sets come from the factory's extraction service, but the
		// attachment XML comes from the injected extractionService field, so both must be usable.
		BusinessFactory bf = BusinessFactory.getInstance();
		ExtractionService es = bf.getExtractionService();
		FormInFormVO vo = new FormInFormVO();
		AttachmentsVO atvo = new AttachmentsVO();
		Map result = new java.util.HashMap();
		Set mapSet = new HashSet();
		Set temp = null;
		List formList = new ArrayList();
		
		String xpath = null;
		byte[] xml = null;
		FormInFormAttachmentVO fvo = null;
		String formName = null;
		Map attachmentMap = null;
		Map hashMap = new HashMap();
		String  attachmentPrefix = null;
		String  attachmentName = null;
		String  attachment = null;
		String directoryName = CommonConstants.RECEIPT_TEMP_DIR;
		File file = null;
		
		// fifList must not be null. Each element must be a FormInFormAttachmentVO whose attachment
		// map is not null.
		Iterator iter = fifList.iterator();
		while(iter.hasNext()){
		fvo = (FormInFormAttachmentVO)iter.next();
		formName = fvo.getFormName();
		attachmentMap = fvo.getAttachmentNameMap(); //this will give only the prefixes to the attachments
		// This is reset for every form so that each xpath gets only the XML of its own form.
		formList = new ArrayList();
		// When the form name is blank, xpath is not reassigned and keeps the previous form's
		// value.
		if (formName != null && !"".equals(formName)) {
			xpath = (String)FormInFormConstants.getFormInFormAttachmentURIMap().get(formName);		
		}
		
		//if form in form exists the attachments will return
		Iterator mapiter = attachmentMap.keySet().iterator();
		while (mapiter.hasNext()){
			// The xpath check sits inside the loop, so a form with no attachments never throws,
			// even when no xpath is known for it.
			if (xpath == null || "".equals(xpath)) {
				throw new GrantsBusinessException("Unable to obtain xpath from form in form");
			}
		
			attachmentPrefix = (String) mapiter.next();
			attachmentName = (String)attachmentMap.get(attachmentPrefix);
			// The stored name is the prefix and the name joined by an underscore, e.g. "A1" and
			// "budget.pdf" give "A1_budget.pdf".
			attachment = new StringBuffer().append(attachmentPrefix).append("_").append(attachmentName).toString();
			try{
				xml = extractionService.getInduvidualPdfAttachmentXml(receiptId, attachment);
				// A null result means the attachment holds no nested form; it then stays in
				// xmlAttachmentMap.
				if (xml != null) {
					formList.add(xml);
					//collect the attachments packaged within this form
					atvo = es.getFifAttachments(attachment, receiptId);
					
					temp = atvo.getAttachmentSet();
					hashMap.putAll(atvo.getAttachmentHashMap());
					if (temp != null) {
						mapSet.addAll(temp);
					}
				
					/* Now I am deleting the previously added attachments to the xmlAttachmentMap so that it
					 * would be left with only the remaining Attachments.
					 */
					//the one that remains in the xmlAttachmentMap can be injected into the xml and the other
					//attachments that are stored in the return FormInFormVO AttachmentsVO can be added
					//as multipart attachments
					xmlAttachmentMap.remove(attachmentPrefix);

				}
			} catch(IOException ioe) {
					throw new GrantsBusinessException(ioe.getMessage(), ioe);
			}
		}
		// Forms that produced no XML get no entry. If two forms share an xpath, the later list
		// replaces the earlier one.
		if (!formList.isEmpty()) {
		result.put(xpath, formList);
		}
		}//end while iter
		vo.setFifXmlMap(result);
		vo.setAttachments(mapSet);
		vo.setAttachmentHashMap(hashMap);
		return vo;
	}
}
