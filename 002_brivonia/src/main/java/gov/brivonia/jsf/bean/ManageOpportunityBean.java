package gov.brivonia.jsf.bean;

import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.commons.dao.LikeClause;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.server.valueObject.VOppsSynPckgCnt;

import java.io.Serializable;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Backing bean for Manage Opportunity page
 * 
 */

@SuppressWarnings("serial")
public class ManageOpportunityBean extends SearchBean<VOppsSynPckgCnt> implements
		Serializable {
	/** serialVersionUID */
    private static final long serialVersionUID = 9L;

	/** logger */
	private static final transient Logger log = Logger
			.getLogger(ManageOpportunityBean.class.getName());


	// fields
	private String agencyId;
	private String webUrl;	
	private boolean ascending;
	private String imageUrl;
	private VOppsSynPckgCnt selectedRow;

	private boolean searchPressed = false;
	private String selectedRowsCount = null;

	// options for the drop-down menu
	private static SelectItem[] searchByItems = {
			new SelectItem("all", "All"), 
			new SelectItem("oppNumber", "Opportunity Number"),
			new SelectItem("oppTitle", "Opportunity Title"),
			new SelectItem("cfdaNumbers", "CFDA")};

	private static SelectItem[] sortByItems = {
		new SelectItem("oppNumber", "Opportunity Number"),
	    new SelectItem("oppTitle", "Opportunity Title"),
	    new SelectItem("cfdaNumbers", "CFDA")};



	/**
	 * Constructor.
	 */
	public ManageOpportunityBean() {
		super("gov.brivonia.jsf.messages");

		log.debug("In constructor");

		// Get the url of the system from the system configuration
		SystemConfiguration systemConfig = (SystemConfiguration) SpringServiceLocator
				.get("systemConfig");
		webUrl = systemConfig.getWebUrl();

		// Retrieve the agency from session
		agencyId = (String) super.getSession().getAttribute("currentAgency");

		log.debug("Agency ID from session: " + agencyId);

		// Get image url, ../images/exportToExcel.gif
		imageUrl = webUrl + "images/exportToExcel.gif";
		
		// Adding special field which will search for null same as all blank for this field
		super.addSearchForNullField("cfdaNumbers");

	}

	/**
	 * Set beans in session that have been previously populated to null
	 */
	private void removeBeans() {
		// Clearing these session beans makes the opportunity page build them afresh instead of
		// showing the previously handled opportunity.
		String [] sessionAttrKeys = {"opportunityBean", "managePackageBean"};
		clearSession(JsfUtil.getSession(), sessionAttrKeys);
	}

	/**
	 * Returns number 0 if no row is selected or 1 if a row has been selected.
	 */
	public int getSelectedCount() {	
		log.debug("selected rows: " + selectedRow);
		// Only one row can be selected, so the count is always 0 or 1.
		if (selectedRow == null) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * The search method adds like clause to searchResultList by agencyID
	 */
	public void search() {
		super.initSearch();
		selectedRow = null; // Reset selection as user is searching again
		
		log.debug("Create LikeClause for agencyId: " + agencyId);
		// Added after initSearch so every search is limited to the agency read from the session
		// when the bean was built.
		super.addSearchClause(new LikeClause("agencyID", agencyId));
        super.search();
	}

	/**
	 * Create an opportunity, remove opportunityBean and managePackageBean from session
	 */
	public String createOpp() {
		// remove beans from session
		removeBeans();

		// No oppId request attribute is set, which is what separates creating from modifying.
		return "opportunity";
	}

	/**
	 * Modify the selected opportunity, navigate to the opportunity page
	 */
	public String modOpp() {
		// With nothing selected, no beans are cleared and the outcome is an empty string.
		if (selectedRow != null) {
			// remove beans from session
			removeBeans();

			// The opportunity page reads this request attribute to load the selected opportunity.
			JsfUtil.setRequestAttr("oppId", selectedRow.getOpportunityID());

			return "opportunity";
		}

		return "";

	}

	/**
	 * Delete an opportunity
	 */
	public void delOpp() {
		if (selectedRow != null) {

			// Mark that the delete has been pressed
			searchPressed = true;

			// The selected ID is appended as is; with no selection nothing is forwarded.
			String url = "../DeleteWholeOpportunityServlet?activityID=ManageOpportunities"
							+ "&workaction=delete&workitem="
							+ selectedRow.getOpportunityID();

			forward(url);
		}
	}

	/**
	 * Set the selected count.
	 */
	public void setSelectedRowsCount(String selectedRowsCount) {
		log.debug("Setting selectedCount=" + selectedRowsCount);
		this.selectedRowsCount = selectedRowsCount;
	}

	
	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public SelectItem[] getSearchByItems() {
		return searchByItems;
	}

	public SelectItem[] getSortByItems() {
		return sortByItems;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public VOppsSynPckgCnt getSelectedRow() {
		return selectedRow;
	}

	public void setSelectedRow(VOppsSynPckgCnt selectedRow) {
		this.selectedRow = selectedRow;
	}
	
}
