/*
 * Parses a grant submission XML document into a VTD-XML navigator and answers questions about it:
 * whether it holds one project or several, its header and footer fields, its attachment entries,
 * its stored and recomputed hashes, and a standalone single-project form of its XML. Both
 * constructors set the multi-project flag from the root element name before they build the
 * attachment map keyed by content ID, because the attachment walk reads that flag. Every method
 * shares the one navigator cursor; most first move it to the root and then leave it wherever their
 * walk ended. createSubmissionXmlWithFooter records its edits in an XMLModifier bound to that
 * navigator and returns new bytes, so the parsed document itself stays unchanged.
 */
package gov.brivonia.webservice.bizobj;

import com.ximpleware.AutoPilot;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;

import gov.brivonia.apply.system.footerV10.GrantSubmissionFooterDocument;
import gov.brivonia.apply.system.globalV10.HashValueDocument;
import gov.brivonia.apply.system.metaGrantApplication.GrantApplicationDocument;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.util.FormFamilyBeanManager;
import gov.brivonia.business.util.GrantXmlToJavaUtil;
import gov.brivonia.business.util.XMLConstants;
import gov.brivonia.business.vo.AttachmentDetails;
import gov.brivonia.business.vo.AttachmentXPathInfo;
import gov.brivonia.business.vo.FooterInfoVO;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.commons.s2s.util.GrantApplicationHash;
import gov.brivonia.commons.util.XMLHashUtil;
import gov.brivonia.webservice.valueobject.TFormData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlOptions;

/**
 * Nearly every method moves the one shared VTDNav cursor, so calls running at the same time on one
 * instance would disturb each other's navigation. Private helpers such as getRawXmlStr read
 * whatever element the caller has just moved to.
 */
public class SubmissionXml {
	
	
	private static final String CLASSNAME = SubmissionXml.class.getName (); 
	private static final Logger log = Logger.getLogger (CLASSNAME);
	
	
	/**
	 * Local element names are matched with VTDNav.endsWith against whole token text, so a name
	 * matches whatever namespace prefix the document uses; for example "Forms" matches a
	 * "grant:Forms" token as well as a bare "Forms".
	 */
	public static final String APPLICATION_ELEMENT_LOCAL_PART = "Application";
	public static final String GRANT_APPLICATION_ELEMENT_LOCAL_PART = "GrantApplication";
	public static final String OVERALL_APPLICATION_ELEMENT_LOCAL_PART = "OverallApplication";
	public static final String OVERALL_APPLICATION_ID_ELEMENT_LOCAL_PART = "OverallApplicationID";
	public static final String APPLICATION_PACKAGE_ELEMENT_LOCAL_PART = "ApplicationPackage";
	public static final String SUB_APPLICATION_GROUP_ID_ELEMENT_LOCAL_PART = "SubApplicationGroupID";
	public static final String SUB_APPLICATION_ID_ELEMENT_LOCAL_PART = "SubApplicationID";
	public static final String FORMS_ELEMENT_LOCAL_PART = "Forms";
	
	/**
	 * "xmlns" also starts every "xmlns:p" declaration, so a startsWith test on it catches default
	 * and prefixed declarations alike, while XMLNS_PREFIX catches prefixed ones only.
	 */
	public static final String XMLNS_ATTR = "xmlns";	
	public static final String XMLNS_PREFIX = XMLNS_ATTR + ":";		
	
	// META NS
	public static final String META_MULTI_GRANT_APPLICATION_NS_PREFIX = "mpgrant";
	/**
	 * Namespace of the multi-project wrapper. It is the first half of the rebuilt schemaLocation
	 * value and the namespace of the ApplicationPackage element that is hashed for multi-project
	 * documents.
	 */
	public static final String META_MULTI_GRANT_APPLICATION_NS_URI = 
		"http://apply.brivonia.gov/system/MetaMultiGrantApplication";
	
	/**
	 * Prefix and namespace written onto the rebuilt GrantApplication element in
	 * getSingleProjectXml; the namespace is also the schemaLocation and hash namespace for
	 * single-project documents.
	 */
	public static final String META_GRANT_APPLICATION_NS_PREFIX = "grant";
	public static final String META_GRANT_APPLICATION_NS_URI = 
		"http://apply.brivonia.gov/system/MetaGrantApplication";


	public static final String XML_SCHEMA_INSTANCE_NS_URL = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XML_SCHEMA_INSTANCE_DEFAULT_NS_PREFIX = "xsi";
	/**
	 * Complete declaration text, spliced as-is into the root start tag by insertAttribute when the
	 * document declares no prefix for the XML Schema instance namespace and does not use "xsi" for
	 * anything else.
	 */
	public static final String XML_SCHEMA_INSTANCE_DEFAULT_NS_DECLARATION = XMLNS_PREFIX + XML_SCHEMA_INSTANCE_DEFAULT_NS_PREFIX + "=" 
		+ "\"" + XML_SCHEMA_INSTANCE_NS_URL + "\"";
	
	/**
	 * Per-instance fallback prefix: "xsi_" plus the creation time in milliseconds. It is used only
	 * when the root already binds "xsi" to some other namespace, so the inserted declaration
	 * cannot collide with that binding; the declaration that follows binds it to the XML Schema
	 * instance namespace.
	 */
	private String XML_SCHEMA_INSTANCE_BACKUP_NS_PREFIX = XML_SCHEMA_INSTANCE_DEFAULT_NS_PREFIX + "_" + new Date().getTime();
	private String XML_SCHEMA_INSTANCE_BACKUP_NS_DECLARATION = XMLNS_PREFIX + XML_SCHEMA_INSTANCE_BACKUP_NS_PREFIX + "=" 
		+ "\"" + XML_SCHEMA_INSTANCE_NS_URL + "\"";
	
	/**
	 * Suffix searched for among all tokens to find the schemaLocation attribute name, whatever its
	 * prefix.
	 */
	public static final String SCHEMA_LOCATION_ATTR_LOCAL_PART = "schemaLocation";
	public static final String SCHEMA_LOCATION_NS_SINGLE_PROJECT = "http://apply.brivonia.gov/system/MetaGrantApplication";
	
	/**
	 * Namespace of every HashValue element read or written here: the header hash, the footer hash
	 * and each attachment hash.
	 */
	public static final String GLOBAL_V1_XMLNS_URI = "http://apply.brivonia.gov/system/Global-V1.0";
	
	/**
	 * Text prepended, followed by "-", to the xpath prefix of attachments found under the overall
	 * application in a multi-project document.
	 */
	public static final String ATT_PREFIX_OVERALL = "OverallApplication";
	public static final String ATT_PREFIX_SUB_APPLICATION = "SubApplication";	
	
	/**
	 * Written into the footer HashValue's algorithm attribute; the hash text itself comes from
	 * XMLHashUtil.
	 */
	public static final String DEFAULT_HASH_ALGORITHM = "SHA-1";
	public static final String SCHEMA_VERSION = "1.0";	
	
	
	/* Member Variables */
	
	protected VTDNav vNav;
	
	/**
	 * Maps content ID (the att:href value of each FileLocation) to the attachment's details. It is
	 * filled once during construction, and the first FileLocation for a given ID wins over later
	 * duplicates.
	 */
	private Map<String, AttachmentDetails> attachmentDetailsMap = new HashMap<String, AttachmentDetails>();
	/**
	 * Starts false and is set true only by setMultiProjectFlag, when the root element name does
	 * not end in "GrantApplication".
	 */
	private boolean isMultiProject = false;
	
	
	
	/**
	 * Parses the bytes namespace-aware, then derives the multi-project flag and the attachment
	 * map. Any failure makes construction throw a GrantsBusinessException carrying the original
	 * message, including a missing MimeType, HashValue or FileName under an attachment.
	 */
	public SubmissionXml (byte[] submissionXmlBytes) throws GrantsBusinessException {
		
		try {
			
			
			// Null and zero-length input are rejected here, before VTDGen sees them, and reach the
			// caller as a GrantsBusinessException with this message.
			if ((submissionXmlBytes == null) || (submissionXmlBytes.length == 0)) {
				throw new Exception("Submission XML bytes are blank");
			}
			
			log.debug("grantXmlBytes size: " + submissionXmlBytes.length);
			    
			VTDGen vGen = new VTDGen();
			vGen.setDoc(submissionXmlBytes);
			// Namespace awareness is what lets toElementNS and getAttrValNS match elements and
			// attributes by namespace URI later on.
			vGen.parse(true);
			
			vNav = vGen.getNav();
			log.debug("loaded xml successfully");
		

			// Must run before initAttachmentDetailsMap, whose prefix-building walk branches on
			// isMultiProject.
			setMultiProjectFlag();
			log.debug("isMultiProject: " + isMultiProject);
			
			initAttachmentDetailsMap();	
		
				
		} catch (Exception e) {
			log.error("Exception parsing xml bytes: " + e.getMessage());
			throw new GrantsBusinessException (e.getMessage());
		}
		
	}
	
	
	/*
	 * This constructor should be used with extreme care.
	 * The VTDNav object could be bound to a different Autopilot in the application thus creating conflicts and
	 * unexpected behavior.
	 */
	public SubmissionXml (VTDNav vNav) throws GrantsBusinessException {
		
		try {
			
			if (vNav == null) {
				throw new Exception("VTDNav is null");
			}
			
			// The navigator is kept by reference, so this object's cursor moves are visible to any
			// other holder of it and theirs affect this object; setMultiProjectFlag below moves it
			// straight to the root.
			this.vNav = vNav;
		
			
			setMultiProjectFlag();
			log.debug("isMultiProject: " + isMultiProject);
			
					
			initAttachmentDetailsMap();
		
			
		} catch (Exception e) {
			log.error("Exception parsing xml bytes: " + e.getMessage());
			throw new GrantsBusinessException (e.getMessage());
		}

		
	}	
	
	
	/**
	 * Hands out the shared navigator itself, with its cursor wherever the last method left it.
	 */
	public VTDNav getVTDNav() {
		return vNav;
	}
	
	
	public boolean isMultiProject () {
		
		return isMultiProject;
		
	}	
	
	
	public boolean isNotMultiProject () {
		
		return !isMultiProject;
		
	}
	
	
	
	
	/**
	 * setSaveOuter makes xmlText include the element's own start and end tags, not only its
	 * contents. Indentation is four spaces when requested; the footer path asks for none.
	 */
	protected XmlOptions getXMLBeansXmlOptions (boolean indent) {
		
		XmlOptions opts = new XmlOptions ();
		opts.setSaveOuter ();
		if (indent) {
			opts.setSavePrettyPrint().setSavePrettyPrintIndent(4);			
		}
		return opts;
	}	
	
	
	
