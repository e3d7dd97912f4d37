/*
 * Typesafe set of the five search filter kinds. The private constructor stops new instances, so
 * callers compare with ==, and toString returns the label that SearchFilter.getName reports.
 */
package gov.brivonia.webservice;

/**
 * Search filter web service types available
 *
 */
public final class FilterType {
	
	public static final FilterType OPPNUM = new FilterType("OpportunityID");
	public static final FilterType STATUS = new FilterType("Status");
	public static final FilterType CFDA = new FilterType("CFDANumber");
	public static final FilterType SUBMISSION_TITLE = new FilterType("SubmissionTitle");
	public static final FilterType PROCESS_ID = new FilterType("ProcessID");

	private String filter;
	
	private FilterType(String filter) {
		this.filter = filter;
	}
	
	public String toString() {
		return filter;
	}
}
