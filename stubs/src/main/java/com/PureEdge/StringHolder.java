/*
 * Stand-in for the XFDL form API's out-parameter holder (outside code no registry serves).
 */
package com.PureEdge;

public class StringHolder {

    /** Set by the call the holder is passed to. */
    public String value;

    public StringHolder() {
    }
}
