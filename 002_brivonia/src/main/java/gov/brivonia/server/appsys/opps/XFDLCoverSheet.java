/*
 * Holds a submission cover sheet as a PureEdge XFDL form and reads or writes named fields on its
 * SubmissionDef page. The form is kept as raw bytes or as a loaded PEFormNode. getPEFormNode
 * parses the bytes on first use and drops them. getBinaryData serializes the node and drops it, so
 * normally only one of the two is held at a time. Most getters and setters pass through to the
 * superclass, while the openness setters also adjust the individual-applicant checkbox.
 * getSubmittedFormVersionKeys checks which listed forms sit in the "Current" groups of the cover
 * page.
 */
package gov.brivonia.server.appsys.opps;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.families.FormFamily;
import gov.brivonia.server.appsys.families.FormFamilyKey;
import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.packages.FormsPackage;
import gov.brivonia.server.appsys.packages.IFormsPackage;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;
import gov.brivonia.server.pe.nodes.FormFactory;
import gov.brivonia.server.pe.nodes.PECellNode;
import gov.brivonia.server.pe.nodes.PEFormNode;
import gov.brivonia.server.security.Agency;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>Title: PureEdge XFDL CoverSheet</p>
 * <p>Description: Class that can Load/Store OpportunityData that is stored in
 * a PureEdge XFDL form.
 * </p>
 *
 */
public abstract class XFDLCoverSheet extends CoverSheet {
  private static final Logger _log = Logger.getLogger(XFDLCoverSheet.class);

  /**
   * Every field reference below is "SubmissionDef.<item>", and getPENodeValue appends ".value" to
   * read one.
   */
  public static final String COVERPAGE_NAME = "SubmissionDef";

  public static final String SUBMISSIONTITLE_FIELD = COVERPAGE_NAME +".SubmissionTitle";
  public static final String AGENCYID_FIELD = COVERPAGE_NAME +".AgencyID";
  public static final String CLOSINGDATE_FIELD = COVERPAGE_NAME +".ClosingDate";
  public static final String OPENINGDATE_FIELD = COVERPAGE_NAME +".OpeningDate";
  public static final String OPPORTUNITYTITLE_FIELD = COVERPAGE_NAME +".OpportunityTitle";
  public static final String OPPORTUNITYID_FIELD = COVERPAGE_NAME +".OpportunityID";

  public static final String CFDATITLE_FIELD = COVERPAGE_NAME +".CFDATitle";
  public static final String CFDANUMBER_FIELD = COVERPAGE_NAME +".CFDANumber";
  public static final String COMPETITIONID_FIELD = COVERPAGE_NAME +".field_CompetitionID";
  public static final String AGENCYNAME_FIELD = COVERPAGE_NAME +".AgencyName";
  public static final String AGENCYCONTACTINFO_FIELD = COVERPAGE_NAME +".AgencyContactInfo";

  public static final String APPLICATIONID_FIELD = COVERPAGE_NAME +".ApplicationID";

  //The fields that represent an Individual Applicant Checkbox...
  public static final String INDV_APPLICANT_LABEL = COVERPAGE_NAME +".INDV_Applicant_Label";
  public static final String INDV_APPLICANT_CHECK = COVERPAGE_NAME +".INDV_Applicant_Check";
  //  Field holding the default individual DUNS number.
  public static final String INDV_DEFAULT_DUNS_FIELD = COVERPAGE_NAME +".INDV_Default_DUNS";
  /**
   * Read once from SystemConfiguration when the class is initialized, not on each use.
   */
  public static final String INDV_Default_DUNS_Value = SystemConfiguration.getString("INDIVIDUAL_DUNS");

  public static final String FORMFAMILY_ID_FIELD = COVERPAGE_NAME +".FamilyId";
  public static final String FORMFAMILY_NAME_FIELD = COVERPAGE_NAME +".FamilyName";
  public static final String PARENT_FORMNAME_FIELD = COVERPAGE_NAME +".ParentForm";

