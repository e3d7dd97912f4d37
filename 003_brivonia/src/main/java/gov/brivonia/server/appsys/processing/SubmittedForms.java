/*
 * Wraps a grant application's forms as one XML tree whose root must be a "Forms" element in the
 * opportunity namespace. Each child of that root becomes a SubmittedForm, and its FormVersionKey
 * and the form itself are added to two lists in the same order. addSubmittedForm extends the tree
 * later and merges the form's attachments. Every constructor runs the Apache XML Security
 * initialization, which must happen before getCanonicalizedData asks for a Canonicalizer.
 * getDataHash builds on getCanonicalizedData to hash the canonical bytes.
 */
package gov.brivonia.server.appsys.processing;

import gov.brivonia.server.appsys.uri.OpportunityNamespaceURI;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.GgXMLwithAttachments;
import gov.brivonia.server.xml.DataHash;
import gov.brivonia.server.xml.XMLException;
import gov.brivonia.server.xml.XMLwithAttachments;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.CanonicalizationException;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.c14n.InvalidCanonicalizerException;
import org.jdom.Element;
import org.jdom.Namespace;
import org.xml.sax.SAXException;

/**
 * An XML representation of a single Grant Application's Submitted Forms
 * 
 */
public class SubmittedForms extends GgXMLwithAttachments {

  private static Logger _log = Logger.getLogger(SubmittedForms.class);
    
  /**  Root Element Name */
  public static final String FORMS_ROOT_NAME = "Forms";
  /** Opportunities Namespace for the root Forms element */
  public static final Namespace OPP_NS = OpportunityNamespaceURI.getOpportunityNamespaceURI().getNamespace();
 
  /** List of FormVersionKeys for all the submitted forms. */
  private List formVersionKeys = new ArrayList();
  /** List of submitted Forms */
  private List subFormVersions = new ArrayList();

  /**
   * Constructs an empty SubmittedForms
   */
  public SubmittedForms() {
    // Starts from a bare root in OPP_NS with no children, so both lists start empty and no root
    // check is needed.
    super(new Element(FORMS_ROOT_NAME).setNamespace(OPP_NS));
    // The NDC push and pop put a context label on the two log lines between them.
    NDC.push("XML Security Init");
    _log.info("Initializing Apache XML Security API");
    Init.init();
    _log.info("Finished initializing Apache XML Security API");
    NDC.pop();
  }

  public SubmittedForms(XMLwithAttachments forms) throws AppSysXMLException {
    super(forms);
    NDC.push("XML Security Init");
    _log.info("Initializing Apache XML Security API");
    Init.init();
    _log.info("Finished initializing Apache XML Security API");
    NDC.pop();
    // This runs after super() so getRootElement() refers to the wrapped tree; a bad root makes the
    // constructor throw.
    processSubmittedFormsElement();
  }
  
  public SubmittedForms(Element ele, Set atts) throws AppSysXMLException {
    super(ele, atts);
    NDC.push("XML Security Init");
    _log.info("Initializing Apache XML Security API");
    Init.init();
    _log.info("Finished initializing Apache XML Security API");
    NDC.pop();
    processSubmittedFormsElement();
  }

  /**
   * Name and namespace are checked separately, so a root called "Forms" in any other namespace
   * still fails, at the second check.
   */
  private void processSubmittedFormsElement() throws AppSysXMLException {
    if (!FORMS_ROOT_NAME.equals(getRootElement().getName())) {
      throw new AppSysXMLException("The Root Element of all SubmittedForms Objects must be named \"" +
                                    FORMS_ROOT_NAME + "\" not \"" + getRootElement().getName() + '"');
    }
    if (!OPP_NS.equals(getRootElement().getNamespace())) {
      throw new AppSysXMLException("The Root Element of all SubmittedForms Objects must be within " +
              OPP_NS + "\" namespace not " + 
              getRootElement().getNamespace());
    }
    _log.debug("Parsing for SubmittedForms in " + getRootElement());
    //cycle through children elements looking for Forms
    for (Iterator formIterator = this.getRootElement().getChildren().iterator(); formIterator.hasNext();) {
      Element formEle = (Element) formIterator.next();
      // A child whose namespace URI cannot be read as a form version makes SubmittedForm throw,
      // which aborts the whole parse with both lists only partly filled.
      SubmittedForm form = new SubmittedForm(formEle);
      _log.debug("Found " + form + " in " + getRootElement());
      // Keys and forms are added together, so index i in both lists refers to the same form.
      formVersionKeys.add(form.getFormVersionKey());     
      subFormVersions.add(form);
    }
    _log.debug("Finished Parsing for SubmittedForms in " + getRootElement() + ". Found " + formVersionKeys.size() + " SubmittedForms.");
  }

