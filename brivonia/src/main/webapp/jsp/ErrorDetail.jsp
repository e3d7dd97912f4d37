<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Error"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /ErrorDetail (ReceivingServlet, IntakeServlet, CommonConstants.ERROR_JSP): request ErrorTitle, ErrorDetail --%>
<h2><c:out value="${ErrorTitle}"/></h2>
<p><c:out value="${ErrorDetail}"/></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
