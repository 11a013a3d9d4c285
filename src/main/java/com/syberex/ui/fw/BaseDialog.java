package com.syberex.ui.fw;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.util.DisplayBounds;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;

/**
 * BaseDialog
 */
public abstract class BaseDialog extends JDialog implements ComponentListener, WindowListener, BusyComponent {

    /**
     * The dialog key. Used to maintain the dialog sizes in the local settings repository.
     */
    private String dialogKeyName;

    /**
     * The ok button key.
     */
    private static final String OK_KEY = "Button.Ok.Name";

    /**
     * The cancel button key.
     */
    private static final String CANCEL_KEY = "Button.Cancel.Name";

    /**
     * The close button key.
     */
    public static final String CLOSE_KEY = "Button.Close.Name";

    /**
     * Alt+F4 and Escape are the default close keystrokes returned by getCloseDialogKeyStrokes;
     * Enter is bound to handleOk by addEnterDialogKeyListeners.
     */
    public static final KeyStroke DIALOG_CLOSE_ALT_F4 =  KeyStroke.getKeyStroke ("alt F4");
    public static final KeyStroke DIALOG_CLOSE_ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    public static final KeyStroke DIALOG_COMMIT_ENTER = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

    /**
     * The parent window
     */
    protected Window parentWindow;

    /**
     * The center ui.
     */
    protected JComponent center;

    /**
     * The top ui.
     */
    protected JComponent top;


    /**
     * The bottom ui.
     */
    protected JComponent bottom;


    /**
     * The logger.
     */
    protected Log logger = ApplLog.getLogger(this.getClass());

    /**
     * The close key listener.
     */
    private CloseListner closeListener;

    /**
     * The ok button.
     */
    protected JButton okBtn;

    /**
     * The cancel button.
     */
    protected JButton cancelBtn;

    /**
     * The flag that indicates if this dialog has been disposed.
     */
    protected boolean disposed = false;


    /**
     * The busy component delegate.
     */
    protected BusyComponentDelegate busyComponent;



    /**
     * Instantiates a new base dialog.
     *
     * @param dialogKeyName the dialog key name (unique for each modal dialog of application), ex:
     *                      <code>Shipment ID</code>.
     * @param parentWindow  the parent window (can be <code>null</code>).
     */
    public BaseDialog(final String dialogKeyName, final Frame parentWindow) {
        // The owner may be null; getDefaultLocation then centers on the screen instead.
        super(parentWindow);
        this.parentWindow = parentWindow;
        init(dialogKeyName);
    }

    /**
     * Instantiates a new base dialog.
     *
     * @param dialogKeyName the dialog key name (unique for each modal dialog of application), ex:
     *                      <code>Shipment ID</code>.
     * @param parentWindow  the parent window (can be <code>null</code>).
     * @param modal         Specifies whether dialog blocks user input to other top-level windows when shown. If
     *                      <code>true</code>, the modality type property is set to DEFAULT_MODALITY_TYPE.
     */
    public BaseDialog(final String dialogKeyName, final Frame parentWindow, boolean modal) {
        super(parentWindow, modal);
        this.parentWindow = parentWindow;
        init(dialogKeyName);
    }

    /**
     * Instantiates a new base dialog.
     *
     * @param dialogKeyName the dialog key name (unique for each modal dialog of application), ex:
     *                      <code>Shipment ID</code>.
     * @param parentWindow  the parent window (can be <code>null</code>).
     * @param modal         Specifies whether dialog blocks user input to other top-level windows when shown. If
     *                      <code>true</code>, the modality type property is set to DEFAULT_MODALITY_TYPE.
     */
    public BaseDialog(final String dialogKeyName, final Dialog parentWindow, boolean modal) {
        super(parentWindow, modal);
        this.parentWindow = parentWindow;
        init(dialogKeyName);
    }


    /**
     * Runs from every constructor, before any subclass field initializers, so overrides of
     * createBusyGlassPane, getCloseDialogKeyStrokes or addEnterDialogKeyListeners must not depend
     * on subclass fields.
     */
    private void init(String dialogKeyName) {
        this.dialogKeyName = dialogKeyName;
        setGlassPane( createBusyGlassPane() );
        initListeners();
    }


