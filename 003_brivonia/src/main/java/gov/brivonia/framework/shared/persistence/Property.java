/*
 * Holds one configuration row as four strings. The value stays in parameterText as text, so a
 * caller that needs a number or a flag must convert it itself.
 */
package gov.brivonia.framework.shared.persistence;

/**
 * A configuration value of a system and service: the row named by
 * (systemId, serviceCode, parameterName) holds the value in parameterText.
 */
public class Property implements java.io.Serializable {

    private String systemId;
    private String serviceCode;
    private String parameterName;
    /**
     * Stays null until set, and nothing here supplies a default, so a reader must handle null
     * itself.
     */
    private String parameterText;

    public Property() {
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterText() {
        return parameterText;
    }

    public void setParameterText(String parameterText) {
        this.parameterText = parameterText;
    }
}
