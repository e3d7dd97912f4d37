package gov.brivonia.business.services;

import gov.brivonia.business.exception.GrantsBusinessException;

import java.io.Serializable;

/**
 * A notification e-mail that can be put on the notification queue (so it is
 * Serializable) or sent at once with sendMail.
 */
public interface EmailVO extends Serializable {

    /**
     * Sends the e-mail this object describes.
     */
    public void sendMail() throws GrantsBusinessException;
}
