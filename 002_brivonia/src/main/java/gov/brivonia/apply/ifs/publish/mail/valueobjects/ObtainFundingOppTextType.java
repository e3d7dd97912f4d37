package gov.brivonia.apply.ifs.publish.mail.valueobjects;

/**
 * object interface that describes a ObtainFundingOppTextType element 
 */
public interface ObtainFundingOppTextType {


    /**
     * ObjectFactory registers ObtainFundingOppTextTypeImpl as the default implementation of this
     * interface.
     */
    public String getValue();
    public void setValue(String value);
    public void setFundingOppURL( String fundingOppURL );
        
    public String getFundingOppURL();



}
