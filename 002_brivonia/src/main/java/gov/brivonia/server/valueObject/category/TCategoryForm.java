/*
 * Holds one category-to-form link: a composite key of category and form IDs, a status text and an
 * ordering number, all nullable and set through plain accessors.
 */
package gov.brivonia.server.valueObject.category;

import java.io.Serializable;

public class TCategoryForm implements Serializable {
  private TCategoryFormPK categoryFormPK;
  private String status;
  /**
   * The order is an Integer rather than an int, so it can be null when no position has been
   * assigned.
   */
  private Integer formOrder;

  public TCategoryFormPK getCategoryFormPK() {
    return categoryFormPK;
  }

  public void setCategoryFormPK(TCategoryFormPK categoryFormPK) {
    this.categoryFormPK = categoryFormPK;
  }

  public Integer getFormOrder() {
    return formOrder;
  }

  public void setFormOrder(Integer formOrder) {
    this.formOrder = formOrder;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
