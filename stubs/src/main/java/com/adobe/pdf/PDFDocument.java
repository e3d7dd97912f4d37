/*
 * Stand-in for a PDF document of the PDF library (outside code no registry serves), handing on
 * to Apache PDFBox: XFA form data export and import, embedded file attachments, saving.
 */
package com.adobe.pdf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.adobe.pdf.exceptions.PDFException;

import standin.pdf.PdfSupport;

public class PDFDocument {

    private final PDDocument pdf;

    PDFDocument(PDDocument pdf) {
        this.pdf = pdf;
    }

    /** The form's XFA data (its xfa:data element as a document), or null when it has none. */
    public InputStream exportFormData(FormDataFormat format) throws IOException {
        Document xdp = PdfSupport.getXfa(pdf);
        Element data = xdp == null ? null : PdfSupport.getData(xdp);
        return data == null ? null : new ByteArrayInputStream(PdfSupport.toBytes(data));
    }

    /**
     * Imports XML data: into the XFA data of an XFA form, and into the AcroForm fields named like
     * the data's elements. PDFException when the document has no form to take it.
     */
    public void importFormData(InputStream xml) throws IOException {
        Element data = PdfSupport.parse(PdfSupport.readAll(xml)).getDocumentElement();
        boolean taken = false;
        Document xdp = PdfSupport.getXfa(pdf);
        if (xdp != null) {
            PdfSupport.setData(xdp, data);
            PdfSupport.setXfa(pdf, xdp);
            taken = true;
        }
        PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
        if (form != null && !form.getFields().isEmpty()) {
            Map values = new HashMap();
            collect(data, values);
            for (PDField field : form.getFieldTree()) {
                String value = (String) values.get(field.getPartialName());
                if (value != null && field.getFieldType() != null) {
                    field.setValue(value);
                    taken = true;
                }
            }
        }
        if (!taken) throw new PDFException("The document has no form to import data into", null);
    }

    private static void collect(Element e, Map values) {
        boolean leaf = true;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                leaf = false;
                collect((Element) n, values);
            }
        }
        if (leaf && !values.containsKey(e.getLocalName())) values.put(e.getLocalName(), e.getTextContent().trim());
    }

    /** Embeds the file in the document under the given name (the key's bytes as text). */
    public void importFileAttachment(byte[] key, FileAttachment attachment) throws IOException {
        PDEmbeddedFile file = new PDEmbeddedFile(pdf, new ByteArrayInputStream(attachment.data));
        file.setSubtype(attachment.mimeType);
        file.setSize(attachment.data.length);
        file.setModDate(Calendar.getInstance());
        PDComplexFileSpecification spec = new PDComplexFileSpecification();
        spec.setFile(attachment.fileName);
        spec.setFileUnicode(attachment.fileName);
        spec.setEmbeddedFile(file);
        spec.setEmbeddedFileUnicode(file);

        PDDocumentNameDictionary names = pdf.getDocumentCatalog().getNames();
        if (names == null) {
            names = new PDDocumentNameDictionary(pdf.getDocumentCatalog());
            pdf.getDocumentCatalog().setNames(names);
        }
        PDEmbeddedFilesNameTreeNode tree = names.getEmbeddedFiles();
        if (tree == null) {
            tree = new PDEmbeddedFilesNameTreeNode();
            names.setEmbeddedFiles(tree);
        }
        Map<String, PDComplexFileSpecification> files = new HashMap<String, PDComplexFileSpecification>();
        if (tree.getNames() != null) files.putAll(tree.getNames());
        List kids = tree.getKids();
        if (kids != null) {
            for (int i = 0; i < kids.size(); i++) {
                Map<String, PDComplexFileSpecification> more = ((PDEmbeddedFilesNameTreeNode) kids.get(i)).getNames();
                if (more != null) files.putAll(more);
            }
            tree.setKids(new ArrayList<PDEmbeddedFilesNameTreeNode>());
        }
        files.put(new String(key, "UTF-8"), spec);
        tree.setNames(files);
    }

    /** The document as saved now. */
    public InputStream save() throws IOException {
        return new ByteArrayInputStream(PdfSupport.save(pdf));
    }
}
