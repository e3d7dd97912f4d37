/*
 * Builds an XFDL 2.2 application package as a single reader-extended PDF. The four-argument
 * assemble wraps the cover sheet and each mandatory and optional form's page data as XDPs and
 * merges them into one XDP. It writes that XDP, plus a data XML built by generateXml, to the
 * configured directories under names sharing one random suffix. The forms server then renders the
 * two files into a PDF. Each FIF form is rendered, reader extended and attached to that PDF in
 * turn, and the final PDF is reader extended and kept in _packageBytes for getBinaryData.
 * readerExtend and removeReaderExtension both call SetUR with the configured alias and password
 * and differ only in the usage-right flags.
 */
package gov.brivonia.server.appsys.opps;

import com.adobe.pdf.FileAttachment;
import com.adobe.pdf.PDFDocument;
import com.adobe.pdf.PDFFactory;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.XFDL22FormVersionPublicationDialect;
import gov.brivonia.server.appsys.opps.util.ChangeFormParameterObject;
import gov.brivonia.server.appsys.opps.util.FileUtil;
import gov.brivonia.server.appsys.opps.util.FormsServer;
import gov.brivonia.server.appsys.opps.util.SetUR;
import gov.brivonia.server.appsys.opps.util.XDPUtils;
import gov.brivonia.server.appsys.opps.util.XDPWrapper;
import gov.brivonia.server.appsys.opps.util.XMLUtils;
import gov.brivonia.server.appsys.packages.IFormsPackage;
import gov.brivonia.server.dao.ObjectNotFoundException;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TFormDialectDAO;
import gov.brivonia.server.valueObject.forms.TFormDialect;
import gov.brivonia.server.valueObject.forms.TFormDialectPK;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class XFDL22ApplicationPackage extends XFDLApplicationPackage {
    /**
     * The Class is looked up once and cached in xfdl22ApplicationPackageClass; classForName turns
     * ClassNotFoundException into NoClassDefFoundError, so a failed lookup here fails
     * initialisation of this class.
     */
    private static Logger _log = Logger.getLogger(XFDL22ApplicationPackage.xfdl22ApplicationPackageClass == null ? (xfdl22ApplicationPackageClass = classForName("gov.brivonia.server.appsys.opps.XFDL22ApplicationPackage")) : XFDL22ApplicationPackage.xfdl22ApplicationPackageClass);
    private static final Dialect DIALECT = DialectManager.XFDL22_DIALECT;

    // Data for Reader Extension & SubmitInfo
    private static final String ASSEMBLED_XDP_DIR = SystemConfiguration.getString("ASSEMBLED_XDP_DIR");
    /**
     * These configuration values are read once, at class load. ASSEMBLED_XDP_DIR and XDP_XML_DIR
     * are concatenated straight onto file names with no separator added, so each must already end
     * with a path separator to place files inside that directory.
     */
    private static final String PROPERTY_ARES_ACROBAT_MSG = SystemConfiguration.getString("PROPERTY_ARES_ACROBAT_MSG");
    private static final String PROPERTY_ARES_ALIAS = SystemConfiguration.getString("PROPERTY_ARES_ALIAS");
    private static final String PROPERTY_ARES_PASSWORD = SystemConfiguration.getString("PROPERTY_ARES_PASSWORD");
    private static final String XDP_XML_DIR = SystemConfiguration.getString("XDP_XML_DIR");
    private static final String SUBMIT_URL = SystemConfiguration.getString("SUBMIT_URL");
    private static final String WSDL_URL = SystemConfiguration.getString("WSDL_URL");

    /**
     * Stays null until the four-argument assemble finishes without error; the three-argument
     * assemble never sets it.
     */
    private byte[] _packageBytes;
    /**
     * One factory is shared by all instances; getTFormDialectDAO asks it for a DAO on every call.
     */
    private static DAOFactory daoFactory = DAOFactory.getDAOFactory();
    /**
     * Filled in lazily by the _log initialiser through classForName.
     */
    static Class xfdl22ApplicationPackageClass;

    public XFDL22ApplicationPackage() {
        super();
    }

    /**
     * Public constructor
     *
     * @param cover          cover sheet that forms are packaged with.
     * @param formsPackage   collection of forms to be included in the package.
     * @throws IllegalArgumentException
     * @throws AppSysException
     */
    public XFDL22ApplicationPackage(CoverSheet cover, IFormsPackage formsPackage)
            throws IllegalArgumentException, AppSysException
    {
        super(cover, formsPackage);
    }

    /**
     * Public constructor
     *
     * @param cover             cover sheet that forms are packaged with.
     * @param mandatoryForms    collection of mandatory forms
     * @param optionalForms     collection of optional forms
     * @throws IllegalArgumentException
     * @throws AppSysException
     */
    public XFDL22ApplicationPackage(CoverSheet cover, List mandatoryForms, List optionalForms)
            throws AppSysException, IllegalArgumentException
    
    {
        super(cover, mandatoryForms, optionalForms);
    }

    /**
     * Does nothing; assembly is done by the variant that also takes the FIF forms.
     *
     * @param mandatoryForms    collection of mandatory forms
     * @param optionalForms     collection of optional forms
     * @throws AppSysException
     */
    protected void assemble(CoverSheet cover, List mandatoryForms, List optionalForms)
            throws AppSysException
    {
    }
    
    /**
     * Assemble method. Assembles the component forms together, renders them
     * with the form data into a PDF, attaches the FIF forms and reader extends
     * the result, which becomes the package data.
     *
     * @param mandatoryForms    collection of mandatory forms
     * @param optionalForms     collection of optional forms
     * @param fifForms          collection of optional FIF forms
     * @throws AppSysException
     */
    protected void assemble(CoverSheet cover, List mandatoryForms, List optionalForms, List fifForms) 
    		throws AppSysException
    {
    	// The cast sits before the try, so a cover of another CoverSheet type escapes as a
    	// ClassCastException instead of being wrapped in AppSysException.
    	XFDL22CoverSheet cover22 = (XFDL22CoverSheet)cover;
    	
        try {
            // xdps keeps the merge order: cover first, then mandatory forms, then optional forms,
            // each in list order. The two key lists collect each form's FormVersionKey in the same
            // order for generateXml.
            ArrayList xdps = new ArrayList();
            ArrayList mandatoryFormsList = new ArrayList();
            ArrayList optionalFormsList = new ArrayList();
            XFDL22FormVersionPublicationDialect form = null;

            _log.info("Writing the CoverSheet to " + this);
            xdps.add(new XDPWrapper(cover22.getBinaryData()));

            _log.info("Writing " + mandatoryForms.size() + " Mandatory Forms to " + this);
            Iterator mandatoryIterator = mandatoryForms.iterator();
            while (mandatoryIterator.hasNext()) {
                // Every element must be an XFDL22FormVersionPublicationDialect. Anything else
                // throws ClassCastException, which the outer handler logs and rethrows.
                form = (XFDL22FormVersionPublicationDialect) mandatoryIterator.next();
                // The key is recorded before the page data is wrapped, so a failure in getPageData
                // still leaves this key in the list, though the whole assembly then fails.
                mandatoryFormsList.add(form.getFormVersionKey());
                XDPWrapper xdp = new XDPWrapper(form.getPageData());
                xdps.add(xdp);
            }

            _log.info("Writing " + optionalForms.size() + " Optional Forms to " + this);
            Iterator optionalIterator = optionalForms.iterator();
            while (optionalIterator.hasNext()) {
                // Optional forms go through the same steps as mandatory ones; only the target key
                // list differs.
                form = (XFDL22FormVersionPublicationDialect) optionalIterator.next();
                optionalFormsList.add(form.getFormVersionKey());
                XDPWrapper xdp = new XDPWrapper(form.getPageData());
                xdps.add(xdp);
            }

            _log.info("Begin Assembling forms...");
            System.currentTimeMillis();
            // The typed empty array makes toArray return an XDPWrapper[], which the raw ArrayList
            // needs the cast for.
            byte[] newFile = XDPUtils.assembleMultipleXDPs((XDPWrapper[]) xdps.toArray(new XDPWrapper[0]));
            _log.info("Finished Assembling forms.");

            // Use the OpportunityData to generate the file name for the assembled xdp and xml
            OpportunityData oppData = cover.getTheOpportunityData();

            // random number to append to the end of the filename
            Random generator = new Random();
            // One suffix serves both the XDP and the XML name so the forms server gets a matching
            // pair. No separator comes before it: opportunity "OPP-1", CFDA "12.345", competition
            // "C1" and suffix 98765 give "OPP-1_12.345_C198765.xdp".
            int randomSuffix = generator.nextInt();
            randomSuffix = Math.abs(randomSuffix);

            String xdpFileName = ASSEMBLED_XDP_DIR + oppData.getOpportunityNumber() +
                    "_" + oppData.getCFDANumber() + "_" + oppData.getCompetitionId() + randomSuffix +
                    ".xdp";

            _log.info("Begin Writing Assembled XDPs to " + xdpFileName);
            // The merged XDP must be on disk before the render call below, which reads it through
            // a File.
            XMLUtils.writeBytesToFile(newFile, xdpFileName);
            _log.info("Finished writing Assembled XDPs to file.");

            String xmlFileName = XDP_XML_DIR + oppData.getOpportunityNumber() +
                    "_" + oppData.getCFDANumber() + "_" + oppData.getCompetitionId() + randomSuffix + ".xml";

            _log.info("Begin Writing data XML to " + xmlFileName);
            // The key lists gathered above become the MandatoryForms and OptionalForms sections of
            // the data XML.
            Document xmlDocument = generateXml(oppData, mandatoryFormsList, optionalFormsList);
            writeXmlToFile(xmlDocument, xmlFileName);
            _log.info("Finished writing XML. Calling FormServer for Reader Extension now...");

            File xdpFile = new File(xdpFileName);
            // in holds the rendered PDF. Each FIF iteration below replaces it with the saved
            // document plus one more attachment, so attachments accumulate across iterations.
            InputStream in = FormsServer.getRenderedPDF(xdpFile, FileUtil.readFileAsString(xmlFileName));
            _log.info("Finished calling Form server for merging xml and xdp ");
            
 			//  FIF file attachments
            if(fifForms.size()>0){
            	// fifForms must not be null. An empty list skips attaching, and the rendered PDF
            	// goes straight to the final reader extension.
            	byte [] attachmentXdpByteArray = null;
            	String attachmentXmlString = null;
            	InputStream attachmentInputStream  = null;
            	// Reopened on every iteration from the current in, so each pass adds its
            	// attachment to the output of the previous pass.
            	PDFDocument pdfDocument = null;

            	Iterator fifIterator = fifForms.iterator();
            	while (fifIterator.hasNext()) {
            		form = (XFDL22FormVersionPublicationDialect) fifIterator.next();
            		attachmentXdpByteArray = form.getPageData();
            		
            		// This name uses the form name in place of the random suffix, so the path is
            		// the same for every package of the same opportunity and form.
            		String x2pdfFileName = ASSEMBLED_XDP_DIR + oppData.getOpportunityNumber() +
                            "_" + oppData.getCFDANumber() + "_" + oppData.getCompetitionId() + form.getFormVersionKey().getFormName() + ".xdp";
            		// Each FIF form's page data is an XDP template: it is written to x2pdfFileName and
            		// rendered (with no data) into a PDF, which is reader extended before it is attached.
            		XMLUtils.writeBytesToFile(attachmentXdpByteArray, x2pdfFileName);
            		byte[] rePdfFileData = readerExtend(FileUtil.getByteArrayFromInputStream(
            				FormsServer.getRenderedPDF(new File(x2pdfFileName), attachmentXmlString)));

            		//	 Populate an InputStream with the byte array
            		attachmentInputStream = new ByteArrayInputStream(rePdfFileData);
            		//	 Get the filename 
            		String fifFileName = form.getFormVersionKey().getFormName() + "-V" + form.getFormVersionKey().getVersion();
            		// The attachment key is the name without ".pdf", in the platform default
            		// charset, while the attached file itself gets ".pdf". Form "SF424" version
            		// "2.0" gives key "SF424-V2.0" and file "SF424-V2.0.pdf".
            		byte[] byteFilename = fifFileName.getBytes();
            		String MimeType = "application/pdf";
            		try {

            			// Both creating the attachment and opening the current PDF can throw
            			// IOException.
            			FileAttachment newFileAttach = PDFFactory.newFileAttachment(attachmentInputStream, fifFileName + ".pdf", MimeType);
            			pdfDocument = PDFFactory.openDocument(in);
            			pdfDocument.importFileAttachment(byteFilename, newFileAttach);
            		}            	
            		catch ( IOException e ) {
            			_log.error("\nError creating and importing the new new file attachment.");
            			// The rethrown IOException reaches the outer Exception handler and comes
            			// out as an AppSysException.
            			throw e;
            		}	

            		in = pdfDocument.save();
            	
            	}
            }
            
  // ---------------------------------------------- Start Reader Extension ----------------------------------------------         

            byte[] pdfFileData = FileUtil.getByteArrayFromInputStream(in);

            _log.info("finished writing pre re pdf to  directory");

            // This second reader extension covers the whole PDF, attachments included, and is
            // separate from the per-attachment extension inside the loop.
            byte[] rePdfFileData = readerExtend(pdfFileData);

            
            // No random suffix here, so each assembly for the same opportunity, CFDA number and
            // competition writes to the same path.
            String rePdfFileName = XDP_XML_DIR + oppData.getOpportunityNumber() +
                    "_" + oppData.getCFDANumber() + "_" + oppData.getCompetitionId() + ".post_re" + ".pdf";
            XMLUtils.writeBytesToFile(rePdfFileData, rePdfFileName);
            _log.info("Finished with Reader Extension ");
    // ---------------------------------------------- End Reader Extension ----------------------------------------------         
            System.currentTimeMillis();

            _log.info("Assembly of " + this + " complete");

            // Set only after every step succeeds; on any failure the field keeps its earlier
            // value.
            _packageBytes = rePdfFileData;
        }
        catch (Exception e) {
            // Every Exception is wrapped, including an AppSysException raised inside the try, so
            // callers see one exception type.
            _log.error("exception in assemble " + e.toString());
            throw new AppSysException("While assembling package caught Exception: " + e, e);
        }
        catch(Throwable te) {
            // Errors such as NoClassDefFoundError are also converted to AppSysException, so
            // nothing but AppSysException leaves the try.
            _log.error("throwable in assemble " + te.toString());
            te.printStackTrace();
            throw new AppSysException("While assembling package caught Throwable: " + te, te);
        }
   }
    
    /**
     * Grants form fill-in, import, export, stand-alone submit and online usage rights, using the
     * configured alias and password. It throws on any failure.
     */
    protected byte[] readerExtend(byte[] mergedPdf) throws Exception, IOException {
        byte[] rePDFFile = null;
        try {        
            // The five rights are all set to true here; removeReaderExtension sends the same
            // options with each one set to false.
            ChangeFormParameterObject options = new ChangeFormParameterObject();
    		options.setFormFillIn(true);           
    		options.setFormExport(true);           
    		options.setFormImport(true);           
    		options.setFormSubmitStandAlone(true);           
    		options.setFormOnline(true);           
            options.setAresmessage(PROPERTY_ARES_ACROBAT_MSG);
            options.setAlias(PROPERTY_ARES_ALIAS);     
            options.setAliaspassword(PROPERTY_ARES_PASSWORD);     
            SetUR ur = new SetUR();           
            // The bytes that changeForm returns are handed back unchanged; the input array is
            // passed straight in.
            rePDFFile = ur.changeForm(mergedPdf, options);           
        }
        catch (Exception e) {
            _log.error("throwable in readerExtend " + e.toString());
            e.printStackTrace();
            throw e;
        }   
        catch(Throwable te) {
            _log.error("throwable in readerExtend " + te.toString());
            te.printStackTrace();
            // A non-Exception Throwable is wrapped in a checked Exception, so callers only have to
            // handle Exception.
            throw new Exception(te);
        }           
        return rePDFFile;
   }
    
    
    
    /**
     * Returns the assembled package data.
     */
    public byte[] getBinaryData()
    {
        // Null before a successful four-argument assemble.
        return _packageBytes;
    }

    /**
     * Returns the XFDL 2.2 dialect.
     */
    public Dialect getDialect()
    {
        return DIALECT;
    }

    /**
     * Builds the data XML that assemble writes to disk. Top-level elements are added in this
     * order: GrantApplication with its submission header, AgencyContact, MandatoryForms,
     * OptionalForms, SubmitInfo, then ApplicantType when it is known.
     */
    public Document generateXml(OpportunityData opportunityData, ArrayList mandatoryForms, ArrayList optionalForms) {
        Document document = DocumentHelper.createDocument();

        // Both start as "" and are reset to "" when blank, so the URL encoding calls below never
        // receive null for them.
        String cfdaNumber = "";
        String cfdaTitle = "";

        String DATE_FORMAT = "yyyy-MM-dd";
        // Formats the opening and closing dates as four-digit year, two-digit month and two-digit
        // day.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        // The element name uses the grantwrapper prefix, and the namespace is declared on the root
        // just after it is created. Child elements using the header and glob prefixes rely on
        // these declarations.
        Element root = document.addElement("grantwrapper:GrantApplicationWrapper");
        root.addNamespace("grantwrapper", "http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");
        root.addNamespace("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
        root.addNamespace("header", "http://apply.brivonia.gov/system/Header-V1.0");
        root.addNamespace("glob", "http://apply.brivonia.gov/system/Global-V1.0");
        Element grantApplication = root.addElement("grant:GrantApplication");
        grantApplication.addNamespace("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
        grantApplication.addNamespace("globLib", "http://apply.brivonia.gov/system/GlobalLibrary-V1.0");
        Element header = grantApplication.addElement("header:GrantSubmissionHeader");
        header.addAttribute("glob:schemaVersion", "1.0");
        // The hash element has a fixed algorithm attribute and fixed text, so it is identical in
        // every package.
        Element e = header.addElement("glob:HashValue");
        e.addAttribute("glob:hashAlgorithm","SHA-1");
        e.addText("UjBsR09EbGhjZ0dTQUxNQUFBUUNBRU1tQ1p0dU1GUXhEUzhi");


        Element agencyName = header.addElement("header:AgencyName");
        // getOwningAgency must not return null here or when the submit URL is built below.
        agencyName.addText (opportunityData.getOwningAgency().getName());

        cfdaNumber = opportunityData.getCFDANumber();
        // CFDANumber is only added when non-empty; otherwise cfdaNumber is normalised to "" for
        // the URL.
        if (cfdaNumber != null && !"".equals(cfdaNumber))
            header.addElement("header:CFDANumber").addText(cfdaNumber);
        else
            cfdaNumber = "";

	// With no CFDA program, ActivityTitle is omitted and cfdaTitle stays "".
	if(opportunityData.getCFDAProgram() != null) {
            cfdaTitle = opportunityData.getCFDAProgram().getProgramTitle();
            if (cfdaTitle != null && !"".equals(cfdaTitle))
                header.addElement("header:ActivityTitle").addText(cfdaTitle);
            else
                cfdaTitle = "";
	}
        header.addElement("header:OpportunityID").addText(opportunityData.getOpportunityNumber());

        header.addElement("header:OpportunityTitle").addText(opportunityData.getOpportunityTitle());

        if (opportunityData.getCompetitionId() != null)
            header.addElement("header:CompetitionID").addText(opportunityData.getCompetitionId());

        // OpeningDate is optional. ClosingDate below has no null check, so a missing closing date
        // makes the format call throw.
        if(opportunityData.getOpening() != null)  //may not be mandatory
        header.addElement("header:OpeningDate").addText(sdf.format(opportunityData.getOpening()));

        header.addElement("header:ClosingDate").addText(sdf.format(opportunityData.getClosing()));

        header.addElement("header:SubmissionTitle").addText(" ");

        Element agencyContact = root.addElement("grantwrapper:AgencyContact");
        // A package published without agency contact (a blank field is stored as NULL) leaves
        // the element empty.
        if (opportunityData.getContactInfo() != null)
            agencyContact.addText(opportunityData.getContactInfo());

        Element mandatoryFormsElement = root.addElement("grantwrapper:MandatoryForms");

        FormVersionKey formVersionKey = null;
        Element form = null;
        // Each key produces one Form element. Form name "SF424" version "2.0" yields Name-Version
        // "SF424-V2.0", FormTagName "SF424" and the key's description as FormDesc.
        for(int i=0; i<mandatoryForms.size();i++) {
            formVersionKey = (FormVersionKey) mandatoryForms.get(i);
            form = mandatoryFormsElement.addElement("grantwrapper:Form");
            form.addElement("grantwrapper:Name-Version").addText(formVersionKey.getFormName()+"-V"+formVersionKey.getVersion());
            form.addElement("grantwrapper:FormTagName").addText(formVersionKey.getFormName());
            form.addElement("grantwrapper:FormDesc").addText(formVersionKey.getDescription());
        }

        // get applicant type
        String applicantType = null;
        // Codes 1, 2 and 3 map to "O", "I" and "B". Any other code leaves applicantType null, and
        // the ApplicantType element is then omitted.
        switch (opportunityData.getApplicantType()){
      		case 1:
                applicantType = "O";    // organizations
            	break;
      		case 2:
                applicantType = "I";    // individuals
            	break;
      		case 3:
                applicantType = "B";    // both
            	break;
        }

        // The OptionalForms element is added even when the list is empty, leaving it with no
        // children.
        Element optionalFormsElement = root.addElement("grantwrapper:OptionalForms");
        for(int i=0; i<optionalForms.size();i++) {
            formVersionKey = (FormVersionKey) optionalForms.get(i);
            form = optionalFormsElement.addElement("grantwrapper:Form");
            form.addElement("grantwrapper:Name-Version").addText(formVersionKey.getFormName()+"-V"+formVersionKey.getVersion());
            form.addElement("grantwrapper:FormTagName").addText(formVersionKey.getFormName());
            form.addElement("grantwrapper:FormDesc").addText(formVersionKey.getDescription());
        }

        // --------------------------------- Generate the SubmitURL -------------------------------
        String submitUrl = SUBMIT_URL + "?SUBMISSION_TYPE=Grant";

        // Each value is form-encoded as UTF-8. "12.345" passes unchanged, and a title "Health &
        // Safety" becomes "Health+%26+Safety".
        try {
	      submitUrl = submitUrl + "&CFDANumber=" + URLEncoder.encode(cfdaNumber, "UTF-8");
	      submitUrl = submitUrl + "&CFDATitle=" + URLEncoder.encode(cfdaTitle, "UTF-8");
	      submitUrl = submitUrl + "&OpportunityID=" + URLEncoder.encode(opportunityData.getOpportunityNumber(), "UTF-8");
	      submitUrl = submitUrl + "&OpportunityTitle=" + URLEncoder.encode(opportunityData.getOpportunityTitle(), "UTF-8");
	      submitUrl = submitUrl + "&AgencyName=" + URLEncoder.encode(opportunityData.getOwningAgency().getName(), "UTF-8");
	}
	catch (UnsupportedEncodingException use) {
	  // The platform always supports UTF-8, so this branch is not expected to run. If it did,
	  // submitUrl would keep only the parameters appended before the failure.
	  _log.error("Error in URL encoding " + use.toString());
	  use.printStackTrace();
	} 

        // SUBMIT_URL and WSDL_URL come from configuration. SubmissionType is always "Grant", which
        // matches the SUBMISSION_TYPE parameter in the URL.
        Element submissionInfoElement = root.addElement("grantwrapper:SubmitInfo");
        submissionInfoElement.addElement("grantwrapper:SubmitURL").addText(submitUrl);
        submissionInfoElement.addElement("grantwrapper:LoginWsWSDLUrl").addText(WSDL_URL);
        submissionInfoElement.addElement("grantwrapper:SubmissionType").addText("Grant");
        submissionInfoElement.addElement("grantwrapper:SubmissionName").addText(" ");
        // The same fixed DunsNumber text is written into every package.
        submissionInfoElement.addElement("grantwrapper:DunsNumber").addText("00001111");

        // ApplicantType is added after SubmitInfo, making it the root's last child when present.
        if (applicantType != null)
            root.addElement("grantwrapper:ApplicantType").addText(applicantType);

        return document;
    }

    public void writeXmlToFile(Document document, String xmlFileName) throws IOException {
        // The file uses the platform default encoding, and close flushes it before assemble reads
        // the file back for the forms server.
        XMLWriter writer = new XMLWriter(new FileWriter(xmlFileName));
        writer.write(document);
        writer.close();

        // Compact format to System.out
        OutputFormat format = OutputFormat.createCompactFormat();
        // The compact copies go only to standard output and do not touch the file written above.
        writer = new XMLWriter( System.out, format );
        writer.write( document );

        // Compact format to System.out again
        format = OutputFormat.createCompactFormat();
        writer = new XMLWriter( System.out, format );
        writer.write( document );
   }

    /**
     * Makes the same call as readerExtend with every usage right turned off. It throws on any
     * failure.
     */
    public byte[] removeReaderExtension(byte[] originalPdf) throws Exception{

        byte[] rePDFFile = null;
        try {
            // The same parameter object readerExtend builds, with all five usage rights set to
            // false and the same message, alias and password.
            ChangeFormParameterObject options = new ChangeFormParameterObject();
            options.setFormImport(false);
            options.setFormExport(false);
            options.setFormSubmitStandAlone(false);
            options.setFormFillIn(false);
            options.setFormOnline(false);

            options.setAresmessage(PROPERTY_ARES_ACROBAT_MSG);
            options.setAlias(PROPERTY_ARES_ALIAS);
            options.setAliaspassword(PROPERTY_ARES_PASSWORD);

            SetUR ur = new SetUR();;
            // The result of changeForm is returned as is. Exceptions are logged and rethrown, and
            // other Throwables are wrapped in Exception, as in readerExtend.
            rePDFFile = ur.changeForm(originalPdf, options);
        }
        catch (Exception e) {
            _log.error("throwable in readerExtend " + e.toString());
            e.printStackTrace();
            throw e;
        }
        catch(Throwable te) {
            _log.error("throwable in readerExtend " + te.toString());
            te.printStackTrace();
            throw new Exception(te);
        }
 
        return rePDFFile;
    }

    /**
     * Always returns null.
     *
     * @param formId
     * @param dialectName
     * @param xmlData
     * @return null
     * @throws Exception
     */
    private byte[] generateFormPdf(long formId, String dialectName, byte[] xmlData) throws Exception {
        return null;
    }

    /**
     * Generate a pdf file by merging the given xdp and xml files
     *
     * @param xdpFileName
     * @param xmlFileName
     * @return buffer of pdf file
     * @throws Exception
     */
    private byte[] generateFormPdf(String xdpFileName, String xmlFileName) throws Exception {
       // Unlike the render step in assemble, failures here are logged and not rethrown, so the
       // method returns null when rendering or reading the stream fails.
       byte[] pdfFileData = null;
       try {
            File xdpFile = new File(xdpFileName);
            InputStream in = FormsServer.getRenderedPDF(xdpFile, FileUtil.readFileAsString(xmlFileName));
            pdfFileData = FileUtil.getByteArrayFromInputStream(in);
            _log.info("Finished calling Form server for mering xml and xdp ");
        }
        catch (Exception e) {
            _log.error("throwable in readerExtend " + e.toString());
            e.printStackTrace();
        }

        return pdfFileData;
    }

    /**
     * Looks up the form dialect record for the given form id and dialect name.
     *
     * @param formId
     * @param dialectName
     * @throws InFlowSuiteException if no record is found
     * @return the form dialect record
     */
    protected TFormDialect getTFormPages(long formId, String dialectName)
            throws InFlowSuiteException
    {
        // The composite key pairs the boxed form id with the dialect name.
        TFormDialect tFormDialect = getTFormDialectDAO().getTFormDialectById(new TFormDialectPK(new Long(formId),
                dialectName), false);

        // A missing record is turned into ObjectNotFoundException, so callers never receive null.
        if (tFormDialect == null) {
            _log.error("Failed to retrieve dialect information for : " + dialectName);
            throw new ObjectNotFoundException("Failed to retrieve dialect information for : " + dialectName);
        }
        return tFormDialect;
    }
        
    /**
     * Gets the TFormDialectDAO used for data access to TFormDialect objects.
     */
    protected TFormDialectDAO getTFormDialectDAO()
    {
        // A DAO is fetched from the shared factory on each call; subclasses can override this to
        // supply another DAO.
        return daoFactory.getTFormDialectDAO();
    }

    /**
     * Indirectly calls Class.forName(String className).
     *
     * @param className the fully qualified name of the desired class.
     * @return the <code>Class</code> object for the class with the specified name.
     * @exception NoClassDefFoundError droped down from ClassNotFoundException
     */
    static Class classForName(String className) {
        try {
            // Called from the _log initialiser. Class.forName also initialises the named class if
            // it has not yet been initialised.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
