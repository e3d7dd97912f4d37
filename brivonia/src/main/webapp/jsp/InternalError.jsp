<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Error"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- INTERNALERRPAGE (and InternalError alias): an unexpected error stopped the request --%>
<p>The system could not complete your request. Please try again later or contact the help desk.</p>
<c:if test="${not empty errmessage}"><p>${errmessage}</p></c:if>
<c:if test="${not empty errorMessage}"><p><c:out value="${errorMessage}"/></p></c:if>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
