/*
 * Stand-in for com.jidesoft.pane.CollapsiblePanes of JIDE's commercial packages (not in jide-oss), on
 * plain Swing: a container that stacks its children (CollapsiblePanes) top to bottom at full width and
 * preferred height; addExpansion adds a filler below them that takes the remaining height, so the panes
 * stay at the top. Constraints given to add are not used.
 */
package com.jidesoft.pane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class CollapsiblePanes extends JPanel {

    private JPanel expansion;

    public CollapsiblePanes() {
        super(new GridBagLayout());
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        super.addImpl(comp, c, index);
    }

    /**
     * Adds the filler after the panes added so far; call it once they are all added. A filler added
     * before is taken out first.
     */
    public void addExpansion() {
        if (expansion != null) {
            remove(expansion);
        }
        JPanel filler = new JPanel();
        expansion = filler;
        filler.setOpaque(false);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        super.addImpl(filler, c, -1);
    }
}
