package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.Product;
import com.syberex.dca.ProductID;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.event.CatalogShowReportProblemEvent;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

/**
 * This is the abstract prototype for all types of panels that show one data
 * tile at a time based on the data retrieved from the shared part object.
 */
public abstract class BasePartDetailTile extends Subpanel {
	private static String REPORT_PROBLEM_KEY = "Dialog.ReportProblem.Title";
	/**
	 * Uses the runtime class, so each subclass logs under its own name.
	 */
	protected Log logger = ApplLog.getLogger(getClass());

	/* UI attributes */
	protected NoFocusButton btnBuyGuide;

	protected DetailsNotesPanel detailNotesPanel = null;
	protected SharedProduct sharedProduct;
	protected String productID;
	protected String productDesc;
	protected MouseListener subpanelSelectionAdapter = null;
	protected VehicleRestrictionsPanel restrictionsPanel = null;
	protected Product productTemp;
	protected FrameCatalog frameCatalog;

	private String sProdID = "";
	protected boolean isDisposed = false;

	/**
	 * Has a visible SyberexGlassPane panel over this panel represent a
	 * special condition on this panel?
	 * 
	 * @return if the panel is obscured or not
	 */
	public boolean isGlassPaneVisible() {
		return false;
	}

	public void handleSingleClicked() {
	}

	public void handleDoubleClicked() {
	}

	/* Abstract methods */

	protected abstract void construct();

	/**
	 * Create the detail notes panel for this tile. By default, no extra notes
	 * is being created.
	 * 
	 * @return the DetailsNotesPanel
	 */
	protected DetailsNotesPanel constructDetailsNotes() {
		return new DetailsNotesPanel();
	}

	/**
	 * @return the vehicle information in the shared product
	 */
	protected String getVehicleString() {
		String vehStr = "";
		if (sharedProduct != null)
			vehStr = sharedProduct.getVehicleString();
		return vehStr;
	}

	/**
	 * @return the application restriction names
	 */
	protected List<String> getRestrictionNames() {
		List<String> names = new ArrayList<String>();
		// With no shared product, the result is an empty list. Otherwise it is the product's own
		// restriction list.
		if (sharedProduct != null) {
			names = sharedProduct.getRestrictions()
					.getRestrictionDescriptionList();
		}
		return names;
	}

	/**
	 * @return the fitment text
	 */
	public String getFitmentText() {
		// detailNotesPanel starts null and dispose() sets it back to null. These delegating calls
		// throw NullPointerException unless a subclass has assigned it and dispose() has not run.
		return detailNotesPanel.getFitmentText();
	}

	/**
	 * @return the selected vehicle OE notes text
	 */
	public String getOENotesText() {
		return detailNotesPanel.getOENotesText();
	}

	/**
	 * Update part notes.
	 */
	public void updateNotes() {
		if (sharedProduct == null)
			return;

		String oeNotes = sharedProduct.getOENotes();
		detailNotesPanel.setProductNotes(oeNotes);
		String appNotes = sharedProduct.getAppNotes();
		detailNotesPanel.setAppNotes(appNotes);

		String mfrLabel = sharedProduct.getManufacturerLabel();
		detailNotesPanel.setManufacturerLabelNotes(mfrLabel);
	}

	/* Buyers' Guide button functions */

