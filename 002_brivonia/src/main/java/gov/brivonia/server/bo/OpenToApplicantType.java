/*
 * Offers three fixed instances carrying codes 1, 2 and 3 through a private constructor, plus a
 * static lookup that turns a name string into the same code.
 */
package gov.brivonia.server.bo;

public class OpenToApplicantType {
  public static final OpenToApplicantType
    ORGANANIZATIONS_ONLY = new OpenToApplicantType(1);
  public static final OpenToApplicantType
    INDIVIDUALS_ONLY = new OpenToApplicantType(2);
  public static final OpenToApplicantType
      INDV_AND_ORGS = new OpenToApplicantType(3);

  private int openTo = 1;

  private OpenToApplicantType ( int openTo )
  {
      this.openTo = openTo;
  }

  public int getOpenToValue ()
  {
      return openTo;
  }
  
  /**
   * Matching ignores case, and any other string, including null, yields 3; for example
   * "individuals_only" gives 2 and "ORGS" gives 3.
   */
  public static int getOpenToApplicantType(String apType){
      if("ORGANANIZATIONS_ONLY".equalsIgnoreCase(apType)){
          return 1;
      } else if("INDIVIDUALS_ONLY".equalsIgnoreCase(apType)) {
          return 2;
      } else
          return 3;
  }
}
