/*
 * Holds an ordered list of SubmissionError entries in a Vector and maps it to and from XML with
 * Castor. ReprocessErrorService unmarshals one from a file and validates it. It then walks
 * getSubmissionError() in order and takes the first entry that matches, so the order of elements
 * decides which name wins. The array getter copies references into a new array, while the add, set
 * and remove methods change the Vector in place.
 */
package gov.brivonia.apply.ifs.pipeline.errors.submissionerror;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class SubmissionErrorList implements Serializable {
	private Vector _submissionErrorList = new Vector();
	
	
	/**
	 * Appends at the end, so the new entry's index equals the count before the call.
	 */
	public void addSubmissionError( SubmissionError vSubmissionError ) throws IndexOutOfBoundsException {
		_submissionErrorList.addElement( vSubmissionError );
	}
	
	/**
	 * insertElementAt shifts later entries up by one; an index equal to the count appends, e.g.
	 * with 3 entries index 3 adds a fourth.
	 */
	public void addSubmissionError(int index, SubmissionError vSubmissionError ) throws IndexOutOfBoundsException {
		_submissionErrorList.insertElementAt(vSubmissionError, index);
	}
	
	public Enumeration enumerateSubmissionError() {
		return _submissionErrorList.elements();
	}
	
	public SubmissionError getSubmissionError(int index) throws IndexOutOfBoundsException {
		if(index >= 0 && index <= _submissionErrorList.size()) {
			return (SubmissionError) _submissionErrorList.elementAt( index );
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * Builds a new array of exactly the current size, so an empty list gives a zero-length array,
	 * and replacing slots in it leaves the list unchanged.
	 */
	public SubmissionError[] getSubmissionError()	{
		int size = _submissionErrorList.size();
		SubmissionError[] mArray = new SubmissionError[size];
		for(int index = 0; index < size; index++ ){
			mArray[index] = (SubmissionError) _submissionErrorList.elementAt( index );
		}
		return mArray;
	}

	
	public int getSubmissionErrorCount() {
		return _submissionErrorList.size();
	}
	
	/**
	 * Returns true only when validate throws nothing.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch ( ValidationException vex ) {
			return false;
		}
		return true;
	}
	
	public void marshal(Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal( this, out);
	}

	public void marshal(ContentHandler handler) 
		throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}
	
	public void removeAllSubmissionError() {
		_submissionErrorList.removeAllElements();
	}
	
	/**
	 * elementAt throws for a bad index before anything is removed, so a failed call leaves the
	 * list as it was.
	 */
	public SubmissionError removeSubmissionError( int index ) {
		Object obj = _submissionErrorList.elementAt( index );
		_submissionErrorList.removeElementAt( index );
		return (SubmissionError) obj;
	} 
	
	public void setSubmissionError( int index, SubmissionError vSubmissionError ) throws IndexOutOfBoundsException {
		if (index >= 0 && index <= _submissionErrorList.size()) {
			_submissionErrorList.setElementAt( vSubmissionError, index );
		} else {
			throw new IndexOutOfBoundsException();
		}
	}
	
	/**
	 * Clears first, so the array replaces the whole content rather than adding to it.
	 */
	public void setSubmissionError( SubmissionError[] submissionErrorArray) {
		_submissionErrorList.removeAllElements();
		for (int i = 0; i < submissionErrorArray.length; i++) {
			_submissionErrorList.addElement(submissionErrorArray[i]);
		}
	}
	
	/**
	 * Castor builds a new instance from the reader, and callers must cast again because the
	 * declared return type is Object.
	 */
	public static Object unmarshal(Reader reader) 
		throws MarshalException, ValidationException {
		return (SubmissionErrorList) Unmarshaller.unmarshal( SubmissionErrorList.class, reader );
	}
	
	/**
	 * Castor's Validator checks this object against its class descriptor and throws
	 * ValidationException on the first violation.
	 */
	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}
}