  // These are Group for all the forms & supporting documents.
  public static final String MANDATORYCOUNT_LOCATION         = COVERPAGE_NAME +".MandatoryCount";
  public static final String MANDATORYFORMIDLIST_LOCATION    = COVERPAGE_NAME +".MandatoryFormIdList";
  public static final String OPTIONALFORMIDLIST_LOCATION     = COVERPAGE_NAME +".OptionalFormIdList";

  public static final String OPTIONAL_AVAILABLE_GROUP       = COVERPAGE_NAME + ".OptionalAvailable_GROUP";
  /**
   * The two "Current" group names are compared with each form cell's group by checkForFormsInGroup
   * to decide what was submitted.
   */
  public static final String OPTIONAL_COMPLETE_GROUP        = COVERPAGE_NAME + ".OptionalCurrent_GROUP";
  public static final String MANDATORY_AVAILABLE_GROUP      = COVERPAGE_NAME + ".MandatoryAvailable_GROUP";
  public static final String MANDATORY_COMPLETE_GROUP       = COVERPAGE_NAME + ".MandatoryCurrent_GROUP";

  /**
   * Built at class initialization by joining two configuration strings, and returned by
   * getSubmitURL.
   */
  private static String Submit_Url = SystemConfiguration.getString("ROOTURL")+
    SystemConfiguration.getString("GGRECEIPTIFX");

  /**
   * Built the same way as Submit_Url, by joining two configuration strings at class
   * initialization.
   */
  private static String ControllerForm_Url = SystemConfiguration.getString("ROOTURL")+
    SystemConfiguration.getString("CONTROLLERFORM");

  public static String XFDL_TAG = "</XFDL>";

  /**
   * Contains the XFDL content of the form in a byte[], either as given to the
   * constructor or after getBinaryData() is called.
   */
  private byte[] contents = null;
  /**
   * The parsed form. It is null while the sheet exists only as bytes, and it is set back to null
   * after getBinaryData writes it out.
   */
  private PEFormNode formNode = null;

  public XFDLCoverSheet(PEFormNode peForm)
    throws AppSysRuntimeException
  {
    // Goes through setPEFormNode, so a form whose version maps to another dialect is rejected here
    // with AppSysRuntimeException.
    setPEFormNode(peForm);
  }

  public XFDLCoverSheet(FormNodeP peForm)
  throws AppSysRuntimeException
  {
    try {
      // Wraps the raw FormNodeP; a wrapping failure becomes an unchecked AppSysRuntimeException.
      setPEFormNode( new PEFormNode(peForm));
    } catch (UWIException e) {
      throw new AppSysRuntimeException("Caught UWIException while attempting to wrap FormNodeP", e);
    }
  }

  /**
   * Constructor that takes the XFDL contents in a byte[]
   * @param contents the XFDL contents of the the form.
   */
  public XFDLCoverSheet(byte[] contents) {
    // Stored unparsed, so the dialect is not checked until getPEFormNode first loads these bytes.
    this.contents = contents;
  }

  protected String getSubmitURL() {
    return Submit_Url;
  }

  /**
   * Lazily parses the stored bytes into a form node. Every field read and write goes through here,
   * so the first one pays the parse cost.
   */
  public PEFormNode getPEFormNode()
    throws AppSysRuntimeException
  {
    if (formNode == null) {
      // With neither a node nor bytes there is nothing to load, which happens only if the byte
      // constructor was given null.
      if (contents == null) {
        throw new AppSysRuntimeException("The XFDLCoverSheet must have either an initialized writer, or a byte[] of its contents.");
      }

      try {
        _log.debug("Loading CoverSheet XFDL Form from Contents byte[]");
        FormFactory ff = new FormFactory();
        ff.setServerSpeedFlagsOn(true);
        // The loaded form passes the dialect check in setPEFormNode. If that check throws, the
        // bytes are kept, because they are cleared only on the next line.
        setPEFormNode(ff.loadForm( new ByteArrayInputStream(contents)));
        _log.debug("Loaded CoverSheet XFDL Form. Nulling out Contents byte[] so it can be garbage collected.");
        // From here on the node is the only copy, and getBinaryData must serialize it again to get
        // bytes.
        contents=null;
      } catch (UWIException e) {
        throw new AppSysRuntimeException("Unable to load the XFDL contents fo the coversheet.", e);
      }
    }

    return formNode;
  }

