package gov.brivonia.server.rules.drools;

/**
 * A Marker Interface to indicate that this is a Fact Object
 */
public interface IFact {

}
