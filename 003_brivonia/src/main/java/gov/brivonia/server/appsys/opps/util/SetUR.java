package gov.brivonia.server.appsys.opps.util;

import com.adobe.document.pdf.Credential;
import com.adobe.document.pdf.CredentialLoginFailure;
import com.adobe.document.pdf.InvalidCompatibility;
import com.adobe.document.pdf.NotAllowedByCredential;
import com.adobe.document.pdf.OperationNotPermitted;
import com.adobe.document.pdf.PDFDocument;
import com.adobe.document.pdf.PDFFactory;
import com.adobe.document.pdf.PDFFactoryHelper;
import com.adobe.document.pdf.PDFOperationFailure;
import com.adobe.service.ConnectionFactory;
import com.adobe.service.DataBuffer;
import com.adobe.service.DataManager;
import com.adobe.service.DataManagerHelper;
import com.adobe.util.DMUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.MissingResourceException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.transaction.NotSupportedException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;
import org.omg.CORBA.SystemException;

/**
 * 
 * This example is used for creating PDF with usage rights.
 */

public class SetUR {

	/**
	 * logger 
	 */
    private static Logger _log = Logger.getLogger(SetUR.class);


    private String PDFName;
    private String aresMessage;
    

    /**
     * The changeForm methods read the message from the parameter object, not from this field.
     */
    public void setarresMessage(String sMessage) {
        aresMessage=sMessage;
    }

    public String getarresMessage() {
        return aresMessage;
    }  

