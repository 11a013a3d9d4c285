package com.syberex.ui.shared.util;

import javax.swing.table.TableColumn;

/**
 * A table column that also remembers its view position and whether it is shown, so a column
 * layout can be stored and restored (TableColumnModelPersistence).
 */
public class DIALTableColumn extends TableColumn {

    private int viewIndex;
    private boolean visible = true;

    public DIALTableColumn(int viewIndex, int modelIndex, int width, String headerValue) {
        super(modelIndex, width);
        this.viewIndex = viewIndex;
        setHeaderValue(headerValue);
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * viewIndex,header,width,modelIndex,visible, the form TableColumnModelPersistence reads.
     */
    public String serializeToString() {
        return viewIndex + TableColumnModelPersistence.COLUMN_DELIMITER + getHeaderValue()
                + TableColumnModelPersistence.COLUMN_DELIMITER + getWidth()
                + TableColumnModelPersistence.COLUMN_DELIMITER + getModelIndex()
                + TableColumnModelPersistence.COLUMN_DELIMITER + visible;
    }
}
