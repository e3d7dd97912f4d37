<%@ include file="/WEB-INF/jspf/top.jspf" %><%@ page import="java.util.*,gov.brivonia.commons.util.ActivityUtil,gov.brivonia.server.security.GGUser,com.trw.InFlowSuite.Operational.BusinessClasses.User" %><%
  // The activities (Activity.xml) the signed-in user's roles grant: the roles of the session profile
  // GGUSER (JSF sign-in) or, for the servlet sign-ins that set only UserID, the user's directory groups.
  String uid = (String) session.getAttribute("UserID");
  GGUser profile = (GGUser) session.getAttribute("GGUSER");
  Collection<String> roles = null;
  if (profile != null) {
    roles = profile.getRoles();
  } else if (uid != null) {
    roles = Arrays.asList(User.getRoles(uid));
  }
  request.setAttribute("activities", roles == null ? null : ActivityUtil.getActivities(roles));
  request.setAttribute("profile", profile);
%><c:set var="title" value="Dashboard"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- GOODLOGINPAGE / WORKMAIN and the /WorkMain alias: the agency user's dashboard. Session: UserID, DisplayID,
     currentAgency, originalAgency, selectedAgencyName, activityID (GGUSER after the JSF sign-in). --%>
<c:choose>
<c:when test="${empty sessionScope.UserID}">
  <p>You are not signed in. <a href="${ctx}/login.faces?cleanSession=1&amp;userType=agency">Sign in</a></p>
</c:when>
<c:otherwise>
<table>
<tr><td>User</td><td><c:out value="${empty sessionScope.DisplayID ? sessionScope.UserID : sessionScope.DisplayID}"/>
  <c:if test="${not empty profile}"> (<c:out value="${profile.commonName}"/>)</c:if></td></tr>
<c:if test="${not empty sessionScope.UserEMAIL}"><tr><td>E-mail</td><td><c:out value="${sessionScope.UserEMAIL}"/></td></tr></c:if>
<tr><td>Agency</td><td><c:out value="${sessionScope.originalAgency}"/></td></tr>
<tr><td>Working for agency</td><td><c:out value="${sessionScope.currentAgency}"/>
  <c:if test="${not empty sessionScope.selectedAgencyName}"> - <c:out value="${sessionScope.selectedAgencyName}"/></c:if>
  (<a href="${ctx}/jsf/setAgencyLevel.faces?activityID=${fn:escapeXml(sessionScope.activityID)}">change</a>)</td></tr>
<c:if test="${not empty sessionScope.activityID}"><tr><td>Current activity</td><td><c:out value="${sessionScope.activityID}"/>
  (<a href="${ctx}/jsp/WorkList.jsp">work list</a>)</td></tr></c:if>
</table>

<h2>Activities</h2>
<c:if test="${empty activities}"><p>Your roles grant no activity.</p></c:if>
<c:forEach var="a" items="${activities}" varStatus="s">
  <c:if test="${s.first or a.categoryID ne activities[s.index - 1].categoryID}"><h3><c:out value="${a.categoryID}"/></h3></c:if>
  <c:choose>
  <c:when test="${fn:endsWith(a.landingURL, 'Servlet')}">
    <form method="post" action="${ctx}/${a.landingURL}"><input type="hidden" name="activityID" value="${fn:escapeXml(a.activityID)}">
      <input type="submit" value="${fn:escapeXml(a.label)}"> <c:out value="${a.helpText}"/></form>
  </c:when>
  <c:otherwise>
    <p><a href="${ctx}/${a.landingURL}${fn:contains(a.landingURL, '?') ? '&amp;' : '?'}activityID=${fn:escapeXml(a.activityID)}" target="${fn:escapeXml(a.target)}"><c:out value="${a.label}"/></a>
      - <c:out value="${a.helpText}"/></p>
  </c:otherwise>
  </c:choose>
</c:forEach>

<h2>My Account</h2>
<ul>
<li><a href="${ctx}/agencyUserRegister.faces">My profile</a>
    (<a href="${ctx}/jsp/AgencyUserRegistration.jsp?activitySubType=Modify&amp;activityID=ModifyAgencyUserProfile">classic form</a>)</li>
<li><a href="${ctx}/changePwd.faces">Change password</a></li>
</ul>
</c:otherwise>
</c:choose>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
