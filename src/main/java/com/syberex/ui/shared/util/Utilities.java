/*
 * Static Swing helpers for building borders, fonts, buttons, labels and HTML text, sizing JTable
 * columns to their content, binding keystrokes through a component's InputMap and ActionMap,
 * sorting key events into navigation and digit keys, stripping listeners before disposal, tracing
 * focus and layout visually, launching external processes, and wrapping text to a pixel width.
 * Column sizing runs setColumnWidths → calculateColumnWidth → getHeaderWidth, and the
 * installKeyAction overloads end in the four-argument version, which links the two maps by the
 * action's NAME. Text wrapping runs wrap → splitIntoLines → wrapLineInto, which calls
 * findBreakBefore and findBreakAfter. No static state is kept apart from the debug border colour
 * table.
 */
package com.syberex.ui.shared.util;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.logging.Log;

/**
 * 
 * Static methods for UI related utilities.
 *
 */
public class Utilities {
	
	/**
	 * Entry point that ignores its arguments and opens a telnet window through launchDOSSMSTelnet
	 * with fixed host and port values.
	 */
	public static void main(String[] args)
	{
		
		// debug telnet
		Utilities.launchDOSSMSTelnet("localhost", "17943");
	}
	
	/**
	 *  Creates a title border.
	 * 
	 * @param highlightOuter
	 * @param shadowOuter
	 * @return TitledBorder
	 */
	public static TitledBorder createTitledBorder(Color highlightOuter, Color shadowOuter, Font font, String title) {
		
		// The caller's highlight and shadow colours shape the etched line, while the title colour
		// below ignores them.
		javax.swing.border.Border etchedBorder = BorderFactory.createEtchedBorder(highlightOuter, shadowOuter);
		TitledBorder border = new TitledBorder(etchedBorder, title);
		
		border.setTitleFont(font);
		
		// The title colour is always the shared focus colour, so every border from this method has
		// the same title tint.
		border.setTitleColor(SharedConstants.BORDER_FOCUS_COLOR);
		return border;
	}		
	
	/**
	 *  Creates a title border.
	 * 
	 * @param text
	 * @return TitledBorder
	 */
	public static TitledBorder createTitleBorder(String text) {
		
		// Unlike createTitledBorder, this variant uses the default etched colours plus a fixed
		// bold 12-point SansSerif title and a fixed RGB title colour.
		javax.swing.border.Border etchedBorder = BorderFactory.createEtchedBorder();
		TitledBorder border = new TitledBorder(etchedBorder, text);
		
		border.setTitleFont(new Font("SansSerif",Font.BOLD,12));
		
		border.setTitleColor(new Color(93,25,129));
		return border;
	}	
	
	/**
	 *  Get smallest number divisible by <code>numberIncrement</code> that is not less than <code>number</code>
	 * 
	 * @param number
	 * @param numberIncrement
	 * @return int
	 */
	public static int calcNextIncrement(int number, int numberIncrement) {

		// Worked cases: (7, 1) gives 7, (3, 5) gives 5, (12, 5) gives quotient 2 and remainder 2
		// so 15, and (10, 5) has remainder 0 so 10 is returned as is.
		if (numberIncrement==1) return number;
		if (number<numberIncrement) return numberIncrement;

		int quotient=0;
		double remainder=0.0;
		int result=number;

		// An increment of zero or below never reaches the division, so no ArithmeticException can
		// occur; result then stays equal to number.
		if (numberIncrement > 1) {
			quotient = number / numberIncrement;
			remainder = number % numberIncrement;
		}
		if ((remainder>0) && (quotient>0)) {
			result = (quotient + 1) * numberIncrement;
		}
		return result;
	}
	
	
	/**
	 * Returns the widest preferred width in pixels over the column's rendered cells and its
	 * header; an empty table yields 0 unless a header renderer reports more. The column index is
	 * in view order, as JTable.getValueAt and getColumnModel expect.
	 */
	public static int calculateColumnWidth(JTable table, int column) {
		int rows = table.getRowCount();		
		int maxWidth = 0;
		int width = 0;
		
		Object value = null;
		for (int i=0; i<rows;i++) {
			
			value = table.getValueAt(i, column);
			
			// The renderer is fetched per cell because a table can hand out different renderers
			// per row, and each is asked for an unselected, unfocused component so highlight
			// styling does not change the size.
			TableCellRenderer renderer = table.getCellRenderer(i, column);
			Component comp = renderer.getTableCellRendererComponent(table, value, false, false, i, column);
			width = comp.getPreferredSize().width;
			if (width>maxWidth) {
				maxWidth = width;
			}
		}		
		
		
		// getHeaderWidth yields -1 when the column has no renderer of its own, which can never
		// beat maxWidth, so the header is then left out.
		int headerWidth = getHeaderWidth(table, column);
		
		if (headerWidth > maxWidth) {
			maxWidth = headerWidth;
		}
				
		return maxWidth;
		
		
	}
	
