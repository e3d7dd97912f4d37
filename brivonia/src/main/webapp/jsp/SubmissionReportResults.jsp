<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Submission Report"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- SUBMISSION_REPORT_RESULTS_PAGE (SubmissionReportServlet: TrackingNo): request report (SubmissionReport) --%>
<table border="1">
<tr><td>Tracking number</td><td><c:out value="${report.trackingNo}"/></td></tr>
<tr><td>Status</td><td><c:out value="${report.status}" escapeXml="false"/></td></tr>
<tr><td>Received</td><td><c:out value="${report.receivedDate}"/></td></tr>
<tr><td>Agency</td><td><c:out value="${report.agency}"/></td></tr>
<tr><td>Applicant organization</td><td><c:out value="${report.applicantName}"/></td></tr>
<tr><td>DUNS number of the application</td><td><c:out value="${report.applicationDuns}"/></td></tr>
<tr><td>Submitted by</td><td><c:out value="${report.userId}"/> (DUNS number <c:out value="${report.userDuns}"/>)</td></tr>
</table>
<p><a href="${ctx}/jsp/SubmissionReport.jsp">Another submission</a> |
<a href="${ctx}/jsp/AuditReport.jsp?item_id=${fn:escapeXml(report.trackingNo)}">Audit trail</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
