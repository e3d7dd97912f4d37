package gov.brivonia.server.appsys.forms;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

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
 * The FormVersionKey for a Form including the Form Version.
 */
public class FormVersionKey extends FormKey implements Serializable
{

private static Logger _log =
Logger.getLogger(FormVersionKey.class);

/** The pattern that a form's version must conform. */
private static String VERSION_REGEXP =
SystemConfiguration.getString("VERSIONPATTERN");

/** The pattern that a form's name/version combination must conform. */
private static String NAME_VERSION_REGEXP =
".*?(" + FORM_NAME_REGEXP + ")-V(?:(" + VERSION_REGEXP + ")\\.[a-z]{3,4}|(" + VERSION_REGEXP + "))";

/**
* A description of this form's version, e.g. the description
* of the XF's fields.
*/
private String _description;
  
/** The Pattern used to scan for Form name and version
    */
public static Pattern NAME_VERSION_PATTERN;

/** 
* The version of this FormVersionKey.
*/
private String _version;

/** Do not allow subclasses to use the default constructor. */
protected FormVersionKey() {
  // Leaves the form name, version and description null.
  super();
  // Each constructor recompiles the pattern and reassigns the shared static field. READ_ONLY_MASK
  // gives a pattern that matchers do not alter, so the one instance can be reused.
  try {
    // Compile the pattern and put it in a global variable so it can be reused
    Perl5Compiler compiler = new Perl5Compiler();
    NAME_VERSION_PATTERN = compiler.compile(NAME_VERSION_REGEXP, Perl5Compiler.READ_ONLY_MASK);
  } catch (MalformedPatternException e) {
    // if this occurs, it is our bad
    String message = "While compiling FormVersion Name/Version Pattern \"" + NAME_VERSION_REGEXP +
    "\"Caught MalformedPatternException: " + e.getLocalizedMessage();
    _log.fatal(message, e);
    throw new RuntimeException(message);
  }
}

/**
* Instantiate a FormVersionKey.
*
* @param form a <code>FormKey</code> from which to make a version
* @param version the version number
*/
public FormVersionKey(FormKey form, String version) {
  // form must not be null; only its form name is carried over.
  this(form.getFormName(),version);
}
/**
* Instantiate a FormVersionKey.
*
* @param formFullName the <code>String</code> full name of the form
* @param version the version number
*/
public FormVersionKey(String formFullName, String version) {
  super(formFullName);
  try {
    // Compile the pattern and put it in a global variable so it can be reused
    Perl5Compiler compiler = new Perl5Compiler();
    NAME_VERSION_PATTERN = compiler.compile(
    NAME_VERSION_REGEXP, Perl5Compiler.READ_ONLY_MASK);
  } catch (MalformedPatternException e) {
    // if this occurs, it is our bad
    String message = "While compiling FormVersion Name/Version Pattern \"" + NAME_VERSION_REGEXP +
    "\"Caught MalformedPatternException: " + e.getLocalizedMessage();
    _log.fatal(message, e);
    throw new RuntimeException(message);
  }

  // The version is stored as given and is not checked against VERSION_REGEXP.
  this.setVersion(version);
}
/**
* Instantiate a FormVersionKey from the full name of a form.
*
* @param formFullName the <code>String</code> full name of the form
* @throws IllegalArgumentException if the FullName does not match the NAME_VERSION_PATTERN.
*/
public FormVersionKey(String formFullName) throws IllegalArgumentException {
  try {
    // Compile the pattern and put it in a global variable so it can be reused
    Perl5Compiler compiler = new Perl5Compiler();
    NAME_VERSION_PATTERN = compiler.compile(
    NAME_VERSION_REGEXP, Perl5Compiler.READ_ONLY_MASK);
  } catch (MalformedPatternException e) {
    // if this occurs, it is our bad
    String message = "While compiling FormVersion Name/Version Pattern \"" + NAME_VERSION_REGEXP +
    "\"Caught MalformedPatternException: " + e.getLocalizedMessage();
    _log.fatal(message, e);
    throw new RuntimeException(message);
  }
  // The pattern is ".*?(name)-V(?:(version)\.ext|(version))", built from the configured name and
  // version patterns, where ext is three or four lowercase letters. contains() searches the whole
  // string, and the lazy prefix skips leading text. If those patterns accept "ABC" and "1.0", then
  // "files/ABC-V1.0.xfdl" yields group 1 "ABC" and group 2 "1.0", while "ABC-V1.0" yields group 3
  // "1.0".
  PatternMatcher matcher = new Perl5Matcher();
  MatchResult mResult = null;
  if (matcher.contains(formFullName, NAME_VERSION_PATTERN)) {
    mResult = matcher.getMatch();
    _log.debug("FormVersionKey Fullname Match : " + mResult.group(0));
    // groups() counts the whole match as group 0, so 4 means exactly the three capturing groups. A
    // capturing group inside either configured pattern raises the count and is rejected here.
    if (mResult.groups() != 4) {
      String message =
      "FullName \"" + formFullName + "\"" +
      " passed to initialize FormVersionKey did not match RegExp \"" + 
      NAME_VERSION_REGEXP + "\". Should have received 3 groups got " + mResult.groups();
      _log.warn(message);
      throw new IllegalArgumentException(message);
    }
    this.setFormName(mResult.group(1));
    // the version is in group 2 when an extension follows it, else in group 3
    if (mResult.group(2) != null) {
      this.setVersion(mResult.group(2));
    } else if (mResult.group(3) != null) {
      this.setVersion(mResult.group(3));
    } else {
      throw new IllegalArgumentException("Unable to determine form version from \"" + formFullName 
      + "\" using RegExp \"" + NAME_VERSION_REGEXP + "\"" );
    }
  } else {
    throw new IllegalArgumentException("Unable to determine form version from \"" + formFullName +
    "\" as it does not match RegExp \"" + NAME_VERSION_REGEXP + "\"");
  }
}

/**
* Return the full form name of this FormVersionKey.
*
* @return the full form name of this FormVersionKey.
*/
public String getFullName() {
  StringBuffer name = new StringBuffer(super.getFullName());
  // don't append extension
  name.append("-V").append(this._version);
  return name.toString();
}

/**
* Return The FormVersionNamespaceURI for the form namespace
*
* @return the FormVersionNamespaceURI for the form namespace
*/
public FormVersionNamespaceURI getNamespaceURI() {
  return new FormVersionNamespaceURI(this); 
}

/**
* Return The FormVersionSchemaURL for the form schema
*
* @return the schema URL for the form schema
*/
public FormVersionSchemaURL getSchemaURL() {
  return new FormVersionSchemaURL(this);
}

/**
* Return the form Version of this FormVersionKey.
* 
* @return the version of this FormVersionKey
*/
public String getVersion() {
  return _version;
}

/**
* Set the form Version of this FormVersionKey.
*
* @param version the version of this FormVersionKey
*/
protected void setVersion(String version) {
  this._version = version;
}

/**
* Determine if this FormVersionKey is equal to the given
* object.
* 
* @param obj the <code>Object</code> to compare to this one
* @return <code>true</code> if the object is a FormVersionKey
* with the same <code>getFormName()</code> value and
* <code>getVersion()</code> value else <code>false</code>.
*/
public boolean equals(Object obj) {
  if (obj == null) {
    return false;
  } else if (obj instanceof FormVersionKey && super.equals(obj)) {
    // super.equals has already required a FormKey with the same form name; the version must match
    // too, and description is ignored.
    return ObjectEqualityUtils.objectsEqual(this.getVersion(), ((FormVersionKey)obj).getVersion());
  } else {
    return false;
  }
}

/**
* Return a hashcode representing this FormVersionKey
*
* @return a hashcode representing this FormVersionKey
*/
public int hashCode() {
  // Adds a version term to the name-based hash, so keys equal in name and version hash alike. For
  // name hash h and version hash v the result is 7h + 13v.
  return super.hashCode() + 13 * ObjectEqualityUtils.safeHashCode(this.getVersion());
}

/**
* Return the description of this FormVersionKey.
*
* @return the description of this FormVersionKey.
*/
public String getDescription() {
  return _description;
}

/**
* Set the description of this FormVersionKey.
*
* @param description the description of this FormVersionKey.
*/
public void setDescription(String description) {
  this._description = description;
}

}
