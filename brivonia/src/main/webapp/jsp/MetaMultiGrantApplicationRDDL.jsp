<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Multi-Project Grant Application Namespace"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /MetaMultiGrantApplicationRDDL (the 002 SystemDataTypeInfoServlet): request formlist, sysdtlist --%>
<p>This is the XML namespace of the multi-project grant application (MetaMultiGrantApplication) document.</p>
<%@ include file="/WEB-INF/jspf/metarddl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
