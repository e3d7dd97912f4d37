/*
 * Stand-in for the XFDL form API's start-up call (outside code no registry serves). The
 * stand-in API is plain Java over the forms' XML, so starting it only logs who started it.
 */
package com.PureEdge;

import com.PureEdge.error.UWIException;

import org.apache.log4j.Logger;

public class DTK {

    /** Starts the form API for the named client program; the API version asked for is only logged. */
    public static void initialize(String programName, String programVersion, String apiVersion)
            throws UWIException {
        if (programName == null) {
            throw new UWIException("A program name is needed to start the form API");
        }
        Logger.getLogger(DTK.class).info("XFDL form API started for " + programName + " " + programVersion
            + " (API version " + apiVersion + ")");
    }
}
