/*
 * Publishes opportunity synopses as HTML pages, and their attachments as raw files, into
 * configured directories, and sends the search feed an add, update or delete notice after each
 * file operation. writeData renames the attachments first. It then builds the page through
 * prepareSynopsisDataForGSACrawling, which takes meta tags from writeMetaInfo and reflective
 * tables from the Element-based writeData, writes that page, and finally writes each attachment.
 * Directories, meta tag names, the date pattern and feed base addresses all come from the shared
 * static resource bundle. File names embed a prefix derived from the LOADED_BY_DATA_LOADER system
 * property through is2006, so writes and removals must run under the same setting to find the same
 * files.
 */
package gov.brivonia.apply.ifs.publish;

import gov.brivonia.apply.ifs.publish.bo.ApplicantType;
import gov.brivonia.apply.ifs.publish.bo.FundingActivityCategory;
import gov.brivonia.apply.ifs.publish.bo.FundingInstrument;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttachment;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.HTMLWriter;
import org.dom4j.io.OutputFormat;

public class SearchableSynopsisDataPersister {

	private static Logger log = Logger.getLogger(SearchableSynopsisDataPersister.class);

	/**
	 * Loaded once when the class initialises, with a bundle base name that a system property can
	 * override; a missing bundle fails class loading, and a missing key throws
	 * MissingResourceException in whichever method reads it.
	 */
	protected static ResourceBundle resBundle =
		ResourceBundle.getBundle(System.getProperty("GOGGLE_SEARCH_HANDLER", "google_search_handler"));

	/**
	 * One formatter shared by every caller, built from the bundle's date.format pattern;
	 * writeMetaInfo uses it for the posting, due and archive date meta tags.
	 */
	private static Format formatter =
		new SimpleDateFormat(resBundle.getString("date.format"));

	private static Document doc;

	/**
	 * This method writes the data on to HDD of the server. The file will be written to a location
	 * predefined in properties file. In this implementation we are using HTML.
	 * @param searchableData
	 * @param gsaAction GSAFeeder.ACTION_ADD or GSAFeeder.ACTION_UPDATE
	 */
	protected static void writeData(Object searchableData, String gsaAction) {

		// The bundle supplies both a system property name and a default directory; the property,
		// when set, overrides the default.
		String synopsisTgtDir = System.getProperty(
				resBundle.getString("synopsis.target.dir"),
				resBundle.getString("synopsis.default.target.dir"));

		// Callers must pass an Opportunity; any other type fails this cast with
		// ClassCastException.
		Opportunity opp = ((Opportunity)searchableData);

		// Renaming has to come first. Both the synopsis page and the attachment files written next
		// then use the same uniform names that removal later searches for.
		assignUniformNamesToAttachments(opp.getSynopsis());
		
		writeSynopsisNow(opp, synopsisTgtDir, gsaAction);

		writeSynopsisAttachmentsNow(opp.getSynopsis(), gsaAction);
	}

	/**
	 * Renames every attachment of the synopsis to a uniform name built from the hash of
	 * the original file name, the opportunity id and the original extension.
	 * @param synopsis
	 */
	protected static void assignUniformNamesToAttachments(Synopsis synopsis) {

		if(synopsis != null && synopsis.getAttachments() != null) {

			Iterator attachmentIterator = synopsis.getAttachments().iterator();

			while(attachmentIterator.hasNext()) {

				SynopsisAttachment synopsisAttachment = (SynopsisAttachment) attachmentIterator.next();
				//file names could contain invalid characters: cause searches to fail
				String fn = synopsisAttachment.getFileName();
				long hc = Math.abs(fn.hashCode());
				// Only the lower-cased extension of the original name survives, so 'Report
				// Final.PDF' keeps 'pdf'. A name with no dot gets an empty extension and ends in a
				// bare '.'.
				int extensionPlace = fn.lastIndexOf(".");
				String ext = "";
				if (extensionPlace > -1) {
					ext = fn.substring(extensionPlace+1).toLowerCase();
				}
				
				// For opportunity id 42 with LOADED_BY_DATA_LOADER unset, the result is
				// att<hash>-f42.pdf. attachmentsOf later reads 'f42' back out from between the
				// first dash and the first dot.
				fn = "att";
				fn += hc;
				fn += "-";
				fn += is2006().substring(0,1);
				fn += synopsis.getOpportunityId().longValue();
				fn += ".";
				fn += ext;

				// This changes the attachment object in place. Running it again on an already
				// renamed attachment hashes the new name and yields a different one.
				synopsisAttachment.setFileName(fn);
			}

		}
	}

