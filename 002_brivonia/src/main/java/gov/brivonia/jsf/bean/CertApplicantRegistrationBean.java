/*
 * Registers a new applicant user from a JSF form. Setters fill the fields, and registerUser copies
 * them into a GGUser and requires userName to equal confirmUserName. It rejects a name already
 * found through LdapUtils, then calls RegistrationManager.addApplicant with the DUNS number. Each
 * outcome is reported only through message.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.server.RegistrationManager;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class CertApplicantRegistrationBean implements Serializable {

	private static final Logger log = Logger.getLogger(ApplicantRegistrationBean.class.getName());
	private String firstName;
	private String lastName;
	private String email;
	private String duns;
	private String userName;
	private String confirmUserName;
	private String password;
	private String webUrl;
	private String message;
	private static final String US = "United States";

	public CertApplicantRegistrationBean() {
		log.debug("In constructor");
		System.out.println("In constructor");
		// webUrl is read from the systemConfig service at construction.
		webUrl = ((SystemConfiguration)SpringServiceLocator.get("systemConfig")).getWebUrl();	    		    
		

	    HttpSession session = 
	        (HttpSession) FacesContext.getCurrentInstance().getExternalContext()
	                                                   .getSession(false);

	}

	public void registerUser(){
		System.out.println("registerUser");
		// Clears the previous outcome so each attempt reports only its own result.
		message = "";
		String uid = "";
		GGUser user1 = new GGUser();
        user1.setSurName(getLastName());
        user1.setUid(getUserName());
        user1.setEmail(getEmail());
        user1.setGivenName(getFirstName());
        user1.setCommonName(getFirstName()+" "+getLastName());
        user1.setPassword("PLACEHOLDER_PASSWORD");
        user1.setDuns(getDuns());

        // The comparison is case-sensitive, so "Abc" and "abc" do not match, and userName must be
        // non-null. A mismatch skips both the lookup and the registration.
        if(!userName.equals(confirmUserName)){
        	message = "Confirmation User Name does not match with your User Name.";
        }else{
        	uid = userName;
            // A non-null lookup result means the name is taken; returning here skips registration.
            if(LdapUtils.getGGUser(uid)!= null){
                message = "UserName already Exists";
                return;
            }
            try {
               RegistrationManager registrationManager = new RegistrationManager();
               
               registrationManager.addApplicant(user1, getDuns(), true);
               message = "You are successfully registered.";
            } catch (GrantsBusinessException e) {
                message = "Registeration failed.";
                log.error("ProcessingException Adding new User Registration failed!");
            } 
    	}
	}
	
	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}


	public String getDuns() {
		return duns;
	}

	public void setDuns(String duns) {
		this.duns = duns;
	}

	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
	public String getConfirmUserName() {
		return confirmUserName;
	}
	public void setConfirmUserName(String confirmUserName) {
		this.confirmUserName = confirmUserName;
	}

}
