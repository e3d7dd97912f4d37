/*
 * Serves opportunity downloads: it searches opportunity rows, keeping open ones whose agency name
 * resolves, fills form beans with opportunity and instruction details, assembles an XFDL 2.2 or
 * 2.3 application package from an opportunity's mandatory, optional and fif forms, and builds
 * OpportunityData for schema downloads. Instance methods take their DAOs from the daoFactory field
 * and choose the 2006 or regular set by reading flag2006 at each call. The static
 * isNewInstructions and isNewPackage compare file modification times under configured folders with
 * database timestamps to tell whether cached files are stale, using the file-name builders near
 * the end.
 */
package gov.brivonia.server.business.appsys;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionPublicationDialect;
import gov.brivonia.server.appsys.opps.CFDAProgram;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.XFDL22ApplicationPackage;
import gov.brivonia.server.appsys.opps.XFDL22CoverSheet;
import gov.brivonia.server.appsys.opps.XFDL23ApplicationPackage;
import gov.brivonia.server.appsys.opps.XFDL23CoverSheet;
import gov.brivonia.server.appsys.opps.XFDLApplicationPackage;
import gov.brivonia.server.appsys.packages.FormsPackage;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.bo.OppDownloadFormBean;
import gov.brivonia.server.bo.OpportunityInfo;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.ListLookupDAO;
import gov.brivonia.server.dao.application.TFormDAO;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.dao.application.TInstructionsDAO;
import gov.brivonia.server.dao.application.TOpportunityDAO;
import gov.brivonia.server.dao.application.TOpportunityInfoDAO;
import gov.brivonia.server.dao.application.TPackagesDAO;
import gov.brivonia.server.security.Agency;
import gov.brivonia.server.valueObject.forms.TForm;
import gov.brivonia.server.valueObject.opportunity.TGroups;
import gov.brivonia.server.valueObject.opportunity.TInstructions;
import gov.brivonia.server.valueObject.opportunity.TInstructionsInfo;
import gov.brivonia.server.valueObject.opportunity.TOpportunity;
import gov.brivonia.server.valueObject.opportunity.TOpportunityInfo;
import gov.brivonia.server.valueObject.opportunity.TPackageTimestampView;
import gov.brivonia.server.valueObject.opportunity.TPackages;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * Manager class for the opportunity download functions
 *
 */
public class OppDownloadManager {

	/**
	 * Shared by all instances and by the static checks; several debug calls are guarded by
	 * isDebugEnabled so their message strings are only built when debug logging is on.
	 */
	private static Logger _log = Logger.getLogger(OppDownloadManager.class);

    /**
     * Passed to every DAO factory call made by instance methods; false unless set by the boolean
     * constructor or setFlag2006. Each method reads it when it asks for DAOs, so changing it
     * between calls switches the DAO set used by the next call.
     */
    private boolean flag2006;
	
	/**
     * Creates the manager; when the parameter is true the 2006 DAOs are used.
	 * @param flag
	 */
    public OppDownloadManager(boolean flag)
    {
    	// Must come first so the no-argument constructor fills daoFactory before the flag is
    	// stored; without it daoFactory would stay null and every instance method would throw
    	// NullPointerException on its first DAO lookup.
    	this ();
    	this.flag2006 = flag;
    }
    
	/**
	 * Constructor
	 */
	public OppDownloadManager() {
		// Runs after the field initializer at the bottom of the class, which sets daoFactory to
		// null, so this assignment is the value the instance methods see.
		daoFactory = DAOFactory.getDAOFactory();
	}


	/**
	 * Tells whether the 2006 DAOs are used
	 * @return true if the 2006 DAOs are used
	 */
	public boolean isFlag2006() {
		return flag2006;
	}
	
	/**
	 * Sets whether the 2006 DAOs are used
	 * @param flag true to use the 2006 DAOs
	 */
	public void setFlag2006(boolean flag) {
		// Takes effect on the next method call; a call already running keeps asking for DAOs with
		// whatever value the flag has at each read.
		this.flag2006 = flag;
	}

