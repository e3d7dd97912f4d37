<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="o" value="${opportunityFormBean}"/>
<c:set var="existing" value="${action eq 'EditExistingOpp' or action eq 'ReviewExistingOpp'}"/>
<c:set var="title" value="${existing ? 'Change Application Package' : 'New Application Package'}"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /EditPackage: the application package form of OpportunityServlet. Request: opportunityFormBean (OpportunityFormBean),
     action (CreateNewOpp, ReviewNewOpp: a new package; EditExistingOpp, ReviewExistingOpp: an existing one), errmessage,
     is2006. Posts (multipart, with the instructions file INSTRUCTIONS) formaction CreateNewOpp or EditExistingOpp. --%>
<c:set var="is2006" value="${empty is2006 ? 'false' : is2006}"/>
<c:if test="${not empty errmessage}"><p><strong>${errmessage}</strong></p></c:if>
<form method="post" enctype="multipart/form-data" action="${ctx}/OpportunityServlet?is2006=${is2006}">
<input type="hidden" name="formaction" value="${existing ? 'EditExistingOpp' : 'CreateNewOpp'}">
<input type="hidden" name="is2006" value="${is2006}">
<input type="hidden" name="ApplicationId" value="${o.opportunityId}">
<input type="hidden" name="CfdaNumbers" value="${fn:escapeXml(o.cfdaNumbersStr)}">
<input type="hidden" name="Extension" value="${fn:escapeXml(o.extension)}"><input type="hidden" name="MimeType" value="${fn:escapeXml(o.mimeType)}">
<table>
<tr><td>Opportunity number</td><td><input type="text" name="OppNumber" value="${fn:escapeXml(o.oppNumber)}" ${existing ? 'readonly' : ''}></td></tr>
<tr><td>Opportunity title</td><td><input type="text" name="OppTitle" size="60" value="${fn:escapeXml(o.oppTitle)}"></td></tr>
<tr><td>Category</td><td><input type="text" name="OppCategory" size="2" value="${fn:escapeXml(o.oppCategory)}"> (D, M, C, E or O)</td></tr>
<tr><td>CFDA number</td><td><c:set var="cfdaList" value="${fn:split(o.cfdaNumbersStr, ', ')}"/>
  <c:choose><c:when test="${fn:length(cfdaList) gt 0}"><select name="CfdaNumber"><c:forEach var="c" items="${cfdaList}">
    <option ${c eq o.cfdaNumber ? 'selected' : ''}><c:out value="${c}"/></option></c:forEach></select></c:when>
  <c:otherwise><input type="text" name="CfdaNumber" value="${fn:escapeXml(o.cfdaNumber)}"></c:otherwise></c:choose></td></tr>
<tr><td>CFDA program title</td><td><input type="text" name="ProgramTitle" size="60" value="${fn:escapeXml(o.programTitle)}"></td></tr>
<tr><td>Competition ID</td><td><input type="text" name="CompetitionId" value="${fn:escapeXml(o.competitionId)}" ${existing ? 'readonly' : ''}></td></tr>
<tr><td>Competition title</td><td><input type="text" name="CompetitionTitle" size="60" value="${fn:escapeXml(o.competitionTitle)}"></td></tr>
<tr><td>Electronic submission required</td><td><select name="ElectronicRequired">
  <option value="Y" ${o.electronicRequired eq 'Y' ? 'selected' : ''}>Yes</option><option value="N" ${o.electronicRequired eq 'N' ? 'selected' : ''}>No</option></select></td></tr>
<tr><td>Expected number of applications</td><td><input type="text" name="ExpectedApplNum" value="${o.expectedApplNum}"></td></tr>
<tr><td>Expected size of an application (MB)</td><td><input type="text" name="ExpectedApplSize" value="${o.expectedApplSize}"></td></tr>
<tr><td>Opening date (MM/DD/YYYY)</td><td><input type="text" name="OpeningDate" value="<fmt:formatDate value="${o.openingDate}" pattern="MM/dd/yyyy"/>"></td></tr>
<tr><td>Closing date (MM/DD/YYYY)</td><td><input type="text" name="ClosingDate" value="<fmt:formatDate value="${o.closingDate}" pattern="MM/dd/yyyy"/>">
  <a href="${ctx}/CloseDateCalendarView" target="_blank">closing dates in use</a></td></tr>
<tr><td>Grace period (days)</td><td><input type="text" name="GracePeriod" value="${o.gracePeriod}"></td></tr>
<tr><td>Open to</td><td><select name="Applicant_type">
  <option value="1" ${o.openToApplicantType eq 1 ? 'selected' : ''}>Organizations only</option>
  <option value="2" ${o.openToApplicantType eq 2 ? 'selected' : ''}>Individuals only</option>
  <option value="3" ${empty o.openToApplicantType or o.openToApplicantType eq 3 ? 'selected' : ''}>Individuals and organizations</option></select></td></tr>
<tr><td>Agency contact</td><td><textarea name="ContactInfo" rows="4" cols="60"><c:out value="${o.contactInfo}"/></textarea></td></tr>
<tr><td>Package template (forms)</td><td><select name="PACKAGE_TEMPLATE"><option value="NONE">${existing ? 'keep the forms' : 'choose a template'}</option>
  <c:forEach var="t" items="${o.templates}"><option value="${fn:escapeXml(t.value)}" ${t.value eq o.templateID ? 'selected' : ''}><c:out value="${t.label}"/></option></c:forEach></select></td></tr>
<c:if test="${not empty o.mandatoryForms or not empty o.optionalForms}">
<tr><td>Current forms</td><td>Mandatory: <c:forEach var="f" items="${o.mandatoryForms}" varStatus="s"><%@ include file="/WEB-INF/jspf/formname.jspf" %>${s.last ? '' : ', '}</c:forEach><br>
  Optional: <c:forEach var="f" items="${o.optionalForms}" varStatus="s"><%@ include file="/WEB-INF/jspf/formname.jspf" %>${s.last ? '' : ', '}</c:forEach></td></tr>
</c:if>
<tr><td>Instructions file</td><td><input type="file" name="INSTRUCTIONS">
  <c:if test="${not empty o.extension}"> (uploaded: <a href="${ctx}/InstructionsDownloadServlet?extension=${fn:escapeXml(o.extension)}&amp;mimetype=${fn:escapeXml(o.mimeType)}">view</a>)</c:if></td></tr>
</table>
<p><input type="submit" value="Continue"></p>
</form>
<c:if test="${not empty o.opportunityId}"><p><a href="${ctx}/ViewOpportunityServlet?OppNumber=${fn:escapeXml(o.oppNumber)}&amp;is2006=${is2006}">Back to the opportunity</a></p></c:if>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