    /**
     * Returns "true" or "false" from the LOADED_BY_DATA_LOADER system property. Callers keep only
     * the first character, 't' or 'f', as a prefix in every synopsis and attachment file name.
     */
    public static String is2006() {
		log.info("\n\n** Still using **\n\n");
    	return (Boolean.getBoolean("LOADED_BY_DATA_LOADER")) ? "true" : "false";
    }

	/**
	 * This is the API that end user's application (e.g. publishing module) needs to invoke.
	 * This method assume that 'Posting Date' is set in 'searchableData' and will act on
	 * basis of this assumption.
	 * @param searchableData
	 */
	public static void addDataToFileSystem(Object searchableData) {

		// Applies the posting-date check, so an opportunity whose posting date has not yet passed
		// is skipped without any error.
		addDataToFileSystem(searchableData, false);
	}

	/**
	 * This is the API that end user's application (e.g. publishing module) needs to invoke.
	 * This method assume that 'Posting Date' is set in 'searchableData' and will act on
	 * basis of this assumption.
	 * @param searchableData
	 */
	public static void updateDataToFileSystem(Object searchableData) {
		// Same posting-date check as the add path, but the feed is sent the update action.
		updateDataToFileSystem(searchableData, false);
	}

	/**
	 * This is the API that end user's application (e.g. publishing module) needs to invoke.
	 * If afteAllowed == true then it will make an entry in the file system, otherwise
	 * this method assume that 'PostingDate' is set in searchableData and only writes the
	 * data once the posting date has passed.
	 * @param searchableData
	 * @param afteAllowed
	 */
	public static void addDataToFileSystem(
			Object searchableData, boolean afteAllowed) {

		Opportunity opp = ((Opportunity)searchableData);

		// When afteAllowed is true, the date check is skipped entirely and the write always
		// happens.
		if(afteAllowed) {
			writeData(searchableData, GSAFeeder.ACTION_ADD);
		}
		else {
		    /*
		     * Only if the posting date is in the past
		     */
			Date postingDate = opp.getSynopsis().getPostingDate();
			// The comparison is strict. A posting date equal to the current millisecond or later
			// writes nothing, and a null posting date throws NullPointerException here.
			if(postingDate.before(new java.util.Date())) {

				writeData(searchableData, GSAFeeder.ACTION_ADD);
			}
		}
	}

	/**
	 * This is the API that end user's application (e.g. publishing module) needs to invoke.
	 * If afteAllowed == true then it will make an entry in the file system, otherwise
	 * this method assume that 'PostingDate' is set in searchableData and only writes the
	 * data once the posting date has passed.
	 * @param searchableData
	 * @param afteAllowed
	 */
	public static void updateDataToFileSystem(
			Object searchableData, boolean afteAllowed) {

		Opportunity opp = ((Opportunity)searchableData);

		if(afteAllowed) {
			writeData(searchableData, GSAFeeder.ACTION_UPDATE);
		}
		else {
		    /*
		     * Only if the posting date is in the past
		     */
			Date postingDate = opp.getSynopsis().getPostingDate();
			// Same strict check as in addDataToFileSystem; a null posting date throws.
			if(postingDate.before(new java.util.Date())) {

				writeData(searchableData, GSAFeeder.ACTION_UPDATE);
			}
		}
	}

	/**
	 * This method deletes files from the HDD of the server. It will also delete
	 * the associated attachments, incase there are any.
	 * @param searchableData
	 */
	public static void removeDataFromFileSystem(Object searchableData) {

		String synopsisTgtDir = System.getProperty(
				resBundle.getString("synopsis.target.dir"),
				resBundle.getString("synopsis.default.target.dir"));

		Opportunity opp = ((Opportunity)searchableData);

		// Page removal and attachment removal are independent, so attachments are deleted even if
		// the page file was not found.
		removeSynopsisNow(opp, synopsisTgtDir);

		removeSynopsisAttachmentsNow(opp);
	}

