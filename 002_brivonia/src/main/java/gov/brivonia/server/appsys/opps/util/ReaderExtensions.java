/*
 * Declares an empty public class with no fields or methods.
 */
package gov.brivonia.server.appsys.opps.util;

public class ReaderExtensions {}
