package com.syberex.ui.shared.util;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.shared.framecatalog.SearchList;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrand;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;

/**
 * Helpers for the editable combo boxes whose items sit, in the same order, in a list model and a
 * SearchList built on it, so a SearchList index is also a list model index.
 */
public class ComboBoxUtil {

    private ComboBoxUtil() {}

    /**
     * The first item whose text starts with s, ignoring case, or null when none does.
     */
    public static Object getObjectFromString(String s, SearchList searchlist, DefaultListModel listModel) {
        int index = searchlist.findString(s);
        if (index < 0) {
            return null;
        }
        return listModel.getElementAt(index);
    }

    public static DCAMake getMakeFromString(String sMake, SearchList searchlist, DefaultListModel listModel) {
        return (DCAMake) getObjectFromString(sMake, searchlist, listModel);
    }

    public static DialBrand getBrandFromString(String sBrand, SearchList searchlist, DefaultListModel listModel) {
        return (DialBrand) getObjectFromString(sBrand, searchlist, listModel);
    }

    /**
     * Appends every make, sorted by description, to both the list model and the combo, and
     * returns the SearchList over the list model.
     */
    public static SearchList fillMake(DefaultListModel<DCAMake> listModel, JComboBox comboBox) {
        List<DCAMake> makes = IGTables.getMakesList();
        for (DCAMake make : makes) {
            listModel.addElement(make);
            comboBox.addItem(make);
        }
        return new SearchList(listModel);
    }
}
