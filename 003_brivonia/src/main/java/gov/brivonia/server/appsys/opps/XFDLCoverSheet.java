/*
 * Binds a CoverSheet's opportunity data to a PureEdge XFDL form that is either wrapped directly or
 * parsed lazily from a byte array. Several getters copy non-empty values from the form's
 * "SubmissionDef" fields into the OpportunityData held by the superclass, then return the
 * superclass value, so a parsed cover form overrides whatever was set in memory. The mandatory and
 * optional form id lists are parsed from bracketed, comma-separated strings into FormVersionKeys,
 * and numeric entries are resolved through a FormDAO. The sheet holds either the parsed form or
 * its serialized bytes: getPEFormNode parses the bytes and clears them, while getBinaryData writes
 * the form out and drops it. Subclasses supply getDialect, and setPEFormNode rejects any form
 * whose version maps to a different dialect.
 */
package gov.brivonia.server.appsys.opps;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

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
 * this is the base class for the dialect specific submission coversheets <br>
 *
 * <p/>
 *
 */
public abstract class XFDLCoverSheet extends CoverSheet {

  private static final Logger _log = Logger.getLogger( XFDLCoverSheet.class );

  /**
   * Page name that prefixes every field reference below, so each reference has the form
   * "SubmissionDef.<item>"; getPENodeValue adds ".value" to read the field's content.
   */
  public static final String COVERPAGE_NAME = "SubmissionDef";

  public static final String SUBMISSIONTITLE_FIELD = COVERPAGE_NAME + ".SubmissionTitle";
  public static final String AGENCYID_FIELD = COVERPAGE_NAME + ".AgencyID";
  public static final String CLOSINGDATE_FIELD = COVERPAGE_NAME + ".ClosingDate";
  public static final String OPENINGDATE_FIELD = COVERPAGE_NAME + ".OpeningDate";
  public static final String OPPORTUNITYTITLE_FIELD = COVERPAGE_NAME + ".OpportunityTitle";
  public static final String OPPORTUNITYID_FIELD = COVERPAGE_NAME + ".OpportunityID";
  public static final String CFDATITLE_FIELD = COVERPAGE_NAME + ".CFDATitle";
  public static final String CFDANUMBER_FIELD = COVERPAGE_NAME + ".CFDANumber";
  public static final String COMPETITIONID_FIELD = COVERPAGE_NAME + ".field_CompetitionID";
  public static final String AGENCYNAME_FIELD = COVERPAGE_NAME + ".AgencyName";
  public static final String AGENCYCONTACTINFO_FIELD = COVERPAGE_NAME + ".AgencyContactInfo";
  public static final String APPLICATIONID_FIELD = COVERPAGE_NAME + ".ApplicationID";
  public static final String INDV_APPLICANT_LABEL = COVERPAGE_NAME + ".INDV_Applicant_Label";
  public static final String INDV_APPLICANT_CHECK = COVERPAGE_NAME + ".INDV_Applicant_Check";
  public static final String INDV_DEFAULT_DUNS_FIELD = COVERPAGE_NAME + ".INDV_Default_DUNS";
  /**
   * Read once from system configuration when the class loads, not on each use.
   */
  public static final String INDV_Default_DUNS_Value = SystemConfiguration.getString( "INDIVIDUAL_DUNS" );

  public static final String FORMFAMILY_ID_FIELD = COVERPAGE_NAME + ".FamilyId";
  public static final String FORMFAMILY_NAME_FIELD = COVERPAGE_NAME + ".FamilyName";
  public static final String PARENT_FORMNAME_FIELD = COVERPAGE_NAME + ".ParentForm";

  /**
   * These locations hold form id list strings that formListStringToFormList turns into
   * FormVersionKey lists.
   */
  public static final String MANDATORYCOUNT_LOCATION = COVERPAGE_NAME + ".MandatoryCount";
  public static final String MANDATORYFORMIDLIST_LOCATION = COVERPAGE_NAME + ".MandatoryFormIdList";
  public static final String OPTIONALFORMIDLIST_LOCATION = COVERPAGE_NAME + ".OptionalFormIdList";