	/**
	 * Matches the uniform names built by assignUniformNamesToAttachments. The text between the
	 * first dash and the first dot must equal oppId exactly, so 'att77-f42.pdf' matches 'f42' but
	 * not 'f4'. Names without a dash, or whose first dot comes before it, are rejected.
	 */
	protected static FilenameFilter attachmentsOf(final String oppId) {
		return new FilenameFilter() {
			public boolean accept(File dir, String name) {
				int dashPos = name.indexOf("-");
				int dotPos = name.indexOf(".");
	
				if(dotPos > dashPos && dashPos >= 0) {
					String oId = name.substring(dashPos+1, dotPos);
					
					return oId.equals(oppId);
				}
				else {
					return false;
				}
			}
		};
	}

	protected static void removeSynopsisAttachmentsNow(final Opportunity opp) {

		// Rebuilds the 't' or 'f' prefix plus id used in the names. Naming used the synopsis's
		// opportunity id, while this uses the opportunity's own id, so the two must agree for
		// files to be found.
		final String oppId = is2006().substring(0,1) + opp.getId().toString();
		String attDN = System.getProperty(
						resBundle.getString("attachment.target.dir"),
						resBundle.getString("attachment.default.target.dir"));

		// Every file in the attachment directory whose name matches is removed, whichever
		// attachments the opportunity currently holds.
		String[] attachments = new File(attDN).list(attachmentsOf(oppId));

		for(int i = 0; i < attachments.length; i++) {
			removeFile(attDN, attachments[i]);
	
			// The delete feed is sent for each matched name whatever removeFile returned.
			sendGSAFeedNow(
				"google.grants.gov.attachment.collection",
				attachments[i],
				"incremental", GSAFeeder.ACTION_DELETE);
		}
	}

	public static void removeSynopsisAttachment(SynopsisAttachment synopsisAttachment) {

		String attDN = System.getProperty(
				resBundle.getString("attachment.target.dir"),
				resBundle.getString("attachment.default.target.dir"));

		// the file was written under the uniform name of the attachment, not under its own name
		Synopsis synopsis = new Synopsis();
		synopsis.setOpportunityId(synopsisAttachment.getOpportunityId());
		synopsis.setAttachments(new HashSet());
		synopsis.getAttachments().add(synopsisAttachment);
		// Wrapping the attachment in a throwaway Synopsis lets the shared renaming code run. That
		// code renames the caller's attachment object itself, which must still carry its original
		// file name and its opportunity id.
		assignUniformNamesToAttachments(synopsis);
		String attFN = synopsisAttachment.getFileName();

		// The feed is told to delete only when a file was actually removed.
		if(removeFile(attDN, attFN)) {

			sendGSAFeedNow(
					"google.grants.gov.attachment.collection",
					attFN,
					"incremental", GSAFeeder.ACTION_DELETE);
		}
	}

	protected static void removeSynopsisNow(Opportunity opp, String synopsisTgtDir) {

		String fileToBeDeleted = getSynopsisFileName(opp);

		if(removeFile(synopsisTgtDir, fileToBeDeleted)) {

		  sendGSAFeedNow(
		    "google.grants.gov.synopsis.collection",
		    fileToBeDeleted,
		    "incremental", GSAFeeder.ACTION_DELETE);
		}
	}

	protected static boolean removeFile(String directoryName, String fileName) {

		File f = new File(directoryName, fileName);

		// The method returns true only if the file existed and was deleted. A missing file counts
		// as a failure and is logged as a warning.
		boolean isRemoved = true;
		if (f.exists() && f.delete()) {
			log.info(f.getAbsolutePath() + "/" + f.getName() + " Deleted Successfully");
		} else {
			log.warn(f.getAbsolutePath() + "/" + f.getName() + " Could not be deleted");
			isRemoved = false;
		}

		return isRemoved;
	}

	protected static String getSynopsisFileName(Opportunity opp) {

	  // For id 42, opportunity number ' AB-1 ', owning agency ' ABC ' and the property unset, this
	  // yields synf42num<hash of 'AB-1'>oaabc.html. A null agency gives ...oaunknown.html, and a
	  // null opportunity number throws NullPointerException.
	  StringBuffer sb = new StringBuffer("syn");
	  sb.append(is2006().substring(0,1));
	  sb.append(opp.getId());
	  sb.append("num");
	  sb.append(Math.abs(opp.getOpportunityNumber().trim().hashCode()));
	  sb.append("oa");
	  if(opp.getOwningAgency() != null) {
		  sb.append(opp.getOwningAgency().trim().toLowerCase());
	  }
	  else {
		  sb.append("unknown");
	  }
	  sb.append(".html");

      return sb.toString();
	}

