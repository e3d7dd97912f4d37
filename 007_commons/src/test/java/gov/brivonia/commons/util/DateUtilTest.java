/*
 * Checks that DateUtil.getDiffDays counts calendar days, not 24-hour spans, when the range crosses
 * the spring daylight saving change in New York.
 */
package gov.brivonia.commons.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

public class DateUtilTest
{
    @Test
    public void diffDaysCountsCalendarDaysAcrossTheSpringClockChange() throws Exception
    {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(31, DateUtil.getDiffDays(DateUtil.stringToDate("20260301", "yyyyMMdd"),
                DateUtil.stringToDate("20260401", "yyyyMMdd")));
        } finally {
            // Restores the saved default so the zone change cannot affect other tests in the same
            // JVM.
            TimeZone.setDefault(zone);
        }
    }
}
