/*
 * Builds the environment preference page, which holds an editable release combo of known codebases
 * and an editable port combo, and moves their values between the dialog's value maps and local
 * settings. setCurrentProperties fills the two combos from a map with the port key and the release
 * key, and getChangedValues reads them back as strings. The release is not among the property
 * keys. It is read from LocalSettings in getCurrentValues and written back through saveProperty.
 * The port goes through the base class property handling. An edit in either combo's text editor
 * marks the panel as changed.
 */
package com.syberex.ui.shared.pref;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.wobject.DialConstants;
import com.syberex.ui.fw.NonZeroNumericDocument;
import com.syberex.ui.shared.CodeBase;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EnvPreferencePanel extends AbstractPreferencePanel
{

    /**
     * Map key for the release in the value maps. It is also the label text shown beside the
     * codebase combo.
     */
    private static final String RELEASE_KEY = "Release";
    /**
     * Length argument given to the port editor's NonZeroNumericDocument.
     */
    public static final int PORT_LEN = 4;

    public static final String ENVIRONMENT_SETTINGS = "Environment Settings";

    /**
     * Editable combo for the port. Its selected item is either a list entry or the String the user
     * typed.
     */
    protected JComboBox dcaPortTextField;

    protected JComboBox codebaseComboBox;

    protected UIControlChangeListener buttonChangeListener = new UIControlChangeListener();

    public EnvPreferencePanel(JDialog parentDialog)
    {
        super(parentDialog);
        construct();
    }

    @Override
    protected Map<String, Object> getCurrentValues()
    {
        // Adds the release from LocalSettings to the base values, since the release is not listed
        // in getPropertyKeys.
        Map<String, Object> currentValues = super.getCurrentValues();
        String release = LocalSettings.getInstance().getRelease();
        currentValues.put(RELEASE_KEY, release);
        return currentValues;
    }

    @Override
    protected Map<String, Object> getDefaultValues()
    {
        Map<String, Object> defaultValues = super.getDefaultValues();
        // The default release is the TRYME codebase.
        defaultValues.put(RELEASE_KEY, CodeBase.TRYME);
        return defaultValues;
    }

    @Override
    protected void setCurrentProperties(Map<String, Object> props)
    {
        logger.info(props);

        String port = getStringValue(props, "FrameLogon.Port");
        dcaPortTextField.setSelectedItem(port);

        // Turns the release name into its CodeBase entry, so the combo selects the matching list
        // object instead of plain text.
        CodeBase defaultBase = CodeBase.getCodeBase(getStringValue(props, RELEASE_KEY));
        codebaseComboBox.setSelectedItem(defaultBase);
    }

    @Override
    protected Map<String, String> getChangedValues()
    {
        Map<String, String> updatedProps = new HashMap<String, String>();
        // The port is written as the text of whatever the combo holds, either a list entry or
        // typed digits.
        updatedProps.put("FrameLogon.Port", dcaPortTextField.getSelectedItem().toString());

        Object cBase = codebaseComboBox.getSelectedItem();
        // The release is written only when a codebase is selected. With no selection it is left
        // out and stays unchanged. A release typed into the editable box comes as a String and is
        // kept as typed.
        if (cBase != null)
        {
            updatedProps.put(RELEASE_KEY,
                    cBase instanceof CodeBase ? ((CodeBase) cBase).getCodeBaseName() : cBase.toString());
        }
        return updatedProps;
    }

    @Override
    protected String[] getPropertyKeys()
    {
        // Only the port is listed here. The release reaches the value maps through
        // getCurrentValues and getDefaultValues instead.
        String[] propKeys = new String[1];
        propKeys[0] = "FrameLogon.Port";
        return propKeys;
    }

    protected JComponent createSeparator(String key)
    {
        return DefaultComponentFactory.getInstance().createSeparator(key);
    }

    @Override
    protected void constructOptionsPanel()
    {
        // The seventeen row specs alternate 2dlu gaps with content rows, so components go on even
        // rows: 2 is the codebase separator, 4 the release, 6 the port separator and 8 the port.
        String layoutDef =
                "2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu";
        // Six columns. Separators span all of them, labels sit right-aligned in column 3, and
        // combos sit left-aligned and growing in column 5.
        String columns = "f:d, 2dlu, r:max(d;60dlu), 3dlu, l:max(d;80dlu):g, 0dlu:g";
        FormLayout layout = new FormLayout(columns, layoutDef);

        pnlOptions = new JPanel(layout);
        CellConstraints cc = new CellConstraints();

        int row = 2;
        JComponent comp = createSeparator("Codebase"); //$NON-NLS-1$
        pnlOptions.add(comp, cc.xyw(1, row, 6));

        row += 2;
        List<CodeBase> list = CodeBase.getCodeBaseList();
        codebaseComboBox = new JComboBox(list.toArray());
        codebaseComboBox.setEditable(true);
        // Starts with no selection until setCurrentProperties fills it.
        codebaseComboBox.setSelectedIndex(-1);

        pnlOptions.add(new JLabel(RELEASE_KEY), cc.xy(3, row));
        pnlOptions.add(codebaseComboBox, cc.xy(5, row));

        row += 2;
        comp = createSeparator("DCA Port"); //$NON-NLS-1$
        pnlOptions.add(comp, cc.xyw(1, row, 6));

        row += 2;

        dcaPortTextField = new JComboBox(DialConstants.PORT_LIST);
        dcaPortTextField.setEditable(true);
        // After this, the editor's text field gets a NonZeroNumericDocument built with PORT_LEN.
        // The cast relies on the default Swing combo editor being a JTextField.
        dcaPortTextField.setSelectedIndex(-1);
        ((JTextField)dcaPortTextField.getEditor().getEditorComponent()).setDocument(new NonZeroNumericDocument(PORT_LEN));

        pnlOptions.add(new JLabel("Port"), cc.xy(3, row)); //$NON-NLS-1$
        pnlOptions.add(dcaPortTextField, cc.xy(5, row));
    }

    @Override
    protected boolean saveProperty(String key, String value)
    {
        // The release is saved through LocalSettings.changeRelease and reported as handled. Every
        // other key goes to the base save.
        if (RELEASE_KEY.equals(key))
        {
            LocalSettings.getInstance().changeRelease(value);
            return true;
        }
        return super.saveProperty(key, value);
    }

    @Override
    protected String getHeaderTitle()
    {
        return ENVIRONMENT_SETTINGS;
    }

    @Override
    public String getTreeNodeName()
    {
        return ENVIRONMENT_SETTINGS;
    }

    @Override
    protected USERProperties getUserProperties()
    {
        return LocalSettings.getInstance().getProperties();
    }

    @Override
    public JComponent getFirstFocusComponent()
    {
        // The port combo takes the initial focus.
        return dcaPortTextField;
    }

    /**
     * The listeners attach to the editors' current documents, so this must run after
     * constructOptionsPanel has swapped in the port document. Attached earlier, they would watch
     * the document that was replaced.
     */
    protected void addListeners()
    {
        // Any edit in the port or release editors enables the change buttons
        ((JTextField)dcaPortTextField.getEditor().getEditorComponent()).getDocument()
                .addDocumentListener(buttonChangeListener);
        ((JTextField)codebaseComboBox.getEditor().getEditorComponent()).getDocument()
                .addDocumentListener(buttonChangeListener);
    }

    /**
     * Every callback passes true, so any action, item change or text edit marks the panel as
     * changed. Nothing here clears that state.
     */
    private class UIControlChangeListener implements ActionListener, DocumentListener, ItemListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            updateChangeButtons(true);
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            updateChangeButtons(true);
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            updateChangeButtons(true);
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
            updateChangeButtons(true);
        }

        @Override
        public void itemStateChanged(ItemEvent e)
        {
            updateChangeButtons(true);
        }
    }
}
