/*
 * Shows one product's quotes from several warehouses as a table and turns the user's choices into
 * posted selection events. Each row has an order quantity spinner and a check box. construct
 * builds a header whose column widths match each row's, addQuote appends one row per quote, and
 * prefillQty then either spreads the required quantity over the rows or just resets their
 * spinners. Rows call back into the panel to add to the shared running total during prefill. On
 * any check box or spinner change, the panel collects every checked row's quote and quantity into
 * one event posted through EventManager. reset clears rows and totals and rebuilds the header,
 * after which quotes must be added again.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.swing.StyledLabel;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.pna.PnAAvailableType;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class AddtionalWarehouseAvailPanel extends JPanel {


	/**
	 * Rows in the order addQuote received them; prefill works by index into this list, so that
	 * order decides which warehouses are filled first.
	 */
	private List<AdditionWarehouseRowPanel> panelList = new ArrayList<AdditionWarehouseRowPanel>();

	//Dependencies
	private Log logger = ApplLog.getLogger(this.getClass());

	private int reqQty; //Needed qty
	private int totalSelectedQty;//Total qty preselected across the warehouse rows
	private boolean isPreselect; //Should options be preselected in quantity or selected with checkbox
	private int userInputQty; //Qty as user entered.
	private Frame frame;
	private PanelPnAOrder pnaOrderPanel;

	public AddtionalWarehouseAvailPanel(Frame frame,PanelPnAOrder pnaOrderPanel,  int reqQty, boolean isPreselect, int userEnteredQty){
		this.frame = frame;
		this.pnaOrderPanel = pnaOrderPanel;
		this.reqQty = reqQty;
		this.isPreselect = isPreselect;
		this.userInputQty = userEnteredQty;
		construct();

	}

	private void construct() {
		super.setBackground(Color.WHITE);
		// A single fill column stacks the header panel and each row panel at full width.
		setLayout(new MigLayout("insets 10 5 5 5","[fill]",""));

		//Header labels
		JPanel ratingPanel = new JPanel();
		// These six column widths repeat the ones in the row panel's layout so header labels sit
		// over their row values; change both together.
		ratingPanel.setLayout(new MigLayout("insets 0 0 0 0", "[200:200:200][150:150:150][150:150:150][80:80:80][80:80:80][80:80:80]", "[]"));
		JLabel wareHouseNameHeaderLabel = createLabelName("Warehouse",Color.BLACK);
		wareHouseNameHeaderLabel.setVerticalAlignment(SwingConstants.CENTER);
		ratingPanel.add(wareHouseNameHeaderLabel,"alignx left, aligny bottom, grow, push, wmax 200");
		ratingPanel.add(createLabelName("Submit By",Color.BLACK),"alignx left, aligny center, grow, push, wmax 150");
		ratingPanel.add(createLabelName("Truck Leave", Color.BLACK),"alignx left, aligny center, grow, push, wmax 150");
		JLabel availableQtyLabel = createLabelName("Available Qty", Color.BLACK);
		availableQtyLabel.setHorizontalAlignment(SwingConstants.LEFT);
		ratingPanel.add(availableQtyLabel, "alignx left, aligny center, grow, wmin 90, wmax 90");
		JLabel orderQtyhLabel = createLabelName("Order Qty", Color.BLACK);
		orderQtyhLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		ratingPanel.add(orderQtyhLabel,"alignx right, aligny center, grow, wmin 80, wmax 80");
		// The empty label fills the sixth column, above the row check boxes.
		ratingPanel.add(new JLabel(),"alignx center, aligny center, grow, wmin 50, wmax 50");
		//Add to main panel
		add(ratingPanel,"wrap, growx, pushx, aligny center, hmin 30");
		
		
	}



	private JLabel createLabelName(String name, Color nameColor) {
		JLabel retval = new JLabel(name);
		retval.setFont(SharedConstants.LABEL_BOLD_FONT);
		retval.setForeground(nameColor);
		retval.setHorizontalAlignment(SwingConstants.LEFT);
		retval.setVerticalAlignment(SwingConstants.CENTER);
		return retval;
	}

	/**Add Quote to the list and add to the panel.
	 * 
	 * @param selectedPQ
	 */
	public void addQuote(AbstractProductQuote selectedPQ, Color rowColor) {
		// The row takes the current userInputQty, so rows added after reset use the new value.
		AdditionWarehouseRowPanel rowPanel = new AdditionWarehouseRowPanel(this,selectedPQ, userInputQty);
		rowPanel.setBackground(rowColor);
		panelList.add(rowPanel);
		add(rowPanel, "wrap, growx, pushx");
		

	}
	/**
	 * With preselection, this finds the shortest leading run of rows whose availabilities add up
	 * to reqQty, or all rows if they never do. It marks those indices with -1, fills
	 * sell-increment rows in that run first, then hands the remainder to the other marked rows in
	 * order. For example, reqQty 10 with availabilities 4, 3, 8 gives index 2; if no row enforces
	 * a sell increment, the spinners get 4, 3 and 3.
	 */
	public void prefillQty(){
			
		if (isPreselect){
			int index = -1;
			int cumulativeTotal = 0;
			for (AdditionWarehouseRowPanel rowPanel : panelList){
				index++;
				cumulativeTotal += rowPanel.getAvailQty();
				if (cumulativeTotal >= reqQty){
					break;
				}

			}
			Map<Integer,Integer> selectionOutputMap = new LinkedHashMap<Integer,Integer>();
			Integer initValue = -1;
			// Rows past index get no map entry, so the second pass skips them.
			for (int i = 0; i <= index; i++){
				selectionOutputMap.put(i, initValue);
			}

			// Sell-increment rows go first so their full quantities are already in
			// totalSelectedQty when the remainder is worked out. If row 1 has increment 3 and 3
			// available, the total becomes 3, row 0 is asked for 7 and gets 4, and row 2 gets 3.
			prefillSellingIncQtyBoxes(index, selectionOutputMap);
			prefillNonSellingIncQtyBoxes(index, selectionOutputMap, initValue);
		}
		else{
			prefillWithoutSelection();
		}
	}

	/**Prefill with all available qty
	 * 
	 * @param index
	 * @param selectionOutputMap
	 */
	private void prefillSellingIncQtyBoxes(int index,
			Map<Integer, Integer> selectionOutputMap) {
		//Prefill any sellinq qty boxes to their max
		for (int i = 0; i <=  index;i++){
			AdditionWarehouseRowPanel rowPanel = panelList.get(i);
			if (rowPanel.enforceSellingInc()){
				// Replacing -1 with the quantity keeps the second pass from filling this row
				// again.
				selectionOutputMap.put(i, rowPanel.getAvailQty());
				rowPanel.preselectQty(rowPanel.getAvailQty(), isPreselect);
			}
		}
	}
	/**Prefilling for non sellinq inc
	 * 
	 * @param index
	 * @param selectionOutputMap
	 * @param initValue
	 */
	private void prefillNonSellingIncQtyBoxes(int index,
			Map<Integer, Integer> selectionOutputMap, Integer initValue) {
		//Fill remainder quotes based on remainder value or to their qty.
		for (int i = 0; i < panelList.size(); i++){
			AdditionWarehouseRowPanel rowPanel = panelList.get(i);

			// Entries still holding -1 match because the same boxed initValue object was stored.
			// Rows filled in the first pass fail this test, and so do rows beyond index, whose
			// lookup gives null.
			if (selectionOutputMap.get(i) == initValue){
				//Is Preselection and Is Order Qty met for whole order?
				if (isPreselect && !isEnoughQtySelected()){
					//Assign only the remainder value difference if mapping not set
					//as it should have already been set in pre-filling of first set or second
					//set and should've already accounted for in the isEnoughQtySelected
					if (selectionOutputMap.get(i) == initValue){
						// Asks for the whole shortfall; preselectQty caps it at the row's
						// availability and adds the amount actually set to the total, so the next
						// row sees a smaller remainder.
						rowPanel.preselectQty(reqQty-totalSelectedQty, isPreselect); 
					}
				}
				else if (!isPreselect){
					rowPanel.preselectQty( (reqQty < rowPanel.getAvailQty()) ? reqQty : rowPanel.getAvailQty(), false);
				}		
			}
		}
	}

	/**Prefill with nothing
	 */
	private void prefillWithoutSelection() {
		//Reset every row's spinner to 1 without selecting it.
		for (int i = 0; i < panelList.size(); i++){
			AdditionWarehouseRowPanel rowPanel = panelList.get(i);
			// Passing false sends preselectQty to its else branch, which sets 1 and leaves the
			// check box and the panel total alone.
			rowPanel.preselectQty(1, false);
			
		}
	}

	/**Represents Each Quote Row and Selection Function
	 */
	public static class AdditionWarehouseRowPanel extends JPanel{

		private AbstractProductQuote selectedPQ;
		private JCheckBox selectionCheckBox;
		private SuggestedQtyNumberSpinner qtySpinner;
		private AddtionalWarehouseAvailPanel availPanel;
		private WarehouseLabel warehouseLabelValue;
		private StyledLabel cutoffLabelValue;
		private StyledLabel truckLeaveDateLabelValue;
		private StyledLabel availableQtyLabelValue;
		private int userInputQty;

		public AdditionWarehouseRowPanel(AddtionalWarehouseAvailPanel availPanel, AbstractProductQuote selectedPQ, int userInputQty) {
			this.availPanel = availPanel;
			this.selectedPQ = selectedPQ;
			this.userInputQty = userInputQty;
			construct();

		}

		/**Determine if Quantity should be preselected or the user input quantity.
		 */
		public boolean enforceSellingInc() {
			// True only when the increment exceeds 1 and availability is an exact multiple of it.
			// Increment 6 with 24 available gives true, with 20 available gives false, and
			// increment 1 always gives false. prefillSellingIncQtyBoxes fills such rows with their
			// whole availability.
			int sellInc = selectedPQ.getSellIncIntVal();
			int qtyAvail = selectedPQ.getQtyAvailInt();
			if (sellInc > 1 && qtyAvail % sellInc == 0){
				return true;
			}
			else{
				return false;
			}
		}

		/** Set the selection check box and the spinner to the desired quantity.
		 * Note that this does not validate if this is the correct quantity that 
		 * should be set or not(based on user inputs desire quantity.)
		 * @param qty
		 */
		public void preselectQty(int qty, boolean isPreSelection){
			// Only a positive quantity with preselection checks the box. The spinner then gets the
			// smaller of qty and availability, and that same amount is added to the panel total;
			// qty 7 with 4 available sets 4. Any other call sets the spinner to 1 and leaves the
			// check box and total unchanged.
			if (isPreSelection && qty > 0){

				// A change of state here or in the spinner fires the listeners added in construct,
				// so prefilled rows also post selection events.
				selectionCheckBox.setSelected(isPreSelection);
				if (isPreSelection){
					if (qty  >= selectedPQ.getQtyAvailInt()){
						availPanel.incrementTotalSelectedQty(selectedPQ.getQtyAvailInt());
						qtySpinner.setValue(selectedPQ.getQtyAvailInt());
					}
					else{ 
						//qty < selectedPQ.getQtyAvailInt()
						availPanel.incrementTotalSelectedQty(qty);
						qtySpinner.setValue(qty);
					}
				}
			}
			else{
				qtySpinner.setValue(1);
			}
		}

		private void construct() {
			// Same column widths as the header panel, so values line up under their headings.
			setLayout(new MigLayout("insets 0 0 0 0",
					"[200:200:200][150:150:150][150:150:150][80:80:80][80:80:80][80:80:80]",
					"[]"));
			//Warehouse Label
			warehouseLabelValue = new WarehouseLabel(selectedPQ, false);
			warehouseLabelValue.setHorizontalAlignment(SwingConstants.LEFT);
			add(warehouseLabelValue,"alignx left, aligny center, growx, pushx");

			// A quote from the customer's default warehouse is shown in black and any other
			// warehouse in the non-local color; setAvailabilityColor later overrides both for
			// unavailable quotes.
			if (StringUtil.safeCompare(CustomerProfile.getInstance().getDefaultWarehouseName(), selectedPQ.getWarehouseDesc())){
				warehouseLabelValue.setForeground(Color.BLACK);
			}
			else{
				warehouseLabelValue.setForeground(PnA360PriceAvailabilityPanel.NON_LOCAL_WAREHOUSE_COLOR);
			}
			//Cutoff Label
			cutoffLabelValue = createLabelValue(getCutoffDateTime(selectedPQ), Color.BLACK);
			cutoffLabelValue.setHorizontalAlignment(SwingConstants.LEFT);
			add(cutoffLabelValue, "alignx left, aligny center, growx, pushx");

			//TruckLeave Label
			String carrierStr = (StringUtil.isEmpty(selectedPQ.getCarrier()) || !isProductAvail(selectedPQ)) ? "" : " - " + selectedPQ.getCarrier();
			String truckdateTime = getTruckLeaveDateTime(selectedPQ);
			truckLeaveDateLabelValue = createLabelValue( truckdateTime + carrierStr, Color.BLACK);
			truckLeaveDateLabelValue.setHorizontalAlignment(SwingConstants.LEFT);
			add(truckLeaveDateLabelValue, "alignx left, aligny center, growx, pushx");

			//Available Qty
			availableQtyLabelValue = createLabelValue( selectedPQ.getQtyAvail(), Color.BLACK);
			availableQtyLabelValue.setHorizontalAlignment(SwingConstants.RIGHT);
			add(availableQtyLabelValue,"alignx right, aligny center, growx");

			//Quantity Spinner.
			qtySpinner = new SuggestedQtyNumberSpinner(null,selectedPQ,userInputQty);
			qtySpinner.updateData(null, selectedPQ);
			qtySpinner.updateModel();
			qtySpinner.configureSpinnerTextField(selectedPQ.getQtyAvailInt());
			((JSpinner.DefaultEditor)qtySpinner.getEditor()).getTextField().setText(((Integer) qtySpinner.getValue()).toString());
			add(qtySpinner, "alignx right, aligny center, growx");

			//Add Selection Check Box
			selectionCheckBox = new JCheckBox();
			selectionCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			add(selectionCheckBox, "alignx center, aligny center, growx");

			//Add Listeners
			selectionCheckBox.addItemListener(new ItemListener(){
				@Override
				public void itemStateChanged(ItemEvent evt) {
					handleItemSelectionEvent();
				}
			});
			qtySpinner.addChangeListener(new ChangeListener(){
				@Override
				public void stateChanged(ChangeEvent evt) {
					handleSpinnerChangeEvent();

				}

			});
			// Runs last because it restyles components created above.
			setAvailabilityColor();

		}

		/** If the part is not available then set the entire row to grey. Otherwise leave the 
		 * spinner and selection as black.
		 * 
		 */
		private void setAvailabilityColor() {
			// An unavailable quote also has its check box and spinner disabled, so the user cannot
			// select it.
			if (!PnA360ProductTile.hasAvailability(selectedPQ)){
				selectionCheckBox.setForeground(PnA360ProductTile.DISABLED_COLOR);
				selectionCheckBox.setEnabled(false);
				qtySpinner.setForeground(PnA360ProductTile.DISABLED_COLOR);
				qtySpinner.setEnabled(false);
				warehouseLabelValue.setForeground(PnA360ProductTile.DISABLED_COLOR);
				truckLeaveDateLabelValue.setForeground(PnA360ProductTile.DISABLED_COLOR);
				availableQtyLabelValue.setForeground(PnA360ProductTile.DISABLED_COLOR);
				cutoffLabelValue.setForeground(PnA360ProductTile.DISABLED_COLOR);
			}
		}

		/**Change Listener for spinner
		 */
		private void handleSpinnerChangeEvent() {
			availPanel.handleSelectionEvent();
		}

		private void handleItemSelectionEvent() {
			availPanel.handleSelectionEvent();
		}


		private StyledLabel createLabelValue(String labelValue, Color fontColor) {
			return createLabelValue(labelValue,fontColor,true);  
		}

		private StyledLabel createLabelValue(String labelValue, Color fontColor, boolean lineWrap){
			StyledLabel retval = new StyledLabel(labelValue);
			retval.setLineWrap(lineWrap);
			retval.setMinRows(1);
			retval.setForeground(fontColor);
			return retval;
		}



		private boolean isProductAvail(AbstractProductQuote quote) {
			// Only the NotAvailable type counts as unavailable; such a row's cutoff and
			// truck-leave columns stay blank.
			return PnAAvailableType.NotAvailable.getId() != quote.getPnAAvailableType();
		}

		private String getCutoffDateTime(AbstractProductQuote quote) {
			if (!isProductAvail(quote)) return "";
			return quote.getCutoffFormatted();
		}

		private String getTruckLeaveDateTime(AbstractProductQuote quote) {
			if(!isProductAvail(quote)) return "";
			return quote.getLeaveFormatted();
		}

		public SelectedProductQuoteQuantity getSelectedQuoteQuantity(){
			// The spinner's input quantity is what the selection event reports, whether prefill or
			// the user set it.
			int orderQuantity = qtySpinner.getInputQty();
			return new SelectedProductQuoteQuantity(selectedPQ, orderQuantity);
		}

		public boolean isSelected() {
			return selectionCheckBox.isSelected();
		}
		public int getAvailQty(){
			return selectedPQ.getQtyAvailInt();
		}

	}
	/**
	 * Carries the checked rows' quotes and quantities; getTotalSelectedItems sums their order
	 * quantities, so rows with 4 and 3 give 7.
	 */
	public static class AddiontionalWarehouseQuoteSelectionEvent extends AbstractEvent{
		protected SelectionType selectionType;
		private List<SelectedProductQuoteQuantity> selectedQuotes = new ArrayList<SelectedProductQuoteQuantity>();

		public AddiontionalWarehouseQuoteSelectionEvent(Object target, SelectionType selectionType) {
			super(target);
			this.selectionType = selectionType;
		}

		public SelectionType getSelectionType(){
			return selectionType;
		}

		public boolean isSelected() {
			return SelectionType.Selected.equals(selectionType);
		}
		public List<SelectedProductQuoteQuantity> getSelectedQuotes(){
			return selectedQuotes;
		}
		public void addSelectedQuote(SelectedProductQuoteQuantity selection) {
			selectedQuotes.add(selection);

		}
		public int getTotalSelectedItems() {
			int total = 0;
			for (SelectedProductQuoteQuantity selected: selectedQuotes){
				total += selected.getOrderQty();
			}
			return total;
		}
	}

	public static class SelectedProductQuoteQuantity{

		private int orderQty;
		private AbstractProductQuote quote;

		public SelectedProductQuoteQuantity(AbstractProductQuote quote,int orderQty){

			this.quote = quote;
			this.orderQty = orderQty;
		}
		public int getOrderQty() {
			return orderQty;
		}
		public AbstractProductQuote getQuote() {
			return quote;
		}
	}

	/**
	 * Removes the components but leaves panelList and totalSelectedQty as they are; reset clears
	 * those.
	 */
	public void dispose() {
		removeAll();

	}

	/**
	 * Rows call this during prefill; the total is zeroed only in reset.
	 */
	public void incrementTotalSelectedQty(int selQty) {
		totalSelectedQty += selQty;
	}

	public boolean isEnoughQtySelected() {

		return (totalSelectedQty >= reqQty);

	}

	public void handleSelectionEvent() {
		// Builds a fresh event on each call from every ticked row, in row order, so listeners see
		// the full current selection rather than only the changed row. With nothing ticked, the
		// event's list is empty but it is still posted as Selected.
		AddiontionalWarehouseQuoteSelectionEvent evt = new AddiontionalWarehouseQuoteSelectionEvent(this, SelectionType.Selected);
		for (AdditionWarehouseRowPanel rowPanel: panelList){
			if (rowPanel.isSelected()){
				evt.addSelectedQuote(rowPanel.getSelectedQuoteQuantity());
			}
		}
		EventManager.getInstance().post(evt);

	}

	/**
	 * Zeroes the running total and drops all rows before rebuilding the header, so callers must
	 * add quotes again and call prefillQty to fill them.
	 */
	public void reset(int reqQty, boolean isPreselect, int userEnteredQty) {
		this.reqQty = reqQty;
		this.isPreselect = isPreselect;
		this.userInputQty = userEnteredQty;
		this.totalSelectedQty = 0;
		this.panelList.clear();
		this.removeAll();
		construct();
	}


}
