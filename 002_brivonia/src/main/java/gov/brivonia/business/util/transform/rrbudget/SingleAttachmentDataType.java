package gov.brivonia.business.util.transform.rrbudget;

/**
 * This is a generalized, common data type for holding a single attachment (a single file) along with a
 * description. This is used to attach files capturing any information forms elements that users do
 * not wish to input directly into the forms. See also MultipleAttachmentDataType
 * 
 */
public interface SingleAttachmentDataType {

    /**
     * Unlike the multiple form, this single file is replaced whole through the setter.
     */
    public AttachedFileDataTypeGlob getAttachedFile();

    public void setAttachedFile(AttachedFileDataTypeGlob value);

}
