package com.syberex.ui.shared.event;

import java.util.Date;

public class EmailVINRequestCompleteEvent extends VINRequestCompleteEvent{
	// Email message id
	private String emailMessageId;
	/** determines whether email is read.*/
	private boolean readMail = false;
	private Date sentDate;
	
	/**
	 * requestVIN goes to the parent, and the email fields are kept here. sentDate is held by
	 * reference, so later changes to that Date show through getSentDate.
	 */
	public EmailVINRequestCompleteEvent(Object source, String requestVIN, String emailMessageId, final boolean readMail, Date sentDate) {
		super(source, requestVIN);
		this.emailMessageId = emailMessageId;
		this.readMail = readMail;
		this.sentDate = sentDate;
	}

	/**
     * @return the emailMessageId
     */
    public String getEmailMessageId() {
        return emailMessageId;
    }

    /**
     * @return the readMail
     */
    public boolean isReadMail() {
        return readMail;
    }

    /**
     * @return the sentDate
     */
    public Date getSentDate() {
        return sentDate;
    }
    
	
}
