package com.syberex.ui.shared.framecatalog;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.buyersguide.IGDialogBuyersGuide;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * One product's tile in the catalog part list: an optional image column on the left and the part
 * details, vehicle restrictions, guide button and report-problem label on the right.
 */
public class PartDetailTile extends BasePartDetailTile {

	protected TileCheckBox checkBox;
	protected WPCheckBoxGroup checkBoxGroup;
	protected PartTileImagePanel imagePanel;
	private CatalogPartDetailTileContainer tileContainer;

	// note: passing in the FrameCatalog instance saves numerous getParent()calls which can quickly be expensive
	// depending upon how many parts are being shown.  This is true for both OE Catalog and PartsLinks catalog
	public PartDetailTile(CatalogPartDetailTileContainer tileContainer, FrameCatalog frameCatalog,
			WPCheckBoxGroup checkBoxGroup, SharedProduct prod) {
		// Fields are assigned before updateProduct() and construct() because construct() reads
		// sharedProduct and the helpers use frameCatalog and checkBoxGroup.
		this.tileContainer = tileContainer;
		this.frameCatalog = frameCatalog;
		this.checkBoxGroup = checkBoxGroup;

		// updateProduct() runs before construct(). At this point checkBox is still null, so only
		// the product fields and the checked flag are set.
		updateProduct(prod);
		construct();
	}

	public String getLocalWarehouseDescription() {
		return frameCatalog.getLocalWarehouseDescription();
	}

	public void updateProduct(SharedProduct prod) {
		// A checked tile stays checked when its product is replaced. If the old product was
		// checked and the new one is not, the tile remains checked. On the first call
		// sharedProduct is null, so only prod's own flag counts.
		boolean checked = false;
		if (sharedProduct != null) {
			checked = sharedProduct.isCheck();
		}
		sharedProduct = prod;
		// prod must not be null; it is dereferenced right away.
		productID = prod.getProductID();
		// For example, part "Brake Pad" at position "Front" gives "Brake Pad-Front".
		productDesc = prod.getPartDesc() + "-" + prod.getPositionDesc();

		setChecked(checked || sharedProduct.isCheck());
		// checkBox exists only after createWPCheckBox() has been called.
		if (checkBox != null) {
			checkBox.updateProduct(prod);
		}
	}

	protected PartTileImagePanel createImagePanel() {
		return new OEPartTileImagePanel(this, sharedProduct);
	}

	@Override
	protected void construct() {
		setLayout(new MigLayout("insets 0, fill", "[]0[]", "[]"));
		// setup our listener to be used by all components in the tile
		createSubpanelMouseListener();

		// this panel holds the part info
		JPanel pnlDetails = constructContentTile();
		// this panel contains the image only
		imagePanel = createImagePanel();

		// A subclass may return null from createImagePanel(); the tile then has no image column.
		if (imagePanel != null) {
			imagePanel.construct();
			imagePanel.loadImageIcons();
			// add the image panel directly to this instance
			this.add(imagePanel, "aligny top, gap 0");
		}

		// add mouse listener to the this tile - a lot of handlers that want
		// to do something when the tile is clicked.
		addMouseListener(subpanelSelectionAdapter);

		// The details panel is added after the image panel, so it is the second column. pushx/grow
		// let it take the remaining width.
		this.add(pnlDetails, "aligny top, pushx, gap 0, grow");
		// setData() needs detailNotesPanel, which constructContentTile() creates above.
		setData();
	}

	protected void setData() {

		String displayProductID = getDisplayProductIDText();

		detailNotesPanel.setProductLabelText(displayProductID);
		detailNotesPanel.revalidate();

		// updateNotes() will check for accessory notes, building a new OE Notes
		// string if needed. Also if no accessories, add the original OE notes.
		this.updateNotes();
		this.revalidate();
	}

	protected JPanel constructContentTile() {

		JPanel pnlContent = new JPanel();
		pnlContent.setBorder(null);
		pnlContent.setLayout(new MigLayout("insets 0, fill", "[]0[]0[]", "[]0[]"));

		detailNotesPanel = constructDetailsNotes();
		detailNotesPanel.addSelectionListener(subpanelSelectionAdapter);
		pnlContent.add(detailNotesPanel, "alignx left, aligny top, pushy, grow, spany 2");

		// build and add the vehicle checkboxes panel into the right corner of
		// master tile
		String vehicleString = getVehicleString();
		List<String> checkboxData = getRestrictionNames();

		restrictionsPanel = new VehicleRestrictionsPanel(vehicleString, checkboxData);
		pnlContent.add(restrictionsPanel, "align right top");

		pnlContent.addMouseListener(subpanelSelectionAdapter);

		// add the Guide button to the two row, with 0 gap y
		pnlContent.add(constructGuideComponent(), "align right top, pushy, gap 0 2 0 0, wrap");

		pnlContent.add(constructReportProblemLabel(), "align right bottom, spanx 2, gap 0 0 0 0");

		return pnlContent;
	}

