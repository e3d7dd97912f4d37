package gov.brivonia.server.appsys.processing;

/**
 * This class represents the agency's preference
 * for the zipFile of an application it desires
 */
public class ZippedApplicationPreference {
	/**
	 * Codes: "1" means XML only, "2" PDF only, "3" both. Any other string, null included, means
	 * neither, and toString gives "Zip with Nothing!".
	 */
	private static String XML_ONLY = "1";
	private static String XML_PDF = "3";
	private static String PDF_ONLY = "2";

	private String prefString;

	/**
	 * Creates an instance of ZippedApplicationPreference
	 */
	public ZippedApplicationPreference() {
		// The default is "3": both XML and PDF.
		prefString = XML_PDF;
	}

	/**
	 * Creates an instance of ZippedApplicationPreference based
	 * on the prefString passed in
	 */
	public ZippedApplicationPreference(String prefString) {
		this.prefString = prefString;
	}

	public boolean isIncludingXML() {
		return XML_ONLY.equals(prefString) || XML_PDF.equals(prefString);
	}

	public boolean isIncludingPDF() {
		return PDF_ONLY.equals(prefString) || XML_PDF.equals(prefString);
	}

	public boolean isIncludingXMLandPDF() {
		return isIncludingXML() && isIncludingPDF();
	}

	public String getPreferenceString() {
		return prefString;
	}

	@Override
	public String toString() {
		if (isIncludingXMLandPDF()) {
			return "Zip with XML, PDF, & Attachments";
		}

		if (isIncludingXML()) {
			return "Zip with XML, & Attachments";
		}

		if (isIncludingPDF()) {
			return "Zip with PDF, & Attachments";
		}

		return "Zip with Nothing!";
	}
}
