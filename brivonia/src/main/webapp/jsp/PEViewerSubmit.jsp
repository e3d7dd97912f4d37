<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Submission Not Accepted"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/PEViewerSubmit.jsp (GGReceiptServlet, GGReceiptIFXServlet): the application was sent from the PureEdge Viewer,
     whose submissions are not accepted (RejectPEViewerSubmissions) --%>
<p>Your application was sent from the PureEdge Viewer and was not accepted. Please submit it again from the
application package with the current forms software.</p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
