<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Agency Sign In"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- Agency sign-in form of AgencyLoginServlet; shown again with request errmessage after a failed sign-in --%>
<p>${errmessage}</p>
<form method="post" action="${ctx}/AgencyLoginServlet">
<table>
<tr><td><label for="ResourceID">User name</label></td><td><input type="text" id="ResourceID" name="ResourceID" size="25"></td></tr>
<tr><td><label for="password">Password</label></td><td><input type="password" id="password" name="password" size="25"></td></tr>
</table>
<p><input type="submit" value="Sign In"></p>
</form>
<p><a href="${ctx}/agencyForgetUserName.faces?cleanSession=1">Forgot your user name?</a> |
<a href="${ctx}/userResetPwd.faces?cleanSession=1&amp;userType=agency">Forgot your password?</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