  /**
   * checkForFormsInGroup compares a form cell's group against the two "Current" groups to decide
   * which listed forms were actually submitted.
   */
  public static final String OPTIONAL_AVAILABLE_GROUP = COVERPAGE_NAME + ".OptionalAvailable_GROUP";
  public static final String OPTIONAL_COMPLETE_GROUP = COVERPAGE_NAME + ".OptionalCurrent_GROUP";
  public static final String MANDATORY_AVAILABLE_GROUP = COVERPAGE_NAME + ".MandatoryAvailable_GROUP";
  public static final String MANDATORY_COMPLETE_GROUP = COVERPAGE_NAME + ".MandatoryCurrent_GROUP";

  /**
   * Built once at class load by concatenating two configuration values, and returned by
   * getSubmitURL.
   */
  private static String Submit_Url = SystemConfiguration.getString( "ROOTURL" ) + SystemConfiguration.getString( "GGRECEIPTIFX" );
  private static String ControllerForm_Url = SystemConfiguration.getString( "ROOTURL" ) + SystemConfiguration.getString( "CONTROLLERFORM" );
  public static String XFDL_TAG = "</XFDL>";

  /**
   * the cover sheet contents, in a byte array
   */
  private byte[] contents = null;

  /**
   * Parsed form; for most of the sheet's life only one of formNode and contents is non-null,
   * because getPEFormNode clears the bytes after parsing and getBinaryData clears the node after
   * writing.
   */
  private PEFormNode formNode = null;

  /**
   * Wraps an already parsed form; setPEFormNode throws AppSysRuntimeException when the form's
   * dialect differs from this subclass's dialect.
   */
  public XFDLCoverSheet( PEFormNode peForm )
      throws AppSysRuntimeException {
    super();
    setPEFormNode( peForm );
  }

  /**
   * Wraps a raw FormNodeP and turns a UWIException from the wrapper into an unchecked
   * AppSysRuntimeException.
   */
  public XFDLCoverSheet( FormNodeP peForm )
      throws AppSysRuntimeException {
    super();

    try {
      setPEFormNode( new PEFormNode( peForm ) );
    } catch ( com.PureEdge.error.UWIException e ) {
      throw new AppSysRuntimeException( "Caught UWIException while attempting to wrap FormNodeP", e );
    }
  }

  /**
   * Stores only the bytes, so parsing and the dialect check are deferred until getPEFormNode is
   * first called, and bad bytes fail there instead of here.
   */
  public XFDLCoverSheet( byte[] contents ) {
    this.contents = contents;
  }

  protected String getSubmitURL() {
    return Submit_Url;
  }

  /**
   * Lazily parses contents on the first call and caches the node, so later calls return the same
   * form and see any edits made to it; with neither a node nor bytes it throws.
   */
  public PEFormNode getPEFormNode()
      throws AppSysRuntimeException {
    if ( formNode == null ) {
      if ( contents == null ) {
        throw new AppSysRuntimeException( "The XFDLCoverSheet must have either an initialized writer, or a byte[] of its contents." );
      }
      try {
        _log.debug( "Loading CoverSheet XFDL Form from Contents byte[]" );
        FormFactory ff = new FormFactory();
        ff.setServerSpeedFlagsOn( true );
        setPEFormNode( ff.loadForm( new ByteArrayInputStream( contents ) ) );

        _log.debug( "Loaded CoverSheet XFDL Form. Nulling out Contents byte[] so it can be garbage collected." );
        // Clearing the bytes matters: getBinaryData returns contents whenever they are set, so
        // keeping them would hand back the original bytes instead of re-serializing the edited
        // form.
        contents = null;
      } catch ( UWIException e ) {
        throw new AppSysRuntimeException( "Unable to load the XFDL contents fo the coversheet.", e );
      }
    }
    return formNode;
  }

  /**
   * The node is stored only after its version passes the dialect check, so a mismatched node
   * leaves the previous formNode in place; contents are not touched here.
   */
  protected void setPEFormNode( PEFormNode node )
      throws AppSysRuntimeException {
    String formVersion;
    try {
      formVersion = node.getVersion();
    } catch ( UWIException e ) {
      throw new AppSysRuntimeException( "Unable to determine dialect from PEFormNode", e );
    }
    Dialect formDialect = DialectManager.getDialect( formVersion );
    if ( !getDialect().equals( formDialect ) ) {
      throw new AppSysRuntimeException( "The PEFormNode (version=\"" + formVersion + "\") has a dialect of " + formDialect + " when it should be " + getDialect() );
    }

    this.formNode = node;
  }

