/*
 * Answers polling requests for the current session's upload progress with an HTML fragment. GET is
 * routed to POST, which reads the FILE_UPLOAD_STATS session attribute and builds a progress bar
 * plus a table of remaining time, elapsed time and data uploaded, formatting durations through
 * getTimeInHMS. When the upload has finished or failed, or when no stats are in the session, the
 * fragment ends with a script that stops polling after two seconds and toggles the submit button.
 */
package gov.brivonia.apply.fileupload.web;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet that reports the progress of the current session's file upload as an HTML fragment.
 */
public class AjaxUploadStatusServlet extends HttpServlet {
    
    
  private static final long      serialVersionUID = 123456789;			//NOPMD
  
  private static final Logger log = Logger.getLogger(AjaxUploadStatusServlet.class.getName());
  private static final String    CLASSNAME       = ApplicationWebUploadServlet.class.getSimpleName();


  @Override
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    log.info("\n\n** " + CLASSNAME + " Initialized **\n\n");
  }

  /**
   * Handle the Get Request.
   *
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException from Servlet
   * @throws IOException from Servlet
   */
  @Override
  public void doGet(HttpServletRequest  request, HttpServletResponse response) throws ServletException,IOException
  {
    // Both methods give the same output, so the client may poll with either GET or POST.
    doPost(request,response);
  }
  
  /**
   * Handle the POST Request.
   *
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException from Servlet
   * @throws IOException from Servlet
   */
  @Override
  public void doPost(HttpServletRequest  request, HttpServletResponse response) throws ServletException,IOException
  {
    log.debug("Getting status");
    
    // getSession() creates a session when none exists, so a request without one finds no attribute
    // and takes the else branch.
    FileUploadListener.FileUploadStats stats = (FileUploadListener.FileUploadStats) request.getSession().getAttribute("FILE_UPLOAD_STATS");
    
    log.debug("stats = "+ stats);
    
    if ( stats != null )
    {
      // Polled responses must not be cached, or the browser could show stale progress; addHeader,
      // unlike setHeader, keeps both Cache-Control values.
      response.addHeader( "Cache-Control", "no-store, no-cache, must-revalidate" );
      response.addHeader( "Cache-Control", "post-check=0, pre-check=0" );
      response.addHeader( "Pragma", "no-cache" );
      
      DecimalFormat twoDigitDecimalFormat = new DecimalFormat(".00");

      long estimatedMillisecondsLeft = stats.getEstimatedMillisecondsLeft();
      String timeLeft = getTimeInHMS(estimatedMillisecondsLeft);
      
      String elapsedTime = getTimeInHMS(stats.getElapsedTimeInMilliseconds());
      StringBuilder htmlStr = new StringBuilder();
      // getPercentComplete() is treated as a fraction, so 0.25 gives a bar width of 25.0%.
      htmlStr.append("<div class='prog-border'><div class='prog-bar' style='width: ").append( (stats.getPercentComplete() * 100)).append("%;'></div></div>");
      htmlStr.append("<table>");
      htmlStr.append("<tr><td class='st'>Time Remaining: ").append(timeLeft).append(" (@ ").append(stats.getFormattedKbps()).append(" kb/sec)</td></tr>");
      htmlStr.append("<tr><td class='st'>Time Elapsed: ").append(elapsedTime).append("</td></tr>");
      // Math.ceil rounds the shown percentage up, so 0.123 complete displays as 13.0 rather than
      // 12.3.
      htmlStr.append("<tr><td class='st'>Data Uploaded: ").append(stats.getFormattedMBRead() ).append(" MB / ").append(stats.getFormattedTotalSizeMB()).append(" MB ( ").append( Math.ceil(stats.getPercentComplete() * 100)).append("% )</td></tr>");
      htmlStr.append("</table>");
      // Only the terminal states DONE and ERROR add the status message and the stop script; while
      // the upload is still running, the client keeps polling.
      if (    stats.getCurrentStatus() == FileUploadListener.FileUploadStatus.DONE 
          || stats.getCurrentStatus() == FileUploadListener.FileUploadStatus.ERROR) {
	  
	  if (stats.getCurrentStatus() == FileUploadListener.FileUploadStatus.ERROR) {
	      htmlStr.append("<br><br><b>ERROR FOUND</b>: ");
	  }
	  htmlStr.append( stats.getMessage() ).append("<script>").append("setTimeout(\"stoppage_checkUploadStatus()\", 2000);")
	  	  		.append("toggleButton('submit_button');").append("</script>");
      }
      PrintWriter out = response.getWriter();	  

      out.print(htmlStr.toString());
      log.debug("Status returned");
      
      out.flush();
    }
    else
    {
        // With no stats in the session there is nothing to report, so only the stop script is
        // sent.
        PrintWriter out = response.getWriter();
        out.println("<script>");
        out.println("setTimeout(\"stoppage_checkUploadStatus()\", 2000);toggleButton('submit_button');");
        out.println("</script>");
        out.flush();
    }
  }
  
  /**
   * Formats a duration as "[h hr ][m min ]s sec".
   */
  private String getTimeInHMS(long milliseconds) {
      // Milliseconds are truncated to whole seconds, so 3,725,400 ms becomes 3725 s: that gives 1
      // hr, the remaining 125 s give 2 min, and 5 sec are left, producing "1 hr 2 min 5 sec".
      int timeInSeconds = new Long(milliseconds / 1000).intValue();
      
      StringBuilder sb = new StringBuilder();
      int hours = timeInSeconds / 3600;
      log.debug("hours="+hours);
      if ( hours > 0) {
          sb.append(hours).append(" hr ");
      }
      timeInSeconds -=  (hours * 3600);
      int minutes = timeInSeconds / 60;
      log.debug("minutes="+minutes);
      // Minutes print whenever hours did, even at zero, so 3,605,000 ms reads "1 hr 0 min 5 sec"
      // while 45,000 ms reads just "45 sec".
      if (sb.length() > 0 || minutes > 0 )
      {
          sb.append(minutes).append(" min ");
      }
      
      timeInSeconds -= (minutes * 60);
      log.debug("seconds="+timeInSeconds);
      sb.append(timeInSeconds).append(" sec");
      
      log.debug("time remaining="+sb);
      return sb.toString();
  }

}
