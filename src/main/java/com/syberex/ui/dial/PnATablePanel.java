package com.syberex.ui.dial;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.ProductID;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.StockOrderEnum;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.dca.request.DCAVersion;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.pna.DefaultQuoteCellRenderer;
import com.syberex.ui.dial.pna.ProductNumber;
import com.syberex.ui.dial.pna.ProductQuoteDetailsDialog;
import com.syberex.ui.dial.pna.ProductQuoteProductIDCellEditor;
import com.syberex.ui.dial.pna.ProductQuoteTable;
import com.syberex.ui.dial.pna.ProductQuoteTableModel;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.dial.table.AdditionalPrice1HeaderCellRenderer;
import com.syberex.ui.dial.table.AdditionalPrice2HeaderCellRenderer;
import com.syberex.ui.dial.table.DIALTableHeader;
import com.syberex.ui.dial.table.DefaultTableColumnModelActionEnum;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.dial.table.MQLRecommendQtyHeaderCellRenderer;
import com.syberex.ui.dial.table.PnATableColumnUtil;
import com.syberex.ui.dial.table.PriceHeaderCellRenderer;
import com.syberex.ui.dial.table.ProductDescriptionCellRenderer;
import com.syberex.ui.dial.table.ProductQuoteHeaderCellRenderer;
import com.syberex.ui.dial.table.ProductQuoteImageCellRenderer;
import com.syberex.ui.dial.table.ProductQuoteListPriceCellRenderer;
import com.syberex.ui.dial.table.ProductQuotePriceCellRenderer;
import com.syberex.ui.dial.table.ProductQuoteProductIDCellRenderer;
import com.syberex.ui.dial.table.ProductQuoteSKPriceCellRenderer;
import com.syberex.ui.dial.table.ProductQuoteTableVehicleRenderer;
import com.syberex.ui.dial.table.ProductQuoteTierBrandCellRenderer;
import com.syberex.ui.dial.table.ProductWarehouseCellRenderer;
import com.syberex.ui.dial.table.QtyHeaderCellRenderer;
import com.syberex.ui.dial.table.StockOrderHeaderCellRenderer;
import com.syberex.ui.dial.table.SubmitByCellRenderer;
import com.syberex.ui.dial.table.SyncDIALTableColumnModel;
import com.syberex.ui.dial.table.SyncSKDIALTableColumnModel;
import com.syberex.ui.dial.table.SyncSKSTOrderDIALTableColumnModel;
import com.syberex.ui.dial.table.TableModelManager;
import com.syberex.ui.dial.table.TruckLeaveCellRenderer;
import com.syberex.ui.dial.table.TruckLeaveHeaderCellRenderer;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.shared.event.DisplayTableColumnEvent;
import com.syberex.ui.shared.framecatalog.BuyersGuideData;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;
import com.syberex.ui.shared.util.DIALTableColumn;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * This class is to contain the table panel on the product and availability screen.
 * 
 */
public class PnATablePanel extends JPanel implements ChangeListener
{
	protected PanelPnAOrder pnaPanel;

	private PnAScrollPane scrollProdData = null;

	private ProductQuoteTableModel productQuoteTableModel = null;

	private DIALTableColumnModel tableColModel = null;

	private ListSelectionListener listSelectionListener;

	private ProductQuoteTable productQuoteTable = null;

	/**
	 * Define the popup menu of product list.
	 */
	private JMenuItem menuItemGuide;

	private JMenuItem menuItemOrder;

	private JMenuItem menuItemPrice;

	private JMenuItem menuItemImage;

	private JMenuItem menuItemDetails;

	private JPopupMenu menuPnA;

	private JMenuItem menuItemExport;

	private ExactMatchPriceMenuItem menuItemPriceCTQ1212;

	private ExactMatchPriceMenuItem menuItemPriceCTQ0212;

	private ExactMatchPriceMenuItem menuItemPriceMICDCTQ0212;

	private ExactMatchPriceMenuItem menuItemPriceMICDCTQ1212;

	private ExactMatchPriceMenuItem menuItemPriceMICDCT0216;

	/**
	 * This constructor builds the <code>PnATablePanel</code>.
	 * 
	 * @param pnaPanel <code>PanelPnAOrder</code> it holds the table panel.
	 */
	public PnATablePanel(PanelPnAOrder pnaPanel)
	{
		// The holder calls construct() once the panel exists, so a subclass builds its own parts
		// after its fields are set.
		this.pnaPanel = pnaPanel;
	}

	/**
	 * Enables or disables the export menu option based upon SMS connection state.
	 */
	public void updateExportMenuState()
	{
		if (SmsManager.getInstance().isSmsConnected())
		{
			menuItemExport.setEnabled(true);
		}
		else
		{
			menuItemExport.setEnabled(false);
		}
	}

	/**
	 * This method return true if the 'Export ...' menu item of the popup menu is enabled, false if not.
	 */
	public boolean isExportMenuEnabled()
	{
		return menuItemExport.isEnabled();
	}

	/**
	 * This method sets order creation state
	 * 
	 * @param state of createOrder
	 */
	public void setCreateOrderState(boolean state)
	{
		boolean valid = pnaPanel.hasCreateOrderPrivilege();

		// Order is enabled only when the caller's state and the order privilege are both true.
		menuItemOrder.setEnabled(valid && state);
	}

