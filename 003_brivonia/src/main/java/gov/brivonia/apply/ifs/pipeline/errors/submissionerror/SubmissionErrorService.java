package gov.brivonia.apply.ifs.pipeline.errors.submissionerror;

/**
 * Looks an error string up in a submission error list (read the same way as by
 * ReprocessErrorService) and gives the message to reject the submission with.
 */
public class SubmissionErrorService extends ReprocessErrorService {

 public SubmissionErrorService( String argListFileName ) {
  super( argListFileName );
 }

 /*
  * Returns the message of the first error in the list whose terms match the
  * argument string, or an empty string if the string matches no error.
  */
 public String getErrorMessage( String errorString ) {
  String name = getErrorType( errorString );
  if ( "".equals( name ) ) {
   return "";
  }
  SubmissionError[] errors = getErrorList().getSubmissionError();
  for ( int i = 0; i < errors.length; i++ ) {
   if ( name.equals( errors[i].getName() ) ) {
    return errors[i].getMessage() == null ? "" : errors[i].getMessage();
   }
  }
  return "";
 }
}
