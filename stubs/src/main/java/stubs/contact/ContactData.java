/*
 * Part of the contact web service stand-in (see ContactServiceServer): its data, read from small plain-text files
 * (stubs/contact/*.txt on the class path, or the same names in the data folder given at start, which win), and
 * written back into the data folder whenever an operation changes them. Lines are fields separated by '|'; '#'
 * starts a comment line.
 *   accounts.txt    the customer accounts, each an account of the DCA server stand-in (stubs/dca/customers.txt,
 *                   which gives each account's name and, unless accounts.txt names one, its password)
 *   contacts.txt    the contacts: logon name and password, the account they belong to, job title, ...
 *   roles.txt       the roles that hold the default privileges of each job title
 *   privileges.txt  privilege records: those of a job title's role, and those of a contact's own role
 */
package stubs.contact;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ContactData {

    /** A customer account (accounts.txt); name and password come from the DCA stand-in's customers.txt. */
    public static class Account {
        public String id;
        public String customerNo;
        public String contactPerson;
        /** Blank: the DCA stand-in's password of the account. */
        public String password;
        public String name;
        public String dcaPassword;

        public String customerPassword() {
            return password.isEmpty() ? dcaPassword : password;
        }
    }

    /** A contact (contacts.txt). */
    public static class Contact {
        public String id;
        public String accountId;
        public String logonName;
        public String password;
        public String firstName;
        public String lastName;
        public String email;
        public String jobTitle;
        public String gender;
        public String mobilePhone;
        public String status;
        public String createdBy;
        public long passwordLastChanged;
        public long passwordWillExpire;
        /** The contact's own role, holding its own privileges; blank: the job title's defaults apply. */
        public String rolePrivilegeId;
    }

    /** A privilege record (privileges.txt) of a role. */
    public static class Privilege {
        public String id;
        public String roleId;
        public String name;
        public String key;
        public boolean allowed;
        public String description;
    }

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final File folder;
    public final Properties settings = new Properties();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Contact> contacts = new LinkedHashMap<>();
    /** Role id to job title, for the roles that hold a job title's default privileges. */
    public final Map<String, String> roles = new LinkedHashMap<>();
    public final Map<String, Privilege> privileges = new LinkedHashMap<>();

    private ContactData(File folder) {
        this.folder = folder;
    }

    public File getFolder() {
        return folder;
    }

    public static ContactData load(File folder) throws IOException {
        ContactData d = new ContactData(folder);
        try (InputStream in = ContactData.class.getResourceAsStream("/stubs/contact/server.properties")) {
            if (in != null) {
                d.settings.load(in);
            }
        }
        File own = new File(folder, "server.properties");
        if (own.isFile()) {
            try (InputStream in = new FileInputStream(own)) {
                d.settings.load(in);
            }
        }
        Map<String, String[]> dca = new LinkedHashMap<>();
        for (String[] f : d.rows(d.openDcaCustomers())) {
            dca.put(f[0], f);
        }
        for (String[] f : d.rows(d.open("accounts.txt"))) {
            Account a = new Account();
            a.id = f[0];
            a.customerNo = f[1];
            a.contactPerson = field(f, 2);
            a.password = field(f, 3);
            String[] customer = dca.get(a.customerNo);
            if (customer == null) {
                throw new IOException("account " + a.id + ": " + a.customerNo + " is no account of the DCA stand-in");
            }
            a.dcaPassword = customer[1];
            a.name = customer[3];
            d.accounts.put(a.id, a);
        }
        for (String[] f : d.rows(d.open("contacts.txt"))) {
            Contact c = new Contact();
            c.id = f[0];
            c.accountId = f[1];
            c.logonName = field(f, 2);
            c.password = field(f, 3);
            c.firstName = field(f, 4);
            c.lastName = field(f, 5);
            c.email = field(f, 6);
            c.jobTitle = field(f, 7);
            c.gender = field(f, 8);
            c.mobilePhone = field(f, 9);
            c.status = field(f, 10);
            c.createdBy = field(f, 11);
            c.passwordLastChanged = parseDate(field(f, 12));
            c.passwordWillExpire = parseDate(field(f, 13));
            c.rolePrivilegeId = field(f, 14);
            d.contacts.put(c.id, c);
        }
        for (String[] f : d.rows(d.open("roles.txt"))) {
            d.roles.put(f[0], f[1]);
        }
        for (String[] f : d.rows(d.open("privileges.txt"))) {
            Privilege p = new Privilege();
            p.id = f[0];
            p.roleId = f[1];
            p.name = f[2];
            p.key = f[3];
            p.allowed = "Y".equals(f[4]);
            p.description = field(f, 5);
            d.privileges.put(p.id, p);
        }
        return d;
    }

    public String setting(String key, String def) {
        String value = settings.getProperty(key);
        return value == null || value.trim().isEmpty() ? def : value.trim();
    }

    // ---------------------------------------------------------------------------------------
    // look-ups
    // ---------------------------------------------------------------------------------------

    /** The account with this id, or with this customer number (leading zeros and country prefix aside). */
    public Account findAccount(String idOrCustomerNo) {
        if (idOrCustomerNo == null) {
            return null;
        }
        String key = idOrCustomerNo.trim();
        Account a = accounts.get(key);
        if (a != null || !key.matches("\\d+")) {
            return a;
        }
        for (Account each : accounts.values()) {
            if (Long.parseLong(each.customerNo) == Long.parseLong(key)) {
                return each;
            }
        }
        return null;
    }

    /** The contact whose logon name this is (not case sensitive); deleted contacts have none. */
    public Contact findByLogonName(String logonName) {
        if (logonName == null || logonName.trim().isEmpty()) {
            return null;
        }
        for (Contact c : contacts.values()) {
            if (c.logonName.equalsIgnoreCase(logonName.trim())) {
                return c;
            }
        }
        return null;
    }

    public List<Contact> contactsOf(Account account) {
        List<Contact> list = new ArrayList<>();
        for (Contact c : contacts.values()) {
            if (c.accountId.equals(account.id)) {
                list.add(c);
            }
        }
        return list;
    }

    public List<Privilege> privilegesOf(String roleId) {
        List<Privilege> list = new ArrayList<>();
        for (Privilege p : privileges.values()) {
            if (p.roleId.equals(roleId)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The default privilege with this key (the first job title's), for a privilege's name and description. */
    public Privilege defaultPrivilege(String key) {
        for (Privilege p : privileges.values()) {
            if (roles.containsKey(p.roleId) && p.key.equalsIgnoreCase(key)) {
                return p;
            }
        }
        return null;
    }

    /** A new id: the prefix and the next number after the highest one in use with that prefix. */
    public String newId(String prefix, Iterable<String> ids) {
        int max = 0;
        for (String id : ids) {
            if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
            }
        }
        return prefix + String.format("%03d", max + 1);
    }

    /** All role ids in use: the job titles' roles and the contacts' own. */
    public List<String> roleIds() {
        List<String> ids = new ArrayList<>(roles.keySet());
        for (Privilege p : privileges.values()) {
            ids.add(p.roleId);
        }
        for (Contact c : contacts.values()) {
            ids.add(c.rolePrivilegeId);
        }
        return ids;
    }

    // ---------------------------------------------------------------------------------------
    // saving
    // ---------------------------------------------------------------------------------------

    /** Writes accounts, contacts and privileges into the data folder. */
    public void save() throws IOException {
        folder.mkdirs();
        try (PrintWriter w = writer("accounts.txt")) {
            w.println("# id|customer number (an account of stubs/dca/customers.txt)|contact person|password (blank: the DCA stand-in's)");
            for (Account a : accounts.values()) {
                w.println(join(a.id, a.customerNo, a.contactPerson, a.password));
            }
        }
        try (PrintWriter w = writer("contacts.txt")) {
            w.println("# id|account id|logon name|password|first name|last name|email|job title|gender (M/F)|mobile phone"
                    + "|status (Active/Deleted)|created by|password last changed|password will expire (yyyy-MM-dd)|own role id");
            for (Contact c : contacts.values()) {
                w.println(join(c.id, c.accountId, c.logonName, c.password, c.firstName, c.lastName, c.email, c.jobTitle,
                        c.gender, c.mobilePhone, c.status, c.createdBy, formatDate(c.passwordLastChanged),
                        formatDate(c.passwordWillExpire), c.rolePrivilegeId));
            }
        }
        try (PrintWriter w = writer("roles.txt")) {
            w.println("# id|job title: the roles holding each job title's default privileges (privileges.txt)");
            for (Map.Entry<String, String> e : roles.entrySet()) {
                w.println(join(e.getKey(), e.getValue()));
            }
        }
        try (PrintWriter w = writer("privileges.txt")) {
            w.println("# id|role id (a job title's in roles.txt, or a contact's own)|privilege name|key|allowed (Y/N)|description");
            for (Privilege p : privileges.values()) {
                w.println(join(p.id, p.roleId, p.name, p.key, p.allowed ? "Y" : "N", p.description));
            }
        }
    }

    private PrintWriter writer(String name) throws IOException {
        return new PrintWriter(new OutputStreamWriter(new java.io.FileOutputStream(new File(folder, name)),
                StandardCharsets.UTF_8));
    }

    private static String join(String... fields) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                b.append('|');
            }
            b.append(fields[i] == null ? "" : fields[i].replace('|', '/').replace('\n', ' ').replace('\r', ' '));
        }
        return b.toString();
    }

    // ---------------------------------------------------------------------------------------
    // reading
    // ---------------------------------------------------------------------------------------

    private InputStream open(String name) throws IOException {
        File file = new File(folder, name);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        InputStream in = ContactData.class.getResourceAsStream("/stubs/contact/" + name);
        if (in == null) {
            throw new IOException("no data file " + name);
        }
        return in;
    }

    /** The DCA stand-in's customers.txt: the setting dca.customers, else its copy on the class path. */
    private InputStream openDcaCustomers() throws IOException {
        String path = setting("dca.customers", null);
        if (path != null) {
            return new FileInputStream(path);
        }
        InputStream in = ContactData.class.getResourceAsStream("/stubs/dca/customers.txt");
        if (in == null) {
            throw new IOException("no stubs/dca/customers.txt on the class path");
        }
        return in;
    }

    private List<String[]> rows(InputStream stream) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    private static String field(String[] f, int i) {
        return i < f.length ? f[i].trim() : "";
    }

    private static long parseDate(String text) throws IOException {
        if (text.isEmpty()) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(text).getTime();
        } catch (ParseException e) {
            throw new IOException("bad date " + text);
        }
    }

    private static String formatDate(long millis) {
        return millis == 0L ? "" : new SimpleDateFormat(DATE_FORMAT).format(new Date(millis));
    }
}
