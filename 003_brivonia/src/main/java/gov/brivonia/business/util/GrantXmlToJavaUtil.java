package gov.brivonia.business.util;

import gov.brivonia.apply.system.headerV10.GrantSubmissionHeaderDocument;
import gov.brivonia.apply.system.metaGrantApplication.GrantApplicationDocument;
import gov.brivonia.business.accept.FormDataVO;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.service.SpringServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Grant XML to Java Util
 * 
 * This util class will parse the grant XML into Java objects
 */
public class GrantXmlToJavaUtil {
    private static final Logger log = Logger.getLogger(GrantXmlToJavaUtil.class.getName());
    /**
     * Shared by every caller. It stays null until initMgr succeeds, and after that the Spring
     * lookup is not repeated.
     */
    private static FormFamilyBeanManager mgr = null;

    public GrantXmlToJavaUtil() {
        super();
    }

    /**
     * Take the input stream Convert the input stream into Java Objects using XMLBeans Retrieve the form family and generate a FormDataVO
     * 
     * @param is
     *            The input stream containing the grant submission XML
     * @return The FormDataVO
     * @throws GrantsBusinessException
     *             If any errors are encountered during process of parsing the XML
     */
    public static FormDataVO getFormDataVO(InputStream is) throws GrantsBusinessException {
        // create the FormFamilyBeanManager
        initMgr();

        // parse the xml input into an Application document
        GrantApplicationDocument gaDoc = parseGrantXml(is);

        // get the form family from the document and create the data vo
        return getFormDataFromXml(gaDoc);
    }

    /**
     * Take the grant XML bytes Create an input stream from the xml bytes Convert the input stream into Java Objects using XMLBeans Retrieve the form family and generate a FormDataVO
     * 
     * @param grantXmlBytes
     *            The bytes of the grant submission XML
     * @return The FormDataVO
     * @throws GrantsBusinessException
     *             If any errors are encountered during process of parsing the XML
     */
    public static FormDataVO getFormDataVO(byte[] grantXmlBytes) throws GrantsBusinessException {
        // create the FormFamilyBeanManager
        initMgr();

        log.debug("Create ByteArrayInputStream from grant XML bytes" + new String(grantXmlBytes));

        ByteArrayInputStream bais = new ByteArrayInputStream(grantXmlBytes);

        // parse the xml input into an Application document
        GrantApplicationDocument gaDoc = parseGrantXml(bais);

        // get the form family from the document and create the data vo
        return getFormDataFromXml(gaDoc);
    }

    /**
     * Take the input stream Convert the input stream into Java Objects using XMLBeans Retrieve the header info and generate a HeaderInfoVO
     * 
     * @param is
     *            The input stream containing the grant submission XML
     * @return The HeaderInfoVO
     * @throws GrantsBusinessException
     *             If any errors are encountered during process of parsing the XML
     */
    public static HeaderInfoVO getHeaderInfoVO(InputStream is) throws GrantsBusinessException {
        // parse the xml input into an Application document
        GrantApplicationDocument gaDoc = parseGrantXml(is);

        // get the header info from the document and create the data vo
        return getHeaderInfoFromXml(gaDoc);
    }

    /**
     * Take the grant XML bytes Create an input stream from the xml bytes Convert the input stream into Java Objects using XMLBeans Retrieve the header info and generate a HeaderInfoVO
     * 
     * @param grantXmlBytes
     *            The bytes of the grant submission XML
     * @return The HeaderInfoVO
     * @throws GrantsBusinessException
     *             If any errors are encountered during process of parsing the XML
     */
    public static HeaderInfoVO getHeaderInfoVO(byte[] grantXmlBytes) throws GrantsBusinessException {
        log.debug("Create ByteArrayInputStream from grant XML bytes" + new String(grantXmlBytes));

        ByteArrayInputStream bais = new ByteArrayInputStream(grantXmlBytes);

        // parse the xml input into an Application document
        GrantApplicationDocument gaDoc = parseGrantXml(bais);

        // get the header info from the document and create the data vo
        return getHeaderInfoFromXml(gaDoc);
    }

    /**
     * Generate FormDataVO from the Application document
     * 
     * @param gaDoc
     *            The application document containing the Grant Application XML retrieved from the grant submission
     * @return The FormDataVO
     * @throws GrantsBusinessException
     *             If any errors are encountered during process of parsing the XML
     */
    private static FormDataVO getFormDataFromXml(GrantApplicationDocument gaDoc) throws GrantsBusinessException {
        GrantApplicationDocument.GrantApplication.Forms forms = null;
        XmlCursor cursor = null;
        String classname = null;
        XmlObject cursorObj = null;
        boolean foundForm = false;
        FormDataVO data = null;

        try {
            // retrieve the form objects from the application document
            forms = gaDoc.getGrantApplication().getForms();

            // retrieve the cursor from the forms object
            cursor = forms.newCursor();

            // iterate through the forms
            cursor.toFirstChild();
            // The first child is checked before the loop because toNextSibling moves the cursor
            // before each check. Without this call a form family in the first position would be
            // skipped.
            data = mgr.getFormData(cursor);
            if (data != null) {
                log.debug("Returning FormDataVO");
                return data;
            }

            // Walks the remaining forms in document order. The first element the manager maps to a
            // FormDataVO is returned, and later forms are not examined.
            while (cursor.toNextSibling() && !foundForm) {
                log.debug("Check next form element");

                data = mgr.getFormData(cursor);
                if (data != null) {
                    log.debug("Returning FormDataVO");
                    return data;
                }

                // remember the class of the current element for error reporting
                cursorObj = cursor.getObject();
                // Set only after a non-matching element, so the error message names the last
                // element that failed to match. It is null if the failure occurs before any such
                // element was recorded.
                classname = cursorObj.getClass().getName();
            }
        } catch (Exception e) {
            // Any failure, such as a missing Forms element or a manager lookup that left mgr null,
            // reaches callers as GrantsBusinessException. Only the cause's message is carried
            // over.
            String msg = "Exception caught for class name=[" + classname + "]:\n" + e.getMessage();
            log.error(msg);
            throw new GrantsBusinessException(msg);
        } finally {
            if (cursor != null) {
                cursor.dispose();
            }
        }

        // Null rather than an exception, so callers must handle a submission whose forms match no
        // known family.
        log.debug("Returning null -- Could not find form family in submission XML");
        return null;
    }

