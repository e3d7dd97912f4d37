package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import gov.brivonia.server.TableBeans.OpportunityBean;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is a convenience class to populate the Cover Sheet with the
 * information required.
 *
 * @see CoverSheet for more information
 */
public class CoverSheetPopulator {

	/** The Logger instance, using Log4j */
	private static Logger _log = Logger.getLogger (CoverSheetPopulator.class);

	/** Unused private constructor to make this a static-only class */
	private CoverSheetPopulator() {}

	/**
	 * Populates a new CoverSheet from the given opportunity details and form lists.
	 *
	 * @param mandatoryForms	- a List of Longs that identify forms that the applicant must fill out
	 * @param optionalForms	- a List of Longs that identify forms that the applicant may choose to fill out as needed
	 * @return	a byte array representing the XFD form data of the completed Coversheet, or null on failure
	 */
	public static byte[] populate(String AgencyName, String CFDANumber, String CFDATitle, String OpportunityID, String OpportunityTitle, String CompetitionID, String OpeningDate, String ClosingDate, String Owningagency, String Contactinfo, List optionalForms, List mandatoryForms) {
		// A ProcessingException is logged and turned into a null return, so callers must check the
		// result for null.
		try {
			// Get a new CoverSheet object
			CoverSheet cover = new CoverSheet();
			// The optional list is passed before the mandatory list, as in this method's own
			// signature.
			cover.populate(AgencyName, CFDANumber, CFDATitle, OpportunityID, OpportunityTitle, CompetitionID, OpeningDate, ClosingDate,Owningagency,Contactinfo, optionalForms, mandatoryForms);
			// Return the array of bytes
			return cover.getBytes();
		} catch (ProcessingException e) {
			_log.error ("Processing Exception while Generating CoverSheet: "+e.getLocalizedMessage(), e);
			return null;
		}
	}

	/**
	 * This builds the sheet from an OpportunityBean plus explicit form ID lists, with the same
	 * null-on-failure result.
	 */
	public static byte[] populate(OpportunityBean oppBean,List optionalFormIDs,List mandatoryFormIDs) {
		try {
			// Get a new CoverSheet object
			CoverSheet cover = new CoverSheet();
			// The optional list again comes before the mandatory list.
			cover.populate(oppBean,optionalFormIDs,mandatoryFormIDs);
			// Return the array of bytes
			return cover.getBytes();
		} catch (ProcessingException e) {
			_log.error ("Processing Exception while Generating CoverSheet: "+e.getLocalizedMessage(), e);
			return null;
		}
	}
	/**
	 * This takes the bean alone, with no form lists, and keeps the same null-on-failure result.
	 */
	public static byte[] populate(OpportunityBean oppBean) {
		try {
			// Get a new CoverSheet object
			CoverSheet cover = new CoverSheet();
			cover.populate(oppBean);
			// Return the array of bytes
			return cover.getBytes();
		} catch (ProcessingException e) {
			_log.error ("Processing Exception while Generating CoverSheet: "+e.getLocalizedMessage(), e);
			return null;
		}
	}
}
