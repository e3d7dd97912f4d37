/*
 * An unchecked exception that can hold a second throwable and folds it into its own output. Each
 * printStackTrace overload prints this exception's trace and then the held one's, while getMessage
 * and toString append the held one's text. The held throwable is kept only in its own field and is
 * not passed to the superclass as a cause.
 */
package gov.brivonia.server;

import java.io.PrintStream;
import java.io.PrintWriter;

public class InFlowSuiteRuntimeException extends java.lang.RuntimeException {
    /**
     * Stays null unless the two-argument constructor ran. Each override below then falls back to
     * the plain superclass behaviour.
     */
    private Throwable _throwable = null;
    public InFlowSuiteRuntimeException(){}
    public InFlowSuiteRuntimeException( String exceptionCause ){ super( exceptionCause); }
    public InFlowSuiteRuntimeException(String exceptionCause, Throwable throwable ) { 
          super(exceptionCause);
          _throwable = throwable;
    }

    public Throwable getWrappedException(){ return _throwable; }

    public void printStackTrace(PrintStream ps ){
     if ( getWrappedException() == null ) super.printStackTrace( ps );
     else {
        super.printStackTrace(ps);
        getWrappedException().printStackTrace(ps);
     }
    }
    
    public void printStackTrace(PrintWriter pw ){
     if ( getWrappedException() == null ) super.printStackTrace(pw);
     else {
        super.printStackTrace(pw);
        getWrappedException().printStackTrace(pw);
     }
    }
    
    public void printStackTrace(){
     if ( getWrappedException() == null ) super.printStackTrace();
     else {
        super.printStackTrace(System.err);
        getWrappedException().printStackTrace();
     }
    }  
    

    public String getMessage() {
        if ( getWrappedException() == null )
            return super.getMessage();
        else {
            StringBuffer sb = new StringBuffer();
            sb.append(super.getMessage());
            // For the message "save failed" wrapping a throwable whose message is "timeout", the
            // result is "save failed CAUSE:  timeout", with two spaces after the colon.
            sb.append( " CAUSE:  " + getWrappedException().getMessage());
            return sb.toString();
        }
        
    }
    public String toString() {
        if ( getWrappedException() == null )
            return super.toString();
        else {
            StringBuffer sb = new StringBuffer();
            sb.append(super.toString());
            sb.append( " CAUSE:  " + getWrappedException().toString());
            return sb.toString();
        }
        
    }
}
