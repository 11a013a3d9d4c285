/*
 * Shows the makes as a scrolling list of check items and keeps their check marks in step with the
 * shared ExcludeMakesList. Rows start checked unless their description is excluded, and space or a
 * mouse release toggles a row. saveChanges rewrites and persists the exclude list from the
 * unchecked rows. After every edit, updateList holds the default make checked and enables the
 * panel's change buttons, and the arrow keys step over the default make's row.
 */
package com.syberex.ui.shared.pref;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.OptionDialogBuilder;
import com.syberex.ui.shared.event.ExcludeMakesListChangeEvent;

import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class CheckList extends JScrollPane {
	
	private JList list;
	
	private DCAMake defaultMake;
	
	private CheckListRenderer renderer;
	
	private PanelOptCatalog panelOptCatalog;
		
	public CheckList(PanelOptCatalog panel, List list, DCAMake makeDlr) {
		super();
		defaultMake = makeDlr;
		
		panelOptCatalog = panel;
		
		this.list = new JList(createData(list));
		this.list.setName("AnyList");
		renderer = new CheckListRenderer(defaultMake);
		this.list.setCellRenderer(renderer);
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.setBorder(new EmptyBorder(0, 4, 0, 0));
		addListeners();
		setUnselectExcludeMakes();
		this.setViewportView(this.list);
		
	}

    private void addListeners() {
		list.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
			    
			    int keyCode = e.getKeyCode();
			    
				if (keyCode ==  KeyEvent.VK_SPACE) {
					int index = list.getSelectedIndex();
					selectMake(index);
				} else if  (keyCode == KeyEvent.VK_DOWN) {
				    int index = list.getSelectedIndex()+1;
				    if (index < list.getModel().getSize() ) {
				       	CheckableItem listItem = (CheckableItem)(list.getModel().getElementAt(index));
			            // Moving down onto the default make: selecting that row here lets the
			            // list's own down action, which runs after this listener, carry the
			            // selection one row further, so with five rows and the default at row 2,
			            // down from row 1 ends on row 3.
			            if (listItem.getMakeID().equals(defaultMake.getMakeID())) {
			                // When the default is the last row the index drops by two, so with the
			                // default at row 4, down from row 3 selects row 2 here and the list's
			                // action brings it back to row 3, leaving the selection in place.
			                if (index == list.getModel().getSize()-1)
				                index -= 2;
			                list.setSelectedIndex(index);
                        }
                    }
                } else if (keyCode == KeyEvent.VK_UP) {
                    int index = list.getSelectedIndex()-1;
                    if (index > -1) {
                       	CheckableItem listItem = (CheckableItem)(list.getModel().getElementAt(index));
			            // Same skip going up: with the default at row 0, up from row 1 selects row
			            // 2 here and the list's action returns it to row 1.
			            if (listItem.getMakeID().equals(defaultMake.getMakeID())) {
			                if (index == 0)
				                index += 2;
			                list.setSelectedIndex(index);
                        }
                    }
                }
			}
		});
		
		list.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				// locationToIndex returns the nearest row, so a release outside that row's bounds
				// is ignored.
				int index = list.locationToIndex(e.getPoint());
				if (index < 0 || !list.getCellBounds(index, index).contains(e.getPoint())) {
					return;
				}
				selectMake(index);				
			    
			}

		});

		list.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
			}
			
			public void focusGained(FocusEvent e) {
				// Every focus gain selects the first row, even when that row is the default make.
				list.setSelectedIndex(0);
			}
		});
	}

	public final JList getCheckList() {
		return list;
	}

	/**
	 * Selects the first row, or the second when the first is the default make; the model must hold
	 * at least one row for the lookup below.
	 */
	public final void setListSelected() {
		list.grabFocus();
		int index = 0; 
		CheckableItem listItem = (CheckableItem)(list.getModel().getElementAt(index));
		
		if (listItem.getMakeID().equals(defaultMake.getMakeID())) {
		    index = 1;
        } 
		list.setSelectedIndex(index);
	}
	
	/**
	 * Removes makeDesc from the exclude list, then resets every check mark from that list, so
	 * unsaved edits are replaced before listeners hear of the change.
	 */
	public void updateAllCatalogs( String makeDesc ) 
	{
	  ExcludeMakesList.getInstance().removeMake( makeDesc );
	  setUnselectExcludeMakes();
	  EventManager.getInstance().post( new ExcludeMakesListChangeEvent( this )); 
	}
		
	/**
	 * Hands the new default to the renderer too, and updateList checks it; the previous default
	 * keeps its mark and becomes toggleable.
	 */
	public void setMake(DCAMake defaultMake) {
		this.defaultMake = defaultMake;
		renderer.setDefaultMake(defaultMake);
		updateList();
		list.repaint();
	}

	/**
	 * Unchecks every row whose string differs from unselectMake, so only that make and the default
	 * make stay checked.
	 */
	public void unselectMake(DCAMake unselectMake) {
	  for(int i=0; i< list.getModel().getSize(); i++) {
        CheckableItem listItem = (CheckableItem)(list.getModel().getElementAt(i));
        if (!listItem.toString().equals(unselectMake.toString())) {
            listItem.setSelected(false);
        }
      }
	  updateList();
      list.repaint();
  }


	/**
	 * Toggles the row unless it is the default make, compared by toString; updateList then forces
	 * the default checked and enables the change buttons, and only this row is repainted.
	 */
	private void selectMake(int index) {
		CheckableItem listItem = (CheckableItem)(list.getModel().getElementAt(index));
		if (!listItem.toString().equals(defaultMake.toString())) {			
			listItem.setSelected(!listItem.isSelected());
		} 
	 	updateList();
		Rectangle rect = list.getCellBounds(index, index);
		list.repaint(rect);
	}


	/**
	 * Even with isSelect false the default make ends up checked, because updateList runs after the
	 * loop.
	 */
	public void selectAllItems(boolean isSelect) {
		for(int i=0; i< list.getModel().getSize(); i++) {
		    CheckableItem listItem = (CheckableItem)(list.getModel().getElementAt(i));
		    
		    listItem.setSelected(isSelect);
		}
		updateList();
		list.repaint();
	}
	
	/**
	 * Sets each row from the exclude list alone, checked when its description is absent; the
	 * change buttons are not touched.
	 */
	public void setUnselectExcludeMakes() {
	    ExcludeMakesList excludeList = ExcludeMakesList.getInstance();
	    
	    for(int i=0; i< list.getModel().getSize(); i++) {
	        CheckableItem listItem = (CheckableItem)(list.getModel().getElementAt(i));
	        
	        if (excludeList.containsMake(listItem.getMakeDesc())) {
                listItem.setSelected(false);
            } else {
                listItem.setSelected(true);
            }
	        
	    }
	}
	
	private CheckableItem[] createData(List list) {
	    CheckableItem[] checkableItems = new CheckableItem[list.size()];
		for (int i=0; i<list.size(); i++) {
			checkableItems[i] = new CheckableItem((DCAMake)(list.get(i)));
		}
		return checkableItems;
	}

	private void updateList() {
	    setSelectAMake(defaultMake.toString(), true);
	    panelOptCatalog.updateChangeButtons(true);
    }
    
    public void cancelChanges() {
        setSelectionBaseOnExcludeList(ExcludeMakesList.getInstance().getMakesNotIncluded());
    }

    public void restoreDefaults() {
        setSelectionBaseOnExcludeList(ExcludeMakesList.getInstance().restoreDefaultMakesNotIncluded());
    }
    
    private void setSelectionBaseOnExcludeList(ArrayList list) {
        for(int i=0; i< this.list.getModel().getSize(); i++) {
	        CheckableItem listItem = (CheckableItem)(this.list.getModel().getElementAt(i));
	        boolean isSelected = true;
	        String makeDesc = listItem.getMakeDesc();
	        
	        if (list.contains(makeDesc)) {
                isSelected = false;
            }
	        setSelectAMake(makeDesc, isSelected);
	    }   
    }
    
    /**
     * Only the first row whose toString equals makeDesc is changed; later duplicates keep their
     * state and an unmatched value changes nothing.
     */
    private void setSelectAMake(String makeDesc, boolean isSelected) {
        for (int i = 0; i < list.getModel().getSize(); i++) {
            CheckableItem listItem = (CheckableItem) (list.getModel().getElementAt(i));
            if (listItem.toString().equals(makeDesc)) {
                listItem.setSelected(isSelected);
                break;
            }
            
        }
    }
	    
    /**
     * Rebuilds the exclude list from scratch, adding each unchecked description at the next
     * position, so three unchecked rows land at 0, 1 and 2; a failed write shows an error dialog,
     * and the event is posted either way.
     */
    public void saveChanges() {
        ExcludeMakesList.getInstance().clearMakes();
        int count = 0;
        for(int i=0; i< list.getModel().getSize(); i++) {
	        CheckableItem listItem = (CheckableItem)(list.getModel().getElementAt(i));
	        if (!listItem.isSelected()) {
                ExcludeMakesList.getInstance().addMake(count++, listItem.getMakeDesc());
            } 
	    }
        if( !ExcludeMakesList.getInstance().writeExcludeMakes() )
          displayPermissionMessage(); 
        EventManager.getInstance().post( new ExcludeMakesListChangeEvent( this ));
       
	}
    
    private void displayPermissionMessage() {
      String message;
      String header ;
      header = UIMessages.getString( "File.Save.ErrorDialogHeader" );
      message = UIMessages.getString( "File.Save.Error" );
      String[] buttonLabels = { "Close" };
      int[] buttonIds = { JOptionPane.OK_OPTION };
      new OptionDialogBuilder( panelOptCatalog, 3 ). optionType( 0 ). enableClose( true ). title( header ).message
              ( message ).buttons( buttonLabels, buttonIds, buttonLabels[0] ).showDialog();
    
    }
}
