package gov.brivonia.apply.ifs.publish;

import gov.brivonia.apply.ifs.publish.bo.Opportunity;

/**
 *
 * This object uses functionality in the SearchableSynopsisDataPersister class for archived synopses purposes.
 * For example:
 * <ul>
 * <li>Writes Archived Synopses and Attachments to different default directory locations than live Synopses.
 * </ul>
 */
public class SearchableArchivedSynopsisDataPersister extends SearchableSynopsisDataPersister {

	/**
	 * Write the Archived Synopsis to the file system.
	 * @param searchableData
	 */
	public static void addDataToArchiveFileSystem(Object searchableData) {

        //synopsis directory
        String synopsisTgtDir =
            System.getProperty(resBundle.getString("synopsis.target.dir"),
                               resBundle.getString("archived.synopsis.default.target.dir"));
        //now write the synopsis to the file system
		Opportunity opp = (Opportunity) searchableData;
		// Attachment names are assigned before either write, so the synopsis and its attachments
		// are written using the same names.
		assignUniformNamesToAttachments(opp.getSynopsis());
		writeSynopsisNow(opp, synopsisTgtDir, GSAFeeder.ACTION_ADD);

        //now write the synopsis attachments
        String attachmentTgtDir =
           System.getProperty(resBundle.getString("attachment.target.dir"),
                              resBundle.getString("archived.attachment.default.target.dir"));
				
		writeSynopsisAttachmentsNow(attachmentTgtDir, opp.getSynopsis(), GSAFeeder.ACTION_ADD);
	}

}
