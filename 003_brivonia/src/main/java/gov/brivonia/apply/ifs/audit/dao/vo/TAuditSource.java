package gov.brivonia.apply.ifs.audit.dao.vo;

import java.io.Serializable;

/**
 * Where an audited action came from (HTML ...), a pick-list entry of AuditSourceListQuery.
 */
public class TAuditSource implements Serializable {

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
