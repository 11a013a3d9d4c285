/*
 * Represents a labelled group row in the quote table that also collects the quotes belonging to
 * that group. A separator is identified only by its stored name: equals and hashCode ignore the
 * header and the collected quotes. The displayed name can differ from that identity, because a
 * delivery-group header, when present, supplies the text. toString still returns the stored name.
 */
package com.syberex.ui.dial.pna;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductQuoteSeparator {
    private String separtorName;
    /**
     * Starts empty. addQuote appends in call order and clear empties it.
     */
    private List<AbstractProductQuote> quotes = new ArrayList<AbstractProductQuote>();
    private PnADeliveryGroupHeader header;
    
    public ProductQuoteSeparator(String separtorName) {
        this.separtorName = separtorName;
    }
    
    public ProductQuoteSeparator(String separtorName, PnADeliveryGroupHeader header) {
        this.separtorName = separtorName;
        this.header = header;
    }

    /**
     * The header text takes priority over the constructor name, with a debug variant in the test
     * environment. Without a header, the stored name is returned.
     */
    public String getSepartorName() {
        if (header != null) {
            if (ApplLog.isTestEnv()) {
                return header.getDebugDesc();
            } else {
                return header.getDesc();
            }
        }
        return separtorName;
    }
    
    @Override
    public String toString() {
        // Always the constructor name, even when a header overrides the displayed name.
        return separtorName;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((separtorName == null) ? 0 : separtorName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance never equals a plain separator.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ProductQuoteSeparator other = (ProductQuoteSeparator) obj;
        if (separtorName == null) {
            if (other.separtorName != null) {
                return false;
            }
        } else if (!separtorName.equals(other.separtorName)) {
            return false;
        }
        return true;
    }

    public void addQuote(AbstractProductQuote productQuote) {
        quotes.add(productQuote);
    }
    
    public void clear() {
        quotes.clear();
    }
    
    public boolean hasQuotes() {
        return !quotes.isEmpty();
    }

    /**
     * Returns the backing list itself, so later addQuote or clear calls show through to callers.
     */
    public Collection<? extends Object> getQuotes() {
        return quotes;
    }

    public PnADeliveryGroupHeader getHeader() {
        return header;
    }
    
}
