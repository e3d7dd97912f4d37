/*
 * Stand-in for the document services' connection factory (outside code no registry serves),
 * the object the callers look up in JNDI ("DataManagerService", "PDFManipulation"). Bind an
 * instance of it under those names; its connections are plain CORBA object references that the
 * services' *Helper.narrow calls accept. (On a JDK without CORBA, a CORBA API jar must be on the
 * class path, as for the callers' javax.rmi.PortableRemoteObject.)
 */
package com.adobe.service;

import java.rmi.RemoteException;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.ObjectImpl;

public class ConnectionFactory implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public org.omg.CORBA.Object getConnection() throws RemoteException {
        return new Connection();
    }

    /** Throws BAD_PARAM unless the object is a connection made here. */
    public static void check(org.omg.CORBA.Object connection) {
        if (!(connection instanceof Connection)) {
            throw new BAD_PARAM("Not a document services connection: " + connection);
        }
    }

    private static class Connection extends ObjectImpl {
        public String[] _ids() {
            return new String[] {"IDL:standin/DocumentServicesConnection:1.0"};
        }
    }
}
