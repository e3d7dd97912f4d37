<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Synopsis Attachments"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/ViewSynopsisAttList.jsp (ViewSynopsisAttListServlet): request SynopsisAttList (SynopsisAttListFormBean) --%>
<c:set var="attDelete" value="${true}"/>
<%@ include file="/WEB-INF/jspf/attlist.jspf" %>
<form method="get" action="${ctx}/EditSynopsisAttServlet"><input type="hidden" name="OpportunityId" value="${SynopsisAttList.opportunityId}">
<input type="hidden" name="is2006" value="${SynopsisAttList.flag2006}">
<p>Add <select name="NumberToAttach"><c:forEach var="n" begin="1" end="9"><option>${n}</option></c:forEach></select> attachment(s)
<input type="submit" value="Continue"></p></form>
<p><a href="${ctx}/ViewOpportunityServlet?workitem=${SynopsisAttList.opportunityId}&amp;is2006=${SynopsisAttList.flag2006}">Back to the opportunity</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
