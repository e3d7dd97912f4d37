/*
 * Turns a grant application JDOM element into one PDF per requested form. For each form id, the
 * form's stored XSL-FO stylesheet is compiled into a Transformer, and its output is streamed as
 * SAX events into an Apache FOP Driver that writes the PDF into memory. The stylesheet is read
 * either from the database record or, when the LOCALXSLS setting is on, from a local file located
 * through the form's record. Failures are logged and yield null for that form, and generateGgPDFs
 * leaves such forms out of its result map instead of stopping. If a transform fails, the input XML
 * is written to a temporary file so it can be examined.
 */
package gov.brivonia.server.XMLSystem.XMLPipeline;

import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.AgencyForms.ManageAgencyForms;
import gov.brivonia.server.TableBeans.FormBean;
import gov.brivonia.server.TableBeans.FormFOBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.logger.Log4JLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.messaging.MessageHandler;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMSource;

/**
 * Generates PDF's from GrantApplication XML using the Gg to FO XSLT of each form.
 *
 */
public class GgxmltoPDFHandler {

  private static Logger _log = Logger.getLogger(GgxmltoPDFHandler.class);

  private GgxmltoPDFHandler() {
  }

  /**
   * Generates a Map of PDF's keyed by Form object for
   * the list of forms to generate.
   *
   * @param forms
   *            Form ids (Long) or FormBeans for which to generate a PDF
   * @param grantApplication
   *            GrantApplication
   * @return Map of PDF's as byte arrays, or an empty map if none of the forms
   *         were generated for some reason.
   */
  public static Map generateGgPDFs(List forms, Element grantApplication) {
    _log.info("Starting generation of " + forms.size()
        + " PDF's from GrantApplication XML.");
    HashMap pdfMap = new HashMap();
    Object formObj = null;
    Long formid = null;
    byte[] formBytes = null;
    Iterator iter = forms.iterator();
    while (iter.hasNext()) {
      formObj = iter.next();
      // Each list entry may be a Long id or a FormBean; the id is taken from it, but the entry
      // itself becomes the key in the result map.
      if (formObj instanceof Long)
        formid = (Long) formObj;
      else if (formObj instanceof FormBean)
        formid = ((FormBean) formObj).getFormid();
      else
        _log.fatal("Received formObj of unknown type: " + formObj.getClass()
            + " about to NPE");
      formBytes = convertToGgFormXML(formid, grantApplication);
      // A form whose PDF failed gets no entry, so the caller cannot tell a failed form from one
      // that was never requested except by its absence.
      if (formBytes != null)
        pdfMap.put(formObj, formBytes);
    }
    _log.info("Completed generation of " + pdfMap.size() + " of "
        + forms.size() + " PDF's from GrantApplication XML.");
    // The check compares counts only; because the map is keyed by list entry, a form listed twice
    // yields a single entry and is also reported as a shortfall.
    if (pdfMap.size() != forms.size())
      _log.error("For this Grant Application XML " + forms.size()
          + " PDF's should have been generated "
          + " but only " + pdfMap.size() + " actually were!");
    return pdfMap;
  }

