<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Delete Synopsis Attachments"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/ConfirmDeleteSynopsisAtt.jsp (ConfirmDeleteSynopsisAttServlet): request SynopsisAttList with the one type
     revision to delete (parameter TypeRevisionKey); posts to DeleteSynopsisAttServlet --%>
<p>Delete these attachments?</p>
<c:set var="attDelete" value="${false}"/>
<%@ include file="/WEB-INF/jspf/attlist.jspf" %>
<form method="post" action="${ctx}/DeleteSynopsisAttServlet"><input type="hidden" name="OpportunityId" value="${SynopsisAttList.opportunityId}">
<input type="hidden" name="TypeRevisionKey" value="${fn:escapeXml(param.TypeRevisionKey)}"><input type="hidden" name="is2006" value="${SynopsisAttList.flag2006}">
<p><input type="submit" value="Delete"> <a href="${ctx}/ViewSynopsisAttListServlet?OpportunityId=${SynopsisAttList.opportunityId}&amp;is2006=${SynopsisAttList.flag2006}">Cancel</a></p></form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
