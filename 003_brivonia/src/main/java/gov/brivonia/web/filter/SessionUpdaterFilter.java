/*
 * Servlet filter that adds a session-timer script reference to HTML pages. Unless the request URI
 * is in the exclusion list, doFilter gives the chain a CharResponseWrapper that captures writer
 * output. It then rewrites the captured page and writes it to the real response with a content
 * length measured in bytes. The two static URI lists are built once by the static initializer and
 * only read afterwards. The second list decides which of two script tags is inserted.
 */
package gov.brivonia.web.filter;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.log4j.Logger;

public class SessionUpdaterFilter implements Filter {

	private static final Logger log = Logger.getLogger(SessionUpdaterFilter.class.getName());

	/**
	 * Request URIs that skip wrapping entirely. They are matched exactly against getRequestURI,
	 * which leaves out the query string, and their responses stream straight through.
	 */
	private static List<String> excludedURIs;

	/**
	 * Exact request URIs that get the timer script without the warning; every other wrapped page
	 * that has a marker gets the warning script.
	 */
	private static List<String> pagesWithoutSessionUpdateWarning;

	static{
		initCollections();
	}

	/**
	 * Captures all text the downstream chain writes through getWriter into an in-memory buffer.
	 * Byte output through getOutputStream still goes straight to the wrapped response and is only
	 * flagged.
	 */
	public class CharResponseWrapper extends HttpServletResponseWrapper {

		private CharArrayWriter output;

		private boolean streamUsed;

		/**
		 * Returns the captured writer text, or an empty string if nothing was written through
		 * getWriter.
		 */
		public String toString() {
			return output.toString();
		}

		public CharResponseWrapper(HttpServletResponse response) {
			super(response);
			output = new CharArrayWriter();
		}

		/**
		 * Each call wraps the same buffer, so text from repeated getWriter calls accumulates in
		 * one place; a PrintWriter over a Writer passes writes straight through.
		 */
		public PrintWriter getWriter() {
			return new PrintWriter(output);
		}

		public ServletOutputStream getOutputStream() throws IOException {
			// The flag lets doFilter tell a reply already sent on the real byte stream apart from
			// a page it must rewrite.
			streamUsed = true;
			return super.getOutputStream();
		}
	}

	public void destroy() {}

	public void init(FilterConfig config) throws ServletException {}


