/*
 * Shows one privilege as a check box with a bold name beside it and a description line underneath,
 * all taken from a PrivilegeKey, and records whether the user has clicked the box. The box is
 * created from the PrivilegeData it stands for, and owners read it back through getCheckBox,
 * isSelected and hasChanged.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.wobject.PrivilegeData;
import com.syberex.ui.dial.acl.PrivilegeKey;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

class PrivilegeItemPanel extends JPanel 
{
    /**
     * Data handed to the check box at construction. This panel only passes it on.
     */
    private PrivilegeData privData;
    private PrivilegeKey nameKey;
    private PrivilegeCheckBox checkBox;
    private JLabel privLabel;
    private JLabel descriptionLabel;
    /**
     * Flipped on every user click, so two clicks on the same box bring it back to false.
     */
    private boolean changed = false;

    public PrivilegeItemPanel(PrivilegeData privData, PrivilegeKey nameKey) {
        this.privData = privData;
        this.nameKey = nameKey;
        construct();
    }

    /**
     * Returns the string key, which the owning panel uses to look up this privilege in another
     * GroupPrivilege.
     */
    public String getNameKey()
    {
        return this.nameKey.getKey();
    }

    public boolean isSelected() {
        return checkBox.isSelected();
    }

    public void addItemListener(ItemListener listener) {
        checkBox.addItemListener(listener);
    }
    
    /**
     * Greys out the box and both labels together so that a dependent privilege reads as
     * unavailable. The selection itself is left as it is.
     */
    public void setFieldsEnabled(boolean enabled)
    {
        this.checkBox.setEnabled(enabled);
        this.privLabel.setEnabled(enabled);
        this.descriptionLabel.setEnabled(enabled);
    }
    
    private void construct() 
    {
        // Two columns (box, 3dlu gap, text) and two rows (name, 2dlu gap, description).
        setLayout(new FormLayout("d, 3dlu, d", "d, 2dlu, d"));
        setBorder(null);
        
        String displayName = nameKey.getDisplayName();
        String description = nameKey.getDescription();
        
        checkBox = createPrivCheckBox(privData);
        privLabel = new JLabel(displayName);
        privLabel.setFont(Utilities.getDerivedFontBold(privLabel.getFont(), privLabel.getFont().getSize()));
        CellConstraints cc = new CellConstraints();
        
        add(checkBox, cc.xy(1,1));
        add(privLabel, cc.xy(3,1));
        
        // An empty label holds the cell under the check box, so the description lines up under the
        // name rather than under the box.
        add(new JLabel(), cc.xy(1,3));
        descriptionLabel = new JLabel(description);
        add(descriptionLabel, cc.xy(3,3));
    }

    private PrivilegeCheckBox createPrivCheckBox(PrivilegeData privilegeData) {
        PrivilegeCheckBox privCheckBox = new PrivilegeCheckBox(privilegeData);
        privCheckBox.addActionListener(new ActionListener() {
            // Action events come only from user clicks, not from setSelected, so programmatic
            // updates do not count as changes.
            public void actionPerformed(ActionEvent evt){
                changed = !changed;
            }
        });
        return privCheckBox;
    }

    public PrivilegeCheckBox getCheckBox() {
        return checkBox;
    }
    
    public boolean hasChanged() {
        return changed;
    }
}
