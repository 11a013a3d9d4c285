/*
 * Lays out the stock-order toggle buttons beside a category combo and a make combo. Clicking a
 * toggle, or choosing a make or category, first hides the GP catalog. The panel then asks
 * PanelPnAOrder to clear its data and run a stock order with the chosen enum, category id and make
 * id; combo changes do this only when a toggle is selected. It listens on EventManager for
 * exclude-makes and category-name changes and refreshes the combos with its item listeners
 * detached, so those refreshes send no request. dispose unregisters the listeners.
 */
package com.syberex.ui.dial;

import com.syberex.dca.StockOrderEnum;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.gp.GPLabelControlSeparator;
import com.syberex.ui.dial.gp.GPPanelManager;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.event.ChangeCategoryTreeNameEvent;
import com.syberex.ui.shared.event.ExcludeMakesListChangeEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

@SuppressWarnings("serial")
public class StockOrderFilterPanel extends JPanel implements EventObserver {

	/**
	 * Used as the string that selects the placeholder make, and as the prefix that isInvalidMake
	 * treats as no make.
	 */
	public static final String STAR_ANY_STR = "*ANY";
	
	public static final String ANY_STR = "ANY";
	
	private StockOrderButtonGroup buttonGroup = new StockOrderButtonGroup();

	private PanelPnAOrder pnaPanel;

	private StockFilterMakeComboBoxPanel makeCombo;

	private ItemListener comboBoxItemListener;

	private StockFilterCategoryComboBoxPanel categoryTreeComboPanel;

	private ItemListener categoryrItemListener;

	private Log logger = ApplLog.getLogger(this.getClass());

	public StockOrderFilterPanel(PanelPnAOrder pnaPanel) {
		this.pnaPanel = pnaPanel;
		construct();
	}

	private void construct() {
		JPanel content = constructContent();
		setBorder(null);
		setLayout(new MigLayout("insets 0 0 0 0, fill"));
		add(content, "aligny top");
		addListeners();
		addEventListener();
	}

