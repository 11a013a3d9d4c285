package com.syberex.ui.dial;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Makes LinkNavigationTreeNode cells of a JTree behave like hyperlinks. When the tree asks
 * isCellEditable, the node closest to the mouse point is recorded as editedNode, and if that node
 * is enabled its action runs straight away. For display, the editor copies text, icon and style
 * from the NavTreeCellRenderer, so the installed editor looks like the rendered cell. A later
 * click on the editor itself runs editedNode's action again. Registered CellEditorListeners are
 * ignored.
 */
public class HyperLinkTreeCellEditor extends JLabel implements TreeCellEditor {

    private NavTreeCellRenderer   renderer;
    private JTree                 tree;
    private LinkNavigationTreeNode editedNode;

    /**
     * Constructor.
     */
    public HyperLinkTreeCellEditor(JTree tree,
                                   NavTreeCellRenderer renderer) {
        this.renderer = renderer;
        this.tree = tree;
        // This listener sees clicks that land on the editor label after the tree has installed it.
        // Clicks that start editing are handled in isCellEditable instead.
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {

                // If the editor is stopped successfully, then perform the action.
                if (stopCellEditing()) {
                    handleMouseClick(e);
                }
            }
        });
    }

    /**
     * Handle the mouse-click for this component. Add code here to perform any actions you wish. In
     * this implementation, the node's action is performed.
     */
    protected void handleMouseClick(MouseEvent e) {

        // editedNode is set only by isCellEditable. Before any matching event it is null and a
        // click does nothing.
        if (editedNode != null && editedNode.isEnabled()) {
            editedNode.performAction();
        }
    }

    /**
     * @see javax.swing.tree.TreeCellEditor#getTreeCellEditorComponent(javax.swing.JTree,
     *      java.lang.Object, boolean, boolean, boolean, int)
     */
    public Component getTreeCellEditorComponent(JTree tree,
                                                Object value,
                                                boolean isSelected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row) {
        // The final argument passes hasFocus as true. The cast requires the renderer to return a
        // JLabel; any other component throws ClassCastException.
        JLabel cellRenderer = (JLabel) renderer.getTreeCellRendererComponent(tree, value,
                                                                            isSelected,
                                                                            expanded, leaf, row, true);

        setText(cellRenderer.getText());
        setIcon(cellRenderer.getIcon());
        setHorizontalTextPosition(cellRenderer.getHorizontalTextPosition());
        setOpaque(cellRenderer.isOpaque());
        setBackground(cellRenderer.getBackground());
        // The foreground comes from the tree rather than from the renderer, unlike the other
        // copied properties.
        setForeground(tree.getForeground());
        setEnabled(cellRenderer.isEnabled());
        setFont(cellRenderer.getFont());
        return this;
    }

    /**
     * @see javax.swing.tree.TreeCellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue() {
        // Nothing is ever edited, so the value is just the label text copied from the renderer.
        return getText();
    }

    /**
     * @see javax.swing.tree.TreeCellEditor#isCellEditable(java.util.EventObject)
     */
    public boolean isCellEditable(EventObject anEvent) {

        boolean treeNodeFound = false;

        if (anEvent != null) {
            // Any non-null event is assumed to be a MouseEvent.
            MouseEvent event = (MouseEvent) anEvent;

            LinkNavigationTreeNode treeNode = getClickedTreeNode(event);

            if (treeNode != null) {
                treeNodeFound = true;
                editedNode = treeNode;
                // The action runs inside the editability check, that is, on the click that starts
                // editing. A disabled link node still returns true, so the editor is shown, but no
                // action runs.
                if (treeNode != null && treeNode.isEnabled()) {
                    handleMouseClick(event);
                }
            }
        }

        return treeNodeFound;
    }

    /**
     * Figure out which node has been clicked...
     * 
     * @param me
     * @return null or LinkNavigationTreeNode
     */
    private LinkNavigationTreeNode getClickedTreeNode(MouseEvent me) {
        Point point = me.getPoint();
        // JTree returns the nearest row even for a point below the last row, so a click in empty
        // space can resolve to the last node.
        TreePath selPath = tree.getClosestPathForLocation(point.x, point.y);
        LinkNavigationTreeNode treeNode = null;
        if (selPath != null) {
            Object selNode = selPath.getLastPathComponent();
            if (selNode != null && selNode instanceof LinkNavigationTreeNode) {
                treeNode = (LinkNavigationTreeNode) selNode;
            }
        }

        return treeNode;
    }

    /**
     * @see javax.swing.tree.TreeCellEditor#shouldSelectCell(java.util.EventObject)
     */
    public boolean shouldSelectCell(EventObject anEvent) {
        // Returning false leaves the tree's selection unchanged when a link is clicked.
        return false;
    }

    /**
     * @see javax.swing.tree.TreeCellEditor#stopCellEditing()
     */
    public boolean stopCellEditing() {
        // Always succeeding lets the editor's own mouse listener go on to handleMouseClick on
        // every click.
        return true;
    }

    /**
     * @see javax.swing.tree.TreeCellEditor#cancelCellEditing()
     */
    public void cancelCellEditing() {
    }

    /**
     * @see javax.swing.tree.TreeCellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void addCellEditorListener(CellEditorListener l) {
    }

    /**
     * @see javax.swing.tree.TreeCellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void removeCellEditorListener(CellEditorListener l) {
    }

}
