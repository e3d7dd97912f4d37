package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Reads the pages of a PureEdge form through an XFDReader and writes
 * their fields out as simple XML.
 */
public class PEXMLExtractor
{

	//	Initialize the logger
	private static Logger logger =
		Logger.getLogger(PEXMLExtractor.class);

	//	Class Variables
	XFDReader xfdReader_ = null;

	public PEXMLExtractor()
	{
	}

	/**
	 * Failures are logged at debug level only and are not reported to the caller. loadData is
	 * attempted even if initializePEAPI threw.
	 */
	public void setupPE(InputStream istream)
	{
		try
		{
			try
			{
				xfdReader_ = new XFDReader();
				xfdReader_.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
			}
			catch (ProcessingException pe)
			{
				if ( logger.isDebugEnabled() )
					logger.debug("XFDReceiptServlet: init: Servlet could not initiate XFDReader");
			}
			Vector fieldError = new Vector();

			//	If debug, add entry to log
			if (    ( SystemConfiguration.getBoolean("DEBUG")) &&
					( logger.isDebugEnabled() ) )
			{
				logger.debug("ServletInputStream istream");
			}

			// Open the input stream into the XFDReader
			xfdReader_.loadData(istream);
			if ( logger.isDebugEnabled() )
				logger.debug("Stream loaded");
		}
		catch (ProcessingException pe)
		{
			if ( logger.isDebugEnabled() )
				logger.debug("ProcessingException: " + pe.getMessage());
		}
	}

	/**
	 * Returns an empty map if the reader throws a ProcessingException. Entries added to fieldError
	 * are not read here.
	 */
	public HashMap getMap(String pageSid )
	{
		HashMap	formData  = new HashMap();
		try
		{
			Vector fieldError = new Vector();

			//	If debug, add entry to log
			if (    ( SystemConfiguration.getBoolean("DEBUG")) &&
					( logger.isDebugEnabled() ) )
			{
				logger.debug("getMap for sid:" + pageSid);
			}

			// Get a hash map from the XFDReader
			formData = xfdReader_.getHashMap(pageSid, fieldError);
			if ( logger.isDebugEnabled() ) logger.debug("After getHashMap()");
		}
		catch (ProcessingException pe)
		{
			if ( logger.isDebugEnabled() )
				logger.debug("Processing exception: " + pe.getMessage());
		}
		return formData;
	}

	/**
	 * Writes one XML declaration and a root element named pageSid, with one child element per map
	 * entry. Element order follows HashMap iteration order, which is unspecified. The writer is
	 * not flushed or closed here; that is left to the caller.
	 */
	public void createXML(HashMap hm, String pageSid, PrintWriter out)
	{
		if ( logger.isDebugEnabled())
			logger.debug(hm);
		out.println("<?xml version=\"1.0\" standalone=\"yes\"?>");
		out.println("<" + pageSid + ">");
		// Iterate through the elements
		Iterator hmIterator = hm.entrySet().iterator();

		// Go through the HashMap and create the data elements
		while (hmIterator.hasNext())
		{
			Map.Entry pair = (Map.Entry) hmIterator.next();
			String tag = (String) pair.getKey();
			if ( logger.isDebugEnabled())
				logger.debug("Tag: " + tag);
			Object val = hm.get(tag);
			String value = "";
			// Values that are not Strings, including null, are written as empty elements.
			if ( val instanceof String)
				value = (String) val;
			out.println("        <" + tag + ">" + escapeXml(value) + "</" + tag + ">");
		}
		out.println("</" + pageSid + ">");
	}

	private static String escapeXml(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '&') sb.append("&amp;");
			else if (c == '<') sb.append("&lt;");
			else if (c == '>') sb.append("&gt;");
			else sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Close the PE form
	 */
	public boolean closeForm()
	{
		boolean b = true;
		try
		{
			xfdReader_.destroy();
		}
		catch (ProcessingException pe)
		{
			if ( logger.isDebugEnabled())
				logger.debug("PEXMLExtractor.closeForm:Error closing PureEdge form");
			b = false;
		}
		return b;
	}

	public static void main(String[] args) {
		try
		{
			PEXMLExtractor pexml = new PEXMLExtractor();
			String fullPath = System.getProperty("com.trw.inflowsuite.formdir");
			String inFile = fullPath + "cfSF424AFinalData.xfd";
			String outFile = fullPath + "cfSF424AFinalData.xml";
			String pageSid ="SF424APAGE1";



			File inputFile = new File(inFile);
			FileInputStream in 	= new FileInputStream(inputFile);
			PrintWriter out = null;
			try
			{
				out = new PrintWriter(new FileWriter(outFile));
				// Place the stream in the reader
				pexml.setupPE(in);

				// Create a map for a page
				HashMap hm = pexml.getMap(pageSid);
				// Create an xml file out of the page
				pexml.createXML(hm, pageSid, out);

				// The second page is appended to the same writer, after the first page's output.
				pageSid ="SF424APAGE2";
				hm = pexml.getMap(pageSid);
				pexml.createXML(hm, pageSid, out);
			}
			finally
			{
				if (out != null)
				{
					out.flush();
					out.close();
				}
				if (pexml.xfdReader_ != null)
					pexml.closeForm();
				in.close();
			}
		} catch (IOException e) {

			//	If debug, add entry to log
			if ( logger.isDebugEnabled())
				logger.debug("IOException: " + e.getMessage());

		}
	}
}
