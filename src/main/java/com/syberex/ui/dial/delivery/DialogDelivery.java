/*
 * Lists the manifests for one RMA or invoice in a table, and opens a DialogStop with stop details
 * when a manifest cell is clicked. The constructor sends the manifest request that fills
 * ManifestTableModel, builds the table around that model and registers for
 * ProofOfDeliveryCloseEvent. setVisible(int) then either shows the list or, for a single manifest,
 * goes straight to that manifest's stop details. Open DialogStop children are tracked in a map, so
 * a manifest is requested only once while its window is open. Closing disposes every child,
 * unregisters the listener and posts DeliveryCloseEvent.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.ServerException;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.event.DeliveryCloseEvent;
import com.syberex.ui.dial.event.ProofOfDeliveryCloseEvent;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class DialogDelivery extends BaseDialog implements EventObserver
{
	private static final String TITLE_KEY = "DialogDelivery.Title.name";
	
	/**
	 * Open stop-detail windows keyed by createPodKey. Entries are added before the request is sent
	 * and removed when the send fails, on ProofOfDeliveryCloseEvent, or on dispose. A
	 * ConcurrentHashMap lets dispose remove entries while it iterates the values.
	 */
	private ConcurrentHashMap<String, DialogStop> proofOfDeliveryMap = new ConcurrentHashMap<String, DialogStop>();

	private static final String DIALOG_KEY = "DialogDelivery";
	private JFrame frame;
	private JTable deliveryTable;
	private ManifestTableModel manifestTableModel;
	/**
	 * Set by setVisible(int) and only read back through getManifestCount.
	 */
	private int manifestCount; 
	private ManifestIdentifier manifestIdentifier;
	
	public DialogDelivery(JFrame frame, ManifestIdentifier manifestIdentifier) 
	{
		super(DIALOG_KEY, frame, false);
		this.frame = frame;
		this.manifestIdentifier = manifestIdentifier;
		
		setTitle(getDialogTitle());

		manifestTableModel = new ManifestTableModel();
		// The request is given the same model that createTable wraps, so its rows appear in this
		// dialog's table.
		sendManifestRequest(manifestTableModel);		
		
		deliveryTable = createTable();

		Container conpane = getContentPane();
		conpane.setLayout(new BorderLayout());

		JScrollPane scrollPane = new JScrollPane(deliveryTable);
		scrollPane.getViewport().setBackground(Color.WHITE);
		conpane.setBackground(Color.WHITE);
		conpane.add(scrollPane, BorderLayout.CENTER);
		
		// Subscribes so that closed child windows drop out of proofOfDeliveryMap; dispose
		// unsubscribes.
		addListeners();
	}
	
	@Override
	protected String getDialogTitle()
	{
		String description = "";
		String orderNumber = "";
		// RMA titles use the enum description with the order number. Both invoice types use the
		// localized Invoice label with the invoice number, including InvoiceCredit, whose manifest
		// request is sent by order number.
		ManifestType mType = manifestIdentifier.getManifestType();
		if (ManifestType.RMA.equals(mType))
		{
			description = mType.getDescription();		
			orderNumber = manifestIdentifier.getOrderNumber();
		}
		else
		{
			description = UIMessages.getString("Invoice");
			orderNumber = manifestIdentifier.getInvoiceNumber();			
		}
		
		orderNumber =  StringUtil.removeZeroPrefix(orderNumber);
		return UIMessages.getString(TITLE_KEY, description, orderNumber);
	}

	public void windowClosing(WindowEvent e)
	{
		closeDialog();
	}	

	private void addListeners()
	{
		EventManager.getInstance().addListener(this, ProofOfDeliveryCloseEvent.class);
	}

	private void removeListeners()
	{
		EventManager.getInstance().removeListener(this, ProofOfDeliveryCloseEvent.class);
	}
	
	/**
	 * This overload takes the count from the caller. With exactly one manifest, this dialog stays
	 * hidden and that manifest's DialogStop is shown or requested instead. Any other count,
	 * including zero, shows the list through setVisible(boolean).
	 */
	public void setVisible(int manifestCount)
	{
		this.manifestCount = manifestCount;
		// a single manifest opens its stop details directly
		if (manifestCount == 1)
		{
			// Reads row 0, so the model must already hold a row; on an empty model getValueAt
			// throws.
			String manifest = (String)manifestTableModel.getValueAt(0, ManifestTableModel.MANIFEST_COL_INDEX);
			DialogStop showDialogStop = proofOfDeliveryMap.get(createPodKey(manifest));
			if (showDialogStop == null)
			{
				createStopDetailsRequest(manifest);
			}
			else
			{
				showDialogStop.toFront();
				showDialogStop.setVisible(true);
			}			
		}
		else
		{
			setVisible(true);	
		}
	}
	
	/**
	 * Hides the dialog first, then dispose does the cleanup; windowClosing also routes here.
	 */
	public void closeDialog()
	{
		super.setVisible(false);
		dispose();
	}
	
	public void dispose()
	{
		// Unregistering first means this dialog receives no ProofOfDeliveryCloseEvent while it
		// closes its own children.
		removeListeners();
		//close associated proof of delivery child windows. 
		for (DialogStop proofOfDelivery : proofOfDeliveryMap.values())
		{
			proofOfDelivery.closeDialog();
			proofOfDeliveryMap.remove(createPodKey(proofOfDelivery.getManifest()));
		}
		// Posted only after the children are closed, and carries getIdentifier.
		EventManager.getInstance().post(new DeliveryCloseEvent(this, getIdentifier()));
		super.dispose();
	}
	
	public void handleEvent(AbstractEvent event)
	{
		// Matches the exact event class, so subclasses are ignored. The key joins the event's
		// manifest with this dialog's identifier, so only the entry created here for that manifest
		// is removed.
		if (event.getClass().equals(ProofOfDeliveryCloseEvent.class))
		{
			ProofOfDeliveryCloseEvent popde = (ProofOfDeliveryCloseEvent) event;
			proofOfDeliveryMap.remove(createPodKey(popde.getManifest()));
		}
	}
	
	/**
	 * Inside DialogDelivery this inner class shadows the package-level GroupableTableCellRenderer.
	 * It centers every header with a plain white border, without the other class's per-column
	 * alignment and padding.
	 */
	class GroupableTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (table.getTableHeader() != null)
			{
				setForeground(StopTableCellRenderer.TABLE_HEADER_FOREGROUND_COLOR);
				setBackground(StopTableCellRenderer.TABLE_HEADER_BACKGROUND_COLOR);
			}
			this.setHorizontalAlignment(SwingConstants.CENTER);
			setFont(StopTableCellRenderer.BOLD_FONT);	
			setText((value == null) ? " " : value.toString());
			setBorder(BorderFactory.createLineBorder(Color.WHITE));
			return this;
		}
	}

	private void sendManifestRequest(ManifestTableModel manifestModel)
	{
		String nbr = "";
		ManifestType mType = manifestIdentifier.getManifestType(); 

		// RMA and InvoiceCredit are looked up by order number and InvoiceDebit by invoice number,
		// matching ManifestIdentifier.getIdentifier; the type id comes from the enum.
		if (ManifestType.RMA.equals(mType))
		{
			nbr = manifestIdentifier.getOrderNumber();
		}
		else if (ManifestType.InvoiceCredit.equals(mType))
		{
			nbr = manifestIdentifier.getOrderNumber();
		}
		else
		{
			nbr = manifestIdentifier.getInvoiceNumber();			
		}
		
		DIALGetManifestRequest manifestRequest = new DIALGetManifestRequest(this, manifestModel, mType.getTypeId(), nbr);
		try
		{
			manifestRequest.send();
		}
		catch (ServerException e)
		{
			// A failed send is only logged, and construction carries on.
			logger.error("", e);
		}
	}
	
	private JTable createTable()
	{
		JTable table = new JTable(manifestTableModel);

		// One renderer instance serves every header cell; this works because it resets its colors,
		// font, text and border on each call.
		GroupableTableCellRenderer headerRenderer = new GroupableTableCellRenderer();
		TableColumnModel cm = table.getColumnModel();
		for (int index = 0; index < cm.getColumnCount(); index++)
		{
			cm.getColumn(index).setHeaderRenderer(headerRenderer);
		}
		
		// The model reports column 1 as Date and the rest as String, so registering ColorRenderer
		// for both classes puts every body cell on it.
		table.setDefaultRenderer(String.class, new ColorRenderer());
		table.setDefaultRenderer(Date.class, new ColorRenderer());

		table.setShowGrid(false);
		table.getTableHeader().setReorderingAllowed(false);

		setDefaultColumnWidth(table);
		addListeners(table);

		return table;
	}
		
	private void setDefaultColumnWidth(JTable table)
	{
		//release time column 80, rest 30.
		TableColumnModel cm = table.getColumnModel();
		for (int index = 0; index < cm.getColumnCount(); index++)
		{
			if (index == ManifestTableModel.RELEASE_TIME_COL_INDEX)
			{
				cm.getColumn(index).setPreferredWidth(80);				
			}
			else
			{
				cm.getColumn(index).setPreferredWidth(30);
			}
		}
	}
	
	// manifest column shown in blue, as it can be clicked for stop details.
	class ColorRenderer extends JLabel implements TableCellRenderer 
	{
		public ColorRenderer() 
		{
			// A JLabel is transparent by default, so without this the white background set on each
			// call would not be painted.
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) 
		{
			if (column == ManifestTableModel.MANIFEST_COL_INDEX)
			{
				setForeground(Color.BLUE);
			}
			else
			{
				setForeground(Color.BLACK);
			}
			setBackground(Color.WHITE);
			// value.toString() is called directly, so cells are expected to be non-null.
			setText(value.toString());
			setHorizontalAlignment(SwingConstants.CENTER);
			return this;
		}
	}
	
	private void addListeners(final JTable table)
	{
		
		// Shows a hand cursor only over the manifest column, the one column the release listener
		// below acts on.
		table.addMouseMotionListener(new MouseMotionAdapter()
			{
				public void mouseMoved(MouseEvent event)
				{
					int nCol = table.columnAtPoint(event.getPoint());
					switch (nCol)
					{
						case ManifestTableModel.MANIFEST_COL_INDEX:
							table.setCursor(SharedConstants.HAND_CURSOR);
						break;
						default:
							table.setCursor(SharedConstants.NORMAL_CURSOR);
					}					
				}
			});
		
		table.addMouseListener(new MouseAdapter()
			{
				// A release on a manifest cell opens or focuses its stop details; releases in
				// other columns do nothing.
				public void mouseReleased(MouseEvent event)
				{
					int nRow = table.rowAtPoint(event.getPoint());
					int nCol = table.columnAtPoint(event.getPoint());
					switch (nCol)
					{
						case ManifestTableModel.MANIFEST_COL_INDEX:
							String manifest = (String)manifestTableModel.getValueAt(nRow, nCol);
							createStopDetailsRequest(manifest);
						break;
						default:
						break;
					}
				}
			});
	}
	
	/**
	 * A new DialogStop is put in the map under createPodKey before the request is sent. If sending
	 * throws, the entry is removed again.
	 */
	private void createStopDetailsRequest(String manifest)
	{
		DIALGetStopDetailsRequest dialGetStopDetailsRequest;
		DialogStop showDialogStop = proofOfDeliveryMap.get(createPodKey(manifest));
		// A second click, while the request is pending or the window is open, finds the entry and
		// only requests focus, so no duplicate request or window is created.
		if (showDialogStop != null)
		{
			//focus
			showDialogStop.requestFocus();
		}
		else
		{
			showDialogStop = new DialogStop(frame);
			proofOfDeliveryMap.put(createPodKey(manifest), showDialogStop);
			dialGetStopDetailsRequest = new DIALGetStopDetailsRequest(manifest, showDialogStop);
			try
			{
				dialGetStopDetailsRequest.send();
			}
			catch (ServerException e)
			{
				this.logger.error("", e);
				proofOfDeliveryMap.remove(createPodKey(manifest));
			}
		}			
	}
	
	/**
	 * For example, manifest "123" in a dialog whose identifier is "456" gives the key "123456".
	 */
	private String createPodKey(String manifest)
	{
		return manifest + getIdentifier();		
	}
	
	public String getIdentifier()
	{
		return manifestIdentifier.getIdentifier();
	}
	
	public int getManifestCount()
	{
		return manifestCount;
	}
	
	protected Dimension getDefaultSize()
	{
		return new Dimension(400,400);
	}

	protected USERProperties getUSERProperties()
	{
		return LocalSettings.getInstance().getProperties();
	}
	
}
