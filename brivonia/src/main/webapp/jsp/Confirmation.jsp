<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Application Received"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- CONFIRMATION_PAGE (ReceiptServletConfiguration; GGProcessServlet, GGReceiptIFXServlet): request htmlResp
     (GGHtmlMessage, whose properties are those GGHtmlMessageBeanInfo names) --%>
<c:set var="m" value="${htmlResp}"/>
<p>Your application was received. Keep the tracking number for your records.</p>
<table>
<tr><td>Tracking number</td><td><b><c:out value="${m.receiptNumber}"/></b></td></tr>
<tr><td>Received</td><td><c:out value="${m.dateTime}"/></td></tr>
<tr><td>Submitted by</td><td><c:out value="${m.ownerName}"/> (<c:out value="${m.ownerEmail}"/>)</td></tr>
<tr><td>Submission</td><td><c:out value="${m.submissionName}"/> (<c:out value="${m.submissionType}"/>)</td></tr>
<tr><td>CFDA</td><td><c:out value="${m.cfda}"/> <c:out value="${m.cfdaDescription}"/></td></tr>
<tr><td>Funding opportunity</td><td><c:out value="${m.fop}"/> <c:out value="${m.fopDescription}"/></td></tr>
<tr><td>DUNS number</td><td><c:out value="${m.duns}"/></td></tr>
</table>
<c:if test="${not empty m.messageContents}"><p><c:out value="${m.messageContents}"/></p></c:if>
<p><a href="${ctx}/checkApplStatus.faces">Check the status of your application</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
