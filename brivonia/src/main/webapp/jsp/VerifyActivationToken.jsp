<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Activate Your E-Authentication Credential"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /VerifyActivationToken (behind the E-Auth sign-in): the E-Auth user enters the e-mailed token
     (VerifyActivationTokenServlet); request errmessage. Session uid, csid, subjectName, csp: the E-Auth identity. --%>
<p>Signed in with <c:out value="${sessionScope.csp}"/> as <c:out value="${sessionScope.subjectName}"/> (<c:out value="${sessionScope.uid}"/>).</p>
<p>${errmessage}</p>
<h2>I have an activation token</h2>
<form method="post" action="${ctx}/VerifyActivationTokenServlet">
<p><label for="token">Activation token</label> <input type="text" id="token" name="token" size="30"> <input type="submit" value="Activate"></p>
</form>
<h2>I have an agency user name and password</h2>
<p><a href="${ctx}/VerifyAgencyUserProfile">Link my existing agency account to this credential</a></p>
<h2>I am a new agency user</h2>
<form method="post" action="${ctx}/NewAgencyUserServlet">
<input type="hidden" name="activitySubType" value="Create">
<input type="hidden" name="uid" value="${fn:escapeXml(sessionScope.uid)}">
<table>
<tr><td><label for="enrollCode">Agency enrollment code</label></td><td><input type="text" id="enrollCode" name="enrollCode"></td></tr>
<tr><td><label for="firstname">First name</label></td><td><input type="text" id="firstname" name="firstname"></td></tr>
<tr><td><label for="lastname">Last name</label></td><td><input type="text" id="lastname" name="lastname"></td></tr>
<tr><td><label for="title">Title</label></td><td><input type="text" id="title" name="title"></td></tr>
<tr><td><label for="telephone">Telephone</label></td><td><input type="text" id="telephone" name="telephone"></td></tr>
<tr><td><label for="email">E-mail</label></td><td><input type="text" id="email" name="email" size="40"></td></tr>
</table>
<p><input type="submit" value="Register"></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