	/**
	 * This method creates popup menu for product list
	 */
	protected void createPopupMenu()
	{
		menuPnA = new JPopupMenu();
		menuItemOrder = new JMenuItem();
		menuItemExport = new JMenuItem();
		menuItemPrice = new JMenuItem();
		menuItemGuide = new JMenuItem();
		menuItemImage = new JMenuItem();
		menuItemDetails = new JMenuItem();

		menuItemOrder.setText(UIMessages.getString("Order"));
		menuItemOrder.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0, false));

		menuItemExport.setText(UIMessages.getString("Export"));
		menuItemExport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, 0, false));

		menuItemImage.setEnabled(false);
		menuItemImage.setText(UIMessages.getString("Image") + "...");
		menuItemImage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, 0, false));

		menuItemGuide.setText(UIMessages.getString("Guide") + "...");
		menuItemGuide.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, 0, false));

		menuItemPrice.setEnabled(true);
		menuItemPrice.setText(UIMessages.getString("Price"));
		menuItemPrice.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 0, false));

		menuItemDetails.setEnabled(true);
		menuItemDetails.setText(UIMessages.getString("Details") + "...");
		menuItemDetails.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, 0, false));

		menuPnA.add(menuItemOrder);
		menuPnA.add(menuItemExport);
		menuPnA.addSeparator();
		menuPnA.add(menuItemPrice);
		addExactMatchProductPricing();
		menuPnA.add(menuItemGuide);
		menuPnA.add(menuItemImage);
		menuPnA.add(menuItemDetails);

		menuItemOrder.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				pnaPanel.orderByActionMenu(true, getSelectedProductQuote());
			}
		});

		menuItemExport.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent event)
			{
				handleExportAction();
			}
		});

		menuItemImage.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				menuItemImage_actionPerformed(e);
			}
		});

		menuItemGuide.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleBuyersGuideAction();
			}
		});

		menuItemPrice.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handlePriceAction();
			}
		});

		menuItemDetails.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				handleDetailsMenu();
			}
		});
	}

	/**
	 * Add Exact Match Product Pricing menu item.
	 * 
	 */
	private void addExactMatchProductPricing()
	{
		// The exact-match items exist only in a test environment, and their fields stay null
		// otherwise. updateExactMatchPrice uses the same check before it touches them. The items
		// sit between Price and Guide in the popup.
		if (ApplLog.isTestEnv())
		{
			ActionListener aListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleExactMachPricing(e);
				}
			};

			this.menuItemPriceCTQ1212 = new ExactMatchPriceMenuItem("CTQ1212", ExactMatchPriceMenuItem.PartNoType.Regular);
			this.menuItemPriceCTQ1212.addActionListener(aListener);

			this.menuItemPriceCTQ0212 = new ExactMatchPriceMenuItem("CTQ0212", ExactMatchPriceMenuItem.PartNoType.Regular);
			this.menuItemPriceCTQ0212.addActionListener(aListener);

			this.menuItemPriceMICDCTQ1212 = new ExactMatchPriceMenuItem("CTQ1212", ExactMatchPriceMenuItem.PartNoType.MICD);
			this.menuItemPriceMICDCTQ1212.addActionListener(aListener);

			this.menuItemPriceMICDCTQ0212 = new ExactMatchPriceMenuItem("CTQ0212", ExactMatchPriceMenuItem.PartNoType.MICD);
			this.menuItemPriceMICDCTQ0212.addActionListener(aListener);
			
			this.menuItemPriceMICDCT0216 = new ExactMatchPriceMenuItem("CTQ0216", ExactMatchPriceMenuItem.PartNoType.MICD);
			this.menuItemPriceMICDCT0216.addActionListener(aListener);

			menuPnA.add(this.menuItemPriceMICDCT0216);
			menuPnA.add(this.menuItemPriceCTQ0212);
			menuPnA.add(this.menuItemPriceCTQ1212);
			menuPnA.add(this.menuItemPriceMICDCTQ0212);
			menuPnA.add(this.menuItemPriceMICDCTQ1212);
		}
	}

	/**
	 * Handle exact match menu action.
	 * 
	 * @param e
	 */
	private void handleExactMachPricing(final ActionEvent e)
	{
		ExactMatchPriceMenuItem source = (ExactMatchPriceMenuItem) e.getSource();

		String productID = source.getProductID();
		String brandID = source.getBrandID();
		String requestID = source.getRequestID();

		// The CTQ0216 item runs a full product quote for its stored product, which is the
		// manufacturer number. The other items price a ProductNumber built from their request ID.
		if ("CTQ0216".equals(source.getRequestID()))
		{
			// get full product quotes
			pnaPanel.performGetProductQuote(productID, true);
		}
		else
		{
			// use existing exact match pricing
			ProductNumber productNumber = ProductNumber.newProductNumber(requestID, productID, brandID);
			pnaPanel.priceWithProductNumber(productNumber);
		}
	}

	/**
	 * Update and show exact price menu item base on quote.
	 * 
	 * @param quote
	 */
	private void updateExactMatchPrice(AbstractProductQuote quote)
	{
		if (ApplLog.isTestEnv())
		{
			String product = quote.getProduct();
			String brand = quote.getBrand();
			final String origProduct = quote.getManufacturerProduct();

			this.menuItemPriceCTQ1212.setProductID(product);
			this.menuItemPriceCTQ1212.setBrandID(brand);

			this.menuItemPriceCTQ0212.setProductID(product);
			this.menuItemPriceCTQ0212.setBrandID(brand);

			this.menuItemPriceMICDCTQ0212.setProductID(origProduct);
			this.menuItemPriceMICDCTQ0212.setBrandID(brand);

			this.menuItemPriceMICDCTQ1212.setProductID(origProduct);
			this.menuItemPriceMICDCTQ1212.setBrandID(brand);
			
			this.menuItemPriceMICDCT0216.setProductID(origProduct);
			this.menuItemPriceMICDCT0216.setBrandID(brand);

			// The two MICD 0212/1212 items appear only when the manufacturer number is present and
			// differs from the product number. The MICD CTQ0216 item stays visible either way.
			this.menuItemPriceMICDCTQ0212.setVisible(false);
			this.menuItemPriceMICDCTQ1212.setVisible(false);

			if (StringUtil.isNotEmpty(origProduct) && !product.equals(origProduct))
			{
				this.menuItemPriceMICDCTQ0212.setVisible(true);
				this.menuItemPriceMICDCTQ1212.setVisible(true);
			}
		}
	}

	/**
	 * Handle export menu action.
	 */
	private void handleExportAction()
	{
		// The connection is checked again here because the X shortcut calls this directly, without
		// looking at the menu item's enabled state.
		if (SmsManager.getInstance().isSmsConnected())
		{
			AbstractProductQuote productQuote = getSelectedProductQuote();
			if (productQuote == null)
			{
				return;
			}
			int qty = pnaPanel.getInputQty();
			pnaPanel.orderExportProduct(productQuote, qty, false,
					"forceExportOnly");
		}
	}

	/**
	 * Handles the price popup menu item selection
	 */
	private void handlePriceAction()
	{
		// Shortcut keys can reach this while the popup is still open, so it is closed before
		// anything else happens.
		if (menuPnA.isShowing())
		{
			menuPnA.setVisible(false);
		}

		AbstractProductQuote productQuote = getSelectedProductQuote();
		if (productQuote == null)
		{
			return;
		}

		// The product number is trimmed before requesting the quote.
		String productIDStr = productQuote.getProduct().trim();

		pnaPanel.performGetProductQuote(productIDStr, true);
	}

	/**
	 * Handles showing details on specific product
	 */
	private void handleDetailsMenu()
	{
		if (menuPnA.isShowing())
		{
			menuPnA.setVisible(false);
		}

		AbstractProductQuote productQuote = getSelectedProductQuote();
		if (productQuote == null)
		{
			return;
		}

		launchProductDetails(productQuote);
	}

	private void menuItemImage_actionPerformed(ActionEvent e)
	{
		if (menuPnA.isShowing())
		{
			menuPnA.setVisible(false);
		}

		AbstractProductQuote productQuote = getSelectedProductQuote();
		if (productQuote == null)
		{
			return;
		}

		showProductImage(productQuote);
	}

	private void showProductImage(AbstractProductQuote productQuote)
	{
		String partDesc = productQuote.getDesc();
		if (StringUtil.isEmpty(partDesc))
		{
			// With no description, the category description is used for the dialog title text.
			partDesc = IGTables.getIGCategoryDescFromSourceID(productQuote.getCategory());
		}

		ProductBrandImageLink productBrandLink = productQuote.getImageLink();
		// Without an image link no dialog is opened and nothing is reported.
		if (productBrandLink == null)
		{
			return;
		}

		String brandDesc = productQuote.getBrandDesc();
		String partNumber = productQuote.getProduct();
		BaseFrame parent = (BaseFrame) pnaPanel.getParentWindow();
		new DialogImageDisplay(parent, brandDesc, partDesc, partNumber, productBrandLink);
	}

	/**
	 * Handles the BG popup menu item selection
	 */
	private void handleBuyersGuideAction()
	{
		if (menuPnA.isShowing())
		{
			menuPnA.setVisible(false);
		}

		AbstractProductQuote productQuote = getSelectedProductQuote();
		if (productQuote == null)
		{
			return;
		}

		String partNumber = productQuote.getProduct();
		String partDesc = productQuote.getDesc();
		String productNotes = pnaPanel.getOENotesText();
		String brandNo = productQuote.getUntrimmedBrand();
		BuyersGuideData data = new BuyersGuideData.Builder().productID(partNumber).productDesc(partDesc).brandID(
				brandNo).productNotes(productNotes).fromPnA(true).buildPnALineBGData();

		BaseFrame parent = (BaseFrame) pnaPanel.getParentWindow();

		new PnAIGDialogBuyersGuide(pnaPanel, parent, true, data).setVisible(true);
	}

	public void setRowSelectionInterval(final int index0, final int index1)
	{
		productQuoteTable.setRowSelectionInterval(index0, index1);
	}

	public int getSelectedRowIndex()
	{
		return productQuoteTable.getSelectedRow();
	}

	public void grabTableFocus()
	{
		productQuoteTable.grabFocus();
	}

	public boolean isGrabFocusProductQuoteTable()
	{
		return (pnaPanel.isStockOrderType() && productQuoteTable != null && getRowCount() > 0);
	}

	/**
	 * Gets the ProductQuote of the active row on the product data table.
	 * 
	 * @return ProductQuote active product, or null if no row is selected
	 */
	public AbstractProductQuote getSelectedProductQuote()
	{
		int row = productQuoteTable.getSelectedRow();
		if (row == -1)
		{
			return null;
		}

		return getProductQuoteAt(row);
	}

	public AbstractProductQuote getProductQuoteAt(int row)
	{
		return DialTableUtils.getProductQuoteAt(productQuoteTable, row);
	}

	/**
	 * adds listeners to the product data table.
	 */
	public void addProductQuoteTableListeners()
	{
		listSelectionListener = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				pnaPanel.handleTableSelection(e);
			}
		};

		productQuoteTable.getSelectionModel().addListSelectionListener(listSelectionListener);

		productQuoteTable.addKeyListener(new KeyAdapter()
		{
			/**
			 * This handles key pressed actions for the ProductQuote table.
			 */
			public void keyPressed(KeyEvent e)
			{
				handleproductQuoteTableKeyPressed(e);
			}
		});

		productQuoteTable.addMouseListener(new MouseAdapter()
		{
			/**
			 * This method handles mouse click processing for PnATablePanel tables. Single right click shows the popup menu. Double click is a shortcut for Order Now. Single
			 * left click triggers the action of the clicked column.
			 */
			public void mouseClicked(final MouseEvent e)
			{
				handleProductTableMouseClick(e);
			}
		});
	}

	private void handleproductQuoteTableKeyPressed(KeyEvent e)
	{
		int rowIndex = getSelectedRowIndex();
		if (rowIndex == -1)
		{
			return;
		}

		int modBitVector = e.getModifiers();
		// Any Ctrl, Meta, Alt or AltGr key leaves the event for other handlers. The masks are
		// positive bits, so > 0 means any of them is set.
		if ((modBitVector & (KeyEvent.CTRL_MASK | KeyEvent.META_MASK | KeyEvent.ALT_MASK | KeyEvent.ALT_GRAPH_MASK)) > 0)
		{// modifier keys take precedence so allow this to be handled elsewhere
			return;
		}
		int iKey = e.getKeyCode();
		// Navigation keys are handed to the panel's focus handling and consumed before any
		// shortcut can match them.
		if (Utilities.isNavigationKey(e))
		{
			pnaPanel.handleTabFocus(PanelPnAOrder.TabFocusUI.QuoteTable, e);
			e.consume();
			return;
		}

		switch (iKey)
		{
			case KeyEvent.VK_ENTER:
				if (menuPnA.isShowing())
				{
					menuPnA.setVisible(false);
				}
				pnaPanel.orderByImageButtonClick();
				e.consume();
				return;

			case KeyEvent.VK_ESCAPE:
				if (menuPnA.isShowing())
				{
					menuPnA.setVisible(false);
				}
				e.consume();
				return;

			// Shift+F10 opens the popup at the table's top-left area. Plain F10 is also consumed,
			// so it does nothing here.
			case KeyEvent.VK_F10:
				if ((e.getModifiers() & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK)
				{
					// Give the window enough time to invoke after the shift+f10 to prevent an illegal component state
					// exception
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							menuPnA.show(productQuoteTable, 10, 0);
						}
					});
					e.consume();
					return;
				}
				e.consume();
				return;

			case KeyEvent.VK_I:
				if (menuPnA.isShowing())
				{
					menuPnA.setVisible(false);
				}

				AbstractProductQuote productQuote = getProductQuoteAt(rowIndex);
				if (productQuote != null)
				{
					if (productQuote.getImgAvail())
					{
						showProductImage(productQuote);
					}

					e.consume();
				}
				return;

			case KeyEvent.VK_G:
				handleBuyersGuideAction();
				e.consume();
				return;

			case KeyEvent.VK_P:
				handlePriceAction();
				e.consume();
				return;

			// O and X are not consumed, unlike the other shortcuts.
			case KeyEvent.VK_O:
				pnaPanel.orderByActionMenu(true, getSelectedProductQuote());
				return;

			case KeyEvent.VK_X:
				handleExportAction();
				return;

			case KeyEvent.VK_D:
				handleDetailsMenu();
				e.consume();
				return;
		}
	}

	private void handleProductTableMouseClick(final MouseEvent e)
	{
		Point point = e.getPoint();
		int clickCount = e.getClickCount();

		// A double click orders from any column and skips the selection update below. The row was
		// already selected by the single click that AWT delivers before the click count reaches 2.
		if (clickCount == 2)
		{
			if (productQuoteTable.rowAtPoint(point) >= 0)
			{
				pnaPanel.orderByImageButtonClick();
			}
			return;
		}

		int rowIndex = productQuoteTable.rowAtPoint(point);
		if (rowIndex == -1)
		{
			return;
		}

		// get the column that this event occured in
		int column = productQuoteTable.columnAtPoint(point);
		if (column == -1)
		{
			return;
		}

		// The row is selected explicitly before any branch runs, because the popup actions read
		// getSelectedProductQuote(). Without this, a right click would act on whichever row was
		// selected before.
		productQuoteTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);

		AbstractProductQuote productQuote = getProductQuoteAt(rowIndex);
		if (productQuote == null)
		{
			return;
		}

		// This runs on every single click, before the popup opens. The overridden getText() then
		// labels the exact-match items with the clicked row's numbers.
		updateExactMatchPrice(productQuote);

		Boolean imgAvail = productQuote.getImgAvail();

		// Right click - show popup menu
		if (e.isMetaDown())
		{
			if (imgAvail)
			{
				menuItemImage.setEnabled(true);
			}
			else
			{
				menuItemImage.setEnabled(false);
			}

			// If the product is a general purpose product, then disable the BG menu, except for Stock
			// List products where show BG is allowed
			if (ProductID.isGeneralPurposeProductID(productQuote.getReqProductData().id) && !StockOrderEnum.isStockListProductNo(productQuote.getReqProductData().id))
			{
				menuItemGuide.setEnabled(false);
			}
			else
			{
				menuItemGuide.setEnabled(true);
			}

			setCreateOrderState(true);

			// Give the window enough time to invoke after the meta-down to prevent an illegal component state
			// exception
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					menuPnA.show(e.getComponent(), e.getX(), e.getY());
				}
			});

			return;
		}

		// The switch uses model indexes, so the actions follow their columns after the user
		// reorders them. The numbers match the mapping in setTableRenderer: 0 image, 1 brand, 2
		// product ID, 3 description, 11 warehouse, 12 vehicle.
		switch (productQuoteTable.convertColumnIndexToModel(column))
		{
			case 0: // image
				if (imgAvail)
				{
					showProductImage(productQuote);
				}
				break;

			case 1: // brand
				if (!productQuoteTable.isInOEMIcon(point, rowIndex, column))
				{
					pnaPanel.launchMAPP1Link(productQuote);
				}
				break;

			case 2: // product ID
				// The action fires only while the table shows the hand cursor, so clicks on other
				// parts of the cell do nothing.
				if (productQuoteTable.getCursor() == SharedConstants.HAND_CURSOR)
				{
					// The add-line request must be set before orderByImageButtonClick() runs,
					// which separates this click from the Enter key and double-click ordering
					// paths.
					pnaPanel.setAddLineRequest(1);
					pnaPanel.orderByImageButtonClick();
				}
				break;

			case 3: // description
				if (productQuoteTable.getCursor() != SharedConstants.HAND_CURSOR)
				{
					return;
				}

				launchProductDetails(productQuote);
				break;

			case 11: // warehouse
				if (Transport.TransportType.SPECIAL.equals(productQuote.getTransportType()))
				{
					pnaPanel.launchSupplierDropshipLink(productQuote);
				}
				break;

			case 12: // vehicle application
				// Do not allow showing of BG for MQL items
				if (productQuote instanceof MQLProductQuote)
				{
					return;
				}

				if (productQuote.isRequestedProductGeneralPurpose())
				{
					return;
				}

				if (productQuoteTable.isVehicleBuyersGuideIcon(point, rowIndex, column))
				{
					handleBuyersGuideAction();
				}
				break;
		}
	}

	public final JTable getTableProduct()
	{
		return productQuoteTable;
	}

	public void setFocusOnQuoteTable()
	{
		productQuoteTable.grabFocus();
	}

	public boolean isQuoteTableFocusable()
	{
		return getRowCount() > 0;
	}

	public final DIALTableColumnModel getTableColModel()
	{
		return tableColModel;
	}

	protected boolean hasOneProductQuote()
	{
		// Two rows count as a single quote here. setDeaultSelection likewise selects row 1 rather
		// than row 0, so row 0 is not treated as a quote in either place.
		return getRowCount() == 2;
	}

	public int getRowCount()
	{
		return productQuoteTableModel.getRowCount();
	}

	public void handleSKHeaderSort()
	{
		DefaultTableColumnModelActionEnum dtcmae = null;
		if (tableColModel instanceof SyncSKDIALTableColumnModel)
		{
			dtcmae = DefaultTableColumnModelActionEnum
					.valueOfByName(DefaultTableColumnModelActionEnum.MODEL_SK.toString());
		}
		else if (tableColModel instanceof SyncSKSTOrderDIALTableColumnModel)
		{
			dtcmae = DefaultTableColumnModelActionEnum
					.valueOfByName(DefaultTableColumnModelActionEnum.MODEL_SK_ST.toString());
		}
		// The resort flag is cleared before reordering, so each resort request reorders the
		// columns only once.
		if (dtcmae != null && dtcmae.isResort())
		{
			dtcmae.setResort(false);
			resetViewIndex();
		}
	}

	public ProductQuoteTableModel getProductQuoteTableModel()
	{
		return productQuoteTableModel;
	}

	public void updateProductQuoteQuantity(String partNumber, String brandNumber, int available, String whseCode)
	{
		AbstractProductQuote productQuote = productQuoteTableModel.getProductQuote(partNumber, brandNumber, whseCode);
		// Quotes that match nothing in the model are ignored.
		if (productQuote != null)
		{
			productQuoteTableModel.setAvailableQuantity(productQuote, available);
			productQuoteTable.repaint();
		}
	}

	public void refreshTableRenderers()
	{
		setTableRenderer();
		setTableHeaderRenderer();
		setPnATableCellEditor();
		revalidate();
		repaint();
	}

	public void addProductQuoteToTable(AbstractProductQuote pd)
	{
		DCAVersion version = pd.getDCAVersion();

		// The model list switches to 2.0 only the first time a 2.0 quote arrives while the model
		// is on another version. Nothing here switches it back, and later quotes are simply
		// appended.
		if (DCAVersion.VERSION_2_0.isSameVersion(version)
				&& !DCAVersion.VERSION_2_0.isSameVersion(productQuoteTableModel.getVersion()))
		{
			productQuoteTableModel.setModelList(version);

			updatePnAHeaderFlag(version);
		}

		productQuoteTableModel.appendData(pd);
	}

	private void updatePnAHeaderFlag(DCAVersion version)
	{
		// The static flag acts as a one-way latch. Once a non-1.0 version sets it, later calls
		// return here and never write "false" back to LocalSettings.
		if (DialClientConstants.PNA_DELIVERY_HEADER_CHANGE)
		{
			return;
		}

		if (DCAVersion.VERSION_1_0.isSameVersion(version))
		{
			LocalSettings.getInstance().setStringValue("PnA.DeliveryGroup", "false");
		}
		else
		{
			DialClientConstants.PNA_DELIVERY_HEADER_CHANGE = true;

			LocalSettings.getInstance().setStringValue("PnA.DeliveryGroup", "true");
		}
	}

	public void clearProductQuoteTableModel()
	{
		productQuoteTableModel.clear();
		// Listeners are told about the change only after the clear. The row header label is then
		// shown again for the empty table.
		productQuoteTableModel.fireTableDataChanged();

		repaintRowHeader();

	}

	public void construct()
	{
		// popup menu
		createPopupMenu();

		// Create the table model
		productQuoteTableModel = createProductQuoteTableModel(DCAVersion.VERSION_1_0);

		// Create the table from the model
		productQuoteTable = new ProductQuoteTable(productQuoteTableModel);
		productQuoteTable.setTableHeader(new DIALTableHeader());
		productQuoteTable.setRowHeight(26);
		productQuoteTable.setShowHorizontalLines(false);
		// Single selection keeps getSelectedRow() pointing at the one row every menu action uses.
		productQuoteTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto-resize off, columns keep their own widths and the scroll pane adds a
		// horizontal bar when they overflow.
		productQuoteTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		productQuoteTable.setBorder(BorderFactory.createEmptyBorder());

		// Create the scroll pane with its row header
		scrollProdData = new PnAScrollPane(productQuoteTable, true);
		scrollProdData.getViewport().setBackground(Color.white);
		scrollProdData.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollProdData.setBorder(BorderFactory.createEmptyBorder());
		scrollProdData.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		scrollProdData.getViewport().setBorder(null);

		// Save the default PnA TableModel
		PanelPnAOrder.defaultPnATableColumnModel = productQuoteTable.getColumnModel();

		// Reset the column model
		setPnATableColumnModel();

		// Sets up the table columns renderers
		setTableRenderer();

		// Sets up the table columns header renderers
		setTableHeaderRenderer();

		/* Setup the row header */
		repaintRowHeader();

		scrollProdData.setMinimumSize(new Dimension(0, 0));

		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new MigLayout("insets 0 0 0 0"));
		add(scrollProdData, "grow, push");
	}

	private ProductQuoteTableModel createProductQuoteTableModel(DCAVersion version)
	{
		// This runs before the model exists, so building the panel with VERSION_1_0 stores "false"
		// for PnA.DeliveryGroup unless the latch was already set.
		updatePnAHeaderFlag(version);
		return new ProductQuoteTableModel(version);
	}

	/**
	 * Sets up and returns the pna table column model.
	 * 
	 * @return DIALTableColumnModel the DIAL specific table column model.
	 */
	private DIALTableColumnModel getColModel()
	{
		return retrieveModel(CustomerProfile.getInstance().isEligibleForStockOrders(),
				pnaPanel.isStockOrderType());
	}

	private DIALTableColumnModel retrieveModel(boolean isEligibleForStockOrders, boolean isStockOrderType)
	{
		return TableModelManager.getInstance().getTableColumnModel(isEligibleForStockOrders,
				isStockOrderType, productQuoteTable.getColumnModel(), "productQuoteTable");
	}

	public void setupAdditionalPrice1()
	{
		// Without sales info or an additional price 1 value, the column is hidden.
		boolean toDisplay = hasAddtionalPrice1();
		String key = "AdditionalPrice1";

		if (toDisplay)
		{
			// showColumn is called only for a hidden column, but hideColumn runs every time.
			// Without sales info the column stays hidden.
			if (tableColModel.isHiddenColumn(key))
			{
				tableColModel.showColumn(key);
			}
		}
		else
		{
			tableColModel.hideColumn(key);
		}
	}

	/**
	 * To check if the customer has additional price2 available.
	 * 
	 * @return boolean whether or not we have additional price2
	 */
	private boolean hasAddtionalPrice2()
	{
		CustomerProfile profile = CustomerProfile.getInstance();

		SalesInfo sales = profile.getSalesInfo();

		if (sales != null)
		{
			return !StringUtil.isEmpty(sales.getAdditionalPrice2());
		}
		else
		{
			return false;
		}
	}

	/**
	 * To setup additional price2.
	 */
	public void setupAdditionalPrice2()
	{
		boolean toDisplay = hasAddtionalPrice2();
		String key = "AdditionalPrice2";

		if (toDisplay)
		{
			if (tableColModel.isHiddenColumn(key))
			{
				tableColModel.showColumn(key);
			}
		}
		else
		{
			tableColModel.hideColumn(key);
		}
	}

	/**
	 * This method sets the column model for the table, it also then sets up the minimum and fixed widths of the product quote table. It is used in every instance in which the
	 * TableColumnModel is changed.
	 */
	public void setPnATableColumnModel()
	{

		// Renderers and header renderers belong to TableColumn objects, so replacing the column
		// model means they must be assigned again. The calls below do this. Widths are set last
		// and activate(true) runs after all show and hide changes.
		tableColModel = getColModel();
		productQuoteTable.setColumnModel(tableColModel);

		applyColumnPositionRules();

		// Determine if the list price (Store Price) should be displayed; it is hidden when the
		// 'HideListPrice' flag is set in the sales info. The sales info can be null.
		SalesInfo profile = CustomerProfile.getInstance().getSalesInfo();
		if (profile != null)
		{
			boolean showListPrice = !profile.isHideListPrice();
			pnaPanel.showHideListPrice(showListPrice);

			setTableRenderer();
			setTableHeaderRenderer();
		}

		// Check to see if user is only allowed to view the price and not orders.
		setupViewPrice();

		// Determine if SK and ST Orders are supported for this customer
		setupColumnViewStockOrder(false);

		setupAdditionalPrice1();

		// Determine if AdditionalPrice2 viewable for this customer
		setupAdditionalPrice2();

		// Set column width and order
		TableColumn column;
		int index;

		// brand
		index = productQuoteTable.convertColumnIndexToView(1);
		column = productQuoteTable.getColumnModel().getColumn(index);
		setTCMinWidth(column, 55);

		// image
		index = productQuoteTable.convertColumnIndexToView(0);
		column = productQuoteTable.getColumnModel().getColumn(index);
		setTCFixedWidth(column, 35);

		((SyncDIALTableColumnModel) tableColModel).activate(true);
	}

	/**
	 * Setup the table view for stock order
	 * 
	 * @param stockOrderDropped boolean
	 */
	public void setupColumnViewStockOrder(boolean stockOrderDropped)
	{
		if (CustomerProfile.getInstance().isEligibleForStockOrders())
		{
			handleSKHeaderSort();
		}

		if (stockOrderDropped)
		{
			refreshTableRenderers();
		}
	}

	private void applyColumnPositionRules()
	{
		// When previous version settings are loaded, move the Recommended Buy Qty column to the first column.

		if (!TableModelManager.isLoadPreviousVersion)
		{
			return;
		}
		// get the selected column model, and the view index of the column that we need to change
		SyncDIALTableColumnModel model = (SyncDIALTableColumnModel) this.productQuoteTable.getColumnModel();
		// The column is shown first because a hidden column has no view index to move from. It
		// then goes to view position 0.
		model.showColumn("RecommendedBuyQty");

		DIALTableColumn rbqColumn = (DIALTableColumn) model.findColumn("RecommendedBuyQty");
		int rbqViewIndex = this.productQuoteTable.convertColumnIndexToView(rbqColumn.getModelIndex());

		// move the column to the new view index and ensure the new ordering is updated.
		this.productQuoteTable.moveColumn(rbqViewIndex, 0);
		this.ensureCorrectViewIndex(model);

		setTableRenderer();
		setTableHeaderRenderer();
	}

	/**
	 * Iterates through the column model, returning all of the columns. Updates the currently set viewIndex with the current loop iteration.
	 * 
	 * @param tcm DIALTableColumnModel
	 */
	private void ensureCorrectViewIndex(DIALTableColumnModel tcm)
	{
		// View indexes are renumbered 0, 1, 2… in the order getAllColumns() returns the columns,
		// keeping the stored indexes in step with moveColumn.
		Vector<DIALTableColumn> allColumns = tcm.getAllColumns();
		int index = 0;
		for (DIALTableColumn column : allColumns)
		{
			column.setViewIndex(index);
			index++;
		}
	}

	/**
	 * Sets the specified column to a maximum and minimum width equal to width
	 * 
	 * @param tc <CODE>TableColumn</CODE>
	 * @param width <CODE>int</CODE>
	 */
	private void setTCFixedWidth(TableColumn tc, int width)
	{
		// The maximum is set before the minimum so both bounds end up equal. For example, a width
		// of 35 gives min = max = 35, and the column cannot be resized.
		tc.setMaxWidth(width);
		setTCMinWidth(tc, width);

	}

	private void setTCMinWidth(TableColumn tc, int min)
	{
		// A column narrower than the new minimum is widened first. For example, a width of 40 with
		// a minimum of 55 becomes 55.
		if (tc.getWidth() < min)
		{
			tc.setWidth(min);
		}
		tc.setMinWidth(min);
	}

	public void repaintRowHeader()
	{
		/* Setup the row header */
		if (scrollProdData != null)
		{
			scrollProdData.showRowHeaderLabel(true, "Add item");
		}
	}

	/**
	 * This method will dispose of all the resources used by this panel.
	 */
	public void dispose()
	{
		if (scrollProdData != null)
		{
			scrollProdData.removeAll();
			scrollProdData = null;
		}

		if (productQuoteTableModel != null)
		{
			productQuoteTableModel = null;
		}

		if (productQuoteTable != null)
		{
			// The selection listener is removed while the table reference still exists, since the
			// table is nulled just below. After dispose the panel's fields are null and it cannot
			// be used again.
			productQuoteTable.getSelectionModel().removeListSelectionListener(listSelectionListener);
		}
		listSelectionListener = null;

		if (productQuoteTable != null)
		{
			productQuoteTable.dispose();
			productQuoteTable = null;
		}

		if (tableColModel != null)
		{
			tableColModel.dispose();
			tableColModel = null;
		}

		if (menuPnA != null)
		{
			Utilities.disposeComponentListeners(menuPnA);
			menuPnA.removeAll();
			menuPnA = null;
		}

		if (menuItemOrder != null)
		{
			Utilities.disposeComponentListeners(menuItemOrder);
			menuItemOrder.removeAll();
			menuItemOrder = null;
		}

		if (menuItemExport != null)
		{
			Utilities.disposeComponentListeners(menuItemExport);
			menuItemExport.removeAll();
			menuItemExport = null;
		}

		if (menuItemPrice != null)
		{
			Utilities.disposeComponentListeners(menuItemPrice);
			menuItemPrice.removeAll();
			menuItemPrice = null;
		}

		if (menuItemGuide != null)
		{
			Utilities.disposeComponentListeners(menuItemGuide);
			menuItemGuide.removeAll();
			menuItemGuide = null;
		}

		if (menuItemImage != null)
		{
			Utilities.disposeComponentListeners(menuItemImage);
			menuItemImage.removeAll();
			menuItemImage = null;
		}

		removeAll();
	}

	/**
	 * Checks & updates the length limitation flag for the Product table model
	 */
	public void updateDescriptionLengthFlag()
	{
		productQuoteTableModel.updateFullProductDescriptionFlag();
	}

	/**
	 * This method sets the use full product description flag.
	 * 
	 * @param useFull <CODE>boolean</CODE>
	 */
	public void setUseFullProductDescriptionFlag(final boolean useFull)
	{
		productQuoteTableModel.setUseFullProductDescription(useFull);
	}

	public void updateColumnModelWithNewHeaderRenderer()
	{
		// This syncs the field with the model the table actually holds before the header utility
		// updates it.
		tableColModel = (DIALTableColumnModel) productQuoteTable.getColumnModel();
		PnATableColumnUtil.setPnAColumnModel(tableColModel);
	}

	/**
	 * Launches the product details dialog for the given quote.
	 * 
	 * @param productQuote the ProductQuote representing the parts
	 */
	private void launchProductDetails(AbstractProductQuote productQuote)
	{
		boolean showPrice = getShowPriceCostColumn();
		int inputQty = pnaPanel.getInputQty();
		new ProductQuoteDetailsDialog((BaseFrame) pnaPanel.getParentWindow(), productQuote, showPrice,
				pnaPanel.hasCreateOrderPrivilege(), inputQty).setVisible(true);
	}

	/**
	 * Launches the product details dialog for the given quote and quantity, on the buyers guide
	 * tab when asked.
	 */
	public void launchProductDetails(AbstractProductQuote productQuote, int inputQty, boolean isDisplayBuyersGuide)
	{
		boolean showPrice = getShowPriceCostColumn();
		ProductQuoteDetailsDialog dialog = new ProductQuoteDetailsDialog((BaseFrame) pnaPanel.getParentWindow(),
				productQuote, showPrice, pnaPanel.hasCreateOrderPrivilege(), inputQty);
		if (isDisplayBuyersGuide)
		{
			dialog.showBuyersGuideTab();
		}
		dialog.setVisible(true);
	}

	/**
	 * To check whether it needs to show price or cost column.
	 * 
	 * @return boolean
	 */
	private boolean getShowPriceCostColumn()
	{
		return LocalSettings.getInstance().getProperties().getBooleanVal("Menu.ShowPrice");
	}

	/**
	 * Removes Pricing column if the current customer profile grants purchase only privileges
	 */
	private void setupViewPrice()
	{
		String colIdent = "Price";

		// When both the price privilege and Menu.ShowPrice hold, the Price column is shown only
		// for a ContactId login. Otherwise its visibility is left as it is. If either one is
		// missing, the column is always hidden.
		if (pnaPanel.hasPricePrivilege() && (getShowPriceCostColumn()))
		{
			if (UserManager.getInstance().getLoginType().equals(UserManager.LoginType.ContactId)
					&& tableColModel.isHiddenColumn(colIdent))
			{
				tableColModel.showColumn(colIdent);
			}
		}
		else
		{
			tableColModel.hideColumn(colIdent);
		}

		boolean showPrice = getShowPriceCostColumn();
		// Visibility of the stock order unit price depends only on stock-order eligibility and
		// Menu.ShowPrice, not on the price privilege. It is sent as an event rather than changed
		// on the column model here.
		boolean displayStockPrice = CustomerProfile.getInstance().isEligibleForStockOrders() && showPrice;

		List<String> columnIDs = new LinkedList<String>();
		columnIDs.add("StockOrderUnitPrice");

		EventManager.getInstance().post(new DisplayTableColumnEvent(this, displayStockPrice, columnIDs));
	}

	private boolean hasAddtionalPrice1()
	{
		CustomerProfile profile = CustomerProfile.getInstance();

		SalesInfo sales = profile.getSalesInfo();

		if (sales != null)
		{
			return !StringUtil.isEmpty(sales.getAdditionalPrice1());
		}
		else
		{
			return false;
		}
	}

	/**
	 * Reorders the table columns to follow the display column model.
	 */
	public void resetViewIndex()
	{
		SyncDIALTableColumnModel column = (SyncDIALTableColumnModel) this.tableColModel;
		List<String> columnModel = column.getDisplayColumnModel(); // this will have the correct model index

		int viewIndex = 0;
		// Each column named in the display list moves to the next free view position. Names with
		// no matching column are skipped without using a position. For example, [A, X, B] with X
		// absent puts A at 0 and B at 1.
		for (int i = 0; i < columnModel.size(); i++)
		{
			String identifier = columnModel.get(i);
			DIALTableColumn col = (DIALTableColumn) tableColModel.findColumn(identifier);
			if (col != null)
			{

				int fromIndex = this.productQuoteTable.convertColumnIndexToView(col.getModelIndex());
				tableColModel.moveColumn(fromIndex, viewIndex); // this should update the view columns too

				col.setViewIndex(viewIndex); // this should set the view index into the column model view columns
				viewIndex++;
			}
		}

		// re-set the cell renderers
		setTableRenderer();
		setTableHeaderRenderer();
	}

	public void stateChanged(ChangeEvent e)
	{
		// a disposed panel (the PnA360 view has no quote table) stays a listener of the order entry's viewport
		if (scrollProdData != null)
			pnaPanel.handleScrollStateChange(e, scrollProdData.getViewport());
	}

	/**
	 * Adds the change listener so that PanelPnAOrder gets notified when a change event occurs on the scroll pane of the product list.
	 * 
	 * @param panelOrderEntry panel in order mode
	 */
	public void addScrollChangeListener(PanelOrderEntry panelOrderEntry)
	{
		scrollProdData.getViewport().addChangeListener(panelOrderEntry);
	}

	/**
	 * Sets up the rendering of the table cells based on their column index.
	 */
	private void setTableRenderer()
	{
		// Quantity and unmatched columns share this one renderer, while every other column gets
		// its own instance.
		DefaultQuoteCellRenderer quoteRenderer = new DefaultQuoteCellRenderer(pnaPanel);
		int colCount = productQuoteTable.getColumnCount();
		TableColumn tc;
		int modelIndex;

		for (int i = 0; i < colCount; i++)
		{
			tc = productQuoteTable.getColumnModel().getColumn(i);
			modelIndex = productQuoteTable.convertColumnIndexToModel(i);

			if (modelIndex == 11)
			{ // warehouse
				tc.setCellRenderer(new ProductWarehouseCellRenderer(pnaPanel));
			}
			else if (modelIndex == 0)
			{ // image
				tc.setCellRenderer(new ProductQuoteImageCellRenderer(pnaPanel));
			}
			else if (modelIndex == 3)
			{ // description
				tc.setCellRenderer(new ProductDescriptionCellRenderer(pnaPanel, pnaPanel.getIGPartDetail()));
			}
			else if (modelIndex == 1)
			{ // brand
				tc.setCellRenderer(new ProductQuoteTierBrandCellRenderer(pnaPanel));
			}
			else if (modelIndex == 5)
			{ // list price
				tc.setCellRenderer(new ProductQuoteListPriceCellRenderer(pnaPanel));
			}
			else if (modelIndex == 2)
			{ // product ID
				tc.setCellRenderer(new ProductQuoteProductIDCellRenderer(pnaPanel));
			}
			else if (modelIndex == 12)
			{ // render vehicle app and speciality name
				tc.setCellRenderer(new ProductQuoteTableVehicleRenderer(pnaPanel));
			}
			else if (modelIndex == 4)
			{ // quantity
				tc.setCellRenderer(quoteRenderer);
			}
			else if (modelIndex == 10)
			{ // truck leave time
				tc.setCellRenderer(new TruckLeaveCellRenderer(pnaPanel));
			}
			else if (modelIndex == 9)
			{ // submit by time
				tc.setCellRenderer(new SubmitByCellRenderer(pnaPanel));
			}
			else if (modelIndex == 6)
			{ // price
				tc.setCellRenderer(new ProductQuotePriceCellRenderer(pnaPanel));
			}
			else if (modelIndex == 7)
			{ // render stock order price
				tc.setCellRenderer(new ProductQuoteSKPriceCellRenderer(pnaPanel));
			}
			else
			{ // default renderer
				tc.setCellRenderer(quoteRenderer);
			}
		}
	}

	public void setTableHeaderRenderer()
	{
		TableColumn tc;
		int colCount = productQuoteTable.getColumnCount();
		int modelIndex;

		for (int i = 0; i < colCount; i++)
		{
			tc = productQuoteTable.getColumnModel().getColumn(i);
			modelIndex = productQuoteTable.convertColumnIndexToModel(i);

			// The price, truck leave and additional price headers change only when sales info is
			// present. Otherwise the column keeps its previous header renderer.
			if (modelIndex != -1)
			{
				if (modelIndex == 16)
				{ // recommended buy quantity
					boolean isStockOrderType = pnaPanel.isStockOrderType();
					tc.setHeaderRenderer(new MQLRecommendQtyHeaderCellRenderer(isStockOrderType)); // header renderer
				}
				else if (modelIndex == 6)
				{ // price
					SalesInfo sales = CustomerProfile.getInstance().getSalesInfo();
					if (sales != null)
					{
						tc.setHeaderRenderer(new PriceHeaderCellRenderer(sales));
					}
				}
				else if (modelIndex == 10)
				{ // truck leave time
					SalesInfo sales = CustomerProfile.getInstance().getSalesInfo();
					if (sales != null)
					{
						tc.setHeaderRenderer(new TruckLeaveHeaderCellRenderer(sales));
					}
				}
				else if (modelIndex == 17)
				{ // additional price 1
					SalesInfo sales = CustomerProfile.getInstance().getSalesInfo();
					if (sales != null)
					{
						tc.setHeaderRenderer(new AdditionalPrice1HeaderCellRenderer(sales));
					}
				}
				else if (modelIndex == 18)
				{ // additional price 2
					SalesInfo sales = CustomerProfile.getInstance().getSalesInfo();
					if (sales != null)
					{
						tc.setHeaderRenderer(new AdditionalPrice2HeaderCellRenderer(sales));
					}
				}
				else if (modelIndex == 4)
				{ // quantity
					tc.setHeaderRenderer(new QtyHeaderCellRenderer()); // header renderer
				}
				else if (modelIndex == 7)
				{ // stock order price
					tc.setHeaderRenderer(new StockOrderHeaderCellRenderer(pnaPanel));
				}
				else
				{
					tc.setHeaderRenderer(new ProductQuoteHeaderCellRenderer()); // header renderer
				}

			}
		}

	}

	public void setPnATableCellEditor()
	{
		// product ID column
		int viewIndex = productQuoteTable.convertColumnIndexToView(2);
		TableColumn tc = productQuoteTable.getColumnModel().getColumn(viewIndex);
		tc.setCellEditor(new ProductQuoteProductIDCellEditor(pnaPanel));
	}

	public boolean isFirstRowAdded()
	{
		return productQuoteTableModel.isFirstRowAdded();
	}

	public AbstractProductQuote getProductQuote(String partNumber, String brandNumber)
	{
		return productQuoteTableModel.getProductQuote(partNumber, brandNumber);
	}

	public void setDeaultSelection()
	{
		if (getRowCount() > 0)
		{
			productQuoteTable.revalidate();
			// Selects view row 1 and view column 1, the first row this panel treats as a quote.
			// The getRowCount() > 0 guard alone does not ensure that row 1 exists.
			productQuoteTable.changeSelection(1, 1, false, false); // index starts from 0

			productQuoteTable.requestFocus();
		}
	}

	public void setTableNextFocusableComponent(JComponent component)
	{
		productQuoteTable.setNextFocusableComponent(component);
	}

	public void activate()
	{
		setPnATableCellEditor();
		setTableRenderer();
	}

	public void changeActiveCustomer()
	{
		setTableHeaderRenderer();
		updateColumnModelWithNewHeaderRenderer();
	}

	/**
	 * This method gets Prop65 warning from the PNA quote table model.
	 */
	public List<Prop65Warning> getProp65Warnings()
	{
		List<Prop65Warning> result = new ArrayList<Prop65Warning>();
		if (productQuoteTableModel != null)
		{
			final int rows = getRowCount();
			int displayableCount = Prop65Warning.getDisplayableCount();

			for (int i = 0; i < rows; i++)
			{
				// Rows with no quote are skipped.
				AbstractProductQuote productQuote = productQuoteTableModel.getProductQuoteAt(i);
				if (productQuote != null)
				{
					Prop65Warning prop65Warning = productQuote.getProp65Warning();
					if (prop65Warning != null && prop65Warning.isDisplayable())
					{
						if (!result.contains(prop65Warning))
						{
							result.add(prop65Warning);
							// Duplicates are skipped using equals(), and scanning stops once the
							// displayable limit is reached. A limit of zero or less is never
							// matched, so in that case every row is scanned.
							if (result.size() == displayableCount)
							{
								// The displayable limit is reached, no need to traverse the rest of the rows.
								break;
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * This is a simple wrapper around the PnATable's updateRowHeights method.
	 */
	public void updateRowHeights()
	{
		if (productQuoteTable != null)
		{
			productQuoteTable.updateRowHeights();
		}
	}

	static class ExactMatchPriceMenuItem extends JMenuItem
	{
		public static enum PartNoType
		{
			Regular,
			MICD
		}

		private String reqID;

		private String productID;

		private String brandID;

		private PartNoType type;

		ExactMatchPriceMenuItem(String reqID, PartNoType type)
		{
			this.reqID = reqID;

			this.type = type;
		}

		public String getRequestID()
		{
			return this.reqID;
		}

		public void setProductID(String productID)
		{
			this.productID = productID;
		}

		public void setBrandID(String brandID)
		{
			this.brandID = brandID;
		}

		/**
		 * The label is computed on every call from the current product and brand, so setProductID
		 * and setBrandID change the text without calling setText.
		 */
		public String getText()
		{
			if (PartNoType.MICD.equals(this.type))
			{
				return this.reqID + " Price MICD: " + ProductID.getFormattedProductNumber(this.productID, this.brandID);
			}
			else
			{
				return this.reqID + " Price: " + ProductID.getFormattedProductNumber(this.productID, this.brandID);
			}
		}

		public String getProductID()
		{
			return this.productID;
		}

		public String getBrandID()
		{
			return this.brandID;
		}

		public PartNoType getType()
		{
			return this.type;
		}
	}
}
