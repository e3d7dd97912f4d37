package gov.brivonia.business.exception;

public class GrantsBusinessException extends Exception {

	/**
	 * Kept apart from Throwable's own cause. getMessage appends this cause's message to the text.
	 */
	protected Throwable rootCause = null;
	private String errorCode = null;
	

	/**
	 * Empty Constructor.
	 */
	public GrantsBusinessException() {
		super();
	}
	
	/**
	 * Constructor which sets the message only
	 * @param message String
	 */
	public GrantsBusinessException(String message) {
		super(message);
	}	
	
	/**
	 * Constructor which sets the message and root cause.
	 * @param message
	 * @param rootCause
	 */
	public GrantsBusinessException(String message, Throwable rootCause) {
		super(message);
		this.rootCause = rootCause;
	}
	
	/**
	* Constructor which sets the message and error code
	* @param message String
	* @param errorCode String
	*/
	public GrantsBusinessException(String message, String errorCode) {
	  super(message);	  
	  this.errorCode = errorCode;
	  
	}
	
	/**
	 * Constructor which sets the message, error code
	 * and root cause.
	 * @param message
	 * @param errorCode
	 * @param cause
	 */
	public GrantsBusinessException(String message, String errorCode, Throwable cause) {
	  // Delegates so that message and error code are set exactly as in the two-argument
	  // constructor.
	  this(message, errorCode);
	  this.rootCause = cause;
	  
	}
	
	  public Throwable getRootCause(){
	    return this.rootCause;
	  }
	
	  public String getErrorCode(){
			return this.errorCode;
		}
	  
	  /**
	     * Returns the detail message for this throwable object.
	     */
	    public String getMessage() {
	    	// With a root cause the result is "message::causeMessage", or ":::causeMessage" when
	    	// no message was given. Without one it is just the message, which StringBuffer prints
	    	// as "null" if absent.
	    	StringBuffer msg = new StringBuffer();
	        String defMsg = ":";
	        if (rootCause != null) {
	        	if (super.getMessage() != null)
	        		defMsg = super.getMessage();
	        	
	        	msg.append(defMsg + "::" + rootCause.getMessage());
	        	
	        }
			else
				msg.append(super.getMessage());
	        return msg.toString();
	    }
}
