<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Invalid Agency Enrollment Code"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- INVALIDAGENCYCODEPAGE: the agency enrollment code of a registration names no agency --%>
<p>The agency enrollment code you entered is not valid. Please ask your agency for its enrollment code and register again.</p>
<p><a href="${ctx}/agencyUserRegister.faces?cleanSession=1">Agency user registration</a> |
<a href="${ctx}/jsp/AgencyUserRegistration.jsp?activitySubType=Create">classic form</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
