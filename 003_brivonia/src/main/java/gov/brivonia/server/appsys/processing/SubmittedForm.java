package gov.brivonia.server.appsys.processing;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.GgXMLwithAttachments;

import java.io.InputStream;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;

/**
 * A specific version of a Grant Application's FormXML.
 * 
 */
public class SubmittedForm extends GgXMLwithAttachments implements FormVersionKeyed {
  protected FormVersionNamespaceURI fvNS = null;
  protected FormVersionKey fvKey = null;
  
  protected SubmittedForm() {
    super();
  }

  public SubmittedForm(Document doc) throws AppSysXMLException {
    super(doc);
    extractFormVersionInfo();
  }

  public SubmittedForm(Document doc, Set attachments) throws AppSysXMLException {
    super(doc, attachments);
    extractFormVersionInfo();
  }

  public SubmittedForm(Element ele) throws AppSysXMLException {
    super(ele);
    extractFormVersionInfo();
  }

  public SubmittedForm(Element ele, Set attachments) throws AppSysXMLException {
    super(ele, attachments);
    extractFormVersionInfo();
  }

  public SubmittedForm(InputStream is) throws AppSysXMLException {
    super(is);
    extractFormVersionInfo();
  }

  /**
   * Figure out the FormVersionKey represented by this Form XML based on the xml namespace uri of
   *  the root element
   * @throws AppSysXMLException if we are unable to extract the FormVersionNamespace
   *  from the xml namespace uri
   */
  private void extractFormVersionInfo() throws AppSysXMLException {
    // Both fields stay null after the no-arg constructor; once both are set, a repeated call keeps
    // the existing values.
    if (fvNS != null && fvKey != null) {
      return;
    }
    try {
      // The form version comes only from the root element's namespace URI. A URI that does not
      // parse is rethrown with the whole document text appended.
      fvNS = new FormVersionNamespaceURI(getRootElement().getNamespaceURI());
    } catch (IllegalArgumentException e) {
      throw new AppSysXMLException("Unable to extract FormVersion Namespace and Key from the following XML Document due to " + 
                                    e + "\n" + outputToString(), e);
    }
    // Cached so toString can name the version without reparsing.
    fvKey = fvNS.getFormVersionKey();
  }

  /**
   * @return The FormVersionKey for this Form XML
   */
  public FormVersionKey getFormVersionKey() {
    return fvNS.getFormVersionKey();
  }
  
  public String toString() {
      // Prints "null" for the version when no parsing constructor ran.
      return "Submitted " + fvKey + " Form";
  }
}
