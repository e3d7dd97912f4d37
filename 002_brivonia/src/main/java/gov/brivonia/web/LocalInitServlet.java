/*
 * Runs start-up checks when the container initializes this servlet. It first calls a test
 * operation on three remote document services, then builds the rules engine and the template
 * engine, in that fixed order. Each step turns any failure into a ServletException, so the first
 * failing step stops the ones after it and init fails. The container then does not put the servlet
 * into service.
 */
package gov.brivonia.web;

import gov.brivonia.server.mail.template.VelocityUtil;
import gov.brivonia.server.rules.drools.SecurityPolicyEnforcerRulesEngine;
import gov.brivonia.webservice.WebServiceUtil;
import gov.brivonia.ws.xfire.AdobeAssemblerServiceClient;
import gov.brivonia.ws.xfire.AdobeAssemblerServicePortType;
import gov.brivonia.ws.xfire.AdobeFormServerServiceClient;
import gov.brivonia.ws.xfire.AdobeFormServerServicePortType;
import gov.brivonia.ws.xfire.AdobeReaderExtensionsServiceClient;
import gov.brivonia.ws.xfire.AdobeReaderExtensionsServicePortType;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class LocalInitServlet extends HttpServlet {

	private static final long serialVersionUID = 123456789L;
	private static final Logger log = Logger.getLogger(LocalInitServlet.class.getName());
	private static final String CLASSNAME = LocalInitServlet.class.getName();
	
	public void init() throws ServletException {
		log.info("Initializing: " + CLASSNAME);
		
		log.info("Test web services for connectivity");
		// The three checks run one after another and only log what each service returns. Nothing
		// compares that result, so a check fails only when creating the port or calling runTest
		// throws.
		runAssemblerServiceRemote();
		runFormServerServiceRemote();
		runReaderExtensionsServiceRemote();
		
		initDroolsEngine();
		initVelocityEngine();
		
		log.info(CLASSNAME + " successfully initialized");
	}
	
	public void initVelocityEngine() throws ServletException {
		try {
			log.info("\n\n*** Initializing Velocity Engine ***\n\n");
			// A failure is logged and rethrown as a ServletException built from the message text
			// alone, so the original exception is not attached as its cause.
			VelocityUtil.init();
			log.info("\n\n*** Velocity Engine initialized successfully ***\n\n");
		} catch (Exception e) {
			log.error("Velocity Engine initialization exception caught: " + e.getMessage());
			throw new ServletException(e.getMessage());
		}
	}
	
	public void initDroolsEngine() throws ServletException {
		try {
			log.info("\n\n*** Initializing Drools Engine ***\n\n");
			// The returned engine is discarded; the call is made so that any failure to build it
			// surfaces during init.
			SecurityPolicyEnforcerRulesEngine.instance();
			log.info("\n\n*** Drools Engine initialized successfully ***\n\n");
		} catch (Exception e) {
			log.error("Drools Engine initialization exception caught: " + e.getMessage());
			throw new ServletException(e.getMessage());
		}
	}
	
	public void runAssemblerServiceRemote() throws ServletException {
		try {
			log.info("Create client");
			AdobeAssemblerServiceClient client = new AdobeAssemblerServiceClient();
			log.info("--- client=" + client);
			
			if(client != null) {
				log.info("--- client details=" + client.toString());
				// The endpoint address comes from WebServiceUtil, so the check reaches whatever
				// URL is configured there. Each of the three checks passes its own label string to
				// runTest.
				AdobeAssemblerServicePortType service = client.getAdobeAssemblerServiceHttpPort(WebServiceUtil.getAdobeAssemblerServiceUrl());
				log.info("returned from service=" + service);
				String s = service.runTest("ASSEMBLER_SERVICE_CLIENT");
				log.info("returned value=" + s);
			}
		} catch (Exception e) {
			log.error("Exception caught:\n" + e.getMessage());
			throw new ServletException(e.getMessage());
		}
	}
	
	public void runFormServerServiceRemote() throws ServletException {
		try {
			log.info("Create client");
			AdobeFormServerServiceClient client = new AdobeFormServerServiceClient();
			log.info("--- client=" + client);
			
			if(client != null) {
				log.info("--- client details=" + client.toString());
				AdobeFormServerServicePortType service = client.getAdobeFormServerServiceHttpPort(WebServiceUtil.getAdobeFormServerServiceUrl());
				log.info("returned from service=" + service);
				String s = service.runTest("FORM_SERVER_SERVICE_CLIENT");
				log.info("returned value=" + s);
			}
		} catch (Exception e) {
			log.error("Exception caught:\n" + e.getMessage());
			throw new ServletException(e.getMessage());
		}
	}
	
	private void runReaderExtensionsServiceRemote() throws ServletException {
		try {
			log.info("Create client");
			AdobeReaderExtensionsServiceClient client = new AdobeReaderExtensionsServiceClient();
			log.info("--- client=" + client);
			
			if(client != null) {
				log.info("--- client details=" + client.toString());
				AdobeReaderExtensionsServicePortType service = client.getAdobeReaderExtensionsServiceHttpPort(WebServiceUtil.getAdobeReaderExtensionsServiceUrl());
				log.info("returned from service=" + service);
				String s = service.runTest("READER_EXTENSIONS_SERVICE_CLIENT");
				log.info("returned value=" + s);
			}
		} catch (Exception e) {
			log.error("Exception caught:\n" + e.getMessage());
			throw new ServletException(e.getMessage());
		}
	}
	
	/**
	 * The shutdown line is logged only after the superclass has finished its own destroy.
	 */
	public void destroy() {
		super.destroy();
		log.info("\nShutting down [" + CLASSNAME + "]\n");
	}
}
