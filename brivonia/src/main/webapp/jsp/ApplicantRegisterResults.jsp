<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Registration Complete"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- APPLICANTGOODREGPAGE: the applicant was registered; request requestType (ApplicantRegisterResultsForm) --%>
<p>Your registration<c:if test="${not empty requestType.applicantType}"> as <c:out value="${requestType.applicantType}"/> applicant</c:if> is complete.</p>
<c:choose>
<c:when test="${requestType.applicantType eq 'individual'}"><p>You can now sign in and submit applications as an individual.</p></c:when>
<c:otherwise><p>The E-Business Point of Contact of your organization must authorize you before you can submit applications for it.</p></c:otherwise>
</c:choose>
<p><a href="${ctx}/login.faces?cleanSession=1&amp;userType=applicant">Sign in</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
