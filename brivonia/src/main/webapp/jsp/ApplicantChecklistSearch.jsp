<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Applicant Registration Checklist"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- The ApplicantChecklist activity's page: asks ApplicantChecklistServlet (uid, duns) for an applicant's registration steps --%>
<form method="post" action="${ctx}/ApplicantChecklistServlet">
<table>
<tr><td><label for="uid">User name</label></td><td><input type="text" id="uid" name="uid" value="${fn:escapeXml(param.uid)}"></td></tr>
<tr><td><label for="duns">DUNS number</label></td><td><input type="text" id="duns" name="duns" size="13" value="${fn:escapeXml(param.duns)}"></td></tr>
</table>
<p><input type="submit" value="Show Checklist"></p>
</form>
<p><a href="${ctx}/DunsReport">Users of a DUNS number</a> (<a href="${ctx}/jsf/orgRpt.faces">organization report</a>)</p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
