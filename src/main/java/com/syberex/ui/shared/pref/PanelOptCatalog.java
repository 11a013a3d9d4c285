/*
 * Builds and drives a single shared preferences page for catalog options: opening the catalog at
 * start-up, how the category tree is labelled, whether vehicle search is shown, a default make,
 * and a checklist of makes to include. The base class moves values between these widgets and
 * stored settings through getPropertyKeys, setCurrentProperties and getChangedValues, and restores
 * a single value through cancelProperty. Most widgets are created in constructOptionsPanel, so the
 * other methods rely on it having run first. Apply, cancel and restore are also forwarded to the
 * make checklist, which keeps its own pending state. Widget listeners call
 * updateChangeButtons(true) to mark the page as changed.
 */
package com.syberex.ui.shared.pref;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.DisplayCodes;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.event.ChangeCategoryTreeNameEvent;
import com.syberex.ui.shared.framecatalog.AppHistoryListModel;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class PanelOptCatalog extends AbstractPreferencePanel implements ActionListener, ItemListener
{

	/**
	 * Created when the field is initialised so that addListeners can switch it on and off as the
	 * history list changes.
	 */
	private JButton btnClearHistory = new JButton(UIMessages.getString("ClearHistory"));
	/**
	 * Selector for the default make; its saved-make string is what gets stored under
	 * "Catalog.CarLine".
	 */
	private CarlineComboBox carlineComboBox;
	private JCheckBox chkOpenCat = new JCheckBox(UIMessages.getString("OpenCatalogAtStartup"));
	private JCheckBox vehicleCheckBox;
	/**
	 * Built only once, so a later rebuild of the options panel reuses it together with its pending
	 * checks.
	 */
	private CheckList customisedCarLineList;
	private JButton btnSelectAll;
	private JButton btnSelectNone;
	private JPanel pnlCarline;
	private JRadioButton categoryNames;
	private JRadioButton categoryCodesNames;

	private static PanelOptCatalog instance = null;

	/**
	 * Creates the page on first use; because the method is synchronized, concurrent first calls
	 * still produce one instance.
	 */
	public synchronized static PanelOptCatalog getInstance()
	{
		if (instance == null)
		{
			instance = new PanelOptCatalog();
		}

		return instance;
	}

	private PanelOptCatalog()
	{
		construct();
	}

	@Override
	protected String[] getPropertyKeys()
	{
		// These four keys are the same strings handled by cancelProperty, setCurrentProperties and
		// getChangedValues.
		return new String[] { "Application.OpenCat",
				"Catalog.CategoryTree", "Catalog.ShowVehicleSearch",
				"Catalog.CarLine" };
	}

	@Override
	protected void cancelProperty(String key, String value, String makeId)
	{
		// Keys are compared case-insensitively. Any category tree value other than
		// "CategoryNames", including the empty string, selects the codes-and-names button.
		if ("Catalog.CategoryTree".equalsIgnoreCase(key))
		{
			if (value.equals("CategoryNames"))
			{
				categoryNames.setSelected(true);
			}
			else
			{
				categoryCodesNames.setSelected(true);
			}
		}
		else if ("Application.OpenCat".equalsIgnoreCase(key))
		{
			chkOpenCat.setSelected(Boolean.parseBoolean(value));
		}
		else if ("Catalog.ShowVehicleSearch".equalsIgnoreCase(key))
		{
			boolean show = Boolean.parseBoolean(value);
			vehicleCheckBox.setSelected(show);
		}
		else if ("Catalog.CarLine".equalsIgnoreCase(key))
		{
			// Selects the make from the stored string, points the checklist at that make, and then
			// asks the checklist to unselect the make found for makeId.
			carlineComboBox.setSelectMakeByStr(value);
			customisedCarLineList.setMake(carlineComboBox.getSelectedMake());
			DCAMake origMake = carlineComboBox.getMake(makeId);
			customisedCarLineList.unselectMake(origMake);
		}
	}

	@Override
	protected void setCurrentProperties(Map<String, Object> currentSettings)
	{

		// Uses the same value-to-widget mapping as cancelProperty.
		chkOpenCat.setSelected(getBooleanValue(currentSettings,
				"Application.OpenCat"));

		String categoryTree = getStringValue(currentSettings,
				"Catalog.CategoryTree");

		if (categoryTree.equals("CategoryNames"))
		{
			categoryNames.setSelected(true);
		}
		else
		{
			categoryCodesNames.setSelected(true);
		}

		boolean showVehicleSearch = getBooleanValue(currentSettings,
				"Catalog.ShowVehicleSearch");
		vehicleCheckBox.setSelected(showVehicleSearch);

		String carlineMake = getStringValue(currentSettings, "Catalog.CarLine");
		carlineComboBox.setSelectMakeByStr(carlineMake);
	}

	@Override
	protected Map<String, String> getChangedValues()
	{
		// Every key is written on each call, whether or not its widget changed.
		Map<String, String> newSettings = new HashMap<String, String>();

		newSettings.put("Application.OpenCat",
				Boolean.toString(chkOpenCat.isSelected()));

		// If neither radio button is selected, the empty string is stored for the category tree.
		String categoryName = "";
		if (categoryNames.isSelected())
		{
			categoryName = "CategoryNames";
		}
		else if (categoryCodesNames.isSelected())
		{
			categoryName = "CategoryCodesNames";
		}
		newSettings.put("Catalog.CategoryTree", categoryName);

		newSettings.put("Catalog.ShowVehicleSearch",
				Boolean.toString(vehicleCheckBox.isSelected()));

		//This can be a blank string. all make blank
		if (StringUtil.isEmpty(carlineComboBox.getSavedMakeStr()))
		{
			// When the saved make string is empty, the combo moves to its first entry. The string
			// is then read again, so the value stored is whatever the combo reports after that
			// reset.
			carlineComboBox.setSelectedIndex(0);
		}
		newSettings.put("Catalog.CarLine", carlineComboBox.getSavedMakeStr());

		return newSettings;

	}

	@Override
	protected void constructOptionsPanel()
	{
		// The left column stacks the default-make, history, optional start-up, category-tree and
		// vehicle-search panels; the right column holds the make checklist.
		pnlOptions = new JPanel();

		//------Start up panel
		JPanel pnlStartup = new JPanel();
		pnlStartup.setLayout(new BoxLayout(pnlStartup, BoxLayout.Y_AXIS));
		pnlStartup.setBorder(BorderFactory.createTitledBorder(createBoxBorder(),
				UIMessages.getString("Startup")));
		pnlStartup.add(chkOpenCat);
		carlineComboBox = new CarlineComboBox(this);

		// The same stored make string later decides which make the new checklist starts with.
		String carlineMake = (String) currentProperties.get("Catalog.CarLine");
		carlineComboBox.setSelectMakeByStr(carlineMake);
		
		JPanel pnlCarlineCombo = new JPanel();
		pnlCarlineCombo.setLayout(new BoxLayout(pnlCarlineCombo, BoxLayout.X_AXIS));
		pnlCarlineCombo.setBorder(BorderFactory.createEmptyBorder());
		pnlCarlineCombo.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		pnlCarlineCombo.add(carlineComboBox);
		pnlCarline = new JPanel();
		pnlCarline.setLayout(new BoxLayout(pnlCarline, BoxLayout.Y_AXIS));
		pnlCarline.setBorder(BorderFactory.createTitledBorder(createBoxBorder(),
				UIMessages.getString("CarLine")));
		pnlCarline.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		pnlCarline.add(new JLabel(UIMessages.getString("DefaultCarline")));
		pnlCarline.add(Box.createRigidArea(new Dimension(0, 5)));
		pnlCarline.add(pnlCarlineCombo);
		//------End Start up panel

		//------Start History panel
		JPanel pnlHistory = new JPanel();
		pnlHistory.setLayout(new BoxLayout(pnlHistory, BoxLayout.Y_AXIS));
		pnlHistory.setBorder(BorderFactory.createTitledBorder(createBoxBorder(),
				UIMessages.getString("VehicleHistory")));
		pnlHistory.add(new JLabel(UIMessages.getString("ClearItemsFromHistoryList")));
		pnlHistory.add(new JLabel(UIMessages.getString("ClickingButtonClears")));
		pnlHistory.add(Box.createRigidArea(new Dimension(0, 5)));
		pnlHistory.add(btnClearHistory);
		//------End History panel

		Dimension pnlHeight = new Dimension(pnlHistory.getMaximumSize());
		pnlHeight.setSize(pnlHeight.width, pnlCarline.getPreferredSize().height);
		pnlCarline.setMaximumSize(pnlHeight);
		pnlCarline.setMinimumSize(pnlHeight);
		pnlCarline.setPreferredSize(pnlHeight);

		pnlHeight = new Dimension(pnlHistory.getMaximumSize());
		pnlHeight.setSize(pnlHeight.width, pnlStartup.getPreferredSize().height);
		pnlStartup.setMaximumSize(pnlHeight);
		pnlStartup.setMinimumSize(pnlHeight);
		pnlStartup.setPreferredSize(pnlHeight);

		JPanel pnlCategoryTree = new JPanel();
		pnlCategoryTree.setBorder(BorderFactory.createTitledBorder(createBoxBorder(),
				UIMessages.getString("CategoryTreeDisplay")));
		pnlCategoryTree.setLayout(new BoxLayout(pnlCategoryTree, BoxLayout.Y_AXIS));
		categoryNames = new JRadioButton(UIMessages.getString("CategoryNamesOnly"));
		categoryNames.addItemListener(this);
		categoryCodesNames = new JRadioButton(UIMessages.getString("CategoryCodesNames"));
		categoryCodesNames.addItemListener(this);
		ButtonGroup catTreeGrp = new ButtonGroup();
		catTreeGrp.add(categoryNames);
		catTreeGrp.add(categoryCodesNames);
		pnlCategoryTree.add(categoryNames);
		pnlCategoryTree.add(categoryCodesNames);

		JPanel pnlVehicleSearch = new JPanel();
		pnlVehicleSearch.setBorder(BorderFactory.createTitledBorder(createBoxBorder(),
				"Vehicle Search"));
		pnlVehicleSearch.setLayout(new BoxLayout(pnlVehicleSearch, BoxLayout.Y_AXIS));
		vehicleCheckBox = new JCheckBox(UIMessages.getString("AlwaysShowVehicleSearch"));
		pnlVehicleSearch.add(vehicleCheckBox);

		JPanel pnlCarlineCheckList = new JPanel();
		pnlCarlineCheckList.setLayout(new BorderLayout());
		pnlCarlineCheckList.setBorder(BorderFactory.createTitledBorder(createBoxBorder(),
				UIMessages.getString("CustomizeCarline")));

		JLabel lblItems = new JLabel(UIMessages.getString("SelectMakesToBeIncluded"));
		btnSelectAll = new JButton(UIMessages.getString("SelectAll"));
		btnSelectNone = new JButton(UIMessages.getString("SelectNone"));

		// Built only the first time. Its initial make is looked up from the stored default-make
		// string.
		if (customisedCarLineList == null)
		{
			List<?> tableData = IGTables.getMakesList();

			DCAMake selectedMake = carlineComboBox.getMake(carlineMake);
			customisedCarLineList = new CheckList(this, tableData, selectedMake);
		}
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(btnSelectAll);
		pnlButtons.add(btnSelectNone);

		JPanel pnlLabel = new JPanel();
		pnlLabel.setLayout(new BorderLayout());
		pnlLabel.add(lblItems, BorderLayout.NORTH);
		pnlLabel.add(pnlButtons, BorderLayout.SOUTH);

		pnlCarlineCheckList.add(pnlLabel, BorderLayout.NORTH);
		pnlCarlineCheckList.add(customisedCarLineList, BorderLayout.CENTER);

		JPanel pnlRight = constructCarline(pnlCarline, pnlStartup, pnlHistory,
				pnlCategoryTree, pnlVehicleSearch);

		//add to pnlOptions.
		FormLayout layout = new FormLayout("f:d:g(.2), 2dlu, f:d:g(.8)", // col
																			// widths
				"2dlu, f:d:g, 2dlu"); // row heights
		CellConstraints cc = new CellConstraints();

		pnlOptions.setLayout(layout);
		pnlOptions.add(pnlRight, cc.xy(1, 2));
		pnlOptions.add(pnlCarlineCheckList, cc.xy(3, 2));

		// Runs after every widget it touches exists. The radio buttons' item listeners were added
		// earlier, so the setSelected calls in setCurrentProperties also reach itemStateChanged.
		addListeners();

	}

	private JPanel constructCarline(JPanel pnlCarline, JPanel pnlStartup, JPanel pnlHistory,
			JPanel pnlCategoryTree, JPanel pnlVehSearch)
	{
		JPanel pnlSouth = new JPanel();

		// The row spec is empty; DefaultFormBuilder adds a row for each append, so the panels
		// stack in call order.
		FormLayout southLayout = new FormLayout("f:d:g",// col widths
				"");// row heights

		DefaultFormBuilder builder = new DefaultFormBuilder(southLayout, pnlSouth);

		builder.append(pnlCarline);
		builder.nextLine();

		builder.append(pnlHistory);
		builder.nextLine();

		// the startup panel is only shown for catalog type 0
		if (SharedConstants.CatalogType == 0)
		{
			builder.append(pnlStartup);
			builder.nextLine();
		}

		builder.append(pnlCategoryTree);
		builder.nextLine();

		builder.append(pnlVehSearch);

		return pnlSouth;

	}

	@Override
	public void cancelOptions()
	{
		// The base class restores its own widgets first; the checklist then drops its pending
		// changes.
		super.cancelOptions();

		customisedCarLineList.cancelChanges();
	}

	@Override
	protected void handleRestoreDefault(ActionEvent evt)
	{
		super.handleRestoreDefault(evt);

		// The checklist resets itself separately from the base class defaults and is repainted to
		// show the result.
		customisedCarLineList.restoreDefaults();
		customisedCarLineList.repaint();
	}

	@Override
	protected boolean handleApply(ActionEvent evt)
	{

		// The checklist is saved even when the base apply returns false, and that base result is
		// what the method returns.
		boolean result = super.handleApply(evt);
		customisedCarLineList.saveChanges();
		customisedCarLineList.repaint();
		return result;
	}

	public final void setSelectNoneSelected()
	{
		btnSelectNone.grabFocus();
	}

	@Override
	public final JComponent getFirstFocusComponent()
	{
		// First focus goes to the text editor inside the make combo.
		return carlineComboBox.getEditorTextField();
	}

	@Override
	public void resetOptions()
	{
		//does nothing
	}

	public CheckList getCheckList()
	{
		return customisedCarLineList;
	}

	@Override
	public String getTreeNodeName()
	{
		return (UIMessages.getString("Catalog"));
	}

	@Override
	protected String getHeaderTitle()
	{
		return UIMessages.getString("Catalog");
	}

	public void processSelection()
	{
		// With no current item, the first entry is chosen so that getSelectedMake has a value to
		// return.
		if (carlineComboBox.getSelectedItem() == null)
		{
			carlineComboBox.setSelectedIndex(0);
		}
		DCAMake selMake = carlineComboBox.getSelectedMake();

		carlineComboBox.hidePopup();
		// After the popup closes, the make is applied, focus moves to Select All, and the page is
		// marked changed.
		setMakeToPref(selMake);
		btnSelectAll.grabFocus();

		updateChangeButtons(true);
	}

	public void handleNavigationForward()
	{
		customisedCarLineList.setListSelected();
	}

	private void setMakeToPref(DCAMake selMake)
	{
		// Only the NONE_STR make is pushed back into the combo; other makes are left as the combo
		// already holds them. The checklist is given the make in every case.
		if (selMake.getMakeID().equals(CarlineComboBox.NONE_STR))
		{
			carlineComboBox.setSelectedItem(selMake);
		}
		customisedCarLineList.setMake(selMake);
	}

	@Override
	protected USERProperties getUserProperties()
	{
		return LocalSettings.getInstance().getProperties();
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Switching between the two buttons fires DESELECTED on the old one and SELECTED on the
		// new one. Acting only on SELECTED handles each switch once.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (categoryNames.isSelected())
			{
				handleCategoryNameSelected();
			}
			else if (categoryCodesNames.isSelected())
			{
				handleCategoryCodeSelected();
			}
		}
	}

	private void handleCategoryCodeSelected()
	{
		// The global display-codes flag is set before the event is posted, so receivers see the
		// new setting. The checklist relayout and the make-text refresh are queued on the event
		// thread, so they run after the current event finishes. The null check covers selections
		// that happen before the checklist is built.
		DisplayCodes.setEnabled(true);
		sendCategoryNameEvent();
		if (customisedCarLineList != null)
		{
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run()
				{
					customisedCarLineList.doLayout();
					customisedCarLineList.revalidate();
					customisedCarLineList.repaint();
					carlineComboBox.updateMakeTextField();
				}
			});
		}
	}

	private void handleCategoryNameSelected()
	{
		// This mirrors handleCategoryCodeSelected, but turns the display-codes flag off.
		DisplayCodes.setEnabled(false);
		sendCategoryNameEvent();
		if (customisedCarLineList != null)
		{
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run()
				{
					customisedCarLineList.doLayout();
					customisedCarLineList.revalidate();
					customisedCarLineList.repaint();
					carlineComboBox.updateMakeTextField();
				}
			});
		}
	}

	private void sendCategoryNameEvent()
	{
		// Notifies other EventManager subscribers that the way the tree is labelled has changed.
		ChangeCategoryTreeNameEvent event = new ChangeCategoryTreeNameEvent(this);
		EventManager.getInstance().post(event);
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		// Select All and Select None each clear the other button's selected flag, set every
		// checklist item to the matching state, and mark the page changed.
		if (source == btnSelectAll)
		{
			btnSelectNone.setSelected(false);
			customisedCarLineList.selectAllItems(true);
			updateChangeButtons(true);
		}
		else if (source == btnSelectNone)
		{
			btnSelectAll.setSelected(false);
			customisedCarLineList.selectAllItems(false);
			updateChangeButtons(true);
		}
	}

	private void addListeners()
	{
		// Clearing the history disables the button. It is enabled again only when items are added
		// to the history model; removals and content changes leave it as it is.
		btnClearHistory.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				AppHistoryListModel.getInstance().clear();
				btnClearHistory.setEnabled(false);

			}
		});

		AppHistoryListModel.getInstance().getModel()
				.addListDataListener(new ListDataListener() {
					@Override
					public void intervalAdded(ListDataEvent evt)
					{
						btnClearHistory.setEnabled(true);
					}

					@Override
					public void intervalRemoved(ListDataEvent evt)
					{
					}

					@Override
					public void contentsChanged(ListDataEvent evt)
					{
					}
				});
		// An ItemListener also fires on programmatic setSelected, so loading settings through
		// setCurrentProperties can mark the page changed.
		vehicleCheckBox.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				updateChangeButtons(true);
			}

		});

		btnSelectAll.addActionListener(this);
		btnSelectNone.addActionListener(this);

		// An ActionListener fires only on user clicks, not on setSelected, so loading settings
		// does not mark this box as changed.
		chkOpenCat.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				updateChangeButtons(true);
			}
		});
		categoryCodesNames.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e)
			{
				updateChangeButtons(true);

			}
		});
		categoryNames.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e)
			{
				updateChangeButtons(true);

			}
		});
		// A combo switch fires both DESELECTED and SELECTED. Filtering on SELECTED marks the page
		// changed once per switch.
		carlineComboBox.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
				{
					updateChangeButtons(true);
				}
			}
		});
	}
}
