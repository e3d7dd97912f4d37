<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Audit Report"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/AuditReportList.jsp (AuditReportServlet: item_id): request AuditReportList (AuditReportListFormBean, auditList of
     AuditReportFormBean) --%>
<p>Item: <c:out value="${param.item_id}"/></p>
<table border="1">
<tr><th>When</th><th>Performed by</th><th>Item</th><th>Item type</th><th>Action</th><th>Source</th></tr>
<c:forEach var="a" items="${AuditReportList.auditList}"><tr><td><c:out value="${a.timeStamp}"/></td><td><c:out value="${a.performedById}"/></td>
<td><c:out value="${a.itemId}"/></td><td><c:out value="${a.itemType}"/></td><td><c:out value="${a.action}"/></td><td><c:out value="${a.source}"/></td></tr></c:forEach>
<c:if test="${empty AuditReportList.auditList}"><tr><td colspan="6">No audit events.</td></tr></c:if>
</table>
<p><a href="${ctx}/jsp/AuditReport.jsp">Another item</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
