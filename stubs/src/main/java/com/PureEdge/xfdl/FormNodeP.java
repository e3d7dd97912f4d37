/*
 * Stand-in for a node of an XFDL form (outside code no registry serves), working on the form's
 * XML (a DOM element). The levels are those of the XML: the root element is the form (node type
 * 1), its children the pages (2, "globalpage" first), their children the items (3, each page's
 * "global" item first), an item's children its options (4), and anything deeper array elements
 * (5). Pages and items are named by their "sid" attribute, options and array elements by their
 * tag name; "[n]" picks the n-th child.
 *
 * A reference such as "page.item.option", "item.option", "option", "datagroup[0]" is read from
 * this node; when it does not lead anywhere from here it is read from the parent, and so on up
 * to the form. "a->b" reads the literal at "a" as the sid of an item of the same page and goes
 * on with "b" from that item. Literals are element texts, formulas the "compute" attribute.
 * Values set at a missing option are created as new option elements. The form's XML instances
 * are the elements inside globalpage/global/xmlmodel/instances; data items keep their file in a
 * "mimedata" option (base64, gzipped first when its encoding says so).
 */
package com.PureEdge.xfdl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.PureEdge.StringHolder;
import com.PureEdge.error.UWIException;

public class FormNodeP {

    private static final int FORM = 1, PAGE = 2, ITEM = 3, OPTION = 4, ARRAY = 5;

    private final Element element;

    FormNodeP(Element element) {
        this.element = element;
    }

    private static FormNodeP wrap(Element e) {
        return e == null ? null : new FormNodeP(e);
    }

    // ---------------------------------------------------------------- navigation and info

    /** 1 form, 2 page, 3 item, 4 option, 5 array element. */
    public int getNodeType() throws UWIException {
        return Math.min(depth(element), ARRAY);
    }

    public FormNodeP getParent() throws UWIException {
        Node p = element.getParentNode();
        return p instanceof Element ? new FormNodeP((Element) p) : null;
    }

    /** The first child node, or null. */
    public FormNodeP getChildren() throws UWIException {
        return wrap(firstChild(element));
    }

    public FormNodeP getNext() throws UWIException {
        Node n = element.getNextSibling();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return wrap((Element) n);
    }

    public FormNodeP getPrevious() throws UWIException {
        Node n = element.getPreviousSibling();
        while (n != null && !(n instanceof Element)) n = n.getPreviousSibling();
        return wrap((Element) n);
    }

    /**
     * Fills the holders given (any may be null): type (tag name without prefix; "form" for the
     * form), literal, formula ("compute" attribute) and identifier (sid of a page or item, tag
     * name of an option or array element).
     */
    public void getInfo(StringHolder type, StringHolder literal, StringHolder formula, StringHolder identifier)
            throws UWIException {
        int level = getNodeType();
        if (type != null) type.value = level == FORM ? "form" : localName(element);
        if (literal != null) literal.value = literal(element);
        if (formula != null) formula.value = element.hasAttribute("compute") ? element.getAttribute("compute") : null;
        if (identifier != null) {
            identifier.value = level >= OPTION ? element.getTagName()
                : element.hasAttribute("sid") ? element.getAttribute("sid") : null;
        }
    }

    /** The text of this node, or null when it holds other nodes. */
    public String getLiteral() throws UWIException {
        return literal(element);
    }

    // ---------------------------------------------------------------- references

    /**
     * The node at the reference, of the level the flags ask for (0x10000 option, 0x20000 item,
     * 0x40000 page, 0x80000 array element), or null.
     */
    public FormNodeP dereferenceEx(String scheme, String reference, int referenceCode, int flags, Object extra)
            throws UWIException {
        int want = (flags & 0x80000) != 0 ? ARRAY : (flags & 0x40000) != 0 ? PAGE
            : (flags & 0x20000) != 0 ? ITEM : (flags & 0x10000) != 0 ? OPTION : 0;
        return wrap(find(reference, want));
    }

    /** The literal at the reference, or null where it leads nowhere. */
    public String getLiteralByRefEx(String scheme, String reference, int referenceCode, String charSet, Object extra)
            throws UWIException {
        Element e = find(reference, -OPTION);
        return e == null ? null : literal(e);
    }

