package gov.brivonia.server.valueObject.opportunity;

/**
 * The instructions of a package (TOpportunityPackage), reached from the package; the same row as
 * TInstructions, keyed by the package id.
 */
public class TOppPkgInstructions extends TInstructions {
}
