<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="E-Business Point of Contact Sign In"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- E-Business POC sign-in form (DUNS number and MPIN) of AorMgrLoginServlet; request errmessage after a failed sign-in --%>
<p>${errmessage}</p>
<form method="post" action="${ctx}/AorMgrLoginServlet">
<table>
<tr><td><label for="ResourceID">DUNS number</label></td><td><input type="text" id="ResourceID" name="ResourceID" size="13"></td></tr>
<tr><td><label for="password">MPIN</label></td><td><input type="password" id="password" name="password" size="25"></td></tr>
</table>
<p><input type="submit" value="Sign In"></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
