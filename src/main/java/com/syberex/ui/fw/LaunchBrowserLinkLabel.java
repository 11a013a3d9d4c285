package com.syberex.ui.fw;

import com.syberex.ui.shared.branding.BrandManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Hyperlink label that opens its URL in the browser when clicked.
 */
public class LaunchBrowserLinkLabel extends HyperLinkLabel {

    private final String url;

    /**
     * A link without text, usually given an icon.
     * @param url the address opened on a click.
     */
    public LaunchBrowserLinkLabel(String url) {
        this(null, url);
    }

    /**
     * @param text the link text.
     * @param url the address opened on a click.
     */
    public LaunchBrowserLinkLabel(String text, String url) {
        super();
        this.url = url;
        setText(text);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                BrandManager.getInstance().loadURL(SwingUtilities.getWindowAncestor(LaunchBrowserLinkLabel.this),
                        LaunchBrowserLinkLabel.this.url);
            }
        });
    }
}
