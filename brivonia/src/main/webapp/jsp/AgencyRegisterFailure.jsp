<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Registration Failed"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- BADREGPAGE: the agency user registration failed --%>
<p>Your registration could not be completed. Please check your entries and try again, or contact your agency.</p>
<c:if test="${not empty errmessage}"><p>${errmessage}</p></c:if>
<p><a href="${ctx}/agencyUserRegister.faces?cleanSession=1">Agency user registration</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
