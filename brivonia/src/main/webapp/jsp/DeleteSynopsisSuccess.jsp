<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Synopsis Deleted"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/DeleteSynopsisSuccess.jsp (DeleteSynopsisServlet): request OpportunityId, is2006 --%>
<p>The synopsis was deleted.</p>
<p><a href="${ctx}/ViewOpportunityServlet?workitem=${fn:escapeXml(OpportunityId)}&amp;is2006=${empty is2006 ? 'false' : is2006}">Back to the opportunity</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
