package gov.brivonia.server.bo;

import java.io.Serializable;

/**
 * One entry of a pick list: the label shown to the user and the value sent back (a code or an id,
 * kept as text).
 */
public class LabelValueBean implements Serializable {

    private String label;

    private String value;

    /**
     * The value is kept as its text, so an id given as a Long reads back as "123".
     */
    public LabelValueBean(String label, Object value) {
        this.label = label;
        this.value = (value == null) ? null : value.toString();
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
