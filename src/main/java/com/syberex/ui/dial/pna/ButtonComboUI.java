/*
 * A combo box look whose current-value area holds a panel with a previous button docked west and a
 * next button docked east. A 20-pixel arrow strip sits at the right, and the popup is sized to its
 * items. createLayoutManager supplies the inner layout manager, which places the arrow button and
 * gives the panel built by addEditor the current-value rectangle. The popup's show works out its
 * width from the item text and its height from the window space below the combo.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.fw.WPComboBoxUI;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.laf.LAFKey;
import com.syberex.ui.fw.laf.LAFKeys;
import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.ui.shared.ComboBoxArrowButton;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import net.miginfocom.swing.MigLayout;

public class ButtonComboUI extends WPComboBoxUI
{
	/**
	 * This value is the arrow button width, the popup height used when there is no window, and
	 * part of the popup width padding; minus 3 (so 17), it is the per-row popup height.
	 */
	private static final int COMBO_ROW_HEIGHT = 20;

	public static final String NEXT_ENABLED_ICON_NAME  = "next_on.gif";
	public static final String NEXT_DISABLED_ICON_NAME = "next_off.gif";
	public static final String PREV_ENABLED_ICON_NAME  = "prev_on.gif";
	public static final String PREV_DISENABLED_ICON_NAME = "prev_off.gif";


	public static final int NEXT_KEY = KeyEvent.VK_N;
	public static final int PREV_KEY = KeyEvent.VK_LEFT;


	/**
	 * Both buttons are built as the object is initialized, so the getters never return null; they
	 * start disabled and must be enabled by their owner.
	 */
	private NoFocusButton nextBtn = createButton(NEXT_ENABLED_ICON_NAME, NEXT_DISABLED_ICON_NAME, NEXT_KEY);
	private NoFocusButton prevBtn = createButton(PREV_ENABLED_ICON_NAME, PREV_DISENABLED_ICON_NAME, PREV_KEY);
		  
	
	/**
	 * Equal preferred, minimum and maximum sizes fix the button at 37 by 37 in any layout; the
	 * hotkey becomes its mnemonic.
	 */
	private NoFocusButton createButton(String enabled_name, String disabled_name, int hotkey)
	{
		NoFocusButton theBtn = new NoFocusButton();
		theBtn.setDisabledIcon(ImageIcons.getIcon(disabled_name));
		theBtn.setIcon(ImageIcons.getIcon(enabled_name));
		theBtn.setPreferredSize(new Dimension(37,37));
		theBtn.setMinimumSize(new Dimension(37,37));
		theBtn.setMaximumSize(new Dimension(37,37));
		theBtn.setVerticalAlignment(SwingConstants.CENTER);
		theBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		theBtn.setFocusPainted(false);
		theBtn.setEnabled(false); // default to disabled
		theBtn.setBorder(UIManager.getBorder("Button.border"));
		theBtn.setMnemonic(hotkey);
		return theBtn;
	}
	

	
	public JList getComboList()
	{
		return listBox;
	}


	public final NoFocusButton getNextButton()
	{	
		return nextBtn;
	}

	public final NoFocusButton getPrevButton()
	{
		return prevBtn;
	}

	
	
   protected JButton createArrowButton() {

  	return createWPArrowButton();
   }

   /**
    * Plastic gets a themed border and background, Mac OS X gets no border, and Windows only gets
    * content fill; any other look keeps the button's defaults.
    */
   protected JButton createWPArrowButton() 
   	 {
  	   ComboBoxArrowButton btnArrow = new ComboBoxArrowButton();
  	   
	  	if ( LAFThemes.isPlastic() ) 
	 	{
	   		btnArrow.setBorder(LAFKeys.getBorder(LAFKey.Button.border));
		   	btnArrow.setBackground(LAFKeys.getColor(LAFKey.Button.background));      	
	       	btnArrow.setContentAreaFilled(true);
      }
      else  if ( LAFThemes.isMacOSX() )
      {
  	       btnArrow.setBorder(null);
  		   btnArrow.setBackground(LAFKeys.getColor(LAFKey.Button.background));      	  		   
	       btnArrow.setContentAreaFilled(true);
      }
      else if ( LAFThemes.isWindows() )
      {
   	       btnArrow.setContentAreaFilled(true);
      }

	   return btnArrow;
   }
 
		
		protected void installComponents() 
		{
			super.installComponents();
		}
		
  		public LayoutManager createLayoutManager() 
  		{
	 		return new ButtonComboBoxLayoutManager();
  		}

		
	/**
	 * The editor becomes a panel of the two navigation buttons, added at child index 1 of the
	 * combo box; the layout manager later sizes it to the current-value rectangle.
	 */
	public void addEditor()
  	{
  	 		JPanel panelHolder = new JPanel();
  	 		panelHolder.setLayout(new MigLayout("insets 0"));
		   	 	
  	 		panelHolder.add(prevBtn,"dock west, wmax 37");  	 		 	
  	 		panelHolder.add(nextBtn,"dock east, wmax 37");  	 		 	
   		   	
  	  		editor = panelHolder;
   		    comboBox.add(editor, 1);
   		    comboBox.setBackground(UIManager.getColor("Button.background"));

  	}

	
	
	protected ComboPopup createPopup() 
	{
		BasicComboPopup popup = new BasicComboPopup( comboBox ) 
		{
			
			public void show() 
			{
				/** ***************************************************************************** */
				/** Sizes the popup to fit the widest item and the space left below the combo box */
				/** in its window. */
				/** ****************************************************************************** */
				
				if (comboBox.isShowing() && comboBox.getItemCount() > 0) 
				{
					int  num_rows_avail = getComboDropDownHeight();
				
					FontMetrics fm = comboBox.getFontMetrics( SharedConstants.LABEL_BOLD_FONT);

					
					
					// Determine the preferred width of the popup list 
					int tmp = (int)comboBox.getPreferredSize().getWidth();
					// Every item must be a ButtonComboBoxItem or the cast throws. An item wider
					// than the running width sets it to that text width plus 17; e.g. preferred
					// width 100 and items of 80 and 150 pixels give 167, then 202 after the 35
					// added below.
					for(int i=0; i < comboBox.getItemCount(); i++ )
					{
						String str = ((ButtonComboBoxItem)comboBox.getItemAt(i)).toString();						
						if ( tmp < fm.stringWidth(str))
						{
							tmp = fm.stringWidth(str) + COMBO_ROW_HEIGHT - 3;							
						}
					}
					
					// A y equal to the combo height puts the popup just under the combo; the
					// scroller takes this size, so the list scrolls when the height was capped.
					Dimension popupSize = computePopupBounds(0, comboBox.getHeight(),tmp + 35,num_rows_avail).getSize();
					
					scroller.setPreferredSize(popupSize);

					show(comboBox, 0, comboBox.getHeight());
				}
				
			}

			/** ******************************************************************************** */
			/** Return the number of pixels the popup can use: all rows, limited by the space   */
			/** available below the combo box                                                    */
			/** ******************************************************************************** */
			private int getComboDropDownHeight()
			{
				int pixs_available = getDropDownHeight();
							
				// Example: 10 items need 10 times 17 = 170 pixels; with 120 pixels free below the
				// combo, the popup gets 120.
				return Math.min(getTotalRowsHeight(),pixs_available) ;
			}

			/** *************************************************************************** */
			/** Return # of  pixels that are available before popup touches bottom of frame */			
			/** *************************************************************************** */
			private int getDropDownHeight()
			{
				int pixels_for_dropdown = COMBO_ROW_HEIGHT;
				Window window = SwingUtilities.getWindowAncestor(comboBox);

				if ( window != null)
				{
					int window_height = window.getHeight();
					Point loc_of_window = window.getLocationOnScreen();
					Point loc_of_combo_comp = comboBox.getLocationOnScreen();
					// The available height is the window height minus the combo's offset from the
					// window top, its height and a 10-pixel margin; e.g. window 600, offset 400,
					// combo 25 gives 165.
					pixels_for_dropdown  = (window_height - ( loc_of_combo_comp.y - loc_of_window.y)  -  comboBox.getHeight()) - 10;
				}

			  return pixels_for_dropdown;
			}


			/** ************************************ */
			/** Total height in pixels of all rows  */			
			/** ************************************ */
			private int getTotalRowsHeight()
			{
			  return (COMBO_ROW_HEIGHT  - 3) * comboBox.getItemCount();
			}
			
		};	
		return popup;
	}
	
	
	public class ButtonComboBoxLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager
	{
  		public ButtonComboBoxLayoutManager()
  		{	  	
  			super();
  		}
  					
		public void layoutContainer(Container parent) 
		{

			if ( ButtonComboUI.this.arrowButton != null ) {
			    JComboBox cb = (JComboBox)parent; 
			    Insets insets = ButtonComboUI.this.getInsets();
			    int width = cb.getWidth();
			    int height = cb.getHeight();
			    int buttonWidth = COMBO_ROW_HEIGHT;
			    int buttonHeight = height - (insets.top + insets.bottom);
			    // Example: a combo 200 wide with a right inset of 2 gives x = 179, so the 20-wide
			    // button spans 179 to 198.
			    int buttonX = width-(insets.right+COMBO_ROW_HEIGHT)+1;
			    int buttonY = insets.top;
			    ButtonComboUI.this.arrowButton.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);
			}
			if ( ButtonComboUI.this.editor != null ) {
				Rectangle cvb = ButtonComboUI.this.rectangleForCurrentValue();
				ButtonComboUI.this.editor.setBounds(cvb);
			}
		}
	}
		
}
