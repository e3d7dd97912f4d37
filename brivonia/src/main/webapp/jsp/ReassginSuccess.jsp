<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Roles Changed"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /ReassginSuccess: ReassignUserGroupsServlet changed the roles of user param userID (activityID ManageAgencyUsers or
     ManageApplicants); request isManager "No" when the changed user is not a manager of the activity any more --%>
<p>The roles of user <c:out value="${param.userID}"/> were changed.</p>
<c:if test="${requestScope.isManager eq 'No'}"><p>The user no longer manages <c:out value="${param.activityID}"/>.</p></c:if>
<p><a href="${ctx}/WorkMain">Back to the dashboard</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
