/*
 * Groups product quotes under a named separator row, which can be tied to a delivery group header.
 * When a header is present, the shown name comes from the header: its debug description in the
 * test environment, otherwise its normal description. Equality, hashing and toString use only the
 * stored name, whatever the header or quotes are.
 */
package com.syberex.ui.dial.pna;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductQuoteSeparator {

    /**
     * Filled through addQuote and emptied by clear; getQuotes hands out this same list.
     */
    private List<AbstractProductQuote> quotes = new ArrayList<AbstractProductQuote>();

    /**
     * Stays null when the single-argument constructor is used.
     */
    private PnADeliveryGroupHeader header;
    /** The separtor name. */
    private String separtorName;

    /**
     * Constructor for ProductQuoteSeparator.
     *
     * @param string String
     */
    public ProductQuoteSeparator(final String string) {
        separtorName = string;
    }

    /**
     * Constructor for ProductQuoteSeparator.
     *
     * @param separtorName String
     */

    public ProductQuoteSeparator(String separtorName,
                                 final PnADeliveryGroupHeader header) {
        this.separtorName = separtorName;
        this.header = header;
    }

    /**
     * Returns the separtorName.
     *
     * @return String
     */
    public String getSepartorName() {
        // A header takes precedence, so once one is set, setSepartorName no longer changes the
        // name returned here.
        if (header != null) {
            if(ApplLog.isTestEnv()){
                return header.getDebugDesc();
            }
            else{
                return header.getDesc();
            }
        }
        return separtorName;

    }

    /**
     * Sets the separtorName.
     *
     * @param separtorName String
     */
    public void setSepartorName(String separtorName) {
        this.separtorName = separtorName;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Returns the stored name even when a header supplies a different shown name.
        return separtorName;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the name is hashed, matching equals; two separators with the same name but
        // different headers or quotes are equal and hash alike.
        result = prime * result + ((separtorName == null) ? 0 : separtorName.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ProductQuoteSeparator other = (ProductQuoteSeparator) obj;
        // Two null names count as equal; a null and a non-null name do not.
        if (separtorName == null) {
            if (other.separtorName != null) {
                return false;
            }
        } else if (!separtorName.equals(other.separtorName)) {
            return false;
        }
        return true;
    }

    public void addQuote(final AbstractProductQuote quote) {
        quotes.add(quote);
    }

    public void clear() {
        quotes.clear();
    }

    public boolean hasQuotes() {
        return !quotes.isEmpty();
    }

    public Collection<? extends Object> getQuotes() {
        // Returns the live list, so later addQuote or clear calls show through to any caller
        // holding it.
        return quotes;
    }

    public PnADeliveryGroupHeader getHeader() {
        return header;
    }
}
