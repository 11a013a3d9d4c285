/*
 * Hosts the buyers-guide panel in a dialog built through BaseDialog's template methods.
 * constructCenter creates the panel from the supplied BuyersGuideData, and no bottom component is
 * added. F9 and Enter trigger the panel's price action, and F3 joins the inherited close keys.
 * Closing the dialog or its window saves the panel's column layout and disposes the panel.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.BuyersGuideData;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.util.USERProperties;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class IGDialogBuyersGuide extends BaseDialog {

    //===================
    // class members
    //===================
    private static Dimension DEFAULT_SIZE = new Dimension(800, 500);

    /**
     * getCloseDialogKeyStrokes adds this to the inherited close keystrokes.
     */
    protected static final KeyStroke DIALOG_CLOSE_F3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
    protected static final String DIALOG_KEY = "DialogBuyersGuide";

    //===================
    // instance members
    //===================
    protected BuyersGuidePanel buyersGuidePanel;
    protected BuyersGuideData guideData;

    //===================
    // constructors
    //===================
    public IGDialogBuyersGuide(Dialog owner, boolean modal, BuyersGuideData data) {
        super(DIALOG_KEY,owner, modal);
        guideData = data;
    }

    public IGDialogBuyersGuide(Frame owner, boolean modal, BuyersGuideData data) {
        super(DIALOG_KEY,owner, modal);
        guideData = data;
    }

    //////////////////////////
    // Accessors
    //////////////////////////
    protected String getDialogTitle() {
        String title = BrandManager.getInstance().getAppName();
        title += " "+"Buyer's Guide";
        return title;
    }

    public BuyersGuidePanel getBuyersGuidePanel() {
      return buyersGuidePanel;
    }

    protected JRootPane createRootPane() {

        JRootPane rp = new JRootPane();

        // Resolves buyersGuidePanel when the key is pressed, so it acts on whichever panel the
        // field holds at that moment.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                buyersGuidePanel.handlePrice();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW lets F9 and Enter trigger pricing whichever child component has
        // focus.
        rp.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        rp.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rp;
    }

    //////////////////////
    // Template methods
    //////////////////////
    /** Create and return the center panel*/
    protected JComponent constructCenter() {
        // Closing the window disposes it rather than hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        buyersGuidePanel = new BuyersGuidePanel(this, guideData);
        return buyersGuidePanel;
    }

    protected KeyStroke[] getCloseDialogKeyStrokes() {
        KeyStroke[] defaultKeys = super.getCloseDialogKeyStrokes();
        // The inherited keys are copied into an ArrayList because the list from Arrays.asList has
        // a fixed size and cannot take the extra F3 entry.
        java.util.List keyStrokes = new ArrayList(Arrays.asList(defaultKeys));

        keyStrokes.add(DIALOG_CLOSE_F3);

        KeyStroke[] ksArray = new KeyStroke[0];
        return (KeyStroke[])keyStrokes.toArray(ksArray);
    }

  protected void closeDialog() {
      // Panel cleanup runs before the base close.
      disposeBuyersGuidePanel();
      super.closeDialog();
  }

    // return nothing
    protected JComponent constructBottom() {
        return null;
    }

    protected USERProperties getUSERProperties() {
        return LocalSettings.getInstance().getProperties();
    }

    protected void disposeBuyersGuidePanel() {
        // The null check and the reset make a second call do nothing, which matters because both
        // closeDialog and windowClosing call this method.
        if (buyersGuidePanel != null) {
            buyersGuidePanel.saveColumnModel();
            buyersGuidePanel.disposeDialogs();
            buyersGuidePanel.dispose();
            buyersGuidePanel = null;
        }
    }

    public void windowClosing(WindowEvent event) {
        super.windowClosed(event);
        disposeBuyersGuidePanel();
    }

    @Override
    public void windowOpened(WindowEvent event) {
    super.windowOpened(event);
    // The panel is null if construction has not run, and again after disposal.
    if(buyersGuidePanel!=null) {
        buyersGuidePanel.setDividerLocation();
    }
  }

    public final void setFrameCatalog(FrameCatalog orig) {
        // buyersGuidePanel is assigned only in constructCenter, so this must be called after
        // construction and before the dialog is closed.
        buyersGuidePanel.setFrameCatalog(orig);
  }

    protected Dimension getDefaultSize() {
        return DEFAULT_SIZE;
  }

  public void constructDialog() {
    construct();
  }
}
