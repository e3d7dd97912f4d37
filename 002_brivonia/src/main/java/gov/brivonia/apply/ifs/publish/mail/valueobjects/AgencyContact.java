package gov.brivonia.apply.ifs.publish.mail.valueobjects;

import javax.xml.bind.Element;

/**
 * a convenience interface that describes a AgencyContactType element 
 */
public interface AgencyContact extends Element, AgencyContactType  {

}