    public void setLiteralByRefEx(String scheme, String reference, int referenceCode, String charSet, Object extra,
                                  String literal) throws UWIException {
        setLiteralByRef(reference, referenceCode, literal);
    }

    /** Sets the literal at the reference, creating the option (and array elements) where missing. */
    public void setLiteralByRef(String reference, int referenceCode, String literal) throws UWIException {
        Element e = find(reference, -OPTION);
        if (e == null) e = create(reference);
        while (e.getFirstChild() != null) e.removeChild(e.getFirstChild());
        if (literal != null) e.appendChild(e.getOwnerDocument().createTextNode(literal));
    }

    /**
     * Finds the element at the reference from this node or, failing that, from its ancestors.
     * want: a level (ARRAY meaning array or deeper), 0 for any, -OPTION for option or deeper.
     */
    private Element find(String reference, int want) throws UWIException {
        if (reference == null) throw new UWIException("Null reference");
        int arrow = reference.indexOf("->");
        if (arrow >= 0) {
            Element first = find(reference.substring(0, arrow), -OPTION);
            String sid = first == null ? null : literal(first);
            if (sid == null) return null;
            Element from = element;
            while (from != null && depth(from) > PAGE) from = (Element) from.getParentNode();
            Element item = from == null ? null : new FormNodeP(from).find(sid.trim(), ITEM);
            return item == null ? null : new FormNodeP(item).find(reference.substring(arrow + 2), want);
        }
        List segments = segments(reference);
        for (Element start = element; start != null;
             start = start.getParentNode() instanceof Element ? (Element) start.getParentNode() : null) {
            Element e = walk(start, segments);
            if (e != null) {
                int d = depth(e);
                if (want == 0 || d == want || (want == ARRAY && d > ARRAY) || (want < 0 && d >= -want)) return e;
            }
        }
        return null;
    }

    /** Creates the missing options of a reference from the start point needing the fewest new ones. */
    private Element create(String reference) throws UWIException {
        List segments = segments(reference);
        Element best = null;
        int bestFound = -1, bestMissing = Integer.MAX_VALUE;
        for (Element start = element; start != null;
             start = start.getParentNode() instanceof Element ? (Element) start.getParentNode() : null) {
            int found = 0;
            Element at = start;
            for (Element next; found < segments.size()
                 && (next = child(at, (String) segments.get(found))) != null; found++) {
                at = next;
            }
            int missing = segments.size() - found;
            if (missing > 0 && depth(at) >= ITEM && missing < bestMissing && !((String) segments.get(found)).startsWith("[")) {
                best = at;
                bestFound = found;
                bestMissing = missing;
            }
        }
        if (best == null) throw new UWIException("Cannot create \"" + reference + "\": its page or item does not exist");
        for (int i = bestFound; i < segments.size(); i++) {
            String name = (String) segments.get(i);
            if (name.startsWith("[")) throw new UWIException("Cannot create \"" + reference + "\": no element " + name);
            int colon = name.indexOf(':');
            String ns = colon > 0 ? best.lookupNamespaceURI(name.substring(0, colon)) : best.getNamespaceURI();
            String prefix = colon > 0 ? null : best.getPrefix();
            Element e = best.getOwnerDocument().createElementNS(ns, prefix != null ? prefix + ":" + name : name);
            best.appendChild(e);
            best = e;
        }
        return best;
    }

