/*
 * Dialog that asks for a new requested quantity, pre-filled with the current one, and hands the
 * value to an AdditionalProductQuotesDialog when confirmed. The constructor builds the layout,
 * sets the tab order, wires listeners, and then fills and selects the field; pack runs last so
 * sizing sees the finished content. Every edit of the field goes through a document listener that
 * enables OK only for a nonzero quantity different from the original. OK, or Enter while OK is
 * enabled, calls handleChangeQty on the owning dialog and closes. Cancel disposes the dialog, and
 * the root-pane Escape binding hides it.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.pna.AdditionalProductQuotesDialog;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.NonZeroNumericDocument;
import com.syberex.ui.fw.WPLabel;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AdditionalWarehouseChangeQtyDialog extends BaseDialog {
    /**
     * Key handed to the BaseDialog constructor together with the parent frame.
     */
    private static final String SAVE_WINDOW_SIZE_KEY = "Window.PnA360.CheckAvailForAnotherQty";

    /**
     * Blue label at the top, given a single space so it still takes a line of height; nothing in
     * this class sets other text on it.
     */
    private JLabel                    lblCAPIncWarn        = new JLabel();
    private JLabel                    lblCurrent           = new WPLabel();
    private JPanel                    pnlMain              = new JPanel();

    private NoFocusButton             btnOk                = NoFocusButton.iconTopButton();
    private NoFocusButton             btnCancel            = NoFocusButton.iconTopButton();
    private JTextField                txtNewQty            = new JTextField();

    /**
     * Quantity the dialog opened with; OK stays disabled while the field holds this same value.
     */
    private int                       origReqQty;
    /**
     * Receives the confirmed quantity through handleChangeQty.
     */
    private AdditionalProductQuotesDialog additionalPQDialog;

    public AdditionalWarehouseChangeQtyDialog(AdditionalProductQuotesDialog additionalPQDialog, Frame  parent, int reqQty) {
        super(SAVE_WINDOW_SIZE_KEY, parent, true);
        this.additionalPQDialog = additionalPQDialog;
        this.origReqQty = reqQty;

        // constructScreen must run before addListeners because it replaces both buttons and the
        // field's document. Listeners attached earlier would sit on the discarded objects.
        constructScreen();
        setDialogChangeQtyFocusPolicy();
        addListeners();
        // Setting the text fires the document listener, but the value equals origReqQty, so OK
        // stays disabled until the user changes it.
        txtNewQty.setText(Integer.toString(reqQty));
        txtNewQty.grabFocus();
        txtNewQty.selectAll();

        getContentPane().add(pnlMain, BorderLayout.CENTER);
        pack();
    }
    
    /**
     * Sets the tab cycle: quantity field, then OK, then Cancel, then back to the field.
     */
    protected void setDialogChangeQtyFocusPolicy() {
        btnCancel.setNextFocusableComponent(txtNewQty);
        txtNewQty.setNextFocusableComponent(btnOk);
        btnOk.setNextFocusableComponent(btnCancel);
    }

    protected void constructScreen() {
        // Replaces the buttons created by the field initialisers, which is why listeners are
        // attached only afterwards.
        btnOk = NoFocusButton.iconTopButton();
        btnCancel = NoFocusButton.iconTopButton();
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        };

        // Binding at the root pane for WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child
        // has focus; this action only hides the dialog.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        btnOk.setIcon(DialClientConstants.iiOKEnabled);
        btnOk.setDisabledIcon(DialClientConstants.iiOKDisabled);
        // OK starts disabled and is switched on only by updateDateButton.
        btnOk.setEnabled(false);
        btnOk.setText(UIMessages.getString("Ok"));
        btnOk.setMnemonic('O');

        btnCancel.setIcon(DialClientConstants.iiCancelEnabled);
        btnCancel.setDisabledIcon(DialClientConstants.iiCancelDisabled);
        btnCancel.setEnabled(true);
        btnCancel.setText(UIMessages.getString("Cancel"));
        btnCancel.setMnemonic('C');

        setTitle("speedDIAL " + UIMessages.getString("ChangeQuantity"));

        pnlMain.setLayout(new BorderLayout());
        this.getContentPane().setLayout(new BorderLayout());
        lblCAPIncWarn.setForeground(Color.blue);
        lblCAPIncWarn.setText(" ");

        JPanel pnlNew = new JPanel();
        pnlNew.setLayout(new FlowLayout(FlowLayout.LEFT));
        JPanel pnlNewWithCombo = new JPanel();
        pnlNewWithCombo.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 10));

        lblCurrent.setText(UIMessages.getString("NewQuantity"));

        JPanel pnlSouthSouth = new JPanel();
        JPanel pnlSouthSouthInner = new JPanel();
        // A default GridLayout is a single row, so OK and Cancel get equal widths with a 10-pixel
        // gap between them.
        GridLayout grid = new GridLayout();
        pnlSouthSouthInner.setLayout(grid);
        grid.setHgap(10);

        txtNewQty.setPreferredSize(new Dimension(75, 21));
        txtNewQty.setHorizontalAlignment(SwingConstants.RIGHT);
        
        // The new document replaces the field's default one, so the document listener added in
        // addListeners attaches to this instance.
        txtNewQty.setDocument(new NonZeroNumericDocument(3));

        JPanel pnlMainNorth = new JPanel();
        pnlMain.add(pnlMainNorth, BorderLayout.NORTH);
        pnlMainNorth.add(lblCAPIncWarn, null);
        JPanel pnlMainCenter = new JPanel();
        pnlMain.add(pnlMainCenter, BorderLayout.CENTER);

        // Add the new quantity label and its input field
        pnlMainCenter.add(lblCurrent, null);
        pnlMainCenter.add(pnlNew, null);
        pnlNew.add(txtNewQty, null);

        pnlMainCenter.add(pnlNewWithCombo, null);

        Container c = this.getContentPane();
        c.add(pnlSouthSouth, BorderLayout.SOUTH);
        // Empty panels at east and west give the content side padding.
        c.add(new JPanel(), BorderLayout.EAST);
        c.add(new JPanel(), BorderLayout.WEST);
        pnlSouthSouth.add(pnlSouthSouthInner, null);
        pnlSouthSouthInner.add(btnOk, null);
        pnlSouthSouthInner.add(btnCancel, null);
    }

    protected void addListeners() {

        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                handleOKButtonClick(evt);
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                handleCancelButtonClick(evt);
            }
        });

        // Key handling for the dialog window itself; the quantity field has its own listener
        // below.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ev) {
                handleWindowKeyPressed(ev);
            }
        });

        txtNewQty.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ev) {
                handleQuanityKeyPressed(ev);
            }
        });

        // Selecting on focus means typing replaces the whole value instead of appending to it.
        txtNewQty.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                txtNewQty.selectAll();
            }
        });

        // All three kinds of document change run the same check that enables or disables OK.
        txtNewQty.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                updateDateButton();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                updateDateButton();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateDateButton();
            }
        });

        // The grabFocus in the constructor runs before the window is shown, so focus is requested
        // again once it opens.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                txtNewQty.grabFocus();
            }
        });

    }

    /**
     * OK is disabled first and re-enabled only when both checks pass. With an original of 5, the
     * text "5" leaves it off, "12" turns it on, and empty text parses as 0 and leaves it off.
     */
    protected void updateDateButton() {
        btnOk.setEnabled(false);
        int qty = getInputQty();
        if (qty != 0 && qty != origReqQty) {
            btnOk.setEnabled(true);
        }
    }

    /**
     * Handle key pressed event on the main window.
     */
    protected void handleWindowKeyPressed(KeyEvent ke) {
        // This path disposes the window and consumes the key, while the root-pane Escape action
        // only hides it.
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            ke.consume();
        }
        
        // Select the quantity text when the UP key is pressed
        if (ke.getKeyCode() == KeyEvent.VK_UP){
        	txtNewQty.selectAll();
        }
    }

    /**
     * Empty or unparseable text, including values too large for an int, makes Integer.valueOf
     * throw, and the method returns 0. Callers treat 0 as no valid entry.
     */
    private int getInputQty() {
        
        int qty = 0;
        
        try {
            qty = Integer.valueOf(txtNewQty.getText());
        }
        catch ( NumberFormatException e ) {
                // ignore
        }
        
        return qty;
    }
    
    /**
     * Pass the entered quantity to the additional quotes dialog and close this dialog.
     */
    protected void handleOKButtonClick(ActionEvent evt) {
    	// Also reached through Enter in the quantity field, when OK is enabled.
    	additionalPQDialog.handleChangeQty(getInputQty());
    	closeDialog();
    }

    /**
     * Handle cancelling this dialog.
     */
    protected void handleCancelButtonClick(ActionEvent evt) {
        dispose();
    }

    protected USERProperties getUSERProperties() {
        return LocalSettings.getInstance().getProperties();
    }

    /**
     * Enter submits only while OK is enabled, so it honours the same nonzero-and-changed rule as
     * the button.
     */
    protected void handleQuanityKeyPressed(KeyEvent ke) {
        int keyCode = ke.getKeyCode();
        // Enter submits only when the OK button is enabled.
        if (keyCode == KeyEvent.VK_ENTER) {
            if (btnOk.isEnabled()) {
                // The null event is acceptable because handleOKButtonClick does not read it.
                this.handleOKButtonClick(null);
            }
        } else if ((keyCode == KeyEvent.VK_DOWN) || (keyCode == KeyEvent.VK_UP)) {
            // Up and Down are consumed so they do not reach other handlers while typing in the
            // field.
            ke.consume();
        }
    }
}
