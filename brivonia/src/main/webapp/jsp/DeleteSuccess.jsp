<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Application Package Deleted"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /DeleteSuccess (OpportunityServlet): request oppNumber, notified --%>
<p>The application package of opportunity <c:out value="${oppNumber}"/> was deleted.</p>
<c:if test="${not empty notified}"><p><c:out value="${notified}"/> applicant(s) were notified.</p></c:if>
<p><a href="${ctx}/ViewOpportunityServlet?OppNumber=${fn:escapeXml(oppNumber)}">Back to the opportunity</a> |
<a href="${ctx}/jsf/manageOpportunities.faces">Manage opportunities</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