	/**
	 * Get the list of opportunities by the search criteria from front end.
	 * @param cfdaNumber
	 * @param oppNumber
	 * @param competitionId
	 * @param owningAgency
	 * @return List OppDownloadFormBean
	 */
	public List getFilteredOpportunityList(String cfdaNumber,
			String oppNumber,
			String competitionId,
			String owningAgency) {
		
		// The result list is never null; it stays empty when the DAO returns null or no row
		// survives the filters below.
		List oppDownloadFormBeanList = new ArrayList();
	
		TOpportunityInfo tOpportunityInfo = null;

		TOpportunityInfoDAO tOpportunityInfoDAO =
			daoFactory.getTOpportunityInfoDAO(isFlag2006());
	
		List opportunityInfos = tOpportunityInfoDAO.getTOpportunityInfoByKeys(cfdaNumber,
																	oppNumber,
																	competitionId,
																	owningAgency);
		// Taken once, so every row is judged open or closed against the same instant, even if the
		// loop runs across a date boundary.
		Date today = new Date();
	
		if (opportunityInfos != null) {
				
			for (int i=0; i < opportunityInfos.size(); i++) {
				
				tOpportunityInfo = (TOpportunityInfo) opportunityInfos.get(i);
				// A fresh bean per row; it is added to the result only after both the open check
				// and the agency-name lookup succeed, otherwise it is dropped.
				OppDownloadFormBean oppDownloadFormBean = new OppDownloadFormBean();

				oppDownloadFormBean.setCfdaNumber(tOpportunityInfo.getCfdaNumber());
				oppDownloadFormBean.setOppNumber(tOpportunityInfo.getOppNumber());
				oppDownloadFormBean.setOppTitle(tOpportunityInfo.getOppTitle());
				oppDownloadFormBean.setCompetitionId(tOpportunityInfo.getCompetitionID());
				oppDownloadFormBean.setCompetitionTitle(tOpportunityInfo.getCompetitionTitle());
				oppDownloadFormBean.setOpeningDate(tOpportunityInfo.getOpeningDate());
				oppDownloadFormBean.setClosingDate(tOpportunityInfo.getClosingDate());

				Date open = tOpportunityInfo.getOpeningDate();
				Date close = tOpportunityInfo.getClosingDate();
				// A null grace period is passed to the open check as 0.
				int gracePeriod=0;
				
				if(tOpportunityInfo.getGracePeriod() != null) {					
					gracePeriod = tOpportunityInfo.getGracePeriod().intValue();
				}
				
				try {
					
					// The check is given null in place of the opening date, along with the closing
					// date, grace period and today; closed rows are skipped before any agency
					// lookup is made.
					if (!OpportunityManager.opportunityIsOpen(null,close,gracePeriod,today)) {
						continue;
					}
					
				} catch(Exception e) {
					
					_log.error("checking to see if opportunity is open : "
						+ tOpportunityInfo.getOpportunityID(), e);
					continue;
				}
				
				oppDownloadFormBean.setGracePeriod(tOpportunityInfo.getGracePeriod());
				oppDownloadFormBean.setContactInfo(tOpportunityInfo.getContactInfo());
				oppDownloadFormBean.setOpenToApplicantType(tOpportunityInfo.getOpenToApplicantType());
				oppDownloadFormBean.setOpportunityId(tOpportunityInfo.getOpportunityID());
				
				TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO(isFlag2006());
				String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
				// The agency name is stored in a groups row whose id is the configured
				// GROUPINGTAG, a dash, the owning agency code and -description; for example, tag
				// AG and agency XYZ give AG-XYZ-description.
				TGroups tGroups = tGroupsDAO.getTGroupsById(
										 AGENCY_GROUPINGTAG
									    + "-"
									    + tOpportunityInfo.getOwningAgency()
										+ "-description", false);
				
				// Rows whose agency name cannot be found are logged and left out of the result,
				// even though they passed the open check.
				if (tGroups == null) {
					
					_log.error("Failed to find Agency Name for "
							+ " this opportunity : "
							+ tOpportunityInfo.getOpportunityID());
				} else {
					
					oppDownloadFormBean.setOwningAgencyName(tGroups.getValue());
					oppDownloadFormBeanList.add(oppDownloadFormBean);
				}
			}
		}

		return oppDownloadFormBeanList;
	}
	
	
	/**
	 * Get instructions one at a time
	 * @param cfdaNumber
	 * @param opportunityNumber
	 * @param competitionID
	 * @return OppDownloadFormBean
	 */
	public OppDownloadFormBean getInstructions(String cfdaNumber,
												String opportunityNumber,
												String competitionID) {

		// Returned as is, with no instruction fields set, when the opportunity has no instructions
		// row.
		OppDownloadFormBean oppDownloadFormBean = new OppDownloadFormBean();
		
		TOpportunityInfoDAO tOpportunityInfoDAO = daoFactory.getTOpportunityInfoDAO(isFlag2006());
	
		// Finds the single opportunity matching the three keys; its id is then the key of the
		// instructions row.
		TOpportunityInfo tOpportunityInfo = 
			tOpportunityInfoDAO.getUniqueTOpportunityInfoByKeys(cfdaNumber,
					opportunityNumber, competitionID);
		
		Long opportunityID = tOpportunityInfo.getOpportunityID();

		TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO(isFlag2006());
		
		TInstructions tInstructions = tInstructionsDAO.getTInstructionsById(opportunityID, false);
		
		
		if(tInstructions != null) {
			// The body, extension and mime type all come from the same instructions row, so they
			// describe the same content.
			oppDownloadFormBean.setInstructions(tInstructions.getInstructions());
			oppDownloadFormBean.setExtension(tInstructions.getExtension());
			oppDownloadFormBean.setMimeType(tInstructions.getMimetype());
		}
		
		return oppDownloadFormBean;
	}
	
	/**
	 * Get the instructions for the opportunity key
	 * @param key
	 * @return OppDownloadFormBean
	 */
	public OppDownloadFormBean getInstructions(OpportunityKey key) {
		
		// Unpacks the key in the order the three-string overload expects: CFDA number, opportunity
		// number, then competition id.
		OppDownloadFormBean oppDownloadFormBean =
			this.getInstructions(key.getCFDANumber(), key.getOpportunityNumber(), key.getCompetitionId());
		return oppDownloadFormBean;
		
	}
	/**
	 * This method returns application package by the cfdaNumber, opportunityNumber, competitionId
	 * @param cfdaNumber
	 * @param opportunityNumber
	 * @param competitionId
	 * @return
	 */
	public byte[] getApplicationPackage(
		String cfdaNumber,
		String opportunityNumber,
		String competitionId) {
		
		// OpportunityKey takes the opportunity number first and the CFDA number second, the
		// reverse of this method's parameter order.
		OpportunityKey key = new OpportunityKey(opportunityNumber, cfdaNumber, competitionId);
		
		byte [] appPackage = null;
		// Every exception, including the checked InFlowSuiteException, is logged with its stack
		// trace and rethrown as an unchecked RuntimeException that carries only the message. A
		// null result from the key overload is passed through unchanged.
		try {
			appPackage = getApplicationPackage(key);
		} catch (Exception e) {
			_log.error("Error encountered during getApplicaitonPackage", e);
			throw new RuntimeException("Error encountered during getApplicaitonPackage " +
				e.getLocalizedMessage());
		}

		return appPackage;
	}
	
