/*
 * Pairs one FilterType with its raw value. ApplicantWSManager reads the type to choose a column
 * and the value to fill it, while getName returns the type's label for logging.
 */
package gov.brivonia.webservice;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Class represents one filter search element
 *
 */
public class SearchFilter {

	private String value;
	private FilterType filterType;

	public SearchFilter(FilterType filter, String value) {
		this.filterType = filter;
		this.value = value;
	}
	
	public String getName() {
		return filterType.toString();
	}
	
	public String getValue() {
		return value;
	}

	public FilterType getFilterType() {
		return filterType;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
