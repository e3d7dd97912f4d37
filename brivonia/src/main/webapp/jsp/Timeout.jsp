<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Session Ended"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- /Timeout (CommonConstants): the session ended after a time without activity --%>
<p>Your session has ended because it was not used for a while. Please sign in again.</p>
<ul>
<li><a href="${ctx}/login.faces?cleanSession=1&amp;userType=agency">Agency user</a></li>
<li><a href="${ctx}/login.faces?cleanSession=1&amp;userType=applicant">Applicant</a></li>
<li><a href="${ctx}/login.faces?cleanSession=1&amp;userType=ebiz">E-Business Point of Contact</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
