/*
 * Pairs a JDOM element with a map of Attachment objects keyed by content ID, and gives lookup and
 * insert-once access to that map, whose instance the caller assigns.
 */
package gov.brivonia.server.XMLSystem.XMLPipeline;

import java.util.Map;

import org.jdom.Element;

public class ElementWithAttachments {
  public Element element;
  public Map attachments;

  /*******************************************************************************************************
  *  Methods for returning attachments managed within the grant application element.
  *******************************************************************************************************/
  public Attachment getAttachment(String cid) {
    if (attachments == null) {
      return null;
    }
    else {
      return (Attachment)(attachments.get(cid));
    }
  }
  /**
   * A content ID that is already present returns false and keeps the stored attachment; otherwise
   * the attachment is added and true is returned.
   */
  public boolean addAttachment(String cid, Attachment att) {
    if (attachments.containsKey(cid)) {
      return false;
    }
    attachments.put(cid, att);
    return true;
  }
}
