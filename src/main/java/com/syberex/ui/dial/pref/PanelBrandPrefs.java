package com.syberex.ui.dial.pref;

import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.BrandCache;
import com.syberex.dca.Category;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.DefaultBrand;
import com.syberex.dca.Request;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.fw.WPComboBoxUI;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.framecatalog.SearchList;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrand;
import com.syberex.ui.shared.pref.AbstractPreferencePanel;
import com.syberex.ui.shared.util.ComboBoxUtil;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.tree.TreePath;

/**
 * Panel to create brand preferences
 */
public class PanelBrandPrefs extends AbstractPreferencePanel {
	/** This constant defines the value denoting it is moving up */
	public static final int MOVE_UP = -1;
	/** This constant defines the value denoting it is moving down */
	public static final int MOVE_DOWN = 1;
	/** This constant defines the value denoting it is not moving */
	public static final int MOVE_NONE = 0;
	/** Timer object for the makes textfield */
	private Timer makesTextFieldTimer = new Timer(2000, null);
	/**
	 * The wpcmbMakes used for the makes combo.
	 */
	private BrandPrefComboBox wpcmbMakes;
	/**
	 * The wpcmbBrands used for the brands combo.
	 */
	private BrandPrefComboBox wpcmbBrands;
	/**
	 * The makesListModel used for the makes combo.
	 */
	private DefaultListModel<DCAMake> makesListModel;
	/**
	 * The brandsListModel used for the brands combo.
	 */
	private DefaultListModel<DialBrand> brandsListModel;
	/**
	 * The timerBckSpace used to reset for the makes combo.
	 */
	private Timer timerBckSpace;
	/**
	 * The makesTextField used for the makes combo.
	 */
	private JTextField makesTextField;
	/**
	 * The brandsTextField used for the brands combo.
	 */
	private JTextField brandsTextField;
	/**
	 * The makesSearchlist used for the makes combo.
	 */
	private SearchList makesSearchlist;
	/**
	 * The brandsSearchList used for the brands combo.
	 */
	private SearchList brandsSearchList;
	/**
	 * The currentMake object selected in the makes combo.
	 */
	private DCAMake currentMake;
	/**
	 * The currentBrand object selected in the brand combo.
	 */
	private DialBrand currentBrand;
	/**
	 * pnlSouth represents the south panel containing the buttons.
	 */
	private JPanel pnlSouth = new JPanel();
	/**
	 * The wpcmbCategories used for the categories Tree.
	 */
	private CategoriesComboBox wpcmbCategories;
	/**
	 * The tableModel used to display the preference data.
	 */
	private BrandPreferenceTableModel tableModel = new BrandPreferenceTableModel();
	/**
	 * The sclpneCenter containing the preference table.
	 */
	private JScrollPane sclpneCenter;
	/**
	 * The tblBrandPrefs table.
	 */
	private JTable tblBrandPrefs;
	/**
	 * Delete NoFocusButton.
	 */
	private NoFocusButton btnDelete;
	/**
	 * Clear NoFocusButton.
	 */
	private NoFocusButton btnClear;
	/**
	 * Insert NoFocusButton.
	 */
	private NoFocusButton btnInsert;
	/**
	 * Down NoFocusButton.
	 */
	private NoFocusButton btnDown;
	/**
	 * Up NoFocusButton.
	 */
	private NoFocusButton btnUp;
	/**
	 * The bpCurrent BrandPreference object.
	 */
	private BrandPreference bpCurrent;
	/** This field contains the type of movement of the preference */
	private int iMoveType;
	/** This field contains the row number of the preference */
	private int iRow;
	/**
	 * This field defines if moving up or down is enabled, if there is an existing
	 * pending move
	 */
	private boolean bMoving;
	/**
	 * Set only when a tree press selected a category. mouseReleased uses it to decide whether to
	 * act.
	 */
	private boolean bRelease = true;

	/** This method constructs a new PanelBrandPrefs object */
	public PanelBrandPrefs(JDialog parent) {
		super(parent);
		construct();
	}

