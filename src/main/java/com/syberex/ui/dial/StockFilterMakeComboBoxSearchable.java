/*
 * Supplies the text the make combo's search matches against. The placeholder, whose description is
 * "*ANY", is shown as "ANY", so typing "AN" finds it; null becomes "", and every other element
 * uses the superclass conversion.
 */
package com.syberex.ui.dial;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.syberex.dca.igcatalog.DCAMake;

class StockFilterMakeComboBoxSearchable extends ListComboBoxSearchable {
	public StockFilterMakeComboBoxSearchable(ListComboBox listcombobox) {
		super(listcombobox);
	}
	
	@Override
	protected String convertElementToString(Object obj)
	{

		if (obj != null) {
			if (obj instanceof DCAMake && "*ANY".equals(((DCAMake) obj).getMakeDesc())) {
				return "ANY";
			}
			return super.convertElementToString(obj);
		} else {
			return "";
		}
	}
}
