/*
 * Service contract with one method, test, that returns a string.
 */
package gov.brivonia.adobe.service;

public interface FormRendererService {
    public String test();
}
