/*
 * Gives typed access, through Apache XmlBeans, to an XML document whose single root element holds
 * three text children: a tracking number, a status detail and agency notes, of which only the
 * notes can be tested for presence and removed. Each interface binds itself to a SchemaType that
 * it looks up once, when the interface is initialized, using the class loader of a Class object
 * cached in ClassLiterals. The Factory classes either create empty instances or parse XML from a
 * string, file, URL, stream, reader, StAX reader, DOM node or XmlBeans stream against the document
 * type. A caller parses or creates the document, reaches the root element through
 * getGetApplicationInfoResponseXml or addNewGetApplicationInfoResponseXml, and then reads or
 * writes the children either as Java strings (get/set) or as typed XmlString values (xget/xset).
 */
package gov.brivonia.apply.webservices.applicantIntegrationServices;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * An XML document. This is a generated type.
 */
public interface GetApplicationInfoResponseXmlDocument extends XmlObject
{
    /**
     * Resolved once, when this interface is initialized, and then read by every method of the
     * outer Factory, so all creating, parsing and validating of the document depends on it. The
     * ClassLiterals slot is filled on first use by Class.forName of this interface, and only that
     * class's loader is used: XmlBeans.typeSystemForClassLoader finds the named schema type system
     * through that loader, and resolveHandle then selects this document type from it by its handle
     * string.
     */
    public static final SchemaType type = (SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            (ClassLiterals.documentClass == null ? (ClassLiterals.documentClass = ClassLiterals.loadClass("gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument")) : ClassLiterals.documentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s51EE0AA7AF3F5A921916ACA8D0C1E77B").resolveHandle("getapplicationinforesponsexml3e61doctype");
    
    /**
     * Gets the root response element
     */
    gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml getGetApplicationInfoResponseXml();
    
    /**
     * Sets the root response element
     */
    void setGetApplicationInfoResponseXml(gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml getApplicationInfoResponseXml);
    
    /**
     * Appends and returns a new empty root response element
     */
    gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml addNewGetApplicationInfoResponseXml();
    
    /**
     * An XML GetApplicationInfoResponseXml element.
     *
     * This is a complex type.
     */
    public interface GetApplicationInfoResponseXml extends XmlObject
    {
        /**
         * Follows the same lookup as the document type but uses its own ClassLiterals slot and the
         * handle of the root element's complex type. Only this interface's Factory reads it, to
         * build root elements that are not attached to a document.
         */
        public static final SchemaType type = (SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                (ClassLiterals.responseClass == null ? (ClassLiterals.responseClass = ClassLiterals.loadClass("gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument$GetApplicationInfoResponseXml")) : ClassLiterals.responseClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s51EE0AA7AF3F5A921916ACA8D0C1E77B").resolveHandle("getapplicationinforesponsexml82c7elemtype");
        
        /**
         * Gets the "GrantsGovTrackingNumber" element
         */
        java.lang.String getGrantsGovTrackingNumber();
        
        /**
         * Gets (as xml) the "GrantsGovTrackingNumber" element
         */
        gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber xgetGrantsGovTrackingNumber();
        
        /**
         * Sets the "GrantsGovTrackingNumber" element
         */
        void setGrantsGovTrackingNumber(java.lang.String grantsGovTrackingNumber);
        
        /**
         * Sets (as xml) the "GrantsGovTrackingNumber" element
         */
        void xsetGrantsGovTrackingNumber(gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber grantsGovTrackingNumber);
        
        /**
         * Gets the "StatusDetail" element
         */
        java.lang.String getStatusDetail();
        
        /**
         * Gets (as xml) the "StatusDetail" element
         */
        gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail xgetStatusDetail();
        
        /**
         * Sets the "StatusDetail" element
         */
        void setStatusDetail(java.lang.String statusDetail);
        
        /**
         * Sets (as xml) the "StatusDetail" element
         */
        void xsetStatusDetail(gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail statusDetail);
        
        /**
         * Gets the "AgencyNotes" element
         */
        java.lang.String getAgencyNotes();
        
        /**
         * Gets (as xml) the "AgencyNotes" element
         */
        gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes xgetAgencyNotes();
        
        /**
         * True if has "AgencyNotes" element
         */
        boolean isSetAgencyNotes();
        
        /**
         * Sets the "AgencyNotes" element
         */
        void setAgencyNotes(java.lang.String agencyNotes);
        
        /**
         * Sets (as xml) the "AgencyNotes" element
         */
        void xsetAgencyNotes(gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes agencyNotes);
        
        /**
         * Unsets the "AgencyNotes" element
         */
        void unsetAgencyNotes();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a standalone root element, not inside any document, through the type loader
             * for the current thread's context class loader. The null options argument makes
             * XmlBeans use its defaults, so this overload behaves the same as newInstance(null).
             */
            public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml newInstance() {
              return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml) XmlBeans.getContextTypeLoader().newInstance( GetApplicationInfoResponseXml.type, null );
            }
            
            /**
             * Same as the no-argument form, but the caller's XmlOptions are forwarded to the
             * loader unchanged; passing null gives the same result as the no-argument overload.
             */
            public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml newInstance( XmlOptions options ) {
              return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml) XmlBeans.getContextTypeLoader().newInstance( GetApplicationInfoResponseXml.type, options );
            }
            
            /**
             * Every member is static, so no Factory object is ever needed, and the private
             * constructor stops callers from creating one.
             */
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML GrantsGovTrackingNumber element.
         *
         * This is a simple type.
         */
        public interface GrantsGovTrackingNumber extends XmlString
        {
            /**
             * Resolves the text type for the tracking number element, with its own ClassLiterals
             * slot. This declaration hides the type field that XmlString itself declares, and the
             * unqualified type reference in this interface's Factory depends on that.
             */
            public static final SchemaType type = (SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    (ClassLiterals.grantsGovTrackingNumberClass == null ? (ClassLiterals.grantsGovTrackingNumberClass = ClassLiterals.loadClass("gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument$GetApplicationInfoResponseXml$GrantsGovTrackingNumber")) : ClassLiterals.grantsGovTrackingNumberClass).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s51EE0AA7AF3F5A921916ACA8D0C1E77B").resolveHandle("grantsgovtrackingnumber10a4elemtype");
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
        
            public static final class Factory
            {
                /**
                 * Converts a plain Java object, such as a String, into a typed value by handing it
                 * to this element's schema type. The unqualified type binds to
                 * GrantsGovTrackingNumber.type because the field above hides the inherited
                 * XmlString.type. If that field were removed, these values would silently take the
                 * plain string type instead. The result is the kind of value that
                 * xsetGrantsGovTrackingNumber accepts.
                 */
                public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber newValue(java.lang.Object obj) {
                  return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber) type.newValue( obj ); }
                
                /**
                 * Creates an empty, detached value of this text type through the context type
                 * loader, using default options because null is passed.
                 */
                public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber newInstance() {
                  return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber) XmlBeans.getContextTypeLoader().newInstance( GrantsGovTrackingNumber.type, null ); }
                
                /**
                 * Same as the no-argument form, with the caller's XmlOptions passed through to the
                 * loader.
                 */
                public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber newInstance(XmlOptions options) {
                  return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber) XmlBeans.getContextTypeLoader().newInstance( GrantsGovTrackingNumber.type, options ); }
                
                /**
                 * Only static members exist here, so the constructor is private and never called.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML StatusDetail element.
         *
         * This is a simple type.
         */
        public interface StatusDetail extends XmlString
        {
            /**
             * Resolves the status detail text type. Each nested type caches its Class in a
             * separate ClassLiterals field, so looking up one type never fills, or depends on,
             * another type's slot.
             */
            public static final SchemaType type = (SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    (ClassLiterals.statusDetailClass == null ? (ClassLiterals.statusDetailClass = ClassLiterals.loadClass("gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument$GetApplicationInfoResponseXml$StatusDetail")) : ClassLiterals.statusDetailClass).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s51EE0AA7AF3F5A921916ACA8D0C1E77B").resolveHandle("statusdetail8ac8elemtype");
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
        
            public static final class Factory
            {
                /**
                 * As in the tracking-number factory, type here resolves to StatusDetail.type and
                 * not XmlString.type. The returned value therefore carries this element's schema
                 * type and can be passed directly to xsetStatusDetail.
                 */
                public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail newValue(java.lang.Object obj) {
                  return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail) type.newValue( obj ); }
                
                /**
                 * Creates an empty StatusDetail value with default options, drawn from the loader
                 * for the thread's context class loader.
                 */
                public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail newInstance() {
                  return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail) XmlBeans.getContextTypeLoader().newInstance( StatusDetail.type, null ); }
                
                /**
                 * The caller's XmlOptions reach the loader unchanged; null means defaults.
                 */
                public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail newInstance(XmlOptions options) {
                  return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail) XmlBeans.getContextTypeLoader().newInstance( StatusDetail.type, options ); }
                
                /**
                 * Static-only holder, so it is never instantiated.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML AgencyNotes element.
         *
         * This is a simple type.
         */
        public interface AgencyNotes extends XmlString
        {
            /**
             * Resolves the agency notes text type. This is the only child of the root element that
             * has isSetAgencyNotes and unsetAgencyNotes, so code reading a parsed response should
             * check for its presence before relying on it.
             */
            public static final SchemaType type = (SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    (ClassLiterals.agencyNotesClass == null ? (ClassLiterals.agencyNotesClass = ClassLiterals.loadClass("gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument$GetApplicationInfoResponseXml$AgencyNotes")) : ClassLiterals.agencyNotesClass).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s51EE0AA7AF3F5A921916ACA8D0C1E77B").resolveHandle("agencynotes17bfelemtype");
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
        
            public static final class Factory
            {
                /**
                 * type here binds to AgencyNotes.type, which hides XmlString.type. The object
                 * passed in is converted by that schema type, and the resulting value suits
                 * xsetAgencyNotes.
                 */
                public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes newValue(java.lang.Object obj) {
                  return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes) type.newValue( obj ); }
                
                /**
                 * Creates an empty AgencyNotes value through the context type loader, with default
                 * options.
                 */
                public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes newInstance() {
                  return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes) XmlBeans.getContextTypeLoader().newInstance( AgencyNotes.type, null ); }
                
                /**
                 * Same as the no-argument form, but the supplied options are forwarded to the
                 * loader.
                 */
                public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes newInstance(XmlOptions options) {
                  return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes) XmlBeans.getContextTypeLoader().newInstance( AgencyNotes.type, options ); }
                
                /**
                 * Every member is static, so the constructor is private.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no root element yet. Call
         * addNewGetApplicationInfoResponseXml to add one before setting the tracking number,
         * status detail or notes.
         */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument newInstance() {
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().newInstance( GetApplicationInfoResponseXmlDocument.type, null );
        }
        
        /**
         * Same as newInstance(), with the caller's XmlOptions forwarded to the loader; null
         * behaves like the no-argument form.
         */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument newInstance( XmlOptions options ) {
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().newInstance( GetApplicationInfoResponseXmlDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // The whole string is parsed by the context type loader, with this document type named
          // as the expected type. Malformed XML surfaces as XmlException. Null options mean
          // default parsing behaviour.
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, GetApplicationInfoResponseXmlDocument.type, null );
        }
        
        /**
         * Same as parse(String), but the supplied options control how the loader parses; they are
         * passed on unchanged.
         */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, GetApplicationInfoResponseXmlDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( java.io.File file ) throws XmlException, java.io.IOException {
          // The loader reads the file itself. Failures while reading surface as IOException, while
          // content that cannot be parsed surfaces as XmlException.
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( file, GetApplicationInfoResponseXmlDocument.type, null );
        }
        
        /**
         * Same as parse(File), with caller-supplied options forwarded to the loader.
         */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( java.io.File file, XmlOptions options ) throws XmlException, java.io.IOException {
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( file, GetApplicationInfoResponseXmlDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( java.net.URL u ) throws XmlException, java.io.IOException {
          // The loader opens and reads the URL, so network or access failures appear as
          // IOException and bad content as XmlException.
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( u, GetApplicationInfoResponseXmlDocument.type, null );
        }
        
        /**
         * Same as parse(URL), but with the given options; null options give default behaviour.
         */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( java.net.URL u, XmlOptions options ) throws XmlException, java.io.IOException {
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( u, GetApplicationInfoResponseXmlDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( java.io.InputStream is ) throws XmlException, java.io.IOException {
          // The loader consumes the byte stream and must work out the character encoding from the
          // bytes. IOException covers read failures.
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( is, GetApplicationInfoResponseXmlDocument.type, null );
        }
        
        /**
         * Same as parse(InputStream), with the options handed to the loader unchanged.
         */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( java.io.InputStream is, XmlOptions options ) throws XmlException, java.io.IOException {
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( is, GetApplicationInfoResponseXmlDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( java.io.Reader r ) throws XmlException, java.io.IOException {
          // A Reader already supplies characters, so unlike the InputStream overload the loader
          // does no byte decoding. Read failures still surface as IOException.
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( r, GetApplicationInfoResponseXmlDocument.type, null );
        }
        
        /**
         * Same as parse(Reader), with the given options forwarded.
         */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( java.io.Reader r, XmlOptions options ) throws XmlException, java.io.IOException {
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( r, GetApplicationInfoResponseXmlDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException {
          // The StAX reader's events are consumed by the loader. This overload declares no
          // IOException, so problems surface only as XmlException.
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( sr, GetApplicationInfoResponseXmlDocument.type, null );
        }
        
        /**
         * Same as parse(XMLStreamReader), but with caller-supplied options.
         */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( sr, GetApplicationInfoResponseXmlDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( org.w3c.dom.Node node ) throws XmlException {
          // Builds the typed document from an existing DOM node instead of from text, again
          // against this document type.
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( node, GetApplicationInfoResponseXmlDocument.type, null );
        }
        
        /**
         * Same as parse(Node), with the options passed on to the loader.
         */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException {
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( node, GetApplicationInfoResponseXmlDocument.type, options );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.xml.stream.XMLStreamException, XmlException {
          // Takes XmlBeans' own XMLInputStream type rather than the StAX reader. Errors from that
          // stream surface as its XMLStreamException, alongside XmlException.
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( xis, GetApplicationInfoResponseXmlDocument.type, null );
        }
        
        /**
         * Same as parse(XMLInputStream), with options forwarded; null means defaults.
         */
        public static gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.xml.stream.XMLStreamException, XmlException {
          return (gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument) XmlBeans.getContextTypeLoader().parse( xis, GetApplicationInfoResponseXmlDocument.type, options );
        }
        
        /** @param xis the XMLInputStream to wrap with validation against this type */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.xml.stream.XMLStreamException, XmlException {
          // Returns a wrapper around the given stream rather than a document. Events read through
          // the returned stream are checked against this document type.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, GetApplicationInfoResponseXmlDocument.type, null );
        }
        
        /**
         * Same as the one-argument form, with the caller's options forwarded to the validating
         * wrapper.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.xml.stream.XMLStreamException, XmlException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, GetApplicationInfoResponseXmlDocument.type, options );
        }
        
        /**
         * The factory holds only static methods, so it is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
