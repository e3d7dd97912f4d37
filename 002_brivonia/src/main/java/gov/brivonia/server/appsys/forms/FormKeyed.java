package gov.brivonia.server.appsys.forms;

/**
 * Interface Defining an objects that expects to be referred to as Keyed
 * via the mechanisms of its superclass FormKey
 * @see FormKey 
 */
public interface FormKeyed {

    /**
     * Implementers may return themselves, as FormVersion does.
     */
    FormKey getFormKey();

}
