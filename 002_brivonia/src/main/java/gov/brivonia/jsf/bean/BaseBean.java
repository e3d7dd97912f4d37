/*
 * Common base for JSF beans. It keeps an ordered map of keyed messages and renders it as HTML in
 * several formats, loads a resource bundle at construction, caches the session and request from
 * the current FacesContext, and forwards requests. enterDashboard routes a signed-in user by type
 * and, for agency users, stores the currentAgency attribute that AssignTrackingNumberBean reads in
 * its constructor. Subclasses add messages with addMessage and clear them with clearMessages or
 * setInfoMessage.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.commons.util.TextResources;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.security.SecurityUtil;
import gov.brivonia.server.security.GGUser;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.FacesException;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public abstract class BaseBean {

  private static final Logger log = Logger.getLogger(BaseBean.class.getName());

  // Use a LinkedHashMap here so order of messages is retained
  protected Map<String, String> messages = new LinkedHashMap<String, String>();
  /**
   * Null when bundle loading failed; getMsgResources logs an error in that case.
   */
  private TextResources msgResources = null;

  /**
   * Cached on the first non-null getSession result and reused for this bean's lifetime.
   */
  private HttpSession session = null;
  private HttpServletRequest request = null;
  protected String action = null;

  /**
   * The bundle base name comes from the subclass; a load failure is logged, not thrown, so
   * construction still succeeds.
   */
  public BaseBean(String resourcePath) {
      initMsgResources(resourcePath);
  }
  
  
  @Override
  public String toString() {
  	
  	// Reflection includes every field, among them the messages and the cached session and request.
  	return ToStringBuilder.reflectionToString(this);

  }
  


  /**
   *  Get a formatted String of all the messages as a bulleted list.
   *  If there's only one message don't display it as a bulleted list.
   * 
   *  @return String of bulleted messages.
   */
  public String getMessages() {
    // No messages give "", one gives its raw text, and more give a list; for example, values X and
    // Y give "<ul>\n<li>X</li>\n<li>Y</li>\n</ul>\n".
    Collection<String> col = this.messages.values();
    StringBuilder message = new StringBuilder();
    String msgPrefix = "";


    if (col.isEmpty()) {
      return message.toString();
    }

    // msgPrefix is empty, so this starts a fresh empty builder.
    message = new StringBuilder(msgPrefix);

    if (col.size() > 1) {
      message.append("<ul>\n");
      for (String msg : col) {
        message.append("<li>").append(msg).append("</li>\n");
      }
      message.append("</ul>\n");
    } else if (col.size() == 1) {
    	message.append(col.toArray()[0]);
    }

    return message.toString();
  }

  
  /**
   * Unlike getMessages, a single message is still wrapped in a one-item list; no messages yield
   * "".
   */
  public String getBulletedMessages() {
    Collection<String> col = this.messages.values();
    StringBuilder message = new StringBuilder();
    String msgPrefix = "";


    if (col.isEmpty()) {
      return message.toString();
    }

    message = new StringBuilder(msgPrefix);

    if (col.size() > 0) {
      message.append("<ul>\n");
      for (String msg : col) {
        message.append("<li>").append(msg).append("</li>\n");
      }
      message.append("</ul>\n");
    }

    return message.toString();
  }

    /**
   *  Get a formatted String of all the messages as a bulleted list of bold items.
   *  If there's only one message it is returned unformatted.
   * 
   *  @return String of bulleted messages.
   */
  public String getErrorMessages() {
    Collection<String> col = this.messages.values();
    StringBuilder message = new StringBuilder();
    String msgPrefix = "";


    if (col.isEmpty()) {
      return message.toString();
    }

    message = new StringBuilder(msgPrefix);
    if (col.size() > 1) {
      message.append("<ul>\n");
      for (String msg : col) {
        // Each item is wrapped in a bold span inside its list item.
        message.append("<li>").append("<span style=\"font-weight: bold\">").append(msg).append("</span>").append("</li>\n");
      }
      message.append("</ul>\n");

    } else if (col.size() == 1) {
    	message.append(col.toArray()[0]);
    }

    return message.toString();
  }

  
  /**
   * Every message, even a lone one, becomes a bold span followed by <br>, so the result ends with
   * <br>; no messages yield "".
   */
  public String getErrorMessagesNoFormat() {
	    Collection<String> col = this.messages.values();
	    StringBuilder message = new StringBuilder();
	    String msgPrefix = ""; 
	    if (col.size() > 0) {
	      message = new StringBuilder(msgPrefix);
	      Iterator<String> iter = col.iterator();
	      while (iter.hasNext()) {
	        message.append("<span style=\"font-weight: bold\">").append(iter.next()).append("</span>").append("<br>"); 
	      }
	    }
	    return message.toString();
	  }

  /**
   *  Get a formatted String of all the messages separated by line breaks.
   * 
   *  @return String of messages separated by line breaks.
   */
  public String getMessagesNoFormat() {
    Collection<String> col = this.messages.values();
    StringBuilder message = new StringBuilder();
    String msgPrefix = "";
    if (col.size() > 0) {
      message = new StringBuilder(msgPrefix);
      Iterator<String> iter = col.iterator();
      while (iter.hasNext()) {
        // A <br> follows each message, the last one included.
        message.append(iter.next()).append("<br>"); 
      }
    }
    return message.toString();
  }

  public String getMessage(String key) {
    return messages.get(key);
  }

  public boolean containsMessage(String key) {
    return messages.containsKey(key);
  }

  protected FacesContext getContext() {
    return FacesContext.getCurrentInstance();
  }


  protected HttpSession getSession() {
	// getSession(false) does not create a session; a null result is not cached, so the next call
	// asks again.
	if(this.session == null)
		this.session =  (HttpSession) getContext().getExternalContext()
                                           .getSession(false);
  	return this.session;
  }

  protected HttpServletRequest getRequest() {
	// The request is cached on first use and the same object is returned afterward.
	if(this.request == null)
      this.request = (HttpServletRequest) getContext().getExternalContext()
                                               .getRequest();
    return this.request;
  }

  /**
   *  Add a message to this bean - the key value is string display value
   */
  protected void addMessage(String key, String msg) {
    // Re-adding an existing key replaces its text but keeps its original position in the ordering.
    messages.put(key, msg);
  }

  protected void clearMessages() {
      log.debug("Clearing previous messages");
      messages.clear();
  }

  protected void setInfoMessage(String summary) {
    // Clears this bean's messages, then posts a global info message with a null client ID to the
    // FacesContext.
    clearMessages();
    FacesContext.getCurrentInstance().
       addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, summary, null));
  }


  /**
   *  Remove the given attributes from the session.
   * 
   *  @param session
   *  @param sessionAttrKeys
   */
  protected void clearSession(HttpSession session, String[] sessionAttrKeys) {
	log.debug("Clearing session");
    // A null or empty key array does nothing.
    if(sessionAttrKeys == null || sessionAttrKeys.length == 0)
      return;

    for(int i=0; i<sessionAttrKeys.length; i++) {
      session.removeAttribute(sessionAttrKeys[i]);
    }

    return;
  }
  public void forward(String url) {
    log.debug("Forwarding to: " + url);
    FacesContext context = FacesContext.getCurrentInstance();
    log.debug("FacesContext: " + context);
    
    try {
    	log.debug("external context: " + context.getExternalContext());
    	// Any dispatch failure is rethrown as FacesException; the finally block marks the response
    	// complete either way, so JSF skips its own rendering.
    	context.getExternalContext().dispatch(url);
    } catch (Exception e) {
       throw new FacesException(e);
    } finally {
        context.responseComplete();
    }
  }

  /**
   * Needs a GGUser under GGUSER in the session. User types other than applicant, agency and ebiz
   * get no forward.
   */
  public void enterDashboard(){
	  // Clear anything left in the Messages map
	  clearMessages();
	  log.info("Preparing to enter dashboard");
	  
	  GGUser profile = (GGUser) JsfUtil.getSessionAttr("GGUSER");
	  String userID = profile.getUid();
	  
	  // add the user ID to the session
	  JsfUtil.setSessionAttr("UserID",userID);
	  
      String userType = 
      	SecurityUtil.getSecurityUserType(profile);
      log.debug("user type before entering dashboard: " + userType);
      if ("applicant".equals(userType)){
          log.debug("applicant dashboard");
          forward("/AorMgrWorkMain");
      } else if("agency".equals(userType)) {
          log.debug("agency dashboard");
          // post-process ID (cut off agency code)
          int index = userID.indexOf('-');
          // Keeps the text after the first hyphen, so "ABC-user1" gives "user1". With no hyphen,
          // indexOf returns -1 and the whole ID is kept.
          String displayID = userID.substring(index+1, userID.length());
          JsfUtil.setSessionAttr("DisplayID",displayID);
          
          // store agency code
          String currentAgency = "";
          currentAgency = profile.getAgencyCode();
          // currentAgency and originalAgency start out equal; AssignTrackingNumberBean reads
          // currentAgency.
          JsfUtil.setSessionAttr("currentAgency", currentAgency);
          JsfUtil.setSessionAttr("originalAgency", currentAgency);
          forward("/WorkMain");
      } else if ("ebiz".equals(userType)){
          log.debug("ebiz dashboard");
          forward("/AorMgrWorkMain");
      }
  }
  
 

  public boolean isMessagesEmpty() {
    return messages.isEmpty();
  }


public String getAction() {
	return action;
}


public void setAction(String action) {
	this.action = action;
}


/**
 * @return the msgResources
 */
public TextResources getMsgResources() {
    // Null means initMsgResources failed; the error is logged and null is still returned.
    if (msgResources == null) {
        String msg = "\n\n ERROR: Resources not initialized in subclass constructor \n\n";
        log.error(msg);
    }
    return msgResources;
}

private void initMsgResources(String resourcePath) {
    try {
        log.debug("Initializing message resources");

        ResourceBundle bundle = 
            ResourceBundle.getBundle(resourcePath);
        msgResources = new TextResources(bundle);

        // Reading the test key checks the bundle. Any exception, including a missing bundle, is
        // caught and logged, leaving msgResources null.
        log.info("Loaded message resources test: " + msgResources.getText("test"));

    } catch (Exception e) {
        log.error("Error loading resources from [" + resourcePath + "]:\n" + e.getMessage());
    }
}

}
