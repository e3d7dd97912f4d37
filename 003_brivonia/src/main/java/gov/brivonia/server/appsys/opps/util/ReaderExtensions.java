package gov.brivonia.server.appsys.opps.util;

import com.adobe.document.pdf.Credential;
import com.adobe.document.pdf.PDFDocument;
import com.adobe.document.pdf.PDFFactory;
import com.adobe.document.pdf.PDFFactoryHelper;
import com.adobe.service.ConnectionFactory;
import com.adobe.service.DataBuffer;
import com.adobe.service.DataManager;
import com.adobe.service.DataManagerHelper;
import com.adobe.service.FileDataBuffer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * ReaderExtensions contains methods that apply Reader Extensions usage
 * rights to a document. The setUsuageRights() method returns a 
 * ByteArrayInputStream of the PDF bytes.
 *
 * The removeUsuageRights() method returns a raw PDF byte array.
 */
public class ReaderExtensions {

    /**
     * This method takes a PDF, sets the reader download message and the usage
     * rights, and returns a ByteArrayInputStream of the PDF bytes
     *
     * 
     * @param file                  File to which the usage rights need to be enabled.
     * @param creadAlias            The credential alias
     * @param credPassword          The password for the credential
     * @param credentialInfoMsg     The credential info message
     * @param pdfDownloadMsg        The reader download message
     * @param pdfDownloadURL        The reader download URL
     * 
     * @return                      InputStream of the updated PDF file.
     *                              |
     * @throws Exception
     */
    public static InputStream setUsuageRights(File file, String creadAlias, 
            String credPassword, String credentialInfoMsg, String pdfDownloadMsg, 
            String pdfDownloadURL) throws Exception
    {  	
    	//setup the Namingcontext
      InitialContext namingContext = new InitialContext();
      
      Object dmObject = namingContext.lookup("DataManagerService");
      // connectionFactoryClass is loaded on first use and cached in a static field that both
      // methods share. If two first calls overlap, both load it and get the same Class.
      ConnectionFactory dmConnectionFactory = (ConnectionFactory) PortableRemoteObject.narrow( dmObject,
                          (connectionFactoryClass == null)?(connectionFactoryClass = loadClass("com.adobe.service.ConnectionFactory")):connectionFactoryClass);
      
     //get UserTx from naming context
      UserTransaction transaction = (UserTransaction) namingContext.lookup("java:comp/UserTransaction");
      // The transaction begins before any connection, buffer or document is obtained, so all the
      // work below runs inside it.
      transaction.begin();
      try {
      
      //get a datamanager reference
      DataManager mDataManager = DataManagerHelper.narrow((org.omg.CORBA.Object) dmConnectionFactory
                      .getConnection());
      
      // lookup the PDFManipulation EJB
      Object pdfObject = namingContext.lookup("PDFManipulation");
      ConnectionFactory pdfConnectionFactory = (ConnectionFactory) PortableRemoteObject.narrow( pdfObject,
                         (connectionFactoryClass == null)?(connectionFactoryClass = loadClass("com.adobe.service.ConnectionFactory")):connectionFactoryClass);
      
      //get a PDFmanipulation instance
      PDFFactory mPDFFactory = PDFFactoryHelper.narrow((org.omg.CORBA.Object) pdfConnectionFactory
                      .getConnection());
      
      //get a file buffer from the File
      FileDataBuffer pdfFile = mDataManager.createFileDataBuffer(file.getAbsolutePath());
  
      //set up the pdf 
      PDFDocument pdf = mPDFFactory.openPDF(pdfFile);
      
      pdf.setReaderDownloadMessage(pdfDownloadMsg, pdfDownloadURL);
      
      // Set the array of the enabled rights
      String[] formRights = {"Form.FillIn",
                                "Form.Import",
                                "Form.Export",
                                "Form.Add",
                                "Form.Delete",
                                "Form.SubmitStandAlone",
                                "Form.Online",
                                "Sign.Modify",
                                "EF.Create",
                                "EF.Delete",
                                "EF.Modify",
                                "EF.Import"};
      
      // The rights granted are the fixed array above, whatever the caller passes. A null password
      // throws NullPointerException here, after the transaction has begun. getBytes() uses the
      // platform default charset.
      Credential cred = new Credential(creadAlias, credPassword.getBytes());
      
      String msg = credentialInfoMsg;
      
      pdf.setUsageRights(cred, formRights, msg, false);
     
     DataBuffer pdfDataBuffer = pdf.save();
     long pdfSize = pdfDataBuffer.getBufLength();
     // getBytes(0, pdfSize) copies the whole saved buffer into memory before the commit.
     byte[] pdfData = pdfDataBuffer.getBytes(0, pdfSize);
      
     ByteArrayInputStream bis = new ByteArrayInputStream(pdfData);
       
     // The commit comes after the bytes are copied, so the returned stream does not read from the
     // service buffer.
     transaction.commit();
      
     // return the result as an Input Stream
      return bis;
      } finally {
          rollbackIfActive(transaction);
      }
  }

