/*
 * Stand-in for com.jidesoft.combobox.TreeComboBox of JIDE's commercial packages (not in jide-oss), on
 * plain Swing: an AbstractComboBox whose popup is a JTree over a TreeModel; the selected item is a
 * TreePath. Each setTreeModel makes a new JTree and hands it to setupTree. Clicking a node that
 * isValidSelection accepts selects its path and closes the popup.
 */
package com.jidesoft.combobox;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeComboBox extends AbstractComboBox {

    private TreeModel treeModel;
    private JTree tree;
    private boolean doubleClickExpand = true;

    public TreeComboBox() {
        super();
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && isPopupVisible() && tree != null) {
                    pick(tree.getSelectionPath());
                }
            }
        });
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    public void setTreeModel(TreeModel model) {
        treeModel = model;
        tree = new JTree(model);
        tree.setFocusable(false);
        tree.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path == null || (doubleClickExpand && e.getClickCount() == 2)) {
                    return;
                }
                pick(path);
            }
        });
        setupTree(tree);
    }

    private void pick(TreePath path) {
        if (path != null && isValidSelection(path)) {
            setSelectedItem(path);
            hidePopup();
        }
    }

    /**
     * The tree the popup shows; null until a tree model is set.
     */
    public JTree getTree() {
        if (tree == null) {
            setTreeModel(new DefaultTreeModel(null));
        }
        return tree;
    }

    /**
     * Prepares a newly made tree; override to set renderers and options, calling super first.
     */
    protected void setupTree(JTree tree) {
        tree.setRootVisible(true);
    }

    /**
     * Whether a path may be selected; every path may by default.
     */
    protected boolean isValidSelection(TreePath path) {
        return true;
    }

    /**
     * When true (the default) a double click on a node only expands or collapses it.
     */
    public void setDoubleClickExpand(boolean doubleClickExpand) {
        this.doubleClickExpand = doubleClickExpand;
    }

    /**
     * The text of a path is that of its last node.
     */
    protected String convertElementToString(Object item) {
        if (item instanceof TreePath) {
            Object node = ((TreePath) item).getLastPathComponent();
            return node == null ? "" : node.toString();
        }
        return super.convertElementToString(item);
    }

    JComponent createPopupComponent() {
        JTree t = getTree();
        Object selected = getSelectedItem();
        if (selected instanceof TreePath) {
            t.setSelectionPath((TreePath) selected);
            t.scrollPathToVisible((TreePath) selected);
        }
        return new JScrollPane(t);
    }
}
