package gov.brivonia.server.valueObject.category;

import java.io.Serializable;

/**
 * A category of the forms repository (the TCATEGORY row): its id, name and description. The forms
 * it lists are the TCategoryForm rows with the same category id.
 */
public class TCategory implements Serializable {
  private Long categoryID;
  private String categoryName;
  private String description;

  public Long getCategoryID() {
    return categoryID;
  }

  public void setCategoryID(Long categoryID) {
    this.categoryID = categoryID;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
