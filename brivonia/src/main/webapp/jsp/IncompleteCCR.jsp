<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Registration Incomplete"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- INCOMPLETECCRPAGE: the organization's registration (CCR) has no MPIN or no E-Business Point of Contact e-mail --%>
<p>The registration of your organization (DUNS number) in the Central Contractor Registration is not complete:
it needs an MPIN and the e-mail address of the E-Business Point of Contact. Please complete it and register again.</p>
<c:if test="${not empty errorMessage}"><p><c:out value="${errorMessage}"/></p></c:if>
<p><a href="${ctx}/jsp/OrcRegister.jsp">Back to the registration</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
