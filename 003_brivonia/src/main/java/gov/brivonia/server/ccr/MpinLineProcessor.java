package gov.brivonia.server.ccr;

import gov.brivonia.server.util.LineProcessor;

import org.apache.log4j.Logger;

/**
 * Process the MPIN records in the input file and update the DB
 * and LDAP which was passed in at the time this object was created.
 * This is NOT thread safe!
 */
public class MpinLineProcessor
implements LineProcessor
{
	static Logger _log = Logger.getLogger(MpinLineProcessor.class);

	/**
	 * These are column positions in each CSV line. A line with fewer than five values throws
	 * ArrayIndexOutOfBoundsException in formObject.
	 */
	private final static int DUNS_INDEX = 0;
	private final static int DUNS_4_INDEX = 1;
	private final static int CADE_CODE_INDEX = 2;
	private final static int CCR_EXTRACT_CODE_INDEX = 3;
	private final static int MPIN_INDEX = 4;
	private final static String AORMGRGROUP = "AORManager";
	
	private CCRStore ccrDb;
	private CCRStore ccrLdap;
	
	public MpinLineProcessor(CCRDb ccrDb, CcrLdap ccrLdap) {
		this.ccrDb = ccrDb;
		this.ccrLdap = ccrLdap;
	}
	/**
	 * Call back method of the CSV parser for handling the values of
	 * one line of data.
	 */
	public void processValues(String[] values)
	{
		String extractType = values[CCR_EXTRACT_CODE_INDEX];
		// The record is built before the code is checked. A short line therefore fails even when
		// its code would be ignored.
		CCRRecord ccrR = formObject(values);
		// "A" updates like code 3, 2 adds, and other numbers are ignored. A non-numeric code is
		// logged and the line is skipped.
		if (extractType.equals("A")) {
			updateRecord(ccrR);
		} else {
			try {
				int type = Integer.parseInt(extractType);
				switch(type) {
				case 2 :
					addRecord(ccrR);
					break;
				case 3 :
					updateRecord(ccrR);
					break;
				default:
					break;
				}
			} catch(NumberFormatException e) {
				_log.warn("Caught NumberFormatException: " + e.getLocalizedMessage() + " while processing MPIN line.", e);
			} 
		}
	}

	private void expireRecord(CCRRecord ccrRecord) {
		_log.info("Expire: " + ccrRecord + " as should have happened in DUNS update.");
		ccrDb.expire(ccrRecord);
		ccrLdap.expire(ccrRecord);		
	}
	
	private void updateRecord(CCRRecord ccrRecord) {
		_log.info("Update: " + ccrRecord);
		// The DB is written before LDAP. An exception from the DB update stops the LDAP update.
		ccrDb.update(ccrRecord);
		ccrLdap.update(ccrRecord);
	}
	
	private void deleteRecord(CCRRecord ccrRecord) {
		_log.info("Delete: " + ccrRecord + " as should have happened in DUNS update.");
		ccrDb.delete(ccrRecord);
		ccrLdap.delete(ccrRecord);
	}
	
	private void addRecord(CCRRecord ccrRecord) {
		_log.info("Adding: " + ccrRecord);
		// Added lines go to the DB only, through update. LDAP is not written here.
		ccrDb.update(ccrRecord);
	}
	protected CCRRecord formObject(String[] values)
	{
		CCRRecord ccrR = new CCRRecord(values[DUNS_INDEX], values[DUNS_4_INDEX]);
		ccrR.setMpin(values[MPIN_INDEX]);
		return ccrR;
	}
	
}
