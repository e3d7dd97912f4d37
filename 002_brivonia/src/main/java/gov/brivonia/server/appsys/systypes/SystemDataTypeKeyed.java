package gov.brivonia.server.appsys.systypes;

/**
 * Implemented by objects that can report which system data type they describe.
 */
public interface SystemDataTypeKeyed {

    /**
     * @return the SystemDataTypeKey which specifies this system data type
     */
    public SystemDataTypeKey getSystemDataTypeKey();
}
