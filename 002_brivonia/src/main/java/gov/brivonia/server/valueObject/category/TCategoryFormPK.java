/*
 * A composite key of a category ID and a form ID. equals and hashCode both use both IDs, so two
 * keys holding the same pair match each other in hash-based collections.
 */
package gov.brivonia.server.valueObject.category;

import java.io.Serializable;

public class TCategoryFormPK implements Serializable {
  private Long categoryID;
  private Long formID;

  /**
   * The no-argument constructor leaves both IDs null, and both must be set before equals or
   * hashCode is called.
   */
  public TCategoryFormPK() {
  }

  public TCategoryFormPK(Long categoryID, Long formID) {
    this.categoryID = categoryID;
    this.formID = formID;
  }

  public Long getCategoryID() {
    return categoryID;
  }

  public void setCategoryID(Long categoryID) {
    this.categoryID = categoryID;
  }

  public Long getFormID() {
    return formID;
  }

  public void setFormID(Long formID) {
    this.formID = formID;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null)
      return false;
    if (!(o instanceof TCategoryFormPK))
      return false;
    TCategoryFormPK tCategoryFormPK = (TCategoryFormPK) o;
    // categoryID is dereferenced without a null check, so a key with a null category ID throws
    // NullPointerException here. The same holds for formID in the next check.
    if (!categoryID.equals(tCategoryFormPK.getCategoryID()))
      return false;
    if (!formID.equals(tCategoryFormPK.getFormID()))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Worked example: category 1 and form 2 give 29*14+1=407, then 29*407+2=11805.
    int result = 14;
    result = 29 * result + categoryID.hashCode();
    result = 29 * result + formID.hashCode();
    return result;
  }
}
