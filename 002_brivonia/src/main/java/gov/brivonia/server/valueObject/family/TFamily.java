package gov.brivonia.server.valueObject.family;

import java.io.Serializable;

/**
 * A form family (the TFAMILY row): its id, name, owning agency and the id of its parent form, the
 * first required mandatory form of the family. Its forms and cover sheets are the TFamilyForm and
 * TFamilyCover rows with the same family id.
 */
public class TFamily implements Serializable {
  private Long familyID;
  private String familyName;
  private String familyOwningAgency;
  private Long parentFormID;

  public Long getFamilyID() {
    return familyID;
  }

  public void setFamilyID(Long familyID) {
    this.familyID = familyID;
  }

  public String getFamilyName() {
    return familyName;
  }

  public void setFamilyName(String familyName) {
    this.familyName = familyName;
  }

  public String getFamilyOwningAgency() {
    return familyOwningAgency;
  }

  public void setFamilyOwningAgency(String familyOwningAgency) {
    this.familyOwningAgency = familyOwningAgency;
  }

  public Long getParentFormID() {
    return parentFormID;
  }

  public void setParentFormID(Long parentFormID) {
    this.parentFormID = parentFormID;
  }
}
