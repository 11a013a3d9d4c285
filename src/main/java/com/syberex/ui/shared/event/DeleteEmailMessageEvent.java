/*
 * Event carrying a message ID, a VIN number and a flag saying whether deletion goes by VIN rather
 * than by message ID. All three are set in the constructor and only read afterwards.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

public class DeleteEmailMessageEvent extends AbstractEvent {

    private String messageId = null;
    private String vinNumber = null;
    private boolean deleteByVIN = false;

    public DeleteEmailMessageEvent(final Object source, final String messageId, final String vinNumber, boolean isDeleteByVIN) {
        super(source);
        this.messageId = messageId;
        this.vinNumber = vinNumber;
        this.deleteByVIN = isDeleteByVIN;
    }
    
    public String getMessageId() {
        return messageId;
    }

    public String getVINNumber() {
        return vinNumber;
    }

    /**
     * The text shows the message ID and the VIN only; the deleteByVIN flag is not part of it.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("DeleteEmailMessageEvent [messageId=");
        builder.append(messageId);
        builder.append(", vinNumber=");
        builder.append(vinNumber);
        builder.append("]");
        return builder.toString();
    }

    public boolean isDeleteByVIN() {
        return deleteByVIN;
    }
}
