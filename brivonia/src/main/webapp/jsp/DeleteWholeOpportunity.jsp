<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Delete Opportunity"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /DeleteWholeOpportunity (DeleteWholeOpportunityServlet workaction=delete): request opportunity (GrantOpportunityFormBean
     with synopsisCloseFuture, packageCloseFuture), action, is2006; posts formaction=delete with OpportunityId --%>
<%@ include file="/WEB-INF/jspf/oppcfdas.jspf" %>
<p>Delete this opportunity with its synopsis, synopsis attachments and application packages?</p>
<table>
<tr><td>Opportunity number</td><td><c:out value="${opportunity.oppNumber}"/></td></tr>
<tr><td>Opportunity title</td><td><c:out value="${opportunity.oppTitle}"/></td></tr>
<tr><td>Category</td><td><c:out value="${opportunity.oppCategory.description}"/></td></tr>
<tr><td>CFDA number(s)</td><td><c:out value="${cfdas}"/></td></tr>
</table>
<c:if test="${opportunity.synopsisCloseFuture}"><p><strong>The synopsis has not closed yet.</strong></p></c:if>
<c:if test="${opportunity.packageCloseFuture}"><p><strong>An application package has not closed yet: applicants may still be working on it.</strong></p></c:if>
<form method="post" action="${ctx}/DeleteWholeOpportunityServlet">
<input type="hidden" name="formaction" value="delete"><input type="hidden" name="OpportunityId" value="${opportunity.opportunity_id}">
<input type="hidden" name="oppId" value="${opportunity.opportunity_id}"><input type="hidden" name="is2006" value="${empty is2006 ? 'false' : is2006}">
<p><input type="submit" value="Delete"> <a href="${ctx}/ViewOpportunityServlet?OppNumber=${fn:escapeXml(opportunity.oppNumber)}">Cancel</a></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
