/*
 * Part of the DCA server stand-in (see DcaServer): the incentive program (points) of the active customer, from the
 * goals and bonuses in incentives.txt and the dollars of the customer's invoices (AccountBook) as points.
 *   BIQ0091 (no data) -> BIR0091 (BronzeGoal 11, SilverGoal 11, GoldGoal 11 with 2 decimals, SalesPoints 11 this
 *           year, SalesDaysLeftinYear 3), one BIR0092 per bonus of this year, oldest first (BonusDateDescription 17
 *           MM/dd/yy-MM/dd/yy, BonusDescription 30, BonusPoints 11 with 2 decimals), then a BIR0092 of the year's
 *           bonus goal (the whole year, a description holding "GOAL", the goal's points; the program takes the
 *           month's bonus from the one before the last), BIR0093 (CurrentMonthStartDate 8, CurrentMonthEndDate 8,
 *           CurrentMonthName 10, SalesDaysInMonth 3, SalesDaysLeftInMonth 3, CurrentMonthGoal 11 with 2 decimals,
 *           CurrentMonthSalesPoints 11), BIR0094 (SalesPoints 11 = chances in the drawing, SalesPointsPerChance
 *           11). A customer without goals gets no records. Sales days are Monday to Saturday.
 */
package stubs.dca;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class IncentiveMessages {

    private IncentiveMessages() {
    }

    static void register() {
        DcaServer.register("BIQ0091", IncentiveMessages::incentive);
    }

    static void incentive(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        DcaData.Customer c = QuoteMessages.customer(s);
        String[] goals = row(s.data(), "GOALS", c.account);
        if (goals == null) {
            return;
        }
        TimeZone zone = s.data().timeZone();
        Calendar now = Calendar.getInstance(zone);
        long year = 0;
        long month = 0;
        for (AccountBook.Invoice i : AccountBook.of(s.data()).invoices(c.account)) {
            if (i.date.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                long points = i.productTotal().longValue();
                year += points;
                if (i.date.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                    month += points;
                }
            }
        }
        Calendar endOfYear = (Calendar) now.clone();
        endOfYear.set(Calendar.DAY_OF_YEAR, now.getActualMaximum(Calendar.DAY_OF_YEAR));
        r.record("BIR0091", points(goals[2]) + points(goals[3]) + points(goals[4]) + Fields.zp(year, 11)
                + Fields.zp(salesDays(now, endOfYear), 3));
        List<Map.Entry<Calendar, String>> bonuses = new ArrayList<>();
        for (String[] f : s.data().rows("incentives.txt")) {
            if ("BONUS".equals(f[0]) && f[1].equals(c.account)) {
                Calendar from = (Calendar) now.clone();
                from.set(Calendar.DAY_OF_MONTH, 1);
                from.add(Calendar.MONTH, Integer.parseInt(f[2]));
                Calendar to = (Calendar) from.clone();
                from.set(Calendar.DAY_OF_MONTH, Integer.parseInt(f[3]));
                int last = Math.min(Integer.parseInt(f[4]), to.getActualMaximum(Calendar.DAY_OF_MONTH));
                to.set(Calendar.DAY_OF_MONTH, last);
                if (from.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                    bonuses.add(Map.entry(from, bonus(from, to, f[5], f[6], zone)));
                }
            }
        }
        bonuses.sort(Map.Entry.comparingByKey());
        for (Map.Entry<Calendar, String> bonus : bonuses) {
            r.record("BIR0092", bonus.getValue());
        }
        Calendar firstDay = (Calendar) now.clone();
        firstDay.set(Calendar.DAY_OF_YEAR, 1);
        r.record("BIR0092", bonus(firstDay, endOfYear, now.get(Calendar.YEAR) + " BONUS POINTS GOAL", goals[6], zone));
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = (Calendar) now.clone();
        last.set(Calendar.DAY_OF_MONTH, now.getActualMaximum(Calendar.DAY_OF_MONTH));
        r.record("BIR0093", Fields.format(first, "yyyyMMdd", zone) + Fields.format(last, "yyyyMMdd", zone)
                + Fields.pad(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US), 10)
                + Fields.zp(salesDays(first, last), 3) + Fields.zp(salesDays(now, last), 3) + points(goals[5])
                + Fields.zp(month, 11));
        long perChance = Long.parseLong(row(s.data(), "CHANCE", null)[1]);
        r.record("BIR0094", Fields.zp(month / perChance, 11) + Fields.zp(perChance, 11));
    }

    /** A BIR0092: the dates from and to, the description and the points. */
    private static String bonus(Calendar from, Calendar to, String description, String points, TimeZone zone) {
        return Fields.format(from, "MM/dd/yy", zone) + "-" + Fields.format(to, "MM/dd/yy", zone)
                + Fields.pad(description, 30) + points(points);
    }

    /** Goal points with 2 implied decimals. */
    private static String points(String goal) {
        return Fields.money(new BigDecimal(goal), 11);
    }

    /** Monday-to-Saturday days from one day to another, both counted. */
    static int salesDays(Calendar from, Calendar to) {
        Calendar d = (Calendar) from.clone();
        int days = 0;
        while (d.get(Calendar.YEAR) < to.get(Calendar.YEAR)
                || d.get(Calendar.YEAR) == to.get(Calendar.YEAR) && d.get(Calendar.DAY_OF_YEAR) <= to.get(Calendar.DAY_OF_YEAR)) {
            if (d.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                days++;
            }
            d.add(Calendar.DAY_OF_YEAR, 1);
        }
        return days;
    }

    /** The first row of incentives.txt of that type (and account, when given), or null. */
    public static String[] row(DcaData data, String type, String account) throws IOException {
        for (String[] f : data.rows("incentives.txt")) {
            if (type.equals(f[0]) && (account == null || f[1].equals(account))) {
                return f;
            }
        }
        return null;
    }
}
