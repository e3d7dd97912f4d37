package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;

/**
 * Common base class for servlets that view opportunities which may be 2006 records.
 */
public class View2006AwareServlet extends InFlowSuiteServlet {
}
