/*
 * Loads the customer's incentive data through IncentiveData against a stub DCA server and checks
 * the goals, bonuses and gauge values derived from it. The tables and caches are built once per
 * class. Each test gets a new stub server and logon before it and a logoff after it. sendRequest
 * answers with an IncentiveDataEvent on the EventManager, so every test registers a listener
 * first, waits up to 20 seconds on a queue, and removes the listener in finally. The second test
 * swaps the default logon for one on its own data folder by calling logOff and then logOn(data).
 */
package com.syberex.ui.dial.incentive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.BrandCache;
import com.syberex.dca.DefaultRequest;
import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Request;
import com.syberex.dca.ResponseEvent;
import com.syberex.dca.ResponseListener;
import com.syberex.dca.Server;
import com.syberex.ui.dial.CustomerInformation;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.event.IncentiveDataEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrandFactoryImpl;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.tables.BuildTables;

/**
 * The incentive points of the promotions page (BIQ0091 -> BIR0091-0094, then today's points): through the
 * program's own IncentiveData against the DCA stand-in; the goals and bonuses come from stubs/dca/incentives.txt.
 */
class IncentivePointsJobTest {

    /**
     * Replaced by each logOn and used by logOff to stop the matching server.
     */
    private DcaServer stand;
    private Server server;

    /**
     * Static, as BeforeAll requires. The temporary home stays the same for every test in the
     * class.
     */
    @BeforeAll
    static void loadTables(@TempDir Path home) throws Exception {
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        BrandCache.init(new DialBrandFactoryImpl());
    }

    @BeforeEach
    void logOn() throws Exception {
        logOn(null);
    }

    /** Logs on to a DCA stand-in on the data of the folder (its files over the stand-in's own; null: its own). */
    private void logOn(File data) throws Exception {
        if (LocalSettings.getInstance() == null) {
            LocalSettings.init(new USERProperties() {
                @Override
                public Properties setDefaults(Properties p) {
                    return p;
                }
            }, "test");
        }
        stand = new DcaServer(0, DcaData.load(data));
        stand.start();
        // The stub's actual port also goes into the settings under FrameLogon.Port.
        LocalSettings.getInstance().getProperties().setProperty("FrameLogon.Port", Integer.toString(stand.getPort()));
        server = new Server("127.0.0.1", stand.getPort(), "01000012345", "SECRET1", "", "v1", "test", "", false, false);
        server.login();
        DialClientConstants.setServer(server);
        SharedConstants.setServer(server);
        // Created after logon on the live session; logOff disposes it first.
        CustomerProfile.init(new CustomerInformation(server, "01000012345"));
    }

    @AfterEach
    void logOff() {
        CustomerProfile.dispose();
        server.shutdown();
        stand.stop();
    }

    @Test
    void pointsGoalsAndBonusesOfTheCustomer() throws Exception {
        BlockingQueue<IncentiveData> loaded = new LinkedBlockingQueue<>();
        // Only IncentiveDataEvent is registered for this observer, so the cast always holds.
        EventObserver observer = event -> loaded.add(((IncentiveDataEvent) event).getIncentiveData());
        EventManager.getInstance().addListener(observer, IncentiveDataEvent.class);
        try {
            new IncentiveData(true).sendRequest();
            IncentiveData data = loaded.poll(20, TimeUnit.SECONDS);
            assertNotNull(data, "no incentive data");
            // Bronze and silver goals from the stub's default incentives data.
            assertEquals(2000d, data.getBronzeGoalPoints());
            assertEquals(4000d, data.getSilverGoalPoints());
            Calendar today = Calendar.getInstance();
            // The month name in long US English form, such as "March".
            assertEquals(today.getDisplayName(Calendar.MONTH, Calendar.LONG, java.util.Locale.US),
                    data.getCurrentMonthStr());
            // the bonus table: this year's bonuses (last month's, when in this year, and this month's from the 15th),
            // the gauge: their points of the year's bonus goal
            MonthlyBonusPoints month = data.getMonthlyPointsList().lastElement();
            assertEquals("FILTER MONTH BONUS", month.getBonusDescription());
            Calendar from = (Calendar) today.clone();
            from.set(Calendar.DAY_OF_MONTH, 15);
            // The start of the row's date range, the part before " - ", must be the 15th of the
            // current month in "MMM dd, yyyy" form.
            assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(from.getTime()),
                    month.getBonusDateDescription().split(" - ")[0]);
            assertEquals(100d, data.getMonthBonusPoints());
            // In January last month belongs to the previous year, so only this month's 100 counts.
            // Otherwise last month's 250 is added, giving 350.
            assertEquals(today.get(Calendar.MONTH) == Calendar.JANUARY ? 100d : 350d, data.getYearBonusPoints());
            assertEquals(1000d, data.getYearBonusGoalPoints());
            // the gold marker stands at the end of the bar, silver two thirds along it
            assertEquals(IncentiveData.GOLD_LINE * 4000 / 6000, data.getSilverVirtualLine(), 0.5);
        } finally {
            EventManager.getInstance().removeListener(observer, IncentiveDataEvent.class);
        }
    }

    @Test
    void aCustomerWithTheYearsBonusGoalButNoBonusHasNoMonthBonus(@TempDir Path data) throws Exception {
        // the customer's goals without any bonus of this year: only the year's bonus goal goes out
        Files.write(data.resolve("incentives.txt"), List.of("GOALS|01000012345|2000|4000|6000|500|1000", "CHANCE|100"));
        // Ends the default logon made before the test; the logoff after the test then ends the new
        // one.
        logOff();
        logOn(data.toFile());
        BlockingQueue<IncentiveData> loaded = new LinkedBlockingQueue<>();
        EventObserver observer = event -> loaded.add(((IncentiveDataEvent) event).getIncentiveData());
        EventManager.getInstance().addListener(observer, IncentiveDataEvent.class);
        try {
            new IncentiveData(true).sendRequest();
            IncentiveData goalOnly = loaded.poll(20, TimeUnit.SECONDS);
            assertNotNull(goalOnly, "no incentive data");
            assertEquals(1000d, goalOnly.getYearBonusGoalPoints());
            assertEquals(0d, goalOnly.getMonthBonusPoints());
            assertEquals(0d, goalOnly.getYearBonusPoints());
            // No bonus rows at all, so the month and year bonus totals stay at zero.
            assertTrue(goalOnly.getMonthlyPointsList().isEmpty());
        } finally {
            EventManager.getInstance().removeListener(observer, IncentiveDataEvent.class);
        }
    }
}
