/*
 * Declares one lookup that takes an ID and a procedure, both as untyped Objects.
 */
package gov.brivonia.server;

public interface DataFastLaneReader {
    public Object retrieveData(Object ID, Object procedure);
}
