/*
 * Serializable class whose only method, test, returns the fixed string hello.
 */
package gov.brivonia.adobe.service;

import java.io.Serializable;

public class FormRenderer implements Serializable {

    public FormRenderer() {}
    
    public String test() {
        return "hello";
    }
}
