/*
 * Checks logon and the active customer against a fresh DcaServer per test. The server helper
 * records every Server it builds, so teardown shuts each one down, including those whose login
 * threw. The tests cover a customer logon with its CustomerInformation, a wrong and an expired
 * password told apart by exception type, the client ID string, and a sales associate switching the
 * active customer, with an unknown customer leaving the switch undone.
 */
package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.ChangeActiveCustomerRequest;
import com.syberex.dca.DCAServerLogonFailedException;
import com.syberex.dca.DCAServerPasswordException;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.util.OSUtils;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;

/**
 * Logon and the sales associate's active customer against the DCA stand-in: DAQ0020
 * accepted, refused and expired as the logon screen tells them apart, the customer information of
 * DAQ0025, and DAQ0024 making another customer the active one.
 */
class LogonJobTest {

    private DcaServer stand;
    private final List<Server> servers = new ArrayList<>();

    @BeforeEach
    void startStandIn() throws Exception {
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
    }

    @AfterEach
    void stop() {
        for (Server s : servers) {
            s.shutdown();
        }
        stand.stop();
    }

    /**
     * The port is read from the DcaServer after start; the Server is recorded before any login, so
     * a failing login still gets shut down.
     */
    private Server server(String user, String password) {
        // as FrameLogon.createAndLoginServer builds it for an account-number logon
        Server s = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(), user, password,
                null, "1.0.0", "test", "", false, false, true);
        servers.add(s);
        return s;
    }

    @Test
    void accountLogsOnAndGetsItsCustomerInformation() throws Exception {
        Server s = server("01000012345", "SECRET1");
        s.login();
        assertTrue(s.userIsCustomer());

        CustomerInformation info = new CustomerInformation(s, s.getUser());
        assertEquals("PAT JONES", info.getSalesInfo().getSalesName().trim());
        assertEquals(2, info.getCustAddrCount());
        // The date is formatted as yyyyMMdd, so only the day is compared and the time of day is
        // ignored.
        assertEquals("20260915", new SimpleDateFormat("yyyyMMdd").format(info.getSalesInfo().getPasswordLastChanged()));
    }

    @Test
    void theClientIdThatLogonSendsNamesThePlatformInTwoLettersAsWiAndMaDo() {
        // FrameLogon.createAndLoginServer sends OSUtils.getOSJDKVersion() as the client; here the plain OSVersion
        OSUtils.initOSNameAndVersion();
        // The expected prefix is the JDK version string followed by the first two characters of
        // os.name; for example, os.name "Linux" gives "Li".
        assertTrue(OSUtils.getOSJDKVersion().startsWith(OSUtils.getJDKVersionString()
                + System.getProperty("os.name").substring(0, 2)), OSUtils.getOSJDKVersion());
    }

    @Test
    void wrongPasswordIsRefusedAndExpiredPasswordAsksForAChange() {
        assertThrows(DCAServerLogonFailedException.class, () -> server("01000012345", "WRONG").login());
        // A wrong password gives DCAServerLogonFailedException, while an expired one gives
        // DCAServerPasswordException instead.
        assertThrows(DCAServerPasswordException.class, () -> server("01000034567", "OLDPW33").login());
    }

    @Test
    void salesAssociateMakesACustomerActive() throws Exception {
        Server s = server("00000009001", "SALES01");
        s.login();
        assertFalse(s.userIsCustomer());

        ChangeActiveCustomerRequest change = new ChangeActiveCustomerRequest(s, "01000023456");
        change.send();
        change.waitUntilDone(10000);
        assertEquals("01000023456", s.getActiveCustomer());
        // customer information now answers for the active customer
        assertEquals("RIVERSIDE GARAGE", new CustomerInformation(s, s.getActiveCustomer()).getDefCustName().trim());

        ChangeActiveCustomerRequest unknown = new ChangeActiveCustomerRequest(s, "01099999999");
        unknown.send();
        // The unknown number fails inside waitUntilDone with a ServerException, and the earlier
        // active customer is kept.
        assertThrows(ServerException.class, () -> unknown.waitUntilDone(10000));
        assertEquals("01000023456", s.getActiveCustomer());
    }
}
