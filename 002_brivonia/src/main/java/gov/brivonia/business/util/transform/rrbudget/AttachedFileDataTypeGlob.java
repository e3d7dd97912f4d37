package gov.brivonia.business.util.transform.rrbudget;

/** The object of this type is used to bind information about a file.
Used to communicate the file bits as a byte array.

*/

public interface AttachedFileDataTypeGlob {

java.lang.String getMimeType();

void setMimeType(java.lang.String mimeType);

AttachedFileDataTypeGlob.FileLocationType getFileLocation();

void setFileLocation(AttachedFileDataTypeGlob.FileLocationType fileLocation);

java.lang.String getFileName();

void setFileName(java.lang.String fileName);

/**
 * Inside this interface the nested HashValueType below shadows the top-level type of the same
 * name, so the two are not interchangeable.
 */
HashValueType getHashValue();

void setHashValue(HashValueType hashValue);

public static interface HashValueType {

void setHashAlgorithm(java.lang.String hashAlgorithm);

java.lang.String getHashAlgorithm();

/**
 * Raw hash bytes. The algorithm name is a separate string, and nothing here checks the two against
 * each other.
 */
byte[] getValue();

void setValue(byte[] value);

}

public static interface FileLocationType {

void setHref(java.lang.String href);

java.lang.String getHref();

}

}
