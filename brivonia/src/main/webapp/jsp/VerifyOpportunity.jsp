<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="o" value="${opportunityFormBean}"/>
<c:set var="title" value="Check the Application Package"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /VerifyOpportunity: OpportunityServlet asks to check a package before it is published. Request: action (VerifyNewOpp or
     VerifyExistingOpp: publish), reviewaction (ReviewNewOpp or ReviewExistingOpp: back to the form), templateFormBean (the
     chosen template's forms), opportunityFormBean, onlyGraceChanged, is2006 --%>
<c:set var="is2006" value="${empty is2006 ? 'false' : is2006}"/>
<table>
<tr><td>Opportunity number</td><td><c:out value="${o.oppNumber}"/></td></tr>
<tr><td>Opportunity title</td><td><c:out value="${o.oppTitle}"/></td></tr>
<tr><td>Category</td><td><c:out value="${o.oppCategory}"/></td></tr>
<tr><td>CFDA number</td><td><c:out value="${o.cfdaNumber}"/> <c:out value="${o.programTitle}"/></td></tr>
<tr><td>Competition</td><td><c:out value="${o.competitionId}"/> <c:out value="${o.competitionTitle}"/></td></tr>
<tr><td>Electronic submission required</td><td><c:out value="${o.electronicRequired}"/></td></tr>
<tr><td>Expected applications</td><td><c:out value="${o.expectedApplNum}"/> (<c:out value="${o.expectedApplSize}"/> MB each)</td></tr>
<tr><td>Opening date</td><td><fmt:formatDate value="${o.openingDate}" pattern="MM/dd/yyyy"/></td></tr>
<tr><td>Closing date</td><td><fmt:formatDate value="${o.closingDate}" pattern="MM/dd/yyyy"/></td></tr>
<tr><td>Grace period (days)</td><td><c:out value="${o.gracePeriod}"/></td></tr>
<tr><td>Open to</td><td>${o.openToApplicantType eq 1 ? 'Organizations only' : (o.openToApplicantType eq 2 ? 'Individuals only' : 'Individuals and organizations')}</td></tr>
<tr><td>Agency contact</td><td><c:out value="${o.contactInfo}"/></td></tr>
<tr><td>Template</td><td><c:out value="${templateFormBean.templateName}"/></td></tr>
<c:set var="mandatory" value="${empty templateFormBean ? o.mandatoryForms : templateFormBean.mandatoryForms}"/>
<c:set var="optional" value="${empty templateFormBean ? o.optionalForms : templateFormBean.optionalForms}"/>
<tr><td>Mandatory forms</td><td><c:forEach var="f" items="${templateFormBean.reqMandatoryForms}"><%@ include file="/WEB-INF/jspf/formname.jspf" %>, </c:forEach><c:forEach var="f" items="${mandatory}" varStatus="s"><%@ include file="/WEB-INF/jspf/formname.jspf" %>${s.last ? '' : ', '}</c:forEach></td></tr>
<tr><td>Optional forms</td><td><c:forEach var="f" items="${templateFormBean.reqOptionalForms}"><%@ include file="/WEB-INF/jspf/formname.jspf" %>, </c:forEach><c:forEach var="f" items="${optional}" varStatus="s"><%@ include file="/WEB-INF/jspf/formname.jspf" %>${s.last ? '' : ', '}</c:forEach></td></tr>
<tr><td>Instructions</td><td><c:choose><c:when test="${not empty o.extension}"><a href="${ctx}/InstructionsDownloadServlet?extension=${fn:escapeXml(o.extension)}&amp;mimetype=${fn:escapeXml(o.mimeType)}">view the uploaded instructions</a></c:when><c:otherwise>unchanged</c:otherwise></c:choose></td></tr>
</table>
<c:if test="${onlyGraceChanged eq 'yes'}"><p>Only the grace period changed: the applicants are not notified.</p></c:if>
<form method="post" action="${ctx}/OpportunityServlet">
<input type="hidden" name="is2006" value="${is2006}">
<input type="hidden" name="ApplicationId" value="${o.opportunityId}">
<input type="hidden" name="OppNumber" value="${fn:escapeXml(o.oppNumber)}"><input type="hidden" name="OppTitle" value="${fn:escapeXml(o.oppTitle)}">
<input type="hidden" name="OppCategory" value="${fn:escapeXml(o.oppCategory)}"><input type="hidden" name="CfdaNumbers" value="${fn:escapeXml(o.cfdaNumbersStr)}">
<input type="hidden" name="CfdaNumber" value="${fn:escapeXml(o.cfdaNumber)}"><input type="hidden" name="ProgramTitle" value="${fn:escapeXml(o.programTitle)}">
<input type="hidden" name="CompetitionId" value="${fn:escapeXml(o.competitionId)}"><input type="hidden" name="CompetitionTitle" value="${fn:escapeXml(o.competitionTitle)}">
<input type="hidden" name="ElectronicRequired" value="${fn:escapeXml(o.electronicRequired)}">
<input type="hidden" name="ExpectedApplNum" value="${o.expectedApplNum}"><input type="hidden" name="ExpectedApplSize" value="${o.expectedApplSize}">
<input type="hidden" name="OpeningDate" value="<fmt:formatDate value="${o.openingDate}" pattern="MM/dd/yyyy"/>">
<input type="hidden" name="ClosingDate" value="<fmt:formatDate value="${o.closingDate}" pattern="MM/dd/yyyy"/>">
<input type="hidden" name="GracePeriod" value="${o.gracePeriod}"><input type="hidden" name="Applicant_type" value="${o.openToApplicantType}">
<input type="hidden" name="ContactInfo" value="${fn:escapeXml(o.contactInfo)}">
<input type="hidden" name="PACKAGE_TEMPLATE" value="${empty o.templateID ? 'NONE' : o.templateID}">
<input type="hidden" name="Extension" value="${fn:escapeXml(o.extension)}"><input type="hidden" name="MimeType" value="${fn:escapeXml(o.mimeType)}">
<c:if test="${action eq 'VerifyExistingOpp'}">
<p><label><input type="checkbox" name="sendEmail" value="YES" ${onlyGraceChanged eq 'yes' ? '' : 'checked'}> Notify the applicants who asked for change notices</label></p>
<p>Message to add to the notice (up to 2000 characters):<br><textarea name="email_comments" rows="4" cols="60"></textarea></p>
</c:if>
<p><button type="submit" name="formaction" value="${fn:escapeXml(action)}">Publish</button>
   <button type="submit" name="formaction" value="${fn:escapeXml(reviewaction)}">Back to the Form</button></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
