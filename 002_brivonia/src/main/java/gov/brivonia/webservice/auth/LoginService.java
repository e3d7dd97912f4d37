/*
 * Contract shared by AuthImpl and LoginImpl: credentials in, status string out.
 */
package gov.brivonia.webservice.auth;

public interface LoginService {
    public String validateUser(String uid, String password);
}
