/*
 * Navigation tree that serves as a drop target for orders and invoices dragged onto it. A dropped
 * order is looked up again in the order history panel and its lines are loaded; a dropped invoice
 * has its lines loaded through the invoices panel. Mouse moves keep lastNode on the node under the
 * pointer, switch the cursor, and repaint when that node changes; getMouseOverNode exposes it for
 * hover painting. Tooltips for link nodes are rich panels cached by navigation description and
 * shown in one reused ComponentToolTip; other nodes get a plain ShadowToolTip.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Invoice;
import com.syberex.ui.shared.ComponentToolTip;
import com.syberex.ui.shared.ShadowToolTip;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A JTree with drag and drop support for orders and invoices.
 */
public class NavBarTree extends JTree implements DropTargetListener {

    /**
     * Constructing the DropTarget with this tree as listener is what routes all drag and drop
     * events to the methods below.
     */
    DropTarget dropTarget = null;

    /**
     * Updated only on mouse moves; null when the pointer is not over a row. Tooltip creation also
     * reads it.
     */
    private NavigationTreeNode lastNode;
    /**
     * Maps a navigation description to its tooltip panel. A panel is built once per distinct
     * description, and nodes with the same description share it. Entries are never removed.
     */
    private Map tipMap = new HashMap(); 
    /**
     * Created on the first link-node tooltip and reused afterwards; only its rendered component
     * changes.
     */
    private ComponentToolTip toolTipComponent;

