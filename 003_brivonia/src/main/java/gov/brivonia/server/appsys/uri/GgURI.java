package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * <p>Title:  GgURI</p> <p>Description: This class assembles a URI or
 * pre-scans one to another URI.  An extending class is responsible for
 * retrieving/setting the path and name portion of the URI.</p>
 */
public abstract class GgURI {
	static final String SCP_NS_ROOT_URI = "NAMESPACEROOTURI";
	static final String SCP_PUBLIC_ROOT_URL = "PUBLICROOTURL";
	protected GgURI() { }
	/**
	 * Runs overridable getBase, getServer and setBusinessPortion before any subclass constructor
	 * body, so subclass fields assigned there are not yet set during the parse.
	 */
	public GgURI(String uri) throws IllegalArgumentException {
		testStart(uri);
		setBusinessPortion(stripBase(uri));
	}
	/**
	 * Accepts either the full server-plus-base prefix or the bare base, so relative forms parse
	 * too.
	 */
	protected void testStart(String uri) throws IllegalArgumentException {
		if (!(uri.startsWith(getServer() + getBase())
				|| uri.startsWith(getBase()))) {
			throw new IllegalArgumentException("The supplied URI \"" + uri
					+ "\" doesn't start with \"" + getServer() + "\" or \""
					+ getBase() + "\"");
		}
	}
	/**
	 * getBase is used to store the common base portion of the URI
	 * This common base provides the structure (types and names of the
	 * path parts) and the file extension if it can be common to all
	 * members of the type.  Extending classes are required to implement
	 * and delegate if they extend another concrete GgUri extensions
	 *
	 * @return String - the common base portion including any common filetype extension
	 */
	public abstract String getBase();
	/**
	 * static to share the NS_ROOT_URI
	 */
	private static String NS_ROOT_URI = null;
	/**
	 * Obtains the system's Namespace not Family root URI,
	 * stores it in NS_ROOT_URI and returns it
	 *
	 * @return String domain root for Namespaces
	 */
	static String getNS_ROOT_URI() {
		// Read once and cached for the life of the class, so later configuration changes are not
		// seen; a null result is read again on the next call.
		if (NS_ROOT_URI == null) {
			NS_ROOT_URI = SystemConfiguration.getString(SCP_NS_ROOT_URI);
		}
		return NS_ROOT_URI;
	}
	/**
	 * static to share the PUBLIC_ROOT_URL
	 */
	private static String PUBLIC_ROOT_URL = null;
	/**
	 * Obtains the system's Public URI not Namespace root URI,
	 * stores it in PUBLIC_ROOT_URL and returns it
	 *
	 * @return String
	 */
	static String getPUBLIC_ROOT_URL() {
		if (PUBLIC_ROOT_URL == null) {
			PUBLIC_ROOT_URL = SystemConfiguration.getString(SCP_PUBLIC_ROOT_URL);
		}
		return PUBLIC_ROOT_URL;
	}
	/**
	 * getServer returns the domain root of the URI: the namespace root
	 * when one is configured, otherwise the public root URL.
	 *
	 * @return String - the domain portion of the URI
	 */
	public String getServer() {
		// An empty namespace root means none is configured, so the public root is used instead.
		if (!"".equals(getNS_ROOT_URI())) {
			return getNS_ROOT_URI();
		} else { return getPUBLIC_ROOT_URL(); }
	}
	protected abstract String getBusinessPortion();
	protected abstract void setBusinessPortion(String businessPortion) throws IllegalArgumentException;
	protected String stripBase(String url) throws IllegalArgumentException {
		String fn = null;
		int baseEnd = getBase().length();
		if (url.startsWith(getServer())) {
			baseEnd += getServer().length();
		}
		try {
			fn = url.substring(baseEnd);
		} catch (IndexOutOfBoundsException iobe) {
			throw new IllegalArgumentException(
					"Could not obtain identifying portion from \"" +
					url + "\": Caught IndexOutOfBoundsException dumping URI base (" +
					getBase() + "): " + iobe
			);
		}
		// An input that is exactly the prefix is rejected because an empty business portion cannot
		// be reassembled.
		if (fn == null || fn.length() < 1) {
			throw new IllegalArgumentException(
					"The identifying portion (" +
					fn + ") obtained from \"" +
					url + "\" is too short!"
			);
		}
		return fn;
	}
	protected String assemble() {
		StringBuffer sb = new StringBuffer(getServer());
		sb.append(getBase());
		sb.append(getBusinessPortion());
		return sb.toString();
	}
	public String toString() { return assemble(); }
	/**
	 * Equality and hashCode both use the assembled string, so instances of different classes that
	 * assemble the same text are equal.
	 */
	public boolean equals(Object obj) {
		return toString().equals(obj.toString());
	}
	public int hashCode() {
		return toString().hashCode();
	}
}
