/*
 * Publishes grant opportunity synopses as static HTML pages, and their attachments as files, into
 * folders that a search appliance crawls, and tells the appliance about each added, updated or
 * deleted file through GSAFeeder. Add and update calls go through writeData, which renames the
 * attachments, builds an HTML document from the opportunity and synopsis getters by reflection,
 * writes it and the attachment bytes to disk, and sends one feed per file. Removal rebuilds the
 * synopsis file name, matches attachment files by their opportunity segment, deletes them and then
 * sends delete feeds. Directories, crawl URL bases, meta tag names and the date pattern come from
 * a resource bundle and system properties. File names carry a flag character from the
 * LOADED_BY_DATA_LOADER property, so writes and removals must run with the same setting for their
 * names to match.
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
import java.io.FileWriter;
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

/**
 * saves the synopsis files to crawling folder and sends a gsa feed 
 *
 */
public class SearchableSynopsisDataPersister {
    /**
     * Cached Class object for this type, filled lazily through loadClass on first use by the
     * logger initializer below.
     */
    static Class searchableSynopsisDataPersisterClass;
	/**
	 * Uses the cache-or-load expression so the logger is bound to this class; loadClass turns a
	 * failed lookup into NoClassDefFoundError, which fails class initialization.
	 */
	private static Logger log = Logger.getLogger(searchableSynopsisDataPersisterClass== null ? (searchableSynopsisDataPersisterClass = loadClass("gov.brivonia.apply.ifs.publish.SearchableSynopsisDataPersister")) : searchableSynopsisDataPersisterClass);
				

    /**
     * The bundle base name comes from the GOGGLE_SEARCH_HANDLER system property, with
     * google_search_handler as the default; every directory key, URL key and meta name below is
     * read from this bundle.
     */
    protected static ResourceBundle resBundle = ResourceBundle.getBundle(System.getProperty("GOGGLE_SEARCH_HANDLER", "google_search_handler"));
    /**
     * Must stay after resBundle, because static initializers run in text order and the date
     * pattern is read from the bundle.
     */
    private static Format formatter = new SimpleDateFormat(resBundle.getString("date.format"));
    private static Document doc;
    /**
     * Fixed far-future date that writeMetaInfo writes as the due and archive date when the
     * synopsis leaves them null, so those meta tags are always present.
     */
    private static final Date MAX_FUTURE_DATE = new Date(java.sql.Date.valueOf("2099-12-31").getTime());
    
    
    /**
     * Lazily loaded Class caches used by prepareSynopsisDataForGSACrawling and by the reflective
     * writeData to pick the getters that are rendered.
     */
    static Class opportunityClass;
    static Class synopsisClass;

