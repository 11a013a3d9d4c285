/*
 * Edits a table cell whose value is a Vector of ShippingOption objects by showing them in a
 * non-focusable combo box. For each edit the combo gets a fresh model built from the cell's Vector
 * and preselects the first option flagged as selected. Mouse clicks on a WPTable row whose first
 * line-option Vector is empty are refused. Selected cells style the combo with the row's
 * shipping-line colors, and callers hear the user's choice through addItemListener.
 */
package com.syberex.ui.dial.checkout;

import com.syberex.dca.ShippingOption;
import com.syberex.ui.dial.ShippingLine;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.dial.table.RenderInfo;
import com.syberex.ui.fw.table.WPTable;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * This class is used for editing the 'Line Shipping Service' column to display a 
 * the shipping servcie combo options. 
 */

public class LineShippingServiceCellEditor extends DefaultCellEditor {

    private static final int MAX_VISIBLED_ROW = 16;

    /**
     * Field initializers run after super(...), so getComponent() here returns the combo passed to
     * the superclass; init() then configures that same object.
     */
    private JComboBox editorCombo = (JComboBox)getComponent();

    private ShippingCellComboRenderer comboRenderer;

    public LineShippingServiceCellEditor( ) {
        super(new JComboBox(new Vector()) ); // Temporary constructer, a modle will be set later.
        init();
    }

    private void init() {
        comboRenderer = new ShippingCellComboRenderer(); 
        editorCombo.setRenderer(comboRenderer);
        editorCombo.setBorder(null);
        // Up to 16 options show in the popup before it scrolls.
        editorCombo.setMaximumRowCount(MAX_VISIBLED_ROW);
        editorCombo.setFocusable(false);
    }

    /*
     ** @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        // A null value keeps the previous model. Example: for options A, B (flagged) and C, the
        // model holds three items and B is shown; if none is flagged, the model's default
        // selection, its first item, stays.
        if(value != null){
            Vector data = (Vector)value;          
            DefaultComboBoxModel comboboxModel = new DefaultComboBoxModel(data);
            editorCombo.setModel(comboboxModel);
            ShippingOption shippingOption = getSelctedShippingOption(data);
            if(shippingOption != null){
                editorCombo.setSelectedItem(shippingOption);
            }
        }
        Component component =  super.getTableCellEditorComponent(table, value, isSelected, row,column);
        if((component instanceof JComboBox) && isSelected){
            setRenderingColor((JComboBox)component , table, row, isSelected);
        }
        return component;
    }
    
    /**
     * Returns the first option whose isSelected() is true, or null; every element must be a
     * ShippingOption.
     */
    private ShippingOption getSelctedShippingOption(Vector v) {
        for(int i = 0; i < v.size(); i++){
            ShippingOption shippingOption = (ShippingOption)v.get(i);
            if(shippingOption.isSelected()){
                return shippingOption;
            }
        }
        return null;
    }
    
    /**
     * Only mouse events are checked against the row's options; other events, and mouse events that
     * pass, go on to DefaultCellEditor.
     */
    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) { 
            if(!isLineShippingServiceCellEditable((MouseEvent)anEvent)){
                return false;
            }
        } 
        return super.isCellEditable(anEvent);

    }

    /**
     * Returns false only when the click falls on a WPTable row whose ShippingLine has line options
     * and the first options Vector is empty. A click outside any row or column, a row without a
     * ShippingLine, or missing options all allow editing. Rows must be ShippingLineWrapper objects
     * for the cast.
     */
    private boolean isLineShippingServiceCellEditable(MouseEvent anEvent) {
        Object src = anEvent.getSource();
        if(!(src instanceof WPTable)){
            return true;
        }
        WPTable table = (WPTable)src;
        int row = table.rowAtPoint(anEvent.getPoint());
        int col = table.columnAtPoint(anEvent.getPoint());
        if(row == -1 || col == -1){
            return true;
        }
        ShippingLineWrapper shippinglineWrapper = (ShippingLineWrapper)table.getRow(row);
        ShippingLine shippingLine = shippinglineWrapper.getShippingLine();
        if(shippingLine == null){
            return true;
        }
        Vector[] shippingOptions = shippingLine.getLineOptions();
        if(shippingOptions == null || shippingOptions.length == 0){
            return true;
        }
        if(shippingOptions[0].size() == 0){
            return false;
        }
        return true;
    }
    
    public void addItemListener(ItemListener l) {
        editorCombo.addItemListener(l);
    }

    public RenderInfo getRenderingColorInfo(JTable table, int row) {
        return DialTableUtils.getShippingLineRenderingColorInfo(table, row);
    }

    /**
     * Applies the row's background, foreground and font to the combo and, if present, to its
     * editor component. The popup renderer gets null when isSelected is true, otherwise the row's
     * RenderInfo.
     */
    private void setRenderingColor(JComboBox component, JTable table, int row, boolean isSelected) {
         RenderInfo renderInfo = getRenderingColorInfo(table, row);
         component.setBackground(renderInfo.getBackground());
         component.setForeground(renderInfo.getForeGround());
         component.setFont(renderInfo.getFont());
         Component editorComponent = getComboEditorComponent(component);
         if(editorComponent != null){
             editorComponent.setBackground(renderInfo.getBackground());
             editorComponent.setForeground(renderInfo.getForeGround());
             editorComponent.setFont(renderInfo.getFont());
         }
         if(isSelected){
             comboRenderer.setRenderingColor(null);
         }else{
             comboRenderer.setRenderingColor(renderInfo);
         }
    }

    /**
     * Returns null when the combo has no editor or the editor has no component.
     */
    private Component getComboEditorComponent(JComboBox component) {
        ComboBoxEditor comboEditor = component.getEditor();
        if(comboEditor != null){
            Component editorComponent = comboEditor.getEditorComponent();
            if(editorComponent != null){
                return editorComponent;
            }
        }
        return null;
    }
    
}
