package com.syberex.ui.dial.print;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Describes one exported column: the model column it reads, its width in points, its font
 * (Helvetica 8pt unless changed) and whether it is drawn.
 */
public class BasePDFTableColumn {

    protected int modelColumnIdx;
    protected float columnWidth;
    private PDFont font;
    private float fontSize;
    private boolean isForDisplay = true;
    
    /**
     * Constructor.
     * @param modelColumnIdx table model column index
     * @param columnWidth width of column in points
     * @param isDisplayable whether column is displayable
     */
    public BasePDFTableColumn(int modelColumnIdx, float columnWidth, boolean isDisplayable) {
        this.fontSize = 8f;
        this.font = PDType1Font.HELVETICA;

        this.modelColumnIdx = modelColumnIdx;
        this.columnWidth = columnWidth;
        // A column that is not displayable keeps its array slot. It is skipped when drawing and
        // does not advance the x position.
        setDisplayable(isDisplayable);
    }
    
    /**
     * @return the modelColumnIdx
     */
    public int getModelColumnIdx() {
        return this.modelColumnIdx;
    }

    /**
     * @return the column width
     */
    public float getColumnWidth() {
        return this.columnWidth;
    }

    /**
     * @return the font
     */
    public PDFont getFont() {
        return font;
    }

    /**
     * @param font the font to set
     */
    public void setFont(PDFont font) {
        this.font = font;
    }

    /**
     * @return the fontSize
     */
    public float getFontSize() {
        return fontSize;
    }

    /**
     * @param fontSize the fontSize to set
     */
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * @return the isForDisplay
     */
    public boolean isDisplayable() {
        return this.isForDisplay;
    }

    /**
     * @param isForDisplay the isForDisplay to set
     */
    public void setDisplayable(boolean isForDisplay) {
        this.isForDisplay = isForDisplay;
    }
}