  /**
   * Maps the form's version string to a Dialect through DialectManager and accepts the node only
   * when that equals the subclass's getDialect(). On a mismatch the existing node is left
   * unchanged.
   */
  protected void setPEFormNode(PEFormNode node)
    throws AppSysRuntimeException
  {
    String formVersion;
    try {
      formVersion = node.getVersion();
    } catch (UWIException e) {
      throw new AppSysRuntimeException("Unable to determine dialect from PEFormNode", e);
    }
    Dialect formDialect = DialectManager.getDialect( formVersion);
    if( !getDialect().equals( formDialect))
      throw new AppSysRuntimeException("The PEFormNode (version=\""+formVersion+"\") has a dialect of "+formDialect+" when it should be "+getDialect());

    this.formNode = node;
  }

  /**
   * Reads the literal value of a cover-page item, for example SUBMISSIONTITLE_FIELD becomes
   * "SubmissionDef.SubmissionTitle.value". The call may trigger the lazy load, and form errors
   * come back as unchecked exceptions.
   */
  private String getPENodeValue(String nodeFieldName)
  throws AppSysRuntimeException
  {
    try {
      return getPEFormNode().getLiteralByRef(nodeFieldName + ".value");
    } catch (UWIException e) {
      throw new AppSysRuntimeException("While Searching for value of PEField \""+nodeFieldName+"\" Caught UWIException:"+e, e);
    }
  }

  /**
   * Ensures an OpportunityData exists, creating a blank one and registering it with the
   * superclass. A new FormsPackage is made, and set on both the data and the superclass, only when
   * the superclass has none.
   */
  private OpportunityData safegetTheOpportunityData()
  {
    //    Set up a blank Opportunity and Forms Package so things won't be
    //    left null.
    OpportunityData oppD = getTheOpportunityData();
    if( oppD == null) {
      //      Make the normal set that is shared with the super class.
      oppD = new OpportunityData();
      setTheOpportunityData(oppD);

      //      The formsPackage in the opportunity data is the same as
      //      the one in the parent.
      FormsPackage pack = getTheFormsPackage();
      if( pack == null) { //  In case package and data get out of sync...
        pack = new FormsPackage();
        oppD.setFormsPackage( pack);
        setTheFormsPackage( pack);  //       <-- Make same in superclass.
      }
    }
    return oppD;
  }

  //
  //Readers
  //
  public String getSubmissionTitle()
  {
    // Read straight from the form, not from superclass state.
    return getPENodeValue( SUBMISSIONTITLE_FIELD);
  }

  //
  //Writers
  //
  public void setSubmissionTitle(String submissionTitle)
  {
    try {
      // Written straight into the form node, so the value reaches the bytes only when
      // getBinaryData serializes it.
      getPEFormNode().setNodeValueByRef( SUBMISSIONTITLE_FIELD, submissionTitle);
    } catch (UWIException e) {
      throw new AppSysRuntimeException("While setting the CoverSheet's SubmissionTitle caught UWIException: "+e.getLocalizedMessage(), e);
    }
  }

  public String getCFDANumber() {
    // Derived from the superclass's CFDA program, not from the CFDANumber field on the form.
    return getCFDAProgram().getCFDANumber();
  }

  public CFDAProgram getCFDAProgram() {
    return super.getCFDAProgram();
  }

  public Date getClosing() {
    return super.getClosing();
  }

  public String getCompetitionId() {
    return super.getCompetitionId();
  }

