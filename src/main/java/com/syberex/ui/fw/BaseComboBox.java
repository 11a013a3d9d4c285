package com.syberex.ui.fw;

import com.syberex.dca.DisplayCodes;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.shared.pref.PrefConstants;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The DCAMake Combo base class.  This class includes
 * most of the functionality from the Make Combo box.  The
 * subclasses won't need to define much except the First Option.
 */

public abstract class BaseComboBox extends JComboBox {
    /**
     * makesList mirrors the combo items index for index, so getMakeAtIndex(i) is combo item i.
     * fillMake and clearMakes keep the two in step.
     */
    private WPComboBoxUI carlineComboUI;
    private List<DCAMake> makesList;
    private JTextField editorTextField;  // the text in JComboBox

    /**
     * This method will add the focus and key listeners for the combo box and
     * should be called after the editor text field is set.
     */
    protected void addListeners() {
        // When uparrow or downarrow is pressed, combobox maybe popup.
        // so we need to select first item to be same value of list
        editorTextField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent fe) {
                // Syncs the popup list to the current selection and selects all the text, so
                // typing replaces it.
                carlineComboUI.getComboList().setSelectedIndex(getSelectedIndex());
                editorTextField.selectAll();
            }
        });
        addKeyListener(new BaseComboBoxKeyListener(this));
    }

    /**
     * Constructor
     */
    public BaseComboBox() {
        // fillMake runs from this constructor. Overrides of createFirstMake and createMakeList
        // therefore run before subclass fields are initialised and must not depend on them.
        makesList = new ArrayList<DCAMake>();

        // The UI must stay a WPComboBoxUI: the focus handler uses its list, and
        // BaseComboBoxKeyListener casts getUI() to it.
        carlineComboUI = new WPComboBoxUI();
        setUI(carlineComboUI);

        fillMake();

        this.setEditable(true);
        // editorTextField must be set before addListeners, which registers handlers on it.
        editorTextField = ((JTextField) getEditor().getEditorComponent());
        addListeners();
    }

    /**
     * Find the first make whose WP make ID starts with the given code.
     * @param Code code to look for.
     * @return make index, or -1 if none matches.
     */
    private int getMakeByWPMakeCode(String Code) {
        int makeIndex = -1;
        for (int i = 0; i < makesList.size(); i++) {
            // Only the code is uppercased, so WP make IDs are matched as stored. First match in
            // list order wins. An empty code matches index 0.
            if ((makesList.get(i)).getWPMakeID().startsWith(Code.toUpperCase())) {
                makeIndex = i;
                break;
            }
        }

        return makeIndex;
    }

    /**
     * Find the first make whose description starts with the given text,
     * ignoring case.
     * @param text text to look for.
     * @return make index, or -1 if none matches.
     */
    private int getMakeByDesc(String text) {
        int makeIndex = -1;
        for (int i = 0; i < makesList.size(); i++) {
            // Both sides are uppercased here, so the description match ignores case.
            if (makesList.get(i).getMakeDesc().toUpperCase().startsWith(text.toUpperCase())) {
                makeIndex = i;
                break;
            }
        }
        return makeIndex;
    }

    /**
     * This method will find offical Make Number(3 char combination) or
     * find make if input value from comboList.
     * @param text
     * @return make index number in the list.
     */
    public int findMakeIndexByString(String text) {
        int makeIndex;
        // If First part of input is match make Number or Id in the list,
        // It will return make Index else -1
        // And also, if user enter numeric value such as PartNumber,
        // It will not match any make then return -1
        makeIndex = getMakeByWPMakeCode(text);

        // If user is not typing offcial Make no.
        // Find make from input and list of make.
        if (makeIndex == -1) {
            makeIndex = getMakeByDesc(text);
        }

        return makeIndex;
    }

    /**
     * This method will fill the combo box with the first make followed by
     * the makes from {@link #createMakeList()}.
     */
    public void fillMake() {
        DCAMake firstMake = createFirstMake();
        // Every element must be a DCAMake; the second loop casts each one.
        List carlineList = createMakeList();

        // Items are appended without clearing, so calling this again duplicates makes unless
        // clearMakes runs first.
        this.addItem(firstMake);
        for (int i = 0; i < carlineList.size(); i++) {
            this.addItem(carlineList.get(i));
        }

        makesList.add(firstMake);
        for (int i = 0; i < carlineList.size(); i++) {
            makesList.add((DCAMake) carlineList.get(i));
        }
    }

    /**
     * Create make list used for this combo box.
     * @return non-null make list.
     */
    protected List createMakeList() {
	    return IGTables.getMakesList();
    }

    /**
     * Returns a DCAMake instance by index in the Combo.
     * @return  the DCAMake instance
     */
    public DCAMake getMakeAtIndex(int nIndex) {
        // Throws for -1, so callers must check the index returned by findMakeIndexByString first.
        return makesList.get(nIndex);
    }

    /**
     * This method will check to see if any matches for the input
     * that is entered. If a matches is found it will return true else false.
     * @param text
     * @return boolean true else false.
     */
    public boolean isMatchByDesc(String text) {
        boolean ret = false;

        int matchindex = getMakeByDesc(text);
        if (matchindex != -1) {
            ret = true;
        }
        return ret;
    }

    /**
     * Compute where the selection in the editor text starts for the given
     * input, skipping the display code when it is shown before the description.
     * @param inputStr typed text.
     * @return selection start index.
     */
    public int getSelectionStartIndex(String inputStr) {
        int index = 0;
        if (getMakeByWPMakeCode(inputStr) == -1 && isMatchByDesc(inputStr)) {
            if (DisplayCodes.isEnabled()) {
                // When display codes are shown before the description, the selection skips those 3
                // characters. For example, a description match on "vol" starts the selection at 6.
                // A code match starts it at 3.
                index = 3;
            }
        }
        return inputStr.length() + index;
    }

    /**
     * Return the text from the make combo text field.
     * @return the JTextField instance
     */
    public JTextField getEditorTextField() {
        return editorTextField;
    }

    /**
     * This method will enable set select make in comboBox.
     * @param inputStr
     * @return the selected make, or null if none matches.
     */
    public DCAMake findAndSelectMake(String inputStr) {
        DCAMake carLine = null;

        int mkIndex;
        mkIndex = findMakeIndexByString(inputStr);

        if (mkIndex != -1) {
            carLine = getMakeAtIndex(mkIndex);
            setSelectMake(inputStr, carLine);
        }

        return carLine;
    }

    /**
     * Select the make and highlight the part of its text not yet typed.
     * @param inputStr typed text.
     * @param mk make to select.
     */
    public void setSelectMake(String inputStr, DCAMake mk) {
        this.setSelectedItem(mk);
        int dstart = getSelectionStartIndex(inputStr);

        editorTextField.setSelectionStart(dstart);
        // The selection runs to the end of the make's full text, highlighting the part not yet
        // typed.
        editorTextField.setSelectionEnd(mk.toString().length());
    }

    /**
     * This method will get DCAMake from String in ',' seperated -->  Example "2,Volkswagen USA"
     * @param pDefaultMkStr (format "2,Volkswagen USA" )
     * @return DCAMake
     */
    public DCAMake getMake(String pDefaultMkStr) {
        DCAMake mk = null;

        if (isInvalidMake(pDefaultMkStr)) {
            mk = createFirstMake();
        } else {
            String mkNo = "";
            String mkName = "";

            // Only the first comma splits the string, so the name may contain commas. For example,
            // "2,Volkswagen USA" gives "2" and "Volkswagen USA". A string with no comma throws
            // here unless isInvalidMake screens it out.
            int iPos = pDefaultMkStr.indexOf(",");
            mkNo = pDefaultMkStr.substring(0, iPos);
            mkName = pDefaultMkStr.substring(iPos + 1);

            try {
                // A non-numeric code is replaced by the ID looked up from the name. An empty
                // result falls back to the first make.
                Integer.parseInt(mkNo);
            } catch (Exception e) {
                // correct invalid make codes before parsing
                mkNo = PrefConstants.getCorrectMakeID(mkName);
            }

            if (mkNo.equals("")) {
                mk = createFirstMake();
            } else {
                mk = IGTables.getMake(mkNo);
            }

        }

        return mk;
    }

    /**
     * Create the initial make that is shown in the make combo, such
     * as Volkswagen US.
     * @return first make.
     */
    protected abstract DCAMake createFirstMake();

    /**
     * Determine if the make code or make string is invalid, meaning a new
     * make object should be returned as the default make when calling
     * {@link #getMake(String)}. Default behavior is to return false.
     * @return true if the value is invalid.
     */
    protected boolean isInvalidMake(String pDefaultMkStr) {
        return false;
    }

    /**
     * This method will get selected make/car line in combo box.
     * @return DCAMake
     */
    public DCAMake getSelectedMake() {
        DCAMake mk = null;

        // In an editable combo the selected item can be typed text rather than a DCAMake. In that
        // case this returns null.
        Object itm = this.getSelectedItem();
        if (itm instanceof DCAMake) {
            mk = (DCAMake) itm;
        }
        return mk;
    }

    /**
     * This method will get selected make/car line in combo box.
     * @return Return as String (For Example "1,All Makes")
     */
    public String getSavedMakeStr() {
        String mkstr = "";

        DCAMake mk = getSelectedMake();
        if (mk != null) {
            // This is the same "ID,description" form that getMake parses back.
            mkstr = mk.getMakeID() + "," + mk.getMakeDesc();
        }

        return mkstr;
    }

    /**
     * This method will update text field in combo box.
     */
    public void updateMakeTextField() {
        DCAMake mk = this.getSelectedMake();

        if (mk != null) {
            editorTextField.setText(mk.toString());
        }

        doLayout();
        revalidate();
        repaint();
    }

    /**
     * This method will set select make/car line by String --> Example ("2,Volkswagen") --
     * @param mkStr
     */
    public void setSelectMakeByStr(String mkStr) {
        this.setSelectedItem(this.getMake(mkStr));
    }


    /**
     * Return true if the make is in the list of makes.
     * @param checkMake make to check for in the list of makes.
     * @return true if the make is in the list of makes.
     */
    public boolean hasMake(DCAMake checkMake) {
        for (DCAMake mk : makesList) {
            if (mk.equals(checkMake))   {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove all makes from the combo box.
     */
    public void clearMakes() {
        // Both are cleared together to keep the index alignment with makesList.
        super.removeAllItems();
        makesList.clear();
    }

    /**
     * Handle the enter key press.
     */
    public abstract void handleEnter();

    /**
     * Handle the navigate forward shortcut key.
     */
    public abstract void handleNavigationForward();

}
