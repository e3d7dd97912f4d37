<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Synopsis Saved"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/SynopsisSuccess.jsp (CreateUpdateSynopsisServlet): request workitem (the opportunity id), is2006 --%>
<p>The synopsis was saved.</p>
<p><a href="${ctx}/ViewOpportunityServlet?workitem=${fn:escapeXml(workitem)}&amp;is2006=${empty is2006 ? 'false' : is2006}">Back to the opportunity</a> |
<a href="${ctx}/ViewSynopsisAttListServlet?OpportunityId=${fn:escapeXml(workitem)}&amp;is2006=${empty is2006 ? 'false' : is2006}">Synopsis attachments</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
