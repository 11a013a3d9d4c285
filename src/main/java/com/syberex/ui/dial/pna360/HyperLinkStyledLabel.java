/*
 * A styled label drawn as blue underlined link text in the given font style. It wraps lines and
 * shows a hand cursor while the mouse is over it. Clicks are passed to handleMouseClick, which
 * does nothing here, so a subclass overrides it to act on a click.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

@SuppressWarnings(value = { "serial" })
public class HyperLinkStyledLabel extends StyledLabel {
    // Font style applied to the link text's style range, in the form StyleRange accepts.
    private int fontStyle;

    public HyperLinkStyledLabel(String s, int fontStyle) {
        super(s);
        this.fontStyle = fontStyle;
        construct();
    }

    private void construct() {
        setLineWrap(true);
        setMinRows(1);
        // additional style 8 draws the text underlined
        addStyleRange(new StyleRange(fontStyle, Color.BLUE, 8, Color.BLUE));

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                handleMouseClick(e);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                setCursor(SharedConstants.HAND_CURSOR);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(SharedConstants.NORMAL_CURSOR);
            }
        });
    }

    // Empty hook called on every mouse click on the label; override it to respond to clicks.
    protected void handleMouseClick(MouseEvent e) {
    }

}
