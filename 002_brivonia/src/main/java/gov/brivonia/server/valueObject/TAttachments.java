/*
 * Maps one row of attachment data, with a process ID as the key plus receipt, name, type, document
 * type and parent strings. Besides plain accessors, setAll overwrites all six fields in a single
 * call. hasEqualMapping compares two instances field by field, and clone builds an independent
 * copy. toString begins with the text from getDaogenVersion, then lists every field.
 */
package gov.brivonia.server.valueObject;

import java.io.Serializable;

public class TAttachments implements Cloneable, Serializable {

  private String processID;

  private String receiptID;

  private String name;

  private String type;

  private String docType;

  private String parent;

  public TAttachments() { //Empty Constructor
  }

  /**
   * Sets only processID; the other five fields stay null until set.
   */
  public TAttachments(String processIDIn ) { //Primary key-proccessID

   this.processID = processIDIn ;
  }
  
  public String getProcessID() {
    return this.processID;
  }
  
  public void setProcessID(String processIDIn) {
    this.processID = processIDIn;
  }
  
  public String getReceiptID() {
    return this.receiptID;
  }
  
  public void setReceiptID(String receiptIDIn) {
    this.receiptID = receiptIDIn;
  }
  
  public String getName() {
    return this.name;
  }
  
  public void setName(String nameIn) {
    this.name = nameIn;
  }
  
  public String getType() {
    return this.type;
  }
  
  public void setType(String typeIn) {
    this.type = typeIn;
  }
  
  public String getDocType() {
    return this.docType;
  }
  
  public void setDocType(String docTypeIn) {
    this.docType = docTypeIn;
  }
  
  public String getParent() {
    return this.parent;
  }
  
  public void setParent(String parentIn) {
    this.parent = parentIn;
  }
  
  /**
   * Replaces all six fields, including the key processID, so a caller passing null for any
   * argument clears that field.
   */
  public void setAll(String processIDIn, String receiptIDIn, String nameIn, String typeIn, String docTypeIn, String parentIn) { 

     this.processID = processIDIn;
     this.receiptID = receiptIDIn;
     this.name = nameIn;
     this.type = typeIn;
     this.docType = docTypeIn;
     this.parent = parentIn;
  }

  /**
   * Compares the fields in declaration order and returns false at the first one that differs. Two
   * nulls count as equal. Null on one side only counts as different: if this name is null and the
   * other's is "x", the result is false. The argument itself must not be null, because its getters
   * are called on it straight away.
   */
  public boolean hasEqualMapping(TAttachments valueObject) { 

     // Each null-check pair follows the same pattern. When this side is null, only a null on the
     // other side passes. Otherwise String.equals decides, and it also returns false when the
     // other side is null.
     if (this.processID == null) {
        if (valueObject.getProcessID() != null) return false;
     }
    else if (!this.processID.equals(valueObject.getProcessID())) {
     return false;
  }
     if (this.receiptID == null) {
        if (valueObject.getReceiptID() != null) return false;
     }
    else if (!this.receiptID.equals(valueObject.getReceiptID())) {
     return false;
  }
     if (this.name == null) {
        if (valueObject.getName() != null) return false;
     }
    else if (!this.name.equals(valueObject.getName())) {
     return false;
  }
     if (this.type == null) {
        if (valueObject.getType() != null) return false;
     }
    else if (!this.type.equals(valueObject.getType())) {
     return false;
  }
     if (this.docType == null) {
        if (valueObject.getDocType() != null) return false;
     }
    else if (!this.docType.equals(valueObject.getDocType())) {
     return false;
  }
     if (this.parent == null) {
        if (valueObject.getParent() != null) return false;
     }
    else if (!this.parent.equals(valueObject.getParent())) {
     return false;
  }

    // Reached only when all six fields matched.
    return true;
  }

  /**
   * this generated method returns the values of the attributes in a formated string
   */
  public String toString() {
    // The output buffer starts with the version text, and one line per field follows it.
    StringBuffer out = new StringBuffer(this.getDaogenVersion());
    out.append("\nclass TAttachments, mapping to table tAttachments\n");
    out.append("Persistent attributes: \n");
    out.append("processID = " + this.processID + "\n");
    out.append("receiptID = " + this.receiptID + "\n");
    out.append("name = " + this.name + "\n");
    out.append("type = " + this.type + "\n");
    out.append("docType = " + this.docType + "\n");
    out.append("parent = " + this.parent + "\n");
    return out.toString();
  }

  /** 
   * this generated method creates a copy and returns it
   */
  public Object clone() {
    TAttachments cloned = new TAttachments();
    cloned.setProcessID(this.processID == null ? null : new String(this.processID));
    cloned.setReceiptID(this.receiptID == null ? null : new String(this.receiptID));
    cloned.setName(this.name == null ? null : new String(this.name));
    cloned.setType(this.type == null ? null : new String(this.type));
    cloned.setDocType(this.docType == null ? null : new String(this.docType));
    cloned.setParent(this.parent == null ? null : new String(this.parent));
    return cloned;
  }

  /**
   * this generated method returns the DaoGen version
   */
  public String getDaogenVersion() {
    return "DaoGen version 2.2.2";
  }
}
