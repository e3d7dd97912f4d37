package gov.brivonia.business.services;

import gov.brivonia.business.adobe.PreFormTransformation;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.factory.BusinessFactory;
import gov.brivonia.business.interfaces.CoverSheetService;
import gov.brivonia.business.interfaces.ExtractionService;
import gov.brivonia.business.interfaces.FormInFormXmlExtraction;
import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.business.util.FileUtil;
import gov.brivonia.business.util.FormInFormConstants;
import gov.brivonia.business.util.OpportunitySchemaUtility;
import gov.brivonia.business.util.XMLManipulationUtility;
import gov.brivonia.business.vo.AttachmentsVO;
import gov.brivonia.business.vo.FormInFormVO;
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

/**
 * Builds a GrantApplicationVO from a form-in-form submission PDF. Both the extraction and cover
 * sheet services must be set before use.
 */
public class FormInFormApplicationServiceSupport extends AbstractProcessGrantApplicationService {
    private static Logger logger = Logger.getLogger(FormInFormApplicationServiceSupport.class.getName());

    public FormInFormApplicationServiceSupport() {
        super();
    }

    public FormInFormApplicationServiceSupport(CoverSheetService cs, ExtractionService es) {
        super(cs, es);
    }

    /*************************************************************************** 
     * This method will take the receipt id as its parameter and use the coversheetservice 
     * and extraction service to carry on the following functionalities.

     * 1. Extract the xdp from the pdf using the extraction service, transform it
     *    and write it to the receipt directory.
     * 2. Extract the fif attachments from the pdf using extraction service.
     * 3. Extract the extracted data block from xdp which has form elements 
     *    including the fif attachment ids.
     *    
     * 4. Extract the fif attachment name and its corresponding attachment id 
     *    using cover sheet service.
     * 5. Now the extracted Xml will have the xpath structure of 
     *    
     *     <form1 xdp:contentType="text/xml">
     *     <xfa:datasets xmlns:xfa="http://www.xfa.org/schema/xfa-data/1.0/">
     *     <xfa:data>
     *     <FormName xfa:dataNode="dataGroup">
     *    
     *    Now for each of the attachment id take the corresponding form1 xml and place 
     *    the same under the formname
     *    
     * 6. Now just strike down the form block with the attachmentId as a nodename and 
     *    replace it with the respective information.
     * 7. Now extract the header from extracted data.
     * 8. Fetch all the mandatory and optional forms from extracted data as specified
     *    in common constants.
     *    
     * 9. Add the xsi:schemaLocation for the opportunity key to the xml and write it
     *    to the receipt directory.
     * 10.  The grantApplicationVO will be returned as result of the execution of this method.
     * 
     * @param String - receiptId
     * @throws GrantsBusinessException
     * @return- GrantApplicationVO
     * 
     ***************************************************************************/
    public GrantApplicationVO obtainGrantApplication(String receiptId) throws GrantsBusinessException {
        logger.info("In obtainGrantApplication method of FormInFormApplicationServiceSupport class");
        GrantApplicationVO vo = new GrantApplicationVO();
        byte byteArray[] = null;
        byte xmlBytes[] = null;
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
        // A null receiptId throws NullPointerException here, before any work starts. For receipt
        // "R1", the files are R1Xdp.xml and R1.xml under the R1 directory.
        String dir = CommonConstants.RECEIPT_TEMP_DIR + File.separator + receiptId.toString();
        File xdpFileName = new File(dir, receiptId + "Xdp" + ".xml");
        File xmlFileName = new File(dir, receiptId + ".xml");


        Map formMap = null;
        // These prefix-to-namespace pairs are passed to every XPath-based extraction below.
        Map uris = new HashMap();
        uris.put("xdp", "http://ns.adobe.com/xdp/");
        uris.put("xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
        uris.put("grantwrapper", "http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");
        uris.put("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
        uris.put("header", "http://apply.brivonia.gov/system/Header-V1.0");

        try {
            byteArray = this.extractionService.extractXdp(receiptId);
            if (byteArray == null) {
                throw new GrantsBusinessException("Unable to obtain XDP from pdf");
            }
            PreFormTransformation transformation = new PreFormTransformation();
            // The transformed XDP replaces the raw one. Every later step reads the transformed
            // bytes.
            byteArray = transformation.transform(new ByteArrayInputStream(byteArray));
            if (byteArray == null) {
                throw new GrantsBusinessException("Unable to obtain XDP from pdf");
            }
            vo.setXdp(byteArray);
            // The XDP is kept on the VO and on disk before any further extraction, so it remains
            // even if a later step fails.
            FileUtil.bytesToDisk(byteArray, xdpFileName);
            //fetch the attachment id and its paired corresponding attachment vo.
            String attachmentPdfFileName = receiptId + ".pdf";
            // Attachments are read from the PDF named after the receipt id.
            AttachmentsVO attachmentsVO = this.extractionService.getFifAttachments(attachmentPdfFileName, receiptId);
            vo.setAttachmentHashMap(attachmentsVO.getAttachmentHashMap());
            //Extract the form element from the xdp.
            xmlBytes = this.extractionService.extractXml(byteArray, CommonConstants.XML_XPATH, uris, receiptId);
            if (xmlBytes == null) {
                throw new GrantsBusinessException(" Unable to obtain xml to directory ");
            }
            vo.setXml(xmlBytes);

            // The form-in-form list is read from the XDP, not from the extracted XML.
            List list = this.coverSheetService.getFormInFormList(new ByteArrayInputStream(byteArray),
                    FormInFormConstants.FORM_IN_FORM_XPATH,
                    FormInFormConstants.getNamespaceMap());
            FormInFormXmlExtraction fifExtraction = BusinessFactory.getInstance().getFormInFormXmlExtractionSupport();
            FormInFormVO fVo = fifExtraction.getFormsInFormXml(receiptId,
                    xmlBytes,
                    attachmentsVO.getAttachmentsMap(),
                    list);
            formMap = fVo.getFifXmlMap();
            vo.setAttachments(attachmentsVO.getAttachmentSet());
            // When the attachment set is null, the form-in-form attachments are not added. The
            // hash map below must not be null.
            if (vo.getAttachments() != null) {
                vo.getAttachments().addAll(fVo.getAttachments());
            }
            vo.getAttachmentHashMap().putAll(fVo.getAttachmentHashMap());
            // The merged XML replaces the extracted XML on the VO, and a null result stops
            // processing.
            xmlBytes = XMLManipulationUtility.mergeFIF(xmlBytes, null, formMap);

            if (xmlBytes == null) {
                throw new GrantsBusinessException(" Merged XML bytes cannot be null ");
            }
            vo.setXml(xmlBytes);
            //to obtain HeaderInfoVO from extracted data form.
            fi = new BufferedInputStream(new ByteArrayInputStream(byteArray));
            header = this.coverSheetService.getHeaderInfo(fi, CommonConstants.HEADER_INFO, uris);


            opportunityNumber = header.getOpportunityNumber();
            // A blank opportunity number stops processing. The CFDA number and competition id may
            // be null.
            if (opportunityNumber == null || "".equals(opportunityNumber)) {
                throw new GrantsBusinessException("Opportunity Id cannot be null or blank. Unable to obtain from header");
            }
            vo.setHeader(header);

            cfdaNumber = header.getCfdaNumber();
            competitionId = header.getCompetetionId();
            fi = new BufferedInputStream(new ByteArrayInputStream(byteArray));
            //plucking mandatory forms
            mandatoryForms = this.coverSheetService.getForms(fi,
                    CommonConstants.MANDATORY_FORMS,
                    uris,
                    "Name-Version",
                    "Version");
            // Missing mandatory forms fail the submission. Null optional forms are simply skipped
            // when the combined list is built.
            if (mandatoryForms == null) {
                throw new GrantsBusinessException("Error occured during transmission. Please resubmit the package.");
            }
            vo.setMandatoryForms(mandatoryForms);
            fi = new BufferedInputStream(new ByteArrayInputStream(byteArray));
            optionalForms = this.coverSheetService.getForms(fi,
                    CommonConstants.OPTIONAL_FORMS,
                    uris,
                    "Name-Version",
                    "Version");
            vo.setOptionalForms(optionalForms);
            if (mandatoryForms != null) {
                totalForms.addAll(mandatoryForms);
            }
            if (optionalForms != null) {
                totalForms.addAll(optionalForms);
            }
            // The combined list holds mandatory forms first, then optional ones.
            // validateApplication checks this list against the opportunity.
            vo.setCombinedForms(totalForms);
            // Arguments are in the order opportunity number, CFDA number, competition id.
            oppKey = new OpportunityKey(opportunityNumber, cfdaNumber, competitionId);

            OpportunitySchemaUtility outility = new OpportunitySchemaUtility();
            // The final XML, merged and carrying the schema location, is both set on the VO and
            // written as the receipt's .xml file.
            outility.addSchemaLocation(xmlBytes, oppKey);
            vo.setXml(outility.outputToByteArray());
            FileUtil.bytesToDisk(outility.outputToByteArray(), xmlFileName);
        } catch (IOException ex) {
            throw new GrantsBusinessException(ex.getMessage(), ex);
        } catch (Exception ex) {
            // Any exception is rewrapped with its message and cause, so callers always receive
            // GrantsBusinessException.
            throw new GrantsBusinessException(ex.getMessage(), ex);
        } finally {
            // Close failures are ignored so they cannot hide the result or the exception already
            // being thrown.
            try {
                if (bOstream != null) {
                    bOstream.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (fi != null) {
                    fi.close();
                }
            } catch (IOException ex) {
            }
        }
        return vo;
    }

    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
