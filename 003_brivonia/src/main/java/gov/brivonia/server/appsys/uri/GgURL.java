package gov.brivonia.server.appsys.uri;

/**
 * <p>Title:  GgURL</p> <p>Description: A GgURI that ends with a file
 * extension and is served from the public root URL.</p>
 */
public abstract class GgURL extends GgURI {
	protected GgURL() {}
	/**
	 * The extension is checked before stripping so a wrong suffix fails with its own message
	 * rather than a substring error.
	 */
	public GgURL(String url) throws IllegalArgumentException {
		testStart(url);
		testEnd(url);
		setBusinessPortion(stripBaseAndExtension(url));
	}
	protected void testEnd(String url) {
		if (!url.endsWith(getExtension())) {
			throw new IllegalArgumentException("The supplied URI \"" + url
					+ "\" doesn't end with \"" + getExtension() + "\"");
		}
	}
	public abstract String getMimeType();
	/**
	 * URLs have no common base of their own; extending classes
	 * append their path to this empty base.
	 *
	 * @return String - always empty
	 */
	public String getBase() {
		return "";
	}
	/**
	 * URLs always use the public root URL as their domain root.
	 *
	 * @return String - the domain portion of the URI
	 */
	public String getServer() {
		return getPUBLIC_ROOT_URL();
	}
	protected abstract String getExtension();
	public String getFileName() {
		return getBusinessPortion() + getExtension();
	}
	protected String stripBaseAndExtension(String url) throws IllegalArgumentException {
		return stripExtension(stripBase(url));
	}
	protected String stripExtension(String url) throws IllegalArgumentException {
		String ext = getExtension();
		String fn = null;
		// With no extension the stripped portion is returned as is.
		if (ext == null || "".equals(ext)) {
			return url;
		}
		if (!url.endsWith(getExtension())) {
			throw new IllegalArgumentException("The supplied URI \"" + url
					+ "\" doesn't end with \"" + getExtension() + "\"");
		}
		try {
			// Cuts off the trailing extension: "Form.pdf" with ".pdf" gives "Form".
			fn = url.substring(0, url.length() - ext.length());
		} catch (IndexOutOfBoundsException iobe) {
			throw new IllegalArgumentException(
					"Could not obtain identifying portion from \"" +
					url + "\": Caught IndexOutOfBoundsException dumping URI base (" +
					getBase() + "): " + iobe
			);
		}
		if (fn == null || fn.length() < 1) {
			throw new IllegalArgumentException(
					"The identifying portion (" +
					fn + ") obtained from \"" +
					url + "\" is too short!"
			);
		}
		return fn;
	}
	/**
	 * Result is server + base + business portion + extension, which toString and equals use.
	 */
	protected String assemble() {
		return super.assemble() + getExtension();
	}
}