  /**
   * Reads a field's literal value, for example SUBMISSIONTITLE_FIELD becomes
   * "SubmissionDef.SubmissionTitle.value"; because it calls getPEFormNode, it can trigger parsing
   * of the stored bytes.
   */
  private String getPENodeValue( String nodeFieldName )
      throws AppSysRuntimeException {
    try {
      return getPEFormNode().getLiteralByRef( nodeFieldName + ".value" );
    } catch ( com.PureEdge.error.UWIException e ) {
      throw new AppSysRuntimeException( "While Searching for value of PEField \"" + nodeFieldName + "\" Caught UWIException:" + e, e );
    }
  }

  /**
   * The field's value when the cover sheet holds a parsed form with one (a received package), else null: then what
   * was set on this sheet (a package being built from the cover's bytes) stands.
   */
  private String fieldValue( String nodeFieldName ) {
    // Unlike getPENodeValue this never parses the stored bytes, so while the sheet is held only as
    // bytes the getters fall back to the superclass values.
    if ( formNode == null ) {
      return null;
    }
    String value = getPENodeValue( nodeFieldName );
    // An empty field counts as absent, so a blank cover field never overwrites a value already in
    // the opportunity data.
    return ( value == null || value.length() == 0 ) ? null : value;
  }

  /**
   * Ensures the superclass has an OpportunityData before any getter copies form values into it; a
   * new one also gets a new FormsPackage when none exists, so later package access does not hit
   * null.
   */
  private OpportunityData safegetTheOpportunityData() {
    OpportunityData oppD = getTheOpportunityData();
    if ( oppD == null ) {
      oppD = new OpportunityData();
      setTheOpportunityData( oppD );

      FormsPackage pack = getTheFormsPackage();
      if ( pack == null ) {
        pack = new FormsPackage();
        oppD.setFormsPackage( pack );
        setTheFormsPackage( pack );
      }
    }

    return oppD;
  }

  public String getSubmissionTitle() {
    return getPENodeValue( SUBMISSIONTITLE_FIELD );
  }

  public void setSubmissionTitle( String submissionTitle ) {
    try {
      getPEFormNode().setNodeValueByRef( SUBMISSIONTITLE_FIELD, submissionTitle );
    } catch ( com.PureEdge.error.UWIException e ) {
      throw new AppSysRuntimeException( "While setting the CoverSheet's SubmissionTitle caught UWIException: " + e.getLocalizedMessage(), e );
    }
  }

  /**
   * Goes through getCFDAProgram so that the form's CFDA number is copied in first.
   */
  public String getCFDANumber() {
    return getCFDAProgram().getCFDANumber();
  }

  /**
   * Builds a new CFDAProgram on every call while the form holds a CFDA number; the title may be
   * null if its field is blank.
   */
  public CFDAProgram getCFDAProgram() {
    if ( fieldValue( CFDANUMBER_FIELD ) != null ) {
      CFDAProgram cfda = new CFDAProgram();
      cfda.setCFDANumber( fieldValue( CFDANUMBER_FIELD ) );
      cfda.setProgramTitle( fieldValue( CFDATITLE_FIELD ) );
      safegetTheOpportunityData().setCFDAProgram( cfda );
    }
    return super.getCFDAProgram();
  }

  public Date getClosing() {
    return super.getClosing();
  }

  public String getCompetitionId() {
    if ( fieldValue( COMPETITIONID_FIELD ) != null ) safegetTheOpportunityData().setCompetitionId( fieldValue( COMPETITIONID_FIELD ) );
    return super.getCompetitionId();
  }

  public String getContactInfo() {
    if ( fieldValue( AGENCYCONTACTINFO_FIELD ) != null ) safegetTheOpportunityData().setContactInfo( fieldValue( AGENCYCONTACTINFO_FIELD ) );
    return super.getContactInfo();
  }

  /**
   * The family id field holds a decimal string, written by setFormFamilyKey; a blank field gives
   * null, and a non-numeric value raises NumberFormatException from Long.parseLong.
   */
  protected FormFamilyKey getFormFamilyKey() {
    String ffKeyStr = getPENodeValue( FORMFAMILY_ID_FIELD );
    if ( ffKeyStr != null && !"".equals( ffKeyStr ) ) {
      return new FormFamilyKey( Long.parseLong( ffKeyStr ) );
    } else {
      return null;
    }
  }

