package gov.brivonia.server.ccr;

import gov.brivonia.server.util.LineProcessor;

import org.apache.log4j.Logger;

/**
 * Turns one parsed CCR line into a CCRRecord and applies it to the database and LDAP stores.
 */
public class CcrLineProcessor implements LineProcessor {
	// Some hardcoded CCR-based values that we assume will never change.
	private static final int ORG_INDEX = 6;
	private static final int DUNS_INDEX = 0;
	private static final int DUNS_4_INDEX = 1;
	private static final int CCR_EXTRACT_CODE_INDEX = 3;
	/**
	 * A line needs at least 127 fields, or formObject throws ArrayIndexOutOfBoundsException.
	 */
	private static final int EMAIL_INDEX = 126;

	private static final String AORMGRGROUP = "AORManager";
	private CCRStore ccrDb;
	private CCRStore ccrLdap;
	static Logger _log = Logger.getLogger(CcrLineProcessor.class);

	public CcrLineProcessor(CCRStore ccrDb, CCRStore ccrLdap) {
		this.ccrDb = ccrDb;
		this.ccrLdap = ccrLdap;
	}

	/**
	 * Process a file line
	 * 
	 * @param values
	 *            values from the file record
	 */
	public void processValues(String[] values) {
		CCRRecord ccrR;
		String extractType;

		// Check the extract type. If it is part of a refresh, then just
		// insert the data. If it is daily data, then perform additional tasks.
		extractType = values[CCR_EXTRACT_CODE_INDEX];
		
		// Form the Object that will be used for data updates...
		ccrR = formObject(values);

		// formObject has already run, so even lines that are ignored need every indexed field. "A"
		// and 2 add the record, 1 deletes it, 3 updates it, 4 expires it, and other numbers do
		// nothing. Other non-numeric
		// codes are logged as warnings.
		if (extractType.equals("A")) {
			addRecord(ccrR);
		} else {
			try {
				switch (Integer.parseInt(extractType)) {
				case 1:
					deleteRecord(ccrR);
					break;
				case 2:
					addRecord(ccrR);
					break;
				case 3:
					updateRecord(ccrR);
					break;
				case 4:
					expireRecord(ccrR);
					break;
				}
			} catch (NumberFormatException e) {
				_log.warn("Caught NumberFormatException: "
						+ e.getLocalizedMessage()
						+ " while processing MPIN line.", e);
			}
		}
	}

	private void expireRecord(CCRRecord ccrRecord) {
		_log.info("Expire: " + ccrRecord);

		ccrDb.expire(ccrRecord);
		ccrLdap.expire(ccrRecord);
	}

	private void updateRecord(CCRRecord ccrRecord) {
		_log.info("Update: " + ccrRecord);

		// The database is written before LDAP. The LDAP update changes only entries that already
		// exist.
		ccrDb.update(ccrRecord);
		ccrLdap.update(ccrRecord);
	}

	private void deleteRecord(CCRRecord ccrRecord) {
		_log.info("Delete: " + ccrRecord);

		ccrDb.delete(ccrRecord);
		ccrLdap.delete(ccrRecord);
	}

	private void addRecord(CCRRecord ccrRecord) {
		_log.info("Add: " + ccrRecord);

		// Adding writes only ccrDb. LDAP is not touched here.
		ccrDb.add(ccrRecord);
	}

	/**
	 * Form the Object to be used for update. Either the Staging table or LDAP.
	 */
	protected CCRRecord formObject(String[] values) {
		// Set CCR Object values
		CCRRecord ccrR = new CCRRecord(values[DUNS_INDEX],
				values[DUNS_4_INDEX]);
		ccrR.setEBizEmail(values[EMAIL_INDEX]);
		ccrR.setBusinessName(values[ORG_INDEX]);

		return ccrR;
	}

}
