/*
 * An editable combo box whose popup shows a CategoriesTree in place of a list. Text typed into the
 * editor is searched through a SearchList built on the tree's model, and a match completes the
 * text and selects the matching node. Arrow keys walk, expand or collapse tree rows. Any tree
 * selection updates catCurrent and the combo's selected item. catCurrent, selectedIndex and
 * bComboGainedFocus are shared by the key listener, the popup and the mouse handler. Backspace
 * does not search at once; it starts a two-second timer that later runs the search through a
 * synthetic key event.
 */
package com.syberex.ui.dial.pref;

import com.syberex.dca.Category;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.fw.WPComboBoxUI;
import com.syberex.ui.shared.framecatalog.CategoriesTree;
import com.syberex.ui.shared.framecatalog.SearchList;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")

public class CategoriesComboBox extends JComboBox
{
  /**
   * Last category chosen, set by tree selection, by a successful search or by setTreeItem; a
   * failed search restores the editor text from it.
   */
  private Category            catCurrent;

  public   CategoriesTree       treeCategories;
  private   SearchList              searchlist;
  private   Timer                   timerBckSpace;
  /**
   * Tree row that Up and Down move from; keyPressed and the popup's valueChanged both write it.
   */
  private   int                     selectedIndex = 0;
  /**
   * Starts true; cleared by any key release and by every mouse release, so only the first release
   * after construction or setComboFocus(true) reopens the popup.
   */
  private   boolean                 bComboGainedFocus = true;
  public JTextField textField;

  public CategoriesComboBox()
  {
    super();
    treeCategories = new CategoriesTree();
    // No action is attached here; addListeners adds the one that reruns the search.
    timerBckSpace = new Timer(2000, null /* do nothing */);
    // Installing CategoriesComboUI makes the popup a TreeComboPopup showing treeCategories.
    this.setUI( new CategoriesComboUI(treeCategories) );

    getComponent(0).addMouseListener(new MouseAdapter() 
    {

      public void mousePressed(MouseEvent e) 
      {
        if(isPopupVisible()) 
        {
          showPopup();
        }
        else
        {
          hidePopup();
        }

      }


      /**
       * Reopens the popup on release while the combo still counts as
       * having just gained focus, then clears that flag.
       * @param e MouseEvent
       */
      public void mouseReleased(MouseEvent e)
      {
        if(hasGainedFocused())
        {
          hidePopup();
          showPopup();
        }

        setComboFocus(false);

      }});
  
    // The search list shares the tree's model, so a node it finds can be expanded and selected
    // directly in the tree.
    searchlist = new SearchList(treeCategories.getCategoryTreeModel());
    this.setEditable(true);
    // The listener's constructor also registers itself on the editor's text field, so keys typed
    // into the editor reach it.
    this.addKeyListener(new CategoriesKeyListener(this));
    textField = (JTextField)getEditor().getEditorComponent();
    // Empty text lets setTreeItem pick the default category the first time the popup opens.
    textField.setText("");
    addListeners();
  }
  
  public final JTextField getTextField(){return textField;}
  
  public final void setComboFocus(boolean b){bComboGainedFocus = b;}
  
  public final boolean hasGainedFocused(){return bComboGainedFocus;}
  
  public final Category getCatCurrent(){return catCurrent;}
  
  public final void setCatCurrent(Category cat){catCurrent = cat;}
  
  /**
   * keyPressed moves the tree selection with Up and Down. keyReleased expands, collapses, toggles
   * the popup, refocuses the editor or runs the search.
   */
  private class CategoriesKeyListener extends KeyAdapter 
  {
    private JComboBox comboBox;
    private JTextField comboTextField;
    private CategoriesKeyListener(JComboBox comboBox) 
    {
      this.comboBox = comboBox;
      comboTextField = (JTextField) this.comboBox.getEditor().getEditorComponent();
      comboTextField.addKeyListener(this);
    }
    
