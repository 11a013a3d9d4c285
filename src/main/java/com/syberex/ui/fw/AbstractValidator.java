package com.syberex.ui.fw;

import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Used to validate values in a text field and show a popup if needed.
 *
 */
public abstract class AbstractValidator extends InputVerifier
    implements KeyListener {
    private JDialog popup;
    protected Window parent;
    private JLabel messageLabel;
    private JLabel image;
    private Point point;
    private Dimension cDim;
    /**
     * Background colour used for the error popup's content pane.
     */
    private Color color = new Color(243, 255, 159);

    protected VerifierStatusListener verifierListener;

    /**
     * Constructor for JFrame parents.
     * @param frame parent frame.
     * @param verifierListener listener.
     * @param comp component validating.
     * @param msg message.
     */
    public AbstractValidator(final JFrame frame,
                                     VerifierStatusListener verifierListener,
                                     final JComponent comp,
                                     final String msg) {
        // The delegated constructor must run first because initComponents adds the message and
        // icon labels it creates. The popup must also exist before initComponents runs.
        this(comp, msg);
        this.parent = frame;
        this.verifierListener = verifierListener;
        popup = new JDialog(frame);
        initComponents();
    }

    /**
     * Constructor for JDialog parents.
     * @param dialog parent dialog.
     * @param verifierListener listener.
     * @param comp component validating.
     * @param msg message.
     */
    public AbstractValidator(final JDialog dialog,
            VerifierStatusListener verifierListener,
            final JComponent comp,
            final String msg) {
        this(comp, msg);
        this.parent = dialog;
        this.verifierListener = verifierListener;
        popup = new JDialog(dialog);
        initComponents();
    }

    // Hide default constructor
    private AbstractValidator() {

    }

    /**
     * The validator becomes a key listener on the checked component so that keyPressed can hide
     * the popup. comp must be non-null. The message gets a trailing space to separate it from the
     * popup edge.
     */
    private AbstractValidator(JComponent comp, String msg) {
        this();
        comp.addKeyListener(this);
        messageLabel = new JLabel(msg + " ");
        image = new JLabel(ImageIcons.getIcon("error.png"));
    }

    /**
     * Check the criteria that define valid values.
     * @param input component to check.
     * @return true if the values in the component is valid.
     */
    protected abstract boolean validationCriteria(JComponent input);

    /**
     * Return true is the popup with an error message should be shown.
     * @return true to show popup.
     */
    protected boolean showPopupError() {
        // Defaults to no popup. Subclasses override this to show the error message.
        return false;
    }

    /**
     * If the component has invalid values, then show a popup with an error
     * message if flag was set in show to show error message.
     * @param input component.
     * @return true if the value is valid.
     */
    @Override
    public boolean verify(JComponent input) {
        // Returning false from an InputVerifier keeps the focus in the component, so the field
        // stays marked pink until a value passes.
        if (!validationCriteria(input)) {
            if (verifierListener != null) {
                verifierListener.validateFailed();
            }
            input.setBackground(Color.PINK);

            if (showPopupError()) {
                // With a zero size, setLocationRelativeTo puts the popup's top-left at the input's
                // centre. The shift then moves it to the input's left and bottom edges. For
                // example, a 200x20 field centred at (300,100) gives (200,110). pack afterwards
                // grows the popup from that corner.
                popup.setSize(0, 0);
                popup.setLocationRelativeTo(input);
                point = popup.getLocation();
                cDim = input.getSize();
                popup.setLocation(point.x
                        - ((int) cDim.getWidth()) / 2, point.y
                        + ((int) cDim.getHeight()) / 2);
                popup.pack();
                popup.setVisible(true);
            }

            return false;
        }
        else {
            // A valid value always resets the background to white, whatever colour the component
            // had before.
            input.setBackground(Color.WHITE);
            if (verifierListener != null) {
                verifierListener.validatePassed();
            }
            return true;
        }
    }

    /**
     * Replace the message that displays in the popup.
     * @param msg message.
     */
    protected void setMessage(String msg) {
        messageLabel.setText(msg);
    }

    /**
     * Hide the popup when input is detected.
     */
    public void keyPressed(KeyEvent ke) {
        // Any key press in the component hides the popup, whether it is showing or not.
        popup.setVisible(false);
    }

    public void keyTyped(KeyEvent ke) { }

    public void keyReleased(KeyEvent ke) { }

    private void initComponents() {
        popup.getContentPane().setLayout(new FlowLayout());
        popup.setUndecorated(true);
        popup.getContentPane().setBackground(color);

        popup.getContentPane().add(image);
        popup.getContentPane().add(messageLabel);
        // A non-focusable popup leaves the focus and keystrokes with the input, which is what lets
        // keyPressed hide it.
        popup.setFocusableWindowState(false);
    }

}
