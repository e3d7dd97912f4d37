<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Audit Report"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- The ApplicantAuditReport activity's page: asks AuditReportServlet (item_id: a user or an item) for its audit events --%>
<form method="post" action="${ctx}/AuditReportServlet">
<p><label for="item_id">User name or item (tracking number)</label> <input type="text" id="item_id" name="item_id" value="${fn:escapeXml(param.item_id)}">
<input type="submit" value="Show Audit Trail"></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
