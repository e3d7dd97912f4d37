/*
 * Supplies a fixed greeting string, read through getHello.
 */
package gov.brivonia.apply.util;

public class HelloWorldBean {
    
    private String hello = "Hello in the JavaServer Faces World!";
    
    public String getHello() {
        return hello;
    }

}
