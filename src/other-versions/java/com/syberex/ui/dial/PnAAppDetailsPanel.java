package com.syberex.ui.dial;

import com.syberex.dca.Product;
import com.syberex.dca.ProductID;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.AfterMarketMqlProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.OSUtils;

import java.awt.Color;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * This panel is a thin wrapper on the PnAIGPartDetailTile. It shows the tile
 * in a tabbed pane. The parent for this panel is the PanelPnAOrder. The tile
 * can be abandoned and replaced with a new instance (IG or MQL) depending on
 * the product shown.
 * 
 * @see com.syberex.ui.dial.PnAIGPartDetailTile
 */
@SuppressWarnings("serial")
public class PnAAppDetailsPanel extends JPanel
{
	/**
	 * Holds an IG tile or an MQL tile, which the shown code assigns here and swaps in
	 * togglePnAIGPartDetailTile. It is null after dispose or destroyCurrentTile, and most methods
	 * here do not check for that.
	 */
	private PnAIGPartDetailTile appTile = null;
	private PnAAppTabbedPane tabbedPanel = new PnAAppTabbedPane();

	private PanelPnAOrder panelPnAOrder;

	public PnAAppDetailsPanel(PanelPnAOrder panelPnAOrder)
	{
		this.panelPnAOrder = panelPnAOrder;
		appTile = new PnAIGPartDetailTile(panelPnAOrder);
		construct();
	}

	private void construct()
	{
		setBorder(null);
		tabbedPanel.setBorder(null);
		appTile.setBorder(null);
		this.setLayout(new MigLayout("fill, insets 0 0 0 0"));
		add(tabbedPanel, "dock center, hidemode 1");
	}

	public void reset()
	{
		tabbedPanel.setBorder(null);
		appTile.reset();
		appTile.setVisible(false);
		tabbedPanel.setVisible(false);
	}

	/**
	 * Component listeners are removed from the tile before it is disposed. Afterwards both the
	 * tile and the order panel are null, and the show methods cannot be used.
	 */
	public void dispose()
	{
		panelPnAOrder = null;
		if (appTile != null)
		{
			Utilities.disposeComponentListeners(appTile);
			appTile.dispose();
			appTile = null;
		}
		removeAll();
	}

	/**
	 * Returns the PnAIGPartDetailTile
	 * 
	 * @return the PnAIGPartDetailTile
	 */
	public final PnAIGPartDetailTile getIGPartDetail()
	{
		return appTile;
	}

	public int getIGPartDetailHeight()
	{
		int tile_height = 0;
		// Reports 0 while the tile is hidden, for example for general-purpose product ids.
		if (appTile.isVisible())
		{
			tile_height = appTile.getHeight();
		}

		return tile_height;
	}

	public String getPartDetailProductID()
	{
		String id = null;
		if (appTile != null)
		{
			id = appTile.getProductID();
		}
		return id;
	}

	public String getOENotesText()
	{
		String oeNotesText = "";
		if (appTile != null)
		{
			oeNotesText = appTile.getOENotesText();
		}
		return oeNotesText;
	}

	public final void setFrameCatalogObservable(FrameCatalog catalog)
	{
		appTile.setFrameCatalogObservable(catalog);
	}

	public final void setProductLabelText(String text)
	{
		appTile.setProductLabelText(text);
	}

	public void doGetAppNotes(Product part)
	{
		appTile.doGetAppNotes(part);
	}

	public void doGetProductNotes(AbstractProductQuote quote)
	{
		appTile.doGetProductMarketingNotes(quote);
	}

	public void doGetOENotes(Product part)
	{
		appTile.doGetOENotes(part);
	}

	/**
	 * Listeners are registered on the tile, not on this panel. A tile swapped in later starts
	 * without them.
	 */
	@Override
	public void addComponentListener(ComponentListener l)
	{
		appTile.addComponentListener(l);
	}

	public PanelPnAOrder getPanelPnAOrder()
	{
		return panelPnAOrder;
	}

	protected boolean isMQLProduct(SharedProduct part)
	{
		boolean isMqlProduct = false;
		if (part != null && (part instanceof AfterMarketMqlProduct))
		{
			isMqlProduct = true;
		}
		return isMqlProduct;
	}

