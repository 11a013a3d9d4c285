/*
 * Builds and refreshes a text panel that describes one selected product quote inside a product
 * tile. The panel holds a linked title, a manufacturer line, application notes, product notes, a
 * fitment restriction panel, an optional vehicle-fit or general-purpose label, and a bottom row
 * with a tier brand tag, OE catalog number and manufacturer product number. createContentData
 * creates the labels once when a quote is selected and then calls refreshData to fill them;
 * updateProductQuote refreshes them again after a quote change. Notes longer than 150 characters
 * are cut and given the shared view-more marker, which also decides whether a click on the notes
 * opens product details through the quotes panel.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;
import com.syberex.dca.TierBrand;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.QuantityPerCar;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class PnAProductDescPanel extends PnAProductAttrsPanel
{
	private StyledLabel productIDLabel;
	private StyledLabel appNotesLabelValue;
	private StyledLabel productNotesLabelValue;
	private StyledLabel manufacturerLabelValue;
	private StyledLabel oePartNumberLabel;
	private StyledLabel oePartNumberValue;
	private StyledLabel mfrProductNumberLabel;
	private StyledLabel mfrProductNumberValue;
	private LaunchableTooltipLabel tierBrandTagLabel;
	
	/**
	 * May be null; most of refreshData, and which labels exist at all, depend on whether a product
	 * is present.
	 */
	private PnA360Product pna360Product;
	
	private Log logger;
	{
		logger = ApplLog.getLogger(getClass());
	}

	private PnA360ProductQuotesPanel pna360TablePanel;
	private PnAProductRestrictionPanel prodRestrictionPanel;
	private DefaultVehicle vehicle;
	
	/**
	 * Notes longer than this are truncated by createNotesText, and only strings at least this long
	 * get a tooltip.
	 */
	private static final int MAX_NOTE_LENGTH = 150; 
	/**
	 * Static, so every instance shares one value; each constructor overwrites it with the
	 * localized text, and the click handlers, styling and HTML conversion all match against
	 * whatever value is current.
	 */
	private static String viewMore = "(view more...)";
	
	/**
	 * Used only in the developer-environment prefix of the product display string.
	 */
	private int tileNo;		// tile no used for test

	public PnAProductDescPanel(PnA360Product pna360Product, List<AbstractProductQuote> pqList, AbstractProductQuote selectedPQ, PnA360ProductQuotesPanel pna360TablePanel, PnA360ProductTile tile, DefaultVehicle vehicle, int tileNo)
	{
		super(tile, pqList, selectedPQ);
		this.pna360Product = pna360Product;
		this.pna360TablePanel = pna360TablePanel;
		this.vehicle = vehicle;
		this.tileNo = tileNo;
		// Replaces the shared marker for all panels, including ones already built, whose existing
		// label text still holds the earlier marker.
		viewMore = UIMessages.getString("PnA360.ViewMore");
	}

	@Override
	protected void constructContentPanel()
	{
		// One left-aligned column; hidemode 3 lets hidden components give up their space, so
		// hidden labels collapse instead of leaving gaps.
		MigLayout columnLayout = new MigLayout("insets 0 0 0 0, fill, top, hidemode 3", "[left]");
		setLayout(columnLayout);
	}

	@Override
	protected void createContentData()
	{
		// With no selected quote no labels are created, yet a relayout is still scheduled below;
		// refreshData must not be called in that case because it dereferences the labels.
		if (selectedPQ != null)
		{
			// Every component added with this constraint takes its own row, is at least 200 pixels
			// wide and stretches across the panel.
			String cc = "wmin 200, growx, pushx, aligny top, alignx left" + ", wrap";
			
			// add product display label
			productIDLabel = createHyperLinkLabel(getProductDisplayStr(), false);
			productIDLabel.setHorizontalAlignment(StyledLabel.LEFT);
			productIDLabel.setVerticalAlignment(StyledLabel.TOP);
			add(productIDLabel, cc);
			
			String productNotes = selectedPQ.getProductNotes();
			
			if (pna360Product != null)
			{
				// add manufacturer label
				manufacturerLabelValue = createNotesLabelValue(pna360Product.getManufacturerLabel(), Color.BLACK, Font.BOLD);
				add(manufacturerLabelValue, cc);
	
				// add app notes
				String appNotes = pna360Product.getAppNotes();
				appNotesLabelValue = createNotesLabelValue(appNotes, Color.BLACK, Font.PLAIN);
				add(appNotesLabelValue, cc);
				
				// The warning icon is decided only here, from the notes at build time; refreshData
				// changes the app notes text but never this icon.
				if (StringUtil.isNotEmpty(appNotes))
				{
					appNotesLabelValue.setIcon(SharedConstants.YELLOW_WARN_ICON);
					appNotesLabelValue.setVerticalTextPosition(SwingConstants.TOP);
				}
	
				// add product notes value
				productNotesLabelValue = createLaunchableNotesLabelValue(productNotes, Color.BLACK);
				add(productNotesLabelValue, cc);
			}
			else
			{
				// add product notes value
				productNotesLabelValue = createLaunchableNotesLabelValue(StringUtil.isEmpty(productNotes)? "": productNotes, Color.BLACK);
				add(productNotesLabelValue, cc);
			}
			
			// add Limited fitment panel 
			prodRestrictionPanel = new PnAProductRestrictionPanel(tile, pna360Product, pqList, selectedPQ, vehicle);
			prodRestrictionPanel.construct();
			add(prodRestrictionPanel, cc);
			
			// Adds a row only when a vehicle-fit link or general-purpose label applies, placing it
			// between the restriction panel and the detail row.
			constructVehicleFitOrGPLabel();
			
			// The detail row is added last and without wrap, aligned to the bottom of its cell.
			add(constructAdditionalProductDetailPanel(), "wmin 200, growx, pushx, aligny bottom, alignx left");
			
			// Must run after every label above exists, because refreshData writes to all of them.
			refreshData();
		}
		
		// Deferred to the event thread so layout and painting happen after all components have
		// been added.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				PnAProductDescPanel.this.revalidate();
				PnAProductDescPanel.this.repaint();
			}
		});
	}
	
	/* create Label for OE number, Mfr product & TierBrand tag */
	private JPanel constructAdditionalProductDetailPanel()
	{
		// Five columns with small gaps for the tag and the two label/value pairs; hidemode 3 lets
		// hidden pairs take no room.
		MigLayout migLayout = new MigLayout("insets 0 0 3 0, hidemode 3", "[]3[]3[]5[]3[]");
		JPanel panel = new JPanel(migLayout);

		// Starts empty and hidden state is set later by refreshTierBrandTag.
		tierBrandTagLabel = new LaunchableTooltipLabel("");
		Font f = tierBrandTagLabel.getFont();
		f = Utilities.getFontBold(f);
		tierBrandTagLabel.setFont(f);
		tierBrandTagLabel.setBackground(Color.WHITE);
		tierBrandTagLabel.setBorder(null);
		
		oePartNumberLabel = new StyledLabel("OE Catalog:");
		oePartNumberValue = createNotesLabelValue("", Color.BLACK, Font.BOLD);
		
		mfrProductNumberLabel = new StyledLabel("Mfr Product:");
		mfrProductNumberValue = createNotesLabelValue("", Color.BLACK, Font.BOLD);
		
		panel.add(tierBrandTagLabel);
		panel.add(oePartNumberLabel);
		panel.add(oePartNumberValue);
		
		panel.add(mfrProductNumberLabel);
		panel.add(mfrProductNumberValue);
		
		return panel;
	}

	private void constructVehicleFitOrGPLabel()
	{
		boolean isShow = false;
		StyledLabel vehicleFitOrGPLabel = null;
		String text = null;
		ImageIcon icon = null;
		
		boolean isIGEnable = false;
		try
		{
			// Any exception anywhere in this lookup chain leaves isIGEnable false, which favours
			// showing the vehicle-fit link.
			isIGEnable = (DialClientConstants.getFrameDIAL().getCurrentPnAOrder().getIGVehicle() != null);
		}
		catch (Exception e) {}
		
		// With no IG vehicle on the current order and a product present, a vehicle-fit link is
		// shown that opens details with the buyers guide; otherwise a general-purpose quote is
		// checked against the catalog's general-purpose list.
		if (!isIGEnable && pna360Product != null)
		{
			text = "View vehicle fit";
			vehicleFitOrGPLabel = createHyperLinkLabel(text, true);
			isShow = true;
		}
		else if (selectedPQ.isGeneralPurposeProduct()) 
		{
			try
			{
				Vector gpVec = this.pna360TablePanel.getPanelPnAOrder().getFrameCatalog().getGeneralPurposeList();
				
				if (gpVec != null)
				{
					Iterator iterator = gpVec.iterator();
					while(iterator.hasNext())
					{
						DIALPart part = (DIALPart)iterator.next();
						// The first part whose category source ID equals the quote's category
						// yields a plain label with the general-purpose icon; any exception while
						// searching leaves no label.
						if (StringUtil.safeCompare(part.getCategorySourceID(), selectedPQ.getCategory()))
						{
							text = "Non-Vehicle Specific";
							String imgName = "gp.gif";
							icon = ImageIcons.getIcon(imgName);
							vehicleFitOrGPLabel = new StyledLabel();
							isShow = true;
							break;
						}
					}
				}
			}
			catch (Exception e) {}
		}

		// In the developer environment the quote category is appended, for example "View vehicle
		// fit (X)" for category X.
		if (ApplLog.isDevEnv() && isShow)
			text += " (" + selectedPQ.getCategory() + ")";

		if (isShow)
		{
			// The icon is null for the vehicle-fit link, so only the general-purpose label shows
			// one.
			vehicleFitOrGPLabel.setIcon(icon);
			vehicleFitOrGPLabel.setText(text);
			add(vehicleFitOrGPLabel, "wrap");
		}
	}

	private StyledLabel createLaunchableNotesLabelValue(String notes, Color color)
	{
		StyledLabel notesLabel;
		notesLabel = createNotesLabelValue(notes, color, Font.PLAIN);
		
		// allow user to click on label to launch product details
		notesLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Clicks launch product details only when the note was truncated, which appends
				// viewMore to the label's converted text.
				if (notesLabel.getText().contains(viewMore))
				{
					launchProductDetails(false);
				}
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				notesLabel.setCursor(Cursor.getDefaultCursor());
			}
			
			@Override
			public void mouseEntered(MouseEvent e)
			{
				if (notesLabel.getText().contains(viewMore))
					notesLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				else
					notesLabel.setCursor(Cursor.getDefaultCursor());
			}
		});
		
		return notesLabel;
	}

	private StyledLabel createNotesLabelValue(String notes, Color color, int style)
	{
		String text = createNotesText(notes);
		StyledLabel notesLabel = new StyledLabel(text);
		notesLabel.setLineWrap(true);
		notesLabel.setMinRows(1);
		notesLabel.setForeground(color);
		
		// Text starting with <html> gets no style ranges; plain text has its last marker
		// occurrence drawn blue in the given style, or otherwise is styled in black from its
		// start.
		if (!text.startsWith("<html>"))
		{
			if (text.contains(viewMore))
			{
				int idx = text.lastIndexOf(viewMore);
				StyleRange style_1 = new StyleRange(idx, viewMore.length(), style, Color.BLUE);
				notesLabel.addStyleRange(style_1);
			}
			else
			{
				StyleRange style_1 = new StyleRange(0, text.length()-1, style, Color.BLACK);
				notesLabel.addStyleRange(style_1);
			}
		}
		
		return notesLabel;
	}
	
	/**
	 *   Create the hyperLink label
	 * 
	 * @param text
	 * @param isDisplayBuyersGuide passed on to launchProductDetails when the label is clicked.
	 * @return
	 */
	protected StyledLabel createHyperLinkLabel(final String text, final boolean isDisplayBuyersGuide)
	{
		// The click handler captures the flag, so each link keeps the buyers-guide choice it was
		// created with.
		StyledLabel hyperlinkLabel = new HyperLinkStyledLabel(text, 0)
		{
			@Override
			protected void handleMouseClick(MouseEvent e)
			{
				launchProductDetails(isDisplayBuyersGuide);
			}
		};
		
		return hyperlinkLabel;
	}

	private void launchProductDetails(boolean isBuyersGuide)
	{
		// Details open for the current selected quote and the tile's entered quantity.
		pna360TablePanel.launchProductDetails(selectedPQ, tile.getInputQty(), isBuyersGuide);
	}
	
	/**
	 *   update PQ & refresh data
	 * 
	 */
	@Override
	public void updateProductQuote(AbstractProductQuote changedPQ)
	{
		// A null change is ignored entirely; otherwise the superclass handles the change before
		// the restriction panel and the labels are refreshed.
		if (changedPQ == null)
			return;
		
		super.updateProductQuote(changedPQ);
		
		// update Limited fitment panel
		prodRestrictionPanel.updateProductQuote(changedPQ);
		refreshData();
	}
	
	// <productDisplayStr>
	private String getProductDisplayStr()
	{
		StringBuilder builder = new StringBuilder();
		
		if (ApplLog.isDevEnv())
		{
			String s1 = pna360Product == null ? "" : pna360Product.getProductID();
			String s2 = selectedPQ.getCatalogID() == null ? "" : selectedPQ.getCatalogID();
			builder.append("(" + this.tileNo + "-" + selectedPQ.getAppID()  + "-" + s1 + "-" + s2 + ") ");
		}
		
		BrandLogo brandLogo = selectedPQ.getBrandLogo();
		if (brandLogo != null && brandLogo.isLoadError())
		{
			String brandDesc = StringUtil.safeTrim(selectedPQ.getBrandDesc());
			if (StringUtil.isNotEmpty(brandDesc))
				builder.append(brandDesc + " ");
		}
		
		builder.append(selectedPQ.getProduct());
		
		if (ApplLog.isDevEnv())
		{
			builder.append(" (" + selectedPQ.getBrand() +")");
		}
		
		String fullDesc = selectedPQ.getFullDesc();
		if (StringUtil.isNotEmpty(fullDesc))
			builder.append(" " + fullDesc);

		int perCar = selectedPQ.getQtyPerCar();
		double perCarMQL = 0;

		// The MQL quantity is read only for products from an MQL catalog; otherwise it stays 0.
		if (pna360Product != null && CatalogSource.isMQLProduct(pna360Product.getCatalogSource().getCatalogID()))
		{
			perCarMQL = pna360Product.getMqlQtyPerCar();
		}

		// A single unit per car shows no quantity unless an MQL quantity is positive.
		if (perCar > 1 || perCarMQL > 0)
		{
			// MQL quotes format the quantity with the product's unit code through the
			// QuantityPerCar builder; others use the plain per-car suffix.
			if (selectedPQ instanceof PnA360MQLProductQuote)
			{
				String mqlUOM = pna360Product.getMqlQtyUnitCode();
				String quantityPerCar = new QuantityPerCar.Builder()
						.catalogID(CatalogSource.MQL.getCatalogID())
						.unit(mqlUOM)
						.qtyPerCarMQL(perCarMQL)
						.build();
				builder.append(quantityPerCar);
			}
			else
			{
				builder.append(String.format(" (%s per car)", perCar + ""));
			}
		}

		return builder.toString();
	}
	
	private boolean isAppNotesAndProductNotesSame(String appNotes, String productNotes)
	{
		// Empty notes on either side never count as the same. Otherwise both are compared ignoring
		// case, after removeNonAlphaNumeric, so notes differing only in what that method strips
		// count as duplicates.
		if (StringUtil.isEmpty(productNotes) || StringUtil.isEmpty(appNotes))
		{
			return false;
		}
		
		String appNotesNoNonAlphaNumeric = StringUtil.removeNonAlphaNumeric(appNotes.trim());
		String productNoteNoNonAlphaNumeric = StringUtil.removeNonAlphaNumeric(productNotes);
		boolean isProductNotesEqualsToAppNotes = StringUtil.safeCompareIgnoreCase(appNotesNoNonAlphaNumeric, productNoteNoNonAlphaNumeric);
		
		return isProductNotesEqualsToAppNotes;
	}
	
	@Override
	public void refreshData()
	{	
		// Relies on labels built by createContentData and fills them from the current selected
		// quote.
		productIDLabel.setText(getProductDisplayStr());

		String productNotes = selectedPQ.getProductNotes();
		if (pna360Product != null)
		{
			// refresh OE part number
			String oePartNumber = PartNumberUtil.getOEPartNumber(pna360Product, selectedPQ);
			boolean isVisible = StringUtil.isNotEmpty(oePartNumber);
			if (isVisible)
				oePartNumberValue.setText(oePartNumber);
			else
				oePartNumberValue.setText("");

			oePartNumberLabel.setVisible(isVisible);
			oePartNumberValue.setVisible(isVisible);

			// refresh app notes
			String appNotes = pna360Product.getAppNotes();
			String appNotesText = createNotesText(appNotes);
			appNotesLabelValue.setText(appNotesText);
			appNotesLabelValue.setToolTipText(createTooltipText(appNotes));

			// refresh product notes
			CatalogSource catalogSource = pna360Product.getCatalogSource();
			// Product notes are blanked when they repeat the app notes or when the product comes
			// from an MQL catalog.
			boolean isSame = isAppNotesAndProductNotesSame(appNotes, productNotes);
			String pn = productNotes;
			if (isSame)
			{
				pn = "";
			}
			else if (CatalogSource.isMQLProduct(catalogSource.getCatalogID()))
			{
				pn = "";
			}

			productNotesLabelValue.setText(createNotesText(pn));
			// The icon follows the converted label text, so blanked notes also lose their warning
			// icon.
			if (StringUtil.isEmpty(productNotesLabelValue.getText()))
				productNotesLabelValue.setIcon(null);
			else {
				productNotesLabelValue.setIcon(SharedConstants.WHITE_WARN_ICON);
				productNotesLabelValue.setVerticalTextPosition(SwingConstants.TOP);
			}
			productNotesLabelValue.setToolTipText(createTooltipText(pn));
			
			// refresh mfr label
			String mfrLabel = StringUtil.getBlankOrOrig(pna360Product.getManufacturerLabel());
			String fullDesc =  StringUtil.getBlankOrOrig(selectedPQ.getFullDesc()).toLowerCase();
			String mfrLabelToLower =  mfrLabel.toLowerCase();
			// The manufacturer line is hidden when the full description already contains it,
			// compared in lower case; an empty label is always contained and so stays empty.
			if (fullDesc.contains(mfrLabelToLower.trim()))
				mfrLabel = "";
			
			// strip the category description from the manufacturer label
			try
			{
				String catDesc = StringUtil.getBlankOrOrig(selectedPQ.getCategoryDescription());
				// The first occurrence is found ignoring case and removed as plain text. An empty
				// description matches at index 0 and removes nothing.
				int catIdx = mfrLabelToLower.indexOf(catDesc.toLowerCase());
				// Example: label "Acme Brake Pads" with category "brake pads" gives index 5, and
				// the label becomes "Acme ". The index comes from the lowercased label but is cut
				// from the original.
				if (!mfrLabel.isEmpty() && catIdx > -1)
					mfrLabel = mfrLabel.substring(0, catIdx) + mfrLabel.substring(catIdx + catDesc.length());
			}
			catch (Throwable th)
			{
				logger.error("", th);
			}
			
			manufacturerLabelValue.setText(createNotesText(mfrLabel));
			// The tooltip uses the full raw label, not the shortened text.
			manufacturerLabelValue.setToolTipText(createTooltipText(pna360Product.getManufacturerLabel()));
		}
		else
		{
			productNotesLabelValue.setText(createNotesText(productNotes));
			if (StringUtil.isEmpty(productNotes))
				productNotesLabelValue.setIcon(null);
			else {
				productNotesLabelValue.setIcon(SharedConstants.WHITE_WARN_ICON);
				productNotesLabelValue.setVerticalTextPosition(SwingConstants.TOP);
			}
			productNotesLabelValue.setToolTipText(createTooltipText(productNotes));
			
			oePartNumberLabel.setVisible(false);
			oePartNumberValue.setVisible(false);
		}
		// These run for both branches, so the manufacturer number, tag and colors refresh even
		// without a product.
		refreshMfrProduct();
		refreshTierBrandTag();
		setAvailabilityColor();
	}
	
	// Product type indicator
	private void refreshTierBrandTag()
	{
		tierBrandTagLabel.setVisible(false);
		String text = "";
		String toolTip = "";
		TierBrand tierBrand = selectedPQ.getTierBrand();
		if (tierBrand != null)
		{
			String displayValue = tierBrand.getDisplayValue();
			if (!StringUtil.isEmpty(displayValue))
			{
				text = " (" + displayValue + ")";
				tierBrandTagLabel.setVisible(true);
			}
			toolTip = TierBrandToolTipUtil.getToolTipByTier(selectedPQ, tierBrand);
		}
		
		tierBrandTagLabel.setText(text);
		tierBrandTagLabel.setToolTipText(toolTip);
	}

	private void refreshMfrProduct()
	{
		// Both the label and value are hidden when there is no manufacturer product number, and
		// the value text is cleared.
		String mfrProduct = PartNumberUtil.getMfrProductNumber(selectedPQ);
		boolean isVisible = StringUtil.isNotEmpty(mfrProduct);
		if (isVisible)
			mfrProductNumberValue.setText(mfrProduct);
		else
			mfrProductNumberValue.setText("");

		mfrProductNumberLabel.setVisible(isVisible);
		mfrProductNumberValue.setVisible(isVisible);
	}
	
	private void setAvailabilityColor()
	{
		boolean hasAvailability = PnA360ProductTile.hasAvailability(selectedPQ);
		if (!hasAvailability)
		{
			if (appNotesLabelValue != null)
				appNotesLabelValue.setForeground(PnA360ProductTile.DISABLED_COLOR);
			if (productNotesLabelValue != null)
				productNotesLabelValue.setForeground(PnA360ProductTile.DISABLED_COLOR);
			if (manufacturerLabelValue != null)
				manufacturerLabelValue.setForeground(PnA360ProductTile.DISABLED_COLOR);
		}
		else
		{
			if (appNotesLabelValue != null)
				appNotesLabelValue.setForeground(Color.BLACK);
			if (productNotesLabelValue != null)
				productNotesLabelValue.setForeground(Color.BLACK);
			if (manufacturerLabelValue != null)
				manufacturerLabelValue.setForeground(Color.BLACK);
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				PnAProductDescPanel.this.revalidate();
				PnAProductDescPanel.this.repaint();
			}
		});
	}
	
	private String createTooltipText(String str)
	{
		// Returns null for short or empty strings, which clears any tooltip. Example: a
		// 149-character note gets none, while a 150-character note gets one even though it is not
		// truncated.
		if (StringUtil.isEmpty(str) || str.length() < MAX_NOTE_LENGTH)
			return null;
		
		StringBuilder builder = new StringBuilder();
		// The fixed body width makes long tooltips wrap at 200 pixels.
		builder.append("<html><body width=\"200\">")
			   .append(str)
			   .append("</body></html>");
		return builder.toString();
	}

	private String createNotesText(String orig)
	{
		// Example: a 200-character note becomes its first 150 characters, then "... " and the
		// marker, and is then converted to HTML; a note of 150 characters or fewer is kept whole.
		if (StringUtil.isEmpty(orig))
			return "";
		
		String ret;
		if (orig.length() > MAX_NOTE_LENGTH)
			ret = orig.substring(0, MAX_NOTE_LENGTH) + "... " + viewMore;
		else
			ret = orig;
	
		return toHTML(ret);
	}

	private String toHTML(String str)
	{
		HTMLStringBuilder builder = new HTMLStringBuilder();
		builder.body();
		
		String viewStyled = "<span style=\"color:blue;\">" + viewMore + "</span>";
		// The replace pattern is built from the marker text itself, wrapping the marker in a blue
		// span so its color comes from the markup.
		str = str.replaceAll("\\(" + viewMore + "\\)", viewStyled);
		builder.appendText(str);
		builder._body();
		
		return builder.getHTMLText();
	}

	@Override
	public void dispose()
	{
		if (productIDLabel != null)
		{
			productIDLabel.setText(null);
			productIDLabel = null;
		}
		
		if (appNotesLabelValue != null)
		{
			appNotesLabelValue.setText(null);
			appNotesLabelValue = null;
		}
		
		if (productNotesLabelValue != null)
		{
			productNotesLabelValue.setText(null);
			productNotesLabelValue = null;
		}
		
		if (manufacturerLabelValue != null)
		{
			manufacturerLabelValue.setText(null);
			manufacturerLabelValue = null;
		}
		
		if (oePartNumberLabel != null)
		{
			oePartNumberLabel.setText(null);
			oePartNumberLabel = null;
		}
		if (oePartNumberValue != null)
		{
			oePartNumberValue.setText(null);
			oePartNumberValue = null;
		}
		if (mfrProductNumberLabel != null)
		{
			mfrProductNumberLabel.setText(null);
			mfrProductNumberLabel = null;
		}
		if (mfrProductNumberValue != null)
		{
			mfrProductNumberValue.setText(null);
			mfrProductNumberValue = null;
		}
		if (tierBrandTagLabel != null)
		{
			tierBrandTagLabel.setText(null);
			tierBrandTagLabel = null;
		}
		
		pna360Product = null;
		pna360TablePanel = null;

		prodRestrictionPanel = null;
		vehicle = null;

		super.dispose();
	}
}
