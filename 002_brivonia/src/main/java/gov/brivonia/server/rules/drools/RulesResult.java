package gov.brivonia.server.rules.drools;

/**
 * The outcome of a rules run. It goes into the rule session with the other facts; a rule that
 * fires sets the result, which stays empty when none does.
 */
public class RulesResult implements IFact {

    private String result = "";

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String toString() {
        return getClass().getName() + "[result=" + result + "]";
    }
}
