/*
 * Part of the DCA server stand-in (see DcaServer): its data, read from small plain-text files (stubs/dca/*.txt on the
 * class path, or the same names in a folder given at start), and what it keeps while it runs (changed passwords, the
 * orders it creates). Lines are fields separated by '|'; '#' starts a comment line.
 */
package stubs.dca;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

public class DcaData {

    /** An account: a customer or a sales associate (customers.txt). */
    public static class Customer {
        public String account;
        public volatile String password;
        public boolean salesAssociate;
        public String name;
        public String city;
        public String state;
        public String zip;
        public String phone;
        public String email;
        public String warehouse;
        public String salesRepName;
        public String salesRepPhone;
        public String salesRepEmail;
        public volatile boolean passwordExpired;
        /** The day the password was last changed, yyyyMMdd. */
        public volatile String passwordChanged;
        public String vehicleInfoLibrary;
        public String redirect;
        public final List<ShipTo> shipTos = new ArrayList<>();
    }

    /** A ship-to address of a customer (shiptos.txt); index 0 is the default. */
    public static class ShipTo {
        public int index;
        public String name;
        public String addr1;
        public String addr2;
        public String city;
        public String state;
        public String zip;
        public String timeZone;
        public String latitude;
        public String longitude;
    }

    private final File folder;
    public final Properties settings = new Properties();
    public final Map<String, Customer> customers = new LinkedHashMap<>();

    private DcaData(File folder) {
        this.folder = folder;
    }

    public static DcaData load(File folder) throws IOException {
        DcaData d = new DcaData(folder);
        try (InputStream in = d.open("server.properties")) {
            d.settings.load(in);
        }
        for (String[] f : d.rows("customers.txt")) {
            Customer c = new Customer();
            c.account = f[0];
            c.password = f[1];
            c.salesAssociate = "S".equals(f[2]);
            c.name = f[3];
            c.city = f[4];
            c.state = f[5];
            c.zip = f[6];
            c.phone = f[7];
            c.email = f[8];
            c.warehouse = f[9];
            c.salesRepName = f[10];
            c.salesRepPhone = f[11];
            c.salesRepEmail = f[12];
            c.passwordExpired = "EXPIRED".equals(f[13]);
            c.vehicleInfoLibrary = f[14];
            c.redirect = f.length > 15 ? f[15] : "";
            c.passwordChanged = f.length > 16 ? f[16] : "";
            d.customers.put(c.account, c);
        }
        for (String[] f : d.rows("shiptos.txt")) {
            Customer c = d.customers.get(f[0]);
            if (c == null) {
                continue;
            }
            ShipTo s = new ShipTo();
            s.index = Integer.parseInt(f[1]);
            s.name = f[2];
            s.addr1 = f[3];
            s.addr2 = f[4];
            s.city = f[5];
            s.state = f[6];
            s.zip = f[7];
            s.timeZone = f[8];
            s.latitude = f[9];
            s.longitude = f[10];
            c.shipTos.add(s);
        }
        return d;
    }

    /** The server's time zone (setting timeZone). */
    public TimeZone timeZone() {
        return TimeZone.getTimeZone(settings.getProperty("timeZone", "America/Chicago"));
    }

    public String setting(String key, String def) {
        return settings.getProperty(key, def);
    }

    /** The account for a logon id: an all-digit id matches the account number, with or without leading zeros. */
    public Customer find(String id) {
        String key = id.trim();
        if (key.isEmpty()) {
            return null;
        }
        for (Customer c : customers.values()) {
            if (c.account.equalsIgnoreCase(key) || (key.matches("\\d+") && c.account.matches("\\d+")
                    && Long.parseLong(c.account) == Long.parseLong(key))) {
                return c;
            }
        }
        return null;
    }

    InputStream open(String name) throws IOException {
        if (folder != null && new File(folder, name).isFile()) {
            return new FileInputStream(new File(folder, name));
        }
        InputStream in = DcaData.class.getResourceAsStream("/stubs/dca/" + name);
        if (in == null) {
            throw new IOException("no data file " + name);
        }
        return in;
    }

    /** The rows of a data file, each split on '|' (empty fields kept). */
    public List<String[]> rows(String name) throws IOException {
        List<String[]> out = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(name), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.add(line.split("\\|", -1));
            }
        }
        return out;
    }
}
