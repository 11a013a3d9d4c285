package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CustomerAddress;
import com.syberex.dca.DefaultCustomerInfo;
import com.syberex.dca.Product;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.MaxLengthDocument;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.print.PrintUtilities;
import com.syberex.ui.fw.print.PrintingConstants;
import com.syberex.ui.fw.table.ModelsTableCellRenderer;
import com.syberex.ui.shared.ClipBoardMenu;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.TextButtonEditMenu;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.buyersguide.IGDialogBuyersGuide;
import com.syberex.ui.shared.sort.MatchingPartsTableSorter;
import com.syberex.ui.shared.sort.MatchingProductsTableCellRenderer;
import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.ui.shared.sort.XPTableHeaderRenderer;
import com.syberex.ui.shared.util.DIALTableColumn;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Pop up dialog that shows the part number overlapping information
 */
public class DialogOverlappingParts extends BaseDialog implements Printable
{
	// search of part number should contain minimum 3 characters.
	protected static final int MIN_SEARCH_STRING_LENGTH = 2;

	private static final Dimension DEFAULT_SIZE = new Dimension(700, 500);

	private static String DIALOG_KEY = "DialogOverlappingParts";

	private static final String TITLE = SharedConstants.PRODUCT_SHORT + " "
			+ UIMessages.getString("MatchingProductNumbers");

	private static final String COL_MODEL_NAME = "overlappingparts";

	private int iLastPageIdx = 0;

	private int iTotalNumPages = 1;

	protected int m_maxNumPage = 5;

	private SortTableButtonRenderer renderer;

	private NoFocusButton btnSearch;

	private NoFocusButton btnPrice;

	private NoFocusButton btnGuide;

	private NoFocusButton btnPrint;

	private JMenuItem priceMenuItem;

	private JMenuItem guideMenuItem;

	private JTable table;

	private OverlappingPartsModel overlappingPartsModel;

	private JPopupMenu overlappingPopup;

	private String searchProductId;

	private boolean fromActionPerformed;

	private FrameCatalog frameCatalog;

	private JTextField productTF;

	private ClipBoardMenu menuClipboard;

	private IGDialogBuyersGuide buyersGuide;

	private boolean isSortedByPersistedModel = false;

	// Shipto address, if available
	private CustomerAddress custaddShipTo;

	public DialogOverlappingParts(JFrame parent, OverlappingPartsModel overlappingPartsModel, String searchProductId,
			FrameCatalog frameCatalog)
	{
		super(DIALOG_KEY, SharedConstants.getFrameDIAL(), true);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.overlappingPartsModel = overlappingPartsModel;
		this.searchProductId = searchProductId;
		this.frameCatalog = frameCatalog;
		DefaultCustomerInfo dci = frameCatalog.getDefaultCustomerInfo();
		// Without default customer info the ship-to address stays null and the print skips the
		// address lines.
		if (dci != null)
		{
			custaddShipTo = dci.getDefaultCustAddr();
		}
		// init runs last because it reads the model, the search id and the catalog set above.
		init();

	}

