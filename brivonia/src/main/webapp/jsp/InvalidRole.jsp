<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Not Authorized"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- INVALIDROLE: the signed-in user does not hold the role of the requested activity --%>
<p>You are not authorized to perform this activity<c:if test="${not empty param.activityID}"> (<c:out value="${param.activityID}"/>)</c:if><c:if test="${empty param.activityID and not empty param.ACTIVITY}"> (<c:out value="${param.ACTIVITY}"/>)</c:if>.</p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
