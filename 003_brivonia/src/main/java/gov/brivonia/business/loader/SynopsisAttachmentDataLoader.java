/*
 * Builds searchable synopsis files from opportunity data read through Hibernate and hands each one
 * to SearchableSynopsisDataPersister. startTransfer asks getPickList for opportunity IDs, each
 * tagged with an action, and then reads each opportunity in turn, with its CFDA numbers, synopsis,
 * applicant types, funding categories, instruments and attachments. After reading one, it adds or
 * updates that opportunity's files. The static is2006 flag picks which session factory every read
 * uses, so both factories must be set before startTransfer runs. The counters and erroredOpps
 * build up on the instance across calls and are never reset.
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
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisHistPK;
import gov.brivonia.business.interfaces.DataLoaderContract;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * This class loads synopsis data, including attachments, from the database
 * and writes it to the file system.
 */
public class SynopsisAttachmentDataLoader implements DataLoaderContract {
	protected static SimpleDateFormat formatter = new SimpleDateFormat(
			"MM-dd-yyyy");
	protected static Logger log = Logger.getLogger(SynopsisAttachmentDataLoader.class.getName());

	/**
	 * This is for old database (2006)
	 */
	protected SessionFactory sessionFactorySrc;

	/**
	 * This is for new database (2007)
	 */
	protected SessionFactory sessionFactoryTgt;

	/**
	 * This flag is for convertion options. If it is true, old database is
	 * the master. If false 2007 database is master.
	 */
	protected static boolean is2006 = true;

	/**
	 * This value contains the number of records transfered from old database to
	 * new database.
	 */
	protected int dataTransferSize;

	/**
	 * This value contains the number of records currently being transfered from
	 * old database to new database.
	 */
	protected int runningTransferSize;

	/**
	 * This contains opportunies that are errored during migration.
	 */
	protected List erroredOpps = new ArrayList();

	/**
	 * Raised once for each opportunity that the persister adds without throwing.
	 */
	private int addedSynopsis;

	/**
	 * Raised once for each opportunity that the persister updates without throwing.
	 */
	private int changedSynopsis;

	private int deletedSynopsis;

	public List getErroredOpps() {
		return this.erroredOpps;
	}

	/**
	 * A directory of the search appliance's files, where the persisters keep them (bundle
	 * google_search_handler): store "", "closed." or "archived.", kind "synopsis" or "attachment".
	 */
	protected static File searchDir(String store, String kind) {
		// The bundle's base name can be overridden by the GOGGLE_SEARCH_HANDLER system property;
		// otherwise google_search_handler is used.
		ResourceBundle gsh = ResourceBundle.getBundle(System.getProperty("GOGGLE_SEARCH_HANDLER", "google_search_handler"));
		// The bundle value at kind + ".target.dir" names a system property that can override the
		// path. Otherwise the bundle's store + kind + ".default.target.dir" entry gives it. For
		// store "closed." and kind "attachment", the fallback key is
		// "closed.attachment.default.target.dir". ResourceBundle.getString throws
		// MissingResourceException if either key is absent.
		return new File(System.getProperty(gsh.getString(kind + ".target.dir"), gsh.getString(store + kind + ".default.target.dir")));
	}

	/**
	 * This method modifies opportunity object from selected id.
	 * 
	 * @throws SQLException
	 * @throws HibernateException
	 * @throws IOException
	 */
	public int startTransfer(int savePointSize) throws SQLException,
			HibernateException, IOException {
		// savePointSize is only used by the incremental pick, as a look-back window in minutes;
		// the two batch modes ignore it.
		List pickList = getPickList(savePointSize);
		Iterator opportunityIDIter = null;
		// A short-lived source session is opened only to read the JDBC URL for the log line, and
		// it is closed again at once.
		Session urlSession = getSessionFactorySrc().openSession();
		String url;
		try {
			url = urlSession.connection().getMetaData().getURL();
		} finally {
			urlSession.close();
		}
		// The two branches differ only in the label written to the log.
		if (this.is2006 == true) {
			log.warn(pickList.size() + " records are synched from 2006 ["
					+ url + "]to 2007 system");
		} else {
			log.warn(pickList.size() + " records are synched from 2007 ["
					+ url + "]to 2007 system");
		}
		// Counts the picks, not the opportunities that get written; a pick whose persister call
		// fails still counts here.
		this.dataTransferSize = pickList.size();
		if (this.dataTransferSize > 0) {
			log.warn("Starting to load [" + this.dataTransferSize + "]");

			/*
			 * Loading Data From Original Databases
			 */
			opportunityIDIter = pickList.iterator();
			// Each pick is read and then written before the next one starts. A HibernateException
			// while reading ends the whole loop and leaves the later picks undone. Persister
			// failures are caught per opportunity in modifyOpportunityGraphToFileSystem.
			while (opportunityIDIter.hasNext()) {
				PickObject pickobj = (PickObject) opportunityIDIter.next();
				Opportunity opp = readOpportunityFromSourceDatabase(pickobj
						.getOppId());
				modifyOpportunityGraphToFileSystem(pickobj, opp);
			}
		}
		return this.dataTransferSize;
	}

