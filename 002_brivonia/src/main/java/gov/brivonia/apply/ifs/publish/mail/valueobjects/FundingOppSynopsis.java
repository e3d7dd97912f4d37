package gov.brivonia.apply.ifs.publish.mail.valueobjects;

import javax.xml.bind.Element;

/**
 * a convenience interface that describes a FundingOppSynopsisType element 
 */
public interface FundingOppSynopsis extends Element, FundingOppSynopsisType  {

}
