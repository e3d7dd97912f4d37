package gov.brivonia.server.bo;

/**
 * A yes/no answer passed into a method and filled in there: the flag is "YES" or "NO", and null
 * until set.
 */
public class YesOrNo {

    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
