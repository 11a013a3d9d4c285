/*
 * Part of the DCA server stand-in (see DcaServer): fixed-width field helpers, the same rules the client's
 * Request.pad/zeroPad and Response getters use (right space-pad, left zero-pad, 2 implied decimals).
 */
package stubs.dca;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class Fields {

    private Fields() {
    }

    /** Right space-pads or truncates to n. */
    public static String pad(String s, int n) {
        if (s == null) {
            s = "";
        }
        if (s.length() >= n) {
            return s.substring(0, n);
        }
        StringBuilder b = new StringBuilder(s);
        while (b.length() < n) {
            b.append(' ');
        }
        return b.toString();
    }

    /** Left zero-pads to n, keeping the last n characters. */
    public static String zp(Object v, int n) {
        String s = v == null ? "" : v.toString().trim();
        StringBuilder b = new StringBuilder();
        for (int i = s.length(); i < n; i++) {
            b.append('0');
        }
        b.append(s);
        return b.substring(b.length() - n);
    }

    /** An amount with two implied decimals, zero-padded to n. */
    public static String money(BigDecimal amount, int n) {
        return zp(amount.setScale(2, RoundingMode.HALF_UP).movePointRight(2).abs().toBigInteger(), n);
    }

    public static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    /** A request field read as a number: blanks and leading zeros allowed, empty is 0. */
    public static long num(String data, int from, int to) {
        String s = field(data, from, to);
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }

    /** A request field, trimmed; empty where the data is short. */
    public static String field(String data, int from, int to) {
        if (data.length() <= from) {
            return "";
        }
        return data.substring(from, Math.min(to, data.length())).trim();
    }

    public static String format(Calendar c, String pattern, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(zone);
        return f.format(c.getTime());
    }
}
