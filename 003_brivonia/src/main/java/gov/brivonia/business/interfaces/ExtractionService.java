package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.vo.AttachmentsVO;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Extracts information from the submitted PDF form(s) via
 * the <code>extractXml</code> method.
 */
public interface ExtractionService {

    /**
     * @param filePath String
     * @return Set of file attachments.
     * @throws IOException
     */
    public Set writeFileAttachments(String filePath) throws IOException;

    /**
     * Extracts the Xdp data from the given file.
     * @param filePath String
     * @return the Xdp data as a byte array.
     * @throws IOException
     */
    public byte[] extractXdp(String filePath) throws IOException;
   
    /**
     * Extracts the actual XML Data from the PDF bytes.
     * @param inputBytes byte array.
     * @param agencyName String.
     * @param attachments Map.
     * @param pdfHeaderInfo String
     * @return byte array
     * @throws GrantsBusinessException
     */
    public byte[] extractXml(byte[] inputBytes, String agencyName, Map attachments, String pdfHeaderInfo) throws GrantsBusinessException;

    /**
     * Extracts the actual XML Data from the PDF bytes.
     * @param inputBytes byte array.
     * @param agencyName String.
     * @param attachments Map.
     * @return byte array
     * @throws GrantsBusinessException
     */
    public byte[] extractXml(byte[] inputBytes, String agencyName, Map attachments) throws GrantsBusinessException;
    

    /**
     * @param fileName String
     * @return AttachmentsVO of attachments.
     * @throws GrantsBusinessException
     */
    public AttachmentsVO getPdfFileAttachments(String fileName) throws GrantsBusinessException;
    
    /**
     * @param pdfFileName String
     * @param attachmentName String
     * @return Byte Array
     * @throws IOException
     */
    public byte[] getInduvidualAttachment(String pdfFileName, String attachmentName) throws IOException;

    /**
     * Counterpart of getInduvidualAttachment that returns attachment XML bytes. Read failures
     * surface as IOException, not GrantsBusinessException.
     */
    public byte[] getInduvidualPdfAttachmentXml(String pdfFileName, String attachmentName) throws IOException;
    
    /**
     * Returns the attachments for a pdf.
     * @param fileName String - name of pdf.
     * @param agencyCode String
     * @return AttachmentsVO
     * @throws GrantsBusinessException
     */
    public AttachmentsVO getAttachments(String fileName, String agencyCode) throws GrantsBusinessException;
    
    /**
     * Takes a fully qualified form name rather than a PDF file name, unlike getAttachments.
     * Failures are wrapped in GrantsBusinessException.
     */
    public AttachmentsVO getFifAttachments(String fullyQualifiedFormName,String agencyCode) throws GrantsBusinessException;
}
