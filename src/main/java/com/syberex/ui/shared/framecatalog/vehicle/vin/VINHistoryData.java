/*
 * Holds what is known about one VIN: its submodel applications, a message id, a sent date and
 * flags for not found, seen and empty. Equality and hashing rest on the VIN alone, so collections
 * treat entries with the same VIN as one. getRenderText picks the single display line from these
 * flags and the application count, and the balloon tip shows that line.
 */
package com.syberex.ui.shared.framecatalog.vehicle.vin;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.syberex.ui.shared.Application;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This holds the submodel application history
 * for a VIN.
 * One Data object exists per VIN
 */
@XStreamAlias("VINHistoryData")
public class VINHistoryData implements Serializable {

    private String vinNumber;
    private String emailMessagId;
    private boolean notFound = false;
    private boolean hadSeen = false;
    private List<Application> applications = new ArrayList<Application>();
    private Date sentDate;
    /**
     * Static, so it is not part of any instance's serialized state; it is returned as the display
     * text for an entry marked empty.
     */
    private transient static String WHAT_THIS_STR = "What's this?";

    /**
     * Transient, so Java serialization does not keep it, and a deserialized entry reads as not
     * empty.
     */
    private transient boolean isEmpty = false;

    public VINHistoryData() {
    }


    public String getVinNumber() { return vinNumber; }
    public void setVinNumber(String vinNumber) { this.vinNumber = vinNumber; }

    public String getEmailMessagId() { return emailMessagId; }
    public void setEmailMessagId(String emailMessagId) { this.emailMessagId = emailMessagId;  }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the VIN feeds the hash, matching equals; a null VIN hashes to 31.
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
        if (vinNumber == null) {
            if (other.vinNumber != null)
                return false;
        } else if (!vinNumber.equals(other.vinNumber))
            return false;
        return true;
    }

    public void setNotFoundVin(final boolean notFound) { this.notFound = notFound; }
    public boolean isNotFound() { return notFound; }

    public void setApplications(List<Application> applications) {
        this.applications = applications;
    }
    public List<Application> getApplications() {
        return applications;
    }
    /**
     * Appends to whatever list setApplications last set.
     */
    public void addApplication(Application application) {
        applications.add(application);
    }


    /**
     * True for two or more applications; zero or one gives false.
     */
    public boolean isMultipleSubmodels() {
        return applications.size() > 1;
    }


    public boolean isSingleSubmodel() {
        return applications.size() == 1;
    }


    /**
     * Checks in order: empty gives the help text, one application gives its text, not found gives
     * the VIN, and more than one gives the first application's text.
     */
    public String getRenderText() {
        final List<Application> apps = getApplications();
        String rt = "";
        if (isEmpty()) {
            return WHAT_THIS_STR;
        }
        if (isSingleSubmodel()) {
            rt = apps.get(0).toString();
        } else if (isNotFound()) {
            rt = getVinNumber();
        } else if (isMultipleSubmodels()) {
            if (!applications.isEmpty()) {
                rt = applications.get(0).toString();
            } else {
                rt = getVinNumber();
            }
        }
        // With no applications and not marked not found or empty, this is the empty string.
        return rt;
    }

    public boolean isHadSeen() { return hadSeen; }
    public void setHadSeen(final boolean hadSeen) { this.hadSeen = hadSeen; }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(vinNumber)
                .append(", emailMessagId=")
                .append(emailMessagId)
                .append(", notFound=")
                .append(notFound)
                .append(", hadSeen=")
                .append(hadSeen)
        ;
        return sb.toString();
    }

    public void setSentDate(final Date sentDate) { this.sentDate = sentDate; }
    public Date getSentDate() { return sentDate; }

    public boolean isEmpty() { return isEmpty; }
    public void setEmpty(final boolean isEmpty) { this.isEmpty = isEmpty; }
}
