/*
 * Keeps one order together: a DIALOrderHeader plus an ordered list of OrderLine, with price and
 * core totals in BigDecimal and freight held on its own. Adding or clearing lines recomputes the
 * totals and writes the results back into the header: the supplier drop-ship flag, the application
 * text and the zero-padded amount. Most getters and setters just pass through to the header.
 * Estimated-arrival work chooses among the lines' SOR0045 records and builds one from line data
 * when a line has none. The class also acts as a drag-and-drop Transferable, handing out either
 * the order number or the Order object itself.
 */
package com.syberex.ui.dial;

import com.thinlink.xp.DocumentEvent;
import com.syberex.dca.CustomerAddress;
import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.Request;
import com.syberex.dca.ShippingOption;
import com.syberex.dca.request.RouteStatus;
import com.syberex.dca.request.SOR0040;
import com.syberex.dca.request.SOR0045;
import com.syberex.dca.request.SOR1035;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.shared.Transport;
import com.syberex.util.StringUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;

/**
 * Order is a detail object that groups DIALOrderHeader and OrderLine.
 *
 */
public class Order implements Transferable, Serializable {

    /**
     * Almost every method dereferences header with no null check; only evalOrderTotal guards
     * against a null header.
     */
    private DIALOrderHeader header;
    /**
     * Lines stay in insertion order, so getLastOrderLine returns the most recently added one.
     * getLines hands out this live list, so any change made through it skips the total and header
     * recomputation that addLine and clearLines perform.
     */
    private List<OrderLine> orderLines;
    private CustomerAddress custDropShipTo;
    /**
     * Sum of price times quantity over the lines that count, rebuilt by evalOrderTotal.
     */
    private BigDecimal bdTotal;
    /**
     * Sum of core times quantity over the same lines.
     */
    private BigDecimal bdCore;
    /**
     * Changed only through setFreight, which handleFreight calls; evalOrderTotal never touches it.
     */
    private BigDecimal bdFreight;
    private Log logger = ApplLog.getLogger(getClass());

    public Order(DIALOrderHeader header) {
        this.orderLines = new ArrayList<OrderLine>();
        this.header = header;
        this.bdTotal = new BigDecimal("0.00");
        this.bdCore = new BigDecimal("0.00");
        this.bdFreight = new BigDecimal("0.00");
    }

    public void copyHeader(DIALOrderHeader headOne) {
        // Copies values into the existing header object; the header reference itself stays the
        // same.
        this.header.copyValues(headOne);
    }

    public void removeLine(OrderLine line) {

        // Lines are matched by line string and only the first match is removed. If two lines share
        // "3", the second one stays. Totals, drop-ship flag and application text are not
        // recomputed here.
        int itemsToRemove = -1;
        for (int i = 0; i < orderLines.size(); i++) {
            if (orderLines.get(i).getLineStr().equals(line.getLineStr())) {
                itemsToRemove = i;
                break;
            }
        }
        if (itemsToRemove > -1) {
            orderLines.remove(itemsToRemove);
        }

    }

    public void addLine(OrderLine line, boolean isOrderLineMove) {

        // The line is appended before the scan below, so its own transport type counts toward the
        // drop-ship flag.
        this.orderLines.add(line);

        // add message/status code based on drop ship flag looking for 'Special Transport' lines.
        boolean dropShipHeader = false;
        // The flag is rebuilt from every line on each add, so it is true if any line has SPECIAL
        // transport and false otherwise.
        for (OrderLine ln : orderLines) {
            if (Transport.TransportType.SPECIAL.equals(ln.getTransportType())) {
                dropShipHeader = true;
                break;
            }
        }
        this.header.setSupplierDropShip(dropShipHeader);

        // Re-evaluate the order total
        evalOrderTotal();

        // A null vehicle description becomes "" so the trim() in the check below cannot throw.
        if (line.getCatalogVehicleDesc() == null) {
            line.setCatalogVehicleDesc("");
        }

        // change/update the order header format
        evalOrderHeader();

        // When this is the only line and its description is blank, any application text left over
        // from before is cleared.
        if (orderLines.size() == 1 && line.getCatalogVehicleDesc().trim().equals("")) {
            header.sApplication = "";
        }

        // refresh line status
        line.setOrderHeaderStatus(header.getStatusInt(), header.getStatusMessage(), isOrderLineMove);

        // Re-evaluate the order total
        evalOrderTotal();
    }

