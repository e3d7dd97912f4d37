/*
 * Wraps the form server's EJBClient for two jobs: rendering an XDP template, with optional XML
 * data, into a PDF returned as an InputStream, and turning a form submission in an HTTP request
 * into an IOutputContext. The short getRenderedPDF overload forwards to the full one with
 * "PDFForm" and "XMLData=true". saveSubmittedDataAsXML takes an IOutputContext such as the one
 * extractXML returns and writes its XML content to disk. No state is shared: each call creates its
 * own EJBClient.
 */
package gov.brivonia.server.appsys.opps.util;

import com.adobe.formServer.client.EJBClient;
import com.adobe.formServer.interfaces.IOutputContext;
import com.adobe.formServer.interfaces.RenderFormException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

public class FormsServer {
    public static InputStream getRenderedPDF(File xdpFile, String xmlData) throws RenderFormException, MalformedURLException, UnsupportedEncodingException, NamingException {
        return getRenderedPDF(xdpFile, xmlData, "PDFForm", "XMLData=true");
    }

    public static InputStream getRenderedPDF(File xdpFile, String xmlData, String pdfPreference, String pdfOption) throws RenderFormException, MalformedURLException, UnsupportedEncodingException, NamingException {
        EJBClient oFormServerObject = new EJBClient();
        // Null or whitespace-only data (e.g. "  ") leaves this as a zero-length array rather than
        // null, so the template renders with no data.
        byte[] xmlDataBytes = new byte[0];
        if (xmlData != null && xmlData.trim().length() > 0) {
            // The data is encoded as UTF-8.
            xmlDataBytes = xmlData.getBytes("UTF-8");
        }
        // Only the file name is passed, with the parent folder's URL as the root it is resolved
        // against; a file with no parent folder makes getParentFile() return null and this call
        // throw.
        IOutputContext oFormServerOutput = oFormServerObject.renderForm(xdpFile.getName(),
                                                            pdfPreference,
                                                            xmlDataBytes,
                                                            pdfOption,
                                                            "Mozilla/4.0",
                                                            "",
                                                            "http://localhost:7001/apply/ProcessForm",
                                                            xdpFile.getParentFile().toURL().toString(),
                                                            null);
        byte[] content = oFormServerOutput.getOutputContent();
        // The whole rendered output is already in memory; the stream only wraps that byte array.
        return new ByteArrayInputStream(content);
    }

    public static IOutputContext extractXML(HttpServletRequest request) throws Exception {

        EJBClient formServer = new EJBClient();
        return formServer.processFormSubmission(request, "OutputType=0");
    }

    public static void saveSubmittedDataAsXML(IOutputContext outputContext) throws Exception {
        String ct= outputContext.getContentType();
        
        // A null content type throws NullPointerException. Content types other than these two XML
        // types are not written. Each submission gets a file of its own (submittedData<n>.xml) in
        // the out folder, so none overwrites another.
        if(ct.equals("text/xml") || ct.equals("application/vnd.adobe.xdp+xml")) {   
              // createTempFile throws IOException if the target folder does not exist.
              FileUtil.bytesToDisk(outputContext.getOutputContent(), File.createTempFile("submittedData", ".xml", new File("/opt/weblogic/user_projects/resva/lc_server/adobe_data/out/")));  
        }
    }

}
