package com.syberex.dca.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.FormatDCADateTime;
import com.syberex.dca.Server;
import com.syberex.dca.ServerProperties;
import com.syberex.dca.WorkstationTimeOffset;
import com.syberex.ui.dial.DialSubmitByTimes;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;
import com.syberex.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;

/**
 * Submit-by times and the delivery service level (DAQ0200 -> DAR0200, DAR0210) through the program's own
 * request against the DCA stand-in, for a standard, a high-service and a dynamic delivery customer.
 */
class SubmitByTimesJobTest {

    private DcaServer stand;
    private Server server;

    private SubmitByTimesRequest submitByTimes(String account, String password) throws Exception {
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        server = new Server("127.0.0.1", stand.getPort(), account, password, "", "v1", "test", "", false, false);
        server.login();
        SubmitByTimesRequest request = new SubmitByTimesRequest(server, CalendarUtil.getCurrentTime().getTime());
        request.send();
        request.waitUntilDone(20000);
        return request;
    }

    @AfterEach
    void logOff() {
        if (server != null) {
            server.shutdown();
            stand.stop();
        }
    }

    private static List<String> hours(List<Calendar> times) {
        List<String> out = new ArrayList<>();
        for (Calendar c : times) {
            out.add(String.format("%02d%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
        }
        return out;
    }

    @Test
    void standardCustomerGetsTheCutOffsOfItsWarehouse() throws Exception {
        // Springfield DC (010): its routes leave at 10:00 and 14:30, its own submit-by is 15:30
        SubmitByTimesRequest r = submitByTimes("01000012345", "SECRET1");
        List<Calendar> times = r.getSubmitByTimes();
        assertEquals(List.of("1000", "1430", "1530"), hours(times));
        assertFalse(new DialSubmitByTimes(times).isHighService());
        assertNull(r.getDeliveryServiceLevel());
    }

    @Test
    void halfHourlyStoreIsHighService() throws Exception {
        // Peoria store (011): every 30 minutes from 08:00 to 16:00
        SubmitByTimesRequest r = submitByTimes("01000023456", "GARAGE2");
        DialSubmitByTimes times = new DialSubmitByTimes(r.getSubmitByTimes());
        assertTrue(times.isHighService());
        assertEquals(30, times.getDepartureIntervalInMinutes());
    }

    @Test
    void dynamicDeliveryCustomerGetsItsServiceLevel() throws Exception {
        SubmitByTimesRequest r = submitByTimes("01000045678", "FLEET44");
        List<Calendar> times = r.getSubmitByTimes();
        DAR0210 level = r.getDeliveryServiceLevel();
        assertNotNull(level);
        Calendar lastCall = level.getLastCallTimeCalendar();
        Calendar first = level.getFirstSubmissionCalendar();
        // the last call is the day's last submit-by; orders for the next delivery day open at 07:00
        assertEquals(times.get(times.size() - 1).getTimeInMillis(), lastCall.getTimeInMillis());
        assertTrue(first.after(lastCall));
        first.setTimeZone(CalendarUtil.getServerTimeZone());
        assertEquals(7, first.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    void aTimeTheWorkstationOffsetMovesPastMidnightShowsTomorrowEachTimeItIsFormatted() throws Exception {
        submitByTimes("01000012345", "SECRET1");
        ServerProperties sp = server.getServerProperties();
        // the workstation is an hour ahead of the server: 23:30 server time is 00:30 the next day there
        WorkstationTimeOffset offset = new WorkstationTimeOffset(sp, (60 - Integer.parseInt(sp.getGMTOffsetMinutes())) * 60000);
        FormatDCADateTime time = new FormatDCADateTime(0, 2330);
        assertEquals("12:30 A Tomorrow", time.getFormattedValue(offset));
        assertEquals("12:30 A Tomorrow", time.getFormattedValue(offset));
    }

    @Test
    void aTruckLeavingTodayArrivesByTheNextBusinessDayButOneInNextJanuaryDoesNot() {
        // the next-day highlight of the quotes and order lines: on or before the next business day, years included
        Calendar now = Calendar.getInstance();
        now.clear();
        now.set(2025, Calendar.DECEMBER, 17, 10, 0); // a Wednesday
        Calendar laterToday = (Calendar) now.clone();
        laterToday.set(Calendar.HOUR_OF_DAY, 15);
        assertTrue(SubmitDeliveryDateTimeUtil.isNextDayDelivery(laterToday, now));
        Calendar january = (Calendar) now.clone();
        january.set(2026, Calendar.JANUARY, 10);
        assertFalse(SubmitDeliveryDateTimeUtil.isNextDayDelivery(january, now));
    }
}
