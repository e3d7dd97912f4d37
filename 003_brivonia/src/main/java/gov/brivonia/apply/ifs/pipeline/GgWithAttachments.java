package gov.brivonia.apply.ifs.pipeline;

import java.util.List;

/**
 * The grant XML made from a PureEdge submission, with the list of its
 * Attachments (null when it has none).
 */
public class GgWithAttachments {

    private byte[] ggXml;
    private List attachments;

    public byte[] getGgXml() {
        return ggXml;
    }

    public void setGgXml(byte[] ggXml) {
        this.ggXml = ggXml;
    }

    public List getAttachments() {
        return attachments;
    }

    public void setAttachments(List attachments) {
        this.attachments = attachments;
    }
}
