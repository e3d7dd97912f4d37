/*
 * Checks that processing an application package with the speed load flags gives the same forms as
 * processing it with the default flags. The speed result is built once and used as the baseline.
 * The default result is rebuilt up to a configured number of times, and each rebuild is compared
 * with the baseline. Each build loads the package into a new reader/writer and builds the form XML
 * from it. Each form element is then flattened into a path-to-text map, and the form maps are
 * collected into one map keyed by form element name. test() must run before printTestResults(),
 * which reports from the baseline, the failure count and the arrays that test() fills.
 */
package gov.brivonia.server.xfdtest;

import com.trw.InFlowSuite.DataManagement.XMLParsing.XFDReaderWriter;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import gov.brivonia.server.CoverSheet;
import gov.brivonia.server.XMLSystem.WorkItemXML;
import gov.brivonia.server.XMLSystem.XMLPipeline.PEtoIFSxmlHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;

/** Compares the map of form XML maps generated from a package with the speed flags
 *  against the maps generated repeatedly from the same package with the default flags.
 */
public class TestPackageComputes {
	private static Logger _log = Logger.getLogger(TestPackageComputes.class);

	/**
	 * Defaults to 15 unless the system property overrides it; test() sizes both result arrays from
	 * it, so change it before calling test().
	 */
	private int numDefaultComparisonIterations;

	private String stopOnFailureString;
	/**
	 * True only when the property text equals "true" ignoring case, so a value such as "yes" turns
	 * stopping off.
	 */
	private boolean stopOnFailure;

	private File packageFile;
	private byte[] packageFileBytes;

	private ComparableMap speedMap;
	/**
	 * Counts mismatching default runs; zero makes printTestResults print only the baseline.
	 */
	private int defaultFailures;
	/**
	 * Holds only the default maps that mismatched, at their iteration index; matching slots stay
	 * null, and printing skips them.
	 */
	private ComparableMap[] defaultMaps;
	private List[] defaultMapReasons;

	/**
	 * Gives the IFS XML generator a work item whose getElement returns a new, empty WorkItem
	 * element on each call.
	 */
	private static class WorkItemXMLMock extends WorkItemXML
	{
		public Element getElement() throws ProcessingException {
			return new Element("WorkItem");
		}
	}

	public TestPackageComputes(String packageFileName) throws FileNotFoundException {
		XFDReaderWriter rw = new XFDReaderWriter();
		try {
			rw.initializePEAPI();
		} catch (ProcessingException e) {
			//initialization failure is ignored
		}

		numDefaultComparisonIterations = Integer.getInteger("gov.brivonia.server.xfdtest.TestPackageComputes.numDefaultComparisonIterations", 15).intValue();

		stopOnFailureString = System.getProperty("gov.brivonia.server.xfdtest.TestPackageComputes.stopOnFailure", "true");
		stopOnFailure = "true".equalsIgnoreCase(stopOnFailureString);

		defaultFailures = 0;

		// Only existence is checked here; the file is opened again on every load, so it must stay
		// readable until test() ends.
		packageFile = new File(packageFileName);
		if(!packageFile.exists()) {
			throw new FileNotFoundException("File \"" + packageFileName + "\" does not exist");
		}
	}

	public TestPackageComputes(byte[] packageFileBytes) {
		XFDReaderWriter rw = new XFDReaderWriter();
		try {
			rw.initializePEAPI();
		} catch (ProcessingException e) {
			//initialization failure is ignored
		}

		numDefaultComparisonIterations = Integer.getInteger("gov.brivonia.server.xfdtest.TestPackageComputes.numDefaultComparisonIterations", 15).intValue();

		stopOnFailureString = System.getProperty("gov.brivonia.server.xfdtest.TestPackageComputes.stopOnFailure", "true");
		stopOnFailure = "true".equalsIgnoreCase(stopOnFailureString);

		defaultFailures = 0;

		// The array is stored as given, and every load reads it through a new stream.
		this.packageFileBytes = packageFileBytes;
	}

	public int getNumDefaultComparisonIterations() {
		return numDefaultComparisonIterations;
	}

	public void setNumDefaultComparisonIterations(int numDefaultComparisonIterations) {
		this.numDefaultComparisonIterations = numDefaultComparisonIterations;
	}

	public boolean isStopOnFailure() {
		return stopOnFailure;
	}

	public void setStopOnFailure(boolean stopOnFailure) {
		this.stopOnFailure = stopOnFailure;
	}

	/**
	 * Byte content wins over a file when both are set; each call returns a new stream positioned
	 * at the start, so repeated loads see the same data.
	 */
	protected InputStream getPackageInputStream() throws RuntimeException {
		if(packageFileBytes != null) {
			return new ByteArrayInputStream(packageFileBytes);
		} else if(packageFile != null) {
			try {
				return new FileInputStream(packageFile);
			} catch (FileNotFoundException e) {
				throw new RuntimeException("Can no longer find supplied package file: " + e);
			}
		} else {
			throw new RuntimeException("You should have supplied some sort of package!");
		}
	}

	private XFDReaderWriter getInitializedXFDReaderWriter() throws ProcessingException {
		XFDReaderWriter rw = new XFDReaderWriter();
		return rw;
	}

	protected XFDReaderWriter getDefaultReaderWriter() throws ProcessingException {
		XFDReaderWriter rw = getInitializedXFDReaderWriter();
		// Flag value 0 is the default load, compared against the speed load below.
		rw.loadData(getPackageInputStream(), 0);
		return rw;
	}

