/*
 * Builds a Swing action whose name, tooltip and mnemonic come from a resource-bundle key, and
 * builds buttons, check boxes, toggles, radios, menus and menu items bound to it. Each button and
 * menu item routes its clicks through actionPerformed to the subclass's handleAction, with the
 * stored context. It also gets an ActionChangeListener so the action's property changes can reach
 * it. Every created component is kept in compList so updateActionVisiblity, setVisible and dispose
 * can reach them all. The create methods and removeComponent need the list, so they must run
 * before dispose.
 */
package com.syberex.ui.fw.action;

import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.ResourceBundleManager;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;

/**
 * This is the base class for all application actions; it wraps the action event.
 */
public abstract class BaseAction extends AbstractAction implements ItemListener {

    public static final String DEFAULT_ACTION_KEY_NAME = "AbstractApplAction.Default";
    public static final String VALUE_ACTION_KEY_NAME = "AbstractApplAction.ValueAction";
    public static final String EMPTY_ACTION_KEY_NAME = "AbstractApplAction.Empty";

    /**
     * Keys in the action's value table used by the accessors below: SELECTED, ROLLOVER_ICON,
     * DISABLE_ICON, MNEMONIC_INDEX and BACKGROUND are written by setters here.
     */
    public static final String SELECTED = "Selected";
    public static final String MNEMONIC_INDEX = "MnemonicIndex";
    public static final String ROLLOVER_ICON = "RolloverIcon";
    public static final String DISABLE_ICON = "DisableIcon";
    public static final String ENABLED = "enabled";
    public static final String BACKGROUND = "background";

    protected ActionContext actionContext;
    /**
     * Components created by this action, in creation order; set to null by dispose, after which
     * the list-walking methods return at once.
     */
    protected ArrayList<? super JComponent> compList;

    private String iconName = null;
    private String actionKeyName;

    /**
     * One-pixel margin that setupButton gives every button it configures.
     */
    public static final Insets BUTTON_INSETS = new Insets(1, 1, 1, 1);

    /**
     * Logger named after the concrete subclass, since getClass is resolved at run time.
     */
    protected Log logger = ApplLog.getLogger(this.getClass());
    protected ActionPrivileges privileges;

    /**
     * Every other constructor chains here, so compList always exists before any create method
     * runs.
     */
    public BaseAction(ActionContext actionContext, ActionPrivileges privileges) {
        this.actionContext = actionContext;
        this.privileges = privileges;
        compList = new ArrayList<JComponent>();
    }

    /**
     * setKeyName fills NAME, SHORT_DESCRIPTION and MNEMONIC_KEY from the bundle for this key.
     */
    public BaseAction(ActionContext actionContext, String actionKeyName, ActionPrivileges privileges) {
        this(actionContext, privileges);
        setKeyName(actionKeyName);
    }

    public BaseAction(ActionContext actionContext, String actionKeyName, String iconName, ActionPrivileges privileges) {
        this(actionContext, actionKeyName, privileges);
        setIconName(iconName);
    }

    /**
     * A null accelerator leaves ACCELERATOR_KEY unset, so menu items get a null accelerator.
     */
    public BaseAction(ActionContext actionContext, String actionKeyName, Accelerator accelerator, ActionPrivileges privileges) {
        this(actionContext, actionKeyName, privileges);
        if (accelerator != null) {
            setAccelerator(accelerator.getAccelerator());
        }
    }

    public BaseAction(ActionContext actionContext, String actionKeyName, String iconName, Accelerator accelerator, ActionPrivileges privileges) {
        this(actionContext, actionKeyName, iconName, privileges);
        if (accelerator != null) {
            setAccelerator(accelerator.getAccelerator());
        }
    }

    /**
     * A null or empty name stores a null SMALL_ICON, so getIcon then returns null and created
     * components show no icon.
     */
    public void setIconName(String iconName) {
        this.iconName = iconName;
        ImageIcon icon = null;
        if (StringUtil.isNotEmpty(this.iconName)) {
            icon = ImageIcons.getIcon(this.iconName);
        }
        setIcon(icon);
    }

    public String getIconName() {
        return iconName;
    }


    /**
     * Order matters: each component's change listener is detached first, menu items are stripped
     * of action listeners and children, and only then is the list cleared and nulled.
     */
    public void dispose() {
        actionContext = null;
        if (compList != null) {
            // The raw cast is needed because a list typed with ? super JComponent can only yield
            // Object.
            for (Iterator<JComponent> it = ((ArrayList<JComponent>) (ArrayList) compList).iterator(); it.hasNext();) {
                JComponent comp = it.next();
                removeActionChangeListener(comp);
                if (comp instanceof JMenuItem) {
                    disposeMenuItem((JMenuItem) comp);
                }

            }
            compList.clear();
            compList = null;
        }
    }

