<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Submission Report"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- SUBMISSION_REPORT_PAGE (the SubmissionReport activity; SubmissionReportServlet on errors: request errorMessage,
     report): asks SubmissionReportServlet (TrackingNo) for a submission's details --%>
<c:if test="${not empty errorMessage}"><p><strong><c:out value="${errorMessage}"/></strong></p></c:if>
<form method="post" action="${ctx}/SubmissionReportServlet">
<p><label for="TrackingNo">Grants.gov tracking number</label> <input type="text" id="TrackingNo" name="TrackingNo" value="${fn:escapeXml(param.TrackingNo)}">
<input type="submit" value="Show Submission"></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