    /**
     * Installed as the glass pane from the constructor; BusyComponentDelegate later shows or hides
     * the busy state over it.
     */
    protected JComponent createBusyGlassPane() {
        return new GlassPaneComponent();
    }

    /**
     * Adds listeners.
     */
    private void initListeners() {        
        // Component listener first: every later move or resize, including programmatic setBounds,
        // is saved to LocalSettings.
        addComponentListener(this);
        addCloseDialogKeyListeners();
        addEnterDialogKeyListeners();
        addWindowListener(this);
    }



    /**
     * Uses getDefaultSize, which is the current size unless overridden, so a dialog that was never
     * sized gets a 0 by 0 bounds here.
     */
    public void centerParent() {
        Dimension size = getDefaultSize();
        Point location = getDefaultLocation();
        setBounds(location.x, location.y, size.width, size.height);
    }


    public void centerScreen() {
        // exactly the same size as dialog
        setSize(getDialogSize());

        // now center it
        WindowSizesUtil.centerWindowToScreen(this);
    }

    /**
     * Gets the default location, centered on the owner if it is showing, otherwise on the screen. This method is
     * protected so it can be overridden.
     *
     * @return the default location
     */
    protected Point getDefaultLocation() {
        // getLocationOnScreen is only valid on a showing component, so a hidden or missing owner
        // falls back to the whole screen from origin (0, 0).
        Dimension preferredSize = getDefaultSize();

        Point ownerLocation = null;
        Dimension ownerSize = null;
        Container owner = getParent();

        if (owner != null && owner.isShowing()) {
            ownerLocation = owner.getLocationOnScreen();
            ownerSize = owner.getSize();
        }
        else {
            ownerLocation = new Point(0, 0);
            ownerSize = Toolkit.getDefaultToolkit().getScreenSize();
        }

        Rectangle rect = WindowSizesUtil.getCenterRectangle(ownerLocation, ownerSize, preferredSize);

        return rect.getLocation();
    }

    /**
     * Sets the current size and location.
     */
    protected void setSizeAndLocation() {
        // Three tiers: stored size and location, then stored size centered on screen, then default
        // size centered on the owner.
        if (hasSizeAndLocation()) {
            // getWindowSize substitutes the default location when the stored one is rejected for
            // this size.
            setBounds(getWindowSize().getRectangle());
        }
        else if (hasSizeOnly()) {
            setSize(getDialogSize());
            // A null argument to setLocationRelativeTo centers on the screen.
            setLocationRelativeTo(null);
        }
        else {
            centerParent();
        }
    }


    /**
     * Checks if has size and location.
     *
     * @return true, if has size and location
     */
    protected boolean hasSizeAndLocation() {
        // Size and location share one key, built by getDialogSizeKey.
        String dialogSizeKey = getDialogSizeKey();
        return LocalSettings.getInstance().hasSizeAndLocation(dialogSizeKey);
    }

    /**
     * Checks if only the size is stored.
     *
     * @return true, if only size present
     */
    protected boolean hasSizeOnly() {
        String dialogSizeKey = getDialogSizeKey();
        return LocalSettings.getInstance().hasSizeOnly(dialogSizeKey);
    }


    /**
     * Gets the dialog size from local settings or default one if not found.
     *
     * @return the size
     */
    protected Dimension getDialogSize() {
        String dialogSizeKey = getDialogSizeKey();
        Dimension size = LocalSettings.getInstance().getSize(dialogSizeKey);
        if (size == null) {
            return getDefaultSize();
        }

        // A stored size with a non-positive side, e.g. 0 x 300, is treated as absent.
        if (size.width <=0 || size.height <=0) {
            return getDefaultSize();
        }

        return size;
    }


