package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.logger.Log4JLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.messaging.MessageHandler;
import org.apache.log4j.Logger;

public class IFS_GG_XML_Handler
{

	// create the logger
	private static Logger _log = Logger.getLogger(IFS_GG_XML_Handler.class);

	private static SAXTransformerFactory transFactory = null;
	private static HashMap formIFS_XML_Templates = new HashMap();
	private static HashMap formXML_FO_Templates = new HashMap();

	/*
	 * getIFS_XML_Transformer( file )
	 * 
	 * Loads a transformer for the XSLT file with the file named formName
	 * Conversion takes from the raw IFS XML to the GG XML format.
	 * 
	 * @param formName -- name of file
	 * @return Transformer
	 */
	private static Transformer getIFS_XML_Transformer(String formName)
	{
		Transformer tr = null;
		try
		{
			Templates templ = (Templates) formIFS_XML_Templates.get(formName);
			
			if ( templ == null )
			{
				String formFileName = ControlParameters.DATATOP
														+ SystemConfiguration.getString("FORMS")
														+ formName + ".xsl";
				templ = transFactory.newTemplates(new StreamSource(
														formFileName));
				formIFS_XML_Templates.put(formName, templ);
			}
			tr = templ.newTransformer();
		}
		catch (TransformerConfigurationException e)
		{
			_log.debug("Transformer Configuration Error while loading transformer for " 
										+ formName 
										+ " : " + e, e);
			return null;
		}
		return tr;
	}

	/*
	 * getXML_FO_Transformer( file )
	 * 
	 * Loads a transformer for the XSLT file with the file named formName
	 * Conversion takes from the GG XML to the XML:FO format.
	 * 
	 * @param formName -- name of file
	 * @return Transformer
	 */
	private static Transformer getXML_FO_Transformer(String formName)
	{
		Transformer tr = null;
		try
		{
			Templates templ = (Templates) formXML_FO_Templates.get(formName);
			
			if ( templ == null )
			{
				String formFileName = ControlParameters.DATATOP
									+ SystemConfiguration.getString("FORMS")
									+ formName + "fo" + ".xsl";	
			
				templ = transFactory.newTemplates(new StreamSource(
											formFileName));
				formXML_FO_Templates.put(formName, templ);
			}
			tr = templ.newTransformer();
		}
		catch (TransformerConfigurationException e)
		{
			_log.debug("Transformer Configuration Error while loading transformer for " 
										+ formName 
										+ " : " + e, e);
			return null;
		}
		return tr;
	}

	/*
	 * parseIFS_XML( formName, input, output XML, output PDF )
	 * 
	 * parses the input XML into the two outputs
	 * Form Name must be the name of the Stylesheet
	 * 
	 * @param inFormName -- name of the form
	 * @param inIFSxml -- the IFS XML input
	 * @param ggXML -- receives the GG XML
	 * @param pdfOutput -- receives the PDF
	 */
	public static void parseIFS_XML(String inFormName, InputStream inIFSxml,
							OutputStream ggXML, OutputStream pdfOutput)
	{
		if (null == transFactory)
		{
			transFactory = (SAXTransformerFactory) TransformerFactory.newInstance();
		}

		Driver driver = new Driver();
		org.apache.avalon.framework.logger.Logger avalonlogger = new Log4JLogger(
																				_log);
		driver.setLogger(avalonlogger);
		MessageHandler.setScreenLogger(avalonlogger);
		// PDF renderer
		driver.setRenderer(Driver.RENDER_PDF);

		try
		{
			Transformer ifs_xml = getIFS_XML_Transformer(inFormName);
			if (ifs_xml == null)
			{
				throw new TransformerException("Unable to load IFS transformer for " + inFormName);
			}
			ByteArrayOutputStream ggXMLbaos = new ByteArrayOutputStream();

			// run the IFS transform, output to stream
			ifs_xml.transform(	new StreamSource(inIFSxml),
								new StreamResult(ggXMLbaos));
			
			ggXML.write(ggXMLbaos.toByteArray());
			
			Transformer xml_fo = getXML_FO_Transformer(inFormName);
			if (xml_fo == null)
			{
				throw new TransformerException("Unable to load FO transformer for " + inFormName);
			}

			driver.setOutputStream(pdfOutput);

			Source ggXMLSource = new StreamSource(
										new ByteArrayInputStream(
														ggXMLbaos.toByteArray()));
			Result pdfResult = new SAXResult(
										driver.getContentHandler());

			xml_fo.transform(ggXMLSource, pdfResult);
		}
		catch (TransformerException te)
		{
			_log.error("Transformer Exception while parsing: " + te, te);
			throw new RuntimeException("Transformer Exception while parsing: " + te, te);
		}
		catch (IOException e)
		{
			_log.error("Input Exception while parsing: " + e, e);
			throw new RuntimeException("Input Exception while parsing: " + e, e);
		}
	}

	/*
	 * main( )
	 * 
	 * Converts a sample SF424 form into out.pdf and out.xml in the TEMP directory
	 */
	public static void main(String[] args) throws IOException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Testing");
		}

		// converting an input SF424 form
		String inFileName = System.getProperty("com.trw.inflowsuite.formdir") + "cfSF424FinalData.xml";
		File inFile = new File(inFileName);
		String outpdf = SystemConfiguration.getString("TEMP") + "out.pdf";
		FileOutputStream pfos = new FileOutputStream(outpdf);
		String outxml = SystemConfiguration.getString("TEMP") + "out.xml";
		FileOutputStream xfos = new FileOutputStream(outxml);
		parseIFS_XML("SF424", new FileInputStream(inFile), xfos, pfos);
		pfos.close();
		xfos.close();
		
		if (_log.isDebugEnabled())
		{
			_log.debug("Wrote " + outpdf + " and " + outxml);
		}

		// done
		if (_log.isDebugEnabled())
		{
			_log.debug("Done");
		}
	}

}
