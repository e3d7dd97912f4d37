/*
 * Creates, edits, deletes and looks up grant opportunities. Each opportunity is spread over an
 * opportunity property row, CFDA link rows, a competition row keyed by its comp id, ordered form
 * rows and an instructions row. Writes run inside an IFSTransaction that is committed at the end,
 * or rolled back and rethrown on a data-access or runtime failure; reads go straight to DAOs taken
 * from the DAOFactory. The add and update paths uppercase the opportunity number, CFDA number and
 * competition id, merge a template's form lists, and rebuild a binary cover sheet through
 * constructCoversheet. The package methods build on these to add sub-application groups and
 * subscriber e-mail, and the flag2006 value set at construction is passed to most DAO, transaction
 * and bean calls.
 */
package gov.brivonia.server.business.appsys;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.commons.dao.HibernateGenericsDAO;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityCfdaDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityPropertyDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TCompetition;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityCfda;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty;
import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.families.FormFamily;
import gov.brivonia.server.appsys.families.FormFamilyKey;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.opps.CFDAProgram;
import gov.brivonia.server.appsys.opps.CoverSheet;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.XFDL22CoverSheet;
import gov.brivonia.server.appsys.opps.XFDL23CoverSheet;
import gov.brivonia.server.appsys.opps.XFDLCoverSheet;
import gov.brivonia.server.appsys.packages.FormsPackage;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.TableBeans.NotificationBean;
import gov.brivonia.server.bo.OppDownloadFormBean;
import gov.brivonia.server.bo.OpenToApplicantType;
import gov.brivonia.server.bo.OppListingType;
import gov.brivonia.server.bo.OppWithInstructionsBean;
import gov.brivonia.server.bo.OpportunityFormBean;
import gov.brivonia.server.bo.OpportunityInfo;
import gov.brivonia.server.bo.TemplateFormBean;
import gov.brivonia.server.bo.YesOrNo;
import gov.brivonia.server.dao.ObjectNotFoundException;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.ListLookupDAO;
import gov.brivonia.server.dao.application.OpportunityDAO;
import gov.brivonia.server.dao.application.TCfdaDAO;
import gov.brivonia.server.dao.application.TFamilyCoverDAO;
import gov.brivonia.server.dao.application.TFamilyDAO;
import gov.brivonia.server.dao.application.TFormDAO;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.dao.application.TInstructionsDAO;
import gov.brivonia.server.dao.application.TOpportunityDAO;
import gov.brivonia.server.dao.application.TOpportunityFormDAO;
import gov.brivonia.server.dao.application.TOpportunityInfoDAO;
import gov.brivonia.server.dao.application.TPackagesDAO;
import gov.brivonia.server.security.Agency;
import gov.brivonia.server.valueObject.family.TFamily;
import gov.brivonia.server.valueObject.family.TFamilyCover;
import gov.brivonia.server.valueObject.forms.TForm;
import gov.brivonia.server.valueObject.opportunity.TCfda;
import gov.brivonia.server.valueObject.FamilyFormVO;
import gov.brivonia.server.valueObject.forms.TFormNoBlob;
import gov.brivonia.server.valueObject.opportunity.TGroups;
import gov.brivonia.server.valueObject.opportunity.TInstructions;
import gov.brivonia.server.valueObject.opportunity.TOpportunity;
import gov.brivonia.server.valueObject.opportunity.TOpportunityForm;
import gov.brivonia.server.valueObject.opportunity.TOpportunityFormPK;
import gov.brivonia.server.valueObject.opportunity.TOpportunityInfo;
import gov.brivonia.server.valueObject.opportunity.TOppPkgGroup;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackage;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackageForm;
import gov.brivonia.web.OpportunityInfoServlet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Instance state is limited to the DAO factory, the grouping tag and flag2006. Each write method
 * opens and ends its own IFSTransaction rather than sharing one across calls.
 */
public class OpportunityManager {

	private static Logger _log = Logger.getLogger(OpportunityManager.class);
	
	/**
	 * Set by the no-argument constructor, which the flag constructor also calls first. The
	 * protected DAO getters at the end ignore this field and ask DAOFactory.getDAOFactory() again.
	 */
	protected DAOFactory daoFactory = null;
	
	/**
	 * Read from SystemConfiguration each time an instance is built. It prefixes the TGroups id
	 * "<tag>-<agency>-AgencyName" used to find an agency's display name; for example, tag T and
	 * agency AG give "T-AG-AgencyName".
	 */
	protected final String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
	
 	/**
 	 * Passed to transactions, DAO lookups, TemplateManager and the beans built here. It stays
 	 * false when the no-argument constructor is used.
 	 */
 	private boolean flag2006;
 	
  	public boolean isFlag2006() 
  	{
   		return flag2006;
  	}

  	/**
  	 * Takes effect from the next method call on, since every method fetches its DAOs anew.
  	 */
  	public void setFlag2006(boolean flag2006) 
  	{
  		this.flag2006 = flag2006;
  	}
  	
  	/** Constructor */
  	public OpportunityManager(boolean flag2006) 
  	{
    	// Chaining to the no-argument constructor first makes sure daoFactory is set before the
    	// flag is stored.
    	this();
    	this.flag2006 = flag2006;
  	}	
	
	public OpportunityManager() {
		daoFactory = DAOFactory.getDAOFactory();
	}	
	
