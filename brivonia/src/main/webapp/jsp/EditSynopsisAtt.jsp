<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Add Synopsis Attachments"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/EditSynopsisAtt.jsp (EditSynopsisAttServlet): request SynopsisAtt (SynopsisAttFormBean), DocTypeList
     (LabelValueBean), AttachmentFields (the file and description inputs userFileN, descriptionN), NumberToAttach.
     Posts (multipart) to ConfirmSynopsisAttServlet; OppNumber comes before the files, as that servlet needs. --%>
<c:set var="a" value="${SynopsisAtt}"/>
<p>Opportunity <c:out value="${a.oppNumber}"/> - <c:out value="${a.oppTitle}"/></p>
<form method="post" enctype="multipart/form-data" action="${ctx}/ConfirmSynopsisAttServlet?is2006=${a.flag2006}">
<input type="hidden" name="OpportunityId" value="${a.opportunityId}">
<input type="hidden" name="OppNumber" value="${fn:escapeXml(a.oppNumber)}"><input type="hidden" name="OppTitle" value="${fn:escapeXml(a.oppTitle)}">
<c:if test="${not empty a.attachmentId}"><input type="hidden" name="SynopsisAttId" value="${a.attachmentId}"></c:if>
<input type="hidden" name="NumberToAttach" value="${fn:escapeXml(NumberToAttach)}">
<table>
<tr><td><b>Document type</b></td><td><select name="docType"><c:forEach var="t" items="${DocTypeList}">
  <option value="${fn:escapeXml(t.value)}" ${t.value eq a.docType ? 'selected' : ''}><c:out value="${t.label}"/></option></c:forEach></select></td></tr>
${AttachmentFields}
</table>
<p><input type="submit" value="Upload"></p>
</form>
<p><a href="${ctx}/ViewSynopsisAttListServlet?OpportunityId=${a.opportunityId}&amp;is2006=${a.flag2006}">Cancel</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
