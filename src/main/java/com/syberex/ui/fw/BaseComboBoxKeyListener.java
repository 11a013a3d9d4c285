/*
 * Adds type-ahead and special-key handling to a BaseComboBox and is registered on both the combo
 * and its editor text field. Letter, digit and space keys build the prefix typeKeyStr, which
 * findAndSelectMake matches against the makes; the last make that matched is kept in mkCarLine.
 * After two seconds without typing, textFieldTimer clears the prefix and reselects that make.
 * Enter, F12, slash, the keypad divide and multiply keys, shift-eight and a mouse release on the
 * popup list are passed to the combo's handleEnter or handleNavigationForward.
 */
package com.syberex.ui.fw;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Class to support special keys for a JComboBox such as function keys and
 * arrow key handling.
 *
 */
class BaseComboBoxKeyListener extends KeyAdapter {
    private BaseComboBox comboBox;
    private JTextField carlineTextField;
    /**
     * Has no action listener, so only its running state matters: it is started by backspace and
     * stopped by undefined keys or type-ahead keys.
     */
    private Timer timerBckSpace = new Timer(2000, null);
    /**
     * Fires after 2000 ms, which gives the idle window that ends a type-ahead prefix.
     */
    private Timer textFieldTimer = new Timer(2000, null);
    private String typeKeyStr = "";
    private WPComboBoxUI comboUI = null;
    private DCAMake mkCarLine = null;