  /**
   * Wraps the raw field value, even when it is null, in a FormKey; setParentFormName writes that
   * field.
   */
  public FormKey getParentForm() {
    return new FormKey( getPENodeValue( PARENT_FORMNAME_FIELD ) );
  }

  public FormFamily getFormFamily() {
    return super.getFormFamily();

  }

  public IFormsPackage getFormsPackage() {
    //the getters are called for their side effects only; results are discarded
    getFormFamily();
    // These calls refresh the form family and both form lists in the superclass, so the package
    // returned below reflects the cover form.
    getMandatoryForms();
    getOptionalForms();

    return super.getFormsPackage();
  }

  public long getId() {
    return super.getId();
  }

  public List getMandatoryForms() {
    // Creates the opportunity data first so that super.setMandatoryForms has somewhere to store
    // the list.
    safegetTheOpportunityData();
    // Reparses when the form has a list, or when the superclass has none yet; in the second case
    // getPENodeValue may parse the stored bytes, and it throws if the sheet has neither a node nor
    // bytes.
    if ( fieldValue( MANDATORYFORMIDLIST_LOCATION ) != null || super.getMandatoryForms() == null ) {
      super.setMandatoryForms( formListStringToFormList( getPENodeValue( MANDATORYFORMIDLIST_LOCATION ) ) );
    }
    return super.getMandatoryForms();
  }

  public Date getOpening() {
    return super.getOpening();
  }

  public OpportunityKey getOpportunityKey() {
    //the getters are called for their side effects only; results are discarded
    getCFDANumber();
    getCompetitionId();
    getOpportunityNumber();
    // The three calls above copy the CFDA number, competition id and opportunity number from the
    // form, so the key built by the superclass uses the cover's values.
    return super.getOpportunityKey();
  }

  public String getOpportunityNumber() {
    if ( fieldValue( OPPORTUNITYID_FIELD ) != null ) safegetTheOpportunityData().setOpportunityNumber( fieldValue( OPPORTUNITYID_FIELD ) );
    return super.getOpportunityNumber();
  }

  public String getOpportunityTitle() {
    if ( fieldValue( OPPORTUNITYTITLE_FIELD ) != null ) safegetTheOpportunityData().setOpportunityTitle( fieldValue( OPPORTUNITYTITLE_FIELD ) );
    return super.getOpportunityTitle();
  }

  public List getOptionalForms() {
    safegetTheOpportunityData();
    // Follows the same rule as getMandatoryForms: a list on the form wins, otherwise a list is
    // parsed only when the superclass has none.
    if ( fieldValue( OPTIONALFORMIDLIST_LOCATION ) != null || super.getOptionalForms() == null ) {
      super.setOptionalForms( formListStringToFormList( getPENodeValue( OPTIONALFORMIDLIST_LOCATION ) ) );
    }
    return super.getOptionalForms();
  }

  public Agency getOwningAgency() {
    if ( fieldValue( AGENCYID_FIELD ) != null ) safegetTheOpportunityData().setOwningAgency( new Agency( fieldValue( AGENCYID_FIELD ) ) );
    return super.getOwningAgency();
  }

  public boolean isOpenToIndividuals() {
    return super.isOpenToIndividuals();
  }

  public boolean isOpenToOrganizations() {
    return super.isOpenToOrganizations();
  }

  public void setCFDANumber( String CFDANumber )
      throws com.PureEdge.error.UWIException {
    //don't allow this to be set on a CoverSheet
  }

  protected void setCFDATitle( String CFDATitle )
      throws com.PureEdge.error.UWIException {
    //don't allow this to be set on a CoverSheet
  }

  /**
   * The CFDA number and title are routed through setCFDANumber and setCFDATitle, which declare
   * UWIException, so any failure from an override is rethrown unchecked before the program is
   * stored in the superclass.
   */
  public void setCFDAProgram( CFDAProgram cfdaProgram )
      throws AppSysRuntimeException {
    try {
      if ( cfdaProgram != null ) {
        setCFDANumber( cfdaProgram.getCFDANumber() );
        setCFDATitle( cfdaProgram.getProgramTitle() );
      }
    } catch ( com.PureEdge.error.UWIException e ) {
      throw new AppSysRuntimeException( "While setting the CoverSheet's CFDAProgram caught UWIException: " + e.getLocalizedMessage(), e );
    }
    super.setCFDAProgram( cfdaProgram );
  }

