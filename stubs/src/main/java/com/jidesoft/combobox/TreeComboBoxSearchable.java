/*
 * Stand-in for com.jidesoft.combobox.TreeComboBoxSearchable of JIDE's commercial packages (not in
 * jide-oss): a jide-oss Searchable over the nodes of a TreeComboBox's tree, as TreePaths in display
 * order; typing on the combo selects the first path whose text matches and that the combo accepts.
 * Recursive searches every node of the model, otherwise only the rows the tree shows; the combo's popup
 * can be kept open during a search.
 */
package com.jidesoft.combobox;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.event.SearchableEvent;
import com.jidesoft.swing.event.SearchableListener;

public class TreeComboBoxSearchable extends Searchable {

    private boolean recursive;
    private boolean showPopupDuringSearching;
    private List<TreePath> paths;

    public TreeComboBoxSearchable(TreeComboBox treeComboBox) {
        super(treeComboBox);
        addSearchableListener(new SearchableListener() {
            public void searchableEventFired(SearchableEvent e) {
                if (e.getID() == SearchableEvent.SEARCHABLE_START) {
                    paths = null;
                    if (showPopupDuringSearching && !getComboBox().isPopupVisible()) {
                        getComboBox().showPopup();
                    }
                } else if (e.getID() == SearchableEvent.SEARCHABLE_END) {
                    paths = null;
                }
            }
        });
    }

    private TreeComboBox getComboBox() {
        return (TreeComboBox) _component;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
        paths = null;
    }

    public void setShowPopupDuringSearching(boolean show) {
        showPopupDuringSearching = show;
    }

    private List<TreePath> getPaths() {
        if (paths == null) {
            List<TreePath> list = new ArrayList<TreePath>();
            JTree tree = getComboBox().getTree();
            if (recursive) {
                TreeModel model = tree.getModel();
                if (model.getRoot() != null) {
                    collect(model, new TreePath(model.getRoot()), list);
                }
            } else {
                for (int row = 0; row < tree.getRowCount(); row++) {
                    list.add(tree.getPathForRow(row));
                }
            }
            paths = list;
        }
        return paths;
    }

    private void collect(TreeModel model, TreePath path, List<TreePath> list) {
        list.add(path);
        Object node = path.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            collect(model, path.pathByAddingChild(model.getChild(node, i)), list);
        }
    }

    protected int getSelectedIndex() {
        return getPaths().indexOf(getComboBox().getSelectedItem());
    }

    protected void setSelectedIndex(int index, boolean incremental) {
        List<TreePath> list = getPaths();
        if (index < 0 || index >= list.size()) {
            return;
        }
        TreePath path = list.get(index);
        JTree tree = getComboBox().getTree();
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
        if (getComboBox().isValidSelection(path)) {
            getComboBox().setSelectedItem(path);
        }
    }

    protected int getElementCount() {
        return getPaths().size();
    }

    protected Object getElementAt(int index) {
        return getPaths().get(index);
    }

    protected String convertElementToString(Object element) {
        return getComboBox().convertElementToString(element);
    }
}
