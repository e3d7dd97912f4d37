<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Form Families"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- FORMFAMILYLISTPAGE: FormFamilyListServlet (request FormFamilyNames, LabelValueBean name/id) for a new package
     template (workaction=create: the family is posted to TemplateServlet formaction=SelectFamily), and
     FormCategoryListServlet (also FormCategories) for the forms repository --%>
<c:choose>
<c:when test="${param.workaction eq 'create' or param.workaction eq 'edit'}">
<p>Choose the form family of the new package template:</p>
<form method="post" action="${ctx}/TemplateServlet">
<input type="hidden" name="formaction" value="SelectFamily">
<input type="hidden" name="is2006" value="${empty param.is2006 ? 'false' : fn:escapeXml(param.is2006)}">
<p><select name="FormFamilyNames"><c:forEach var="f" items="${FormFamilyNames}"><option value="${fn:escapeXml(f.value)}"><c:out value="${f.label}"/></option></c:forEach></select>
<input type="submit" value="Continue"></p>
</form>
<c:if test="${empty FormFamilyNames}"><p>No form families were found.</p></c:if>
<p><a href="${ctx}/managePackageTemplate.faces?activityID=ManagePackageTemplates">Back to the package templates</a></p>
</c:when>
<c:otherwise>
<c:if test="${not empty FormCategories}"><h2>Form categories</h2>
<ul><c:forEach var="c" items="${FormCategories}"><li><a href="${ctx}/FormLinksDisplayServlet?category=${fn:escapeXml(c.value)}"><c:out value="${c.label}"/></a></li></c:forEach></ul></c:if>
<h2>Form families</h2>
<ul><c:forEach var="f" items="${FormFamilyNames}"><li><a href="${ctx}/FormLinksDisplayServlet?family=${fn:escapeXml(f.value)}"><c:out value="${f.label}"/></a></li></c:forEach></ul>
<c:if test="${empty FormFamilyNames}"><p>No form families were found.</p></c:if>
<p><a href="${ctx}/FormsMenu">Forms repository</a></p>
</c:otherwise>
</c:choose>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
