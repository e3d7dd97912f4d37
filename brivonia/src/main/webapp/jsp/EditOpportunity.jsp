<%@ include file="/WEB-INF/jspf/top.jspf" %><%@ page import="gov.brivonia.apply.ifs.publish.bo.OppCategory" %><%
  request.setAttribute("categories", OppCategory.getAll());
%><%@ include file="/WEB-INF/jspf/oppcfdas.jspf" %>
<c:set var="title" value="${opportunity.newOpportunity ? 'New Opportunity' : 'Opportunity'} ${opportunity.oppNumber}"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /EditOpportunity: the opportunity hub of NewOpportunityServlet, ViewOpportunityServlet, DeleteOpportunityServlet and
     OpportunityServlet. Request: opportunity (GrantOpportunityFormBean), packageData (rows: CFDA, competition id,
     competition title, open date, close date, forms, competition key), is2006, OppNumberExists, errorMessage;
     OppInfo (EditSynopsisServlet: OppNumber, OppNumberExists, InvalidCfdas, ...). --%>
<c:set var="is2006" value="${empty is2006 ? 'false' : is2006}"/>
<c:if test="${OppNumberExists eq 'true'}"><p><strong>The opportunity number <c:out value="${opportunity.oppNumber}"/> is already used by your agency.</strong></p></c:if>
<c:if test="${not empty errorMessage}"><p><strong><c:out value="${errorMessage}"/></strong></p></c:if>
<c:if test="${OppInfo.OppNumberExists eq 'true'}"><p><strong>The opportunity number <c:out value="${OppInfo.OppNumber}"/> is already used by your agency.</strong></p></c:if>
<c:if test="${OppInfo.InvalidCfdas eq 'true'}"><p><strong>Please enter valid CFDA number(s): <c:out value="${OppInfo.CfdaNumbers}"/></strong></p></c:if>
<c:choose>
<c:when test="${empty opportunity or opportunity.newOpportunity}">
<%-- a new opportunity: its properties, then its synopsis or its first package --%>
<form method="post" action="${ctx}/EditSynopsisServlet">
<input type="hidden" name="is2006" value="${is2006}">
<table>
<tr><td>Opportunity number</td><td><input type="text" name="OppNumber" value="${fn:escapeXml(opportunity.oppNumber)}"></td></tr>
<tr><td>Opportunity title</td><td><input type="text" name="OppTitle" size="60" value="${fn:escapeXml(opportunity.oppTitle)}"></td></tr>
<tr><td>Category</td><td><select name="OppCategory"><c:forEach var="cat" items="${categories}">
  <option value="${cat.value}" ${cat.value eq opportunity.oppCategory.value ? 'selected' : ''}><c:out value="${cat.description}"/></option></c:forEach></select></td></tr>
<tr><td>Category explanation</td><td><input type="text" name="CategoryExplanation" size="60" value="${fn:escapeXml(opportunity.categoryExplanation)}"></td></tr>
<tr><td>CFDA number(s), comma-separated</td><td><input type="text" name="CfdaNumbers" size="40" value="${fn:escapeXml(cfdas)}"></td></tr>
</table>
<p><c:if test="${empty opportunity or opportunity.synopsisRole}"><input type="submit" value="Create Synopsis"></c:if>
<c:if test="${empty opportunity or opportunity.packageRole}"><input type="submit" value="Create Application Package" formaction="${ctx}/OpportunityServlet?workaction=create&amp;is2006=${is2006}"></c:if></p>
</form>
</c:when>
<c:otherwise>
<c:set var="oppId" value="${opportunity.opportunity_id}"/>
<table>
<tr><td>Opportunity number</td><td><c:out value="${opportunity.oppNumber}"/></td></tr>
<tr><td>Opportunity title</td><td><c:out value="${opportunity.oppTitle}"/></td></tr>
<tr><td>Category</td><td><c:out value="${opportunity.oppCategory.description}"/></td></tr>
<tr><td>Category explanation</td><td><c:out value="${opportunity.categoryExplanation}"/></td></tr>
<tr><td>CFDA number(s)</td><td><c:out value="${cfdas}"/></td></tr>
<tr><td>Old (2006) system</td><td>${is2006 eq 'true' ? 'yes' : 'no'}</td></tr>
</table>
<p><a href="${ctx}/ViewOpportunityPropsServlet?OpportunityId=${oppId}&amp;is2006=${is2006}">Change the opportunity's properties</a>
 | <a href="${ctx}/DeleteWholeOpportunityServlet?workaction=delete&amp;workitem=${oppId}&amp;is2006=${is2006}">Delete the whole opportunity</a></p>

