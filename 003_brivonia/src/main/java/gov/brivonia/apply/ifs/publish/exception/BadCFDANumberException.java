package gov.brivonia.apply.ifs.publish.exception;

import gov.brivonia.apply.ifs.exception.DataNotFoundException;

/**
 * Bad CFDA Number has been discovered while working with Opportunities
 * 
 * 
 */
public class BadCFDANumberException extends DataNotFoundException {

    private String cfda = "";
    
    public BadCFDANumberException(String cfda) {
        super("Invalid CFDA = " + cfda);
        this.cfda = cfda;
    }
 
    /**
     * The CFDA that was not found
     * @return The CFDA
     */
    public String getCfda() {
        return cfda;
    }

}
