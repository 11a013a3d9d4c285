/*
 * Holds one received VIN entry: the VIN, its message id, not-found and seen flags, sent date and
 * the vehicle applications matched to it, serialized under the XStream alias VINHistoryData.
 * Equality and hashing use only the VIN, so entries for the same VIN from different messages
 * compare equal. getRenderText turns the application count and not-found flag into the entry's
 * label.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.syberex.ui.shared.Application;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Value data object for saving VIN History.
 * 
 * @see VINReceivedButtonPopup
 * @see VINReceivedButtonPopupMenu
 * @see VINRecevicedButtonPopupList
 */
@XStreamAlias("VINHistoryData")
public class VINHistoryData implements Serializable {
    private String vinNumber;
    private String emailMessagId;
    private boolean notFound = false;

    // if true then user has seen this email in VIN email list
    private boolean hadSeen = false;

    /**
     * Starts empty so addApplication works without setApplications; setApplications replaces it
     * with the caller's list.
     */
    private List<Application> applications = new ArrayList<Application>();

    private Date sentDate;

    public String getVinNumber() {
        return vinNumber;
    }

    public void setVinNumber(String vinNumber) {
        this.vinNumber = vinNumber;
    }

    public String getEmailMessagId() {
        return emailMessagId;
    }

    public void setEmailMessagId(String emailMessagId) {
        this.emailMessagId = emailMessagId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null VIN hashes to 31*1+0 = 31; the id, flags, date and applications never enter it,
        // matching equals.
        result = prime * result + ((vinNumber == null) ? 0 : vinNumber.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VINHistoryData other = (VINHistoryData) obj;
        // Two entries with null VINs are equal, and the getClass check means a subclass instance
        // never equals this class.
        if (vinNumber == null) {
            if (other.vinNumber != null)
                return false;
        } else if (!vinNumber.equals(other.vinNumber))
            return false;
        return true;
    }

    /**
     * @param notFound the notFound to set
     */
    public void setNotFoundVin(boolean notFound) {
        this.notFound = notFound;
    }

    /**
     * @return the notFound
     */
    public boolean isNotFound() {
        return notFound;
    }

    /**
     * @param applications the applications to set
     */
    public void setApplications(List<Application> applications) {
        this.applications = applications;
    }

    /**
     * @return the applications
     */
    public List<Application> getApplications() {
        return applications;
    }

    public void addApplication(Application app) {
        applications.add(app);
    }

    /**
     * The popup menu applies a single application directly and opens a VIN search dialog for more
     * than one.
     */
    public boolean isMultipleSubmodels() {
        return (applications.size() > 1);
    }

    public boolean isSingleSubmodel() {
        return (applications.size() == 1);
    }

    /**
     * Get text to render.
     * 
     * @return the text to render, empty if there is none
     */
    public String getRenderText() {
        String labelMessage = "";
        List<Application> snapShotApplications = getApplications();
        // One application wins even when notFound is set; several show the first one's text; none
        // with notFound false gives "".
        if (isSingleSubmodel()) {
            Application app = snapShotApplications.get(0);
            labelMessage = app.toString();
        } else if (isNotFound()) {
            labelMessage = getVinNumber();
        } else if (isMultipleSubmodels()) {
            if (!applications.isEmpty()) {
                Application app = applications.get(0);
                labelMessage = app.toString();
            } else {
                labelMessage = getVinNumber();
            }
        }

        return labelMessage;

    }

    /**
     * @return the hadSeen
     */
    public boolean isHadSeen() {
        return hadSeen;
    }

    /**
     * @param hadSeen the hadSeen to set
     */
    public void setHadSeen(boolean hadSeen) {
        this.hadSeen = hadSeen;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A null VIN or message id prints as "null".
        sb.append(vinNumber).append(", emailMessagId=").append(emailMessagId).append(", notFound=").append(notFound)
                .append(", hadSeen=").append(hadSeen);
        return sb.toString();
    }

    /**
     * @param sentDate the sentDate to set
     */
    public void setSentDate(Date sentDate) {
        this.sentDate = sentDate;
    }

    /**
     * @return the sentDate
     */
    public Date getSentDate() {
        return sentDate;
    }

}
