/*
 * Stand-in for the document assembly service (outside code no registry serves), handing on to
 * Apache PDFBox. It runs the two kinds of assembly document (DDX) the callers use; each child of
 * the DDX root with a "result" attribute makes one output, named by that attribute:
 *
 *  - a PDF element: the PDFs named by the "source" attributes of its PDF children (or by its
 *    own), one after the other. A source with a NoXFA child loses its XFA form; a source with a
 *    Footer child whose styleReference names a StyleProfile gets that profile's Footer Left and
 *    Right texts written at the foot of every page. Other layout settings are not applied.
 *  - any other element, e.g. <AttachmentInfo result="attachmentInfo.xml" source="mypdf"/>: the
 *    files embedded in the source PDF. The result is an XML list
 *      <AttachmentInfo><Attachment attachmentKey="K" name="N"><File mimeType="M">
 *      <Filename>F</Filename></File></Attachment>...</AttachmentInfo>
 *    and each file is an output of its own under its attachmentKey.
 *
 * Inputs are com.adobe.idp.Document values keyed by source name; outputs are too. With the
 * environment's FAIL_ON_ERROR "false" a result that fails is left out, otherwise it fails the call.
 */
package com.adobe.service.pdfm;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.adobe.idp.Document;
import com.adobe.service.pdfm.client.AuthorizeException;
import com.adobe.service.pdfm.client.OperationException;

import standin.pdf.PdfSupport;

public class Assembler7 {

    private static final Logger log = Logger.getLogger(Assembler7.class);

    Assembler7() {
    }

    public Map invoke(Document ddx, Map inputs, Map environment, Object options)
            throws OperationException, AuthorizeException, RemoteException {
        Element root;
        try {
            root = PdfSupport.parse(PdfSupport.readAll(ddx.getInputStream())).getDocumentElement();
        } catch (IOException e) {
            throw new OperationException("Cannot read the DDX: " + e.getMessage(), e);
        }
        boolean failOnError = environment == null || !"false".equalsIgnoreCase(String.valueOf(environment.get("FAIL_ON_ERROR")));
        Map profiles = new HashMap();
        for (Element e = first(root); e != null; e = next(e)) {
            if ("StyleProfile".equals(e.getLocalName())) profiles.put(e.getAttribute("name"), e);
        }
        Map output = new HashMap();
        for (Element r = first(root); r != null; r = next(r)) {
            String result = r.getAttribute("result");
            if (result.length() == 0) continue;
            try {
                if ("PDF".equals(r.getLocalName())) {
                    output.put(result, new Document(assemble(r, inputs, profiles)));
                } else {
                    attachments(r, inputs, output, result);
                }
            } catch (Exception e) {
                if (failOnError) throw new OperationException("Cannot make result " + result + ": " + e.getMessage(), e);
                log.warn("Result " + result + " left out: " + e);
            }
        }
        return output;
    }

    private byte[] assemble(Element result, Map inputs, Map profiles) throws IOException {
        List sources = new ArrayList();
        for (Element e = first(result); e != null; e = next(e)) {
            if ("PDF".equals(e.getLocalName()) && e.hasAttribute("source")) sources.add(e);
        }
        if (sources.isEmpty() && result.hasAttribute("source")) sources.add(result);
        if (sources.isEmpty()) throw new IOException("No source PDF named");
        PDDocument target = null;
        List opened = new ArrayList();
        try {
            for (int i = 0; i < sources.size(); i++) {
                Element s = (Element) sources.get(i);
                PDDocument pdf = load(inputs, s.getAttribute("source"));
                opened.add(pdf);
                PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
                if (child(s, "NoXFA") != null && form != null) form.setXFA(null);
                Element footer = child(s, "Footer");
                Element profile = footer == null ? null : (Element) profiles.get(footer.getAttribute("styleReference"));
                Element text = profile == null ? null : child(profile, "Footer");
                if (text != null) PdfSupport.footer(pdf, styledText(text, "Left"), styledText(text, "Right"));
                if (target == null) {
                    target = pdf;
                } else {
                    new PDFMergerUtility().appendDocument(target, pdf);
                }
            }
            return PdfSupport.save(target);
        } finally {
            for (int i = 0; i < opened.size(); i++) ((PDDocument) opened.get(i)).close();
        }
    }

    private void attachments(Element request, Map inputs, Map output, String result) throws IOException {
        PDDocument pdf = load(inputs, request.getAttribute("source"));
        try {
            org.w3c.dom.Document info = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element list = info.createElement("AttachmentInfo");
            info.appendChild(list);
            Map files = new HashMap();
            PDDocumentNameDictionary names = pdf.getDocumentCatalog().getNames();
            if (names != null && names.getEmbeddedFiles() != null) collect(names.getEmbeddedFiles(), files);
            int count = 0;
            for (Object o : files.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                PDComplexFileSpecification spec = (PDComplexFileSpecification) entry.getValue();
                PDEmbeddedFile file = spec.getEmbeddedFileUnicode() != null ? spec.getEmbeddedFileUnicode() : spec.getEmbeddedFile();
                if (file == null) continue;
                String key = result + "#attachment" + (++count);
                Element att = info.createElement("Attachment");
                att.setAttribute("attachmentKey", key);
                att.setAttribute("name", (String) entry.getKey());
                Element f = info.createElement("File");
                if (file.getSubtype() != null) f.setAttribute("mimeType", file.getSubtype());
                Element fn = info.createElement("Filename");
                fn.setTextContent(spec.getFileUnicode() != null ? spec.getFileUnicode() : spec.getFile());
                f.appendChild(fn);
                att.appendChild(f);
                list.appendChild(att);
                output.put(key, new Document(file.toByteArray()));
            }
            output.put(result, new Document(PdfSupport.toBytes(info)));
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new IOException(e.toString(), e);
        } finally {
            pdf.close();
        }
    }

    private static void collect(PDEmbeddedFilesNameTreeNode node, Map files) throws IOException {
        if (node.getNames() != null) files.putAll(node.getNames());
        List kids = node.getKids();
        for (int i = 0; kids != null && i < kids.size(); i++) collect((PDEmbeddedFilesNameTreeNode) kids.get(i), files);
    }

    private static PDDocument load(Map inputs, String source) throws IOException {
        Object in = inputs == null ? null : inputs.get(source);
        if (!(in instanceof Document)) throw new IOException("No input document named \"" + source + "\"");
        return PDDocument.load(PdfSupport.readAll(((Document) in).getInputStream()));
    }

    /** The text of the StyledText inside the named part (Left, Right) of a footer, or null. */
    private static String styledText(Element footer, String part) {
        Element p = child(footer, part);
        Element t = p == null ? null : child(p, "StyledText");
        return t == null ? null : t.getTextContent().trim();
    }

    private static Element child(Element parent, String localName) {
        for (Element e = first(parent); e != null; e = next(e)) {
            if (localName.equals(e.getLocalName())) return e;
        }
        return null;
    }

    private static Element first(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    private static Element next(Element e) {
        Node n = e.getNextSibling();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }
}
