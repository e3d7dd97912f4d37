/*
 * Identifies one version of a system data type by its type name plus a version string. A key is
 * built either from those two parts or by parsing a full name, such as a file name or a URI, with
 * an expression assembled from two configured patterns. Equality, hashing and the full name all
 * combine both parts, and custom serialization carries the type name, which the non-serializable
 * superclass would otherwise lose.
 */
package gov.brivonia.server.appsys.systypes;

import gov.brivonia.commons.bizobj.SystemConfiguration;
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

public class SystemDataTypeVersionKey extends SystemDataTypeKey implements Serializable {

	private static Logger _log = Logger.getLogger(SystemDataTypeVersionKey.class);
	
	private static String VERSION_REGEXP = 
		SystemConfiguration.getString("VERSIONPATTERN");
	/**
	 * Group 1 captures the type name. Group 2 captures the version when a dot and a three- or
	 * four-letter lowercase extension follow it, and group 3 captures it otherwise. The lazy
	 * leading .*? lets any prefix be skipped.
	 */
	private static String NAME_VERSION_REGEXP = ".*?(" + NAME_REGEXP + ")-V(?:(" 
		+ VERSION_REGEXP + ")\\.[a-z]{3,4}|(" + VERSION_REGEXP + "))";
	/**
	 * This field is static and is reassigned by every constructor; the fullName constructor
	 * compiles it just before matching against it.
	 */
	private static Pattern NAME_VERSION_PATTERN;
	
	private String 		_version;

	protected SystemDataTypeVersionKey() {
        
		super();
		Perl5Compiler pc;
		try {
			pc = new Perl5Compiler();

			// set up the pattern
			NAME_VERSION_PATTERN = pc.compile(NAME_VERSION_REGEXP, Perl5Compiler.READ_ONLY_MASK);
		} catch (MalformedPatternException mpe) {
			String message = "While compiling SystemDataTypeVersion Name/Version Pattern \"" +
				NAME_VERSION_REGEXP + "\"Caught MalformedPatternException: " +
				mpe.getLocalizedMessage();
			// A malformed configured pattern is logged as fatal and rethrown unchecked, so no key
			// can be built until the configuration is corrected.
			_log.fatal(message, mpe);
			throw new RuntimeException(message);
		}
    	
    }

    public SystemDataTypeVersionKey(SystemDataTypeKey type, String version) {
        this(type.getTypeName(),version);
    }
    
	public SystemDataTypeVersionKey(String typeName, String version) {
        
		super(typeName);
		Perl5Compiler pc;
		try {
			pc = new Perl5Compiler();

			// set up the pattern
			NAME_VERSION_PATTERN = pc.compile(NAME_VERSION_REGEXP, Perl5Compiler.READ_ONLY_MASK);
		} catch (MalformedPatternException mpe) {
			String message = "While compiling SystemDataTypeVersion Name/Version Pattern \"" +
				NAME_VERSION_REGEXP + "\"Caught MalformedPatternException: " +
				mpe.getLocalizedMessage();
			_log.fatal(message, mpe);
			throw new RuntimeException(message);
		}
		setVersion(version);
	}

	/**
	 * Uses the superclass no-argument constructor, so the type name stays null until the match
	 * sets it; every failure path throws IllegalArgumentException.
	 */
	public SystemDataTypeVersionKey(String fullName) throws IllegalArgumentException {
		
		Perl5Compiler pc;
		try {
			pc = new Perl5Compiler();

			// set up the pattern
			NAME_VERSION_PATTERN = pc.compile(NAME_VERSION_REGEXP, Perl5Compiler.READ_ONLY_MASK);
		} catch (MalformedPatternException mpe) {
			String message = "While compiling SystemDataTypeVersion Name/Version Pattern \"" +
				NAME_VERSION_REGEXP + "\"Caught MalformedPatternException: " +
				mpe.getLocalizedMessage();
			_log.fatal(message, mpe);
			throw new RuntimeException(message);
		}

		PatternMatcher m = new Perl5Matcher();
		MatchResult mResult = null;

		// contains finds the pattern anywhere in fullName; it does not need a match of the whole
		// string.
		if(m.contains(fullName, NAME_VERSION_PATTERN)) {
			mResult = m.getMatch();
			_log.debug("SystemDataTypeVersionKey Fullname Match : " + mResult.group(0));

			// ORO counts group 0 in groups(), so 4 means the three capturing groups, which holds
			// only while the configured patterns add no groups of their own.
			if (mResult.groups() == 4) {
				
				// For example, if the configured patterns accept Footer and 1.0, then
				// Footer-V1.0.xsd yields group 1 Footer and group 2 1.0, while a bare Footer-V1.0
				// puts 1.0 in group 3.
				setTypeName(mResult.group(1));

				// one of the version group matches should be non-null
				// but which one depends on whether we're dealing with a file 
				// name or a namespace URI
				if (mResult.group(2) != null)
					setVersion(mResult.group(2));
				else if (mResult.group(3) != null)
					setVersion(mResult.group(3));
				else 
					throw new IllegalArgumentException(
						"Unable to determine type version from \"" + 
						fullName + "\" using RegExp \"" + NAME_VERSION_REGEXP + "\"");
					
			}
			else {
				
				String message = "FullName \"" + fullName + "\" passed to initialize " +
					"SystemDataTypeVersionKey did not match RegExp \"" + NAME_VERSION_REGEXP + "\"" +
					". Should have received 3 groups got " + mResult.groups();
				_log.warn(message);
				throw new IllegalArgumentException(message);
			}
		}
		else {
			throw new IllegalArgumentException(
				"Unable to determine form version from \"" + 
				fullName + "\" as it does not match RegExp \"" + NAME_VERSION_REGEXP + "\"");
		}

	}

	/**
	 * For example, Footer and 1.0 give Footer-V1.0; no file extension is appended.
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
	
	public String getVersion() { return _version; }
	protected void setVersion(String version) { _version = version; }

	/**
	 * defaultWriteObject writes only _version, because SystemDataTypeKey is not Serializable, so
	 * the type name is written by hand after it.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(getTypeName());
	}

	/**
	 * Reads in writeObject's order. The superclass state first comes from its no-argument
	 * constructor, and the type name is then restored from the stream.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		setTypeName((String) in.readObject());
	}
	
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		// Equal only when the superclass finds the type names equal and the versions also match.
		if (super.equals(obj) && obj instanceof SystemDataTypeVersionKey) {
			SystemDataTypeVersionKey o = (SystemDataTypeVersionKey)obj;
			return ObjectEqualityUtils.objectsEqual(getVersion(), o.getVersion());
		}
		return false;
	}
	
	public int hashCode() {
		// Combines both parts, so keys that are equal under equals hash alike.
		return (super.hashCode() + (17 * ObjectEqualityUtils.safeHashCode(getVersion())));
	}

}
