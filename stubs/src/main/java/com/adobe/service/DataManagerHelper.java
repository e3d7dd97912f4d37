/*
 * Stand-in for the document services' data manager narrowing (outside code no registry serves).
 */
package com.adobe.service;

public class DataManagerHelper {

    /** The data manager of a connection made by ConnectionFactory. */
    public static DataManager narrow(org.omg.CORBA.Object connection) {
        ConnectionFactory.check(connection);
        return new DataManager();
    }
}
