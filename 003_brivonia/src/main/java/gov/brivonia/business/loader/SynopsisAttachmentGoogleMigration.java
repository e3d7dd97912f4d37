/*
 * Reads the opportunities of one owning agency through Hibernate and hands each to
 * SearchableSynopsisDataPersister, which adds or updates it on the file system. startTransfer
 * builds a pick list of opportunity ids, each tagged with action "I". For each id it reads the
 * opportunity, its CFDA numbers, its synopsis, the synopsis applicant types, funding categories,
 * funding instruments and attachments into business objects, then writes the result. Two static
 * fields are shared by every instance and must be set before startTransfer: is2006 picks the
 * source or target session factory, and agencyId filters the pick list. Counters and erroredOpps
 * collect the outcome for the caller.
 */
package gov.brivonia.business.loader;

import gov.brivonia.apply.ifs.publish.SearchableSynopsisDataPersister;
import gov.brivonia.apply.ifs.publish.bo.ApplicantType;
import gov.brivonia.apply.ifs.publish.bo.FundingActivityCategory;
import gov.brivonia.apply.ifs.publish.bo.FundingInstrument;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttachment;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityCfda;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TApplicantTypesSynopsis;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundActCatSynopsis;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundInstrSynopsis;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisAttachment;
import gov.brivonia.business.interfaces.DataLoaderContract;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SynopsisAttachmentGoogleMigration implements DataLoaderContract{
 
	protected static SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
	
	/**
	 * The logger category is the name of
	 * gov.brivonia.business.loader.SynopsisAttachmentDataLoader, not this class. It is looked up
	 * through classForName and cached in synopsisAttachmentDataLoaderClass, which is still null at
	 * this point because its declaration has no initializer. If that class cannot be loaded, the
	 * NoClassDefFoundError is raised while this class initializes.
	 */
	protected static Logger log = Logger.getLogger((SynopsisAttachmentGoogleMigration.synopsisAttachmentDataLoaderClass==null ? (synopsisAttachmentDataLoaderClass = classForName("gov.brivonia.business.loader.SynopsisAttachmentDataLoader")) : SynopsisAttachmentGoogleMigration.synopsisAttachmentDataLoaderClass).getName());
	
	/**
	 * Every read opens its session from this factory while is2006 is true, or from
	 * sessionFactoryTgt when it is false. The same choice is repeated in each method that opens a
	 * session.
	 */
	protected SessionFactory sessionFactorySrc;
	protected SessionFactory sessionFactoryTgt;
 
	/**
	 * Static, so one assignment affects all instances. main sets it to false before startTransfer,
	 * which makes every read use the target factory.
	 */
	protected static boolean is2006=true;
		
	/**
	 * Set by startTransfer to the pick list size and returned by it.
	 */
	protected int dataTransferSize;
	protected int runningTransferSize;
	
	// Owning agency whose opportunities are picked
	// while populating Synopsis Attachment
	protected static String agencyId;
	
	/**
	 * Holds the Long ids of opportunities whose write failed. The getter returns this list itself,
	 * and the shown code never clears it, so ids pile up across calls to startTransfer.
	 */
	protected List erroredOpps = new ArrayList();
	
	/**
	 * addedSynopsis and changedSynopsis are raised only after a persister call returns normally.
	 * deletedSynopsis changes only through its setter.
	 */
	private int addedSynopsis;
	private int changedSynopsis;
	private int deletedSynopsis;

	public List getErroredOpps() {
		return erroredOpps;
	} 

	/**
	 * Returns the number of picked opportunities, not the number written. A read failure
	 * propagates and stops the remaining loop, while a write failure is logged and its
	 * opportunity id recorded in erroredOpps.
	 */
	public int startTransfer(int savePointSize) throws SQLException, HibernateException, IOException {
		
		// getPickList never reads its argument, so the list is the same whatever savePointSize is.
		List pickList = getPickList(savePointSize);
		
		dataTransferSize = pickList.size();
		
		// An empty pick list skips the log line and the loop, and startTransfer returns 0.
		if(dataTransferSize > 0) {

			log.warn("Starting to load [" + dataTransferSize + "]");  			
		
			Iterator opportunityIDIter = pickList.iterator();
 		 			
			while(opportunityIDIter.hasNext()) {
					
				PickObject pickobj = (PickObject)opportunityIDIter.next();    	  	
				// The read must finish before the write. The read opens and closes its own
				// sessions, so nothing is held open across opportunities.
				Opportunity opp = readOpportunityFromSourceDatabase(pickobj.getOppId());   	  
	        	
				modifyOpportunityGraphToFileSystem(pickobj, opp);
			}
		
		}
  
		return dataTransferSize;
	}
	 
	public int getDeletedSynopsis() {
		return deletedSynopsis;
	}

	public void setDeletedSynopsis(int deletedSynopsis) {
		this.deletedSynopsis = deletedSynopsis;
	}

	public int getAddedSynopsis() {
		return addedSynopsis;
	}

	public int getChangedSynopsis() {
		return changedSynopsis;
	}

	 
	/**
	 * Only "I" and "U" lead to a write. Any other action writes nothing, counts nothing and is not
	 * recorded as an error. Every pick list built here uses "I", so this flow only adds.
	 */
	private void modifyOpportunityGraphToFileSystem(PickObject pickObj, Opportunity opportunity) {
		try {
			
			// A null action throws NullPointerException here. The catch below records it like a
			// failed write.
			if(pickObj.getAction().equals("I")) {
				SearchableSynopsisDataPersister.addDataToFileSystem(opportunity);
				addedSynopsis++;
			}else if(pickObj.getAction().equals("U")) {
				SearchableSynopsisDataPersister.updateDataToFileSystem(opportunity);
				changedSynopsis++;
			}
			
		} catch (Exception e) {
			// The message is logged and the failing opportunity id is recorded in erroredOpps.
			log.error(e.getMessage());
			erroredOpps.add(pickObj.getOppId());
		}
		
	}

	public SessionFactory getSessionFactorySrc() {
		return sessionFactorySrc;
	}

	public void setSessionFactorySrc(SessionFactory sessionFactorySrc) {
		this.sessionFactorySrc = sessionFactorySrc;
	}

	public SessionFactory getSessionFactoryTgt() {
		return sessionFactoryTgt;
	}

	public void setSessionFactoryTgt(SessionFactory sessionFactoryTgt) {
		this.sessionFactoryTgt = sessionFactoryTgt;
	} 
	
	/**
	 * Converts each attachment row into a SynopsisAttachment. It gives an empty list when the
	 * query yields null. The rows come from a separate session opened by getSynopsisAttByOppId,
	 * not from the session getSynopsis is using.
	 */
	protected List getSynopsisAttachments(Long opportunityId) throws HibernateException {
		
		List attachments = new ArrayList();
		  
		List  attList = getSynopsisAttByOppId(opportunityId);
		
		if(attList != null) {
			Iterator iterator = attList.iterator();
			while(iterator.hasNext()) {
				attachments.add(tSynAttachmentToBo((TSynopsisAttachment)iterator.next()));
			} 
		}
		  
		return attachments; 
	}
	
	
	/**
	 * Copies the row field by field. The file content comes from the row's file LOB together with
	 * its size.
	 */
	private SynopsisAttachment tSynAttachmentToBo(TSynopsisAttachment tSynopsisAttachment) {
		 
		SynopsisAttachment attachment = new SynopsisAttachment();
		 
		attachment.setType(tSynopsisAttachment.getAttType()); 
		attachment.setMimeType(tSynopsisAttachment.getMimeType()); 
		attachment.setLinkUrl(tSynopsisAttachment.getLinkUrl());
		attachment.setFileName(tSynopsisAttachment.getFileName());
		attachment.setDescription(tSynopsisAttachment.getFileDesc()); 
		attachment.setData(tSynopsisAttachment.getFileLob());
		attachment.setDataSize(tSynopsisAttachment.getFileLobSize());
		attachment.setOpportunityId(tSynopsisAttachment.getOpportunity_id());
		attachment.setId(tSynopsisAttachment.getSynAttId());
		attachment.setCreateDate(tSynopsisAttachment.getCreateDate());
		attachment.setAttRevisionNumber(tSynopsisAttachment.getAttRevisionNumber());
		
		return attachment;
	}

	/**
	 * Opens and closes its own session. The rows it returns are read after that session has
	 * closed.
	 */
	protected List getSynopsisAttByOppId(Long opportunityId) throws HibernateException {
		 
		List attachments = null;		
		
		Session session = null;
		
		if(is2006)
			session = getSessionFactorySrc().openSession();
		else
			session = getSessionFactoryTgt().openSession();
		
		try {
			
			Query sqlQuery = session.createQuery("from TSynopsisAttachment att where att.opportunity_id=?");
			
			// The id is bound in its string form, so 12345 is passed as "12345" against
			// opportunity_id.
			sqlQuery.setString(0, opportunityId.toString());
			
			attachments = sqlQuery.list();
		
		} finally {
			if(session != null) session.close();	
		}
		
		return attachments;
	}

	/**
	 * Builds the opportunity from its property row and its CFDA rows. When synopsisAvailable is
	 * true, it also adds the synopsis graph, all read through one session that the finally block
	 * closes after the synopsis is built.
	 */
	protected Opportunity getOppSynopsis(Long oppID, boolean synopsisAvailable) throws HibernateException {

		Opportunity opp = new Opportunity();
		
		Session session = null;
		
		if(is2006)
			session = getSessionFactorySrc().openSession();
		else
			session = getSessionFactoryTgt().openSession(); 
		
		try {
			
			// The class literal is looked up lazily and cached in tOpportunityPropertyClass.
			// session.load is used for rows expected to exist, so a missing row ends as a
			// HibernateException that the caller receives.
			TOpportunityProperty tTOpportunityProperty = (TOpportunityProperty)session.load(tOpportunityPropertyClass==null ? (tOpportunityPropertyClass = classForName("gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty")) : tOpportunityPropertyClass,oppID); 
		
			opp.setId(tTOpportunityProperty.getOpportunity_id());
			opp.setOpportunityNumber(tTOpportunityProperty.getOppNumber());
			opp.setRevisionNumber(tTOpportunityProperty.getRevisionNumber());
			opp.setOpportunityTitle(tTOpportunityProperty.getOppTitle());
			opp.setOwningAgency(tTOpportunityProperty.getOwningAgency());
			opp.setPublisherUID(tTOpportunityProperty.getPublisherUID());
			opp.setListed(tTOpportunityProperty.getListed());
			opp.setOpportunityCategory(OppCategory.valueToCategory(tTOpportunityProperty.getOppCategory()));
			
			// CFDA rows whose number is null are skipped, so they never reach
			// tcfdasToOppCFDANumbers.
			Query sqlQuery = session.createQuery("from TOpportunityCfda toc where toc.cfdaNumber is not null and toc.opportunity_id=?");

			sqlQuery.setString(0, oppID.toString());
			
			List tcfdas = sqlQuery.list();
			
			opp.setCFDANumbers(tcfdasToOppCFDANumbers(opp, tcfdas));
	    
			if(synopsisAvailable) {
				opp.setSynopsis(getSynopsis(oppID, session));		  
			} 
	 
		} catch(HibernateException he){
			throw he;
		}finally{
			if(session != null) session.close();
		}
		 
		return opp;
	}
	
	/**
	 * Needs the caller's session to be open, because the TSynopsis load and the three child
	 * queries all use it. The synopsis row is loaded by the opportunity id as its key.
	 */
	private Synopsis getSynopsis(Long oppId, Session session) throws HibernateException {
		
		TSynopsis tTSynopsis = (TSynopsis)session.load(tSynopsisClass==null ? (tSynopsisClass = classForName("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis")) : tSynopsisClass,oppId); 
		 
		Synopsis synopsis = new Synopsis();
				
		synopsis.setOpportunityId(tTSynopsis.getOpportunity_id());
		synopsis.setSynopsisDescription(tTSynopsis.getSynDesc());
		synopsis.setOtherFACatDescription(tTSynopsis.getOthCatFaDesc());
		synopsis.setPostingDate(tTSynopsis.getPostingDate());
		
		// The synopsis due date and its description come from the row's response date fields.
		synopsis.setDueDate(tTSynopsis.getResponseDate());
		synopsis.setDueDateDescription(tTSynopsis.getResponseDateDesc());
		synopsis.setCreateDate(tTSynopsis.getCreateTs());
		synopsis.setArchiveDate(tTSynopsis.getArchiveDate());
		synopsis.setUnarchiveDate(tTSynopsis.getUnarchiveDate());
		
		synopsis.setCostSharing(tTSynopsis.getCostSharing());
		synopsis.setNumberOfAwards(tTSynopsis.getNumberOfAwards());
		synopsis.setEstimatedFunding(tTSynopsis.getEstFunding());
		synopsis.setAwardCeiling(tTSynopsis.getAwardCeiling());
		synopsis.setAwardFloor(tTSynopsis.getAwardFloor());
		synopsis.setOpportunityLinkURL(tTSynopsis.getFdLinkUrl());
		synopsis.setOpportunityLinkDescription(tTSynopsis.getFdLinkDesc());
		
		synopsis.setAgencyContactDesc(tTSynopsis.getAgencyContactDesc());
		synopsis.setAcEmailDesc(tTSynopsis.getAcEmailDesc());
		synopsis.setContactEmail(tTSynopsis.getAcEmailAddr());
		synopsis.setContactName(tTSynopsis.getAcName());
		synopsis.setContactPhone(tTSynopsis.getAcPhoneNumber());
		
		synopsis.setApplicantEligDesc(tTSynopsis.getApplicantEligDesc());
		
		synopsis.setAgencyCode(tTSynopsis.getSaCode());
		
		// Applicant types, funding categories and funding instruments are each read by opportunity
		// id and turned into sets of business objects that hold only an id.
		List applicantTypes = getTApplicantTypesSynopsisByOppId(oppId, session);
		
		synopsis.setApplicantTypes(tapplTypeListToBo(applicantTypes));
		
		List fundActCat = 	getTFundActCatSynopsisByOppId(oppId, session);

		synopsis.setFundingActivityCategories(tcategoryListToBo(fundActCat));
		
		List fundInstruments = getTFundInstrSynopsisByOppId(oppId, session);
		
		synopsis.setFundingInstuments(tinstrumentListToBo(fundInstruments));
		
		// Attachments are looked up by the id copied from the synopsis row, not by the oppId
		// parameter.
		attachAttachmentsWithSynopsis(synopsis);
		
		return synopsis;
	}
	
	/**
	 * Adds to the synopsis's existing attachment set when it has one. Otherwise it creates a
	 * HashSet and stores it on the synopsis first, so the additions below are not lost.
	 */
	private void attachAttachmentsWithSynopsis(Synopsis synopsis) throws HibernateException {
		  
		List  synopsisAttachments = getSynopsisAttachments(synopsis.getOpportunityId());
		
		Set attSet = synopsis.getAttachments();
		
		if(attSet == null) {
			attSet = new HashSet();
			synopsis.setAttachments(attSet);
		}
		
		for (Iterator iterator1 = synopsisAttachments.iterator(); iterator1.hasNext();) {
			SynopsisAttachment sa = (SynopsisAttachment)iterator1.next();
			attSet.add(sa);
		}
		
		return; 
	} 
	

	/**
	 * Each instrument row becomes a FundingInstrument that carries only its id.
	 */
	private Set tinstrumentListToBo(List instruments) {
    	
    	HashSet set = new HashSet();
    	
    	for (Iterator iterator = instruments.iterator(); iterator.hasNext();) {
    		TFundInstrSynopsis instrument = (TFundInstrSynopsis)iterator.next();
    		set.add(tInstrumentSynopsisToBo(instrument));
    	}
    		
    	return set;
    }
    
    private FundingInstrument tInstrumentSynopsisToBo(TFundInstrSynopsis tinstrument) {
    	
    	FundingInstrument instrument =  new FundingInstrument();
  
    	instrument.setId(tinstrument.getFiId());
    	// No instrument name is read, so the name stays null.
    	instrument.setName(null);
    	
    	return instrument;
    }

	/**
	 * Runs in the caller's session and does not close it.
	 */
	private List getTFundInstrSynopsisByOppId(Long opportunityId, Session session) throws HibernateException {		
		
		Query sqlQuery = session.createQuery("from TFundInstrSynopsis tfa where tfa.opportunity_id=?");
		
		sqlQuery.setString(0, opportunityId.toString());
		
		List fundInstrSynopsis = sqlQuery.list();
		
	 	return fundInstrSynopsis;
	}

	/**
	 * Carries only the category id. The name is set to null.
	 */
	private FundingActivityCategory tCategorySynopsisToBo(TFundActCatSynopsis tcategory) {
    
    	FundingActivityCategory category = new FundingActivityCategory();
    	
    	category.setId(tcategory.getFacId());
    	category.setName(null);
    	
    	return category;
    
    } 
    
    private java.util.Set tcategoryListToBo(List categories) {
    	
    	HashSet set = new HashSet();
    	
    	for (Iterator iterator = categories.iterator(); iterator.hasNext();) {
    		TFundActCatSynopsis category = (TFundActCatSynopsis)iterator.next();
    		set.add(tCategorySynopsisToBo(category));
    	} 
    	
    	return set;
    }
   
	/**
	 * Runs in the caller's session and does not close it.
	 */
	private List getTFundActCatSynopsisByOppId(Long oppId, Session session) throws HibernateException {
 		
 		
		Query sqlQuery = session.createQuery("from TFundActCatSynopsis tfa where tfa.opportunity_id=?");
		
		sqlQuery.setString(0, oppId.toString());
		
		List fundActCatSynopsis = sqlQuery.list();
		
	 	return fundActCatSynopsis;
	 	
	}

	private Set tapplTypeListToBo(List applTypes) {
  	
    	HashSet set = new HashSet();
    	
    	
    	for(Iterator iter = applTypes.iterator(); iter.hasNext();) {
    		TApplicantTypesSynopsis type = (TApplicantTypesSynopsis)iter.next();
    		set.add(tapplTypeSynopsisToBo(type)); 
    	}
    	
    	return set;
    }
	
	/**
	 * Carries only the applicant type id. The name is set to null.
	 */
	private ApplicantType tapplTypeSynopsisToBo(TApplicantTypesSynopsis tapplType) {
    	
    	ApplicantType applicantType =  new ApplicantType();
    	
    	applicantType.setId(tapplType.getAtId()); 
    	
    	applicantType.setName(null);
    	
    	return applicantType;
    }

	/**
	 * Runs in the caller's session and does not close it.
	 */
	private List getTApplicantTypesSynopsisByOppId(Long opportunityID, Session session) throws HibernateException {
		
 		
		Query sqlQuery = session.createQuery("from TApplicantTypesSynopsis tat where tat.opportunity_id=?");
		
		sqlQuery.setString(0, opportunityID.toString());
		
		List applicantTypesSynopsis = sqlQuery.list();
		
		return applicantTypesSynopsis;
	}

	private Set tcfdasToOppCFDANumbers(Opportunity opp, List cfdas) throws HibernateException {
  		
		HashSet set = new HashSet();
		 
		for (Iterator iter = cfdas.iterator(); iter.hasNext();) {
			TOpportunityCfda tcfda = (TOpportunityCfda)iter.next();
			 
			set.add(tcfdaToCfdaNumber(opp, tcfda));
		}
		 
		return set;	 
	}
	
	/**
	 * Each CFDA number points back to the opportunity being built. Competitions are set to null.
	 */
	private OppCFDANumber tcfdaToCfdaNumber(Opportunity opp, TOpportunityCfda tcfda) throws HibernateException {
		 
		OppCFDANumber cfda = new OppCFDANumber();
		
		cfda.setCFDANumber(tcfda.getCfdaNumber());
		cfda.setId(tcfda.getOppCfdaId());
		cfda.setCompetitions(null);
		cfda.setOpportunity(opp);
		cfda.setProgramTitle(tcfda.getProgramTitle());
		
		return cfda;
	}

	/**
	 * Picks opportunities whose synopsis archive date, compared by day through Oracle trunc, is
	 * today or later. nvl turns a null archive date into today, so a synopsis with no archive date
	 * counts as open. A synopsis archived yesterday is left out. The result holds PickObjects, not
	 * bare ids.
	 */
	public List getOpenCloseOpportunityIDs() throws HibernateException {
		return getOpportunityIDs("select o.opportunity_id from TOpportunityProperty o where o.opportunity_id in (select t.opportunity_id from TSynopsis t where trunc(nvl(t.archiveDate,sysdate)) >= trunc(sysdate))");
		  
	}

	/**
	 * Runs the given HQL, which must select opportunity ids as Long. It wraps each id in a
	 * PickObject with action "I". The session is opened inside the try, so the finally block
	 * closes it even when the query fails.
	 */
	private List getOpportunityIDs(String sql) throws HibernateException {
		
		Session session = null; 
		  
		List opps = null;
		
		
		List pickLists = new ArrayList();
		
		try{
			
			if(is2006)
				session = getSessionFactorySrc().openSession();
			else
				session = getSessionFactoryTgt().openSession(); 
			
			Query q = session.createQuery(sql);
			 			 
			opps = q.list(); 
									
			for (Iterator iterator = opps.iterator(); iterator.hasNext();) {
				Long oppId = (Long)iterator.next();
				PickObject po = new PickObject();
				po.setOppId(oppId);
				po.setAction("I");
				pickLists.add(po);
			}
	
		}finally{
			if(session != null) session.close();
		} 
		
		return pickLists;
	}

	/**
	 * Reads the static agencyId, so it must be set before this runs. It returns one "I" PickObject
	 * for each opportunity of that agency whose initialOpportunityId is not null.
	 */
	private List getPickList(int intervals) throws HibernateException {
	  	
		Session session = null;
		
		PickObject pickObject = null;
		
		Connection con = null;
		
		List pickObjects = new ArrayList();
		
		List opps = null;
		
		try {
			 			
			if(is2006)
				session = getSessionFactorySrc().openSession();
			else
				session = getSessionFactoryTgt().openSession(); 
				 
			// Save points are not used here; instead all opportunities of the
			// agency that have an initial opportunity id are fetched
			
				Query query = session.createQuery("select o.opportunity_id from TOpportunityProperty o where o.owningAgency=?" +
						" and o.initialOpportunityId is not null");
				query.setString(0, agencyId);
				opps = query.list();
								
			for (Iterator iterator = opps.iterator(); iterator.hasNext();) {
				Long oppId = (Long)iterator.next();
				pickObject = new PickObject();	
				pickObject.setAction("I");
				pickObject.setOppId(oppId);
				pickObjects.add(pickObject);
			}						
									
						 
		} catch(HibernateException e) {
			// A query failure is printed and rethrown, so startTransfer stops and writes nothing.
			System.out.println(e);
			throw e;
		} finally {
			if(session != null) session.close();
		}
		
		
		return pickObjects;
	}
	
	
	/**
	 * The complement of getOpenCloseOpportunityIDs: only synopses archived before today. A
	 * synopsis with a null archive date is never picked here.
	 */
	private List getArchivedOpportunityIDs() throws HibernateException {
 		return getOpportunityIDs("select o.opportunity_id from TOpportunityProperty o where o.opportunity_id in " +
				"(select t.opportunity_id from TSynopsis t where trunc(nvl(t.archiveDate,sysdate)) < trunc(sysdate))");
	}

	
	/**
	 * args[0] is the classpath location of the Spring context file, args[1] is the name of the
	 * bean to run, and args[2] is the owning agency id.
	 */
	public static void main(String[] args) throws Exception {
						
		ApplicationContext factory = new ClassPathXmlApplicationContext(args[0]);  
				
		SynopsisAttachmentGoogleMigration dl = (SynopsisAttachmentGoogleMigration)factory.getBean(args[1]);
		
		 
		log.warn("Starting to load");
		
		// Both static assignments must come before startTransfer, since the pick list and every
		// read depend on them.
		is2006 = false;
		
		agencyId= new String(args[2]);
	
		dl.startTransfer(1);
 
		
		// Nothing in this flow sets deletedSynopsis, so the summary reports it as 0.
		log.warn("Loading finished. Summary:" + " Added Synopsis [" + dl.getAddedSynopsis() + "]." + 
				" Changed Synopsis [" + dl.getChangedSynopsis() + "]." + 
				" Deleted Synopsis [" + dl.getDeletedSynopsis() + "]"
		);
	}
 
	/**
	 * Always asks for the synopsis. An opportunity without a synopsis row therefore fails to read,
	 * and that failure stops startTransfer.
	 */
	private Opportunity readOpportunityFromSourceDatabase(Long oppID) throws HibernateException {

		Opportunity opp = getOppSynopsis(oppID, true); 
		
		return opp;
		
	}
	
	/**
	 * Caches for classes looked up by name. Each is filled on first use by classForName.
	 */
	static Class synopsisAttachmentDataLoaderClass;
	static Class tOpportunityPropertyClass;
	static Class tSynopsisClass;
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so it can be used in a
	 * static initializer and in methods without a throws clause.
	 */
	static Class classForName(String className){
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  
}