	/**
	 * @return Returns the deletedSynopsis.
	 */
	public int getDeletedSynopsis() {
		return deletedSynopsis;
	}

	/**
	 * @param deletedSynopsis
	 *            The deletedSynopsis to set.
	 */
	public void setDeletedSynopsis(int deletedSynopsis) {
		this.deletedSynopsis = deletedSynopsis;
	}

	/**
	 * @return Returns the addedSynopsis.
	 */
	public int getAddedSynopsis() {
		return addedSynopsis;
	}

	/**
	 * @return Returns the changedSynopsis.
	 */
	public int getChangedSynopsis() {
		return changedSynopsis;
	}

	/**
	 * This method adds or updates the opportunity in the file system,
	 * depending on the action of the pick object.
	 * 
	 * @param opportunity
	 */
	private void modifyOpportunityGraphToFileSystem(PickObject pickObj,
			Opportunity opportunity) {
		try {
			// The action strings come from getPickList. A counter is raised only after the
			// persister returns, so a throw leaves the counters unchanged.
			if (pickObj.getAction().equals("I")) {
				SearchableSynopsisDataPersister.addDataToFileSystem(opportunity);
				this.addedSynopsis++;
			} else if (pickObj.getAction().equals("U")) {
				SearchableSynopsisDataPersister
						.updateDataToFileSystem(opportunity);
				this.changedSynopsis++;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			this.erroredOpps.add(pickObj.getOppId());
		}
	}

	/**
	 * @return Returns the sessionFactorySrc.
	 */
	public SessionFactory getSessionFactorySrc() {
		return sessionFactorySrc;
	}

	/**
	 * @param sessionFactorySrc
	 *            The sessionFactorySrc to set.
	 */
	public void setSessionFactorySrc(SessionFactory sessionFactorySrc) {
		this.sessionFactorySrc = sessionFactorySrc;
	}

	/**
	 * @return Returns the sessionFactoryTgt.
	 */
	public SessionFactory getSessionFactoryTgt() {
		return sessionFactoryTgt;
	}

	/**
	 * @param sessionFactoryTgt
	 *            The sessionFactoryTgt to set.
	 */
	public void setSessionFactoryTgt(SessionFactory sessionFactoryTgt) {
		this.sessionFactoryTgt = sessionFactoryTgt;
	}

	/**
	 * Converts each attachment row to a SynopsisAttachment; a null result from the lookup yields
	 * an empty list.
	 */
	protected List getSynopsisAttachments(Long opportunityId)
			throws HibernateException {
		List attachments = new ArrayList();
		List attList = getSynopsisAttByOppId(opportunityId);
		if (attList != null) {
			Iterator iterator = attList.iterator();
			while (iterator.hasNext()) {
				attachments.add(tSynAttachmentToBo((TSynopsisAttachment) iterator
						.next()));
			}
		}
		return attachments;
	}

	/**
	 * Copies every column, including the LOB data and its size, and maps the row's file
	 * description onto description.
	 */
	private SynopsisAttachment tSynAttachmentToBo(
			TSynopsisAttachment tSynopsisAttachment) {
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
		attachment.setAttRevisionNumber(tSynopsisAttachment
				.getAttRevisionNumber());
		return attachment;
	}

	/**
	 * Opens its own session, separate from the one getOppSynopsis holds, and closes it before
	 * returning the rows.
	 */
	protected List getSynopsisAttByOppId(Long opportunityId)
			throws HibernateException {
		Session session = null;

		/* TODO remove this Dup code to an isolated method. */
		if (is2006) {
			session = getSessionFactorySrc().openSession();
		} else {
			session = getSessionFactoryTgt().openSession();
		}
		try {
			Query sqlQuery = session.createQuery("from "
					+ "TSynopsisAttachment att where " + "att.opportunity_id=?");
			// The ID is bound as a string parameter.
			sqlQuery.setString(0, opportunityId.toString());
			List attachments = sqlQuery.list();
			return attachments;
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	/**
	 * Uses one session for the opportunity, its CFDA rows and, when synopsisAvailable is set, the
	 * whole synopsis; all of them are read before the finally closes it.
	 */
	protected Opportunity getOppSynopsis(Long oppID, boolean synopsisAvailable)
			throws HibernateException {
		Opportunity opp = new Opportunity();
		Session session = null;
		if (this.is2006) {
			session = getSessionFactorySrc().openSession();
		} else {
			session = getSessionFactoryTgt().openSession();
		}
		try {
			/* load concrete and associated "leaf" opportunity object (VO) */
			TOpportunityProperty tTOpportunityProperty = (TOpportunityProperty) session
					.load(TOpportunityProperty.class, oppID);

			opp.setId(tTOpportunityProperty.getOpportunity_id());
			opp.setOpportunityNumber(tTOpportunityProperty.getOppNumber());
			opp.setRevisionNumber(tTOpportunityProperty.getRevisionNumber());
			opp.setOpportunityTitle(tTOpportunityProperty.getOppTitle());
			opp.setOwningAgency(tTOpportunityProperty.getOwningAgency());
			opp.setPublisherUID(tTOpportunityProperty.getPublisherUID());

			opp.setListed(tTOpportunityProperty.getListed());

			// The stored category value is mapped to an OppCategory by valueToCategory.
			opp.setOpportunityCategory(OppCategory
					.valueToCategory(tTOpportunityProperty.getOppCategory()));
			// CFDA rows with a null number are left out, so they never become OppCFDANumber
			// objects.
			Query sqlQuery = session.createQuery("from "
					+ "TOpportunityCfda toc where "
					+ "toc.cfdaNumber is not null and "
					+ "toc.opportunity_id=?");
			sqlQuery.setString(0, oppID.toString());
			List tcfdas = sqlQuery.list();
			opp.setCFDANumbers(tcfdasToOppCFDANumbers(opp, tcfdas));
			/* only create an opp synopsis object if it is available */
			if (synopsisAvailable)
				opp.setSynopsis(getSynopsis(oppID, session));
		} catch (HibernateException he) {
			// HibernateExceptions pass through unchanged; the catch exists only so the finally
			// still closes the session.
			throw he;
		} finally {
			if (session != null)
				session.close();
		}
		return opp;
	}

	/**
	 * The synopsis row is loaded by the same key as the opportunity. The caller owns the session
	 * and must keep it open until this method returns.
	 */
	private Synopsis getSynopsis(Long oppId, Session session)
			throws HibernateException {
		TSynopsis tTSynopsis = (TSynopsis) session.load(TSynopsis.class, oppId);

		Synopsis synopsis = new Synopsis();
		synopsis.setOpportunityId(tTSynopsis.getOpportunity_id());
		synopsis.setSynopsisDescription(tTSynopsis.getSynDesc());
		synopsis.setOtherFACatDescription(tTSynopsis.getOthCatFaDesc());
		synopsis.setPostingDate(tTSynopsis.getPostingDate());

		// The synopsis due date comes from the row's response date.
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

		/* Load the associated applicant types, categories and instruments */
		List applicantTypes = getTApplicantTypesSynopsisByOppId(oppId, session);
		// Each of the three child lists is read through the caller's session and reduced to a set
		// of business objects that carry only IDs.
		synopsis.setApplicantTypes(tapplTypeListToBo(applicantTypes));
		List fundActCat = getTFundActCatSynopsisByOppId(oppId, session);
		synopsis.setFundingActivityCategories(tcategoryListToBo(fundActCat));
		List fundInstruments = getTFundInstrSynopsisByOppId(oppId, session);
		synopsis.setFundingInstuments(tinstrumentListToBo(fundInstruments));

		// Attachments are read last, through a second session opened by getSynopsisAttByOppId.
		attachAttachmentsWithSynopsis(synopsis);
		return synopsis;
	}

	/**
	 * Merges the opportunity's attachments into the synopsis's attachment set, creating the set
	 * first if the synopsis has none.
	 */
	private void attachAttachmentsWithSynopsis(Synopsis synopsis)
			throws HibernateException {
		List synopsisAttachments = getSynopsisAttachments(synopsis
				.getOpportunityId());
		Set attSet = synopsis.getAttachments();
		if (attSet == null) {
			attSet = new HashSet();
			synopsis.setAttachments(attSet);
		}

		Iterator iterator = synopsisAttachments.iterator();
		while (iterator.hasNext()) {
			SynopsisAttachment sa = (SynopsisAttachment) iterator.next();
			attSet.add(sa);
		}
	}

	/**
	 * Each instrument row becomes a FundingInstrument holding only its ID.
	 */
	private Set tinstrumentListToBo(List instruments) {
		Set set = new HashSet();
		Iterator iterator = instruments.iterator();
		while (iterator.hasNext()) {
			TFundInstrSynopsis instrument = (TFundInstrSynopsis) iterator
					.next();
			set.add(tInstrumentSynopsisToBo(instrument));
		}
		return set;
	}

	private FundingInstrument tInstrumentSynopsisToBo(
			TFundInstrSynopsis tinstrument) {
		FundingInstrument instrument = new FundingInstrument();
		instrument.setId(tinstrument.getFiId());
		// The name is left null; only the ID is carried over from the row.
		instrument.setName(null);
		return instrument;
	}

	/**
	 * Reads every instrument row for the opportunity through the caller's open session.
	 */
	private List getTFundInstrSynopsisByOppId(Long opportunityId,
			Session session) throws HibernateException {
		Query sqlQuery = session.createQuery("from "
				+ "TFundInstrSynopsis tfa where " + "tfa.opportunity_id=?");
		sqlQuery.setString(0, opportunityId.toString());
		List fundInstrSynopsis = sqlQuery.list();
		return fundInstrSynopsis;
	}

	private FundingActivityCategory tCategorySynopsisToBo(
			TFundActCatSynopsis tcategory) {
		FundingActivityCategory category = new FundingActivityCategory();
		category.setId(tcategory.getFacId());
		// As with instruments, only the category ID is carried over and the name stays null.
		category.setName(null);
		return category;
	}

	/**
	 * Each category row becomes a FundingActivityCategory holding only its ID.
	 */
	private Set tcategoryListToBo(List categories) {
		Set set = new HashSet();
		Iterator iterator = categories.iterator();
		while (iterator.hasNext()) {
			TFundActCatSynopsis category = (TFundActCatSynopsis) iterator
					.next();
			set.add(tCategorySynopsisToBo(category));
		}

		return set;
	}

	/**
	 * Reads every funding activity category row for the opportunity through the caller's session.
	 */
	private List getTFundActCatSynopsisByOppId(Long oppId, Session session)
			throws HibernateException {
		Query sqlQuery = session.createQuery("from "
				+ "TFundActCatSynopsis tfa where " + "tfa.opportunity_id=?");
		sqlQuery.setString(0, oppId.toString());
		List fundActCatSynopsis = sqlQuery.list();
		return fundActCatSynopsis;
	}

	/**
	 * Each applicant type row becomes an ApplicantType holding only its ID.
	 */
	private Set tapplTypeListToBo(List applTypes) {
		Set set = new HashSet();
		Iterator iter = applTypes.iterator();
		while (iter.hasNext()) {
			TApplicantTypesSynopsis type = (TApplicantTypesSynopsis) iter
					.next();
			set.add(tapplTypeSynopsisToBo(type));
		}

		return set;
	}

	private ApplicantType tapplTypeSynopsisToBo(TApplicantTypesSynopsis tapplType) {
		ApplicantType applicantType = new ApplicantType();
		applicantType.setId(tapplType.getAtId());
		// The name is left null; only the applicant type ID comes from the row.
		applicantType.setName(null);
		return applicantType;

	}

	/**
	 * Reads every applicant type row for the opportunity through the caller's session.
	 */
	private List getTApplicantTypesSynopsisByOppId(Long opportunityID,
			Session session) throws HibernateException {
		Query sqlQuery = session.createQuery("from "
				+ "TApplicantTypesSynopsis tat where " + "tat.opportunity_id=?");
		sqlQuery.setString(0, opportunityID.toString());
		List applicantTypesSynopsis = sqlQuery.list();
		return applicantTypesSynopsis;
	}

	/**
	 * Builds the opportunity's CFDA set, and each entry points back to the opportunity being
	 * built.
	 */
	private Set tcfdasToOppCFDANumbers(Opportunity opp, List cfdas)
			throws HibernateException {
		Set set = new HashSet();
		Iterator iter = cfdas.iterator();
		while (iter.hasNext()) {
			TOpportunityCfda tcfda = (TOpportunityCfda) iter.next();
			set.add(tcfdaToCfdaNumber(opp, tcfda));
		}
		return set;
	}

	private OppCFDANumber tcfdaToCfdaNumber(Opportunity opp,
			TOpportunityCfda tcfda) throws HibernateException {
		OppCFDANumber cfda = new OppCFDANumber();
		cfda.setCFDANumber(tcfda.getCfdaNumber());
		cfda.setId(tcfda.getOppCfdaId());
		// Competitions are left null; only the number, ID, program title and owning opportunity
		// are set.
		cfda.setCompetitions(null);
		cfda.setOpportunity(opp);
		cfda.setProgramTitle(tcfda.getProgramTitle());
		return cfda;
	}

	/**
	 * Selects opportunities whose synopsis is not yet archived: an archive date of today or later,
	 * with a null date counted as today. For example, a date of yesterday is excluded, while a
	 * null date or tomorrow's date is included. trunc, nvl and sysdate are passed through to the
	 * database.
	 */
	public List getOpenCloseOpportunityIDs() throws HibernateException {
		return getOpportunityIDs("select o.opportunity_id "
				+ "from TOpportunityProperty o "
				+ "where o.opportunity_id in " + "("
				+ "select t.opportunity_id " + "from TSynopsis t "
				+ "where trunc(nvl(t.archiveDate,sysdate)) "
				+ ">= trunc(sysdate)" + ")"
		);
	}

	/**
	 * Runs an HQL query that must return opportunity IDs as Long. Every ID becomes an insert pick,
	 * so the batch modes only add and never update.
	 */
	private List getOpportunityIDs(String sql) throws HibernateException {
		Session session = null;
		List opps = null;
		List pickLists = new ArrayList();
		try {
			if (is2006 == true) {
				session = getSessionFactorySrc().openSession();
			} else {
				session = getSessionFactoryTgt().openSession();
			}
			Query q = session.createQuery(sql);
			opps = q.list();
			Iterator iterator = opps.iterator();
			while (iterator.hasNext()) {
				Long oppId = (Long) iterator.next();
				PickObject po = new PickObject();
				po.setOppId(oppId);
				po.setAction("I");
				pickLists.add(po);
			}
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return pickLists;
	}

	private List getPickList(int intervals) throws HibernateException {
		// Boolean.getBoolean is true only when the system property equals "true", ignoring case.
		// If both batch flags are set, INITIAL_BATCH_LOAD takes priority.
		if (Boolean.getBoolean("INITIAL_BATCH_LOAD")) {
			log.error("<<Performing open-close batch load>>");
			return getOpenCloseOpportunityIDs();
		} else if (Boolean.getBoolean("INITIAL_BATCH_ARCHIVE_LOAD")) {
			log.error("<<Performing archive batch load>>");
			return getArchivedOpportunityIDs();
		} else {
			Session session = null;
			PickObject pickObject = null;
			List opps = null;
			TSynopsisHistPK tSynopsisHistPK = new TSynopsisHistPK();
			List pickObjects = new ArrayList();
			try {
				if (is2006 == true) {
					session = getSessionFactorySrc().openSession();
				} else {
					session = getSessionFactoryTgt().openSession();
				}
				// Picks synopses created within the last intervals minutes before the database's
				// current_date. For intervals 30, that means rows created in roughly the last half
				// hour.
				Query q = session.createQuery("from "
						+ "TSynopsis tsyn where "
						+ "tsyn.createTs > current_date - interval '"
						+ intervals + "' minute");
				opps = q.list();
				Iterator iterator = opps.iterator();
				while (iterator.hasNext()) {
					TSynopsis tSynopsis = (TSynopsis) iterator.next();
					pickObject = new PickObject();
					Long oppId = tSynopsis.getOpportunity_id();
					pickObject.setOppId(oppId);
					// A synopsis whose archive date is already past becomes a delete pick and
					// skips the history lookup.
					if (tSynopsis.getArchiveDate() != null
							&& tSynopsis.getArchiveDate().before(new Date())) {
						pickObject.setAction("D");
					} else {
						tSynopsisHistPK.setOpportunity_id(oppId);
						tSynopsisHistPK.setRevisionNumber(new Long(0));
						try {
							Connection con = session.connection();
							Statement stmt = con.createStatement();
							// The history check uses plain JDBC on the session's connection. Any
							// row in tsynopsis_hist for the opportunity makes it an update pick;
							// no row makes it an insert pick.
							try {
								ResultSet rs = stmt
										.executeQuery("Select 1 from tsynopsis_hist where opportunity_id ="
												+ oppId);
								if (rs.next()) {
									pickObject.setAction("U");
								} else {
									pickObject.setAction("I");
								}
								rs.close();
							} finally {
								stmt.close();
							}
						} catch (SQLException e) {
							// A failed history lookup is logged and recorded, and the scan goes on
							// with the next synopsis.
							log.error(e.getMessage(), e);
							this.erroredOpps.add(oppId);
							continue;
						}
					}
					// Reached only when an action was set; a synopsis whose lookup failed has
					// already moved on through continue.
					pickObjects.add(pickObject);
				}

			} finally {
				if (session != null) {
					session.close();
				}
			}

			return pickObjects;
		}
	}

	/**
	 * Selects opportunities whose synopsis archive date is strictly before today. A null date is
	 * read as today, so such a synopsis never appears here. This is the same test as
	 * getOpenCloseOpportunityIDs, with the comparison reversed.
	 */
	private List getArchivedOpportunityIDs() throws HibernateException {
		return getOpportunityIDs("select o.opportunity_id "
				+ "from TOpportunityProperty o "
				+ "where o.opportunity_id in " + "("
				+ "select t.opportunity_id " + "from TSynopsis t "
				+ "where trunc(nvl(t.archiveDate,sysdate)) "
				+ "< trunc(sysdate)" + ")"
		);
	}

	/**
	 * args[0] is a classpath Spring XML file, args[1] the loader bean's name, and args[2] the
	 * look-back window in minutes passed to startTransfer.
	 */
	public static void main(String[] args) throws Exception {
		ApplicationContext factory = new ClassPathXmlApplicationContext(args[0]);
		SynopsisAttachmentDataLoader dl = (SynopsisAttachmentDataLoader) factory
				.getBean(args[1]);
		log.warn("Starting to load");
		// Forces the source session factory for every read in this run.
		is2006 = true;
		dl.startTransfer(Integer.parseInt(args[2]));
		log.warn("Loading finished. Summary: Added Synopsis ["
				+ dl.getAddedSynopsis() + "]. Changed Synopsis ["
				+ dl.getChangedSynopsis() + "]. Deleted Synopsis ["
				+ dl.getDeletedSynopsis() + "]");
	}

	/**
	 * This method reads the opportunity, including its synopsis, from the
	 * configured database.
	 * 
	 * @param oppID
	 * 
	 * @return
	 */
	private Opportunity readOpportunityFromSourceDatabase(Long oppID)
			throws HibernateException {
		// Always asks for the synopsis as well. The database read is whichever factory is2006
		// selects, so with is2006 false it is the target factory.
		Opportunity opp;
		opp = getOppSynopsis(oppID, true);
		return opp;
	}
}
