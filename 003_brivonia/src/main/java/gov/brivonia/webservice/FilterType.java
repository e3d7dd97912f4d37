package gov.brivonia.webservice;

/** This class defines filter types that can be applied to a search list */
public final class FilterType
{

	/** OpportunityNumber type. */
	public static final FilterType OPPNUM				= new FilterType("OpportunityID");
	/** Opportunity Status type. */
	public static final FilterType STATUS				= new FilterType("Status");
	/** CFDA type. */
	public static final FilterType CFDA 				= new FilterType("CFDANumber");
	/** Submission title type. */
	public static final FilterType SUBMISSION_TITLE 	= new FilterType("SubmissionTitle");
	/** Process ID type */
	public static final FilterType PROCESS_ID 			= new FilterType("ProcessID");
	
	
	private String filter = null;
	
	private FilterType(String filter)
	{
		this.filter = filter;
	}
	
	public String toString()
	{
		return filter;
	}

}
