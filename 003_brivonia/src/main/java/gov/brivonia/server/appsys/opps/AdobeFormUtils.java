/*
 * Turns a stored form template and caller-supplied XML data into PDF bytes. The public overloads
 * look up the template pages by form id and dialect name through the DAO factory. They write those
 * pages to an .xdp file under FORM_XDP_DIR and the XML to an .xml file under FORM_XDP_XML_DIR.
 * Both files then go to FormsServer for rendering, and the returned stream is read into a byte
 * array. The two directories are read once from SystemConfiguration when the class loads and are
 * shared by every instance.
 */
package gov.brivonia.server.appsys.opps;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.opps.util.FileUtil;
import gov.brivonia.server.appsys.opps.util.FormsServer;
import gov.brivonia.server.appsys.opps.util.XMLUtils;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TFormDialectDAO;
import gov.brivonia.server.valueObject.forms.TFormDialect;
import gov.brivonia.server.valueObject.forms.TFormDialectPK;

import java.io.File;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class AdobeFormUtils {

	private static Logger _log = Logger.getLogger(AdobeFormUtils.class);
	private static DAOFactory	daoFactory = DAOFactory.getDAOFactory();
	
	/**
	 * File paths are built by plain concatenation, so each configured value needs its own trailing
	 * separator; with a directory ending in a separator and fileName "app1", the template is
	 * written there as app1.xdp.
	 */
	private static final String FORM_XDP_DIR 					  = SystemConfiguration.getString("FORM_XDP_DIR");
	private static final String FORM_XDP_XML_DIR 			  = SystemConfiguration.getString("FORM_XDP_XML_DIR");
	
	/**
	 * Renders with the default preference "PDFForm" and option "XMLData=true".
	 */
	public byte[] generateFormPdf(long formId, String dialectName, byte[] xmlFileData, String fileName) throws Exception   {
		return generateFormPdf(formId, dialectName, xmlFileData, fileName, "PDFForm", "XMLData=true"); 
	}

	/**
	 * fileName is the base name for both the .xdp and the .xml file, so it must differ between
	 * calls that run at the same time; a missing dialect row throws before any file is written.
	 */
	public byte[] generateFormPdf(long formId, String dialectName, byte[] xmlFileData, String fileName, String pdfPreference, String pdfOption) throws Exception  {
 		
 		byte[] 		formXdpData = null;
 		
		TFormDialect tFormDialect = getTFormPages(formId, dialectName);
    	
 		formXdpData = tFormDialect.getPages();	
	
 		String formXdpFileName = new StringBuffer().append(FORM_XDP_DIR).append(fileName).append(".xdp").toString();
 		XMLUtils.writeBytesToFile(formXdpData, formXdpFileName);
 		
 		String formXmlFileName = new StringBuffer().append(FORM_XDP_XML_DIR).append(fileName).append(".xml").toString();
	 	XMLUtils.writeBytesToFile(xmlFileData, formXmlFileName);
	 	
	 	return generateFormPdf(formXdpFileName, formXmlFileName, pdfPreference, pdfOption);
 		
	}
	
	/**
	 * Any failure while rendering or reading the stream is logged and swallowed, so the caller
	 * receives null rather than an exception.
	 */
	private byte[] generateFormPdf( final String xdpFileName, final String xmlFileName, final String pdfPreference, final String pdfOption) throws Exception {
		byte[] 	pdfFileData	 = null; 
		
		try{	
		
			// Merge XML file with XDP
			File	xdpFile  = new File(xdpFileName);
			InputStream in = FormsServer.getRenderedPDF(xdpFile, FileUtil.readFileAsString(xmlFileName), pdfPreference, pdfOption);
			
			pdfFileData = FileUtil.getByteArrayFromInputStream(in);
			
			_log.info("Finished calling Form server for mering xml and xdp ");
		 	
		}catch (Exception e){
			_log.error(new StringBuffer().append("throwable in readerExtend ").append(e.toString()).toString());
			e.printStackTrace();
		}
		
		return pdfFileData;
	}	
	
	private TFormDialect getTFormPages(long formId, String dialect) throws Exception
	{
		// Looks up by the composite key of form id and dialect name; the false flag is passed to
		// the DAO unchanged.
		TFormDialect tFormDialect= getTFormDialectDAO().getTFormDialectById(new TFormDialectPK(new Long(formId), dialect), false);

		// A missing row becomes a checked exception, so the caller never reads pages from null.
		if( tFormDialect ==null) 
		{
			_log.error(new StringBuffer().append("Failed to retrieve dialect information for : ").append(dialect).toString());
			throw new Exception(new StringBuffer().append("Failed to retrieve dialect information for : ").append(dialect).toString());
		}
		

		return tFormDialect;
	}

	
	private TFormDialectDAO getTFormDialectDAO()
	{
		return this.daoFactory.getTFormDialectDAO();
	}
	
}
