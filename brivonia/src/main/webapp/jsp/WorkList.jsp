<%@ include file="/WEB-INF/jspf/top.jspf" %><%@ page import="java.util.*,gov.brivonia.server.GGAgencyDataAccess,gov.brivonia.server.GGApplicationDataAccess,gov.brivonia.commons.util.ActivityUtil,com.trw.InFlowSuite.Operational.BusinessClasses.Group,com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration" %><%
  // WORKLIST: the work list of the current activity (parameter activityID, else session activityID), read
  // from the activity's display data class: ManageAgencies (GGAgencyDataAccess: {label, agency} rows),
  // RetrieveApplications and AssignTrackingNumber (GGApplicationDataAccess: the columns, then the
  // "WORKFLOWID=..&WORKITEMID=.." reference and the 2006 flag).
  String activityID = request.getParameter("activityID");
  if (activityID == null || activityID.length() == 0) {
    activityID = (String) session.getAttribute("activityID");
  }
  request.setAttribute("activityID", activityID);
  request.setAttribute("activity", activityID == null ? null : ActivityUtil.getActivity(activityID));
  if (session.getAttribute("UserID") != null && activityID != null) {
    try {
      if ("ManageAgencies".equals(activityID)) {
        GGAgencyDataAccess data = new GGAgencyDataAccess();
        data.init(activityID);
        request.setAttribute("rows", data.getDisplayData(session));
        // the agency to change: its group is <current agency>-<agency> below an agency, <agency> for the system role
        String modify = request.getParameter("modify");
        if (modify != null && modify.length() > 0) {
          String orgCode = (String) session.getAttribute("currentAgency");
          String enroll = (orgCode == null || orgCode.length() == 0
                           || orgCode.equalsIgnoreCase(SystemConfiguration.getString("SYSROLE"))) ? modify : orgCode + "-" + modify;
          Group group = new Group("Agency" + Group.separator + enroll);
          Map<String, String> agency = new HashMap<String, String>();
          agency.put("enroll", enroll);
          String[] keys = {"AgencyName", "AgencyCode", "AgencyCFDA", "AgencyDownload", "AgencyNotify", "AgencyContactName",
                           "AgencyContactAddress1", "AgencyContactAddress2", "AgencyContactCity", "AgencyContactState",
                           "AgencyContactZipCode", "AgencyContactTelephone", "AgencyContactEMail"};
          for (int i = 0; i < keys.length; i++) {
            agency.put(keys[i], group.getString(keys[i]));
          }
          request.setAttribute("agency", agency);
        }
      } else if ("RetrieveApplications".equals(activityID) || "AssignTrackingNumber".equals(activityID)) {
        GGApplicationDataAccess data = new GGApplicationDataAccess();
        data.init(activityID);
        request.setAttribute("labels", data.getColumnDefinitions().get("labels"));
        request.setAttribute("rows", data.getDisplayData(session));
      }
    } catch (Exception e) {
      request.setAttribute("loadError", e.toString());
    }
  }
%><c:set var="title" value="Work List${empty activity ? '' : ' - '}${activity.label}"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<c:if test="${empty sessionScope.UserID}"><p>You are not signed in. <a href="${ctx}/login.faces?cleanSession=1&amp;userType=agency">Sign in</a></p></c:if>
<c:if test="${not empty loadError}"><p><strong>The work list could not be read: <c:out value="${loadError}"/></strong></p></c:if>
<c:if test="${param.refresh eq 'true'}"><p>The work list was updated.</p></c:if>
<c:choose>
<c:when test="${empty sessionScope.UserID}"></c:when>

<c:when test="${activityID eq 'ManageAgencies'}">
<h2>Agencies of <c:out value="${empty sessionScope.currentAgency ? 'Grants.gov' : sessionScope.currentAgency}"/></h2>
<form method="post" action="${ctx}/DeleteAgencyServlet">
<table border="1">
<tr><th></th><th>Agency</th><th>Code</th><th></th></tr>
<c:forEach var="row" items="${rows}">
<tr><td><input type="checkbox" name="workitem" value="${fn:escapeXml(row[1])}"></td><td><c:out value="${row[0]}"/></td><td><c:out value="${row[1]}"/></td>
    <td><a href="${ctx}/jsp/WorkList.jsp?activityID=ManageAgencies&amp;modify=${fn:escapeXml(row[1])}">change</a></td></tr>
