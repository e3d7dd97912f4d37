<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Applicant Registration"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- ORCDUNSPAGE (and /OrcRegister): step 1 of the applicant registration, checked by VerifyDunsServlet (aorDuns;
     INDVappl and opportunityNum for individuals); request errorMessage when the DUNS number is not valid --%>
<c:if test="${not empty errorMessage}"><p><strong><c:out value="${errorMessage}"/></strong></p></c:if>
<h2>Register for an organization</h2>
<form method="post" action="${ctx}/VerifyDunsServlet">
<p><label for="aorDuns">DUNS number of your organization (9 or 13 digits)</label>
<input type="text" id="aorDuns" name="aorDuns" size="13"> <input type="submit" value="Continue"></p>
</form>
<h2>Register as an individual</h2>
<form method="post" action="${ctx}/VerifyDunsServlet">
<input type="hidden" name="INDVappl" value="Individual">
<p><label for="opportunityNum">Funding opportunity number you want to apply to</label>
<input type="text" id="opportunityNum" name="opportunityNum" size="30"> <input type="submit" value="Continue"></p>
</form>
<p>Classic registration form: <a href="${ctx}/jsp/ApplicantRegistration.jsp">organization</a> |
<a href="${ctx}/jsp/ApplicantRegistration.jsp?Applicant=Individual">individual</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