	protected static void writeSynopsisNow(
			Opportunity opp, String synopsisTgtDir,	String gsaAction) {

		// The name is recomputed from the opportunity, so an update overwrites the same file that
		// the earlier add created.
		String fileName = getSynopsisFileName(opp);

		BufferedWriter writer = null;

		try {

			// Create file
		    writer = new BufferedWriter(
		    		new OutputStreamWriter(new FileOutputStream(new File(synopsisTgtDir, fileName)), "ISO-8859-1"));

		    writeAsHTML(writer, prepareSynopsisDataForGSACrawling(opp));

			log.info("[" + fileName + "] Successfully saved in [" + synopsisTgtDir + "]");

			// Reached only after the page was written and flushed; any IOException skips the feed.
			sendGSAFeedNow(
				"google.grants.gov.synopsis.collection", fileName,
				"incremental", gsaAction);
		}
		catch (IOException e) {
			log.error("[" + fileName + "] could not be saved in [" + synopsisTgtDir +"]", e);
			// The checked IOException becomes an unchecked IllegalStateException carrying only the
			// message; the full cause is kept only in the log entry.
			throw new IllegalStateException(e.getMessage());
		}
		finally {
		    /*
		     * Make sure the writer is closed
		     */
			if(writer != null) {
				try {
					writer.close();
				}
				catch (IOException e) {
					throw new IllegalStateException(e.getMessage());
				}
			}
		}
	}

	protected static void writeSynopsisAttachmentsNow(Synopsis synopsis, String gsaAction) {

		if(synopsis != null && synopsis.getAttachments() != null) {

			Iterator attachmentIterator = synopsis.getAttachments().iterator();

			while(attachmentIterator.hasNext()) {

				SynopsisAttachment synopsisAttachment = (SynopsisAttachment) attachmentIterator.next();

				writeSynopsisAttachment(synopsisAttachment, gsaAction);
			}
		}
	}
	
	/**
	 * Same loop as the two-argument overload, but it writes into a directory chosen by the caller
	 * instead of the configured one.
	 */
	protected static void writeSynopsisAttachmentsNow(String attDN, Synopsis synopsis, String gsaAction) {

		if(synopsis != null && synopsis.getAttachments() != null) {

			Iterator attachmentIterator = synopsis.getAttachments().iterator();

			while(attachmentIterator.hasNext()) {

				SynopsisAttachment synopsisAttachment = (SynopsisAttachment) attachmentIterator.next();

				writeSynopsisAttachment(attDN, synopsisAttachment, gsaAction);
			}
		}
	}

	protected static void writeSynopsisAttachment(String attDN, SynopsisAttachment synopsisAttachment, String gsaAction) {

		byte[] bytes = synopsisAttachment.getData();

		String attFN = synopsisAttachment.getFileName();

		BufferedOutputStream bos = null;

		try {

			// The path is joined with a literal '/' rather than File.separator.
			bos = new BufferedOutputStream(
			  new FileOutputStream(attDN + "/" + attFN));

			bos.write(bytes);

			bos.flush();

			log.info("[" + attFN + "] Successfully saved in [" + attDN + "]");

			// The feed is sent only after all bytes are flushed to the file.
			sendGSAFeedNow(
			  "google.grants.gov.attachment.collection", attFN,
			  "incremental", gsaAction);
		}
		catch (IOException e) {
			log.error("[" + attFN + "] Could not be saved in [" + attDN + "]", e);
			throw new IllegalStateException(e.getMessage());
		}
		finally {

			if(bos != null) {
				try {
					bos.close();
				}
				catch(IOException e) {
					throw new IllegalStateException(e.getMessage());
				}
			}
		}
	}

	protected static void writeSynopsisAttachment(SynopsisAttachment synopsisAttachment, String gsaAction) {

		synopsisAttachment.getData();

		// Resolves the configured attachment directory the same way as writeData, then delegates.
		String attDN = System.getProperty(
				resBundle.getString("attachment.target.dir"),
				resBundle.getString("attachment.default.target.dir"));

		writeSynopsisAttachment(attDN, synopsisAttachment, gsaAction);
	}

