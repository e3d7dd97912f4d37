/*
 * Holds the web URL, search address and search site as mutable strings; each field stays null
 * until its setter is called, with no validation.
 */
package gov.brivonia.business.util;

public class SystemConfiguration {

	private String webUrl;
	private String searchAddress;
	private String searchSite;

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getSearchAddress() {
		return searchAddress;
	}

	public void setSearchAddress(String searchAddress) {
		this.searchAddress = searchAddress;
	}

	public String getSearchSite() {
		return searchSite;
	}

	public void setSearchSite(String searchSite) {
		this.searchSite = searchSite;
	}

}
