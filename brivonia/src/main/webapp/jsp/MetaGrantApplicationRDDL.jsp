<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Grant Application Namespace"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /MetaGrantApplicationRDDL (SystemDataTypeInfoServlet, the MetaGrantApplication namespace): request formlist, sysdtlist --%>
<p>This is the XML namespace of the grant application (MetaGrantApplication) document.</p>
<%@ include file="/WEB-INF/jspf/metarddl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
