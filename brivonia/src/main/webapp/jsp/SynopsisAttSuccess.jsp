<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Synopsis Attachments Saved"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/SynopsisAttSuccess.jsp (CreateUpdateSynopsisAttServlet): request OpportunityId, is2006 --%>
<p>The attachments were saved.</p>
<p><a href="${ctx}/ViewSynopsisAttListServlet?OpportunityId=${OpportunityId}&amp;is2006=${empty is2006 ? 'false' : is2006}">Synopsis attachments</a> |
<a href="${ctx}/ViewOpportunityServlet?workitem=${OpportunityId}&amp;is2006=${empty is2006 ? 'false' : is2006}">Back to the opportunity</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
