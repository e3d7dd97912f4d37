/*
 * Stand-in for the form server's output (outside code no registry serves).
 */
package com.adobe.formServer.interfaces;

public interface IOutputContext {

    String getContentType();

    byte[] getOutputContent();
}