	/**
	 * This method is used to change the usage right of PDF. 
	 *
	 * @param pdfData pdf byte buffer
	 * @param parameters alias, password, usage rights and message to apply
	 * @return result object holding the output pdf bytes or the error
	 * @throws Exception if committing the transaction fails
	 * 
	 */
    public ReturnObject changeForm1(byte[] pdfData,
                              ChangeFormParameterObject parameters)
        throws Exception {

        ReturnObject results = new ReturnObject();

        String aresUserAlias = null;
        String aresPassword = null;
        byte[] finalPdf = null;
        
        UserTransaction userTransaction = null;
        boolean bDebug = true;

       
        // Validate input parameters
		// parameters can not be null
        if (parameters == null) {
            // return to user
            return (_doProcessException(
                    "SetUR.changeForm(): Null value for ChangeFormParameterObject parameter instance ",
                    ""));
        }

        // pdfData can not be null or empty
        if ((pdfData == null) || (pdfData.length == 0)) {
            // return to user
            return (_doProcessException(
                    "SetUR.changeForm(): Invalid byte array value for pdfData ",
                    ""));
        }

        try {
			// retrieve Aleas/Pswd


            aresUserAlias = parameters.getalias();
            aresPassword = parameters.getAliaspassword();
            // Both alias and password must be present. If either is missing, a failed result is
            // returned before any lookup, so the helper without a transaction is used.
            if (aresUserAlias == null || aresPassword == null) {
                return _doProcessException(
                   "SetUR.changeForm(): Alias/password not set ", "");
            }
            // The password is passed to Credential as UTF-8 bytes, so an encoding failure is
            // caught below as UnsupportedEncodingException.
            Credential aresCredential = new Credential(aresUserAlias,
                                                       aresPassword.getBytes("UTF-8"));
			//create an Aleas
						
			//--> ToDo, can retrieve them from db 
			//--> Now input from user 
            String[] formRights = parameters.retrieveUsageRights();
            // create the properties that reflect the initial Context that we want
            // to use.
            Hashtable<String,String> propsJNDI =
                new Hashtable<String,String>();
            // This method builds its own JNDI environment for the WebLogic context factory, while
            // changeForm uses the default InitialContext.
            propsJNDI.put(Context.INITIAL_CONTEXT_FACTORY,
                          "weblogic.jndi.WLInitialContextFactory");
            propsJNDI.put(Context.PROVIDER_URL,
                          "t3://localhost:7050");
            InitialContext ctx = new InitialContext(propsJNDI);
            
            
            userTransaction =
            (UserTransaction)ctx.lookup("java:comp/UserTransaction");
            
            Object DMFHomeObject = ctx.lookup("DataManagerService");
            ConnectionFactory DMFHome =
            (ConnectionFactory)PortableRemoteObject.narrow(DMFHomeObject,
                                                           ConnectionFactory.class);

            // The transaction begins only after the DataManager lookups. If a lookup fails before
            // this point, the helper's rollback meets an unbegun transaction and takes its
            // IllegalStateException branch, which appends that message to the error text.
            userTransaction.begin();

            // retrieve DataManager interface
            DataManager dm =
                DataManagerHelper.narrow((org.omg.CORBA.Object)DMFHome.getConnection());
            // retrieve PDFFactory interface
            Object factoryObject = ctx.lookup("PDFManipulation");
            ConnectionFactory factoryHome =
                (ConnectionFactory)PortableRemoteObject.narrow(factoryObject,
                                                               ConnectionFactory.class);
            PDFFactory mPDFFactory =
                PDFFactoryHelper.narrow((org.omg.CORBA.Object)factoryHome.getConnection());

			// Convert input to adobe buffer
            DataBuffer inPDF =
                DMUtils.getDataBuffer(dm, new ByteArrayInputStream(pdfData));

            // Prepare to save the pdf
            PDFDocument savePdf = mPDFFactory.openPDF(inPDF);

            // retrieve message string from parameter object
            
            String sMessage = parameters.getAresmessage();

            // A null message becomes empty, so setUsageRights always receives a string.
            if (sMessage == null)
                sMessage = "";

            // apply usage rights with the credential
            savePdf.setUsageRights(aresCredential, formRights, sMessage,
                                   false);

			// Save the resulting file
            byte[] result;
            // The whole saved buffer, from offset 0 for getBufLength() bytes, is copied out as the
            // output.
            DataBuffer r = savePdf.save();
            byte[] contents = new byte[(int)r.getBufLength()];
            result = contents;
            result = r.getBytes(0, r.getBufLength());

            userTransaction.commit();
            results.setSuccessful(true);
            results.setOutputBytes(result);

        } catch (NotAllowedByCredential e) {
            // Each listed exception returns a failed result built by the rolling-back helper.
            // Exceptions not listed, such as a NullPointerException from the parameter object,
            // propagate to the caller after the finally block.
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch (MissingResourceException e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch (CredentialLoginFailure e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch (NamingException e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch (PDFOperationFailure e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch (SystemException e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch  (RemoteException e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch (OperationNotPermitted e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch (UnsupportedEncodingException e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch (SecurityException e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch  (IllegalStateException e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch  (InvalidCompatibility e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } catch  (NotSupportedException e) {
            return (_doProcessException(userTransaction,
                                        e.getMessage(), e.getStackTrace().toString()));
        } finally {
            // The work is committed only at the end of the try. A transaction that a failure left
            // open is rolled back here; one that never began or that the helper already rolled
            // back is left alone.
            if (userTransaction != null && userTransaction.getStatus() != Status.STATUS_NO_TRANSACTION)
                userTransaction.rollback();
        }
        return results;
    } //changeForm1

    /**
     * Returns the signed PDF bytes directly. Unlike changeForm1, pdfData and parameters are not
     * checked, so a null or missing value fails with an exception instead of a failed
     * ReturnObject.
     */
    public byte[] changeForm(byte[] pdfData,
                                    ChangeFormParameterObject parameters)
            throws Exception {

        ReturnObject results = new ReturnObject();

        String aresUserAlias = null;
        String aresPassword = null;
        byte[] finalPdf = null;
        
        UserTransaction userTransaction = null;
        boolean bDebug = true;

        try {
			// retrieve Aleas/Pswd
                       
            aresUserAlias = parameters.getalias();
            // A null alias password here throws a NullPointerException at getBytes, which is
            // logged and rethrown below.
            aresPassword = parameters.getAliaspassword();

            Credential aresCredential = new Credential(aresUserAlias,
                                                       aresPassword.getBytes("UTF-8"));
			//create an Aleas
						
			//--> ToDo, can retrieve them from db 
			//--> Now input from user 
            String[] formRights = parameters.retrieveUsageRights();
             InitialContext ctx = new InitialContext();
             
            userTransaction =
            (UserTransaction)ctx.lookup("java:comp/UserTransaction");
            
            Object DMFHomeObject = ctx.lookup("DataManagerService");
            ConnectionFactory DMFHome =
            (ConnectionFactory)PortableRemoteObject.narrow(DMFHomeObject,
                                                           ConnectionFactory.class);

            userTransaction.begin();

            // retrieve DataManager interface
            
            DataManager dm =
                DataManagerHelper.narrow((org.omg.CORBA.Object)DMFHome.getConnection());
            // retrieve PDFFactory interface
            Object factoryObject = ctx.lookup("PDFManipulation");
            ConnectionFactory factoryHome =
                (ConnectionFactory)PortableRemoteObject.narrow(factoryObject,
                                                               ConnectionFactory.class);
            PDFFactory mPDFFactory =
                PDFFactoryHelper.narrow((org.omg.CORBA.Object)factoryHome.getConnection());

			// Convert input to adobe buffer
            DataBuffer inPDF =
                DMUtils.getDataBuffer(dm, new ByteArrayInputStream(pdfData));

            // Prepare to save the pdf
            PDFDocument savePdf = mPDFFactory.openPDF(inPDF);

            String sMessage = parameters.getAresmessage();
            if (sMessage == null)
                sMessage = "";
            // apply usage rights with the credential
            savePdf.setUsageRights(aresCredential, formRights, sMessage,
                                   false);

			// Save the resulting file
            DataBuffer r = savePdf.save();
            byte[] contents = new byte[(int)r.getBufLength()];
            finalPdf = contents;
            finalPdf = r.getBytes(0, r.getBufLength());
            userTransaction.commit();
            results.setSuccessful(true);
            results.setOutputBytes(finalPdf);

        } catch (Exception e) {
            // Any Exception is logged and rethrown unchanged to the caller.
            _log.error("Execption in changeForm " + e.toString());
            throw e;
        }catch (Throwable te) {
            // Other Throwables are logged and the method returns finalPdf, which stays null unless
            // the save step completed.
            _log.error("throwable in changeForm " + te.toString());
             te.printStackTrace();
            return finalPdf;
        }finally {
            // As in changeForm1: committed only at the end of the try, and rolled back here when
            // a failure left it open.
            if (userTransaction != null && userTransaction.getStatus() != Status.STATUS_NO_TRANSACTION)
                userTransaction.rollback();
        }
        return finalPdf;
    } //changeForm 


    /**
     *
     * helper private method to process exception
     *
     **/
    private ReturnObject _doProcessException(
            UserTransaction PDFUserTransaction, String errStr1, String errStr2)
            throws javax.transaction.SystemException {
        ReturnObject result = new ReturnObject();

        // A failed rollback does not stop the result being built. Its message and trace text are
        // appended to the strings passed in.
        if (PDFUserTransaction != null) {
            try {
                PDFUserTransaction.rollback();
            } catch (SecurityException e) {
                errStr1 = errStr1 + e.getMessage();
                errStr2 = errStr2 + e.getStackTrace().toString();

            } catch (IllegalStateException e) {
                errStr1 = errStr1 + e.getMessage();
                errStr2 = errStr2 + e.getStackTrace().toString();

            } catch (SystemException e) {
                errStr1 = errStr1 + e.getMessage();
                errStr2 = errStr2 + e.getStackTrace().toString();
            }
        }

        result.setStackTrace(errStr2);
        result.setSuccessful(false);
        result.setErrorMessage(errStr1);
        return result;
    } //_doProcessException(UserTransaction,....)

    /**
     *
     * helper private method to create ReturnObject
     *
     **/

    private ReturnObject _doProcessException(String errStr1, String errStr2) {
        // Used for validation failures that happen before any transaction exists, so nothing is
        // rolled back.
        ReturnObject result = new ReturnObject();
        result.setStackTrace(errStr2);
        result.setSuccessful(false);
        result.setErrorMessage(errStr1);
        return result;
    } //_doProcessException

    /** read the URL given and put the bits into a byte array
        @param  sURL    the url to be read
        @return        the byte array of the URL
        @throws        MalformedURLException
        @throws        IOException
    **/
    private byte[] readURL(String sURL) throws MalformedURLException,
                                               IOException {
        URL source = new URL(sURL);
        DataInputStream in = new DataInputStream(source.openStream());
        int n = 0;
        int m;
        byte[] result = new byte[0];
        byte[] chunk;
        if (in == null)
            return result;

        try {
            // If available() throws, an empty array is returned and nothing is read.
            m = in.available();
        } catch (Exception e) {
            if (_log.isDebugEnabled())
                _log.debug("caught " + e.getMessage());
            return result;
        }
        // available() is only an estimate and may be 0, so the first chunk is at least 256 bytes.
        if (m < 256)
            m = 256;
        chunk = new byte[m];
        // keep on reading till EOF
        for (;;) {
            // After the counter reaches three and the chunk is under 16000 bytes, the chunk grows
            // eightfold. Starting from 256, the first two reads use 256 bytes, the third uses 2048
            // and the sixth onward uses 16384, where growth stops.
            if (++n == 3 && m < 16000) {
                // after 3 reads, grow the buffer eight times
                n = 0;
                m *= 8;
                chunk = new byte[m];
            }
            try {
                int bytesRead;
                // Each read appends exactly bytesRead bytes by copying into a new array of the
                // combined length. A zero-byte read leaves the content unchanged, and -1 ends the
                // loop.
                if ((bytesRead = in.read(chunk)) >= 0) {
                    byte[] temp = new byte[result.length + bytesRead];
                    if (result.length > 0)
                        System.arraycopy(result, 0, temp, 0, result.length);
                    System.arraycopy(chunk, 0, temp, result.length, bytesRead);
                    result = temp;
                } else {
                    // end of file
                    return result;
                }
            } catch (Exception e) {
                if (_log.isDebugEnabled())
                    _log.debug("caught " + e.getMessage());
            }
        }
    }

}
