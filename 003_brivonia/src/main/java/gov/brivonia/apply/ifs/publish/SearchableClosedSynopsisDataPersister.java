/*
 * Moves a closed opportunity's synopsis file and its attachment files from the open target
 * directories to the closed ones, then sends incremental feed updates that add each moved file to
 * a closed collection and delete it from the open one. Directories come from system properties
 * whose names are read from resBundle, with bundle defaults as fallbacks. Any older copy already
 * in the closed directory is deleted before each move. When the synopsis file is missing, open
 * synopsis files matching the opportunity id are deleted instead.
 */
package gov.brivonia.apply.ifs.publish;

import gov.brivonia.apply.ifs.publish.bo.Opportunity;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.commons.io.FileExistsException;
import org.apache.commons.io.FileUtils;

/**
 * Adds static steps that retire an opportunity's published files once it closes.
 */
public class SearchableClosedSynopsisDataPersister extends SearchableSynopsisDataPersister
{
	private static org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(SearchableClosedSynopsisDataPersister.class);

	/**
	 * searchableData must be an Opportunity, or the cast below throws ClassCastException.
	 */
	public static void moveSynopsisOpenToClose(Object searchableData){
		 String synopsisCloseTgtDir = System.getProperty(resBundle.getString("synopsis.target.dir"), resBundle.getString("closed.synopsis.default.target.dir"));
		 String synopsisOpenTgtDir = System.getProperty(resBundle.getString("synopsis.target.dir"), resBundle.getString("synopsis.default.target.dir"));
		 Opportunity opp = (Opportunity)searchableData;
		 String fileName = getSynopsisFileName(opp);
		 File fileToBeMoved = new File(synopsisOpenTgtDir, fileName);
         File tgtDir = new File (synopsisCloseTgtDir);
         if(fileToBeMoved.exists()){
             try{
                 File f = new File (synopsisCloseTgtDir,fileName);
                 // The equals check keeps the source from being deleted when both directories
                 // resolve to the same path; removing a different existing copy matters because
                 // moveFileToDirectory throws FileExistsException when the destination file
                 // exists.
                 if( f.exists() && !f.equals(fileToBeMoved)){
                	 log.warn(" Deleting the older version of the synopsis ");  
                	 f.delete();
                	 log.info(" Now moving the latest version of the synopsis ");              		 
                 }
                 // With createDestDir false, a missing closed directory makes the move fail with
                 // an IOException, which is logged below and sends no feed.
                 FileUtils.moveFileToDirectory(fileToBeMoved, tgtDir, false);
                 log.info("["+ fileName + "] Successfully moved to [" +synopsisCloseTgtDir+"]");
                 // The feeds are sent only after a successful move: add to the closed collection,
                 // then delete from the open one.
                 sendGSAFeedNow("google.grants.gov.closed.synopsis.collection", fileName,GSAFeeder.FEEDTYPE_INCREMENTAL, GSAFeeder.ACTION_ADD);
                 sendGSAFeedNow("google.grants.gov.synopsis.collection", fileName,GSAFeeder.FEEDTYPE_INCREMENTAL, GSAFeeder.ACTION_DELETE);

             }catch(FileExistsException fe){
                 log.error("["+ fileName + "] already exists in [" +synopsisCloseTgtDir+"]", fe);
             }catch(IOException e){
                 log.error("["+ fileName + "] could not be moved to [" +synopsisCloseTgtDir+"]", e);
             }     		 

         } else {
             log.warn("["+ fileName + "] could not be found in [" +synopsisOpenTgtDir+"]");
             // Check if the data exists with a different Opportunity number  
             final String toCompare = "syn" + is2006().substring(0, 1)	+ opp.getId().toString();
             log.info(" Check if the synopsis exists with a different Opportunity Number ");
             String[] synopsisToBeDeleted = new File(synopsisOpenTgtDir).list(new FilenameFilter() {
            	 public boolean accept(File dir, String name) {
            		 // Accepts the exact prefix or the prefix followed by a non-digit: with id
            		 // 123, a name continuing "123.xml" matches but "1234.xml" does not, so a
            		 // longer id sharing these digits is untouched.
            		 if (name.startsWith(toCompare) && (name.length() == toCompare.length() || !Character.isDigit(name.charAt(toCompare.length()))))
            			 return true;
            		 else
            			 return false;
            	 }
             });
             if (synopsisToBeDeleted.length != 0) {
            	 log.warn(" Deleting the synopsis that match this oppID : "+opp.getId());
            	 for (String item : synopsisToBeDeleted) {
            		 File fileToDelete = new File(synopsisOpenTgtDir, item);
            		 // Only files actually deleted get a delete feed; a failed delete is just
            		 // logged.
            		 if (fileToDelete.delete()) {
            			 log.info(synopsisOpenTgtDir + "/" + item + ":  Deleted Successfully");
            			 sendGSAFeedNow("google.grants.gov.synopsis.collection", item,GSAFeeder.FEEDTYPE_INCREMENTAL, GSAFeeder.ACTION_DELETE);
            		 } else {
            			 log.error(synopsisOpenTgtDir + "/" + item + ":  Could not be deleted");
            		 }
            	 }
             }
         }



	}
	
	public static void moveSynopsisAttachmentOpenToClose(Object searchableData){
		String attachmentCloseTgtDir = System.getProperty(resBundle.getString("attachment.target.dir"), resBundle.getString("closed.attachment.default.target.dir"));
		Opportunity opp = (Opportunity)searchableData;
		// Same prefix scheme as the synopsis search, minus "syn", used to select this
		// opportunity's attachments.
		final String oppId = is2006().substring(0,1)+opp.getId().toString();			
		String attDN = System.getProperty(resBundle.getString("attachment.target.dir"),resBundle.getString("attachment.default.target.dir"));
		File attachmentTgtDir = new File (attachmentCloseTgtDir);	
		
		String[] attachments =new File(attDN).list(attachmentsOf(oppId));
	    	
	    // Each attachment is handled on its own, so one failed move is logged and the loop
	    // continues with the rest.
	    for (int i=0;i<attachments.length;i++){
	    	File attachmentTobeMoved = new File(attDN,attachments[i]);
	    	
	    	try{
	    		File f = new File (attachmentCloseTgtDir,attachments[i]);
	             if( f.exists() && !f.equals(attachmentTobeMoved)){
	            	 log.warn(" Deleting the older version of the attachment ");  
	            	 f.delete();
	            	 log.info(" Now moving the latest version of the attachment");              		 
	             }
	    		FileUtils.moveFileToDirectory(attachmentTobeMoved, attachmentTgtDir, false);
	    		    	log.info(attachmentTobeMoved.getAbsolutePath()+"/"+attachmentTobeMoved.getName()+" Moved Successfully" );
	    		    	sendGSAFeedNow("google.grants.gov.closed.attachment.collection",attachments[i],GSAFeeder.FEEDTYPE_INCREMENTAL, GSAFeeder.ACTION_ADD);
	    		    	sendGSAFeedNow("google.grants.gov.attachment.collection",attachments[i],GSAFeeder.FEEDTYPE_INCREMENTAL, GSAFeeder.ACTION_DELETE);
	    	}catch(FileExistsException fe){
	    		log.error("["+ attachments[i] + "] already exists in [" +attachmentCloseTgtDir+"]", fe);
	    	}catch(IOException e){
	    		// An IOException here is logged at warn level, and that attachment gets no feed
	    		// updates.
	    		log.warn(attachmentTobeMoved.getAbsolutePath()+"/"+attachmentTobeMoved.getName()+" Could not be moved" );
	    	}
	    }		
		
				
	}	
}
