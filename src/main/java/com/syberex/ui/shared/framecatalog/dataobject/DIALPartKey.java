/*
 * Identifies a DIAL part by three strings: a key, a group key and a category position key. Callers
 * can match one component at a time through the isEquals methods, or all three at once through
 * equals and hashCode. The catalog application type is held beside them but takes part in neither
 * comparison.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.request.CatalogAppType;
import com.syberex.util.StringUtil;

public class DIALPartKey {
    protected String key;
    protected String groupKey;
    // This is the head-position-number / position-number-suffix composite key.
    protected String categoryPositionKey;

    /**
     * No constructor sets this field, so it starts null, and the copy constructor does not carry
     * it over.
     */
    protected CatalogAppType catalogAppType = null;

    public DIALPartKey(String key, String groupKey, String categoryPositionKey) {
        this.key = key;
        this.groupKey = groupKey;
        this.categoryPositionKey = categoryPositionKey;
    }

    /**
     * Copies only the three string components; ck must not be null.
     */
    public DIALPartKey(DIALPartKey ck) {
        this.key = ck.getKey();
        this.groupKey = ck.getGroupKey();
        this.categoryPositionKey = ck.getCategoryPositionKey();
    }

    /**
     * Leaves all components null until the setters are called.
     */
    public DIALPartKey() {
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getCategoryPositionKey() {
        return this.categoryPositionKey;
    }

    public void setCategoryPositionKey(String categoryKey) {
        this.categoryPositionKey = categoryKey;
    }

    public String toString() {
        return key + " " + groupKey + " " + categoryPositionKey;
    }

    /**
     * Each isEquals method checks one component through StringUtil.safeCompareNotEmpty; rhs must
     * not be null, since its getter is called directly.
     */
    public boolean isEqualsPartTypePosition(DIALPartKey rhs) {
        return StringUtil.safeCompareNotEmpty(this.categoryPositionKey, rhs.getCategoryPositionKey());
    }

    public boolean isEqualsKey(DIALPartKey rhs) {
        return StringUtil.safeCompareNotEmpty(this.key, rhs.getKey());
    }

    public boolean isEqualsGroup(DIALPartKey rhs) {
        return StringUtil.safeCompareNotEmpty(this.groupKey, rhs.getGroupKey());
    }

    @Override
    public int hashCode() {
        // Combines the three components, counting null as 0. With all three null the result is 31
        // * (31 * (31 * 1)) = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((categoryPositionKey == null) ? 0 : categoryPositionKey.hashCode());
        result = prime * result + ((groupKey == null) ? 0 : groupKey.hashCode());
        result = prime * result + ((key == null) ? 0 : key.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        DIALPartKey other = (DIALPartKey) obj;
        // Two keys are equal only when each component is equal or null on both sides. Key "A",
        // group null and position "1" match another key with those same three values.
        if (categoryPositionKey == null) {
            if (other.categoryPositionKey != null) {
                return false;
            }
        } else if (!categoryPositionKey.equals(other.categoryPositionKey)) {
            return false;
        }
        if (groupKey == null) {
            if (other.groupKey != null) {
                return false;
            }
        } else if (!groupKey.equals(other.groupKey)) {
            return false;
        }
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }
}
