<%-- /CloseDateCalendar: the closing-date calendar, the same as /CloseDateCalendarView --%><jsp:forward page="/jsp/CloseDateCalendarView.jsp"/>
