/*
 * Holds one activity as a plain bean whose fields are each set and read through their own accessor
 * pair, with toString giving a one-line summary for logs.
 */
package gov.brivonia.commons.bizobj;

/**
 * One entry of Activity.xml: a link a user may follow, shown with its label and help text and
 * ordered by order number and category.
 */
public class Activity {

	private String activityID;
	private String categoryID;
	private String helpText;
	private String label;
	private String landingURL;
	/**
	 * Left unset this stays 0, and SortByOrderNumber compares it as a plain integer, so activities
	 * never given a number sort ahead of every activity numbered above zero.
	 */
	private int orderNumber;
	private String target;

	public String getActivityID() {
		return activityID;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getHelpText() {
		return helpText;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLandingURL() {
		return landingURL;
	}

	public void setLandingURL(String landingURL) {
		this.landingURL = landingURL;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String toString() {
		return "Activity[" + activityID + ", " + label + ", category=" + categoryID + ", order=" + orderNumber + "]";
	}
}