    public NavBarTree() {
        dropTarget = new DropTarget(this, this);
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
			public void mouseMoved(MouseEvent e) {
                handleMouseMovedEvent(e);
            }
        });
    }
    

    public Object getMouseOverNode() {
        return lastNode;
    }

    /**
     * Returning false lets the nav bar background show through the tree.
     */
    @Override
	public boolean isOpaque() {
        return false;
    }

    /*
     * The following methods are required for implementing drop target.
     */

    public void dragEnter(DropTargetDragEvent event) {
        // dragEnter, dragOver and dropActionChanged apply the same check and offer only the move
        // action.
        if (checkAcceptDrag(event)) {
            event.acceptDrag(DnDConstants.ACTION_MOVE);
        } else {
            event.rejectDrag();
        }
    }

    public void dragExit(DropTargetEvent event) {
    }

    public void dragOver(DropTargetDragEvent event) {
        if (checkAcceptDrag(event)) {
            event.acceptDrag(DnDConstants.ACTION_MOVE);
        } else {
            event.rejectDrag();
        }
    }

    public void drop(DropTargetDropEvent event) {
        try {
            Transferable tr = event.getTransferable();
            // Get the DataFlavors
            DataFlavor[] flavors = tr.getTransferDataFlavors();
            // The data is read with the second flavor the transferable lists, not one of the
            // flavors tested in checkAcceptDrag, so what arrives depends on the drag source.
            if (tr.isDataFlavorSupported(flavors[1])) {
                // If the data can be transferred
                // accept the drop and get the data from Transferable
                event.acceptDrop(DnDConstants.ACTION_MOVE);
                Object o = tr.getTransferData(flavors[1]);
                Order order;
                // An object that is neither an Order nor an Invoice is accepted and reported as
                // complete, but nothing is loaded.
                if (o instanceof Order) {
                    order = (Order) o;
                    // If a transaction from the order history is being dragged.
                    order = PanelNavBar.getPanelOrderHistory().getOrder(order.getOrderNumber());
                    // The dragged order is replaced by the order history's own copy; when the
                    // order number is not found there, no lines are loaded.
                    if (order != null) {
                        PanelNavBar.getPanelOrderHistory().getOrderLines(order);
                    }
                } else if (o instanceof Invoice) {
                    Invoice invoice = (Invoice) o;
                    PanelNavBar.getPanelInvoices().getInvoiceLines(invoice);
                }

                // indicate that the transfer is done
                event.getDropTargetContext().dropComplete(true);
                // Restore the normal cursor.
                setCursor(SharedConstants.NORMAL_CURSOR);
            } else {
                // No appropriate flavor, reject the drop
                event.rejectDrop();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            System.err.println("Exception" + ioe.getMessage());
            // A failure while reading the data reports the drop as unsuccessful to the drag
            // source.
            event.dropComplete(false);
        } catch (UnsupportedFlavorException ufe) {
            ufe.printStackTrace();
            System.err.println("Exception" + ufe.getMessage());
            event.dropComplete(false);
        }
    }

    public void dropActionChanged(DropTargetDragEvent event) {
        if (checkAcceptDrag(event)) {
            event.acceptDrag(DnDConstants.ACTION_MOVE);
        } else {
            event.rejectDrag();
        }
    }

    @Override
	public boolean isFocusTraversable() {
        return false;
    }

    /**
     * returns true if dragged flavor is supported
     */
    private boolean checkAcceptDrag(DropTargetDragEvent event) {
        // A drag is accepted when the source offers an order header, an invoice or a plain string.
        if (event.isDataFlavorSupported(new DataFlavor(DIALOrderHeader.class, "OrderHeader"))
                || event.isDataFlavorSupported(DataFlavor.stringFlavor)
                || event.isDataFlavorSupported(new DataFlavor(Invoice.class, "Invoice"))) {
            return true;
        } else {
            return false;
        }
    }
    
    private void handleMouseMovedEvent(MouseEvent e)
    {          
        TreePath path = getPathForLocation(e.getX(), e.getY());
        NavigationTreeNode node = null;
        
        // Any edit in progress is ended as soon as the mouse moves over the tree.
        if (isEditing()) {
            stopEditing();
        }
        
        Cursor cursor = SharedConstants.NORMAL_CURSOR;
        if (path != null) {
            node = (NavigationTreeNode) path.getLastPathComponent();
            // Separator rows keep the normal cursor; every other row shows the hand cursor.
            if (node instanceof SepartorTreeNode) {
            		// separator selected
            } else {
        			// Change cursor to hand cursor
                cursor = SharedConstants.HAND_CURSOR;
            }
        } 
        setCursor(cursor);
        // Repainting only when the hovered node changes avoids a repaint on every mouse move
        // within one row.
        if (node != lastNode) {               	
            lastNode = node;
            repaint();
        }
    }
    
    @Override
	public JToolTip createToolTip() {
    	    // The tooltip is built for the node that was last hovered, not for the event location.
    	    JComponent toolTip = createToolTipComponent();
        if (toolTip != null) {
        		if (this.toolTipComponent == null) {
        			this.toolTipComponent = new ComponentToolTip(toolTip);
        			this.toolTipComponent.setComponent(NavBarTree.this);
        		}
        		toolTipComponent.setRenderComponent(toolTip);
        		return this.toolTipComponent;
        }         
        // Non-link nodes, or no hovered node, get a new ShadowToolTip each time.
        return new ShadowToolTip();
    }
    
    private JComponent createToolTipComponent() {    	    	
        JComponent toolTip = null;
        
        if (lastNode != null) {
        		if (lastNode instanceof LinkNavigationTreeNode) {
        			LinkNavigationTreeNode nextLastNode = (LinkNavigationTreeNode)lastNode;
        			String key = nextLastNode.getNavigationDesc();
        			// The cache is consulted first; a panel is built from the node's title,
        			// message and image only when the description is not yet cached.
        			toolTip = (NavLinkToolTipPanel)tipMap.get(key);
        			
        			if (toolTip == null) {
        			    String tipMessage = nextLastNode.getToolTipMessage();
        			    String lowImage = nextLastNode.getToolTipLowImage();
        			    String tipTitle = ((LinkNavigationTreeNode)lastNode).getToolTipTitle();
        			    
        			    toolTip = new NavLinkToolTipPanel(tipTitle, tipMessage, lowImage);
        			    tipMap.put(key, toolTip);
        			}        						
        		} 
        }
        return toolTip;
    }

    @Override
	public boolean isEnabled() {
        return super.isEnabled();
    }
    
    // Implementation of the Scrollable interface
    @Override
	public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    
}
