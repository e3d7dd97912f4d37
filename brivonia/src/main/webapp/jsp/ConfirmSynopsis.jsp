<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="s" value="${synopsisBean}"/>
<c:set var="title" value="Confirm the Synopsis of Opportunity ${s.oppNumber}"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /jsp/ConfirmSynopsis.jsp (ConfirmSynopsisServlet): request synopsisBean (OppSynopFormBean), the picklists, is2006.
     Publish posts to CreateUpdateSynopsisServlet; Change goes back to EditSynopsisServlet (workaction=editconfirm). --%>
<c:set var="instruments" value=""/><c:forEach var="v" items="${s.fundingInstruments}" varStatus="st"><c:set var="instruments" value="${instruments}${st.first ? '' : ','}${v}"/></c:forEach>
<c:set var="activities" value=""/><c:forEach var="v" items="${s.fundingActivityCategories}" varStatus="st"><c:set var="activities" value="${activities}${st.first ? '' : ','}${v}"/></c:forEach>
<c:set var="applicants" value=""/><c:forEach var="v" items="${s.applicantTypes}" varStatus="st"><c:set var="applicants" value="${applicants}${st.first ? '' : ','}${v}"/></c:forEach>
<fmt:formatDate var="archive" value="${s.archiveDate}" pattern="MM/dd/yyyy"/>
<table>
<tr><td>Opportunity</td><td><c:out value="${s.oppNumber}"/> - <c:out value="${s.oppTitle}"/> (<c:out value="${s.category.description}"/>)</td></tr>
<tr><td>CFDA number(s)</td><td><c:out value="${s.cfdaNumberStr}"/></td></tr>
<tr><td>Posting date</td><td><fmt:formatDate value="${s.postingDate}" pattern="MM/dd/yyyy"/></td></tr>
<tr><td>Closing date</td><td><fmt:formatDate value="${s.dueDate}" pattern="MM/dd/yyyy"/> <c:out value="${s.dueDateExplanation}"/></td></tr>
<tr><td>Archiving</td><td><c:out value="${s.archivePolicy}"/> <c:out value="${archive}"/></td></tr>
<tr><td>Unarchive date</td><td><fmt:formatDate value="${s.unarchiveDate}" pattern="MM/dd/yyyy"/></td></tr>
<tr><td>Funding instrument type(s)</td><td><c:out value="${instruments}"/></td></tr>
<tr><td>Category of funding activity</td><td><c:out value="${activities}"/> <c:out value="${s.otherFACatDescription}"/></td></tr>
<tr><td>Eligible applicants</td><td><c:out value="${applicants}"/> <c:out value="${s.applicantEligDesc}"/></td></tr>
<tr><td>Cost sharing or matching required</td><td>${s.costSharing ? 'Yes' : 'No'}</td></tr>
<tr><td>Expected number of awards</td><td><c:out value="${s.numberOfAwards}"/></td></tr>
<tr><td>Estimated total funding</td><td><c:out value="${s.estimatedFunding}"/></td></tr>
<tr><td>Award ceiling / floor</td><td><c:out value="${s.awardCeiling}"/> / <c:out value="${s.awardFloor}"/></td></tr>
<tr><td>Description</td><td><c:out value="${s.synopsisDescription}"/></td></tr>
<tr><td>Link to more information</td><td><c:out value="${s.opportunityLinkURL}"/> <c:out value="${s.opportunityLinkDescription}"/></td></tr>
<tr><td>Agency contact</td><td><c:out value="${s.agencyContactDesc}"/> <c:out value="${s.contactEmail}"/> <c:out value="${s.acEmailDesc}"/></td></tr>
<c:if test="${s.synopsisExists}"><tr><td>Reason for the change</td><td><c:out value="${s.modifiedComments}"/></td></tr></c:if>
</table>
<form method="post" action="${ctx}/CreateUpdateSynopsisServlet">
<input type="hidden" name="is2006" value="${empty is2006 ? 'false' : is2006}"><input type="hidden" name="workaction" value="editconfirm">
<input type="hidden" name="OpportunityId" value="${s.opportunity_id}"><input type="hidden" name="SynopsisExists" value="${s.synopsisExists}">
<input type="hidden" name="OppNumber" value="${fn:escapeXml(s.oppNumber)}"><input type="hidden" name="OppTitle" value="${fn:escapeXml(s.oppTitle)}">
<input type="hidden" name="Category" value="${fn:escapeXml(s.category.value)}"><input type="hidden" name="CategoryExplanation" value="${fn:escapeXml(s.categoryExplanation)}">
<input type="hidden" name="CfdaNumbers" value="${fn:escapeXml(s.cfdaNumberStr)}">
<input type="hidden" name="PostDate" value="<fmt:formatDate value="${s.postingDate}" pattern="MM/dd/yyyy"/>">
<input type="hidden" name="OriginalPostingDate" value="<fmt:formatDate value="${s.originalPostingDate}" pattern="MM/dd/yyyy"/>">
<input type="hidden" name="PostDateArrived" value="${s.postDateArrivedFlag}">
<input type="hidden" name="DueDate" value="<fmt:formatDate value="${s.dueDate}" pattern="MM/dd/yyyy"/>">
<input type="hidden" name="DueDateExplanation" value="${fn:escapeXml(s.dueDateExplanation)}">
<input type="hidden" name="ArchivePolicy" value="${fn:escapeXml(s.archivePolicy)}"><input type="hidden" name="ArchiveDate" value="${archive}">
<input type="hidden" name="SpecifiedDate" value="${archive}">
<input type="hidden" name="UnarchiveDate" value="<fmt:formatDate value="${s.unarchiveDate}" pattern="MM/dd/yyyy"/>">
<input type="hidden" name="FundingInstruments" value="${fn:escapeXml(instruments)}"><input type="hidden" name="FundingInstrumentsStr" value="${fn:escapeXml(s.fundingInstrumentsStr)}">
<input type="hidden" name="FundingActivityCategories" value="${fn:escapeXml(activities)}"><input type="hidden" name="FundingActivityCategoriesStr" value="${fn:escapeXml(s.fundingActivityCategoriesStr)}">
<input type="hidden" name="ApplicantTypes" value="${fn:escapeXml(applicants)}"><input type="hidden" name="ApplicantTypesStr" value="${fn:escapeXml(s.applicantTypesStr)}">
<input type="hidden" name="OtherFACatDescription" value="${fn:escapeXml(s.otherFACatDescription)}"><input type="hidden" name="applicantEligDesc" value="${fn:escapeXml(s.applicantEligDesc)}">
<input type="hidden" name="CostSharing" value="${s.costSharing ? 'Y' : 'N'}">
<input type="hidden" name="NumberOfAwards" value="${fn:escapeXml(s.numberOfAwards)}"><input type="hidden" name="EstimatedFunding" value="${fn:escapeXml(s.estimatedFunding)}">
<input type="hidden" name="AwardCeiling" value="${fn:escapeXml(s.awardCeiling)}"><input type="hidden" name="AwardFloor" value="${fn:escapeXml(s.awardFloor)}">
<input type="hidden" name="SynopsisDescription" value="${fn:escapeXml(s.synopsisDescription)}">
<input type="hidden" name="OpportunityLinkURL" value="${fn:escapeXml(s.opportunityLinkURL)}"><input type="hidden" name="OpportunityLinkDescription" value="${fn:escapeXml(s.opportunityLinkDescription)}">
<input type="hidden" name="AgencyContactDesc" value="${fn:escapeXml(s.agencyContactDesc)}"><input type="hidden" name="ContactEmail" value="${fn:escapeXml(s.contactEmail)}">
<input type="hidden" name="AcEmailDesc" value="${fn:escapeXml(s.acEmailDesc)}">
<input type="hidden" name="ModifiedComments" value="${fn:escapeXml(s.modifiedComments)}"><input type="hidden" name="modifiedComments" value="${fn:escapeXml(s.modifiedComments)}">
<p><input type="submit" value="Publish"> <input type="submit" value="Change" formaction="${ctx}/EditSynopsisServlet"></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