	/*
	 * Returns the submission XML with an updated schema location, a recalculated header hash and a
	 * GrantSubmissionFooter element appended after the Forms (or ApplicationPackage) element.
	 */
	public byte[] createSubmissionXmlWithFooter (String receiptId, Date receivedDateTime, String aorName, 
			String schemaUrl) throws GrantsBusinessException {
				
		byte[] xmlBytes = null;
		
		try {
			
			// recalculate hash
			log.debug("re-calculate XML hash value");			
			// Computed once from the document as parsed, because the XMLModifier edits below show
			// up only in the output bytes. The same value is written into the footer and into the
			// header HashValue.
			String updatedHashValue = createSubmissionXmlHashValue(); 			
			
			
			// create footer with XML Beans
			log.debug("create GrantSubmissionFooterDocument obj");
						
        	GrantSubmissionFooterDocument doc = GrantSubmissionFooterDocument.Factory.newInstance ();
        	GrantSubmissionFooterDocument.GrantSubmissionFooter footer = doc.addNewGrantSubmissionFooter();
        		
        	footer.setGrantsGovTrackingNumber (receiptId);
        	
        	HashValueDocument.HashValue hashVal = footer.addNewHashValue();
        	hashVal.setHashAlgorithm (DEFAULT_HASH_ALGORITHM);
            hashVal.setStringValue (updatedHashValue);
            footer.setHashValue (hashVal);

        	GregorianCalendar c = new GregorianCalendar (); 
        	// A null receivedDateTime makes setTime throw, and the catch below turns that into a
        	// GrantsBusinessException.
        	c.setTime(receivedDateTime);
			footer.setReceivedDateTime (c);
			
        	footer.setSchemaVersion (SCHEMA_VERSION);
        	footer.setSubmitterName (aorName);
        	

        	XmlOptions opts = getXMLBeansXmlOptions(false);
        	
        	// set preferred footer namespace data
        	Map<String,String> substNamespaces = new HashMap <String, String> ();
        	// Suggests an empty prefix for the footer namespace, so it tends to become the
        	// footer's default namespace, and suggests "ns1" for the Global namespace of the
        	// HashValue child.
        	substNamespaces.put ("http://apply.brivonia.gov/system/Footer-V1.0", "");        	
        	substNamespaces.put (GLOBAL_V1_XMLNS_URI, "ns1");
        	opts.setSaveSuggestedPrefixes(substNamespaces);
        	
        	log.debug("footer xml: " + footer.xmlText(opts));
        		
  			
  			// Puts the cursor on the root, the element that insertAttribute below writes into.
  			resetXmlNav();		
  			
  			
 			
  			log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ " + vNav.getCurrentIndex());

  		
    		
  			XMLModifier xm = new XMLModifier ();
  			log.debug("bind VTDNav");
  			// The modifier only records edits against the navigator's buffer, so token indexes
  			// found later through vNav still refer to the original document.
  			xm.bind(vNav);
  			log.debug("bound successfully");
  			
  			int elementIndex = -1;
  			
  			StringBuilder updatedSchemaLocation = new StringBuilder ();
  			
 			// First token anywhere in the document whose text ends with "schemaLocation". It is
 			// expected to be the root's attribute name, such as "xsi:schemaLocation"; -1 means the
 			// attribute is absent.
 			elementIndex = getElementIndex(SCHEMA_LOCATION_ATTR_LOCAL_PART);
 			log.debug("schemaLocation index: " + elementIndex);
 			
 			boolean hasSchemaLocation = true;
 			

 			// With no schemaLocation attribute, a prefix bound to the XML Schema instance
 			// namespace has to be found among the root's declarations or declared afresh.
 			if (elementIndex == -1) {
 				
 				hasSchemaLocation = false;
  				// the first child element marks the end of the root element's attribute tokens
  				
 				vNav.toElement(VTDNav.FIRST_CHILD);
 				log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ " + vNav.getCurrentIndex());
 				
 				// Tokens from 0 up to this index cover the root start tag's attributes and
 				// namespace declarations, which bounds the two scans below.
 				int endIndex = vNav.getCurrentIndex();
 				log.debug("===> endIndex: " + endIndex);
 				
 				// toElement moved the cursor to the first child; going back to the root keeps
 				// insertAttribute aimed at the root.
 				resetXmlNav();
 				String xsiNsPrefix = getXmlSchemaInstanceNsPrefix(0, endIndex);
 				log.debug("xsiNsPrefix: " + xsiNsPrefix);
 				
 				if (StringUtils.isBlank(xsiNsPrefix)) {
	 			
	 				// if element is null then perform additional step to double check if 'xsi' (ie. XML Schema Instance) is being used for another purpose 	
	 				log.debug(XML_SCHEMA_INSTANCE_NS_URL + " is not defined, check for " + XMLNS_PREFIX + XML_SCHEMA_INSTANCE_DEFAULT_NS_PREFIX + " declaration");
	 				
	 				// Reached only when no prefix is bound to the schema instance namespace. If
	 				// "xmlns:xsi" still appears, it must name another namespace, so the
	 				// timestamped backup prefix is declared and used instead.
	 				int xsiIndex = getElementIndex(XMLNS_PREFIX + XML_SCHEMA_INSTANCE_DEFAULT_NS_PREFIX, 
	 						0, endIndex);
	 				log.debug("===> xsiIndex: " + xsiIndex);
	 				if (xsiIndex > -1) {
	 					log.debug("xlmns:xsi is used but not for: " + XML_SCHEMA_INSTANCE_NS_URL);
	 					log.debug("using: " + XML_SCHEMA_INSTANCE_BACKUP_NS_DECLARATION);
	 					updatedSchemaLocation.append(" ").append(XML_SCHEMA_INSTANCE_BACKUP_NS_DECLARATION);		
	 					updatedSchemaLocation.append(" ").append(XML_SCHEMA_INSTANCE_BACKUP_NS_PREFIX);
	 				} else {
	 					log.debug("xlmns:xsi not defined");
	 					updatedSchemaLocation.append(" ").append(XML_SCHEMA_INSTANCE_DEFAULT_NS_DECLARATION);		
	 					updatedSchemaLocation.append(" ").append(XML_SCHEMA_INSTANCE_DEFAULT_NS_PREFIX);
	 				}
		 					
 				} else {
		 				// An existing binding is reused: prefix "xs" yields " xs" here and, after
		 				// the next step, " xs:schemaLocation=" followed by an opening quote.
		 				updatedSchemaLocation.append(" ").append(xsiNsPrefix);
 				}
	 				

 				// Completes the attribute name and opens its value; in the no-declaration case the
 				// text is now the default xsi declaration followed by " xsi:schemaLocation=" and
 				// an opening quote.
 				updatedSchemaLocation.append(":").append(SCHEMA_LOCATION_ATTR_LOCAL_PART).append("=\"");
 			
 			} else {
 				
 				// Reuses the existing attribute's qualified name, such as "xsi:schemaLocation", so
 				// its already-declared prefix carries over to the replacement.
 				String schemaLocationNsPrefix = vNav.toNormalizedString2(elementIndex);
 				log.debug("schemaLocationNsPrefix: " + schemaLocationNsPrefix);
 				
 				updatedSchemaLocation.append(" ").append(schemaLocationNsPrefix).append("=\"");
 			
 			}
  			

 				
 			// The value is a namespace and location pair: the meta namespace that matches the
 			// document kind, a space, then schemaUrl, closed with a quote.
 			if (isMultiProject) {
 				updatedSchemaLocation.append(META_MULTI_GRANT_APPLICATION_NS_URI);
 			} else {
 				updatedSchemaLocation.append(META_GRANT_APPLICATION_NS_URI);
 			}
 			
 			updatedSchemaLocation.append(" ").append(schemaUrl).append("\"");
 			
  			// The old attribute is removed only when one was found; elementIndex points at its
  			// name token.
  			if (hasSchemaLocation) {
	 			log.debug("remove current schema location attribute");
	 			xm.removeAttribute(elementIndex);
 			}
	   		
 			log.debug("set updated schema location: " + updatedSchemaLocation);
 			// The leading space in the built text separates it from whatever attributes the root
 			// already has.
 			xm.insertAttribute(updatedSchemaLocation.toString());				
	   			
	   		
	   		
	   		
	   		
	   		
	   		// Walks to the header: the root, one level further down in a multi-project document,
	   		// then that element's first child.
	   		vNav.toElement(VTDNav.ROOT);
	   		
	   		if (isMultiProject) {
	   			vNav.toElement(VTDNav.FIRST_CHILD);
	   		}
	   		
	   		vNav.toElement(VTDNav.FIRST_CHILD);		
	
	    	// Scans the whole document for the first token ending in "HashValue" only to learn its
	    	// qualified name, which the next step then looks for among the current element's
	    	// children.
	    	elementIndex = getElementIndex("HashValue");    		
	    	if (elementIndex > -1) {

	    		vNav.toElement(VTDNav.FIRST_CHILD, vNav.toNormalizedString2(elementIndex));
	        	log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ " + vNav.getCurrentIndex());
	        	
	        	// toElement leaves the cursor on the header when no child with that name exists,
	        	// so checking the current name tells a real HashValue apart from a failed move.
	        	if (vNav.toNormalizedString2(vNav.getCurrentIndex()).contains("HashValue")) {
		        	
	        		// updateToken swaps only the text token and keeps the element's tags and
	        		// attributes as they were.
	        		if (vNav.getText() > -1) {
			        	// set new header hash
		        		log.debug("setting as header hash value: " + updatedHashValue);
			        	xm.updateToken(vNav.getText(), updatedHashValue);
	        		}
		        	
	        	} else {
	        		// Logged, not thrown: the footer is still added, and the header hash keeps its
	        		// submitted value.
	        		String s = "Could not find 'HashValue' element in 'GrantSubmissionHeader'";	        		
	        		log.error(s);	        		
	        	}
	    		
	    	} else {
	    		String s = "Could not find 'HashValue' element in XML document";
	    		log.error(s);
	    	}
	    	
	    
	    	
	    	
	    	
	    	// navigate current forms or application package element        	
    		resetXmlNav();    		
    		    	
    		// The footer goes after ApplicationPackage in multi-project documents and after Forms
    		// otherwise. The index only supplies the qualified name that is searched for among the
    		// root's children.
    		if (isMultiProject) {    			
    			elementIndex = getElementIndex(APPLICATION_PACKAGE_ELEMENT_LOCAL_PART);    			
    		} else {    			
    			elementIndex = getElementIndex(FORMS_ELEMENT_LOCAL_PART);    			
    		}
			
    		log.debug("index: " + elementIndex);
			
			
  			vNav.toElement(VTDNav.FIRST_CHILD, vNav.toNormalizedString2(elementIndex));
  			
  			
  			log.debug("insert element in the place of removed element");
  			log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ " + vNav.getCurrentIndex());
  			// insertAfterElement places the footer text directly after the end tag of the element
  			// at the cursor, making it that element's next sibling.
  			xm.insertAfterElement(footer.xmlText(opts));
	   			    			
	   			
			// now for the final step generate output bytes from XMLModifier 
	   			
		  	ByteArrayOutputStream baos = new ByteArrayOutputStream ();
		  	// output writes the original buffer with every recorded edit applied. vNav still
		  	// describes the unmodified document, so later calls on this object see neither the
		  	// footer nor the new schemaLocation.
		  	xm.output(baos);
		  		
		  	xmlBytes = baos.toByteArray();	    		
    		    		
	    	    
        } catch (Exception e) {
			
			String s = "Exception caught creating submission XML with footer: " + e.getMessage();
			log.error(s);			
			throw new GrantsBusinessException(s);
			
		}		
		

		return xmlBytes;				
		
	}	
	
	
	
	
	/*
	 * In order to generate DUNS from XML file we need TFormData, in order to generate TFormData
	 * we need full grant XML loaded in GrantsApplicationDocument XML Bean.
	 */
	public String getDuns () throws GrantsBusinessException {
			
		// Goes through createTFormData, so the whole single-project XML is parsed into XMLBeans
		// just to read one value. Failures there arrive already wrapped and are passed on as they
		// are.
		String duns = null; 
		
		
		try {
				
			TFormData tformdata = createTFormData ();
				
			if (tformdata != null) {				
				duns = tformdata.getDunsNum();				
			}


		} catch (GrantsBusinessException e) { 
				
			throw e;
				
		} catch (Exception e) {
			
			String s = "Exception caught getting DUNS from XML: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException(s);
			
		} 
		
		
		log.debug("returning DUNS: " + duns);

		return duns;
	}	
	
	
	
