<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Submit an Application"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- SUBMITFWDPAGE (GGLoginServlet after the applicant's sign-in): the applicant may now submit --%>
<p>You are signed in<c:if test="${not empty sessionScope.UserID}"> as <c:out value="${sessionScope.UserID}"/></c:if>. Submit your
completed application from its application package now.</p>
<p><a href="${ctx}/DownloadControllerFormServlet">Download the submission controller form</a> |
<a href="${ctx}/jsp/ApplicationUpload.jsp">Submit a completed application package (PDF)</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