  public static byte[] convertToGgFormXML(Long formid, Element grantAppElement) {
    Transformer transformer = getTransformerForForm(formid);
    if (transformer == null) {
      _log.error("Failed to retrieve GGtoFO transformer for formid="
          + formid);
      return null;
    }

    _log.info("Starting to generate PDF for formid=" + formid
        + " of GrantApplication");
    // A new FOP Driver is built on every call and its logging is routed into this class's log4j
    // logger.
    Driver driver = new Driver();
    org.apache.avalon.framework.logger.Logger avalonlogger = new Log4JLogger(
        _log);
    driver.setLogger(avalonlogger);
    // This logger is set through a static call on MessageHandler rather than on the driver
    // instance.
    MessageHandler.setScreenLogger(avalonlogger);
    driver.setRenderer(Driver.RENDER_PDF);
    try {
      ByteArrayOutputStream pdfOutput = new ByteArrayOutputStream();
      driver.setOutputStream(pdfOutput);
      Source ggXMLSource = new JDOMSource(grantAppElement);
      // FOP's content handler receives the SAX events the stylesheet emits, so the XSLT output
      // goes straight into PDF rendering without an intermediate FO document.
      Result pdfResult = new SAXResult(driver.getContentHandler());
      transformer.transform(ggXMLSource, pdfResult);
      pdfOutput.flush();
      pdfOutput.close();
      // The in-memory stream holds the whole PDF; its size is logged so that empty or truncated
      // output can be noticed.
      byte[] pdfBytes = pdfOutput.toByteArray();
      _log.info("Completed generating PDF for formid=" + formid
          + " of GrantApplication: Size of PDF="
          + pdfBytes.length);
      return pdfBytes;
    } catch (TransformerException e) {
      _log.error("Failed to generate a PDF for formid=" + formid
          + "with exception " + e, e);
      // The failing grant application XML is saved to a uniquely named temporary .xml file under
      // DATATOP, and its path is logged for diagnosis; a failure while saving is only logged.
      try {
        File ggFile = File.createTempFile("GgToform" + formid + "pdf",
            ".xml", new File(ControlParameters.DATATOP));
        FileOutputStream fos = new FileOutputStream(ggFile);
        XMLOutputter xmlout = new XMLOutputter();
        xmlout.output(grantAppElement, fos);
        fos.flush();
        fos.close();
        _log.error("Dumped GrantApplication XML to "
            + ggFile.getAbsolutePath());
      } catch (IOException e1) {
        _log.error("Error while saving erroring IFS.xml: " + e1, e1);
      }
    } catch (IOException ioe) {
      _log.debug("IOException " + ioe + " while flushing PDF ByteArrayOutputStream", ioe);
    }
    // Control reaches this point only after one of the caught exceptions, so every failure path
    // ends with a fatal log entry and a null result.
    _log.fatal("Fatal errors occured while generating PDF for formid=" + formid);
    return null;
  }

  /**
   * This method retrieves a transformer for the given form, from the database
   * XSLT file store or, when LOCALXSLS is set, from the local form file.
   *
   * @param formid
   *            Long formid
   * @return Returns the transformer.
   */
  private static Transformer getTransformerForForm(Long formid) {
    // The FO record must exist even when the stylesheet is read from a local file, because a
    // missing record returns null before the LOCALXSLS setting is checked.
    FormFOBean foB = FormFOBean.queryForFormid(formid);
    if (foB == null) {
      _log
          .fatal("Could not find a Gg to FO XSLT for formid="
              + formid);
      return null;
    }

    InputStream xslIS=null;    
    if(!SystemConfiguration.getBoolean("LOCALXSLS")){
	    // retrieveLOB must succeed before getFormatobjects is read, since the stylesheet bytes
	    // come from that database large object.
	    if (!foB.retrieveLOB()) {
	      _log
	          .fatal("Could not retrieve a Gg to FO XSLT from DB for formid="
	              + formid);
	      return null;
	    }
	
	    // Create an Input Stream from the stored XSLT
	    xslIS = new ByteArrayInputStream(foB.getFormatobjects());
    }else{
        // In local mode, the form's record is looked up again by id and passed to
        // ManageAgencyForms, which supplies the file carrying the FO XSLT extension.
        FormBean formB = FormBean.queryForFormId(formid);
        File formFile = ManageAgencyForms.getFile(formB, ManageAgencyForms.FOXsltExt);
    	
		
        _log.info("Reading Gg to FO XSLT from file: " + formFile.getAbsolutePath());
		
        try {
        	// If the file is missing, the error is logged and xslIS stays null, and execution
        	// continues into the compile step below.
        	xslIS = new FileInputStream(formFile);
        }catch (FileNotFoundException fne) {
            _log.fatal("FileNotFound exception while loading Gg to FO XSLT XSLT file: "
                    + formFile.getAbsolutePath(), fne);
        }

    }
    try {
      // A new TransformerFactory is created for each call, and the stylesheet is compiled from the
      // stream before the finally block closes it.
      return TransformerFactory.newInstance().newTransformer(
          new StreamSource(xslIS));
    } catch (TransformerConfigurationException e) {
      _log
          .fatal("TransformerConfigurationException " + e
              + " while configuring Gg to FO XSLT from DB for formid="
              + formid, e);
    } catch (TransformerFactoryConfigurationError e) {
      _log.fatal("TransformerFactoryConfigurationError "
          + e
          + " while configuring Gg to FO XSLT from DB for formid="
          + formid, e);
    } finally {
      // The stream is closed after the transformer has been compiled, or after a configuration
      // failure, and a failed close is logged only at debug level.
      if (xslIS != null) {
        try {
          xslIS.close();
        } catch (IOException ioe) {
          _log.debug("IOException " + ioe + " while closing Gg to FO XSLT stream", ioe);
        }
      }
    }
    return null;
  }
}
