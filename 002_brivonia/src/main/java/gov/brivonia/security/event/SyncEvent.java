package gov.brivonia.security.event;

/**
 * Synchronous Event interface.
 * 
 *  
 */
public interface SyncEvent extends Event {
}
