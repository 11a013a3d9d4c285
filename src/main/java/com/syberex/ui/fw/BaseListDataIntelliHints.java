package com.syberex.ui.fw;

import com.jidesoft.hints.ListDataIntelliHints;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.SearchIntelliHintsRenderer;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.apache.commons.logging.Log;

/**
 * This base class provides common functionality and overrides methods from
 * ListDataIntelliHints to provide re-use of features common to this
 * particular type of ListDataIntelliHints.
 */
public class BaseListDataIntelliHints<T> extends ListDataIntelliHints<T>
        implements KeyListener, MouseListener {

    private static final int ROW_HEIGHT = 18;

    protected JComponent hintsComponent;

    protected boolean isHintUpdateable = true;

    protected Map<String, String> looseMatches;

    /*
     * true if an entered string must be a constituent of the start of a word,
     * else false if it just has to be part of a word without regard to where it
     * appears in the word
     */
    protected boolean isMatchStartOfWord = true;

    protected static final String WORD_BOUNDARY_REG_EX = "\\b";

    protected static final String WORD_DELIMITER = " ";

    protected Log logger = ApplLog.getLogger(getClass());
    
    private ListHintSelectionListener selectionListener;

    /**
     * A null list is replaced by an empty one from createCompletionList. The list is sorted only
     * here, so entries added later keep their insertion order. getComparator is called from this
     * constructor, before any subclass fields are set.
     */
    public BaseListDataIntelliHints(JTextComponent textComponent, List<T> list) {
        super(textComponent, list);
        if (list == null) {
            createCompletionList();
        }
        if ((getCompletionList() != null) && (getComparator() != null)) {
            Collections.sort(getCompletionList(), getComparator());

        }
    }

    protected Comparator getComparator() {
        return null;
    }

    protected void createCompletionList() {

        List<T> list = new ArrayList<T>();

        setCompletionList(list);
    }

    private void setCustomHintRenderer() {
        DefaultListCellRenderer renderer = createListRenderer();
        if (renderer != null) {
            JList list = getList();
            if (list != null) {
                list.setCellRenderer(renderer);
            }
        }
    }

    protected DefaultListCellRenderer createListRenderer() {

        return new SearchIntelliHintsRenderer();
    }

    private void addHintListListeners() {

        // Add to the base list to prevent spoofing by getList()
        getTextComponent().addKeyListener(this);

        JComponent jc = getDelegateComponent();

        if (jc != null) {
            jc.addMouseListener(this);
        }
    }

    /**
     * Create string to all the caller to easily specify that a text pattern in
     * a word elsewhere should match a corresponding text pattern in the
     * completion entry and vice versa. Note if this method is overridden to add
     * entries in the class which overrides this class, the entries must be
     * lower case. By default this is empty and subclasses should override to
     * add values. Eg: "*" in the input string matches "." in the completion
     * list entry, and when "*" is in the input string, all .* regular
     * expressions in the completion list entry should also be matched.
     */
    protected void createLooseMatches() {
        // compare() uses keys as regular expressions and values as replacement strings. compare()
        // reads this map, so createHintsComponent must have run before any matching.
        this.looseMatches = new Hashtable<String, String>();
    }

    @Override
    public JComponent createHintsComponent() {

        // The list must exist before the renderer and listeners are attached to it, so
        // super.createHintsComponent runs first.
        hintsComponent = super.createHintsComponent();

        setCustomHintRenderer();

        addHintListListeners();

        createLooseMatches();

        return hintsComponent;
    }

    /**
     * Default is <code>true</code> which compels the hints list to only include
     * entries which contain text in the input text which matches at the start
     * of a word in the completion list entry. If set to <code>false</code>,
     * then input text can occur anywhere within a word in a completion list
     * entry.
     * 
     * @param isMatchStartOfWord
     */
    public void setMatchStartOfWord(boolean isMatchStartOfWord) {
        this.isMatchStartOfWord = isMatchStartOfWord;
    }

    public void clearHints() {
        getCompletionList().clear();
    }

    /**
     * Removes RegEx metacharacters from the given string and returns the
     * resulting string. By default, the string is returned unchanged.
     */
    protected String removeRegExMetaCharacters(String s) {

        return s;
    }

    protected boolean compare(Object input, T objectToBeTested) {

        boolean isCompare = false;

        String strListItem = getListEntryString(objectToBeTested);

        // Both input and entry are lower-cased, so matching ignores case. Blank input matches no
        // entry.
        String strInput = input.toString().toLowerCase().trim();

        if (StringUtil.isEmpty(strInput)) {

            return isCompare;
        }
        // Remove RegEx metacharacters from the string (just here and in case
        // subclasses invoke the method)
        strInput = removeRegExMetaCharacters(strInput);

        // Deal with any undesired loose matches within the input string
        for (String key : looseMatches.keySet()) {

            String match = looseMatches.get(key);

            // This runs after lower-casing, which is why keys must be lower case to match.
            strInput = strInput.replaceAll(key, match); // Replace one with the
                                                        // other in the input
                                                        // string
        }

        // Every space-separated word must be found in the entry, in any order. With
        // isMatchStartOfWord, "oil fil" matches "engine oil filter" but not "soil filter", since
        // "\boil" fails inside "soil".
        String[] split = strInput.split(WORD_DELIMITER);

        int numWordMatches = 0;
        for (String element : split) {
            String strMatch = element;
            if (isMatchStartOfWord) {
                strMatch = WORD_BOUNDARY_REG_EX + strMatch;
            }
            // Each word is compiled as a regular expression, so any metacharacter left by
            // removeRegExMetaCharacters keeps its regex meaning. A word that is not a valid
            // expression is matched literally.
            Matcher m;
            try {
                m = Pattern.compile(strMatch).matcher(strListItem);
            } catch (PatternSyntaxException ex) {
                m = Pattern.compile(Pattern.quote(element)).matcher(strListItem);
            }
            if (m.find()) {
                numWordMatches++;
            }
        }
        if ((split.length > 0) && (split.length == numWordMatches)) {
            isCompare = true;
        }
        return isCompare;
    }

    protected String getListEntryString(T objectToBeTested) {
        return ((objectToBeTested == null) ? "" : objectToBeTested.toString()
                .toLowerCase());

    }
    
    protected Rectangle getCaretRectangleForPopup(int caretPosition)
            throws BadLocationException {

        Rectangle rectangle = getTextComponentUI().modelToView(
                getTextComponent(), caretPosition);

        // x is zeroed so the popup lines up with the left edge of the text component instead of
        // following the caret.
        rectangle.x = 0;

        return rectangle;
    }

    protected TextUI getTextComponentUI() {

        return getTextComponent().getUI();
    }

    protected int getTextComponentWidth() {

        return getTextComponent().getSize().width - 2;
    }

    @Override
    public boolean updateHints(Object input) {

        // call the super class (but suppress if necessary)
        boolean updated = true;

        // isHintUpdateable is a one-shot flag. When an arrow key clears it, exactly one update is
        // skipped and the flag is reset. A skipped update still counts as updated, so the popup is
        // still resized.
        if (isHintUpdateable) {
            updated = super.updateHints(input);
        }
        isHintUpdateable = true;

        if (updated) {
            // calculate the size of the popup and set it on the hints component
            int dropdownHeight = getDropdownHeight();

            // The popup is never narrower than the text component.
            int maxHintComponentWidth = Math.max(getList().getWidth(),
                    getTextComponentWidth());

            Dimension dimension = new Dimension(maxHintComponentWidth,
                    dropdownHeight);

            hintsComponent.setPreferredSize(dimension);
            hintsComponent.revalidate();
        }
        return updated;
    }

    /**
     * Height is the smaller of rows times ROW_HEIGHT and the room below the field; for example, 5
     * hints ask for 90 px.
     */
    private int getDropdownHeight() {

        // Determine the amount of space within which can be rendered the popup
        int maxDropdownHeight = getDropDownHeight();

        // Calculate the size desired by the list to display the hints
        int totalRowsHeight = getTotalRowsHeight();

        return Math.min(totalRowsHeight, maxDropdownHeight);
    }

    protected int getViewRowCount() {

        return getRowCount();
    }

    /**
     * Return the number of rows (hints in this case) which are required to be
     * displayed at one time
     * 
     * @return
     */
    protected int getRowCount() {

        return getList().getModel().getSize();
    }

    /**
     * This is the room left below the text component inside its window, less a 10 px margin. A 600
     * px window with the field 100 px down and 20 px tall gives 600 - 100 - 20 - 10 = 470. With no
     * window, one row's height is used.
     */
    private int getDropDownHeight() {
        JTextComponent textComp = getTextComponent();

        // see if we can find a parent this is displayed on
        Window w = SwingUtilities.getWindowAncestor(textComp);
        if (w != null) {
            // we found one.
            int h = w.getHeight();

            // in order to try to determine how much space there is left for the
            // drop
            // down list, we assume it's originating from the text component.
            Point window = w.getLocationOnScreen();
            Point thisPos = textComp.getLocationOnScreen();

            int diff = 10;

            // let's see how much space is left
            int rv = h - (thisPos.y - window.y) - textComp.getHeight() - diff;

            return rv;
        } else {
            // we can't find it, so we'll use a reasonable default height

            return ROW_HEIGHT;
        }
    }

    /**
     * Assumes every rendered row is ROW_HEIGHT pixels tall.
     */
    private int getTotalRowsHeight() {

        return ROW_HEIGHT * getRowCount();
    }

    protected void handleUpDownKey(KeyEvent e) {

        Object selected = getSelectedHint();

        if (selected != null) {
            // set the selected value to the text component
            getTextComponent().setText(selected.toString());
            // Setting the text changes the document, which would refilter the hints down to the
            // chosen entry. The flag makes that next updateHints keep the current list.
            isHintUpdateable = false;

        }
    }

    protected void handleEnterKey(KeyEvent e) {
        // The event is posted while the selection still exists. Clearing it afterwards lets the
        // next popup open with nothing selected.
        postSelectedEvent();
        hideHintsPopup();
        getList().clearSelection();
    }

    private void handleMouseClicked(MouseEvent e) {
        JTextComponent comp = getTextComponent();
        Object selected = getSelectedHint();
        if (selected != null) {
            comp.setText(selected.toString());
        }

        // handleKeyReleased acts only on releases, so it does not see this press. That is why the
        // selection is posted explicitly below.
        KeyEvent ke = new KeyEvent(comp, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ENTER,
                KeyEvent.CHAR_UNDEFINED);

        comp.dispatchEvent(ke);

        postSelectedEvent();
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        handleKeyReleased(e);
    }

    /**
     * Handle key events in the text component that we are using for a hints
     * popup.
     */
    private void handleKeyReleased(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER) {
            handleEnterKey(e);
        } else if ((keyCode == KeyEvent.VK_DOWN)
                || (keyCode == KeyEvent.VK_UP)) {
            handleUpDownKey(e);
        } else if ((keyCode == KeyEvent.VK_LEFT)
                || (keyCode == KeyEvent.VK_RIGHT)) {
            // Left and right releases are consumed so later listeners do not act on them.
            e.consume();
        } else if (keyCode == KeyEvent.VK_BACK_SPACE) {
            // Deleting the last character hides the popup.
            if (StringUtil.isEmpty(getTextComponent().getText())) {
                hideHintsPopup();
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        handleMouseClicked(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
    
    public void setSelectionListener(ListHintSelectionListener selectionListener) {
        
        this.selectionListener = selectionListener;
    }
    
    /**
     * The selected hint may be null. Nothing is posted when no listener is set.
     */
    private void postSelectedEvent() {
        
        Object selectedObject = getSelectedHint();
        
        if (selectionListener != null) {
        
            ListHintSelectionEvent event = new ListHintSelectionEvent(this, selectedObject);
        
            selectionListener.selectedItem(event);
        }
    }

    protected String getEnteredText() {

        String enteredText = getTextComponent().getText();

        if (StringUtil.isNotEmpty(enteredText)) {
            return enteredText;
        }

        return "";
    }
}
