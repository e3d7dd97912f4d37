<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Users of a DUNS Number"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- USERDUNSREPORTPAGE (UsersForDunsServlet: DUNS): request userList (OrgReportFormBean) --%>
<c:set var="users" value="${userList}"/><c:set var="dunsAction" value="UsersForDunsServlet"/>
<%@ include file="/WEB-INF/jspf/dunsusers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