	protected static void sendGSAFeedNow(
			String resourceKey, String googleIndexableFileName,	String feedType, String action) {
		log.debug("IGNORE_SEND_FEED: " + Boolean.getBoolean("IGNORE_SEND_FEED"));

	    // Boolean.getBoolean is true only when the IGNORE_SEND_FEED system property equals "true"
	    // (ignoring case). In that case no feed is sent, and writes and deletes stay purely local.
	    if(!Boolean.getBoolean("IGNORE_SEND_FEED")) {
	    	
	    	log.debug("add the data to GSA for crawling & index");
	    	
		    List files = new ArrayList();
		    
		    log.debug("resBundle: " + resBundle);

		    /*
		     * Append the GSA retrieve info and submit data
		     */
		    String crawlingURL = resBundle.getString(resourceKey);
		    log.debug("crawlingURL: " + crawlingURL);
		    
		    // The bundle's base address gets a slash appended only if it lacks one, so bases with
		    // or without a trailing slash yield the same address.
		    if(!crawlingURL.endsWith("/")) {
		        crawlingURL = crawlingURL +  "/";
		    }

		    log.debug("googleIndexableFileName: " + googleIndexableFileName);
		    crawlingURL = crawlingURL + googleIndexableFileName;

		    files.add(crawlingURL);

		    // Each call sends a one-address feed. The numeric result is only logged, so a failed
		    // feed leaves the file change in place.
		    int result = GSAFeeder.sendNewFeed(files, feedType, action);

		    log.info(
			      "[" + googleIndexableFileName + "] feeded to GSA at ["
			      + resBundle.getString("google.search.appliance.address")
			      + ". Resulted with [" + result + "]");
	    }
	}

	/**
	 * Used in place of a missing due or archive date, so every page carries both date meta tags.
	 */
	private static final Date MAX_FUTURE_DATE = 
		new Date(java.sql.Date.valueOf("2099-12-31").getTime());

	protected static Document prepareSynopsisDataForGSACrawling(Opportunity opp) {

		Document document = DocumentHelper.createDocument();

		document.setName(opp.getOpportunityTitle() + "_"
				+ opp.getOpportunityNumber());

		/*
		 * Opportunity Creation
		 */
		Element root = document.addElement("HTML");

		document.setRootElement(root);

		/*
		 * Write Header and Meta tags for crawling
		 */
		Element head = root.addElement("HEAD");

		// Meta tags are added before the TITLE element inside HEAD.
		writeMetaInfo(opp, head);

		head.addElement("TITLE").addText(opp.getOpportunityTitle());

		/*
		 * Write body and its data
		 */
		Element body = root.addElement("BODY").addAttribute("bgcolor", "white")
				.addAttribute("text", "black").addAttribute("link", "red")
				.addAttribute("alink", "fuchsia").addAttribute("vlink",
						"maroon");

		body.addElement("H2").addText(opp.getOpportunityTitle());

		// Opportunity getters that return a Synopsis are skipped there, so the synopsis appears
		// only in its own second table.
		writeData(body, opp, Opportunity.class, "Opportunity Details");

		writeData(body, opp.getSynopsis(), Synopsis.class, "Synopsis Details");

		return document;
	}

