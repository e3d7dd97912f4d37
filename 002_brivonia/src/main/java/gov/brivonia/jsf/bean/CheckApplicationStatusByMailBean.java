package gov.brivonia.jsf.bean;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Managed bean to receive Check Application Status link from Email.
 */
public class CheckApplicationStatusByMailBean extends CheckApplicationStatusBean implements Serializable {
	private static final long serialVersionUID = 9L;
	private static final Logger log = Logger.getLogger(CheckApplicationStatusByMailBean.class.getName());
	/**
	 * This field hides the parent's tracking_num; only the overrides below use it.
	 */
	String tracking_num = "";


	@Override
	public String getTracking_num() {
		return tracking_num;
	}

	@Override
	public void setTracking_num(String tracking_num) {
		// Setting the number from the link also runs the lookup, so no form submit is needed.
		this.tracking_num = tracking_num;
		setTrackingNumbers(tracking_num);

		// Automatically call initCheckApplicantStatus when calling from the link
		initCheckApplicantStatus();
	}
}