    /**
     * Writes data to the file system.
     *
     * @param searchableData Opportunity object.
     */    
    protected static void writeData(Object searchableData, String gsaAction) {
        // The bundle value is the name of a system property; when that property is unset, the
        // bundle's default directory is used instead.
        String synopsisTgtDir = System.getProperty(resBundle.getString("synopsis.target.dir"), resBundle.getString("synopsis.default.target.dir"));
        // Callers must pass an Opportunity; any other type fails here with ClassCastException.
        Opportunity opp = (Opportunity) searchableData;
        
        // before writting out the current synopsis
        // modifying the file names of the attachments in order to make them
        // uniform with that of GSA file naming
        assignUniformNamesToAttachments(opp.getSynopsis());
        
        // Runs after the renaming, so the attachment meta tags in the page are built from the
        // renamed attachments, and the attachment files that follow are written and fed under the
        // same new names.
        writeSynopsisNow(opp, synopsisTgtDir, gsaAction);
        writeSynopsisAttachmentsNow(opp.getSynopsis(), gsaAction);
        
    }  

    
    /**
     * 	Naming conversion is:
     * 	attid-Z-Opportunity Id
     * 	Where Z is flag and Opportunity Id is the opportunity Id
     * 	att<fileName.hasCode()>-Z-<OpportunityId>.<extn>
     * @param synopsis
     */
    protected static void assignUniformNamesToAttachments(Synopsis synopsis){
    	// A null synopsis or null attachment set leaves nothing to rename; each attachment is
    	// expected to have a non-null file name.
    	if(synopsis != null && synopsis.getAttachments() != null){
			for(Iterator iterator = synopsis.getAttachments().iterator(); iterator.hasNext();){
				SynopsisAttachment synopsisAttachment = (SynopsisAttachment)iterator.next();
				String fn = synopsisAttachment.getFileName();
				// The hash of the old name becomes the unique part of the new name; the old base
				// name itself is dropped and only its extension is kept.
				long hc = Math.abs(fn.hashCode());
				int extensionPlace = fn.lastIndexOf(".");
				String ext = "";
				if(extensionPlace > -1){
					// Example: "Report.PDF" gives extension "pdf". A name with no dot keeps ext
					// empty, so the new name ends in a bare ".".
					ext = fn.substring(extensionPlace + 1).toLowerCase();					
				} // end if(extensionPlace > -1)
				
				// Builds att<hash>-<flag><opportunityId>.<ext>. For example, with the property
				// unset and opportunity id 42 the result is "att<hash>-f42.pdf". The part between
				// the dash and the dot is what removeSynopsisAttachmentsNow later compares.
				fn = "att";
				fn += hc;
				fn += "-";
				fn += is2006().substring(0,1);
				fn += synopsis.getOpportunityId().longValue();
				fn += ".";
				fn += ext;
				synopsisAttachment.setFileName(fn); 
			} // for(Iterator i)
    	} // if
    	
    } //end assignUniformNamesToAttachments(synopsis)
    
    
    /*
     * Returns "true" or "false" depending on the LOADED_BY_DATA_LOADER system property.
     */
    private static String is2006(){
    	 // Boolean.getBoolean reads the system property and is true only when its value is "true",
    	 // ignoring case; callers use just the first letter, 't' or 'f'.
    	 return Boolean.getBoolean("LOADED_BY_DATA_LOADER") ? "true" : "false";
    }
    
    /**
     * Adds data to the file system.
     *
     * @param searchableData Opportunity object.
     */
    public static void addDataToFileSystem(Object searchableData){
    	// Without the override flag, the opportunity is written only when its posting date is
    	// already past.
    	addDataToFileSystem(searchableData, false);
    }
    
    /**
     * Updates data to the file system.
     *
     * @param searchableData Opportunity object.
     */
    public static void updateDataToFileSystem(Object searchableData){
    	// Without the override flag, the update is written only when the posting date is already
    	// past.
    	updateDataToFileSystem(searchableData, false);
    }
    
    
    /**
     * Adds data to the file system if the synopsis is required to be added immediately. Otherwise, this method will be
     * effective only if synopsis posting date is in the past therefore this synopsis needs to be added immediately.
     * To overwrite this check, afteAllowed must be set to true.
     * @param searchableData Opportunity object.
     * @param afteAllowed
     */
    public static void addDataToFileSystem(Object searchableData, boolean afteAllowed) {
        // When afteAllowed is false, the synopsis and its posting date must be non-null, because
        // the posting date is read directly.
        Opportunity opp = (Opportunity) searchableData;
        // afteAllowed skips the posting-date check and writes with an add feed right away.
        if(afteAllowed){
        	writeData(searchableData, GSAFeeder.ACTION_ADD);
        }else {
	        Date postingDate = opp.getSynopsis().getPostingDate();
	        // A posting date that is now or later writes nothing and sends no feed.
	        if(postingDate.before(new Date())){
	        	writeData(searchableData, GSAFeeder.ACTION_ADD);
	        }
        }
    }     
     
