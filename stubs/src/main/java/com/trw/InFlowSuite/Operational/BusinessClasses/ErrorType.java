// Stand-in for the InFlowSuite framework (outside code no registry serves): the error type codes used in
// ProcessingException and ProcessingError.
package com.trw.InFlowSuite.Operational.BusinessClasses;

public class ErrorType
{
  public static final String UNDEFINED = "UNDEFINED";
  public static final String AUTHENTICATIONEXCEPTION = "AUTHENTICATIONEXCEPTION";
  public static final String INITIALIZE_ERROR = "INITIALIZE_ERROR";
  public static final String LDAPCONNECTIONERROR = "LDAPCONNECTIONERROR";
  public static final String NAMINGEXCEPTION = "NAMINGEXCEPTION";
  public static final String RULEERROR = "RULEERROR";
  public static final String SUBMISSION_CONSTRUCTION = "SUBMISSION_CONSTRUCTION";
  public static final String VIRUSDETECT = "VIRUSDETECT";
  public static final String VISUALAGEBUG = "VISUALAGEBUG";
  public static final String XMLWELLFORMATERROR = "XMLWELLFORMATERROR";
}
