package com.syberex.ui.shared.prop65;

import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.BrowserControl;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Prop65WarningPanel displays prop65 warnings, each with an icon, a message,
 * a description and a link.
 * 
 * Example:
 * <code>
 * Prop65WarningPanel prop65WarningPanel = new Prop65WarningPanel();
 * prop65WarningPanel.setBackground(aColor);
 * 
 * addWarning(Prop65Warning warning);
 * addWarnings(List<Prop65Warning> warnings);
 * dispose();
 * clear();
 * </code>
 * 
 */
public class Prop65WarningPanel extends JPanel implements ActionListener {

    /** panels of the warnings that were added */
    private List<JPanel> warningPanels = new ArrayList<JPanel>();

    /** background color */
    private Color backgroundColor = null;

    /** Default constructor */
    public Prop65WarningPanel() {
        // nogrid lays the warning panels out as a flow, and "wrap" starts a new row. Zero insets
        // and gaps keep the panels flush, and hidemode 3 gives hidden components no space.
        setLayout(new MigLayout("insets 0 0 0 0, gap 0 0 0 0, hidemode 3, nogrid"));
        // Warning panels take this colour when they are created. The Color constructor replaces it
        // after this call.
        backgroundColor = this.getBackground();
    }

    /**
     * Creates the panel with the given background color.
     */
    public Prop65WarningPanel(Color backgroundColor) {
        this();
        // This runs after this(), so it overrides the default captured there. setBackground also
        // recolours this panel.
        this.backgroundColor = backgroundColor;
        this.setBackground(backgroundColor);
    }

    /**
     * add Warnings.
     */
    public void addWarnings(List<Prop65Warning> warnings) {
        // A null or empty list adds nothing.
        if (warnings == null || warnings.isEmpty()) {
            return;
        }

        //Only the highest ranked Prop65 message is displayed
        Prop65Warning warning = getHighestRankedWarning(warnings);

        if (warning != null) {
            addWarning(warning, true);
        }
    }

    /**
     * The highest getRank() wins. Because the test is a strict <, a tie keeps the earlier element:
     * ranks 2, 5, 5 pick the first 5.
     */
    private Prop65Warning getHighestRankedWarning(List<Prop65Warning> warnings) {
        Prop65Warning highestRankedPropW65Warning = null;
        Prop65Warning propW65Warning = null;
        int len = warnings.size();
        for (int i = 0; i < len; i++) {
            propW65Warning = warnings.get(i);
            if (highestRankedPropW65Warning == null) {
                highestRankedPropW65Warning = propW65Warning;
            } else if (highestRankedPropW65Warning.getRank() < propW65Warning.getRank()) {
                highestRankedPropW65Warning = propW65Warning;
            }
        }
        return highestRankedPropW65Warning;
    }

    /**
     * add Warning.
     */
    public void addWarning(Prop65Warning warning) {
        this.addWarning(warning, false);
    }

    /**
     * add Warning.
     */
    private void addWarning(Prop65Warning warning, boolean wrapPanel) {

        // Five cells with 2px gaps between them: icon, bold message, description, "-", and link.
        MigLayout migLayout = new MigLayout("insets 0 0 0 0, hidemode 3, nogrid", "[]2[]2[]2[]2[]");

        JPanel warningPanel = new JPanel();
        warningPanel.setLayout(migLayout);
        warningPanel.setBackground(backgroundColor);

        // The icon is always scaled to 20x20.
        Icon icon = ImageIcons.getSVGIconWithSize(warning.getIconName(), 20, 20);

        JLabel warningIconLabel = new JLabel();
        warningIconLabel.setIcon(icon);
        
        warningPanel.add(warningIconLabel);

        JLabel warningLabel = new JLabel(warning.getMsg());
        Font font = warningLabel.getFont();
        // A bold copy of the label's own font, at the same size.
        Font boldFont = new Font(font.getFontName(), Font.BOLD, font.getSize());
        warningLabel.setFont(boldFont);

        warningPanel.add(warningLabel);

        warningPanel.add(new JLabel(warning.getDescription()));

        warningPanel.add(new JLabel("-"));

        HyperLinkLabel link = new HyperLinkLabel();

        link.setForeground(Color.decode("#a3243a"));
        link.setUnderLine(true);
        // The link shows the URL without its scheme; actionPerformed opens the warning's full URL.
        link.setText(warning.getUrl());
        link.putClientProperty(Prop65Warning.class, warning);
        link.addActionListener(this);

        warningPanel.add(link);

        // Only addWarnings passes true, so "wrap" ends the row after the single highest-ranked
        // warning. Warnings added one at a time share a row.
        if (wrapPanel){
            add(warningPanel, "wrap");
        }else{
            add(warningPanel);
        }

        // clear() removes only the panels tracked here.
        warningPanels.add(warningPanel);

    }

    /**
     * Prop65WarningPanel dispose
     */
    public void dispose() {
        // This empties the tracking list only. The panels stay in this container, and a later
        // clear() no longer removes them.
        this.warningPanels.clear();
    }

    /**
     * clear all warnings.
     */
    public void clear() {
        try {
            for (JPanel warningPanel : warningPanels) {
                remove(warningPanel);
            }
            this.warningPanels.clear();
        } catch (Exception e) {
            // do nothing
        }

    }

    /**
     * This method is used launch the browser.
     */
    public void actionPerformed(ActionEvent ae) {
        try {
            // This listener is registered only on the link labels made in addWarning, and each
            // carries its warning.
            JLabel linkLabel = (JLabel) ae.getSource();
            BrowserControl.launchBrowser(((Prop65Warning) linkLabel.getClientProperty(Prop65Warning.class)).getFullUrl());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