  /**
   * Add the supplied Submitted Form to this SubmittedApplication
   * 
   * @param subForm
   */
  public void addSubmittedForm(SubmittedForm subForm) {
    // detaches the form's root element from its original parent
    getRootElement().addContent(subForm.getRootElement().detach());
    // A form with no attachments leaves the set untouched.
    if (subForm.getAttachments().size() > 0) {
    	// Identity test against the shared immutable empty set: adding to it would throw
    	// UnsupportedOperationException, so a real HashSet sized to the incoming attachments
    	// replaces it first.
    	if (this.attachments == Collections.EMPTY_SET) {
    		this.attachments = new HashSet(subForm.getAttachments().size());
    	}
    	this.attachments.addAll(subForm.getAttachments());
    }
    formVersionKeys.add(subForm.getFormVersionKey());     
    subFormVersions.add(subForm);
  }
  
  /**
   * @return List of FormVersionKeys for all the forms within SubmittedForms
   */
  public List getSubmittedFormVersionKeyList() {
    // Returns the live list rather than a copy, so changes made by callers alter this object's
    // state.
    return formVersionKeys;
  }
  
  /**
   * @return List of all Forms within SubmittedForms
   */
  public List getSubmittedFormList() {
    return subFormVersions;
  }

  /**
   * Returns a Canonicalized version of this SubmittedForms XML as a byte array,
   *  using the Exclusive Canonicalization Algorithm, without comments.
   * @see org.apache.xml.security.c14n.Canonicalizer#ALGO_ID_C14N_EXCL_OMIT_COMMENTS
   */
  public byte[] getCanonicalizedData()
    throws AppSysProcessingException {
    // The tree is serialized to bytes and then canonicalized, so parse failures of those bytes
    // surface as SAX, parser-configuration or I/O exceptions. Each caught exception becomes an
    // AppSysProcessingException that keeps its message and cause.
    try {
      // Create the Canonicalizer object
      Canonicalizer c14n = Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N_EXCL_OMIT_COMMENTS);

      // canonicalize without comments and return the result
      return c14n.canonicalize(this.outputToByteArray());
    } catch (InvalidCanonicalizerException ice) {
      throw new AppSysProcessingException(
              "Unable to Canonicalize Submitted forms with the chosen canonicalization method due to InvalidCanonicalizerException: " +
              ice.getLocalizedMessage(), 
              ice);
    } catch (CanonicalizationException ce) {
      throw new AppSysProcessingException(
              "Unable to Canonicalize Submitted forms due to CanonicalizationException: " +
              ce.getLocalizedMessage(), 
              ce);
    } catch (AppSysProcessingRuntimeException prte) {
        // This runtime exception is turned into the checked AppSysProcessingException, so callers
        // handle one failure type.
        throw new AppSysProcessingException("Unable to Canonicalize Submitted forms due to AppSysProcessingRuntimeException: " +
                                             prte.getLocalizedMessage(),
                                             prte);
    } catch (ParserConfigurationException pce) {
        throw new AppSysProcessingException("Unable to Canonicalize Submitted forms due to ParserConfigurationException: " +
                                             pce.getLocalizedMessage(),
                                             pce);
    } catch (IOException ioe) {
        throw new AppSysProcessingException("Unable to Canonicalize Submitted forms due to IOException: " +
                						     ioe.getLocalizedMessage(),
                							     ioe);
    } catch (SAXException se) {
        throw new AppSysProcessingException("Unable to Canonicalize Submitted forms due to SAXException: " +
                                             se.getLocalizedMessage(),
                                             se);
    }
  }

  /**
   * Create new Data Hash from Canonicalized forms data
   * 
   * @return DataHash
   */
  public DataHash getDataHash() throws AppSysProcessingException {
    // The hash is taken over the canonical bytes, so two serializations that differ only in
    // comments give the same input to the hash.
    try {
      byte[] canonicalizedData = getCanonicalizedData();
      _log.info("Hashing " + canonicalizedData.length + " bytes of Canonicalized Submitted Forms Data");
      DataHash dh = DataHash.calculateDataHash(canonicalizedData);
      _log.info("Obtained a DataHash of " + dh + " for the " + canonicalizedData.length + 
               " bytes of Canonicalized Submitted Forms Data");
      return dh;
    } catch (XMLException xmle) {
      throw new AppSysProcessingException("Unable to hash canonicalized forms data. Caught XMLException: " + xmle.getLocalizedMessage(), 
                                           xmle);
    }
  }
}
