/*
 * Carries one change to an inbox mail through the event framework: the mail's id, whether it was
 * added, read or deleted, and the mail itself, all fixed at construction with no setters.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

import javax.mail.Message;

/**
 * A mail of the inbox was added, read or deleted.
 */
public class EmailMessageUpdateEvent extends AbstractEvent {

    public static enum EmailEventType {
        NEW, SEEN, DELETED
    }

    private String messageId;
    private EmailEventType eventType;
    private Message message;

    public EmailMessageUpdateEvent(final Object source, final String messageId, final EmailEventType eventType, final Message message) {
        super(source);
        this.messageId = messageId;
        this.eventType = eventType;
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public EmailEventType getEventType() {
        return eventType;
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Only the id and the kind of change are printed; the mail object is left out.
        return "EmailMessageUpdateEvent [messageId=" + messageId + ", eventType=" + eventType + "]";
    }
}
