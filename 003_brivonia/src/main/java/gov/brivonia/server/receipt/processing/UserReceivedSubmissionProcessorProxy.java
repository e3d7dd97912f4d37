/*
 * Holds a validated Class for the real UserReceivedSubmissionProcessor, given either directly or
 * as a class name, for abstract subclasses that implement the interface methods. The name path
 * loads the class with Class.forName and then runs the same check as the Class path. Either way,
 * the constructor ends with _realProcessorClass set or throws with serviceAvailable false.
 */
package gov.brivonia.server.receipt.processing;

public abstract class UserReceivedSubmissionProcessorProxy implements UserReceivedSubmissionProcessor {
    
    private Class _realProcessorClass = null;
    
    public UserReceivedSubmissionProcessorProxy(Class realProcessorClass) throws ReceivedSubmissionProcessingException {
       init(realProcessorClass);
    }

    void init(Class realProcessorClass) throws ReceivedSubmissionProcessingException {
        // Passes for any class that implements the interface, including abstract classes and the
        // interface itself. No instance is created here.
        if ( !UserReceivedSubmissionProcessor.class.isAssignableFrom(realProcessorClass)) {
           throw new ReceivedSubmissionProcessingException(
               false,
               "The specified class \"" + realProcessorClass.getName() + "\" is not a subclass of \"" + UserReceivedSubmissionProcessor.class.getName() + "\""
           );
        }
        
        _realProcessorClass = realProcessorClass;
        
    }
    
    
    public UserReceivedSubmissionProcessorProxy(String realProcessorClassName) throws ReceivedSubmissionProcessingException {
       init(realProcessorClassName);
    }

    void init(String realProcessorClassName) throws ReceivedSubmissionProcessingException {
        Class realProcessorClass;
        try {
            realProcessorClass = Class.forName(realProcessorClassName);
        } catch (ClassNotFoundException cnfe) {
           // A name that Class.forName cannot find is reported with the ClassNotFoundException as
           // the cause.
           throw new ReceivedSubmissionProcessingException(
               false,
               "The specified UserReceivedSubmissionProcessor class name \"" + realProcessorClassName + "\" could not be found",
               cnfe
           );
        }
        
        init(realProcessorClass);
    }

    public Class getRealProcessorClass() {
        return _realProcessorClass;
    }

}