	protected boolean shouldCreateMQLDetailTile(SharedProduct part)
	{
		if ((appTile instanceof PnAIGPartDetailTile) && !(appTile instanceof PnAMQLPartDetailTile)
				&& isMQLProduct(part))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	protected boolean shouldCreateIGDetailTile(SharedProduct part)
	{
		if ((appTile instanceof PnAMQLPartDetailTile) && (isMQLProduct(part) == false))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	protected void destroyCurrentTile()
	{
		if (appTile != null)
		{
			Utilities.disposeComponentListeners(appTile);
			appTile.dispose();
			appTile.reset();
			appTile = null;
		}
	}

	/**
	 * MQL products get an MQL tile. Non-MQL products replace an MQL tile with a new IG tile.
	 */
	private void togglePnAIGPartDetailTile(SharedProduct part)
	{
		if (shouldCreateMQLDetailTile(part))
		{
			// the current tile is wrong replace with the MQL tile
			destroyCurrentTile();
			appTile = new PnAMQLPartDetailTile(panelPnAOrder);
		}
		else if (shouldCreateIGDetailTile(part))
		{
			// if the current tile is an MQL tile change it to IG
			destroyCurrentTile();
			appTile = new PnAIGPartDetailTile(panelPnAOrder);
		}
	}

	public void showPartDetail(FrameCatalog frameCatalog, SharedProduct catalogResponseProduct)
	{
		// The tile is swapped first so the product is shown by the tile type that matches it.
		togglePnAIGPartDetailTile(catalogResponseProduct);

		appTile.showPartDetail(frameCatalog, catalogResponseProduct);
		// General-purpose product ids hide both the tile and the tab panel.
		if (ProductID.isGeneralPurposeProductID(catalogResponseProduct.getProductID()))
		{
			appTile.setVisible(false);
			tabbedPanel.setVisible(false);
		}
		else
		{
			appTile.setVisible(true);
			tabbedPanel.setVisible(true);
		}
		// Catalog products pass false so a single tab stays visible. The OE paths pass true.
		refreshTabs(catalogResponseProduct.getCatalogSource(), false);
	}

	private void refreshTabs(CatalogSource catalogSource, boolean isOE)
	{
		tabbedPanel.setBorder(null);
		// An etched border is added on Windows only, and only while the tile is visible.
		if (OSUtils.isWindowsPlatform() && appTile.isVisible())
		{
			appTile.setBorder(BorderFactory.createEtchedBorder());
		}

		// The tab is rebuilt around the current tile on every call, so a replaced tile appears in
		// it.
		tabbedPanel.removeTabbedPane();

		PnATabComponent t = new PnATabComponent(catalogSource, appTile);
		tabbedPanel.addSingleTab(t, Color.WHITE);
		tabbedPanel.addTabbedPane();
		tabbedPanel.setHideOneTab(isOE);
	}

	/**
	 * Shows the application dialog details for the part passed in.
	 * 
	 * @param frameCatalog
	 *            The source catalog client that received these results.
	 * @param p
	 *            the 'current' Product
	 */
	public void showPartDetail(FrameCatalog frameCatalog, Product p)
	{

		// The product id is cleared before an OE product is shown.
		appTile.setProductID("");
		appTile.showPartDetail(frameCatalog, p, p.id, p.description, null, p.applicationID, p.quantityPerCar, p
				.getMatchingParts(), p.getSearchString());

		if (ProductID.isGeneralPurposeProductID(p.id))
		{

			appTile.setVisible(false);
			tabbedPanel.setVisible(false);
		}
		else
		{

			appTile.setVisible(true);
			tabbedPanel.setVisible(true);
		}

		refreshTabs(CatalogSource.OE, true);
	}

	public void showPartDetail(FrameCatalog frameCatalog, Product p, String userKey, String suggestedRetail,
			String applicationNotes, String applicationId, int quantityPerCar, String suffixList, String suffix)
	{
		// Reads from the owning order panel, so this fails after dispose.
		String preBrand = panelPnAOrder.getSelectedProductCatalogDesc();
		appTile.showPartDetail(frameCatalog, p, preBrand, userKey, suggestedRetail, applicationNotes, applicationId,
				quantityPerCar, suffixList, suffix);

		if (ProductID.isGeneralPurposeProductID(p.id))
		{
			appTile.setVisible(false);
			tabbedPanel.setVisible(false);
		}
		else
		{
			appTile.setVisible(true);
			tabbedPanel.setVisible(true);
		}
		refreshTabs(CatalogSource.OE, true);

	}

	/**
	 * Shows the part detail for the given product id.
	 * 
	 * @param productId
	 *            the productId
	 * @param contactAreaText
	 *            the detail text
	 * @param oeNotes
	 *            The OE Notes
	 * @param quantityPerCar
	 *            the quantity per car if any.
	 * @param applicationId
	 *            the application Id.
	 * @param suffix
	 *            the suffix
	 * @param suffixList
	 *            the suffix list
	 */
	public void showPartDetail(String productId, String contactAreaText, String oeNotes, int quantityPerCar,
			String applicationId, String suffix, ArrayList<String> suffixList)
	{

		appTile
				.showPartDetail(productId, contactAreaText, oeNotes, quantityPerCar, applicationId, suffix, suffixList);
		if (ProductID.isGeneralPurposeProductID(productId))
		{
			appTile.setVisible(false);
			tabbedPanel.setVisible(false);
		}
		else
		{
			appTile.setVisible(true);
			tabbedPanel.setVisible(true);
		}

		refreshTabs(CatalogSource.OE, true);
	}

	public void showProp65Warning()
	{
		if (appTile != null)
		{
			appTile.showProp65Warning();
		}
	}
}
