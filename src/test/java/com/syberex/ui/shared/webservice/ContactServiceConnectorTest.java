/*
 * Exercises ContactServiceConnector against a local contact service started once for the class,
 * with its data loaded from a class-wide temporary folder. startService starts that service,
 * creates LocalSettings only if none exists yet, points the Contact.Service host, port and
 * endpoint settings at it and only then initializes the connector, which every test shares through
 * one static instance. The tests cover logon and its error codes, a password change, listing,
 * creating, updating and deleting contacts with their privileges, and Contact equality;
 * stopService stops the service and disposes the connector.
 */
package com.syberex.ui.shared.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.common.wobject.Account;
import com.syberex.common.wobject.Contact;
import com.syberex.common.wobject.CreateContactException;
import com.syberex.common.wobject.LogonFailedException;
import com.syberex.common.wobject.PrivilegeData;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.contact.ContactData;
import stubs.contact.ContactServiceServer;

/**
 * The contact web service jobs through ContactServiceConnector (SOAP with HTTP Digest) against the
 * contact service stand-in, reached through the Contact.Service.* settings.
 * Logon and change password for a contact logon, and user management.
 */
class ContactServiceConnectorTest {

    /**
     * The account's customer number; getContacts below is called with the same number without its
     * leading zero.
     */
    private static final String CUSTOMER_NO = "01000012345";

    /**
     * Static so that the BeforeAll method can use it; JUnit fills it before startService runs.
     */
    @TempDir
    static Path dataFolder;

    private static ContactServiceServer server;
    private static ContactServiceConnector connector;

    @BeforeAll
    static void startService() throws Exception {
        // Port 0 picks a free port, which is read back for the Contact.Service.Port setting.
        server = new ContactServiceServer(0, ContactData.load(dataFolder.toFile()));
        server.start();
        // Reuses LocalSettings when it already exists; otherwise creates it with a setDefaults
        // that returns the properties unchanged.
        if (LocalSettings.getInstance() == null) {
            LocalSettings.init(new USERProperties() {
                @Override
                public Properties setDefaults(Properties p) {
                    return p;
                }
            }, "test");
        }
        Properties settings = LocalSettings.getInstance().getProperties();
        settings.put("Contact.Service.HostName", "localhost");
        settings.put("Contact.Service.Port", String.valueOf(server.getPort()));
        settings.put("Contact.Service.Endpoint", "/dialv2/services/ContactService");
        // Initialized only after all three settings are in place; getInstance then returns the
        // connector every test shares.
        ContactServiceConnector.init(new ContactServiceEndpoint(), "2010");
        connector = ContactServiceConnector.getInstance();
    }

    @AfterAll
    static void stopService() {
        server.stop();
        ContactServiceConnector.dispose();
    }

    @Test
    void logonWithContactNameGivesItsAccount() throws Exception {
        // Logs on by contact name and follows the contact's account id to its account.
        Contact contact = connector.login("mikestone", "wrench1");
        Account account = connector.getAccountById(contact.getAccountId());

        assertEquals(CUSTOMER_NO, account.getCustomerDisplayNo());
        assertEquals("SECRET1", account.getCustomerPassword());
        assertEquals("Owner", contact.getJobTitle());
        // an unknown name is told apart from a wrong password: the logon screen then tries it as an AS400 id
        LogonFailedException e = assertThrows(LogonFailedException.class,
                () -> connector.login("nobody.here", "whatever"));
        // An unknown name fails with USER_NOT_FOUND rather than with a password error.
        assertEquals(LogonFailedException.USER_NOT_FOUND, e.getErrorCode());
    }

    @Test
    void changedContactPasswordLogsOn() throws Exception {
        Contact contact = connector.login("ritabanks", "garage9");
        // The change is a map of service field names to new values, with id naming the contact to
        // update; the password change time is the current milliseconds as text.
        Map<String, String> change = new HashMap<String, String>();
        change.put("logonPassword__c", "newpass7");
        change.put("id", contact.getId());
        change.put("passwordLastChanged__c", "" + System.currentTimeMillis());

        // An empty privilege array is passed because no privilege changes here.
        Contact updated = connector.updateContact(contact, change, new PrivilegeData[0]);

        assertEquals("newpass7", updated.getPassword());
        // The new password logs on to the same contact, and the old one must now fail with
        // PASSWORD_NOT_MATCH.
        assertEquals(contact.getId(), connector.login("ritabanks", "newpass7").getId());
        LogonFailedException e = assertThrows(LogonFailedException.class,
                () -> connector.login("ritabanks", "garage9"));
        assertEquals(LogonFailedException.PASSWORD_NOT_MATCH, e.getErrorCode());
    }

