<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Home"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- The home page (/Intro; UserRegistration.cancel returns here) --%>
<h2>Sign in</h2>
<ul>
<li><a href="${ctx}/login.faces?cleanSession=1&amp;userType=agency">Agency user</a> (<a href="${ctx}/GrantorGetID">classic</a>)</li>
<li><a href="${ctx}/login.faces?cleanSession=1&amp;userType=applicant">Applicant</a> (<a href="${ctx}/ApplicantLoginGetID">classic</a>)</li>
<li><a href="${ctx}/login.faces?cleanSession=1&amp;userType=ebiz">E-Business Point of Contact</a> (<a href="${ctx}/AorMgrGetID">classic, with MPIN</a>)</li>
</ul>
<h2>Register</h2>
<ul>
<li><a href="${ctx}/jsp/OrcRegister.jsp">Applicant registration</a> (organization or individual)</li>
<li><a href="${ctx}/agencyUserRegister.faces?cleanSession=1">Agency user registration</a>
    (<a href="${ctx}/jsp/AgencyUserRegistration.jsp?activitySubType=Create">classic form</a>)</li>
</ul>
<h2>Forgot</h2>
<ul>
<li><a href="${ctx}/agencyForgetUserName.faces?cleanSession=1">Agency user name</a> |
    <a href="${ctx}/applicantForgetUserName.faces?cleanSession=1">Applicant user name</a></li>
<li><a href="${ctx}/userResetPwd.faces?cleanSession=1&amp;userType=agency">Agency password</a> |
    <a href="${ctx}/userResetPwd.faces?cleanSession=1&amp;userType=applicant">Applicant password</a> |
    <a href="${ctx}/ebizResetPwd.faces?cleanSession=1">E-Business Point of Contact password</a></li>
</ul>
<h2>Applications</h2>
<ul>
<li><a href="${ctx}/checkApplStatus.faces">Check the status of submitted applications</a></li>
<li><form method="get" action="${ctx}/jsf/downloadApplicationPackage.faces">Download the application package of opportunity (id)
    <input type="text" name="id" size="10"> <input type="submit" value="Go"></form></li>
<li><a href="${ctx}/ApplicantSubmissionLogin">Submit an application (XFD forms)</a></li>
<li><a href="${ctx}/FormsMenu">Forms repository</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
