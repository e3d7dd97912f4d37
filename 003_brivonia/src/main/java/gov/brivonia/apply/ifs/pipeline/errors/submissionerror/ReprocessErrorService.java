package gov.brivonia.apply.ifs.pipeline.errors.submissionerror;

import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Classifies exception text by matching it against the submission error list read at construction.
 */
public class ReprocessErrorService {

 private static Logger _log = Logger.getLogger( ReprocessErrorService.class );
 SubmissionErrorList _errorList;

 public ReprocessErrorService( String argListFileName ) {

  _errorList = getErrorList( argListFileName );
 }

 public ReprocessErrorService() {
  // The list file name comes from the REPROCESS_ERRORS setting.
  String fileName = SystemConfiguration.getString( "REPROCESS_ERRORS" );

  _errorList = getErrorList( fileName );
 }

 /*
  * - Find the first error in the errorList whose terms match the argument
  * string. - Returns the name of that error, if it exists. - Returns an
  * empty string if the message is not in the list.
  */
 public String getErrorType( String errorString ) {
  // search through the error list comparing each item to the program
  // exception string.
  StringBuffer errBuffer = new StringBuffer();
  // A null errorString skips the search and yields an empty string. A non-null one needs a loaded
  // list.
  if ( errorString != null ) {
   SubmissionError[] errors = _errorList.getSubmissionError();
   for ( int i = 0; i < errors.length; i++ ) {
    SubmissionError error = errors[i];

    // AND: all terms must be in the errorString, OR: at least one term
    // must be in the errorString
    String function = error.getTermFunction();
    String[] terms = error.getTerm();
    String[] exterms = error.getExcludeTerm();
    boolean foundTerm = true;
    // AND needs every term, so an empty term list matches. OR needs one term, so an empty list
    // never matches. Any other function leaves foundTerm true, and only the exclude terms decide.
    // Example: with AND, terms "new" and "fails" match "new operator fails".
    if ( "AND".equals( function ) ) {
     for ( int j = 0; j < terms.length && foundTerm; j++ ) {
      if ( errorString.indexOf( terms[j] ) <= -1 ) {
       foundTerm = false;
      }
     }
    } else if ( "OR".equals( function ) ) {
     foundTerm = false;
     for ( int j = 0; j < terms.length && !foundTerm; j++ ) {
      if ( errorString.indexOf( terms[j] ) > -1 ) {
       foundTerm = true;
      }
     }
    }

    // if the term was found make sure the exterms are not in the
    // errorstring
    if ( foundTerm ) {
     for ( int k = 0; k < exterms.length && foundTerm; k++ ) {
      // Empty exclude terms are skipped because indexOf("") returns 0 and would exclude every
      // string.
      if ( !"".equals( exterms[k] ) ) {
       if ( errorString.indexOf( exterms[k] ) > -1 ) {
        foundTerm = false;
        break;
       }
      }
     }
    }

    // if the terms match then the error string matches this error
    if ( foundTerm ) {
     // The first matching entry wins, so the order of the list sets priority.
     errBuffer = errBuffer.append( error.getName() );
     break;
    }
   }
  }

  return errBuffer.toString();
 }

 /*
  * Read the error list from an XML file under the data directory.
  */
 private static SubmissionErrorList getErrorList( String argListFileName ) {
  SubmissionErrorList newList = null;
  // DATATOP and the name are joined with no separator added.
  String listFileName = ControlParameters.DATATOP + argListFileName;
  FileReader listFile = null;
  try {
   listFile = new FileReader( listFileName );
   newList = ( SubmissionErrorList ) SubmissionErrorList.unmarshal( listFile );
   // If validation fails, the list already unmarshalled is still returned. Any other failure
   // returns null.
   newList.validate();

  } catch ( FileNotFoundException e ) {
   _log.error( "Exception in buildErrorList" + e );

  } catch ( IOException e ) {
   _log.error( "IO file exception in buildErrorList" + e );

  } catch ( MarshalException e ) {
   _log.error( "Marshaling Exception while reading: " + listFileName + "\n"
     + "Code: " + e.getErrorCode() + " Message: " + e.getMessage() );
  } catch ( ValidationException e ) {
   _log.error( "Validation Exception while reading: " + listFileName + "\n"
     + "Code: " + e.getErrorCode() + " Message: " + e.getMessage() );
  } finally {
   if ( listFile != null ) {
    try {
     listFile.close();
    } catch ( IOException e ) {
     _log.error( "IO file exception in buildErrorList" + e );
    }
   }
  }

  return newList;
 }

 public SubmissionErrorList getErrorList() {
  return _errorList;
 }

}