    /**
     * Generate HeaderInfoVO from the Application document
     * 
     * @param gaDoc
     *            The application document containing the Grant Application XML retrieved from the grant submission
     * @return The HeaderInfoVO
     * @throws GrantsBusinessException
     *             If any errors are encountered during process of parsing the XML
     */
    public static HeaderInfoVO getHeaderInfoFromXml(GrantApplicationDocument gaDoc) throws GrantsBusinessException {
        GrantSubmissionHeaderDocument.GrantSubmissionHeader header = null;
        HeaderInfoVO info = null;

        try {
            // retrieve the header elements from the grant application
            log.debug("Get submission header element from XML");
            // A missing header element makes the getters below throw, which surfaces as
            // GrantsBusinessException.
            header = gaDoc.getGrantApplication().getGrantSubmissionHeader();

            log.debug("Create HeaderInfoVO");
            info = new HeaderInfoVO();
            info.setAgencyName(header.getAgencyName());
            info.setCfdaNumber(header.getCFDANumber());
            info.setActivityTitle(header.getActivityTitle());
            info.setOpportunityNumber(header.getOpportunityID());
            info.setOpportunityTitle(header.getOpportunityTitle());
            // Opening and closing dates are optional in the header. When absent they stay unset on
            // the VO instead of calling toString on null.
            if (header.getOpeningDate() != null) {
                info.setOpeningDate(header.getOpeningDate().toString());
            }
            if (header.getClosingDate() != null) {
                info.setClosingDate(header.getClosingDate().toString());
            }
            info.setCompetetionId(header.getCompetitionID());
            info.setSubmissionTitle(header.getSubmissionTitle());
            // The hash element is optional too. When present only its string content is copied.
            if (header.getHashValue() != null) {
                info.setHashValue(header.getHashValue().getStringValue());
            }

            log.debug("HeaderInfoVO successfully created");
        } catch (Exception e) {
            // info may be partly filled at this point, so the log shows how far the copying got
            // before the failure.
            log.error("Exception caught retrieving header info[" + info + "] from submission XML:\n" + e.getMessage());

            throw new GrantsBusinessException("Exception caught retrieving header info from submission XML:" + e.getMessage());
        }

        return info;
    }

    /**
     * Parse grant XML into an Application document
     * 
     * @param is
     *            The input stream containing the grant XML
     * @return The Application document
     * @throws GrantsBusinessException
     *             If any errors are encountered during process of parsing the XML
     */
    private static GrantApplicationDocument parseGrantXml(InputStream is) throws GrantsBusinessException {
        GrantApplicationDocument gaDoc = null;

        // capture any errors during the parsing process
        List errors = new ArrayList();
        // The listener collects the messages XMLBeans reports while parsing. They are written only
        // to the debug log and never returned to the caller.
        XmlOptions opts = new XmlOptions();
        opts.setErrorListener(errors);

        // The finally block below logs the collected errors whether or not parsing throws, so
        // messages gathered before a failure still appear ahead of the exception.
        try {
            log.debug("Parse grant xml input stream into XMLBeans");

            // parse the grant xml into a document
            gaDoc = GrantApplicationDocument.Factory.parse(is, opts);

            log.debug("Submission XML successfully parsed by XMLBeans:\n" + gaDoc);
        } catch (Exception e) {
            log.error("Exception parsing grant xml bytes:\n" + e.getMessage());
            throw new GrantsBusinessException("Exception parsing grant xml bytes:\n" + e.getMessage());
        } finally {
            // output any parsing errors to the log
            for (int i = 0; i < errors.size(); i++) {
                XmlError err = (XmlError) errors.get(i);
                log.debug("Error [" + i + "]=" + err.getMessage());
            }
        }

        // An XMLBeans parse does not validate against the schema, so a non-null document may still
        // be schema-invalid.
        return gaDoc;
    }

    /**
     * Initialize the form family bean manager that is used to convert the XML into small chunks of Java vos
     */
    private static void initMgr() throws GrantsBusinessException {
        log.debug("Check FormFamilyBeanManager");

        // Lazy one-time lookup. A failed lookup leaves mgr null, so the next call tries again.
        if (mgr == null) {
            try {
                log.debug("Initializing FormFamilyBeanManager");

                // retrieve the FormFamilyBeanManager from Spring
                mgr = (FormFamilyBeanManager) SpringServiceLocator.get("FormFamilyBeanManager");
                log.debug("FormFamilyBeanManager initialized successfully:" + mgr);
            } catch (Exception e) {
                log.error("Exception caught initializing FormFamilyBeanManager from Spring:" + e.getMessage());
                throw new GrantsBusinessException("Exception caught initializing FormFamilyBeanManager from Spring:" + e.getMessage());
            }
        }
    }

    /**
     * Retrieve the form family bean manager
     * 
     * @return The form family bean manager
     */
    public static FormFamilyBeanManager getMgr() {
        // Init failures are only logged here, so this returns null when the Spring lookup fails.
        try {
            initMgr();
        } catch (Exception e) {
            log.error("Exception:\n" + e.getMessage());
        }

        return mgr;
    }
}