	protected static void writeMetaInfo(Opportunity opp, Element head) {

		// Every meta name except PUBLISHED_BY and the Content-Type declaration comes from a bundle
		// key, so renaming a tag is a bundle change. The opportunity category must be non-null.
		head.addElement("META").addAttribute("name", "PUBLISHED_BY").addAttribute("content", resBundle.getString("identifier"));
		head.addElement("META").addAttribute("http-equiv", "Content-Type").addAttribute("content", "text/html; charset=iso-8859-1");
		head.addElement("META").addAttribute("name", resBundle.getString("all.agncy")).addAttribute("content", "aa");
		head.addElement("META").addAttribute("name", resBundle.getString("all.cat")).addAttribute("content", "cc");

		head.addElement("META").addAttribute("name", resBundle.getString("opp.id")).addAttribute("content", opp.getId().toString());
		head.addElement("META").addAttribute("name",resBundle.getString("opp.num")).addAttribute("content",
						opp.getOpportunityNumber());
		head.addElement("META").addAttribute("name",
				resBundle.getString("opp.ttl")).addAttribute("content",
				opp.getOpportunityTitle());
		head.addElement("META").addAttribute("name",
				resBundle.getString("o.agncy")).addAttribute("content",
				opp.getOwningAgency());
		head.addElement("META").addAttribute("name",
				resBundle.getString("pub.uid")).addAttribute("content",
				opp.getPublisherUID());
		head.addElement("META").addAttribute("name",
				resBundle.getString("lstd")).addAttribute("content",
				opp.getListed());
		head.addElement("META").addAttribute("name",
				resBundle.getString("opp.cat")).addAttribute("content",
				opp.getOpportunityCategory().getDescription());
		head.addElement("META").addAttribute("name",
				resBundle.getString("mod.cmnt")).addAttribute("content",
				opp.getModifiedComments());

		// Each funding category, CFDA number, funding instrument and applicant type adds its own
		// META element under the same name, so names repeat. These four collections must be
		// non-null.
		Iterator fundingActivityIterator = opp.getSynopsis()
				.getFundingActivityCategories().iterator();

		while (fundingActivityIterator.hasNext()) {
			head.addElement("META").addAttribute("name",
					resBundle.getString("syn.cat")).addAttribute("content",
					((FundingActivityCategory) fundingActivityIterator.next()).getId());
		}

		Iterator cfdaIterator = opp.getCFDANumbers().iterator();

		while (cfdaIterator.hasNext()) {
			head.addElement("META").addAttribute("name",
					resBundle.getString("cfda")).addAttribute("content",
					((OppCFDANumber) cfdaIterator.next()).getCFDANumber());
		}

		Iterator fundingInstrumentIterator = opp.getSynopsis()
				.getFundingInstuments().iterator();

		while (fundingInstrumentIterator.hasNext()) {
			head.addElement("META").addAttribute("name",
					resBundle.getString("fund.instrument.type")).addAttribute(
					"content",
					((FundingInstrument) fundingInstrumentIterator.next()).getId());
		}

		Iterator applicantTypeIterator = opp.getSynopsis().getApplicantTypes()
				.iterator();

	    while (applicantTypeIterator.hasNext()) {
	      head.addElement("META").addAttribute("name",
	          resBundle.getString("eligibility.type")).addAttribute("content",
	          ((ApplicantType) applicantTypeIterator.next()).getId());
	    }

	    // Attachment tag names are numbered from 0 in set iteration order: the bundle name
	    // followed by 0, 1, 2. Unlike the collections above, a null attachment set is allowed.
	    int i=0;

	    Set attachmentSet = opp.getSynopsis().getAttachments();

	    if(attachmentSet!=null){
	      Iterator attachmentIterator = attachmentSet.iterator();
	      while (attachmentIterator.hasNext()) {
	        SynopsisAttachment synopsisAttachment = (SynopsisAttachment) attachmentIterator.next();
	        head.addElement("META").addAttribute("name",
	            resBundle.getString("attachment.file.names")+(i++)).addAttribute(
	            "content", synopsisAttachment.toString());
	      }
	    }

	    // the posting date is optional
	    Date postDate = opp.getSynopsis().getPostingDate();
	    if(postDate!=null) {
	    	head.addElement("META").addAttribute("name",
	    			resBundle.getString("syn.post.dt")).addAttribute("content",
	    					formatter.format(postDate));
	    }

	    Date dueDate = opp.getSynopsis().getDueDate();
	    dueDate = ((dueDate == null) ? MAX_FUTURE_DATE : dueDate);
	    head.addElement("META").addAttribute("name",
	    		resBundle.getString("syn.due.dt")).addAttribute("content",
	    				formatter.format(dueDate));

	    Date archiveDate = opp.getSynopsis().getArchiveDate();
	    archiveDate = ((archiveDate == null) ? MAX_FUTURE_DATE : archiveDate);
	    head.addElement("META").addAttribute("name",
	    		resBundle.getString("syn.archive.dt"))
				.addAttribute("content", formatter.format(archiveDate));
	}

