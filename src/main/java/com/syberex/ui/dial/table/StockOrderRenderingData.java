/*
 * Rendering data for stock orders: it passes false as the last base-class argument and always
 * reports that the order is not default arriving and its warehouse is not different.
 */
package com.syberex.ui.dial.table;

import java.util.Calendar;

public class StockOrderRenderingData extends RenderingData
{
    public StockOrderRenderingData (boolean doBrandOR9999x, 
            boolean remove,
            int line, 
            int qty, 
            Calendar arrivalDate, 
            String address)
    {
        super(doBrandOR9999x, remove, line, qty, arrivalDate, address, false);
    }

    @Override
    public boolean isDefaultArriving()
    {
        return false;
    }

    @Override
    public boolean isWarehouseDifferent()
    {
        return false;
    }
}