  public String getContactInfo() {
    return super.getContactInfo();
  }
  /**
   * Returns null for a missing or blank field. Otherwise the text is parsed as a long, for example
   * "42" gives FormFamilyKey(42), and non-numeric text throws NumberFormatException.
   */
  protected FormFamilyKey getFormFamilyKey()
  {
    String ffKeyStr = getPENodeValue( FORMFAMILY_ID_FIELD);
    if( ffKeyStr == null || "".equals( ffKeyStr))
      return null;

    return new FormFamilyKey( Long.parseLong( ffKeyStr));
  }

  public FormKey getParentForm()
  {
    // Wraps the raw ParentForm field value without checking it.
    return new FormKey( getPENodeValue( XFDLCoverSheet.PARENT_FORMNAME_FIELD));
  }

  public FormFamily getFormFamily()
  {
    return super.getFormFamily();
  }

  /**
   * The three calls first run the (overridable) family and form-list getters for their side
   * effects; their results are discarded and only the superclass package is returned.
   */
  public IFormsPackage getFormsPackage() {
    getFormFamily();
    getMandatoryForms();
    getOptionalForms();

    return super.getFormsPackage();
  }

  public long getId() {
    return super.getId();
  }

  public List getMandatoryForms() {
    return super.getMandatoryForms();
  }

  public Date getOpening() {
    return super.getOpening();
  }

  public OpportunityKey getOpportunityKey() {
    // Like getFormsPackage, it runs the component getters first so their side effects happen
    // before the superclass builds the key.
    getCFDANumber();
    getCompetitionId();
    getOpportunityNumber();

    return super.getOpportunityKey();
  }

  public String getOpportunityNumber() {
    return super.getOpportunityNumber();
  }

  public String getOpportunityTitle() {
    return super.getOpportunityTitle();
  }

  public List getOptionalForms() {
    return super.getOptionalForms();
  }

  public Agency getOwningAgency() {
    return super.getOwningAgency();
  }

  public boolean isOpenToIndividuals() {
    return super.isOpenToIndividuals();
  }

  public boolean isOpenToOrganizations() {
    return super.isOpenToOrganizations();
  }

  /**
   * Does nothing at this level; setCFDAProgram routes the number through it.
   */
  public void setCFDANumber(String CFDANumber)
    throws UWIException
  {}
  protected void setCFDATitle(String CFDATitle)
    throws UWIException
  {}
  /**
   * A null program skips both field writes but is still stored in the superclass. A UWIException
   * leaves the superclass unchanged.
   */
  public void setCFDAProgram(CFDAProgram cfdaProgram)
    throws AppSysRuntimeException
  {
    try {
      if( cfdaProgram != null) {
        setCFDANumber( cfdaProgram.getCFDANumber());
        setCFDATitle(  cfdaProgram.getProgramTitle());
      }
    } catch (UWIException e) {
      throw new AppSysRuntimeException("While setting the CoverSheet's CFDAProgram caught UWIException: "+e.getLocalizedMessage(), e);
    }
    super.setCFDAProgram( cfdaProgram);
  }
  public void setClosing(Date closing)
    throws AppSysRuntimeException
  {
    super.setClosing(closing);
  }
  public void setCompetitionId(String competitionId)
    throws AppSysRuntimeException
  {
    super.setCompetitionId(competitionId);
  }
  public void setContactInfo(String contactInfo)
    throws AppSysRuntimeException
  {
    super.setContactInfo(contactInfo);
  }
  protected void setParentFormName(String formName)
  throws UWIException
  {
    // Writes the name into the ParentForm field that getParentForm reads back.
    getPEFormNode().setNodeValueByRef( PARENT_FORMNAME_FIELD, formName);
  }
  protected void setParentForm(FormVersionKey parentForm)
  throws UWIException
  {
    setParentFormName( parentForm.getFormName());
  }
  /**
   * A null key writes nothing. Otherwise the id is written in decimal, for example 42 becomes
   * "42", which is the form getFormFamilyKey parses back.
   */
  protected void setFormFamilyKey(FormFamilyKey formFamilyKey)
    throws UWIException
  {
    if( formFamilyKey != null)
      getPEFormNode().setNodeValueByRef(
        XFDLCoverSheet.FORMFAMILY_ID_FIELD,
        Long.toString( formFamilyKey.getId()));
  }
  public void setFormFamily(FormFamily formFamily) throws AppSysRuntimeException {
    super.setFormFamily(formFamily);
  }
  public void setId(long opportunityId) throws AppSysRuntimeException {
    super.setId(opportunityId);
  }
  public void setOpening(Date opening) throws AppSysRuntimeException {
    super.setOpening(opening);
  }
  /**
   * The checkbox takes the literal values "on" and "off".
   */
  protected void setIndividualApplicant( boolean isIndividual)
  throws UWIException
  {
    String val = (isIndividual ? "on" : "off");
    getPEFormNode().setNodeValueByRef( INDV_APPLICANT_CHECK, val);
  }

