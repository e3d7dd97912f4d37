package gov.brivonia.business.adobe;

/**
 *
 * Holds file name, attachment key and mime type of a PDF attachment;
 * used by GrantsPDFDocumentServiceSupport.
 * 
 */

class AttInfo
{
/**
 * Fields are package-private and set directly by getAttachmentNames; there are no accessors.
 */
String fileName;
String attributeKey;
String mimeType;
}