	/**
	 * Either passes the request straight through or buffers the page and writes a rewritten copy.
	 * ServletException and IOException are logged and rethrown unchanged.
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		try {			
			final HttpServletRequest req = (HttpServletRequest) request;
			log.info("URI: " + req.getRequestURI());	
			String output = "";
			String insertText = "";
			// if URI is on the excludedURIs, then pass request and response on, but do nothing
			if(excludedURIs.contains(req.getRequestURI())){
				chain.doFilter(request,response);
				return;
			}			
			final CharResponseWrapper wrapper = new CharResponseWrapper((HttpServletResponse) response);			
			// When this returns, any text the chain wrote through getWriter is complete in the
			// wrapper and none of it has reached the client yet.
			chain.doFilter(request, wrapper);
			final String page = wrapper.toString();
			// the container closes the stream after a forward, so only a stream with no page text is the reply
			if(wrapper.streamUsed && page.length() == 0){
				return;
			}
			// The real writer is fetched only here, after the stream-only case has returned,
			// because a servlet response allows just one of getWriter or getOutputStream.
			final PrintWriter out = response.getWriter();
			// if the page being requested is "sessionTimeout" then output it and return
			if(req.getRequestURI().indexOf("sessionTimeOut") > -1){
				// just output the response and return
				response.setContentLength(page.getBytes(response.getCharacterEncoding()).length);
				// The timeout page is matched by a case-sensitive substring anywhere in the URI
				// and is written exactly as captured, with no script inserted.
				out.write(page);				
				out.close();
				return;
			}
			// Exact-match lookup, so a URI with a trailing slash or different case gets the
			// warning script.
			if(pagesWithoutSessionUpdateWarning.contains(req.getRequestURI())){
				insertText = "<script type=\"text/javascript\" src=\"/apply/SessionTimerWithoutWarning.js\"></script>";
			}
			else{
				insertText = "<script type=\"text/javascript\" src=\"/apply/SessionWarningTimer.js\"></script>";
			}

			final CharArrayWriter caw = new CharArrayWriter();
			// Markers are tried in this order and only the first one found is used. A page with
			// both <body> and </head> therefore gets the script before <body>, and a body tag with
			// other attributes falls through to </head>. Example: "<head></head><body>x" becomes
			// "<head></head><script ...></script><body>x".
			if(page.indexOf("<body>") > -1){
				output = updateResponse(caw, page, "<body>", insertText);				
			}
			else if(page.indexOf("<body onload=\"init()\">") > -1){
				output = updateResponse(caw, page, "<body onload=\"init()\">", insertText);				
			}
			else if(page.indexOf("<body onload=\"init();SetTimer();\">") > -1){
				output = updateResponse(caw, page, "<body onload=\"init();SetTimer();\">", insertText);	
			}
			else if(page.indexOf("</head>") > -1){
				output = updateResponse(caw, page, "</head>", insertText);

			}
			else{
				// Pages with none of the markers, such as plain text, pass through unchanged.
				output = page;
			}
			// if output is not empty, then we've got something to output and
			// set the content length
			if(output.length() > 0){
				// Content length counts encoded bytes, not characters: in UTF-8 a 10-character
				// page containing one "é" is 11 bytes.
				response.setContentLength(output.getBytes(response.getCharacterEncoding()).length);
				out.write(output);				
			}
			// The writer is closed even when output is empty, so an empty page is committed with
			// no body and no explicit length.
			out.close();
			return;									
		}
		catch (ServletException e) {
			log.error("Servlet Exception in sessionUpdatefilter");
			e.printStackTrace();
			throw e;
		}
		catch (IOException e) {
			log.error("IOException in sessionUpdatefilter");
			e.printStackTrace();
			throw e;
		}	
	}

	// Take the response from the ServletResponse and insert the javascript text right before the text
	// specified in tag.
	private String updateResponse(final CharArrayWriter caw, final String page, final String tag, final String insertText) throws IOException{
		// Splits at the first occurrence of tag. Callers pass only a tag they have already found;
		// otherwise indexOf returns -1 and substring throws. doFilter creates a fresh writer per
		// request, so no earlier page leaks in.
		caw.write(page.substring(0, page.indexOf(tag)));
		caw.write(insertText);
		caw.write(page.substring(page.indexOf(tag), page.length()));
		return caw.toString();
	}

	/**
	 * Called once from the static initializer; both lists are plain ArrayLists with linear
	 * contains lookups.
	 */
	private static void initCollections(){
		log.debug("initializing collections");
		excludedURIs = new ArrayList<String>();
		excludedURIs.add("/apply/checkApplStatusResult.faces");
		excludedURIs.add("/apply/jsf/downLoadSubmittedApplication.faces");
		excludedURIs.add("/apply/jsf/retrieveSubmittedApplicationsConfirm.faces");
		excludedURIs.add("/apply/jsf/viewSubmittedApplication.faces");		
		excludedURIs.add("/apply/jsf/assignTrackingNumber.faces");
		excludedURIs.add("/apply/jsf/retrieveSubmittedApplications.faces");
		excludedURIs.add("/apply/jsf/agencyRejectionRpt.faces");
		excludedURIs.add("/apply/jsf/manageAgencyUser.faces");
		excludedURIs.add("/apply/jsf/manageApplicantUser.faces");
		excludedURIs.add("/apply/jsf/manageOpportunities.faces");
		excludedURIs.add("/apply/jsf/managePackageTemplate.faces");
		excludedURIs.add("/apply/jsf/orgRpt.faces");
		excludedURIs.add("/apply/jsf/viewApplicationStatus.faces");
		excludedURIs.add("/apply/jsf/viewApplicantsStatus.faces");
		excludedURIs.add("/apply/jsf/publishedOppsRpt.faces");
		excludedURIs.add("/apply/jsf/setAgencyLevel.faces");			
		excludedURIs.add("/apply/jsf/opportunity/managePackage.faces");
		excludedURIs.add("/apply/jsf/opportunity/opportunity.faces");

		pagesWithoutSessionUpdateWarning = new ArrayList<String>();
		pagesWithoutSessionUpdateWarning.add("/apply/emailPassword.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/userResetPwd.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/ebizResetPwd.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/agencyUserRegister.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/checkSingleApplStatus.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/checkApplStatusResult.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/checkApplStatus.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/changePwd.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/applicantRegister.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/applicantForgetUserName.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/agencyUserRegister.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/agencyUserPasswordReset.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/agencyForgetUserName.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/login.faces");
		pagesWithoutSessionUpdateWarning.add("/apply/jsf/downloadApplicationPackage.faces");		
		log.debug("collections initialized");
	}




}
