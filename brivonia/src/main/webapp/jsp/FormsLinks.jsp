<%@ include file="/WEB-INF/jspf/top.jspf" %><%@ page import="java.util.*,gov.brivonia.server.appsys.forms.FormVersionKey,gov.brivonia.server.appsys.uri.*" %><%
  // The forms of request catforms / famforms (TFormInfo) with their repository addresses (schema, sample, instructions),
  // built from the form name and version as FormInfoServlet reads them.
  List<Map<String, Object>> forms = new ArrayList<Map<String, Object>>();
  for (String listName : new String[] {"catforms", "famforms"}) {
    Collection list = (Collection) request.getAttribute(listName);
    if (list == null) continue;
    for (Object o : list) {
      gov.brivonia.server.valueObject.forms.TFormInfo f = (gov.brivonia.server.valueObject.forms.TFormInfo) o;
      Map<String, Object> row = new HashMap<String, Object>();
      row.put("form", f);
      try {
        FormVersionKey key = new FormVersionKey(f.getFormName(), f.getVersion());
        row.put("schema", new FormVersionSchemaURL(key).toString());
        row.put("samplePdf", new FormVersionSamplePDFURL(key).toString());
        row.put("instructions", new FormVersionInstructionsURL(key).toString());
        row.put("namespace", new FormVersionNamespaceURI(key).toString());
      } catch (RuntimeException e) {
        row.put("error", e.getMessage());
      }
      forms.add(row);
    }
  }
  request.setAttribute("forms", forms);
%><c:set var="title" value="${empty FormCatText ? 'Forms' : FormCatText}"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- FORMSLINKS (FormLinksDisplayServlet: category, family): request FormCatText, InstructionsLink, errmessage, catforms,
     famforms --%>
<c:if test="${not empty InstructionsLink}"><p>${InstructionsLink}</p></c:if>
<c:if test="${not empty errmessage}"><p>${errmessage}</p></c:if>
<c:if test="${not empty forms}">
<table border="1">
<tr><th>Form</th><th>Description</th><th>Version</th><th>OMB number</th><th>Files</th></tr>
<c:forEach var="r" items="${forms}">
<tr><td><c:out value="${r.form.formName}"/></td><td><c:out value="${r.form.description}"/></td><td><c:out value="${r.form.version}"/></td>
<td><c:out value="${r.form.ombNumber}"/></td>
<td><c:choose><c:when test="${not empty r.error}"><c:out value="${r.error}"/></c:when><c:otherwise>
<a href="${fn:escapeXml(r.schema)}">schema</a> | <a href="${fn:escapeXml(r.samplePdf)}">sample</a> |
<a href="${fn:escapeXml(r.instructions)}">instructions</a> | <a href="${fn:escapeXml(r.namespace)}">namespace</a></c:otherwise></c:choose></td></tr>
</c:forEach>
</table>
</c:if>
<p><a href="${ctx}/FormsMenu">Forms repository menu</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
