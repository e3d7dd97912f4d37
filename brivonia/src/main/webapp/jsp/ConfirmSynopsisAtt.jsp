<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Confirm Synopsis Attachments"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/ConfirmSynopsisAtt.jsp (ConfirmSynopsisAttServlet, the files are in a temporary folder): request OpportunityId,
     OppNumber, Timestamp, REQUESTPARAMS (hidden inputs: OppTitle, OppNumber, docType, descriptionN, NumberToAttach,
     OpportunityId, fileNameN, tempFileNameN, mimeTypeN, dataSizeN), CONFIRMDISPLAYCOMMON and CONFIRMDISPLAYFILES (table
     rows). Posts to CreateUpdateSynopsisAttServlet. --%>
<table border="1">${CONFIRMDISPLAYCOMMON}</table>
<h3>Files</h3>
<table border="1"><tr><th>File</th><th>Type</th><th>Size</th><th>Description</th></tr>${CONFIRMDISPLAYFILES}</table>
<form method="post" action="${ctx}/CreateUpdateSynopsisAttServlet">
${REQUESTPARAMS}
<input type="hidden" name="Timestamp" value="${fn:escapeXml(Timestamp)}">
<input type="hidden" name="is2006" value="${empty param.is2006 ? 'false' : fn:escapeXml(param.is2006)}">
<p><input type="submit" value="Save Attachments"> <a href="${ctx}/ViewSynopsisAttListServlet?OpportunityId=${OpportunityId}">Cancel</a></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
