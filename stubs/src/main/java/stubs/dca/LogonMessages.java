/*
 * Part of the DCA server stand-in (see DcaServer): logon and session messages, answered from customers.txt,
 * shiptos.txt and server.properties.
 *   DAQ0020 logon -> DAR0020 user type; "Login failed" / "Password expired" as DCA9998
 *   DAQ0102 exchange properties -> DAR0101 (server clock, client versions, GMT offset, stock-order minimum)
 *   DAQ0025 customer information -> DAR0025, one DAR1025 per ship-to, DAR2025 where the account is redirected
 *   DAQ0024 change active customer; DAQ0023 customer search (DAR0023); DAQ0021 change password
 *   DAQ0100 server time -> DAR0100; DCA0001 heartbeat
 */
package stubs.dca;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TimeZone;

import stubs.dca.DcaData.Customer;
import stubs.dca.DcaData.ShipTo;
import stubs.dca.DcaServer.DcaError;

public final class LogonMessages {

    static final String LOGIN_FAILED = "Login failed";
    static final String PASSWORD_EXPIRED = "Password expired";

    private LogonMessages() {
    }

    static void register() {
        DcaServer.register("DAQ0020", LogonMessages::logon);
        DcaServer.register("DAQ0102", LogonMessages::exchangeProperties);
        DcaServer.register("DAQ0025", LogonMessages::customerInfo);
        DcaServer.register("DAQ0024", LogonMessages::changeActiveCustomer);
        DcaServer.register("DAQ0023", LogonMessages::searchCustomers);
        DcaServer.register("DAQ0021", LogonMessages::changePassword);
        DcaServer.register("DAQ0100", LogonMessages::serverTime);
        DcaServer.register("DCA0001", (s, d, r) -> { });
    }

    /** Data: user 11, password 10, suffix 20. */
    static void logon(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Customer c = s.data().find(Fields.field(data, 0, 11));
        String password = Fields.field(data, 11, 21);
        if (c == null || !c.password.equalsIgnoreCase(password)) {
            DcaServer.log("logon refused for " + Fields.field(data, 0, 11));
            throw new DcaError(LOGIN_FAILED);
        }
        s.user = c;
        if (c.passwordExpired) {
            throw new DcaError(PASSWORD_EXPIRED);
        }
        s.activeCustomer = c.salesAssociate ? null : c;
        r.record("DAR0020", c.salesAssociate ? "1" : "0");
    }

    static void exchangeProperties(DcaServer.Session s, String data, DcaServer.Reply r) {
        DcaData d = s.data();
        TimeZone zone = d.timeZone();
        Calendar now = s.server.now(zone);
        // minutes west of GMT, as the client's ServerProperties reads them
        int west = -zone.getOffset(now.getTimeInMillis()) / 60000;
        r.record("DAR0101", Fields.format(now, "yyyyMMddHHmmss", zone)
                + Fields.pad(d.setting("latestClientVersion", "1.0.0"), 11)
                + Fields.pad(d.setting("minimumClientVersion", "1.0.0"), 11)
                + Fields.zp(Integer.toString(Math.floorMod(s.hashCode(), 1000000)), 6)
                + Fields.zp(Integer.toString(west), 4)
                + Fields.money(new BigDecimal(d.setting("stockOrderMinimum", "500.00")), 8));
    }

