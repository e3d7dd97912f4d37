<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Forms Repository"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- FORMSMENU (FormRepositoryMenuServlet, /FormsMenu): request FormCategories and FormFamilyNames (LabelValueBean name/id);
     each opens the forms of that category or family (FormLinksDisplayServlet) --%>
<h2>Forms by category</h2>
<ul><c:forEach var="c" items="${FormCategories}"><li><a href="${ctx}/FormLinksDisplayServlet?category=${fn:escapeXml(c.value)}"><c:out value="${c.label}"/></a></li></c:forEach></ul>
<c:if test="${empty FormCategories}"><p>No form categories were found.</p></c:if>
<h2>Forms by family</h2>
<ul><c:forEach var="f" items="${FormFamilyNames}"><li><a href="${ctx}/FormLinksDisplayServlet?family=${fn:escapeXml(f.value)}"><c:out value="${f.label}"/></a></li></c:forEach></ul>
<c:if test="${empty FormFamilyNames}"><p>No form families were found.</p></c:if>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
