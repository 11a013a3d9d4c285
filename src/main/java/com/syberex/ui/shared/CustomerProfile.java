/*
 * Holds the logged-in customer's information as one process-wide instance, which init creates and
 * dispose clears. Profile questions are answered from the cached CustomerInformation and
 * SalesInfo, and each getter returns a fixed fallback when its source is null, such as false, -1,
 * empty text or the server time zone. The delivery SLA is set separately after construction.
 * getInstance returns null until init has been called.
 */
package com.syberex.ui.shared;

import com.syberex.dca.CustomerAddress;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.prop65.Prop65Manager;
import com.syberex.dca.request.DAR0210;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class CustomerProfile {

	private CustomerInformation custInfo = null;
	private SalesInfo salesInfo;
    protected static CustomerProfile instance = null;
    private DAR0210 dynamicDeliverySLA = null;

    /**
     * getInstance.
     * @return
     */
    public static CustomerProfile getInstance() {
        return instance;
    }

    /**
     * init.
     * @param custInfo
     */
    public static void init(CustomerInformation custInfo) {
        instance = new CustomerProfile(custInfo);
    }

    /**
     * dispose.
     */
    public static void dispose() {
        // Precondition: init must have run first, because when instance is null this line throws
        // NullPointerException.
        instance.disposeObjects();
        instance = null;
    }

    private void disposeObjects() {
        custInfo = null;
        salesInfo = null;
        dynamicDeliverySLA = null;
    }

    /**
     * Private constructor
     * @param custInfo
     */
    protected CustomerProfile(CustomerInformation custInfo) {
        this.custInfo = custInfo;
        // A null custInfo is accepted; it leaves salesInfo null, so every salesInfo-based getter
        // then returns its fallback.
        if (this.custInfo !=null) {
            salesInfo = this.custInfo.getSalesInfo();
        }
    }

    /**
     * @return customer information
     */
    public CustomerInformation getCustInfo() {
		return custInfo;
	}

    /**
     * @return sales info
     */
    public SalesInfo getSalesInfo() {
		return salesInfo;
	}

    /**
     * @return customer number
     */
    public String getCustNo() {
		if (custInfo != null) {
			return custInfo.getCustomerNumber();
		}
		return null;
	}

    /**
     * @return customer name
     */
    public String getCustName() {
		if (custInfo != null) {
			return custInfo.getDefCustName();
		}
		return null;
	}

    /**
     * @return sales email address
     */
    public EmailAddress getSalesEmailAddress() {
        if (salesInfo != null) {
            // Trims the sales name and email before passing them to the brand manager. Without
            // sales info, an address with an empty name and empty email is returned instead.
            return BrandManager.getInstance().createEmailAddress(salesInfo.getSalesName().trim(), salesInfo.getSalesEmail().trim());
        }

        return new EmailAddress("", "");
    }


    /**
     * Get the customers time zone
     * @return customer time zone, or default time zone if customer is not set
     */
    public TimeZone getCustomerTimeZone() {
        TimeZone tz = CalendarUtil.getServerTimeZone();
        // The server zone is kept only when there is no customer info; otherwise the default
        // ship-to zone replaces it.
        if (custInfo != null)
            tz = custInfo.getDefaultShipToTimeZone();
        return tz;
    }

    /**
     * Get customer time zone or server if the customer info is not available
     * @return
     */
    public static TimeZone getCustomerOrServerTimeZone() {
        // This static variant works before init or after dispose, because with no profile it uses
        // the server time zone directly.
        TimeZone tz = null;
        CustomerProfile cp = CustomerProfile.getInstance();
        if (cp != null)
            tz = cp.getCustomerTimeZone();
        else
            tz = CalendarUtil.getServerTimeZone();
        return tz;
    }

    /**
     * Get a Calendar with the customers time zone
     * @return calendar with customers time zone, or server time zone if no time zone established
     */
    public Calendar getCustomerTimeZoneCalendar() {
        TimeZone tz = CalendarUtil.getServerTimeZone();
        if (custInfo != null)
            tz = custInfo.getDefaultShipToTimeZone();
        return Calendar.getInstance(tz);
    }

    public boolean isLocalDeliveryCustomer() {
        if (salesInfo != null)
            return salesInfo.isLocalDelivery();
        else
            return false;
    }

    public boolean isAppendBrandCode() {
        if (salesInfo != null)
            return salesInfo.isAppendBrandCode();
        else
            return false;
    }

    public int getDefaultWarehouseIDInt() {
        if (salesInfo != null) {
            return salesInfo.getDefaultWarehouseIDInt();
        } else {
            // -1 stands for no default warehouse when sales info is missing.
            return -1;
        }
    }

    public boolean isEligibleForStockOrders() {
        if (salesInfo != null) {
            return salesInfo.isEligibleForStockOrders();
        } else {
            return false;
        }
    }

    /**
     * Get the default warehouse name
     * @return warehouse name or empty string if not set.
     */
    public String getDefaultWarehouseName() {
        if (salesInfo != null) {
            // Looks up the description by the warehouse id rendered as a decimal string, so id 12
            // becomes "12".
            return LocalCache.getWarehouseDescription("" + salesInfo.getDefaultWarehouseIDInt());
        } else {
            return "";
        }
    }

    public boolean isShowForums() {
    	// Unlike the other flags, forums default to shown when sales info is absent.
    	boolean flag = true;
    	if (salesInfo != null) {
    		flag = salesInfo.isEligibleForForums();
        }

    	return flag;
    }


    public DAR0210 getDynamicDeliverySLA() {
        return dynamicDeliverySLA;
    }

    public void setDynamicDeliverySLA(DAR0210 dynamicDeliverySLA) {
        this.dynamicDeliverySLA = dynamicDeliverySLA;
    }

    public boolean isDynamicDeliveryCustomer() {
        // Delivery counts as dynamic exactly when an SLA has been set; there is no other check.
        if (dynamicDeliverySLA != null)
            return true;
        else
            return false;
    }
    
    public boolean isAllowShowingProp65() {
    	// Reads the shared instance rather than this object's own fields, so the answer reflects
    	// whichever profile init last installed.
    	CustomerProfile cp = CustomerProfile.getInstance();
    	if (cp == null) {
    		return false;
    	}
        final CustomerInformation custInfo = cp.getCustInfo();
        if (custInfo == null) {
            return false;
        }
        
        final CustomerAddress custAddr = custInfo.getDefaultCustAddr();
    
        // A missing default address yields false; otherwise the address's state decides through
        // the Prop65 manager.
        return custAddr == null ? false : Prop65Manager.INSTANCE.isAcctAffectedByCAProp65(custAddr.getState());
    }

    public boolean isOECustomer() {
        if (salesInfo != null)
            return salesInfo.isOEType();
        else
            return false;
    }
}