	/**
	 * Inserts a new opportunity in one transaction. It finds or creates the property row for the
	 * uppercased opportunity number and agency, links each CFDA number of getCfdaNumbersStr and
	 * the primary CFDA number, and inserts the competition with a freshly built cover sheet. It
	 * then writes the template forms and, if present, the instructions. On return the bean carries
	 * the new comp id and the merged mandatory and optional form lists. A DataAccessException or
	 * runtime exception rolls the whole add back and is rethrown.
	 */
	public void addOpportunity(OpportunityFormBean opportunityFormBean )
		throws DataAccessException
	{
		// Created before the try so that the catch block can roll it back.
		IFSTransaction transaction = new IFSTransaction(); 	
		try {
			transaction.beginTransaction();
		
		    // The property, CFDA link and competition DAOs are bound to the same transaction, so
		    // their writes commit or roll back together.
		    TOpportunityPropertyDAO tOpportunityPropertyDAO = daoFactory.getTOpportunityPropertyDAO(transaction);
		    TOpportunityCfdaDAO tOpportunityCfdaDAO = daoFactory.getTOpportunityCfdaDAO(transaction);
			TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO(transaction);
		    // This reader is not bound to the transaction; in this method it is used only for
		    // getTCfdaById lookups of program titles.
		    TCfdaDAO tCfdaDAO = daoFactory.getTCfdaDAO(false);
			
            /* the objects in the database */
            TOpportunityProperty tOpportunityProperty = new TOpportunityProperty();			
            TOpportunityCfda tOpportunityCfda = new TOpportunityCfda();
            TCompetition tCompetition = new TCompetition();		
		    /* the objects in the form */
            TOpportunity vOpportunity = new TOpportunity();
			TCfda tCfda = new TCfda();

			// The three keys are uppercased before every lookup and write, so the rows written
			// here hold them in upper case. A null key stays null.
			String cfdaNumber = opportunityFormBean.getCfdaNumber();
			
			if (cfdaNumber != null)
			{
				cfdaNumber = cfdaNumber.toUpperCase();
			}
			
			String oppNumber = opportunityFormBean.getOppNumber();
			
			if (oppNumber != null)
			{
				oppNumber = oppNumber.toUpperCase();
			}
			
			String competitionId = opportunityFormBean.getCompetitionId();
			
			opportunityFormBean.getExpectedApplSize();
			
			if (competitionId != null)
			{
				competitionId = competitionId.toUpperCase();
			}
			
			//oppnum, oppcat, oppTitle, OppCategory, listed, UID
			tOpportunityProperty = tOpportunityPropertyDAO.getTOpportunityPropertyByOppNumber(oppNumber, opportunityFormBean.getOwningAgency());
			// The property row is shared by the competitions of one opportunity number and agency,
			// so it is only created when none exists. An existing row is reused as stored,
			// including its title and category.
			if (tOpportunityProperty == null)  
			{
             	tOpportunityProperty = new TOpportunityProperty();
             	tOpportunityProperty.setOppNumber(oppNumber);
             	tOpportunityProperty.setOppTitle(opportunityFormBean.getOppTitle());
            	tOpportunityProperty.setOppCategory(opportunityFormBean.getOppCategory());         
            	tOpportunityProperty.setListed("L");
            	tOpportunityProperty.setOwningAgency(opportunityFormBean.getOwningAgency());
            	tOpportunityProperty.setPublisherUID(opportunityFormBean.getUserId());
                // A property created on this path starts at revision 0.
                tOpportunityProperty.setRevisionNumber( new Long("0") );
 	         	tOpportunityPropertyDAO.addOppProperty(tOpportunityProperty);
			}
			
			/* new opportunity with multiple CFDA numbers: loop through them
			 * and store each one in the tOppCfda table.
             */
			Set cfdaNumbers = Helper.stringToSet(opportunityFormBean.getCfdaNumbersStr());
			// Helper.stringToSet may return null, in which case no extra CFDA links are written.
			// Each number is first looked up in the CFDA table for its program title, and then its
			// link row for this opportunity is inserted or rewritten.
			if (cfdaNumbers != null) {
				Iterator iter = cfdaNumbers.iterator();
				while(iter.hasNext()) {
					
					TOpportunityCfda tTOpportunityCfda = null;
					
					String cfdaNumberNew  = (String) iter.next();
					
					tTOpportunityCfda = tOpportunityCfdaDAO.getTOpportunityCfda(cfdaNumberNew, oppNumber, opportunityFormBean.getOwningAgency());
					
					// Each extra CFDA number is expected to exist in the CFDA table, because its
					// program title is read straight from the result.
					tCfda = tCfdaDAO.getTCfdaById(cfdaNumberNew, false);
					
					String programTitle = tCfda.getProgramTitle(); 
										
					// An existing link keeps its oppCfdaId and is updated in place; only a missing
					// one is inserted. For example, numbers {A, B} with a stored link for A insert
					// a row for B and update the row for A.
					if (tTOpportunityCfda == null) {  //CfdaNo, ProgramTitle, oppCfda id, oppId

						tTOpportunityCfda = new TOpportunityCfda(); 	
						tTOpportunityCfda.setOpportunity_id(tOpportunityProperty.getOpportunity_id());
						tTOpportunityCfda.setCfdaNumber(cfdaNumberNew);
						tTOpportunityCfda.setProgramTitle(programTitle);
               
						tOpportunityCfdaDAO.addCFDA(tTOpportunityCfda);
					} else {
						tTOpportunityCfda.setOppCfdaId(tTOpportunityCfda.getOppCfdaId());
						tTOpportunityCfda.setOpportunity_id(tOpportunityProperty.getOpportunity_id());
						tTOpportunityCfda.setCfdaNumber(cfdaNumberNew);
						tTOpportunityCfda.setProgramTitle(programTitle);
						
						tOpportunityCfdaDAO.updateCFDA(tTOpportunityCfda);
					}
				}
			}			
			
			// The primary CFDA number gets its own link lookup. When getCfdaNumbersStr already
			// contained it, the loop above created the row and this lookup finds it, so no second
			// row is added.
			tOpportunityCfda = tOpportunityCfdaDAO.getTOpportunityCfda(cfdaNumber, 
					oppNumber, opportunityFormBean.getOwningAgency());
			
			String programTitle = null;
			
			// programTitle is only filled when the primary link is created here. Otherwise it
			// stays null on the in-memory opportunity, and constructCoversheet reads the title
			// from the CFDA table instead.
			if (tOpportunityCfda == null) {  //CfdaNo, ProgramTitle, oppCfda id, oppId
				//get the programTitle from the table Cfda.
				tOpportunityCfda = new TOpportunityCfda();	
				
				// A null or empty primary CFDA number still produces a link row, with no program
				// title and no CFDA lookup.
				if (cfdaNumber != null && !"".equals(cfdaNumber)) {
					tCfda = tCfdaDAO.getTCfdaById(cfdaNumber, false);
					programTitle = tCfda.getProgramTitle();
					tOpportunityCfda.setProgramTitle(programTitle);
					//reset the programTitle otherwise it will be null
					opportunityFormBean.setProgramTitle(programTitle);
				} 
				
				tOpportunityCfda.setCfdaNumber(cfdaNumber);
				
				tOpportunityCfda.setOpportunity_id(tOpportunityProperty.getOpportunity_id());
                tOpportunityCfdaDAO.addCFDA(tOpportunityCfda);
			} 
			

			//compID, opp_cfdaID, comptID, compettitluE, openingdate, closing, gracePeriod, electronicRequired, Cover, InstructionMimeTyp
			// Family ID, 
            tCompetition.setOppCfdaID(tOpportunityCfda.getOppCfdaId());
            // The competition points at the primary CFDA link through the oppCfdaId read after
            // addCFDA, which is why the link is stored before the competition is filled in.
            tCompetition.setCompetitionID(competitionId);
            tCompetition.setCompetitionTitle(opportunityFormBean.getCompetitionTitle());
            tCompetition.setElectronicRequired( opportunityFormBean.getElectronicRequired() );       
            tCompetition.setExpectedApplNum( opportunityFormBean.getExpectedApplNum() );
            tCompetition.setExpectedApplSize( opportunityFormBean.getExpectedApplSize() );
            tCompetition.setCompetitionTitle( opportunityFormBean.getCompetitionTitle() );
            tCompetition.setOpeningDate( opportunityFormBean.getOpeningDate() );
            tCompetition.setClosingDate( opportunityFormBean.getClosingDate() );
            tCompetition.setContactInfo( opportunityFormBean.getContactInfo() );
            tCompetition.setGracePeriod( opportunityFormBean.getGracePeriod() );
            tCompetition.setOpenToApplicantType( opportunityFormBean.getOpenToApplicantType() );
           
			//First we need to retrieve the template besed on the templateId from the JSP
			TemplateManager templateManager = new TemplateManager(isFlag2006());
			// The template supplies the form family, dialect and form lists. getTemplate is called
			// even when getTemplateID is null, while the form rows further down are only written
			// for a non-null id.
			TemplateFormBean templateFormBean = templateManager.getTemplate(opportunityFormBean.getTemplateID());
             
			//put the required and optional forms to the mandadtory forms
			List allMandatoryForms = new ArrayList();
			// Required forms come first, then the rest, so required forms get the lowest formOrder
			// values. For example, two required and three other mandatory forms get orders 0–1 and
			// 2–4. Either list may be null and is then skipped.
			List mandatoryForms = templateFormBean.getMandatoryForms();
			List reqMandatoryForms = templateFormBean.getReqMandatoryForms();
			if (reqMandatoryForms != null) allMandatoryForms.addAll(reqMandatoryForms);
			if (mandatoryForms != null) allMandatoryForms.addAll(mandatoryForms);
			opportunityFormBean.setMandatoryForms(allMandatoryForms);

			// Built the same way as the mandatory list. Both merged lists are also written back to
			// the bean for the caller.
			List allOptionalForms  = new ArrayList();
			List optionalForms = templateFormBean.getOptionalForms();
			List reqOptionalForms = templateFormBean.getReqOptionalForms();
			if (reqOptionalForms != null) allOptionalForms.addAll(reqOptionalForms);
			if (optionalForms != null) allOptionalForms.addAll(optionalForms);
			opportunityFormBean.setOptionalForms(allOptionalForms);
			///end put the required and optional forms to the mandadtory forms

			//We first set family ID for the opportunity table
			tCompetition.setFamilyID(templateFormBean.getFamilyId());
            tCompetition.setDialect(templateFormBean.getDialect());
            
            // vOpportunity is an unsaved TOpportunity that only feeds constructCoversheet. It
            // mirrors the values being written, so the cover sheet shows them before they are
            // committed.
            vOpportunity.setCfdaNumber(cfdaNumber);
            vOpportunity.setClosingDate(opportunityFormBean.getClosingDate());
            vOpportunity.setCompetitionID(competitionId);
            vOpportunity.setContactInfo(opportunityFormBean.getContactInfo());
            vOpportunity.setDialect(templateFormBean.getDialect());
            vOpportunity.setFamilyID(templateFormBean.getFamilyId());
            vOpportunity.setGracePeriod(opportunityFormBean.getGracePeriod());
            vOpportunity.setListed("L");
            vOpportunity.setOpeningDate(opportunityFormBean.getOpeningDate());
            vOpportunity.setOpenToApplicantType(opportunityFormBean.getOpenToApplicantType());
            vOpportunity.setOppNumber(oppNumber);
            vOpportunity.setOppTitle(opportunityFormBean.getOppTitle());
            vOpportunity.setOwningAgency(opportunityFormBean.getOwningAgency());
            vOpportunity.setProgramTitle(programTitle);
            
            // A cover sheet failure of this checked type is only logged; the competition is still
            // inserted, with no cover data. Runtime exceptions from constructCoversheet, such as a
            // missing optional form or family, are not caught here and roll the whole add back.
            try {
            	CoverSheet coverSheet = constructCoversheet(vOpportunity, allMandatoryForms, allOptionalForms);
            	byte[] coverData = coverSheet.getBinaryData();
            	tCompetition.setCoverLob( coverData );
            } catch (InFlowSuiteException ie) {
            	_log.error("Can not get cover Data.");
            }
                
			tOpportunityProperty.setListed("L");   
			
			if (_log.isDebugEnabled()) {
			   _log.debug("Start to insert into tcompetition table with id = " + tCompetition.getCompID());
			}
			//We first save the masterborad first and then the child table next
			tCompetitionDAO.addCompetition(tCompetition);

			// Copies back the comp id the competition carries after the insert. The form and
			// instructions rows below are keyed by it.
			opportunityFormBean.setOpportunityId(tCompetition.getCompID());
			
			if (_log.isDebugEnabled()) {
				  _log.debug("Insert into opportunity table with id = " + tCompetition.getCompID());
			}

			/* retrieve the all the forms for the template if selected.
			 * otherwise there are none.
			 */	
			if ( opportunityFormBean.getTemplateID() != null) {
				//tOpportunityForm, opp id, formid, stutas, order
				TOpportunityFormDAO tOpportunityFormDAO = daoFactory.getTOpportunityFormDAO(transaction);
				// Clears any form rows already stored under this comp id before writing, so the
				// rows reflect only the merged lists.
				tOpportunityFormDAO.deleteByOpportunityID(tCompetition.getCompID());
				//Save the mandatoryForms under the same oppId
				if (allMandatoryForms != null) {
					// Each form row's key is the comp id plus the form id parsed from the
					// LabelValueBean value; its status is M and its order is its list position. A
					// value that is not a number throws NumberFormatException, which rolls the add
					// back.
					for (int i = 0; i < allMandatoryForms.size(); i++) {
						LabelValueBean labelValueBean = (LabelValueBean)allMandatoryForms.get(i);
						TOpportunityForm tOpportunityForm = new TOpportunityForm();
						tOpportunityForm.setStatus("M");
						tOpportunityForm.setFormOrder(new Integer(i));
						TOpportunityFormPK opportunityFormPK = new TOpportunityFormPK(tCompetition.getCompID(), new Long(labelValueBean.getValue()));
						tOpportunityForm.setOpportunityFormPK(opportunityFormPK);
						tOpportunityFormDAO.makePersistent(tOpportunityForm);
					}
				}	
				//Save the optionalForms under the same oppId
				if (allOptionalForms != null) {
					// Optional forms restart their order at 0 with status O, so an order value is
					// only unique within one status.
					for (int i = 0; i < allOptionalForms.size(); i++) {
						LabelValueBean labelValueBean = (LabelValueBean)allOptionalForms.get(i);
						TOpportunityForm tOpportunityForm = new TOpportunityForm();
						tOpportunityForm.setStatus("O");
						tOpportunityForm.setFormOrder(new Integer(i));
						TOpportunityFormPK opportunityFormPK = new TOpportunityFormPK(tCompetition.getCompID(), new Long(labelValueBean.getValue()));
						tOpportunityForm.setOpportunityFormPK(opportunityFormPK);
						tOpportunityFormDAO.makePersistent(tOpportunityForm);
					}
				}				
			}//end save muiltiplitle forms
			_log.debug("Insert into opportunityForm table with opportunity id = " + tCompetition.getCompID());
			
			//~TOpportunityInstructions~
			//tInstructions, opp id, instructions, mimeType
			TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO(transaction);
			
			// The instructions row is only persisted when the bean carries instruction content; an
			// extension and MIME type on their own are not saved.
			TInstructions tInstructions = new TInstructions();
			tInstructions.setOpportunityID(tCompetition.getCompID());
			tInstructions.setExtension(opportunityFormBean.getExtension());
			tInstructions.setMimetype(opportunityFormBean.getMimeType());
			tInstructions.setInstructions(opportunityFormBean.getInstructions());
			
			if (opportunityFormBean.getInstructions() != null) {
			    tInstructionsDAO.makePersistent(tInstructions);
			}

			_log.debug("Insert into instructions table with comp id = " + tCompetition.getCompID());
				
			// Commits the property, CFDA links, competition, forms and instructions written
			// through the transaction-bound DAOs as one unit.
			transaction.commit();

		} catch (DataAccessException | RuntimeException dex) {
			_log.error("Can not add the opportunity", dex);
		    // A failing rollback is logged and swallowed, so the exception that is rethrown is the
		    // one that caused the rollback.
		    try { transaction.rollback(); } catch (Exception ignore) { _log.warn("During transaction rollback"); }
		    throw dex;
	    }

	 }	
	