	private JPanel constructContent() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new MigLayout("fill, insets 0 0 0 0",
				"[center]10[right]10[left]", "[center]5[top]"));
		JPanel buttonPanel = buildStockOrderListPanel();

		makeCombo = new StockFilterMakeComboBoxPanel();
		// The placeholder is selected before addListeners runs, so this first selection sends no
		// request.
		makeCombo.setSelectMakeByStr(STAR_ANY_STR);

		contentPanel.add(buttonPanel, "spany 2, hidemode 1, aligny top");

		categoryTreeComboPanel = new StockFilterCategoryComboBoxPanel();
		contentPanel.add(new JLabel("Category"), "aligny center, hidemode 1");
		contentPanel.add(categoryTreeComboPanel,
				"aligny center, growx, wrap, w min:200:300, h 20:20:20, hidemode 1");

		contentPanel.add(new JLabel("Make"), "aligny center, hidemode 1");
		contentPanel.add(makeCombo,
				"aligny center, w min:150:300, h 20:20:20, hidemode 1");
		String programName = UIMessages.getString("StockOrder.Program.description");
		GPLabelControlSeparator separator = new GPLabelControlSeparator("Suggested " + programName + " Products",
				contentPanel);
		separator.construct();
		return separator;
	}

	private void addListeners() {
		comboBoxItemListener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, so the DESELECTED event for the old item does
				// not send a second request.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					closeGPCatalog();
					handleMakeSelection();
				}
			}
		};
		
		categoryrItemListener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					closeGPCatalog();
					handleCategorySelection();
				}
			}
		};

		categoryTreeComboPanel.addItemListener(categoryrItemListener);
		makeCombo.addItemListener(comboBoxItemListener);
	}
	
	private void handleMakeSelection(){
		String makeId = makeCombo.getSelectedMakeId();
		String categoryId = categoryTreeComboPanel.getSelectedCatoryId();

		StockOrderEnum stockOrderEnum = buttonGroup.getSelectedStockOrderEnum();
		logger.info("makeId " + makeId + " categoryId " + categoryId
				+ " stockOrderEnum " + stockOrderEnum);
		// With no toggle selected, for example after clearSelection, a make change only logs.
		if(stockOrderEnum == null){
			return;
		}
		performRequest(stockOrderEnum, categoryId, makeId);
	}
	
	private void handleCategorySelection(){
		String makeId = makeCombo.getSelectedMakeId();
		String categoryId = categoryTreeComboPanel.getSelectedCatoryId();
		
		StockOrderEnum stockOrderEnum = buttonGroup.getSelectedStockOrderEnum();
		logger.info("makeId " + makeId + " categoryId " + categoryId
				+ " stockOrderEnum " + stockOrderEnum);
		// Same rule as for a make change: without a selected toggle no request is made.
		if(stockOrderEnum == null){
			return;
		}
		performRequest(stockOrderEnum, categoryId, makeId);
	}
	
	private JPanel buildStockOrderListPanel() {
		final StockOrderEnum[] values = StockOrderEnum.values();
		final List<JToggleButton> buttonList = new ArrayList<>();
		for (final StockOrderEnum stData : values) {
			final String name = UIMessages.getString(stData.getDisplayNameKey());
			final JToggleButton toggleButton = new StockOrderButton(name, stData);
			buttonGroup.add(toggleButton);
			buttonList.add(toggleButton);
			// Fires on every click, including a click on an already selected toggle, and each
			// click sends a new request.
			toggleButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					closeGPCatalog();
					handleRadioButtonSelection(stData);
				}
			});
		}

		final JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new MigLayout("insets 0"));

		for (final JToggleButton button : buttonList) {
			buttonPanel.add(button, "aligny top, hmax 37");

		}
		return buttonPanel;
	}

	private void closeGPCatalog() {
		try {
			GPPanelManager.getInstance().hideGPCatalog();
		} catch (Exception e) {
			logger.error("Cannot close GP Catalog.", e);
		}
	}

	private final void removeEventListener() {
		EventManager.getInstance().removeListener(this,
				ExcludeMakesListChangeEvent.class);
		EventManager.getInstance().removeListener(this,
				ChangeCategoryTreeNameEvent.class);
	}

	private final void addEventListener() {
		EventManager.getInstance().addListener(this,
				ExcludeMakesListChangeEvent.class);
		EventManager.getInstance().addListener(this,
				ChangeCategoryTreeNameEvent.class);
	}

	private void handleRadioButtonSelection(final StockOrderEnum stockOrderEnum) {
		// The toggles and both combos stay disabled until a caller passes true to
		// setEnableButtons.
		setEnableButtons(false);
		String categoryId = categoryTreeComboPanel.getSelectedCatoryId();
		// If the current category is not allowed for the new enum, the category is reset to the
		// root node and "" is sent. Otherwise the category data is reset, but the id read before
		// the reset is sent.
		if (shouldRevertToRootNode(stockOrderEnum)) {

			categoryId = "" ;
			revertToRootNode(stockOrderEnum);
		} else {
			categoryTreeComboPanel.resetCategoryData(stockOrderEnum);
		}
		String makeId = makeCombo.getSelectedMakeId();
		performRequest(stockOrderEnum, categoryId, makeId);
	}

	private void revertToRootNode(StockOrderEnum stockOrderEnum) {
		// The listener is detached so that selecting the root node does not fire a second request
		// through handleCategorySelection.
		categoryTreeComboPanel.removeItemListener(categoryrItemListener);
		categoryTreeComboPanel.resetCategoryData(stockOrderEnum);
		categoryTreeComboPanel.setSelectRootNode();
		categoryTreeComboPanel.addItemListener(categoryrItemListener);
	}

	private boolean shouldRevertToRootNode(final StockOrderEnum stockOrderEnum) {
		return !categoryTreeComboPanel
				.isSelectedTreeNodeAllowedWithEnum(stockOrderEnum);
	}


	private void performRequest(StockOrderEnum stockOrderEnum, String categoryId, String makeId){
		// Current data is cleared before the new stock order is requested.
		this.pnaPanel.clearCurrentData();
		this.pnaPanel.performStockOrder(stockOrderEnum, categoryId ,makeId);
	}

	public void clearSelection(){
		// The combos are reset with their listeners detached, and the toggles are cleared so
		// getSelectedStockOrderEnum returns null afterwards.
		clearMakeComboBoxSelection();
		buttonGroup.clearSelection();
		this.revalidate();
		this.repaint();
	}

	public void setEnableButtons(boolean b){
		buttonGroup.setEnableButtons(b);
		this.makeCombo.setEnabledCombo(b);
		this.categoryTreeComboPanel.setEnabledCombo(b);
	}

	private void clearMakeComboBoxSelection() {
		makeCombo.removeItemListener(comboBoxItemListener);
		makeCombo.setSelectMakeByStr(STAR_ANY_STR);
		makeCombo.addItemListener(comboBoxItemListener);
		
		categoryTreeComboPanel.removeItemListener(categoryrItemListener);
		categoryTreeComboPanel.setSelectRootNode();
		categoryTreeComboPanel.addItemListener(categoryrItemListener);
	}

	@Override
	public void handleEvent(final AbstractEvent event) {
		// Classes are compared exactly, so subclasses of these events are ignored.
		if (event.getClass() == ExcludeMakesListChangeEvent.class) {
			handleMakesListChangeEvent();
		}else if(event.getClass() == ChangeCategoryTreeNameEvent.class){
			handleCategoryTreeCodeNameChange();
		}
	}

	private void handleCategoryTreeCodeNameChange() {
		categoryTreeComboPanel.removeItemListener(categoryrItemListener);
		categoryTreeComboPanel.handleCodeNameChangeEvent();
		categoryTreeComboPanel.addItemListener(categoryrItemListener);
	}
	private void handleMakesListChangeEvent(){
		// The selection is read before clearMakes replaces the model. If that make is still in the
		// new list it is selected again; if it was excluded, the selection falls back to "*ANY".
		// No request is sent in either case.
		DCAMake dcaMake = makeCombo.getSelectedMake();
		makeCombo.removeItemListener(comboBoxItemListener);
		makeCombo.clearMakes();
		
		if(makeCombo.hasMake(dcaMake)){
			makeCombo.setSelectedItem(dcaMake);
		}else{
			makeCombo.setSelectMakeByStr(STAR_ANY_STR);
		}
		
		makeCombo.addItemListener(comboBoxItemListener);
	}

	/**
	 * Releases resources and unregisters event listeners.
	 */
	public void dispose() {
		// The field is set to null, so a second call skips the category panel and only repeats
		// removeAll and the unregistering.
		if (categoryTreeComboPanel != null) {
			categoryTreeComboPanel.dispose();
			categoryTreeComboPanel.removeAll();
			categoryTreeComboPanel = null;
		}
		this.removeAll();
		removeEventListener();
	}

}