</c:forEach>
<c:if test="${empty rows}"><tr><td colspan="4">No agencies.</td></tr></c:if>
</table>
<p><input type="submit" value="Delete selected agencies"> (only agencies without users, with their sub-agencies)</p>
</form>
<h2>${empty agency ? 'New agency' : 'Change agency'} <c:out value="${agency.enroll}"/></h2>
<form method="post" action="${ctx}/AddNewAgencyServlet">
<input type="hidden" name="activityID" value="ManageAgencies">
<input type="hidden" name="activitySubType" value="${empty agency ? 'Create' : 'Modify'}">
<c:if test="${not empty agency}"><input type="hidden" name="enroll" value="${fn:escapeXml(agency.enroll)}"></c:if>
<table>
<tr><td>Agency name</td><td><input type="text" name="agencyname" size="40" value="${fn:escapeXml(agency.AgencyName)}"></td></tr>
<tr><td>Agency code</td><td><input type="text" name="agencycode" value="${fn:escapeXml(agency.AgencyCode)}"></td></tr>
<tr><td>CFDA number(s)</td><td><input type="text" name="cfda" value="${fn:escapeXml(agency.AgencyCFDA)}"></td></tr>
<tr><td>Contact name</td><td><input type="text" name="name" value="${fn:escapeXml(agency.AgencyContactName)}"></td></tr>
<tr><td>Address</td><td><input type="text" name="address1" value="${fn:escapeXml(agency.AgencyContactAddress1)}"></td></tr>
<tr><td>Address (2)</td><td><input type="text" name="address2" value="${fn:escapeXml(agency.AgencyContactAddress2)}"></td></tr>
<tr><td>City</td><td><input type="text" name="city" value="${fn:escapeXml(agency.AgencyContactCity)}"></td></tr>
<tr><td>State</td><td><input type="text" name="state" size="2" value="${fn:escapeXml(agency.AgencyContactState)}"></td></tr>
<tr><td>ZIP code</td><td><input type="text" name="zip" size="10" value="${fn:escapeXml(agency.AgencyContactZipCode)}"></td></tr>
<tr><td>Telephone</td><td><input type="text" name="telephone" value="${fn:escapeXml(agency.AgencyContactTelephone)}"></td></tr>
<tr><td>E-mail (the enrollment code is sent here)</td><td><input type="text" name="email" size="40" value="${fn:escapeXml(agency.AgencyContactEMail)}"></td></tr>
<tr><td>Download applications</td><td><input type="text" name="download" value="${fn:escapeXml(agency.AgencyDownload)}"></td></tr>
<tr><td>Notify</td><td><input type="text" name="notify" value="${fn:escapeXml(agency.AgencyNotify)}"></td></tr>
</table>
<p><input type="submit" value="${empty agency ? 'Create Agency' : 'Save Agency'}">
<c:if test="${not empty agency}"> <a href="${ctx}/jsp/WorkList.jsp?activityID=ManageAgencies">new agency instead</a></c:if></p>
</form>
</c:when>

<c:when test="${activityID eq 'RetrieveApplications' or activityID eq 'AssignTrackingNumber'}">
<c:set var="retrieve" value="${activityID eq 'RetrieveApplications'}"/>
<form method="post" action="${ctx}/${retrieve ? 'DownloadPackageServlet' : 'AddTrackingNumberServlet'}">
<input type="hidden" name="activityID" value="${fn:escapeXml(activityID)}">
<table border="1">
<tr><c:if test="${retrieve}"><th></th></c:if><c:forEach var="label" items="${labels}"><th><c:out value="${label}"/></th></c:forEach></tr>
<c:forEach var="row" items="${rows}">
<tr><c:if test="${retrieve}"><td><input type="checkbox" name="workitem" value="${fn:escapeXml(row[fn:length(labels)])}|${row[fn:length(labels) + 1]}"></td></c:if>
<c:forEach var="label" items="${labels}" varStatus="s"><td><c:choose>
  <c:when test="${not retrieve and s.last}">${row[s.index]}</c:when><c:otherwise><c:out value="${row[s.index]}"/></c:otherwise></c:choose></td></c:forEach></tr>
</c:forEach>
<c:if test="${empty rows}"><tr><td colspan="${fn:length(labels) + 1}">No applications.</td></tr></c:if>
</table>
<c:choose>
<c:when test="${retrieve}"><p><input type="submit" value="Download selected applications">
  <input type="submit" value="Confirm receipt of selected applications" formaction="${ctx}/UpdateWorkFlowServlet"></p></c:when>
<c:otherwise><p><input type="submit" value="Save tracking numbers"></p></c:otherwise>
</c:choose>
</form>
</c:when>

<c:otherwise>
<p>This activity has no work list here.<c:if test="${not empty activity}"> <a href="${ctx}/${activity.landingURL}">Go to <c:out value="${activity.label}"/></a></c:if></p>
</c:otherwise>
</c:choose>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
