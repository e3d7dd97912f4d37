<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Registration Complete"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- GOODREGPAGE: the agency user was registered (AddNewAgencyUserServlet, E-Auth NewAgencyUserServlet) --%>
<p>Your registration is complete. The managers of your agency were told of it and will give you your roles.</p>
<c:if test="${not empty sessionScope.csid}"><p>An e-mail with your activation token was sent to you. Enter it on the
<a href="${ctx}/VerifyActivationToken">activation page</a> to link your E-Authentication credential to your account.</p></c:if>
<p><a href="${ctx}/login.faces?cleanSession=1&amp;userType=agency">Sign in</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
