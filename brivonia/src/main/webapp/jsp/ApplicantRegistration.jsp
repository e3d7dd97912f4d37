<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Applicant Registration (classic)"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- Classic applicant registration form of AddNewUserServlet (RegisterType, Applicant, AOR* fields) --%>
<form method="post" action="${ctx}/AddNewUserServlet">
<input type="hidden" name="RegisterType" value="Grantsgov">
<input type="hidden" name="Applicant" value="${param.Applicant eq 'Individual' ? 'Individual' : 'Organization'}">
<table>
<c:choose>
<c:when test="${param.Applicant eq 'Individual'}"><input type="hidden" name="AORhiddenDuns" value="000000000INDV"></c:when>
<c:otherwise><tr><td><label for="AORhiddenDuns">DUNS number</label></td><td><input type="text" id="AORhiddenDuns" name="AORhiddenDuns" size="13" value="${fn:escapeXml(sessionScope.duns)}"></td></tr></c:otherwise>
</c:choose>
<tr><td><label for="AORfirstname">First name</label></td><td><input type="text" id="AORfirstname" name="AORfirstname"></td></tr>
<tr><td><label for="AORlastname">Last name</label></td><td><input type="text" id="AORlastname" name="AORlastname"></td></tr>
<tr><td><label for="AORtitle">Title</label></td><td><input type="text" id="AORtitle" name="AORtitle"></td></tr>
<tr><td><label for="AORtelephone">Telephone</label></td><td><input type="text" id="AORtelephone" name="AORtelephone"></td></tr>
<tr><td><label for="AORemail">E-mail</label></td><td><input type="text" id="AORemail" name="AORemail" size="40"></td></tr>
<tr><td><label for="AORuid">User name</label></td><td><input type="text" id="AORuid" name="AORuid"></td></tr>
<tr><td><label for="AORpassword">Password</label></td><td><input type="password" id="AORpassword" name="AORpassword"></td></tr>
</table>
<p><input type="submit" value="Register"></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
