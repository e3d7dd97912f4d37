package gov.brivonia.apply.ifs.publish.mail.valueobjects;

import javax.xml.bind.Element;

/**
 * a convenience interface that describes a FundingOppModSynopsisType element 
 */
public interface FundingOppModSynopsis extends Element, FundingOppModSynopsisType  {

}
