<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Sign In to Get the Submission Form"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /ApplicantSubmissionLogin (DownloadControllerFormServlet): request errmessage; the applicant (Authorized Organization
     Representative) signs in (ResourceID, password) to get the controller form --%>
<c:if test="${not empty errmessage}"><p>${errmessage}</p></c:if>
<form method="post" action="${ctx}/DownloadControllerFormServlet">
<table>
<tr><td><label for="ResourceID">User name</label></td><td><input type="text" id="ResourceID" name="ResourceID" size="25"></td></tr>
<tr><td><label for="password">Password</label></td><td><input type="password" id="password" name="password" size="25"></td></tr>
</table>
<p><input type="submit" value="Sign In"></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
