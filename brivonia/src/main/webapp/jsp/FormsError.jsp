<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Form Not Available"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- FORMSERRORJSP (FormInfoServlet): request ErrorTitle, ErrorDetail --%>
<h2><c:out value="${ErrorTitle}"/></h2>
<p><c:out value="${ErrorDetail}"/></p>
<p><a href="${ctx}/FormsMenu">Forms repository</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
