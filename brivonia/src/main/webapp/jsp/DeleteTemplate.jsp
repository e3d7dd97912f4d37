<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="t" value="${templateFormBean}"/>
<c:set var="title" value="Delete Package Template"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /DeleteTemplate (TemplateServlet workaction=delete): request action (DeleteExistingTmpl), templateFormBean --%>
<p>Delete the package template <c:out value="${t.templateName}"/>?</p>
<p>Mandatory forms: <c:forEach var="f" items="${t.reqMandatoryForms}"><c:out value="${f.label}"/>, </c:forEach><c:forEach var="f" items="${t.mandatoryForms}"><c:out value="${f.label}"/>, </c:forEach><br>
Optional forms: <c:forEach var="f" items="${t.reqOptionalForms}"><c:out value="${f.label}"/>, </c:forEach><c:forEach var="f" items="${t.optionalForms}"><c:out value="${f.label}"/>, </c:forEach></p>
<form method="post" action="${ctx}/TemplateServlet">
<input type="hidden" name="formaction" value="${fn:escapeXml(action)}"><input type="hidden" name="templateId" value="${t.templateId}">
<input type="hidden" name="is2006" value="${empty param.is2006 ? 'false' : fn:escapeXml(param.is2006)}">
<p><input type="submit" value="Delete"> <a href="${ctx}/managePackageTemplate.faces?activityID=ManagePackageTemplates">Cancel</a></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
