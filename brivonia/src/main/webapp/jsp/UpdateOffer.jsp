<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Change Notices"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- UPDATEOFFERJSP (UpdateNoteRegistrationServlet: parameters emailaddr, id): request emailaddr, now registered for the
     change notices of the application package --%>
<p>Change notices of this application package will be sent to <c:out value="${emailaddr}"/>.</p>
<p><a href="${ctx}/jsf/downloadApplicationPackage.faces?id=${fn:escapeXml(param.id)}">Back to the application package</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
