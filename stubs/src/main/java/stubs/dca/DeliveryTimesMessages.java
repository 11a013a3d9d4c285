/*
 * Part of the DCA server stand-in (see DcaServer): submit-by (cut-off) times of the active customer's warehouse.
 *   DAQ0200 submit-by times: SubmitDate 8 (yyyyMMdd) -> one DAR0200 (yyyyMMddHHmm) per submit-by time of that day,
 *           earliest first, and for a dynamic delivery customer a DAR0210: LastCallTime 12 (the day's last submit-by)
 *           + FirstSubmissionTime 12 (the next day's first submission time), yyyyMMddHHmm in the server's time zone
 *   SOQ0016 deallocate a reserved line at its cut-off: Order 8, Line 5 -> SOR0016 (Line 5), then the order's freight
 *           and shipping options (SOR0040-42, as OrderMessages answers a change); a submitted order keeps its lines
 * After a submit (OrderMessages.submit), the estimated arrival of each line its warehouse's trucks deliver is pushed
 * to the session on handle 00000000: SOR0045 Order 8, Line 5, EstimatedArrivalTime 14 (yyyyMMddHHmmss, server time:
 * the warehouse's delivery after the submit), OrderStatus 1 (3 submitted), RouteStatus 1 (4 ETA).
 * A warehouse's submit-by times are the cut-offs of its routes (manifests.txt), its own submit-by (warehouses.txt) and
 * the SUBMIT rows of deliverytimes.txt; DYNAMIC rows there name the dynamic delivery customers.
 */
package stubs.dca;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import stubs.dca.DcaServer.DcaError;

public final class DeliveryTimesMessages {

    private DeliveryTimesMessages() {
    }

    static void register() {
        DcaServer.register("DAQ0200", DeliveryTimesMessages::submitByTimes);
        DcaServer.register("SOQ0016", DeliveryTimesMessages::deallocateLine);
    }

    static void submitByTimes(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        DcaData.Customer c = QuoteMessages.customer(s);
        TimeZone zone = s.data().timeZone();
        Calendar day = day(Fields.field(data, 0, 8), zone);
        List<Calendar> times = submitByTimes(s.data(), c.warehouse, day);
        for (Calendar t : times) {
            r.record("DAR0200", Fields.format(t, "yyyyMMddHHmm", zone));
        }
        String first = firstSubmission(s.data(), c.account);
        if (first != null && !times.isEmpty()) {
            Calendar next = at((Calendar) day.clone(), Integer.parseInt(first));
            next.add(Calendar.DAY_OF_YEAR, 1);
            r.record("DAR0210", Fields.format(times.get(times.size() - 1), "yyyyMMddHHmm", zone)
                    + Fields.format(next, "yyyyMMddHHmm", zone));
        }
    }

    static void deallocateLine(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        OrderBook.Order o = OrderMessages.order(s, data, true);
        OrderBook.Line l = OrderMessages.line(o, data, 8);
        if (!o.isSubmitted()) {
            l.reserved = false;
            OrderMessages.touched(s, o);
        }
        r.record("SOR0016", Fields.zp(l.number, 5));
        OrderMessages.shipping(s, o, r);
    }

    private static final ScheduledExecutorService PUSHES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "dca-stub-eta");
        t.setDaemon(true);
        return t;
    });

    /** Pushes the estimated arrival of a submitted order's lines, a moment after the submit's answer. */
    static void estimatedArrival(DcaServer.Session s, OrderBook.Order o) {
        Catalog catalog = Catalog.of(s.data());
        TimeZone zone = s.data().timeZone();
        StringBuilder pushes = new StringBuilder();
        for (OrderBook.Line l : o.lines()) {
            Catalog.Warehouse w = catalog.warehouses.get(l.warehouse);
            if (w != null && !w.isSupplier() && "W_P".equals(w.carrier)) {
                String eta = Fields.format(w.delivery(o.submittedAt), "yyyyMMddHHmmss", zone);
                pushes.append(Fields.zp(o.number, 8) + Fields.zp(l.number, 5) + eta + "3" + "4").append('\n');
            }
        }
        PUSHES.schedule(() -> {
            for (String record : pushes.toString().split("\n")) {
                if (!record.isEmpty()) {
                    s.write(DcaServer.PUSH_HANDLE, "SOR0045", record);
                }
            }
        }, 2, TimeUnit.SECONDS);
    }

    /** The submit-by times of a warehouse on the day given (any time of that day), earliest first. */
    public static List<Calendar> submitByTimes(DcaData data, String warehouse, Calendar day) throws IOException {
        TreeSet<Integer> hhmm = new TreeSet<>();
        for (AccountBook.Route route : AccountBook.of(data).routes) {
            if (route.warehouse.equals(warehouse)) {
                hhmm.add(Integer.parseInt(route.cutoff));
            }
        }
        Catalog.Warehouse w = Catalog.of(data).warehouses.get(warehouse);
        if (w != null) {
            hhmm.add(w.submitByHour * 100 + w.submitByMinute);
        }
        for (String[] f : data.rows("deliverytimes.txt")) {
            if ("SUBMIT".equals(f[0]) && f[1].equals(warehouse)) {
                int every = Integer.parseInt(f[4]);
                int last = minutes(Integer.parseInt(f[3]));
                for (int m = minutes(Integer.parseInt(f[2])); m <= last; m += every) {
                    hhmm.add(m / 60 * 100 + m % 60);
                }
            }
        }
        List<Calendar> out = new ArrayList<>();
        for (int t : hhmm) {
            out.add(at((Calendar) day.clone(), t));
        }
        return out;
    }

    /** The next day's first submission time (HHmm) of a dynamic delivery customer, or null for any other. */
    static String firstSubmission(DcaData data, String account) throws IOException {
        for (String[] f : data.rows("deliverytimes.txt")) {
            if ("DYNAMIC".equals(f[0]) && f[1].equals(account)) {
                return f[2];
            }
        }
        return null;
    }

    static Calendar day(String yyyyMMdd, TimeZone zone) throws DcaError {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setTimeZone(zone);
        Calendar c = Calendar.getInstance(zone);
        try {
            c.setTime(f.parse(yyyyMMdd));
        } catch (ParseException e) {
            throw new DcaError("Invalid submit date " + yyyyMMdd);
        }
        return c;
    }

    private static Calendar at(Calendar c, int hhmm) {
        c.set(Calendar.HOUR_OF_DAY, hhmm / 100);
        c.set(Calendar.MINUTE, hhmm % 100);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static int minutes(int hhmm) {
        return hhmm / 100 * 60 + hhmm % 100;
    }
}