  public void setClosing( java.util.Date closing )
      throws AppSysRuntimeException {
    super.setClosing( closing );
  }

  public void setCompetitionId( String competitionId )
      throws AppSysRuntimeException {
    super.setCompetitionId( competitionId );
  }

  public void setContactInfo( String contactInfo )
      throws AppSysRuntimeException {
    super.setContactInfo( contactInfo );
  }

  /**
   * Writes the name that getParentForm later reads back.
   */
  protected void setParentFormName( String formName ) throws UWIException {
    getPEFormNode().setNodeValueByRef( PARENT_FORMNAME_FIELD, formName );
  }

  protected void setParentForm( FormVersionKey parentForm )
      throws UWIException {
    setParentFormName( parentForm.getFormName() );
  }

  /**
   * A null key leaves the field unchanged; the id is written as a decimal string, for example 42
   * becomes "42", which getFormFamilyKey parses back.
   */
  protected void setFormFamilyKey( FormFamilyKey formFamilyKey )
      throws UWIException {
    if ( formFamilyKey != null ) {
      getPEFormNode().setNodeValueByRef( FORMFAMILY_ID_FIELD, Long.toString( formFamilyKey.getId() ) );
    }
  }

  public void setFormFamily( FormFamily formFamily )
      throws AppSysRuntimeException {
    super.setFormFamily( formFamily );
  }

  public void setId( long id )
      throws AppSysRuntimeException {
    super.setId( id );
  }

  public void setOpening( Date opening )
      throws AppSysRuntimeException {
    super.setOpening( opening );
  }

  protected void setIndividualApplicant( boolean isIndividual ) throws UWIException {
    // The checkbox stores "on" or "off" instead of a boolean.
    String val = ( isIndividual ) ? "on" : "off";
    getPEFormNode().setNodeValueByRef( INDV_APPLICANT_CHECK, val );
  }

  /**
   * Only acts when the opportunity is open to individuals, in which case it shows the checkbox and
   * its label; if the opportunity is also closed to organizations, it ticks the box and makes it
   * read-only. When the opportunity is closed to individuals, the form is left unchanged.
   */
  protected void handleIndividualAndOrganizationalOpenness() throws AppSysRuntimeException {
    Opportunity theOpp = getTheOpportunityData();
    if ( theOpp.isOpenToIndividuals() ) {
      PEFormNode form = getPEFormNode();
      try {
        form.setNodeValueByRef( INDV_APPLICANT_CHECK + ".visible", "on" );
        form.setNodeValueByRef( INDV_APPLICANT_LABEL + ".visible", "on" );
        if ( !theOpp.isOpenToOrganizations() ) {
          setIndividualApplicant( true );
          form.setNodeValueByRef( INDV_APPLICANT_CHECK + ".editstate", "readonly" );
        }
      } catch ( Exception e ) {
        throw new AppSysRuntimeException( "While setting the CoverSheet's Applicant Type status caught Exception: " + e.getLocalizedMessage(), e );
      }
    }
  }

  public void setOpenToIndividuals( boolean isOpen ) throws AppSysRuntimeException {
    super.setOpenToIndividuals( isOpen );
    // Running the form update after each setter means the form reflects both flags once both have
    // been set, whichever is called last.
    handleIndividualAndOrganizationalOpenness();
  }

  public void setOpenToOrganizations( boolean isOpen ) throws AppSysRuntimeException {
    super.setOpenToOrganizations( isOpen );
    handleIndividualAndOrganizationalOpenness();
  }

  public void setOpportunityNumber( String opportunityNumber )
      throws AppSysRuntimeException {
    super.setOpportunityNumber( opportunityNumber );
  }

  public void setOpportunityTitle( String opportunityTitle )
      throws AppSysRuntimeException {
    super.setOpportunityTitle( opportunityTitle );
  }

  protected void setAgencyID( String Owningagency )
      throws com.PureEdge.error.UWIException {
    //don't allow this to be set on a CoverSheet
  }

  protected void setAgencyName( String AgencyName )
      throws com.PureEdge.error.UWIException {
    //don't allow this to be set on a CoverSheet
  }

