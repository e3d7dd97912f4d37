/*
 * A composite key of a family ID and a form ID. equals and hashCode both combine both IDs, so keys
 * with the same pair are interchangeable in maps and sets.
 */
package gov.brivonia.server.valueObject.family;

import java.io.Serializable;

public class TFamilyFormPK implements Serializable {
  private Long familyID;
  private Long formID;

  /**
   * Both IDs are null after this constructor and must be set before the key is compared or hashed.
   */
  public TFamilyFormPK() {
  }

  public TFamilyFormPK(Long familyID, Long formID) {
    this.familyID = familyID;
    this.formID = formID;
  }

  public Long getFamilyID() {
    return familyID;
  }

  public void setFamilyID(Long familyID) {
    this.familyID = familyID;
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
    if (!(o instanceof TFamilyFormPK))
      return false;
    TFamilyFormPK tFamilyFormPK = (TFamilyFormPK) o;
    // familyID and then formID are dereferenced without null checks, so a key with either ID null
    // throws NullPointerException here.
    if (!familyID.equals(tFamilyFormPK.getFamilyID()))
      return false;
    if (!formID.equals(tFamilyFormPK.getFormID()))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Worked example: family 3 and form 5 give 29*14+3=409, then 29*409+5=11866.
    int result = 14;
    result = 29 * result + familyID.hashCode();
    result = 29 * result + formID.hashCode();
    return result;
  }
}
