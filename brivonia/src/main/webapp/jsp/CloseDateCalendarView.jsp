<%@ include file="/WEB-INF/jspf/top.jspf" %><%@ page import="java.util.*,gov.brivonia.apply.ifs.publish.OpportunityService,gov.brivonia.apply.ifs.publish.bo.PackageNumClosings" %><%
  // /CloseDateCalendarView (and /CloseDateCalendar): how many application packages close on each day of the next two
  // months (parameter from, MM/dd/yyyy, else today), and the limit of closings per day (OpportunityService), for
  // choosing a package's closing date.
  Calendar cal = Calendar.getInstance();
  try {
    String from = request.getParameter("from");
    if (from != null && from.length() > 0) {
      java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("MM/dd/yyyy");
      f.setLenient(false);
      cal.setTime(f.parse(from));
    }
  } catch (java.text.ParseException e) {
    request.setAttribute("loadError", "Please give the date as MM/DD/YYYY.");
  }
  cal.set(Calendar.HOUR_OF_DAY, 0); cal.set(Calendar.MINUTE, 0); cal.set(Calendar.SECOND, 0); cal.set(Calendar.MILLISECOND, 0);
  Date start = cal.getTime();
  cal.add(Calendar.DATE, 60);
  Date end = cal.getTime();
  List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
  try {
    OpportunityService service = new OpportunityService("true".equals(request.getParameter("is2006")));
    Map<String, Integer> closings = new HashMap<String, Integer>();
    java.text.SimpleDateFormat key = new java.text.SimpleDateFormat("yyyyMMdd");
    List list = service.getClosingsByDateRange(start, end);
    if (list != null) {
      for (Object o : list) {
        PackageNumClosings c = (PackageNumClosings) o;
        closings.put(key.format(c.getClosingDate()), c.getNumOfClosings());
      }
    }
    cal.setTime(start);
    while (cal.getTime().before(end)) {
      Date day = cal.getTime();
      Map<String, Object> row = new HashMap<String, Object>();
      row.put("date", day);
      row.put("closings", closings.containsKey(key.format(day)) ? closings.get(key.format(day)) : Integer.valueOf(0));
      try {
        row.put("limit", service.getClosingsLimitByDate(day).getClosingLimit());
      } catch (Exception e) {
        row.put("limit", null);
      }
      days.add(row);
      cal.add(Calendar.DATE, 1);
    }
  } catch (Exception e) {
    request.setAttribute("loadError", e.toString());
  }
  request.setAttribute("days", days);
%><c:set var="title" value="Package Closing Dates"/><%@ include file="/WEB-INF/jspf/header.jspf" %>
<c:if test="${not empty loadError}"><p><strong><c:out value="${loadError}"/></strong></p></c:if>
<form method="get" action="${ctx}/CloseDateCalendarView"><p>From <input type="text" name="from" size="10" value="${fn:escapeXml(param.from)}"> (MM/DD/YYYY)
<input type="submit" value="Show"></p></form>
<table border="1">
<tr><th>Date</th><th>Packages closing</th><th>Limit</th></tr>
<c:forEach var="d" items="${days}"><tr><td><fmt:formatDate value="${d.date}" pattern="EEE MM/dd/yyyy"/></td><td><c:out value="${d.closings}"/></td>
<td><c:out value="${d.limit}"/><c:if test="${not empty d.limit and d.closings ge d.limit}"> (full)</c:if></td></tr></c:forEach>
</table>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
