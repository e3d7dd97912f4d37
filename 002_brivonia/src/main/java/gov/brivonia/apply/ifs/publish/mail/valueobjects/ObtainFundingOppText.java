package gov.brivonia.apply.ifs.publish.mail.valueobjects;

import javax.xml.bind.Element;

/**
 * a convenience interface that describes a ObtainFundingOppTextType element 
 */
public interface ObtainFundingOppText extends Element, ObtainFundingOppTextType  {

}
