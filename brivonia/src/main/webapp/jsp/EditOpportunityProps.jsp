<%@ include file="/WEB-INF/jspf/top.jspf" %><%@ page import="gov.brivonia.apply.ifs.publish.bo.OppCategory" %><%
  request.setAttribute("categories", OppCategory.getAll());
%><%@ include file="/WEB-INF/jspf/oppcfdas.jspf" %>
<c:set var="title" value="Opportunity Properties"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /EditOpportunityProps (ViewOpportunityPropsServlet, UpdateOpportunityPropsServlet): request opportunity
     (GrantOpportunityFormBean), errorMessage; posts to UpdateOpportunityPropsServlet --%>
<c:if test="${not empty errorMessage}"><p><strong><c:out value="${errorMessage}"/></strong></p></c:if>
<c:set var="is2006" value="${empty is2006 ? (empty param.is2006 ? 'false' : param.is2006) : is2006}"/>
<form method="post" action="${ctx}/UpdateOpportunityPropsServlet">
<input type="hidden" name="OpportunityId" value="${opportunity.opportunity_id}"><input type="hidden" name="is2006" value="${fn:escapeXml(is2006)}">
<table>
<tr><td>Opportunity number</td><td><input type="text" name="OppNumber" value="${fn:escapeXml(opportunity.oppNumber)}"></td></tr>
<tr><td>Opportunity title</td><td><input type="text" name="OppTitle" size="60" value="${fn:escapeXml(opportunity.oppTitle)}"></td></tr>
<tr><td>Category</td><td><select name="Category"><c:forEach var="cat" items="${categories}">
  <option value="${cat.value}" ${cat.value eq opportunity.oppCategory.value ? 'selected' : ''}><c:out value="${cat.description}"/></option></c:forEach></select></td></tr>
<tr><td>Category explanation</td><td><input type="text" name="CategoryExplanation" size="60" value="${fn:escapeXml(opportunity.categoryExplanation)}"></td></tr>
<tr><td>CFDA number(s), comma-separated</td><td><input type="text" name="CfdaNumbers" size="40" value="${fn:escapeXml(cfdas)}"></td></tr>
<tr><td>Reason for the change</td><td><textarea name="ModifiedComments" rows="3" cols="60"><c:out value="${opportunity.modifiedComments}"/></textarea></td></tr>
</table>
<p><input type="submit" value="Save"> <button type="submit" name="workaction" value="cancel">Cancel</button></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
