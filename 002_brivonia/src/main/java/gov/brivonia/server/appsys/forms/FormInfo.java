package gov.brivonia.server.appsys.forms;

/**
 * Defines methods required to obtain basic information about a Form.
 */
public interface FormInfo {
    Long getFormid();

    String getFormname();

    /**
     * Version string, kept apart from the name returned by getFormname.
     */
    String getVersion();
}
