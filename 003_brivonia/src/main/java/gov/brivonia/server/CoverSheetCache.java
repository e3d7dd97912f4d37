package gov.brivonia.server;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.trw.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import org.apache.log4j.Logger;

/**
 * The CoverSheetCache is a singleton class that manages
 * access to a single FormNodeP instance of the CoverSheet.
 * There is no way to create an instance of the Cache;
 * only static accessors are allowed
 */
public class CoverSheetCache {
	/** The Logger instance */
	private static Logger _log = Logger.getLogger (CoverSheetCache.class);

	/** The location of the CoverSheet XML form */
    private static final String CS_FILENAME = ControlParameters.DATATOP + SystemConfiguration.getString("FORMS") + SystemConfiguration.getString("COVERSHEET");

	/** The PE object of the CoverSheet */
	private static volatile FormNodeP coverForm = null;

	/**
	 * A private constructor, so no one can use this class otherwise
	 */
	private CoverSheetCache() {}

	/**
	 * A private method to load the CoverSheet from the file system and into the member variables
	 */
	private static synchronized void loadCoverSheet() throws ProcessingException {
		// The method is synchronized, so callers that race past the unlocked null check in
		// getTheCoverSheet wait here until the first load has finished.
		_log.debug ("Loading a CoverSheet from the filesystem into the Cache");
		// This re-check under the lock makes sure only the first caller reads the file; the
		// callers that waited return at once.
		if (coverForm != null) return;	// If the coverForm is already loaded, do nothing
		XFDReader reader = new XFDReader();
		try {
			reader.initializePEAPI ();
			reader.loadData (CS_FILENAME);
			// Set the instance of the coverSheet form to the form that was read in
			coverForm = duplicateForm (reader.getTheForm());
		} finally {
			reader.destroy();
			reader = null;
		}
	}

	/**
	 * A private method to actually duplicate a PE FormNodeP, since UWIExceptions are thrown
	 */
	private static FormNodeP duplicateForm (FormNodeP oldForm) throws ProcessingException {
		// Any UWIException becomes a ProcessingException, so callers handle one exception type.
		try {
			// Make a copy of this CoverSheet
			return oldForm.duplicate (null, 4, null);
		} catch (UWIException e) {
			// The cause is logged here because the new ProcessingException is built without it.
			_log.error ("While duplicating a form, caught a UWIException: " + e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
	}
	/**
	 * A public method to return access to the CoverSheet form
	 *
	 * @return	a PE FormNodeP representing the CoverSheet
	 */
	public static FormNodeP getTheCoverSheet() throws ProcessingException {
		// This check is not locked; loadCoverSheet checks again under the lock.
		if (coverForm == null)
			loadCoverSheet();
		return coverForm;
	}

	/**
	 * This method clears the cache completely.
	 */
	public static synchronized void clear() throws ProcessingException {
		// An empty cache has nothing to destroy.
		if (coverForm == null) return;
		try {
			coverForm.destroy();
		} catch (UWIException e) {
			_log.error ("While clearing the cached form: caught a UWIException: " + e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
		// The cache is reset only after destroy succeeds; if destroy throws, the same form stays
		// cached.
		coverForm = null;
	}
	/**
	 * A public method to get a NEW copy of the CoverSheet
	 *
	 * @return	a NEW PE FormNodeP representing a CoverSheet
	 */
	public static synchronized FormNodeP getCoverSheet() throws ProcessingException {
		// Each caller gets its own copy, so changes to it never reach the cached template.
		return duplicateForm (getTheCoverSheet());
	}
}
