package com.syberex.ui.dial.tipoftheday;

import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.ResourceBundleManager;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.apache.commons.logging.Log;

/**
 *  Dialog that displays a "Tip of the Day" that can help the user
 *  on using this application.
 */
public class TipOfTheDayDialog extends BaseDialog
{

    private static final String TIP_OF_THE_DAY_TITLE = "Tip of the Day";
    private static final String DIALOG_KEY = "TipOfTheDay";

    private TipOfTheDayResourceBundleWrapper resourceBundleWrapper = null;

    protected final Log logger = ApplLog.getLogger(TipOfTheDayDialog.class);

    /**
     *  default size for dialog
     */
    protected final Dimension defaultSize = new Dimension(530, 410);

    /**
     *  Constructor.
     *  @param owner Frame that owns this dialog.
     */
    public TipOfTheDayDialog(Frame owner, boolean useLocale,
                             ResourceBundleManager bundleManager,
                             TipOfTheDayResourceBundleWrapper rbWrapper)
    {
        // DIALOG_KEY is the key this dialog passes to BaseDialog; both constructors use the same
        // key.
        super(DIALOG_KEY, owner, useLocale);
        initSettings(owner, bundleManager, rbWrapper);
    }

    /**
     *  Constructor.
     *  @param owner Dialog that owns this dialog.
     */
    public TipOfTheDayDialog(Dialog owner, boolean useLocale,
                             ResourceBundleManager bundleManager,
                             TipOfTheDayResourceBundleWrapper rbWrapper)
    {
        super(DIALOG_KEY, owner, useLocale);
        initSettings(owner, bundleManager, rbWrapper);
    }

    /**
     *  Initializes common settings.
     *  @param parent Parent that owns this dialog.
     */
    private void initSettings(Window parent,
                              ResourceBundleManager bundleManager,
                              TipOfTheDayResourceBundleWrapper rbWrapper)
    {
        // The order here matters. The wrapper must be set before showNewTip runs. showNewTip casts
        // center to TipOfTheDayCenterPanel, so it can only run after construct() has built the
        // panels.
        super.setBackground(Color.white);
        resourceBundleWrapper = rbWrapper;
        construct();
        // Every time the dialog opens, it moves on by one tip. That new position is saved at once
        // by the wrapper.
        showNewTip(resourceBundleWrapper.getNextTipURL());
        // The dialog shows itself while it is being built, so callers do not call setVisible.
        setVisible(true);
    }

    /**
     *  Gets the title of this dialog.
     *  @return dialog title
     */
    protected String getDialogTitle()
    {
        return TIP_OF_THE_DAY_TITLE;
    }

    /**
     *  Gets an array of integers containing the size of the dialog.
     *  @param stringToParse Parameter string that contains
     *                       the size of the dialog
     */
    protected int[] getSizeArray(String stringToParse)
    {
        // The stringToParse argument is ignored. The size is always 530 x 410, so a saved size
        // never changes it.
        return new int[] {defaultSize.width, defaultSize.height};
    }

    /**
     *  Get default size
     *  @return default size
     */
    protected Dimension getDefaultSize()
    {
        return defaultSize;
    }

    /**
     *  Construct center panel
     *  @return center panel
     */
    protected JComponent constructCenter()
    {
        return new TipOfTheDayCenterPanel();
    }

    /**
     *  Construct bottom panel
     *  @return bottom panel
     */
    protected JComponent constructBottom()
    {
        TipOfTheDayBottomPanel bottom = new TipOfTheDayBottomPanel();
        bottom.constructLeftAlignedPanel(getCheckBox());
        bottom.constructRightAlignedPanel(getButtons());
        // This is called only after getButtons() has assigned cancelBtn.
        setDefaultButton();
        return bottom;
    }

