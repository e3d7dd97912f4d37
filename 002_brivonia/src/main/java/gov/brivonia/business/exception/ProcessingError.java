package gov.brivonia.business.exception;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Represents one processing error as a serializable java object.
 *  
 */
public class ProcessingError implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Error level
     */
    protected String errorLevel;

    /**
     * Error type
     */
    protected String errorType;

    /**
     * Supplementary information to explain the error
     */
    protected String extraInfo;

    /**
     * Creates an error with a level, a type and supplementary information.
     */
    public ProcessingError(String errorLevel, String errorType,
        String extraInfo) {
        super();
        this.extraInfo = extraInfo;
        this.errorLevel = errorLevel;
        this.errorType = errorType;
    }

    /**
     * Creates an error with a level and a type and no supplementary information.
     * 
     * @param errorLevel
     * @param errorType
     */
    public ProcessingError(String errorLevel, String errorType) {
        // extraInfo defaults to an empty string rather than null, so getExtraInfo never returns
        // null unless it is set that way.
        this(errorLevel, errorType, "");
    }

    public String toString() {
        // Reflection lists every field, so added fields show up in the output without changing
        // this method.
        return ToStringBuilder.reflectionToString(this);
    }

    public String getErrorLevel() {
        return errorLevel;
    }

    public void setErrorLevel(String errorLevel) {
        this.errorLevel = errorLevel;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
