/* Injected by SessionUpdaterFilter into the public pages: when the session has ended (30 minutes without a request) the
   session-ended page (/apply/Timeout) is shown, without a warning before. */
(function () {
  setTimeout(function () {
    window.location.href = '/apply/Timeout';
  }, 30 * 60 * 1000);
})();
