package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;

/**
 * This interface defines the contract for a class  
 * that converts any FormNone objects to FormReadOnly Objects
 */
public interface PdfTransformerService{
	
	/**
	 * Takes and returns the whole PDF as a byte array, not a stream.
	 */
	public byte[] convertPdfToReadOnly(byte[] pdf) throws GrantsBusinessException;
}
