<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="t" value="${templateFormBean}"/>
<c:set var="title" value="${action eq 'EditExistingTmpl' ? 'Change Package Template' : 'New Package Template'}"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /EditTemplate (TemplateServlet): request action (CreateNewTmpl or EditExistingTmpl), templateFormBean
     (TemplateFormBean: family, forms as LabelValueBean name/id), errmessage. Posts the forms chosen as mandatory
     (MandatoryForms) and optional (OptionalForms); the family's required forms go as RequiredMandatoryForms and
     RequiredOptionalForms. --%>
<c:if test="${not empty errmessage}"><p><strong><c:out value="${errmessage}"/></strong></p></c:if>
<form method="post" action="${ctx}/TemplateServlet">
<input type="hidden" name="formaction" value="${fn:escapeXml(action)}">
<input type="hidden" name="templateId" value="${t.templateId}"><input type="hidden" name="FamilyId" value="${t.familyId}">
<input type="hidden" name="is2006" value="${empty param.is2006 ? 'false' : fn:escapeXml(param.is2006)}">
<table>
<tr><td>Template name</td><td><input type="text" name="TemplateName" size="60" value="${fn:escapeXml(t.templateName)}"></td></tr>
<tr><td>Form family</td><td><c:out value="${t.familyName}"/> (main form <c:out value="${t.parentFormName}"/>)</td></tr>
<tr><td>Owning agency</td><td><c:out value="${empty t.owningAgencyName ? t.owningAgency : t.owningAgencyName}"/></td></tr>
</table>
<h3>Forms</h3>
<table border="1">
<tr><th>Form</th><th>Mandatory</th><th>Optional</th></tr>
<c:forEach var="f" items="${t.reqMandatoryForms}"><tr><td><c:out value="${f.label}"/></td><td>required<input type="hidden" name="RequiredMandatoryForms" value="${fn:escapeXml(f.value)}"></td><td></td></tr></c:forEach>
<c:forEach var="f" items="${t.reqOptionalForms}"><tr><td><c:out value="${f.label}"/></td><td></td><td>required<input type="hidden" name="RequiredOptionalForms" value="${fn:escapeXml(f.value)}"></td></tr></c:forEach>
<c:forEach var="f" items="${t.mandatoryForms}"><tr><td><c:out value="${f.label}"/></td>
  <td><input type="checkbox" name="MandatoryForms" value="${fn:escapeXml(f.value)}" checked></td><td><input type="checkbox" name="OptionalForms" value="${fn:escapeXml(f.value)}"></td></tr></c:forEach>
<c:forEach var="f" items="${t.optionalForms}"><tr><td><c:out value="${f.label}"/></td>
  <td><input type="checkbox" name="MandatoryForms" value="${fn:escapeXml(f.value)}"></td><td><input type="checkbox" name="OptionalForms" value="${fn:escapeXml(f.value)}" checked></td></tr></c:forEach>
<c:forEach var="f" items="${t.availableForms}"><tr><td><c:out value="${f.label}"/></td>
  <td><input type="checkbox" name="MandatoryForms" value="${fn:escapeXml(f.value)}"></td><td><input type="checkbox" name="OptionalForms" value="${fn:escapeXml(f.value)}"></td></tr></c:forEach>
</table>
<p><input type="submit" value="Save Template"> <a href="${ctx}/managePackageTemplate.faces?activityID=ManagePackageTemplates">Cancel</a></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
