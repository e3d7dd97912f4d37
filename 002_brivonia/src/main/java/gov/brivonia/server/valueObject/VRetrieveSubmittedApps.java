/*
 * Holds one submitted application for retrieval listings as eight String fields with plain
 * accessors, plus a derived display form of the received date. getDisplayReceivedDate parses
 * dateRcvd using the stored layout and returns it in the display layout. Any failure is logged and
 * turned into an empty string. toString lists every field by reflection, including the two pattern
 * strings.
 */
package gov.brivonia.server.valueObject;

import gov.brivonia.commons.util.DateUtil;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * Title: VRetrieveSubmittedApps Description: This is to hold Submitted
 * Applications.
 */
public class VRetrieveSubmittedApps {
  private static final transient Logger log = Logger
      .getLogger(VRetrieveSubmittedApps.class.getName());

  private String cfdaNumber;
  private String oppNumber;
  private String compId;
  private String agencyId;
  private String processId;
  private String projectName;
  private String businessName;
  private String dateRcvd;
  /**
   * This is the layout expected in dateRcvd: fourteen digits running from year down to second,
   * with no separators.
   */
  private String dbDateFormatStr = "yyyyMMddHHmmss";
  /**
   * The display layout adds dashes between the date parts, a space, and colons between the time
   * parts.
   */
  private String displayDateFormatStr = "yyyy-MM-dd HH:mm:ss";

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  /**
   * The display text is computed on every call and never stored, so a later setDateRcvd is
   * reflected at once.
   */
  public String getDisplayReceivedDate() {
    try {
      Date tempDate = DateUtil.stringToDate(dateRcvd, dbDateFormatStr);

      return DateUtil.dateToString(tempDate, displayDateFormatStr);

    }
    catch (Exception e) {
      // Any exception from parsing or formatting is caught here, so a malformed or missing stored
      // date yields "" plus an error log line instead of an exception.
      log.error("Exception caught formatting date: " + e.getMessage());
      return "";
    }
  }

  public String getCfdaNumber() {
    return cfdaNumber;
  }

  public void setCfdaNumber(String cfdaNumber) {
    this.cfdaNumber = cfdaNumber;
  }

  public String getOppNumber() {
    return oppNumber;
  }

  public void setOppNumber(String oppNumber) {
    this.oppNumber = oppNumber;
  }

  public String getCompId() {
    return compId;
  }

  public void setCompId(String compId) {
    this.compId = compId;
  }

  public String getAgencyId() {
    return agencyId;
  }

  public void setAgencyId(String agencyId) {
    this.agencyId = agencyId;
  }

  public String getProcessId() {
    return processId;
  }

  public void setProcessId(String processId) {
    this.processId = processId;
  }

  public String getProjectName() {
    return projectName;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public String getBusinessName() {
    return businessName;
  }

  public void setBusinessName(String businessName) {
    this.businessName = businessName;
  }

  public String getDateRcvd() {
    return dateRcvd;
  }

  public void setDateRcvd(String dateRcvd) {
    this.dateRcvd = dateRcvd;
  }

}
