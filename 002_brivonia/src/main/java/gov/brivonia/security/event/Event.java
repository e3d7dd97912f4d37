package gov.brivonia.security.event;

import java.io.Serializable;

/**
 * Event is an a vehicle for synchronously and asynchronously transferring messages across an application. It serves a parallel function as
 * that of datagrams in network communication. Its primary function is decoupling. 
 * 
 *  
 */
public interface Event extends Serializable {

}