    /**
     * Updates data to the file system if the synopsis is to be updated immediately.
     * @param searchableData Opportunity object.
     * @param afteAllowed
     */
    public static void updateDataToFileSystem(Object searchableData, boolean afteAllowed) {
        // Same gate as addDataToFileSystem, but the feed action sent for every written file is an
        // update.
        Opportunity opp = (Opportunity) searchableData;
        if(afteAllowed){
        	writeData(searchableData, GSAFeeder.ACTION_UPDATE);
        }else {
	        Date postingDate = opp.getSynopsis().getPostingDate();
	        if(postingDate.before(new Date())){
	        	writeData(searchableData, GSAFeeder.ACTION_UPDATE);
	        }
        }
    }
    
  
    
    /**
     * Removing data from the file system regardless of the posting date passed in the synopsis object
     * @param searchableData Opportunity object.
     */
    public static void removeDataFromFileSystem(Object searchableData) {
        // The synopsis directory is resolved the same way as in writeData, so removal looks in the
        // folder that writing used.
        String synopsisTgtDir = System.getProperty(resBundle.getString("synopsis.target.dir"), resBundle.getString("synopsis.default.target.dir"));
        Opportunity opp = (Opportunity) searchableData;
        removeSynopsisNow(opp, synopsisTgtDir);
        removeSynopsisAttachmentsNow(opp);
    }

    /**
     * @param opp
     */
    protected static void removeSynopsisAttachmentsNow(Opportunity opp) {
    	 // Prefixes the id with the same flag letter that assignUniformNamesToAttachments writes,
    	 // so a file written under the other LOADED_BY_DATA_LOADER setting is not matched.
    	 // Example: id 42 with the flag unset gives "f42".
    	 final String oppId = new StringBuffer(is2006().substring(0,1)).append(opp.getId().toString()).toString(); 
    	 // Lists the whole attachment directory and keeps the files whose opportunity segment
    	 // equals oppId.
    	 String attDN = System.getProperty(resBundle.getString("attachment.target.dir"), resBundle.getString("attachment.default.target.dir"));
         String[] attachments = new File(attDN).list(new FilenameFilter() {
		 	 
		   // Example: "att123-f42.pdf" has its dash at index 6 and its dot at 10, so the segment
		   // is "f42", which matches opportunity 42 when the flag is unset.
		   public boolean accept(File dir, String name) {
        	 // get the <opportunity Id> from the file name
             // and, delete only if opportunityId from file name mathches with the given opp id
             int dashPos = name.indexOf("-");
             // The opportunity segment is cut between the first "-" and the first "." of the name.
             // Names lacking either character, or with the dot before the dash, are never matched.
             int dotPos = name.indexOf(".");
             // Synopsis pages such as "synf42num…html" normally have no dash, so they are left out
             // of the attachment match.
             if(dotPos < 0 || dashPos < 0 || dotPos < dashPos){
            	 return false;
             }
             // The segment ends at the first dot, not the last, so this relies on the renamed form
             // having no dot before the extension.
             String oId = name.substring(dashPos + 1, dotPos);
             if(oId.equals(oppId)){
            	 return true;
             }else {
            	 return false;
             }
         }
         });
         
         // list returns null when the directory does not exist or cannot be read
         if(attachments == null){
        	 return;
         }
         // Each matching file gets its own delete attempt and its own delete feed, even when the
         // deletion is only logged as a failure.
         for(int i = 0; i < attachments.length; i++) {
        	 // remove the physical file first ... 
        	 removeFile(attDN, attachments[i]);
        	 // ... then send GSA feed
        	 sendGSAFeedNow("google.grants.gov.attachment.collection", attachments[i], "incremental", GSAFeeder.ACTION_DELETE);
         }
         
    }
    


