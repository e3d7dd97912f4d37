/*
 * Renders a pdf by merging a stored form template with caller-supplied xml data. The public
 * generateFormPdf loads the template bytes for a form id and dialect through the DAO and writes
 * them and the xml to uniquely named files in two configured directories. It then hands the two
 * file paths to FormsServer and removes both files once rendering returns or throws. A failed
 * template lookup surfaces as a plain Exception, while rendering failures are wrapped in
 * GrantsBusinessException.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.RandomUtil;
import gov.brivonia.server.appsys.opps.util.FormsServer;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TFormDialectDAO;
import gov.brivonia.server.valueObject.forms.TFormDialect;
import gov.brivonia.server.valueObject.forms.TFormDialectPK;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;

/**
 * Merges the xdp of an adobe form with xml data through the forms server and returns the rendered pdf.
 */
public class AdobeFormUtils {

    private static Logger log = Logger.getLogger(AdobeFormUtils.class);
    private static DAOFactory daoFactory = DAOFactory.getDAOFactory();

    /**
     * Both directory values are prefixed directly onto the file name with no separator added, so
     * each configured path must already end with one.
     */
    private static final String FORM_XDP_DIR = SystemConfiguration.getString("FORM_XDP_DIR");
    private static final String FORM_XDP_XML_DIR = SystemConfiguration.getString("FORM_XDP_XML_DIR");
    
    
    /**
     * The xdp and xml files must be fully written and closed before the forms server is called,
     * because only their paths are passed on.
     */
    public byte[] generateFormPdf(  long formId, String dialectName,
                                    byte[] xmlFileData, String fileName,
                                    String pdfPreference,
                                    String pdfOption
                                 ) throws Exception{

        byte[] formXdpData = null;
        
        TFormDialect tFormDialect = getTFormPages(formId, dialectName);

        formXdpData = tFormDialect.getPages();

        // write the form (i.e xdp) and xml in a  file and pass the file names to the forms server ..
        int r = RandomUtil.getRandomInt();
        // The random suffix keeps two calls with the same fileName from writing to the same pair
        // of files, e.g. fileName "app" with r of 17 gives app_17.xdp and app_17.xml.
        String formXdpFileName = FORM_XDP_DIR+fileName+"_"+r+".xdp";
        String formXmlFileName = FORM_XDP_XML_DIR+fileName+"_"+r+".xml";
        // The xdp stream is opened outside the try, so if the xml stream cannot be created the
        // finally block still closes the xdp stream that is already open.
        FileOutputStream formXdpFileStream = new FileOutputStream(formXdpFileName);
        FileOutputStream formXmlFileStream = null;
        try{
            formXmlFileStream = new FileOutputStream(formXmlFileName);
            formXdpFileStream.write(formXdpData);
            formXdpFileStream.flush();
            formXmlFileStream.write(xmlFileData);
            formXmlFileStream.flush();
        }catch(Exception e){
            log.error("exception while writing xdp or xml in generateFormPDF "+e.toString());
            e.printStackTrace();
            throw e;
        }finally{
            // Close failures are ignored so they cannot replace an exception already being
            // rethrown from the write step.
            try{
                formXdpFileStream.close();
                if (formXmlFileStream != null) {
                    formXmlFileStream.close();
                }
            }catch(Exception e1){
                //don't do anything
            }
        }

        // uses the xdp as template and merges with passed xml ... generates the pdf and returns it ...
        try{
            return generateFormPdf(formXdpFileName, formXmlFileName,pdfPreference, pdfOption);
        }finally{
            new File(formXdpFileName).delete();
            new File(formXmlFileName).delete();
        }
    }
    
    private byte[] generateFormPdf( String xdpFileName, String xmlFileName,
                            String pdfPreference,
                            String pdfOption) throws Exception{

        byte[] pdfFileData = null;

        try{
            pdfFileData = FormsServer.getRenderedPDF(xdpFileName, xmlFileName, pdfPreference, pdfOption);

            log.info("Finished calling Form server for mering xml and xdp ");

            return pdfFileData;

        }catch(Exception e){
            log.error("throwable in readerExtend "+ e.toString());
            e.printStackTrace();
            throw new GrantsBusinessException(e.getMessage(), e);
        }

    }
    
    private TFormDialect getTFormPages(long formId, String dialect) throws Exception {
        TFormDialect tFormDialect = getTFormDialectDAO().getTFormDialectById( new TFormDialectPK(new Long(formId), dialect), false);

        if ( tFormDialect == null ) {
            log.error ("Failed to retrieve dialect information for : "
                       + dialect);
            throw new Exception ("Failed to retrieve dialect information for : "
                    + dialect);
        }

        return tFormDialect;
    }

    private TFormDialectDAO getTFormDialectDAO() {
         return daoFactory.getTFormDialectDAO();
    }
}
