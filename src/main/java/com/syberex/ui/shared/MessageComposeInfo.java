/*
 * Holds a message typed in a compose window: recipient, subject, body and a type of new, reply or
 * forward. Subject and body are trimmed when the object is built. getSubject adds a Re: or Fwd:
 * prefix depending on the type. Three predefined support addresses are built through the brand
 * manager.
 */
package com.syberex.ui.shared;

import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.StringUtil;

/**
  * An object used to keep track of a message that has been entered in
  * a Compose Window.
  *
  */
public class MessageComposeInfo  {

    /**
     * Must stay above the address constants, since static fields initialize in textual order and
     * they call it.
     */
    private static BrandManager brandMgr = BrandManager.getInstance();

    public static final EmailAddress SPEED_DIAL_SUPPORT_EMAIL = brandMgr.createEmailAddress("speedDIAL Support", "app-support@mail.example");
    public static final EmailAddress CATALOG_TEAM_EMAIL = brandMgr.createEmailAddress("Catalog Team", "catalog-team@mail.example");
    public static final EmailAddress CUSTOMER_FIRST_EMAIL = brandMgr.createEmailAddress("Customer First", "customer-first@mail.example");

    private  String subject = "";
    private  String message = "";
    private  EmailAddress toEmailAddr;
    /**
     * Any type other than MCI_REPLY or MCI_FORWARD leaves the subject unprefixed in getSubject.
     */
    private  int messageType = -1;
    public static final int MCI_NEW = 0;
    public static final int MCI_REPLY = 1;
    public static final int MCI_FORWARD = 2;

    public MessageComposeInfo( int messageType,  EmailAddress to, String subject, String message) {
        this.messageType = messageType;
        this.toEmailAddr = to;
        this.subject = StringUtil.safeTrim(subject);
        this.message = StringUtil.safeTrim(message);
    }

    /**
     * Method getToInfo
     * @return String
     */
    public String getToInfo() {
        if (toEmailAddr != null) {
            return toEmailAddr.getDisplayEmail();
        } else {
            return null;
        }
    }

    /**
     * Method getToEmail
     * @return String
     */
    public String getToEmail(){
        if (toEmailAddr != null) {
            return toEmailAddr.getEmail();
        } else {
            return null;
        }
    }

    /**
     * Method getToEmailAddr
     * @return EmailAddress
     */
    public EmailAddress getToEmailAddr(){
         return toEmailAddr;
     }


    /**
     * Method getSubject
     * @return String
     */
    public String getSubject() {
        String rcvSubject = subject;
        // A reply with subject "Parts order" reads "Re: Parts order", but "Re: Parts order" stays
        // as it is; the check is case-sensitive, so "RE: x" becomes "Re: RE: x".
        switch (messageType) {
            case MCI_REPLY:
                if (!subject.startsWith("Re:"))
                    rcvSubject = "Re: " + subject;
                break;
            case MCI_FORWARD:
                if (!subject.startsWith("Fwd:"))
                    rcvSubject = "Fwd: " + subject;
                break;
            default:
                break;
        }
        return rcvSubject;
    }

    /**
     * Method getMessageText
     * @return String
     */
    public String getMessageText() {
        return message;
    }

    /**
     * Method getType
     * @return int
     */
    public int getType() {
        return messageType;
    }

    /**
     * Returns true, if this object contains a message.
     * @return boolean
     */

    public boolean hasMessageText() {
        // Whitespace-only text counts as no message.
        if (StringUtil.isNotEmpty(StringUtil.safeTrim(message))) {
            return true;
        } else {
            return false;
        }
    }

}
