<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Sign In to Submit Your Application"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- GGSUBMITFWDPAGE and /ApplicantGetID. (1) GGReceiptServlet / GGProcessServlet: request message (the received
     submission, Base64), errmessage; the applicant signs in and GGProcessServlet finishes the receipt (m, ResourceID,
     password). (2) ReceiptAuthFilter: request errmessage; the sign-in goes back to the filtered address. --%>
<c:if test="${not empty errmessage}"><p>${errmessage}</p></c:if>
<c:set var="target" value="${empty message ? requestScope['javax.servlet.forward.request_uri'] : null}"/>
<c:choose>
<c:when test="${not empty message}"><p>Your application was received. Please sign in as an Authorized Organization Representative to submit it.</p>
<form method="post" action="${ctx}/GGProcessServlet"><input type="hidden" name="m" value="${fn:escapeXml(message)}"></c:when>
<c:otherwise><p>Please sign in as an Authorized Organization Representative to submit applications.</p>
<c:if test="${empty target}"><c:set var="target" value="${ctx}/GGReceiptIFXServlet"/></c:if>
<form method="post" action="${fn:escapeXml(target)}"></c:otherwise>
</c:choose>
<table>
<tr><td><label for="ResourceID">User name</label></td><td><input type="text" id="ResourceID" name="ResourceID" size="25"></td></tr>
<tr><td><label for="password">Password</label></td><td><input type="password" id="password" name="password" size="25"></td></tr>
</table>
<p><input type="submit" value="Sign In and Submit"></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
