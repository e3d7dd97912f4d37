<%@ include file="/WEB-INF/jspf/top.jspf" %><%@ page import="gov.brivonia.service.SpringServiceLocator,gov.brivonia.business.reject.TerrorLogDAO" %><%
  // The /RejectMessage?processID= link of the status pages: the errors that rejected that submission (TerrorLogDAO, as
  // ViewSubmittedApplicationBean.viewRejectionMsgs reads them).
  String processID = request.getParameter("processID");
  if (processID != null && processID.trim().length() > 0) {
    try {
      TerrorLogDAO dao = (TerrorLogDAO) SpringServiceLocator.get("TerrorLogDAO");
      request.setAttribute("errors", dao.findByTrackingNum(processID.trim()));
    } catch (Exception e) {
      request.setAttribute("loadError", e.toString());
    }
  }
%><c:set var="title" value="Rejected Application"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<p>Tracking number: <c:out value="${param.processID}"/></p>
<c:if test="${not empty loadError}"><p>The errors could not be read: <c:out value="${loadError}"/></p></c:if>
<c:forEach var="e" items="${errors}" varStatus="s">
<c:if test="${s.first}"><table>
<tr><td>Application</td><td><c:out value="${e.applicationName}"/></td></tr>
<tr><td>Opportunity</td><td><c:out value="${e.opportunityNum}"/> <c:out value="${e.opportunityName}"/></td></tr>
<tr><td>Submitted</td><td><fmt:formatDate value="${e.submissionDate}" pattern="MM/dd/yyyy HH:mm"/> by <c:out value="${e.aorName}"/> (<c:out value="${e.applicantEmail}"/>)</td></tr>
<tr><td>DUNS number</td><td><c:out value="${e.dunsNum}"/></td></tr>
</table>
<h3>Errors</h3><ul></c:if>
<li><c:out value="${e.errorMessage}"/></li>
<c:if test="${s.last}"></ul></c:if>
</c:forEach>
<c:if test="${empty errors and empty loadError}"><p>No rejection errors were found for this tracking number.</p></c:if>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