	// ============================================================================================
	// mouse Listener handling
	// ============================================================================================

	@Override
	protected void handleSubpanelMouseClicked(MouseEvent e) {
		// While the glass pane is showing, clicks on the tile are ignored.
		if (tileContainer.isGlassPaneVisible()) {
			return;
		}
		tileContainer.requestFocusOnPartList();
		// Swing sends a click-count-1 event before the count-2 event. A double click therefore
		// selects the tile first and then opens it.
		if (e.getClickCount() == 2) {
			this.handleDoubleClicked();
		} else {
			this.handleSingleClicked();
		}
	}

	@Override
	public void handleSingleClicked() {
		fireSubpanelSelected();
	}

	@Override
	public void handleDoubleClicked() {
		fireSubpanelOpened();
	}

	@Override
	public void handleBuyersGuideEvent() {
		// select this tile unless the glass pane is showing
		if (!tileContainer.isGlassPaneVisible()) {
			this.fireSubpanelSelected();
		}
		Window owner = SwingUtilities.getWindowAncestor(this);

		String productNotes = getOENotesText();
		String productDesc = sharedProduct.getPartDesc();
		String productPosition = sharedProduct.getPositionDesc();

		String catalogID = sharedProduct.getCatalogID();

		BuyersGuideData bgData = new BuyersGuideData.Builder().productID(productID).productDesc(productDesc)
				.productPosition(productPosition).productNotes(productNotes).brandID(catalogID)
				.buildCatalogTileBGData();

		// construct and display the buyers guide dialog
		IGDialogBuyersGuide igd = null;
		// Any owner that is not a JDialog goes to the else branch, where the cast requires it to
		// be a JFrame.
		if (owner instanceof JDialog) {
			igd = new IGDialogBuyersGuide((JDialog) owner, true, bgData);
			igd.constructDialog();
			igd.setFrameCatalog(frameCatalog);
			igd.setVisible(true);
		} else {
			igd = new IGDialogBuyersGuide((JFrame) owner, true, bgData);
			igd.constructDialog();
			igd.setFrameCatalog(frameCatalog);
			igd.setVisible(true);
		}
	}

	public final TileCheckBox getCheckBox() {
		return checkBox;
	}

	public void showImage() {
		imagePanel.showImage();
	}

	@Override
	public boolean isGlassPaneVisible() {
		return tileContainer.isGlassPaneVisible();
	}

	public void setBtnGuideEnabled(boolean enabled) {
		// Disabling clears the product's selection and the checkbox text. When sharedProduct is
		// set, this needs checkBox, so createWPCheckBox() must already have run. Enabling only
		// refreshes the guide button state.
		if (!enabled) {
			if (sharedProduct != null) {
				sharedProduct.setUnselected();
				checkBox.setText("");
				checkBox.repaint();
			}
		}
		updateBuyersBtnState();
	}

	public TileCheckBox createWPCheckBox() {
		this.checkBox = new TileCheckBox(checkBoxGroup, this, sharedProduct);
		return checkBox;
	}

	/**
	 * Uses the SharedProduct's display ID (formats and removes product type indicator if it exists). Added so full
	 * productID can be retrieve via getProductID() (returned productID is real and uniquely identifies and will be able
	 * to build the entire vehicle string).
	 * 
	 * @return String representing the display ID of the product
	 */
	protected String getDisplayProductIDText() {
		if (sharedProduct == null) {
			return "";
		}
		// add product id, and if quantity is greater than 1, add the qty
		StringBuilder sb = new StringBuilder();
		sb.append(sharedProduct.getDisplayProductID());

		int qty = sharedProduct.getQtyPerCar();
		// A quantity of 2 turns "ABC" into "ABC (2 per car)". A quantity of 0 or 1 adds nothing.
		if (qty > 1) {
			sb.append(" (" + qty + " per car)");
		}
		// dev shows app ID and sort order, test shows availability in parentheses
		if (ApplLog.isDevEnv()) {
			sb.append(" ");
			sb.append(sharedProduct.getAppID() + " - " + sharedProduct.getViewSortOrder());
		} else if (ApplLog.isTestEnv()) {
			int avail = sharedProduct.getAvailShipInfo();
			// Integer.MIN_VALUE marks "no availability"; in that case nothing is appended. An
			// availability of 5 gives "ABC (5 )".
			if (avail != Integer.MIN_VALUE) {
				sb.append(" (");
				sb.append(avail);
				sb.append(" )");
			}
		}

		return sb.toString();
	}

	public Color getGroupColor() {
		return checkBoxGroup.getGroupColor();
	}

	public String getAppID() {
		if (sharedProduct != null) {
			return sharedProduct.getAppID();
		}

		return null;
	}

	@Override
	public void setPanelEnabled(boolean enabled) {
		super.setPanelEnabled(enabled);
		setBtnGuideEnabled(enabled);

		// checkBox must exist before the panel is enabled or disabled.
		checkBox.setEnabled(enabled);

	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
