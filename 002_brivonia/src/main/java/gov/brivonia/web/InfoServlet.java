package gov.brivonia.web;

import gov.brivonia.server.GGBaseServlet;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

//##################################################################
//Class InfoServlet
//##################################################################
//abstract class designed to help clean up request URLs off of the server
//(strips server name)
//---------------------------------------------------------------------------------------------------
abstract class InfoServlet extends GGBaseServlet
{
  private static Logger _log = Logger.getLogger(InfoServlet.class);

  //################################################################
  //Method doGet
  //################################################################
  //overrides the doGet in GGBaseServlet
  //---------------------------------------------------------------------------------------------------
  protected void doGet(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException
  {
    StringBuffer urlBuf = req.getRequestURL();
    _log.debug("Get Request for Information. URL: " + urlBuf + "\nFrom:" + req.getRemoteAddr());
    // URLs over 1000 characters stop here with a 404 and never reach doReply.
    if (urlBuf.length() > 1000)
    {
      resp.sendError(resp.SC_NOT_FOUND, "Bad Request: Too long");
      return;
    }

    // Do standard request
    doReply(req, stripServer(req, urlBuf), resp); // remove server
  }

  //################################################################
  //Method doPost
  //################################################################
  //---------------------------------------------------------------------------------------------------
  protected void doPost(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException
  {
    StringBuffer urlBuf = req.getRequestURL();
    _log.debug("Post Request for Information. URL: " + urlBuf + "\nFrom:" + req.getRemoteAddr());
    // Same length limit as doGet.
    if (urlBuf.length() > 1000)
    {
      resp.sendError(resp.SC_NOT_FOUND, "Bad Request: Too long");
      return;
    }

    // Do standard request
    doReply(req, stripServer(req, urlBuf), resp); // remove server
  }

  //################################################################
  //Method stripServer
  //################################################################
  //---------------------------------------------------------------------------------------------------
  /** Strips away all information up to and including the '/' that starts
   * the servlet path, but not the rest of the servlet path itself.
   */
  private String stripServer(HttpServletRequest req, StringBuffer urlBuf)
  {

    String reqStr = req.getRequestURL().toString();
    String path = req.getServletPath();

    // Find the servletpath
    int pathStart = reqStr.indexOf(path);
    // When the path is not found, pathStart is -1; the log records it and the servlet path plus
    // path info is returned without the leading '/'.
    if (pathStart == -1)
    {
      _log.fatal("Unable to find ServletPath \"" + path + "\" in Request URL \"" + reqStr + "\" Erroring.");
      String info = req.getPathInfo();
      return (path + (info == null ? "" : info)).substring(1);
    }

    return reqStr.substring(pathStart + 1);
  } // private String stripServer(HttpServletRequest req, StringBuffer urlBuf)

  /** Abstract method to be implemented by subclasses: answering a valid request */
  protected abstract void doReply(HttpServletRequest req, String path, HttpServletResponse resp)
      throws ServletException, IOException;

  //################################################################
  //Method sendFile
  //################################################################
  //---------------------------------------------------------------------------------------------------
  /**
   * Send a byte array to the Client. Sets Content-Length.
   */
  protected void sendFile(HttpServletRequest req, HttpServletResponse resp, byte[] fileData, String mimeType, String fileName)
  {
    // Set up the information
    setupResponse(resp, mimeType, fileName, fileData.length);

    // Headers, Content-Length included, are set before the contype check, so a contype request
    // gets them without a body; an empty array leaves Content-Length unset.
    String UserAgent = req.getHeader("User-Agent");

    if ("contype".equalsIgnoreCase(UserAgent))
    {// a 'contype' request only asks for the content type, so headers are enough
      _log.debug("Send File: Told IE (contype) we're sending a " + mimeType);
      return;
    }
    _log.debug("Send File: Sending document: " + fileName);

    // Now dump it unformatted to ensure no file corruption
    ServletOutputStream sos = null;// get an output stream
    try
    {
      sos = resp.getOutputStream(); // This is a byte,not char, stream
      sos.write(fileData);
      sos.flush();
    }
    catch (IOException ioe)
    {
      // Write errors are logged only at debug level and not passed to the caller.
      _log.debug("IOException while sending " + fileName + " (" + mimeType + ") for " + req.getRequestURI() + " to " + req.getRemoteAddr(),ioe);
    }
    finally
    {
      // The output stream is always closed here, and errors on close are ignored.
      if (sos != null)
        try
        {
          sos.close();
        }
        catch (Exception ignore)
        {
        }
    }
  }

  //################################################################
  //Method sendFile
  //################################################################
  //---------------------------------------------------------------------------------------------------
  /**
   * Send the output of an InputStream to the Client.
   * @param req The servlet request, to get User-Agent etc.
   * @param resp The servlet response which preserves our buddy, the OutputStream
   * @param fileStream The InputStream containing the file data
   * @param mimeType The MIME type to be used in Content-Type
   * @param fileName The file name, used for logging
   */
  protected void sendFile(HttpServletRequest req, HttpServletResponse resp,
                          InputStream fileStream,
                          String mimeType, String fileName)
      throws IOException
  {
    // A length of 0 means Content-Length is not sent.
    sendFile(req, resp, fileStream, mimeType, fileName, 0L);
  }

  //################################################################
  //Method sendFile
  //################################################################
  //---------------------------------------------------------------------------------------------------
  /**
   * Send the output of an InputStream to the Client. Sets Content-Length if known.
   * @param req The servlet request, to get User-Agent etc.
   * @param resp The servlet response which preserves our buddy, the OutputStream
   * @param fileStream The InputStream containing the file data
   * @param mimeType The MIME type to be used in Content-Type
   * @param fileName The file name, used for logging
   * @param fileLength Length of the file; if 0 it is not set as Content-Length.
   */
  protected void sendFile(HttpServletRequest req, HttpServletResponse resp,
                          InputStream fileStream,
                          String mimeType, String fileName, long fileLength)
      throws IOException
  {
    // Set up the information
    setupResponse(resp, mimeType, fileName, fileLength);

    String UserAgent = req.getHeader("User-Agent");
    // Same contype rule as the byte-array version: headers only, no body.
    if ("contype".equalsIgnoreCase(UserAgent))
    {
      // a 'contype' request only asks for the content type, so headers are enough
      _log.debug("Send File: Told IE (contype) we're sending a " + mimeType);
      return;
    }

    _log.debug("Send File: Sending document: " + fileName);
    // Dump it unformatted to ensure no file corruption
    ServletOutputStream sos = resp.getOutputStream(); // This is a byte,not char, stream
    // Copies in 8192-byte chunks until read returns -1; neither fileStream nor the output stream
    // is closed here, so the caller owns fileStream.
    byte[] buffer = new byte[8192];
    int n;
    while ((n = fileStream.read(buffer, 0, buffer.length)) != -1)
    {
      sos.write(buffer, 0, n);
    }
    // IOExceptions here propagate to the caller, unlike the byte-array version, which only logs
    // them.
    sos.flush();
  }

  //################################################################
  //Method setupResponse
  //################################################################
  //---------------------------------------------------------------------------------------------------
  private void setupResponse(HttpServletResponse resp, String mimeType,
                             String fileName, long fileLength)
  {
    // Both headers ask clients not to cache; Expires 0 is the epoch, a date already past.
    resp.setHeader("Pragma", "no-cache");
    resp.setDateHeader("Expires", 0);

    resp.setContentType(mimeType);

    // Zero or negative lengths leave Content-Length unset.
    if (fileLength > 0L)
      resp.setContentLength((int) fileLength);

    resp.setHeader("connection", "Keep-Alive");
  }

}