	/**
	 * This utility method takes a PDF, sets the reader download message and
	 * usage rights, and returns a raw PDF byte array
	 * 
	 * 
	 * @param file
	 * @param credAlias
	 * @param credPassword
	 * @param credentialInfoMsg
	 * @param pdfDownloadMsg
	 * @param pdfDownloadURL
	 * 
	 * @return                 The updated PDF in the form of a byte array
	 * @throws Exception
	 */
	public byte[] removeUsuageRights(File file,
			String credAlias, String credPassword, String credentialInfoMsg,
			String pdfDownloadMsg, String pdfDownloadURL) throws Exception {

		
		//setup the Namingcontext
	      InitialContext namingContext = new InitialContext();
	      
	      // Same naming lookup, transaction start and connection setup as setUsuageRights.
	      Object dmObject = namingContext.lookup("DataManagerService");
	      ConnectionFactory dmConnectionFactory = (ConnectionFactory) PortableRemoteObject.narrow( dmObject,
	                          (connectionFactoryClass == null)?(connectionFactoryClass = loadClass("com.adobe.service.ConnectionFactory")):connectionFactoryClass);
	      
	     //get UserTx from naming context
	      UserTransaction transaction = (UserTransaction) namingContext.lookup("java:comp/UserTransaction");
	      transaction.begin();
	      try {
	      
	      //get a datamanager reference
	      DataManager mDataManager = DataManagerHelper.narrow((org.omg.CORBA.Object) dmConnectionFactory
	                      .getConnection());
	      
	      // lookup the PDFManipulation EJB
	      Object pdfObject = namingContext.lookup("PDFManipulation");
	      ConnectionFactory pdfConnectionFactory = (ConnectionFactory) PortableRemoteObject.narrow( pdfObject,
	                         (connectionFactoryClass == null)?(connectionFactoryClass = loadClass("com.adobe.service.ConnectionFactory")):connectionFactoryClass);
	      
	      //get a PDFmanipulation instance
	      PDFFactory mPDFFactory = PDFFactoryHelper.narrow((org.omg.CORBA.Object) pdfConnectionFactory
	                      .getConnection());
	      
	      //get a file buffer from the File
	      FileDataBuffer pdfFile = mDataManager.createFileDataBuffer(file.getAbsolutePath());
	  
	      //set up the pdf 
	      PDFDocument pdf = mPDFFactory.openPDF(pdfFile);
	      
	      pdf.setReaderDownloadMessage(pdfDownloadMsg, pdfDownloadURL);
		
		// define the user defined rights
		String[] formRights = {"Form.Export", "Annot.Export"};
		
		// The message is passed through unchanged, as in setUsuageRights.
		String msg = credentialInfoMsg;
		
		// create a credential from the given alias and password
		Credential cred = new Credential(credAlias, credPassword.getBytes());
		
	     // Grants only Form.Export and Annot.Export, a narrower set than the twelve rights
	     // setUsuageRights applies.
	     pdf.setUsageRights(cred, formRights, msg, false);
		
		DataBuffer pdfDataBuffer = pdf.save();
		long pdfSize = pdfDataBuffer.getBufLength();
		byte[] pdfData = pdfDataBuffer.getBytes(0, pdfSize);
		transaction.commit();
		 return pdfData;			
		} finally {
			rollbackIfActive(transaction);
		}
	}

    private static void rollbackIfActive(UserTransaction transaction) throws Exception {
        if (transaction.getStatus() != Status.STATUS_NO_TRANSACTION) {
            transaction.rollback();
        }
    }
    static Class connectionFactoryClass;
    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError. That makes it unchecked, so the
     * loader can be called inside the conditional expressions above.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }    

}
