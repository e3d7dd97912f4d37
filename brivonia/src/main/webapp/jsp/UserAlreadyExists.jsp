<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="User Name Taken"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- USERALREADYEXISTSPAGE: the user name of an agency user registration is already registered --%>
<p>The user name you chose is already taken. Please register with another user name.</p>
<p><a href="${ctx}/jsp/AgencyUserRegistration.jsp?activitySubType=Create">Agency user registration</a> |
<a href="${ctx}/agencyForgetUserName.faces?cleanSession=1">Forgot your user name?</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