    /**
     *  Get "Show at startup" check box
     *  @return check box
     */
    protected JCheckBox getCheckBox()
    {
        // An override may return null. Then no listener is attached and null is handed on to the
        // bottom panel.
        JCheckBox checkBox = createShowOnStartupButton();
        if (checkBox != null)
        {
            checkBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        // The setting is written each time the box is toggled, not when the dialog
                        // closes.
                        persistUserPreference(ae);
                    }
                });
        }
        return checkBox;
    }

    /**
     *  Proivde the buttons for this dialog.
     *  @return Buttons for this dialog in an Array.
     */
    protected JButton[] getButtons()
    {
        // The buttons go in the order Previous, Next, Close. A factory that returns null simply
        // leaves its button out.
        ArrayList buttons = new ArrayList();

        JButton previousButton = createPreviousButton();
        if (previousButton != null)
        {
            buttons.add(previousButton);
        }

        JButton nextButton = createNextButton();
        if (nextButton != null)
        {
            buttons.add(nextButton);
        }

        cancelBtn = createCloseButton();
        if (cancelBtn != null)
        {
            buttons.add(cancelBtn);
            cancelBtn.requestFocus();
        }

        return (JButton[]) buttons.toArray(new JButton[0]);
    }

    /**
     *  Returns an instantiated JCheckBox button.
     *  @return JCheckBox button instantiated in this method.
     */
    protected JCheckBox createShowOnStartupButton()
    {
        ResourceBundleManager bundleManager = ResourceBundleManager.getInstance();
        JCheckBox button = new JCheckBox(bundleManager.getLocaleActionName("ShowTipOfTheDay"));
        button.setMnemonic(bundleManager.getMnemonic("ShowTipOfTheDay"));
        // The starting state comes from "TipOfTheDay.ShowOnStartup_2". Changes go through
        // TipOfTheDay.setShowOnStartup.
        button.setSelected(LocalSettings.getInstance().getProperties().getBooleanVal("TipOfTheDay.ShowOnStartup_2"));
        return button;
    }

    /**
     *  Returns an instantiated JButton for the Previous button.
     *  @return Button instantiated in this method.
     */
    protected JButton createPreviousButton()
    {
        ResourceBundleManager bundleManager = ResourceBundleManager.getInstance();
        JButton button = new JButton(bundleManager.getLocaleActionName("PreviousTipOfTheDayButtonLabel"));
        button.setMnemonic(bundleManager.getMnemonic("PreviousTipOfTheDayButtonLabel"));
        button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    showNewTip(resourceBundleWrapper.getPreviousTipURL());
                }
            });
        // Enter on the focused button is handled here as well as the click. Each path moves one
        // tip and saves the index.
        button.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent event)
                {
                    if (event.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        showNewTip(resourceBundleWrapper.getPreviousTipURL());
                    }
                }
            });
        button.setEnabled(true);
        return button;
    }

    /**
     *  Returns an instantiated JButton for the Next button.
     *  @return Button instantiated in this method.
     */
    protected JButton createNextButton()
    {
        ResourceBundleManager bundleManager = ResourceBundleManager.getInstance();
        JButton button = new JButton(bundleManager.getLocaleActionName("NextTipOfTheDayButtonLabel"));
        button.setMnemonic(bundleManager.getMnemonic("NextTipOfTheDayButtonLabel"));
        button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    showNewTip(resourceBundleWrapper.getNextTipURL());
                }
            });
        button.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent event)
                {
                    if (event.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        showNewTip(resourceBundleWrapper.getNextTipURL());
                    }
                }
            });
        button.setEnabled(true);
        return button;
    }

    /**
     *  Returns an instantiated JButton for the Close button.
     *  @return Button instantiated in this method.
     */
    protected JButton createCloseButton()
    {
        ResourceBundleManager bundleManager = ResourceBundleManager.getInstance();
        JButton button = new JButton(bundleManager.getLocaleActionName("CloseTipOfTheDayButtonLabel"));
        button.setMnemonic(bundleManager.getMnemonic("CloseTipOfTheDayButtonLabel"));
        button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    handleCancel(ae);
                }
            });
        button.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent event)
                {
                    if (event.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        // There is no ActionEvent for a key press, so handleCancel gets null here.
                        // It must accept a null event.
                        handleCancel(null);
                    }
                }
            });
        return button;
    }

    /**
     *  Displays the specified tip file
     */
    protected void showNewTip(String fileURL)
    {
        // The wrapper returns null when neither the tip nor defaultTip.html can be found. A fixed
        // message is shown then, instead of loading a URL.
        if (fileURL == null)
        {
            ((TipOfTheDayCenterPanel) center).setHTMLText(TipOfTheDayResourceBundleWrapper.TIP_NOT_AVAILABLE);
        }
        else
        {
            // The title is set before the page loads, and only in the Dev environment.
            updateTitle(fileURL);
            ((TipOfTheDayCenterPanel) center).setURL(fileURL);
        }
    }

    /**
     *  Update title if this is the Dev environment.
     *  We display the HTML file name in the title bar if we are in Dev environment.
     */
    private void updateTitle(String fileURL)
    {
        if (ApplLog.isDevEnv())
        {
            // File is used only to take the last path segment. For example, ".../en/tip3.html"
            // gives the title "Tip of the Day - tip3.html".
            File file = new File(fileURL);
            String title = getDialogTitle() + " - " + file.getName();
            setTitle(getInstalledTitle(title));
        }
    }

    /**
     *  Displays next tip file
     */
    public void showNewTip()
    {
        // This advances the shared wrapper, so the next-tip position it saves is shared with the
        // Next button.
        showNewTip(resourceBundleWrapper.getNextTipURL());
    }

    /**
     *  Event Handler
     *  @param aEvent
     */
    protected void persistUserPreference(ActionEvent aEvent)
    {
        // The event source is cast to JCheckBox, so only check boxes may use this handler.
        TipOfTheDay.setShowOnStartup(((JCheckBox) aEvent.getSource()).isSelected());
    }

    /**
     *  Gets the USERProperties used to get default values and the
     *  person's personalizations.
     *  @return USERProperties used by this dialog.
     */
    protected USERProperties getUSERProperties()
    {
        return LocalSettings.getInstance().getProperties();
    }

    public void dispose()
    {
        // This is logged on every dispose, whichever control closed the dialog.
        logger.info("Closing Tip of the Day dialog as requested by customer.");
        super.dispose();
    }

}
