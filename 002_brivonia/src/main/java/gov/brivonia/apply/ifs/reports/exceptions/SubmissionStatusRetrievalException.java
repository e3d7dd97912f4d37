/*
 * Signals that a submission report could not be fetched; SubmissionReportServlet catches it before
 * its general handler but responds the same way.
 */
package gov.brivonia.apply.ifs.reports.exceptions;

import gov.brivonia.business.exception.GrantsBusinessException;

public class SubmissionStatusRetrievalException extends GrantsBusinessException{
   
	public SubmissionStatusRetrievalException(String message){
       super(message);
   }
   
   public SubmissionStatusRetrievalException(String message, Throwable throwable){
       super(message, throwable);
   }
   
   public SubmissionStatusRetrievalException(Throwable throwable){
       super(null,throwable);
   }
}
