<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Submission Finished"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- SUBMITEXITPAGE (read by GGLoginServlet): the end of the submission --%>
<p>Thank you. <a href="${ctx}/checkApplStatus.faces">Check the status of your applications</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
