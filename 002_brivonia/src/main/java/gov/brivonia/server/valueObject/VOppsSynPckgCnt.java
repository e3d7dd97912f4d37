/*
 * Pairs a funding opportunity's identifiers with its synopsis and package counts for display, and
 * is serializable. The counts are stored as text. getSynopsis and getPackages build a label from
 * them on each call and write it into the synopsis and packages fields, so a value given to
 * setSynopsis or setPackages is replaced the next time the matching getter runs.
 */
package gov.brivonia.server.valueObject;

import java.io.Serializable;

/**
 *
 * Title: VOppsSynPckgCnt
 * Description: This is a valueobject that holds Fund Opportunities and
 * a Synopsis and Package Count
 *
 */


public class VOppsSynPckgCnt implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as this value is left
     * unchanged.
     */
    private static final long serialVersionUID = 9L;

    private String opportunityID;
    private String oppNumber;
    private String oppTitle;
    private String cfdaNumbers;
    private String synopsisCnt;
    private String packagesCnt;
    private String agencyID;

    /**
     * The selection flag starts false, so a new instance counts as unselected until
     * setOppportunitySelected(true) is called.
     */
    private boolean oppportunitySelected = false;
    private String synopsis;
    private String packages;

    public String getOppNumber() {
      return oppNumber;
    }

    public void setOppNumber(String oppNumber) {
      this.oppNumber = oppNumber;
    }

    public String getOppTitle() {
      return oppTitle;
    }

    public void setOppTitle(String oppTitle) {
      this.oppTitle = oppTitle;
    }

    public String getOpportunityID() {
      return opportunityID;
    }

    public void setOpportunityID(String opportunityID) {
      this.opportunityID = opportunityID;
    }

    public String getAgencyID() {
      return agencyID;
    }

    public void setAgencyID(String agencyID) {
      this.agencyID = agencyID;
    }

    public String getCfdaNumbers() {
      return cfdaNumbers;
    }

    public void setCfdaNumbers(String cfdaNumbers) {
      this.cfdaNumbers = cfdaNumbers;
    }

    public String getSynopsisCnt() {
      return synopsisCnt;
    }

    public void setSynopsisCnt(String synopsisCnt) {
      this.synopsisCnt = synopsisCnt;
    }

    public String getPackagesCnt() {
      return packagesCnt;
    }

    public void setPackagesCnt(String packagesCnt) {
      this.packagesCnt = packagesCnt;
    }

    public boolean isOppportunitySelected() {
        return oppportunitySelected;
    }

    public void setOppportunitySelected(boolean oppportunitySelected) {
        this.oppportunitySelected = oppportunitySelected;
    }


    public VOppsSynPckgCnt() {
    }

    public String getSynopsis() {
      // parseInt throws NumberFormatException when synopsisCnt is null or not a whole number, so
      // the count must be set to digits first. "0" gives "No Synopsis", and "3" gives "3Synopsis"
      // with no space.
      if (Integer.parseInt(synopsisCnt) == 0) {
        synopsis = "No Synopsis";
      } else {
        synopsis = synopsisCnt + "Synopsis";
      }
    return synopsis;
    }

    public String getPackages() {
        // There is no zero or null branch here: "2" gives "2Packages(s)", "0" gives
        // "0Packages(s)", and a null count gives "nullPackages(s)".
        packages = packagesCnt + "Packages(s)";
        return packages;
    }

    public void setSynopsis(String synopsis) {
      this.synopsis = synopsis;
    }

    public void setPackages(String packages) {
      this.packages = packages;
    }

  }