	//assemble 2.2 or 2.3 pacakge , correspond to dialect
		/**
	     * This method will put together the parts of an application package for a
		 * particular opportunity.
         * @param key The opportunity for which the package is being assembled
		 * @return byte[] The re-assembled application package
          */
		public byte[] getApplicationPackage(
            		OpportunityKey key
	    ) throws InFlowSuiteException
		    {

        	if (_log.isDebugEnabled())
		    {
        		_log.debug("Constructing the package for : " + key);
		    }
        	
            TFormDAO tFormDao = daoFactory.getTFormDAO(isFlag2006());
                    
            // get the opportunity
            OpportunityManager opportunityManager = new OpportunityManager();
        	
            OpportunityInfo oppInfo = null;
            byte[] coverData = null;
            
        	// Opportunity details and the stored cover-sheet bytes are loaded first; the id,
        	// dialect, owning agency and dates used below all come from this OpportunityInfo.
        	oppInfo = opportunityManager.getOpportunityInfo(key);
    		coverData = opportunityManager.getOppBinaryCover(oppInfo.getOpportunityId());
    		
    		
    		//get the mandatory forms for the opp
    		ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());

    	    // Mandatory forms come back as label/value pairs whose value is a form id in text. The
    	    // opportunity id is passed as a string, and the optional list later uses the same
    	    // query with O instead of M.
    	    List mandatoryForms = listLookupDAO.lookup("OpportunityFormListQuery", "M", oppInfo.getOpportunityId() + "");
        	
    		// Shared by both loops, so fif forms of mandatory and of optional forms end up in one
    		// list, the mandatory ones first, in lookup order.
    		ArrayList fifFormVersions = new ArrayList();
    	    //get the form versions 
    	    ArrayList mandatoryFormVersions = new ArrayList();
    	    Iterator iter = mandatoryForms.iterator();
    	    //get the form versions
    	    FormsPipelineManager mgr = new FormsPipelineManager();
    	    // One pipeline manager resolves the publication dialect version of every form, always
    	    // against the opportunity's own dialect.
    	    while (iter.hasNext()) {
    	        LabelValueBean bean = (LabelValueBean) iter.next();
    	        // new Long on the text value throws NumberFormatException if the lookup value is
    	        // not a whole number; the full form row is then read by that id.
    	        TForm form = tFormDao.getTFormById(new Long(bean.getValue()), false);
                FormVersion fv = new FormVersion(form.getFormName(), form.getVersion());
                fv.setDescription(form.getDescription());
                fv.setFormId(form.getFormID());
                //check if form has fif
    	        if (form.getFifID() != null) {
                    // For a form with a fif, the parent records the fif id, and the fif form is
                    // loaded and turned into its own publication dialect version. The fif version
                    // gets no owning agency, unlike its parent.
                    fv.setFifId(form.getFifID());
    	            TForm fifForm = tFormDao.getTFormById(form.getFifID(), false);
                    FormVersion fifFv = new FormVersion(fifForm.getFormName(), fifForm.getVersion());
                    fifFv.setDescription(fifForm.getDescription());
                    fifFv.setFormId(fifForm.getFormID());
                    
                    //get the publication dialect version for the fif
    	            FormVersionPublicationDialect fifPublicationDialect = mgr.getPublicationDialect(fifFv,oppInfo.getDialect());
    	            // Tags the fif entry with its parent's form name, because it is stored apart
    	            // from the parent, in the fif list.
    	            fifPublicationDialect.setFifParent(form.getFormName());
    	            //add to FormVersionPublicationDialect list
    	            fifFormVersions.add(fifPublicationDialect);
    	        }

    	        // Only the agency name is taken from the form; no agency code is set.
    	        Agency agency = new Agency();
    	        agency.setName(form.getOwningAgency());
    	        //set the owning agency
    	        fv.setOwningAgency(agency);
    	        
    	        //get a publication dialect version
    	        FormVersionPublicationDialect publicationDialect = mgr.getPublicationDialect(fv,oppInfo.getDialect());
    	        mandatoryFormVersions.add(publicationDialect);
    	    }
    	    
    	    //get the optional forms for the opp
    	    List optionalForms = listLookupDAO.lookup("OpportunityFormListQuery", "O", oppInfo.getOpportunityId() + "");

    	    // Logs the same text whatever the opportunity's dialect is.
    	    _log.info("Getting 22 Forms for Dialect " + key);
    	      
