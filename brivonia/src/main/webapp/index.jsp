<%-- Welcome page of the web application: the home page (/jsp/Intro.jsp, also reached as /Intro) --%><jsp:forward page="/jsp/Intro.jsp"/>