	/**
	 * Feeds the single-project XML to GrantXmlToJavaUtil, which fills the TFormData in place: the
	 * whole document, or for multi-project input the overall application rewrapped by
	 * getSingleProjectXml. A false return from extractTFormData becomes an exception, so the
	 * caller gets either an object reported as found or a GrantsBusinessException.
	 */
	public TFormData createTFormData () throws GrantsBusinessException {
		
		TFormData tformdata = new TFormData ();
		
		
		try {

			FormFamilyBeanManager mgr = GrantXmlToJavaUtil.getMgr ();
		    log.debug("FormFamilyBeanManager log test=" + mgr.logTest ());
			    

      		log.debug("load grant XML into XMLBeans framework");    

      		// The string is encoded as UTF-8 for the parse.
      		GrantApplicationDocument gaDoc = GrantXmlToJavaUtil.parseGrantXml(getSingleProjectXml().getBytes("UTF-8"));	       		
      		

			boolean foundTformdata = GrantXmlToJavaUtil.extractTFormData(gaDoc, tformdata);				
			log.debug("found tformdata: " + foundTformdata);
			if (!foundTformdata) {
				String s = "WARNING: TFORMDATA not available --- maybe version of form is not active";
				log.error(s);
				throw new Exception(s);
			}
			
			
		} catch (Exception e) {
			
			String s = "Exception caught extracting form data from XML: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException(s);			
			
		}
		
		log.debug("returning tformdata: " + tformdata);
		
		return tformdata;
	}	
	
	
	
	
	
	/**
	 * Returns the navigator's whole document buffer as parsed, not just the element at the cursor,
	 * so edits output by createSubmissionXmlWithFooter are not included.
	 */
	public byte[] getXmlBytes () throws GrantsBusinessException {

		byte[] xmlBytes = null;
		
		try {
			
			resetXmlNav();
			
			xmlBytes = vNav.getXML().getBytes();
			log.debug("xml byte size: " + xmlBytes.length);	
			
		} catch (Exception e) {
			
			String s = "Exception caught getting XML bytes: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		}
				
		return xmlBytes;
		
	}
	
	
	
	
	
	
	
	/**
	 * Finds the schemaLocation attribute's qualified name and asks the root, where resetXmlNav
	 * left the cursor, for that attribute's value. It returns what follows the first space, the
	 * location half of the pair: the value "urn:a form.xsd" gives "form.xsd". A value with no
	 * space comes back whole, because indexOf gives -1 and substring(0) keeps everything.
	 */
	public String getSchemaLocation () throws GrantsBusinessException {
		
		String schemaLocation = null;
		
		try {		
			
			resetXmlNav();
						
			String schemaLocationValue = vNav.toNormalizedString2(vNav.getAttrVal(vNav.toNormalizedString2(
					getElementIndex(SCHEMA_LOCATION_ATTR_LOCAL_PART))));
			
			schemaLocation = schemaLocationValue.substring(schemaLocationValue.indexOf(" ") + 1);
			
		} catch (Exception e) {
			
			String s = "Exception caught getting schemaLocation value: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		}
		
		log.debug("Returning schemaLocation=" + schemaLocation);
		
		return schemaLocation;
		
	}	
	
	
	/*
	 * This method should only be used to generate a hash
	 */
	public String getElementXmlForHash () throws GrantsBusinessException {
		
		String xml = null;
		
		
		try {
			
			
			resetXmlNav();
	
			int elementIndex = -1;
			
			if (isMultiProject) {
				log.debug("navigate to " + APPLICATION_PACKAGE_ELEMENT_LOCAL_PART + " element");
				// The scan starts at the root's token index, which after resetXmlNav is the
				// document's first element token, and takes the first later token ending in
				// ApplicationPackage or Forms.
				elementIndex = getElementIndex(APPLICATION_PACKAGE_ELEMENT_LOCAL_PART, vNav.getCurrentIndex());
			} else {
				log.debug("navigate to " + FORMS_ELEMENT_LOCAL_PART + " element");				
				elementIndex = getElementIndex(FORMS_ELEMENT_LOCAL_PART, vNav.getCurrentIndex());
			}
			log.debug("elementIndex: " + elementIndex);
			
			
			// Moves among the root's children to the first one carrying that qualified name.
			vNav.toElement(VTDNav.FIRST_CHILD, vNav.toNormalizedString2(elementIndex));
			log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());
			
			
			// getElementFragment packs the element's byte offset in the low 32 bits and its length
			// in the high 32 bits; k = (300L << 32) | 52 gives offset 52 and length 300. toString,
			// unlike toRawString elsewhere, resolves entity references in that span.
			long k = vNav.getElementFragment();			
			xml = vNav.toString((int)k, (int)(k >> 32));

			
		} catch (Exception e) {

			String s = "Exception caught: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
		
		}
		
		return xml;
				
	}	
	
	
	
	
	
	/*
	 * For a multi-project grant XML this method will return just one project in the standard 
	 * wrapping of: http://apply.brivonia.gov/system/MetaGrantApplication (see below)
	 * 
	 *	<Application
			xmlns="http://apply.brivonia.gov/system/MetaGrantApplication" 
		  		xmlns:SubApplication="http://apply.brivonia.gov/system/MetaGrantApplication-0-60FR44147_14" 
		  		xmlns:OverallApplication="http://apply.brivonia.gov/system/MetaGrantApplication-1-60FR44147_14">
				
				<grant:GrantApplication
					xmlns:grant="http://apply.brivonia.gov/system/MetaGrantApplication">
	 */
	public String getSingleProjectXml () throws GrantsBusinessException {
		
		String spGrantXml = null;
		
		try {
			
			resetXmlNav();
	
			// Single-project documents are already in the wanted shape, so the root element's raw
			// text is returned as it stands, with the cursor still on the root after resetXmlNav.
			if (!isMultiProject) {
				
				log.debug("single project xml --- return entire raw xml");
				return getRawXmlStr();
				
			}
			
			
			
			// The root's own index and its first child's index bound the tokens of the root start
			// tag, whose namespace declarations are gathered first.
			int beginIndex = vNav.getCurrentIndex();
			log.debug ("beginIndex: " + beginIndex);
			log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ " + vNav.getCurrentIndex());

			vNav.toElement(VTDNav.FIRST_CHILD);
			int endIndex = vNav.getCurrentIndex();
			log.debug ("endIndex: " + endIndex);
			log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ " + vNav.getCurrentIndex());

			// get all ns attributes 
			Map<String,String> xmlNsMap = getXmlNsMap(vNav, beginIndex, endIndex);			
			
			
			// From the root's first child, steps to its next sibling and then into that sibling's
			// first child, the level under which GrantApplication is looked for.
			vNav.toElement(VTDNav.NEXT_SIBLING);
			
			vNav.toElement(VTDNav.FIRST_CHILD);
			
			
			// Only the qualified name at that index is used; toElement then looks for a child of
			// the current element carrying it.
			int elementIndex = getElementIndex(GRANT_APPLICATION_ELEMENT_LOCAL_PART, vNav.getCurrentIndex());				
			vNav.toElement(VTDNav.FIRST_CHILD, vNav.toNormalizedString2(elementIndex));
	    	log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());			
			
	    	// GrantApplication's own start-tag declarations lie between its index and its first
	    	// child's index.
	    	beginIndex = vNav.getCurrentIndex();		
	    	vNav.toElement(VTDNav.FIRST_CHILD);
	    	
	    	log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());

	    	endIndex = vNav.getCurrentIndex();
	    	
	    	// append additional namespaces
	    	log.debug("add xmlns attributes for " + GRANT_APPLICATION_ELEMENT_LOCAL_PART + " element");
	    	// putAll lets a prefix declared on GrantApplication override the root's binding of the
	    	// same prefix.
	    	xmlNsMap.putAll(getXmlNsMap(vNav, beginIndex, endIndex));
	    	
	    	

			// get overall project xml from "GrantApplication element on multiproject
			String overallPkgXml = getOverallProjectXml();		
			
			// replace GrantApplication element with namespace declarations to avoid parse errors
			log.debug("replace " + GRANT_APPLICATION_ELEMENT_LOCAL_PART + " element with ns declarations to avoid parse errors");
			
			
			// Takes the text of the first start tag, between the first "<" and the first ">", and
			// keeps what precedes its first colon as the prefix; "ov:GrantApplication
			// xmlns:ov=..." gives "ov". If that text has no colon, substring receives -1 and
			// throws, and the call fails.
			int begin = overallPkgXml.indexOf("<");
			int end = overallPkgXml.indexOf(">");
			String root = overallPkgXml.substring(begin + 1, end);
			log.debug("root: " + root);
			String currentNsPrefix = root.substring(0, root.indexOf(":"));
			log.debug("currentNsPrefix: " + currentNsPrefix);
			

			log.debug("create new '" + GRANT_APPLICATION_ELEMENT_LOCAL_PART + "' element");
			
			StringBuilder updatedSpXml = new StringBuilder ();

			// generate new grant:GrantApplication element
			updatedSpXml.append("<").append(currentNsPrefix).append(":").append(GRANT_APPLICATION_ELEMENT_LOCAL_PART);
			
			// The new start tag keeps the original prefix and declares "grant" for the meta
			// namespace ahead of the collected declarations.
			updatedSpXml.append(" ").append(XMLNS_PREFIX).append(META_GRANT_APPLICATION_NS_PREFIX)
				.append("=\"").append(META_GRANT_APPLICATION_NS_URI).append("\"");
			
			// add all namespace declarations to new element
			log.debug("Add namespace declarations to grant:GrantApplication element");
			Set<Map.Entry<String, String>> entries = xmlNsMap.entrySet();			
			for (Map.Entry<String, String> entry : entries) {				
				// getXmlNsMap stores the default namespace under the key "xmlns", so that key is
				// written back as a bare xmlns attribute; any other key k becomes xmlns:k.
				updatedSpXml.append(" ").append(XMLNS_ATTR.equals(entry.getKey()) ? XMLNS_ATTR : XMLNS_PREFIX + entry.getKey()).append("=\"").append(entry.getValue()).append("\"");				
			}
			updatedSpXml.append(">");			
			// The original start tag and its own attributes are dropped and everything after its
			// closing ">" is kept. Prefixes declared on the outer elements therefore stay bound
			// when the fragment is parsed alone.
			updatedSpXml.append(overallPkgXml.substring(end + 1));
			
			log.debug("updated sp xml: " + updatedSpXml.length());
			
			
			// Reparsing checks that the rebuilt text is well-formed and namespace-consistent, and
			// gives a navigator on which the element renames can be made.
			VTDGen vg = new VTDGen ();
			vg.setDoc(updatedSpXml.toString().getBytes("UTF-8"));
            vg.parse(true);
            
            VTDNav vn = vg.getNav();
			
            log.debug("overall: " + vn.toNormalizedString2(vn.getCurrentIndex()) + " @ index: " + vn.getCurrentIndex());
            XMLModifier xm = new XMLModifier ();
            xm.bind(vn);
            // Renames the root to grant:GrantApplication, whose prefix the new start tag binds to
            // the meta namespace.
            xm.updateElementName("grant:" + GRANT_APPLICATION_ELEMENT_LOCAL_PART);
            
            // outputAndReparse returns a fresh navigator over the edited bytes; the modifier has
            // to be bound to it again before any further edit.
            vn = xm.outputAndReparse();
            xm.bind(vn);
            
            vn.toElement(VTDNav.FIRST_CHILD);
            // Renames the root's first child, whatever it was called, to grant:Forms.
            xm.updateElementName("grant:" + FORMS_ELEMENT_LOCAL_PART);
            
            vn = xm.outputAndReparse();
            xm.bind(vn);
            vn.toElement(VTDNav.ROOT);
            
            long k = vn.getElementFragment();
            log.debug("k: " + k);    
			
			// toRawString keeps entity references as written, so the result can be parsed again as
			// XML.
			spGrantXml = vn.toRawString((int)k, (int)(k >> 32));
			
		} catch (Exception e) {
			
			String s = "Exception caught: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
		
		}
		