	/** This method constructs and init the panel's components */
	@Override
	protected void constructOptionsPanel() {
		pnlOptions = new JPanel();
		// CHECKSTYLE:OFF
		FormLayout layout = new FormLayout("2dlu, f:d:g, 2dlu",
				"3dlu, d, 7dlu, d, 2dlu, d, 1dlu, d, 7dlu, d, 7dlu, d, 2dlu, d, 2dlu");
		// CHECKSTYLE:ON
		pnlOptions.setLayout(layout);

		try {
			wpcmbMakes = new BrandPrefComboBox();
			makesListModel = new DefaultListModel<DCAMake>();
			// "* All" goes at index 0 of both the combo and the list model before fillMake runs,
			// so that SearchList indexes match combo indexes.
			DCAMake dcemake = new DCAMake("* All", "*ANY", "", "");
			wpcmbMakes.setEditable(true);
			wpcmbMakes.insertItemAt(dcemake, 0);
			makesListModel.add(0, dcemake);
			timerBckSpace = new Timer(2000, null);
			makesSearchlist = ComboBoxUtil.fillMake(makesListModel, wpcmbMakes);

			wpcmbMakes.addKeyListener(new MakesKeyListener(wpcmbMakes));
			makesTextField = (JTextField) wpcmbMakes.getEditor().getEditorComponent();

			makesTextFieldTimer.addActionListener(new ActionListener() {
				// When time elapsed, select all text
				public void actionPerformed(ActionEvent e) {
					makesTextFieldTimer.setRepeats(false);
					makesTextField.selectAll();
				}
			});

			makesTextField.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent event) {
					wpcmbMakes.showPopup();
					event.consume();
				}

				@Override
				public void mouseClicked(MouseEvent event) {
					event.consume();
				}

				@Override
				public void mouseReleased(MouseEvent event) {
					if (wpcmbMakes.bComboGainedFocus) {
						wpcmbMakes.showPopup();
					}
					wpcmbMakes.bComboGainedFocus = false;
					event.consume();
				}
			});

			makesTextField.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent event) {
					if (currentMake != null) {
						wpcmbMakes.setSelectedItem(currentMake);
					}
					makesTextField.selectAll();
					wpcmbMakes.showPopup();
				}

				@Override
				public void focusLost(FocusEvent event) {
					// Set on focus loss so that the first mouse release after focus returns opens
					// the popup. Later releases leave it alone.
					wpcmbMakes.bComboGainedFocus = true;
					wpcmbMakes.hidePopup();
					// A typed String is resolved to a DCAMake when focus leaves, so currentMake
					// holds the element object, not raw text.
					if (wpcmbMakes.getSelectedItem() instanceof String) {
						currentMake = ComboBoxUtil.getMakeFromString((String) wpcmbMakes.getSelectedItem(),
								makesSearchlist, makesListModel);
					} else {
						currentMake = (DCAMake) wpcmbMakes.getSelectedItem();
					}
				}
			});

			wpcmbCategories = new CategoriesComboBox();
			wpcmbCategories.treeCategories.setDoExpand(true);
			wpcmbCategories.treeCategories.expandRow(0);

			wpcmbBrands = new BrandPrefComboBox();
			brandsListModel = new DefaultListModel<DialBrand>();
			wpcmbBrands.setEditable(true);
			brandsSearchList = fillBrands(brandsListModel, wpcmbBrands);

			brandsTextField = (JTextField) wpcmbBrands.getEditor().getEditorComponent();

			brandsTextField.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent event) {
					wpcmbBrands.showPopup();
					event.consume();
				}

				@Override
				public void mouseClicked(MouseEvent event) {
					event.consume();
				}

				@Override
				public void mouseReleased(MouseEvent event) {
					if (wpcmbBrands.bComboGainedFocus) {
						wpcmbBrands.showPopup();
					}
					wpcmbBrands.bComboGainedFocus = false;
					event.consume();
				}
			});

			wpcmbBrands.addKeyListener(new BrandsKeyListener(wpcmbBrands));

			brandsTextField.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent event) {
					if (currentBrand != null) {
						wpcmbBrands.setSelectedItem(currentBrand);
					}
					brandsTextField.selectAll();
					wpcmbBrands.showPopup();
				}

				@Override
				public void focusLost(FocusEvent event) {
					wpcmbBrands.bComboGainedFocus = true;
					// Leaving the brands field also re-runs createBrandPreference so the Insert
					// button reflects the final brand.
					if (wpcmbBrands.getSelectedItem() instanceof String) {
						currentBrand = ComboBoxUtil.getBrandFromString((String) wpcmbBrands.getSelectedItem(),
								brandsSearchList, brandsListModel);
					} else {
						currentBrand = (DialBrand) wpcmbBrands.getSelectedItem();
					}
					wpcmbBrands.hidePopup();
					createBrandPreference(false);
				}
			});

			// get the preference information
			GetPreferencesRequest request = new GetPreferencesRequest();
			try {
				request.send();
			} catch (ServerException ex) {
				ex.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		jbInit();
		addListeners();
	} // eo constructOptionsPanel

	private void makeTextFieldKeyReleased(KeyEvent e, BrandPrefComboBox name) {
		int ikeyCode = e.getKeyCode();
		if (ikeyCode == KeyEvent.VK_BACK_SPACE && !timerBckSpace.isRunning()) {
			timerBckSpace.start();
		} else if (ikeyCode == KeyEvent.VK_UNDEFINED && timerBckSpace.isRunning()) {
			timerBckSpace.stop();
		}
		if ((ikeyCode >= KeyEvent.VK_A && ikeyCode <= KeyEvent.VK_Z) // A-Z
				|| (ikeyCode >= KeyEvent.VK_NUMPAD0 && ikeyCode <= KeyEvent.VK_NUMPAD9)
				|| (ikeyCode >= KeyEvent.VK_0 && ikeyCode <= KeyEvent.VK_9) // 0-9
				|| (ikeyCode == KeyEvent.VK_DELETE) // ikeyCode == 127
				|| (ikeyCode == KeyEvent.VK_UNDEFINED)) // ikeyCode == 0
		{
			// start the timer
			if (!makesTextFieldTimer.isRunning()) {
				makesTextFieldTimer.start();
			} else {
				makesTextFieldTimer.restart();
			}

			// if the timer is running stop it
			if (timerBckSpace.isRunning()) {
				timerBckSpace.stop();
			}

			String sCurrent = makesTextField.getText().trim();
			// Clearing the text clears the chosen make, so createBrandPreference treats it as
			// missing.
			if (sCurrent.equals("")) {
				this.setCurrentMake(null);
				return;
			}

			// Auto-complete: the first match replaces the text, and its untyped tail is selected
			// so the next keystroke overwrites it. For example, typing "ab" with a match "abcd"
			// shows "abcd" with characters 2 to 4 selected.
			int iFindString = makesSearchlist.findString(sCurrent);
			if (iFindString != -1) {
				DCAMake make = makesListModel.elementAt(iFindString);
				name.setSelectedIndex(iFindString);
				currentMake = make;
				makesTextField.setText(make.getMakeDesc());
				makesTextField.setSelectionStart(sCurrent.length());
				makesTextField.setSelectionEnd(make.getMakeDesc().length());
			} else if (currentMake != null) {
				name.setSelectedItem(currentMake);
				makesTextField.setText(currentMake.getMakeDesc());
				if (sCurrent.length() < currentMake.getMakeDesc().length()) {
					makesTextField.setSelectionStart(sCurrent.length() - 1);
					makesTextField.setSelectionEnd(currentMake.getMakeDesc().length());
				}
			}
		} // fi ikeyCode
	} // eo makeTextFieldKeyReleased

	private void brandTextFieldKeyRelease(KeyEvent e, BrandPrefComboBox name) {
		int ikeyCode = e.getKeyCode();
		if (ikeyCode == KeyEvent.VK_BACK_SPACE && !timerBckSpace.isRunning()) {
			timerBckSpace.start();
		} else if (ikeyCode == KeyEvent.VK_UNDEFINED && timerBckSpace.isRunning()) {
			timerBckSpace.stop();
		}

		if ((ikeyCode >= KeyEvent.VK_A && ikeyCode <= KeyEvent.VK_Z) // A-Z
				|| (ikeyCode >= KeyEvent.VK_NUMPAD0 && ikeyCode <= KeyEvent.VK_NUMPAD9)
				|| (ikeyCode >= KeyEvent.VK_0 && ikeyCode <= KeyEvent.VK_9) // 0-9
		) {
			String sCurrent = brandsTextField.getText().trim();
			if (sCurrent.equals("")) {
				currentBrand = null;
				wpcmbBrands.getComboList().clearSelection();
				return;
			}

			// Same auto-complete as for makes. An empty field clears both the chosen brand and the
			// list selection.
			int iFindString = brandsSearchList.findString(sCurrent);
			if (iFindString != -1) {
				currentBrand = brandsListModel.elementAt(iFindString);
				name.setSelectedIndex(iFindString);
				brandsTextField.setText(currentBrand.getBrandDesc());
				brandsTextField.setSelectionStart(sCurrent.length());
				brandsTextField.setSelectionEnd(currentBrand.getBrandDesc().length());
			} else if (currentBrand != null) {
				name.setSelectedItem(currentBrand);
				brandsTextField.setText(currentBrand.getBrandDesc());
				if (sCurrent.length() < currentBrand.getBrandDesc().length()) {
					brandsTextField.setSelectionStart(sCurrent.length() - 1);
					brandsTextField.setSelectionEnd(currentBrand.getBrandDesc().length());
				}
			}
		} // fi ikeyCode
	} // eo brandTextFieldKeyRelease

	/**
	 * Set currentBrand to brand object
	 * 
	 * @param brand
	 */
	private void setCurrentBrand(DialBrand brand) {
		currentBrand = brand;
	} // eo setCurrentBrand

	/** This class handles all the keyboard activities on the brands toolbar */
	private class BrandsKeyListener extends KeyAdapter {
		BrandPrefComboBox name;
		JTextField brandsTextField;

		private BrandsKeyListener(BrandPrefComboBox n) {
			name = n;

			brandsTextField = (JTextField) name.getEditor().getEditorComponent();
			brandsTextField.addKeyListener(this);
		}

		public void keyTyped(KeyEvent k) {
			char ch = k.getKeyChar();

			// '*' and '/' are kept out of the text because keyPressed uses '/' and Shift+8 as
			// navigation keys.
			if (ch == 42 || ch == 47) { // star or slash
				k.consume();
			}
		} // eo keyTyped

		@Override
		public void keyReleased(KeyEvent e) {
			wpcmbBrands.bComboGainedFocus = false;

			if (e.getKeyCode() != KeyEvent.VK_TAB) {
				brandTextFieldKeyRelease(e, wpcmbBrands);
			}

			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				lstBrands_mouseReleased(e);
			}
		} // eo keyReleased

		@Override
		public void keyPressed(KeyEvent e) {
			int iPressed = e.getKeyCode();
			// An editable combo returns the typed String rather than an item, so the text is
			// resolved through the search list before keys are handled.
			if (name.getSelectedItem() instanceof String) {
				currentBrand = ComboBoxUtil.getBrandFromString((String) wpcmbBrands.getSelectedItem(), brandsSearchList,
						brandsListModel);
			} else {
				setCurrentBrand((DialBrand) name.getSelectedItem());
			}

			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				name.hidePopup();
			} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				name.hidePopup();
			} else if (e.getKeyCode() == KeyEvent.VK_UP && e.isAltDown()) {
				if (name.isPopupVisible()) {
					name.hidePopup();
				} else {
					name.showPopup();
				}
			} else if (e.getKeyCode() == KeyEvent.VK_DOWN && e.isAltDown()) {
				if (name.isPopupVisible()) {
					name.hidePopup();
				} else {
					name.showPopup();
				}
			} else if (iPressed == KeyEvent.VK_SLASH || Utilities.isShiftEight(e, iPressed)) {
				wpcmbBrands.hidePopup();
				if (iPressed == KeyEvent.VK_SLASH) {
					wpcmbCategories.getTextField().grabFocus();
					wpcmbCategories.showPopup();
					e.consume();
				} else {
					lstBrands_mouseReleased(e);
					if (bpCurrent != null) {
						tblBrandPrefs.grabFocus();
					}
					e.consume();
				}
			}

			name.list.indexToLocation(name.getSelectedIndex());

		} // eo keyPressed
	} // eo BrandsKeyListener

	private void setCurrentMake(DCAMake make) {
		currentMake = make;
	}

	/** This class handles all the key strokes on the makes combo */
	private class MakesKeyListener extends KeyAdapter {
		BrandPrefComboBox name;
		JTextField makesTextField;

		private MakesKeyListener(BrandPrefComboBox n) {
			name = n;
			makesTextField = (JTextField) name.getEditor().getEditorComponent();
			makesTextField.addKeyListener(this);
		}

		@Override
		public void keyReleased(KeyEvent e) {
			wpcmbMakes.bComboGainedFocus = false;

			if (name.getSelectedItem() instanceof String) {
				currentMake = ComboBoxUtil.getMakeFromString((String) wpcmbMakes.getSelectedItem(), makesSearchlist,
						makesListModel);
			} else {
				setCurrentMake((DCAMake) name.getSelectedItem());
			}

			makeTextFieldKeyReleased(e, name);
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				lstMakes_mouseReleased(e);
			} else if (e.getKeyCode() == KeyEvent.VK_TAB && (e.getModifiers() == KeyEvent.SHIFT_MASK)) {
				makesTextField.grabFocus();
			}

		} // eo keyReleased

		public void keyTyped(KeyEvent k) {
			char ch = k.getKeyChar();

			if (ch == 42 || ch == 47) { // star or slash
				k.consume();
			}
		} // eo keyTyped

		@Override
		public void keyPressed(KeyEvent e) {
			int iPressed = e.getKeyCode();
			if (name.getSelectedItem() instanceof String) {
				currentMake = ComboBoxUtil.getMakeFromString((String) wpcmbMakes.getSelectedItem(), makesSearchlist,
						makesListModel);
			} else {
				setCurrentMake((DCAMake) name.getSelectedItem());
			}

			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				name.hidePopup();
			} else if (e.getKeyCode() == KeyEvent.VK_UP && e.isAltDown()) {
				if (name.isPopupVisible()) {
					name.hidePopup();
				} else {
					name.showPopup();
				}
			} else if (e.getKeyCode() == KeyEvent.VK_DOWN && e.isAltDown()) {
				if (name.isPopupVisible()) {
					name.hidePopup();
				} else {
					name.showPopup();
				}
			} else if (iPressed == KeyEvent.VK_SLASH || Utilities.isShiftEight(e, iPressed)) {
				if (iPressed == KeyEvent.VK_SLASH) {
					makesTextField.grabFocus();
					e.consume();
				} else {
					lstMakes_mouseReleased(e);
					e.consume();
				}
			}

			name.list.indexToLocation(name.getSelectedIndex());

		} // eo keyPressed
	} // eo MakesKeyListener

	/** This class wraps the JComboBox for the brand preferences panel */
	private class BrandPrefComboBox extends JComboBox {

		/** The JList in the combo */
		private JList list;

		/** The parent component */
		private JComboBox comboBox;

		/** The combo box UI */
		private BrandPrefComboUI ui;

		private boolean bComboGainedFocus = true;

		/** This method constructs the combo */
		private BrandPrefComboBox() {
			comboBox = this;
			try {
				ui = new BrandPrefComboUI();
				this.setUI(ui);
				// get the JList in the combo
				list = ui.getComboList();

				// UIManager defaults are shared by the whole application, so this removal also
				// applies to combo boxes created later.
				UIManager.getDefaults().remove("ComboBox.actionMap");
			} catch (Exception x) {
				x.printStackTrace();
			}

			// set the listeners
			list.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					bComboGainedFocus = false;
					// The combo is identified by reference when the event fires, after both fields
					// have been assigned, so the check works even for wpcmbBrands, which is
					// created second.
					if (comboBox == wpcmbMakes) {
						currentMake = (DCAMake) comboBox.getSelectedItem();
						lstMakes_mouseReleased(e);
					} else if (comboBox == wpcmbBrands) {
						currentBrand = (DialBrand) comboBox.getSelectedItem();
						lstBrands_mouseReleased(e);
					}
				}
			});

			/**
			 * When the makes list gains focus, give the focus back to the makes
			 * textfield, select its text and show the list.
			 */
			list.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// Focus that lands on the makes list is returned to the text field, so typing
					// keeps going into the editor.
					if (comboBox == wpcmbMakes) {
						makesTextField.grabFocus();
						makesTextField.selectAll();
						if (currentMake != null) {
							wpcmbMakes.setSelectedItem(currentMake);
						}
						wpcmbMakes.showPopup();
					}
				}
			});

			this.getComponent(0).addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (isPopupVisible()) {
						showPopup();
					} else {
						hidePopup();
					}
				}

				/**
				 * This is added so that if the combobox has focus, popup is displayed.
				 */
				@Override
				public void mouseReleased(MouseEvent e) {
					if (bComboGainedFocus) {
						showPopup();
					}
					bComboGainedFocus = false;
				}
			});
		} // eo Constructor

		/**
		 * This method retrieves the scrollpane in the combo list
		 * 
		 * @return the JScrollPane
		 */
		public JScrollPane getListScrollPane() {
			return ui.getListScrollPane();
		}

		public JList getComboList() {
			return list;
		}

	} // eo BrandPrefComboBox

	/** This class represents the combo box UI on the brand preferences panel */
	private class BrandPrefComboUI extends WPComboBoxUI {

		/** The ComboPop scrollpane */
		private JScrollPane listScrollPane;

		/** This method creates the combo popup list */
		@Override
		protected ComboPopup createPopup() {
			BasicComboPopup popup = new BasicComboPopup(comboBox) {

				// size the popup and show it below the combo
				@Override
				public void show() {
					// The popup is sized from getHeigthOfPopup and placed directly below the
					// combo.
					int cbHeight = getHeigthOfPopup();
					Dimension d = computePopupBounds(0, comboBox.getHeight(), comboBox.getWidth(), cbHeight).getSize();

					scroller.setMaximumSize(d);
					scroller.setPreferredSize(d);
					scroller.setMinimumSize(d);

					// The scroller is stored so Clear can reset its scroll position. It stays null
					// until the popup has been shown once, hence the null checks in
					// btnClear_actionPerformed.
					listScrollPane = scroller;

					list.revalidate();
					show(comboBox, 0, comboBox.getHeight());
				} // eo show

			}; // eo popup

			return popup;
		} // eo createPopup

		/**
		 * This method retrieves the scrollpane in the combo list
		 * 
		 * @return the JScrollPane
		 */
		public JScrollPane getListScrollPane() {
			return listScrollPane;
		} // eo getListScrollPane

		public JList getComboList() {
			return listBox;
		}

	} // eo BrandPrefComboUI

	/** This method initiates the panel's components */
	private void jbInit() {
		pnlOptions.setLayout(new BorderLayout());
		this.setMinimumSize(new Dimension(600, 450));
		this.setPreferredSize(new Dimension(800, 600));

		btnDelete = Utilities.createButton("delete_dis.gif", "delete_en.gif", UIMessages.getString("Delete"), KeyEvent.VK_E, true);

		btnClear = Utilities.createButton("clear_dis.gif", "clear_en.gif", UIMessages.getString("Clear"), KeyEvent.VK_C, true);

		btnInsert = Utilities.createButton("insert_dis.gif", "insert_en.gif", UIMessages.getString("Insert"), KeyEvent.VK_N, false);

		btnUp = Utilities.createButton("up_dis.gif", "up_en.gif", UIMessages.getString("Up"), KeyEvent.VK_U, false);
		btnUp.setRequestFocusEnabled(false);

		btnDown = Utilities.createButton("down_dis.gif", "down_en.gif", UIMessages.getString("Down"), KeyEvent.VK_D,
				false);

		// create the table and table model
		tblBrandPrefs = new JTable(tableModel);

		tblBrandPrefs.setShowHorizontalLines(false);
		tblBrandPrefs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Buttons south panel
		pnlSouth.setPreferredSize(new Dimension(10, 65));
		FlowLayout layout = new FlowLayout();
		pnlSouth.setLayout(layout);
		layout.setAlignment(FlowLayout.RIGHT);
		layout.setHgap(10);
		layout.setVgap(4);
		pnlSouth.add(btnUp, null);
		pnlSouth.add(btnDown, null);
		pnlSouth.add(btnInsert, null);
		pnlSouth.add(btnClear, null);
		pnlSouth.add(btnDelete, null);

		pnlOptions.add(pnlSouth, BorderLayout.SOUTH);

		sclpneCenter = new JScrollPane(tblBrandPrefs);
		sclpneCenter.setBorder(BorderFactory.createTitledBorder(createBoxBorder(), // border
				UIMessages.getString("SetOfPreferences"))); // title

		// Brand Preferences centre panel
		Box makesVBox, catVBox, brandsVBox;
		makesVBox = Box.createVerticalBox();
		catVBox = Box.createVerticalBox();
		brandsVBox = Box.createVerticalBox();

		makesVBox.add(new JLabel(UIMessages.getString("Makes")));
		makesVBox.add(Box.createRigidArea(new Dimension(0, 2)));
		makesVBox.add(wpcmbMakes);
		wpcmbMakes.setMinimumSize(new Dimension(150, 22));
		wpcmbMakes.setMaximumSize(new Dimension(150, 22));
		wpcmbMakes.setPreferredSize(new Dimension(150, 22));
		wpcmbMakes.setAlignmentX(Component.LEFT_ALIGNMENT);

		catVBox.add(new JLabel(UIMessages.getString("Categories")));
		catVBox.add(Box.createRigidArea(new Dimension(0, 2)));
		catVBox.add(wpcmbCategories);
		wpcmbCategories.setMinimumSize(new Dimension(200, 22));
		wpcmbCategories.setMaximumSize(new Dimension(300, 22));
		wpcmbCategories.setPreferredSize(new Dimension(300, 22));
		wpcmbCategories.setAlignmentX(Component.LEFT_ALIGNMENT);

		brandsVBox.add(new JLabel(UIMessages.getString("BrandRule")));
		brandsVBox.add(Box.createRigidArea(new Dimension(0, 2)));
		brandsVBox.add(wpcmbBrands);
		wpcmbBrands.setMinimumSize(new Dimension(170, 22));
		wpcmbBrands.setMaximumSize(new Dimension(300, 22));
		wpcmbBrands.setPreferredSize(new Dimension(170, 22));
		wpcmbBrands.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel pnlNorth = new JPanel();
		pnlNorth.setBorder(BorderFactory.createTitledBorder(createBoxBorder(), // border
				UIMessages.getString("NewPreference"))); // title
		pnlNorth.setPreferredSize(new Dimension(10, 80));

		pnlNorth.setLayout(new BoxLayout(pnlNorth, BoxLayout.X_AXIS));

		pnlOptions.add(pnlNorth, BorderLayout.NORTH);

		pnlNorth.add(makesVBox);
		pnlNorth.add(Box.createRigidArea(new Dimension(10, 0)));
		pnlNorth.add(catVBox);
		pnlNorth.add(Box.createRigidArea(new Dimension(10, 0)));
		pnlNorth.add(brandsVBox);

		pnlOptions.add(sclpneCenter, BorderLayout.CENTER);
	} // eo jbInit

	/** This method retrieves the dialog's title */
	@Override
	protected String getHeaderTitle() {
		return UIMessages.getString("Brands");
	}

	/**
	 * This method registers listeners to the brand preferences components
	 */
	public void addListeners() {
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDelete_actionPerformed(e);
			}
		});

		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnClear_actionPerformed(e);
				btnClear.setBorder(NoFocusButton.BUTTON_NOBORDER);
			}
		});

		btnInsert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnInsert_actionPerformed(e);
			}
		});

		btnDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDown_actionPerformed(e);
			}
		});

		btnUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUp_actionPerformed(e);
			}
		});

		wpcmbCategories.textField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				wpcmbCategories.setTreeItem();
				if (wpcmbCategories.isPopupVisible()) {
					wpcmbCategories.hidePopup();
				} else {
					wpcmbCategories.showPopup();
				}
				wpcmbCategories.textField.grabFocus();
				wpcmbCategories.textField.selectAll();
				e.consume();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (wpcmbCategories.hasGainedFocused()) {
					wpcmbCategories.showPopup();
				}
				wpcmbCategories.setComboFocus(false);
				wpcmbCategories.textField.grabFocus();
				wpcmbCategories.textField.selectAll();
				e.consume();
			}
		});

		wpcmbCategories.textField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent k) {
				char ch = k.getKeyChar();

				if (ch == 42 || ch == 47) { // star or slash
					k.consume();
				}
			} // eo keyTyped

			@Override
			public void keyReleased(KeyEvent e) {
				// Every key rebuilds bpCurrent so the Insert button follows what is typed.
				bpCurrent = createBrandPreference(false);

				if (e.getKeyCode() == KeyEvent.VK_ENTER && !wpcmbCategories.textField.getText().equals("")) {
					wpcmbCategories.hidePopup();
					wpcmbBrands.grabFocus();
					wpcmbBrands.showPopup();
				}
			} // eo keyReleased

			@Override
			public void keyPressed(KeyEvent e) {
				int iPressed = e.getKeyCode();

				// '/' jumps back to makes. Shift+8 moves on to brands only when a category is
				// present.
				if (iPressed == KeyEvent.VK_SLASH || Utilities.isShiftEight(e, iPressed)) {
					if (iPressed == KeyEvent.VK_SLASH) {
						makesTextField.grabFocus();
					} else {
						if (!wpcmbCategories.textField.getText().equals("")) {
							wpcmbCategories.hidePopup();
							brandsTextField.grabFocus();
							wpcmbBrands.showPopup();
						}
					}
					e.consume();
				}
			} // eo keyPressed

		});

		wpcmbCategories.textField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				wpcmbMakes.hidePopup();
				wpcmbCategories.showPopup();
				wpcmbCategories.textField.selectAll();
			}

			@Override
			public void focusLost(FocusEvent e) {
				wpcmbCategories.hidePopup();
				wpcmbCategories.setComboFocus(true);
			}
		});

		wpcmbCategories.treeCategories.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				bRelease = false;
				JTree tree = (JTree) e.getSource();
				TreePath oTP = tree.getPathForLocation(e.getPoint().x, e.getPoint().y);

				// Clicks at or left of the node's handle area, or outside any row, keep the popup
				// open without selecting. The limit is 8 + 20 per level, one level less when the
				// root is hidden. For example, a level-2 node with a hidden root gives 28 px.
				int iTopSpace = tree.getInsets().top;
				int iLeftSpace = tree.getInsets().left;

				int x = e.getX(), y = e.getY();
				int iProjValue = x - iLeftSpace;
				int rightOfImage;

				TreePath tp = tree.getClosestPathForLocation(iProjValue, y - iTopSpace);
				CategoryTreeNode nodeCurrent = (CategoryTreeNode) tp.getLastPathComponent();

				if (tree.isRootVisible()) {
					rightOfImage = 8 + (nodeCurrent.getCategoryLevel() * 20);
				} else {
					rightOfImage = 8 + ((nodeCurrent.getCategoryLevel() - 1) * 20);
				}
				wpcmbCategories.setComboFocus(false);
				if (iProjValue <= rightOfImage || oTP == null) {
					bRelease = false;
					wpcmbCategories.showPopup();
					wpcmbCategories.textField.grabFocus();
					e.consume();
				} else {
					// A press that selects sets bRelease, so mouseReleased also calls
					// treeCategories_mouseReleased for the same click.
					bRelease = true;
					treeCategories_mouseReleased(e);
					wpcmbCategories.setComboFocus(false);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (bRelease) {
					treeCategories_mouseReleased(e);
					e.consume();
				}
				wpcmbCategories.textField.grabFocus();
				wpcmbCategories.textField.select(wpcmbCategories.textField.getText().length(),
						wpcmbCategories.textField.getText().length());
				e.consume();
			}
		});

		wpcmbCategories.treeCategories.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent k) {
				int iPressed = k.getKeyCode();
				if (iPressed == KeyEvent.VK_SLASH || Utilities.isShiftEight(k, iPressed)) {
					if (iPressed == KeyEvent.VK_SLASH) {
						wpcmbCategories.hidePopup();
						makesTextField.grabFocus();
					} else {
						treeCategories_keyPressed(k);
					}
				}

				if (k.getKeyCode() == KeyEvent.VK_ENTER) {
					treeCategories_mouseReleased(k);
					wpcmbCategories.hidePopup();
				}
			} // eo keyPressed
		});

		tblBrandPrefs.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent k) {
				int iPressed = k.getKeyCode();

				// In the table, '/' goes to the brands field and Shift+8 to the makes field.
				if (iPressed == KeyEvent.VK_SLASH || Utilities.isShiftEight(k, iPressed)) { // slash or Shift+8
					if (iPressed == KeyEvent.VK_SLASH) {
						brandsTextField.grabFocus();
					} else {
						makesTextField.grabFocus();
						k.consume();
					}
				}
			} // eo keyPressed
		});

		/**
		 * Updates the up and down buttons when the table selection changes
		 */
		tblBrandPrefs.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				tableSelectionModel_valueChanged(e);
			}
		});

		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				tableModel_tableChanged(e);
			}
		});

	} // eo addListeners

	/**
	 * This method creates a brand preference before the inserting or deleting it
	 * from the table
	 *
	 * @param displayMsgs
	 */
	private BrandPreference createBrandPreference(boolean displayMsgs) {
		BrandPreference bpNew;

		// The checks run in entry order: make, category, brand. Every failure disables Insert, and
		// only a full set enables it. Messages and focus moves happen only when displayMsgs is
		// true.
		if (currentMake == null) {
			if (displayMsgs) {
				JOptionPane.showMessageDialog(this, UIMessages.getString("MustChooseMake"),
						UIMessages.getString("DIALAddPreference"), JOptionPane.ERROR_MESSAGE);
				wpcmbMakes.grabFocus();
				makesTextField.grabFocus();
			}

			btnInsert.setEnabled(false);
			return null;
		} // fi currentMake == null

		if (wpcmbCategories.textField.getText().equals("")) {
			if (displayMsgs) {
				JOptionPane.showMessageDialog(this, UIMessages.getString("MustChooseCategory"),
						UIMessages.getString("DIALAddPreference"), JOptionPane.ERROR_MESSAGE);
				wpcmbCategories.textField.requestFocus();
			}

			btnInsert.setEnabled(false);
			return null;
		} // fi category empty

		if (currentBrand == null) {
			if (displayMsgs) {
				JOptionPane.showMessageDialog(this, UIMessages.getString("MustChooseBrandRule"),
						UIMessages.getString("DIALAddPreference"), JOptionPane.ERROR_MESSAGE);
				brandsTextField.requestFocus();
			}

			btnInsert.setEnabled(false);
			return null;
		} // fi currentBrand == null

		// we get in here only if the selected values in the combos are correct
		btnInsert.setEnabled(true);

		wpcmbBrands.setSelectedItem(currentBrand);

		// The pref key starts empty and is filled in from the server reply to
		// AddPreferenceRequest.
		bpNew = new BrandPreference("", currentMake, wpcmbCategories.getCatCurrent(), currentBrand);

		return bpNew;
	} // eo createBrandPreference

	/**
	 * This method checks if the passed preference is a duplicate
	 *
	 * @param bp       the BrandPreference object
	 * @param bShowMsg whether to show a message for a duplicate
	 * @return true if the preference is a duplicate, false otherwise
	 */
	private boolean isDuplcate(BrandPreference bp, boolean bShowMsg) {
		// Duplicates are found with indexOf, so the test follows BrandPreference.equals.
		if (tableModel.getData().indexOf(bp) == -1) {
			return false;
		}

		if (bShowMsg) {
			JOptionPane.showMessageDialog(this, UIMessages.getString("DuplicateBrandPreference"),
					UIMessages.getString("DIALAddPreference"), JOptionPane.ERROR_MESSAGE);
		}

		return true;
	} // eo isDuplicate

	/**
	 * This method deletes a row from the tableModel indicated by the given row
	 *
	 * @param row  the row number to be deleted
	 * @param iMov the type of movement of the preference
	 */
	private void deleteRow(int row, int iMov) {
		DeletePreferenceRequest request;

		// During a move the Up and Down buttons stay disabled until the re-add completes. bMoving
		// stops setUpDownButonEnabled from re-enabling both for a middle row meanwhile.
		if (iMov != MOVE_NONE) {
			// to disable moving up and down
			bMoving = true;

			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
		}

		request = new DeletePreferenceRequest(row, iMov);
		try {
			request.send();
		} catch (ServerException ex) {
			ex.printStackTrace();
			if (iMov != MOVE_NONE) {
				bMoving = false;
				iMoveType = MOVE_NONE;
				setUpDownButonEnabled(tableModel.getRowCount(), row);
			}
		}
	} // eo deleteRow

	/**
	 * This method inserts a data into the table model specified by the row index
	 *
	 * @param iRow the row number to insert the data into
	 * @param data the data to be inserted
	 */
	private void insertRow(int iRow, BrandPreference data) {
		Request request;

		request = new AddPreferenceRequest(iRow, PanelBrandPrefs.MOVE_NONE, data);
		try {
			request.send();
		} catch (ServerException ex) {
			ex.printStackTrace();
		}
	} // eo insertRow

	/**
	 * This method is called when a tree category is selected
	 *
	 * @param ie the InputEvent object
	 */
	private void treeCategories_keyPressed(InputEvent ie) {
		wpcmbCategories.hidePopup();
		treeCategories_mouseReleased(ie);
	} // eo treeCategories_keyPressed

	/**
	 * This method is called when a make is selected
	 *
	 * @param ie the InputEvent object
	 */
	private void lstMakes_mouseReleased(InputEvent ie) {
		// Selection flows make, then category, then brand. The categories popup is hidden and
		// shown again with focus moved there.
		bpCurrent = createBrandPreference(false);
		wpcmbCategories.hidePopup();
		wpcmbCategories.showPopup();
		wpcmbCategories.textField.grabFocus();
	} // eo lstMakes_mouseReleased

	/**
	 * This method is called when a tree category is selected
	 *
	 * @param ie the InputEvent object
	 */
	private void treeCategories_mouseReleased(InputEvent ie) {
		bpCurrent = createBrandPreference(false);
		brandsTextField.grabFocus();
		wpcmbBrands.showPopup();
	} // eo treeCategories_mouseReleased

	/**
	 * This method is called when a brand is selected
	 *
	 * @param ie the InputEvent object
	 */
	private void lstBrands_mouseReleased(InputEvent ie) {
		bpCurrent = createBrandPreference(false);

		// On an incomplete preference, focus goes to the first missing field: make first, then
		// category.
		if (bpCurrent == null) {
			if (currentMake == null) {
				makesTextField.grabFocus();
			} else {
				if (wpcmbCategories.getCatCurrent() == null) {
					wpcmbCategories.textField.grabFocus();
				}
			}
		}
	} // eo lstBrands_mouseReleased

	/**
	 * This method is called when the Delete button is clicked
	 *
	 * @param e the ActionEvent object
	 */
	void btnDelete_actionPerformed(ActionEvent e) {
		iRow = tblBrandPrefs.getSelectedRow();

		if (iRow != -1) {
			String option1, option2, questionText, optionPaneTitle;
			questionText = UIMessages.getString("DeleteSelectedPreference");
			optionPaneTitle = UIMessages.getString("DIALDeletePreference");
			option1 = UIMessages.getString("Ok");
			option2 = UIMessages.getString("Cancel");

			String[] options = { option1, option2 };
			// The OptionDialog maps Ok to 0 and Cancel to 2, and Cancel is the default. Only 0
			// deletes.
			int cancel = 2, ok = 0, returnValue;

			OptionDialog optionDialog = new OptionDialog(this, questionText, JOptionPane.QUESTION_MESSAGE,
					JOptionPane.OK_CANCEL_OPTION, options, options[1], optionPaneTitle,
					new int[] { ok, cancel });
			returnValue = optionDialog.getSelectedValue();

			if (returnValue == ok) {
				deleteRow(iRow, PanelBrandPrefs.MOVE_NONE); // delete the row
			}

		} else {
			JOptionPane.showMessageDialog(this, UIMessages.getString("SelectBrandPreference"),
					UIMessages.getString("DIALDeletePreference"), JOptionPane.ERROR_MESSAGE);
		}
	} // eo btnDelete_actionPerformed

	/**
	 * This method is called when the Insert button is Clicked
	 *
	 * @param e the ActionEvent object
	 */
	void btnInsert_actionPerformed(ActionEvent e) {
		bpCurrent = createBrandPreference(true);
		if (bpCurrent == null) {
			return;
		}

		if (isDuplcate(bpCurrent, true)) {
			return;
		}

		// The selected row decides the placement. With no selection (-1), AddPreferenceRequest
		// puts the preference at row 0.
		iRow = tblBrandPrefs.getSelectedRow();

		this.insertRow(iRow, bpCurrent);
	} // eo btnInsert_actionPerformed

	/**
	 * This method is called when the Clear button is clicked
	 *
	 * @param e the ActionEvent object
	 */
	void btnClear_actionPerformed(java.awt.event.ActionEvent e) {
		wpcmbCategories.textField.setText("");
		wpcmbBrands.setSelectedItem(null);
		currentBrand = null;

		wpcmbMakes.setSelectedItem(null);
		currentMake = null;
		wpcmbCategories.setCatCurrent(null);

		// Rebuilding after the clear returns null and disables Insert.
		bpCurrent = createBrandPreference(false);

		wpcmbBrands.list.indexToLocation(0);

		wpcmbMakes.showPopup();

		if (wpcmbMakes.getListScrollPane() != null) {
			wpcmbMakes.getListScrollPane().getViewport().setViewPosition(new Point(0, 0));
		}

		if (wpcmbBrands.getListScrollPane() != null) {
			wpcmbBrands.getListScrollPane().getViewport().setViewPosition(new Point(0, 0));
		}

		makesTextField.grabFocus();
	} // eo btnClear_actionPerformed

	/**
	 * This method is called when the down button is clicked
	 *
	 * @param e ActionEvent object
	 */
	void btnDown_actionPerformed(ActionEvent e) {
		// MOVE_DOWN is +1, so the target row is iRow + 1.
		iRow = tblBrandPrefs.getSelectedRow();
		iMoveType = MOVE_DOWN;

		deleteRow(iRow, iMoveType); // delete the selected row

		int numOfRows = tblBrandPrefs.getModel().getRowCount();
		setUpDownButonEnabled(numOfRows, iRow + 1);
	} // eo btnDown_actionPerformed

	/**
	 * This method is called when the up button is clicked. It enables or disables
	 * the down and up buttons for the new position before moving the row.
	 *
	 * @param e the ActionEvent object
	 */
	void btnUp_actionPerformed(ActionEvent e) {

		// The button state is computed for the destination row (iRow - 1) before the delete is
		// sent. The down handler computes it for iRow + 1 after sending.
		iRow = tblBrandPrefs.getSelectedRow();
		iMoveType = MOVE_UP;

		int numOfRows = tblBrandPrefs.getModel().getRowCount();
		setUpDownButonEnabled(numOfRows, iRow - 1);

		this.deleteRow(iRow, iMoveType);
	} // eo btnUp_actionPerformed

	/**
	 * This method is called when a change occurs in the tablemodel
	 *
	 * @param e the TableModelEvent object
	 */
	void tableModel_tableChanged(TableModelEvent e) {
		// GetPreferencesRequest fires an update only when rows exist, so selecting row 0 here
		// always has a row to select.
		if (e.getType() == TableModelEvent.UPDATE) // when an update occurs, we select the first record
		{
			tblBrandPrefs.setRowSelectionInterval(0, 0);
		} // fi UPDATE

		/**
		 * During Up and Down, highlight the row that was shifted.
		 */
		if (iMoveType != MOVE_NONE) {
			// highlight the row to be selected
			tblBrandPrefs.getSelectionModel().setSelectionInterval(iRow + iMoveType, iRow + iMoveType);
			iMoveType = MOVE_NONE;
		}

		tblBrandPrefs.repaint();
	} // eo tableModel_tableChanged

	/**
	 * This method is called when a change occurs in the selecction of the table
	 * 
	 * @param e the ListSelectionEvent object
	 */
	void tableSelectionModel_valueChanged(ListSelectionEvent e) {
		setUpDownButonEnabled(tblBrandPrefs.getModel().getRowCount(), tblBrandPrefs.getSelectedRow());
	}

	/**
	 * This method enables or disables the up and down buttons based on the inputs
	 * passed
	 *
	 * @param numOfRows     the number of rows in the table
	 * @param positionOfRow the position of the row
	 */
	private void setUpDownButonEnabled(int numOfRows, int positionOfRow) {
		// With no selection or fewer than two rows, both buttons are disabled. Row 0 allows only
		// Down and the last row only Up. A middle row enables both only when no move is pending;
		// otherwise the buttons keep their state. For example, with 5 rows, row 4 gives Up on and
		// Down off.
		if (numOfRows == 1 || positionOfRow == -1 || numOfRows == 0) {
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
		} else if (positionOfRow == 0 && numOfRows > positionOfRow) {
			btnUp.setEnabled(false);
			btnDown.setEnabled(true);
		} // fi row == 0 && numOfRows > row
		else if (positionOfRow == numOfRows - 1) {
			btnDown.setEnabled(false);
			btnUp.setEnabled(true);
		} else if (!bMoving) {
			btnDown.setEnabled(true);
			btnUp.setEnabled(true);
		} // fi !bMoving
	} // eo setUpDownButonEnabled

	/** This class handles requests of getting preferences */
	class GetPreferencesRequest extends Request {
		/** This message is sent to the server to request the preferences */
		private static final String CTQ0530 = "CTQ0530";

		/**
		 * This message contains a preference object which is returned from the server
		 */
		private static final String CTR0530 = "CTR0530";

		/** This constructs a request instance */
		public GetPreferencesRequest() {
			super(DialClientConstants.getServer());
		}

		/** This method retrieves the ID of the message */
		@Override
		public String messageID() {
			return CTQ0530;
		} // eo messageID

		/** This method retrieves the status description of the message */
		@Override
		public String statusMessage() {
			return "Getting preferences";
		} // eo statusMessage

		/** This method handles the response */
		@Override
		protected void handleResponse(String msgID, String msgData) throws Throwable {
			if (msgID.equals(CTR0530)) {
				// Each CTR0530 reply carries one preference, appended in arrival order.
				tableModel.appendData(new BrandPreference(msgData));
			}
		} // eo handleResponse

		/** This method handles the error message */
		@Override
		protected void handleError(String error) {
			JOptionPane.showMessageDialog(null, new String(error.toString()), "Get Brand Preferences",
					JOptionPane.INFORMATION_MESSAGE);
		} // eo handleError

		/** This method handles the completion of the message */
		@Override
		protected void handleComplete() {
			// An update event after loading makes tableModel_tableChanged select the first row. An
			// empty result fires nothing.
			if (tableModel.getRowCount() > 0) {
				tableModel.fireTableRowsUpdated(0, tableModel.getRowCount()); // fire a change in the tablemodel
			}
		} // eo handleComplete
	} // eo GetPreferencesRequest

	/** This class handles adding of preferences */
	class AddPreferenceRequest extends Request {
		/**
		 * This message is passed to the server to request the insertion of a new
		 * preference
		 */
		private static final String CTQ0501 = "CTQ0501";

		/** This message is returned by the server after adding a preference */
		private static final String CTR0501 = "CTR0501";
		/** The result flag of the request */
		private boolean bSuccess = true;

		/** The iMoveType/row number where the properties will be inserted */
		private int row = -1, iMoveType;

		/** The preference to be added */
		private BrandPreference bpNew;
		String sPrevPref;

		/** This constructs a request instance */
		public AddPreferenceRequest(int row, int iMov, BrandPreference bp) {
			// Builds the request body as the predecessor's pref key, then the make ID, category ID
			// and brand ID, each through pad with widths 5, 5 and 30. The predecessor is chosen
			// for the row the preference will occupy, which is row + iMov.
			super(DialClientConstants.getServer());
			String sHolderPref;

			iMoveType = iMov;
			this.row = row;

			// A move up runs after the row has left the model, so the new slot is row - 1 and its
			// predecessor is row - 2. For example, moving row 3 up sends the pref at row 1 and
			// inserts at row 2. Moving row 1 up lands at the top, so the all-zero key is sent
			// instead.
			if (iMoveType == MOVE_UP) {
				if (row == 1) { // get the first row
					sPrevPref = "000000000";
				} else {
					sPrevPref = tableModel.getBrandPrefAt(row - 2).getPref();
				}
			} else {
				// With no table selection (-1) the insert goes to row 0 with the all-zero
				// predecessor. Otherwise the pref currently at row is sent. For a move down that
				// is the row that slid up into the gap: moving row 3 down sends the new row 3 and
				// inserts at 4.
				if (row == -1) {
					this.row = 0;
					sPrevPref = "000000000";
				} else {
					sPrevPref = tableModel.getBrandPrefAt(row).getPref();
				}
			}

			bpNew = bp;

			String sMakeID = pad(bpNew.getMake().getMakeID(), 5);

			Category category;
			category = bpNew.getCategory();

			String sCategoryID = "";

			// The "All" category is sent as "* All", a real category as its source ID, and a null
			// source ID as an empty field, all padded to 5.
			if (!category.id.equals("All")) {
				sCategoryID = category.categorySourceID;
			} else {
				sCategoryID = "All";
			}

			if (sCategoryID == null) {
				sCategoryID = "";
			} else if (sCategoryID.equals("All")) {
				sCategoryID = "* All";
			}

			sCategoryID = pad(sCategoryID, 5);

			String sBrandID = pad(bpNew.getBrand().getBrandID(), 30);

			sHolderPref = sPrevPref;
			sHolderPref += sMakeID;
			sHolderPref += sCategoryID;
			sHolderPref += sBrandID;
			this.setData(sHolderPref);
		} // eo AddPreferenceRequest

		/** This method retrieves the ID of the message */
		@Override
		public String messageID() {
			return CTQ0501;
		} // eo messageID

		/** This method retrieves the status description of the message */
		@Override
		public String statusMessage() {
			return "Adding preference";
		} // eo statusMessage

		/** This method handles the response */
		@Override
		protected void handleResponse(String msgID, String msgData) throws Throwable {
			if (msgID.equals(CTR0501)) {
				// The server assigns the pref key. Until this reply arrives, a preference built by
				// createBrandPreference carries an empty key.
				bpNew.setPref(msgData);
			}
		} // eo handleResponse

		/** This method handles the error message */
		@Override
		protected void handleError(String error) {
			bSuccess = false;
		} // eo handleError

		/** This method handles the completion of the message */
		@Override
		protected void handleComplete() {
			// On success, the pending move ends, the preference is placed at its target row, and
			// that row is selected. A single-row table always selects row 0.
			if (bSuccess) {
				bMoving = false;
				tableModel.insertData(bpNew, row + iMoveType); // update the table model

				int numOfRows = tblBrandPrefs.getModel().getRowCount();
				setUpDownButonEnabled(numOfRows, row + iMoveType);

				if (tableModel.getRowCount() == 1) {
					tblBrandPrefs.setRowSelectionInterval(0, 0);
				} else {
					tblBrandPrefs.setRowSelectionInterval(row + iMoveType, row + iMoveType);
				}

			} // fi success
			else {
				// The flag is reset so the next completion starts from success again.
				bSuccess = true; // reset the flag for the adding
				if (iMoveType != MOVE_NONE) {
					bMoving = false;
					setUpDownButonEnabled(tableModel.getRowCount(), tblBrandPrefs.getSelectedRow());
				}
			}
		} // eo handleComplete
	} // eo AddPreferenceRequest

	/** This class handles the deletion of preferences */
	class DeletePreferenceRequest extends Request {
		/**
		 * This message is passed to the server to request the deletion of a preference
		 */
		private static final String CTQ0507 = "CTQ0507";

		/** The result flag of the request */
		private boolean bSuccess = true;

		/**
		 * The row number or moveType where the information will be deleted or moved
		 */
		private int row = -1, iMoveType = MOVE_NONE;

		/** The preference to be deleted */
		private BrandPreference bpOld;

		/** This constructs a request instance */
		public DeletePreferenceRequest(int row, int iMov) {
			super(DialClientConstants.getServer());
			this.row = row;
			iMoveType = iMov;

			// The row's server pref key is the whole request body. It is read at construction
			// time, so row must still be a valid index at that moment.
			bpOld = tableModel.getBrandPrefAt(this.row);
			this.setData(bpOld.getPref());
		} // eo DeletePreferenceRequest

		/** This method retrieves the ID of the message */
		@Override
		public String messageID() {
			return CTQ0507;
		} // eo messageID

		/** This method retrieves the status description of the message */
		@Override
		public String statusMessage() {
			return "Deleting preference";
		} // eo statusMessage

		/** This method handles the response */
		@Override
		protected void handleResponse(String msgID, String msgData) throws Throwable {
		} // eo handleResponse

		/** This method handles the error message */
		@Override
		protected void handleError(String error) {
			bSuccess = false;
		} // eo handleError

		/** This method handles the completion of the message */
		@Override
		protected void handleComplete() {
			if (bSuccess) {
				// The deletion reaches the model only after the server call completes, so the
				// AddPreferenceRequest built below reads the table with the row already removed.
				tableModel.deleteData(row, iMoveType); // delete the data

			} // fi success
			else {
				bSuccess = true;
				if (iMoveType != MOVE_NONE) {
					bMoving = false;
					PanelBrandPrefs.this.iMoveType = MOVE_NONE;
					setUpDownButonEnabled(tableModel.getRowCount(), row);
					return;
				}
			}

			// A move is a delete followed by re-adding the same preference. The re-add is sent
			// only when the delete succeeded.
			if (iMoveType != MOVE_NONE) {
				AddPreferenceRequest adReq;
				adReq = new AddPreferenceRequest(row, iMoveType, bpOld);
				try {
					adReq.send();
				} catch (ServerException ex) {
					ex.printStackTrace();
					bMoving = false;
					setUpDownButonEnabled(tableModel.getRowCount(), tblBrandPrefs.getSelectedRow());
				}
			} else {
				// For plain deletes only, the selection is kept on a valid row. An empty table
				// clears it, and deleting the last row selects the new last row.
				int lastRow = tableModel.getRowCount() - 1; // get the last row index

				if (lastRow == -1) // if size is 0, clear selection
				{
					tblBrandPrefs.clearSelection();
					return;
				}

				if (row > lastRow) // if the deleted row was past the end, select the last row
				{
					tblBrandPrefs.setRowSelectionInterval(lastRow, lastRow); // set the selected row
				}
			}
		} // eo handleComplete
	} // eo DeletePreferenceRequest

	/**
	 * This method retrieves the component to acquire focus when this panel is set
	 * visible.
	 */
	public JComponent getFirstFocusComponent() {
		return makesTextField;
	} // eo getFirstFocusComponent

	/**
	 * Returns the height of the popup
	 *
	 * @return the height
	 */
	public final int getHeigthOfPopup() {
		int cbY = wpcmbMakes.getLocation().y;
		int cbHeight = wpcmbMakes.getHeight();
		int cbY2 = cbY + cbHeight;

		int tableYofBott = sclpneCenter.getY() + sclpneCenter.getHeight();

		return tableYofBott - cbY2;
	} // eo getHeigthOfPopup

	/** This method puts the focus on make combo and opens the list */
	public final void makesComboBoxFocus() {
		makesTextField.grabFocus();
		wpcmbMakes.showPopup();
	} // eo makesComboBoxFocus

	/** This method retrieves the name of the panel */
	@Override
	public String getTreeNodeName() {
		return UIMessages.getString("Brands");
	}

	/** This method retrieves the user property object for this panel */
	@Override
	protected USERProperties getUserProperties() {
		return null;
	}

	/** This method retrieves the buttons for this panel */
	@Override
	protected JButton[] getButtons() {
		return null;
	}

	/**
	 * This method configure the brands combo.
	 *
	 * @param dlmBrands  the default list model for the search list
	 * @param lstBrands  the brands combo box
	 * @return search list
	 */
	public static SearchList fillBrands(DefaultListModel<DialBrand> dlmBrands, JComboBox<DialBrand> lstBrands) {

		// The four special rules go in front of the real brands. Each is inserted at index 0 in
		// reverse, so the final order is Lowest Price, Most Popular, OEM, Previous, then the
		// sorted brands. The model and the combo must get identical order, because indexes found
		// through the SearchList on dlmBrands are passed to setSelectedIndex on the combo.
		List<DialBrand> brandsList = getNonDuplicateBrandsDesc();

		// FastestDelivery is not among the entries added here.
		dlmBrands.insertElementAt(BrandPrefName.Previous.getDialBrand(), 0);
		dlmBrands.insertElementAt(BrandPrefName.OEM.getDialBrand(), 0);
		dlmBrands.insertElementAt(BrandPrefName.MostPopular.getDialBrand(), 0);
		dlmBrands.insertElementAt(BrandPrefName.LowestPrice.getDialBrand(), 0);

		lstBrands.insertItemAt(BrandPrefName.Previous.getDialBrand(), 0);
		lstBrands.insertItemAt(BrandPrefName.OEM.getDialBrand(), 0);
		lstBrands.insertItemAt(BrandPrefName.MostPopular.getDialBrand(), 0);
		lstBrands.insertItemAt(BrandPrefName.LowestPrice.getDialBrand(), 0);

		for (int iRowIndex = 0; iRowIndex < brandsList.size(); iRowIndex++) {
			dlmBrands.addElement(brandsList.get(iRowIndex));
			lstBrands.addItem(brandsList.get(iRowIndex));
		} // for row

		// set selected item to null
		lstBrands.setSelectedItem(null);

		// create the search list
		SearchList searchlist = new SearchList(dlmBrands);

		return searchlist;
	}

	/**
	 * Retrieves distinct brands using brand description
	 * 
	 * @return List Brands
	 */
	private static List<DialBrand> getNonDuplicateBrandsDesc() {
		// Brands are grouped by description, using the brand ID when the description is blank.
		// Only descriptions held by exactly one brand survive. Two brands sharing a description
		// are both left out, not merged into one.
		Map<String, DefaultBrand> brands = BrandCache.getInstance().getBrandTable();

		// Find all brands with the same description
		Map<String, List<DialBrand>> brandsPerDesc = new HashMap<String, List<DialBrand>>();
		for (DefaultBrand brand : brands.values()) {
			DialBrand dialBrand = (DialBrand) brand;
			// Skip null entries
			if (dialBrand == null)
				continue;

			// Some brands are missing the brand description, in this case use brandID
			String desc = dialBrand.getBrandDesc();
			if (StringUtil.isEmpty(StringUtil.safeTrim(desc)))
				desc = dialBrand.getBrandID();

			List<DialBrand> list = brandsPerDesc.get(desc);
			// The description or ID wasn't cached yet
			if (list == null) {
				list = new ArrayList<DialBrand>();
				brandsPerDesc.put(desc, list);
			}

			list.add(dialBrand);
		}

		// This will be our return value
		List<DialBrand> result = new ArrayList<DialBrand>();

		// Fill up result with only the distinct brands, i.e. those that appear once
		for (List<DialBrand> list : brandsPerDesc.values()) {
			if (list.size() == 1) {
				result.add(list.get(0));
			}
		}
		// The HashMap iteration order is arbitrary, so sorting gives the list a stable order. This
		// requires DialBrand to be Comparable.
		Collections.sort(result);

		return result;
	}

	enum BrandPrefName {
		Previous("* Previous", "*Previous"), OEM("* OEM", "*OEM"), MostPopular("* Most Popular", "*Most Popular"),
		LowestPrice("* Lowest Price", "*Lowest Price"), FastestDelivery("* Fastest Delivery", "*Fastest Delivery");

		String id;
		String description;

		BrandPrefName(String id, String description) {
			this.id = id;
			this.description = description;
		}

		public DialBrand getDialBrand() {
			// A new DialBrand is created on every call, so the model and the combo each hold their
			// own instance.
			return new DialBrand(id, description);
		}
	}
} // eo PanelBrandPrefs
