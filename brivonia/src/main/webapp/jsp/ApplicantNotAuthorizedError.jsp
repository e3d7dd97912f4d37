<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Not Authorized to Submit"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /ApplicantNotAuthorizedError (DownloadControllerFormServlet): request errmessage; the user is not an Authorized
     Organization Representative --%>
<c:if test="${not empty errmessage}"><p>${errmessage}</p></c:if>
<p>You are not authorized to submit applications for your organization. Your E-Business Point of Contact can give you the
Authorized Organization Representative role.</p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