  /**
   * owningAgency must be non-null, because its code and name are read before the superclass stores
   * it.
   */
  public void setOwningAgency( Agency owningAgency )
      throws AppSysRuntimeException {
    try {
      setAgencyID( owningAgency.getCode() );
      setAgencyName( owningAgency.getName() );
    } catch ( com.PureEdge.error.UWIException e ) {

      throw new AppSysRuntimeException( "While setting the CoverSheet's OwningAgency caught UWIException: " + e.getLocalizedMessage(), e );
    }
    super.setOwningAgency( owningAgency );
  }

  public void setFormsPackage( IFormsPackage formsPackage ) {
    super.setFormsPackage( formsPackage );
  }

  public void setOpportunityData( OpportunityData oppData )
      throws IllegalArgumentException, AppSysRuntimeException {

    super.setOpportunityData( oppData );
  }

  private void createFormCell( FormVersion form, String targetPage, String targetGroup ) throws com.PureEdge.error.UWIException, AppSysException {
    try {
      PECellNode cell = getPEFormNode().getPage( targetPage ).createCell( form.getFormName(), targetGroup );
      cell.setOptionValue( "value", form.getFormName() );
      cell.setOptionValue( "label", form.getDescription() );
      cell.setOptionValue( "parentCell", targetPage + "." + form.getFormName() );
      cell.setOptionValue( "pageID", "#" + form.getFormName() + ".global" );
    } catch ( com.PureEdge.error.UWIException ue ) {
      throw new AppSysException( "UWIException \"" + ue.getLocalizedMessage() + "\" caught while setting up cell for " + form, ue );
    }
  }

  private void setupFormsCells( List formList, String targetPage, String targetGroup ) throws com.PureEdge.error.UWIException, AppSysException {
    Object fObj = null;
    for ( Iterator i = formList.iterator(); i.hasNext(); ) {
      fObj = i.next();
      if ( !( fObj instanceof FormVersion ) ) {
        throw new AppSysException( "The FormList must contain only FormVersion objects not " + fObj.getClass() );
      } else {
        createFormCell( (FormVersion) fObj, targetPage, targetGroup );
      }
    }

  }

  public void setMandatoryForms( List mandatoryForms ) throws AppSysRuntimeException {
    super.setMandatoryForms( mandatoryForms );
  }

  public void setOptionalForms( List optionalForms ) {
    super.setOptionalForms( optionalForms );
  }

  /**
   * Example: "[12, 34]" loses its brackets to give "12, 34", which splits into "12" and "34".
   * Tokens are separated only by a comma followed by a space, so "12,34" stays a single token.
   * Null, "" and "[]" all yield an empty list.
   */
  private List formListStringToFormList( String formListStr ) {
    if ( formListStr == null || "".equals( formListStr ) || "[]".equals( formListStr ) ) {
      return new ArrayList( 0 );
    } else {
      List formList = new ArrayList();
      String forms;
      if ( formListStr.charAt( 0 ) == '[' && formListStr.charAt( formListStr.length() - 1 ) == ']' ) {
        forms = formListStr.substring( 1, formListStr.length() - 1 );
      } else {
        forms = formListStr;
      }

      int start = 0;
      int comma = 0;
      String formKeyStr = null;
      // comma starts at 0, so the loop runs at least once; it ends after the last token, the one
      // with no ", " after it.
      while ( comma != -1 ) {
        comma = forms.indexOf( ", ", start );
        if ( comma == -1 ) {
          formKeyStr = forms.substring( start );
        } else {
          formKeyStr = forms.substring( start, comma );
          start = comma + 2;
        }

        FormVersionKey formVKey = null;
        try {
          formVKey = new FormVersionKey( formKeyStr );
        } catch ( IllegalArgumentException e ) {
          // A token that is not a valid FormVersionKey string is taken as a numeric form id and
          // looked up through the DAO.
          try {
            long formid = Long.parseLong( formKeyStr );
            FormDAO formDAO = getFormDAO();
            formVKey = formDAO.getFormVersionKey( formid );

          } catch ( NumberFormatException nfe ) {
            // do nothing
          }
        }

        // A token that is neither a key string nor a number, or an id the DAO maps to null, stops
        // the whole parse with an unchecked exception.
        if ( formVKey == null ) {
          throw new AppSysRuntimeException( "Unable to determine FormVersion represented by \"" + formKeyStr + "\" within \"" + forms + "\"" );
        } else {
          formList.add( formVKey );
        }
      }

      return formList;
    }
  }