  /**
   * Acts only when the opportunity is open to individuals: it shows the checkbox and its label. If
   * organizations are excluded too, it ticks the box and makes it read-only, so for
   * individuals=true and organizations=false the applicant is locked in as an individual. Nothing
   * is hidden or unlocked when these flags are cleared.
   */
  protected void handleIndividualAndOrganizationalOpenness()
    throws AppSysRuntimeException
  {
    Opportunity theOpp = getTheOpportunityData();
    if( theOpp.isOpenToIndividuals()) {
      PEFormNode form = getPEFormNode();

      try {
        form.setNodeValueByRef(INDV_APPLICANT_CHECK+".visible", "on");
        form.setNodeValueByRef( INDV_APPLICANT_LABEL+".visible", "on");

        if( !theOpp.isOpenToOrganizations()) {
          setIndividualApplicant( true);
          form.setNodeValueByRef( INDV_APPLICANT_CHECK+".editstate", "readonly");
        }
      } catch (Exception e) {
        throw new AppSysRuntimeException("While setting the CoverSheet's Applicant Type status caught Exception: "+e.getLocalizedMessage(), e);
      }
    }
  }

  public void setOpenToIndividuals( boolean isOpen)
    throws AppSysRuntimeException
  {
    // The superclass is updated first so the handler sees the new flag.
    super.setOpenToIndividuals(isOpen);
    handleIndividualAndOrganizationalOpenness();
  }

  public void setOpenToOrganizations( boolean isOpen)
    throws AppSysRuntimeException
  {
    // Calling this after setOpenToIndividuals(true) does not remove the read-only state that the
    // earlier call may have set.
    super.setOpenToOrganizations(isOpen);
    handleIndividualAndOrganizationalOpenness();
  }

  public void setOpportunityNumber(String opportunityNumber)
    throws AppSysRuntimeException
  {
    super.setOpportunityNumber(opportunityNumber);
  }
  public void setOpportunityTitle(String opportunityTitle)
    throws AppSysRuntimeException
  {
    super.setOpportunityTitle(opportunityTitle);
  }

  /**
   * Does nothing at this level; setOwningAgency routes the agency code through it.
   */
  protected void setAgencyID( String Owningagency)
  throws UWIException
  {}
  protected void setAgencyName( String AgencyName)
  throws UWIException
  {}

  /**
   * Both field writes run before the superclass is updated, so a UWIException leaves the stored
   * agency unchanged.
   */
  public void setOwningAgency(Agency owningAgency)
    throws AppSysRuntimeException
  {
    try {
      setAgencyID( owningAgency.getCode());
      setAgencyName( owningAgency.getName());
    } catch (UWIException e) {
      throw new AppSysRuntimeException("While setting the CoverSheet's OwningAgency caught UWIException: "+e.getLocalizedMessage(), e);
    }
    super.setOwningAgency( owningAgency);
  }

  public void setFormsPackage(IFormsPackage formsPackage) {
    super.setFormsPackage(formsPackage);
  }

