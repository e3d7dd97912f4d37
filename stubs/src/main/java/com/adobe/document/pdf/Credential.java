/*
 * Stand-in for the PDF manipulation service's credential (outside code no registry serves): the
 * alias and password of the key that usage rights are granted with.
 */
package com.adobe.document.pdf;

public class Credential {

    final String alias;
    final byte[] password;

    public Credential(String alias, byte[] password) {
        this.alias = alias;
        this.password = password;
    }
}
