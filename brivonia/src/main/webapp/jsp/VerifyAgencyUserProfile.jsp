<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Link Your Agency Account"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /VerifyAgencyUserProfile (behind the E-Auth sign-in): an agency user moves the existing account to the
     E-Auth identity (VerifyAgencyUserProfileServlet: resourceID, password); request errmessage --%>
<p>Signed in with <c:out value="${sessionScope.csp}"/> as <c:out value="${sessionScope.subjectName}"/> (<c:out value="${sessionScope.uid}"/>).</p>
<p>${errmessage}</p>
<form method="post" action="${ctx}/VerifyAgencyUserProfileServlet">
<table>
<tr><td><label for="resourceID">Agency user name</label></td><td><input type="text" id="resourceID" name="resourceID"></td></tr>
<tr><td><label for="password">Password</label></td><td><input type="password" id="password" name="password"></td></tr>
</table>
<p><input type="submit" value="Link Account"></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
