<%@ include file="/WEB-INF/jspf/top.jspf" %><%@ page import="java.util.*,gov.brivonia.commons.util.ActivityUtil,gov.brivonia.server.security.GGUser,com.trw.InFlowSuite.Operational.BusinessClasses.User" %><%
  // Roles of the signed-in applicant / E-Business POC: the session profile GGUSER (JSF sign-in) or,
  // for the servlet sign-ins that set only UserID, the user's directory groups.
  String uid = (String) session.getAttribute("UserID");
  GGUser profile = (GGUser) session.getAttribute("GGUSER");
  Collection<String> roles = null;
  if (profile != null) {
    roles = profile.getRoles();
  } else if (uid != null) {
    roles = Arrays.asList(User.getRoles(uid));
  }
  request.setAttribute("roles", roles);
  request.setAttribute("activities", roles == null ? null : ActivityUtil.getActivities(roles));
  request.setAttribute("profile", profile);
%><c:set var="title" value="Applicant Dashboard"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- AORMGRGOODLOGINPAGE, /jsp/AorMgrWorkMain.jsp and the /AorMgrWorkMain alias: dashboard of applicants and
     E-Business Points of Contact. Session: UserID, UserEMAIL, GGUSER (JSF sign-in). --%>
<c:choose>
<c:when test="${empty sessionScope.UserID}">
  <p>You are not signed in. <a href="${ctx}/login.faces?cleanSession=1&amp;userType=applicant">Sign in</a></p>
</c:when>
<c:otherwise>
<table>
<tr><td>User</td><td><c:out value="${sessionScope.UserID}"/><c:if test="${not empty profile}"> (<c:out value="${profile.commonName}"/>)</c:if></td></tr>
<c:if test="${not empty sessionScope.UserEMAIL}"><tr><td>E-mail</td><td><c:out value="${sessionScope.UserEMAIL}"/></td></tr></c:if>
<c:if test="${not empty profile.duns}"><tr><td>DUNS number</td><td><c:out value="${profile.duns}"/></td></tr></c:if>
<tr><td>Roles</td><td><c:forEach var="r" items="${roles}" varStatus="s"><c:out value="${r}"/><c:if test="${not s.last}">, </c:if></c:forEach></td></tr>
</table>

<h2>Applications</h2>
<ul>
<li><a href="${ctx}/jsf/viewApplicantsStatus.faces?cleanSession=1">Status of my submissions</a></li>
<li><a href="${ctx}/jsf/viewApplicationStatus.faces?cleanSession=1">Status of my organization's submissions</a></li>
<li><a href="${ctx}/jsp/ApplicationUpload.jsp">Submit a completed application package (PDF)</a></li>
<li><a href="${ctx}/DownloadControllerFormServlet">Download the submission controller form (XFD)</a></li>
<li><a href="${ctx}/checkApplStatus.faces">Check status by tracking number</a></li>
</ul>

<c:if test="${not empty activities}">
<h2>Activities</h2>
<c:forEach var="a" items="${activities}">
  <p><a href="${ctx}/${a.landingURL}${fn:contains(a.landingURL, '?') ? '&amp;' : '?'}activityID=${fn:escapeXml(a.activityID)}"><c:out value="${a.label}"/></a>
    - <c:out value="${a.helpText}"/></p>
</c:forEach>
</c:if>

<h2>My Account</h2>
<ul>
<li><a href="${ctx}/applicantRegister.faces">My profile</a></li>
<li><a href="${ctx}/jsf/viewEbizUserProfile.faces">My organization's profile</a></li>
<li><a href="${ctx}/changePwd.faces">Change password</a></li>
</ul>
<h3>Change my contact information (classic form)</h3>
<form method="post" action="${ctx}/ModifyApplicantInfoServlet">
<input type="hidden" name="OriginalDuns" value="${fn:escapeXml(profile.duns)}">
<table>
<tr><td>First name</td><td><input type="text" name="AORfirstname" value="${fn:escapeXml(profile.givenName)}"></td></tr>
<tr><td>Last name</td><td><input type="text" name="AORlastname" value="${fn:escapeXml(profile.surName)}"></td></tr>
<tr><td>Title</td><td><input type="text" name="AORtitle" value="${fn:escapeXml(profile.title)}"></td></tr>
<tr><td>Telephone</td><td><input type="text" name="AORtelephone" value="${fn:escapeXml(profile.telephoneNumber)}"></td></tr>
<tr><td>E-mail</td><td><input type="text" name="AORemail" value="${fn:escapeXml(empty profile.email ? sessionScope.UserEMAIL : profile.email)}"></td></tr>
<tr><td>DUNS number</td><td><input type="text" name="AORDUNS" value="${fn:escapeXml(profile.duns)}"></td></tr>
</table>
<p><input type="submit" value="Save"></p>
</form>
</c:otherwise>
</c:choose>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
