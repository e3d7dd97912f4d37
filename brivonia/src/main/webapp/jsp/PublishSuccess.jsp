<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Application Package Published"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /PublishSuccess (OpportunityServlet): request action (new or editing), oppNumber, notified (number of applicants told
     of the change), onlyGraceChanged --%>
<p>The application package of opportunity <c:out value="${oppNumber}"/> was ${action eq 'new' ? 'published' : 'changed'}.</p>
<c:if test="${not empty notified}"><p><c:out value="${notified}"/> applicant(s) were notified of the change.</p></c:if>
<c:if test="${onlyGraceChanged eq 'yes'}"><p>No change notice was sent.</p></c:if>
<p><a href="${ctx}/ViewOpportunityServlet?OppNumber=${fn:escapeXml(oppNumber)}&amp;is2006=${empty is2006 ? 'false' : is2006}">Back to the opportunity</a> |
<a href="${ctx}/jsf/manageOpportunities.faces">Manage opportunities</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
