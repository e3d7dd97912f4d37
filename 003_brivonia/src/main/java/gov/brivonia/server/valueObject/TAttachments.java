/*
 * Holds one row of the tAttachments table as six nullable String fields. They are filled one at a
 * time through setters, all at once through setAll, or just the processID through the one-argument
 * constructor. hasEqualMapping compares two instances field by field, treating null as a value.
 * clone builds a new instance carrying the same six values, and toString prints every field under
 * a version header taken from getDaogenVersion. No method validates or trims input, so empty
 * strings and nulls are stored and compared as given.
 */
package gov.brivonia.server.valueObject;

import java.io.Serializable;

 /**
  * =============================================================
  * Class: TAttachments
  * =============================================================
  * Represents a record in table: tAttachments.
  * => This class is a value object.
  * Methods: no stereotype.
  */
 public  class TAttachments implements Cloneable , Serializable	{
    
    
    //=================================
    // Persistent attributes
    //=================================
    private String processID ;
    private String receiptID ;
    private String name ;
    private String type ;
    private String docType ;
    private String parent ;
    
    //=================================
    // Constructors
    //=================================
    
    public TAttachments()	{
    }
    
    /**
     * Sets only processID, so the other five fields stay null until set, and hasEqualMapping
     * against an instance that has a receiptID reports a mismatch.
     */
    public TAttachments( String processIDIn)	{
        processID = processIDIn;
    }
    
    
    
    
    //=================================
    // processID 's getter 
    //=================================
    public String getProcessID()	{
        return processID;
    }
    
    
    
    
    //=================================
    // processID 's setter 
    //=================================
    public void setProcessID(String processIDIn)	{
        processID = processIDIn;
    }
    
    
    //=================================
    // receiptID 's getter 
    //=================================
    public String getReceiptID()	{
        return receiptID;
    }
    
    
    
    
    //=================================
    // receiptID 's setter 
    //=================================
    public void setReceiptID(String receiptIDIn)	{
        receiptID = receiptIDIn;
    }
    
    
    //=================================
    // name 's getter 
    //=================================
    public String getName()	{
        return name;
    }
    
    
    
    
    //=================================
    // name 's setter 
    //=================================
    public void setName(String nameIn)	{
        name = nameIn;
    }
    
    
    //=================================
    // type 's getter 
    //=================================
    public String getType()	{
        return type;
    }
    
    
    
    
    //=================================
    // type 's setter 
    //=================================
    public void setType(String typeIn)	{
        type = typeIn;
    }
    
    
    //=================================
    // docType 's getter 
    //=================================
    public String getDocType()	{
        return docType;
    }
    
    
    
    
    //=================================
    // docType 's setter 
    //=================================
    public void setDocType(String docTypeIn)	{
        docType = docTypeIn;
    }
    
    
    //=================================
    // parent 's getter 
    //=================================
    public String getParent()	{
        return parent;
    }
    
    
    
    
    //=================================
    // parent 's setter 
    //=================================
    public void setParent(String parentIn)	{
        parent = parentIn;
    }
    
    
    
    
    //=================================
    // Populates all fields 
    //=================================
    public void setAll(String processIDIn 
            ,String receiptIDIn ,String nameIn ,String typeIn 
            ,String docTypeIn ,String parentIn )	{
                
                // Overwrites all six fields in declaration order, even with null, so passing null
                // clears a field instead of keeping its old value. The arguments must follow the
                // order processID, receiptID, name, type, docType, parent; since all six are
                // Strings, a swap would compile without error.
                processID = processIDIn;
                receiptID = receiptIDIn;
                name = nameIn;
                type = typeIn;
                docType = docTypeIn;
                parent = parentIn;
            }
            
            
            //=================================
            // Equals method
            //=================================
            public boolean hasEqualMapping(TAttachments valueObject)	{
                
                // Checks run in field order and return false at the first difference. A null field
                // matches only a null field, and a non-null one uses String.equals, so the match
                // is case-sensitive. Example: if this.name is null and the other name is "a", the
                // result is false at the name check even when processID and receiptID matched. The
                // argument must not be null, because both branches call a getter on it, so a null
                // argument throws NullPointerException here.
                if(this.processID == null)	{
                    if (valueObject.getProcessID()!= null) {
                        return(false);
                    }
                }
                else if(!this.processID.equals(valueObject.getProcessID())) {
                    return(false);
                }
                if(this.receiptID == null)	{
                    if (valueObject.getReceiptID()!= null) {
                        return(false);
                    }
                }
                else if(!this.receiptID.equals(valueObject.getReceiptID())) {
                    return(false);
                }
                if(this.name == null)	{
                    if (valueObject.getName()!= null) {
                        return(false);
                    }
                }
                else if(!this.name.equals(valueObject.getName())) {
                    return(false);
                }
                if(this.type == null)	{
                    if (valueObject.getType()!= null) {
                        return(false);
                    }
                }
                else if(!this.type.equals(valueObject.getType())) {
                    return(false);
                }
                if(this.docType == null)	{
                    if (valueObject.getDocType()!= null) {
                        return(false);
                    }
                }
                else if(!this.docType.equals(valueObject.getDocType())) {
                    return(false);
                }
                if(this.parent == null)	{
                    if (valueObject.getParent()!= null) {
                        return(false);
                    }
                }
                else if(!this.parent.equals(valueObject.getParent())) {
                    return(false);
                }
                
                // Reached only when all six pairs matched. Object.equals and hashCode are not
                // overridden in this class, so hash-based collections still compare instances by
                // identity, not by this method.
                return(true);
            }
            
            
            // toString method
            public String toString()	{
                // The version text comes first, then one line per field. String concatenation
                // prints a null field as the word null, so processID "P1" with nothing else set
                // gives the lines processID = P1, receiptID = null and so on.
                StringBuffer out = new StringBuffer( this.getDaogenVersion() );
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
            
            
            
            
            //=================================
            // clone() method 
            //=================================
            public Object clone()	{
                // Builds the copy through the no-argument constructor and setters instead of
                // super.clone, so the copy is always exactly a TAttachments and only these six
                // fields carry over. The result is returned as Object, so callers must cast it.
                TAttachments cloned = new TAttachments();
                
                // unset fields stay null in the copy
                cloned.setProcessID( this.processID == null ? null : new String(this.processID) );
                // new String gives the copy its own String object with the same characters, so ==
                // between original and copy fields is false, while equals and hasEqualMapping
                // still report a match.
                cloned.setReceiptID( this.receiptID == null ? null : new String(this.receiptID) );
                cloned.setName( this.name == null ? null : new String(this.name) );
                cloned.setType( this.type == null ? null : new String(this.type) );
                cloned.setDocType( this.docType == null ? null : new String(this.docType) );
                cloned.setParent( this.parent == null ? null : new String(this.parent) );
                return cloned;
            }
            
            
            /**
             * Returns fixed text that reads no fields; toString puts it at the head of its output.
             */
            public String getDaogenVersion()	{
                return "DaoGen version 2.2.2";
            }
            
        }
