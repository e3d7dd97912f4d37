package gov.brivonia.server.appsys.opps;

import gov.brivonia.commons.bizobj.SystemConfiguration;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * Identifies an opportunity by its opportunity number, CFDA number
 * and competition id, and builds or parses its full name.
 */
public class OpportunityKey {
	private static Logger _log = Logger.getLogger(OpportunityKey.class);

	/**
	 * Read from configuration when the class loads. They are used as raw regular expression text.
	 */
	public static String OPP_NUM_REGEXP = SystemConfiguration.getString("OPPNUMBERPATTERN");
	public static String CFDA_NUM_REGEXP = SystemConfiguration.getString("CFDANUMBERPATTERN");
	public static String CID_REGEXP = SystemConfiguration.getString("CIDNUMBERPATTERN");
		
	/**
	 * Capture groups are 1 opportunity number, 2 CFDA number and 3 competition id; each may be
	 * absent. It is anchored only at the end, so text before "opp" can still match.
	 */
	public static String OPP_NAME_REGEXP = 
		"opp(" + OPP_NUM_REGEXP + ")?(?:-cfda(" + CFDA_NUM_REGEXP + "))?"
		+"(?:-cid(" + CID_REGEXP + "))?$";

	/**
	 * Shared by all instances and recompiled by every constructor.
	 */
	public static Pattern OPP_NAME_PATTERN;
	
	/** Identifying Opportunity Number */
	private String opportunityNumber;
	
	/** Identifying CFDA Number */
	private String cfdaNumber;
	
	/** Identifying Competition Id */
	private String competitionId;

	/** 
	 * Initialize the OPP_NAME_Pattern.
	 */
	protected OpportunityKey() {
		//* Initialize the match pattern.
		try {
			Perl5Compiler compiler = new Perl5Compiler();
			OPP_NAME_PATTERN = compiler.compile(OPP_NAME_REGEXP, 32768);
		} catch (MalformedPatternException e) {
			// Shouldn't get here, serious RegExp syntax error
			String message = "While compiling Form Name/Version Pattern \"" + OPP_NAME_REGEXP + "\"Caught MalformedPatternException: " + e.getLocalizedMessage();
			_log.fatal(message,e);
			throw new RuntimeException(message);
		}	
		// Leaves opportunityNumber null, so getFullName gives "oppnull" until a number is set.
		cfdaNumber = null;
		competitionId = null;
	}
	
	/** 
	 * Initialize the OPP_NAME_Pattern and then sets the 
	 * opportunityNumber, cfdaNumber, and competitionId.
	 * 
	 * @param opportunityNumber The OpportunityNumber.
	 * @param cfdaNumber The CFDA Number.
	 * @param competitionId The Competition Id
	 * 
	 */
	public OpportunityKey(String opportunityNumber, String cfdaNumber, String competitionId) {
		//* Initialize the match pattern.
		try {
			Perl5Compiler compiler = new Perl5Compiler();
			OPP_NAME_PATTERN = compiler.compile(OPP_NAME_REGEXP, 32768);
		} catch (MalformedPatternException e) {
			// Shouldn't get here, serious RegExp syntax error
			String message = "While compiling Form Name/Version Pattern \"" + OPP_NAME_REGEXP + "\"Caught MalformedPatternException: " + e.getLocalizedMessage();
			_log.fatal(message,e);
			throw new RuntimeException(message);
		}					
		// Cleared before the setters run because they ignore blank values. A blank argument
		// therefore leaves the field null.
		this.cfdaNumber = null;
		this.competitionId = null;
		
		setOpportunityNumber(opportunityNumber);
		setCFDANumber(cfdaNumber);
		setCompetitionId(competitionId);
	}
	
