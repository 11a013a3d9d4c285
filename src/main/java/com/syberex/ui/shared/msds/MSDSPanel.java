/*
 * A panel showing a single underlined hyperlink whose text comes from UIMessages under
 * MSDS_ACTION_KEY. The panel is the link's action listener: a click opens the system browser at
 * the URL last given to setURL. If no URL was set, the click does nothing. The link sits in an
 * inner panel so that dispose can remove it in one step.
 */
package com.syberex.ui.shared.msds;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.shared.BrowserControl;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MSDSPanel extends JPanel implements ActionListener {

    private static final String MSDS_ACTION_KEY = "ProductQuoteDetailsDialog.MSDSAction";

    /**
     * Stays null until setURL is called. It is read only at click time, so the URL can be set or
     * changed after construction.
     */
    private String msdsUrl = null;
    private JPanel subPanel = null;

    private Color backgroundColor = null;

    public MSDSPanel(Color bg) {

        backgroundColor = bg;

        setBackground(backgroundColor);

        // hidemode 3 lets invisible components take no space, and nogrid lays components out in a
        // flow.
        setLayout(new MigLayout("insets 0 0 0 0, gap 0 0 0 0, hidemode 3, nogrid"));

        addWarning();
    }

    public void setURL(String url) {
        this.msdsUrl = url;
    }

    private void addWarning() {

        MigLayout subLayout = new MigLayout("insets 0 0 0 0, hidemode 3, nogrid", "[]2[]");

        subPanel = new JPanel();
        subPanel.setLayout(subLayout);
        subPanel.setBackground(backgroundColor);

        // Add the link component
        String msdsName = UIMessages.getString(MSDS_ACTION_KEY);
        HyperLinkLabel msdsLink = new HyperLinkLabel();
        msdsLink.setText(msdsName);
        msdsLink.setBackground(backgroundColor);
        // Uses a fixed dark red for the link text.
        msdsLink.setForeground(Color.decode("#a3243a"));
        msdsLink.setUnderLine(true);
        msdsLink.addActionListener(this);

        subPanel.add(msdsLink);

        add(subPanel);
    }
    
    public void dispose() {
        try {
            // Any failure while removing the inner panel is swallowed.
            remove(subPanel);
        }
        catch (Exception e) {
        }        
    }
    
    public void actionPerformed(ActionEvent evt) {
        
        try {
            if (msdsUrl != null) {
                BrowserControl.launchBrowser(msdsUrl);
            }
        }
        catch (Exception e) {
            // Browser launch failures are only printed, and the panel stays usable.
            e.printStackTrace();
        }
    }

}