    private static List segments(String reference) {
        List list = new ArrayList();
        String[] parts = reference.trim().split("\\.");
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            int b = p.indexOf('[');
            if (b > 0) {
                list.add(p.substring(0, b));
                p = p.substring(b);
            }
            while (p.startsWith("[")) {
                int end = p.indexOf(']');
                list.add(p.substring(0, end + 1));
                p = p.substring(end + 1);
            }
            if (p.length() > 0) list.add(p);
        }
        return list;
    }

    private static Element walk(Element from, List segments) {
        Element at = from;
        for (int i = 0; at != null && i < segments.size(); i++) at = child(at, (String) segments.get(i));
        return at;
    }

    /** The child named by one reference segment: "[n]", a sid (pages, items) or a tag name. */
    private static Element child(Element parent, String name) {
        int index = -1;
        if (name.startsWith("[")) {
            try {
                index = Integer.parseInt(name.substring(1, name.length() - 1).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        boolean bySid = depth(parent) < ITEM;
        int i = 0;
        for (Element c = firstChild(parent); c != null; c = nextSibling(c), i++) {
            if (index >= 0 ? i == index
                : bySid ? name.equals(c.getAttribute("sid"))
                : name.equals(c.getTagName()) || (name.indexOf(':') < 0 && name.equals(localName(c)))) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- changing the form

    /** Adds a namespace declaration (uri, prefix) to the form. */
    public void addNamespace(String uri, String prefix) throws UWIException {
        if (prefix == null || prefix.length() == 0) throw new UWIException("A namespace prefix is needed for " + uri);
        element.getOwnerDocument().getDocumentElement()
            .setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, uri);
    }

    /** Adds a cell item (sid, with a "group" option) at the end of this page. */
    public FormNodeP createCell(String sid, String group) throws UWIException {
        if (getNodeType() != PAGE) throw new UWIException("Cells are created on a page, not on " + describe());
        if (child(element, sid) != null) throw new UWIException("Page " + describe() + " already has an item " + sid);
        Element cell = newChild(element, "cell");
        cell.setAttribute("sid", sid);
        if (group != null) {
            Element g = newChild(cell, "group");
            g.setTextContent(group);
            cell.appendChild(g);
        }
        element.appendChild(cell);
        return new FormNodeP(cell);
    }

    /**
     * A copy of this node: a whole new form for the form node, otherwise a copy placed right after
     * this node.
     */
    public FormNodeP duplicate(FormNodeP target, int where, Object extra) throws UWIException {
        if (getNodeType() == FORM) {
            Document copy = (Document) element.getOwnerDocument().cloneNode(true);
            return new FormNodeP(copy.getDocumentElement());
        }
        Element copy = (Element) element.cloneNode(true);
        element.getParentNode().insertBefore(copy, element.getNextSibling());
        return new FormNodeP(copy);
    }

    /** Removes this node from its form; for the form node itself there is nothing to free. */
    public void destroy() throws UWIException {
        Node parent = element.getParentNode();
        if (parent instanceof Element) parent.removeChild(element);
    }

    /**
     * Brings the XML model up to date. In this stand-in every value set is written into the
     * form's XML at once, so there is no separate model to update; the form is only checked to be
     * one that has an XML model.
     */
    public void xmlModelUpdate() throws UWIException {
        if (instances() == null) throw new UWIException("The form has no xmlmodel instances");
    }

    // ---------------------------------------------------------------- writing and extracting

    public void writeForm(String fileName, Object extra, int flags) throws UWIException {
        try {
            OutputStream out = new FileOutputStream(fileName);
            try {
                writeForm(out, extra, flags);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new UWIException("Cannot write form to \"" + fileName + "\": " + e, e);
        }
    }

    /** Writes the whole form as XML (UTF-8). */
    public void writeForm(OutputStream out, Object extra, int flags) throws UWIException {
        serialize(element.getOwnerDocument(), out);
    }

    public void extractInstance(String instanceID, Object scheme, String extraNamespaces, String fileName,
                                int flags, Object a, Object b, Object c) throws UWIException {
        try {
            OutputStream out = new FileOutputStream(fileName);
            try {
                extractInstance(instanceID, scheme, extraNamespaces, out, flags, a, b, c);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new UWIException("Cannot write instance to \"" + fileName + "\": " + e, e);
        }
    }

    /**
     * Writes the root element of the XML instance with the id ("" or null: the first instance) as
     * a document, with the namespaces declared around it in the form.
     */
    public void extractInstance(String instanceID, Object scheme, String extraNamespaces, OutputStream out,
                                int flags, Object a, Object b, Object c) throws UWIException {
        Element instances = instances();
        Element instance = null;
        for (Element i = instances == null ? null : firstChild(instances); i != null && instance == null; i = nextSibling(i)) {
            if (instanceID == null || instanceID.length() == 0 || instanceID.equals(i.getAttribute("id"))) instance = i;
        }
        Element root = instance == null ? null : firstChild(instance);
        if (root == null) throw new UWIException("The form has no XML instance \"" + instanceID + "\"");
        try {
            Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element copy = (Element) doc.importNode(root, true);
            doc.appendChild(copy);
            for (Node n = root.getParentNode(); n instanceof Element; n = n.getParentNode()) {
                NamedNodeMap attrs = n.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    Attr at = (Attr) attrs.item(i);
                    if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(at.getNamespaceURI()) && !copy.hasAttribute(at.getName())) {
                        copy.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, at.getName(), at.getValue());
                    }
                }
            }
            serialize(doc, out);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new UWIException("Cannot build instance document: " + e, e);
        }
    }

    /** Writes the file held by this data item to the named file. */
    public void extractFile(String fileName) throws UWIException {
        Element mimedata = child(element, "mimedata");
        if (mimedata == null) throw new UWIException("Data item " + describe() + " holds no file");
        try {
            byte[] data = java.util.Base64.getMimeDecoder().decode(mimedata.getTextContent().trim());
            if (mimedata.getAttribute("encoding").indexOf("gzip") >= 0) {
                data = XFDL.readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
            }
            OutputStream out = new FileOutputStream(fileName);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new UWIException("Cannot extract the file of " + describe() + " to \"" + fileName + "\": " + e, e);
        } catch (IllegalArgumentException e) {
            throw new UWIException("The file of " + describe() + " is not valid base64: " + e, e);
        }
    }

    /** Puts the named file into this data item (filename, mimetype, mimedata and, if given, datagroup). */
    public void encloseFile(String fileName, String mimeType, String dataGroup, Object extra) throws UWIException {
        if (getNodeType() != ITEM) throw new UWIException("Files are enclosed in data items, not in " + describe());
        byte[] data;
        try {
            InputStream in = new FileInputStream(fileName);
            try {
                data = XFDL.readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new UWIException("Cannot read \"" + fileName + "\" to enclose: " + e, e);
        }
        setLiteralByRef("filename", 0, new File(fileName).getName());
        setLiteralByRef("mimetype", 0, mimeType);
        setLiteralByRef("mimedata", 0, java.util.Base64.getMimeEncoder().encodeToString(data));
        child(element, "mimedata").setAttribute("encoding", "base64");
        Element group = child(element, "datagroup");
        if (group != null) element.removeChild(group);
        if (dataGroup != null) setLiteralByRef("datagroup.datagroupref", 0, dataGroup);
    }

    // ---------------------------------------------------------------- helpers

    private Element instances() {
        Element global = firstChild(element.getOwnerDocument().getDocumentElement());
        global = global == null ? null : firstChild(global);
        Element model = global == null ? null : child(global, "xmlmodel");
        return model == null ? null : child(model, "instances");
    }

    private static void serialize(Node node, OutputStream out) throws UWIException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            buf.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes("UTF-8"));
            t.transform(new DOMSource(node), new StreamResult(buf));
            out.write(buf.toByteArray());
        } catch (Exception e) {
            throw new UWIException("Cannot write XML: " + e, e);
        }
    }

    private static Element newChild(Element parent, String name) {
        String prefix = parent.getPrefix();
        return parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(),
            prefix != null ? prefix + ":" + name : name);
    }

    private static int depth(Element e) {
        int d = 1;
        for (Node p = e.getParentNode(); p instanceof Element; p = p.getParentNode()) d++;
        return d;
    }

    private static String literal(Element e) {
        return firstChild(e) != null ? null : e.getTextContent();
    }

    private static String localName(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getTagName();
    }

    private static Element firstChild(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    private static Element nextSibling(Element e) {
        Node n = e.getNextSibling();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    private String describe() {
        return element.getTagName() + (element.hasAttribute("sid") ? " \"" + element.getAttribute("sid") + "\"" : "");
    }

    public boolean equals(Object o) {
        return o instanceof FormNodeP && ((FormNodeP) o).element == element;
    }

    public int hashCode() {
        return System.identityHashCode(element);
    }

    public String toString() {
        return "FormNodeP " + describe();
    }
}
