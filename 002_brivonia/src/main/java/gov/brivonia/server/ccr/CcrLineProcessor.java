/*
 * Turns each parsed FTR line into a CCRRecord and routes it by extract code to two CCRStore
 * instances, one for the database and one for LDAP. The caller supplies both stores, and they are
 * used for every line.
 */
package gov.brivonia.server.ccr;

import gov.brivonia.server.util.LineProcessor;

import org.apache.log4j.Logger;

/**
 * Parse each line of the FTR file, extracting, converting
 * and committing the values to persistent storage.
 * Extract code "A" or 2 adds the record, 3 updates it;
 * other codes are ignored.
 */
public class CcrLineProcessor implements LineProcessor {
	// Positional indices for CCR FTR fields.
	private static final int ORG_INDEX=6;
	private static final int DUNS_INDEX=0;
	private static final int DUNS_4_INDEX=1;
	private static final int CCR_EXTRACT_CODE_INDEX=3;
	private static final int EMAIL_INDEX=126;
	private CCRStore ccrDb, ccrLdap;
    static Logger _log = Logger.getLogger(CcrLineProcessor.class);

    public CcrLineProcessor(CCRStore ccrDb, CCRStore ccrLdap) {
		this.ccrDb=ccrDb;
		this.ccrLdap=ccrLdap;
	}
    
    public void processValues(String[] values) {
		String extractType=values[CCR_EXTRACT_CODE_INDEX];
		// The record is formed before the code is examined, so any line shorter than 127 fields
		// throws ArrayIndexOutOfBoundsException even when its code would be ignored.
		CCRRecord ccrR=formObject(values);
		// "A" is tested first because Integer.parseInt would reject it. Any other non-numeric code
		// is caught below, logged as a warning and skipped.
		if (extractType.equals("A")) {
			addRecord(ccrR);
			return;
		}
        try {
			int type=Integer.parseInt(extractType);
        	switch (type) {
        		case 2: addRecord(ccrR);
        		break;
				case 3: updateRecord(ccrR);
				break;
        		default:
        		break;
        	}
        } catch (NumberFormatException e) {
            _log.warn("Caught NumberFormatException: "+e.getLocalizedMessage()+" while processing MPIN line.",e);
        }
	}

    private void expireRecord(CCRRecord ccrRecord) {
        _log.info("Expire: "+ccrRecord);
		ccrDb.expire(ccrRecord);
		ccrLdap.expire(ccrRecord);
	}

    private void updateRecord(CCRRecord ccrRecord) {
		 _log.info("Update: "+ccrRecord);
		ccrDb.update(ccrRecord);
		ccrLdap.update(ccrRecord);
	}

    private void deleteRecord(CCRRecord ccrRecord) {
		_log.info("Delete: "+ccrRecord); 
		ccrDb.delete(ccrRecord);
		ccrLdap.delete(ccrRecord);
	}

    /**
     * Adds go to the database store only and the LDAP store is not called. updateRecord, by
     * contrast, writes to both stores, database first.
     */
    private void addRecord(CCRRecord ccrRecord) {
		_log.info("Add: "+ccrRecord); 
		ccrDb.add(ccrRecord);
	}

	protected CCRRecord formObject(String[] values) {
		CCRRecord ccrR=new CCRRecord(values[DUNS_INDEX],values[DUNS_4_INDEX]);
		ccrR.setEBizEmail(values[EMAIL_INDEX]);
		ccrR.setBusinessName(values[ORG_INDEX]);
		return ccrR;
	}
}
