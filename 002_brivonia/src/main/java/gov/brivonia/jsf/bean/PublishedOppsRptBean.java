package gov.brivonia.jsf.bean;

import gov.brivonia.commons.dao.LikeClause;
import gov.brivonia.server.valueObject.PublishedOppInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * JSF Backing bean class 
 * @see gov.brivonia.jsf.bean.SearchBean
 * @see gov.brivonia.jsf.bean.PublishedOppsRptBean
 */
@SuppressWarnings("serial")
public class PublishedOppsRptBean extends SearchBean<PublishedOppInfo> implements Serializable {
	private static final long serialVersionUID = 11L;

	private static final transient Logger log = Logger.getLogger(PublishedOppsRptBean.class
			.getName());

	private String agencyId = null;
	
	private static final String DB_DATE_FORMAT = "yyyy-MM-dd";
	
	/**
	 * Constructor.
	 */
	public PublishedOppsRptBean() {
		super("gov.brivonia.jsf.reportMsgs");

		// Retrieve the agency from session
		agencyId = (String) super.getSession().getAttribute("currentAgency");

		log.debug("Agency ID from session: " + agencyId);
		
		// Adding special fields which will search for null same as all blank for this field
		super.addSearchForNullField("cfdaNumber");
		// A blank CFDA or competition ID search value then also matches rows where that column is
		// null.
		super.addSearchForNullField("compId");
		
		// Fields has date range
		super.addSearchByDateRangeField("openingDate");
		// Both date fields are searched as a range rather than by text match.
		super.addSearchByDateRangeField("closingDate");
		
		// Date-range values for this report use a plain date pattern, unlike the 14-digit
		// timestamp of the received-applications report.
		dbDateFormat = DB_DATE_FORMAT;
	}

	/**
	 * The search method adds like clause to searchResultList by agencyID
	 */
	public void search() {
		// Setup search fields
		super.initSearch();
		
		log.debug("Create LikeClause for agencyId: " + agencyId);
		// Restricts every search to the session agency; added after initSearch and before the base
		// search runs.
		super.addSearchClause(new LikeClause("agencyId", agencyId));
		super.search();
	}

	//options for the drop-down menu
	private static SelectItem[] searchByItems = { new SelectItem("all", "All"),
		new SelectItem("cfdaNumber", "CFDA"), new SelectItem("oppNumber", "Opportunity Number"),
		new SelectItem("compId", "Competition ID"),	new SelectItem("openingDate", "Opening Date"),
		new SelectItem("closingDate", "Closing Date"), new SelectItem("gracePeriod", "Grace Period"),
		new SelectItem("submissionsCount", "No. Of Applications")
   };

	//options for the drop-down menu
	private static SelectItem[] sortByItems = { 
		new SelectItem("cfdaNumber", "CFDA"), new SelectItem("oppNumber", "Opportunity Number"),
		new SelectItem("compId", "Competition ID"), new SelectItem("openingDate", "Opening Date"),
		new SelectItem("closingDate", "Closing Date"), new SelectItem("gracePeriod", "Grace Period"),
		new SelectItem("submissionsCount", "No. Of Applications")	   
   };

	public SelectItem[] getSearchByItems() {
		return searchByItems;
	}

	public SelectItem[] getSortByItems() {
		return sortByItems;
	}	

	/**
	 * This hides the inherited field of the same name, so base-class code reading fieldNames never
	 * sees this map.
	 */
	@SuppressWarnings("hiding")
	protected Map<String, String> fieldNames = new HashMap<String, String>();

}
