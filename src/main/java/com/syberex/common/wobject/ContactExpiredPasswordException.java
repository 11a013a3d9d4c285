/*
 * Checked exception that carries the Contact whose password expired, for a handler to read through
 * getContact; its error code stays null.
 */
package com.syberex.common.wobject;

/**
 * Exception class for contact expired password.
 *
 */
public class ContactExpiredPasswordException extends ErrorCode {

    private Contact contact;

    public ContactExpiredPasswordException(String message, Contact contact) {
        super(message);
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }
}