	/**
	 * Create the Buyers' Guide button for this panel
	 * 
	 * @return the buyers guide button
	 */
	protected NoFocusButton createBuyersGuideBtn() {
		NoFocusButton buyersGuideBtn = Utilities.createButton(
				"buyers_guide_dis.gif", "buyers_guide_en.gif", UIMessages
						.getString("Guide"), 71, true);

		buyersGuideBtn.setRequestFocusEnabled(false);
		buyersGuideBtn.setVisible(true);
		if (buyersGuideBtn != null)
			buyersGuideBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					handleBuyersGuideEvent();
				}
			});
		return buyersGuideBtn;
	}

	/**
	 * Override to return different Buyers' GuideComponent
	 * 
	 * @return the buyers' guide button
	 */
	protected JComponent constructGuideComponent() {
		btnBuyGuide = createBuyersGuideBtn();
		updateBuyersBtnState();
		return btnBuyGuide;
	}

	/**
	 * @return the catalog ID of the shared product, or of the temporary
	 *         product if there is no shared product
	 */
	private String getCatalogID() {
		// The shared product's catalog ID wins over the temporary product's. The result is "" when
		// neither is set.
		if (sharedProduct != null)
			return sharedProduct.getCatalogID();
		else if (productTemp != null)
			return productTemp.getCatlogID();
		return "";
	}

	/**
	 * Returns the desired Buyer's Guide button state, depending on the catalog
	 * ID
	 * 
	 * @return the state of buyer's guide button
	 */
	private boolean getDesiredGuideButtonState() {
		// The button is enabled only for an empty catalog ID or an OE catalog ID. Every other
		// catalog, priceable or not, yields false.
		String catalogId = getCatalogID();
		if (StringUtil.isEmpty(catalogId) || CatalogSource.OE.isIDEquals(catalogId))
				return true;

		if (sharedProduct != null
				&& !ProductID.isPriceable(sharedProduct.getProductID()))
			return false;
		return false;
	}

	protected void updateBuyersBtnState() {
		// Does nothing until constructGuideComponent() has created the button, and again after
		// dispose().
		if (btnBuyGuide == null)
			return;
		boolean desiredState = getDesiredGuideButtonState();
		btnBuyGuide.setEnabled(desiredState);
	}

	public void handleBuyersGuideEvent() {

	}

	public void setProductNotes(String sProduct) {
		detailNotesPanel.setProductNotes(sProduct);
	}

	/**
	 * Returns "" until dispose(), and null after it.
	 */
	public final String getProductIDString() {
		return sProdID;
	}

	public void setAppNotes(String s) {
		detailNotesPanel.setAppNotes(s);
	}

	/**
	 * @return productID
	 */
	public final String getProductID() {
		return productID;
	}

	/**
	 * @return sharedProduct
	 */
	public final SharedProduct getSharedProduct() {
		return sharedProduct;
	}

	protected void createSubpanelMouseListener() {
		// The adapter is built only once. Later calls keep the existing one.
		if (subpanelSelectionAdapter != null)
			return;

		subpanelSelectionAdapter = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				handleSubpanelMouseClicked(e);
			}

			// A press moves focus to this tile and consumes the event.
			public void mousePressed(MouseEvent e) {
				grabFocus();
				e.consume();
			}
		};
	}

	protected void handleSubpanelMouseClicked(MouseEvent e) {
	}

	public void dispose() {
		// Set first so subclasses can tell a disposed tile apart. After this, methods that
		// dereference the cleared fields throw NullPointerException.
		isDisposed = true;

		btnBuyGuide = null;
		sharedProduct = null;
		productID = null;
		productDesc = null;
		productTemp = null;
		frameCatalog = null;
		sProdID = null;
		if (detailNotesPanel != null) {
			// Listeners are detached before each child panel is disposed. removeAll() runs last,
			// once the children are released.
			Utilities.disposeComponentListeners(detailNotesPanel);
			detailNotesPanel.dispose();
			detailNotesPanel = null;
		}
		if (restrictionsPanel != null) {
			Utilities.disposeComponentListeners(restrictionsPanel);
			restrictionsPanel.dispose();
			restrictionsPanel = null;
		}
		Utilities.disposeComponentListeners(this);
		removeAll();
	}

	/**
	 * @return the Product ID text for this tile
	 */
	protected String getProductIDText(String sMfrLabel, String sDescription,
			String sPosition, int qtyPerCar) {
		// For example, ("Mfr", "Pad", "Front", 2) gives "Mfr (Pad-Front) (2 per car)". A quantity
		// of 1 or less adds nothing. A null label is appended as "null".
		StringBuffer sBffr = new StringBuffer();
		sBffr.append(sMfrLabel);
		String sDescPos = getDescriptionPositionText(sDescription, sPosition);
		if (!StringUtil.isEmpty(sDescPos)) {
			sBffr.append(" (");
			sBffr.append(sDescPos);
			sBffr.append(")");
		}
		if (qtyPerCar > 1)
			sBffr.append(" (" + qtyPerCar + " per car)");
		return sBffr.toString();
	}

	/**
	 * @return the combination of description and position
	 */
	protected String getDescriptionPositionText(String sDescription,
			String sPosition) {
		// The dash appears only when both parts are present. ("Pad", "Front") gives "Pad-Front",
		// ("", "Front") gives "Front", and two empty parts give "".
		StringBuffer sBffr = new StringBuffer();
		if (!StringUtil.isEmpty(sDescription))
			sBffr.append(sDescription);
		if (!StringUtil.isEmpty(sPosition)) {
			if (sBffr.length() > 0)
				sBffr.append("-");
			sBffr.append(sPosition);
		}
		return sBffr.toString();
	}

	/**
	 * @return the preferred size of the restriction panel
	 */
	public Dimension getRestrictionPreferredSize() {
		// restrictionsPanel is null unless a subclass sets it, and dispose() clears it again.
		return restrictionsPanel.getPreferredSize();
	}

	/**
	 * Set the preferred size of the restriction panel
	 */
	public void setRestrictionPreferredSize(Dimension d) {
		restrictionsPanel.setPreferredSize(d);
	}

	protected HyperLinkLabel constructReportProblemLabel() {
		HyperLinkLabel reportErrorLbl = new HyperLinkLabel();
		reportErrorLbl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleReportErrorAction();
			}
		});
		reportErrorLbl.setUnderLine(true);
		reportErrorLbl.setFont(Utilities.getDerivedFont(reportErrorLbl.getFont(),
				reportErrorLbl.getFont().getSize()));
		reportErrorLbl.setText("<html>" + UIMessages.getString(REPORT_PROBLEM_KEY)
				+ "</html>");
		reportErrorLbl.setBorder(null);
		return reportErrorLbl;
	}

	/**
	 * Here the event is posted to show the Report Problem window.
	 */
	protected void handleReportErrorAction() {
		// Clicks are ignored while the panel is disabled. Otherwise the tile is marked selected
		// before the event is posted.
		if (!isPanelEnabled())
			return;

		fireSubpanelSelected();
		// show window in current context
		Window window = SwingUtilities.getWindowAncestor(this);
		CatalogShowReportProblemEvent event = new CatalogShowReportProblemEvent(
				this, window, sharedProduct, frameCatalog.getIGVehicle());
		EventManager.getInstance().post(event);
	}
}