    //Handle Expand/Collapse of tree when left or right arrow key is pressed
    public void keyReleased(KeyEvent e)
    {
      int keyCode = e.getKeyCode();
      // Any key release ends the just-gained-focus state, so the next mouse release will not
      // reopen the popup.
      bComboGainedFocus = false;

      // If the tree is showing in the category box
      if(e.getModifiers()!=KeyEvent.ALT_MASK && isPopupVisible())
      {
        if (keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_ENTER)
        {
          TreePath selectionPath = treeCategories.getSelectionPath();
          treeCategories.scrollPathToVisible(selectionPath);
          treeCategories.expandPath(selectionPath);
          // The expansion is also fired explicitly, so tree expansion listeners are told even when
          // expandPath changes nothing.
          treeCategories.fireTreeExpanded(selectionPath);
          comboBox.showPopup();
          e.consume();
        }
        else
        if (keyCode == KeyEvent.VK_LEFT)
        {
          TreePath selectionPath = treeCategories.getSelectionPath();
          treeCategories.scrollPathToVisible(selectionPath);
          treeCategories.collapsePath(selectionPath);
          treeCategories.fireTreeCollapsed(selectionPath);
          comboBox.showPopup();
          e.consume();
        }
        else
        if(keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN)
        {
        }
        else
        {
          // Keys other than arrows and Enter go to the search and autocomplete logic.
          textField_keyReleased(e);
        }
      }
      else
      if(e.getModifiers()==KeyEvent.ALT_MASK )
      {
        if(keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN)
        {
          if(comboBox.isPopupVisible())
            this.comboBox.hidePopup();
          else
            this.comboBox.showPopup();
        }
      }
      else
      if( e.getModifiers()==KeyEvent.SHIFT_MASK && keyCode == KeyEvent.VK_TAB)
      {
        comboTextField.grabFocus();
        comboTextField.selectAll();
        comboBox.showPopup();
      }
    }
    
    public void keyPressed(KeyEvent e)
    {
      int keyCode = e.getKeyCode();

      if(e.getModifiers()!=KeyEvent.ALT_MASK && isPopupVisible()) //Catch any keyboard for the tree
      {
        if(keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN)
        {
          // With nothing selected, the walk starts from the combo's selected item. That item is
          // cast to DefaultMutableTreeNode, and selectedIndex is seeded from its row.
          if(treeCategories.getSelectionPath()==null)//If no selection, select the combo's current item
          {
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)comboBox.getSelectedItem();
            TreePath selNode = new TreePath(rootNode.getPath());
            treeCategories.setSelectionPath(selNode);
            treeCategories.getSelectionPath();
            treeCategories.scrollPathToVisible(selNode);
            treeCategories.fireTreeExpanded(selNode);
            selectedIndex = treeCategories.getRowForPath(selNode);
          }
          else
          if ( keyCode == KeyEvent.VK_DOWN)
          {
            selectedIndex = selectedIndex + 1;
            TreePath path;
            // Past the last visible row getPathForRow returns null, so the index steps back and
            // the last row stays selected.
            path = treeCategories.getPathForRow(selectedIndex);
            if(path!=null)
            {
              treeCategories.setSelectionPath(path);
              comboBox.setSelectedItem(path.getLastPathComponent());
              treeCategories.scrollPathToVisible(path);
            }
            else
            {
              selectedIndex = selectedIndex - 1;
              path = treeCategories.getPathForRow(selectedIndex);
              treeCategories.setSelectionPath(path);
              comboBox.setSelectedItem(path.getLastPathComponent());
              treeCategories.scrollPathToVisible(path);
            }
          }
          else
          if ( keyCode == KeyEvent.VK_UP)
          {
            // Up stops at row 0 and reselects it.
            if(selectedIndex!=0)
              selectedIndex = selectedIndex - 1;
            TreePath path;
            path = treeCategories.getPathForRow(selectedIndex);
            treeCategories.setSelectionPath(path);
            treeCategories.scrollPathToVisible(path);
            comboBox.setSelectedItem(path.getLastPathComponent());
          }
        }
      }
  
