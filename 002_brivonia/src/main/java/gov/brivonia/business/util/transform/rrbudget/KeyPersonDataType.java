package gov.brivonia.business.util.transform.rrbudget;

/**
 * Person fulfilling a variety of senior roles on an award.
 * 
 */
public interface KeyPersonDataType {

    /**
     * Key persons use their own compensation type, not SectBCompensationDataType, so values must
     * be copied field by field.
     */
    public KeyPersonCompensationDataType getCompensation();

    public void setCompensation(KeyPersonCompensationDataType value);

    public String getProjectRole();

    public void setProjectRole(String value);

    public HumanNameDataType getName();

    public void setName(HumanNameDataType value);

}
