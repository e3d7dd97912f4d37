package gov.brivonia.apply.web;

import javax.servlet.http.HttpServlet;

/**
 * Base class of the apply web servlets (the application upload servlet): a plain
 * HttpServlet, whose init and destroy the subclasses extend.
 */
public abstract class BaseServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;
}
