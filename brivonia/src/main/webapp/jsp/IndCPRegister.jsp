<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Individual Applicant Registration"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /IndCPRegister: the individual's registration step of VerifyDunsServlet (INDVappl, opportunityNum); request
     errorMessage when the opportunity is not found, closed or not open to individuals --%>
<c:if test="${not empty errorMessage}"><p><strong><c:out value="${errorMessage}"/></strong></p></c:if>
<form method="post" action="${ctx}/VerifyDunsServlet">
<input type="hidden" name="INDVappl" value="Individual">
<p><label for="opportunityNum">Funding opportunity number you want to apply to</label>
<input type="text" id="opportunityNum" name="opportunityNum" size="30" value="${fn:escapeXml(param.opportunityNum)}">
<input type="submit" value="Continue"></p>
</form>
<p><a href="${ctx}/jsp/OrcRegister.jsp">Register for an organization instead</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
