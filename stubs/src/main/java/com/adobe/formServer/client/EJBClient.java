/*
 * Stand-in for the form server client (outside code no registry serves), a renderer host made
 * plain: rendering merges the XML data into the XDP form template and makes a PDF (Apache
 * PDFBox) that lists the form's data on its pages and carries the merged XDP as its XFA form, so
 * the data can be exported from the PDF again. The form's own layout is not drawn.
 */
package com.adobe.formServer.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.adobe.formServer.interfaces.IOutputContext;
import com.adobe.formServer.interfaces.RenderFormException;

import standin.pdf.PdfSupport;

public class EJBClient {

    /**
     * Renders the form template formName, found under contentRootURL, with the XML data (may be
     * empty) as a PDF. The other arguments (preference, options, user agent, locale, target URL)
     * do not change this stand-in's output.
     */
    public IOutputContext renderForm(String formName, String preference, byte[] xmlData, String options,
                                     String userAgent, String locale, String targetURL, String contentRootURL,
                                     Object extra) throws RenderFormException {
        try {
            String base = contentRootURL.endsWith("/") ? contentRootURL : contentRootURL + "/";
            InputStream in = new URL(new URL(base), formName).openStream();
            Document xdp;
            try {
                xdp = PdfSupport.parse(PdfSupport.readAll(in));
            } finally {
                in.close();
            }
            if (xmlData != null && xmlData.length > 0) {
                PdfSupport.setData(xdp, PdfSupport.parse(xmlData).getDocumentElement());
            }
            List lines = new ArrayList();
            lines.add("Form: " + formName);
            lines.add("");
            Element data = PdfSupport.getData(xdp);
            if (data != null) listData(data, "", lines);
            PDDocument pdf = new PDDocument();
            try {
                PdfSupport.writeLines(pdf, lines);
                PdfSupport.setXfa(pdf, xdp);
                return new Output("application/pdf", PdfSupport.save(pdf));
            } finally {
                pdf.close();
            }
        } catch (IOException e) {
            throw new RenderFormException("Cannot render form " + formName + ": " + e.getMessage(), e);
        }
    }

    /**
     * The data a form sent: XML as posted, or, for a posted PDF, the XDP of its XFA form.
     */
    public IOutputContext processFormSubmission(HttpServletRequest request, String options) throws IOException {
        byte[] body = PdfSupport.readAll(request.getInputStream());
        String type = request.getContentType() == null ? "text/xml" : request.getContentType().split(";")[0].trim();
        if ("application/pdf".equals(type)) {
            PDDocument pdf = PDDocument.load(body);
            try {
                Document xdp = PdfSupport.getXfa(pdf);
                if (xdp == null) throw new IOException("The submitted PDF holds no form data");
                return new Output("application/vnd.adobe.xdp+xml", PdfSupport.toBytes(xdp));
            } finally {
                pdf.close();
            }
        }
        return new Output(type, body);
    }

    private static void listData(Element e, String indent, List lines) {
        boolean leaf = true;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if (leaf) lines.add(indent + e.getLocalName() + ":");
                leaf = false;
                listData((Element) n, indent + "  ", lines);
            }
        }
        if (leaf) lines.add(indent + e.getLocalName() + ": " + e.getTextContent().trim());
    }

    private static class Output implements IOutputContext {
        private final String contentType;
        private final byte[] content;

        Output(String contentType, byte[] content) {
            this.contentType = contentType;
            this.content = content;
        }

        public String getContentType() {
            return contentType;
        }

        public byte[] getOutputContent() {
            return content;
        }
    }
}
