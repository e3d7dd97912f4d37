/*
 * Holds one family-to-form link: a composite key of family and form IDs, a status text and a
 * nullable ordering number.
 */
package gov.brivonia.server.valueObject.family;

import java.io.Serializable;

public class TFamilyForm implements Serializable {
  private TFamilyFormPK familyFormPK;
  private String status;
  /**
   * The form order is an Integer and stays null until setFormOrder is called.
   */
  private Integer formOrder;

  public TFamilyFormPK getFamilyFormPK() {
    return familyFormPK;
  }

  public void setFamilyFormPK(TFamilyFormPK familyFormPK) {
    this.familyFormPK = familyFormPK;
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