	protected XFDReaderWriter getSpeedReaderWriter() throws ProcessingException {
		XFDReaderWriter rw = getInitializedXFDReaderWriter();
		//combined speed flags
		rw.loadData(getPackageInputStream(), 171016);
		return rw;
	}

	public boolean test() throws Exception {
		boolean testSucceeded = true;

		_log.info("Generating Map of forms to their XMLMaps using the Speed flags");
		// The baseline is built once, before any default run, and every later comparison is made
		// against it.
		speedMap = getMapofMaps(getSpeedReaderWriter());
		_log.info("Finished generating Map of forms to their XMLMaps using the Speed flags");

		defaultMaps = new ComparableMap[getNumDefaultComparisonIterations()];
		defaultMapReasons = new List[getNumDefaultComparisonIterations()];

		boolean continueTest = true;

		// With stopOnFailure on, the loop ends after the first mismatch, so later slots in both
		// arrays stay null.
		for(int i = 0; i < getNumDefaultComparisonIterations() && continueTest; i++) {
			_log.info("Generating Map of forms to their XMLMaps using the Default flags #" + (i+1) + " of " + getNumDefaultComparisonIterations());
			ComparableMap defaultMap = getMapofMaps(getDefaultReaderWriter());
			_log.info("Finished Generating Map of forms to their XMLMaps using the Default flags #" + (i+1) + " of " + getNumDefaultComparisonIterations());

			_log.info("Comparing Speed Map with Default Map #" + (i+1) + " of " + getNumDefaultComparisonIterations());
			if(speedMap.equals(defaultMap)) {
				_log.info("Speed Map IS EQUAL to Default Map #" + (i+1) + " of " + getNumDefaultComparisonIterations());
			} else {
				_log.error("Speed Map IS NOT EQUAL to Default Map #" + (i+1) + " of " + getNumDefaultComparisonIterations());
				defaultFailures++;
				testSucceeded = false;

				if(stopOnFailure) {
					continueTest = false;
				}

				defaultMaps[i] = defaultMap;
				// The reasons are read from the baseline right after the failed equals call, so
				// they come from this comparison.
				defaultMapReasons[i] = speedMap.getUnequalReasons();
			}
		}

		return testSucceeded;
	}

	private ComparableMap getMapofMaps(XFDReaderWriter readerWriter) throws ProcessingException {
		ComparableMap comparableMaps = new ComparableMap();

		CoverSheet appCover = new CoverSheet(readerWriter);
		// The result mixes keys of several kinds; only Number keys are treated as form elements.
		Map ifsFormsAndAtts = PEtoIFSxmlHandler.generateIFSxml(appCover, new WorkItemXMLMock());

		for (Iterator keyIterator = ifsFormsAndAtts.keySet().iterator(); keyIterator.hasNext();) {
			Object obj = keyIterator.next();
			if (obj instanceof Number) {
				Element formEle = (Element)ifsFormsAndAtts.get(obj);

				//need to get XMLtoMap to use ComparableMaps
				XMLtoMap.setMapImplementation(ComparableMap.class);
				XMLtoMap formXMLtoMap = new XMLtoMap(formEle);

				// Keyed by element name, so if two forms share a name, the later one overwrites
				// the earlier.
				comparableMaps.put(formEle.getName(), formXMLtoMap.getXPathMap());
			}
		}

		ifsFormsAndAtts = null;

		return comparableMaps;
	}

	public void printTestResults(PrintWriter pw) {
		if(defaultFailures == 0) {
			pw.println("Processing the given application gave in the same result regardless of the flags.");
			
			pw.println("The Generated Map is as follows:");
			pw.println(speedMap);

			return;
		}

		pw.println("Processing the application with the default flags generated " + defaultFailures + " results which differed from the speed baseline generated via the speed flags");

		// Slots for runs that matched or were never reached are null and are skipped.
		for(int e = 0; e < defaultMapReasons.length; e++) {
			List reasons = defaultMapReasons[e];
			if(reasons == null)
				continue;

			pw.println("Default Result " + (e+1) + " of " +  defaultMapReasons.length + " differed from the Speed Flags baseline for " + reasons.size()+ " reasons:");
			for(int r = 0; r < reasons.size(); r++) {
				pw.println((r+1) + ": " + reasons.get(r));
			}
		}

		pw.println("\n\nThe Map of Form XML Maps as generated with the Speed Flags:");
		pw.println(speedMap);

		for(int e = 0; e < defaultMaps.length; e++) {
			Map defaultMap = defaultMaps[e];
			if(defaultMap == null)
				continue;

			pw.println("\n\nMap " + (e+1) + " of " + defaultMapReasons.length + " generated using the default flags:");
			pw.println(defaultMap);
		}
	}

	/** args - filename */
	public static void main(String[] args) throws Exception {
		// Exactly one argument, the package file name, is needed; anything else returns quietly.
		if(args.length != 1) {
			if(_log.isDebugEnabled()) {
				_log.debug("Provide the File Name of an application package on which to run this test");
			}
			return;
		}

		TestPackageComputes tester = new TestPackageComputes(args[0]);
		if(tester.test()) {
			if(_log.isDebugEnabled()) {
				_log.debug("The Test Succeeded!!!!");
			}
			// Results are printed whether the test passed or failed; only the debug message
			// differs.
			tester.printTestResults(new PrintWriter(System.out, true));
		} else {
			if(_log.isDebugEnabled()) {
				_log.debug("The Test Failed!!!! Report to follow");
			}
			tester.printTestResults(new PrintWriter(System.out, true));
		}
	}
}
