<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Glossary"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- help/glossary.jsp: the terms the opportunity and package pages link to (#Opportunity_Category, #Grace_Period) --%>
<dl>
<dt id="Opportunity_Category">Opportunity Category</dt>
<dd>The kind of the funding opportunity: D (Discretionary), M (Mandatory), C (Continuation), E (Earmark) or O (Other; explain
it in the category explanation).</dd>
<dt id="Grace_Period">Grace Period</dt>
<dd>The number of days after the closing date in which applications are still accepted.</dd>
</dl>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
