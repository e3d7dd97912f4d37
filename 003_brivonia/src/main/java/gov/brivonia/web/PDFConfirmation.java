package gov.brivonia.web;

import com.adobe.pdf.PDFDocument;
import com.adobe.pdf.PDFFactory;
import com.adobe.pdf.exceptions.PDFException;

import gov.brivonia.server.GGHtmlMessage;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class PDFConfirmation {
	private GGHtmlMessage htmlMessage;

	/**
	 * Constructor.
	 * @param htmlMessage Bean with the parameters for the PDF
	 */
	public PDFConfirmation(GGHtmlMessage htmlMessage) {
		this.htmlMessage = htmlMessage;
	}

	/**
	 * Returns the value for GGHtmlMessage.
	 * @return GGHtmlMessage.
	 */
	public GGHtmlMessage getHtmlMessage() {
		return htmlMessage;
	}

	/**
	 * Sets the value for GGHtmlMessage.
	 * @param htmlMessage GGHtmlMessage.
	 */
	public void setHtmlMessage(GGHtmlMessage htmlMessage) {
		this.htmlMessage = htmlMessage;
	}

	/**
	 * Creates a well formed XML document with the confirmation data.
	 * @param trackingNumber Tracking number
	 * @param cfdaNumber CFDA Number
	 * @param duns DUNS number, formatted as XX-XXX-XXXX when possible
	 * @param ownerName Owner of the submission
	 * @return String representing the XML document
	 * @throws IOException if the XML cannot be written
	 */
	private String createDocument(String trackingNumber, String cfdaNumber, String cfdaDesc, String fundingOpporNumber, String fundingOpporDesc, String agencyName,
								  String applNameSubmission, String dateTimeReceipt, String duns, String ownerName) throws IOException {
		Document document = DocumentHelper.createDocument(); 
		Element root = document.addElement( "confirmation_page" );         
		root.addElement("tracking_number ").addText(trackingNumber);
		root.addElement("cfda_number ").addText(cfdaNumber);
		root.addElement("cfda_description ").addText(cfdaDesc);
		root.addElement("funding_oppor_number ").addText(fundingOpporNumber);
		root.addElement("funding_oppor_desc").addText(fundingOpporDesc);
		root.addElement("agency_name ").addText(agencyName);
		root.addElement("appl_name_submission").addText(applNameSubmission);
		root.addElement("date_time_receipt ").addText(dateTimeReceipt);
	
		String formatedDuns="";
		if(duns != null && duns.trim().length() >= 9)
			try {
				formatedDuns = new StringBuffer().append(duns.substring(0,2)).append("-").append(duns.substring(2,5)).append("-").append(duns.substring(5,9)).toString();
				root.addElement("DUNS ").addText(formatedDuns);
			} catch (Exception ex) {	//in case the DUNS cannot be breaked up in 3 parts
				root.addElement("DUNS ").addText(duns);
			}
		else
			root.addElement("DUNS ").addText(duns == null ? "" : duns);
	
		root.addElement("OwnerName ").addText(ownerName == null ? "" : ownerName);

		StringWriter output = new StringWriter();
		OutputFormat format = OutputFormat.createPrettyPrint();
		XMLWriter writer = new XMLWriter( output, format );
		writer.write( document );
		return output.toString();
	}

	/**
	 * This method returns the input stream with the template for the PDF
	 * @return InputStream with the PDF template
	 */
	private InputStream getPDFTemplate() {
		InputStream pdfStream = null;
		pdfStream = PDFConfirmation.class.getResourceAsStream("/SubRetConf.pdf");
		return pdfStream;
	}

	/**
	 * Merges a XML document with the PDF
	 * @param xmlData Valid XML
	 * @param pdfTemplate InputStream with the PDF template
	 * @return InputStream with the confirmation page
	 * @throws PDFException
	 * @throws IOException
	 */
	private InputStream mergePDF(String xmlData, InputStream pdfTemplate) throws PDFException, IOException {
		InputStream ret=null;
		PDFDocument document = PDFFactory.openDocument(pdfTemplate);
		document.importFormData(new ByteArrayInputStream(xmlData.getBytes("UTF-8")));
		ret = document.save();	//close done by caller
		return ret;
	}

	/**
	 * Returns the inputStream with the PDF content based on the passed data
	 * @return InputStream with the confirmation page
	 * @throws IOException
	 */
	public InputStream getPDFConfirmationPage() throws IOException {
		String xmlData=this.createDocument(htmlMessage.getReceiptNumber(), htmlMessage.getCFDA(), htmlMessage.getCFDADescription(), htmlMessage.getFOP(), htmlMessage.getFOPDescription(),
										   htmlMessage.getAgencyName(), htmlMessage.getSubmissionName(), htmlMessage.getDateTime(),
										   htmlMessage.getDUNS(), htmlMessage.getOwnerName());

		InputStream pdfTemplate=this.getPDFTemplate();
		InputStream confirmationPage = this.mergePDF(xmlData, pdfTemplate);
		return confirmationPage;
	}

	public static void main(String[] args)
	{
        try {
            GGHtmlMessage htmlMessage = new GGHtmlMessage();
            htmlMessage.setReceiptNumber("receipt123");
            htmlMessage.setCFDA("00.000");
            htmlMessage.setCFDADescription("00.000 is a test CFDA");
            htmlMessage.setFOP("testFOPNumber");
            htmlMessage.setFOPDescription("testFOP Description");
            htmlMessage.setAgencyName("test Agency");
            htmlMessage.setSubmissionName("test Submission Name");
            htmlMessage.setDateTime("03-30-2007 12:12:23 PM");
            PDFConfirmation pdfConfirmation = new PDFConfirmation(htmlMessage);
            InputStream resultPDF = pdfConfirmation.getPDFConfirmationPage();
            FileOutputStream fos = new FileOutputStream(com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("TEMP") + "junk.pdf");
            byte[] buff = new byte[4096];
            int numCharRead = resultPDF.read(buff);
            while(numCharRead != -1)
            {
                fos.write(buff, 0, numCharRead);
                numCharRead = resultPDF.read(buff);
            }
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
}
