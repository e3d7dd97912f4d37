/*
 * Identifies an opportunity by up to three parts (opportunity number, CFDA number and competition
 * id) and converts between those parts and one full-name string such as
 * opp1234567-cfda11.111-cid2. Three sub-patterns read from SystemConfiguration are joined into one
 * expression, and every constructor compiles it into the shared static OPP_NAME_PATTERN. The
 * string constructor parses a name with that pattern, while getFullName and toString rebuild it.
 * equals and hashCode compare the same three parts, and equals also accepts an OpportunityKeyed by
 * comparing its key.
 */
package gov.brivonia.server.appsys.opps;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * A key that uniquely identifies an opportunity.
 */
public class OpportunityKey
{
    private static Logger _log = Logger.getLogger(OpportunityKey.class);

    public static String OPP_NUM_REGEXP = SystemConfiguration.getString(
            "OPPNUMBERPATTERN");

    public static String CFDA_NUM_REGEXP = SystemConfiguration.getString(
            "CFDANUMBERPATTERN");

    public static String CID_REGEXP = SystemConfiguration.getString(
            "CIDNUMBERPATTERN");

    /**
     * Literal "opp", then an optional capture group 1 for the number, an optional "-cfda" part
     * with group 2, and an optional "-cid" part with group 3. The (?:...) wrappers do not capture.
     * The expression ends with $ but has no start anchor, so contains() below can match a trailing
     * part of a longer string.
     */
    public static String OPP_NAME_REGEXP = new StringBuffer().append(
            "opp(").append(OPP_NUM_REGEXP).append(")?(?:-cfda(").append(
            CFDA_NUM_REGEXP).append("))?(?:-cid(").append(CID_REGEXP).append(
            "))?$").toString();

    /**
     * Static and non-final: every constructor overwrites it with a fresh compile of the same
     * expression, so all instances share the most recent one.
     */
    public static Pattern OPP_NAME_PATTERN;

    private String _opportunityNumber;

    private String _cfdaNumber;

    private String _competitionId;

    // Class Constructor

    protected OpportunityKey()
    {
        // Compile the regex patterns
        Perl5Compiler compiler = new Perl5Compiler();

        // A malformed configured pattern is logged as fatal and rethrown unchecked, so no key of
        // any kind can be built until the configuration is corrected.
        try
        {
            OPP_NAME_PATTERN = compiler.compile(OPP_NAME_REGEXP,
                    Perl5Compiler.READ_ONLY_MASK);
        }
        catch (MalformedPatternException e)
        {
            String message = new StringBuffer().append(
                    "While compiling Form Name/Version Pattern \"").append(
                    OPP_NAME_REGEXP).append(
                    "\"Caught MalformedPatternException: ").append(
                    e.getLocalizedMessage()).toString();
            _log.fatal(message, e);
            throw new RuntimeException(message);
        }

        // The opportunity number is also left null here, so getFullName returns just "opp".
        _cfdaNumber = null;
        _competitionId = null;
    }

    public OpportunityKey(final String opportunityNumber,
            final String cfdaNumber, final String competitionId)
    {
        // Compile the regex patterns
        Perl5Compiler compiler = new Perl5Compiler();

        try
        {
            OPP_NAME_PATTERN = compiler.compile(OPP_NAME_REGEXP,
                    Perl5Compiler.READ_ONLY_MASK);
        }
        catch (MalformedPatternException e)
        {
            String message = new StringBuffer().append(
                    "While compiling Form Name/Version Pattern \"").append(
                    OPP_NAME_REGEXP).append(
                    "\"Caught MalformedPatternException: ").append(
                    e.getLocalizedMessage()).toString();
            _log.fatal(message, e);
            throw new RuntimeException(message);
        }
        _cfdaNumber = null;
        _competitionId = null;
        // Arguments are stored as given, without being checked against the pattern; getFullName
        // drops an empty CFDA or competition id, but an empty opportunity number adds nothing
        // after "opp".
        _opportunityNumber = opportunityNumber;
        _cfdaNumber = cfdaNumber;
        _competitionId = competitionId;
    }

