package gov.brivonia.apply.ifs.publish.exception;

import gov.brivonia.apply.ifs.exception.DataNotFoundException;

/**
 * This Exception is thrown to indicate that a CFDA Number being queried for is not found. 
 */
public class BadCFDANumberException extends DataNotFoundException
{
	private String cfda = "";

	/**
	 * Keeps the rejected CFDA value so handlers can read it back through getCfda.
	 */
	public BadCFDANumberException(String s)
	{
	    super("Invalid CFDA = " + s) ;
	    cfda = s;
	}

	public String getCfda()
	{
	   return(cfda);
	}
}
