package gov.brivonia.server.appsys;

/**
 * Implementing this interface allows an object to <em>lazy-load</em> the binary data associated with it.  Objects having
 * large amounts of binary data (such as files) can expose that data as a byte array upon a need basis.
 * 
 *
 */
public interface BytesProvider {
    /**
     * @return the byte array contents of this object
     */
    public byte[] getByteArray();
} // end interface BytesProvider
