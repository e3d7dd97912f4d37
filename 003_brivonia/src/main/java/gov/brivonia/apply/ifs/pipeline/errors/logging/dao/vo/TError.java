package gov.brivonia.apply.ifs.pipeline.errors.logging.dao.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * An error logged for an item (a submission) in the pipeline: a row of the
 * error table.
 */
public class TError implements Serializable {

    private Long errorId;
    private String itemId;
    private String type;
    private String errorMessage;
    private Date errorDate;

    public Long getErrorId() {
        return errorId;
    }

    public void setErrorId(Long errorId) {
        this.errorId = errorId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Date getErrorDate() {
        return errorDate;
    }

    public void setErrorDate(Date errorDate) {
        this.errorDate = errorDate;
    }
}
