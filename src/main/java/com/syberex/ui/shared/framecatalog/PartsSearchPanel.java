/*
 * Provides the part type search box for the frame catalog: a hint text field paired with an
 * icon-only search button, whose enabled state decides when a search may be sent. Typing refreshes
 * the button state through the document and key-release listeners. Enter, a button click, or
 * leaving the field with text not yet searched sends the trimmed text to the FrameCatalog through
 * sendGetPartsBySearchText. The key handlers also route navigation keys to the catalog's focus
 * traversal and drop '*' and '/'. After dispose nulls both components, the other public methods
 * must not be called.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.SearchButtonTextField;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

public class PartsSearchPanel
extends JPanel 
{
    /**
     * Passed to the text field as its minimum length; on Enter, a text this long or shorter gets
     * the minimum-length message unless it is a special code.
     */
    private final static int MIN_ALLOW_SEARCH_LEN = 2;
    /**
     * Two-letter codes that enable the button despite the minimum, compared case-insensitively
     * after trimming.
     */
    private static final String[] SPECIAL_SEARCH = {"ac", "ps"};

    private FrameCatalog frameCatalog;

    private SearchButtonTextField txtSearch = null;
    private JButton btnSearch;

    public PartsSearchPanel(FrameCatalog catalog) {
        super();
        frameCatalog = catalog; 
        construct();
        addListeners();
    }

    private void construct() {
        setBorder(null);
        setBackground(Color.WHITE);
        setBorder(SharedConstants.createEmptyLineNoneFocusBorder());

        // The button must exist before the text field, because the field's constructor receives
        // btnSearch; swapping these two lines would pass null.
        btnSearch = constructButton();
        txtSearch = constructTextSearch();
        setLayout(new MigLayout("insets 0 0 0 0, fill", "[]0[]", "[]"));
        add(txtSearch, "aligny center, gapleft 2");
        add(btnSearch, "hmax 20, aligny center, gap 0");
    }

    private SearchButtonTextField constructTextSearch()
    {
        SearchButtonTextField textSearch =
            new SearchButtonTextField(btnSearch, MIN_ALLOW_SEARCH_LEN, 256,
                "Search part type name ... Ex. brake");
   
        textSearch.setPreferredSize(new Dimension(185, 23));
        textSearch.setMinimumSize(new Dimension(185, 23));
        textSearch.setBorder(null);
        // Alt+S from CatalogShortCutKeys moves focus into this field.
        Utilities.installFocusKeyOnComponent(textSearch, CatalogShortCutKeys.ALT_S.getKeyStroke());
        return textSearch;
    }

    private JButton constructButton() {
        NoFocusButton noFocusButton = NoFocusButton.newNoFocusButton();
        noFocusButton.setMnemonic(KeyEvent.VK_Z);
        // Starts disabled; updateButtonState enables it once the text qualifies.
        noFocusButton.setEnabled(false);
        noFocusButton.setText("");
        noFocusButton.setDisabledIcon(ImageIcons.getIcon("ok_search_dis.gif"));
        noFocusButton.setIcon(ImageIcons.getIcon("ok_search_en.gif"));
        noFocusButton.setOpaque(false);
        noFocusButton.setBorder(null);
        noFocusButton.setBorderPainted(false);
        noFocusButton.setContentAreaFilled(false);
        noFocusButton.setPreferredSize(new Dimension(21, 21));
        noFocusButton.setMinimumSize(new Dimension(21, 21));
        noFocusButton.setMaximumSize(new Dimension(21, 21));
        return noFocusButton;
    }

    private void addListeners()
    {
        txtSearch.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                handleTextSearchFocusGained();
            }

            public void focusLost(FocusEvent e)
            {
                handleTextSearchFocusLost();
            }
        });
        txtSearch.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                handleTextSearchKeyReleasedEvent(e);
            }

            public void keyTyped(KeyEvent e)
            {
                handleTextSearchKeyTypedEvent(e);
            }

            public void keyPressed(KeyEvent e)
            {
                handleTextSearchKeyPressedEvent(e);
            }
        });
        // Focus landing on the button is reported to the catalog as the part type list, as the
        // text field's focus handler also does.
        btnSearch.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
            	frameCatalog.setFocusOnComp(FrameCatalogFocus.PART_TYPE_LIST);
                frameCatalog.checkTabbedPaneFocus();
            }

            public void focusLost(FocusEvent e)
            {

            }
        });
        // A disabled button fires no action, so clicks only arrive for qualifying text;
        // setSearchComplete then re-evaluates the button.
        btnSearch.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                String text = txtSearch.getText().trim();
                frameCatalog.sendGetPartsBySearchText(text, true);
                setSearchComplete(false);
            }
        });

        // Document events also fire for programmatic text changes, which raise no key events, so
        // the button state keeps in step with them.
        txtSearch.getDocument().addDocumentListener(new DocumentListener()
        {
            public void removeUpdate(DocumentEvent e)
            {
                updateButtonState();
            }

            public void insertUpdate(DocumentEvent e)
            {
                updateButtonState();
            }

            public void changedUpdate(DocumentEvent e)
            {
                updateButtonState();
            }
        });
    }

    /**
     * Enter is consumed after handling so the field does not act on it further.
     */
    private void txtSearch_keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
           handlleEnterKeyPressed();
           evt.consume();
        }
    }

    private boolean isAllowToSearch()
    {
        if (btnSearch.isEnabled())
        {
            return true;
        }
        return false;
    }

    /**
     * With the button disabled, a short non-special text such as "br" (length 2 <= 2) shows the
     * message; a longer text that the field still leaves disabled shows nothing.
     */
    private void handlleEnterKeyPressed()
    {
        if (btnSearch.isEnabled())
        {
            String searchText = getSearchText();
            frameCatalog.sendGetPartsBySearchText(searchText, true);
            setSearchComplete(false);
        }
        else if (isSearchTextLengthAtOrBelowMinimum() && !isSpecialSearchText())
        {
            JOptionPane.showMessageDialog(frameCatalog.getTopLevelWindow(),
                    "Minimum 3 characters required for part type search.");
        }
    }

    private boolean isSearchTextLengthAtOrBelowMinimum()
    {
        if (getSearchText().length() <= MIN_ALLOW_SEARCH_LEN)
        {
            return true;
        }
        return false;
    }

    /**
     * Navigation keys are consumed after moving focus so the text field does not also act on them.
     */
    private void handleTextSearchKeyPressedEvent(KeyEvent e)
    {

        if (Utilities.isNavigationKey(e))
        {
            if (Utilities.isNavBackKey(e))
            {
                frameCatalog.traversePrevious(FrameCatalogFocus.SEARCH_TEXT);
            }
            else
            {
                frameCatalog.traverseNext(FrameCatalogFocus.SEARCH_TEXT);
            }
            e.consume();
        }
        else
        {
            int keyCode = e.getKeyCode();
            // Modifiers must equal exactly SHIFT_MASK, so Shift+8 alone is swallowed, while
            // Ctrl+Shift+8 falls through to the Enter check.
            if (e.getModifiers() == InputEvent.SHIFT_MASK && keyCode ==  KeyEvent.VK_8)
            {
                // the asterisk is discarded in keyTyped
                e.consume();
            }
            else
                txtSearch_keyPressed(e);
        }
    }

    private void handleTextSearchKeyTypedEvent(KeyEvent e)
    {
        // discard not allow character
        char keyChar = e.getKeyChar();
        // Dropping both characters at the typed stage also catches them when they are entered
        // without Shift+8, such as from a keypad.
        if (keyChar == '*' || keyChar == '/') {
            e.consume();
        }
    }

    private void handleTextSearchKeyReleasedEvent(KeyEvent e)
    {
        // The consumed Shift+8 release skips the button refresh, matching the consumed press.
        if (e.getModifiers() == InputEvent.SHIFT_MASK && e.getKeyCode() ==  KeyEvent.VK_8)
        {
            e.consume();  // no more processing
        }
        else {
            updateButtonState();
        }
    }

    private void updateButtonState()
    {
        // Special codes force the button on; any other text is left to the field's own
        // updateButtonState.
        boolean isSpecialSearchText = isSpecialSearchText();
        if (isSpecialSearchText)
        {
            txtSearch.setButtonState(isSpecialSearchText);
        }
        else
        {
            txtSearch.updateButtonState();
        }
    }

    /**
     * Example: " Ps " trims to "Ps", length 2, and equalsIgnoreCase matches "ps", so the result is
     * true; "pss" fails the length check before the loop.
     */
    private boolean isSpecialSearchText()
    {
        boolean isEnableButton = false;
        String text = getSearchText();
        if (text.length() == 2)
        {
            for (int i = 0; i < SPECIAL_SEARCH.length; i++)
            {
                if (text.equalsIgnoreCase(SPECIAL_SEARCH[i]))
                {
                    isEnableButton = true;
                    break;
                }
            }
        }
        return isEnableButton;
    }

    /**
     * The length and special-code checks all use this trimmed text, not the raw field content.
     */
    private String getSearchText()
    {
        return StringUtil.safeTrim(txtSearch.getText());
    }

    /**
     * The isComplete argument is ignored; the call only re-evaluates the button state.
     */
    public void setSearchComplete(boolean isComplete)
    {
        updateButtonState();
    }

    /**
     * Both fields are nulled here, so grabTextSearchFocus and clearSearchText would throw
     * NullPointerException if called afterwards.
     */
    public void dispose()
    {
        if (btnSearch != null)
        {
            Utilities.disposeComponentListeners(btnSearch);
            btnSearch = null;
        }

        if (txtSearch != null)
        {
            txtSearch.dispose();
            txtSearch = null;
        }
        removeAll();
    }

    public void grabTextSearchFocus()
    {
        txtSearch.grabFocus();
    }

    public void clearSearchText()
    {
        // The text is cleared only while the field reports that it is not showing its hint.
        if (!txtSearch.isShowingHint())
        {
            txtSearch.setText("");
        }
    }
    /**
     * Selecting all lets the next keystroke replace the previous query; the etched border marks
     * the panel as focused.
     */
    private void handleTextSearchFocusGained()
    {
        txtSearch.selectAll();
        frameCatalog.setFocusOnComp(FrameCatalogFocus.PART_TYPE_LIST);
        setBorder(SharedConstants.createEtchedFocusBorder());
    }

    private void handleTextSearchFocusLost()
    {
        setBorder(SharedConstants.createEmptyLineNoneFocusBorder());
        String searchText = getSearchText();
        // Leaving the field searches only when the text is non-empty and the button is enabled;
        // hasRunSearchOnText then skips a search the catalog has already run for the same text.
        if (StringUtil.isEmpty(searchText) || !isAllowToSearch())
        {
            return;
        }

        if (!frameCatalog.hasRunSearchOnText(searchText))
        {
            frameCatalog.sendGetPartsBySearchText(searchText, true);
        }
    }
}
