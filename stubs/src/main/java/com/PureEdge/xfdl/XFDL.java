/*
 * Stand-in for the XFDL form reader (outside code no registry serves). XFDL forms are XML; the
 * reader parses a form into a DOM document (white space kept, so a written form keeps its lines)
 * and hands back the form node. A form saved compressed (a first line
 * "application/vnd.xfdl; content-encoding=...gzip..." followed by base64 of the gzipped XML) is
 * unpacked first.
 */
package com.PureEdge.xfdl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import com.PureEdge.error.UWIException;

public class XFDL {

    private static final String MIME_HEADER = "application/vnd.xfdl";

    /** Reads the form in the named file; the read flags need no handling here. */
    public FormNodeP readForm(String fileName, int flags) throws UWIException {
        try {
            InputStream in = new FileInputStream(fileName);
            try {
                return readForm(in, flags);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new UWIException("Cannot read form file \"" + fileName + "\": " + e, e);
        }
    }

    /** Reads the form from the stream (not closed); the read flags need no handling here. */
    public FormNodeP readForm(InputStream in, int flags) throws UWIException {
        try {
            byte[] bytes = readAll(in);
            String head = new String(bytes, 0, Math.min(bytes.length, 200), "ISO-8859-1");
            if (head.startsWith(MIME_HEADER)) {
                int eol = head.indexOf('\n');
                if (eol < 0) throw new UWIException("Compressed form has no data after its header line");
                byte[] packed = java.util.Base64.getMimeDecoder()
                    .decode(new String(bytes, eol + 1, bytes.length - eol - 1, "ISO-8859-1").trim());
                bytes = head.substring(0, eol).indexOf("gzip") >= 0
                    ? readAll(new GZIPInputStream(new ByteArrayInputStream(packed))) : packed;
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setExpandEntityReferences(false);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new BufferedInputStream(new ByteArrayInputStream(bytes)));
            return new FormNodeP(doc.getDocumentElement());
        } catch (UWIException e) {
            throw e;
        } catch (Exception e) {
            throw new UWIException("Cannot parse XFDL form: " + e, e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
