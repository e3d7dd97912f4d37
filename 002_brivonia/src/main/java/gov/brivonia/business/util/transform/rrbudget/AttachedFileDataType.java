package gov.brivonia.business.util.transform.rrbudget;

/** The object of this type is used to bind information about a file.
Used to communicate the location of the remote file.

*/

public interface AttachedFileDataType {

java.lang.String getMimeType();

void setMimeType(java.lang.String mimeType);

/**
 * The file is referenced through the nested FileLocationType href rather than carried as bytes.
 */
AttachedFileDataType.FileLocationType getFileLocation();

void setFileLocation(AttachedFileDataType.FileLocationType fileLocation);

java.lang.String getFileName();

void setFileName(java.lang.String fileName);

/**
 * This is the top-level HashValueType, not the nested one declared in AttachedFileDataTypeGlob.
 */
HashValueType getHashValue();

void setHashValue(HashValueType hashValue);

public static interface FileLocationType {

void setHref(java.lang.String href);

java.lang.String getHref();

}

}
