<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Synopsis Attachments Deleted"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/DeleteSynopsisAttSuccess.jsp (DeleteSynopsisAttServlet): request OpportunityId, is2006 --%>
<p>The attachments were deleted.</p>
<p><a href="${ctx}/ViewSynopsisAttListServlet?OpportunityId=${fn:escapeXml(OpportunityId)}&amp;is2006=${empty is2006 ? 'false' : is2006}">Synopsis attachments</a> |
<a href="${ctx}/ViewOpportunityServlet?workitem=${fn:escapeXml(OpportunityId)}&amp;is2006=${empty is2006 ? 'false' : is2006}">Back to the opportunity</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
