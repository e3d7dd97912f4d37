/*
 * Builds a report search over rejected submission records, always restricted to the agency id read
 * from the session. The constructor registers the fields that may be searched for null values or
 * by date range with the base search bean and sets the database date pattern. Each call to
 * search() resets the base search state, adds a like clause on agencyId and then runs the base
 * search. The two SelectItem arrays supply the search-by and sort-by dropdown choices, keyed by
 * the same field names.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.commons.dao.LikeClause;
import gov.brivonia.server.valueObject.RejectedSubmissionInfo;

import javax.faces.model.SelectItem;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class AgencyRejectionRptBean extends SearchBean<RejectedSubmissionInfo> {
	private static final transient Logger log = Logger.getLogger(AgencyRejectionRptBean.class.getName());
	
	private String agencyId = null;
		
	/**
	 * Pattern with year through seconds and no separators, giving 14 characters.
	 */
	private static final String DB_DATE_FORMAT = "yyyyMMddHHmmss";

	private static final String TRACKING_NUM_KEY  = "trackingNum";
	private static final String OPP_NUM_KEY       = "oppNum";
	private static final String CFDA_KEY          = "cfdaNum";
	private static final String COMP_ID_KEY       = "compId";               
	public  static final String RECEIVED_DATE_KEY = "receivedDateTime";
	public static final String  DUNS_KEY			= "duns";
	
	/**
	 * Item values are the field keys used by the base search; "all" has no matching key constant,
	 * and of these keys only RECEIVED_DATE_KEY is also registered as a date-range field.
	 */
	private SelectItem[] searchByItems = new SelectItem[]{
			new SelectItem("all", "All"),
			new SelectItem(TRACKING_NUM_KEY,  "Grants.gov #"),
			new SelectItem(OPP_NUM_KEY, "Opportunity Number"),
			new SelectItem(RECEIVED_DATE_KEY, "Received Date"),
			new SelectItem(DUNS_KEY, "Duns")
	};

	private SelectItem[] sortByItems = new SelectItem[]{
			new SelectItem(TRACKING_NUM_KEY,  "Grants.gov #"),
			new SelectItem(CFDA_KEY, "CFDA"), 
			new SelectItem(OPP_NUM_KEY, "Opportunity Number"),
			new SelectItem(COMP_ID_KEY, "Competition ID"),
			new SelectItem(RECEIVED_DATE_KEY, "Received Date/Time")
	};
		
	public AgencyRejectionRptBean() {
		super("gov.brivonia.jsf.reportMsgs");
		// Read once when the bean is built; a later change to the session attribute is not picked
		// up unless setAgencyId is called.
		agencyId = (String)super.getSession().getAttribute("currentAgency");
		log.debug("Agency ID from session: " + agencyId);
		
		//fields that may be searched for null values
		super.addSearchForNullField(CFDA_KEY);
		super.addSearchForNullField(COMP_ID_KEY);
		
		//Other date fields to search on...
		super.addSearchByDateRangeField(RECEIVED_DATE_KEY);
		
		// Replaces the inherited dbDateFormat with the 14-character pattern above.
		dbDateFormat = DB_DATE_FORMAT;
	}
	
	@Override
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
	
	@Override
	public void search(){
		//reset lists etc.
		super.initSearch();
		
		
		//Restrict to this agency
		log.debug("Create LikeClause for agencyId: " + agencyId);
		super.addSearchClause(new LikeClause("agencyId", agencyId));
			
		super.search();		
	}//search

	public SelectItem[] getSearchByItems() {
		return searchByItems;
	}

	public void setSearchByItems(SelectItem[] searchByItems) {
		this.searchByItems = searchByItems;
	}

	public SelectItem[] getSortByItems() {
		return sortByItems;
	}

	public void setSortByItems(SelectItem[] sortByItems) {
		this.sortByItems = sortByItems;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}
}
