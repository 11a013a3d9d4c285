/*
 * A callout part that carries an OE match part number and an optional selected product. The
 * product drives selection state, info availability and tooltip notes. setSelectedProduct stores
 * the product and immediately calls updateTooltipNotes. That method adds the product's part notes
 * only when a number is present, the product is selected or auto-selected, and its notes are
 * displayable.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.DisplayCodes;
import com.syberex.dca.PartPosition;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.PartNotes;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;

public class OEMatchCallOutAppPart extends CallOutAppPart {
	private String OEMatchPartNumber;
	private SharedProduct selectedProduct;

	public OEMatchCallOutAppPart(DIALPartKey dialPartKey, String categoryDescription, Layer layer,
			String partTypeID, PartPosition position, String OEMatchPartNumber, CallOutNotes tooltipNotes,
			String assetName, String assetBrand, String assetSource) {
		super(dialPartKey, categoryDescription, layer, partTypeID, position, tooltipNotes,
				assetName, assetBrand, assetSource);
		this.OEMatchPartNumber = OEMatchPartNumber;
	}

	@Override
	public String getOEMatchPartNumber() {
		return OEMatchPartNumber;
	}

	@Override
	public boolean hasOEMatchNumber() {
		return StringUtil.isNotEmpty(getOEMatchPartNumber());
	}

	@Override
	public boolean isSelectableByOEMatch() {
		// Both a non-empty OE match number and a true result from
		// isThereSimiliarPartTypePositionSibling are required.
		if (hasOEMatchNumber() && isThereSimiliarPartTypePositionSibling()) {
			return true;
		}
		return false;
	}

	/* It will either be auto selected or user selected */
	@Override
	public boolean isSelectedByOEMatch() {
		if (selectedProduct == null) {
			return false;
		}
		return selectedProduct.isSelected() || selectedProduct.isAutoSelected();
	}

	/* Test environment only */
	@Override
	public String getDebugID() {
		// Outside the test environment the result is an empty string.
		StringBuffer buffer = new StringBuffer();
		if (ApplLog.isTestEnv()) {
			MessageFormat messageFormat = new MessageFormat(" ( {0} - {1} - {2} - {3} - {4})");
			String positionID = getPositionID();
			// A position ID of -1 prints as "#", as do an unknown layer and a missing OE match
			// number.
			if (-1 == getPositionIDInt()) {
				positionID = "#";
			}
			String sCatIDPrefix = super.sCatIDPrefix;

			// When display codes are off, the category source ID replaces the inherited prefix.
			if (DisplayCodes.isEnabled() == false) {
				sCatIDPrefix = getCategorySourceID();
			}

			String layerId = getLayerId();
			if (layer.isUnknownLayer()) {
				layerId = "#";
			}

			String oeMatchNumber = "#";
			if (hasOEMatchNumber()) {
				oeMatchNumber = getOEMatchPartNumber();
			}

			buffer.append(messageFormat.format(new Object[] { layerId, sCatIDPrefix, acesPartTypeId,
					positionID, oeMatchNumber }));
		}

		return buffer.toString();
	}

	@Override
	public void updateTooltipNotes() {
		if (!hasOEMatchNumber()) {
			return;
		}

		if (!isSelectedByOEMatch()) {
			return;
		}

		if (selectedProduct == null) {
			return;
		}

		if (selectedProduct.isPartNotesDisplayable() == false) {
			return;
		}

		// Notes are created on every call that passes the checks above and are added to the
		// tooltip data when non-null.
		PartNotes partNotes = selectedProduct.creatPartNotes();
		if (partNotes != null) {
			tooltipData.addPartNotes(partNotes);
		}
	}

	@Override
	public void setSelectedProduct(SharedProduct selectedProduct) {
		this.selectedProduct = selectedProduct;
		updateTooltipNotes();
	}

	@Override
	public boolean hasInfo() {
		// Once a product is set, its displayable flag alone decides the answer, even when false;
		// the inherited check applies only without a product.
		if (selectedProduct != null) {
			return selectedProduct.isPartNotesDisplayable();
		}

		return super.hasInfo();
	}

	@Override
	public SharedProduct getSelectedOEMatchProduct() {
		return selectedProduct;
	}

	@Override
	public DIALPart.DIALPartState getCurrentState() {
		return DIALPart.DIALPartState.newState(this);
	}
}