	/**
	 * Initialize the cfdaNumber, compID, OpportunityNumber, and OPP_NAME_PATTERN 
	 * from fullName.
	 * 
	 * @param fullName This is a string containing the Opportunity Name.
	 * @throws IllegalArgumentException
	 */
	public OpportunityKey(String fullName) throws IllegalArgumentException {
		//* Initialize the match pattern.
		try {
			Perl5Compiler compiler = new Perl5Compiler();
			OPP_NAME_PATTERN = compiler.compile(OPP_NAME_REGEXP, 32768);
		} catch (MalformedPatternException e) {
			// Shouldn't get here, serious RegExp syntax error
			String message = "While compiling Form Name/Version Pattern \"" + OPP_NAME_REGEXP + "\"Caught MalformedPatternException: " + e.getLocalizedMessage();
			_log.fatal(message,e);
			throw new RuntimeException(message);
		}

		cfdaNumber = null;
		competitionId = null;
		
		//* Parse the Opportunity Name
		PatternMatcher matcher = new Perl5Matcher();
		MatchResult mResult = null;
		// contains searches anywhere in fullName. Because the pattern is anchored only at the end,
		// a name with leading text is still accepted.
		if (matcher.contains(fullName, OPP_NAME_PATTERN)) {
			mResult = matcher.getMatch();

            _log.debug("OpportunityKey Fullname Match : " + mResult.group(0));
			// groups() counts group 0 as well. Four means the three capture groups are present.
			if (mResult.groups() != 4) {
				String message = "FullName \"" + fullName + "\" passed to initialize OpportunityKey did not match RegExp \"" + OPP_NAME_REGEXP + "\". Should have received 3 groups got " + mResult.groups();
				_log.warn(message);
				throw new IllegalArgumentException(message);
			}
			// Group 1 is optional and may be null. The setter then leaves opportunityNumber null.
			setOpportunityNumber(mResult.group(1));
			if (mResult.groups() > 2 && mResult.group(2) != null)
				setCFDANumber(mResult.group(2));
			if (mResult.groups() > 3 && mResult.group(3) != null)
				setCompetitionId(mResult.group(3));
			_log.debug("Created for Opp=" + getOpportunityNumber() + ";cfda=" + getCFDANumber() + ";cid=" + getCompetitionId());
		} else {
			String message = "FullName \"" + fullName + "\" passed to initialize OpportunityKey was not contained within RegExp \"" + OPP_NAME_REGEXP + "\".";
			_log.warn(message);
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Get the concatenated Opportunity Name.
	 * 
	 * @return String The concatenated Opportunity Name.
	 */
	public String getFullName() {
		// Empty or null CFDA and competition parts are omitted. For example, number "ABC", CFDA
		// "12.3" and no competition id give "oppABC-cfda12.3".
		StringBuffer name = new StringBuffer("opp");
		name.append(getOpportunityNumber());
		if (getCFDANumber() != null && !"".equals(getCFDANumber()))
			name.append("-cfda").append(getCFDANumber());
		if (getCompetitionId() != null && !"".equals(getCompetitionId()))
			name.append("-cid").append(getCompetitionId());
		return name.toString();
	}
	
	/**
	 * Get the Opportunity Number
	 * @return The Opportunity Number
	 */
	public String getOpportunityNumber() {
		return opportunityNumber;
	}
		
	/**
	 * Get the CFDA Number.
	 * 
	 * @return The CFDA Number.
	 */
	public String getCFDANumber() {
		return cfdaNumber;
	}
	
	/**
	 * Get the Competition Id.
	 * 
	 * @return The Competition Id.
	 */
	public String getCompetitionId() {
		return competitionId;
	}
		
	/**
	 * Set the CFDA Number for this KeyID
	 * 
	 * @param cfdaNumber The CFDA Number.
	 */
	public void setCFDANumber(String cfdaNumber) {
		// A blank value is ignored and keeps the current value. Stored values are upper-cased, so
		// keys built from "abc" and "ABC" are equal.
		if(StringUtils.isNotBlank(cfdaNumber)) this.cfdaNumber = cfdaNumber.toUpperCase();
	}
	
	/**
	 * Set the Competition Id for this KeyID
	 * @param competitionId The Competition Id.
	 */
	public void setCompetitionId(String competitionId) {
		if(StringUtils.isNotBlank(competitionId)) this.competitionId = competitionId.toUpperCase();
	}
	
	/**
	 * Set the Opportunity Number.
	 * @param opportunityNumber The Opportunity Number.
	 */
	public void setOpportunityNumber(String opportunityNumber) {
		if (StringUtils.isNotBlank(opportunityNumber)) this.opportunityNumber = opportunityNumber.toUpperCase(); 		
	}

	/**
	 * Treats two nulls as equal.
	 */
	private boolean objectsEqual(Object one, Object two) {
		if ((one == null) && (two == null)) {
			return true;
		} else if (one != null){
			return one.equals(two);
		}
		return false;
	}
	
	/**
	 * Also accepts an OpportunityKeyed and compares against its key. All three parts must match,
	 * with null matching only null.
	 */
	public boolean equals(Object obj) {
		OpportunityKey oppK = null;
		if (obj instanceof OpportunityKey)
			oppK = (OpportunityKey) obj;
		else if (obj instanceof OpportunityKeyed && obj != null)
			oppK = ((OpportunityKeyed)obj).getOpportunityKey();
		if (oppK == null)
			return false;
		return this.objectsEqual(this.getOpportunityNumber(), oppK.getOpportunityNumber())
				&& this.objectsEqual(this.getCompetitionId(), oppK.getCompetitionId())
				&& this.objectsEqual(this.getCFDANumber(), oppK.getCFDANumber());
	}
	
	public int hashCode() {
		int result = 17;
		result = 31 * result + (getOpportunityNumber() == null ? 0 : getOpportunityNumber().hashCode());
		result = 31 * result + (getCompetitionId() == null ? 0 : getCompetitionId().hashCode());
		result = 31 * result + (getCFDANumber() == null ? 0 : getCFDANumber().hashCode());
		return result;
	}
	
	public String toString() {
		return getFullName();
	}
	
	/**
	 * Prints "null" for any part that is not set.
	 */
	public String getDetails() {		
		String details = " CFDA Number=" + this.getCFDANumber() +
			", Opportunity Number=" + this.getOpportunityNumber() +
			", Competition ID=" + this.getCompetitionId();
		return details;
	}
}
