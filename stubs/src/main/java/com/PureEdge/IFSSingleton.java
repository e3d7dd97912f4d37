/*
 * Stand-in for the XFDL form API's entry point (outside code no registry serves).
 */
package com.PureEdge;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.XFDL;

public class IFSSingleton {

    private static final XFDL XFDL_READER = new XFDL();

    /** The form reader (it holds no state, so one serves every caller). */
    public static XFDL getXFDL() throws UWIException {
        return XFDL_READER;
    }
}
