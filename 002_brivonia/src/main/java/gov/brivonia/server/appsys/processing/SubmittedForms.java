/*
 * Wraps a Forms XML element in the opportunity namespace, together with its attachments, and keeps
 * a parsed SubmittedForm and its form version key for each child form element. An instance is
 * built either empty and filled through addSubmittedForm, or from existing XML, in which case the
 * root is checked and each child is parsed during construction. The root element, the attachment
 * set and the two lists are shared state kept in step: each form adds its element, its
 * attachments, its key and itself. The serialized document can then be canonicalized and hashed
 * into a DataHash.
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
import org.jdom_b9.Element;
import org.jdom_b9.Namespace;
import org.xml.sax.SAXException;

public class SubmittedForms extends GgXMLwithAttachments {
  
  private static Logger _log = Logger.getLogger(SubmittedForms.class);
  public static final String FORMS_ROOT_NAME = "Forms";
  /**
   * Namespace the root element must carry; it is read once from the opportunity namespace URI when
   * the class loads.
   */
  public static final Namespace OPP_NS = OpportunityNamespaceURI.getOpportunityNamespaceURI().getNamespace();
  /**
   * Keys are kept in the same order as subFormVersions, so index i of each list describes the same
   * form.
   */
  private List formVersionKeys = new ArrayList();
  private List subFormVersions = new ArrayList();
  
  public SubmittedForms() {
    // Starts from an empty Forms root already in OPP_NS, so the forms later appended by
    // addSubmittedForm sit under a root that would pass the checks in
    // processSubmittedFormsElement.
    super(new Element(FORMS_ROOT_NAME).setNamespace(OPP_NS));
    NDC.push("XML Security Init");
    _log.info("Initializing Apache XML Security API");
    // Initializes the Apache XML Security library before any canonicalization runs; each of the
    // three constructors repeats this step.
    Init.init();
    _log.info("Finished initializing Apache XML Security API");
    NDC.pop();
  }

  public SubmittedForms(XMLwithAttachments formsXML) throws AppSysXMLException {
    super(formsXML);
    NDC.push("XML Security Init");
    _log.info("Initializing Apache XML Security API");
    Init.init();
    _log.info("Finished initializing Apache XML Security API");
    NDC.pop();
    // Runs only after the superclass holds the XML, because every check reads getRootElement.
    processSubmittedFormsElement();
  }
  
  public SubmittedForms(Element submittedFormsEle, Set attachments) throws AppSysXMLException {
    super (submittedFormsEle, attachments);
    NDC.push("XML Security Init");
    _log.info("Initializing Apache XML Security API");
    Init.init();
    _log.info("Finished initializing Apache XML Security API");
    NDC.pop();
    processSubmittedFormsElement();
  }

  /**
   * Rejects a root that is not named Forms, or is not in OPP_NS, with AppSysXMLException, then
   * builds a SubmittedForm for each child element in document order. A root with no children
   * leaves both lists empty, and an exception from any SubmittedForm constructor propagates. For
   * example, a root with three children yields three keys and three forms at matching indexes.
   */
  private void processSubmittedFormsElement() throws AppSysXMLException {
    if (!FORMS_ROOT_NAME.equals(getRootElement().getName())) {
      throw new AppSysXMLException("The Root Element of all SubmittedForms" + 
          " Objects must be named \"" + FORMS_ROOT_NAME + "\" not \"" + getRootElement().getName() + "\"");
    }
    if (!OPP_NS.equals(getRootElement().getNamespace())) {
      throw new AppSysXMLException("The Root Element of all SubmittedForms" + 
          " Objects must be within " + OPP_NS + "\" namespace not " + getRootElement().getNamespace());
    }
    _log.debug("Parsing for SubmittedForms in " + getRootElement());
    Iterator formIterator = getRootElement().getChildren().iterator();
    while (formIterator.hasNext()) {
      Element formEle = (Element) formIterator.next();
      SubmittedForm submittedForm = new SubmittedForm(formEle);
      _log.debug("Found " + submittedForm + " in " + getRootElement());
      formVersionKeys.add(submittedForm.getFormVersionKey());
      subFormVersions.add(submittedForm);
    }
    _log.debug("Finished Parsing for SubmittedForms in " + getRootElement() + ". Found " + formVersionKeys.size() +" SubmittedForms.");
  }
  
  /**
   * Moves the form's root element under this Forms root. Detach removes it from its previous
   * parent, since JDOM will not add an element that still has a parent. The form's attachments are
   * then merged in, and its key and the form itself are appended to the lists.
   */
  public void addSubmittedForm(SubmittedForm subForm) {
    getRootElement().addContent(subForm.getRootElement().detach());
    if (subForm.getAttachments().size() > 0) {
      // The inherited set may still be the shared immutable Collections.EMPTY_SET, which cannot be
      // added to, so it is replaced by a HashSet sized to the incoming attachments first.
      if (attachments == Collections.EMPTY_SET) {
        attachments = new HashSet(subForm.getAttachments().size());
      }
      attachments.addAll(subForm.getAttachments());
    }
    formVersionKeys.add(subForm.getFormVersionKey());
    subFormVersions.add(subForm);
  }
  
  
  /**
   * Returns the field itself, so a caller's changes to the list are seen by this object.
   */
  public List getSubmittedFormVersionKeyList() {
    return formVersionKeys;
  }
  
  public List getSubmittedFormList() {
    return subFormVersions;
  }
  
  /**
   * Serializes the document with outputToByteArray, then applies exclusive XML canonicalization so
   * that the bytes to be hashed follow one standard form. Each checked failure is rewrapped in
   * AppSysProcessingException, keeping the original exception as the cause.
   */
  public byte[] getCanonicalizedData() throws AppSysProcessingException {
    try {
      Canonicalizer canonicalizer =
          Canonicalizer.getInstance("http://www.w3.org/2001/10/xml-exc-c14n#");
      return canonicalizer.canonicalize(outputToByteArray());
    } catch (InvalidCanonicalizerException e) {
      throw new AppSysProcessingException("Unable to Canonicalize Submitted forms with the" +
		" chosen canonicalization method due to InvalidCanonicalizerException: " + 
		e.getLocalizedMessage(), e);
    } catch (CanonicalizationException e) {
      throw new AppSysProcessingException("Unable to Canonicalize Submitted forms due to " + 
       "CanonicalizationException: " + e.getLocalizedMessage(), e);
    } catch (AppSysProcessingRuntimeException e) {
      throw new AppSysProcessingException("Unable to Canonicalize Submitted forms due to " + 
        "AppSysProcessingRuntimeException: " + e.getLocalizedMessage(), e);
    } catch (ParserConfigurationException e) {
      throw new AppSysProcessingException("Unable to Canonicalize Submitted forms due to " +
        "ParserConfigurationException: " + e.getLocalizedMessage(), e);
    } catch (IOException e) {
      throw new AppSysProcessingException("Unable to Canonicalize Submitted forms due to " +
        "IOException: " + e.getLocalizedMessage(), e);
    } catch (SAXException e) {
      throw new AppSysProcessingException("Unable to Canonicalize Submitted forms due to " +
        "SAXException: " + e.getLocalizedMessage(), e);
    }
  }
  
  /**
   * Hashes the bytes from getCanonicalizedData, so two documents that canonicalize alike get the
   * same DataHash; an XMLException from hashing becomes AppSysProcessingException.
   */
  public DataHash getDataHash() throws AppSysProcessingException {
    try {
      byte[] canonicalizedBytes = getCanonicalizedData();
      _log.info("Hashing " + canonicalizedBytes.length + " bytes of Canonicalized Submitted Forms Data");
      DataHash hash = DataHash.calculateDataHash(canonicalizedBytes);
      _log.info("Obtained a DataHash of " + hash + " for the " + canonicalizedBytes.length  + 
          " bytes of Canonicalized Submitted Forms Data");
      return hash;
    } catch (XMLException e) {
      throw new AppSysProcessingException("Unable to hash canonicalized forms data. Caught XMLException: " +
          e.getLocalizedMessage(), e);
    }
  }
  
}
