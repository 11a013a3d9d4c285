package com.syberex.dca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.request.ACR0210;
import com.syberex.dca.returns.GetEligibleReturnsRequest;
import com.syberex.ui.dial.ClockTimerController;
import com.syberex.ui.dial.DialClientConstants;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;

/**
 * The server's time zone (jobs S12 and A4), whatever zone the workstation is in: the logon's DAR0101 gives it, the
 * status bar's clock reads the server's wall clock, and a record's date (an invoice line eligible for return) is a
 * day in that zone.
 */
class ServerTimeTest {

    @Test
    void theClockAndTheRecordDatesAreInTheServerZone() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));
        DcaServer stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        Server server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(), "01000012345",
                "SECRET1", "", "1.0.0", "test", "", false, false);
        try {
            server.login();
            DialClientConstants.setServer(server);
            TimeZone chicago = TimeZone.getTimeZone("America/Chicago"); // the stand-in's zone (server.properties)

            Calendar clock = ClockTimerController.getCurrentServerCalendar();
            assertTrue(Math.abs(clock.getTimeInMillis() - System.currentTimeMillis()) < 5000, clock.getTime().toString());
            assertEquals(chicago.getOffset(clock.getTimeInMillis()), clock.get(Calendar.ZONE_OFFSET) + clock.get(Calendar.DST_OFFSET));

            // invoice 50100005 is dated 15 days before the stand-in started, a day in its zone
            GetEligibleReturnsRequest search = new GetEligibleReturnsRequest(server, "WRG", "", "", "50100005", "", "", "", "");
            search.send();
            search.waitUntilDone(10000);
            ACR0210 line = search.getData().get(0);
            Calendar invoiced = Calendar.getInstance(chicago);
            invoiced.add(Calendar.DAY_OF_YEAR, -15);
            SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy");
            day.setTimeZone(chicago);
            assertEquals(day.format(invoiced.getTime()), line.getDisplayDateValue(ACR0210.INVOICE_DATE));
            Calendar midnight = line.getCalendarValue(ACR0210.INVOICE_DATE);
            midnight.setTimeZone(chicago);
            assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY));
        } finally {
            server.shutdown();
            stand.stop();
        }
    }
}
