package gov.brivonia.server.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A simple XML ValidatorErrorHandler implementation that maintains
 * Lists of problems reported while validating.
 * <br />
 * The developer may call the isValid() method to see if the document 
 * had any serious Errors.
 */
public class DefaultValidatorErrorHandler implements ValidatorErrorHandler {	
	
	/**
	 * Any problem encountered, whether it was a validation problem
	 * or an abnormality that did not prevent the document from
	 * being valid.
	 * <br /> 
	 * As this contains all problems irrespective of size,
	 * each element contained here will be a SAXParseException that
	 * is also in one of the warnings, errors or fatalErrors lists.
	 */
	private List problems = null;
	
	/**
	 * Each list stays null until its first entry, so the getters return null rather than an empty
	 * List when nothing of that kind was reported.
	 */
	private List errors = null;
	private List fatalErrors = null;
	private List warnings = null;
	
	
	/**
	 * Add the specified exception to the list of problems.
	 */
	private void addProblem (SAXParseException exception) {
		if (this.problems == null)
			this.problems = new ArrayList ();
		this.problems.add (exception);
	}
	
	/**
	 * From the org.xml.sax.ErrorHandler Interface.
	 * <br />
	 * Receive notification of a recoverable error.
	 * This corresponds to the definition of "error" in section 1.2 of
	 * the W3C XML 1.0 Recommendation.  For example, a validating parser
	 * would use this callback to report the violation of a validity
	 * constraint.
     * <br/>
     * The application must assume that the document is unusable
     * after an error has been reported.
	 */
	public void error (SAXParseException exception) throws SAXException {
		// Nothing is rethrown from any callback, so the parser keeps going and every problem is
		// collected. problems gets each entry first, keeping arrival order across all kinds.
		this.addProblem (exception);
		if (this.errors == null)
			this.errors = new ArrayList ();
		this.errors.add(exception);
	}
    
    /**
     * From the org.xml.sax.ErrorHandler Interface.
     * <br />
     * Receive notification of a non-recoverable error.
     * This corresponds to the definition of "fatal error" in
     * section 1.2 of the W3C XML 1.0 Recommendation.  For example, a
     * parser would use this callback to report the violation of a
     * well-formedness constraint.
     * <br /> 
     * The application must assume that the document is unusable
     * after the parser has invoked this method, and should continue
     * (if at all) only for the sake of collecting additional error
     * messages: in fact, SAX parsers are free to stop reporting any
     * other events once this method has been invoked.
     */
	public void fatalError (SAXParseException exception) throws SAXException {
		// Recorded without throwing. The parser may still stop reporting after a fatal error.
		this.addProblem (exception);
		if (this.fatalErrors == null)
			this.fatalErrors = new ArrayList ();
		this.fatalErrors.add(exception);
	}

    /**
     * From the org.xml.sax.ErrorHandler Interface.
     * <br />
     * Receive notification of a warning.
     * SAX parsers will use this method to report conditions that
     * are not errors or fatal errors as defined by the XML 1.0
     * Recommendation.
     * <br /> 
     * The SAX parser must continue to provide normal parsing events
     * after invoking this method: it should still be possible for the
     * application to process the document through to the end.
     */
	public void warning (SAXParseException exception) throws SAXException {
		this.addProblem (exception);
		if (this.warnings == null)
			this.warnings = new ArrayList ();
		this.warnings.add(exception);
	}
	
	
	/**
	 * Determines if the document is Valid.
	 * <br />
	 * A Document is considered valid if it encountered only warnings,
	 * and did not have even non-fatal errors.
	 * For this method invalid documents are those for which any error
	 * or fatal error was reported.
	 */
	public boolean isValid () {
		// Warnings alone leave a document valid. With no reports at all, including before any
		// validation, this is true.
		return !(this.hadErrors() || this.hadFatalErrors());
	}
	
