package com.syberex.ui.dial.orderhistory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.Server;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.orders.DialOrdersService;
import com.syberex.ui.dial.request.GetOrdersRequest;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;

/**
 * Order history (job A1) against the DCA stand-in: the customer's orders as the history request
 * caches them, and the table's All / Shipped / Unshipped filters over them.
 */
class OrderHistoryJobTest {

    private DcaServer stand;
    private Server server;

    @BeforeEach
    void logOn() throws Exception {
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(),
                "01000012345", "SECRET1", "", "1.0.0", "test", "", false, false);
        server.login();
        DialClientConstants.setServer(server);
    }

    @AfterEach
    void logOff() {
        server.shutdown();
        stand.stop();
    }

    private Set<String> numbers(OrdersTableModel model) {
        Set<String> out = new HashSet<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            out.add(model.getOrderAt(row).getOrderNumber());
        }
        return out;
    }

    @Test
    void historyListsTheOrdersAndFiltersShippedFromUnshipped() throws Exception {
        DialOrdersService orders = new DialOrdersService();
        // the history panel itself is left out: the request's records go to the orders cache
        GetOrdersRequest request = new GetOrdersRequest(null, false, false, orders) {
            protected void handleComplete() {
            }
        };
        request.send();
        request.waitUntilDone(10000);

        OrdersTableModel model = new OrdersTableModel();
        for (Order order : orders.getOrders().values()) {
            model.addOrder(order);
        }
        // three orders kept by the order desk, five of the older invoices (a credit memo shares its order)
        assertEquals(8, model.getRowCount());
        Order saved = orders.getOrder("10000003");
        assertEquals(OrderStatusEnum.SAVED_VAL, saved.getStatusInt());
        assertEquals("QUOTE FOR SMITH", saved.getComment().trim());

        model.setFilterMap(OrderStatusEnum.getUnShippedOrderStatuses());
        assertEquals(Set.of("10000003"), numbers(model));
        model.setFilterMap(OrderStatusEnum.getShippedOrderStatuses());
        assertEquals(7, model.getRowCount());
        assertTrue(numbers(model).containsAll(Set.of("10000001", "10000002", "30100001", "30100006")));
        assertEquals(OrderStatusEnum.SHIP_PARTIAL_VAL, orders.getOrder("10000001").getStatusInt());
    }
}
