/*
 * Maps two-character delivery type codes to display names; toString gives the name and getType
 * gives the code.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.logging.ApplLog;

import org.apache.commons.logging.Log;

public enum DeliveryTypes
{
    DELIVERY("00", "Delivery"),
    STATEMENT("01", "Statement");

    protected static Log logger = ApplLog.getLogger(DeliveryTypes.class);

    private String deliveryType;
    private String deliveryDescription;

    DeliveryTypes(String type, String description)
    {
        deliveryType = type;
        deliveryDescription = description;
    }

    public String toString()
    {
        return deliveryDescription;
    }

    public String getType()
    {
        return deliveryType;
    }
    
    /**
     * Searches the constants in order, comparing codes exactly. Null or unknown codes are logged
     * and fall back to DELIVERY, so the result is never null. For example, "01" gives STATEMENT,
     * while "1" gives DELIVERY with an error logged.
     */
    public static DeliveryTypes getDeliveryType(String delTyp)
    {
        DeliveryTypes retVal = null;
        for (DeliveryTypes type: DeliveryTypes.values())
        {
            if (type.deliveryType.equals(delTyp))
            {
                retVal = type;
                break;
            }
        }
        if (retVal == null)
        {
            logger.error("Unknown delivery type: " + delTyp);
            retVal = DELIVERY;
        }
        return retVal;
    }
}
