/*
 * Produces a read-only copy of PDF bytes by passing them to
 * XFDL22ApplicationPackage.removeReaderExtension, rejecting null input and wrapping any failure in
 * GrantsBusinessException.
 */
package gov.brivonia.business.services;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.interfaces.PdfTransformerService;
import gov.brivonia.server.appsys.opps.XFDL22ApplicationPackage;

public class PdfTransformerServiceSupport implements PdfTransformerService
{
	public byte[] convertPdfToReadOnly(byte[] mergedPdf) throws GrantsBusinessException
	{
		if(mergedPdf == null)
			throw new GrantsBusinessException("Pdf byte array cannot be null");		
		
		byte[] readOnlyPdf = null;
		XFDL22ApplicationPackage xfdpackage = new XFDL22ApplicationPackage();    
		try {
			readOnlyPdf = xfdpackage.removeReaderExtension(mergedPdf);
		}
		catch (Exception ex) {
			// Any exception from the helper, checked or unchecked, is rethrown as a business
			// exception that keeps the cause.
			throw new GrantsBusinessException ("Unable to obtain read only pdf ", ex);
		}
		
		return readOnlyPdf;
	}

}