    /**
     * Linear search by line string; returns the first match, or null if no line has that string.
     */
    public OrderLine getLine(String lineStr) {
        OrderLine findLine = null;
        for (OrderLine line : orderLines) {
            if (line.getLineStr().equals(lineStr)) {
                findLine = line;
                break;
            }
        }
        return findLine;
    }

    public List<OrderLine> getLines() {
        return orderLines;
    }

    public boolean hasOrderLines() {
        if (orderLines.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Core and price totals are rebuilt from zero on every call. A line counts only when the
     * header's status code is OrderStatusEnum.SAVED_VAL or the line is reserved or submitted.
     * Freight is never included.
     */
    public void evalOrderTotal() {
        // Both totals restart from 0.00 on every call, so calling it again never double-counts.
        this.bdCore = new BigDecimal("0.00");
        this.bdTotal = new BigDecimal("0.00");
        for (OrderLine orderLine : orderLines) {

            String status = "";
            if (header != null) {
                status = header.sStatus;
                if (status == null) {
                    status = "";
                }
            }

            // If the order is just saved, evalate the order total
            if ((header != null && header.iStatus == OrderStatusEnum.SAVED_VAL) || orderLine.getReserved() || orderLine.getSubmitted()) {
                // Create a new BigDecimal to handle the precision/rounding
                // involved in
                // the arithmetic.
                BigDecimal bdCoreTemp = orderLine.getCore().multiply(new BigDecimal(orderLine.getQtyOnOrder().toString()));
                // Adds core times quantity. The quantity is converted to BigDecimal through its
                // string form, so a core of 5.00 on a quantity of 3 adds 15.00.
                bdCore = bdCore.add(bdCoreTemp);

                // Same for price: a price of 12.50 on a quantity of 2 adds 25.00.
                BigDecimal bdTemp = orderLine.getPrice().multiply(new BigDecimal(orderLine.getQtyOnOrder().toString()));
                bdTotal = bdTotal.add(bdTemp);
            }
        }

        if (header != null) {
            // Price and core together, stored in header.sAmount as whole cents. For example 25.00
            // + 15.00 = 40.00, movePointRight(2) gives "4000", and that string goes to
            // Request.zeroPad with width 6.
            BigDecimal bdGrandTotal = bdTotal.add(bdCore);
            // result set
            header.sAmount = (Request.zeroPad(bdGrandTotal.movePointRight(2).toString(), 6));
        }
    }

    public void evalOrderHeader() {
        // The first line with a non-empty description other than "(Performance)"
        // (case-insensitive) sets the application text. If no line qualifies, the header is left
        // unchanged.
        for (OrderLine ln : orderLines) {
            String catalogVehicleDesc = ln.getCatalogVehicleDesc();
            if (!StringUtil.isEmpty(catalogVehicleDesc) && !"(Performance)".equalsIgnoreCase(catalogVehicleDesc)) {
                header.sApplication = catalogVehicleDesc;
                return;
            }
        }
        return;
    }

    /**
     * remove all the orderline objects
     */
    public void clearLines() {
        // Totals drop back to 0.00 after this. The drop-ship flag and the application text keep
        // their previous values.
        this.orderLines.clear();

        // Re-evaluate the order total
        evalOrderTotal();
    }

    public void setDropShipAddress(CustomerAddress custDropShipTo) {
        this.custDropShipTo = custDropShipTo;
    }

    public CustomerAddress getCustDropShipTo() {
        return custDropShipTo;
    }

    /**
     * Returns price total plus freight without storing the sum; core is not part of it. The
     * header's last-modified time is also set from the LastModifiedTime field of sor0040.
     */
    public BigDecimal addFreightToTotal(SOR0040 sor0040) {
        Calendar cal = sor0040.getCalendarValue("LastModifiedTime");
        header.setLastModifiedAtCal(cal);
        return (this.bdTotal.add(bdFreight));
    }

    public BigDecimal getTotal() {
        return this.bdTotal;
    }

    public BigDecimal getCore() {
        return this.bdCore;
    }

    public BigDecimal getFreight() {
        return this.bdFreight;
    }

    /**
     * Only stores the value; nothing is recomputed until evalOrderTotal or handleFreight runs.
     */
    public void setFreight(BigDecimal bdFreight) {
        this.bdFreight = bdFreight;
    }

    /**
     * Options that are not selected are ignored. Lines are matched by the int value of their line
     * number, and only the first match is updated.
     */
    public void handleShippingOption(ShippingOption option) {

        // Updating the orderLine ...
        if (option.isSelected()) {
            for (OrderLine ln : orderLines) {
                if (ln.getLine().intValue() == option.getLine().intValue()) {
                    ln.updateOrderLine(option);
                    break;
                }
            }
        }
    }

    public boolean isSupplierDropShip() {
        return header.isSupplierDropShip();
    }

    /**
     * Pushes the header's current status and message onto every line, always with the move flag
     * false.
     */
    public void handleLineStatus() {
        for (OrderLine ln : orderLines) {
            // refresh line status
            ln.setOrderHeaderStatus(header.getStatusInt(), header.getStatusMessage(), false);
        }
    }

    public void changeOrderLinesToReserved() {
        for (OrderLine line : orderLines) {
            line.setReserved(Boolean.TRUE);
        }
    }

    /**
     * Only reserved lines move to submitted, but every line gets line status 3 whether it was
     * reserved or not.
     */
    public void changeOrderLinesToSubmitted() {
        for (OrderLine ln : orderLines) {
            if (ln.getReserved()) {
                ln.setReserved(false);
                ln.setSubmitted(true);
            }
            ln.setOrderLineStatus(3);
        }
    }

    /**
     * The SOR0040 is an indication that freight is updated.
     *
     * @param sor0040
     */
    public void handleFreight(SOR0040 sor0040) {
        // Freight comes from EstimatedFreight, with 2 passed as the second argument. Totals are
        // then recomputed.
        setFreight(sor0040.getBigDecimalValue("EstimatedFreight", 2));
        evalOrderTotal();
        // The sum this returns is discarded here; only its header timestamp update has an effect,
        // and the lines below set the same timestamp again.
        addFreightToTotal(sor0040);
        // update the last edited freight created time.
        Calendar cal = sor0040.getCalendarValue("LastModifiedTime");
        header.setLastModifiedAtCal(cal);
    }

    public Calendar getLastModifiedAtCal() {
        return header.getModifiedAtCal();
    }

    public Calendar getSubmittedAtCal() {
        return header.getSubmittedAtCal();
    }

    public void setSubmittedAtCal(Calendar cal) {
        header.setSubmittedTime(cal);
    }

    public Calendar getCreatedAtCal() {
        return header.getCreatedAtCal();
    }

    public OrderLine getLineMatchingLocalWarehouseTruckLeave(String lineStr) {

        OrderLine lineOut = null;

        // The ID is turned into a decimal string, so a default warehouse of 7 gives "7", and a
        // line whose warehouse reads "007" would not match.
        String whse = this.getNonZeroPrefixDefaultWarehouseID();

        // Returns null when no line has this string or when that line has no truck-leave time.
        OrderLine lineIn = getLine(lineStr);
        if (lineIn != null) {
            Calendar truckLeaveCal = lineIn.getTruckLeaveCalendar();
            if (truckLeaveCal != null) {

                for (OrderLine line : orderLines) {
                    if (line.getLineStr().equals(lineStr)) {
                        // skip the line initially passed in by caller.
                        continue;
                    }

                    // match against local warehouse and the same truck leave.
                    Calendar compareTime = line.getTruckLeaveCalendar();
                    // Calendar.equals also compares calendar settings, not just the instant, and a
                    // null compareTime never matches. The first matching line wins.
                    if (truckLeaveCal.equals(compareTime) && whse.equals(line.getWhse())) {
                        lineOut = line;
                        break;
                    }
                }
            }
        }

        return lineOut;
    }

    private String getNonZeroPrefixDefaultWarehouseID() {
        CustomerProfile custProfile = CustomerProfile.getInstance();
        return (custProfile.getDefaultWarehouseIDInt() + ""); // drops any
        // leading zero.
    }

    /**
     * True only if a line with this string is also marked as a shuttle line.
     */
    public boolean isLineForShuttledPart(String lineStr) {
        boolean result = false;

        for (OrderLine line : orderLines) {
            if (line.getLineStr().equals(lineStr) && line.isShuttleLine()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public OrderLine getLastOrderLine() {
        if (!orderLines.isEmpty()) {
            return orderLines.get(orderLines.size() - 1);
        }

        return null;
    }

    public String getComment() {
        return header.getComment();
    }

    public void setComment(String comment) {
        header.setComment(comment);
    }

    public String getOrderNumber() {
        return header.getOrderNumber();
    }

    /**
     * Used to get the "short" version of order number.
     * 
     * @return the short order number
     */
    public String getOrderNumberShort() {
        return header.getOrderNumberShort();
    }

    public void setReGetOrderLines(boolean reGetOrderLines) {
        header.setReGetOrderLines(reGetOrderLines);
    }

    public boolean reGetOrderLines() {
        return header.reGetOrderLines();
    }

    public void setStrAddressCode(String strAddressCode) {
        header.setStrAddressCode(strAddressCode);
    }

    public void setAddressCode(int address) {
        header.setAddressCode(address);
    }

    public void setYearMakeModel(String year, String make, String model) {
        header.setYearMakeModel(year, make, model);
    }

    public void updateHeader(SOR1035 header) {
        this.header.update(header);
    }

    public void setFromWCAP(boolean isFromWCAP) {
        this.header.setFromWCAP(isFromWCAP);
    }

    public void setLocked(boolean locked) {
        header.setLocked(locked);
    }

    public boolean isOrderCreatedToday() {
        return header.isOrderCreatedToday();
    }

    public String getDisplayString() {
        return header.getDisplayString();
    }

    public ImageIcon getImageIcon() {
        return header.getImageIcon();
    }

    /**
     * The string flavor (the order number) at index 0 and this order at index 1, which the nav
     * tree's drop reads. The order goes as a reference within the program: a serialized copy would
     * lose the order number, which its header keeps in a class that is not serializable.
     */
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DataFlavor.stringFlavor,
                new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + getClass().getName(), "Order")};
    }

    public Object getTransferData(DataFlavor flavor) {
        // The string flavor yields the order number and the local-object flavor yields this Order;
        // any other flavor returns null instead of throwing.
        return DataFlavor.stringFlavor.equals(flavor) ? getOrderNumber() : isDataFlavorSupported(flavor) ? this : null;
    }

    /**
     * getTransferDataFlavors builds new DataFlavor objects on every call, so this lookup relies on
     * DataFlavor.equals comparing by MIME type rather than by identity.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return Arrays.asList(getTransferDataFlavors()).contains(flavor);
    }

    public int getIntAddressCode() {
        return header.getIntAddressCode();
    }

    public String debugParam() {
        return header.debugParam();
    }

    public void setOrderType(String orderType) {
        header.setOrderType(orderType);
    }

    public String getStatus() {
        return header.getStatus();
    }

    public void setStatus(int status) {
        header.setStatus(status);
    }

    public BigDecimal getAmount() {
        return header.getAmount();
    }

    public String getOrderTypeStr() {
        return header.getOrderTypeStr();
    }

    public String getDisplayVehicleStr() {
        return header.getDisplayVehicleStr();
    }

    public int getStatusInt() {
        return header.getStatusInt();
    }

    public boolean isStockOrder() {
        return header.isStockOrder();
    }

    public boolean isFromWCAP() {
        return header.isFromWCAP();
    }

    public boolean isLocked() {
        return header.isLocked();
    }

    public boolean isCustomerCreated() {
        return header.isCustomerCreated();
    }

    public String getStrAddressCode() {
        return header.getStrAddressCode();
    }

    public boolean isPreviouslySubmitted() {
        return header.isPreviouslySubmitted();
    }

    public String getStatusMessage() {
        return header.getStatusMessage();
    }

    public void setStatusMessage(String statusMessage) {
        header.setStatusMessage(statusMessage);
    }

    public String getApplication() {
        return header.getApplication();
    }

    public void setApplication(String application) {
        header.setApplication(application);
    }

    public String getYear() {
        return header.getYear();
    }

    public String getMake() {
        return header.getMake();
    }

    public String getModel() {
        return header.getModel();
    }

    public Date getCreateTime() {
        return header.getCreateTime();
    }

    public DocumentEvent getWcapCreateEvent() {
        return header.getWcapCreateEvent();
    }

    /**
     * Gets the SOR0045 detail with the earliest estimated arrival time for this order.
     *
     * @param allowPastEta  If true, allows retrieval of ETA even though it's in the past.
     * @return The SOR0045 detail with the earliest ETA or null if none have one.
     */
    public SOR0045 getEarliestSOR0045(boolean allowPastEta) {
        OrderLine earliestOrderLine = null;
        // The server's calendar, not the local clock, decides which ETAs are already in the past.
        Calendar currCalendar = ClockTimerController.getInstance().getServerCalendar();

        // Go through each line item to find the first estimated arrival time for the entire order.
        for (OrderLine orderLine : orderLines) {
            SOR0045 sor0045 = getSOR0045(orderLine);
            if (sor0045 != null) {
                Calendar arrivalCalendar = sor0045.getCalendarValue("EstimatedArrivalTime");
                boolean includeFlag = true;
                if (!allowPastEta) {
                    // With allowPastEta false, a line whose arrival time is before the current
                    // server time is skipped.
                    if (currCalendar.after(arrivalCalendar)) {
                        includeFlag = false;
                    }
                }
                if (includeFlag) {
                    RouteStatus routeStatus = sor0045.getRouteStatus();
                    // Only records whose route status is ETA can become the earliest.
                    if (RouteStatus.ETA.equals(routeStatus)) {
                        if (earliestOrderLine == null) {
                            earliestOrderLine = orderLine;
                        } else {
                            // The current earliest record is looked up again, which may build a
                            // fresh SOR0045 for a line that has none stored. Only a strictly
                            // earlier time replaces it, so ties keep the first line. For ETAs of
                            // 10:00, 9:30 and 9:30, the second line is chosen.
                            SOR0045 earliest = getSOR0045(earliestOrderLine);
                            if (earliest != null) {
                                Calendar earliestCalendar = earliest.getCalendarValue("EstimatedArrivalTime");
                                if (earliestCalendar.after(arrivalCalendar)) {
                                    earliestOrderLine = orderLine;
                                }
                            }
                        }
                    }
                }
            }
        }

        SOR0045 sor0045 = null;
        if (earliestOrderLine != null) {
            // The record is fetched once more for the chosen line, so a built record is a new
            // object, not the one compared in the loop.
            sor0045 = getSOR0045(earliestOrderLine);
        }

        return sor0045;
    }

    /**
     * A record built by createSOR0045 is not stored on the line, so each call for such a line
     * builds a new one.
     */
    private SOR0045 getSOR0045(OrderLine orderLine) {
        SOR0045 sor0045 = orderLine.getSor0045();
        if (sor0045 == null) {
            // it means ETA is n/a when the line items were loaded.
            sor0045 = createSOR0045(orderLine);
        }
        return sor0045;
    }

    public void setWcapCreateEvent(DocumentEvent wcapCreateEvent) {
        header.setWcapCreateEvent(wcapCreateEvent);
    }

    public boolean isReservedOrder() {
        return header.isReservedOrder();
    }

    private SOR0045 createSOR0045(OrderLine orderLine) {
        SOR0045 sor0045 = null;
        // A record is built only when the line's SOR0035 RouteStatus equals the ETA status value;
        // otherwise null is returned and the line never counts as having an ETA.
        int routeStatusVal = orderLine.getSOR0035().getIntValue("RouteStatus");
        if (RouteStatus.ETA.getStatusVal() == routeStatusVal) {
            Calendar arrivalCalendar = orderLine.getEstimatedArrivalCal();
            // The formatter uses the arrival calendar's own time zone, so the digits show that
            // calendar's wall-clock time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            sdf.setTimeZone(arrivalCalendar.getTimeZone());
            String estimatedArrival = sdf.format(arrivalCalendar.getTime());
            // The record's text is the order number, line string, formatted arrival time, header
            // status int and route status value, joined with no separators.
            StringBuffer sb = new StringBuffer();
            sb.append(getOrderNumber());
            sb.append(orderLine.getLineStr());
            sb.append(estimatedArrival);
            int statusInt = this.header.getStatusInt();
            sb.append(statusInt);
            sb.append(routeStatusVal);
            sor0045 = new SOR0045(SOR0045.class.getSimpleName(), sb.toString());
        }
        return sor0045;
    }

    /**
     * Get the text to display in the My Orders order header based on the internal order status.
     *
     * @param statusInt  the order status.
     * @return The text to display.
     */
    public String getOrderHeaderDisplayByStatus(int statusInt) {
        // Statuses not listed in the switch give an empty string.
        String statusDetailDisplayString = "";

        // For the four single-status cases, customer-created orders get the plain text and other
        // orders get a " (wp)" suffix.
        switch (statusInt) {
            case OrderStatusEnum.IN_USE_CHANGEABLE_VAL: {
                if (isCustomerCreated()) {
                    statusDetailDisplayString = "In Use Below";
                } else {
                    statusDetailDisplayString = "In Use Below (wp)";
                }
                break;
            }
            case OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL: {
                if (isCustomerCreated()) {
                    statusDetailDisplayString = OrderStatusEnum.IN_USE_NOT_CHANGEABLE.getName();
                } else {
                    statusDetailDisplayString = OrderStatusEnum.IN_USE_NOT_CHANGEABLE.getName() + " (wp)";
                }
                break;
            }
            case OrderStatusEnum.SAVED_VAL: {
                if (isCustomerCreated()) {
                    statusDetailDisplayString = OrderStatusEnum.SAVED.getName();
                } else {
                    statusDetailDisplayString = OrderStatusEnum.SAVED.getName() + " (wp)";
                }
                break;
            }
            case OrderStatusEnum.SUBMITTED_VAL: {
                if (isCustomerCreated()) {
                    statusDetailDisplayString = "Submitted";
                } else {
                    statusDetailDisplayString = "Submitted (wp)";
                }
                break;
            }
            case OrderStatusEnum.IN_PROGRESS_VAL:
            case OrderStatusEnum.SHIP_PARTIAL_VAL:
            case OrderStatusEnum.SHIP_COMPLETED_VAL: {
                // these statuses take their text from the status enum
                OrderStatusEnum orderStatusEnum = OrderStatusEnum.valueOf(statusInt);
                if (orderStatusEnum != null) {
                    statusDetailDisplayString = orderStatusEnum.getStatusMessage(isCustomerCreated());
                }
                break;
            }
        }

        return statusDetailDisplayString;
    }

    public boolean hasSubmittedAtValue() {
        return header.hasSubmittedAtValue();
    }

    /**
     * Applies an estimated arrival update to the order and its matching line.
     *
     * @param estimatedArrivalEvent
     */
    public void updateETA(EstimatedArrivalEvent estimatedArrivalEvent) {
        // A null event, a missing SOR0045 or a missing order status ends the method before
        // anything is changed; the last two cases are logged as warnings.
        if (estimatedArrivalEvent == null) {
            // Just in case.
            return;
        }
        SOR0045 sor0045 = estimatedArrivalEvent.getSOR0045();
        if (sor0045 == null) {
            // this order is not supposed to have ETA.
            logger.warn("ETA n/a.  Ignore ETA for order " + estimatedArrivalEvent.getOrderNumberStr() + " line " + estimatedArrivalEvent.getLineNumberStr());
            return;
        }
        OrderStatusEnum orderStatusEnum = estimatedArrivalEvent.getOrderStatus();
        if (orderStatusEnum == null) {
            logger.warn("Order status n/a.  Ignore ETA for order " + estimatedArrivalEvent.getOrderNumberStr() + " line " + estimatedArrivalEvent.getLineNumberStr());
            return;
        }
        int statusInt = orderStatusEnum.getValue();
        // The order status is updated before the line lookup, so it changes even when no line
        // matches.
        setStatus(statusInt);
        // The SOR0045 "Line" value is matched against each line's line string.
        OrderLine ol = getLine(sor0045.getValue("Line"));

        if (ol != null) {
            logger.debug("Updating line with ETA " + sor0045.toDebugJSON(""));
            ol.setSor0045(sor0045);
            ol.setOrderLineStatus(statusInt);
        } else {
            logger.info("Cannot update line with ETA " + sor0045);
        }
    }
}