    /**
     * Gets the dialog location from local settings or default one if not found.
     *
     * @return the location
     */
    protected Point getDialogLocation() {
        String dialogSizeKey = getDialogSizeKey();

        Point loc = LocalSettings.getInstance().getLocation(dialogSizeKey);

        Dimension size = getDialogSize();
        // The stored location is checked against the size the dialog will actually get, not the
        // size it was saved with.
        if (!WindowSizesUtil.isLocationInScreen(loc, size)) {
            loc = getDefaultLocation();
        }

        return loc;
    }


    /**
     * Sets the visible.
     *
     * @param visible the visible
     */
    public void setVisible(boolean visible) {
        // Bounds are recomputed on every show, so a dialog reopened after being moved comes back
        // where it was last saved.
        if (visible) {
            setSizeAndLocation();
            super.setVisible(visible);
            // Focus is requested only after super.setVisible, once the window is showing.
            requestFocus();
        }
        else {
            super.setVisible(visible);
        }
    }


    /**
     * Component resized.
     *
     * @param event the event
     */
    public void componentResized(final ComponentEvent event) {
        // Because setBounds also fires this, restoring stored bounds immediately writes them back.
        saveCurrentSizeLocation();
    }


    /**
     * Component moved.
     *
     * @param event the event
     */
    public void componentMoved(final ComponentEvent event) {
        saveCurrentSizeLocation();
    }

    /**
     * Save current size location.
     */
    protected void saveCurrentSizeLocation() {
        // The saved rectangle is the live bounds, and getCurrentDisplayName names the display
        // from the same bounds.
        WindowSize ds = getCurrentWindowSize();
        LocalSettings.getInstance().saveSizeAndLocation(ds);
    }

    /**
     * Component hidden.
     *
     * @param event the event
     */
    public void componentHidden(final ComponentEvent event) {
    }

    /**
     * Component shown.
     *
     * @param event the event
     */
    public void componentShown(final ComponentEvent event) {
    }

    /**
     * Get the name of the dialog, used to maintain the dialog size.
     *
     * @return the dialog name
     */
    protected String getDialogName() {
        return this.dialogKeyName;
    }

    /**
     * Gets the dialog size key.
     *
     * @return the dialog size key
     */
    protected String getDialogSizeKey() {
        // For example, the key name "Shipment ID" is stored under "Shipment ID.Size".
        return getDialogName() + ".Size";
    }


    /**
     * Actual default size.
     *
     * @return the dimension
     */
    protected Dimension getDefaultSize() {
        // A dialog that is neither packed nor sized is 0 by 0, so subclasses that reach the
        // default fallbacks override this or size the dialog first.
        return super.getSize();
    }

    /**
     * Dispose.
     */
    public void dispose() {
        // Set first so setBusy ignores any call that arrives during or after teardown.
        disposed = true;
        // Listeners and key bindings are removed before the content, so no save or key action runs
        // on a half-disposed dialog.
        removeListeners();

        if (busyComponent != null) {
            // The busy state is cleared before the delegate is disposed and dropped.
            busyComponent.setBusy(false);
            busyComponent.setBusyWithGlassPane(false);
            busyComponent.dispose();
            busyComponent = null;
        }

        removeAll();
        super.removeAll();

        super.dispose();
    }

    /**
     * Construct the dialog.
     */
    protected void construct() {
        // Not called by the constructors; subclasses call it once their own state is ready. The
        // content pane's BorderLayout receives top, center and bottom.
        setTitle( getInstalledTitle(getDialogTitle()) );

        top = constructTop();
        if (top != null) {
            getContentPane().add(top, BorderLayout.NORTH);
        }

        center = constructCenter();
        if (center != null) {
            getContentPane().add(center, BorderLayout.CENTER);
        }

        bottom = constructBottom();
        if (bottom != null) {
            JPanel panel = new JPanel();
            panel.setBorder(null);
            // Columns: 2dlu margin, growing middle, 2dlu margin. Rows: 1dlu gap, separator row at
            // least 3dlu, filling button row, 1dlu gap.
            FormLayout buttomLayout = new FormLayout("2dlu, f:d:g, 2dlu", "1dlu, max(pref;3dlu), f:d:g, 1dlu");
            panel.setBorder(BorderFactory.createEmptyBorder());
            panel.setLayout(buttomLayout);
            CellConstraints cc = new CellConstraints();

            JSeparator separator = new JSeparator();
            separator.setBorder(null);
            // The separator spans all three columns; the button bar sits in the middle column
            // only.
            panel.add(separator, cc.xyw(1, 2, 3));

            panel.add(bottom, cc.xy(2, 3));
            getContentPane().add(panel, BorderLayout.SOUTH);
        }
    }

