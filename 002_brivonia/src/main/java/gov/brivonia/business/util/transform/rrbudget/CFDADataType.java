package gov.brivonia.business.util.transform.rrbudget;

/** This object contains information about the CFDA code and the funding opportunity program.
*
*/
public interface CFDADataType {
	/**
	 * The number is held as a String, so its text is kept exactly as written rather than parsed.
	 */
	java.lang.String getCFDANumber();

	void setCFDANumber(java.lang.String cfdaNumber);

	java.lang.String getCFDATitle();

	void setCFDATitle(java.lang.String cfdaTitle);

}
