package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.fw.BaseList;
import com.syberex.ui.shared.ShadowToolTip;
import com.syberex.util.StringUtil;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * List shown inside a button popup. Hovering moves the selection and shows the row's tooltip, and
 * the arrow keys wrap at both ends.
 */
public class AbstractButtonPopupList extends BaseList {
    public AbstractButtonPopupList(ListModel model) {
        super(model);
        super.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        super.setFixedCellHeight(20); //provides more real estate for highlighting
        addPopupListeners();
    }

    public JToolTip createToolTip() {
        return new ShadowToolTip(true);
    }

    /** Moves the current selection, to the top of the collection,
     *  (effectively making it the start/top most entry in the list).
     */
    public void moveMostRecentToTop() {
        // With no selection (-1) the model is left untouched.
        int index = super.getSelectedIndex();
        if (index == -1) {
            return;
        }

        Object value = super.getSelectedValue();
        if (value == null) {
            return;
        }

        // The model must be a DefaultListModel or this cast throws. Example: [A, B, C] with C
        // selected becomes [C, A, B].
        DefaultListModel modl = (DefaultListModel) getModel();
        modl.remove(index);
        modl.add(0, value); //NOTE: index starts at 0 for first element
    }

    private void addPopupListeners() {
        addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseMoved(MouseEvent e) {
                    handleListMouseMoved(e);
                }
            });

        addMouseListener(new MouseAdapter() {
                public void mouseExited(MouseEvent e) {
                    // Clearing the tooltip on exit keeps the last row's text from showing again
                    // when the mouse returns.
                    setToolTipText(null);
                    repaint();
                }
            });

        addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    handleListKeyPressed(e);
                }
            });
    }

    private void handleListKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_UP) {
            handleArrowUp(e);
        }

        if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            handleArrowDown(e);
        }
    }

    private void handleArrowUp(KeyEvent e) {
        ListSelectionModel lsm = ((JList) e.getSource()).getSelectionModel();
        // Wraps only from the first row: in a list of 5, Up on row 0 selects row 4 and the event
        // is consumed. Other rows are left to the list's default handling.
        if (lsm.getMinSelectionIndex() == 0) {
            lsm.setSelectionInterval(getModel().getSize() - 1, getModel().getSize() - 1);
            e.consume(); //prevents 'UP' from propagating higher, i.e. moving btwn. main dropdowns
        }
    }

    private void handleArrowDown(KeyEvent e) {
        ListSelectionModel lsm = ((JList) e.getSource()).getSelectionModel();
        // In a list of 5, Down on row 4 selects row 0. Other rows are left to the default
        // handling.
        if (lsm.getMinSelectionIndex() == getModel().getSize() - 1) {
            lsm.setSelectionInterval(0, 0);
            e.consume(); //prevents 'DOWN' from propagating higher, i.e. moving btwn. main dropdowns
        }
    }

    /** Places the tooltip of a list item as follows:
     *
     *    1) X: puts popup to the right of the current list
     *    2) Y: places it at the current listItem
     */
    public Point getToolTipLocation(MouseEvent e) {
        int i = locationToIndex(e.getPoint());
        // locationToIndex gives -1 for an empty list, which falls back to the default location.
        if ( -1 < i) {
            if (StringUtil.isEmpty(getToolTipTextAtIndex(i))) {
                return super.getToolTipLocation(e);
            } else {
                // Assumes equal row heights (fixed at 20): row 3 gives y = 60. The tip sits 10
                // pixels past the list's right edge.
                int y = i * (getCellBounds(i, i)).height;
                return new Point(getX() + getWidth() + 10, y);
            }
        } else
            return super.getToolTipLocation(e);
    }

    protected void handleListMouseMoved(MouseEvent e) {
        ListSelectionModel lsm = ((JList) e.getSource()).getSelectionModel();
        int index = ((JList) e.getSource()).locationToIndex(e.getPoint());
        lsm.setSelectionInterval(index, index);
        setToolTipText(getToolTipTextAtIndex(index));
    }

    protected String getToolTipTextAtIndex(int index) {
        Object o = getModel().getElementAt(index);
        // A null element yields a null tooltip, which turns the tooltip off.
        return o != null ? o.toString() : null;
    }
}