      // Enter, Up, Down and Left are consumed whether or not the popup is open, so the combo's own
      // key bindings skip them. Right is not consumed here.
      if(keyCode == KeyEvent.VK_ENTER)
      {
        comboBox.showPopup();
        e.consume();
      }
      else
      if(keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN )
        e.consume();
      else
      if ( keyCode == KeyEvent.VK_LEFT)
        e.consume();
    }
  }
  
  /**
   * Supplies the tree popup in place of the standard list popup when the UI asks for one.
   */
  private class CategoriesComboUI extends WPComboBoxUI 
  {
     private TreeComboPopup treeComboPopup;
     private CategoriesTree tree;
     
     public CategoriesComboUI(CategoriesTree t)
     {
       tree = t;
     }
     
     protected ComboPopup createPopup() 
     {
       treeComboPopup = new TreeComboPopup(comboBox, tree);
       return treeComboPopup;
     }
   }

  /**
   * Popup whose scroller shows the tree; it keeps the tree selection, the combo's selected item
   * and catCurrent in step.
   */
  private class TreeComboPopup extends BasicComboPopup implements TreeSelectionListener, ItemListener 
  {
   private JComboBox combo;
   private final JTree tree;
   private TreePath selection;

   private TreeComboPopup(JComboBox combo, CategoriesTree tree)
   {
     super(combo);
     this.combo = combo;
     this.tree       = tree;
     DefaultTreeCellRenderer newRenderer = new DefaultTreeCellRenderer();
     newRenderer.setLeafIcon(null);
     newRenderer.setClosedIcon(null);
     newRenderer.setOpenIcon(null);

     this.tree.setEnabled(true);
     this.tree.setBorder( BorderFactory.createLoweredBevelBorder() );
     this.tree.setToggleClickCount(1);
     this.tree.setShowsRootHandles(false);
     this.tree.setRootVisible(true);
     this.tree.setScrollsOnExpand(true);
     this.tree.setExpandsSelectedPaths(true);
     this.tree.setCellRenderer(newRenderer);
     this.tree.putClientProperty("JTree.lineStyle", "Angled");
     scroller.setViewportView(this.tree);
     // Mode 0 is single selection, which the Up/Down walk relies on.
     this.tree.getSelectionModel().setSelectionMode(0);
     this.combo.addItemListener(this);
     this.tree.addTreeSelectionListener(this);
   }

   public void show() {
     // setTreeItem runs before sizing, so an empty editor gets a selection before the popup
     // appears.
     setTreeItem();
    int comboDropDownHeight = getComboDropDownHeight();
    Dimension scrollerDimension = new Dimension(this.combo.getSize().width, comboDropDownHeight);
    this.scroller.setPreferredSize(scrollerDimension);
    // The popup is as wide as the combo and opens directly below it.
    this.show(this.comboBox, 0, this.comboBox.getHeight());
   }

  private int getComboDropDownHeight() {

    Window parentWindow = SwingUtilities.getWindowAncestor(this.comboBox);
    int parentWindowHeight = parentWindow.getHeight();
    Point screenLocation = parentWindow.getLocationOnScreen();
    // Example: window height 600, combo top 100 below the window top, combo height 20. That gives
    // bottomMargin 120 and a free space of 600 − 120 − 10 = 470. If the result is 0 or less, the
    // tree's preferred viewport height is used instead.
    int topMargin = this.comboBox.getLocationOnScreen().y - screenLocation.y;
    int bottomMargin = topMargin + this.comboBox.getHeight();
    int bottomFreeMargin = parentWindowHeight - bottomMargin - 10;
    if (bottomFreeMargin <= 0) {
      return this.tree.getPreferredScrollableViewportSize().height;
    }

    return  bottomFreeMargin;
  }
   
   public void valueChanged(TreeSelectionEvent e) {
     selection = this.tree.getSelectionPath();
     selectedIndex = tree.getRowForPath(selection);

     if ( selection != null )
     {
       // setSelectedItem raises item events, and itemStateChanged then re-shows the popup while it
       // is visible.
       catCurrent = ( (CategoryTreeNode)selection.getLastPathComponent() ).getCategory();
       combo.setSelectedItem(selection.getLastPathComponent());
     }
   }

   public void itemStateChanged(ItemEvent e) {
    // Re-showing keeps a visible popup open after the combo's selected item changes.
    if(this.isVisible()) {
      CategoriesComboBox.this.showPopup();
    }}
  }
  
  private void addListeners() 
  {
    timerBckSpace.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e)
    {
        // After this has run the timer no longer repeats, so later starts fire once.
        timerBckSpace.setRepeats(false);
        // A key code of 0 is VK_UNDEFINED, so textField_keyReleased stops the timer and runs the
        // search as if a character had been typed.
        textField_keyReleased(new KeyEvent(textField, KeyEvent.KEY_RELEASED, 0L, 0, 0));
    }
    });
  }

  private void textField_keyReleased(KeyEvent keyEvent)
  {
    int code = keyEvent.getKeyCode();
    
    // Backspace only starts the delay; the search runs when the timer fires or when a search key
    // arrives first.
    if(code == KeyEvent.VK_BACK_SPACE && !timerBckSpace.isRunning())
    {
      timerBckSpace.start();
    }
    else
    if(code == KeyEvent.VK_UNDEFINED && timerBckSpace.isRunning())
    {
      timerBckSpace.stop();
    }
    
    // The search runs for letters, digits, keypad digits, Delete, or the synthetic undefined code
    // sent by the timer.
    if ((code >= KeyEvent.VK_A && code <= KeyEvent.VK_Z)||
        (code >= KeyEvent.VK_NUMPAD0 && code <= KeyEvent.VK_NUMPAD9) ||
        (code >= KeyEvent.VK_0 && code <= KeyEvent.VK_9) ||
        (code == KeyEvent.VK_DELETE)||
         code == KeyEvent.VK_UNDEFINED)
    {
      if(timerBckSpace.isRunning())
      {
        timerBckSpace.stop();
      }
      
      String sDesc =  textField.getText().trim();
      if(sDesc.equals(""))
      {
        return;
      }
      
      if(sDesc.equals(""))
      {
        return;
      }

      // On a match the editor shows the full description, with the part past the typed text
      // selected. Example: typed "Fra" (length 3) and description "Frames" (length 6) select
      // positions 3 to 6.
      CategoryTreeNode node = searchlist.findCategory(sDesc);
      if(node != null)
      {
        expandTree(node);
        catCurrent = node.getCategory();
        textField.setText(catCurrent.description);
        textField.setSelectionStart(sDesc.length());
        textField.setSelectionEnd(catCurrent.description.length());
      }
      else
      if(catCurrent!=null)
      {
        // With no match, the text reverts to the current category's description. The tail is
        // selected only when the typed text is shorter than that description.
        searchlist.findCategory(catCurrent.description);
        textField.setText(catCurrent.description);
        if(sDesc.length()<catCurrent.description.length())
        {
          textField.setSelectionStart(sDesc.length());
          textField.setSelectionEnd(catCurrent.description.length());
        }
      }
    }
  }

  private void expandTree(CategoryTreeNode node)
  {
    TreePath selNode = new TreePath(node.getPath());
    treeCategories.scrollPathToVisible(selNode);
    treeCategories.expandPath(selNode);
    treeCategories.fireTreeExpanded(selNode);
    treeCategories.setSelectionRow(treeCategories.getRowForPath(selNode));
    // The node's subtree is reloaded in the model after it has been selected.
    treeCategories.getCategoryTreeModel().nodeStructureChanged(node);
  }
  
  public void setTreeItem()
  {
    // Runs only when the editor is empty. Row 0 is the root, because the popup makes the root
    // visible, so catCurrent becomes the root's category and its description fills the editor.
    if(textField.getText().equals(""))
    {
      CategoryTreeNode root = (CategoryTreeNode)treeCategories.getModel().getRoot();
      CategoryTreeNode item = (CategoryTreeNode)treeCategories.getModel().getChild(root, 0);
      treeCategories.clearSelection();
      treeCategories.getCategoryTreeModel().nodeStructureChanged(item);
      treeCategories.setSelectionRow(0);
      treeCategories.scrollRowToVisible(0);
      catCurrent = ((CategoryTreeNode)treeCategories.getSelectionPath().getLastPathComponent()).getCategory();
      textField.setText(catCurrent.description);
    }
  }
}