    public OpportunityKey(final String fullName)
            throws IllegalArgumentException
    {
        // Compile the regex patterns
        Perl5Compiler compiler = new Perl5Compiler();

        try
        {
            OPP_NAME_PATTERN = compiler.compile(OPP_NAME_REGEXP,
                    Perl5Compiler.READ_ONLY_MASK);
        }
        catch (MalformedPatternException e)
        {
            String message = new StringBuffer().append(
                    "While compiling Form Name/Version Pattern \"").append(
                    OPP_NAME_REGEXP).append(
                    "\"Caught MalformedPatternException: ").append(
                    e.getLocalizedMessage()).toString();
            _log.fatal(message, e);
            throw new RuntimeException(message);
        }

        // These nulls remain whenever the matching optional group did not take part in the match.
        _cfdaNumber = null;
        _competitionId = null;

        // match the regular expression to the fullName
        PatternMatcher matcher = new Perl5Matcher();
        MatchResult mResult = null;

        // contains() searches anywhere in fullName; a string with no match throws
        // IllegalArgumentException from the else branch.
        if (matcher.contains(fullName, OPP_NAME_PATTERN))
        {
            mResult = matcher.getMatch();
            _log.debug("OpportunityKey Fullname Match : "
                    + mResult.group(0));
            // groups() counts the whole match as group 0 plus the three capture groups, which is
            // why 4 is required while the message speaks of 3.
            if (mResult.groups() != 4)
            {
                String message = new StringBuffer().append("FullName \"")
                        .append(fullName).append(
                                "\" passed to initialize OpportunityKey "
                                        + "did not match RegExp \"").append(
                                OPP_NAME_REGEXP).append(
                                "\". Should have received 3 groups got ")
                        .append(mResult.groups()).toString();
                _log.warn( message );
                throw new IllegalArgumentException(message);
            }

            // Group 1 may be null. For "opp" alone, all three parts stay null; for a name like
            // "opp123-cid2" (if the configured patterns accept those parts), the number is "123",
            // the CFDA number stays null and the competition id is "2".
            this.setOpportunityNumber(mResult.group(1));
            if (mResult.groups() > 2)
            {
                if (mResult.group(2) != null)
                {
                    this.setCFDANumber(mResult.group(2));
                }
            }
            if (mResult.groups() > 3)
            {
                if (mResult.group(3) != null)
                {
                    this.setCompetitionId(mResult.group(3));
                }
            }

            _log.debug("Created for Opp=" + this.getOpportunityNumber()
                    + ";cfda=" + this.getCFDANumber() + ";cid="
                    + this.getCompetitionId());

        }
        else
        {
            String message = new StringBuffer().append("FullName \"").append(
                    fullName).append(
                    "\" passed to initialize OpportunityKey was "
                            + "not contained within RegExp \"").append(
                    OPP_NAME_REGEXP).append("\".").toString();
            _log.warn( message );
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 
     * Returns the full name of the opportunity
     * 
     * Ex: opp1234567-cfda11.111-cid2
     * 
     * @return String
     */
    public String getFullName()
    {
        // Empty CFDA and competition ids are treated like null and omitted, so a key parsed from a
        // name rebuilds the same name here.
        StringBuffer name = new StringBuffer("opp");
        if (this.getOpportunityNumber() != null)
        {
            name.append(this.getOpportunityNumber());
        }
        if (this.getCFDANumber() != null && !"".equals(this.getCFDANumber()))
        {
            name.append("-").append("cfda").append(this.getCFDANumber());
        }
        if (this.getCompetitionId() != null
                && !"".equals(this.getCompetitionId()))
        {
            name.append("-").append("cid").append(this.getCompetitionId());
        }

        return name.toString();
    }

    /**
     * @return Returns the opportunityNumber.
     */
    public String getOpportunityNumber()
    {
        return _opportunityNumber;
    }

    /**
     * @return Returns the cfdaNumber.
     */
    public String getCFDANumber()
    {
        return _cfdaNumber;
    }

    /**
     * @return Returns the cID.
     */
    public String getCompetitionId()
    {
        return _competitionId;
    }

    // Setters

    /**
     * @param cfdaNumber
     *            The cfdaNumber to set.
     */
    public void setCFDANumber(final String cfdaNumber)
    {
        _cfdaNumber = cfdaNumber;
    }

    /**
     * @param competitionId
     *            The cID to set.
     */
    public void setCompetitionId(final String competitionId)
    {
        _competitionId = competitionId;
    }

    /**
     * @param opportunityNumber
     *            The opportunityNumber to set.
     */
    public void setOpportunityNumber(final String opportunityNumber)
    {
        _opportunityNumber = opportunityNumber;
    }

    /**
     * Null equals only null; otherwise the first value's equals decides.
     */
    private boolean objectsEqual(final Object one, final Object two)
    {
        if ((one == null) && (two == null))
        {
            return true;
        }
        else if (one != null)
        {
            return one.equals(two);
        }
        else
        {
            return false;
        }
    }

    public boolean equals(final Object obj)
    {
        OpportunityKey oppK = null;
        // A null obj fails both instanceof tests and returns false; an OpportunityKeyed whose
        // getOpportunityKey returns null is also unequal.
        if (obj instanceof OpportunityKey)
        {
            oppK = (OpportunityKey) obj;
        }
        else if (obj instanceof OpportunityKeyed && obj != null)
        {
            oppK = ((OpportunityKeyed) obj).getOpportunityKey();
        }
        if (oppK == null)
        {
            return false;
        }

        return objectsEqual(this.getOpportunityNumber(), oppK
                .getOpportunityNumber())
                && objectsEqual(this.getCompetitionId(), oppK
                        .getCompetitionId())
                && objectsEqual(this.getCFDANumber(), oppK.getCFDANumber());
    }

    public int hashCode()
    {
        // Hashes the same three fields that equals compares, with null counted as 0. A key with
        // all parts null hashes to ((17·31)·31)·31 = 506447.
        int result = 17;
        result = 31 * result + (getOpportunityNumber() == null ? 0 : getOpportunityNumber().hashCode());
        result = 31 * result + (getCompetitionId() == null ? 0 : getCompetitionId().hashCode());
        result = 31 * result + (getCFDANumber() == null ? 0 : getCFDANumber().hashCode());
        return result;
    }

    /**
     * toString generates a human-readable description of this Object.
     * 
     * @return the String representation of this object
     */
    public String toString()
    {
        // Delegates to getFullName, so log lines and messages show the "opp…-cfda…-cid…" form.
        return this.getFullName();
    }
}
