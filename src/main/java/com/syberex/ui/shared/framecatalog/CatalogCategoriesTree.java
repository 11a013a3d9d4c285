/*
 * Adds keyboard, mouse, focus and expansion handling to the category tree and passes chosen
 * categories to the FrameCatalog given to the constructor. Up and down arrows and other allowed
 * keys move the selection without reporting it and start a one-shot 750 ms timer. When the timer
 * fires, or Enter or a navigation key stops it early, the lead selection path goes to
 * frameCatalog.handleTreeSelection. Other selection changes are passed on at once, unless the
 * bVetoValueChanged flag on the FrameCatalog, set just before a programmatic selection, swallows
 * one event. The inherited doExpand flag is set or cleared by the expansion, key and mouse
 * handlers, and lookups find special nodes among the root's direct children.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class CatalogCategoriesTree extends CategoriesTree
{
    /**
     * Set once in the constructor; it receives selection results and holds the shared focus state
     * and veto flags that the handlers below read and write.
     */
    private FrameCatalog frameCatalog;

    // This timer is started for up arrow and down arrow keys,
    // so more than the space character can be used to select
    // categories.
    private Timer timerSelectionChanged = new Timer( 750, null );
    /**
     * Selection paths saved when focus is lost and put back on focus gain, unless the focus came
     * from a mouse press; null when nothing was selected.
     */
    private TreePath[] tpCat;

    public CatalogCategoriesTree( FrameCatalog frameCatalog )
    {
        this.frameCatalog = frameCatalog;

        // The timer field is already built by its initializer at this point, so the timer listener
        // added inside this call has an object to attach to.
        addTreeCategoriesListeners();

        // A single firing means a burst of arrow presses produces only one handleTreeSelection
        // call, made 750 ms after the last start or restart.
        timerSelectionChanged.setRepeats( false );

    }

    /**
     * After this the field is null, so the timer methods below and the key handler that calls them
     * must not be reached again once the tree is disposed.
     */
    private void disposeCategorySelectionTimer()
    {
        if ( timerSelectionChanged != null )
        {
            Utilities.disposeTimer( timerSelectionChanged );
            timerSelectionChanged = null;
        }
    }

    public void stopSelectionTimer()
    {
        timerSelectionChanged.stop();
    }

    public void startSelectionTimer()
    {
        timerSelectionChanged.start();
    }

    /**
     * Cancels any pending firing and starts the full 750 ms delay again, so the delay is counted
     * from the latest key press.
     */
    public void restartSelectionTimer()
    {
        timerSelectionChanged.restart();
    }

    public boolean isSelectionTimerRunning()
    {
        return timerSelectionChanged.isRunning();
    }

    /**
     * When the delay runs out with the tree enabled, the current lead path is reported as an added
     * selection; that path is null if nothing is selected.
     */
    private void addCategorySelectionTimer()
    {
        timerSelectionChanged.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                if ( isEnabled() )
                {
                    TreePath treePath = getLeadSelectionPath();
                    frameCatalog.handleTreeSelection( true, treePath );
                }
            }
        } );
    }

    /**
     * Must run after the tree model is in place, because the last step looks up and expands the
     * general purpose node among the root's children.
     */
    public void initCategoriesTree()
    {
        // set renderer for categories tree
        CategoryTreeCellRenderer renderer = new CategoryTreeCellRenderer(
                frameCatalog );

        // Default key bindings installed by the look and feel live in the parent of the
        // component's own map, so the space binding has to be removed there for it to stop acting.
        InputMap inputMap = getInputMap();
        InputMap inputMapParent = inputMap.getParent();

        inputMapParent.remove( KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0, false ) );

        setBorder( BorderFactory.createLoweredBevelBorder() );

        setShowsRootHandles( true );
        setRootVisible( false );

        setScrollsOnExpand( true );

        setCellRenderer( renderer );

        // make certain tree will expand during startup
        doExpand = true;
        // expandGeneralPurposesNode also sets doExpand itself; the assignment above keeps the flag
        // true even if that node is missing.
        expandGeneralPurposesNode();
    }

    public synchronized void addMouseListener( MouseListener l )
    {
        super.addMouseListener( l );
    }

    private void addTreeCategoriesListeners()
    {
        // VERY IMPORTANT LISTENER
        //- To allow correct expansion at all times.
        addTreeExpansionListener( new TreeExpansionListener()
        {
            public void treeExpanded( TreeExpansionEvent e )
            {
                handleTreeCategoriesTreeExpandEvent( e );

            }

            // Any collapse re-arms doExpand, so the next expansion is allowed whatever the expand
            // handler decided last time.
            public void treeCollapsed( TreeExpansionEvent event )
            {
                doExpand = true;
            }
        } );

        //KEY LISTENER
        //- Catches right and left keys and expands/collapses category tree.
        //- Catches (F4) and expands/collapse tree as well
        addKeyListener( new KeyAdapter()
        {
            // called when a key is pressed down
            public void keyPressed( KeyEvent e )
            {
                handleTreeCategoriesKeyPressedEvent( e );
            }
        } );

        // FOCUS LISTENER
        addFocusListener( new FocusAdapter()
        {
            public void focusLost( FocusEvent focusEvent )
            {
                handleTreeCategoriesFocusLostEvent();
            }

            public void focusGained( FocusEvent focusEvent )
            {
                handleTreeCategoriesFocusGainedEvent();
            }
        } ); // end focus listener

        //KEY LISTENER
        //- Handles function keys, ordering, pricing and keyboard navigation.
        addKeyListener( new KeyAdapter()
        {
            public void keyPressed( KeyEvent e )
            {
                handleTreeCategoriesKeyPressedEvent2( e );
            }
        } ); //end KEY Listener

        //SELECTION LISTENER
        //- Inits for Tree Expansion and creation of Part Lookup.
        addTreeSelectionListener( new TreeSelectionListener()
        {
            public void valueChanged( TreeSelectionEvent e )
            {
                handleTreeCategoriesSelectionEvent( e );
            }
        } );

        //MOUSE LISTENER
        //- Handles Tree Selection.
        addMouseListener( new MouseAdapter()
        {
            // called when a mouse button is pressed
            public void mousePressed( MouseEvent e )
            {
                handleTreeCategoriesMousePressedEvent( e );
            }
        } ); // end mouse listener

        // Guards every expansion route (arrow keys, F4, mouse, programmatic calls) with the node's
        // enabled state.
        addTreeWillExpandListener( new TreeWillExpandListener()
        {
            public void treeWillExpand( TreeExpansionEvent event )
                    throws ExpandVetoException
            {
                // The last component of the event path is the node about to expand.
                Object[] pathNodes = event.getPath().getPath();
                CategoryTreeNode selectedNode = ( CategoryTreeNode ) pathNodes[pathNodes.length - 1];
                // a user could try to expand a node even though it is disabled
                if ( selectedNode.isEnabled() || frameCatalog.isWCAP() )
                {
                    // allow this event to continue, and the tree to expand
                }
                else
                {
                    // veto this event, no action taken
                    throw new ExpandVetoException( event );
                }
            }

            public void treeWillCollapse( TreeExpansionEvent event )
            {}
        } ); // end tree will expand listener

        // Registered here so the timer has exactly one listener, added once per tree.
        addCategorySelectionTimer();
    } // end addTreeCategories Listeners

    /**
     * Handles Right, Left and F4 for this tree; Right on a row that is already expanded returns
     * without consuming, so the tree's own right-arrow action still runs.
     */
    private void handleTreeCategoriesKeyPressedEvent( KeyEvent e )
    {
        JTree tree = ( JTree ) e.getSource();

        // Runs before any key code check, so it sees every key press.
        this_keyReleased( e );

        int keyCode = e.getKeyCode();

        if ( keyCode == KeyEvent.VK_RIGHT )
        {
            // The lead row is -1 when there is no selection.
            final int leadSelectRowIndex = tree.getSelectionModel().getLeadSelectionRow();
            doExpand = true;

            if ( tree.isExpanded( leadSelectRowIndex ) )
            {
                return;
            }
            tree.expandRow( leadSelectRowIndex );
            e.consume();
        }
        else
        if ( keyCode == KeyEvent.VK_LEFT )
        {
            final int leadSelectRowIndex = tree.getSelectionModel().getLeadSelectionRow();
            doExpand = true;

            // Left on an expanded row collapses it; otherwise the selection moves to the parent
            // row.
            if ( tree.isExpanded( leadSelectRowIndex ) )
            {
                tree.collapseRow( leadSelectRowIndex );
            }
            else
            {
                // A parent path count of 1 means the parent is the hidden root, which must not be
                // selected. Example: on [root, A, B] the parent [root, A] has count 2, so A is
                // selected; on [root, A] the parent count is 1 and the selection stays.
                if ( tree.getPathForRow( leadSelectRowIndex ) != null &&
                     tree.getPathForRow( leadSelectRowIndex ).getParentPath() != null &&
                     tree.getPathForRow( leadSelectRowIndex ).getParentPath().getPathCount() != 1 )
                {
                    tree.getSelectionModel().setSelectionPath( tree.getPathForRow( leadSelectRowIndex ).getParentPath() );
                }
            }
            // Consumed so the tree's default left-arrow action does not also move the selection.
            e.consume();
        }
        else
        if ( ( e.getModifiers() != InputEvent.ALT_MASK ) &&  keyCode == KeyEvent.VK_F4 )
        {
            //expand/collapse the currently selected tree path
            TreePath treePath = tree.getSelectionPath();
            if ( treePath == null )
            {
                return;
            }
            final int leadSelectRowIndex = tree.getSelectionModel().getLeadSelectionRow();

            doExpand = true;

            Object[] pathNodes = treePath.getPath();
            CategoryTreeNode selectedNode = ( CategoryTreeNode ) pathNodes[pathNodes.length - 1];

            //cannot collapse a leaf, so collapse its parent
            if ( selectedNode.isLeaf() )
            {
                // A leaf cannot collapse, so its parent row is selected and collapsed, which hides
                // the leaf.
                TreePath parentPath = tree.getPathForRow( leadSelectRowIndex ).getParentPath();
                tree.getSelectionModel().setSelectionPath( parentPath );
                tree.collapsePath( parentPath );
            }
            else
            {
                if ( tree.isExpanded( leadSelectRowIndex ) )
                {
                    tree.collapseRow( leadSelectRowIndex );
                }
                else
                {
                    if ( tree.isCollapsed( leadSelectRowIndex ) )
                    {
                        tree.expandRow( leadSelectRowIndex );
                    }
                    else
                    {
                        if ( ( tree.getPathForRow( leadSelectRowIndex ).getParentPath() != null ) &&
                             ( tree.getPathForRow( leadSelectRowIndex ).getParentPath().getPathCount() != 1 ) )
                        {
                            tree.getSelectionModel().setSelectionPath(
                                    tree.getPathForRow( leadSelectRowIndex ).getParentPath() );
                        }
                    }
                }
            }
            e.consume();
        } // end if
    } // end handleTreeCategoriesKeyPressedEvent

    /**
     * Sets doExpand from whether the node just expanded is the one currently at the lead selection
     * row.
     */
    private void handleTreeCategoriesTreeExpandEvent( TreeExpansionEvent e )
    {
        boolean isEqual = true;

        //--description of the node that was expanded
        Object[] pathNodes = e.getPath().getPath();

        String treePathDescExpanded = ( ( CategoryTreeNode ) pathNodes[pathNodes.length - 1] ).getCategoryDesc();

        //--get the leadselectionpath for the currently selected
        TreePath tp = getPathForRow( getSelectionModel().getLeadSelectionRow() );
        // With no lead row, tp is null and isEqual stays true, so doExpand ends up false.
        if ( tp != null )
        {
            Object[] localPathNodes = tp.getPath();
            String currentSelectedTreePathDesc = ( ( CategoryTreeNode ) localPathNodes[localPathNodes.length - 1] ).getCategoryDesc();

            // Nodes are compared by description, not identity, so two different nodes with the
            // same description count as equal. Example: selecting "Brakes" expands its own row,
            // the descriptions match, and doExpand becomes false.
            if ( !treePathDescExpanded.equals( currentSelectedTreePathDesc ) )
            {
                isEqual = false;
            }
        }

        //--suppress further expansion when the expanded node is the selected one
        if ( isEqual )
        {
            doExpand = false;
        }
        else
        {
            doExpand = true;
        }
    }

    /**
     * Saves the selection so focus gain can restore it; the veto1 flag is raised only when there
     * was something to save.
     */
    private void handleTreeCategoriesFocusLostEvent()
    {
        setTpCat( getSelectionPaths() );
        if ( getTpCat() != null )
        {
            frameCatalog.setBVetoValueChanged1( true );
        }
    }

    /**
     * Restores the saved selection when focus comes back by keyboard; after a mouse press it only
     * clears the mouse flag, since the click sets the selection itself.
     */
    private void handleTreeCategoriesFocusGainedEvent()
    {
        //If focus is on part list exit
        if ( frameCatalog.getfocusOnPartsList() )
        {
            //do nothing
            return;
        }
        if ( !frameCatalog.isFromMouseListener() )
        {
            //If focus on Year text box, return focus to it.
            if ( frameCatalog.getFocusOnComp() == FrameCatalogFocus.YEAR )
            {
                frameCatalog.getYearTextField().grabFocus();
                return;
            }
            if ( getTpCat() != null )
            {
                // The veto1 flag is raised before the saved paths are reapplied through the custom
                // selection model.
                frameCatalog.setBVetoValueChanged1( true );
                ( ( CategoriesTree.CategoryTreeSelectionModel ) getSelectionModel() ).setSelectionPathsE( getTpCat() );
            }
        }
        else
        {
            // The mouse flag is cleared here, so it affects only the one focus gain that follows a
            // press.
            frameCatalog.setFromMouseListener( false );
        }
        scrollToSelectedRow();
    }

    /**
     * Scrolls to the smallest selected row, or row 0 when nothing is selected. Example: selected
     * rows {7, 3, 5} sort to {3, 5, 7}, so row 3 is shown.
     */
    private void scrollToSelectedRow()
    {
        int selRows[] = getSelectionRows();
        int minRow = 0;
        if ( selRows != null && selRows.length > 0 )
        {
            Arrays.sort( selRows );
            minRow = selRows[0];
        }
        scrollRowToVisible( minRow );
    }

    /**
     * Second key handler: function keys, focus traversal and the timed keyboard selection. A
     * disabled tree consumes every key so nothing else reacts.
     */
    private void handleTreeCategoriesKeyPressedEvent2( KeyEvent e )
    {
        if ( !isEnabled() )
        {
            e.consume();
            return;
        }

        int keyCode = e.getKeyCode();


        if ( keyCode == KeyEvent.VK_F2 )
        {
            // F2 also belongs to the navigation set below, so after the search it returns
            // unconsumed like the other keys in that set.
            frameCatalog.processVehicleSearchByVIN();
        }

        boolean navigationKeyPressed =  keyCode == KeyEvent.VK_F3
                                       || keyCode == KeyEvent.VK_F5
                                       || keyCode == KeyEvent.VK_F7
                                       || keyCode == KeyEvent.VK_F2
                                       || (e.isAltDown() &&
                                            (keyCode == KeyEvent.VK_F11
                                             || keyCode == KeyEvent.VK_L ));


        // Keys in this set are left unconsumed for other listeners and bindings to handle.
        if ( navigationKeyPressed )
        {
            return;
        }

        else
        if ( keyCode == KeyEvent.VK_F6 )
        {
            frameCatalog.orderParts();
            e.consume();

            return;
        }

        else
        if ( keyCode == KeyEvent.VK_F9 )
        {
            frameCatalog.priceParts();
            e.consume();

            return;
        }

        else
        if (frameCatalog.isDefinedKeyForComponent(e))
        {
            return;
        }

        else
        if ( Utilities.isNavigationKey( e ))
        {
            //If timerSelectionChanged is running, stop it, move focus to the Part List
            //and apply the pending selection.
            //Else traverse focus forward or back.

            if ( isSelectionTimerRunning() )
            {
                stopSelectionTimer();

                frameCatalog.setFocusOnPartsList( true );
                frameCatalog.handleTreeSelection( true, getLeadSelectionPath() );
            }

            else
            if (Utilities.isNavForwardKey( e ) )
            {
                frameCatalog.traverseNext( FrameCatalogFocus.CATEGORIES );

                e.consume();
            }

            else
            if (Utilities.isNavBackKey( e ))
            {
                frameCatalog.traversePrevious( FrameCatalogFocus.CATEGORIES );
            }
        }

        else
        if ( keyCode == KeyEvent.VK_ENTER )
        {
            // Enter applies a pending selection early; it is consumed even when no timer is
            // running.
            if ( isSelectionTimerRunning() )
            {
                stopSelectionTimer();
                frameCatalog.handleTreeSelection( true, getLeadSelectionPath() );
            }
            e.consume();
        }

        else
        if (Utilities.isNavUpDownKey( e ))
        {
            //Be certain keyboard navigation timer is running
            if ( !isSelectionTimerRunning() )
            {
                startSelectionTimer();
            }
            else
            {
                restartSelectionTimer();
            }

            final TreePath treePath = getLeadSelectionPath();
            if ( treePath != null )
            {
                // do special categories tree selection logic
                if ( !doKeyboardNavigation( keyCode,
                        ( CategoryTreeNode ) treePath.getLastPathComponent(), false ) ) // will actually move selector
                {
                    e.consume();
                    return;
                }
                else
                {
                    e.consume();
                }
            }
            if ( treePath == null )
            {
                // With no lead selection the first row is selected, or row 2 when row 0 is
                // disabled; the veto makes the selection handler swallow the event this causes.
                TreePath startPath = getPathForRow( 0 );
                if ( !( ( CategoryTreeNode ) startPath.getLastPathComponent() ).isEnabled() )
                {
                    startPath = getPathForRow( 2 );
                }
                setSelectionPath( startPath );
                frameCatalog.bVetoValueChanged = true;
                e.consume();
                return;
            }
        }
        else
        if ( isAllowableChar( e ) )
        {
            //Be certain keyboard navigation timer is running
            if ( !isSelectionTimerRunning() )
            {
                startSelectionTimer();
            }
            else
            {
                restartSelectionTimer();
            }
            e.consume();
        }
    } // end handleTreeCategoriesKeyPressedEvent2

    /**
     * Reports a selection change to the catalog unless it is vetoed or a timed keyboard selection
     * is pending.
     */
    private void handleTreeCategoriesSelectionEvent( TreeSelectionEvent e )
    {
        // The veto1 flag is only cleared here; it does not stop the event.
        if ( frameCatalog.isBVetoValueChanged1() )
        {
            frameCatalog.setBVetoValueChanged1( false );
        }
        // This veto is checked and cleared before the timer check, so it swallows exactly one
        // event even while the timer runs.
        if ( frameCatalog.bVetoValueChanged )
        {
            frameCatalog.bVetoValueChanged = false;
            return;
        }

        //- only when keyboard navigation timer is not running
        if ( isSelectionTimerRunning() )
        {
            return;
        }

        // The row is -1 when the new lead path is null or not visible, and no expansion is done.
        final int rowNum = getRowForPath( e.getNewLeadSelectionPath() );
        if ( rowNum != -1 )
        {
            // Expand the selected row
            expandRow( rowNum );
        }

        // Both values describe only the first path in the event.
        boolean isAdded = e.isAddedPath();
        TreePath treePath = e.getPath();

        frameCatalog.handleTreeSelection( isAdded, treePath );
    }

    /**
     * Handles a mouse press: takes focus, rejects clicks on disabled nodes, expands a collapsed
     * clicked row and sets doExpand when the press falls in the handle zone.
     */
    private void handleTreeCategoriesMousePressedEvent( MouseEvent e )
    {
        JTree tree = ( JTree ) e.getSource();

        tree.grabFocus();
        frameCatalog.setFocusOnComp( FrameCatalogFocus.CATEGORIES );
        frameCatalog.checkTabbedPaneFocus();
        // Set in this same handler, so the focus-gained handler that follows sees it and skips
        // restoring the saved selection.
        frameCatalog.setFromMouseListener( true );

        int eventX = e.getX() - tree.getInsets().left;

        int eventY = e.getY() - tree.getInsets().top;

        // The closest row is used so that a press beside or below the rows still maps to a node
        // for the enabled check.
        final int treeRowIndex = tree.getClosestRowForLocation(eventX, eventY);
        final TreePath treePath = tree.getPathForRow( treeRowIndex );
        final CategoryTreeNode selectedNode = ( CategoryTreeNode ) treePath.getLastPathComponent();

        if ( !selectedNode.isEnabled() )
        {
            e.consume();
            return;
        }

        //expand to show all catalog levels
        int row = tree.getRowForLocation( e.getX(), e.getY() );
        if ( row != - 1 )
        {
            if ( tree.isCollapsed( row ) )
            {
                tree.expandRow( row );
            }
        }

        // Example: a level 2 node with the root hidden gives rowX = (2 - 1) * 20 = 20, so presses
        // from x 24 to 48 set doExpand and others return.
        int rowX = ( isRootVisible() ? selectedNode.getCategoryLevel()
                                     : selectedNode.getCategoryLevel() - 1 ) * 20;

        // Determine whether the click was on the Expandable or Collapsable Node handle.
        if ( eventX < ( rowX + 4 ) || eventX > ( rowX + 28 ) )
        {
            return;
        }
        doExpand = true;
    } // end handleTreeCategoriesMousePressedEvent

    /**
     * Moves the selection one visible step without the tree's own action, skipping disabled nodes.
     * DOWN enters the first child of an expanded node, otherwise goes to the next sibling. UP goes
     * to the previous sibling, or to that sibling's last child when the sibling is expanded. With
     * no sibling it calls itself on the parent with isMovingUpOrDownFlag set. For DOWN that gives
     * the parent's next sibling; for UP it gives the parent itself. For example, DOWN from C, the
     * last child of expanded B, tries C's next sibling (null), then B with the flag set, and lands
     * on B's sibling D. It returns false when the climb passes the root, whose parent is null,
     * or when UP reaches the hidden root.
     */
    private boolean doKeyboardNavigation( int keyCode,
                                          CategoryTreeNode selectedNode,
                                          boolean isMovingUpOrDownFlag )
    {
        if ( null == selectedNode )
        {
            return false;
        }

        CategoryTreeNode nextOrPrevSelectedNode = null;

        if ( keyCode == KeyEvent.VK_DOWN )
        {
            // Children are entered only when moving down from the node itself; when the climb
            // arrives with the flag set, the children were already passed, so the next sibling is
            // taken.
            if ( ( isExpanded( new TreePath( getCategoryTreeModel().getPathToRoot( selectedNode ) ) ) ) &&
                 ( isMovingUpOrDownFlag == false ) &&
                 ( selectedNode.getChildCount() > 0 ) )
            {
                nextOrPrevSelectedNode = ( CategoryTreeNode ) selectedNode.getFirstChild();
            }
            else
            {
                nextOrPrevSelectedNode = ( CategoryTreeNode ) selectedNode.getNextSibling();
            }
        }
        else
        {
            if ( isMovingUpOrDownFlag == false )
            {
                nextOrPrevSelectedNode = ( CategoryTreeNode ) selectedNode.getPreviousSibling();

                if ( ( nextOrPrevSelectedNode != null ) &&
                     ( isExpanded( new TreePath( getCategoryTreeModel().getPathToRoot( nextOrPrevSelectedNode ) ) ) ) &&
                     ( nextOrPrevSelectedNode.getChildCount() > 0 ) )
                {
                    // the previous node is an expanded parent,
                    // so its last child is needed
                    nextOrPrevSelectedNode = ( CategoryTreeNode ) nextOrPrevSelectedNode.getLastChild();
                }
            }
            else
            {
                // this is case of node last sibling and move up
                if ( selectedNode.getParent() == null && !isRootVisible() )
                {
                    // the hidden root is never selected
                    return false;
                }
                // Moving up past the first sibling lands on the parent itself.
                nextOrPrevSelectedNode = selectedNode ;
            }
        }

        if ( nextOrPrevSelectedNode != null )
        {
            if ( nextOrPrevSelectedNode.isEnabled() )
            {
                // The veto is raised before setSelectionPath so the selection event it fires is
                // swallowed and only the timer or Enter reports the final row.
                frameCatalog.bVetoValueChanged = true;
                TreePath startPath = new TreePath( getCategoryTreeModel().getPathToRoot( nextOrPrevSelectedNode ) );
                setSelectionPath( startPath );
                scrollPathToVisible( startPath );
                return true;
            }
            else
            {
                // A disabled target is skipped by moving again from it with the flag cleared, so
                // DOWN from a disabled expanded node goes into its first child.
                return doKeyboardNavigation( keyCode, nextOrPrevSelectedNode, false );
            }
        }
        else
        {
            // When there is no target the search climbs one level; the root's parent is null, so
            // the next call returns false.
            return doKeyboardNavigation( keyCode, ( CategoryTreeNode ) selectedNode.getParent(), true );
        }
    }

    // Releases the resources of the tree and the category selection timer
    public void dispose()
    {
        super.dispose();

        // The timer is released after the inherited cleanup; the field is null afterwards.
        disposeCategorySelectionTimer();
    }

    /**
     * Only direct children of the root are changed; their descendants keep their own state and
     * other top-level nodes are untouched. A disabled top-level node cannot be expanded (unless
     * isWCAP), is ignored by mouse presses and is skipped by arrow moves.
     */
    public void setEnabledReplacementPerformanceNodes( boolean enableNode )
    {
        final CategoryTreeNode rootNode = getCategoryRootNode();

        // check first level
        final int levelCount = rootNode.getChildCount();

        for ( int index = 0; index < levelCount; index++ )
        {
            CategoryTreeNode node = ( CategoryTreeNode ) rootNode.getChildAt( index );
            if ( node.isReplacement() ||
                 node.isPerformance() ||
                 node.isDiagram() ||
                 node.isFluids() )
            {
                // only set top level nodes for enabling
                node.setEnabled( enableNode );
            }
        }
    }

    /**
     * Only the root's direct children are searched and the first match by index wins; the three
     * lookups below work the same way with their own test.
     */
    public CategoryTreeNode getReplacementNode()
    {
        final CategoryTreeNode rootNode = getCategoryRootNode();

        // check first level
        final int levelCount = rootNode.getChildCount();

        for ( int index = 0; index < levelCount; index++ )
        {
            CategoryTreeNode node = ( CategoryTreeNode ) rootNode.getChildAt( index );
            if ( node.isReplacement() )
            {
                return node;
            }
        }
        return null;
    }

    public CategoryTreeNode getGeneralPurposeNode()
    {
        final CategoryTreeNode rootNode = getCategoryRootNode();

        // check first level
        final int levelCount = rootNode.getChildCount();

        for ( int index = 0; index < levelCount; index++ )
        {
            CategoryTreeNode node = ( CategoryTreeNode ) rootNode.getChildAt( index );
            if ( node.isGeneralPurpose() )
            {
                return node;
            }
        }
        return null;
    }

    public CategoryTreeNode getPerformanceNode()
    {
        final CategoryTreeNode rootNode = getCategoryRootNode();

        // check first level
        final int levelCount = rootNode.getChildCount();

        for ( int index = 0; index < levelCount; index++ )
        {
            CategoryTreeNode node = ( CategoryTreeNode ) rootNode.getChildAt( index );
            if ( node.isPerformance() )
            {
                return node;
            }
        }
        return null;
    }

    public CategoryTreeNode getDiagramNode()
    {
        final CategoryTreeNode rootNode = getCategoryRootNode();

        // check first level
        final int levelCount = rootNode.getChildCount();

        for ( int index = 0; index < levelCount; index++ )
        {
            CategoryTreeNode node = ( CategoryTreeNode ) rootNode.getChildAt( index );
            if ( node.isDiagram() )
            {
                return node;
            }
        }
        return null;
    }

    private CategoryTreeNode getCategoryRootNode()
    {
        CategoryTreeNode rootNode = ( CategoryTreeNode ) getCategoryTreeModel().getRoot();
        return rootNode;
    }

    /**
     * Does nothing when there is no top-level general purpose node; doExpand is still left true.
     */
    public void expandGeneralPurposesNode()
    {
        setDoExpand( true );
        final CategoryTreeNode selectNode = getGeneralPurposeNode();
        if ( selectNode != null )
        {
            expandNode( selectNode );
        }
    }

    public void expandReplacementNode()
    {
        setDoExpand( true );
        final CategoryTreeNode replacementNode = getReplacementNode();
        if ( replacementNode != null )
        {
            expandNode( replacementNode );
        }
    }

    public void setTpCat( TreePath[] tpCat )
    {
        this.tpCat = tpCat;
    }

    public TreePath[] getTpCat()
    {
        return tpCat;
    }

    /**
     * Needs a top-level replacement node, because its child count is read straight from
     * getReplacementNode's result. Only that node's direct children are checked, with an exact
     * case-sensitive match, so an empty or null description never matches and the first match
     * wins.
     */
    public CategoryTreeNode getNodeMatchingDisplayName( String displayName )
    {
        final CategoryTreeNode replacementNode = getReplacementNode();
        // check first level
        final int levelCount = replacementNode.getChildCount();

        for ( int index = 0; index < levelCount; index++ )
        {
            CategoryTreeNode node = ( CategoryTreeNode ) replacementNode.getChildAt( index );
            if ( node != null )
            {
                String desc = node.getCategoryDesc();
                if ( StringUtil.isNotEmpty( desc ) && desc.equals( displayName ) )
                {
                    return node;
                }
            }

        }
        return null;
    }
}
