package com.syberex.ui.dial.checkout;

import com.syberex.dca.ShippingOption;
import com.syberex.ui.dial.ShippingLine;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.dial.table.RenderInfo;
import com.syberex.ui.fw.WPComboBoxUI;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a shipping-line row as a one-item combo box showing that line's selected option; other
 * rows get this empty label. One combo instance is reused for every cell.
 */
public class LineShippingServiceCellRenderer extends JLabel implements TableCellRenderer 
{

	private JComboBox combo = new JComboBox(new String [0]);
	private static String SELECT_NONE_STR = "NONE";
	private ShippingCellComboRenderer comboRenderer;

	public LineShippingServiceCellRenderer() {
		super();

		WPComboBoxUI ui = new WPComboBoxUI();
		combo.setUI(ui);
		comboRenderer = new ShippingCellComboRenderer();
		combo.setRenderer(comboRenderer);
	}

	/**
	 * Returns the component used to render the cell.
	 *
	 * @param table      the <code>JTable</code>
	 * @param value      the value to assign to the cell at
	 *                   <code>[row, column]</code>
	 * @param isSelected true if cell is selected
	 * @param hasFocus   true if cell has focus
	 * @param row        the row of the cell to render
	 * @param column     the column of the cell to render
	 * @return the combo box for a shipping line row, otherwise this label
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		ShippingLine rc = DialTableUtils.getShippingLine(table, row);
		if (rc != null) {
			// renderComboBox changes and returns the shared combo, so each call replaces the model
			// left by the previous cell.
			combo = renderComboBox(rc.getLineOptions());
			// setting color only for no focus cell renderer..
			if (!hasFocus) {
				setRenderingColor(combo, table, row);
			}
			return combo;
		}
		return this;
	}

	private void setRenderingColor(JComboBox combo, JTable table, int row) {
		RenderInfo info = getRenderingColorInfo(table, row);
		combo.setBackground(info.getBackground());
		combo.setForeground(info.getForeGround());
		combo.setFont(info.getFont());
		Component editor = getComboEditorComponent(combo);
		if (editor != null) {
			editor.setBackground(info.getBackground());
			editor.setForeground(info.getForeGround());
			editor.setFont(info.getFont());
		}
		comboRenderer.setRenderingColor(info);
	}

	private Component getComboEditorComponent(JComboBox combo) {
		ComboBoxEditor ccbe = combo.getEditor();
		if (ccbe != null) {
			Component editor = ccbe.getEditorComponent();
			if (editor != null) {
				return editor;
			}
		}
		return null;
	}

	private JComboBox renderComboBox(Vector lineOptions[]) {
		Vector vec = new Vector();
		// Only the first options vector is read. An empty array leaves an empty vector, so the
		// cell shows NONE and is disabled.
		if (lineOptions.length > 0) {
			vec = lineOptions[0];
		}
		ShippingOption option = getOptionModel(vec);
		// The model always holds exactly one item: the selected option or the NONE placeholder.
		DefaultComboBoxModel cbm = new DefaultComboBoxModel();
		if (option != null) {
			combo.setEnabled(true);
			cbm.addElement(option);
		} else {
			cbm.addElement(SELECT_NONE_STR);
			combo.setEnabled(false);
		}
		combo.setBorder(null);
		combo.setModel(cbm);
		return combo;

	}

	/**
	 * Returns the first option with isSelected set, or null for an empty vector or no selection.
	 * Every element must be a ShippingOption or the cast throws.
	 */
	private ShippingOption getOptionModel(Vector vec) {
		ShippingOption selOption = null;
		for (int i = 0; i < vec.size(); i++) {
			ShippingOption option = (ShippingOption) vec.get(i);
			if (option.isSelected()) {
				selOption = option;
				break;
			}
		}
		return selOption;
	}


	public RenderInfo getRenderingColorInfo(JTable table, int row) {
		return DialTableUtils.getShippingLineRenderingColorInfo(table, row);
	}
}