	/**
	 * Measures only a renderer set on the TableColumn itself; a column that relies on the table
	 * header's shared renderer reports -1.
	 */
	private static int getHeaderWidth(JTable table, int column) {
	    TableColumn tc = table.getColumnModel().getColumn(column);
	    TableCellRenderer r = tc.getHeaderRenderer();
	    Component comp = null;
	    if (r!=null) {
	    	 comp= r.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, 0, column);
	    	 return comp.getPreferredSize().width;
	    }
		return -1;
	}	
	
	
	/**
	 * Sets each column's preferred width to its content width plus the horizontal margin, and can
	 * also pin the minimum and maximum widths to the same value. Example: content 80 with a margin
	 * of left 2 and right 3 gives 85, and with both flags on the column is fixed at 85.
	 */
	public static void setColumnWidths(JTable table, Insets cellMargin, boolean updateMinWidth, boolean updateMaxWidth) {
		int colCount = table.getColumnCount();
		TableColumnModel colModel = table.getColumnModel();
		
		// A null margin adds nothing; only the left and right insets count, because column width
		// is horizontal.
		int margin = (cellMargin==null) ? 0 : cellMargin.left+cellMargin.right; 

		for (int col=0;col<colCount;col++) {
			int width = calculateColumnWidth(table, col);
			width+=margin;
			
			TableColumn tcol = colModel.getColumn(col);
			tcol.setPreferredWidth(width);
			if (updateMinWidth) {
				tcol.setMinWidth(width);
			}
			if (updateMaxWidth) {
				tcol.setMaxWidth(width);
			}
		}
	}	
	
	/**
	 * The parameter named icon becomes the disabled icon and rolName becomes the normal icon, both
	 * looked up through ImageIcons; the default size is applied after text and icons are set.
	 */
	public static NoFocusButton createButtonOnly(String icon, String rolName, String name, int mnemonic, boolean enabled) {
		NoFocusButton button = NoFocusButton.iconTopButton();
		button.setMnemonic(mnemonic);
		button.setEnabled(enabled);
		button.setText(name);
		button.setDisabledIcon(ImageIcons.getIcon(icon));
		button.setIcon(ImageIcons.getIcon(rolName));	
		button.setOpaque(false);
		NoFocusButton.setDefaultSize(button);
		return button;
	}
	
	/**
	 * With neither icon given, the button is sized to its text plus four spaces at a fixed height
	 * of 25; if that string measures 60 pixels, preferred, minimum and maximum are all 60 by 25.
	 * Otherwise the default size is reapplied after the text is settled.
	 */
	public static NoFocusButton createButton(String icon, String rolName, String name, int mnemonic, boolean enabled) {
		NoFocusButton button = createButtonOnly(icon, rolName, name, mnemonic, enabled);
		
		if (icon == null && rolName == null) {
			button.setText(name);
			FontMetrics fontMetrics = button.getFontMetrics(button.getFont());
			
			// add extra space
			String buttonText = name + "    ";
			int perferredWidth = fontMetrics.stringWidth(buttonText);
			button.setPreferredSize(new Dimension(perferredWidth,25));
			button.setMinimumSize(new Dimension(perferredWidth,25));
			button.setMaximumSize(new Dimension(perferredWidth,25));
		} else {
			// no text when only the rollover icon is given
			if (icon == null) {
				name = "";
			}
			button.setText(name);
			// Reapplied because createButtonOnly sized the button with the original text, which
			// may have just been cleared.
			NoFocusButton.setDefaultSize(button);
		}
		
		return button;
	}
	
	/**
	 * Parses the value as a long and prints it back, which drops leading zeros: "000123" becomes
	 * "123". Input that is not a whole number throws NumberFormatException.
	 */
	public static String getDisplayString(String customerWorkOrder) {
		long cwo = Long.parseLong(customerWorkOrder);
		return String.valueOf(cwo);
	}
	
	public static void reloadResoureundle() {
		final String baseName = "com.syberex.resourceBundle.MessagesBundle";
		// The locale keeps only the language of the current locale, so a country-specific bundle
		// is not requested here.
		final ResourceBundle msg = ResourceBundle.getBundle(baseName, new Locale(SharedConstants.currentLocale.getLanguage(), ""));
		// Reads a static Map field named cacheList declared on the superclass of the loaded
		// bundle's class and clears it. If the field cannot be found or read, the stack trace is
		// printed and nothing is cleared.
		final Class ownerClass = msg.getClass().getSuperclass();

		Field cacheList = null;
		try {
			cacheList = ownerClass.getDeclaredField("cacheList"); //$NON-NLS-1$
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		if (cacheList != null) {
			cacheList.setAccessible(true);

			Map cache = null;
			try {
				cache = (Map) cacheList.get(null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			if (cache != null) {
				cache.clear();
			}

			// Access checking is switched back on so the field is left as it was found.
			cacheList.setAccessible(false);
		}
	}
	
	
	/**
	 * Removes listeners of the listed types from the one component given; its children are not
	 * visited, and null returns at once. getListeners hands back every registered listener of a
	 * type, whoever added it, and each array is copied out before the removal loop, so removing
	 * does not disturb the iteration.
	 */
	public static void disposeComponentListeners(JComponent component) {
		if (component==null) return;
		
		
		// Action, tree-selection, popup, item, ancestor and change listeners are removed only for
		// the component types that support them, while mouse, motion, key, focus and component
		// listeners are removed from any JComponent.
		if (component instanceof AbstractButton) {
			ActionListener [] listeners = component.getListeners(ActionListener.class);
			if (listeners!=null && listeners.length>0) {
				for (int i=0;i<listeners.length;i++) {
					((AbstractButton)component).removeActionListener(listeners[i]);
				}
			}
		}		
		
		if (component instanceof javax.swing.JTree) {
			javax.swing.JTree tree = (javax.swing.JTree)component;
			TreeSelectionListener [] listeners = tree.getListeners(TreeSelectionListener.class);
			if (listeners!=null && listeners.length>0) {
				for (int i=0;i<listeners.length;i++) {
					tree.removeTreeSelectionListener(listeners[i]);
				}
			}			
		}
		
		
		MouseMotionListener [] mouseMotionListener = component.getListeners(MouseMotionListener.class);
		if (mouseMotionListener!=null && mouseMotionListener.length>0) {
			for (int i=0;i<mouseMotionListener.length;i++) {
				component.removeMouseMotionListener(mouseMotionListener[i]);
			}
		}		
		
		KeyListener [] keyListeners = component.getListeners(KeyListener.class);
		if (keyListeners!=null && keyListeners.length>0) {
			for (int i=0;i<keyListeners.length;i++) {
				component.removeKeyListener(keyListeners[i]);
			}
		}
		
		FocusListener [] focusListeners = component.getListeners(FocusListener.class);
		if (focusListeners!=null && focusListeners.length>0) {
			for(int i=0;i<focusListeners.length;i++) {
				component.removeFocusListener(focusListeners[i]);
			}
		}
		

		
		MouseListener [] mouseListener = component.getListeners(MouseListener.class);
		if (mouseListener!=null && mouseListener.length>0) {
			for (int i=0;i<mouseListener.length;i++) {
				component.removeMouseListener(mouseListener[i]);
			}				
		}
		
		ComponentListener [] componentListener = component.getListeners(ComponentListener.class);
		if (componentListener!=null && componentListener.length>0) {
			for (int i=0;i<componentListener.length;i++) {
				component.removeComponentListener(componentListener[i]);
			}				
		}
		
		if (component instanceof JPopupMenu) {
			JPopupMenu popup = (JPopupMenu)component;
			PopupMenuListener [] menuListeners = popup.getListeners(PopupMenuListener.class);
			if (menuListeners!=null && menuListeners.length>0) {
				for (int i=0;i<menuListeners.length;i++) {
					popup.removePopupMenuListener(menuListeners[i]);
				}
			}			
		}
		
		if (component instanceof JComboBox) {
			JComboBox combo = (JComboBox)component;
			ItemListener [] listeners = combo.getListeners(ItemListener.class);
			if (listeners!=null && listeners.length>0) {
				for (int i=0;i<listeners.length;i++) {
					combo.removeItemListener(listeners[i]);
				}
			}
			
			AncestorListener [] ancestorListeners = combo.getListeners(AncestorListener.class);
			if (ancestorListeners != null && ancestorListeners.length > 0) {
				for (int i=0;i<ancestorListeners.length;i++) {
					combo.removeAncestorListener(ancestorListeners[i]);
				}
			}
		}
		
		// JTabbedPane offers getChangeListeners directly, so it is used here in place of
		// getListeners.
		if (component instanceof JTabbedPane) {
			JTabbedPane tabbed = (JTabbedPane)component;
			ChangeListener [] changeListeners = tabbed.getChangeListeners();
			if (changeListeners!=null && changeListeners.length>0) {
				for (int i=0;i<changeListeners.length;i++) {
					tabbed.removeChangeListener(changeListeners[i]);
				}
			}			
		}
		
	}
	
	
	/**
	 * Stops the timer before unregistering its listeners so that no further tick reaches code
	 * being torn down; null is ignored.
	 */
	public static void disposeTimer(Timer timer) {
	
		if (timer==null) return;
		
		if (timer.isRunning())
			timer.stop();
		
		ActionListener [] listeners = timer.getListeners(ActionListener.class);
		for (int i=0;i<listeners.length;i++) {
			timer.removeActionListener(listeners[i]);
		}
	}
	
	/** 
	 * Removes all listeners from the TableColumnModel.
	 * 
	 * @param columnModel
	 */
	public static void disposeTableColumnModelListeners(TableColumnModel columnModel) {
		
		if (columnModel==null) return;
		
		// Precondition: the model must be a DefaultTableColumnModel or a subclass, because the
		// cast throws ClassCastException for other implementations.
		DefaultTableColumnModel dt = (DefaultTableColumnModel) columnModel;
		TableColumnModelListener[] listeners = dt.getListeners(TableColumnModelListener.class);
		for (int i=0;i<listeners.length;i++) {
			dt.removeColumnModelListener(listeners[i]);
		}
		
	}
	
	/**
	 * Creates a derived font with the new size.
	 * @param font
	 * @param newSize
	 * @return Font 
	 */
	public static Font getDerivedFont(Font font, int newSize) {
		
		// Rebuilds the font from its face name, style and the new size; a 12-point bold font asked
		// for size 14 comes back 14-point bold. Attributes beyond name, style and size are not
		// carried over.
		return getDerivedFont(font.getFontName(), font.getStyle(), newSize);
		
	}
	
	/**
	 * Static factory method.
	 * @param name
	 * @param style
	 * @param newSize
	 * @return Font 
	 */
	public static Font getDerivedFont(String name, int style, int newSize) {
		return new Font(name, style, newSize);	
	}	
	
	/**
	 * Creates a bold derived font with the new size.
	 * @param font
	 * @param newSize
	 * @return Font 
	 */
	public static Font getDerivedFontBold(Font font, int newSize) {
		// The original style is replaced rather than added to, so an italic font comes back bold
		// and no longer italic.
		return getDerivedFontBold(font.getFontName(), newSize);
	}
	
	public static Font getFontBold(Font font) {
		// Keeps the current size and forces the style to bold only.
		return getDerivedFontBold(font.getFontName(), font.getSize());
	}
	
	/**
	 * Swaps the component's font for a bold one of the same face and size, using getFontBold.
	 */
	public static void setBoldFont(JComponent component) {
		 Font oldFont = component.getFont();
		 Font boldFont = Utilities.getFontBold(oldFont);
		 component.setFont(boldFont);
	}
	
	
	
	/**
	 * Static factory method.
	 * @param name
	 * @param newSize
	 * @return Font 
	 */
	public static Font getDerivedFontBold(String name, int newSize) {
		return new Font(name, Font.BOLD, newSize);
	}	
	
	/**
	 * Static factory method.
	 * @param name
	 * @param newSize
	 * @return Font 
	 */
	public static Font getDerivedFontItalic(String name, int newSize) {
		return new Font(name, Font.ITALIC, newSize);
	}
	
	/**
	 * Creates an italic derived font with the new size.
	 * @param font
	 * @param newSize
	 * @return Font 
	 */
	public static Font getDerivedFontItalic(Font font, int newSize) {
		return getDerivedFontItalic(font.getFontName(), newSize);
	}	
	
	
	/**
	 * Static factory method.
	 * @param name
	 * @param newSize
	 * @return Font 
	 */
	public static Font getDerivedFontBoldItalic(String name, int newSize) {
		// BOLD and ITALIC are separate bits, so adding them gives the same value as OR-ing them.
		return new Font(name, Font.BOLD + Font.ITALIC, newSize);
	}
	
	/**
	 * Creates a bold italic derived font with the new size.
	 * @param font
	 * @param newSize
	 * @return Font 
	 */
	public static Font getDerivedFontBoldItalic(Font font, int newSize) {
		return getDerivedFontBoldItalic(font.getFontName(), newSize);
	}
	
	
	/**
	 * Check for SHIFT - 8 = STAR.
	 * @param e
	 * @param keyPressed
	 * @return boolean
	 */
	public static boolean isShiftEight(KeyEvent e, int keyPressed) {
		// The modifiers must equal SHIFT_MASK exactly, so Shift+Ctrl+8 is rejected. The key code
		// is passed in separately rather than read from the event.
		if (e.getModifiers() == InputEvent.SHIFT_MASK && keyPressed == KeyEvent.VK_8) {
			return true;
		}
		return false;
	}
	
	/**
	 * Check for SHIFT TAB - back.
	 * @param e
	 * @param keyPressed
	 * @return boolean
	 */
	public static boolean isShiftTAB(KeyEvent e, int keyPressed) {
		if (e.getModifiers() == InputEvent.SHIFT_MASK && keyPressed == KeyEvent.VK_TAB) {
			return true;
		}
		return false;
	}
	
	/**
	 * Registers a WHEN_IN_FOCUSED_WINDOW binding so the keystroke moves focus to this component
	 * from anywhere in its window. The action name comes from the keystroke's text, for example
	 * "pressed F2" becomes "pressed F2Action", which keeps bindings for different keys apart.
	 */
	public static void installFocusKeyOnComponent(final JComponent component, KeyStroke ks) {
		final String name = ks.toString() + "Action"; 
		installKeyAction(
				component, 
				ks, 
				new AbstractAction(name) {
					public void actionPerformed(ActionEvent evt) {
						component.requestFocusInWindow();
					}
				},
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	/**
	 * Defaults to WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the key works while focus is on this
	 * component or anything inside it.
	 */
	public static void installKeyAction(JComponent component, KeyStroke ks, Action action) {
		int conditions = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		installKeyAction(component, ks, action, conditions);
	}
	
	/**
	 * Unwraps the keystroke held by the Accelerator through getAccelerator and delegates to the
	 * keystroke overload.
	 */
	public static void installKeyAction(JComponent component, Accelerator controlAcc, Action action, int conditon) {
		KeyStroke key = controlAcc.getAccelerator();
		installKeyAction(component, key, action, conditon);
	}
	
	/**
	 * The action's NAME is the link between the InputMap entry and the ActionMap entry, so two
	 * actions sharing a NAME on one component replace each other. The asserts check for a
	 * keystroke and a non-empty name only when assertions are enabled.
	 */
	public static void installKeyAction(JComponent component, KeyStroke ks, Action action, int conditon) {
		assert ks != null;
		
		String actionName = (String)action.getValue(Action.NAME);
		assert !StringUtil.isEmpty(actionName);
		
		ActionMap actionMap = component.getActionMap();
		InputMap inputMap = component.getInputMap(conditon);
		
		// just to be sure, remove the key stroke from components InputMap
		inputMap.remove(ks);
		
		// bind the key stroke to the action name
		inputMap.put(ks, actionName);
		
		// remove the current action in Action Map
		actionMap.remove(actionName);
		
		// add the new action map
		actionMap.put(actionName, action);  
		
		
		Log logger = ApplLog.getLogger(Utilities.class);
		
		// The local flag is false, so the map dump below is not built even when debug logging is
		// on.
		boolean debug = false;
		if (logger.isDebugEnabled() && debug) {
			logger.debug(debugActionInputMap(component));
		}
		
	}
	
	/**
	 * Undoes installKeyAction, which requires the same keystroke, condition and action NAME that
	 * were used to install it; the ActionMap entry is removed by name.
	 */
	public static void uninstallKeyAction(JComponent component, KeyStroke key, Action action, int condition) {
		assert key != null;
		
		String actionName = (String)action.getValue(Action.NAME);
		assert !StringUtil.isEmpty(actionName);
		
		ActionMap actionMap = component.getActionMap();
		InputMap inputMap = component.getInputMap(condition);
		
		// unset Input Map
		inputMap.remove(key);
		
		// unset action map
		actionMap.remove(actionName);
		
		Log logger = ApplLog.getLogger(Utilities.class);
		
		boolean debug = false;
		if (logger.isDebugEnabled() && debug) {
			logger.debug(debugActionInputMap(component));
		}				

	}
	
	/**
	 * Builds a readable dump of the component's class name, its ActionMap and its three InputMaps
	 * in the order window, ancestor, focused; trailing whitespace is trimmed from the result.
	 */
	public static String debugActionInputMap(JComponent component) {
		StringBuilder result = new StringBuilder();
		
		result.append(component.getClass().getName()).append("\n");
		
		ActionMap actionMap = component.getActionMap();
		
		result.append("ActionMap").append("\n");
		result.append(toStringActionMap(actionMap)).append("\n"); 
		
		InputMap inputMap1 = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		result.append("JComponent.WHEN_IN_FOCUSED_WINDOW").append("\n");
		result.append(toStringInputMap(inputMap1)).append("\n");
		
		InputMap inputMap2 = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		result.append("JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT").append("\n");
		result.append(toStringInputMap(inputMap2)).append("\n");
		
		InputMap inputMap3 = component.getInputMap(JComponent.WHEN_FOCUSED);
		result.append("JComponent.WHEN_FOCUSED").append("\n");
		result.append(toStringInputMap(inputMap3)).append("\n");
		
		return StringUtil.trimWhiteSpaceRight(result.toString());
	}
	
	/**
	 * keys() lists only this map's own entries, not those of its parent, and returns null for an
	 * empty map, hence the early return. Each line reads key=name, falling back to the action's
	 * toString when it has no NAME.
	 */
	private static String toStringActionMap(ActionMap m) {
		StringBuilder result = new StringBuilder();
		Object[] keys = m.keys();
		if (keys==null) return result.toString();
		
		result.append("\t");
		for (Object key : keys) {
			Action action = m.get(key);
			String value = (String)action.getValue(Action.NAME);
			if (StringUtil.isEmpty(value)) {
				value = action.toString();
			}
			result.append(key).append("=").append(value).append("\n").append("\t");
		}
		return StringUtil.trimWhiteSpaceRight(result.toString());
	}
	
	/**
	 * Each line pairs a keystroke with the action name it is bound to in this map.
	 */
	private static String toStringInputMap(InputMap m) {
		StringBuilder result = new StringBuilder();
		
		KeyStroke [] keys = m.keys();
		if (keys==null) return result.toString();
		
		result.append("\t");
		for (KeyStroke key : keys) {
			Object value = m.get(key);
			result.append(key).append("=").append(value).append("\n").append("\t");
		}
		return StringUtil.trimWhiteSpaceRight(result.toString());
	}	
	
	/**
	 * Builds a HyperLinkLabel with the given text and underlining turned on.
	 */
	public static HyperLinkLabel createHyplerLinkLabel(String text) {
		HyperLinkLabel label = new HyperLinkLabel();
		label.setText(text);
		label.setUnderLine(true);
		return label;
	}
	
	/**
	 * Captures the screen pixels inside the window's bounds, so anything overlapping the window on
	 * screen is captured too, and writes them as PNG. Any failure, for example Robot being
	 * unavailable in a headless environment or a write error, is printed and gives false.
	 */
	public static boolean captureAppScreen(String filename, Window window) {
		
		try {
			Robot robot = new Robot();
			BufferedImage screenshot =	robot.createScreenCapture(window.getBounds());
			ImageIO.write(screenshot, "png", new File(filename));   	
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return false;
		
	}
	
	/**
	 * Depth-first search for the active window: each window is tested first, then the windows it
	 * owns. Example: an inactive frame owning an active dialog returns the dialog. Null results
	 * when nothing in the tree is active.
	 */
	private static Window getSelectedWindow(Window [] windows) {
		
		Window window=null;
		for (int i=0;i<windows.length;i++) {			
			Window currentWindow = windows[i];
			if (currentWindow.isActive()) {
				window = currentWindow;					
				break;
			}
			Window [] children = currentWindow.getOwnedWindows();
			if (children!=null && children.length>0) {
				window = getSelectedWindow(children);
			}
			if (window!=null) {
				break;
			}
		}
		return window;
	}
	
	/**
	 * Starts the search from every Frame the application has created.
	 */
	public static Window getAcitveWindow() {	
		return getSelectedWindow(Frame.getFrames());
	}
	
	
	/**
	 * Uses the JGoodies factory to place a left-aligned title label, in the given font, beside a
	 * separator line.
	 */
	public static JComponent createSeparator(String title, Font font) {
		JLabel label = new JLabel(title);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setFont(font);
		return DefaultComponentFactory.getInstance().createSeparator(label);
	}
	
	/**
	 * Focus tracer for KeyboardFocusManager "focusOwner" events: the previous owner gets back the
	 * background it had, and the new owner's background is saved before it is painted cyan. The
	 * restore must come before the save, or switching back to the same component would store cyan
	 * as its original colour.
	 */
	private final static class PropertyFocusImpl implements PropertyChangeListener{
		
		private Color FOCUS_COLOR = Color.CYAN;
		private Color background = null;
		private Component last;
		
		public PropertyFocusImpl() {
			System.out.println("PropertyFocusImpl()");
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			Component newValue = (Component)evt.getNewValue();
			if (last != null) {
				last.setBackground(background);
			}
			
			if (newValue != null) {
				background = newValue.getBackground();
				newValue.setBackground(FOCUS_COLOR);
			}
			
			last = newValue;
		}
		
	}
	
	/**
	 * Shows a black line border while a component has focus. The first border seen is kept in
	 * oldBorder and put back on focus loss, or null if it was null; this works per component
	 * because debugFocusComponent creates one listener per container.
	 */
	private final static class DebugFocusListener implements FocusListener {
		
		private Border focusGainedBorder = null;	
		private Border oldBorder;

		@Override
		public void focusGained(FocusEvent e) {
			Component component = e.getComponent();	
			if (component instanceof JComponent) {
				JComponent jc = (JComponent)component;
				if (oldBorder == null) {
					oldBorder = jc.getBorder();
				}
				if (focusGainedBorder == null) {
					focusGainedBorder = BorderFactory.createLineBorder(Color.BLACK);
				}
				jc.setBorder(focusGainedBorder);
			}
			
		}

		@Override
		public void focusLost(FocusEvent e) {
			Component component = e.getComponent();	
			if (component instanceof JComponent) {
				JComponent jc = (JComponent)component;
				if (oldBorder != null) {
					jc.setBorder(oldBorder);
				} else {
					jc.setBorder(null);
				}
			}
			
		}
		
	}
	
	/**
	 * Walks the container tree recursively and gives the container and each nested container its
	 * own DebugFocusListener; leaf components that are not Containers are skipped.
	 */
	public static void debugFocusComponent(Container container) {
		container.addFocusListener(new DebugFocusListener());
		Component [] components = container.getComponents();
		for (Component component : components) {
			if (component instanceof Container) {
				Container c = (Container)component;
				debugFocusComponent(c);
			}
		}
		
	}
	
	/**
	 * Installs a single PropertyFocusImpl for the current focus manager; each call adds another
	 * one.
	 */
	public static void installKeyBoardDebugFocus() {
		KeyboardFocusManager mgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		mgr.addPropertyChangeListener("focusOwner", new PropertyFocusImpl());
	}
	
	private static final Color [] DEBUG_BORDER_COLORS = new Color[] {Color.RED, Color.BLUE};
	
	/**
	 * Wraps borders down the component tree for the given number of levels, alternating colour by
	 * parity: level 3 uses index 1, blue, and level 2 uses index 0, red. JViewport children are
	 * skipped, so the contents of scroll panes keep their borders.
	 */
	public static void debugBorder(JComponent component, int level) {
		int nextLevel = level - 1;
		
		if (level ==0) {
			return;
		}
		
		int index = level % DEBUG_BORDER_COLORS.length;
		
		Border oldBorder = component.getBorder(); 
		Border newBorder = borderInner(DEBUG_BORDER_COLORS[index], oldBorder);
		component.setBorder(newBorder);
		
		Component [] components = component.getComponents();
		for (int i = 0; i < components.length; i++) {
			Component c = components[i];
			if (c instanceof JViewport) continue;
			
			if (c instanceof JComponent) {
				JComponent jc = (JComponent)c;				
				debugBorder(jc, nextLevel);
			}
		}

	}
	
	/**
	 * The result from outside in is 10 pixels of space, a coloured line, the old border (null is
	 * allowed), then 10 pixels of space and a green line, so each call adds at least 22 pixels per
	 * side.
	 */
	private static Border borderInner(Color c, Border b) {
			
		Border oldCompoundBorder = b;
		
		// next level
		Border lineBorder = lineBorder(c, 10);
		
		// border to visually enhance level
		Border greenBorder = lineBorder(Color.GREEN, 10);
		
		CompoundBorder newCompoundBorder = BorderFactory.createCompoundBorder(lineBorder, oldCompoundBorder);
		CompoundBorder betterCompoundBorder = BorderFactory.createCompoundBorder(newCompoundBorder, greenBorder);
		return betterCompoundBorder;
	}		
	
	public static Border emptyBorder(int space) {
		return BorderFactory.createEmptyBorder(space, space, space, space);
	}
	
	public static Border lineBorder(Color color) {
		return BorderFactory.createLineBorder(color);
	}
	
	public static Border lineBorder(Color color, int space) {
		// Puts the empty space outside the line, so the line sits inset by space pixels.
		return BorderFactory.createCompoundBorder(emptyBorder(space), lineBorder(color));
	}
	
	/**
	 * Forward navigation tab, shift - 8 or numpad multiply.
	 * @param keyEvent
	 * @return boolean
	 */
	public static boolean isNavForwardKey(KeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();
		// Tab counts as forward unless Shift alone is held, so Ctrl+Tab and Shift+Ctrl+Tab are
		// forward too. Shift+8 needs Shift alone, and numpad multiply matches with any modifiers.
		if ((keyEvent.getModifiers() != InputEvent.SHIFT_MASK && keyCode == KeyEvent.VK_TAB) ||
			(keyEvent.getModifiers() == InputEvent.SHIFT_MASK && keyCode == KeyEvent.VK_8) ||				 			 
			(keyEvent.getKeyCode() == KeyEvent.VK_MULTIPLY)) {
				return true;
		}
		return false;
	}
	
	/**
	 * Back navigation with shift tab, F12, numpad divide or slash key.
	 * @param keyEvent
	 * @return boolean
	 */
	public static boolean isNavBackKey(KeyEvent keyEvent) {
		
		int keyCode = keyEvent.getKeyCode();
		
		// Only Shift alone plus Tab counts as back; F12, numpad divide and slash match whatever
		// modifiers are held.
		if ((keyEvent.getModifiers() == InputEvent.SHIFT_MASK && keyCode == KeyEvent.VK_TAB) ||
			keyCode == KeyEvent.VK_F12 || 
			keyCode == KeyEvent.VK_DIVIDE ||
			keyCode == KeyEvent.VK_SLASH) {
			return true;
		}
		return false;
	}
	
	/**
	 * Includes Navigation Forward and Backward Keys.
	 * @param keyEvent
	 * @return boolean
	 */
	public static boolean isNavigationKey(KeyEvent keyEvent) {		
		int keyCode = keyEvent.getKeyCode();
		// Unlike the two methods above, Tab matches here with any modifiers, so Shift+Tab is a
		// navigation key as well.
		if ((keyCode == KeyEvent.VK_TAB) ||
			(keyCode == KeyEvent.VK_F12) ||
		    (keyEvent.getModifiers() == InputEvent.SHIFT_MASK && keyCode == KeyEvent.VK_8) ||
		    (keyCode == KeyEvent.VK_SLASH) ||
		    (keyCode == KeyEvent.VK_MULTIPLY) ||
		    (keyCode == KeyEvent.VK_DIVIDE)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Numeric key codes from the regular keyboard and the numpad
	 * <code>KeyEvent.VK_0 to KeyEvent.VK_9, KeyEvent.VK_NUMPAD0 to KeyEvent.VK_NUMPAD9</code>
	 * @param keyEvent
	 * @return boolean
	 */
	public static boolean isNumericKey(KeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();
		if ((keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) ||
			(keyCode >= KeyEvent.VK_NUMPAD0 && keyCode <= KeyEvent.VK_NUMPAD9)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Converts keyPressed character to corresponding integer
	 * @param keyEvent
	 * @return int
	 */
	public static int getNumericValue(KeyEvent keyEvent) {
		// Precondition: the key is a digit. With assertions off, other keys fall through to
		// Integer.MIN_VALUE.
		assert isNumericKey(keyEvent);
		
		int keyCode = keyEvent.getKeyCode();

		// Top-row and numpad codes of the same digit map to the same value, for example VK_7 and
		// VK_NUMPAD7 both give 7.
		if (keyCode == KeyEvent.VK_0 || keyCode == KeyEvent.VK_NUMPAD0) {
			return 0;
		}
		
		if (keyCode == KeyEvent.VK_1 || keyCode == KeyEvent.VK_NUMPAD1) {
			return 1;
		}

		if (keyCode == KeyEvent.VK_2 || keyCode == KeyEvent.VK_NUMPAD2) {
			return 2;
		}		
		
		if (keyCode == KeyEvent.VK_3 || keyCode == KeyEvent.VK_NUMPAD3) {
			return 3;
		}			
		
		if (keyCode == KeyEvent.VK_4 || keyCode == KeyEvent.VK_NUMPAD4) {
			return 4;
		}
		
		if (keyCode == KeyEvent.VK_5 || keyCode == KeyEvent.VK_NUMPAD5) {
			return 5;
		}			
		
		if (keyCode == KeyEvent.VK_6 || keyCode == KeyEvent.VK_NUMPAD6) {
			return 6;
		}
		
		if (keyCode == KeyEvent.VK_7 || keyCode == KeyEvent.VK_NUMPAD7) {
			return 7;
		}		

		if (keyCode == KeyEvent.VK_8 || keyCode == KeyEvent.VK_NUMPAD8) {
			return 8;
		}				
		
		if (keyCode == KeyEvent.VK_9 || keyCode == KeyEvent.VK_NUMPAD9) {
			return 9;
		}					
		return Integer.MIN_VALUE;

	}
	
	/**
	 * Returns true for the zero key, including numpad.
	 * <code>KeyEvent.VK_0 and KeyEvent.VK_NUMPAD0</code>
	 * @param keyEvent
	 * @return boolean
	 */
	public static boolean isZeroKey(KeyEvent keyEvent) {		
		int keyCode = keyEvent.getKeyCode();
		if (keyCode == KeyEvent.VK_0 || keyCode == KeyEvent.VK_NUMPAD0) {
			return true;
		}
		return false;
	}	
	
	public static boolean isNavUpDownKey(KeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();
		if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
			return true;
		}
		return false;
	}
	
	public static boolean isControlAKeyPressed(KeyEvent keyEvent) {
		// Ctrl must be the only modifier held, so Ctrl+Shift+A does not match.
		if (keyEvent.getKeyCode() == KeyEvent.VK_A && keyEvent.getModifiers() == InputEvent.CTRL_MASK) {
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the executable path from OSUtils and hands it to restartApplication, which ends this
	 * JVM.
	 */
	public static void restartSpeedDIAL() {
		String path = OSUtils.getSpeedDIALEXE();
		restartApplication(path);
	}
	
	public static void restartCatalog() {
		String path = OSUtils.getCatalogEXE();
		restartApplication(path);
	}
	
	/**
	 * Starts the executable with its own folder as the working directory, then exits this JVM with
	 * status 0. The exit happens even if the start fails, in which case the error is logged
	 * through the OSUtils logger.
	 */
	private static void restartApplication(String path) {
		
		ProcessBuilder processBuilder = new ProcessBuilder(path);
		
		String folder = new File(path).getParent();
		File dirPath = new File(folder);	
		processBuilder.directory(dirPath);
		
		try {
			processBuilder.start();
		} catch(Throwable t) {
			Log logger = ApplLog.getLogger(OSUtils.class);
			String msg = "Error restarting " + path;
			logger.error(msg, t);			
		}	
		
		// must shutdown current running process
		System.exit(0);
		
	}
	
	/**
	 * Runs the process path, if it is not empty, followed by the extra arguments, without waiting
	 * for the child. The working folder is parentFolder when given, otherwise the folder holding
	 * the process. Start failures are logged, not thrown.
	 */
	public static void launchCmd(String process, String [] cmds, String parentFolder) {
			
		List<String> command = new ArrayList<String>();
		if (StringUtil.isNotEmpty(process)) {
			command.add(process);
		}
		if (cmds != null) {
			for (String cmd : cmds) {
				command.add(cmd);
			}
		}
		
		ProcessBuilder processBuilder = new ProcessBuilder(command);
		
		File exe = new File(process);
		if (StringUtil.isEmpty(parentFolder)) {
			String folder = exe.getParent();
			File dirPath = new File(folder);	
			processBuilder.directory(dirPath);
		} else {
			File dirPath = new File(parentFolder);	
			processBuilder.directory(dirPath);
		}
		
		try {
			processBuilder.start();
		} catch(Throwable t) {
			Log logger = ApplLog.getLogger(OSUtils.class);
			String msg = "Error restarting " + process;
			logger.error(msg, t);				
		}
	}
	
	/**
	 * The process argument is empty, so cmd.exe heads the command, and start opens telnet in its
	 * own console window; the working folder is a fixed path.
	 */
	public static void launchDOSSMSTelnet(String ip, String port) {
		String [] cmds = new String[] {"cmd.exe", "/c", "start", "telnet", ip, port};
		Utilities.launchCmd("", cmds , "C:\\Temp");
	}
	
	/**
	 * <p style='padding:3px;font-family:font;font-size:12;'>Hello World!</p>
	 * @param text
	 * @return String
	 */
	public static String createHTML(String text) {
		// Wraps the text in a paragraph styled with the look and feel's label font name and size
		// plus 3 pixels of padding. The text is appended as given, so tags inside it take effect.
		Font font = UIManager.getFont("Label.font");
		String fontName = font.getName();
		int fontSize = font.getSize();
		
		StringBuffer html = new StringBuffer();
		html.append("<HTML>");
		html.append("<BODY>");
		html.append("<p style='padding:3px;font-family:"+fontName+";font-size:"+fontSize+";'>");
		html.append(text);
		html.append("</p>");
		html.append("</BODY>");
		html.append("</HTML>");
		
		
		return html.toString();
		
		
		
	}
	
	/**
	 * return height to bottom window edge.
	 * @param component
	 * @return int
	 */
	public static int getHeightToBottomOfScreen(JComponent component) {
		// Returns the pixels between the component's bottom edge and its window's bottom edge,
		// less a 10-pixel gap. Example: window at y 100 with height 600, component at y 300 with
		// height 50 gives 600 - 250 - 10 = 340. An invisible component or one with no window gives
		// 0.
		int height = 0;
		
		if (!component.isVisible()) return 0;
		
		Window parent = SwingUtilities.getWindowAncestor(component);
		if (parent == null) return height;
		
		int windowHeight = parent.getHeight();
		Point windowPoint = parent.getLocationOnScreen();
		
		
		Point componentPoint = component.getLocationOnScreen();
	
		int heightToBottom = windowHeight - ((componentPoint.y - windowPoint.y + component.getHeight()));
		
		heightToBottom -= 10;
		return heightToBottom;
	}
	
	/**
	 * Returns a list of lines in the text. The wrapping works just like an editor's wrapping.  
	 * The set of lines returned is intended to be used for printing, but can also be used for display 
	 * on the screen.
	 * 
	 * @param text
	 * @param metrics
	 * @param maxWidth
	 * @return List<String>
	 */
	public static List<String> wrap(String text, FontMetrics metrics, int maxWidth) {
		// Each logical line is wrapped on its own. An empty line adds nothing, because
		// wrapLineInto appends only when the length is above zero, so "a\n\nb" yields "a" and "b".
		List<String> lines = splitIntoLines(text);
		if(lines.size() == 0)
			return lines;
		
		ArrayList<String> strings = new ArrayList<String>();
		for(String line : lines)
			wrapLineInto(line, strings, metrics, maxWidth);

		return strings;
		
	}
	
	/**
	 * Similar to wrap method.
	 * 
	 * @param line
	 * @param strings
	 * @param metrics
	 * @param maxWidth
	 */
	public static void wrapLineInto(String line, List<String> strings, FontMetrics metrics, int maxWidth) {
		
		
		int len = line.length();
		int width;

		
		// Loops while the remaining text is still wider than maxWidth. The width variable is
		// reused below to hold the chosen break index.
		while(len > 0 && (width = metrics.stringWidth(line)) > maxWidth) {
			
			// Guess where to split the line. Look for the next space before
			// or after the guess.
			int guess = (len * maxWidth / width);
			String before = line.substring(0, guess).trim();
			
			// If the trimmed text before the guess is still too wide, a break is sought backward.
			// Otherwise the first space or hyphen after the guess is tried, falling back to a
			// backward search when that longer piece overflows.
			if (metrics.stringWidth(before) > maxWidth)
				width = findBreakBefore(line, guess);
			else {
				width = findBreakAfter(line, guess);
				if (width != -1) {
					before = line.substring(0, width).trim();
					int w = metrics.stringWidth(before);
					if (w > maxWidth)
						width = findBreakBefore(line, guess);
				}
			}

			// With no space or hyphen found, the line is cut at the guess, even in the middle of a
			// word.
			if (width == -1)
				width = guess;
			// A break at index 0 or a guess of 0 would cut nothing, so at least one character is
			// taken to make sure the loop advances.
			if (width <= 0)
				width = Math.max(guess, 1);
			
			String str = line.substring(0, width).trim();
			
			strings.add(str);

			// Remove the part of the string that was printed.
			line = line.substring(width).trim();
			len = line.length();
		}
		
		// Whatever is left fits within maxWidth and becomes the last piece.
		if (len > 0) {
			strings.add(line);
		}
		
	}
	
	/**
	 * Scans from start down to index 0 and returns the index of the first whitespace or hyphen, or
	 * -1 if there is none; start must be a valid index into line.
	 */
	public static int findBreakBefore(String line, int start) {
		for(int i = start; i >= 0; i--) {
			char c = line.charAt(i);
			if (Character.isWhitespace(c) || c == '-')
				return i;
		}
		return -1;
	}

	/**
	 * Scans from start to the end and returns the first whitespace or hyphen index, or -1 if there
	 * is none.
	 */
	public static int findBreakAfter(String line, int start) {
		int len = line.length();
		for(int i = start; i < len; i++) {
			char c = line.charAt(i);
			if (Character.isWhitespace(c) || c == '-')
				return i;
		}
		return -1;
	}

	/**
	 * Splits on CRLF, a lone CR or LF. An empty string gives one empty line, "a\r\nb" gives "a"
	 * and "b", "\n\n" gives two empty lines, and a final terminator adds no trailing empty line,
	 * so "a\n" gives just "a".
	 */
	public static List<String> splitIntoLines(String in) {
		ArrayList<String> lines = new ArrayList<String>();
		
		int len = in.length();
		
		if (len == 0) {
			lines.add("");
			return lines;
		}
		
		int last = 0;
		int i = 0;
		
		while(i < len) {
			char c = in.charAt(i);
			if (c == '\r') {
				int skip = 1;
				// A CR followed by LF is consumed as one terminator so that CRLF text does not
				// produce an extra empty line.
				if (i+1 < len && in.charAt(i+1) == '\n') {
					skip = 2;
				}
				lines.add(in.substring(last, i));
				i += skip;
				last = i;
				continue;
			}
			if (c == '\n') {
				lines.add(in.substring(last, i));
				last = ++i;
				continue;
			}
			i++;
		}
		if (last < len) {
			lines.add(in.substring(last));
		}
		
		return lines;
	}	
}
