/*
 * Abstract base for a product detail tile. It holds the product being shown, builds shared pieces
 * (notes panel, buyers-guide button, report-problem link, selection mouse listener) and formats
 * product ID text. Subclasses build the layout in construct and override the empty click and
 * buyers-guide hooks. The guide button's enabled state comes from the catalog ID. After dispose,
 * the notes and restriction accessors must not be called, because those panels are set to null.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.Product;
import com.syberex.dca.ProductID;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.event.CatalogShowComposeEmailMessageEvent;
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

public abstract class BasePartDetailTile extends Subpanel {
	/**
	 * Message-bundle key for the report-problem link text.
	 */
	private static String REPORT_PROBLEM_KEY = "Dialog.ReportProblem.Title";
	protected Log logger = ApplLog.getLogger( getClass() );
	protected NoFocusButton btnBuyGuide;
	protected SharedProduct sharedProduct;
	protected String productID;
	protected String productDesc;
	protected DetailsNotesPanel detailNotesPanel = null;
	/**
	 * Created at most once by createSubpanelMouseListener.
	 */
	protected MouseListener subpanelSelectionAdapter = null;
	// restriction info
	protected VehicleRestrictionsPanel restrictionsPanel = null;
	protected Product productTemp;
	protected FrameCatalog frameCatalog;
	/**
	 * Starts empty and is returned by getProductIDString; dispose sets it to null.
	 */
	private String sProdID = "";
	protected boolean isDisposed = false;

	/**
	 * Whether the 'glasspane' disabled look (blocks click events) applies when creating the panel.
	 */
	public boolean isGlassPaneVisible() {
		return false;
	}

	public void handleSingleClicked() {
	}

	public void handleDoubleClicked() {
	}

	protected abstract void construct();

	protected DetailsNotesPanel constructDetailsNotes() {
		return new DetailsNotesPanel();
	}

	/**
	 * @return vehicle description of the shared product, or an empty string
	 */
	protected String getVehicleString() {
		String vehicleString = "";
		if (sharedProduct != null) {
			vehicleString = sharedProduct.getVehicleString();
		}
		return vehicleString;
	}

	/**
	 * @return specific vehicle restrictions (a list)
	 */
	protected List<String> getRestrictionNames() {
		// When there is no shared product, a new empty list is returned; otherwise the caller gets
		// the list held by the product's restrictions.
		List<String> list = new ArrayList<String>();
		if (sharedProduct != null) {
			list = sharedProduct.getRestrictions().getRestrictionDescriptionList();
		}
		return list;
	}

	public String getFitmentText() {
		// detailNotesPanel is not created here, so it must already be set and must not have been
		// cleared by dispose.
		return detailNotesPanel.getFitmentText();
	}

	public String getOENotesText() {
		return detailNotesPanel.getOENotesText();
	}

	public void updateNotes() {
		// Without a shared product this does nothing and the existing notes stay as they are.
		if (sharedProduct == null) {
			return;
		}

		String partNotes = sharedProduct.getOENotes();
		detailNotesPanel.setProductNotes(partNotes);

		String appNotes = sharedProduct.getAppNotes();
		detailNotesPanel.setAppNotes(appNotes);

		String label = sharedProduct.getManufacturerLabel();
		detailNotesPanel.setManufacturerLabelNotes(label);
	}

	protected NoFocusButton createBuyersGuideBtn() {
		// The button shows a disabled image and an enabled image. A click routes to
		// handleBuyersGuideEvent, which does nothing here.
		NoFocusButton btn = Utilities.createButton("buyers_guide_dis.gif", "buyers_guide_en.gif",
				UIMessages.getString("Guide"), 71, true);

		btn.setRequestFocusEnabled(false);
		btn.setVisible(true);

		if (btn != null) {
			btn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleBuyersGuideEvent();
				}
			});
		}

		return btn;
	}

	protected JComponent constructGuideComponent() {
		btnBuyGuide = createBuyersGuideBtn();
		// The enabled state is synced right away so the button never shows a stale state.
		updateBuyersBtnState();
		return btnBuyGuide;
	}

	private String getCatalogID() {
		// The shared product's catalog ID is preferred, then the temporary product's, then an
		// empty string.
		if (sharedProduct != null)
			return sharedProduct.getCatalogID();
		else if (productTemp != null)
			return productTemp.getCatlogID();
		else
			return ""; //$NON-NLS-1$

	}

	/**
	 * Returns true only when the catalog ID is empty or is the OE catalog. For example, an OE ID
	 * gives true and any other non-empty ID gives false.
	 */
	private boolean getDesiredGuideButtonState() {

		String catalogID = getCatalogID();
		boolean emptyState = StringUtil.isEmpty(catalogID);

		// a non-empty, non-OE catalog keeps the guide button disabled
		if (!emptyState && !CatalogSource.OE.isIDEquals(catalogID))
		{
			if ( sharedProduct != null && !ProductID.isPriceable( sharedProduct.getProductID() ) ) {
				return false;
			}
			return false;
		}

		return true;

	}

	protected void updateBuyersBtnState() {
		// Before the button is built this is a no-op.
		if (btnBuyGuide == null) {
			return;
		}

		boolean state = getDesiredGuideButtonState();
		btnBuyGuide.setEnabled(state);
	}

	public void handleBuyersGuideEvent() {

	}

	public void setProductNotes(String oeNotes) {
		detailNotesPanel.setProductNotes(oeNotes);
	}

	public final String getProductIDString() {
		return sProdID;
	}

	public void setAppNotes(String appNotes) {
		detailNotesPanel.setAppNotes(appNotes);
	}

	public final String getProductID() {
		return productID;
	}

	public final SharedProduct getSharedProduct() {
		return sharedProduct;
	}

	protected void createSubpanelMouseListener() {
		// Returns early so the listener is never replaced. This method only creates it and adds it
		// to no component. A press takes focus and consumes the event; a click goes to
		// handleSubpanelMouseClicked.
		if (subpanelSelectionAdapter != null) {
			return;
		}
		subpanelSelectionAdapter = new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				handleSubpanelMouseClicked(e);
			}

			@Override
			public void mousePressed( MouseEvent e ) {
				grabFocus();
				e.consume();
			}
		};
	}

	protected void handleSubpanelMouseClicked( MouseEvent e ) {

	}

	public void dispose() {
		// The flag is set before the references are cleared.
		isDisposed = true;

		btnBuyGuide = null;
		sharedProduct = null;
		productID = null;
		productDesc = null;
		productTemp = null;
		frameCatalog = null;
		sProdID = null;

		if (detailNotesPanel != null) {
			Utilities.disposeComponentListeners(detailNotesPanel);
			detailNotesPanel.dispose();
			detailNotesPanel = null;
		}

		if (restrictionsPanel != null) {
			Utilities.disposeComponentListeners(restrictionsPanel);
			restrictionsPanel.dispose();
			restrictionsPanel = null;
		}

		// The tile's own listeners are removed last, after the child panels have been disposed,
		// and then all children are removed.
		Utilities.disposeComponentListeners(this);
		removeAll();
	}

	/**
	 * For example, "123", "Windshield", "Front" and 2 give "123 (Windshield-Front) (2 per car)". A
	 * pcCount of 1 or less adds no suffix, and empty description and position add no parentheses.
	 */
	protected String getProductIDText( String productID, String description, String position, int pcCount ) {
		StringBuffer sb = new StringBuffer();
		sb.append( productID );
		String sDescPos = getDescriptionPositionText( description, position );

		// add description/position to product ID
		if (!StringUtil.isEmpty( sDescPos )) {
			sb.append( " (" );
			sb.append( sDescPos );
			sb.append( ")" );
		}

		// Append pcCount
		if (pcCount > 1) {
			sb.append( " (" + pcCount + " per car)" );
		}

		return sb.toString();
	}

	protected String getDescriptionPositionText( String description, String position ) {
		// The hyphen appears only when both parts are present. An empty description with "Rear"
		// gives "Rear", and two empty parts give "".
		StringBuffer sb = new StringBuffer();
		if (!StringUtil.isEmpty( description )) {
			sb.append( description );
		}
		if (!StringUtil.isEmpty( position )) {
			// if necessary, append '-'
			if (sb.length() > 0) {
				sb.append( "-" );
			}
			sb.append( position );
		}

		return sb.toString();
	}

	public Dimension getRestrictionPreferredSize() {
        // Requires restrictionsPanel to be set; it is null after dispose.
        return restrictionsPanel.getPreferredSize();
    }

    public void setRestrictionPreferredSize( Dimension size ) {
        restrictionsPanel.setPreferredSize( size );
    }

	protected HyperLinkLabel constructReportProblemLabel() {
		HyperLinkLabel lblReportProblem = new HyperLinkLabel();
		lblReportProblem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				handleReportErrorAction();
			}
		});
		// The font is two points smaller than the label's default, and the text is HTML-underlined
		// so it looks like a link.
		lblReportProblem.setFont( Utilities.getDerivedFont(lblReportProblem.getFont(), lblReportProblem.getFont().getSize()-2));
		lblReportProblem.setText( "<html><u>" +  UIMessages.getString( REPORT_PROBLEM_KEY ) );
		lblReportProblem.setBorder( null );
		return lblReportProblem;
	}

	protected void handleReportErrorAction() {
		// Does nothing while the panel is disabled. The tile is selected before the email event is
		// posted with the product, the window and the vehicle from frameCatalog, which must be
		// non-null here.
		if (!isPanelEnabled()) {
			return;
		}
		fireSubpanelSelected();
		Window window = SwingUtilities.getWindowAncestor( this );

		// launch the mail panel
		CatalogShowComposeEmailMessageEvent evt =
				new CatalogShowComposeEmailMessageEvent(this, window, sharedProduct, frameCatalog.getIGVehicle() );
		EventManager.getInstance().post( evt );
	}



}
