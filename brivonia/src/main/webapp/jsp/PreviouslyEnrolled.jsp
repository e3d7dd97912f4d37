<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Already Registered"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- PREVIOUSLYENROLLEDPAGE / ALREADYENROLLEDPAGE: the applicant's user name is already registered; request requestType --%>
<p>You are already registered<c:if test="${not empty requestType}"> as <c:out value="${requestType.applicantType}"/> applicant</c:if>.</p>
<p><a href="${ctx}/login.faces?cleanSession=1&amp;userType=applicant">Sign in</a> | <a href="${ctx}/applicantForgetUserName.faces?cleanSession=1">Forgot your user name?</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
