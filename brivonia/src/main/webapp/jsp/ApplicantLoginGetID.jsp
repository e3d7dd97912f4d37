<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Applicant Sign In"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- Applicant sign-in form of ApplicantLoginServlet; request errmessage after a failed sign-in --%>
<p>${errmessage}</p>
<form method="post" action="${ctx}/ApplicantLoginServlet">
<table>
<tr><td><label for="uid">User name</label></td><td><input type="text" id="uid" name="uid" size="25"></td></tr>
<tr><td><label for="password">Password</label></td><td><input type="password" id="password" name="password" size="25"></td></tr>
</table>
<p><input type="submit" value="Sign In"></p>
</form>
<p><a href="${ctx}/applicantForgetUserName.faces?cleanSession=1">Forgot your user name?</a> |
<a href="${ctx}/userResetPwd.faces?cleanSession=1&amp;userType=applicant">Forgot your password?</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
