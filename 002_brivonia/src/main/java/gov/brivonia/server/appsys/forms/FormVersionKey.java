package gov.brivonia.server.appsys.forms;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.FormVersionSchemaURL;
import gov.brivonia.server.util.ObjectEqualityUtils;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * Model object representing Version of a Form represented by specific name
 * and major version.
 */
public class FormVersionKey extends FormKey implements Serializable {

    private static Logger _log = Logger.getLogger(FormVersionKey.class);

    private static String VERSION_REGEXP =
        SystemConfiguration.getString("VERSIONPATTERN");

    /**
     * Any prefix, then the form name (group 1), "-V", and a version followed by a 3-4 letter
     * lowercase extension (group 2) or standing alone (group 3). The "(?:" group does not capture.
     * Capturing groups inside either configured pattern would shift these numbers. FormKey, as the
     * superclass, is initialised first, so FORM_NAME_REGEXP is already loaded here.
     */
    private static String NAME_VERSION_REGEXP = ".*?("
            + FormKey.FORM_NAME_REGEXP + ")-V" + "(?:" + "("
            + VERSION_REGEXP + ")\\.[a-z]{3,4}|("
            + VERSION_REGEXP + "))";

    private String _description;

    /**
     * Every constructor compiles the pattern into this shared static. A malformed configured
     * regexp makes construction fail with a RuntimeException after a fatal log entry.
     */
    public static Pattern NAME_VERSION_PATTERN;

    private String _version;

    /**
     * Initialization includes the compilation of the Name/Version Pattern,
     * built from the configured form name and version regexps.
     */
    protected FormVersionKey() {

        try {
            Perl5Compiler compiler = new Perl5Compiler();

            NAME_VERSION_PATTERN = compiler.compile(NAME_VERSION_REGEXP,
                    Perl5Compiler.READ_ONLY_MASK);

        } catch (MalformedPatternException e) {
            String message = "While compiling FormVersion Name/Version Pattern \""
                    + NAME_VERSION_REGEXP
                    + "\"Caught MalformedPatternException: "
                    + e.getLocalizedMessage();
            _log.fatal(message, e);
            throw new RuntimeException(message);
        }
    }
    /**
     * Takes only the name from form; a null form throws NullPointerException.
     */
    public FormVersionKey(FormKey form, String version) {
        this(form.getFormName(), version);
    }
    /**
     * 
     * @param formName Name of the form
     * @param version Version of Form.
     */
    public FormVersionKey(String formName, String version) {
        super(formName);
        try {
            Perl5Compiler compiler = new Perl5Compiler();

            NAME_VERSION_PATTERN = compiler.compile(NAME_VERSION_REGEXP,
                    Perl5Compiler.READ_ONLY_MASK);

        } catch (MalformedPatternException e) {
            String message = "While compiling FormVersion Name/Version Pattern \""
                    + NAME_VERSION_REGEXP
                    + "\"Caught MalformedPatternException: "
                    + e.getLocalizedMessage();
            _log.fatal(message, e);
            throw new RuntimeException(message);
        }
        setVersion(version);
    }
    /**
     * Initializes Version Information from Formated FullName
     * @param fullName Name of the form including version.
     * e.g. "T4158882-V8.1"
     */
    public FormVersionKey(String fullName) throws IllegalArgumentException {

        try {
            Perl5Compiler compiler = new Perl5Compiler();

            NAME_VERSION_PATTERN = compiler.compile(NAME_VERSION_REGEXP,
                    Perl5Compiler.READ_ONLY_MASK);

        } catch (MalformedPatternException e) {
            String message = "While compiling FormVersion Name/Version Pattern \""
                    + NAME_VERSION_REGEXP
                    + "\"Caught MalformedPatternException: "
                    + e.getLocalizedMessage();
            _log.fatal(message, e);
            throw new RuntimeException(message);
        }
        PatternMatcher matcher = new Perl5Matcher();
        MatchResult mResult = null;
        // contains searches anywhere in the string, and the lazy leading ".*?" lets a prefix such
        // as a path come before the name.
        if (matcher.contains(fullName, NAME_VERSION_PATTERN)) {
            mResult = matcher.getMatch();
            _log.debug("FormVersionKey Fullname Match : " + mResult.group(0));
            // groups() counts group 0 as well, so 4 means the three capturing groups of
            // NAME_VERSION_REGEXP.
            if (mResult.groups() != 4) {
                String message = "FullName \"" + fullName
                        + "\" passed to initialize FormVersionKey did not match RegExp \""
                        + NAME_VERSION_REGEXP + "\". Should have received 3 "
                        + "groups got " + mResult.groups();
                _log.warn(message);
                throw new IllegalArgumentException(message);
            }
            setFormName(mResult.group(1));
            // Group 2 is set when an extension followed the version, group 3 when it did not. The
            // alternation lets at most one of them take part in a match.
            if (mResult.group(2) != null) {
                setVersion(mResult.group(2));
            } else if (mResult.group(3) != null) {
                setVersion(mResult.group(3));
            } else {
                throw new IllegalArgumentException(
                        "Unable to determine form version from \"" + fullName
                                + "\" using RegExp \"" + NAME_VERSION_REGEXP
                                + "\"");
            }
        } else {
            throw new IllegalArgumentException(
                    "Unable to determine form version from \"" + fullName
                            + "\" as it does not match RegExp \""
                            + NAME_VERSION_REGEXP + "\"");
        }
    }
    /**
     * {@inheritDoc}
     * <p> The Full name includes the name in its native format plus an
     * appendix. <tt>"-V{version_number}"</tt>.</p>
     */
    public String getFullName() {
        // Name "T4158882" and version "8.1" give "T4158882-V8.1". A null version is appended as
        // the text "null".
        StringBuffer name = new StringBuffer(super.getFullName());
        name.append("-V").append(this._version);
        return name.toString();
    }

    /**
     * @return Representation of the Form Version as a URI ready for use as the
     * target namespace for the XML as defined by the form.
     */
    public FormVersionNamespaceURI getNamespaceURI() {
        return new FormVersionNamespaceURI(this);
    }

    /**
     * 
     * @return Formated SchemaURL pointing to the appropriate XML Schema.
     * @see  gov.brivonia.server.appsys.uri.FormVersionSchemaURL
     */
    public FormVersionSchemaURL getSchemaURL() {
        return new FormVersionSchemaURL(this);
    }
    /**
     * @return The version of a particular Form
     */
    public String getVersion() {
        return _version;
    }

    protected void setVersion(String version) {
        this._version = version;
    }

    /**
     * {@inheritDoc}
     * Equivalence for FormVersionKey include check for subordinate 
     * super class specificity along with logical equivalence of 
     * _version using {@link java.lang.Object#equals(Object) equals}.
     */
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        // super.equals checks the name. The instanceof test then rejects plain FormKey objects,
        // which carry no version.
        if (super.equals(obj) && obj instanceof FormVersionKey) {
            return ObjectEqualityUtils.objectsEqual(this.getVersion(),
                    ((FormVersionKey) obj).getVersion());
        }
        return false;
    }

    /**
     * {@inheritDoc}
     * HashCode for FormVersionKey include hashCode for subordinate 
     * super class specificity along with hashCode of _version using
     * {@link java.lang.Object#hashCode() hashCode}.
     */
    public int hashCode() {
        // Adds the version term to FormKey's name hash, so keys equal in name and version hash
        // alike. The description takes no part in equality or hashing.
        return super.hashCode() + 13
                * ObjectEqualityUtils.safeHashCode(getVersion());
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String _description) {
        this._description = _description;
    }
}
