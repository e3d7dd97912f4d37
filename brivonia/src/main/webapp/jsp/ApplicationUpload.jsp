<%@ include file="/WEB-INF/jspf/top.jspf" %><c:set var="title" value="Submit a Completed Application Package"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- Upload of a completed Adobe PDF application (ApplicationWebUploadServlet; session GGUSER). The servlet answers with
     nothing and publishes its progress in the session (FILE_UPLOAD_STATS): the form is sent into a hidden frame and
     the page asks AjaxUploadStatusServlet for the progress, whose answer ends with calls of stoppage_checkUploadStatus()
     and toggleButton('submit_button') when the upload is done. --%>
<c:if test="${empty sessionScope.GGUSER}"><p>Please <a href="${ctx}/login.faces?cleanSession=1&amp;userType=applicant">sign in</a> first.</p></c:if>
<form method="post" enctype="multipart/form-data" action="${ctx}/ApplicationWebUploadServlet" target="uploadFrame" onsubmit="startUpload()">
<p><label for="application">Completed application (PDF)</label> <input type="file" id="application" name="application" accept=".pdf">
<input type="submit" id="submit_button" value="Submit Application"></p>
</form>
<iframe name="uploadFrame" style="display:none"></iframe>
<div id="uploadStatus"></div>
<script>
var uploadTimer = null;
function startUpload() {
  toggleButton('submit_button');
  uploadTimer = setInterval(checkUploadStatus, 2000);
}
function checkUploadStatus() {
  var r = new XMLHttpRequest();
  r.open('GET', '${ctx}/AjaxUploadStatusServlet?t=' + new Date().getTime(), true);
  r.onload = function () {
    document.getElementById('uploadStatus').innerHTML = r.responseText;
    if (r.responseText.indexOf('stoppage_checkUploadStatus') >= 0) {
      stoppage_checkUploadStatus();
      toggleButton('submit_button');
    }
  };
  r.send();
}
function stoppage_checkUploadStatus() {
  if (uploadTimer != null) { clearInterval(uploadTimer); uploadTimer = null; }
}
function toggleButton(id) {
  var b = document.getElementById(id);
  b.disabled = !b.disabled;
}
</script>
<p><a href="${ctx}/jsf/viewApplicantsStatus.faces?cleanSession=1">Status of my submissions</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
