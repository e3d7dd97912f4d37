<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Last Manager"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- LASTMANAGER: ReassignUserGroupsServlet refused to take the manager role from the last manager of the agency's users --%>
<p>The roles of user <c:out value="${param.userID}"/> were not changed: this user is the last one who manages the
agency's users. Give another user that role first.</p>
<p><a href="${ctx}/WorkMain">Back to the dashboard</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