            //get the form versions 
        	ArrayList optionalFormVersions = new ArrayList();
        	iter = optionalForms.iterator();
        	// Reuses the iterator variable and repeats the mandatory steps for the optional forms,
        	// feeding the same fif list.
        	while (iter.hasNext()) {
        	    LabelValueBean bean = (LabelValueBean) iter.next();
        	    TForm form = tFormDao.getTFormById(new Long(bean.getValue()), false);
        	    FormVersion fv = new FormVersion(form.getFormName(), form.getVersion());
                fv.setDescription(form.getDescription());
                fv.setFormId(form.getFormID());
                
                //check if the form has a fif
        	    if (form.getFifID() != null) {
                    fv.setFifId(form.getFifID());
        	        TForm fifForm = tFormDao.getTFormById(form.getFifID(), false);
                    FormVersion fifFv = new FormVersion(fifForm.getFormName(), fifForm.getVersion());
                    fifFv.setDescription(fifForm.getDescription());
                    fifFv.setFormId(fifForm.getFormID());
                    
                    //get the publication dialect version for the fif
                    FormVersionPublicationDialect fifPublicationDialect = mgr.getPublicationDialect(fifFv,oppInfo.getDialect());
                    fifPublicationDialect.setFifParent(form.getFormName());
                    //add to FormVersionPublicationDialect list
                    fifFormVersions.add(fifPublicationDialect);
        	    }
        	    
        	    Agency agency = new Agency();
                agency.setName(form.getOwningAgency());
                fv.setOwningAgency(agency);
        	    //get the publication dialect version 
        	    FormVersionPublicationDialect publicationDialect = mgr.getPublicationDialect(fv,oppInfo.getDialect());
        	    optionalFormVersions.add(publicationDialect);
        	}
        	
        	

        	
        	//create the forms package
        	FormsPackage formsPackage = new FormsPackage();
        	// The forms package carries the dialect and the form family along with the three form
        	// lists; both dialect branches below receive this same object.
        	formsPackage.setDialect(oppInfo.getDialect());
            formsPackage.setFormFamily(opportunityManager.getOppFormFamily(oppInfo.getOpportunityId()));
        	formsPackage.setMandatoryForms(mandatoryFormVersions);
        	formsPackage.setOptionalForms(optionalFormVersions);
            formsPackage.setFifForms(fifFormVersions);
        	
            XFDLApplicationPackage aPackage = null;
            
