<%@ include file="/WEB-INF/jspf/top.jspf" %><%@ page import="gov.brivonia.server.security.GGUser,gov.brivonia.server.security.WeblogicSecurityUtil" %><%
  // Modify: the signed-in user's profile fills the form (session GGUSER, else the directory entry of UserID).
  if ("Modify".equalsIgnoreCase(request.getParameter("activitySubType")) && session.getAttribute("UserID") != null) {
    GGUser profile = (GGUser) session.getAttribute("GGUSER");
    if (profile == null) {
      try {
        profile = WeblogicSecurityUtil.getUserProfile((String) session.getAttribute("UserID"));
      } catch (Exception e) {
        profile = null;
      }
    }
    request.setAttribute("profile", profile);
  }
%><c:set var="modify" value="${fn:toLowerCase(param.activitySubType) eq 'modify'}"/>
<c:set var="title" value="${modify ? 'Agency User Profile' : 'Agency User Registration'}"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- Classic agency user registration (activitySubType=Create, with the agency enrollment code) or profile
     (activitySubType=Modify; AddNewAgencyUserServlet comes back here with activityID=ModifyAgencyUserProfile) --%>
<c:if test="${modify and requestScope['javax.servlet.forward.servlet_path'] eq '/AddNewAgencyUserServlet'}"><p>Your profile is saved.</p></c:if>
<c:if test="${modify and empty sessionScope.UserID}"><p>You must be signed in to change your profile. <a href="${ctx}/login.faces?cleanSession=1&amp;userType=agency">Sign in</a></p></c:if>
<form method="post" action="${ctx}/AddNewAgencyUserServlet">
<input type="hidden" name="activitySubType" value="${modify ? 'Modify' : 'Create'}">
<c:if test="${modify}"><input type="hidden" name="activityID" value="ModifyAgencyUserProfile"></c:if>
<table>
<c:choose>
<c:when test="${modify}">
<input type="hidden" name="uid" value="${fn:escapeXml(sessionScope.UserID)}">
<input type="hidden" name="enroll" value="${fn:escapeXml(empty profile.agencyCode ? sessionScope.originalAgency : profile.agencyCode)}">
<tr><td>User name</td><td><c:out value="${empty profile ? sessionScope.UserID : profile.uidWithoutPrefix}"/></td></tr>
</c:when>
<c:otherwise>
<tr><td><label for="enroll">Agency enrollment code</label></td><td><input type="text" id="enroll" name="enroll"></td></tr>
<tr><td><label for="uid">User name</label></td><td><input type="text" id="uid" name="uid"></td></tr>
</c:otherwise>
</c:choose>
<tr><td><label for="firstname">First name</label></td><td><input type="text" id="firstname" name="firstname" value="${fn:escapeXml(profile.givenName)}"></td></tr>
<tr><td><label for="lastname">Last name</label></td><td><input type="text" id="lastname" name="lastname" value="${fn:escapeXml(profile.surName)}"></td></tr>
<tr><td><label for="title">Title</label></td><td><input type="text" id="title" name="title" value="${fn:escapeXml(profile.title)}"></td></tr>
<tr><td><label for="telephone">Telephone</label></td><td><input type="text" id="telephone" name="telephone" value="${fn:escapeXml(profile.telephoneNumber)}"></td></tr>
<tr><td><label for="email">E-mail</label></td><td><input type="text" id="email" name="email" size="40" value="${fn:escapeXml(profile.email)}"></td></tr>
<tr><td><label for="password">${modify ? 'New password (leave empty to keep it)' : 'Password'}</label></td><td><input type="password" id="password" name="password"></td></tr>
</table>
<p><input type="submit" value="${modify ? 'Save' : 'Register'}"></p>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
