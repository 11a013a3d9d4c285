/*
 * Point-to-point event named "ExpiredOrderLineEvent" that carries a list of Notification objects
 * together with the calendar they expired at.
 */
package com.syberex.dca.orders;

import com.syberex.event.AbstractPointToPointEvent;

import java.util.Calendar;
import java.util.List;

public class ExpiredOrderLineEvent extends AbstractPointToPointEvent {

    private List<Notification> expiredList;
    private Calendar expiredAtCalendar;
    
    public ExpiredOrderLineEvent(List<Notification> expiredList, Calendar expiredAtCalendar) {
        super("ExpiredOrderLineEvent");
        this.expiredList = expiredList;
        this.expiredAtCalendar = expiredAtCalendar;
    }
    
    public List<Notification> getExpiredList() {
        return expiredList;
    }        
    
    public Calendar getExpiredAtCalendar() {
        return expiredAtCalendar;
    }    
}
