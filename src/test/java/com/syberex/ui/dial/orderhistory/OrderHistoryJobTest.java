/*
 * Checks the customer's order history as the client loads it from a local DCA server: which orders
 * appear, their status values, the Vehicle column, and how the shipped and unshipped filters split
 * the rows. The catalog tables are built once for the whole class. Each test then starts its own
 * server and logs on. history() sends the orders request and keeps its results only in a
 * DialOrdersService cache. The test copies that cache into an OrdersTableModel and checks the
 * visible rows as the filter map changes.
 */
package com.syberex.ui.dial.orderhistory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.orders.DialOrdersService;
import com.syberex.ui.dial.request.GetOrdersRequest;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.tables.BuildTables;

/**
 * Order history against the DCA stand-in: the customer's orders as the history request
 * caches them, the table's All / Shipped / Unshipped filters over them and its Vehicle column.
 */
class OrderHistoryJobTest {

    /**
     * Both are created again for each test in logOn and stopped in logOff, so no test sees
     * another's connection.
     */
    private DcaServer stand;
    private Server server;

    @BeforeAll
    static void loadTables(@TempDir Path home) throws Exception {
        // the order headers read their vehicle against the catalog's vehicle tables, the lines their warehouses
        System.setProperty("Syberex.Home", home.toString());
        // Syberex.Home must be set first, because getClientRootTablesDir resolves the tables
        // folder under it; the built tables then feed both the catalog tables and the local cache.
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        // The USERProperties subclass returns the properties unchanged from setDefaults, so no
        // default settings are added before LocalSettings starts.
        LocalSettings.init(new USERProperties() {
            @Override
            public Properties setDefaults(Properties p) {
                return p;
            }
        }, "test");
    }

    @BeforeEach
    void logOn() throws Exception {
        // Port 0 lets the server take any free port; getPort reads it back so the client can
        // connect to it.
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(),
                "01000012345", "SECRET1", "", "1.0.0", "test", "", false, false);
        server.login();
        // This registers the logged-on server process-wide, and the orders request in history()
        // depends on it, so it must happen after login.
        DialClientConstants.setServer(server);
    }

    @AfterEach
    void logOff() {
        server.shutdown();
        stand.stop();
    }

    /**
     * The model is read only through getRowCount and getOrderAt, so the set holds just the rows
     * the current filter lets through; duplicate numbers collapse into one entry.
     */
    private Set<String> numbers(OrdersTableModel model) {
        Set<String> out = new HashSet<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            out.add(model.getOrderAt(row).getOrderNumber());
        }
        return out;
    }

    private DialOrdersService history() throws Exception {
        // The requested orders land in this service's map, and the test reads them back through
        // getOrders and getOrder.
        DialOrdersService orders = new DialOrdersService();
        // the history panel itself is left out: the request's records go to the orders cache
        GetOrdersRequest request = new GetOrdersRequest(null, false, false, orders) {
            protected void handleComplete() {
            }
        };
        request.send();
        // The wait is bounded so a server that never answers ends the test instead of hanging it;
        // the orders are read only after this returns.
        request.waitUntilDone(10000);
        return orders;
    }

    @Test
    void historyListsTheOrdersAndFiltersShippedFromUnshipped() throws Exception {
        DialOrdersService orders = history();
        OrdersTableModel model = new OrdersTableModel();
        for (Order order : orders.getOrders().values()) {
            model.addOrder(order);
        }
        // the orders the order desk keeps (10000003 saved, not submitted) and those of the older invoices
        Set<String> older = Set.of("30100001", "30100002", "30100003", "30100005", "30100006");
        assertTrue(numbers(model).containsAll(older));
        assertTrue(numbers(model).contains("10000003"));
        assertEquals(OrderStatusEnum.SAVED_VAL, orders.getOrder("10000003").getStatusInt());
        assertEquals(OrderStatusEnum.SHIP_COMPLETED_VAL, orders.getOrder("30100005").getStatusInt());
        // This search relies on 30100005 being present, as asserted above; without it, getOrderAt
        // would be asked for rows past the end.
        int row = 0;
        while (!"30100005".equals(model.getOrderAt(row).getOrderNumber())) {
            row++;
        }
        assertEquals("2014 Honda; Accord", model.getValueAt(row, OrdersTableModel.APPLICATION_COL_IDX));

        // Switching the filter map changes which statuses the model exposes. The saved order
        // 10000003 counts as unshipped, and every older order counts as shipped, so each filter
        // keeps one group and drops the other.
        model.setFilterMap(OrderStatusEnum.getUnShippedOrderStatuses());
        assertTrue(numbers(model).contains("10000003"));
        assertFalse(numbers(model).stream().anyMatch(older::contains));
        model.setFilterMap(OrderStatusEnum.getShippedOrderStatuses());
        assertTrue(numbers(model).containsAll(older));
        assertFalse(numbers(model).contains("10000003"));
    }
}