    /**
     * In the test environment the title is prefixed, e.g. "installDir - release - jdkVersion -
     * port - title"; otherwise it is unchanged.
     */
    protected String getInstalledTitle(String title) {
        if (ApplLog.isTestEnv()) {
            StringBuffer sb = new StringBuffer();
            String javaVersion = OSUtils.getOSJDKVersion();
            String realDir = OSUtils.getClientInstallDir();

            sb.append(realDir).append(" - ");
            sb.append( LocalSettings.getInstance().getRelease() ).append(" - ");
            sb.append(javaVersion).append(" - ");
            sb.append(Integer.toString( LocalSettings.getInstance().getPort())).append(" - ");
            sb.append(title);

            return sb.toString();
        }
        else {
            return title;
        }
    }




    /**
     * Get the title.
     *
     * @return the dialog title.
     */
    protected String getDialogTitle() {
        return super.getTitle();
    }


    /**
     * Construct the top ui.
     *
     * @return the top ui. Default is <code>null</code>
     */
    protected JComponent constructTop() {
        return null;
    }


    /**
     * Construct the center ui.
     *
     * @return the component to be added at <code>BorderLayout.CENTER</code>.
     */
    protected JComponent constructCenter() {
        return null;
    }


    /**
     * Close dialog. Default is to dispose the dialog.
     */
    protected void closeDialog() {
        dispose();
    }

    /**
     * Adds  listeners to close dialog on escape key or alt f4.
     */
    private void addCloseDialogKeyListeners() {
        // Registered twice: as a key listener, where it reacts only to Escape and only when the
        // dialog itself has focus, and as a root-pane action for each close keystroke.
        closeListener = new CloseListner();
        addKeyListener(closeListener);

        KeyStroke[] keyStrokes = getCloseDialogKeyStrokes();
        if (keyStrokes != null) {
            for (KeyStroke ks : keyStrokes) {
                registerShortCutAction(ks, closeListener);
            }
        }
    }

    /**
     * Overrides must return the same keystrokes on every call, because removeListeners asks again
     * to unregister them. Null installs no close keystroke actions.
     */
    protected KeyStroke[] getCloseDialogKeyStrokes() {
        return new KeyStroke[] {DIALOG_CLOSE_ESCAPE, DIALOG_CLOSE_ALT_F4};
    }