    /**
     * Constructor
     * @param pComboBox combo box to support.
     */
    public BaseComboBoxKeyListener(BaseComboBox pComboBox) {
        comboBox = pComboBox;
        // Starts from the current selection, which may be null, so a first keystroke that matches
        // nothing can fall back to it.
        mkCarLine = comboBox.getSelectedMake();

        comboUI = (WPComboBoxUI) comboBox.getUI();
        carlineTextField = comboBox.getEditorTextField();
        carlineTextField.addKeyListener(this);

        textFieldTimer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // After the first firing the timer stops repeating, so each later start or restart
                // fires at most once.
                textFieldTimer.setRepeats(false);
                if (mkCarLine != null) {
                    typeKeyStr = "";
                    // change editor text after stopping
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            comboBox.setSelectedItem(mkCarLine);
                            carlineTextField.selectAll();
                        }
                    });
                }
            }
        });

        comboUI.getComboList().addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent me) {
                handleEnter();
                me.consume();
            }
        });
    }

    public void keyPressed(KeyEvent evt) {
        int keyCode = evt.getKeyCode();
        // The type-ahead handling runs on key press despite its name, so the prefix is updated
        // before the Enter or arrow dispatch below.
        textField_keyReleased(evt);

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            handleEnter();
        } else if (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP) {
            handleUpDownArrowKey(evt);
            evt.consume();
        } else if (keyCode == KeyEvent.VK_ESCAPE) {
            comboBox.hidePopup();
        } else if (keyCode == KeyEvent.VK_F12
                || keyCode == KeyEvent.VK_SLASH
                || Utilities.isShiftEight(evt, keyCode)
                || keyCode == KeyEvent.VK_DIVIDE
                || keyCode == KeyEvent.VK_MULTIPLY) {
            // F12, slash and divide move forward, while shift-eight and multiply act like Enter.
            if (keyCode == KeyEvent.VK_F12
                    || keyCode == KeyEvent.VK_SLASH
                    || keyCode == KeyEvent.VK_DIVIDE) {
                handleNavigationForward();
            } else {
                handleEnter();
            }
            // Consumed so the shortcut character is not also handled as typed text.
            evt.consume();
        }
    }

    /**
     * This method will allow the enter key press.
     */
    protected void handleEnter() {
        comboBox.handleEnter();
    }

    /**
     * This method will allow navigation by the '/' key.
     */
    protected void handleNavigationForward() {
        comboBox.handleNavigationForward();
    }

    /**
     * This method will filter the Up and Donw Arrow key event
     * @param pEvt
     */
    private void handleUpDownArrowKey(KeyEvent pEvt) {
        int keyCode = pEvt.getKeyCode();

        if (pEvt.isAltDown()) {
            if (comboBox.isPopupVisible()) {
                comboBox.hidePopup();
            } else {
                comboBox.showPopup();
            }
        } else {
            if (comboBox.isPopupVisible()) {
                int selIndex = comboBox.getSelectedIndex();
                comboUI.getComboList().setSelectedIndex(selIndex);

                // getSelectedIndex is -1 when nothing is selected, so Down from -1 selects item 0;
                // Up at index 0 stays at 0.
                if (keyCode == KeyEvent.VK_DOWN && selIndex >= -1) {
                    selIndex++;
                } else if (keyCode == KeyEvent.VK_UP && selIndex > 0) {
                    selIndex--;
                }

                // Stops Down past the last item: with 5 items, index 4 becomes 5 and is not
                // applied.
                if (selIndex < comboBox.getItemCount()) {
                    comboBox.setSelectedIndex(selIndex);
                }
            }
        }
    }

    public void keyTyped(KeyEvent keyEvent) {
        char keyChar = keyEvent.getKeyChar();
        // Every printable typed character is consumed, so the editor text changes only through the
        // make selection made during type-ahead.
        if (keyChar != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(keyChar)) {
            keyEvent.consume();
        }
    }

    private void textField_keyReleased(KeyEvent pEvt) {
        int keyCode = pEvt.getKeyCode();

        // backspace key
        if (keyCode == KeyEvent.VK_BACK_SPACE && !timerBckSpace.isRunning()) {
            timerBckSpace.start();
        } else if (keyCode == KeyEvent.VK_UNDEFINED && timerBckSpace.isRunning()) {
            timerBckSpace.stop();
        }

        if (keyCode != KeyEvent.VK_DIVIDE && keyCode != KeyEvent.VK_MULTIPLY) {
            if (((keyCode >= KeyEvent.VK_A) && (keyCode <= KeyEvent.VK_Z)) ||
                    ((keyCode >= KeyEvent.VK_NUMPAD0) && (keyCode <= KeyEvent.VK_NUMPAD9)) ||
                    ((keyCode >= KeyEvent.VK_0) && (keyCode <= KeyEvent.VK_9)) ||
                    keyCode == KeyEvent.VK_UNDEFINED || keyCode == KeyEvent.VK_SPACE) {

                if (!textFieldTimer.isRunning()) {
                    textFieldTimer.start();
                } else {
                    textFieldTimer.restart();
                }

                if (timerBckSpace.isRunning()) {
                    timerBckSpace.stop();
                }

                if (keyCode != KeyEvent.VK_DELETE && keyCode != KeyEvent.VK_UNDEFINED) {
                    if (keyCode == KeyEvent.VK_SPACE) {
                        typeKeyStr = typeKeyStr + " ";
                    } else if (keyCode >= KeyEvent.VK_NUMPAD0 && keyCode <= KeyEvent.VK_NUMPAD9) {
                        // Keypad keys are turned into digit characters, for example VK_NUMPAD3
                        // gives '3'.
                        typeKeyStr = typeKeyStr + (char) ('0' + keyCode - KeyEvent.VK_NUMPAD0);
                    } else {
                        // For letters and digits the key name is the typed character.
                        typeKeyStr = typeKeyStr + KeyEvent.getKeyText(keyCode);
                    }
                }

                if (typeKeyStr.equals("")) {
                    mkCarLine = null;
                    return;
                }

                // The prefix is matched by WP make code first and then by description; for
                // example, typing V then O searches with "VO".
                DCAMake carline = comboBox.findAndSelectMake(typeKeyStr);

                if (carline != null) {
                    mkCarLine = carline;
                } else if (mkCarLine != null) {
                    // When nothing matches, the last character is dropped and the previous make is
                    // selected again, so "VOX" goes back to "VO".
                    typeKeyStr = typeKeyStr.substring(0, typeKeyStr.length() - 1);
                    comboBox.setSelectMake(typeKeyStr, mkCarLine);
                } else if (mkCarLine == null) {
                    // When nothing matches and no make was matched before, the prefix starts over.
                    typeKeyStr = "";
                }

                pEvt.consume();
            }
        }


        // Clearing the editor text also clears the combo selection.
        if (carlineTextField.getText().trim().equals("")) {
            comboBox.setSelectedItem(null);
        }
    }

    public void keyReleased(KeyEvent pEvt) {
        // Enter is handled both on press and on release; the release also closes the popup first.
        if (pEvt.getKeyCode() == KeyEvent.VK_ENTER) {
            comboBox.hidePopup();
            handleEnter();
        }
    }

}
