/* Injected by SessionUpdaterFilter into the signed-in pages: two minutes before the session ends (30 minutes without a
   request) the user is warned; when it has ended the session-ended page (/apply/Timeout) is shown. */
(function () {
  var minutes = 30;
  setTimeout(function () {
    alert('Your session ends in 2 minutes unless you continue working.');
  }, (minutes - 2) * 60 * 1000);
  setTimeout(function () {
    window.location.href = '/apply/Timeout';
  }, minutes * 60 * 1000);
})();