	/**
	 * Deletes one attachment by its current file name, so it must be called with the renamed att…
	 * name that writeSynopsisAttachment used, then sends a delete feed for that name.
	 */
	public static void removeSynopsisAttachment(
			SynopsisAttachment synopsisAttachment) {
		
		// Resolves the same attachment directory as the write path: the bundle key names a system
		// property, and the bundle default applies when it is unset.
		String attDN = System.getProperty(resBundle.getString("attachment.target.dir"), resBundle.getString("attachment.default.target.dir"));
		String attFN = synopsisAttachment.getFileName();
		 // remove the physical file first ... 
   	 	removeFile(attDN, attFN);
		 // ... then send GSA feed
   	 	sendGSAFeedNow("google.grants.gov.attachment.collection", attFN, "incremental", GSAFeeder.ACTION_DELETE);
		
	}
    
    
    /**
     * @param opp
     * @param synopsisTgtDir
     */
    protected static void removeSynopsisNow(Opportunity opp, String synopsisTgtDir) {
        // The name is rebuilt from the id, opportunity number and owning agency, so a change to
        // any of these since writing points to a different file than the one on disk.
        String fileToBeDeleted = getSynopsisFileName(opp);
        // The delete feed below is sent whether or not the file existed or was deleted.
        removeFile(synopsisTgtDir, fileToBeDeleted);
        sendGSAFeedNow("google.grants.gov.synopsis.collection", fileToBeDeleted, "incremental", GSAFeeder.ACTION_DELETE);
    }

    /**
     * @param directoryName
     * @param fileName
     */
    protected static void removeFile(String directoryName, String fileName) {
        // A missing file and a failed delete both log the same warning, and neither throws.
        File f = new File(directoryName, fileName);
        if(f.exists()){
        	if(f.delete()){
        		log.info(f.getAbsolutePath()+"/"+f.getName()+" Deleted Successfully");        
        	} else {
        		log.warn(f.getAbsolutePath()+"/"+f.getName()+" Could not be deleted");        
        	}
        }  else {
        	log.warn(f.getAbsolutePath()+"/"+f.getName()+" Could not be deleted");        
        }
    }    
 
    
    /** 
     * generate unique names for the synopsis files
     * @param opp
     * @return
     */
    private static String getSynopsisFileName(Opportunity opp){
        // Example: id 42, number " ABC-1 " and owning agency " NIH " with the flag unset give
        // "synf42num<hash of ABC-1>oanih.html". The number is trimmed before hashing, and the
        // agency is trimmed and lower-cased.
        StringBuffer sb = new StringBuffer("syn");
        // flag character marking synopses loaded by the data loader
        sb.append(is2006().substring(0,1));
        // Requires a non-null opportunity number, which is trimmed below; a null owning agency is
        // allowed.
        sb.append(opp.getId());
        sb.append("num");
        sb.append(Math.abs(opp.getOpportunityNumber().trim().hashCode()));
        sb.append("oa");
        if(opp.getOwningAgency() != null){
            sb.append(opp.getOwningAgency().trim().toLowerCase());        	
        } else {
        	// no owning agency: use a placeholder name
        	sb.append("unknown");        	
        }
        sb.append(".html");
        return sb.toString();
    }
    

