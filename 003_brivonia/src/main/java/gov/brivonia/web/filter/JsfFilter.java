/*
 * Servlet filter that clears a fixed set of session attributes whenever a request carries a
 * non-blank cleanSession parameter, then always passes the request down the chain. It holds no
 * state, so init and destroy do nothing.
 */
package gov.brivonia.web.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class JsfFilter implements Filter {
	private static final Logger log = Logger.getLogger(JsfFilter.class.getName());

	public JsfFilter(){
	}

	/**
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
	}

	/**
	 * @see javax.servlet.Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
		String cleanSession = request.getParameter("cleanSession");
		// isNotBlank rejects null, empty and whitespace-only values, so only a parameter with
		// visible text, such as "true" or even "0", clears anything; getSession() creates a
		// session if none exists, so the removals never act on null.
		if(StringUtils.isNotBlank(cleanSession)) {
			((HttpServletRequest) request).getSession().removeAttribute("viewSubmittedAppl");
			((HttpServletRequest) request).getSession().removeAttribute("viewApplicationStatus");
			((HttpServletRequest) request).getSession().removeAttribute("managePackageTemplate");
			// the session beans of the pages the 002 screens open with cleanSession (sign-in, password
			// reset, user name, registration), so that each starts afresh with the request's userType
			String[] beans = {"loginBean", "userResetPwdBean", "UserResetPwdBean", "ebizResetPwdBean", "agencyUserNameBean",
					"applicantUserNameBean", "applicantRegistrationBean", "agencyUserRegistrationBean", "viewApplicantsStatusBean"};
			for (String bean : beans) {
				((HttpServletRequest) request).getSession().removeAttribute(bean);
			}
		}
		// Runs whether or not clearing happened, so the filter never stops a request from reaching
		// its target.
		chain.doFilter(request, response);
    }

	/**
	 * @see javax.servlet.Filter#init(FilterConfig)
	 */
	public void init(FilterConfig fConfig) throws ServletException {
	}

}
