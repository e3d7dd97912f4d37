package gov.brivonia.business.util.transform.rrbudget;

import java.util.List;

/**
 * This is a generalized, common data type for holding multiple attachments (each is a single full file) along with a
 * description for each of them. This is used to attach files capturing any information forms elements that users do
 * not wish to input directly into the forms. See also SingleAttachmentDataType
 * 
 */
public interface MultipleAttachmentDataType {

    /**
     * No setter exists, so the returned raw list is the only way to change attachments, and
     * callers must cast each element.
     */
    public List getAttachedFile();

}