    /**
     * Writes synopsis to the target directory.
     *
     * @param opp Opportunity
     */    
    protected static void writeSynopsisNow(Opportunity opp, String synopsisTgtDir, String gsaAction) {
            // Opens the file under the derived name, replacing any earlier page for the same
            // opportunity in the target directory.
            String fileName =  getSynopsisFileName(opp);
        
            BufferedWriter writer = null;
            try {
                // ISO-8859-1 matches the charset that writeMetaInfo declares in the Content-Type
                // meta tag.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(synopsisTgtDir, fileName)), "ISO-8859-1"));
                // The document is built in full before anything is written, so a failure while
                // building it, such as a failing getter, leaves an empty file behind.
                writeAsHTML(writer, prepareSynopsisDataForGSACrawling(opp));
                log.info("["+ fileName + "] Successfully saved in [" + synopsisTgtDir+"]");
                // the feed is skipped when IGNORE_SEND_FEED is set
                sendGSAFeedNow("google.grants.gov.synopsis.collection", fileName, "incremental", gsaAction);
            } catch (IOException e) {
                // IO failures are logged and rethrown unchecked with only the message, so the feed
                // is not sent for a page that failed to write.
                log.error("["+fileName+"] could not be saved in [" + synopsisTgtDir+"]", e);
                throw new IllegalStateException(e.getMessage());
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        throw new IllegalStateException(e.getMessage());
                    }
                }
            }
    }



    /**
     * writes the synopsis attachments to the configured destination folder
     * 
     * @param synopsis Synopsis
     */
    protected static void writeSynopsisAttachmentsNow(Synopsis synopsis, String gsaAction) {
        // Writes into the configured attachment directory; a null synopsis or null attachment set
        // writes nothing.
        if(synopsis != null && synopsis.getAttachments() != null){
            for(Iterator iterator = synopsis.getAttachments().iterator(); iterator.hasNext();){
                SynopsisAttachment synopsisAttachment = (SynopsisAttachment)iterator.next();
                writeSynopsisAttachment(synopsisAttachment, gsaAction);
            }
        }        
    }
    
    /**
     * writes the synopsis attachments to the given folder
     * @param attDN
     * @param synopsis
     */
    protected static void writeSynopsisAttachmentsNow(String attDN, Synopsis synopsis, String gsaAction) {
        // Same loop as the overload above, but every file goes to the directory the caller gives.
        if(synopsis != null && synopsis.getAttachments() != null){
            for(Iterator iterator = synopsis.getAttachments().iterator(); iterator.hasNext();){
                SynopsisAttachment synopsisAttachment = (SynopsisAttachment)iterator.next();
                writeSynopsisAttachment(attDN, synopsisAttachment, gsaAction);
            }
        }        
    }


    /**
     *
     * writes the synopsis attachment to the given folder
     * @param attDN
     * @param synopsisAttachment
     */
    protected static void writeSynopsisAttachment(String attDN, SynopsisAttachment synopsisAttachment, String gsaAction) {
            // The bytes must be non-null, since the whole array is written in one call.
            byte[] bytes = synopsisAttachment.getData();
            
            String attFN = synopsisAttachment.getFileName();
            BufferedOutputStream bos = null;
            try {
                // Joins directory and name with "/" and replaces any file of the same name. Each
                // attachment is fed to the appliance only after its bytes are written.
                bos = new BufferedOutputStream(new FileOutputStream(attDN + "/" + attFN));                
                bos.write(bytes);                
                log.info("["+attFN+"] Successfully saved in [" + attDN+"]");
                sendGSAFeedNow("google.grants.gov.attachment.collection", attFN, "incremental", gsaAction);
            } catch (IOException e) {
                log.error("["+attFN+"] Could not be saved in [" + attDN+"]", e);
                throw new IllegalStateException(e.getMessage());
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        throw new IllegalStateException(e.getMessage());
                    }
                }
            }
    }
    


    /**
     * writes the synopsis attachment to the physical file system
     * @param synopsisAttachment
     */
    protected static void writeSynopsisAttachment(SynopsisAttachment synopsisAttachment, String gsaAction) {
		synopsisAttachment.getData();
		// Resolves the attachment directory from the system property named in the bundle, falling
		// back to the bundle default, then delegates to the directory overload.
		String attDN = System.getProperty(resBundle.getString("attachment.target.dir"), resBundle.getString("attachment.default.target.dir"));
		writeSynopsisAttachment(attDN, synopsisAttachment, gsaAction);
	}    


    /**
     * Sends GSA feed.
     *
     */
	protected static void sendGSAFeedNow(String resourceKey, String googleIndexableFileName, String feedType, String action) {
		// Setting the IGNORE_SEND_FEED system property to true turns off every feed from this
		// class, while files are still written and deleted.
		if(!Boolean.getBoolean("IGNORE_SEND_FEED")){
	        List files = new ArrayList();
	        // resourceKey picks the base crawl URL of the synopsis or attachment collection from
	        // the bundle.
	        String crawlingURL = resBundle.getString(resourceKey);
	        // Adds a missing trailing slash, so a base of "…/att" becomes "…/att/" before the file
	        // name is appended.
	        if(!crawlingURL.endsWith("/")){
	            crawlingURL = crawlingURL + "/";        	
	        }
	        crawlingURL += googleIndexableFileName;

	        // Each call sends a list holding exactly one URL.
	        files.add(crawlingURL);
	        // The feed result is only logged; a failing result does not stop or undo the file
	        // operation.
	        int result = GSAFeeder.sendNewFeed(files, feedType, action);
	        
	        log.info("["+googleIndexableFileName+"] feeded to GSA at [" + resBundle.getString("google.search.appliance.address")+". Resulted with ["+result+"]");
		}
	}  
    

    /**
     *  prepares a document form synopsis Data in order to write it as html to the file system.
     */
    private static Document prepareSynopsisDataForGSACrawling(Opportunity opp) {
        Document document = DocumentHelper.createDocument();
        // The document name joins the title and number with "_"; HTMLWriter output below renders
        // only the element tree.
        document.setName(opp.getOpportunityTitle() + "_" + opp.getOpportunityNumber());

        Element root = document.addElement("HTML");
        document.setRootElement(root);

        // The head is filled before the body, so the meta tags come first in the written page.
        Element head = root.addElement("HEAD"); // notice, capital letters in head and body
        writeMetaInfo(opp, head);
        head.addElement("TITLE").addText(opp.getOpportunityTitle());
        Element body = root.addElement("BODY").addAttribute("bgcolor", "white").addAttribute("text", "black").addAttribute("link", "red").addAttribute("alink", "fuchsia").addAttribute("vlink", "maroon");
        body.addElement("H2").addText(opp.getOpportunityTitle()); // adding synopsis title

        // Opportunity getters returning Synopsis are skipped inside writeData, so the synopsis is
        // rendered only once, as its own section by the next line.
        writeData(body, opp, opportunityClass == null ? (opportunityClass = loadClass("gov.brivonia.apply.ifs.publish.bo.Opportunity")):opportunityClass, "Opportunity Details");
        writeData(body, opp.getSynopsis(), synopsisClass == null ? (synopsisClass = loadClass("gov.brivonia.apply.ifs.publish.bo.Synopsis")):synopsisClass, "Synopsis Details");
        return document;
    }

    protected static void writeMetaInfo(Opportunity opp, Element head) {
        // Each meta name below comes from a bundle key; only the content comes from the
        // opportunity or synopsis.
        head.addElement("META").addAttribute("name", "PUBLISHED_BY").addAttribute("content", resBundle.getString("identifier"));
        head.addElement("META").addAttribute("http-equiv", "Content-Type").addAttribute("content", "text/html; charset=iso-8859-1");
        // Fixed contents written on every page, no matter which opportunity it holds.
        head.addElement("META").addAttribute("name", resBundle.getString("all.agncy")).addAttribute("content", "aa");
        head.addElement("META").addAttribute("name", resBundle.getString("all.cat")).addAttribute("content", "cc");
        head.addElement("META").addAttribute("name", resBundle.getString("opp.id")).addAttribute("content", opp.getId().toString());
        head.addElement("META").addAttribute("name", resBundle.getString("opp.num")).addAttribute("content", opp.getOpportunityNumber());
        head.addElement("META").addAttribute("name", resBundle.getString("opp.ttl")).addAttribute("content", opp.getOpportunityTitle());
        head.addElement("META").addAttribute("name", resBundle.getString("o.agncy")).addAttribute("content", opp.getOwningAgency());
        head.addElement("META").addAttribute("name", resBundle.getString("pub.uid")).addAttribute("content", opp.getPublisherUID());
        head.addElement("META").addAttribute("name", resBundle.getString("lstd")).addAttribute("content", opp.getListed());
        // Requires a non-null opportunity category, since its description is read directly.
        head.addElement("META").addAttribute("name", resBundle.getString("opp.cat")).addAttribute("content", opp.getOpportunityCategory().getDescription());
        head.addElement("META").addAttribute("name", resBundle.getString("mod.cmnt")).addAttribute("content", opp.getModifiedComments());
        // Gives the flag as the full word "true" or "false", unlike the single letter used in file
        // names.
        head.addElement("META").addAttribute("name", resBundle.getString("flg.2000")).addAttribute("content", is2006());

        // Repeated meta tags under one name, one per category, CFDA number, funding instrument or
        // applicant type, let each value be indexed separately. These four collections are
        // iterated without null checks.
        for(Iterator iterator = opp.getSynopsis().getFundingActivityCategories().iterator();iterator.hasNext();) {
            head.addElement("META").addAttribute("name", resBundle.getString("syn.cat")).addAttribute("content", ((FundingActivityCategory)iterator.next()).getId());
        }
        
        for(Iterator iterator = opp.getCFDANumbers().iterator();iterator.hasNext();) {
            head.addElement("META").addAttribute("name", resBundle.getString("cfda")).addAttribute("content", ((OppCFDANumber)iterator.next()).getCFDANumber());
        }
        
        for(Iterator iterator = opp.getSynopsis().getFundingInstuments().iterator();iterator.hasNext();) {
            head.addElement("META").addAttribute("name", resBundle.getString("fund.instrument.type")).addAttribute("content", ((FundingInstrument)iterator.next()).getId());
        }

        for(Iterator iterator = opp.getSynopsis().getApplicantTypes().iterator();iterator.hasNext();) {
            head.addElement("META").addAttribute("name", resBundle.getString("eligibility.type")).addAttribute("content", ((ApplicantType)iterator.next()).getId());
        }        
        
        // Counter that numbers the attachment meta names, unlike the repeated names above.
        int i=0;
        Set attachmentSet = opp.getSynopsis().getAttachments();        
        if(attachmentSet != null){
            for(Iterator iterator = attachmentSet.iterator();iterator.hasNext();) {
                SynopsisAttachment synopsisAttachment = (SynopsisAttachment)iterator.next();
                // Example: with a bundle value "att" and two attachments, the tags are named att0
                // and att1, numbered in the set's iteration order.
                head.addElement("META").addAttribute("name", resBundle.getString("attachment.file.names")+i++).addAttribute("content", synopsisAttachment.toString());
            }        	
        }

        Date postDate = opp.getSynopsis().getPostingDate();
        // The posting date tag is left out when the date is null, while the due and archive tags
        // below are always written.
        if(postDate != null){
            head.addElement("META").addAttribute("name", resBundle.getString("syn.post.dt")).addAttribute("content", formatter.format(postDate));
        }

        Date dueDate = opp.getSynopsis().getDueDate();
        // A null due date is written as MAX_FUTURE_DATE, formatted with the same bundle pattern.
        dueDate = (dueDate == null) ? MAX_FUTURE_DATE:dueDate;
        head.addElement("META").addAttribute("name", resBundle.getString("syn.due.dt")).addAttribute("content", formatter.format(dueDate));

        Date archiveDate = opp.getSynopsis().getArchiveDate();
        archiveDate = (archiveDate == null) ? MAX_FUTURE_DATE:archiveDate;
        head.addElement("META").addAttribute("name", resBundle.getString("syn.archive.dt")).addAttribute("content", formatter.format(archiveDate));
    }    
    
    
    /**
     * Writes data in html format using tables.
     *
     * @param body Element
     * @param object Object - data to be written.
     * @param aClass Class
     */
    protected static void writeData(Element body, Object object, Class aClass, String sectionHeading) {
        // Each call adds its own table, headed by a one-cell row with the section heading.
        Element table = body.addElement("TABLE");
        table.addElement("TR").addElement("TD").addText(sectionHeading);   
        
        // getMethods returns public methods, including inherited ones, in no fixed order, so the
        // row order within a section is not fixed.
        Method[] accessorMethods = aClass.getMethods();

        for(int i = 0; i < accessorMethods.length; i++){
            Method method = accessorMethods[i];
            // Keeps getters except getClass and any returning Synopsis; the Synopsis Class is
            // loaded lazily here too, in case this method runs before
            // prepareSynopsisDataForGSACrawling.
            if(!method.getName().equals("getClass")  && method.getName().startsWith("get") && method.getReturnType()!= (synopsisClass == null ? (synopsisClass = loadClass("gov.brivonia.apply.ifs.publish.bo.Synopsis")):synopsisClass)){
                try {
                    // The row key drops the "get" prefix, so getOwningAgency becomes
                    // "OwningAgency"; the null argument calls the getter with no arguments.
                    addKeyValue(table, method.getName().substring(3), method.invoke(object, null));
                } catch (IllegalAccessException e) {
                    // Reflection failures are rethrown unchecked with only the message.
                    throw new IllegalStateException(e.getMessage());                    
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getMessage());                    
                }                
            }
        }
    }

    /**
     *  writes data as html
     */
    protected static void writeAsHTML(Writer writer, Document htmlDoc) throws IOException {
        // Compact format drops extra whitespace. The writer is flushed but not closed, because the
        // caller owns it and closes it.
        HTMLWriter htmlWriter = new HTMLWriter(writer, OutputFormat.createCompactFormat());
        htmlWriter.write(htmlDoc);
        htmlWriter.flush();
    }

    /**
     * utility function
     * @param table parent table to which key value pair would be added.
     * @param key
     * @param value
     */
    protected static void addKeyValue(Element table, String key, Object value) {
        // Rows with null values are skipped, so a getter returning null adds nothing to the table.
        if(key != null && value != null){
            Element row = table.addElement("TR");
            row.addElement("TD").addText(key);
            row.addElement("TD").addText(value.toString());            
        }
    }

    
    /**
     * Test driver: args[0] gives how many dummy opportunities to add, each through the normal
     * posting-date check.
     */
    public static void main(String[] args) throws Exception {
        for(int i = 0; i < Integer.parseInt(args[0]); i++){
            addDataToFileSystem(getNewDummyOpportunity());
        }
    }

    /**
     * @return
     */
    private static Opportunity getNewDummyOpportunity() {
        // Both the id and the title come from the current time, so runs made in different
        // milliseconds get different file names.
        Opportunity o = new Opportunity();
        long ts = System.currentTimeMillis();
        o.setId( Long.valueOf(Long.toString(ts)));
        o.setId(Long.valueOf("" + System.currentTimeMillis()));
        o.setOpportunityTitle("Test Opportunity" + ts);
        o.setOpportunityNumber(""+ System.currentTimeMillis());
        o.setOwningAgency("NIH_Test");
        o.setSynopsis(createNewDummySynopsis(ts));        
        o.setOpportunityCategory(OppCategory.DISCRETIONARY);
        o.setCFDANumbers(new HashSet());        
        return o;
    }
    
    /**
     * oid becomes the synopsis opportunity id, which assignUniformNamesToAttachments puts into
     * attachment names.
     */
    private static Synopsis createNewDummySynopsis(long oid) {
    	// The constructor takes both the current time and this time 30 days ahead as date
    	// arguments.
    	Calendar c = Calendar.getInstance();
    	c.add(Calendar.DATE,30);
    	Synopsis s = new Synopsis("We saw in the earlier parts how we loaded some business objects using bean definitions in", 
    				 "ofacd",
                     new java.util.Date(), 
                     c.getTime(), 
                     "ddDescription", 
                     c.getTime(), 
                     new java.util.Date(), 
                     c.getTime(), 
                     Boolean.valueOf(false), 
                     "1232", 
                     "123344", 
                     "2332", 
                     "23", 
                     null, 
                     null, 
                     "Jane Sample", 
                     "NIH_Test", 
                     "555-010-0100", 
                     "contact@company.example", 
                     "acEmail@mail.example",
                     "787878",
                     null,
                     "testetete",
                     null);
        s.setModifiedComments("modified comments");
        s.setOpportunityId( new Long(oid));
        
        return s;
	}


	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, so the lookup can be used
	 * inside static field initializers and inline ternary expressions.
	 */
	static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		
	}
    
}