	/**
	 * Rewrites the competition whose comp id is getOpportunityId. Keys are uppercased, the
	 * property row and primary CFDA link are created if missing, and the cover sheet is rebuilt.
	 * When getTemplateID is null, the stored family, dialect and form rows are kept and the cover
	 * lists the forms already stored; otherwise the chosen template replaces them. The caller's
	 * isOnlyGracePeriodChange is set to YES or NO as an out parameter, based on the values stored
	 * before this update.
	 */
	public void updateOpportunity(OpportunityFormBean opportunityFormBean, YesOrNo isOnlyGracePeriodChange ) 
		throws DataAccessException {
			
    	IFSTransaction transaction = new IFSTransaction(); 
		try {
			// Unlike addOpportunity, the transaction is begun with the flag2006 value.
			transaction.beginTransaction(isFlag2006());
			
		    // All writers share this transaction, as in addOpportunity.
		    TOpportunityPropertyDAO tOpportunityPropertyDAO = daoFactory.getTOpportunityPropertyDAO(transaction);
		    TOpportunityCfdaDAO tOpportunityCfdaDAO = daoFactory.getTOpportunityCfdaDAO(transaction);
			TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO(transaction);
		    TCfdaDAO tCfdaDAO = daoFactory.getTCfdaDAO(isFlag2006());
	      	// This DAO is not bound to the transaction. It reads the stored opportunity that both
	      	// the grace-period check and the cover sheet start from.
	      	TOpportunityDAO tOpportunityDAO = daoFactory.getTOpportunityDAO(isFlag2006());
            /* the objects in the database */
            TOpportunityProperty tOpportunityProperty = new TOpportunityProperty();			
            TOpportunityCfda tOpportunityCfda = new TOpportunityCfda();
            TCompetition tCompetition = new TCompetition();	
    		/* the objects in the form */
            TOpportunity vOpportunity = new TOpportunity();
			TCfda tCfda = new TCfda();
			// The stored row is changed in memory below and passed to constructCoversheet; this
			// method does not write it back through this DAO.
			vOpportunity = tOpportunityDAO.getTOpportunityById(opportunityFormBean.getOpportunityId(), false);
			
			String cfdaNumber = opportunityFormBean.getCfdaNumber();
			if (cfdaNumber != null)
			{
				cfdaNumber = cfdaNumber.toUpperCase();
			}
			
			String oppNumber = opportunityFormBean.getOppNumber();
			if (oppNumber != null)
			{
				oppNumber = oppNumber.toUpperCase();
			}
			
			String competitionId = opportunityFormBean.getCompetitionId();
			if (competitionId != null)
			{
				competitionId = competitionId.toUpperCase();
			}
			
			//is it a plain update or gracePeriod update ?
			isOnlyGracePeriodChange.setFlag(this.isOnlyGracePeriodChange(opportunityFormBean, vOpportunity).getFlag());

			//oppnum, oppcat, oppTitle, OppCategory, listed, UID
			tOpportunityProperty = tOpportunityPropertyDAO.getTOpportunityPropertyByOppNumber(oppNumber, opportunityFormBean.getOwningAgency());
			// Unlike addOpportunity, a property created here gets no revision number, and the CFDA
			// numbers of getCfdaNumbersStr are not linked.
			if (tOpportunityProperty == null)  {
             	tOpportunityProperty = new TOpportunityProperty();
             	tOpportunityProperty.setOppNumber(oppNumber);
             	tOpportunityProperty.setOppTitle(opportunityFormBean.getOppTitle());
            	tOpportunityProperty.setOppCategory(opportunityFormBean.getOppCategory());         
            	tOpportunityProperty.setListed("L");
            	tOpportunityProperty.setOwningAgency(opportunityFormBean.getOwningAgency());
            	tOpportunityProperty.setPublisherUID(opportunityFormBean.getUserId());
 	         	tOpportunityPropertyDAO.addOppProperty(tOpportunityProperty);
			}
			
			tOpportunityCfda = tOpportunityCfdaDAO.getTOpportunityCfda(cfdaNumber, 
					oppNumber, opportunityFormBean.getOwningAgency());
			
			
			String programTitle = null;
			
			// As in addOpportunity, a link is only created when missing; an existing link is left
			// as stored, including its program title.
			if (tOpportunityCfda == null) {  //CfdaNo, ProgramTitle, oppCfda id, oppId
				//get the programTitle from the table Cfda.
				tOpportunityCfda = new TOpportunityCfda();	
				
				if (cfdaNumber != null && !"".equals(cfdaNumber)) {
					tCfda = tCfdaDAO.getTCfdaById(cfdaNumber, false);
					programTitle = tCfda.getProgramTitle();
					tOpportunityCfda.setProgramTitle(programTitle);
					//reset the programTitle otherwise it will be null
					opportunityFormBean.setProgramTitle(programTitle);
				} 
				
				tOpportunityCfda.setCfdaNumber(cfdaNumber);
				
				tOpportunityCfda.setOpportunity_id(tOpportunityProperty.getOpportunity_id());
                tOpportunityCfdaDAO.addCFDA(tOpportunityCfda);
			} 
			
			//compID, opp_cfdaID, comptID, compettitluE, openingdate, closing, gracePeriod, electronicRequired, Cover, InstructionMimeTyp
			// Family ID, 
            tCompetition.setOppCfdaID(tOpportunityCfda.getOppCfdaId());
            // Setting the comp id makes updateCompetition rewrite the existing row. Family and
            // dialect default to the stored values and are replaced below only when a template is
            // chosen.
            tCompetition.setCompID(opportunityFormBean.getOpportunityId());
            tCompetition.setCompetitionID(competitionId);
            tCompetition.setCompetitionTitle(opportunityFormBean.getCompetitionTitle());
            tCompetition.setElectronicRequired( opportunityFormBean.getElectronicRequired() );       
            tCompetition.setExpectedApplNum( opportunityFormBean.getExpectedApplNum() );
            tCompetition.setExpectedApplSize( opportunityFormBean.getExpectedApplSize() );
            tCompetition.setOpeningDate( opportunityFormBean.getOpeningDate() );
            tCompetition.setClosingDate( opportunityFormBean.getClosingDate() );
            tCompetition.setContactInfo( opportunityFormBean.getContactInfo() );
            tCompetition.setGracePeriod( opportunityFormBean.getGracePeriod() );
            tCompetition.setOpenToApplicantType( opportunityFormBean.getOpenToApplicantType() );
            tCompetition.setFamilyID( vOpportunity.getFamilyID() );
            tCompetition.setDialect( vOpportunity.getDialect() );

            
			//Template Changes           
			TemplateFormBean templateFormBean = null;
			List allMandatoryForms = null;
			List allOptionalForms  = null;
			// A chosen template replaces the family, dialect and both form lists. Without one, the
			// lists come from the form rows stored for this comp id, so the cover sheet shows the
			// current forms.
			if ( opportunityFormBean.getTemplateID() != null) {
				/*this is template selected by user
				 * we first need to retrieve the template besed on the templateId from the JSP
				 */		
				TemplateManager templateManager = new TemplateManager(isFlag2006());
				templateFormBean = templateManager.getTemplate(opportunityFormBean.getTemplateID());
              
				//put the required and optional forms to the mandadtory forms
				allMandatoryForms = new ArrayList();
				List mandatoryForms = templateFormBean.getMandatoryForms();
				List reqMandatoryForms = templateFormBean.getReqMandatoryForms();
				if (reqMandatoryForms != null) allMandatoryForms.addAll(reqMandatoryForms);
				if (mandatoryForms != null) allMandatoryForms.addAll(mandatoryForms);
				opportunityFormBean.setMandatoryForms(allMandatoryForms);
	
				allOptionalForms  = new ArrayList();
				List optionalForms = templateFormBean.getOptionalForms();
				List reqOptionalForms = templateFormBean.getReqOptionalForms();
				if (reqOptionalForms != null) allOptionalForms.addAll(reqOptionalForms);
				if (optionalForms != null) allOptionalForms.addAll(optionalForms);
				opportunityFormBean.setOptionalForms(allOptionalForms);
				///end put the required and optional forms to the mandadtory forms
	
				//We first set family ID for the opportunity table
				tCompetition.setFamilyID(templateFormBean.getFamilyId());
	            tCompetition.setDialect(templateFormBean.getDialect());
	            
			} else {
				/* select all the forms based on the mandatory and optional type
				 * and based on the oppotunityID
				 */
				ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());
				// These lookups must return lists of LabelValueBean whose values are form ids,
				// because constructCoversheet casts and parses each entry that way.
				allMandatoryForms = listLookupDAO.lookup("OpportunityFormListQuery", "M", opportunityFormBean.getOpportunityId() + "");
				allOptionalForms = listLookupDAO.lookup("OpportunityFormListQuery", "O", opportunityFormBean.getOpportunityId()+ "");
			}
			//endTemplate changes
			
			vOpportunity.setCfdaNumber(cfdaNumber);
			vOpportunity.setClosingDate(opportunityFormBean.getClosingDate());
            vOpportunity.setCompetitionID(competitionId);
            vOpportunity.setCompetitionTitle(opportunityFormBean.getCompetitionTitle());
            vOpportunity.setElectronicRequired(opportunityFormBean.getElectronicRequired());
            vOpportunity.setExpectedApplNum(opportunityFormBean.getExpectedApplNum());
            vOpportunity.setExpectedApplSize(opportunityFormBean.getExpectedApplSize());
            vOpportunity.setContactInfo(opportunityFormBean.getContactInfo());
            // Family and dialect are only overwritten when a template was chosen; otherwise the
            // stored values read at the start remain.
            if ( opportunityFormBean.getTemplateID() != null) {
                vOpportunity.setDialect(templateFormBean.getDialect());
                vOpportunity.setFamilyID(templateFormBean.getFamilyId());
            } 
            vOpportunity.setGracePeriod(opportunityFormBean.getGracePeriod());
            vOpportunity.setListed("L");
            vOpportunity.setOpeningDate(opportunityFormBean.getOpeningDate());
            vOpportunity.setOpenToApplicantType(opportunityFormBean.getOpenToApplicantType());
            vOpportunity.setOppNumber(oppNumber);
            vOpportunity.setOppTitle(opportunityFormBean.getOppTitle());
            vOpportunity.setOwningAgency(opportunityFormBean.getOwningAgency());
             
            // As in addOpportunity, a cover sheet failure of this checked type is logged, and the
            // competition is updated with no cover data set on it.
            try {
            	CoverSheet coverSheet = constructCoversheet(vOpportunity, allMandatoryForms, allOptionalForms);
            	byte[] coverData = coverSheet.getBinaryData();
            	tCompetition.setCoverLob( coverData );
            } catch (InFlowSuiteException ie) {
            	_log.error("Can not get cover Data.");
            }
            
                
	        if (_log.isDebugEnabled()) {
			  _log.debug("Start to insert into tcompetition table with id = " + tCompetition.getCompID());
			}
	        
			//We first save the masterborad first and then the child table next
			tCompetitionDAO.updateCompetition(tCompetition);

			if (_log.isDebugEnabled()) {
				  _log.debug("Insert into tcompetition table with id = " + tCompetition.getCompID());
			}			
			
			/* In order not to write logic check list to compare which forms are selected or removed
             * For the edit case, we just remove all the forms and save the new forms based on the comp_Id 
             * template changes
			 */
			if ( opportunityFormBean.getTemplateID() != null) {
				/*this is template selected by user
				 * remove all the forms based on the comp_Id
				 */		
				TOpportunityFormDAO tOpportunityFormDAO = daoFactory.getTOpportunityFormDAO(transaction);
				// Form rows are replaced wholesale rather than compared: all rows of the comp id
				// are deleted, then the merged lists are inserted with orders from 0. For example,
				// switching from a template with forms {1,2} to one with {2,3} leaves exactly the
				// rows for 2 and 3.
				tOpportunityFormDAO.deleteByOpportunityID(tCompetition.getCompID());
				//Save the mandatoryForms under the same oppId
				if (allMandatoryForms != null) {
					for (int i = 0; i < allMandatoryForms.size(); i++) {
						LabelValueBean labelValueBean = (LabelValueBean)allMandatoryForms.get(i);
						TOpportunityForm tOpportunityForm = new TOpportunityForm();
						tOpportunityForm.setStatus("M");
						tOpportunityForm.setFormOrder(new Integer(i));
						TOpportunityFormPK opportunityFormPK = new TOpportunityFormPK(tCompetition.getCompID(), new Long(labelValueBean.getValue()));
						tOpportunityForm.setOpportunityFormPK(opportunityFormPK);
						tOpportunityFormDAO.makePersistent(tOpportunityForm);
					}
				}	
				//Save the optionalForms under the same oppId
				if (allOptionalForms != null) {
					for (int i = 0; i < allOptionalForms.size(); i++) {
						LabelValueBean labelValueBean = (LabelValueBean)allOptionalForms.get(i);
						TOpportunityForm tOpportunityForm = new TOpportunityForm();
						tOpportunityForm.setStatus("O");
						tOpportunityForm.setFormOrder(new Integer(i));
						TOpportunityFormPK opportunityFormPK = new TOpportunityFormPK(tCompetition.getCompID(), new Long(labelValueBean.getValue()));
						tOpportunityForm.setOpportunityFormPK(opportunityFormPK);
						tOpportunityFormDAO.makePersistent(tOpportunityForm);
					}
				}				
			}//end remove forms if templateID is present

			_log.debug("Insert into opportunityForm table with comp id = " + tCompetition.getCompID());
            
			TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO(transaction);
			
			TInstructions tInstructions = new TInstructions();
			tInstructions.setOpportunityID(tCompetition.getCompID());
			tInstructions.setExtension(opportunityFormBean.getExtension());
			tInstructions.setMimetype(opportunityFormBean.getMimeType());
			tInstructions.setInstructions(opportunityFormBean.getInstructions());

			// Instructions are only written when new content was uploaded; otherwise the stored
			// instructions row is not touched.
			if (opportunityFormBean.getInstructions() != null) {
			    tInstructionsDAO.makePersistent(tInstructions);
			}

			_log.debug("Insert into instructions table with comp id = " + tCompetition.getCompID());
				
			// Commits any new property or link row, the competition rewrite, the replaced form
			// rows and any new instructions together.
			transaction.commit();
		} catch (DataAccessException | RuntimeException dex) {
			_log.error("Can not update the opportunity", dex);
		    try { transaction.rollback(); } catch (Exception ignore) { _log.warn("During transaction rollback"); }
		    throw dex;
	    }

	 }	
	
	/**
	 * check if about gracePeriod Change
	 * @param opportunityFormBean
	 * @return true if only the grace period changed, else false.
	 */
	public boolean isOnlyGracePeriodChange(OpportunityFormBean opportunityFormBean) {
		// Reads the stored opportunity by getOpportunityId, runs the same comparison that
		// updateOpportunity uses, and turns the YES/NO flag into a boolean.
		YesOrNo isOnlyGracePeriodChange = null;
    	TOpportunityDAO tOpportunityDAO = daoFactory.getTOpportunityDAO(isFlag2006());
    	TOpportunity tOpportunity = new TOpportunity();
		tOpportunity = tOpportunityDAO.getTOpportunityById(opportunityFormBean.getOpportunityId(), false);
		
		isOnlyGracePeriodChange = this.isOnlyGracePeriodChange(opportunityFormBean, tOpportunity);
		if ("YES".equals(isOnlyGracePeriodChange.getFlag())) {
			return true;
		}
		return false;
      
	}	
	
	/**
	 * check if about gracePeriodChange
	 * @param opportunityFormBean
	 * @param tOpportunity
	 * @return YesOrNo, YES means only about change, else NO.
	 */
	private YesOrNo isOnlyGracePeriodChange(OpportunityFormBean opportunityFormBean, TOpportunity tOpportunity) {
		// Answers YES only when no template was chosen, no instructions were uploaded and none of
		// the compared fields differ. The grace period, electronic-required and expected
		// application fields are not compared, so a change to them alone also gives YES.
		YesOrNo retval = new YesOrNo();
		boolean flag = false;
		
		// Choosing a template or uploading instructions counts as more than a grace period change,
		// so the else branch forces NO.
		if (opportunityFormBean.getTemplateID() == null && opportunityFormBean.getInstructions() == null) {
			
			//cfdanumber check
			String newCfdaNumber = opportunityFormBean.getCfdaNumber();
			// Empty strings are treated as null on both sides, so an empty new value against a
			// stored null counts as unchanged. Two non-null values must be equal, case included:
			// new "" and old null match, while new "a" and old "A" differ.
			if ("".equals(newCfdaNumber)) newCfdaNumber = null;
			String oldCfdaNumber = tOpportunity.getCfdaNumber();
			if ("".equals(oldCfdaNumber)) oldCfdaNumber = null;
	        if (!(newCfdaNumber == null && oldCfdaNumber == null)) {
				if (!(newCfdaNumber != null && oldCfdaNumber != null && newCfdaNumber.equals(oldCfdaNumber) )) {
					flag = true;
				} 
	        }
			
			// The opportunity number, applicant type and closing date are compared with equals
			// directly, so they must be non-null in the bean; a null there throws
			// NullPointerException.
			if (!opportunityFormBean.getOppNumber().equals(tOpportunity.getOppNumber())) {
				flag = true;
			}
			
			//competitionId check
			String newCompetitionId = opportunityFormBean.getCompetitionId();
			if ("".equals(newCompetitionId)) newCompetitionId = null;
			String oldCompetitionId = tOpportunity.getCompetitionID();
			if ("".equals(oldCompetitionId)) oldCompetitionId = null;
			if (!(newCompetitionId == null && oldCompetitionId == null)) {
				if (!(newCompetitionId != null && oldCompetitionId != null && newCompetitionId.equals(oldCompetitionId) )) {
				  flag = true;
				} 
			}
			
			//competitionTitle check
			String newCompetitionTitle = opportunityFormBean.getCompetitionTitle();
			if ("".equals(newCompetitionTitle)) newCompetitionTitle = null;
			String oldCompetitionTitle = tOpportunity.getCompetitionTitle();
			if ("".equals(oldCompetitionTitle)) oldCompetitionTitle = null;
	        if (!(newCompetitionTitle == null && oldCompetitionTitle == null)) {
				if (!(newCompetitionTitle != null && oldCompetitionTitle != null && newCompetitionTitle.equals(oldCompetitionTitle) )) {
					flag = true;
				} 
	        }
			
			//oppTitle check
			String newOppTitle = opportunityFormBean.getOppTitle();
			if ("".equals(newOppTitle)) newOppTitle = null;
			String oldOppTitle = tOpportunity.getOppTitle();
			if ("".equals(oldOppTitle)) oldOppTitle = null;
	        if (!(newOppTitle == null && oldOppTitle == null)) {
				if (!(newOppTitle != null && oldOppTitle != null && newOppTitle.equals(oldOppTitle) )) {
				  flag = true;
				} 
	        }
			
			//contactinfo check
			String newContactInfo = opportunityFormBean.getContactInfo();
			if ("".equals(newContactInfo)) newContactInfo = null;
			String oldContactInfo = tOpportunity.getContactInfo();
			if ("".equals(oldContactInfo)) oldContactInfo = null;
	        if (!(newContactInfo == null && oldContactInfo == null)) {
				if (!(newContactInfo != null && oldContactInfo != null && newContactInfo.equals(oldContactInfo) )) {
				  flag = true;
				} 
	        }
			
			//opentoApplicantType check
			if (!opportunityFormBean.getOpenToApplicantType().equals(tOpportunity.getOpenToApplicantType())) {
				flag = true;
			}
			
			//closingDate check
			if (!opportunityFormBean.getClosingDate().equals(tOpportunity.getClosingDate())) {
				flag = true;
			}
			
			//openingDate check
			Date newOpeningDate = opportunityFormBean.getOpeningDate();
			Date oldOpeningDate = tOpportunity.getOpeningDate();
	        // The opening date may be null on either side. Two nulls match, while one null against
	        // a date counts as a change.
	        if (!(newOpeningDate == null && oldOpeningDate == null)) {
				if (!(newOpeningDate != null && oldOpeningDate != null && newOpeningDate.equals(oldOpeningDate) )) {
				  flag = true;
				} 
	        }
			
		} else {
			flag = true;
		}
		
		// flag records any difference found, so its negation becomes the YES answer.
		if (!flag) {
			retval.setFlag("YES");
		} else {
			retval.setFlag("NO");
		}
		
		return retval;
	}
	
	/* when we add or update an opportunity, we will call this method */
	public void addOrUpdateOpportunity(OpportunityFormBean opportunityFormBean, 
			YesOrNo isOnlyGracePeriodChange) throws DataAccessException {
		// A non-null opportunity id selects the update path. The flag is only written on that
		// path, so after an add it keeps whatever value it held.
		if (opportunityFormBean.getOpportunityId() != null) {
		  updateOpportunity(opportunityFormBean, isOnlyGracePeriodChange);
		} else {
		  addOpportunity(opportunityFormBean);
		}
	}
	
	/**
	 * Deletes the packages, the forms, the instructions and then the competition.
	 * @param opportunityID
	 * @throws DataAccessException
	 */
	public void deleteOpportunity(long opportunityID) throws DataAccessException {

    	IFSTransaction transaction = new IFSTransaction(); 
		try {
			transaction.beginTransaction(isFlag2006());
			
			TPackagesDAO tPackagesDAO = daoFactory.getTPackagesDAO(transaction);
			// Child rows are deleted first and the competition last, all in one transaction, so a
			// failure at any step rolls every deletion back.
			tPackagesDAO.deleteByOpportunityID(new Long(opportunityID));
			
			//tOpportunityForm, opp id, formid, stutas, order
			TOpportunityFormDAO tOpportunityFormDAO = daoFactory.getTOpportunityFormDAO(transaction);
			tOpportunityFormDAO.deleteByOpportunityID(new Long(opportunityID));
			
			//~TOpportunityInstructions~
			//tInstructions, opp id, instructions, mimeType
			TInstructions tInstructions = new TInstructions();
			tInstructions.setOpportunityID(new Long(opportunityID));
			TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO(transaction);
			tInstructionsDAO.deleteByOpportunityID(new Long(opportunityID));
			//compID, opp_CFDAId, compettid, competitionTitle, familyId, dialect, coverlog, contactInfo, electronicReq, openingDate, closingDate, gracePeriod, owningAgency
			//                           applicantType, size, numbers, maxiumn
			TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO(transaction);
			tCompetitionDAO.deleteCompetition(new Long(opportunityID));

			_log.debug("Insert into instructions table with comp id = " + opportunityID);
				
			// Commits the removal of packages, forms, instructions and competition together.
			transaction.commit();
		} catch (DataAccessException | RuntimeException dex) {
			_log.error("Can not delete the opportunity", dex);
		    try { transaction.rollback(); } catch (Exception ignore) { _log.warn("During transaction rollback"); }
		    throw dex;
	    }
	}	
	
	
	/**
	 * Builds one bean per TOpportunityInfo row with its keys, dates, contact and applicant type,
	 * plus mandatory and optional form lists from the abbreviated-description lookup. Two lookups
	 * run per row, so N rows cost 2N extra queries. A null findAll result gives an empty list.
	 */
	public List getAllOpportunities() {
		List OpportunityList  = new ArrayList();
		ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());
		TOpportunityInfoDAO tOpportunityInfoDAO = daoFactory.getTOpportunityInfoDAO(isFlag2006());
		List opportunityInfos = tOpportunityInfoDAO.findAll();
		TOpportunityInfo tOpportunityInfo = null;
		if (opportunityInfos != null) {
			for (int i = 0; i < opportunityInfos.size(); i++) {
				tOpportunityInfo = (TOpportunityInfo)opportunityInfos.get(i);
				OpportunityFormBean opportunityFormBean = new OpportunityFormBean();
				opportunityFormBean.setCfdaNumber(tOpportunityInfo.getCfdaNumber());
				opportunityFormBean.setOppNumber(tOpportunityInfo.getOppNumber());
				opportunityFormBean.setOppTitle(tOpportunityInfo.getOppTitle());
				opportunityFormBean.setCompetitionId(tOpportunityInfo.getCompetitionID());
				opportunityFormBean.setCompetitionTitle(tOpportunityInfo.getCompetitionTitle());
				opportunityFormBean.setOpeningDate(tOpportunityInfo.getOpeningDate());
				opportunityFormBean.setClosingDate(tOpportunityInfo.getClosingDate());
				opportunityFormBean.setGracePeriod(tOpportunityInfo.getGracePeriod());
				opportunityFormBean.setContactInfo(tOpportunityInfo.getContactInfo());
				opportunityFormBean.setOpenToApplicantType(tOpportunityInfo.getOpenToApplicantType());
				opportunityFormBean.setOpportunityId(tOpportunityInfo.getOpportunityID());
 	            List mandatoryForms = listLookupDAO.lookup("OpportunityFormListAbbrDescQuery", "M", tOpportunityInfo.getOpportunityID() + "");
	            opportunityFormBean.setMandatoryForms(mandatoryForms);
	            List optionalForms = listLookupDAO.lookup("OpportunityFormListAbbrDescQuery", "O", tOpportunityInfo.getOpportunityID() + "");
	            opportunityFormBean.setOptionalForms(optionalForms);
				OpportunityList.add(opportunityFormBean);
            }
		}	
		
		return OpportunityList;
	}
	
	/**
	 * Returns null, after logging, when no opportunity has the id. Otherwise it fills the bean
	 * with the stored fields, the agency display name from TGroups, the template list, the stored
	 * mandatory and optional forms and this manager's flag2006.
	 */
	public OpportunityFormBean getOpportunity(Long opportunityID) {
		OpportunityFormBean opportunityFormBean = new OpportunityFormBean();
	    TOpportunityDAO tOpportunityDAO = daoFactory.getTOpportunityDAO(isFlag2006());
	    TOpportunity tOpportunity = tOpportunityDAO.getTOpportunityById(opportunityID, false);
	    if (tOpportunity == null) {
            _log.error("Opportunity not found with opportunity ID=" + opportunityID);
	    	return null;
	    }
	    opportunityFormBean.setCfdaNumber(tOpportunity.getCfdaNumber());
	    opportunityFormBean.setOppNumber(tOpportunity.getOppNumber());
	    opportunityFormBean.setOppTitle(tOpportunity.getOppTitle());
	    opportunityFormBean.setCompetitionId(tOpportunity.getCompetitionID());
	    opportunityFormBean.setCompetitionTitle(tOpportunity.getCompetitionTitle());
	    opportunityFormBean.setElectronicRequired(tOpportunity.getElectronicRequired());
	    opportunityFormBean.setExpectedApplNum(tOpportunity.getExpectedApplNum());
	    opportunityFormBean.setExpectedApplSize(tOpportunity.getExpectedApplSize());
	    opportunityFormBean.setOpeningDate(tOpportunity.getOpeningDate());
	    opportunityFormBean.setClosingDate(tOpportunity.getClosingDate());
	    opportunityFormBean.setGracePeriod(tOpportunity.getGracePeriod());
	    opportunityFormBean.setOwningAgency(tOpportunity.getOwningAgency());
	    opportunityFormBean.setProgramTitle(tOpportunity.getProgramTitle());
	    opportunityFormBean.setContactInfo(tOpportunity.getContactInfo());
	    opportunityFormBean.setOpenToApplicantType(tOpportunity.getOpenToApplicantType());
	    opportunityFormBean.setOpportunityId(opportunityID);

	    //for TGROUP table
	    TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO(isFlag2006());
	    // No null check follows, so a TGroups name row must exist for every owning agency read
	    // here.
	    TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + tOpportunity.getOwningAgency() + "-AgencyName", false);
	    opportunityFormBean.setOwningAgencyName(tGroups.getValue());
	    //for templatesLookup
	    ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());
        List templates = listLookupDAO.lookup("TemplateListQuery");
        opportunityFormBean.setTemplates(templates);
	    //for opportunity Forms
        List mandatoryForms = listLookupDAO.lookup("OpportunityFormListQuery", "M", opportunityID + "");
        opportunityFormBean.setMandatoryForms(mandatoryForms);
        List optionalForms = listLookupDAO.lookup("OpportunityFormListQuery", "O", opportunityID + "");
        opportunityFormBean.setOptionalForms(optionalForms);
        
        opportunityFormBean.setFlag2006(isFlag2006());
        
		return opportunityFormBean;
	}	
	
	
	/**
	 * This method returns a list of templates.
	 * @return List
	 */
	public List getTemplates() {
        // Uses the same TemplateListQuery lookup that getOpportunity puts on its bean.
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());
		List templates = listLookupDAO.lookup("TemplateListQuery");
		return templates;
	}

	/**
	 * Persists the given opportunity.
	 * @param tOpportunity
	 * @throws AppSysException
	 * @throws ProcessingException
	 */
	public void insertOrUpdateOpportunity(TOpportunity tOpportunity) throws AppSysException, ProcessingException {
	    // Persists directly through the DAO, outside any IFSTransaction opened in this class.
	    TOpportunityDAO tOpportunityDAO = daoFactory.getTOpportunityDAO(isFlag2006());
        tOpportunityDAO.makePersistent(tOpportunity);
	}

	public void deleteOpportunity(Long opportunityId) throws DataAccessException {
		// Unboxes the id, so a null Long throws NullPointerException before any transaction
		// starts.
		deleteOpportunity(opportunityId.longValue());
	}

	/**
	 * A null number returns false without a lookup; otherwise the result is whether the CFDA table
	 * has that exact id.
	 */
	public boolean isCfdaNumberExisted(String cfdaNumber) {
		boolean retval = false;
	    TCfdaDAO tCfdaDAO = daoFactory.getTCfdaDAO(isFlag2006());
	    TCfda tCfda = null;
	    if (cfdaNumber != null) {
	      tCfda = tCfdaDAO.getTCfdaById(cfdaNumber, false);
	    }
	    if (tCfda != null) {
	    	retval = true;
	    } 
	    
		return retval;
	}
	
	/**
	 * Uses the same lookup as isCfdaNumberExisted and returns the program title, or null for a
	 * null or unknown number.
	 */
	public String getProgramTitleByCfdaNumber(String cfdaNumber) {
		String retval = null;
	    TCfdaDAO tCfdaDAO = daoFactory.getTCfdaDAO(isFlag2006());
	    TCfda tCfda = null;
	    if (cfdaNumber != null) {
	      tCfda = tCfdaDAO.getTCfdaById(cfdaNumber, false);
	    }
	    if (tCfda != null) {
	    	retval = tCfda.getProgramTitle();
	    } 
	    
		return retval;
	}
	
	/* for the new adding case we don't need send opportunityId, we just use null*/
	public boolean isOpportunityExisted(String cfdaNumber, String oppNumber, String competitionId, String owningAgency) {
		// Passing a null id makes any stored match count, since a new opportunity has no row of
		// its own to exclude.
		boolean retval = false;
		retval = this.isTheOpportunityExisted(cfdaNumber, oppNumber, competitionId, owningAgency, null);
	    return retval;
	}	
	
	/* for the edit case we need send opportunityId*/
	public boolean isEditedOpportunityExisted(String cfdaNumber, String oppNumber, String competitionId, String owningAgency, long opportunityId) {
		// Passing the edited id lets the check ignore the opportunity's own row.
		boolean retval = false;
		retval = this.isTheOpportunityExisted(cfdaNumber, oppNumber, competitionId, owningAgency, new Long(opportunityId));
	    return retval;
	}	
	
	
	/**
	 * This method checks whether the cfda, oppNumber and competition combination already exists in the DATABASE.
	 * @param cfdaNumber
	 * @param oppNumber
	 * @param competitionId
	 * @return true if another matching opportunity exists
	 */
	private boolean isTheOpportunityExisted(String cfdaNumber, String oppNumber, String competitionId, String owningAgency, Long opportunityID) {
		// Asks the DAO for rows matching the keys and agency, then confirms each candidate by
		// comparing "cfda-opp-cid" strings with nulls turned into empty strings. For example,
		// stored (null, "B", "C") and input ("", "B", "C") both give "-B-C" and match. A match
		// counts when no id was given or when the row's id differs from the given one, and true is
		// kept once set.
		boolean retval = false;
	    TOpportunityDAO tOpportunityDAO = daoFactory.getTOpportunityDAO(isFlag2006());
	    TOpportunity tOpportunity = new TOpportunity();
	    
	    List list = tOpportunityDAO.getTOpportunityByKeys(cfdaNumber, oppNumber, competitionId, owningAgency);
	    String cfdaOppNumberCidFromDB = null;
	    String cfdaOppNumberCidFromWeb = null;
	    if (list != null && list.size() != 0) {
	    	for(int i = 0; i < list.size(); i++) {
	    	  tOpportunity = (TOpportunity)list.get(i);
    	      cfdaOppNumberCidFromDB = Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) + "-" + Helper.nullToEmptyString(tOpportunity.getOppNumber()) + "-" + Helper.nullToEmptyString(tOpportunity.getCompetitionID());
    	      cfdaOppNumberCidFromWeb = Helper.nullToEmptyString(cfdaNumber) + "-" + Helper.nullToEmptyString(oppNumber) + "-" + Helper.nullToEmptyString(competitionId);
    	      if (cfdaOppNumberCidFromDB.equals(cfdaOppNumberCidFromWeb)) {
    	        if (opportunityID != null && tOpportunity.getOpportunityID().longValue() != opportunityID.longValue()) {
        	       retval = true;
    	        }
                if (opportunityID == null) {
        	       retval = true;
                }  	        
    	      }
	      	}  //end for loop
	    } 
	    
		return retval;
	}	
	
	/**
	 * This method searches using the passed in opportunity key.
	 * @param oppKey The OpportunityKey
     * @param owningAgency The owning agency
	 * @return List of OpportunityInfo
	 */
	public List findOpportunities(OpportunityKey oppKey, String owningAgency) throws InFlowSuiteException {
		
		// Uppercases the key first, to match the keys that the add and update paths store in upper
		// case. It then maps each matching TOpportunity of the agency to an OpportunityInfo. A
		// stored dialect other than XFDL 2.2 or 2.3 makes the mapping throw
		// IllegalArgumentException.
		if (_log.isDebugEnabled()) _log.debug("Searching for list of opportunities : " + oppKey);

		OpportunityKey newKey = OppKeyToUpperCase(oppKey);
		
		// The DAO result is iterated without a null check, so this lookup must return a list,
		// possibly empty.
		List oppList = getTOpportunityDAO().getTOpportunityByKeys(newKey.getCFDANumber(), newKey.getOpportunityNumber(), newKey.getCompetitionId(), owningAgency);
		
		ArrayList oppReturnList = new ArrayList();
		
		Iterator iter = oppList.iterator();
		TOpportunity topportunity = null;  
		while(iter.hasNext()) {
			topportunity = (TOpportunity) iter.next();
			OpportunityInfo oppInfo = new OpportunityInfo();
			//map the object
			TOpportunityToInfo(topportunity, oppInfo);
			oppReturnList.add(oppInfo);
		}
		
		return oppReturnList;
	}
	
	/**
	 * This method searches using the passed in opportunity key.
	 * @param oppKey The OpportunityKey
	 * @return List of OpportunityInfo
	 */
	public List findOppsAndInstructions(OpportunityKey oppKey) throws InFlowSuiteException {
		
		// Runs the same search without an agency filter, through OpportunityDAO, so each result
		// also carries its instructions extension and MIME type.
		if (_log.isDebugEnabled()) _log.debug("Searching for list of opportunities : " + oppKey);

		OpportunityKey newKey = OppKeyToUpperCase(oppKey);
		
		List oppList = getOpportunityDAO().getOpportunityWithInstructions(newKey.getCFDANumber(), newKey.getOpportunityNumber(), newKey.getCompetitionId() );
		
		ArrayList oppReturnList = new ArrayList();
		
		Iterator iter = oppList.iterator();
		OppWithInstructionsBean opportunity = null;  
		while(iter.hasNext()) {
			opportunity = (OppWithInstructionsBean) iter.next();
			OpportunityInfo oppInfo = new OpportunityInfo();
			//map the object
			OppWithInstructionsToInfo(opportunity, oppInfo);
			oppReturnList.add(oppInfo);
		}
		
		return oppReturnList;
	}
	
	/**
	 * Helper to map the database opportunity object to the service information object
	 * @param topportunity The opportunity DAO object
	 * @param oppInfo the opportunity information object
	 */
	protected void TOpportunityToInfo(TOpportunity topportunity, OpportunityInfo oppInfo) {
		
		// Copies the stored fields one to one. Dialect, applicant type and listing flag go through
		// converters that throw IllegalArgumentException on unknown values.
		oppInfo.setOpportunityId(topportunity.getOpportunityID());
		oppInfo.setFamilyId(topportunity.getFamilyID());
		oppInfo.setDialect( stringToDialect(topportunity.getDialect()) );
		oppInfo.setOpeningDate(topportunity.getOpeningDate());
		oppInfo.setClosingDate(topportunity.getClosingDate());
		oppInfo.setGracePeriod(topportunity.getGracePeriod());
        oppInfo.setOwningAgency(topportunity.getOwningAgency());
        oppInfo.setCfdaNumber(topportunity.getCfdaNumber());
        oppInfo.setOpportunityNumber(topportunity.getOppNumber());
        oppInfo.setCompetitionId(topportunity.getCompetitionID());
        oppInfo.setProgramTitle(topportunity.getProgramTitle());
        oppInfo.setContactInfo(topportunity.getContactInfo());
		oppInfo.setOpportunityTitle(topportunity.getOppTitle());
		
		// A null applicant type falls back to the ORGANANIZATIONS_ONLY value.
		int openTo = OpenToApplicantType.ORGANANIZATIONS_ONLY.getOpenToValue();
		if (topportunity.getOpenToApplicantType() != null) {
			openTo = topportunity.getOpenToApplicantType(); 
		}
		
		oppInfo.setOpenTo(intToListing(openTo));
		
		// Only the first character of the listed column is used, and a null column means LISTED.
		// An empty non-null string would throw StringIndexOutOfBoundsException at charAt.
		char listingType = OppListingType.LISTED.getListingValue();
		if (topportunity.getListed() != null) {
			listingType = topportunity.getListed().charAt(0);
		}
		oppInfo.setListingType(charToListing( listingType ));
	}
	
	/**
	 * Helper to map the opportunity with instructions to the service information object
	 * @param oppWithInstr The opportunity with its instructions
	 * @param oppInfo the opportunity information object
	 */
	protected void OppWithInstructionsToInfo(OppWithInstructionsBean oppWithInstr, OpportunityInfo oppInfo) {
		
		// Mirrors TOpportunityToInfo for the joined bean and also copies the instructions
		// extension and MIME type; the same defaults and converters apply.
		oppInfo.setOpportunityId(oppWithInstr.getOpportunityID());
		oppInfo.setFamilyId(oppWithInstr.getFamilyID());
		oppInfo.setDialect( stringToDialect(oppWithInstr.getDialect()) );
		oppInfo.setOpeningDate(oppWithInstr.getOpeningDate());
		oppInfo.setClosingDate(oppWithInstr.getClosingDate());
		oppInfo.setGracePeriod(oppWithInstr.getGracePeriod());
        oppInfo.setOwningAgency(oppWithInstr.getOwningAgency());
        oppInfo.setCfdaNumber(oppWithInstr.getCfdaNumber());
        oppInfo.setOpportunityNumber(oppWithInstr.getOppNumber());
        oppInfo.setOpportunityTitle(oppWithInstr.getOppTitle());
        oppInfo.setCompetitionId(oppWithInstr.getCompetitionID());
        oppInfo.setProgramTitle(oppWithInstr.getProgramTitle());
        oppInfo.setContactInfo(oppWithInstr.getContactInfo());
        oppInfo.setInstructionsExtension(oppWithInstr.getExtension());
        oppInfo.setInstructionsMimeType(oppWithInstr.getMimetype());
		int openTo = OpenToApplicantType.ORGANANIZATIONS_ONLY.getOpenToValue();
		if (oppWithInstr.getOpenToApplicantType() != null) {
			openTo = oppWithInstr.getOpenToApplicantType(); 
		}
		
		oppInfo.setOpenTo(intToListing(openTo));
		
		char listingType = OppListingType.LISTED.getListingValue();
		if (oppWithInstr.getListed() != null) {
			listingType = oppWithInstr.getListed().charAt(0);
		}
		oppInfo.setListingType( charToListing( listingType ) );
	}
	
	/**
	 * Retrieve opportunity information for specified opportunity
	 * @param oppKey The key for the unique opportunity
	 * @return OpportunityInfo The information for specified opportunity
	 * @throws InFlowSuiteException for any exception
	 */
	public OpportunityInfo getOpportunityInfo(OpportunityKey oppKey)
		throws InFlowSuiteException {
		
		
		// Unlike findOpportunities, the key is used as given, not uppercased, and the DAO must
		// find a unique row. No row raises ObjectNotFoundException.
		if (_log.isDebugEnabled()) _log.debug("Retrieving opportunity information for : " + oppKey);
		TOpportunity topportunity = getTOpportunityDAO().getUniqueTOpportunityByKeys(oppKey.getCFDANumber(), oppKey.getOpportunityNumber(), oppKey.getCompetitionId());
		
		if (topportunity == null) {
		  _log.error("Failed to retrieve opportunity information for : " + oppKey);
		  throw new ObjectNotFoundException("Failed to retrieve opportunity information for : " + oppKey);
		}
		
		OpportunityInfo oppInfo = new OpportunityInfo();
		TOpportunityToInfo(topportunity, oppInfo);
		return oppInfo;
	}
	
	/**
	 * Test to see if opportunity exists
	 * @param oppKey The key for the unique opportunity
	 * @return true if the opportunity exists
	 * @throws InFlowSuiteException for any exception
	 */
	public boolean opportunityExists(OpportunityKey oppKey)
		throws InFlowSuiteException {
		
		
		// Uses the same unique lookup as getOpportunityInfo, but answers false and logs a warning
		// instead of throwing.
		if (_log.isDebugEnabled()) _log.debug("Testing the existence of opportunity : " + oppKey);
		TOpportunity topportunity = getTOpportunityDAO().getUniqueTOpportunityByKeys(oppKey.getCFDANumber(), oppKey.getOpportunityNumber(), oppKey.getCompetitionId());
		
		if (topportunity == null) {
		  _log.warn("Failed to retrieve opportunity information for : " + oppKey);
		  return false;
		}
		
		return true;
	}

	public Long getOpportunityId(OpportunityKey opportunity) throws InFlowSuiteException {
		// Uses the key as given. A missing opportunity throws ObjectNotFoundException whose
		// message text is addressed to the applicant.
		if (_log.isDebugEnabled()) _log.debug("Retrieving opportunityId for : " + opportunity);
		TOpportunityDAO dao = daoFactory.getTOpportunityDAO(isFlag2006());
		TOpportunity topportunity = dao.getUniqueTOpportunityByKeys(opportunity.getCFDANumber(), opportunity.getOpportunityNumber(), opportunity.getCompetitionId());
		if (topportunity == null) {
			_log.error("Failed to retrieve opportunity information for : " + opportunity);
			String errorMsg = "0 OPP_EXIST_ERROR FATAL. The grant opportunity for which you have applied is no longer accepting applications or may have been deleted. If you require additional information, contact the grantor agency directly.";
			throw new ObjectNotFoundException(errorMsg);
		}

		return topportunity.getOpportunityID();
	}

	public byte[] getOppBinaryCover(Long opportuntyId) throws InFlowSuiteException {
		// Rebuilds the cover sheet on each call from the stored row and its current form rows
		// instead of reading a stored cover. It returns getContents(), whereas the add and update
		// paths store getBinaryData().
		if (_log.isDebugEnabled()) _log.debug("Retrieving coversheet for Opportunity : " + opportuntyId);
		TOpportunityDAO dao = daoFactory.getTOpportunityDAO(isFlag2006());
		TOpportunity tOpportunity = dao.getTOpportunityById(opportuntyId, false);
		if (tOpportunity == null) {
			_log.error("Failed to retrieve opportunity information for [oppId=" + opportuntyId + "]");
			throw new ObjectNotFoundException("Failed to retrieve opportunity information for [oppId=" + opportuntyId + "]");
		}
		
		ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());
		
		List allMandatoryForms = null;
		List allOptionalForms = null;
	    //for opportunity Forms
        allMandatoryForms = listLookupDAO.lookup("OpportunityFormListQuery", "M", tOpportunity.getOpportunityID() + "");
        allOptionalForms = listLookupDAO.lookup("OpportunityFormListQuery", "O", tOpportunity.getOpportunityID() + "");
        
		byte[] coverData = null;
		try {
	      	CoverSheet coverSheet = constructCoversheet(tOpportunity, allMandatoryForms, allOptionalForms);
	      	coverData = coverSheet.getContents();
	      	return coverData;
        } catch (InFlowSuiteException ie) {
        	// Unlike the add and update paths, a cover sheet failure here is logged and rethrown
        	// to the caller.
        	_log.error("Can not get cover Data.", ie);
            throw ie;
        }
	}

	public Dialect getOppDialect(Long opportuntyId) throws InFlowSuiteException {
		// Throws ObjectNotFoundException for an unknown id and IllegalArgumentException for a
		// dialect other than XFDL 2.2 or 2.3.
		if (_log.isDebugEnabled()) _log.debug("Retrieving coversheet for Opportunity : " + opportuntyId);
		TOpportunity opp = getTOpportunityDAO().getTOpportunityById(opportuntyId, false);
		if (opp == null) {
			_log.error("Failed to retrieve opportunity info for [opportuntyId=" + opportuntyId + "]");
			throw new ObjectNotFoundException("Failed to retrieve opportunity information for [oppId=" + opportuntyId + "]");
		}
		
		return stringToDialect(opp.getDialect());
	}

	
	public FormFamily getOppFormFamily(Long opportuntyId) throws InFlowSuiteException {
		// Builds a FormFamily for the opportunity's family id. Both the code and the name of the
		// family agency are set to the stored family owning agency, and unlike constructCoversheet
		// no parent form is attached.
		if (_log.isDebugEnabled()) _log.debug("Retrieving coversheet for Oppoptunity : " + opportuntyId);
		TOpportunity opp = getTOpportunityDAO().getTOpportunityById(opportuntyId, false);
		if (opp == null) {
			_log.error("Failed to retrieve opportunity info for [opportuntyId=" + opportuntyId + "]");
			throw new ObjectNotFoundException("Failed to retrieve opportunity information for [oppId=" + opportuntyId + "]");
		}
		
		TFamilyDAO familyDao = daoFactory.getTFamilyDAO(isFlag2006());
		// The family must exist; otherwise ObjectNotFoundException is thrown after logging the
		// family id.
		TFamily tfamily = familyDao.getTFamilyById(opp.getFamilyID(), false);
		
		if (tfamily == null) {
			_log.error("Failed to retrieve family info for [familyId=" + opp.getFamilyID() + "]");
			throw new ObjectNotFoundException("Failed to retrieve family info for [familyId=" + opp.getFamilyID() + "]");
		}
		
		FormFamily family = new FormFamily();
		Agency familyAgency = new Agency();
		
		familyAgency.setCode(tfamily.getFamilyOwningAgency());
		familyAgency.setName(tfamily.getFamilyOwningAgency());
		
		family.setOwningAgency(familyAgency);
		family.setName(tfamily.getFamilyName());
		family.setFormFamilyKey(new FormFamilyKey( opp.getFamilyID() ));
		
 		return family;
	}

	/**
	 * Assembles OpportunityData from the opportunity, its CFDA program, its owning agency, its
	 * family and the given form lists, and places it on a cover sheet built from the family's
	 * cover template for the opportunity's dialect. Both lists must be non-null lists of
	 * LabelValueBean whose values are form ids. A missing optional form, family or parent form
	 * throws ObjectNotFoundException.
	 */
	public CoverSheet constructCoversheet(TOpportunity tOpportunity, List mandatoryForms, List optionalForms) throws InFlowSuiteException {
		String dialectStr = tOpportunity.getDialect();
		OpportunityData data = new OpportunityData();
		
		Dialect dialect = null;
		XFDLCoverSheet coversheet = null;
		TFamilyCoverDAO tFamilyCoverDAO = daoFactory.getTFamilyCoverDAO(isFlag2006());
		// The pair of family id and dialect selects the cover template; the dialect string then
		// decides which cover sheet class reads its bytes.
		TFamilyCover tFamilyCover = tFamilyCoverDAO.getTFamilyCoverByFamilyIdAndDialect(tOpportunity.getFamilyID(), tOpportunity.getDialect());
		byte[] coverData = tFamilyCover.getCoverLob();

		if (coverData != null) {
			if (dialectStr.equals(Dialect.XFDL22_DIALECT.getName())) {
				dialect = Dialect.XFDL22_DIALECT;
	            coversheet = new XFDL22CoverSheet(coverData);
	    	} else if (dialectStr.equals(Dialect.XFDL23_DIALECT.getName())) { 
				dialect = Dialect.XFDL23_DIALECT;
				coversheet = new XFDL23CoverSheet(coverData);
	    	} else {
	        	// Any dialect other than XFDL 2.2 or 2.3 stops the build with
	        	// UnsupportedOperationException, a runtime exception that the add and update paths
	        	// do not catch locally, so it rolls them back.
	        	throw new UnsupportedOperationException("System only supports XFDL 2.2/2.3 forms!!!");
	    	}
	    }
	    
	    daoFactory.getListLookupDAO(isFlag2006());
         
		TFormDAO tFormDao = daoFactory.getTFormDAO(isFlag2006());
		
		ArrayList mandatoryFormVersions = new ArrayList();
    	// Each mandatory entry's value is parsed as a form id and turned into a FormVersion
    	// carrying name, version, description, id and owning agency name, kept in list order.
    	Iterator iter = mandatoryForms.iterator();
    	while(iter.hasNext()) {
    		LabelValueBean bean = (LabelValueBean) iter.next();
    		TForm form = tFormDao.getTFormById(new Long(bean.getValue()), false);
    		FormVersion fv = new FormVersion(form.getFormName(), form.getVersion());
            fv.setDescription(form.getDescription());
            fv.setFormId(form.getFormID());
    		
    		Agency agency = new Agency();
    		agency.setName(form.getOwningAgency());
    		fv.setOwningAgency(agency);
    		
    		mandatoryFormVersions.add(fv);
    		
    	}
    	
		ArrayList optionalFormVersions = new ArrayList();
    	iter = optionalForms.iterator();
    	while(iter.hasNext()) {
    		LabelValueBean bean = (LabelValueBean) iter.next();
    		TForm form = tFormDao.getTFormById(new Long(bean.getValue()), false);
    		// Optional forms are checked for a missing TForm row and fail with
    		// ObjectNotFoundException naming the form id.
    		if( form == null) {
    			_log.error("Failed to retrieve form info for [formId=" + bean.getValue() + "]");
    			throw new ObjectNotFoundException("Failed to form info for [formId=" + bean.getValue() + "]");
    		}
    		FormVersion fv = new FormVersion(form.getFormName(), form.getVersion());
            fv.setDescription(form.getDescription());
            fv.setFormId(form.getFormID());

    		Agency agency = new Agency();
    		agency.setName(form.getOwningAgency());
    		fv.setOwningAgency(agency);
    		
    		optionalFormVersions.add(fv);
    		
    	}
    	
    	// A CFDA program is only attached when the number is non-blank after trimming; otherwise
    	// the data carries none.
    	if (tOpportunity.getCfdaNumber() != null && ! "".equals(tOpportunity.getCfdaNumber().trim()) ) {
	    	TCfdaDAO cfdaDao = daoFactory.getTCfdaDAO(isFlag2006());
    	
		    // A CFDA number set on the opportunity must exist in the CFDA table, because its
		    // agency and title are read straight from the result.
		    TCfda tcfda = cfdaDao.getTCfdaById(tOpportunity.getCfdaNumber(), false);
			CFDAProgram cfdaProgram = new CFDAProgram();
			cfdaProgram.setAgency(tcfda.getAgency());
			cfdaProgram.setCFDANumber(tcfda.getCfdaNumber());
			String programTitle = tcfda.getProgramTitle();
			
		    //cut the program title to at most 120 characters
	        int len = programTitle.length();
	        // Titles longer than 120 characters are cut to their first 120; for example, a
	        // 150-character title keeps characters 0 to 119.
	        if (len > 120) {
	             programTitle = programTitle.substring(0, 120);
	        }
			
			cfdaProgram.setProgramTitle(programTitle);
		
			data.setCFDAProgram(cfdaProgram);
    	}
		 
		data.setOpening(tOpportunity.getOpeningDate());
		data.setClosing(tOpportunity.getClosingDate());
		data.setOpportunityNumber(tOpportunity.getOppNumber());
		data.setOpportunityTitle(tOpportunity.getOppTitle());
		data.setCompetitionId(tOpportunity.getCompetitionID());
		data.setCompetitionTitle(tOpportunity.getCompetitionTitle());
		data.setContactInfo(tOpportunity.getContactInfo());
		
		// The agency code is the stored owning agency, and its name comes from the TGroups row for
		// that agency.
		Agency agency = new Agency();
	    TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO(isFlag2006());
	    TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + tOpportunity.getOwningAgency() + "-AgencyName", false);

	    agency.setCode(tOpportunity.getOwningAgency());
		agency.setName(tGroups.getValue());
		data.setOwningAgency(agency);
		
		// The grace period becomes the retention period; a null grace period gives 0.
		int retentionPeriod = 0;
		if (tOpportunity.getGracePeriod() != null) {
			retentionPeriod = tOpportunity.getGracePeriod().intValue();
		}
		
		data.setRetentionPeriod(retentionPeriod);
			
    	TFamilyDAO familyDao = daoFactory.getTFamilyDAO(isFlag2006());
	    TFamily tfamily = familyDao.getTFamilyById(tOpportunity.getFamilyID(), false);
	    
	    if ( tfamily == null) {
	    	_log.error("Failed to retrieve family info for [familyId=" + tOpportunity.getFamilyID() + "]");
	    	throw new ObjectNotFoundException("Failed to retrieve family info for [familyId=" + tOpportunity.getFamilyID() + "]");
	    }
				
		FormFamily family = new FormFamily();
		Agency familyAgency = new Agency();
		
		familyAgency.setCode(tfamily.getFamilyOwningAgency());
		familyAgency.setName(tfamily.getFamilyOwningAgency());
		
		family.setOwningAgency(familyAgency);
		family.setName(tfamily.getFamilyName());
		family.setFormFamilyKey(new FormFamilyKey( tOpportunity.getFamilyID() ));

		// The family's parent form must exist as well, and it becomes the parent FormVersion of
		// the family.
		TForm form = tFormDao.getTFormById(tfamily.getParentFormID(), false);
		if( form == null) {
			_log.error("Failed to retrieve parent form [formId=" + tfamily.getParentFormID() + "]");
			throw new ObjectNotFoundException("Failed to retrieve parent form [formId=" + tfamily.getParentFormID() + "]");
		}
		FormVersion parent = new FormVersion(form.getFormName(), form.getVersion());
		parent.setDescription(form.getDescription());
		family.setParent(parent);
		
		// The package combines the dialect chosen above, the family and both form version lists.
		FormsPackage formsPackage = new FormsPackage();
		formsPackage.setDialect(dialect);
		formsPackage.setFormFamily(family);
		formsPackage.setMandatoryForms(mandatoryFormVersions);
		formsPackage.setOptionalForms(optionalFormVersions);
		
		data.setFormsPackage(formsPackage);
		
		coversheet.setOpportunityData(data);
		// The applicant type defaults to the ORGANANIZATIONS_ONLY value and is replaced by the
		// stored value whenever one is set.
		int openTo = OpenToApplicantType.ORGANANIZATIONS_ONLY.getOpenToValue();
		if (tOpportunity.getOpenToApplicantType() != null) {
			_log.warn("Defaulting to ORG ONLY " + tOpportunity.getOpportunityID());
			openTo = tOpportunity.getOpenToApplicantType(); 
		}
		
		coversheet.setApplicantType(openTo);
		
		return coversheet;
	
	}
	
	public boolean opportunityIsOpen(OpportunityKey opportunity, Date receivedDate)
		throws InFlowSuiteException {
		boolean beforeClose = false;
		boolean afterOpen = false;
		// Looks the opportunity up by its key as given, which throws ObjectNotFoundException when
		// it is missing. A null grace period is taken as 0, and the date check is left to the
		// static overload.
		OpportunityInfo info = this.getOpportunityInfo(opportunity);		
		Date openDate = info.getOpeningDate();
		Date closingDate = info.getClosingDate();
		int gracePeriod = 0;
		if (info.getGracePeriod() != null) {
			gracePeriod = info.getGracePeriod().intValue();
		}
		return opportunityIsOpen(openDate, closingDate, gracePeriod, receivedDate); 
	}
	
	/**
	 * Accepts receivedDate when it is at or after openDate (or openDate is null) and at or before
	 * the closing date plus 23:59:59 plus gracePeriod whole days. For example, a closing date at
	 * the start of day D with gracePeriod 2 gives a deadline of 23:59:59 on day D+2; a zero or
	 * negative gracePeriod leaves 23:59:59 on day D. closingDate and receivedDate must be
	 * non-null.
	 */
	public static boolean opportunityIsOpen(Date openDate, Date closingDate, int gracePeriod, Date receivedDate) {
		boolean beforeClose = false;
		boolean afterOpen = false;
		Date realClosingDate = closingDate;
		// Calendar.getInstance uses the default time zone, so the hours and days added follow that
		// zone's calendar.
		Calendar endOfTheDay = Calendar.getInstance();
		endOfTheDay.setTime(realClosingDate);
		// The 23:59:59 is added to closingDate rather than set, so a closing date that already has
		// a time of day pushes the deadline later by that much.
		endOfTheDay.add(Calendar.HOUR, 23);
		endOfTheDay.add(Calendar.MINUTE, 59);
		endOfTheDay.add(Calendar.SECOND, 59);
		if (gracePeriod > 0) {
		  endOfTheDay.add(Calendar.DATE, gracePeriod);
		} 
		realClosingDate = endOfTheDay.getTime();
		
		// Both boundaries are inclusive: a date equal to openDate is open, and so is one equal to
		// the computed deadline.
		if (openDate == null || receivedDate.after(openDate) || receivedDate.equals(openDate)) {
			afterOpen = true;
		}
		
		if (receivedDate.before(realClosingDate) || receivedDate.equals(realClosingDate)) {
			beforeClose = true;
		}
		
		return (afterOpen && beforeClose);
	}
	
    /**
     * Maps the stored dialect name to one of the two supported dialects; any other value, null
     * included, throws IllegalArgumentException.
     */
    protected Dialect stringToDialect(String dialect) {
    	if (Dialect.XFDL22_DIALECT.getName().equals(dialect)) {
    	    return Dialect.XFDL22_DIALECT;
    	} else if ( Dialect.XFDL23_DIALECT.getName().equals(dialect)) {
    		return Dialect.XFDL23_DIALECT;
    	}
    	throw new IllegalArgumentException("Unknown dialect : " + dialect);
	} 
    
    /**
     * 0 is read the same as the ORGANANIZATIONS_ONLY value. Any value outside the three known
     * types throws IllegalArgumentException.
     */
    protected OpenToApplicantType intToListing(int openTo) {
    	if (openTo == 0 
    			|| openTo == OpenToApplicantType.ORGANANIZATIONS_ONLY.getOpenToValue() ) {
     		return OpenToApplicantType.ORGANANIZATIONS_ONLY;
    	} else {
    		if (openTo == OpenToApplicantType.INDIVIDUALS_ONLY.getOpenToValue()) {
    			return OpenToApplicantType.INDIVIDUALS_ONLY;
    		} else if( openTo == OpenToApplicantType.INVD_AND_ORGS.getOpenToValue()) {
    			return OpenToApplicantType.INVD_AND_ORGS;
    		}
    	}
    	throw new IllegalArgumentException("Unknown Open To Applicant type : " + openTo);
    }
    
    /**
     * Only the LISTED and UNLISTED characters are accepted; any other character throws
     * IllegalArgumentException.
     */
    protected OppListingType charToListing(char listingType) {
    	if (listingType == OppListingType.LISTED.getListingValue()) {
    		return OppListingType.LISTED;
    	} else if ( listingType == OppListingType.UNLISTED.getListingValue()) {
    		return OppListingType.UNLISTED;
    	}
    	throw new IllegalArgumentException("Unknown Listing type : " + listingType);
    }    

    /**
     * This method changes the oppNumber, cfdaNumber and competitionId to upper.
     * @param key An OpportunityKey
     * @return key OpportunityKey
     */
	public static OpportunityKey OppKeyToUpperCase(OpportunityKey key) {
		
		// A null key returns null. The result is a new key, so this method does not change the
		// caller's key, and each of its three parts is uppercased unless it is null.
		if (key == null) { return null; }
		
		String oppNum = key.getOpportunityNumber();
		String cfda = key.getCFDANumber();
		String competitionId = key.getCompetitionId();

		if (cfda != null) { cfda = cfda.toUpperCase(); }
		if (oppNum != null) { oppNum = oppNum.toUpperCase(); }
		if (competitionId != null) { competitionId = competitionId.toUpperCase(); }
		
		// The constructor takes the opportunity number, CFDA number and competition id in that
		// order, the same order checkIfPkgExists uses.
		return new OpportunityKey(oppNum, cfda, competitionId);
	}

	/**
	 * Adds the package of the form bean (and its funding opportunity when that is new), with its
	 * sub-application groups for a multi-project package. Returns the funding opportunity's id.
	 */
	public Long addOrUpdateFundingOpportunity(OpportunityFormBean ofb) throws GrantsBusinessException {
		// addOrUpdateOpportunity commits in its own transaction before the groups are saved, so a
		// failure while saving the groups leaves the opportunity stored. The grace-period flag is
		// a throwaway YesOrNo. getOppNumber must be non-null, since it is uppercased directly.
		try {
			addOrUpdateOpportunity(ofb, new YesOrNo());
			TOpportunityProperty property = daoFactory.getTOpportunityPropertyDAO(isFlag2006())
				.getTOpportunityPropertyByOppNumber(ofb.getOppNumber().toUpperCase(), ofb.getOwningAgency());
			// Looks the competition up by its uppercased keys to get the comp id the groups are
			// stored under; when no row is found, no groups are saved.
			TOpportunity tOpportunity = getTOpportunityDAO().getUniqueTOpportunityByKeys(
				upperCase(ofb.getCfdaNumber()), ofb.getOppNumber().toUpperCase(), upperCase(ofb.getCompetitionId()));
			if (tOpportunity != null) {
				saveOppPackageGroups(ofb, tOpportunity.getOpportunityID());
			}
			// The returned id is the property row's opportunity id, not the comp id used for the
			// groups, and it is null when no property row is found.
			return property == null ? null : property.getOpportunity_id();
		} catch (DataAccessException e) {
			// Only DataAccessException is wrapped into GrantsBusinessException; runtime exceptions
			// pass through unchanged.
			_log.error("Can not add the package of " + ofb.getOppNumber(), e);
			throw new GrantsBusinessException("The package could not be added: " + e.getMessage(), e);
		}
	}

	/**
	 * Stores the changes of an existing package (ofb.getOpportunityId()), with its
	 * sub-application groups.
	 */
	public void updateOppPackage(OpportunityFormBean ofb) throws GrantsBusinessException {
		try {
			// As in addOrUpdateFundingOpportunity, the opportunity update commits before the
			// groups are saved, and the grace-period flag is discarded.
			updateOpportunity(ofb, new YesOrNo());
			saveOppPackageGroups(ofb, ofb.getOpportunityId());
		} catch (DataAccessException e) {
			_log.error("Can not update the package " + ofb.getOpportunityId(), e);
			throw new GrantsBusinessException("The package could not be updated: " + e.getMessage(), e);
		}
	}

	/**
	 * Deletes the package ofb.getOpportunityId(): its sub-application groups, then its forms,
	 * instructions and competition.
	 */
	public void deleteOppPackage(OpportunityFormBean ofb) throws GrantsBusinessException {
		try {
			HibernateGenericsDAO<TOpportunityPackage, Long> packageDAO =
				new HibernateGenericsDAO<TOpportunityPackage, Long>(TOpportunityPackage.class);
			TOpportunityPackage oppPackage = packageDAO.findById(ofb.getOpportunityId());
			// Groups are cleared and saved first, so the package holds no groups when
			// deleteOpportunity removes the package rows. A package without groups skips this
			// save. getOpportunityId must be non-null.
			if (oppPackage != null && !oppPackage.getSubAppGroupsAsSet().isEmpty()) {
				oppPackage.getSubAppGroupsAsSet().clear();
				packageDAO.saveOrUpdate(oppPackage);
			}
			// deleteOpportunity runs its own transaction after the cleared group set has been
			// saved, so if it fails the package is left with no groups.
			deleteOpportunity(ofb.getOpportunityId().longValue());
		} catch (DataAccessException e) {
			_log.error("Can not delete the package " + ofb.getOpportunityId(), e);
			throw new GrantsBusinessException("The package could not be deleted: " + e.getMessage(), e);
		}
	}

	/**
	 * Refuses a package whose CFDA number is not one of its opportunity's CFDA numbers or is not
	 * known, or whose opportunity number, CFDA number and competition id are those of another
	 * package.
	 */
	public void validateMultiPackage(OpportunityFormBean ofb) throws GrantsBusinessException {
		// A blank CFDA number skips both CFDA checks, and an empty set of opportunity CFDA numbers
		// lifts the membership check. Membership is an exact string match, case included.
		String cfda = ofb.getCfdaNumber();
		if (StringUtils.isNotBlank(cfda)) {
			Set<String> oppCfdas = ofb.getOppCfdaNumbersAsSet();
			if (!oppCfdas.isEmpty() && !oppCfdas.contains(cfda)) {
				throw new GrantsBusinessException("CFDA number " + cfda + " is not a CFDA number of opportunity " + ofb.getOppNumber());
			}
			if (!isCfdaNumberExisted(cfda)) {
				throw new GrantsBusinessException("CFDA number " + cfda + " does not exist");
			}
		}
		// The duplicate check only runs for an existing package with an id; for a new package this
		// method checks no duplicates.
		if (ofb.getOpportunityId() != null
				&& isEditedOpportunityExisted(cfda, ofb.getOppNumber(), ofb.getCompetitionId(), ofb.getOwningAgency(), ofb.getOpportunityId().longValue())) {
			throw new GrantsBusinessException("Another package of opportunity " + ofb.getOppNumber()
				+ " has CFDA number " + Helper.nullToEmptyString(cfda) + " and competition ID " + Helper.nullToEmptyString(ofb.getCompetitionId()));
		}
	}

	/**
	 * Refuses a new package whose opportunity number, CFDA number and competition id are those of
	 * an existing package.
	 */
	public void checkIfPkgExists(String oppNumber, String cfda, String competitionId) throws GrantsBusinessException {
		try {
			// The key is uppercased before the unique lookup. Any match refuses the package, and a
			// lookup failure is wrapped in GrantsBusinessException.
			if (opportunityExists(OppKeyToUpperCase(new OpportunityKey(oppNumber, cfda, competitionId)))) {
				throw new GrantsBusinessException("A package of opportunity " + oppNumber + " with CFDA number "
					+ Helper.nullToEmptyString(cfda) + " and competition ID " + Helper.nullToEmptyString(competitionId) + " already exists");
			}
		} catch (InFlowSuiteException e) {
			throw new GrantsBusinessException("Could not look up the package of opportunity " + oppNumber, e);
		}
	}

	/**
	 * The URL of the package's instructions document.
	 */
	public String getInstructionsURL(OpportunityFormBean ofb) {
		// Converts the form bean to the download bean that the servlet's URL builder takes.
		return OpportunityInfoServlet.getInstructionsURL(toOppDownloadFormBean(ofb));
	}

	/**
	 * Mails every subscriber of the old package that it changed (newOfb) or was deleted (newOfb
	 * null), with the new package's download links and the comments of the change. Returns the
	 * number of subscribers.
	 */
	public int opportunityChangeNotify(OpportunityFormBean oldOfb, OpportunityFormBean newOfb) {
		// A null newOfb selects the deleted message. Otherwise the modified message lists the new
		// values, the change comments when they are not blank, the package link and, if new
		// instructions were uploaded, the instructions link.
		boolean deletedOpp = (newOfb == null);
		// Instructions count as changed whenever the new bean carries instruction content.
		boolean newInstructions = !deletedOpp && newOfb.getInstructions() != null;
		String messageSubject;
		StringBuffer messageBody = new StringBuffer();
		if (deletedOpp) {
			messageSubject = "Federal Grant Opportunity with " + Helper.nullToEmptyString(oldOfb.getOppNumber()) + " has been deleted";
			messageBody.append("A grant opportunity you have previously downloaded from Grants.gov has been deleted.\n\n")
				.append(Helper.nullToEmptyString(oldOfb.getOwningAgencyName()))
				.append(" will no longer be accepting applications for this opportunity:\n")
				.append(getOppInfoStr(oldOfb)).append("\n");
		} else {
			messageSubject = "Federal Grant Opportunity with " + Helper.nullToEmptyString(oldOfb.getOppNumber()) + " has been modified";
			messageBody.append("A grant opportunity you have previously subscribed to from Grants.gov has been modified by the Grantor Agency:\n\n")
				.append("The grant opportunity for ").append(Helper.nullToEmptyString(oldOfb.getOwningAgencyName()))
				.append(" with ").append(Helper.nullToEmptyString(newOfb.getOppNumber()))
				.append(" has been modified.  It now has the following:\n").append(getOppInfoStr(newOfb)).append("\n");
			if (StringUtils.isNotBlank(newOfb.getSendEmailComments())) {
				messageBody.append("Please note a description of the modifications: \n").append(newOfb.getSendEmailComments()).append("\n\n");
			}
			messageBody.append("You can download the new application package from ")
				.append(Helper.nullToEmptyString(OpportunityInfoServlet.getPackageURL(toOppDownloadFormBean(newOfb)))).append("\n\n");
			if (newInstructions) {
				messageBody.append("The instructions for applying for this grant opportunity have also changed.  You can download the new instructions from ")
					.append(Helper.nullToEmptyString(getInstructionsURL(newOfb))).append("\n\n");
			}
		}
		messageBody.append("\nThank you,\nGrants.gov \n")
			.append("PLEASE NOTE: This email is for notification purposes only. Please do not reply to this email for any purpose.");

		// Recipients are the notification rows of the old package id, and all of them get the same
		// subject and body. A send failure is logged and the loop goes on. The return value is the
		// number of rows, not of successful sends: 3 subscribers with 1 failure still return 3.
		String mailFrom = SystemConfiguration.getString("RETURNMAIL");
		List<NotificationBean> emailnotes = NotificationBean.queryForApplicationId(oldOfb.getOpportunityId());
		MailUtil mailUtil = new MailUtil();
		for (NotificationBean note : emailnotes) {
			try {
				_log.debug("Opp Changed -- Sending email to " + note.getEmailaddress());
				mailUtil.sendMail(mailFrom, note.getEmailaddress(), messageSubject, messageBody.toString());
			} catch (Exception e) {
				_log.error("Opp Changed -- Error sending email to " + note.getEmailaddress(), e);
			}
		}
		return emailnotes.size();
	}

	/**
	 * Removes the change notification requests made for the package.
	 */
	public void removeNotificationRegistrants(OpportunityFormBean ofb) {
		// Each notification row is removed by its own delete() call, in the order the query
		// returns them.
		List<NotificationBean> notifies = NotificationBean.queryForApplicationId(ofb.getOpportunityId());
		_log.debug("Deleting " + notifies.size() + " change notification requests of package " + ofb.getOpportunityId());
		for (NotificationBean note : notifies) {
			note.delete();
		}
	}

	/**
	 * The CFDA number and title lines appear only for a non-empty CFDA number, and the competition
	 * line only for a non-empty competition id. Both dates go through Helper.DateToMmddyyyy with
	 * the pattern shown.
	 */
	private String getOppInfoStr(OpportunityFormBean ofb) {
		return "\tOpportunity Number: " + Helper.nullToEmptyString(ofb.getOppNumber()) + "\n"
			+ "\tOpportunity Title: " + Helper.nullToEmptyString(ofb.getOppTitle()) + "\n"
			+ (StringUtils.isEmpty(ofb.getCfdaNumber()) ? "" : "\tCFDA Number: " + ofb.getCfdaNumber() + "\n"
				+ "\tCFDA Title: " + Helper.nullToEmptyString(ofb.getProgramTitle()) + "\n")
			+ (StringUtils.isEmpty(ofb.getCompetitionId()) ? "" : "\tCompetition ID : " + ofb.getCompetitionId() + "\n")
			+ "\tOpening Date: " + Helper.nullToEmptyString(Helper.DateToMmddyyyy("dd/mmm/yyyy", ofb.getOpeningDate())) + "\n"
			+ "\tClosing Date: " + Helper.DateToMmddyyyy("dd/mmm/yyyy", ofb.getClosingDate()) + "\n";
	}

	/**
	 * Carries the keys, comp id, instructions extension, MIME type and this manager's flag2006
	 * into the bean passed to the servlet URL builders.
	 */
	private OppDownloadFormBean toOppDownloadFormBean(OpportunityFormBean ofb) {
		OppDownloadFormBean oppDownloadFormBean = new OppDownloadFormBean();
		oppDownloadFormBean.setCfdaNumber(ofb.getCfdaNumber());
		oppDownloadFormBean.setOppNumber(ofb.getOppNumber());
		oppDownloadFormBean.setCompetitionId(ofb.getCompetitionId());
		oppDownloadFormBean.setOpportunityId(ofb.getOpportunityId());
		oppDownloadFormBean.setExtension(ofb.getExtension());
		oppDownloadFormBean.setMimeType(ofb.getMimeType());
		oppDownloadFormBean.setFlag2006(isFlag2006());
		return oppDownloadFormBean;
	}

	/**
	 * Null-safe uppercasing for the optional CFDA number and competition id.
	 */
	private static String upperCase(String s) {
		return s == null ? null : s.toUpperCase();
	}

	/**
	 * Stores the package's multi flag, agency download link and sub-application groups: the
	 * overall group (order "0", the package's own template; a single-project package has only
	 * this one) and, for a multi-project package, the groups of ofb.getOppPackageGroups(), each
	 * with the forms of its template. Groups no longer listed are dropped.
	 */
	private void saveOppPackageGroups(OpportunityFormBean ofb, Long compID) {
		HibernateGenericsDAO<TOpportunityPackage, Long> packageDAO =
			new HibernateGenericsDAO<TOpportunityPackage, Long>(TOpportunityPackage.class);
		// A package row must already exist under the comp id; otherwise a warning is logged and
		// nothing is stored.
		TOpportunityPackage oppPackage = packageDAO.findById(compID);
		if (oppPackage == null) {
			_log.warn("No package " + compID + " to store the sub-application groups of");
			return;
		}
		// Any value other than "Y" stores "N".
		oppPackage.setMulti("Y".equals(ofb.getMulti()) ? "Y" : "N");
		oppPackage.setAgencyDwnldUrl(ofb.getAgencyDownLoadLink());
		// The package's own group set is edited in place and saved with the package.
		Set<TOppPkgGroup> groups = oppPackage.getSubAppGroupsAsSet();
		TOppPkgGroup overall = new TOppPkgGroup(true);
		// The template id is taken from the stored order-"0" group, so an edit with a null
		// getTemplateID keeps it. The check further down replaces it only with a non-null id.
		for (TOppPkgGroup group : groups) {
			if ("0".equals(group.getOrder())) {
				// an unchanged template: the one stored
				overall.setTemplateId(group.getTemplateId());
			}
		}
		// All stored groups are dropped; the overall group and, for a multi package, the bean's
		// groups are then added again.
		groups.clear();
		overall.setGroupName(ofb.getOverallPackageLabel());
		overall.setOrder("0");
		overall.setTemplateName(ofb.getTemplateName());
		if (ofb.getTemplateID() != null) {
			overall.setTemplateId(ofb.getTemplateID().longValue());
		}
		groups.add(overall);
		// Only a multi package adds the bean's groups, numbered "1", "2" and so on in the map's
		// iteration order. For example, two groups give orders "0", "1" and "2" once the overall
		// group is counted.
		if ("Y".equals(ofb.getMulti())) {
			int order = 1;
			for (TOppPkgGroup group : ofb.getOppPackageGroups().values()) {
				// stored anew: the rows read before are dropped with their forms
				group.setOppPkgGroupId(0);
				group.setOrder(String.valueOf(order++));
				groups.add(group);
			}
		}
		TemplateManager templateManager = new TemplateManager(isFlag2006());
		// Every group, the overall one included, gets its forms rebuilt from its template,
		// mandatory first and then optional, each starting at order 0. A template id of 0 leaves
		// the group without forms.
		for (TOppPkgGroup group : groups) {
			group.setOpportunityPackage(oppPackage);
			Set<TOpportunityPackageForm> forms = new HashSet<TOpportunityPackageForm>();
			if (group.getTemplateId() != 0) {
				TemplateFormBean template = templateManager.getTemplate(Long.valueOf(group.getTemplateId()));
				addPackageForms(forms, group, template.getMandatoryTemplateForms(), "M");
				addPackageForms(forms, group, template.getOptionalTemplateForms(), "O");
			}
			group.setFormsAsSet(forms);
		}
		// The package is saved once, after all groups have been rebuilt.
		packageDAO.saveOrUpdate(oppPackage);
	}

	private static void addPackageForms(Set<TOpportunityPackageForm> forms, TOppPkgGroup group, List<FamilyFormVO> templateForms, String status) {
		// Turns each template form into a package form with the given status and an order counting
		// from 0 in list order, linked to the group. The TFormNoBlob carries only id, name and
		// description.
		int order = 0;
		for (FamilyFormVO templateForm : templateForms) {
			TFormNoBlob form = new TFormNoBlob();
			form.setFormID(Long.valueOf(templateForm.getFormID()));
			form.setFormName(templateForm.getFormName());
			form.setDescription(templateForm.getDescription());
			TOpportunityPackageForm packageForm = new TOpportunityPackageForm();
			packageForm.setStatus(status);
			packageForm.setFormOrder(order++);
			packageForm.setFormID(form.getFormID());
			packageForm.setFormDetailsNoBlob(form);
			packageForm.setOppPkgGroup(group);
			forms.add(packageForm);
		}
	}

	/**
	 * These getters fetch DAOFactory.getDAOFactory() on each call instead of using the daoFactory
	 * field, and pass the current flag2006.
	 */
	protected TFormDAO getTFormDAO() {
		return DAOFactory.getDAOFactory().getTFormDAO(isFlag2006());
	}

	protected TOpportunityDAO getTOpportunityDAO() {
		return DAOFactory.getDAOFactory().getTOpportunityDAO(isFlag2006());
	}
	
	protected OpportunityDAO getOpportunityDAO() {
		return DAOFactory.getDAOFactory().getOpportunityDAO(isFlag2006());
	}	
}
