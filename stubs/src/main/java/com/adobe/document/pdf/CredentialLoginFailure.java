/*
 * Stand-in for an exception of the PDF manipulation service (outside code no registry serves):
 * the credential's alias or password is refused.
 */
package com.adobe.document.pdf;

public class CredentialLoginFailure extends Exception {

    private static final long serialVersionUID = 1L;

    public CredentialLoginFailure(String message) {
        super(message);
    }
}
