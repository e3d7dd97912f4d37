<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Grant Application Form Namespace"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /MetaGrantApplicationFormRDDL (the 002 SystemDataTypeInfoServlet): request formlist, sysdtlist --%>
<p>This is the XML namespace of the grant application form (MetaGrantApplicationForm) document.</p>
<%@ include file="/WEB-INF/jspf/metarddl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