	/**
	 * Adds one TABLE with a heading row, then one row per public method of aClass, inherited ones
	 * included, whose name starts with 'get', except getClass. The key drops the 'get', so
	 * getOwningAgency becomes 'OwningAgency'. Row order follows getMethods, which is not fixed.
	 */
	protected static void writeData(
			Element body, Object object, Class aClass, String sectionHeading) {

		Element table = body.addElement("TABLE");
		
		table.addElement("TR").addElement("TD").addText(sectionHeading);

	    Method[] accessorMethods = aClass.getMethods();
	    for(int i = 0; i < accessorMethods.length; i++) {

	        Method method = accessorMethods[i];
	        if(!method.getName().equals("getClass")
	        		&& method.getName().startsWith("get")) {
	          
	            if(method.getReturnType() != Synopsis.class) {
	                try {
	                    addKeyValue(
	                    		table, 
	                    		method.getName().substring(3),
	                    		method.invoke(object, (Object[]) null));
	                }
	                catch (IllegalAccessException e) {
	                    // Reflection failures, including exceptions thrown inside a getter,
	                    // surface as IllegalStateException with only the message.
	                    throw new IllegalStateException(e.getMessage());
	                }
	                catch (InvocationTargetException e) {
	                	throw new IllegalStateException(e.getMessage());
	                }
	            }
	        }
	    }
	}

	/**
	 * Uses the compact format and flushes without closing; writeSynopsisNow's finally block closes
	 * the writer.
	 */
	protected static void writeAsHTML(Writer writer, Document htmlDoc) throws IOException {

		HTMLWriter htmlWriter =
			new HTMLWriter(writer, OutputFormat.createCompactFormat());

		htmlWriter.write(htmlDoc);

		htmlWriter.flush();
	}

	protected static void addKeyValue(Element table, String key, Object value) {

		// A row is added only when both key and value are non-null, so getters returning null
		// leave no trace. The value is rendered with toString.
		if(key != null && value != null) {
			Element row = table.addElement("TR");
			row.addElement("TD").addText(key);
			row.addElement("TD").addText(value.toString());
		}
	}

	/**
	 * @param args
	 * Only call with 'Posting Date' set
	 */
	public static void main(final String[] args) throws Exception {

		// args[0] is the number of dummy opportunities to publish. It is reparsed on every loop
		// test, and a missing or non-numeric argument throws.
		for(int i =0; i < Integer.parseInt(args[0]); i++) {
			addDataToFileSystem(getNewDummyOpportunity());
		}
	}

	/**
	 * Ids, titles and numbers come from the current time, so opportunities built within the same
	 * millisecond can share an id and overwrite each other's page.
	 */
	private static Opportunity getNewDummyOpportunity() {

		Opportunity o = new Opportunity();

		long ts = System.currentTimeMillis();
		o.setId(new Long(Long.toString(ts)));
		o.setId(new Long(System.currentTimeMillis()+""));
		o.setOpportunityTitle("Test Opportunity" + ts);
		o.setOpportunityNumber(System.currentTimeMillis()+"");
		o.setOwningAgency("NIH_Test");
		o.setSynopsis(createNewDummySynopsis(ts));
		o.setOpportunityCategory(OppCategory.DISCRETIONARY);
		// An empty set is needed because writeMetaInfo iterates the CFDA numbers without a null
		// check.
		o.setCFDANumbers(new HashSet());

		return o;
	}

	private static Synopsis createNewDummySynopsis(long oid) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 30);

		Synopsis s = new Synopsis(
				"We saw in the earlier parts how we loaded some business objects using bean definitions in",
				"ofacd",
				new Date(oid - 1),
				c.getTime(),
				"ddDescription",
				c.getTime(),
				new Date(),
				c.getTime(),
				new Boolean(false),
				"1232",
				"123344",
				"2332",
				"23",
				null, null,
				"Test Contact",
				"NIH_Test",
				"555-010-0100",
				"contact@company.example",
				"acEmail@mail.example",
				"787878",
				new HashSet(),
				"testetete", null);

		s.setModifiedComments("modified comments");
		// writeMetaInfo also iterates applicant types and funding instruments unchecked, hence the
		// empty sets.
		s.setApplicantTypes(new HashSet());
		s.setFundingInstuments(new HashSet());

		s.setOpportunityId(new Long(oid));

		return s;
	}
}