  public void setOpportunityData(OpportunityData oppData)
    throws IllegalArgumentException, AppSysRuntimeException
  {
    super.setOpportunityData( oppData);
  }

  /**
   * Adds a cell named after the form to the given group on the target page. For a form "FormA" on
   * SubmissionDef, parentCell becomes "SubmissionDef.FormA" and pageID becomes "#FormA.global".
   */
  private void createFormCell(FormVersion form, String targetPage, String targetGroup)
  throws UWIException, AppSysException
  {
    try {
      PECellNode cell = getPEFormNode().getPage(targetPage).createCell(form.getFormName(), targetGroup);
      cell.setOptionValue("value", form.getFormName());
      cell.setOptionValue("label", form.getDescription());
      cell.setOptionValue("parentCell", targetPage + "." + form.getFormName());
      cell.setOptionValue("pageID", "#" + form.getFormName() + ".global");
    } catch (UWIException ue) {
      throw new AppSysException("UWIException \""+ue.getLocalizedMessage()+"\" caught while setting up cell for "+form, ue);
    }
  }

  /**
   * Creates one cell per list entry, in list order. A non-FormVersion entry throws
   * AppSysException, and the cells already created for earlier entries stay in the form.
   */
  private void setupFormsCells( List formList, String targetPage, String targetGroup)
  throws UWIException, AppSysException
  {
    Object fObj=null;
    FormVersion form = null;
    Iterator i=formList.iterator();
    while( i.hasNext()) {
      fObj = i.next();
      if( fObj instanceof FormVersion) {
        form = (FormVersion)fObj;
        createFormCell( form, targetPage, targetGroup);
      } else {
        throw new AppSysException("The FormList must contain only FormVersion objects not "+fObj.getClass());
      }
    }
  }

  public void setMandatoryForms(List mandatoryForms)
    throws AppSysRuntimeException
  {
    super.setMandatoryForms( mandatoryForms);
  }

  public void setOptionalForms(List optionalForms)
  {
    super.setOptionalForms( optionalForms);
  }

  /**
   * Parses a list such as "[A, B]" into FormVersionKeys. Null, "" and "[]" give an empty list. The
   * brackets are removed only if both are present.
   */
  private List formListStringToFormList(String formListStr)
  {
    if( formListStr == null || "".equals( formListStr) || "[]".equals( formListStr))
      return new ArrayList(0);

    List formList = new ArrayList();

    String forms;
    if( formListStr.charAt( 0) == '[' && formListStr.charAt( formListStr.length()-1) == ']') {
      forms = formListStr.substring(1, formListStr.length()-1);
    } else {
      forms = formListStr;
    }

    int start=0,comma=0;
    String formKeyStr=null;
    // The separator is exactly a comma followed by a space, so "A,B" is read as one token. The
    // loop ends after the last token, the one with no separator after it.
    while( comma != -1) {
      comma = forms.indexOf(", ", start);
      if( comma == -1)
        formKeyStr = forms.substring( start);
      else {
        formKeyStr = forms.substring( start,comma);
        // Skips the two characters of ", " so that the next token starts at its first character.
        start=comma+2;
      }

      //      Try as a FormVersionKey string first
      FormVersionKey formVKey=null;
      try {
        formVKey = new FormVersionKey(formKeyStr);
      } catch (IllegalArgumentException e) {
        //        Not a FormVersionKey string, try interpreting as a formid
        try {
          // A token that is not a FormVersionKey string is read as a numeric form id, for example
          // "123", and resolved through getFormDAO. A token that is neither throws below.
          long formid = Long.parseLong( formKeyStr);
          FormDAO formDAO = this.getFormDAO();
          formVKey =  formDAO.getFormVersionKey( formid);
        } catch (NumberFormatException nfe) {
        }
      }

      if( formVKey == null)
        throw new AppSysRuntimeException("Unable to determine FormVersion represented by \""+formKeyStr+"\" within \""+forms+"\"");
      formList.add( formVKey);
    }

    return formList;
  }