	private void init()
	{
		JPanel tempPanel = new JPanel();
		tempPanel.setLayout(new BorderLayout());

		JPanel buttonPanel = new JPanel();

		btnSearch = Utilities.createButton("flashlite_dis.gif", "flashlite_en.gif", UIMessages.getString("Search"), 'S',
				false);
		btnSearch.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				performSearch();
			}
		});
		buttonPanel.add(btnSearch);
		btnPrice = Utilities.createButton("price_dis.gif", "price_en.gif", UIMessages.getString("Price"), 'P', false);
		buttonPanel.add(btnPrice);
		btnGuide = Utilities.createButton("buyers_guide_dis.gif", "buyers_guide_en.gif", UIMessages.getString("Guide"),
				'G', false);
		buttonPanel.add(btnGuide);
		btnPrint = Utilities.createButton("print_dis.gif", "print_en.gif", UIMessages.getString("Print"), 'N', true);
		buttonPanel.add(btnPrint);
		addButtonsListeners();

		// Set Search
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BorderLayout());
		JPanel searchBufferPanel = new JPanel();
		searchBufferPanel.setLayout(new BorderLayout());
		JLabel lblSearch = new JLabel();
		lblSearch.setFont(new Font("Dialog", Font.BOLD, 12));
		lblSearch.setText(UIMessages.getString("SearchForProductNumber"));
		// Must run after btnSearch exists, because the clipboard menu and key listener are tied to
		// it. It must also run before productTF is added to the search row.
		createProductSearchTextField();

		Box tempBox = new Box(BoxLayout.X_AXIS);
		JPanel searchRowPanel = new JPanel();
		searchRowPanel.setLayout(new BoxLayout(searchRowPanel, BoxLayout.X_AXIS));
		searchRowPanel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));

		searchPanel.add(tempBox, BorderLayout.NORTH);
		searchPanel.add(searchBufferPanel, BorderLayout.SOUTH);

		searchRowPanel.add(Box.createHorizontalStrut(13), null);
		searchRowPanel.add(lblSearch, null);
		searchRowPanel.add(Box.createHorizontalStrut(8), null);
		searchRowPanel.add(productTF, null);
		tempBox.add(searchRowPanel);

		tempPanel.add(searchPanel, BorderLayout.CENTER);
		tempPanel.add(buttonPanel, BorderLayout.EAST);
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());

		JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());
		panel1.add(tempPanel, BorderLayout.CENTER);
		table = createTable();
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(Color.white);

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
				148, 145, 140)), BorderFactory.createEmptyBorder(2, 2, 0, 2)));

		tablePanel.add(panel1, BorderLayout.NORTH);
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
				148, 145, 140)), BorderFactory.createEmptyBorder(2, 2, 0, 2)));

		contentPane.add(tablePanel, BorderLayout.CENTER);

		// Only restore or reset the column state when the overlapping part
		// number data is present.
		String tempMatchingProd = null;
		// Column layout is only restored or reset when rows exist. If the matching product equals
		// the one last stored, the saved layout and sort are reapplied. Otherwise the saved file
		// is deleted, the new product is recorded and the default sort is used.
		if (overlappingPartsModel.getRowCount() > 0)
		{
			tempMatchingProd = overlappingPartsModel.getMatchingProduct();
			if (tempMatchingProd.equals(DialogOverlappingParts.getLastOverlappingProduct()))
			{
				// results for the same mapping so col state information is
				// persisted
				resetColumnsFromPersistedModel();
			}
			else
			{
				// results for a different product do not attempt to persist the
				// col state
				DialogOverlappingParts.deletePersistedFile();
				DialogOverlappingParts.setLastOverlappingProduct(tempMatchingProd);
				this.performDefaultColSort();
			}
		}

		super.setTitle(getDialogTitle());
	}

	/**
	 * Applies the default sort on the first column
	 */
	private void performDefaultColSort()
	{
		this.sortColByForcedDirection(0, 2);
	}

	/**
	 * forces the sort direction to the one passed in and then sorts on that
	 * column
	 */
	private void sortColByForcedDirection(int col, int tabSortDir)
	{
		this.forceSortDirection(col, tabSortDir);
		this.sortTable(col, false);
	}

	private void addButtonsListeners()
	{
		btnPrice.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				priceProduct();
			}
		});
		btnGuide.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				showShowBuyersGuide();
			}
		});
		btnPrint.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				print();
			}
		});
	}

	private void createProductSearchTextField()
	{
		productTF = new JTextField(searchProductId)
		{
			// Returning true lets Tab reach the key listener below instead of being used for focus
			// traversal. The Tab check there depends on it.
			@Override
			public boolean isManagingFocus()
			{
				return true;
			}
		};

		menuClipboard = new TextButtonEditMenu(productTF, btnSearch, MIN_SEARCH_STRING_LENGTH);

		productTF.setDocument(new MaxLengthDocument(20));
		productTF.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent me)
			{
				productTF.selectAll();
			}
		});
		productTF.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent me)
			{
				productTF.selectAll();
				if (me.isMetaDown()) // right mouse button
				{
					menuClipboard.showPopup(me);
				}
			}
		});
		productTF.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				int keycode = evt.getKeyCode();
				// Tab, F12, slash, keypad divide or multiply, or Shift+8 with no other modifier
				// moves focus to the table. The modifier test is an exact match, so Ctrl+Shift+8
				// does not qualify.
				if (((keycode == KeyEvent.VK_TAB)
						|| (keycode == KeyEvent.VK_F12) || (keycode == KeyEvent.VK_SLASH)
						|| (keycode == KeyEvent.VK_DIVIDE) || (keycode == KeyEvent.VK_MULTIPLY) || (evt.getModifiers() == KeyEvent.SHIFT_MASK && keycode == KeyEvent.VK_8)))
				{
					// Selecting row 0 when nothing is selected fires the selection listener, which
					// enables Price and Guide.
					if (table.getSelectedRow() == -1)
					{
						table.getSelectionModel().setSelectionInterval(0, 0);
					}
					table.grabFocus();
				}
				else if (keycode == KeyEvent.VK_ENTER)
				{
					if (btnSearch.isEnabled())
					{
						performSearch();
					}
					else
					{
						JOptionPane.showMessageDialog(DialogOverlappingParts.this, "Minimum " + (MIN_SEARCH_STRING_LENGTH + 1)
								+ " characters required for part number search.");
					}
					evt.consume(); // the enter key is consumed here
				}
				else if (keycode == KeyEvent.VK_ESCAPE)
				{
					// Column layout is saved only in windowClosing; this Escape path disposes
					// without saving it.
					frameCatalog.setChangedAndNotifyObservers(new Object[]{"DialogOverLappingPartsClosing"});
					frameCatalog.setOverlappingParts(null);
					dispose();
					evt.consume();
				}
			}

			// enables the search button only when enough characters are entered
			public void keyReleased(KeyEvent evt)
			{
				String sParam = productTF.getText().trim();
				// Needs more than MIN_SEARCH_STRING_LENGTH trimmed characters, so at least 3: "AB"
				// disables the button, "ABC" enables it. The Enter handler's message computes the
				// same figure as MIN_SEARCH_STRING_LENGTH + 1.
				if (!sParam.equals("") && sParam.length() > MIN_SEARCH_STRING_LENGTH)
				{
					btnSearch.setEnabled(true);
				}
				else
				{
					btnSearch.setEnabled(false);
				}
			}
		});

		if (productTF.getText().trim().length() > MIN_SEARCH_STRING_LENGTH)
		{
			btnSearch.setEnabled(true);
		}
	}

	public final IGDialogBuyersGuide getBuyersGuide()
	{
		return buyersGuide;
	}

	public final void setBuyersGuide(IGDialogBuyersGuide buyersGuide)
	{
		this.buyersGuide = buyersGuide;
	}

	public final FrameCatalog getFrameCatalog()
	{
		return frameCatalog;
	}

	protected String getDialogTitle()
	{
		return TITLE;
	}

	protected JRootPane createRootPane()
	{
		ActionListener actionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				frameCatalog.setChangedAndNotifyObservers(new Object[]{"DialogOverLappingPartsClosing"});
				frameCatalog.setOverlappingParts(null);
				dispose();
			}
		};

		JRootPane jRootPane = new JRootPane();
		// Escape and F3 both close the dialog from anywhere in the window, with the same
		// notification and clearing as the Escape key handlers.
		jRootPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		jRootPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		return jRootPane;
	}

	/**
	 * Forces the sort direction to always the one passed in
	 */
	private final void forceSortDirection(int col, int tabSortDir)
	{
		// Renderer state is keyed by view column, so the model index is converted first. After
		// columns are moved the two differ.
		int viewCol = table.convertColumnIndexToView(col);

		// set the sort state for the column to that selected
		renderer.state.put(new Integer(viewCol), new Integer(tabSortDir));

	}

	/**
	 * Get the lastOverlappingProduct property value by looking up the system
	 * properties.
	 * 
	 * @return The ID of the MatchingProductNumber search for which the column
	 *         and column sort state was last persisted
	 */
	public static String getLastOverlappingProduct()
	{
		// These values are JVM system properties. They outlive a disposed dialog for the rest of
		// the process but are gone after a restart. An unset value reads as "".
		return System.getProperty("lastOverlappingProduct", "");
	}// end getLastOverlappingProduct()

	/**
	 * Set the lastOverlappingProduct property by setting it as a system
	 * property.
	 * 
	 * @param The
	 *            ID of the MatchingProductNumber search for which the column
	 *            and column sort state is now being persisted
	 */
	public static void setLastOverlappingProduct(String tempOverlappingProduct)
	{

		System.setProperty("lastOverlappingProduct", tempOverlappingProduct);

	}// end setLastOverlappingProduct()

	/**
	 * Get the lastOverlappingProductSortColumn property value by looking up the
	 * system properties.
	 * 
	 * 
	 * @return The Column that was sorted last in regards to the
	 *         MatchingProductNumbers table
	 */
	public static int getLastOverlappingProductSortColumn()
	{

		String s = System.getProperty("lastOverlappingProductSortColumn", "0");
		// Unset reads as column 0. A non-numeric value makes parseInt throw NumberFormatException.
		int col = (Integer.parseInt(s));
		return col;
	}// end getLastOverlappingProductSortColumn()

	/**
	 * Set the lastOverlappingProductSortColumn property by setting it as a
	 * system property.
	 * 
	 * @param The
	 *            Column that will persisited has being the last sorted column
	 *            in regards to MatchingProductNumbers table
	 */
	public static void setLastOverlappingProductSortColumn(int tempProdNumSortCol)
	{

		System.setProperty("lastOverlappingProductSortColumn", Integer.toString(tempProdNumSortCol));

	}// end setLastOverlappingProductSortColumn()

	/**
	 * Get the lastOverlappingProductSortAscending property value by looking up
	 * the system properties.
	 * 
	 * @return The ascending sort direction for the ProductNumber table
	 */
	public static boolean getLastOverlappingProductSortAscending()
	{
		String s = System.getProperty("lastOverlappingProductSortAscending", Boolean.toString(true));
		// parseBoolean yields true only for "true" in any case; anything else is false. Unset
		// defaults to true.
		boolean ascending = (Boolean.parseBoolean(s));
		return ascending;
	}// end getLastOverlappingProductSortAscending()

	/**
	 * Set the lastOverlappingProductSortAscending property value by setting it
	 * as a system property.
	 * 
	 * @param Ascending
	 *            sort direction for the ProductNumber table
	 */
	public static void setLastOverlappingProductSortAscending(boolean ascending)
	{
		System.setProperty("lastOverlappingProductSortAscending", Boolean.toString(ascending));
	}// end setLastOverlappingProductSortAscending()

	/**
	 * Given the column index passed it causes the table
	 * "sort on that clicked column" logic to be followed.
	 * 
	 * @param colSelected
	 *            the column in the table that was selected
	 * @param columnIntegrity
	 *            a flag that determines whether it is a set scheme for sorting
	 *            or a flexible sort based on column selected
	 */
	public final void sortTable(int colSelected, final boolean columnIntegrity)
	{

		int viewColumn = table.convertColumnIndexToView(colSelected);

		JTableHeader header = table.getTableHeader();
		TableSorter sorter = (TableSorter) table.getModel();
		int model_column = ((header.getTable()).convertColumnIndexToModel(viewColumn));
		renderer.setPressedColumn(viewColumn);
		renderer.setSelectedColumn(viewColumn);
		boolean isAscent;
		// A running cell edit is stopped before the rows are reordered, so the edited value stays
		// with its own row.
		if (header.getTable().isEditing())
		{
			header.getTable().getCellEditor().stopCellEditing();
		}
		// Renderer state 1 sorts ascending; any other value, including no entry, sorts descending.
		if (1 == renderer.getState(viewColumn))
		{
			isAscent = true;
		}
		else
		{
			isAscent = false;
		}
		// With columnIntegrity the column is forced to state 2 and sorted descending, whatever its
		// current state.
		if (columnIntegrity) // if the columnIntegrity flag is set then always
		// sort in a default matter
		{
			renderer.state.put(new Integer(viewColumn), new Integer(2));
			sorter.sortByColumn(model_column, false);
		}
		else
		// use the sort in a flexible matter
		{
			sorter.sortByColumn(model_column, isAscent);
		}
		// The pressed look is only shown while the sort runs; -1 clears it.
		renderer.setPressedColumn(-1); // clear
		header.repaint();

	}// end sortTable()

	/**
	 * This is called when the window is opened. We grab the focus on the
	 * productTF.
	 */
	public void windowOpened(WindowEvent we)
	{
		productTF.grabFocus();
	}

	public void windowClosing(WindowEvent we)
	{
		// fromActionPerformed is set only by priceProduct. When it is set, closing skips the
		// notification, the clearing of the overlapping parts and the saving of the column layout.
		if (!fromActionPerformed)
		{
			frameCatalog.setChangedAndNotifyObservers(new Object[]{"DialogOverLappingPartsClosing"});
			frameCatalog.setOverlappingParts(null);
			TableColumnModelPersistence.serializeModel(table, COL_MODEL_NAME);
		}
	}

	/**
	 * Only for type "Other", compared without case, hyphens and spaces are removed from the search
	 * number. If the result equals refNumber, that stripped number is returned; otherwise
	 * matchProductNumber is returned unchanged. For example "AB-12 34" becomes "AB1234", which is
	 * returned when refNumber is "AB1234".
	 */
	public String getSearchProductNumber(String type, String refNumber, String searchProductNumber,
			String matchProductNumber)
	{
		String mProductNumber = matchProductNumber;

		if ("Other".equalsIgnoreCase(type))
		{
			// Remove -'s
			StringTokenizer stProdNum = new StringTokenizer(searchProductNumber, "-");

			StringBuffer sbProdNum = new StringBuffer();
			String prodNum;

			while (stProdNum.hasMoreTokens())
			{
				prodNum = stProdNum.nextToken();
				sbProdNum.append(prodNum);
			}

			// Remove Spaces
			StringTokenizer stProdNum2 = new StringTokenizer(sbProdNum.toString(), " ");

			StringBuffer sbProdNum2 = new StringBuffer();
			String prodNum2;

			while (stProdNum2.hasMoreTokens())
			{
				prodNum2 = stProdNum2.nextToken();
				sbProdNum2.append(prodNum2);
			}

			// Compare with ReferenceNumber ...if match assign the string
			// search Product Number
			if (refNumber.equals(sbProdNum2.toString()))
			{
				mProductNumber = sbProdNum2.toString();
			}

		}
		return mProductNumber;
	}

	protected Dimension getDefaultSize()
	{
		return DEFAULT_SIZE;
	}

	protected USERProperties getUSERProperties()
	{
		return null;
	}

	private void print()
	{
		Book book = new Book();
		book.append(this, new PageFormat());
		final PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setPageable(book);

		PageFormat pf = printerJob.defaultPage();
		pf.setOrientation(PageFormat.PORTRAIT);
		// Set to 1 before each print job.
		m_maxNumPage = 1;

		PrintUtilities.printJob(printerJob, this, pf);
	}// end print()

	// performs the search from hitting the search btn or the enter from the
	// textfield

	private void performSearch()
	{
		// Only an exactly empty field is ignored; the model is cleared before being passed with
		// the text to the observers.
		if (!productTF.getText().equals(""))
		{
			// Remove existing data from model
			overlappingPartsModel.clear();
			frameCatalog.setChangedAndNotifyObservers(new Object[]{"SearchFromOverLappingParts",
					productTF.getText(), overlappingPartsModel});
		}
	}// end performSearch()

	/**
	 * Resets the columns to the previosued persisted settings This is done by
	 * searching the persistence model for the column that is in the model index
	 * location from the saved model
	 * 
	 */
	private void resetColumnsFromPersistedModel()
	{

		DIALTableColumnModel persistedDialTCM = TableColumnModelPersistence.deSerializeModel(COL_MODEL_NAME);
		if (persistedDialTCM == null)
			return;
		// fileModelIndex counts persisted columns in saved order. Each table column whose name
		// matches is moved to that position.
		int overlappingPartsTableColumnCount = overlappingPartsModel.getColumnCount();
		int fileModelIndex = -1;
		// make sure each persisted column is in its saved position
		for (Iterator i = persistedDialTCM.getAllColumns().iterator(); i.hasNext();)
		{
			// get the next persisted column
			DIALTableColumn perTC = (DIALTableColumn) i.next();
			// get that columns localization key name for comparison
			fileModelIndex++;
			String perTCName = (String) perTC.getHeaderValue();
			// run through the model and
			// check if the column of type 'perTCName' is in the saved model
			// slot. If not then move the column to the saved model slot
			for (int j = 0; j < overlappingPartsTableColumnCount; j++)
			{
				if (table.getColumnName(j).equals(perTCName))
				{
					// move that column to the persisited position
					table.moveColumn(j, fileModelIndex);
				}
			}
		}// end for(Iterator...

		// Persisted model was used, so set flag to true.
		isSortedByPersistedModel = true;
		// sort
		boolean tempSortDirection = getLastOverlappingProductSortAscending();
		int tempSortColumn = getLastOverlappingProductSortColumn();
		// Maps the persisted flag to a renderer state: ascending true becomes state 2 and false
		// becomes state 1. sortTable then sorts ascending only for state 1.
		int tempSortDirectionVariable = 2;
		if (!tempSortDirection)
			tempSortDirectionVariable = 1;
		this.sortColByForcedDirection(tempSortColumn, tempSortDirectionVariable);

	}

	/**
	 * Reset the column back to the default placement This method is called from
	 * the "Reset Column" option
	 */
	public void resetColumns()
	{
		// The first call after a persisted restore only clears the flag and returns; columns are
		// moved on a later call.
		if (isSortedByPersistedModel)
		{
			isSortedByPersistedModel = false;
			return;
		}
		int colCnt = overlappingPartsModel.getColumnCount();
		// run through all the columns and sort them all in their default
		// positions
		for (int i = 0; i < colCnt; i++)
		{
			// get teh column name and put it in the default location
			String colName = table.getColumnName(i);
			int newIndex = overlappingPartsModel.getDefaultColumnIndex(colName);
			table.moveColumn(i, newIndex);
		}
		// reset the sort column to the first column
		((TableSorter) table.getModel()).setSortCol(0);
		// apply the default sort
		performDefaultColSort();
	}// end resetColumns()

	/**
	 * This deletes the persisted column file for this dialog
	 */
	public static void deletePersistedFile()
	{
		TableColumnModelPersistence.deletePersistedColumnFile(COL_MODEL_NAME);
	}

	private void priceProduct()
	{
		OverlappingProduct product = getSelectedOverlappingProduct();
		if (product == null)
		{
			return;
		}

		String type = product.getType();

		String matchingProductNumber = product.getProductNumber();
		String makeId = product.getMakeID();
		String categoryId = product.getCategoryID();
		String refNumber = product.getReferenceNumber();
		String searchProductNumber = getSearchProductNumber(type, refNumber, searchProductId, matchingProductNumber);
		com.syberex.dca.Product p = new com.syberex.dca.Product(searchProductNumber);

		// Set before dispose so windowClosing treats this close as handled here.
		fromActionPerformed = true;
		PriceOverlappingPartsEvent priceEvent = new PriceOverlappingPartsEvent(
				"PriceFromOverLappingParts", refNumber, categoryId, frameCatalog, p, makeId, product);
		frameCatalog.postEvent(priceEvent);
		dispose();
	}// end priceProduct()

	private void showShowBuyersGuide()
	{
		OverlappingProduct product = getSelectedOverlappingProduct();
		if (product == null)
		{
			return;
		}

		String type = product.getType();
		String matchingProductNumber = product.getProductNumber();
		String categoryDes = product.getCategoryDescription();
		String productNotes = "";
		String categoryId = product.getCategoryID();
		String refNumber = product.getReferenceNumber();
		String tempPid = getSearchProductNumber(type, refNumber, searchProductId, matchingProductNumber);
		Product p = new Product(tempPid);

		BuyersGuideData data = new BuyersGuideData.Builder().productID(p.id).productDesc(categoryDes).productNotes(
				productNotes).fromPnA(true).buildProductNumberBGData();
		OverlappingBuyersGuideDialog dialog = new OverlappingBuyersGuideDialog(this, data, frameCatalog, p, categoryId);
		// The dialog is kept as the buyers guide only while the catalog still holds overlapping
		// parts.
		if (frameCatalog.getOverlappingParts() != null)
		{
			setBuyersGuide(dialog);
		}
		dialog.constructDialog();
		dialog.setVisible(true);

	}

	private OverlappingProduct getSelectedOverlappingProduct()
	{
		int row = table.getSelectedRow();

		if (row == -1)
		{
			return null;
		}

		// The selected view row is mapped to the model row through the sorter. -1 from either step
		// means no product.
		row = ((TableSorter) table.getModel()).getRealRowIndex(row);
		if (row == -1)
		{
			return null;
		}

		Object obj = overlappingPartsModel.getRowAt(row);
		OverlappingProduct product = null;
		// Rows that are not an OverlappingProduct yield null, which the callers treat as no
		// selection.
		if (obj instanceof OverlappingProduct)
		{
			product = (OverlappingProduct) overlappingPartsModel.getRowAt(row);
		}
		return product;
	}

	private JTable createTable()
	{
		JTable tmpTable = new JTable(overlappingPartsModel)
		{
			@Override
			public boolean isManagingFocus()
			{
				return true;
			}
		};

		// the table is single selection
		tmpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tmpTable.setShowHorizontalLines(false);
		TableSorter sorter = new MatchingPartsTableSorter(overlappingPartsModel);

		// adding support for XP
		if (tmpTable.getTableHeader().getDefaultRenderer().getClass().getName().equals(
				"com.sun.java.swing.plaf.windows.WindowsTableHeaderUI$XPDefaultRenderer"))
		{
			renderer = new XPTableHeaderRenderer(tmpTable.getTableHeader());
		}
		else
		{
			renderer = new SortTableButtonRenderer();
		}

		// The sorter listens on the header with the same renderer whose state sortTable and print
		// read.
		sorter.addMouseListenerToHeaderInTable(tmpTable, renderer);

		tmpTable.setModel(sorter);
		TableColumnModel columnModel = tmpTable.getColumnModel();

		MatchingProductsTableCellRenderer columnCellRenderer = new MatchingProductsTableCellRenderer();

		// Renderers are set after setModel(sorter) because that call rebuilds the columns.
		// Renderers set earlier would be lost.
		for (int i = 0; i < overlappingPartsModel.getColumnCount(); i++)
		{
			columnModel.getColumn(i).setHeaderRenderer(renderer);
			columnModel.getColumn(i).setCellRenderer(columnCellRenderer);
		}

		// popup menu
		overlappingPopup = new JPopupMenu();
		priceMenuItem = new JMenuItem(UIMessages.getString("Price"));
		priceMenuItem.setMnemonic('P');
		// 80 and 71 are the key codes of P and G, matching the mnemonics, with Alt.
		priceMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.ALT_MASK, false));
		priceMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				priceProduct();
			}
		});
		overlappingPopup.add(priceMenuItem);
		guideMenuItem = new JMenuItem(UIMessages.getString("Guide"));
		guideMenuItem.setMnemonic('G');
		guideMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.ALT_MASK, false));
		guideMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				showShowBuyersGuide();
			}
		});
		overlappingPopup.add(guideMenuItem);

		tmpTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				if (SwingUtilities.isRightMouseButton(me))
				{
					int x = me.getX();
					int y = me.getY();
					// select the row under the mouse
					int row = table.rowAtPoint(new Point(x, y));
					// A right click first selects the row under the pointer, so the popup's Price
					// and Guide act on that row.
					table.getSelectionModel().setSelectionInterval(row, row);
					if (SwingUtilities.isRightMouseButton(me))
					{
						overlappingPopup.show(table, x, y);
					}
				}
				if (me.getClickCount() == 2)
				{
					priceProduct();
				}
			}
		});
		tmpTable.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(final KeyEvent evt)
			{
				int keycode = evt.getKeyCode();
				if (((keycode == KeyEvent.VK_TAB) || (keycode == KeyEvent.VK_F12) || (keycode == KeyEvent.VK_SLASH)
						|| (keycode == KeyEvent.VK_DIVIDE) || (keycode == KeyEvent.VK_MULTIPLY) || (evt.getModifiers() == KeyEvent.SHIFT_MASK && keycode == KeyEvent.VK_8)))
				{
					productTF.grabFocus();

					// Consumed so the table's own Tab handling does not also move the cell focus.
					evt.consume();

				}
				else if (keycode == KeyEvent.VK_ENTER)
				{
					priceProduct();
					// Key listeners run before the table's key bindings, so consuming Enter stops
					// the table from also moving to the next row.
					evt.consume(); // the enter key is consumed here
				}
				else if (keycode == KeyEvent.VK_ESCAPE)
				{

					frameCatalog.setChangedAndNotifyObservers(new Object[]{"DialogOverLappingPartsClosing"});
					frameCatalog.setOverlappingParts(null);
					dispose();
					evt.consume();
				}
			}

		});
		tmpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tmpTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Only the final selection event updates the buttons; intermediate drag events are
				// skipped.
				if (e.getValueIsAdjusting())
				{
					return;
				}
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty())
				{
					btnPrice.setEnabled(false);
					btnGuide.setEnabled(false);
				}
				else
				{
					btnPrice.setEnabled(true);
					btnGuide.setEnabled(true);
				}
			}
		});
		tmpTable.setDefaultRenderer(String.class, new ModelsTableCellRenderer());

		return tmpTable;
	}

	public int print(final Graphics g, final PageFormat pf, int pi)
	{
		final Graphics2D g2 = (Graphics2D) g;

		final int imageableXValue;
		final int imageableYValue;
		final int imageableWidth;
		final int imageableHeight;

		// iTotalNumPages starts at 1 and is only recomputed further down, after a page has been
		// laid out. This check therefore uses the count from the previous call, and page 0 is
		// always drawn.
		if (pi >= iTotalNumPages)
			return Printable.NO_SUCH_PAGE;

		imageableXValue = (int) pf.getImageableX();
		imageableYValue = (int) pf.getImageableY();

		imageableWidth = (int) pf.getImageableWidth();
		imageableHeight = (int) pf.getImageableHeight();

		// Draw the Header
		// Draw the company title
		g2.setFont(PrintingConstants.ARIAL_BOLD_ITALIC_20);
		FontMetrics fm = g2.getFontMetrics();
		int y = imageableYValue;
		int x = imageableXValue;
		y += fm.getHeight();
		String title = SharedConstants.COMPANY;
		g2.drawString(title, x, y);
		int cw = fm.stringWidth(title);

		String subtitle = "Sample Supply Co.";
		if (!subtitle.equals(""))
		{
			g2.setFont(PrintingConstants.ARIAL_BOLD_PLAIN_6);
			FontMetrics subfm = g2.getFontMetrics();
			// Centres the subtitle under the company title, shifted 2 pts left, one subtitle line
			// below the title baseline.
			g2.drawString(subtitle, x + ((cw - subfm.stringWidth(subtitle)) / 2 - 2), y + subfm.getHeight());
		}

		// Draw the application name
		g2.setFont(PrintingConstants.ARIAL_ITALIC_10);
		fm = g2.getFontMetrics();
		x = imageableXValue;
		y = imageableYValue + 50;
		final String sFrameCatalogTitle = BrandManager.getInstance().getAppName();
		g2.drawString(sFrameCatalogTitle, x, y);

		// Draw the Product start and product
		g2.setFont(PrintingConstants.ARIAL_PLAIN_14);
		fm = g2.getFontMetrics();
		y = y + fm.getHeight() * 2;
		x = imageableXValue;
		String prodHeader = UIMessages.getString("ProductStart") + " ";
		g2.drawString(prodHeader, x, y);
		g2.setFont(PrintingConstants.ARIAL_BOLD_14);

		// Draw the Product Number of the Nth page
		x += fm.stringWidth(prodHeader + "   ");
		String prodNumber = searchProductId;
		if (prodNumber.equals(""))
		{
			prodNumber = productTF.getText();
		}
		g2.drawString(prodNumber, x, y);
		g2.setFont(PrintingConstants.ARIAL_PLAIN_14);

		// Draw the double lines
		x = imageableXValue;
		y += 12;
		g2.fillRect(x, y, imageableWidth, 2);
		g2.setFont(PrintingConstants.ARIAL_BOLD_8);
		fm = g2.getFontMetrics();
		y += fm.getHeight();

		// Draw the column headers
		TableColumnModel colModel = table.getColumnModel();
		for (int i = 0; i < overlappingPartsModel.getColumnCount(); i++)
		{
			int modelIndex = colModel.getColumn(i).getModelIndex();
			String colName = UIMessages.getString(overlappingPartsModel.getColumnName(modelIndex));
			double width = 1.0 / overlappingPartsModel.getColumnCount();
			g2.drawString(colName, x, y);
			// Header state 1 draws the up arrow and 2 the down arrow. Any other state draws no
			// arrow. The state is looked up by view column i.
			if (1 == renderer.getState(i))
			{
				g2.drawImage(ImageIcons.getIcon("uparrow.gif").getImage(), x + fm.stringWidth(colName + " "),
						y - fm.getHeight(), null);
			}
			else if (2 == renderer.getState(i))
			{
				g2.drawImage(ImageIcons.getIcon("downarrow.gif").getImage(), x + fm.stringWidth(colName + " "),
						y - fm.getHeight(), null);
			}
			g2.drawLine(x, y + fm.getDescent(), x + fm.stringWidth(colName), y + fm.getDescent());
			// Every column advances an equal share of the printable width, so the columns span the
			// full width. On a 600 pt width five columns each start 120 pts after the previous one.
			x += imageableWidth * width;
		}

		// account for the header being 18 pts
		y = (y + (18 - fm.getHeight()));
		int tableTop = y;
		g2.drawLine(imageableXValue, y, imageableWidth + imageableXValue, y);

		// Drawing the Shipto address, if available
		x = imageableXValue;
		y = imageableYValue;
		// bold, small font under which the "MatchingProductNumbers"
		// address pertains to
		g2.setFont(PrintingConstants.ARIAL_BOLD_PLAIN_10);
		fm = g2.getFontMetrics();
		y = y + fm.getHeight() + 5;
		final String SHIPTO_MATCHINGPARTSFOR_LABEL_STR = UIMessages.getString("MatchingPartsPrintFor");
		// The ship-to block restarts at the top of the page, 216 pts right of the left margin,
		// beside the title rather than below the column headers.
		g2.drawString(SHIPTO_MATCHINGPARTSFOR_LABEL_STR, x + 216, y);
		if (custaddShipTo != null)
		{
			// print out name and address values for the customer
			x += 216 + fm.stringWidth(SHIPTO_MATCHINGPARTSFOR_LABEL_STR + "   ");
			g2.setFont(PrintingConstants.ARIAL_PLAIN_10);
			fm = g2.getFontMetrics();
			// print name
			g2.drawString(custaddShipTo.getName(), x, y);
			// print address line 1 and 2(if available)
			y += fm.getHeight();
			g2.drawString(custaddShipTo.getAdd1(), x, y);
			// The second address line is only printed when non-empty; otherwise city, state and
			// postal code move up one line.
			if (!custaddShipTo.getAdd2().equals(""))
			{
				y += fm.getHeight();
				g2.drawString(custaddShipTo.getAdd2(), x, y);
			}
			// city, state postal
			y += fm.getHeight();
			g2.drawString(custaddShipTo.getCity() + ", " + custaddShipTo.getState() + " "
					+ custaddShipTo.getPostalCode(), x, y);
		}
		// Find the space needed for the footer
		x = imageableXValue;
		// fm still holds the metrics of the last font set in the ship-to block. That font is
		// ARIAL_PLAIN_10 when an address exists and ARIAL_BOLD_PLAIN_10 otherwise. The footer, the
		// row step and the page count all follow from it, so changing those fonts changes rows per
		// page.
		y = imageableYValue + imageableHeight - fm.getHeight() * 2;
		// space left for the table rows between the header line and the footer
		double tableSpace = (y - tableTop);

		// draw the line above the footer
		g2.drawLine(x, y, imageableWidth + x, y);

		// Draw the footer: Printed date and time, Page X
		String printedText = UIMessages.getString("Printed") + "   ";
		y = y + (fm.getHeight() - 2);
		g2.drawString(printedText, x, y);
		x += fm.stringWidth(printedText);
		String datePrint;
		Date date = new Date(System.currentTimeMillis());
		datePrint = new SimpleDateFormat("M/d/yyyy h:mm:ss a").format(date);
		g2.drawString(datePrint, x, y);

		String pageText = UIMessages.getString("Page") + " " + (pi + 1);
		// Right-aligned with a 2 pt gap from the printable edge; the page shown is pi + 1.
		g2.drawString(pageText, imageableWidth + imageableXValue - (fm.stringWidth(pageText)) - 2, y);

		// Draw the body
		int dataSpace = 3 * fm.getHeight() / 2;
		int dataLength = overlappingPartsModel.getRowCount();
		// The page count divides the data rows by the rows printed per page, with at least one
		// page. For example, with a row step of 15 (font height 10, so 3 * 10 / 2), 600 pts of
		// table space and 100 rows, 39 rows fit per page and the count is ceil(100 / 39) = 3
		// pages, so the pages hold rows 0-38, 39-77 and 78-99.
		iTotalNumPages = Math.max(1, (int) Math.ceil((double) dataLength / (Math.floor(tableSpace / dataSpace) - 1)));
		// One row slot is given up per page, so a page with room for 40 rows prints 39.
		int RowsOfData = ((int) Math.floor(tableSpace / dataSpace)) - 1;
		x = imageableXValue;

		y = tableTop + dataSpace;
		int startPageIdx = RowsOfData * pi;
		int endPageIdx = RowsOfData * pi + RowsOfData;
		if (endPageIdx > dataLength)
			endPageIdx = dataLength;
		// Start is clamped to end, so a page index beyond the data draws the header and footer but
		// no rows instead of reading past the last row.
		if (!(startPageIdx <= endPageIdx))
			startPageIdx = endPageIdx;

		TableSorter sorter = (TableSorter) table.getModel();
		int i = startPageIdx;
		while (i < endPageIdx)
		{
			// Rows are read in view order and mapped through the sorter, so the printout follows
			// the on-screen sort. Columns follow the on-screen order through getModelIndex.
			int realModelRow = sorter.getRealRowIndex(i);
			for (int j = 0; j < overlappingPartsModel.getColumnCount(); j++)
			{
				int modelIndex = colModel.getColumn(j).getModelIndex();
				Object value = overlappingPartsModel.getValueAt(realModelRow, modelIndex);
				String textData = "";
				// Values that are not a String, Integer or BigDecimal, including null, print as
				// blank cells.
				if (value instanceof String)
				{
					textData = (String) value;
				}
				else if (value instanceof Integer)
				{
					textData = ((Integer) value).toString();
				}
				else if (value instanceof BigDecimal)
				{
					textData = ((BigDecimal) value).toString();
				}

				double width = 1.0 / overlappingPartsModel.getColumnCount();
				g2.drawString(textData, x, y);
				x = (int) (x + imageableWidth * width);
			}
			y += dataSpace;
			x = imageableXValue;

			i++;
		}

		if (i != dataLength)
			return Printable.PAGE_EXISTS;

		if (this.iLastPageIdx != pi)
		{
			this.iLastPageIdx = pi;
		}

		return Printable.PAGE_EXISTS;
	}
}
