<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="s" value="${synopsisBean}"/>
<c:set var="title" value="Synopsis of Opportunity ${s.oppNumber}"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/EditSynopsis.jsp (and /EditSynopsis): the synopsis form of EditSynopsisServlet and ConfirmSynopsisServlet (date
     errors). Request: synopsisBean (OppSynopFormBean), FundingInstrumentTypes, ActivityCategories, EligibleApplicants
     (option tags), errorMessage, PostDateEditFlag, is2006. Posts to ConfirmSynopsisServlet. --%>
<c:set var="is2006" value="${empty is2006 ? (s.flag2006 ? 'true' : 'false') : is2006}"/>
<c:if test="${not empty errorMessage}"><p><strong>${errorMessage}</strong></p></c:if>
<form method="post" action="${ctx}/ConfirmSynopsisServlet">
<input type="hidden" name="is2006" value="${is2006}">
<input type="hidden" name="OpportunityId" value="${s.opportunity_id}"><input type="hidden" name="SynopsisExists" value="${s.synopsisExists}">
<input type="hidden" name="OppNumber" value="${fn:escapeXml(s.oppNumber)}"><input type="hidden" name="OppTitle" value="${fn:escapeXml(s.oppTitle)}">
<input type="hidden" name="Category" value="${fn:escapeXml(s.category.value)}"><input type="hidden" name="CategoryExplanation" value="${fn:escapeXml(s.categoryExplanation)}">
<input type="hidden" name="CfdaNumbers" value="${fn:escapeXml(s.cfdaNumberStr)}">
<input type="hidden" name="OriginalPostingDate" value="<fmt:formatDate value="${s.originalPostingDate}" pattern="MM/dd/yyyy"/>">
<input type="hidden" name="PostDateArrived" value="${s.postDateArrivedFlag}">
<table>
<tr><td>Opportunity</td><td><c:out value="${s.oppNumber}"/> - <c:out value="${s.oppTitle}"/> (<c:out value="${s.category.description}"/>)</td></tr>
<tr><td>CFDA number(s)</td><td><c:out value="${s.cfdaNumberStr}"/></td></tr>
<tr><td>Posting date (MM/DD/YYYY)</td><td><input type="text" name="PostDate" value="<fmt:formatDate value="${s.postingDate}" pattern="MM/dd/yyyy"/>"
   ${s.synopsisExists and s.postDateArrivedFlag and PostDateEditFlag ne 'T' ? 'readonly' : ''}></td></tr>
<tr><td>Closing date (MM/DD/YYYY)</td><td><input type="text" name="DueDate" value="<fmt:formatDate value="${s.dueDate}" pattern="MM/dd/yyyy"/>"></td></tr>
<tr><td>Closing date explanation</td><td><textarea name="DueDateExplanation" rows="2" cols="60"><c:out value="${s.dueDateExplanation}"/></textarea></td></tr>
<tr><td>Archiving</td><td><select name="ArchivingPolicy">
  <c:forEach var="p" items="Automatic,Specified,Manual"><option ${p eq s.archivePolicy ? 'selected' : ''}>${p}</option></c:forEach></select>
  archive date (for Specified, MM/DD/YYYY) <input type="text" name="ArchiveDate" value="<fmt:formatDate value="${s.archiveDate}" pattern="MM/dd/yyyy"/>"></td></tr>
<tr><td>Unarchive date (MM/DD/YYYY)</td><td><input type="text" name="UnarchiveDate" value="<fmt:formatDate value="${s.unarchiveDate}" pattern="MM/dd/yyyy"/>"></td></tr>
<tr><td>Funding instrument type(s)</td><td><select name="FundingInstruments" multiple size="4">${FundingInstrumentTypes}</select></td></tr>
<tr><td>Category of funding activity</td><td><select name="FundingActivityCategories" multiple size="6">${ActivityCategories}</select></td></tr>
<tr><td>Other category explanation</td><td><input type="text" name="OtherFACatDescription" size="60" value="${fn:escapeXml(s.otherFACatDescription)}"></td></tr>
<tr><td>Eligible applicants</td><td><select name="ApplicantTypes" multiple size="6">${EligibleApplicants}</select></td></tr>
<tr><td>Eligibility explanation</td><td><textarea name="applicantEligDesc" rows="2" cols="60"><c:out value="${s.applicantEligDesc}"/></textarea></td></tr>
<tr><td>Cost sharing or matching required</td><td><select name="CostSharing"><option value="N" ${s.costSharing ? '' : 'selected'}>No</option><option value="Y" ${s.costSharing ? 'selected' : ''}>Yes</option></select></td></tr>
<tr><td>Expected number of awards</td><td><input type="text" name="NumberOfAwards" value="${fn:escapeXml(s.numberOfAwards)}"></td></tr>
<tr><td>Estimated total funding</td><td><input type="text" name="EstimatedFunding" value="${fn:escapeXml(s.estimatedFunding)}"></td></tr>
<tr><td>Award ceiling</td><td><input type="text" name="AwardCeiling" value="${fn:escapeXml(s.awardCeiling)}"></td></tr>
<tr><td>Award floor</td><td><input type="text" name="AwardFloor" value="${fn:escapeXml(s.awardFloor)}"></td></tr>
<tr><td>Description</td><td><textarea name="SynopsisDescription" rows="8" cols="60"><c:out value="${s.synopsisDescription}"/></textarea></td></tr>
<tr><td>Link to more information</td><td><input type="text" name="OpportunityLinkURL" size="60" value="${fn:escapeXml(s.opportunityLinkURL)}"></td></tr>
<tr><td>Link description</td><td><input type="text" name="OpportunityLinkDescription" size="60" value="${fn:escapeXml(s.opportunityLinkDescription)}"></td></tr>
<tr><td>Agency contact</td><td><textarea name="AgencyContactDesc" rows="3" cols="60"><c:out value="${s.agencyContactDesc}"/></textarea></td></tr>
<tr><td>Contact e-mail</td><td><input type="text" name="ContactEmail" size="40" value="${fn:escapeXml(s.contactEmail)}"></td></tr>
<tr><td>Contact e-mail description</td><td><input type="text" name="AcEmailDesc" size="60" value="${fn:escapeXml(s.acEmailDesc)}"></td></tr>
<c:if test="${s.synopsisExists}"><tr><td>Reason for the change</td><td><textarea name="modifiedComments" rows="3" cols="60"><c:out value="${s.modifiedComments}"/></textarea></td></tr></c:if>
</table>
<p><input type="submit" value="Continue"></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
