package gov.brivonia.server.appsys.systypes;

/**
 * Implemented by objects that can report which system data type version they describe.
 */
public interface SystemDataTypeVersionKeyed {

    /**
     * @return the SystemDataTypeVersionKey which specifies this system data type version
     */
    public SystemDataTypeVersionKey getSystemDataTypeVersionKey();
}
