/*
 * Static helpers for rules that read the DUNS value from a submission field map and compare it
 * with the individual-applicant DUNS read from SystemConfiguration on each call.
 */
package gov.brivonia.server.rules;

import gov.brivonia.commons.bizobj.SystemConfiguration;

import java.util.Map;

import org.apache.log4j.Logger;

public class RuleUtils {
	
	private static final Logger log = Logger.getLogger(RuleUtils.class.getName());
	
	private static String DUNS_FIELD_NAME = "DUNS";
	
	private RuleUtils () {
		// protect the constructor
	}
	
	/**
	 * Local helper method to extract the DUNS from the submission map.
	 * @param submissionInfoMap
	 * @return String duns
	 */
	public static String getDunsFromSubmission (Map<String, String> submissionInfoMap) {
		// Falls back to an empty string when the map has no DUNS key; a key that is present with a
		// null value returns null.
		String duns = "";
		if (submissionInfoMap.containsKey(DUNS_FIELD_NAME)) {
			duns = submissionInfoMap.get(DUNS_FIELD_NAME);
		}
		log.debug("Returning DUNS="+duns);
		return duns;
	}
	
	public static boolean isIndividualDuns (String duns) {
		log.debug("Checking if individual DUNS for: "+duns);
		String dunsIndvGroup = SystemConfiguration.getString("INDIVIDUALAPPLICANTDUNS");
		log.debug("INDIVIDUALAPPLICANTDUNS from SystemConfiguration="+dunsIndvGroup);
		// The comparison ignores case, so letters that differ only in case still match.
		return duns.equalsIgnoreCase(dunsIndvGroup);
	}

}
