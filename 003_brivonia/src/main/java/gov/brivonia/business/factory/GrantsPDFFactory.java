package gov.brivonia.business.factory;

import gov.brivonia.business.adobe.GrantsPDFDocumentServiceSupport;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.interfaces.GrantsPDFDocumentService;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Factory to obtain a Grants PDF Document service bean.
 */
public class GrantsPDFFactory {

	/**
	 * This method returns a GrantsPDFDocumentService using
	 * the default naming environment.
	 * @param pdfInputStream InputStream
	 * @return GrantsPDFDocumentService
	 * @throws GrantsBusinessException
	 */
	public static GrantsPDFDocumentService getGrantsPDFDocument(
			InputStream pdfInputStream) throws GrantsBusinessException {

		// Remote, EJB create and naming failures are all wrapped in GrantsBusinessException,
		// keeping the original exception as root cause and its message as the text.
		try{
		GrantsPDFDocumentServiceSupport gpf = new GrantsPDFDocumentServiceSupport(); 
		// The home is looked up with the default naming environment. A failed lookup surfaces as
		// NamingException.
		gpf.setAsmHome();
		gpf.setInputPDF(pdfInputStream);
		return gpf;
		}catch(RemoteException e){
			throw new GrantsBusinessException(e.getMessage(), e);
		}catch(CreateException ex){
			throw new GrantsBusinessException(ex.getMessage(), ex);
		} catch (NamingException e) {
			throw new GrantsBusinessException(e.getMessage(), e);
		}
	}

	/**
	 * This method returns a GrantsPDFDocumentService using
	 * the given naming environment.
	 * @param pdfInputStream InputStream
	 * @param hashTable Hashtable
	 * @return GrantsPDFDocumentService
	 * @throws GrantsBusinessException
	 */
	public static GrantsPDFDocumentService getGrantsPDFDocument(
			InputStream pdfInputStream, Hashtable	hashTable) throws GrantsBusinessException {

		try{
		GrantsPDFDocumentServiceSupport gpf = new GrantsPDFDocumentServiceSupport(); 
		// Same steps as the single-argument version, but the home is looked up with the given
		// naming environment.
		gpf.setAsmHome(hashTable);
		gpf.setInputPDF(pdfInputStream);
		return gpf;
		}catch(RemoteException e){
			throw new GrantsBusinessException(e.getMessage(), e);
		}catch(CreateException e){
			throw new GrantsBusinessException(e.getMessage(), e);
		} catch (NamingException e) {
			throw new GrantsBusinessException(e.getMessage(), e);
		}
	}

}
