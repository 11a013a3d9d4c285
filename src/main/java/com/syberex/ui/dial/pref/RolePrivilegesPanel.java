/*
 * Builds the role privilege editor as a scrolling list of nine PrivilegeItemPanels, each seeded
 * from the GroupPrivilege passed in, plus a "Set to Defaults" button whose handler is supplied
 * from outside. The same checkBoxes list drives reading results back (getPrivilegeList,
 * hasChanged) and reloading selections from another role's privileges (updatePermissions,
 * updateTitle). Submit Orders depends on Create Orders: it is indented under it and enabled only
 * while Create Orders is selected.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.debug.FormDebugPanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.wobject.JobTitle;
import com.syberex.common.wobject.PrivilegeData;
import com.syberex.ui.dial.acl.GroupPrivileges;
import com.syberex.ui.dial.acl.PrivilegeKey;
import com.syberex.ui.fw.GroupPrivilege;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RolePrivilegesPanel extends JPanel 
{
    /**
     * Holds every item panel in display order. getPrivilegeList, hasChanged and updatePermissions
     * all walk this list, so any new privilege row must also be added here.
     */
    private List<PrivilegeItemPanel> checkBoxes = new ArrayList<>();
    private GroupPrivilege grpPriv;
    /**
     * Kept as fields because the enable rule between these two rows is set up after the list is
     * built.
     */
    private PrivilegeItemPanel createOrderPriv;
    private PrivilegeItemPanel submitOrderPriv;
    private JButton setToDefaults;
    
    public RolePrivilegesPanel(GroupPrivilege grpPriv) {
        this.grpPriv = grpPriv;
        construct();
    }

    /** 
     * Create the panel
     */
    private void construct() {
        JComponent privListPanel = constructPrivilegeList();

        setBorder(null);
        setLayout(new BorderLayout());
        this.add(privListPanel, BorderLayout.CENTER);
        addListeners();
    }
    
    private void addListeners()
    {
        // Any change in Create Orders' state, including one made through setSelected in
        // updatePermissions, re-enables or greys out the Submit Orders row.
        createOrderPriv.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent)
            {
                submitOrderPriv.setFieldsEnabled(createOrderPriv.isSelected());
            }});
    }

    public void addDefaultButtonListener(ActionListener handler)
    {
        setToDefaults.addActionListener(handler);
    }
    
    private JComponent constructPrivilegeList() {
        // Content sits on odd rows 1 to 17 with 3dlu gaps. Row 18 is a growing gap that pushes the
        // button on row 19 to the bottom. Columns are a 40dlu margin, a column as wide as its
        // content, an 11dlu indent and a growing column.
        FormLayout layout = new FormLayout("40dlu, d, 11dlu, d:g", 
        "d, 3dlu, d, 3dlu, d, 3dlu, d, 3dlu, d, 3dlu, d, 3dlu, d, 3dlu, d, 3dlu, d, 3dlu:g, d, 2dlu");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, 
                new FormDebugPanel());
        DefaultFormBuilder privBuilder = new DefaultFormBuilder(layout);
        
        CellConstraints cc = new CellConstraints();

        //View Price
        PrivilegeKey key = PrivilegeKey.viewPrice;
        PrivilegeData privilege = grpPriv.getPrivilege(key.getKey());
        PrivilegeItemPanel itemPanel = new PrivilegeItemPanel(privilege, key);
        // Most rows span columns 2 to 4. Submit Orders below uses column 4 only, which indents it
        // by the margin, column 2 and the 11dlu indent.
        privBuilder.add(itemPanel, cc.xyw(2, 1, 3));
        checkBoxes.add(itemPanel);

        //Create Orders
        key = PrivilegeKey.createOrders;
        privilege = grpPriv.getPrivilege(key.getKey());
        createOrderPriv = new PrivilegeItemPanel(privilege, key);
        privBuilder.add(createOrderPriv, cc.xyw(2, 3, 3));
        checkBoxes.add(createOrderPriv);
        
        //Submit Orders
        key = PrivilegeKey.submitOrders;
        privilege = grpPriv.getPrivilege(key.getKey());
        submitOrderPriv = new PrivilegeItemPanel(privilege, key);
        privBuilder.add(submitOrderPriv, cc.xyw(4, 5, 1));
        checkBoxes.add(submitOrderPriv);
        
        // The item listener is not attached yet at this point, so the starting enabled state has
        // to be set by hand from the loaded selection.
        if(!createOrderPriv.isSelected())
            submitOrderPriv.setFieldsEnabled(false);
        
        //Invoices
        key = PrivilegeKey.invoices;
        privilege = grpPriv.getPrivilege(key.getKey());
        itemPanel = new PrivilegeItemPanel(privilege, key);
        privBuilder.add(itemPanel, cc.xyw(2, 7, 3));
        checkBoxes.add(itemPanel);

        //Returns
        key = PrivilegeKey.returns;
        privilege = grpPriv.getPrivilege(key.getKey());
        itemPanel = new PrivilegeItemPanel(privilege, key);
        privBuilder.add(itemPanel, cc.xyw(2, 9, 3));
        checkBoxes.add(itemPanel);

        //Logon to Forums
        key = PrivilegeKey.logonToForums;
        privilege = grpPriv.getPrivilege(key.getKey());
        itemPanel = new PrivilegeItemPanel(privilege, key);
        privBuilder.add(itemPanel, cc.xyw(2, 11, 3));
        checkBoxes.add(itemPanel);
        
        //Email Messages
        key = PrivilegeKey.emailMessages;
        privilege = grpPriv.getPrivilege(key.getKey());
        itemPanel = new PrivilegeItemPanel(privilege, key);
        privBuilder.add(itemPanel, cc.xyw(2, 13, 3));
        checkBoxes.add(itemPanel);

        //User Management
        key = PrivilegeKey.userManagement;
        privilege = grpPriv.getPrivilege(key.getKey());
        itemPanel = new PrivilegeItemPanel(privilege, key);
        privBuilder.add(itemPanel, cc.xyw(2, 15, 3));
        checkBoxes.add(itemPanel);
        
        //Change Preferences
        key = PrivilegeKey.changePreferences;
        privilege = grpPriv.getPrivilege(key.getKey());
        itemPanel = new PrivilegeItemPanel(privilege, key);
        privBuilder.add(itemPanel, cc.xyw(2, 17, 3));
        checkBoxes.add(itemPanel);

        setToDefaults = new JButton("Set to Defaults");
        // Aligned right and bottom within the growing column, so the button sits in the
        // lower-right corner.
        privBuilder.add(setToDefaults, cc.xy(4, 19, "right, bottom"));
        
        JScrollPane privScrollPanel = new JScrollPane(privBuilder.getPanel());
        privScrollPanel.setBorder(null);
        
        return privScrollPanel;
    }

    /**
     * Returns the PrivilegeData held by each check box, in display order, so the array has one
     * entry per row, nine in all.
     */
    public PrivilegeData[] getPrivilegeList() {
        List privDataList = new ArrayList();
        Iterator checkBoxIter = checkBoxes.iterator();
        while (checkBoxIter.hasNext()) {
            PrivilegeItemPanel item = (PrivilegeItemPanel) checkBoxIter.next();
            PrivilegeData privData = item.getCheckBox().getPrivData();
            privDataList.add(privData);
        }
        
        return (PrivilegeData[]) privDataList.toArray(new PrivilegeData[0]);
    }

    /**
     * True if any row has had an odd number of user clicks since it was built.
     */
    public boolean hasChanged()
    {
        boolean changed = false;
        Iterator privPanelIter = checkBoxes.iterator();
        while (privPanelIter.hasNext())
        {
            PrivilegeItemPanel item = (PrivilegeItemPanel) privPanelIter.next();
            if(item.hasChanged())
                changed = true;
        }
        return changed;
    }

    public void dispose() 
    {
    }

    /**
     * Looks up the privileges of the group whose name is the title's string form. If no group
     * matches, it falls back to the TECHNICIAN group.
     */
    public void updateTitle(JobTitle title) 
    {
        GroupPrivilege grpPriv = GroupPrivileges.getInstance().getPrivilege(title.toString());
        if (grpPriv == null) {
            grpPriv = GroupPrivileges.getInstance().getPrivilege(JobTitle.TECHNICIAN.toString());
        }
        updatePermissions(grpPriv);
    }

    /**
     * Sets each row's selection from the allowed flag stored under that row's key. Rows are
     * matched by key, not by position.
     */
    public void updatePermissions(GroupPrivilege grpPriv) {
        Iterator privPanelIter = checkBoxes.iterator();
        while (privPanelIter.hasNext()) 
        {
            PrivilegeItemPanel panel = (PrivilegeItemPanel) privPanelIter.next();
            String privKey = panel.getNameKey();
            PrivilegeData data = grpPriv.getPrivilege(privKey);
            panel.getCheckBox().setSelected(data.isAllowed());
        }
    } 
}