  /**
   * Mandatory forms come before optional ones in the result; a listed form whose cell sits in an
   * "Available" group is left out and logged as a warning.
   */
  public List getSubmittedFormVersionKeys() throws AppSysException {
    _log.debug( "Starting to Retrieve list of submitted forms from Coversheet." );
    List mandatoryFormVKeys = getMandatoryForms();
    _log.debug( "Mandatory forms listed on Coversheet: " + mandatoryFormVKeys );
    List optionalFormVKeys = getOptionalForms();
    _log.debug( "Optional forms listed on Coversheet: " + optionalFormVKeys );
    //keep only the forms whose cells sit in the matching "current" group
    List subdForms = new ArrayList();
    subdForms.addAll( checkForFormsInGroup( mandatoryFormVKeys, MANDATORY_COMPLETE_GROUP ) );
    subdForms.addAll( checkForFormsInGroup( optionalFormVKeys, OPTIONAL_COMPLETE_GROUP ) );
    _log.debug( "Retrieved list of " + subdForms.size() + "submitted forms from Coversheet" );
    return subdForms;
  }

  /**
   * Each element must be a FormKey; its cell is looked up as "SubmissionDef.<formName>" and cast
   * to PECellNode, and the form is kept only if the cell's group equals groupName exactly.
   */
  private Collection checkForFormsInGroup( List formKeyList, String groupName ) throws AppSysException {
    Collection groupedForms = new ArrayList( formKeyList.size() );
    //iterate through list of forms
    for ( Iterator f = formKeyList.iterator(); f.hasNext(); ) {
      FormKey fk = (FormKey) f.next();
      try {
        PECellNode cellNode = (PECellNode) getPEFormNode().dereference( COVERPAGE_NAME + "." + fk.getFormName() );
        if ( groupName.equals( cellNode.getGroupName() ) ) {
          groupedForms.add( fk );
        } else {
          _log.warn( "On the PE Coversheet, " + COVERPAGE_NAME + " we searched for Form " +
              fk + " corresponding to cell " + COVERPAGE_NAME + "." + fk.getFormName() +
              " in the " + groupName + " group, but instead appears in the " + cellNode.getGroupName() + " group" );
        }

      } catch ( com.PureEdge.error.UWIException e ) {
        throw new AppSysException( "UWIException while checking group of form " + fk + " in Cell=" + COVERPAGE_NAME + "." + fk.getFormName(), e );
      }
    }

    return groupedForms;

  }

  /**
   * Obtained from FormDAOFactory on first use; setFormDAO lets a caller supply a different DAO
   * before or after that first lookup.
   */
  FormDAO localFormDAO = null;

  public FormDAO getFormDAO() {
    if ( localFormDAO == null ) {
      localFormDAO = FormDAOFactory.getFormDAO();
    }

    return localFormDAO;
  }

  public void setFormDAO( FormDAO formDAO ) {
    this.localFormDAO = formDAO;
  }

  /**
   * Returns the cached bytes when present. Otherwise it serializes the form and drops the node,
   * after which fieldValue returns null and the getters use superclass values until getPEFormNode
   * parses the bytes again.
   */
  public byte[] getBinaryData()
      throws AppSysRuntimeException {
    if ( contents != null ) {
      return contents;
    }

    _log.info( "Writing the PE Coversheet out to the contents byte[]" );
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PEFormNode form = getPEFormNode();
    if ( form == null ) {
      throw new AppSysRuntimeException( "Cannot return Binary Data for this CoverSheet as it has never held any data at all: both the XFDReaderWriter and the Contents are null!" );
    }
    try {
      form.writeForm( baos );
    } catch ( UWIException e ) {
      throw new AppSysRuntimeException( "Unable to PE CoverSheet Data to ByteArrayOutputStream due to UWIException: " + e.getLocalizedMessage(), e );
    }
    contents = baos.toByteArray();
    _log.info( "Wrote " + contents.length + " byte PE Coversheet to the contents byte[]. Nulling PEFormNode." );

    //drop the PE Form; it is reloaded from the contents when next needed
    formNode = null;
    return contents;
  }

  /**
   * Returns the raw bytes only while the form is unparsed; once getPEFormNode has loaded them,
   * this returns null until getBinaryData writes the form out again.
   */
  public byte[] getContents()
      throws AppSysRuntimeException {
    return contents;
  }


}
