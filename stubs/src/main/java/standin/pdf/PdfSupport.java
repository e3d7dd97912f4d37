/*
 * Stand-in helper (outside code no registry serves: the com.adobe.* PDF document services): the
 * work those stand-ins share, handed on to the served PDF library Apache PDFBox. XFA form data
 * is kept the usual way: an XDP document in the PDF's AcroForm "XFA" entry, whose
 * xfa:datasets/xfa:data element holds the data.
 */
package standin.pdf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDXFAResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class PdfSupport {

    public static final String XDP_NS = "http://ns.adobe.com/xdp/";
    public static final String XFA_DATA_NS = "http://www.xfa.org/schema/xfa-data/1.0/";

    private PdfSupport() {
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Parses XML, namespace aware, without DTDs or external entities. */
    public static Document parse(byte[] xml) throws IOException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setExpandEntityReferences(false);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Not well-formed XML: " + e, e);
        }
    }

    public static byte[] toBytes(Node node) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            t.transform(new DOMSource(node), new StreamResult(out));
            return out.toByteArray();
        } catch (Exception e) {
            throw new IOException("Cannot write XML: " + e, e);
        }
    }

    /** The first element (document order) with this local name, or null. */
    public static Element find(Node from, String localName) {
        for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if (localName.equals(n.getLocalName())) return (Element) n;
                Element e = find(n, localName);
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The xfa:data element of an XDP, or null. */
    public static Element getData(Document xdp) {
        Element datasets = find(xdp, "datasets");
        return datasets == null ? null : find(datasets, "data");
    }

    /**
     * Puts the data into the XDP's xfa:datasets/xfa:data (made if missing); the data root
     * becomes the only content of xfa:data, or replaces it when the root is xfa:data itself.
     */
    public static void setData(Document xdp, Element data) {
        Element root = xdp.getDocumentElement();
        Element datasets = find(xdp, "datasets");
        if (datasets == null) {
            datasets = xdp.createElementNS(XFA_DATA_NS, "xfa:datasets");
            root.appendChild(datasets);
        }
        Element target = find(datasets, "data");
        if (target == null) {
            target = xdp.createElementNS(XFA_DATA_NS, "xfa:data");
            datasets.appendChild(target);
        }
        Node copy = xdp.importNode(data, true);
        if ("data".equals(data.getLocalName()) && XFA_DATA_NS.equals(data.getNamespaceURI())) {
            target.getParentNode().replaceChild(copy, target);
        } else {
            while (target.getFirstChild() != null) target.removeChild(target.getFirstChild());
            target.appendChild(copy);
        }
    }

    /** The XDP held in the PDF's XFA entry, or null when it has none. */
    public static Document getXfa(PDDocument pdf) throws IOException {
        PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
        if (form == null || form.getXFA() == null) return null;
        return parse(form.getXFA().getBytes());
    }

    /** Stores the XDP as the PDF's XFA entry (an AcroForm is made if there is none). */
    public static void setXfa(PDDocument pdf, Document xdp) throws IOException {
        PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
        if (form == null) {
            form = new PDAcroForm(pdf);
            pdf.getDocumentCatalog().setAcroForm(form);
        }
        COSStream stream = pdf.getDocument().createCOSStream();
        OutputStream out = stream.createOutputStream();
        try {
            out.write(toBytes(xdp));
        } finally {
            out.close();
        }
        form.setXFA(new PDXFAResource(stream));
    }

    public static byte[] save(PDDocument pdf) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pdf.save(out);
        return out.toByteArray();
    }

    /** Writes the lines as plain text pages (Letter, Helvetica 10pt). */
    public static void writeLines(PDDocument pdf, List lines) throws IOException {
        PDFont font = PDType1Font.HELVETICA;
        int perPage = 56;
        for (int start = 0; start < lines.size() || start == 0; start += perPage) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            pdf.addPage(page);
            PDPageContentStream cs = new PDPageContentStream(pdf, page);
            try {
                cs.beginText();
                cs.setFont(font, 10);
                cs.setLeading(12);
                cs.newLineAtOffset(54, 740);
                for (int i = start; i < Math.min(lines.size(), start + perPage); i++) {
                    cs.showText(printable((String) lines.get(i)));
                    cs.newLine();
                }
                cs.endText();
            } finally {
                cs.close();
            }
        }
    }

    /** Writes a footer line on every page: left text at the left margin, right text right-aligned. */
    public static void footer(PDDocument pdf, String left, String right) throws IOException {
        PDFont font = PDType1Font.HELVETICA;
        for (PDPage page : pdf.getPages()) {
            PDRectangle box = page.getMediaBox();
            PDPageContentStream cs = new PDPageContentStream(pdf, page, PDPageContentStream.AppendMode.APPEND, true, true);
            try {
                cs.setFont(font, 8);
                if (left != null) {
                    cs.beginText();
                    cs.newLineAtOffset(box.getLowerLeftX() + 18, box.getLowerLeftY() + 12);
                    cs.showText(printable(left));
                    cs.endText();
                }
                if (right != null) {
                    String text = printable(right);
                    cs.beginText();
                    cs.newLineAtOffset(box.getUpperRightX() - 54 - font.getStringWidth(text) / 1000 * 8,
                                       box.getLowerLeftY() + 12);
                    cs.showText(text);
                    cs.endText();
                }
            } finally {
                cs.close();
            }
        }
    }

    /** Keeps what the standard font can show: tabs and line breaks become spaces, other characters '?'. */
    private static String printable(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            b.append(Character.isWhitespace(c) ? ' ' : (c < 32 || c > 126) && (c < 160 || c > 255) ? '?' : c);
        }
        return b.toString();
    }
}