    protected void registerShortCutAction(KeyStroke keyStroke, Action action) {
        // Checked only when assertions are enabled.
        assert(keyStroke != null);

        // WHEN_IN_FOCUSED_WINDOW makes the keystroke fire from any component in the dialog.
        Utilities.installKeyAction(this.getRootPane(), keyStroke, action, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }


    /**
     * Enter anywhere in the dialog calls handleOk with the action event.
     */
    protected void addEnterDialogKeyListeners() {
        enterListener = new EnterListener();
        registerShortCutAction(DIALOG_COMMIT_ENTER, enterListener);
    }


    class CloseListner extends AbstractAction implements KeyListener {

        /**
         * Instantiates a new close listner.
         */
        public CloseListner() {
            super("CloseKeyAction");
        }

        /* (non-Javadoc)
         * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
         */
        public void keyPressed(final KeyEvent event) {

            // Close the dialog on escape.
            if (KeyEvent.VK_ESCAPE == event.getKeyCode()) {
                // Handles Escape only; Alt+F4 reaches handleKeyBoardClose through actionPerformed.
                handleKeyBoardClose();
            }
        }

        /**
         * {@inheritDoc}
         */
        public void keyTyped(KeyEvent event) {
        }

        /**
         * {@inheritDoc}
         */
        public void keyReleased(KeyEvent event) {
        }

        /**
         * {@inheritDoc}
         *
         */
        public void actionPerformed(ActionEvent e) {
            handleKeyBoardClose();
        }

    }

    private EnterListener enterListener;
    class EnterListener extends AbstractAction implements KeyListener {

        /**
         * Instantiates a new enter listner.
         */
        public EnterListener() {
            super("EnterKeyAction");
        }

        /* (non-Javadoc)
         * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
         */
        public void keyPressed(final KeyEvent event) {
            // Commit the dialog on enter.
            if (KeyEvent.VK_ENTER == event.getKeyCode()) {
                // handleOk must accept a null event, since the key path passes none.
                handleOk(null);
            }
        }

        /**
         * {@inheritDoc}
         */
        public void keyTyped(KeyEvent event) {
        }

        /**
         * {@inheritDoc}
         */
        public void keyReleased(KeyEvent event) {
        }

        /**
         * {@inheritDoc}
         *
         */
        public void actionPerformed(ActionEvent e) {
            handleOk(e);
        }

    }

    /**
     * Removes listeners.
     */
    private void removeListeners() {
        removeComponentListener(this);
        removeWindowListener(this);

        if (closeListener != null) {
            removeKeyListener(closeListener);
            closeListener = null;
        }

        // Close keystrokes are unregistered explicitly, then every keystroke the root pane still
        // reports, including Enter and any added by subclasses.
        KeyStroke[] keyStrokes = getCloseDialogKeyStrokes();
        if (keyStrokes != null) {
            for (KeyStroke keyStroke : keyStrokes) {
                JRootPane rootPane = getRootPane();
                rootPane.unregisterKeyboardAction(keyStroke);
            }
        }

        JRootPane rootPane = getRootPane();
        KeyStroke[] keys = rootPane.getRegisteredKeyStrokes();
        if (keys != null && keys .length >0) {
            for (KeyStroke key : keys) {
               rootPane.unregisterKeyboardAction(key);
            }
        }

        if (enterListener != null) {
            removeKeyListener(enterListener);
            enterListener = null;
        }
    }


    /**
     * Handle key board close.
     */
    protected void handleKeyBoardClose() {
        closeDialog();
    }



    /**
     * Gets the current user properties.
     *
     * @return the current user properties
     */
    protected abstract USERProperties getUSERProperties();

    /**
     * Gets the button panel, or <code>null</code> if there are no buttons.
     *
     * @return the button panel.
     */
    protected JComponent constructBottom() {
        // The base getButtons never returns null, so only an override can suppress the bar. An
        // empty array still builds an empty bar.
        JButton[] buttons = getButtons();
        if (buttons == null) {
            return null;
        }
        // Must follow getButtons, because the default button is cancelBtn, which getButtons
        // creates.
        setDefaultButton();

        boolean ltr = isLeftToRightButtonOrder();
        ButtonBarBuilder builder = ButtonBarBuilder.create();
        builder.setLeftToRight(ltr);
        // The leading glue pushes the buttons toward the trailing edge.
        return  builder.addGlue().addButton(buttons).build();
    }

    protected boolean isLeftToRightButtonOrder() {
        return true;
    }

    protected void setDefaultButton() {
        JButton defaultButton = getDefaultButton();
        if (defaultButton != null) {
            getRootPane().setDefaultButton(defaultButton);
        }
    }

    /**
     * Each call creates new buttons and reassigns okBtn and cancelBtn. A null from a create method
     * leaves that button out, e.g. OK only when createCancelButton returns null.
     */
    protected JButton[] getButtons() {
        List<JButton> btnList = new ArrayList<JButton>();

        okBtn = createOKButton();
        if (okBtn != null) {
            okBtn.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            handleOk(e);
                        }
                    });
            btnList.add(okBtn);
        }

        cancelBtn = createCancelButton();
        if (cancelBtn != null) {
            cancelBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    handleCancel(e);
                }
            });
            btnList.add(cancelBtn);
        }

        return btnList.toArray(new JButton[0]);
    }

    protected JButton createCancelButton() {
        String cancelLab = UIMessages.getString(CANCEL_KEY);
        return new JButton(cancelLab);
    }

    protected JButton createOKButton() {
        return new JButton(UIMessages.getString(OK_KEY));
    }

    /**
     * Handle cancel. Default is to close the dialog.
     *
     * @param e the event.
     */
    protected void handleCancel(final java.awt.event.ActionEvent e) {
        closeDialog();
    }


    /**
     * Handle ok. Default does nothing.
     *
     * @param e the event.
     */
    protected void handleOk(final java.awt.event.ActionEvent e) {

    }


    /**
     * Null until getButtons has run, and null when there is no Cancel button.
     */
    protected JButton getDefaultButton() {
        return cancelBtn;
    }

    protected JComponent getDefaultFocusComp() {
        return null;
    }


    /**
     * The focus request is made once the window is open, when requestFocusInWindow can succeed.
     */
    public void windowOpened(WindowEvent e) {
        JComponent focusComp = getDefaultFocusComp();
        if (focusComp != null) {
            focusComp.requestFocusInWindow();
        }
    }

    public void windowClosing(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }


    /**
     * Sets busy state on Component.
     *
     * @param isBusy state.
     */
    public void setBusy(boolean isBusy) {
        // After dispose this is a no-op, so no delegate is recreated for a dead dialog.
        if (disposed) {
            return;
        }

        if (busyComponent == null) {
            // Created lazily and used on the calling thread, unlike BaseFrame, which hands the
            // work to the event thread.
            busyComponent = new BusyComponentDelegate(this);
        }

        busyComponent.setBusyWithGlassPane(isBusy);
    }


    /**
     * Does nothing when there is no OK button.
     */
    public void updateOkButton(boolean b) {
        if (okBtn != null) {
            okBtn.setEnabled(b);
        }
    }


    /**
     * Gets the parent bounds.
     *
     * @return the parent bounds
     */
    protected Rectangle getParentBounds() {
        Container parent = getParent();
        if (parent.isVisible()) {
            return parent.getBounds();
        }
        else {
            return WindowSizesUtil.getDefaultScreenBounds();
        }
    }

    /**
     * Returns the dialog size and location.
     *
     * @return the dialog size
     */
    protected WindowSize getWindowSize() {
        Dimension size = getDialogSize();
        Point location = getDialogLocation();
        return new WindowSize(location, size);
    }


    protected String getParentScreenDisplayName() {
        String name = WindowSizesUtil.getDisplayName( getParentBounds() );
        if (StringUtil.isNotEmpty(name)) {
            return name;
        }
        else {
            // Never returns null; an unknown display yields an empty string.
            return "";
        }
    }


    protected String getCurrentDisplayName() {

        // Uses the live bounds from getBounds(), not the stored or default size and location.
        Rectangle bounds = getBounds();
        String name = WindowSizesUtil.getDisplayName( bounds );

        if (StringUtil.isEmpty(name)) {
            // default display
            name = getDefaultDisplayName();
        }

        return name;
    }


    protected WindowSize getCurrentWindowSize() {
        Rectangle rec = getBounds();
        String displayName = getCurrentDisplayName();
        String key =  getDialogSizeKey();
        // Dialogs are always saved as not maximized.
        return new WindowSize(key, rec, false, displayName);
    }

    /**
     * Gets the default display name.
     *
     * @return the default display name
     */
    protected String getDefaultDisplayName() {
        GraphicsConfiguration gc = getGraphicsConfiguration();
        GraphicsDevice dev = gc.getDevice();

        if (dev != null) {
            // Used when no display matches the window rectangle.
            return dev.getIDstring();
        }
        else {
            return "";
        }
    }

    /**
     * Checks if is dialog in same screen as parent.
     *
     * @return true, if is dialog in same screen as parent
     */
    protected boolean isDialogInTheSameScreenAsParent() {
        String parentScreen = getParentScreenDisplayName();
        DisplayBounds db = WindowSizesUtil.getDisplayBounds(parentScreen);
        WindowSize window = getWindowSize();

        // Compares the stored or default window rectangle, not the live bounds, with the parent's
        // display.
        return db.contains( window.getRectangle() );
    }
}
