<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Delete Synopsis"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/ConfirmDeleteSynopsis.jsp (the ConfirmDeleteSynopsis link of the opportunity pages): parameters OpportunityId,
     OppNumber, OppTitle, is2006; posts to DeleteSynopsisServlet --%>
<p>Delete the synopsis of opportunity <c:out value="${param.OppNumber}"/> - <c:out value="${param.OppTitle}"/>?</p>
<form method="post" action="${ctx}/DeleteSynopsisServlet">
<input type="hidden" name="OpportunityId" value="${fn:escapeXml(param.OpportunityId)}">
<input type="hidden" name="is2006" value="${empty param.is2006 ? 'false' : fn:escapeXml(param.is2006)}">
<p><input type="submit" value="Delete"> <a href="${ctx}/ViewOpportunityServlet?workitem=${fn:escapeXml(param.OpportunityId)}">Cancel</a></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