<h2>Synopsis</h2>
<c:choose>
<c:when test="${not opportunity.synopsisRole}"><p>You may not publish synopses.</p></c:when>
<c:when test="${opportunity.synopsisExisted}">
<form method="post" action="${ctx}/EditSynopsisServlet"><input type="hidden" name="OpportunityId" value="${oppId}">
<input type="hidden" name="SynopsisExists" value="true"><input type="hidden" name="is2006" value="${is2006}">
<p><input type="submit" value="Change the synopsis"></p></form>
<p><a href="${ctx}/ViewSynopsisAttListServlet?OpportunityId=${oppId}&amp;is2006=${is2006}">Synopsis attachments</a>
 | <a href="${ctx}/ConfirmDeleteSynopsis?OpportunityId=${oppId}&amp;OppNumber=${fn:escapeXml(opportunity.oppNumber)}&amp;OppTitle=${fn:escapeXml(opportunity.oppTitle)}&amp;is2006=${is2006}">Delete the synopsis</a></p>
</c:when>
<c:otherwise><form method="post" action="${ctx}/EditSynopsisServlet"><input type="hidden" name="OpportunityId" value="${oppId}">
<input type="hidden" name="SynopsisExists" value="false"><input type="hidden" name="is2006" value="${is2006}">
<p>No synopsis. <input type="submit" value="Create the synopsis"></p></form></c:otherwise>
</c:choose>

<h2>Application packages</h2>
<table border="1">
<tr><th>CFDA</th><th>Competition ID</th><th>Competition title</th><th>Open date</th><th>Close date</th><th>Forms</th><c:if test="${opportunity.packageRole}"><th></th></c:if></tr>
<c:forEach var="p" items="${packageData}">
<tr><td><c:out value="${p[0]}"/></td><td><c:out value="${p[1]}"/></td><td><c:out value="${p[2]}"/></td><td><c:out value="${p[3]}"/></td>
<td><c:out value="${p[4]}"/></td><td>${p[5]}</td>
<c:if test="${opportunity.packageRole}"><td><a href="${ctx}/OpportunityServlet?workaction=edit&amp;workitem=${fn:escapeXml(p[6])}&amp;CfdaNumbers=${fn:escapeXml(cfdas)}&amp;is2006=${is2006}">change</a>
 | <a href="${ctx}/OpportunityServlet?workaction=delete&amp;workitem=${fn:escapeXml(p[6])}&amp;is2006=${is2006}">delete</a></td></c:if></tr>
</c:forEach>
<c:if test="${empty packageData}"><tr><td colspan="7">No application packages.</td></tr></c:if>
</table>
<c:if test="${opportunity.packageRole}">
<form method="post" action="${ctx}/OpportunityServlet">
<input type="hidden" name="workaction" value="create"><input type="hidden" name="is2006" value="${is2006}">
<input type="hidden" name="OpportunityId" value="${oppId}">
<input type="hidden" name="OppNumber" value="${fn:escapeXml(opportunity.oppNumber)}"><input type="hidden" name="OppTitle" value="${fn:escapeXml(opportunity.oppTitle)}">
<input type="hidden" name="OppCategory" value="${fn:escapeXml(opportunity.oppCategory.value)}"><input type="hidden" name="CfdaNumbers" value="${fn:escapeXml(cfdas)}">
<p><input type="submit" value="Add an Application Package"></p>
</form>
</c:if>
</c:otherwise>
</c:choose>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
