<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="System Data Type Namespace"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- SYSDTNAMESPACERDDL (SystemDataTypeInfoServlet, a system data type version's namespace address): request SystemDataTypeVersion --%>
<c:set var="t" value="${SystemDataTypeVersion}"/>
<p>This is the XML namespace of the system data types <b><c:out value="${t.fullName}"/></b> (<c:out value="${t.description}"/>), version <c:out value="${t.version}"/>.</p>
<table>
<tr><td>Namespace</td><td><c:out value="${t.namespaceURI}"/></td></tr>
<tr><td>Prefix</td><td><c:out value="${t.namespacePrefix}"/></td></tr>
<tr><td>Schema</td><td><a href="${fn:escapeXml(t.schemaURL)}"><c:out value="${t.schemaURL}"/></a></td></tr>
</table>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