    static void customerInfo(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Customer c = s.activeCustomer;
        if (c == null) {
            throw new DcaError("No active customer");
        }
        // the password lasts passwordDays (setting) from the day it was last changed
        Calendar changed = Calendar.getInstance(s.data().timeZone());
        if (!c.passwordChanged.isEmpty()) {
            changed.clear();
            changed.set(Integer.parseInt(c.passwordChanged.substring(0, 4)),
                    Integer.parseInt(c.passwordChanged.substring(4, 6)) - 1, Integer.parseInt(c.passwordChanged.substring(6, 8)));
        }
        Calendar expires = (Calendar) changed.clone();
        expires.add(Calendar.DAY_OF_YEAR, Integer.parseInt(s.data().setting("passwordDays", "180")));
        r.record("DAR0025", Fields.pad(c.salesRepName, 30) + Fields.zp(c.warehouse, 3)
                + Fields.pad(c.salesRepPhone, 30) + Fields.pad(c.salesRepEmail, 50) + "Y"
                + Fields.pad(c.email, 60) + Fields.pad(c.phone, 16) + Fields.pad("", 16)
                + "E" + "Y" + Fields.pad("", 30) + Fields.pad("", 30) + "N" + "Y" + Fields.pad("", 3)
                + "N" + "Y" + Fields.format(expires, "yyyyMMdd", s.data().timeZone())
                + Fields.format(changed, "yyyyMMdd", s.data().timeZone()) + "N"
                + Fields.pad("", 3) + Fields.pad("", 16) + Fields.pad("token-" + c.account, 40)
                + Fields.pad(c.vehicleInfoLibrary, 1) + " ");
        for (ShipTo a : c.shipTos) {
            r.record("DAR1025", Fields.zp(Integer.toString(a.index), 3) + Fields.pad(a.name, 30)
                    + Fields.pad(a.addr1, 30) + Fields.pad(a.addr2, 30) + Fields.pad(a.city, 16)
                    + Fields.pad(a.state, 2) + Fields.pad(a.zip, 10) + Fields.pad(a.timeZone, 30)
                    + Fields.pad(a.latitude, 11) + Fields.pad(a.longitude, 11));
        }
        if (!c.redirect.isEmpty()) {
            String[] hp = c.redirect.split(":");
            r.record("DAR2025", "Y" + Fields.pad(hp[0], 50) + Fields.zp(hp[1], 5));
        }
    }

    static void changeActiveCustomer(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Customer c = s.data().find(Fields.field(data, 0, 11));
        if (c == null || c.salesAssociate) {
            throw new DcaError("Customer not found");
        }
        s.activeCustomer = c;
    }

    /**
     * Data: name 30, city 16, phone 10, "limit to my customers" flag 1 (Y: only the customers whose sales rep is the
     * logged-on associate). Each given field must match: name contains, city starts with, phone digits contain.
     */
    static void searchCustomers(DcaServer.Session s, String data, DcaServer.Reply r) {
        String name = Fields.field(data, 0, 30).toUpperCase();
        String city = Fields.field(data, 30, 46).toUpperCase();
        String phone = Fields.field(data, 46, 56);
        boolean mine = "Y".equals(Fields.field(data, 56, 57));
        for (Customer c : s.data().customers.values()) {
            if (c.salesAssociate) {
                continue;
            }
            String n = c.name.toUpperCase();
            if (mine && s.user != null && !s.user.name.equalsIgnoreCase(c.salesRepName)) {
                continue;
            }
            if (!name.isEmpty() && !n.contains(name)) {
                continue;
            }
            if (!city.isEmpty() && !c.city.toUpperCase().startsWith(city)) {
                continue;
            }
            if (!phone.isEmpty() && !c.phone.replaceAll("\\D", "").contains(phone.replaceAll("\\D", ""))) {
                continue;
            }
            r.record("DAR0023", Fields.zp(c.account, 11) + Fields.pad(c.name, 30) + Fields.pad(c.city, 16)
                    + Fields.pad(c.state, 2) + Fields.pad(c.zip, 10) + Fields.pad(c.phone.replaceAll("\\D", ""), 10)
                    + "A" + Fields.zp("0", 8) + Fields.zp("0", 8) + "Y");
        }
    }

    /**
     * Data: current password 10, new password 10 (as ChangePasswordDialog sends them). The logged-on account's
     * password changes when the current one matches.
     */
    static void changePassword(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Customer c = s.user;
        String currentPassword = Fields.field(data, 0, 10);
        String newPassword = Fields.field(data, 10, 20);
        if (c == null) {
            throw new DcaError("Not logged on");
        }
        if (!currentPassword.equalsIgnoreCase(c.password) || newPassword.isEmpty()
                || newPassword.equalsIgnoreCase(c.password)) {
            throw new DcaError("Password not changed");
        }
        c.password = newPassword;
        c.passwordExpired = false;
        c.passwordChanged = Fields.format(Calendar.getInstance(s.data().timeZone()), "yyyyMMdd", s.data().timeZone());
        DcaServer.log("password changed for " + c.account);
    }

    static void serverTime(DcaServer.Session s, String data, DcaServer.Reply r) {
        TimeZone zone = s.data().timeZone();
        r.record("DAR0100", Fields.format(s.server.now(zone), "yyyyMMddHHmmss", zone));
    }
}
