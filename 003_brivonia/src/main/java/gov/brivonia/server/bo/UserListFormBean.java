/*
 * Holds seven text fields describing one user (id, last and first name, email, telephone, a
 * registration value and aor) with plain getters and setters, and formats them all into one line
 * of text.
 */
package gov.brivonia.server.bo;

public class UserListFormBean {

    private String userId;

    private String lastName;

    private String firstName;

    private String email;

    private String telephoneNum;

    private String registered;

    private String aor;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephoneNum() {
        return telephoneNum;
    }

    public void setTelephoneNum(String telephoneNum) {
        this.telephoneNum = telephoneNum;
    }

    public String getRegistered() {
        return registered;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public String getAor() {
        return aor;
    }

    public void setAor(String aor) {
        this.aor = aor;
    }

    /**
     * Each value sits in its own parentheses after a fixed tag, with a space between pairs and
     * none after the last; a null field is written as the text null, as StringBuffer.append does
     * with a null String, giving for example uid(u1) lastname(null) and so on up to aor(x).
     */
    public String toString() {
        return new StringBuffer().append("uid(").append(getUserId()).append(") ").
            append("lastname(").append(getLastName()).append(") ").
            append("firstname(").append(getFirstName()).append(") ").
            append("email(").append(getEmail()).append(") ").
            append("telephone(").append(getTelephoneNum()).append(") ").
            append("registered(").append(getRegistered()).append(") ").
            append("aor(").append(getAor()).append(")").toString();
    }
}
