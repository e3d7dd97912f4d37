package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.vo.FormInFormVO;

import java.util.List;
import java.util.Map;

/**
 * Works on XML bytes already extracted, not on the PDF. BusinessFactory builds it with cover sheet
 * and extraction services.
 */
public interface FormInFormXmlExtraction {

    /**
     * Method to return the embedded forms.
     * @param agencyName String.
     * @param xmlByteArray byte[]
     * @param attachments Map
     * @param compressesAttachments List
     * @return FormInFormVO
     * @throws GrantsBusinessException
     */
    public FormInFormVO getFormsInFormXml(String agencyName, byte[] xmlByteArray, Map attachments, List compressesAttachments) throws GrantsBusinessException;
    
}
