/*
 * Indexes the enum's categories by stock-order view so a caller can ask whether a category key may
 * be selected under a given view. Each enum constant carries display text, a short source ID and
 * the views it appears in. The constructor walks every constant once and files it under each of
 * its views, keyed by source ID or, when that is empty, by its display text. After construction
 * the class only reads the maps, through isSelectable.
 */
package com.syberex.ui.dial;

import com.syberex.dca.StockOrderEnum;
import com.syberex.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class SelectableNodeStockListMap {

	/**
	 * Each constant's third argument lists the views it is filed under. The vehicle categories
	 * appear under YOUR_PURCHASES and POPULAR_REPLACEMENT. Those from ACCESSORIES onward appear
	 * under YOUR_PURCHASES and POPULAR_GENERAL. CHEMICALS_AND_FLUIDS and GENERAL_PURPOSE_PRODUCTS
	 * appear in all three.
	 */
	public enum SelectableTreeNodeByStockList {
		/**
		 * An empty source ID makes the constructor key this constant by its description, so it is
		 * looked up as "Replacement Parts" rather than by a code.
		 */
		REPLACEMENT_PARTS("Replacement Parts", "", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT}),
		AIR_INTAKE("Air Intake", "B", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		BODY_ELECTRICAL("Body Electrical", "P", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		BODY_MECHANICAL_TRIM("Body Mechanical & Trim", "O", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		BODY_SHEET_METAL("Body Sheet Metal", "Q", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		BRAKE("Brake", "N", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		CARBURETION("Carburetion", "S", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		CLIMATE_CONTROL("Climate Control", "R", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		CLUTCH("Clutch", "I", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		COOLING_SYSTEM("Cooling System", "G", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		DIESEL_INJECTION("Diesel Injection", "D", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		DRIVE_BELTS("Drive Belts", "W", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		DRIVESHAFT_AXLE("Driveshaft & Axle", "K", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		ENGINE_ELECTRICAL("Engine Electrical", "F", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		ENGINE_MECHANICAL("Engine Mechanical", "A", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		EXHAUST("Exhaust", "H", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		FUEL_DELIVERY("Fuel Delivery", "E", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		FUEL_INJECTION("Fuel Injection", "C", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		MANUALS_MISC("Manuals/Misc", "Z", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		STEERING("Steering", "M", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		SUSPENSION("Suspension", "L", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		TOOLS_AND_HARDWARE("Tools and Hardware", "Y", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		TRANSMISSION("Transmission", "J", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT }),
		
		/**
		 * Also keyed by its description, "Non-Vehicle Specific", because its source ID is empty.
		 */
		GENERAL_PURPOSE_PRODUCTS("Non-Vehicle Specific", "", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT, StockOrderEnum.POPULAR_GENERAL }),
		ACCESSORIES("Accessories", "1", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_GENERAL }),
		BOOKS_AND_CATALOGS("Books and Catalogs", "2", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_GENERAL }),
		CHEMICALS_AND_FLUIDS("Chemicals and Fluids", "3", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_REPLACEMENT, StockOrderEnum.POPULAR_GENERAL }),
		HARDWARE("Hardware", "4", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES , StockOrderEnum.POPULAR_GENERAL }),
		SHOP_SUPPLIES("Shop Supplies", "5", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_GENERAL }),
		TOOLS("Tools", "6", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_GENERAL }),
		WTI_WORK_MATERIALS("WTI Work Materials", "8", new StockOrderEnum[] { StockOrderEnum.YOUR_PURCHASES, StockOrderEnum.POPULAR_GENERAL });

		private String desc;
		private String sourceID;
		private StockOrderEnum[] viewableList;

		SelectableTreeNodeByStockList(String desc, String sourceID, StockOrderEnum[] viewableList) {
			this.desc = desc;
			this.sourceID = sourceID;
			this.viewableList = viewableList;
		}

		public String getDescription() {
			return desc;
		}

		public String getSourceID() {
			return sourceID;
		}

		/**
		 * Returns the constant's own array, so writing into it would change which views any
		 * later-built map files the constant under.
		 */
		public StockOrderEnum[] getViewableList() {
			return viewableList;
		}
	}

	/**
	 * Outer key is one of the three views; inner key is a source ID or a description, mapping to
	 * the constant filed there.
	 */
	private Map<StockOrderEnum, Map<String, SelectableTreeNodeByStockList >> stockOrderSelectableMap;

	public SelectableNodeStockListMap() {
		Map<String, SelectableTreeNodeByStockList > m;
		// All three inner maps are created before the loop so the get calls below never return
		// null; a view outside these three is passed over by the if chain.
		stockOrderSelectableMap = new HashMap<StockOrderEnum, Map<String, SelectableTreeNodeByStockList >>();
		m = new HashMap<String, SelectableTreeNodeByStockList >();
		stockOrderSelectableMap.put(StockOrderEnum.YOUR_PURCHASES,  m);
		m = new HashMap<String, SelectableTreeNodeByStockList >();
		stockOrderSelectableMap.put(StockOrderEnum.POPULAR_REPLACEMENT,  m);
		m = new HashMap<String, SelectableTreeNodeByStockList >();
		stockOrderSelectableMap.put(StockOrderEnum.POPULAR_GENERAL ,  m);

		for (SelectableTreeNodeByStockList stnd : SelectableTreeNodeByStockList .values()) {
			for (StockOrderEnum soe : stnd.getViewableList()) {
				String sId = stnd.getSourceID();
				if (StringUtil.isEmpty(sId)) {
					sId = stnd.getDescription();
				}
				// Every key in the table is distinct, so no put overwrites another; a new constant
				// reusing a key in the same view would replace the earlier one in declaration
				// order.
				if (StockOrderEnum.YOUR_PURCHASES.equals(soe)) {
					stockOrderSelectableMap.get(StockOrderEnum.YOUR_PURCHASES).put(sId, stnd);
				} else if (StockOrderEnum.POPULAR_REPLACEMENT.equals(soe)) {
					stockOrderSelectableMap.get(StockOrderEnum.POPULAR_REPLACEMENT).put(sId, stnd);
				} else if (StockOrderEnum.POPULAR_GENERAL.equals(soe)) {
					stockOrderSelectableMap.get(StockOrderEnum.POPULAR_GENERAL).put(sId, stnd);
				}
			}
		}
	}

	/**
	 * A view with no map, including null, or a key not filed under it gives false. For example,
	 * "B" (AIR_INTAKE) is selectable under POPULAR_REPLACEMENT but not POPULAR_GENERAL, while "3"
	 * (CHEMICALS_AND_FLUIDS) is selectable under both.
	 */
	public boolean isSelectable(StockOrderEnum soe, String sourceID) {
		Map<String, SelectableTreeNodeByStockList > m = stockOrderSelectableMap.get(soe);
		boolean b = false;
		if (m != null) {
			SelectableTreeNodeByStockList  ss = m.get(sourceID);
			b = ss != null;
		}
		return b;
	}
}