    /**
     * Removes every ActionListener on the item, not only this action, and removeAll drops any
     * child components such as a menu's entries.
     */
    private void disposeMenuItem(JMenuItem item) {
        if (item == null) {
            return;
        }

        ActionListener[] listeners = item.getListeners(ActionListener.class);
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                item.removeActionListener(listeners[i]);
            }
        }
        item.removeAll();
    }

    /**
     * This is the event handler for the base action
     *
     * @param evt
     */
    public final void actionPerformed(ActionEvent evt) {
        // Final so subclasses supply behaviour only through handleAction; the context passed is
        // whatever the field holds, which is null after dispose.
        handleAction(actionContext, evt);
    }

    /**
     * Must be overridden by subclass for specific behavior
     *
     * @param actionContext
     * @param evt
     */
    public abstract void handleAction(ActionContext actionContext, ActionEvent evt);

    protected Object getActionContext() {
        return actionContext;
    }

    public Icon getIcon() {
        return (Icon) getValue(SMALL_ICON);
    }

    public void setIcon(Icon icon) {
        putValue(Action.SMALL_ICON, icon);
    }

    public Icon getRolloverIcon() {
        return (Icon) getValue(ROLLOVER_ICON);
    }

    public void setRolloverIcon(Icon icon) {
        putValue(ROLLOVER_ICON, icon);
    }

    public Icon getDisabledIcon() {
        return (Icon) getValue(DISABLE_ICON);
    }

    public void setDisabledIcon(Icon icon) {
        putValue(DISABLE_ICON, icon);
    }

    public void setBackground(Color color) {
        putValue(BACKGROUND, color);
    }

    /**
     * After setKeyName this is the localized name, or the raw key when the bundle has none.
     */
    public final String getName() {
        return (String) getValue(Action.NAME);
    }

    public String getActionKeyName() {
        return actionKeyName;
    }

    /**
     * Final because constructors call it. The name falls back to the key, a missing tooltip leaves
     * any earlier SHORT_DESCRIPTION in place, and a mnemonic of -1 means none is stored.
     */
    public final void setKeyName(String actionKeyName) {
        this.actionKeyName = actionKeyName;

        String name = getLocalizedName();
        if (name == null) {
            name = this.actionKeyName;
        }
        putValue(Action.NAME, name);

        String toolTips = getLocalizedToolTips();
        if (toolTips != null) {
            putValue(Action.SHORT_DESCRIPTION, toolTips);
        }

        int mnomonic = getLocalizedMnomonic();
        if (mnomonic != -1) {
            setMnemonic(mnomonic);
        }
    }

    protected int getLocalizedMnomonic() {
        return ResourceBundleManager.getInstance().getMnemonic(this.actionKeyName);
    }

    protected String getLocalizedToolTips() {
        return ResourceBundleManager.getInstance().getLocaleActionTooltip(this.actionKeyName);
    }

    protected String getLocalizedName() {
        return ResourceBundleManager.getInstance().getLocaleActionName(this.actionKeyName);
    }

    public void setMnemonic(int mnemonic) {
        putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
    }

    /**
     * Returns 0 when no mnemonic was stored; setupMenuItem and createMenu pass that straight to
     * setMnemonic.
     */
    public int getMnemonic() {
        Integer value = (Integer) getValue(Action.MNEMONIC_KEY);
        return value != null ? value.intValue() : 0;
    }

    public void setMnemonicIndex(int mnemonicIndex) {
        putValue(BaseAction.MNEMONIC_INDEX, new Integer(mnemonicIndex));
    }

    /**
     * The -1 default tells setupMenuItem to leave the displayed mnemonic index to Swing.
     */
    public int getMnemonicIndex() {
        Integer value = (Integer) getValue(MNEMONIC_INDEX);
        return value != null ? value.intValue() : -1;
    }

    public void setAccelerator(int key, int modifiers) {
        // The third argument true makes the stroke fire on key release rather than key press.
        setAccelerator(KeyStroke.getKeyStroke(key, modifiers, true));
    }

    public void setAccelerator(KeyStroke accelerator) {
        putValue(Action.ACCELERATOR_KEY, accelerator);
    }

    public KeyStroke getAccelerator() {
        return (KeyStroke) getValue(Action.ACCELERATOR_KEY);
    }

    /**
     * Falls back to the name, so button action commands set from this are never null when a name
     * exists.
     */
    public String getTooltip() {
        String tooltip = (String) getValue(SHORT_DESCRIPTION);
        if (tooltip == null) {
            tooltip = getName();
        }
        return tooltip;
    }

    /**
     * Defaults to false until SELECTED is first stored.
     */
    public boolean isSelected() {
        boolean selected = false;
        Boolean value = (Boolean) getValue(SELECTED);
        if (value != null) {
            selected = value;
        }
        return selected;
    }

    /**
     * Stores the SELECTED value of this action, used by toggle style components.
     *
     * @param selected
     *            the new selected state.
     */
    public void setSelected(boolean selected) {
        putValue(SELECTED, new Boolean(selected));
    }

    /**
     * Fed by every toggle-style component built here; ticking a check box gives SELECTED true,
     * unticking gives false.
     */
    public void itemStateChanged(ItemEvent e) {
        setSelected(e.getStateChange() == ItemEvent.SELECTED);
    }

    /**
     * Removes the given component from this action and detaches its change listener.
     *
     * @param comp
     *            the component created by this action.
     */
    public void removeComponent(Object comp) {

        // Removes only the first occurrence of comp from the list and one matching change
        // listener.
        compList.remove(comp);
        removeActionChangeListener(comp);

    }

    /**
     * Removes the first ActionChangeListener bound to the given component.
     *
     * @param comp
     *            the component whose listener is removed.
     */
    private void removeActionChangeListener(Object comp) {
        // Matches listeners to the component by identity and stops at the first hit, so a
        // component registered twice keeps one listener.
        PropertyChangeListener[] listeners = super.getPropertyChangeListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof ActionChangeListener) {
                ActionChangeListener actionListener = (ActionChangeListener) listeners[i];
                if (actionListener.getButton() == comp) {
                    super.removePropertyChangeListener(actionListener);
                    return;
                }
            }
        }

    }


    /**
     * Icon-only button; enabled is the AbstractAction field, matching what setupButton already set
     * through isEnabled.
     */
    public JButton createButton() {
        JButton b = new JButton(getIcon());

        setupButton(b);
        b.setEnabled(enabled);
        compList.add(b);

        return b;
    }
    
    /**
     * Unlike the other create methods, the menu gets no action listener and no change listener, so
     * clicking it never reaches handleAction. An empty tooltip is set to null so no blank tip
     * shows.
     */
    public JMenu createMenu() {
        JMenu menu = new JMenu(getName());
        menu.setActionCommand(getName());
        String tooltip = getTooltip();
        if (StringUtil.isEmpty(tooltip)) {
            menu.setToolTipText(null);
        } else {
            menu.setToolTipText(tooltip);
        }
        menu.setMnemonic(getMnemonic());
        menu.setEnabled(enabled);
        compList.add(menu);

        return menu;
    }    

    public JButton createButtonWithText() {
        JButton b = new JButton(getName(), getIcon());

        setupButton(b);
        b.setEnabled(enabled);
        compList.add(b);

        return b;
    }

    /**
     * Skips setupButton, so the button keeps Swing's default margin, focus painting and rollover
     * icon.
     */
    public JButton createPushButton() {
        JButton b = new JButton(getName(), getIcon());
        String tooltip = getTooltip();
        b.setToolTipText(tooltip);
        b.setActionCommand(tooltip);
        b.addActionListener(this);
        registerUIForChanges(b);
        b.setEnabled(enabled);

        compList.add(b);

        return b;
    }

    /**
     * Clearing the icon after setupButton keeps the button text-only even if setup added
     * icon-related state.
     */
    public JButton createButtonWithoutIcon() {
        JButton b = new JButton(getName());

        setupButton(b);
        b.setIcon(null);
        b.setEnabled(enabled);
        compList.add(b);

        return b;
    }

    /**
     * Selection is set before the item listener is added, so the initial state does not call
     * itemStateChanged.
     */
    public JCheckBox createCheckBox() {
        JCheckBox cb = new JCheckBox(getName());
        setupButton(cb);
        cb.setSelected(isSelected());
        cb.addItemListener(this);
        cb.setEnabled(enabled);
        compList.add(cb);

        return cb;
    }

    /**
     * Selection is set before setupButton and the item listener, so no event fires for the initial
     * state.
     */
    public JToggleButton createToggleButton() {
        JToggleButton tb = new JToggleButton(getIcon());
        tb.setSelected(isSelected());
        setupButton(tb);
        tb.addItemListener(this);
        tb.setEnabled(enabled);
        compList.add(tb);

        return tb;
    }

    public JToggleButton createToggleButtonWithText() {
        JToggleButton tb = new JToggleButton(getName(), getIcon());
        tb.setSelected(isSelected());
        setupButton(tb);
        tb.addItemListener(this);
        tb.setEnabled(enabled);
        compList.add(tb);

        return tb;
    }

    public JRadioButton createRadioButton() {
        JRadioButton rb = new JRadioButton(getIcon());
        setupButton(rb);
        rb.setSelected(isSelected());
        rb.addItemListener(this);
        rb.setEnabled(enabled);
        compList.add(rb);

        return rb;
    }

    public JMenuItem createMenuItem() {
        JMenuItem mi = new JMenuItem(getName(), getIcon());

        setupMenuItem(mi);
        mi.setEnabled(enabled);
        compList.add(mi);

        return mi;
    }

    /**
     * Same as createCheckBoxMenuItem but built from the name alone, without the action's icon.
     */
    public JCheckBoxMenuItem createCheckBoxMenuItemNoIcon() {
        JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(getName());
        setupMenuItem(cmi);
        cmi.setSelected(isSelected());
        cmi.addItemListener(this);
        cmi.setEnabled(enabled);
        compList.add(cmi);

        return cmi;
    }

    public JCheckBoxMenuItem createCheckBoxMenuItem() {
        JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(getName(), getIcon());
        setupMenuItem(cmi);
        cmi.setSelected(isSelected());
        cmi.addItemListener(this);
        cmi.setEnabled(enabled);
        compList.add(cmi);

        return cmi;
    }

    public JRadioButtonMenuItem createRadioMenuItem() {
        JRadioButtonMenuItem rmi = new JRadioButtonMenuItem(getName(), getIcon());
        setupMenuItem(rmi);
        rmi.setSelected(isSelected());
        rmi.addItemListener(this);
        rmi.setEnabled(enabled);
        compList.add(rmi);

        return rmi;
    }

    /**
     * Each call adds a new listener; removeActionChangeListener later removes one per component.
     */
    protected void registerUIForChanges(AbstractButton b) {
        ActionChangeListener l = new ActionChangeListener(this, b);
        addPropertyChangeListener(l);
    }

    /**
     * The tooltip doubles as the action command, so handlers reading getActionCommand see the
     * tooltip or, failing that, the name.
     */
    protected void setupButton(AbstractButton b) {
        b.setFocusPainted(false);
        b.setRequestFocusEnabled(false);
        b.setMargin(BUTTON_INSETS);
        b.setEnabled(isEnabled());
        String tooltip = getTooltip();
        b.setToolTipText(tooltip);
        b.setActionCommand(tooltip);
        b.setRolloverIcon(getRolloverIcon());
        b.addActionListener(this);
        registerUIForChanges(b);
    }

    /**
     * Copies mnemonic, accelerator, which may be null, and enabled state, then wires the same
     * listeners as setupButton.
     */
    protected void setupMenuItem(JMenuItem mi) {
        mi.setMnemonic(getMnemonic());
        if (getMnemonicIndex() != -1) {
            mi.setDisplayedMnemonicIndex(getMnemonicIndex());
        }
        mi.setAccelerator(getAccelerator());
        mi.setRequestFocusEnabled(false);
        mi.setEnabled(isEnabled());
        mi.setActionCommand(getTooltip());
        mi.addActionListener(this);
        registerUIForChanges(mi);
    }

    /**
     * Assigns the inherited enabled field directly, so no "enabled" property change fires. The new
     * value is pushed to each stored component by hand instead.
     */
    public void updateActionVisiblity() {
        if (compList == null) {
            return;
        }
        enabled = hasPrivilege();
        for (int i = 0; i<compList.size(); i++) {
            JComponent comp = (JComponent) compList.get(i);
            comp.setEnabled(enabled);
        }
    }

    /**
     * Affects only components created here and not yet removed.
     */
    public void setVisible(boolean visible) {
        if (compList == null) {
            return;
        }
        for (int i = 0; i<compList.size(); i++) {
            JComponent comp = (JComponent) compList.get(i);
            comp.setVisible(visible);
        }
    }

    /**
     * Needs a non-null context and privileges, so it must not be called after dispose nulls
     * actionContext.
     */
    public boolean hasPrivilege() {
        return privileges.isAllowed(actionContext.getRole());
    }

}
