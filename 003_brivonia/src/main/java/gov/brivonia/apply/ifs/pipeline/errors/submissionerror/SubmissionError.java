package gov.brivonia.apply.ifs.pipeline.errors.submissionerror;

import java.io.Serializable;
import java.util.Vector;

/**
 * One entry of a submission error list: an error string matches it when it holds all
 * (termFunction "AND") or one (termFunction "OR") of the terms and none of the exclude
 * terms. name is the error type reported for it, message the text sent to the
 * submitter. Bound to XML by Castor's introspection like SubmissionErrorList, so the
 * accessor names make the element names (name, termFunction, term, excludeTerm, message).
 */
public class SubmissionError implements Serializable {
	private String _name;
	private String _termFunction;
	private String _message;
	private Vector _termList = new Vector();
	private Vector _excludeTermList = new Vector();

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getTermFunction() {
		return _termFunction;
	}

	public void setTermFunction(String termFunction) {
		_termFunction = termFunction;
	}

	public String getMessage() {
		return _message;
	}

	public void setMessage(String message) {
		_message = message;
	}

	public void addTerm(String term) {
		_termList.addElement(term);
	}

	public String[] getTerm() {
		String[] mArray = new String[_termList.size()];
		_termList.copyInto(mArray);
		return mArray;
	}

	public void setTerm(String[] termArray) {
		_termList.removeAllElements();
		for (int i = 0; i < termArray.length; i++) {
			_termList.addElement(termArray[i]);
		}
	}

	public void addExcludeTerm(String excludeTerm) {
		_excludeTermList.addElement(excludeTerm);
	}

	public String[] getExcludeTerm() {
		String[] mArray = new String[_excludeTermList.size()];
		_excludeTermList.copyInto(mArray);
		return mArray;
	}

	public void setExcludeTerm(String[] excludeTermArray) {
		_excludeTermList.removeAllElements();
		for (int i = 0; i < excludeTermArray.length; i++) {
			_excludeTermList.addElement(excludeTermArray[i]);
		}
	}
}
