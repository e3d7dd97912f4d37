/*
 * Plain implementation of FormRendererService; test always returns hello.
 */
package gov.brivonia.adobe.service;

public class FormRendererServiceImpl implements FormRendererService {

    public FormRendererServiceImpl() {}

    public String test() {
        return "hello";
    }
}
