/*
 * Serializable holder for one group row. Every field is a nullable wrapper or string with its own
 * getter and setter, and no method checks, converts or relates the values. Any rule about them is
 * kept by the code that fills or reads the bean.
 */
package gov.brivonia.apply.ifs.publish.dao.vo.opportunity;

import java.io.Serializable;

/**
 * A sub-application group of an application package (a row of TOPP_PKG_GROUP) with the id of
 * its competition, so groups can be handled without loading their package.
 */
public class TOppPkgGroupSingle implements Serializable {
    /**
     * The group's own key. Like every other field it stays null until set, because the implicit
     * constructor fills nothing.
     */
    private Long oppPkgGroupId;
    /**
     * The competition (package) the group belongs to.
     */
    private Long compID;
    private String groupName;
    /**
     * minOccurs and maxOccurs are stored as text rather than numbers, so parsing them is left to
     * the caller. A non-numeric value is kept as given, and so is a minimum above the maximum.
     */
    private String minOccurs;
    private String maxOccurs;
    /**
     * Held as a string, so sorting groups on this field is lexical unless the caller parses it
     * first: "10" sorts before "9".
     */
    private String order;
    private String templateName;
    /**
     * The template is held both by name and by id, and nothing here keeps the two in step.
     */
    private Long templateId;

    public Long getOppPkgGroupId() {
        return oppPkgGroupId;
    }
    public void setOppPkgGroupId(Long oppPkgGroupId) {
        this.oppPkgGroupId = oppPkgGroupId;
    }
    public Long getCompID() {
        return compID;
    }
    public void setCompID(Long compID) {
        this.compID = compID;
    }
    public String getGroupName() {
        return groupName;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public String getMinOccurs() {
        return minOccurs;
    }
    public void setMinOccurs(String minOccurs) {
        this.minOccurs = minOccurs;
    }
    public String getMaxOccurs() {
        return maxOccurs;
    }
    public void setMaxOccurs(String maxOccurs) {
        this.maxOccurs = maxOccurs;
    }
    public String getOrder() {
        return order;
    }
    public void setOrder(String order) {
        this.order = order;
    }
    public String getTemplateName() {
        return templateName;
    }
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
    public Long getTemplateId() {
        return templateId;
    }
    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }
}
