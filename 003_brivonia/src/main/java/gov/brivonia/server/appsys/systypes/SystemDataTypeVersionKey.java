/*
 * Extends the type-name key with a version, written as name, "-V", version, and can rebuild a key
 * from such a string even when it carries a leading path or a short file extension. Every
 * constructor first compiles the shared name/version pattern; the full-name constructor then
 * matches its input and takes name and version from the captured groups. Equality and hashing add
 * the version to the inherited name, and custom serialization carries the name held by the
 * non-serializable superclass.
 */
package gov.brivonia.server.appsys.systypes;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.GgSchemaURL;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionSchemaURL;
import gov.brivonia.server.util.ObjectEqualityUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class SystemDataTypeVersionKey 
    extends    SystemDataTypeKey 
    implements Serializable {

  private static Logger _log =
      Logger.getLogger(SystemDataTypeVersionKey.class);

  /**
   * Configured expression for the version part; it appears twice in NAME_VERSION_REGEXP, once per
   * alternative.
   */
  private static String VERSION_REGEXP = 
      SystemConfiguration.getString("VERSIONPATTERN");

  /**
   * The lazy .*? skips leading text such as a directory; group 1 takes the name, then after "-V"
   * group 2 takes a version followed by a dot and three or four lowercase letters, or, if that
   * branch fails, group 3 takes the bare version. Only the branch that matched sets its group.
   */
  private static String NAME_VERSION_REGEXP = 
      ".*?(" + NAME_REGEXP + ")-V(?:(" + VERSION_REGEXP + 
          ")\\.[a-z]{3,4}|(" + VERSION_REGEXP + "))";

  /**
   * Shared by all instances and assigned again by every constructor before any match uses it.
   */
  private static Pattern NAME_VERSION_PATTERN;

  private String _version;

  protected SystemDataTypeVersionKey() {
    // A malformed configured pattern is logged as fatal and turned into a RuntimeException, so no
    // key is created.
    try {
      Perl5Compiler compiler = new Perl5Compiler();
      NAME_VERSION_PATTERN = compiler.compile(NAME_VERSION_REGEXP,
                                              Perl5Compiler.READ_ONLY_MASK);
    } catch (MalformedPatternException e) {
      String message = new StringBuffer()
          .append("While compiling SystemDataTypeVersion Name/Version Pattern \"")
          .append(NAME_VERSION_REGEXP).append("\"")
          .append("Caught MalformedPatternException: ")
          .append(e.getLocalizedMessage()).toString();
      _log.fatal(message, e);
      throw new RuntimeException(message);
    }
  }

  public SystemDataTypeVersionKey(SystemDataTypeKey type,
                                  String version) {
    this(type.getTypeName(), version);
  }

  public SystemDataTypeVersionKey(String typeName, String version) {
    super(typeName);
    try {
      Perl5Compiler compiler = new Perl5Compiler();
      NAME_VERSION_PATTERN = compiler.compile(NAME_VERSION_REGEXP,
                                              Perl5Compiler.READ_ONLY_MASK);
    } catch (MalformedPatternException e) {
      String message = new StringBuffer()
          .append("While compiling SystemDataTypeVersion Name/Version Pattern \"")
          .append(NAME_VERSION_REGEXP).append("\"")
          .append("Caught MalformedPatternException: ")
          .append(e.getLocalizedMessage()).toString();
      _log.fatal(message, e);
      throw new RuntimeException(message);
    }
    setVersion(version);
  }

  public SystemDataTypeVersionKey(String fullName)
      throws IllegalArgumentException {

    try {
      Perl5Compiler compiler = new Perl5Compiler();
      NAME_VERSION_PATTERN = compiler.compile(NAME_VERSION_REGEXP,
                                              Perl5Compiler.READ_ONLY_MASK);
    } catch (MalformedPatternException e) {
      String message = new StringBuffer()
          .append("While compiling SystemDataTypeVersion Name/Version Pattern \"")
          .append(NAME_VERSION_REGEXP).append("\"")
          .append("Caught MalformedPatternException: ")
          .append(e.getLocalizedMessage()).toString();
      _log.fatal(message, e);
      throw new RuntimeException(message);
    }
    // contains looks for the pattern anywhere in fullName, so text after the version is ignored.
    PatternMatcher matcher = new Perl5Matcher();
    MatchResult mResult = null;
    if (matcher.contains(fullName, NAME_VERSION_PATTERN)) {
      mResult = matcher.getMatch();
      _log.debug(new StringBuffer()
                 .append("SystemDataTypeVersionKey Fullname Match : ")
                 .append(mResult.group(0)).toString());
    } else {
      throw new IllegalArgumentException(new StringBuffer()
          .append("Unable to determine form version from \"")
          .append(fullName).append("\" as it does not match RegExp \"")
          .append(NAME_VERSION_REGEXP).append("\"").toString());
    }
    // groups() counts group 0 as well, so 4 means the whole match plus three captures; capturing
    // groups inside the configured name or version expressions would change this count and are
    // rejected here.
    if (mResult.groups() != 4) {
      String message = new StringBuffer()
          .append("FullName \"").append(fullName)
          .append("\" passed to initialize SystemDataTypeVersionKey ")
          .append("did not match RegExp \"")
          .append(NAME_VERSION_REGEXP).append("\". ")
          .append("Should have received 3 groups got ")
          .append(mResult.groups()).toString();
      _log.warn(message);
      throw new IllegalArgumentException(message);
    }
    // Group zero is the whole match - captured groups start from 1
    //   see if the version followed by a file extension was caught first
    setTypeName(mResult.group(1));
    if (mResult.group(2) != null) {
      // group two is the version followed by a file extension
      setVersion(mResult.group(2));
    } else if (mResult.group(3) != null) {
      // group three is the bare version
      setVersion(mResult.group(3));
    } else {
      // Reached when neither version branch captured anything.
      String message = new StringBuffer()
          .append("Unable to determine type version from \"")
          .append(fullName).append("\" using RegExp \"")
          .append(NAME_VERSION_REGEXP).append("\"").toString();
      throw new IllegalArgumentException(message);
    }
  }

  /**
   * Appends "-V" and the version to the inherited name, e.g. name Header and version 1.0 give
   * Header-V1.0, the form the full-name constructor parses back when the configured patterns
   * accept those parts.
   */
  public String getFullName() {
    StringBuffer name = new StringBuffer(super.getFullName());
    name.append("-V").append(_version);
    return name.toString();
  }
  
  public GgNamespaceURI getNamespaceURI() {
    return new SystemDataTypeVersionNamespaceURI(this);
  }
  
  public GgSchemaURL getSchemaURL() {
    return new SystemDataTypeVersionSchemaURL(this);
  }

  public String getVersion() {
    return _version;
  }

  protected void setVersion(String version) {
    this._version = version;
  }

  /**
   * SystemDataTypeKey is not Serializable, so defaultWriteObject stores only _version; the type
   * name is written after it, and readObject must read in the same order.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    out.writeObject(getTypeName());
  }

  /**
   * Deserialization runs the superclass no-arg constructor and none of this class's constructors,
   * so the name is restored here and the pattern is not recompiled.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    setTypeName((String) in.readObject());
  }

  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    // super.equals compares names and already refuses a plain type key; the versions are then
    // compared as well.
    if (super.equals(obj) && obj instanceof SystemDataTypeVersionKey) {
      return ObjectEqualityUtils.objectsEqual(getVersion(),
          ((SystemDataTypeVersionKey)obj).getVersion());
    }
    return false;
  }

  public int hashCode() {
    // Equal keys share name and version, so they get equal hashes: 13 times the name hash plus 17
    // times the version hash.
    return super.hashCode()
           + 17 * (ObjectEqualityUtils.safeHashCode(getVersion()));
  }

}
