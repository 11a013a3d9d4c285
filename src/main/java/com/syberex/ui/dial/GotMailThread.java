package com.syberex.ui.dial;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * Special thread to make the mail icon flicker if there are messages in the user's mail box.
 */
@SuppressWarnings("all")
class GotMailThread extends Thread {
    
    /** loop state */
    private volatile boolean isDone;
    
    /** tree model to update */
    private DefaultTreeModel treeModel;

    /** nav node to update */
    private NavigationTreeNode treeNode;

    /** mail icons */
    private ImageIcon[] icons;

    /**
     * Constructor.
     * @param treeModel
     * @param treeNode
     * @param icons
     */
    public GotMailThread(DefaultTreeModel treeModel, NavigationTreeNode treeNode, ImageIcon[] icons) {
        super("GotMailThread");
        // 10 is Thread.MAX_PRIORITY.
        this.setPriority(Thread.MAX_PRIORITY);
        
        this.treeModel = treeModel;
        this.treeNode = treeNode;
        this.icons = icons;
    }
    
    /**
     * Set and indicate the mail icon changed.
     * @param icon icon to display
     */
    private void setAnimatedIcon(final Icon icon) {
        
        // The icon and the tree model are changed only on the event dispatch thread; this thread
        // just schedules the change.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Navigation nav = treeNode.getNavigation();
                if (nav != null) {
                    nav.setDisplayIcon(icon);
                    treeModel.nodeChanged(treeNode);
                }
            }
        });
    }
    
    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        
        // Frames run 0,1,2,3,2,1,0,0,1,... so icons needs at least four entries; frames 0 and 3
        // stay 500 ms, the others 250 ms.
        int i = 0;
        boolean forward = true;
        
        while (!isDone) {
            
            setAnimatedIcon(icons[i]);
            
            try {
                if (i == 0 || i == 3) {
                    Thread.sleep(500);
                }
                else {
                    Thread.sleep(250);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            if (forward) {
                i++;
            }
            else {
                i--;
            }
            
            // From 3, stepping on gives 4, which becomes 2 going back; from 0, stepping back gives
            // -1, which becomes 0 going forward.
            if (i == 4) {
                i = 2;
                forward = false;
            }
            else if (i == -1) {
                i = 0;
                forward = true;
            }
        }

        // reset in the off state
        setAnimatedIcon(null);
    }    
        
    /**
     * @param isDone the isDone to set
     */
    public void setDone(boolean isDone) {
        // volatile, so the loop sees the change made on another thread; it stops after its current
        // sleep.
        this.isDone = isDone;
    }
}
