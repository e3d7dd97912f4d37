package gov.brivonia.business.util.transform.rrbudget;

/**
 * This object contains information about the first, middle, last, prefix, and suffix names.
 */

public interface HumanNameDataType {

    /**
     * Each name part is a separate string. Nothing here joins them, so display order is left to
     * the caller.
     */
    java.lang.String getSuffixName();

    void setSuffixName(java.lang.String suffixName);

    java.lang.String getFirstName();

    void setFirstName(java.lang.String firstName);

    java.lang.String getMiddleName();

    void setMiddleName(java.lang.String middleName);

    java.lang.String getLastName();

    void setLastName(java.lang.String lastName);

    java.lang.String getPrefixName();

    void setPrefixName(java.lang.String prefixName);

}
