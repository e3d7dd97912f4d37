<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Users of a DUNS Number"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /DunsReport (DunsReportServlet: DUNS): request ListOfUsers (OrgReportFormBean) --%>
<c:set var="users" value="${ListOfUsers}"/><c:set var="dunsAction" value="DunsReportServlet"/>
<%@ include file="/WEB-INF/jspf/dunsusers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
