/*
 * Fills in and reads back the cover page, named SubmissionDef, of an XFDL form held by an
 * XFDReaderWriter. Setters write literals at dotted field references. Getters read the same
 * references with ".value" appended. The populate overloads chain the setters, create one cell per
 * form in the mandatory and optional groups, and set the submission link option.
 * getSubmittedFormList reads the stored form id lists back and keeps only forms whose cells ended
 * up in the "current" groups. Callers should call destroy() when finished so the underlying writer
 * is released.
 */
package gov.brivonia.server;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.trw.InFlowSuite.DataManagement.XMLParsing.XFDReaderWriter;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import gov.brivonia.server.TableBeans.FormBean;
import gov.brivonia.server.TableBeans.OpportunityBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CoverSheet{
    /**
     * Shared by all instances and by the static helpers; decode failures in formIdStringtoList are
     * reported only here, not thrown.
     */
    private static Logger _log = Logger.getLogger(CoverSheet.class);

    
    /**
     * Field references on the cover page: setters pass these unchanged to putLiteral, while
     * getters append ".value" to reach the stored text.
     */
    public static final String SUBMISSIONTITLE_FIELD = "SubmissionDef.SubmissionTitle";

    public static final String AGENCYID_FIELD        = "SubmissionDef.AgencyID";
    
    public static final String CLOSINGDATE_FIELD     = "SubmissionDef.ClosingDate"; 

    public static final String OPENINGDATE_FIELD     = "SubmissionDef.OpeningDate";
    
    public static final String OPPORTUNITYTITLE_FIELD= "SubmissionDef.OpportunityTitle";
    
    public static final String OPPORTUNITYID_FIELD   = "SubmissionDef.OpportunityID";
    
    public static final String CFDATITLE_FIELD       = "SubmissionDef.CFDATitle";
    
    public static final String CFDANUMBER_FIELD      = "SubmissionDef.CFDANumber";
    
    public static final String COMPETITIONID_FIELD   = "SubmissionDef.field_CompetitionID";
    
    public static final String AGENCYNAME_FIELD      = "SubmissionDef.AgencyName";
    
    public static final String AGENCYCONTACTINFO_FIELD = "SubmissionDef.AgencyContactInfo";
    
    public static final String APPLICATIONID_FIELD   = "SubmissionDef.ApplicationID";
    
    /**
     * Every getter and setter goes through this writer; destroy() sets it to null, after which any
     * accessor call fails with a NullPointerException.
     */
    private XFDReaderWriter writer_;

    /**
     * Page name used both as the target page for new form cells and as the prefix when looking up
     * a cell's group by form name.
     */
    public static final String COVERPAGE_NAME                 = "SubmissionDef";

    public static final String INDV_APPLICANT_LABEL           = "SubmissionDef.INDV_Applicant_Label";

    public static final String INDV_APPLICANT_CHECK           = "SubmissionDef.INDV_Applicant_Check";

    public static final String INDV_DEFAULT_DUNS_FIELD        = "SubmissionDef.INDV_Default_DUNS";

    /**
     * Read once when the class loads; populate(OpportunityBean, List, List) writes it to the form
     * only when it is neither null nor empty.
     */
    public static final String INDV_Default_DUNS_Value        = SystemConfiguration.getString("INDIVIDUALAPPLICANTDUNS");

    public static final String PARENT_FORMNAME_FIELD          = "SubmissionDef.ParentForm";

    /**
     * Receives the mandatory form count as decimal text, written by setMandatoryForms.
     */
    public static final String MANDATORYCOUNT_LOCATION        = "SubmissionDef.MandatoryCount";

    /**
     * Receives the ids as a ", "-separated string built by formIdListtoString and parsed back by
     * formIdStringtoList.
     */
    public static final String MANDATORYFORMIDLIST_LOCATION   = "SubmissionDef.MandatoryFormIdList";

    public static final String OPTIONALFORMIDLIST_LOCATION    = "SubmissionDef.OptionalFormIdList";

    /**
     * The *_AVAILABLE_GROUP names are where setupFormsCells places newly created cells; the
     * *_CURRENT groups below are what getSubmittedFormList checks to count a form as submitted.
     */
    public static final String OPTIONAL_AVAILABLE_GROUP       = "SubmissionDef.OptionalAvailable_GROUP";

    public static final String OPTIONAL_COMPLETE_GROUP        = "SubmissionDef.OptionalCurrent_GROUP";

    /**
     * The set*Forms methods pass this to createCell as the target group for mandatory form cells.
     */
    public static final String MANDATORY_AVAILABLE_GROUP      = "SubmissionDef.MandatoryAvailable_GROUP";

    /**
     * A mandatory form appears in getSubmittedFormList only if its cell's group literal equals
     * this exact string.
     */
    public static final String MANDATORY_COMPLETE_GROUP       = "SubmissionDef.MandatoryCurrent_GROUP";

    /**
     * Built once at class load by plain concatenation with no separator inserted, so a root ending
     * in "/app/" yields "/app/GGReceiptServlet".
     */
    private static final String SUBMIT_URL = new StringBuffer().append(SystemConfiguration.getString("ROOTURL")).append("GGReceiptServlet").toString();

    /**
     * Every constructor except the one taking an existing writer runs this first, so the API is
     * initialized before any form is set or loaded.
     */
    private void initWriter()  throws ProcessingException{
        writer_ = new XFDReaderWriter();
        writer_.initializePEAPI();
    }
    
    /**
     * The loaded stream becomes the form that all accessors work on; the second argument is passed
     * through unchanged.
     */
    private void initWriter(InputStream formInputStream)
                    throws ProcessingException {
        initWriter();
        writer_.loadData(formInputStream, 171016);        
    }

    /**
     * Starts from the cached template cover sheet, giving a blank form ready for populate or the
     * individual setters.
     */
    public CoverSheet() throws ProcessingException {
        initWriter();
        writer_.setTheForm(CoverSheetCache.getCoverSheet());
    }

    /**
     * Wraps an already prepared writer without initializing it; destroy() on this object will also
     * destroy that writer.
     */
    public CoverSheet(XFDReaderWriter writer) {
        writer_ = writer;
    }
    
    public CoverSheet(InputStream formStream) throws ProcessingException
    {
        initWriter(formStream);
    }
    
    /**
     * Wraps the bytes in a stream and loads them the same way as the stream constructor.
     */
    public CoverSheet(byte[] formBytes) throws ProcessingException
    {
        InputStream is = new ByteArrayInputStream(formBytes);
        initWriter(is);
    }

    /**
     * Calling this twice is harmless because writer_ is already null on the second call. A
     * ProcessingException during destroy is only logged, and the field is still cleared.
     */
    public void destroy() {
        if (writer_==null) return;
        try {
            writer_.destroy();
        }
        catch (ProcessingException e) {
            _log.warn("While Destroying CoverSheet's PE Writer Caught ProcessingException: "+e.getLocalizedMessage(),e);
        }
        writer_=null;
    }
    
    /**
     * Acts as a fallback when destroy() was never called; it releases the writer at garbage
     * collection only if it is still set.
     */
    protected void finalize() throws Throwable {
        if (writer_!=null) destroy();
    }

    public void setParentFormName(String formName) throws ProcessingException
    {
        writer_.putLiteral(PARENT_FORMNAME_FIELD,formName);
    }

    public void setAgencyName(String AgencyName) throws ProcessingException {
        writer_.putLiteral(AGENCYNAME_FIELD,AgencyName);
    }

    public void setCFDANumber(String CFDANumber) throws ProcessingException {
        writer_.putLiteral(CFDANUMBER_FIELD,CFDANumber);
    }

    public void setCFDATitle(String CFDATitle) throws ProcessingException {
        writer_.putLiteral(CFDATITLE_FIELD,CFDATitle);
    }

    public void setOpportunityID(String OpportunityID) throws ProcessingException {
        writer_.putLiteral(OPPORTUNITYID_FIELD,OpportunityID);
    }

    public void setOpportunityTitle(String OpportunityTitle) throws ProcessingException {
        writer_.putLiteral(OPPORTUNITYTITLE_FIELD,OpportunityTitle);
    }

    public void setCompetitionID(String CompetitionID) throws ProcessingException {
        writer_.putLiteral(COMPETITIONID_FIELD,CompetitionID);
    }

    public void setOpeningDate(String OpeningDate) throws ProcessingException {
        writer_.putLiteral(OPENINGDATE_FIELD,OpeningDate);
    }

    /**
     * Formats the date with the named format "FORMDATEFORMAT" and delegates, so both overloads
     * store the same text form; getOpeningDate parses it back with the same format name.
     */
    public void setOpeningDate(Date OpeningDate) throws ProcessingException {
        setOpeningDate(DateConversion.convertByName(OpeningDate,"FORMDATEFORMAT"));
    }

    public void setClosingDate(String ClosingDate)throws ProcessingException {
        writer_.putLiteral(CLOSINGDATE_FIELD,ClosingDate);
    }

    /**
     * Uses the same named format as the opening date, so getClosingDate can parse the stored text
     * back.
     */
    public void setClosingDate(Date ClosingDate)throws ProcessingException {
        setClosingDate(DateConversion.convertByName(ClosingDate,"FORMDATEFORMAT"));
    }

    public void setAgencyID(String Owningagency)throws ProcessingException {
        writer_.putLiteral(AGENCYID_FIELD,Owningagency);
    }

    public void setAgencyContactInfo(String ContactInfo)throws ProcessingException {
        writer_.putLiteral(AGENCYCONTACTINFO_FIELD,ContactInfo);
    }
    
    public void setApplicationID(String applicationID)throws ProcessingException {
        writer_.putLiteral(APPLICATIONID_FIELD,applicationID);
    }

    public void setIndividualApplicant(boolean isIndividual)throws ProcessingException {
        // The checkbox stores "on" or "off", and isIndividualApplicant accepts only these two
        // strings.
        String val = (isIndividual?"on":"off");
        writer_.putLiteral(INDV_APPLICANT_CHECK,val);
    }

    public String getParentFormName(String formName) throws ProcessingException
    {
        // Reads back the value written by setParentFormName.
        return writer_.getNodeValue(PARENT_FORMNAME_FIELD+".value");
    }

    public String getAgencyName() throws ProcessingException {
        return writer_.getNodeValue(AGENCYNAME_FIELD+".value");
    }

    public String getCFDANumber() throws ProcessingException {
        return writer_.getNodeValue(CFDANUMBER_FIELD+".value");
    }

    public String getCFDATitle() throws ProcessingException {
        return writer_.getNodeValue(CFDATITLE_FIELD+".value");
    }

    public String getOpportunityID() throws ProcessingException {
        return writer_.getNodeValue(OPPORTUNITYID_FIELD+".value");
    }

    public String getOpportunityTitle() throws ProcessingException {
        return writer_.getNodeValue(OPPORTUNITYTITLE_FIELD+".value");
    }

    public String getCompetitionID() throws ProcessingException {
        return writer_.getNodeValue(COMPETITIONID_FIELD+".value");
    }

    public String getOpeningDateStr() throws ProcessingException {
        return writer_.getNodeValue(OPENINGDATE_FIELD+".value");
    }

    public Date getOpeningDate() throws ProcessingException {
        // Parses the stored text with the same "FORMDATEFORMAT" name used by the Date setter.
        return DateConversion.convertByName("FORMDATEFORMAT",getOpeningDateStr());
    }

    public String getClosingDateStr()throws ProcessingException {
        return writer_.getNodeValue(CLOSINGDATE_FIELD+".value");
    }

    public Date getClosingDate()throws ProcessingException {
        return DateConversion.convertByName("FORMDATEFORMAT",getClosingDateStr());
    }

    public String getAgencyID()throws ProcessingException {
        return writer_.getNodeValue(AGENCYID_FIELD+".value");
    }

    public void getAgencyContactInfo(String ContactInfo)throws ProcessingException {
        writer_.getNodeValue(AGENCYCONTACTINFO_FIELD+".value");
    }
    
    public String getApplicationID()throws ProcessingException {
        return writer_.getNodeValue(APPLICATIONID_FIELD+".value");
    }
    
    public boolean isIndividualApplicant()throws ProcessingException {
        // Strict read: any other value, including null from an unset field, throws instead of
        // defaulting to false.
        String val = writer_.getNodeValue(INDV_APPLICANT_CHECK+".value");
        if ("on".equals(val)) return true;
        else if ("off".equals(val)) return false;
        else throw new ProcessingException ("Unrecognized value for IndividualApplicant Checkbox ("+INDV_APPLICANT_CHECK+"): \""+val+"\"");
    }

    public String getSubmissionTitle() throws ProcessingException {
        // Only read here; no method in this class writes this field.
        return writer_.getNodeValue(SUBMISSIONTITLE_FIELD+".value");
    }

    /**
     * Given a list of legacy <code>FormBean</code>s, populate the Grants.gov specific Optional forms series cells and group literal.
     * 
     * @param optionalForms A list of <code>FormBeans</code> or <code>Long</code>s (for the formid's of <code>FormBean</code>)
     * @throws ProcessingException
     */
    public void setOptionalForms(final List optionalForms) throws ProcessingException 
    {
        // Creates one cell per entry in the optional available group, then records the ids so
        // getOptionalFormIds can recover them later.
        setupFormsCells(optionalForms, COVERPAGE_NAME, OPTIONAL_AVAILABLE_GROUP);
        // The list may mix Long ids and FormBean objects; both become bare ids in the stored
        // string.
        writer_.putLiteral(OPTIONALFORMIDLIST_LOCATION, formIdListtoString(optionalForms));
    }

    /**
     * Retrieve the list of optional formids.
     * 
     */
    public List getOptionalFormIds() throws ProcessingException
    {
        String formIdstr = writer_.getNodeValue(OPTIONALFORMIDLIST_LOCATION+".value");
        return formIdStringtoList(formIdstr);
    }
    
    /**
     * Given a list of legacy <code>FormBean</code>s, populate the Grants.gov specific mandatory forms series cells and group literal.
     * 
     * @param mandatoryForms A list of <code>FormBeans</code> or <code>Long</code>s (for the formid's of <code>FormBean</code>)
     * @throws ProcessingException
     */
    public void setMandatoryForms(List mandatoryForms)  throws ProcessingException 
    {
        setupFormsCells(mandatoryForms, COVERPAGE_NAME, MANDATORY_AVAILABLE_GROUP);
        // Counts list entries, not distinct forms, e.g. three entries store "3".
        writer_.putLiteral(MANDATORYCOUNT_LOCATION,new StringBuffer().append("").append(mandatoryForms.size()).toString());
        writer_.putLiteral(MANDATORYFORMIDLIST_LOCATION, formIdListtoString(mandatoryForms));
    }

    /**
     * Retrieve the list of mandatory formids.
     * 
     */
    public List getMandatoryFormIds() throws ProcessingException
    {
        // Returns an empty list when the field is empty or unset.
        String formIdstr = writer_.getNodeValue(MANDATORYFORMIDLIST_LOCATION+".value");
        return formIdStringtoList(formIdstr);
    }
    
    /**
     * Add <code>FormBean</code> object's retrieved for <code>formIds</code> to the FormBean list if their form cell is in the group literal specified.
     */
    private void addFormIdsInGroupToFormBeanList(List formIds, String groupName, List FormBeans)
    throws ProcessingException
    {
        // For each id, loads the FormBean and then finds the group of the cell named
        // SubmissionDef.<formname>. A form is appended only when that group literal matches
        // groupName; a mismatch is logged and skipped. A UWIException stops the loop with a
        // ProcessingException, and forms already appended to the caller's list stay there.
        Long formId = null;
        FormBean formB = null;
        FormNodeP groupNode=null;
        for (Iterator i = formIds.iterator(); i.hasNext();) 
        {
            formId = (Long) i.next();
            formB = FormBean.queryForFormId(formId);
            
            // Verify that this Form is in the right group to be listed in the formid list (e.g. is Mandatory-Current for mandatory list)
            groupNode = writer_.getCellGroup(COVERPAGE_NAME+'.'+formB.getFormname());
            try {
                if (groupName.equals(groupNode.getLiteral()))
                {
                    FormBeans.add(formB);
                }
                else
                {
                    _log.warn("On the PE Coversheet, "+COVERPAGE_NAME+" we searched for Formid="+formId+" " +
                    		"corresponding to cell "+COVERPAGE_NAME+'.'+formB.getFormname()+" in the "+groupName
                    		+" group, but instead appears in the "+groupNode.getLiteral()+" group");
                }
            }
            catch (UWIException e) 
            {
                _log.error("UWIException "+e+" while checking group of formid="+formId+" Cell="+formB.getFormname(),e);
                throw new ProcessingException("UWIException "+e+" while checking group of formid="+formId+" Cell="+formB.getFormname());
            }
        }
    }

    /**
     * Retrieve the list of complete forms for the submitted package from this coversheet.
     * 
     */
    public List getSubmittedFormList() throws ProcessingException
    {
        _log.debug("Starting to Retrieve list of submitted forms from PE Coversheet.");
        // Mandatory matches are added before optional ones, so the result lists mandatory forms
        // first and keeps each group's stored id order.
        ArrayList subdForms = new ArrayList();
        List mandatoryFormIds = getMandatoryFormIds();
        _log.debug(mandatoryFormIds+" mandatory form id's listed on PE Coversheet");
        List optionalFormIds = getOptionalFormIds();
        _log.debug(optionalFormIds+" optional form id's listed on PE Coversheet");
        addFormIdsInGroupToFormBeanList(mandatoryFormIds,MANDATORY_COMPLETE_GROUP, subdForms);
        addFormIdsInGroupToFormBeanList(optionalFormIds,OPTIONAL_COMPLETE_GROUP, subdForms);
        _log.debug("Retrieved list of "+subdForms.size()+"submitted forms from PE Coversheet");
        return subdForms;
    }

    /**
     * Writes the fields in order, then the optional and mandatory form cells, and finally the
     * submit link option; it does not set the application id, parent form, or applicant type.
     */
    public void populate(String AgencyName,
                         String CFDANumber,
                         String CFDATitle,
                         String OpportunityID,
                         String OpportunityTitle,
                         String CompetitionID,
                         String OpeningDate,
                         String ClosingDate,
                         String Owningagency,
                         String Contactinfo,
                         List optionalForms,
                         List mandatoryForms)
                         throws ProcessingException
    {
        setAgencyName(AgencyName);
        setCFDANumber(CFDANumber);
        setCFDATitle(CFDATitle);
        setOpportunityID(OpportunityID);
        setOpportunityTitle(OpportunityTitle);
        setCompetitionID(CompetitionID);
        setOpeningDate(OpeningDate);
        setClosingDate(ClosingDate);
        setAgencyID(Owningagency);
        setAgencyContactInfo(Contactinfo);
        setOptionalForms(optionalForms);
        setMandatoryForms(mandatoryForms);
        // Points the global link option at the receipt servlet address built from configuration.
        writer_.putOptionLiteral("global.global.opt_LinkURL",SUBMIT_URL);

    }

    /**
     * Same as the overload without applicationID, except that it also writes the application id
     * before the form lists.
     */
    public void populate(String AgencyName,
                         String CFDANumber,
                         String CFDATitle,
                         String OpportunityID,
                         String OpportunityTitle,
                         String CompetitionID,
                         String OpeningDate,
                         String ClosingDate,
                         String Owningagency,
                         String Contactinfo,
                         String applicationID,
                         List optionalForms,
                         List mandatoryForms)
                         throws ProcessingException
    {
        setAgencyName(AgencyName);
        setCFDANumber(CFDANumber);
        setCFDATitle(CFDATitle);
        setOpportunityID(OpportunityID);
        setOpportunityTitle(OpportunityTitle);
        setCompetitionID(CompetitionID);
        setOpeningDate(OpeningDate);
        setClosingDate(ClosingDate);
        setAgencyID(Owningagency);
        setAgencyContactInfo(Contactinfo);
        setApplicationID(applicationID);
        setOptionalForms(optionalForms);
        setMandatoryForms(mandatoryForms);
        writer_.putOptionLiteral("global.global.opt_LinkURL",SUBMIT_URL);

    }

    /**
     * Each element must be a Long or a FormBean; any other type throws ClassCastException. ", "
     * goes before every entry except the first. For example, [5L, a bean with id 7] gives "5, 7",
     * and an empty list gives "". A null id leaves an empty slot, as in "5, , 7".
     */
    public static String formIdListtoString(List forms)
    {
        StringBuffer lbuf = new StringBuffer();
        Long formid = null;
        Object fObj = null;
        boolean empty = true;
        
        for (Iterator i = forms.iterator(); i.hasNext();) 
        {
            fObj = i.next();
            if (fObj instanceof Long) formid = (Long) fObj;
            else formid = ((FormBean) fObj).getFormid();
            if (!empty)
                lbuf.append(", ");
            else 
                empty = false;
            if (formid != null)
                lbuf.append(formid);
        }
        return lbuf.toString();
    }
    
    /**
     * Reverses formIdListtoString. Null or "" gives an empty list. Otherwise the string is split
     * on ", " and each piece goes through Long.decode, so a piece like "010" would be read as
     * octal 8. Pieces that fail to decode are logged and skipped, for example "5, , 7" gives [5,
     * 7].
     */
    public static List formIdStringtoList(String forms)
    {
        ArrayList formIds = new ArrayList();
        
        if (forms==null || "".equals(forms)) return formIds;
        
        Long numL = null;
        String numStr =null;
        int comma=0;
        int start=0;

        // Trace of "5, 7": the separator is found at 1, giving piece "5" with start 3; the next
        // search returns -1, giving the last piece "7", and the loop ends.
        while (comma!=-1) 
        {
            comma = forms.indexOf(", ",start);
            if (comma==-1) numStr = forms.substring(start);
            else 
            {
                numStr = forms.substring(start,comma);
                // Skips both characters of the ", " separator so the next piece starts at its
                // first digit.
                start = comma+2;
            }
            try {
                numL = Long.decode(numStr);
                formIds.add(numL);
            }
            catch(NumberFormatException nfe)
            {
                _log.error("NumberFormatException "+nfe+" while decoding \""+numStr+"\" from \""+forms+"\"",nfe);
                nfe.printStackTrace();
            }
        }
        return formIds;
    }

    /**
     * Going through the list of supplied forms, prepare the XFDL Pieces so that
     * they can be appropriately listed in the CoverSheet "available forms" section.
     * 
     * 
     * @param formList
     * @throws ProcessingException
     */
    private void setupFormsCells(List formList, String targetPage, String targetGroup)
            throws ProcessingException {
        // Long entries are looked up as FormBeans; FormBean entries are used as they are, so a
        // list of either kind produces one cell per entry.
        FormBean formB = null;
        Object fObj = null;
        for (Iterator i = formList.iterator(); i.hasNext();) 
        {
            fObj = i.next();
            if (fObj instanceof Long) formB = FormBean.queryForFormId((Long)fObj);
            else formB = (FormBean) fObj;
            createFormCell(formB,targetPage,targetGroup);
        }

    }

    /**
     *  Given a constructed <code>FormBean</code> create it's
     * cell within the grants.gov specific FormBox series of cells.
     * 
     * @param formB
     * @throws ProcessingException
     */
    private void createFormCell(FormBean formB, String targetPage, String targetGroup)
    throws ProcessingException
    {
        // The cell gets its name from the form name inside targetPage and targetGroup. Its
        // literals then link it to the form: for a form named "FormA" on SubmissionDef, value is
        // "FormA", parentCell is "SubmissionDef.FormA", and pageID is "#FormA.global", with the
        // description as the label.
        FormNodeP cell = writer_.createCell(targetPage,formB.getFormname(),targetGroup);

        try {
            cell.setLiteralByRef("value", 0, formB.getFormname());
            cell.setLiteralByRef("label", 0, formB.getDescription());
            cell.setLiteralByRef("parentCell", 0, targetPage+"."+formB.getFormname());
            cell.setLiteralByRef("pageID", 0, "#"+formB.getFormname()+".global");
        }
        catch (UWIException ue) 
        {
            _log.error("UWIException \""+ue.getLocalizedMessage()+"\" caught while setting up cell for "+formB.getFormname(),ue);
            throw new ProcessingException("UWIException \""+ue.getLocalizedMessage()+"\" caught while setting up cell for "+formB.getFormname());
        }
    }
    
    /** Insert the XFDL data based on an Opportunity bean,
     * which is used to generate the corresponding package.
     * If a package was already formed, then it's applicationid is transferred.
     * 
     * @param oppBean
     */
    public void populate(OpportunityBean oppBean, List optionalForms, List mandatoryForms) throws ProcessingException
    {
        setAgencyName(oppBean.getOwningagency_Name());
        setCFDANumber((oppBean.getApp_cfdanumber()==null?"":oppBean.getApp_cfdanumber()));
        setCFDATitle((oppBean.getProgramtitle()==null?"":oppBean.getProgramtitle()));
        setOpportunityID(oppBean.getOppnumber());
        setOpportunityTitle(oppBean.getOpptitle());
        if (oppBean.getCompetitionid()!=null) setCompetitionID(oppBean.getCompetitionid());
        else setCompetitionID("");
        setOpeningDate(DateConversion.convertByName("DBDATEFORMAT",oppBean.getOpening_date()));
        setClosingDate(DateConversion.convertByName("DBDATEFORMAT",oppBean.getClosing_date()));
        setAgencyID(oppBean.getOwningagency());
        setAgencyContactInfo(oppBean.getContactinfo());
        setApplicationID(oppBean.getApplicationid().toString());
        // The first of the mandatory forms list will be the parent form
        Object fObj = mandatoryForms.get(0);
        FormBean formB = null;
        // The parent form entry can be a Long id or a FormBean, the same two types the form-list
        // helpers accept.
        if (fObj instanceof Long) formB = FormBean.queryForFormId((Long)fObj);
        else formB = (FormBean) fObj;
        setParentFormName(formB.getFormname());
        setOptionalForms(optionalForms);
        setMandatoryForms(mandatoryForms);
        try {
            // Three outcomes: if only individuals may apply, the checkbox is set on; if
            // organizations may also apply, the checkbox and its label are made visible so the
            // user can choose; if individuals may not apply, nothing here is written.
            if (oppBean.isOpenToIndividuals()) 
            {
                FormNodeP form = writer_.getTheForm();
                // If it's open to individuals but NOT open to organizations
                if (!oppBean.isOpenToOrganizations()) 
                {
                    setIndividualApplicant(true);
                }
                // Otherwise, make the option visible to allow the user to choose the type of applicant
                else 
                {
                    form.setLiteralByRef("SubmissionDef.INDV_Applicant_Check.visible", 0, "on");
                    form.setLiteralByRef("SubmissionDef.INDV_Applicant_Label.visible", 0, "on");
                }
            }
        }
        catch (UWIException e) 
        {
            _log.fatal("While attempting to set CoverSheet fields for Individual vs Organizational applicants " +
                    "Caught UWIException:"+e,e);
            throw new ProcessingException("Error Individual/Organization user CoverSheet setup: "+e);
        }

        // A configured default DUNS value is written only when one exists; otherwise the field
        // keeps whatever the form already holds.
        if (INDV_Default_DUNS_Value!=null && !"".equals(INDV_Default_DUNS_Value)) 
            writer_.putLiteral(INDV_DEFAULT_DUNS_FIELD, INDV_Default_DUNS_Value);
        writer_.putOptionLiteral("global.global.opt_LinkURL",SUBMIT_URL);
    }


    /** Insert the XFDL data based on an Opportunity bean,
     * which is used to generate the corresponding package.
     * If a package was already formed, then it's applicationid is transferred.
     * 
     * @param oppBean
     */
    public void populate(OpportunityBean oppBean)
                    throws ProcessingException {
        // Both lists come from the opportunity's application id: the query with false supplies the
        // optional list and the one with true the mandatory list, which the full overload then
        // uses.
        List optionalForms =
                        FormBean
                                        .queryForFormListByApplicationId(oppBean
                                                        .getApplicationid(), false);
        List mandatoryForms =
                        FormBean
                                        .queryForFormListByApplicationId(oppBean
                                                        .getApplicationid(), true);
        populate(oppBean, optionalForms, mandatoryForms);
        return;
    }
    
    /**
     * Returns the live writer held by this object, so any edits made through it change this cover
     * sheet, and destroy() makes it unusable.
     */
    public XFDReaderWriter getReaderWriter()
    {
        return writer_;
    }

    /**
     * Serializes the form in its current state into memory, so call this after the setters or
     * populate if the bytes should include their values.
     */
    public byte[] getBytes() throws ProcessingException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        writer_.saveForm(baos);
        byte[] returnVal = baos.toByteArray();
        return returnVal;
    }
}
