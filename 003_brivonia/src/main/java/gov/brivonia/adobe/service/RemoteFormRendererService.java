/*
 * RMI remote form of the test contract, so the call may throw RemoteException.
 */
package gov.brivonia.adobe.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteFormRendererService  extends Remote {

    public String test() throws RemoteException;
}
