<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Form Namespace"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- FORMNAMESPACERDDL (FormInfoServlet, a form version's namespace address): request FormVersion --%>
<c:set var="fv" value="${FormVersion}"/>
<p>This is the XML namespace of form <b><c:out value="${fv.fullName}"/></b> (<c:out value="${fv.description}"/>), version <c:out value="${fv.version}"/>.</p>
<table>
<tr><td>Namespace</td><td><c:out value="${fv.namespaceURI}"/></td></tr>
<tr><td>Schema</td><td><a href="${fn:escapeXml(fv.schemaURL)}"><c:out value="${fv.schemaURL}"/></a></td></tr>
<tr><td>Form type</td><td><c:out value="${fv.formType}"/></td></tr>
<tr><td>OMB number</td><td><c:out value="${fv.ombNumber}"/></td></tr>
<tr><td>XML root element</td><td><c:out value="${fv.xmlRoot}"/></td></tr>
<tr><td>Expires</td><td><fmt:formatDate value="${fv.expirationDate}" pattern="MM/dd/yyyy"/></td></tr>
</table>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
