<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Applicant Registration Checklist"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- APPLICANTREPORTRESULTSPAGE (ApplicantChecklistServlet: uid, duns): request checklist (ApplicantChecklistForm) --%>
<c:set var="k" value="${checklist}"/>
<table border="1">
<tr><td>User name</td><td><c:out value="${k.uid}"/></td></tr>
<tr><td>DUNS number</td><td><c:out value="${k.duns}"/></td></tr>
<tr><td>DUNS number valid (in CCR)</td><td>${k.validDuns ? 'yes' : 'no'}</td></tr>
<tr><td>E-Business Point of Contact known</td><td>${k.ebizPOCExists ? 'yes' : 'no'}</td></tr>
<tr><td>MPIN known</td><td>${k.mpinExists ? 'yes' : 'no'}</td></tr>
<tr><td>Registered with Grants.gov</td><td>${k.registeredWithGrantsGov ? 'yes' : 'no'} <fmt:formatDate value="${k.registerDate}" pattern="MM/dd/yyyy"/></td></tr>
<tr><td>Registered with the credential provider</td><td>${k.registeredWithORC ? 'yes' : 'no'}</td></tr>
<tr><td>Authorized Organization Representative</td><td>${k.authorizedSubmitter ? 'yes' : 'no'} <fmt:formatDate value="${k.AORDate}" pattern="MM/dd/yyyy"/></td></tr>
</table>
<p><a href="${ctx}/jsp/ApplicantChecklistSearch.jsp">Another applicant</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
