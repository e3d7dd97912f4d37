/*
 * Serializable holder for a contact's id, email address, type and name in public fields; the
 * three-argument constructor sets the name to an empty string rather than null.
 */
package gov.brivonia.server.security;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    public String id_;
    public String emailAddress_;
    public String type_;
    public String name_;

    public ContactInfo(String id, String emailAddress, String type) {
        id_ = id;
        emailAddress_ = emailAddress;
        type_ = type;
        name_ = "";
    }
    
    public ContactInfo(String id, String emailAddress, String type, String name) {
        
        id_ = id;
        emailAddress_ = emailAddress;
        type_ = type;
        name_ = name;
    }    
    
}
