/*
 * Stand-in for com.jidesoft.grid.CellStyle of JIDE's commercial packages (not in jide-oss): colours and
 * font a stand-in table gives a cell's renderer; a property left null keeps the renderer's own.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Font;

public class CellStyle {

    private Color background;
    private Color foreground;
    private Font font;

    public void setBackground(Color background) {
        this.background = background;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    Color getBackground() {
        return background;
    }

    Color getForeground() {
        return foreground;
    }

    Font getFont() {
        return font;
    }
}