	/**
	 * Reset all placeholders within this error handler.
	 * Specifically, reset all of the Lists of problems encountered.
	 * <br />
	 * This method should be called if the ErrorHandler is to be used
	 * in a pool of multiple validations.
	 */
	public void reset () {
		// The lists are set to null rather than cleared, so lists already handed out by the
		// getters keep the previous run's results.
		this.problems 	   = null; 
		this.warnings 	   = null; 
		this.errors 	   = null; 
		this.fatalErrors   = null;
	}	
	/**
	 * List<SAXParserException> containing all problems encountered
	 * during the validation of this Document.
	 * Each element will be a SAXParseException object.
	 * <br />
	 * If this is null, no problems were encountered during the validation
	 */	
	public List getProblems () {
		// The live list is returned, not a copy.
		return this.problems;
	}
	/**
	 * List<SAXParserException> containing all warnings encountered
	 * during the validation of this Document.
	 * <br />
	 * Keep in mind that warnings are a subset of problems, as are
	 * errors and fatal errors.
	 * <br />
	 * If this is null, no warnings were encountered during the validation
	 */	
	public List getWarnings () {
		return this.warnings;
	}	
	/**
	 * List<SAXParserException> containing all errors encountered
	 * during the validation of this Document.
	 * <br />
	 * If this is null, no errors were encountered during the validation
	 */	
	public List getErrors () {
		return this.errors;
	}
	/**
	 * List<SAXParserException> containing all fatal errors encountered
	 * during the validation of this Document.
	 * <br />
	 * If this is null, no fatal errors were encountered during the validation
	 */	
	public List getFatalErrors () {
		return this.fatalErrors;
	}
	
	/**
	 * Returns true if there are anyProblems or warnings or errors or fatalErrors at all
	 */
	public boolean hadProblems () {
		return (this.problems != null && this.problems.size() > 0 );
	}
	/**
	 * Returns true if there are any warnings
	 */
	public boolean hadWarnings () {
		return (this.warnings != null && this.warnings.size() > 0 );
	}
	/**
	 * Returns true if there are any errors
	 */
	public boolean hadErrors () {
		return (this.errors != null && this.errors.size() > 0 );
	}
	/**
	 * Returns true if there are any fatalErrors
	 */
	public boolean hadFatalErrors () {
		return (this.fatalErrors != null && this.fatalErrors.size() > 0 );
	}
	

	/**
	 * Overriding Object.toString() to print out the problems in a nice
	 * Formatted String.  When no problems are returned as a string a string 
	 * telling us as such is returned
	 */
	public String toString () {
		if (!this.hadProblems()) {
			return "The Document is Valid!";
		}
		// The count covers all kinds: 2 warnings and 1 error report "3 problems".
		StringBuffer sb = new StringBuffer("DefaultValidationHandler found "
			+ this.problems.size() + " problems:");
		
		
		if (this.hadWarnings()) {
			sb.append("\n\t" + this.warnings.size() + " Warnings:\n");
			// Entries are numbered from 1 within each section, and entry w is read at index w-1.
			for (int w=1; w <= this.warnings.size(); w++) {
				sb.append("\t" + w + ": (line " + ((SAXParseException)(warnings.get(w-1))).getLineNumber()
						+ " column " + ((SAXParseException)(warnings.get(w-1))).getColumnNumber() + ") "
						+ ((SAXParseException)(warnings.get(w-1))).getLocalizedMessage() +
					"\n");
			}
		}		

    	if (this.hadErrors()) {
			sb.append("\n\t" + this.errors.size() + " Errors:\n");
			for (int e=1; e <= this.errors.size(); e++) {
				sb.append("\t" + e + ": (line " + ((SAXParseException)(errors.get(e-1))).getLineNumber()
						+ " column " + ((SAXParseException)(errors.get(e-1))).getColumnNumber() + ") "
						+ ((SAXParseException)(errors.get(e-1))).getLocalizedMessage() +
					"\n");
			}
		}		
    	if (this.hadFatalErrors()) {
			sb.append("\n\t" + this.fatalErrors.size() + " FatalErrors:\n");
			for (int fe=1; fe <= this.fatalErrors.size(); fe++) {
				sb.append("\t" + fe + ": (line " + ((SAXParseException)(fatalErrors.get(fe-1))).getLineNumber()
						+ " column " + ((SAXParseException)(fatalErrors.get(fe-1))).getColumnNumber() + ") "
						+ ((SAXParseException)(fatalErrors.get(fe-1))).getLocalizedMessage() +
					"\n");
			}
		}
    	sb.append("\nThe document is ");
    	// Built from isValid(), so a run with only warnings still ends "valid!".
    	if (!this.isValid()) sb.append("NOT ");
    	sb.append("valid!");
		return sb.toString();
	}
}
