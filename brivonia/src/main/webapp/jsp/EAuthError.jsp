<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="E-Authentication Error"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- EAUTHERRORURL: OblixErrorServlet redirects here with errcode (20, 40, 60, 70 or 90) for an E-Auth sign-in error --%>
<p>Your E-Authentication sign-in did not succeed<c:if test="${not empty param.errcode}"> (error <c:out value="${param.errcode}"/>)</c:if>.
Please sign in again or contact the help desk.</p>
<p><a href="${ctx}/VerifyActivationToken">E-Authentication sign-in</a> | <a href="${ctx}/login.faces?cleanSession=1&amp;userType=agency">Agency sign-in</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
