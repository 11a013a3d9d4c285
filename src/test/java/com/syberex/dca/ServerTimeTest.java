package com.syberex.dca;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syberex.dca.request.ACR0210;
import com.syberex.util.CalendarUtil;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The server's clock and time zone come from the DAR0101 record of the logon, and every date a
 * record carries (yyyyMMdd) is a day in that zone, whatever zone the workstation is in.
 */
class ServerTimeTest {

    private TimeZone workstationZone;
    private final Server server = new Server("localhost", 2009, null, null, null, "v1", "test", "", false, false);

    @BeforeEach
    void workstationFarFromTheServer() {
        workstationZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));
    }

    @AfterEach
    void restore() {
        TimeZone.setDefault(workstationZone);
        CalendarUtil.setServerTimeZone(null);
    }

    @Test
    void dar0101GivesTheServerClockAndAZoneWestOfGmtByItsMinutes() {
        ServerProperties properties = new ServerProperties(dar0101("0300"));
        server.setServerProperties(properties);

        assertEquals(-5 * 60 * 60 * 1000, server.getServerTimeZone().getRawOffset());
        assertEquals("0500", properties.getGMTOffsetHours());
        assertEquals(new BigDecimal("125.50"), properties.stockOrderMinimum);
        // 2024-01-31 23:30 on the server is 04:30 the next day in GMT
        assertEquals(Instant.parse("2024-02-01T04:30:00Z"),
                properties.getServerTime().toInstant().truncatedTo(ChronoUnit.SECONDS));
    }

    @Test
    void recordDatesAreDaysInTheServerZone() {
        server.setServerProperties(new ServerProperties(dar0101("0330")));

        ACR0210 line = new ACR0210("ACR0210", "00012345" + "00001" + "20240131" + "WP-3329             AKE");
        assertEquals(Instant.parse("2024-01-31T05:30:00Z"), line.getDateValue(ACR0210.INVOICE_DATE).toInstant());
        assertEquals("01/31/2024", line.getDisplayDateValue(ACR0210.INVOICE_DATE));
        Calendar day = line.getCalendarValue(ACR0210.INVOICE_DATE);
        assertEquals(31, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, day.get(Calendar.HOUR_OF_DAY));

        ACR0210 unreadable = new ACR0210("ACR0210", "00012345" + "00001" + "2024XX31");
        assertEquals(0L, unreadable.getDateValue(ACR0210.INVOICE_DATE).getTime());
    }

    private static String dar0101(String gmtOffsetMinutes) {
        return "20240131233000" + String.format("%-11s%-11s", "v2", "v1") + "000042" + gmtOffsetMinutes + "00012550";
    }
}