  public List getSubmittedFormVersionKeys() throws AppSysException
  {
    _log.debug("Starting to Retrieve list of submitted forms from Coversheet.");
    List mandatoryFormVKeys = getMandatoryForms();
    _log.debug("Mandatory forms listed on Coversheet: " + mandatoryFormVKeys);

    List optionalFormVKeys = getOptionalForms();
    _log.debug("Optional forms listed on Coversheet: " + optionalFormVKeys);

    List subdForms = new ArrayList();
    subdForms.addAll( checkForFormsInGroup( mandatoryFormVKeys, MANDATORY_COMPLETE_GROUP));
    subdForms.addAll( checkForFormsInGroup( optionalFormVKeys, OPTIONAL_COMPLETE_GROUP));
    _log.debug("Retrieved list of " + subdForms.size() + "submitted forms from Coversheet");

    return subdForms;
  }

  /**
   * Keeps each key whose cell "SubmissionDef.<formName>" is in groupName, preserving list order. A
   * cell in another group is logged and left out. Each element must be a FormKey or the cast
   * fails.
   */
  private Collection checkForFormsInGroup( List formKeyList, String groupName)
  throws AppSysException
  {
    Collection groupedForms = new ArrayList( formKeyList.size());

    Iterator f = formKeyList.iterator();
    while( f.hasNext()) {
      FormKey fk = (FormKey)f.next();

      try {
        PECellNode cellNode;
        cellNode = (PECellNode) getPEFormNode().dereference( COVERPAGE_NAME + "."+fk.getFormName());
        if( groupName.equals( cellNode.getGroupName())) {
          groupedForms.add( fk);
        } else {
          _log.warn("On the PE Coversheet, "+COVERPAGE_NAME+" we searched for Form "+fk+
            " corresponding to cell "+COVERPAGE_NAME+"."+fk.getFormName()+
            " in the "+groupName+" group, but instead appears in the "+cellNode.getGroupName()+" group");
        }
      } catch (UWIException e) {
        throw new AppSysException("UWIException while checking group of form "+fk+" in Cell=" + COVERPAGE_NAME+"."+fk.getFormName(), e);
      }
    }

    return groupedForms;
  }

  /**
   * Package-visible and created lazily from FormDAOFactory. Replace it through setFormDAO before
   * parsing form-id lists.
   */
  FormDAO localFormDAO = null;
  public FormDAO getFormDAO() {
    if( localFormDAO == null) {
      localFormDAO = FormDAOFactory.getFormDAO();
    }
    return localFormDAO;
  }

  public void setFormDAO( FormDAO formDAO) {
    localFormDAO = formDAO;
  }

  /**
   * If bytes are already held they are returned as is. Otherwise the node is written out, the
   * bytes are kept, and the node is dropped, so the next field access parses these bytes again.
   */
  public byte[] getBinaryData()
    throws AppSysRuntimeException
  {
    if( contents != null) return contents;

    _log.info( "Writing the PE Coversheet out to the contents byte[]");
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PEFormNode form = getPEFormNode();
    if( form == null) {
      throw new  AppSysRuntimeException("Cannot return Binary Data for this CoverSheet as it has never held any data at all: both the XFDReaderWriter and the Contents are null!");
    }

    try {
      form.writeForm( baos);
    } catch (UWIException e) {
      throw new AppSysRuntimeException("Unable to PE CoverSheet Data to ByteArrayOutputStream due to UWIException: "+e.getLocalizedMessage(), e);
    }
    contents = baos.toByteArray();

    _log.info("Wrote " + contents.length + " byte PE Coversheet to the contents byte[]. Nulling PEFormNode.");
    // Edits made before this point survive only in the new bytes, because the node is discarded.
    formNode = null;
    return contents;
  }

  /**
   * Unlike getBinaryData this never serializes, so it returns null while only the node is held.
   */
  public byte[] getContents()
    throws AppSysRuntimeException
  {
    return contents;
  }
}