    @Test
    void contactsAreListedCreatedModifiedAndDeleted() throws Exception {
        Account account = connector.getAccountByCustomerId(CUSTOMER_NO);
        assertTrue(logonNames(connector.getContacts("1000012345")).contains("tinaford"));
        Map<String, PrivilegeData> defaults = connector.getPrivileges();
        // The service's default privilege set has 54 entries.
        assertEquals(54, defaults.size());

        Contact wanted = new Contact("Sam", "Wheeler", "sam.wheeler", "spokes5");
        wanted.setJobTitle("Technician");
        wanted.setEmail("sam@mainstreet.test");
        wanted.setGender("M");
        wanted.setMobilePhoneNumber("");
        wanted.setPrivilegeData(new PrivilegeData[] {
                new PrivilegeData("View Price", true, "viewPrice", ""),
                new PrivilegeData("Create Orders", true, "createOrders", "") });
        // The new contact comes back with a role privilege id and exactly the two privileges it
        // asked for.
        Contact created = connector.createContactWithObj(account.getId(), wanted);
        assertNotNull(created.getRolePrivilegeId());
        assertEquals(2, created.getPrivilegeData().length);

        Contact again = new Contact("Sam", "Wheeler", "sam.wheeler", "other12");
        again.setJobTitle("Technician");
        again.setPrivilegeData(new PrivilegeData[0]);
        // A second contact with a logon name already taken is refused with
        // LOGON_NAME_NOT_AVAILABLE and suggested names; each suggestion must start with s and
        // belong to no contact yet.
        CreateContactException taken = assertThrows(CreateContactException.class,
                () -> connector.createContactWithObj(account.getId(), again));
        assertEquals(CreateContactException.LOGON_NAME_NOT_AVAILABLE, taken.getErrorCode());
        assertTrue(taken.getSuggestedLogonNames().length > 0);
        for (String free : taken.getSuggestedLogonNames()) {
            assertTrue(free.startsWith("s"), free);
            assertNull(connector.getContactByLogonName(free));
        }

        Map<String, String> modify = new HashMap<String, String>();
        modify.put("FirstName", "Samuel");
        modify.put("id", created.getId());
        // Flips the first privilege so that the update has a change to make, then looks it up by
        // key in the answer rather than by position.
        PrivilegeData price = created.getPrivilegeData()[0];
        price.setAllowed(!price.isAllowed());
        Contact modified = connector.updateContact(created, modify, new PrivilegeData[] {price});
        assertEquals("Samuel", modified.getFirstName());
        assertEquals(price.isAllowed(), privilege(modified, price.getKey()).isAllowed());

        // Deleting takes the contact id plus the ids of its two privilege records and of its role
        // privilege record.
        String[] childIds = {modified.getPrivilegeData()[0].getId(), modified.getPrivilegeData()[1].getId(),
                modified.getRolePrivilegeId()};
        connector.deleteContact(modified.getId(), childIds);
        // Afterwards the contact is neither listed nor found by its logon name.
        assertFalse(logonNames(connector.getContacts("1000012345")).contains("sam.wheeler"));
        assertNull(connector.getContactByLogonName("sam.wheeler"));
    }

    @Test
    void aContactForAnAccountTheServiceLacksIsRefusedWithItsErrorCode() {
        Contact wanted = new Contact("Ann", "Lee", "ann.lee", "bolts44");
        wanted.setJobTitle("Technician");
        wanted.setPrivilegeData(new PrivilegeData[0]);
        // An account id the service does not know gives UNKNOWN_ERROR.
        CreateContactException e = assertThrows(CreateContactException.class,
                () -> connector.createContactWithObj("no-such-account", wanted));
        assertEquals(CreateContactException.UNKNOWN_ERROR, e.getErrorCode());
    }

    @Test
    void aContactWhosePasswordChangedIsStillTheSameContactInAHashSet() {
        // Two contacts differing only in password must be equal in a HashSet, so their equals and
        // hashCode may not depend on the password.
        java.util.Set<Contact> contacts = new java.util.HashSet<Contact>();
        contacts.add(new Contact("Sam", "Wheeler", "sam.wheeler", "spokes5"));
        assertTrue(contacts.contains(new Contact("Sam", "Wheeler", "sam.wheeler", "other12")));
    }

    /**
     * Logon names of the contacts, in array order.
     */
    private static java.util.List<String> logonNames(Contact[] contacts) {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (Contact c : contacts) {
            names.add(c.getLogonName());
        }
        return names;
    }

    /**
     * The contact's privilege with the given key, or null when it has none.
     */
    private static PrivilegeData privilege(Contact contact, String key) {
        for (PrivilegeData p : contact.getPrivilegeData()) {
            if (p.getKey().equals(key)) {
                return p;
            }
        }
        return null;
    }
}
