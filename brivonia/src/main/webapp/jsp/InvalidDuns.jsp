<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Invalid DUNS Number"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- INVALIDDUNSPAGE: the DUNS number of the registration is not known --%>
<p>The DUNS number you entered is not valid.</p>
<c:if test="${not empty errorMessage}"><p><c:out value="${errorMessage}"/></p></c:if>
<p><a href="${ctx}/jsp/OrcRegister.jsp">Back to the registration</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
