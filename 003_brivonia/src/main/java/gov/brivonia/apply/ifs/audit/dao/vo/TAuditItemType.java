package gov.brivonia.apply.ifs.audit.dao.vo;

import java.io.Serializable;

/**
 * The kind of item an audit entry is about (User, AOR Role ...), a pick-list entry of AuditItemTypeListQuery.
 */
public class TAuditItemType implements Serializable {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
