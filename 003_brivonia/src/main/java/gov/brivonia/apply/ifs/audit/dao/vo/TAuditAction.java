package gov.brivonia.apply.ifs.audit.dao.vo;

import java.io.Serializable;

/**
 * An action of the audit trail (Register, Grant, Revoke ...), a pick-list entry of AuditActionListQuery.
 */
public class TAuditAction implements Serializable {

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
