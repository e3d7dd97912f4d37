<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Sign In"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- BADLOGINPAGE: shown when a page needs a signed-in user and there is none --%>
<p>${errmessage}</p>
<p>You must be signed in to do this. Please sign in:</p>
<ul>
<li><a href="${ctx}/login.faces?cleanSession=1&amp;userType=agency">Agency user</a></li>
<li><a href="${ctx}/login.faces?cleanSession=1&amp;userType=applicant">Applicant</a></li>
<li><a href="${ctx}/login.faces?cleanSession=1&amp;userType=ebiz">E-Business Point of Contact</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