		return spGrantXml;

	}	
	
	
	
	
	
	
	
	
	
	
	
	private String getRawXmlStr () throws GrantsBusinessException {
		
		String rawXml = null;
		
		try {
			
			log.debug("get raw xml for element: " + vNav.toNormalizedString2(vNav.getCurrentIndex()) 
					+ " @ index: " + vNav.getCurrentIndex());
			
			
			// Returns the raw text of whatever element the caller left the cursor on, start and
			// end tags included, unpacking offset and length from the packed long as in
			// getElementXmlForHash.
			long k = vNav.getElementFragment();
			log.debug("k: " + k);
			
			rawXml = vNav.toRawString((int)k, (int)(k >> 32));
			
		} catch (Exception e) {
			
			String s = "Exception caught: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);	
			
		}
		
		return rawXml;
		
	}	
	
	
	
	
	
	
	public String getHeaderXml (boolean removeWhitespaceBetweenTags) throws GrantsBusinessException {
		
		
		String xml = null;
		
		
		try {
			
			resetXmlNav();

			// navigate to header element			

			if (isMultiProject) {				
				// Both branches take the same single step, so in either kind of document the
				// result is the raw text of the root's first child.
				vNav.toElement(VTDNav.FIRST_CHILD);			
				
				log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());
								
				
			} else {				
				vNav.toElement(VTDNav.FIRST_CHILD);				
				
				log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());
				
			}			
			
			
			xml = getRawXmlStr();
		
			if (removeWhitespaceBetweenTags) {
				//remove whitespace between tags
				String regex = ">[\\s]+<";
				// Removes whitespace-only runs between a ">" and the next "<", so "</a>" followed
				// by a newline and spaces then "<b>" becomes "</a><b>". Whitespace inside text
				// that has other characters around it is left alone.
				xml = xml.replaceAll(regex, "><");
			}			
			
			
		} catch (Exception e) {
			
			String s = "Exception caught: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException(s);
			
		}
		
		
		return xml;		
		
	}	
	
	
	
	
	
	
	
	private String getOverallProjectXml () throws GrantsBusinessException {
		
		
		String xml = null;
		
		
		try {
			
			resetXmlNav();

			// navigate to GrantApplication element			

			if (!isMultiProject) {				
				
				log.info("Not multi-project XML, returning null");
				return null;
				
			}
			
			
			// Same walk as getSingleProjectXml: the root, its first child, that child's next
			// sibling, the sibling's first child, then the child named like the first token ending
			// in GrantApplication found from there on.
			vNav.toElement(VTDNav.FIRST_CHILD);			

			vNav.toElement(VTDNav.NEXT_SIBLING);			

			vNav.toElement(VTDNav.FIRST_CHILD);
			
			int elementIndex = getElementIndex(GRANT_APPLICATION_ELEMENT_LOCAL_PART, vNav.getCurrentIndex());			
	    	log.debug("element index: " + elementIndex);			
					
			vNav.toElement(VTDNav.FIRST_CHILD, vNav.toNormalizedString2(elementIndex));
	    	log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());
	    	
	    	
			// Raw text of that GrantApplication element, start tag and declarations included,
			// which getSingleProjectXml then rewrites.
			xml = getRawXmlStr();
			
					
		} catch (Exception e) {
			
			String s = "Exception caught: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException(s);
			
		}
		
		
		return xml;		
		
	}
	
	
	

	
	
	
	/**
	 * Scans every token in the document for prefixed declarations (tokens starting with "xmlns:")
	 * and maps each prefix to the following token, the declared URI. For a prefix declared more
	 * than once, the first non-blank URI is kept. Errors are logged, and whatever was collected so
	 * far is returned.
	 */
	public Map<String,String> getXmlNsMap  () {
		
		
		Map<String,String> xmlNsMap = new HashMap <String, String> ();
		
		try {
			
			int size = vNav.getTokenCount();
			
			String nsPrefix = null;
			String nsUrl = null;
			String mapNsUrl = null;
			
			for (int i = 0; i < size; i++) {
				
				String token = vNav.toNormalizedString2(i);
				
				if (vNav.startsWith(i, XMLNS_PREFIX)) {
					
					// The prefix is the token text after the first colon: "xmlns:att" gives "att".
					nsPrefix = token.substring(token.indexOf(":") + 1);
					nsUrl = vNav.toNormalizedString2(i + 1);					
					
					mapNsUrl = xmlNsMap.get(nsPrefix);
					if (StringUtils.isBlank(mapNsUrl)) {
						log.debug("add ns: " + nsPrefix + "=" + nsUrl);
						xmlNsMap.put(nsPrefix, nsUrl);
					} else if (!mapNsUrl.equals(nsUrl)) {
						
					}
					
				}
				
			}		
			
			
		} catch (Exception e) {
			log.error("Cannot add all namespaces: " + e.getMessage());			
		}

		return xmlNsMap;		
		
	}	
	
	
	
	
	
	
	public Map<String,String> getXmlNsMap  (int beginIndex, int endIndex) {
		
		return getXmlNsMap(vNav, beginIndex, endIndex);		
		
	}	
	
	
	
	
	/**
	 * Scans the half-open token range from beginIndex to endIndex of the given navigator. Because
	 * it tests for "xmlns" rather than "xmlns:", a default declaration is included under the key
	 * "xmlns", since indexOf(":") is -1 and substring(0) keeps the whole token. A prefix keeps its
	 * first non-blank URI, later conflicting ones are only logged, and errors return the partial
	 * map.
	 */
	public Map<String,String> getXmlNsMap  (VTDNav vn, int beginIndex, int endIndex) {
		
		
		Map<String,String> xmlNsMap = new HashMap <String, String> ();

		log.debug("begin index: " + beginIndex);
		log.debug("end index: " + endIndex);
		
		try {
			
			String nsPrefix = null;
			String nsUrl = null;
			String mapNsUrl = null;
			
			for (int i = beginIndex; i < endIndex; i++) {
				
				String token = vn.toNormalizedString2(i);
				
				if (vn.startsWith(i, XMLNS_ATTR)) {					
					nsPrefix = token.substring(token.indexOf(":") + 1);
					nsUrl = vn.toNormalizedString2(i + 1);
					
					mapNsUrl = xmlNsMap.get(nsPrefix);
					if (StringUtils.isBlank(mapNsUrl)) {
						log.debug("add ns: " + nsPrefix + "=" + nsUrl);
						xmlNsMap.put(nsPrefix, nsUrl);
					} else if (!mapNsUrl.equals(nsUrl)) {
						log.debug(nsPrefix + " [" + mapNsUrl + "] --- [" + nsUrl + "]");
					}
					
				}
				
			}		
			
			
		} catch (Exception e) {
			log.error("Cannot add all namespaces: " + e.getMessage());			
		}

		return xmlNsMap;	
		
	}	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Compares the header HashValue text with a hash recomputed over Forms or ApplicationPackage,
	 * using exact String.equals.
	 */
	public boolean isValidSubmissionXmlHash () throws GrantsBusinessException {
		
		
		try {
						
			String receivedHash = getSubmittedXmlHashValue();
			
			
			// getSubmittedXmlHashValue already throws for a missing element or one without text,
			// so this guard only matters for text that is present yet blank.
			if (StringUtils.isBlank(receivedHash)) {
				throw new Exception("Hash value is missing from the GrantSubmissionHeader element in the submission XML");
			}
			
			
			String calculatedHash = createSubmissionXmlHashValue();
			
			log.debug("received hash value: " + receivedHash);
			log.debug("calculated hash value: " + calculatedHash); 
						
			
			if (receivedHash.equals(calculatedHash)) {
				log.debug("Hash values match");
				return true;
			} else {
				log.debug("Hash values do NOT match");
				return false;
			}			       
			
			
		} catch (GrantsBusinessException e) {			
			throw e;			
		} catch (Exception e) {
			log.error("Exception caught:\n" + e.getMessage());
			throw new GrantsBusinessException (e.getMessage());			
		}        
      
		
	}	
	
	
	
	
	
	
	
	/*
	 * For single-project XML the hash is calculated over the Forms element.
	 * For multi-project XML the hash is calculated over the ApplicationPackage element.
	 */	
	public String createSubmissionXmlHashValue () throws GrantsBusinessException {
		
		
		try {

			
			String elementNsUri = null;
			String elementLocalPart = null;	
			
			// The namespace and local name picked here tell XMLHashUtil which element of the full
			// document bytes to hash. getXmlBytes returns the document as parsed, so a footer
			// produced by createSubmissionXmlWithFooter does not affect the result.
			if (isMultiProject) {
				elementNsUri = META_MULTI_GRANT_APPLICATION_NS_URI;
				elementLocalPart = APPLICATION_PACKAGE_ELEMENT_LOCAL_PART;
			} else {
				elementNsUri = META_GRANT_APPLICATION_NS_URI;
				elementLocalPart = FORMS_ELEMENT_LOCAL_PART;
			}	

			
			String calculatedHash = XMLHashUtil.createXmlHash(getXmlBytes(), elementNsUri, elementLocalPart);
			
			log.debug("returning calculated hash value: " + calculatedHash);        	
			
			return calculatedHash;
			
		} catch (Exception e) {
			
			String s = "Exception caught creating submission xml hash: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		} 
      
		
	}
	
	
	
	
	
	public boolean isValidAttachmentHash (String cid, String attFilePath) throws GrantsBusinessException {
		
		
		try {
			
			// A blank content ID returns false without touching the file.
			if (StringUtils.isBlank(cid)) {
				log.info("cid is blank --- returning false");
				return false;
			}	    	
	    	
			// get current attachment hash in xml document
			resetXmlNav();
			log.debug("Get current attachment hash value in XML");			
			
			// Read from the map built at construction, not from the XML again. An unknown cid
			// gives null, so the comparison below cannot succeed.
			String submittedAttHashValue = getSubmittedAttachmentHashValue(cid);
	        
	        log.debug("submitted att hash value: " + submittedAttHashValue);	      
	        
	        // A missing file raises a GrantsBusinessException, which the first catch passes on
	        // unchanged.
	        String attHashValue = createAttHashValue(attFilePath);	        
	        
	        if (attHashValue.equals(submittedAttHashValue)) {
	          	 log.info("Attachment hash values match!!!");
	          	 return true;
	        } else {
	        	log.error("Attachment hash values do NOT match");
	        	return false;
	        }
			
			
		} catch (GrantsBusinessException e) {
			
			throw e;
			
		} catch (Exception e) {
			
			StringBuilder s = new StringBuilder ();
			s.append("Exception caught validating attachment hash for cid ").append(cid).append(": ")
				.append(e.getMessage());
			log.error(s);
			throw new GrantsBusinessException (s.toString());
			
		}
		
		
	}
	
	
	
	
	
	
	public String createAttHashValue (String attFilePath) throws GrantsBusinessException {
		
		String attHashValue = null;
		
		try {
			
	        // validate file exists
			File f = new File(attFilePath);
			
	    	// A path that does not exist fails before any stream is opened.
	    	if (!f.exists()) {
	    		String s = "Attachment was not written to disk: " + attFilePath;
	    		log.error(s);
	    		throw new Exception (s);
	    	}
	        
			log.debug("Create FileInputStream for attachment");
			FileInputStream fis = new FileInputStream(f);

	        // The finally block closes the stream whether or not hashing throws.
	        try {
	        	attHashValue = GrantApplicationHash.computeAttachmentHash(fis);
	        } finally {
	        	fis.close();
	        }
	
	        log.debug("attachment hash: " + attHashValue);
			
		} catch (Exception e) {
			
			String s = "Exception caught creating attachment hash: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		}
		
		log.debug("created attachment hash value: " + attHashValue);
		
		return attHashValue;		
		
	}
	
	
	
	
	
	public String getSubmittedXmlHashValue () throws GrantsBusinessException {
		
		log.debug("get submitted xml hash value");
		
		String hash = null;
		
		
		try {

			resetXmlNav();
	    	
			// Multi-project documents have one extra level between the root and the header, so one
			// more first-child step is taken.
			if (isMultiProject) {
				// navigate to multi project grant submission
				vNav.toElement(VTDNav.FIRST_CHILD);
			}
			
	    	
			// navigate to grant submission header
			vNav.toElement(VTDNav.FIRST_CHILD);
			
			// navigate to grant submission header hash
			if (!vNav.toElementNS(VTDNav.FIRST_CHILD, GLOBAL_V1_XMLNS_URI, "HashValue")) {
	        	// The HashValue must be a direct child of the header in the Global namespace. Its
	        	// absence or a missing text token (getText gives -1) is an error here, whereas
	        	// getHeaderInfo tolerates its absence.
	        	throw new Exception("GrantSubmissionHeader HashValue element is missing.");		        	
	        }
 
	        log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());

	        
	        if (vNav.getText() > -1) {
	          	hash = vNav.toNormalizedString2(vNav.getText());
	          	log.debug("GrantSubmissionHeader hash: " + hash);
	        } else {
	        	throw new Exception("GrantSubmissionHeader HashValue element is blank.");		        	       	
	        }	        
			
			
		} catch (Exception e) {
			
			String s = "Exception caught retrieving submission xml hash value: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		} 
		
		log.debug("submitted hash value: " + hash);
		
		
		return hash;
				
	}
	
	
	
	
	
	/**
	 * Takes the hash from the attachment map. The result is null when the document has no
	 * FileLocation elements or none with this content ID.
	 */
	public String getSubmittedAttachmentHashValue (String cid) throws GrantsBusinessException {
		
		log.debug("get att hash for cid: " + cid);
		
		String hash = null;
		
		AttachmentDetails att = getAttachmentDetailsByCID(cid);
				
 		if (att != null) {
 			hash = att.getHashValue();
 		}

		log.debug("submitted hash value: " + hash);
		
		
		return hash;		
		
	}
	
	
	
	
	
	
	
	public void addAllNamespaces (AutoPilot ap){
		
		try {

			// Collects every prefixed declaration in the document, keeping the first URI per
			// prefix, then lays XMLConstants' common namespaces over them, so a common prefix
			// replaces a document binding of the same name. Each resulting pair is declared on the
			// AutoPilot so prefixed XPath such as //att:FileLocation can resolve.
			int size = vNav.getTokenCount();
			Map<String,String> nsMap = new HashMap <String, String> ();
			
			String nsPrefix = null;
			String nsUrl = null;
			
			int count = 0;
			
			for (int i = 0; i < size; i++) {
				
				String token = vNav.toNormalizedString2(i);
				
				if (vNav.startsWith(i, XMLNS_PREFIX)) {
					
					nsPrefix = token.substring(token.indexOf(":") + 1);
					nsUrl = vNav.toNormalizedString2(i + 1);					
					
					if (nsMap.get(nsPrefix) == null) {
						nsMap.put(nsPrefix, nsUrl);
					}

					// count includes repeated declarations, so it can exceed the map size logged
					// below.
					count++;
				}
				
			}		
			
			
			nsMap.putAll(XMLConstants.getCommonXmlNsMap());

			
			log.debug("xml ns count: " + count);
			log.debug("nsMap size: " + nsMap.size());
			
			// add namespace
			Set<String> nsPrefixes = nsMap.keySet();
			
			for (String prefix : nsPrefixes) {
				
				log.debug("adding namespace: " + prefix + "=" + nsMap.get(prefix));				
				ap.declareXPathNameSpace(prefix, nsMap.get(prefix));
				
			}			
			
			
		} catch (Exception e) {
			// Failures are only logged, leaving the AutoPilot with whatever prefixes were declared
			// before the error.
			log.error("Cannot add all namespaces: " + e.getMessage());
		}
		
		
	}	
	
	
	
	
	
	
	
	/**
	 * The internal map itself is returned, so changes a caller makes to it change later lookups by
	 * content ID.
	 */
	public Map<String, AttachmentDetails> getAttachmentDetailsMap() throws GrantsBusinessException {		

		log.debug("attachmentDetailsMap size: " + attachmentDetailsMap.size());
			
		return attachmentDetailsMap;
		
	}
	
	
	
	
	
	
	
	private boolean initAttachmentDetailsMap () throws GrantsBusinessException {

		
		String cid = null;
		
		int count = 0;
		
		AttachmentDetails attachmentDetails = null;
		
		
		try {
			
			// Walks every att:FileLocation in document order. Its att:href value is the content
			// ID, and the MimeType, HashValue and FileName elements read below are children of its
			// parent.
			resetXmlNav();
						
			AutoPilot ap = new AutoPilot (vNav);
			addAllNamespaces(ap);
				
			String xpath = "//att:FileLocation";			
				
			ap.selectXPath(xpath);
					
					
			int i = -1;
		
			while ((i = ap.evalXPath()) > -1) {

						
				attachmentDetails = new AttachmentDetails ();
						
				log.debug("--- " + vNav.toNormalizedString2(vNav.getCurrentIndex()));
						
				cid = vNav.toRawString(vNav.getAttrValNS("http://apply.brivonia.gov/system/Attachments-V1.0", "href"));				
				log.debug("cid: " + cid);
						
				// Only the first FileLocation for a content ID is recorded. This skip comes before
				// push, so the push and pop below stay paired.
				if (attachmentDetailsMap.containsKey(cid)) {
					continue;
				}
				
						
				attachmentDetails.setContentID(cid);
						
				// push saves the FileLocation position from which the AutoPilot's iteration
				// continues; everything up to pop moves the cursor freely.
				vNav.push();
				vNav.toElement(VTDNav.PARENT);
				
				// Each of the three lookups starts from the parent's first child, so their order
				// in the document does not matter. A missing element fails the whole constructor,
				// while empty text is only logged and leaves that field unset.
				if (!vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Attachments-V1.0", "MimeType")) {
		        	throw new Exception("Attachment MimeType element is missing for CID: " + cid);		        	
		        }			        
		
		        if (vNav.getText() > -1) {			  	            	
		        	attachmentDetails.setMimeType(vNav.toNormalizedString2(vNav.getText()));
		        } else {
		        	log.info("Attachment MimeType element is blank.");
		        }	
		        
		
		        vNav.toElement(VTDNav.PARENT);
		        
		        if (!vNav.toElementNS(VTDNav.FIRST_CHILD, GLOBAL_V1_XMLNS_URI, "HashValue")) {
		        	throw new Exception("Attachment HashValue element is missing for CID: " + cid);		        	
		        }			        
		
		        if (vNav.getText() > -1) {			        	
		        	attachmentDetails.setHashValue(vNav.toNormalizedString2(vNav.getText()));
		        } else {
		        	log.info("Attachment HashValue element is blank.");
		        }	
		        
		
		        vNav.toElement(VTDNav.PARENT);
		        
		        if (!vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Attachments-V1.0", "FileName")) {
		        	throw new Exception("Attachment FileName element is missing for CID: " + cid);		        	
		        }			        
		
		        if (vNav.getText() > -1) {			  	            	
		        	attachmentDetails.setFileName(vNav.toNormalizedString2(vNav.getText()));
		        } else {
		        	log.info("Attachment FileName element is blank.");
		        }	

		        vNav.toElement(VTDNav.PARENT);
		        
				
		        // createAttXPathInfo expects to start one level below the parent, because it steps
		        // up once before climbing.
		        vNav.toElement(VTDNav.FIRST_CHILD);		                	
		        
				AttachmentXPathInfo attXPathInfo = createAttXPathInfo();
				// pop has to come after createAttXPathInfo, which climbs to the Forms level or
				// beyond, so that evalXPath resumes from the FileLocation.
				vNav.pop();
				attachmentDetails.setXpathPrefix(attXPathInfo.getXpathPrefix());
				attachmentDetails.setParentFormName(attXPathInfo.getParentFormName());
				
				log.debug("adding attachment: " + attachmentDetails);
				
				attachmentDetailsMap.put(cid, attachmentDetails);					
				
				count++;				
					
					
			}
							
			
		} catch (Exception e) {
			
			String s = "Exception creating attachment details map: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		}	
		
		
		log.debug("att count: " + count);
		
		
		// The return value reports whether any attachment was added; the constructors ignore it.
		if (count > 0) {				
			return true;				
		} else {				
			return false;				
		}
		
		
	}	
	
	

	
	
	/**
	 * Calls hasAttachments first, which runs a fresh XPath count over the document and moves the
	 * cursor to the root, so each lookup costs a document scan. Returns null when there are no
	 * FileLocation elements or the cid is not a key.
	 */
	public AttachmentDetails getAttachmentDetailsByCID (String cid) throws GrantsBusinessException {
		
		
		if (!hasAttachments()) {
			log.info("no attachments");
			return null;
		} 
		
		log.debug("get attachment details for cid: " + cid);
		log.debug("attachmentDetailsMap cid(s): " + attachmentDetailsMap.keySet());
			
		return this.attachmentDetailsMap.get(cid);
		
	}
	
	
	
	
	
	
	/**
	 * Returns the token index of the FileLocation whose att:href equals cid, or -1. A cid missing
	 * from the attachment map returns -1 before any XPath runs.
	 */
	public int getFileLocationElementIndexByCid (String cid) throws GrantsBusinessException {
		
		log.debug("get FileLocation element index for cid: " + cid);
		
		int i = -1;
		
		
		if (!attachmentDetailsMap.containsKey(cid)) {			
			log.info("no attachment with cid: " + cid);
			return i;
		} 
		
		
		try {
			
			resetXmlNav();
			
			AutoPilot ap = new AutoPilot (vNav);
			addAllNamespaces(ap);
						
			// The predicate limits matches to FileLocation elements that carry an att:href
			// attribute.
			String xpath = "//att:FileLocation[@att:href]";			
			ap.selectXPath(xpath);
			
			log.debug("evaluate xpath: " + xpath);
			log.debug("evaluate xpath expr: " + ap.getExprString());
			
			String hrefAttrValue = null;
						
			
			while ((i = ap.evalXPath()) != -1) {
				
				log.debug(i + " ==> " + vNav.toRawString(i));				
				
				hrefAttrValue = vNav.toRawString(vNav.getAttrValNS("http://apply.brivonia.gov/system/Attachments-V1.0", "href"));
				log.debug("href attribute value: " + hrefAttrValue);
				
				log.debug("CID: " + cid);
				
				if (cid.equals(hrefAttrValue)) {
					
					log.debug("found CID match @ index: " + i);					
					return i;
					
				} 				
				
			}
			
			
		} catch (Exception e) {
			
			String s = "Exception creating AttachmentDetails map: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		}		
		
		// When the loop runs out, evalXPath has left i at -1, and that is what is returned.
		log.debug("could not find cid: " + i);
		
		return i;		
		
	}	
	
	
	
	
	
	

	public boolean hasAttachments () throws GrantsBusinessException {		

		return (getAttachmentCount() > 0);
		
	}	
	
	



	/**
	 * Counts every att:FileLocation match, including duplicates of a content ID, so the count can
	 * be larger than the attachment map; the AutoPilot's prefixes come from addAllNamespaces.
	 */
	public int getAttachmentCount () throws GrantsBusinessException {

		
		try {
			
			resetXmlNav();
						
			AutoPilot ap = new AutoPilot (vNav);
			addAllNamespaces(ap);
				
			String xpath = "//att:FileLocation";			
				
			ap.selectXPath(xpath);
					
					
			int i = -1;
			int count = 0;
		
			while ((i = ap.evalXPath()) > -1) {
				
				count++;
				
			}
			
			log.debug("returning attachment count: " + count);
			
			return count;				
					
							
			
		} catch (Exception e) {
			
			String s = "Exception getting attachment count: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		}		
		
		
	}
	
	
	
	
	public HeaderInfoVO getHeaderInfo () throws GrantsBusinessException {

		
		HeaderInfoVO info = new HeaderInfoVO ();
		
		try {
		
			resetXmlNav();
	    	
			// In a multi-project document the header lies two first-child steps below the root.
			// The parent, next-sibling and previous-sibling steps return to the same element
			// whether or not a next sibling exists, because a first child has no previous sibling.
			// The cursor therefore ends on the first child of the root's first child.
			if (isMultiProject) {				
				// navigate to multi project grant submission
				vNav.toElement(VTDNav.FIRST_CHILD);
				
				// navigate to its first child
				vNav.toElement(VTDNav.FIRST_CHILD);
		    	
		    	log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());
				

				// back to the parent, then on to its next sibling
				vNav.toElement(VTDNav.PARENT);
				vNav.toElement(VTDNav.NEXT_SIBLING);

				log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());			
				
				// return to the previous sibling and enter its first child
				vNav.toElement(VTDNav.PREV_SIBLING);
				vNav.toElement(VTDNav.FIRST_CHILD);

			} else {				
				// navigate to header element				
				vNav.toElement(VTDNav.FIRST_CHILD);
				
				log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());				
				
				// step to the next sibling and back
				vNav.toElement(VTDNav.NEXT_SIBLING);
				
				log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());
				
				// As above, the cursor ends on the root's first child whether or not a next
				// sibling existed.
				vNav.toElement(VTDNav.PREV_SIBLING);
			}			
			
			
        	log.debug("pointer pos: " + vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());	        


            
 
 
 			
 			// get header hash
 			
			if (vNav.toElementNS(VTDNav.FIRST_CHILD, GLOBAL_V1_XMLNS_URI, "HashValue")) {
	            // Each field is looked for among the header's children from the first child on,
	            // and a found element is left with PARENT. Every lookup therefore starts from the
	            // header, and field order in the document does not matter. An absent HashValue is
	            // tolerated, but one present without text throws.
	            if (vNav.getText() > -1) {
	              	info.setHashValue(vNav.toNormalizedString2(vNav.getText()));
	            } else {
	            	throw new Exception("GrantSubmissionHeader HashValue element is blank.");
	            }
	            vNav.toElement(VTDNav.PARENT);			
			}
            
 

        	// get agency name
			
 			if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Header-V1.0", "AgencyName")) {				
                // An absent field or one without text leaves the matching HeaderInfoVO property
                // unset.
                if (vNav.getText() > -1) {
                	info.setAgencyName(vNav.toNormalizedString2(vNav.getText()));
                }
                vNav.toElement(VTDNav.PARENT);				
 			}


        	
        	
        	// get CFDA number
        	
 			if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Header-V1.0", "CFDANumber")) {				
                if (vNav.getText() > -1) {
                	info.setCfdaNumber(vNav.toNormalizedString2(vNav.getText()));
                }
                vNav.toElement(VTDNav.PARENT);				
 			}			
        	

        	
        	// get activity title
        	
 			if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Header-V1.0", "ActivityTitle")) {				
                if (vNav.getText() > -1) {
                	info.setActivityTitle(vNav.toNormalizedString2(vNav.getText()));
                }
                vNav.toElement(VTDNav.PARENT);				
 			}            
            	
 			
 			
 			// get opportunity id
 			
 			if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Header-V1.0", "OpportunityID")) {				
                if (vNav.getText() > -1) {
                	info.setOpportunityNumber(vNav.toNormalizedString2(vNav.getText()));
                } else {
                	// OpportunityID is the only field besides HashValue whose missing text fails
                	// the whole call; its value goes into the opportunity number property.
                	throw new Exception("GrantSubmissionHeader OpportunityNumber element is blank.");
                }
                vNav.toElement(VTDNav.PARENT);				
 			}             	
            	
 			
        	// get opportunity title
        	
 			if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Header-V1.0", "OpportunityTitle")) {				
                if (vNav.getText() > -1) {
                	info.setOpportunityTitle(vNav.toNormalizedString2(vNav.getText()));
                }
                vNav.toElement(VTDNav.PARENT);				
 			}            
            	

        	
        	
        	// get competition id
        	
 			if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Header-V1.0", "CompetitionID")) {				
                if (vNav.getText() > -1) {
                	info.setCompetitionId(vNav.toNormalizedString2(vNav.getText()));
                }
                vNav.toElement(VTDNav.PARENT);				
 			}             	
			
 			
 			
        	// get opening date
        	
 			if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Header-V1.0", "OpeningDate")) {				
                if (vNav.getText() > -1) {
                	info.setOpeningDate(vNav.toNormalizedString2(vNav.getText()));
                }
                vNav.toElement(VTDNav.PARENT);				
 			}            
			
 			

        	// get closing date
        	
 			if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Header-V1.0", "ClosingDate")) {				
                if (vNav.getText() > -1) {
                	info.setClosingDate(vNav.toNormalizedString2(vNav.getText()));
                }
                vNav.toElement(VTDNav.PARENT);				
 			}            
            
 			
 			
        	// get submission title
 			
 			if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Header-V1.0", "SubmissionTitle")) {				
                if (vNav.getText() > -1) {
                	info.setSubmissionTitle(vNav.toNormalizedString2(vNav.getText()));
                }
                vNav.toElement(VTDNav.PARENT);				
 			}			
            
 			log.debug("HeaderInfoVO: " + info);        	            
 			
        	log.debug("end element name: " + vNav.toNormalizedString2(vNav.getCurrentIndex()));
        	
        	
		} catch (Exception e) {			
        	
        	String s = "Exception caught extracting header info: " + e.getMessage();
        	log.error(s);        	
        	throw new GrantsBusinessException (s);
        	
        }
        
        return info;
		
	}	
	
	
	
	
	
	
	
	
	public FooterInfoVO getFooterInfo () throws GrantsBusinessException {
		
		
  		// extract footer info from submitted XML
    	log.debug("Creating GrantSubmissionFooter");
    	
    	FooterInfoVO info = new FooterInfoVO();
        
        try {

        	resetXmlNav();

        	// The footer must be a direct child of the root in the Footer namespace. Bytes
        	// produced by createSubmissionXmlWithFooter have to be parsed into a new instance
        	// before the footer can be found here, because this object's navigator still holds the
        	// document without it.
        	if (!vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Footer-V1.0", "GrantSubmissionFooter")) {
	        	throw new Exception("GrantSubmissionFooter is missing");		        	
	        }
 
	        log.debug(vNav.toNormalizedString2(vNav.getCurrentIndex()) + " @ index: " + vNav.getCurrentIndex());
	        
            // Each footer field is optional, but one that is present without text fails the whole
            // call. Each lookup returns to the footer with PARENT, so the next one starts from its
            // children again.
            if (vNav.toElementNS(VTDNav.FIRST_CHILD, GLOBAL_V1_XMLNS_URI, "HashValue")) {
	            if (vNav.getText() > -1) {
	              	info.setHashValue(vNav.toNormalizedString2(vNav.getText()));
	            } else {
	            	throw new Exception("GrantSubmissionFooter HashValue element is blank.");
	            }
	            vNav.toElement(VTDNav.PARENT);			
            }
	        
            if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Footer-V1.0", 
    				"ReceivedDateTime")) {
	            if (vNav.getText() > -1) {
	            	info.setReceivedDateTime(vNav.toNormalizedString2(vNav.getText()));
	            } else {
	            	throw new Exception("GrantSubmissionFooter ReceivedDateTime element is blank.");
	            }
	            vNav.toElement(VTDNav.PARENT);			
            }
            
            
            
            if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Footer-V1.0", 
    				"SubmitterName")) {
	            if (vNav.getText() > -1) {
	            	info.setSubmitterName(vNav.toNormalizedString2(vNav.getText()));
	            } else {
	            	throw new Exception("GrantSubmissionFooter SubmitterName element is blank.");
	            }
	            vNav.toElement(VTDNav.PARENT);			
            }
            
            
            
            if (vNav.toElementNS(VTDNav.FIRST_CHILD, "http://apply.brivonia.gov/system/Footer-V1.0", 
        			"Grants_govTrackingNumber")) {
	            if (vNav.getText() > -1) {
	            	info.setTrackingNumber(vNav.toNormalizedString2(vNav.getText()));
	            } else {
	            	throw new Exception("GrantSubmissionFooter Grants_govTrackingNumber element is blank.");
	            }
	            vNav.toElement(VTDNav.PARENT);			
            }


            
            	
        } catch (Exception ex) {
        	
        	String s = "Exception caught retrieving footer info in XML:\n" + ex.getMessage();
        	log.error(s);        	
        	throw new GrantsBusinessException (s);
            
        }
        
        log.debug("Returning FooterInfoVO=" + info); 

        return info;
		
	}		
	
	
	
	
	
	
	
	
	private AttachmentXPathInfo createAttXPathInfo () throws GrantsBusinessException {
		
		
		// Builds an attachment's xpath prefix by climbing from the cursor toward the enclosing
		// Forms element, prepending each ancestor's local name with "-" separators; the name just
		// below Forms becomes the parent form name. For ancestors Forms, FormA, Section, group
		// above the start element, the result is prefix "FormA-Section" and parent form "FormA",
		// because the first PARENT step passes the group element itself.
		AttachmentXPathInfo attXPathInfo = new AttachmentXPathInfo ();		
		
		StringBuilder attXPathPrefix = new StringBuilder ();		
		
		
		
		try {
			
		
			log.debug("begin element name: " + vNav.toNormalizedString2(vNav.getCurrentIndex()) 
					+ " @ index " + vNav.getCurrentIndex());
			
			if (vNav.getText() > -1) {
				log.debug("begin element value: " + vNav.toNormalizedString2(vNav.getText()));
			}
			
			// navigate up the xml doc to retrieve element parent names
			vNav.toElement(VTDNav.PARENT);
			
			boolean prefixComplete = false;
			
			String fullElementName = null;
			String elementName = null;
			
			while (!prefixComplete) {
				
				vNav.toElement(VTDNav.PARENT);				
				fullElementName = vNav.toNormalizedString2(vNav.getCurrentIndex());
				// The local name is the text after the first colon, or the whole name when there
				// is none, since indexOf gives -1.
				elementName = fullElementName.substring(fullElementName.indexOf(":") + 1);

												
				if ("Forms".equals(elementName)) {
										
					// In a multi-project document, the text of the first child of the Forms
					// parent's previous sibling is prepended. For an OverallApplicationID of "7",
					// the example prefix becomes "OverallApplication-7-FormA-Section".
					if (isMultiProject) {
						
						// go to the parent's previous sibling and take its first child
						vNav.toElement(VTDNav.PARENT);
						vNav.toElement(VTDNav.PREV_SIBLING);
						vNav.toElement(VTDNav.FIRST_CHILD);					
						
						fullElementName = vNav.toNormalizedString2(vNav.getCurrentIndex());
						elementName = fullElementName.substring(fullElementName.indexOf(":") + 1);
						
						log.debug("parent element: " + elementName);

						
						attXPathPrefix.insert(0, vNav.toNormalizedString2(vNav.getText()) + "-");

						
						if ("OverallApplicationID".equals(elementName)) {
							
							// if overall application then add OverallApplication- to xpathPrefix
							attXPathPrefix.insert(0, ATT_PREFIX_OVERALL + "-");
							
						} else if ("SubApplicationID".equals(elementName)) {
							
							// go up three levels, then down two first children
							vNav.toElement(VTDNav.PARENT);
							vNav.toElement(VTDNav.PARENT);
							vNav.toElement(VTDNav.PARENT);
								
							// For a SubApplicationID, the text reached three levels up and two
							// first children down is prepended as well; that text "G" and ID "3"
							// give "G-3-FormA-Section".
							vNav.toElement(VTDNav.FIRST_CHILD);
							vNav.toElement(VTDNav.FIRST_CHILD);
									
							attXPathPrefix.insert(0, vNav.toNormalizedString2(vNav.getText()) + "-");							
							
							
						}
						
					}
					
					// exit loop
					prefixComplete = true;					
					// Setting the flag and continuing ends the loop on this pass. The cursor stays
					// wherever the climb stopped, which is why the caller pops its saved position.
					continue;
				
				} else {
					
					attXPathInfo.setParentFormName(elementName);
					
					// The first name goes in without a separator; later ones are joined with "-".
					if (attXPathPrefix.length() > 0) {
						attXPathPrefix.insert(0, elementName + "-");
					} else {
						attXPathPrefix.insert(0, elementName);
					}					
					
				}
								
			}				
				
			
			
		} catch (Exception e) {
			
			String s = "Exception generating att prefix: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);

			
		}			
		
		attXPathInfo.setXpathPrefix(attXPathPrefix.toString());
				
		log.debug("returning att xpath info: " + attXPathInfo);
		
		return attXPathInfo;
		
	}
	
	
	
	
	
	
	
	/**
	 * Moves the cursor to the root element; the public readers that walk downward from the root
	 * call this first.
	 */
	private void resetXmlNav () throws GrantsBusinessException {
		
		try {
			 
			vNav.toElement(VTDNav.ROOT);			
			
		} catch (Exception e) {
			
			String s = "Exception caught resetting XML navigation to root: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		}
		
		
	}
	
	
	private void setMultiProjectFlag () throws GrantsBusinessException {
		
		
		try {
			
			resetXmlNav();
			
			log.debug("root element: " + vNav.toNormalizedString2(vNav.getCurrentIndex()));
			
			// Any root whose name does not end in "GrantApplication" counts as multi-project:
			// "grant:GrantApplication" keeps the flag false, while an "Application" root sets it
			// true.
			if (!vNav.endsWith(vNav.getCurrentIndex(), GRANT_APPLICATION_ELEMENT_LOCAL_PART)) {				
				isMultiProject = true;
			}
			
			
		} catch (Exception e) {
			
			String s = "Exception caught checking if is a multi-project XML: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		}
		
		
	}	
	
	
	
	
	/**
	 * Returns the first token anywhere in the document whose text ends with localPart, or -1. The
	 * token can be of any type: element or attribute name, attribute value or text. Callers mostly
	 * use the result only to read the token's full qualified name.
	 */
	private int getElementIndex (String localPart) throws GrantsBusinessException {
		
		try {
			
			int size = vNav.getTokenCount();
			
			for (int i = 0; i < size; i++) {

				if (vNav.endsWith(i, localPart)) {				
					return i;					
				}

			}		
			
			return -1;
			
			
		} catch (Exception e) {
			
			String s = "Exception getting element index: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		}		
		
	}	
	
	
	
	
	
	/**
	 * Same scan, starting at beginIndex rather than token 0.
	 */
	private int getElementIndex (String localPart, int beginIndex) throws GrantsBusinessException {
		
		try {
			
			int size = vNav.getTokenCount();
			
			for (int i = beginIndex; i < size; i++) {

				if (vNav.endsWith(i, localPart)) {				
					return i;					
				}

			}		
			
			return -1;
			
			
		} catch (Exception e) {
			
			String s = "Exception getting element index: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		}		
		
	}	
	
	
	
	
	
	/**
	 * Same scan over the half-open range from beginIndex up to endIndex.
	 */
	private int getElementIndex (String localPart, int beginIndex, int endIndex) throws GrantsBusinessException {
		
		try {
			
			
			for (int i = beginIndex; i < endIndex; i++) {

				if (vNav.endsWith(i, localPart)) {				
					return i;					
				}

			}		
			
			return -1;
			
			
		} catch (Exception e) {
			
			String s = "Exception getting element index: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
			
		}		
		
	}		
	
	
	
	
	public String getOverallAttPrefix() throws GrantsBusinessException {
		
		
		String prefix = "";
		
		try {
			
			resetXmlNav();
			
			AutoPilot ap = new AutoPilot (vNav);
			addAllNamespaces(ap);
			
			String elementSuffix = null;			
			int elementIndex = -1;
			String elementName = null;
			
			// navigate to Overall Application element
			log.debug("navigate to " + ATT_PREFIX_OVERALL);
			elementSuffix = ATT_PREFIX_OVERALL;
			elementIndex = getElementIndex(":" + elementSuffix);	        
	        elementName = vNav.toNormalizedString2(elementIndex);
	        log.debug("element name: " + elementName);

	        ap.selectXPath("//" + elementName);			
			ap.evalXPath();
			
			log.debug("element name: " + vNav.getCurrentIndex() + " --- " + vNav.toNormalizedString2(vNav.getCurrentIndex()));
			

			// get OverallApplicationID value
			log.debug("get " + OVERALL_APPLICATION_ID_ELEMENT_LOCAL_PART);			
			elementSuffix = OVERALL_APPLICATION_ID_ELEMENT_LOCAL_PART;
			elementIndex = getElementIndex(":" + elementSuffix);	        
	        elementName = vNav.toNormalizedString2(elementIndex);
	        log.debug("element name: " + elementName);

			ap.selectXPath("//" + elementName);			
			ap.evalXPath();
			
			log.debug("element name: " + vNav.getCurrentIndex() + " --- " + vNav.toNormalizedString2(vNav.getCurrentIndex()));

			// log the text of the OverallApplicationID element
			log.debug("text: " + vNav.toNormalizedString2(vNav.getText()));
			
						
			
		} catch (Exception e) {
			
			String s = "Exception creating overall att prefix: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);

			
		}		
		
		return prefix;		
		
	}
	
	
	
	
	public String getOverallAttPrefixXPath () throws GrantsBusinessException {
		
		
		String prefix = "";
		
		try {
			
			resetXmlNav();
			
			AutoPilot ap = new AutoPilot (vNav);
			ap.declareXPathNameSpace("overall", 
					"http://apply.brivonia.gov/system/MetaMultiProjectGrantApplication-Overall");
			
			ap.selectXPath("//overall:OverallApplicationID/text()");			
			ap.evalXPath();
			
			log.debug("element name: " + vNav.getCurrentIndex() + " --- " + vNav.toNormalizedString2(vNav.getCurrentIndex()));

			
						
			
		} catch (Exception e) {
			
			String s = "Exception creating overall att prefix: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);

			
		}		
		
		return prefix;		
		
	}	
	
	
	
	
	
	/**
	 * Returns the prefix of the first "xmlns:" declaration in the range whose URI equals the XML
	 * Schema instance namespace, ignoring case. It returns null when none is found or the scan
	 * fails; a default-namespace declaration is not considered.
	 */
	private String getXmlSchemaInstanceNsPrefix (int beginIndex, int endIndex) {
		
		
		try {
			
			String nsPrefix = null;
			String nsUrl = null;
			
			for (int i = beginIndex; i < endIndex; i++) {
				
				String token = vNav.toNormalizedString2(i);
				
				if (vNav.startsWith(i, XMLNS_PREFIX)) {
					
					nsPrefix = token.substring(token.indexOf(":") + 1);
					nsUrl = vNav.toNormalizedString2(i + 1);					

					log.debug("ns: " + nsPrefix + "=" + nsUrl);
					if (XML_SCHEMA_INSTANCE_NS_URL.equalsIgnoreCase(nsUrl)) {
						log.debug("returning XML Schema Instance URL ns prefix: " + nsPrefix);
						return nsPrefix;
					}
				}				
				
			}		
			
			return null;
			
		} catch (Exception e) {				
			log.error("Exception caught looking for (" + XML_SCHEMA_INSTANCE_NS_URL + ") ns prefix: " + e.getMessage());
			return null;
		}
		
	}	
	

	
	
	
	/**
	 * Logs the header element, taken one level deeper for multi-project documents, together with
	 * its fragment and the results of VTDNav's name-matching calls with and without a namespace
	 * prefix; it changes nothing but the cursor position.
	 */
	public void testVTDNav () throws GrantsBusinessException {
		

		log.debug("isMultiProject: " + isMultiProject);
		
		String hash = null;
		
		try {

			resetXmlNav();
			
	    	
			if (isMultiProject) {
				vNav.toElement(VTDNav.FIRST_CHILD);				
			}
			

			vNav.toElement(VTDNav.FIRST_CHILD);
			
			log.debug("current index: " + vNav.getCurrentIndex());
			
			
			long k = vNav.getElementFragment();
			log.debug("k: " + k);
			
			log.debug("length: " + (int)(k >> 32));
			
			log.debug("content fragment:\n" + vNav.toString((int)k, (int)(k >> 32)));
			log.debug("element: " + vNav.toNormalizedString2(vNav.getCurrentIndex()));
			log.debug("endsWith: " + vNav.endsWith(vNav.getCurrentIndex(), "GrantSubmissionHeader"));

			
			log.debug("no ns prefix match: " + vNav.matchElement("GrantSubmissionHeader"));
			log.debug("ns prefix match: " + vNav.matchElement("header:GrantSubmissionHeader"));
			
			log.debug("ns prefix match raw token str: " + vNav.matchRawTokenString(vNav.getCurrentIndex(), "header:GrantSubmissionHeader"));
			log.debug("no ns prefix match raw token str: " + vNav.matchRawTokenString(vNav.getCurrentIndex(), "GrantSubmissionHeader"));
			
			log.debug("ns prefix match token str: " + vNav.matchTokenString(vNav.getCurrentIndex(), "header:GrantSubmissionHeader"));
			log.debug("no ns prefix match token str: " + vNav.matchTokenString(vNav.getCurrentIndex(), "GrantSubmissionHeader"));
			

		} catch (Exception e) {

			String s = "Exception caught: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException (s);
		
		}
		
	}
	
	
	
	
}