            // create the application package using the dialect of the opportunity
            try{
        	    // Chooses the package type from the opportunity's dialect: 2.2 builds the cover
        	    // sheet's opportunity data here, while 2.3 hands the cover bytes straight to its
        	    // cover sheet.
        	    if (oppInfo.getDialect() == Dialect.XFDL22_DIALECT)
        	    {
        	    	// The 2.2 cover sheet is created from the stored bytes and then given an
        	    	// OpportunityData that mirrors the opportunity and links the same forms
        	    	// package.
        	    	XFDL22CoverSheet xFDL22CoverSheet = new XFDL22CoverSheet(coverData);
        	    	OpportunityData opportunityData = new OpportunityData();
        	    	CFDAProgram cfdaProgram = new CFDAProgram();
        	    	cfdaProgram.setCFDANumber(oppInfo.getCfdaNumber());
        	    	cfdaProgram.setProgramTitle(oppInfo.getProgramTitle());
        	    	
        	    	opportunityData.setCFDAProgram(cfdaProgram);
        	    	opportunityData.setOpportunityNumber(oppInfo.getOpportunityNumber());
        	    	opportunityData.setCompetitionId(oppInfo.getCompetitionId());
        	    	opportunityData.setOpportunityTitle(oppInfo.getOpportunityTitle());
        	    	opportunityData.setContactInfo(oppInfo.getContactInfo());
        	    	opportunityData.setClosing(oppInfo.getClosingDate());
        	    	opportunityData.setOpening(oppInfo.getOpeningDate());
        	    	opportunityData.setId(oppInfo.getOpportunityId());
        	    	opportunityData.setApplicantType(oppInfo.getOpenTo().getOpenToValue());

        	    	TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO(isFlag2006());
        	    	String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
        	    	// Same groups key as in the search: GROUPINGTAG, a dash, the agency code and
        	    	// -description.
        	    	TGroups tGroups = tGroupsDAO.getTGroupsById(
        	    	        AGENCY_GROUPINGTAG
        	    	        + "-"
        	    	        + oppInfo.getOwningAgency()
        	    	        + "-description", false);
        	    	
        	    	if (tGroups == null) {
        	    		
        	    		_log.error("Failed to find Agency Name for "
        	    		        + " this opportunity : "
        	    		        + oppInfo.getOpportunityId());
        	    		// Without an agency name no package is built and null is returned, so
        	    		// callers of either getApplicationPackage overload must handle a null
        	    		// result.
        	    		return null;
        	    	} else {
        	    		
        	    		Agency agency = new Agency();
        	    		
        	            // Here the agency carries both the code and the resolved name, unlike the
        	            // form agencies above, which get only the name.
        	            agency.setCode(oppInfo.getOwningAgency());
        	    		
        	    		agency.setName(tGroups.getValue());
        	    		opportunityData.setOwningAgency(agency);        	    		
        	    	}
        	    	
        	    	// A null grace period gives a retention period of 0; a grace period of 5 gives
        	    	// 5.
        	    	int retentionPeriod = 0;
        	    	if(oppInfo.getGracePeriod() != null) {		
        	    		retentionPeriod = oppInfo.getGracePeriod().intValue();
        	    	}
        	    	
        	    	opportunityData.setRetentionPeriod(retentionPeriod);
        	    	
                    Long gp = oppInfo.getGracePeriod();
                    if (gp != null) {
                        opportunityData.setRetentionPeriod(gp.intValue());
                    }
        	    	opportunityData.setFormsPackage(formsPackage);
        	    	xFDL22CoverSheet.setOpportunityData(opportunityData);
        	    	  	        	   
            		aPackage = new XFDL22ApplicationPackage(
                            xFDL22CoverSheet,formsPackage
                    );
        	    } else if (oppInfo.getDialect() == Dialect.XFDL23_DIALECT)
        	    {
        	        aPackage = new XFDL23ApplicationPackage(
                            new XFDL23CoverSheet(coverData),formsPackage
                    );
        	    }
            }
    	    catch(AppSysException e)
    	    {
    	    	// An AppSysException while building either package is logged with the key and
    	    	// becomes a null return; other exceptions still propagate to the caller.
    	    	_log.error("Error encountered during package assemble : "
    	    	        + key, e);
    	    	return null;
    	    }
            // The assembled package is returned in its binary form.
            return aPackage.getBinaryData();
		}
	
	
	/**
	 * 
	 * @param opportunityID
	 * @return OppDownloadFormBean
	 */
	public OppDownloadFormBean getOppDownloadInfo(Long opportunityID) {
		
		OppDownloadFormBean oppDownloadFormBean = new OppDownloadFormBean();
		TOpportunityInfoDAO tOpportunityInfoDAO = daoFactory.getTOpportunityInfoDAO(isFlag2006());
		
		// Loads the opportunity row by primary id and copies its fields into a bean, which also
		// records the flag2006 value that chose the DAOs.
		TOpportunityInfo tOpportunityInfo = tOpportunityInfoDAO.getTOpportunityInfoById(opportunityID, false);
		
		oppDownloadFormBean.setCfdaNumber(tOpportunityInfo.getCfdaNumber());
		oppDownloadFormBean.setOppNumber(tOpportunityInfo.getOppNumber());
		oppDownloadFormBean.setOppTitle(tOpportunityInfo.getOppTitle());
		oppDownloadFormBean.setCompetitionId(tOpportunityInfo.getCompetitionID());
		oppDownloadFormBean.setCompetitionTitle(tOpportunityInfo.getCompetitionTitle());
		oppDownloadFormBean.setOpeningDate(tOpportunityInfo.getOpeningDate());
		oppDownloadFormBean.setClosingDate(tOpportunityInfo.getClosingDate());
		oppDownloadFormBean.setOwningAgency(tOpportunityInfo.getOwningAgency());
		oppDownloadFormBean.setProgramTitle(tOpportunityInfo.getProgramTitle());
		oppDownloadFormBean.setGracePeriod(tOpportunityInfo.getGracePeriod());
		oppDownloadFormBean.setContactInfo(tOpportunityInfo.getContactInfo());
		oppDownloadFormBean.setOpenToApplicantType(tOpportunityInfo.getOpenToApplicantType());
		oppDownloadFormBean.setProgramTitle(tOpportunityInfo.getProgramTitle());		
		oppDownloadFormBean.setOpportunityId(opportunityID);
		oppDownloadFormBean.setFlag2006(isFlag2006());
		
		TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO(isFlag2006());
		// Only the instructions info is read here, so the bean gets the extension and mime type
		// but not the instructions body; with no info row, both stay unset.
		TInstructionsInfo tInstructionsInfo = tInstructionsDAO.getTInstructionsInfoById(opportunityID, false);
		
		if(tInstructionsInfo != null) {
			oppDownloadFormBean.setExtension(tInstructionsInfo.getExtension());
			oppDownloadFormBean.setMimeType(tInstructionsInfo.getMimetype());
		}
		
		TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO(isFlag2006());
		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
		// Agency name lookup with the same GROUPINGTAG-agency-description key as the search.
		TGroups tGroups = tGroupsDAO.getTGroupsById(
								 AGENCY_GROUPINGTAG
							    + "-"
							    + tOpportunityInfo.getOwningAgency()
								+ "-description", false);
		
		oppDownloadFormBean.setOwningAgencyName(tGroups.getValue());
		
		return oppDownloadFormBean;
	}
	
	/**
	 * 
	 * @param opportunityID
	 * @return OpportunityData
	 */
	public OpportunityData getSchemaDownloadInfo(Long opportunityID) {
		
		OppDownloadFormBean oppDownloadFormBean = new OppDownloadFormBean();
		TOpportunityDAO tOpportunityDAO = daoFactory.getTOpportunityDAO(isFlag2006());
		
		// Reads the full opportunity row by id; the instructions row and the agency name are then
		// looked up by the same id and the row's agency code.
		TOpportunity tOpportunity = tOpportunityDAO.getTOpportunityById(opportunityID, false);
		
		oppDownloadFormBean.setCfdaNumber(tOpportunity.getCfdaNumber());
		oppDownloadFormBean.setOppNumber(tOpportunity.getOppNumber());
		oppDownloadFormBean.setOppTitle(tOpportunity.getOppTitle());
		oppDownloadFormBean.setCompetitionId(tOpportunity.getCompetitionID());
		oppDownloadFormBean.setOpeningDate(tOpportunity.getOpeningDate());
		oppDownloadFormBean.setClosingDate(tOpportunity.getClosingDate());
		oppDownloadFormBean.setOwningAgency(tOpportunity.getOwningAgency());
		oppDownloadFormBean.setGracePeriod(tOpportunity.getGracePeriod());
		oppDownloadFormBean.setContactInfo(tOpportunity.getContactInfo());
		oppDownloadFormBean.setOpenToApplicantType(tOpportunity.getOpenToApplicantType());		
		oppDownloadFormBean.setOpportunityId(opportunityID);
		
		TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO(isFlag2006());
		TInstructions tInstructions = tInstructionsDAO.getTInstructionsById(opportunityID, false);
		
		oppDownloadFormBean.setInstructions(tInstructions.getInstructions());
		oppDownloadFormBean.setExtension(tInstructions.getExtension());
		oppDownloadFormBean.setMimeType(tInstructions.getMimetype());
		
		TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO(isFlag2006());
		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
		TGroups tGroups = tGroupsDAO.getTGroupsById(
								 AGENCY_GROUPINGTAG
							    + "-"
							    + tOpportunity.getOwningAgency()
								+ "-description", false);
		
		oppDownloadFormBean.setOwningAgencyName(tGroups.getValue());
		
		// The key fields come from the row itself. The agency then gets both its code and its
		// resolved name, and no forms package is attached in this overload.
		OpportunityData opportunityData = toOpportunityData(tOpportunity, tOpportunity.getCfdaNumber(),
				tOpportunity.getOppNumber(), tOpportunity.getCompetitionID(), opportunityID);
		Agency agency = new Agency();
		agency.setCode(tOpportunity.getOwningAgency());
		agency.setName(tGroups.getValue());
		opportunityData.setOwningAgency(agency);
		return opportunityData;
	}
	
	/**
	 * 
	 * @param opportunityKey
	 * @return null or the OpportunityData for the <em>opportunityKey</em>
	 */
	public OpportunityData getSchemaDownloadInfo(OpportunityKey opportunityKey) {
		
		 TOpportunityDAO tOpportunityDAO = daoFactory.getTOpportunityDAO(isFlag2006());
		
		// Looks the opportunity up by the key's three parts; a missing row gives a null return
		// rather than an exception.
		TOpportunity tOpportunity = tOpportunityDAO.getUniqueTOpportunityByKeys(
				opportunityKey.getCFDANumber(), opportunityKey.getOpportunityNumber(), opportunityKey.getCompetitionId());
		
		if(tOpportunity == null) {
			_log.debug("The Opportunity " + opportunityKey
						+ " could not be found in TOpportunity. Returning null");
			return null;
		}
		
		// The CFDA number, opportunity number and competition id in the result are the key's
		// values, while the id is the row's.
		OpportunityData opportunityData = toOpportunityData(tOpportunity, opportunityKey.getCFDANumber(),
				opportunityKey.getOpportunityNumber(), opportunityKey.getCompetitionId(),
				tOpportunity.getOpportunityID());
		
		TFormDAO tFormDAO = daoFactory.getTFormDAO(isFlag2006());
	
		// Forms come directly as TForm rows, M for mandatory and O for optional, with no
		// label/value lookup and no fif handling as in getApplicationPackage.
		List mandatoryForms = tFormDAO.getOpportunityForms("M", tOpportunity.getOpportunityID());
		List optionalForms = tFormDAO.getOpportunityForms("O", tOpportunity.getOpportunityID());
		
		List mandatoryFormVersions = tFormListToFormVersionList(mandatoryForms);
		List optionalFormVersions = tFormListToFormVersionList(optionalForms);
		
		// Only the two form lists are set: no dialect, form family or fif list. No owning agency
		// is set on this opportunity data either.
		FormsPackage formsPackage = new FormsPackage();
		formsPackage.setMandatoryForms(mandatoryFormVersions);
		formsPackage.setOptionalForms(optionalFormVersions);
		opportunityData.setFormsPackage(formsPackage);
		
		return opportunityData;  
	}
	
	/**
	 * The OpportunityData of both getSchemaDownloadInfo methods: the CFDA number, opportunity
	 * number, competition id and id as given, the rest from tOpportunity. With a null grace period
	 * the retention period keeps whatever default OpportunityData has.
	 */
	private static OpportunityData toOpportunityData(TOpportunity tOpportunity, String cfdaNumber,
			String opportunityNumber, String competitionId, long id) {
		// id is a primitive long, so the callers' Long ids are unboxed at the call, and a null id
		// would throw NullPointerException there.
		OpportunityData opportunityData = new OpportunityData();
		CFDAProgram cfdaProgram = new CFDAProgram();
		cfdaProgram.setCFDANumber(cfdaNumber);
		cfdaProgram.setProgramTitle(tOpportunity.getProgramTitle());
		opportunityData.setCFDAProgram(cfdaProgram);
		opportunityData.setOpportunityNumber(opportunityNumber);
		opportunityData.setCompetitionId(competitionId);
		opportunityData.setOpportunityTitle(tOpportunity.getOppTitle());
		opportunityData.setContactInfo(tOpportunity.getContactInfo());
		opportunityData.setClosing(tOpportunity.getClosingDate());
		opportunityData.setOpening(tOpportunity.getOpeningDate());
		opportunityData.setId(id);
		Long gp = tOpportunity.getGracePeriod();
		if (gp != null) {
			opportunityData.setRetentionPeriod(gp.intValue());
		}
		return opportunityData;
	}
	
	/**
	 * Translates a List of TForms to a List of FormVersion objects
	 * @param tFormList
	 * @return List
	 */
	private List tFormListToFormVersionList(List tFormList) {
		
		// Null and empty input both give Collections.EMPTY_LIST, which is shared and immutable, so
		// callers must not add to the result.
		if(tFormList == null || tFormList.size() == 0) {
			return Collections.EMPTY_LIST;
		}
		// Sized to the input and filled in iteration order, one FormVersion per TForm; any element
		// that is not a TForm makes the cast throw ClassCastException.
		List formVersionList = new ArrayList(tFormList.size());
		Iterator iter = tFormList.iterator();
		while (iter.hasNext()) {
			formVersionList.add(tFormToFormVersion((TForm) iter.next()));
		}
		return formVersionList;
	}
	
	/**
	 * Translates a TForm to a FormVersion Object
	 * @param tForm
	 * @return
	 */
	private FormVersion tFormToFormVersion(TForm tForm) {
		
		FormVersion formVersion = new FormVersion(tForm.getFormName(), tForm.getVersion());
		formVersion.setDescription(tForm.getDescription());
		formVersion.setFormId(tForm.getFormID());
		// A null active flag leaves FormVersion's own default in place.
		Long active = tForm.getActive();
		//set the active flag if not null.
		if (active !=null) {
			formVersion.setActive(active);	
		}
		// The XML root is copied here; the form versions built in getApplicationPackage do not get
		// it.
		formVersion.setXmlRoot(tForm.getXmlRoot());
		
		String owningAgencyName = tForm.getOwningAgency();
		// A form with no owning agency name leaves the version without an Agency object, not with
		// an empty one.
		if (owningAgencyName != null)
		{
			Agency agency = new Agency();
			agency.setName(owningAgencyName);
			formVersion.setOwningAgency(agency);
		}
		return formVersion;
	}

	/**This method check the instruction file has been modified after the database 
	 * @param opportunityKey
	 * @param is2006
	 * @return true if the instruction file is missing or older than the database
	 */
	public static boolean isNewInstructions(OpportunityKey opportunityKey, boolean is2006) {
		
		boolean retval = false;
		// Static, so it gets its own factory and takes the 2006 choice as a parameter instead of
		// reading flag2006.
		DAOFactory daoFactory = DAOFactory.getDAOFactory();
		
		TOpportunityInfoDAO tOpportunityInfoDAO = daoFactory.getTOpportunityInfoDAO(is2006);
		
		TOpportunityInfo tOpportunityInfo = 
			tOpportunityInfoDAO.getUniqueTOpportunityInfoByKeys(opportunityKey.getCFDANumber(),
						opportunityKey.getOpportunityNumber(), opportunityKey.getCompetitionId());
		
		TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO(is2006);
		
		// The instructions info row supplies both the file extension and the last-update time
		// compared below.
		TInstructionsInfo tInstructionsInfo = tInstructionsDAO.getTInstructionsInfoById(tOpportunityInfo.getOpportunityID(), false);
				
		// The expected path is built from the configured instruction folder, the opportunity's
		// keys and the stored extension.
		String fileName = OppDownloadManager.getInstructionFileName(tOpportunityInfo, tInstructionsInfo.getExtension());
		
		File file = new File(fileName);
		if (file.exists()) {		
					
			// lastModified is in milliseconds since the epoch, which Timestamp takes directly.
			Timestamp fileTimeStamp = new Timestamp(file.lastModified());
			
			// before is strict, so a file written exactly at the database update time counts as
			// current; a file at 10:00 with last update 10:05 gives true, and a file at 10:05
			// gives false.
			if(fileTimeStamp.before(tInstructionsInfo.getLastUpdate())) {
				retval = true;
			}			    
		} else {
			if (_log.isDebugEnabled()) {
				_log.debug("file is not exist.");
			}
			// A missing file always counts as new.
			retval = true;
		}
		if (_log.isDebugEnabled()) {
			_log.debug("retval = " + retval);
		}
		return retval;
	}
	
	/**
	 * This method check if the the package on the file is newer than the database
	 * @param opportunityKey
	 * @param is2006
	 * @return 0 if file is newer 
	 * 		 &nbsp;1 if the stored package is newer than the form dialect and the opportunity
	 * 		 &nbsp;2 if there is no package record in the table, or the opportunity or form dialect is newer
	 */
	public static int isNewPackage(OpportunityKey opportunityKey, boolean is2006) {
	
		int retval = 0;
		// Package files are always looked up with the xdp extension.
		final String extension = "xdp";
		// Return codes: 0 means the file is current, 1 means the stored package is newest, and 2
		// means the opportunity or form dialect changed or nothing is stored.
		final int newFile = 0;
		final int newPackage = 1;
		final int newOpportunity = 2;
		DAOFactory daoFactory = DAOFactory.getDAOFactory();
		
		TOpportunityInfoDAO tOpportunityInfoDAO = daoFactory.getTOpportunityInfoDAO(is2006);
		
		TOpportunityInfo tOpportunityInfo = 
			tOpportunityInfoDAO.getUniqueTOpportunityInfoByKeys(opportunityKey.getCFDANumber(),
						opportunityKey.getOpportunityNumber(), opportunityKey.getCompetitionId());
		
		TPackagesDAO tPackagesDAO = daoFactory.getTPackagesDAO(is2006);
		
		TPackageTimestampView tPackageTimestampView = tPackagesDAO.findTimestampViewByOpportunityID(tOpportunityInfo.getOpportunityID(), false);
		
		//no package record for this opportunity
		if(tPackageTimestampView == null) {
			// With no package record the answer is 2 at once, without looking at the file.
			return newOpportunity;
		}
		String fileName = OppDownloadManager.getPackageFileName(tOpportunityInfo, extension);
				
		File file = new File(fileName);
		if (file.exists()) {		
					
			Timestamp fileTimeStamp = new Timestamp(file.lastModified());		
				
			// The file is current only if it is strictly newer than all three database timestamps;
			// a tie with any of them falls through to the package test.
			if( fileTimeStamp.after(tPackageTimestampView.getOpportunityTimestamp()) &&
				fileTimeStamp.after(tPackageTimestampView.getFormDialectTimestamp()) &&
				fileTimeStamp.after(tPackageTimestampView.getPackagesTimestamp()) )
			{
				retval = newFile;
			} 
			else
			{
				// Otherwise the stored package decides: strictly newer than both the form dialect
				// and the opportunity gives 1, else 2. For example, file 9:00, opportunity 8:00,
				// dialect 7:00 and package 9:30 give 1; an opportunity change at 10:00 would give
				// 2.
				if (	(tPackageTimestampView.getPackagesTimestamp().after(tPackageTimestampView.getFormDialectTimestamp())) &&
						(tPackageTimestampView.getPackagesTimestamp().after(tPackageTimestampView.getOpportunityTimestamp())) )
				{
					retval = newPackage;
				} 
				else
				{
					retval = newOpportunity;
				}
			}
		} else {
			// With no file, the same package-versus-sources test is made, so a missing file never
			// yields 0.
			if ( (tPackageTimestampView.getPackagesTimestamp().after(tPackageTimestampView.getFormDialectTimestamp())) &&
					(tPackageTimestampView.getPackagesTimestamp().after(tPackageTimestampView.getOpportunityTimestamp())) )
			{
				retval = newPackage;
			}
			else
			{
				retval = newOpportunity;
			}
		}
		return retval;
	}
	
	/**
	 * Gets the Package (byte array) from TPackages in the database
	 * @param opportunityKey
	 * @return the <em>byte</em> array representing the application package
	 */
	public byte[] getPackage(OpportunityKey opportunityKey) {
	
		TOpportunityInfoDAO tOpportunityInfoDAO = daoFactory.getTOpportunityInfoDAO(isFlag2006());
		
		TOpportunityInfo tOpportunityInfo =
			tOpportunityInfoDAO.getUniqueTOpportunityInfoByKeys(opportunityKey.getCFDANumber(),
						opportunityKey.getOpportunityNumber(), opportunityKey.getCompetitionId());
		
		TPackagesDAO tPackagesDAO = daoFactory.getTPackagesDAO(isFlag2006());
		
		// The stored package row is keyed by opportunity id, and its LOB is returned as the raw
		// package bytes.
		TPackages tPackages = tPackagesDAO.getTPackagesById(tOpportunityInfo.getOpportunityID(), false);
		
		byte[] packageData = tPackages.getPackageLob();
		
		return packageData;		
	}

    /**
	 * 
	 * @param opportunityKey
	 * @param packageData
	 */
	public void savePackage(OpportunityKey opportunityKey, byte [] packageData) throws InFlowSuiteException
	{
		// Goes through the protected DAO getter rather than the daoFactory field, so overriding
		// getTOpportunityInfoDAO changes this lookup; the row's id then keys the save.
		TOpportunityInfo topportunityInfo = getTOpportunityInfoDAO(isFlag2006()).getUniqueTOpportunityInfoByKeys(opportunityKey.getCFDANumber(), opportunityKey.getOpportunityNumber(), opportunityKey.getCompetitionId());
		savePackage(topportunityInfo.getOpportunityID(), packageData);
	}
	/**
	 * 
	 * @param opportunityID
	 * @param packageData
	 */
    public void savePackage(Long opportunityID, byte [] packageData) throws InFlowSuiteException
    {
    	TPackagesDAO tPackagesDAO = getTPackagesDAO(isFlag2006());

    	// A new row object holding just the id and the bytes is handed to makePersistent; nothing
    	// here reads an existing row first.
    	TPackages tPackages = new TPackages();
    	tPackages.setOpportunityID(opportunityID);
    	tPackages.setPackageLob(packageData);

    	tPackagesDAO.makePersistent(tPackages);
    }

    
    /**
     * 
     * @param is2006 <em>true</em> if 2006 <em>false</em> otherwise
     * @return TPackagesDAO
     */
    protected TPackagesDAO getTPackagesDAO(boolean is2006) {
    	// Asks DAOFactory for its factory on each call instead of using the daoFactory field; the
    	// savePackage overloads reach their DAOs only through these two getters.
    	return DAOFactory.getDAOFactory()
    		.getTPackagesDAO(is2006);
    }

    /**
     * 
     * @param is2006 <em>true</em> if 2006 <em>false</em> otherwise
     * @return TOpportunityInfoDAO
     */
    protected TOpportunityInfoDAO getTOpportunityInfoDAO(boolean is2006) {
    	return DAOFactory.getDAOFactory()
    		.getTOpportunityInfoDAO(is2006);
    }
    /**
     * 
     * @param tOpportunityInfo
     * @param extension
     * @return the instruction file name
     */
	public static String getInstructionFileName(TOpportunityInfo tOpportunityInfo, String extension) {
		
 		// The folder is joined with no separator added, so INSTRUCTIONDIR must end with one. For
 		// example, folder /data/instr/, opp number ABC-1, CFDA 12.345, competition C7 and
 		// extension pdf give /data/instr/oppABC-1-cfda12.345-cidC7-instructions.pdf.
 		String instructionsFolder = SystemConfiguration.getString("INSTRUCTIONDIR");

 		String fileName = instructionsFolder + "opp" + tOpportunityInfo.getOppNumber();
 		
 		// The -cfda and -cid parts are added only when the value, after Helper.nullToEmptyString,
 		// is not empty.
 		if(!"".equals(Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()))) {
 			fileName = fileName + "-cfda" + tOpportunityInfo.getCfdaNumber();
 		}
 		
 		if(!"".equals(Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()))) {
 			fileName = fileName + "-cid" + tOpportunityInfo.getCompetitionID();
 		}
 		
 		fileName = fileName + "-instructions." + extension;
 		return fileName;
	}
    /**
     * 
     * @param tOpportunityInfo
     * @param extension
     * @return the package file name
     */
	public static String getPackageFileName(TOpportunityInfo tOpportunityInfo, String extension) {
		
 		// Same layout as the instruction name, but under PACKAGEDIR and without -instructions;
 		// isNewPackage passes xdp, giving for example /data/pkg/oppABC-1-cfda12.345-cidC7.xdp.
 		String packageFolder = SystemConfiguration.getString("PACKAGEDIR");

 		String fileName = packageFolder + "opp" + tOpportunityInfo.getOppNumber();
 		
 		if(!"".equals(Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()))) {
 			fileName = fileName + "-cfda" + tOpportunityInfo.getCfdaNumber();
 		}
 		
 		if(!"".equals(Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()))) {
 			fileName = fileName + "-cid" + tOpportunityInfo.getCompetitionID();
 		}
 		
 		fileName = fileName + "." + extension;
 		return fileName;
	}
	
	/**
	 * Package-private, and in the shown code set only by the no-argument constructor, which the
	 * boolean one chains to. The static checks and the protected getters do not use it.
	 */
	DAOFactory daoFactory = null;
	
}
