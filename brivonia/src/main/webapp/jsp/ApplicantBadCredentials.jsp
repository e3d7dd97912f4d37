<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Applicant Sign In Failed"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- APPLICANTBADCREDENTIALSPAGE / APPLICANTBADCREDENTIALPAGE: the user name or password of the applicant is not
     valid, missing, or the user is not an Authorized Organization Representative --%>
<c:if test="${not empty errmessage}"><p>${errmessage}</p></c:if>
<p>The user name or password you entered is not valid, or you are not authorized to submit applications for your organization.</p>
<c:if test="${not empty requestType}"><p>Registration as <c:out value="${requestType.applicantType}"/> applicant: <a href="${ctx}/jsp/OrcRegister.jsp">try again</a></p></c:if>
<p><a href="${ctx}/login.faces?cleanSession=1&amp;userType=applicant">Sign in</a> | <a href="${ctx}/userResetPwd.faces?cleanSession=1&amp;userType=applicant">Forgot your password?</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
