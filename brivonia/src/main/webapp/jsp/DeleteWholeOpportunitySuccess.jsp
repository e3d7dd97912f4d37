<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Opportunity Deleted"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /DeleteWholeOpportunitySuccess (DeleteWholeOpportunityServlet): request OpportunityId --%>
<p>The opportunity (id <c:out value="${OpportunityId}"/>) was deleted with its synopsis and application packages.</p>
<p><a href="${ctx}/jsf/manageOpportunities.faces">Manage opportunities</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
