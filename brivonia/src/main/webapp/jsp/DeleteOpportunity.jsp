<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Delete Application Package"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /DeleteOpportunity (OpportunityServlet workaction=delete): request action (DeleteExistingOpp), opportunityFormBean --%>
<c:set var="o" value="${opportunityFormBean}"/>
<p>Delete this application package?</p>
<table>
<tr><td>Opportunity number</td><td><c:out value="${o.oppNumber}"/></td></tr>
<tr><td>Opportunity title</td><td><c:out value="${o.oppTitle}"/></td></tr>
<tr><td>CFDA number</td><td><c:out value="${o.cfdaNumber}"/></td></tr>
<tr><td>Competition</td><td><c:out value="${o.competitionId}"/> <c:out value="${o.competitionTitle}"/></td></tr>
<tr><td>Closing date</td><td><fmt:formatDate value="${o.closingDate}" pattern="MM/dd/yyyy"/></td></tr>
</table>
<form method="post" action="${ctx}/OpportunityServlet">
<input type="hidden" name="formaction" value="${fn:escapeXml(action)}"><input type="hidden" name="ApplicationId" value="${o.opportunityId}">
<input type="hidden" name="is2006" value="${empty is2006 ? 'false' : is2006}">
<p><input type="submit" value="Delete"> <a href="${ctx}/ViewOpportunityServlet?OppNumber=${fn:escapeXml(o.oppNumber)}">Cancel</a></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
