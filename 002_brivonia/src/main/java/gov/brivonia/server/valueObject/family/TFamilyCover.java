/*
 * Holds one cover record: its own ID, the ID of the family it belongs to, a dialect text and the
 * cover content as raw bytes.
 */
package gov.brivonia.server.valueObject.family;

import java.io.Serializable;

public class TFamilyCover implements Serializable {
  private Long coverID;
  private Long familyID;
  private String dialect;
  /**
   * The getter and setter pass the array reference itself, so a change a caller makes to the array
   * is seen by this object.
   */
  private byte[] coverLob;

  public Long getCoverID() {
    return coverID;
  }

  public void setCoverID(Long coverID) {
    this.coverID = coverID;
  }

  public byte[] getCoverLob() {
    return coverLob;
  }

  public void setCoverLob(byte[] coverLob) {
    this.coverLob = coverLob;
  }

  public String getDialect() {
    return dialect;
  }

  public void setDialect(String dialect) {
    this.dialect = dialect;
  }

  public Long getFamilyID() {
    return familyID;
  }

  public void setFamilyID(Long familyID) {
    this.familyID = familyID;
  }
}
