/*
 * A non-modal dialog that lists the stops of one delivery manifest in a table. The constructor
 * sends a manifest request that fills ManifestTableModel and then builds the table. Clicking a
 * cell in column 0 opens a DialogStop for that stop. Open stop dialogs are kept in
 * proofOfDeliveryMap, keyed by the stop key plus this manifest's identifier. An entry is removed
 * when a ProofOfDeliveryCloseEvent arrives, and dispose closes and removes every remaining stop
 * dialog and then posts a DeliveryCloseEvent.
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

/**
 * Dialog listing the stops of a delivery manifest.
 *
 */
public class DialogDelivery extends BaseDialog implements EventObserver {
	private static final String TITLE_KEY = "DialogDelivery.Title.name";
	/**
	 * Key is stop key + manifest identifier, built by createPodKey. Entries are added in
	 * createStopDetailsRequest and removed in handleEvent and dispose.
	 */
	private ConcurrentHashMap<String, DialogStop> proofOfDeliveryMap = new ConcurrentHashMap<String, DialogStop>();
	private static final String DIALOG_KEY = "DialogDelivery";
	private JFrame frame;
	private JTable deliveryTable;
	private ManifestTableModel manifestTableModel;
	private int manifestCount;

	private ManifestIdentifier manifestIdentifier;
	
		
	public DialogDelivery(JFrame frame, ManifestIdentifier manifestIdentifier) {
		// The false argument makes the dialog non-modal, so the frame and stop dialogs stay usable
		// while it is open.
		super(DIALOG_KEY, frame, false);
		
		this.frame = frame;
		this.manifestIdentifier = manifestIdentifier;
		
		setTitle(getDialogTitle());

		manifestTableModel = new ManifestTableModel();		
		// The request gets the model before the table is created, and the table is then built on
		// that same model.
		sendManifestRequest(manifestTableModel);
		deliveryTable = createTable();
		
		Container c = getContentPane();
	
		c.setLayout(new BorderLayout());

		
		JScrollPane jscroll = new JScrollPane(deliveryTable);
        jscroll.getViewport().setBackground(Color.WHITE);
        c.setBackground(Color.WHITE);
        c.add(jscroll, BorderLayout.CENTER);
		
		addListeners();
		
	}
	
	protected String getDialogTitle() {
		String orderOrInvoiceLabel = "";
		String orderOrInvoiceNumber = "";
		
		ManifestType manifestType = this.manifestIdentifier.getManifestType();
		
		// Only RMA uses the type description and order number. Every other type, InvoiceCredit
		// included, is labelled "Invoice" and shows the invoice number, even though
		// sendManifestRequest queries InvoiceCredit by order number.
		if (ManifestType.RMA.equals(manifestType)) {
			orderOrInvoiceLabel  = manifestType.getDescription();
			orderOrInvoiceNumber = this.manifestIdentifier.getOrderNumber();
		} else {
			orderOrInvoiceLabel  = UIMessages.getString("Invoice");
			orderOrInvoiceNumber = this.manifestIdentifier.getInvoiceNumber();
		}
		
		orderOrInvoiceNumber = StringUtil.removeZeroPrefix(orderOrInvoiceNumber);
		
		return UIMessages.getString(TITLE_KEY, orderOrInvoiceLabel, orderOrInvoiceNumber);
		
	}
	
	public void windowClosing(WindowEvent e) {
		closeDialog();
	}
	
	private void addListeners() {
		EventManager.getInstance().addListener(this, ProofOfDeliveryCloseEvent.class);
	}
	
	private void removeListeners() {
		EventManager.getInstance().removeListener(this, ProofOfDeliveryCloseEvent.class);
	}
	
	/**
	 * With exactly one manifest the list itself is not shown. The stop key at row 0, column 0 is
	 * used to bring an existing stop dialog to the front or to request a new one. Any other count
	 * shows this dialog.
	 */
	public void setVisible(int manifestCount) {
		this.manifestCount = manifestCount;
		if(manifestCount == 1) {
			String key = (String)manifestTableModel.getValueAt(0, 0);
			DialogStop dialog = proofOfDeliveryMap.get(createPodKey(key));
			if(dialog == null) {
				createStopDetailsRequest(key);
			} else {
				dialog.toFront();
				dialog.setVisible(true);
			}
		} else {
			this.setVisible(true);
		}
	}
	
	public void closeDialog() {
		super.setVisible(false);
		this.dispose();
	}
	
	public void dispose() {
		// Listeners are removed first, so close events posted while the stop dialogs shut down no
		// longer reach handleEvent.
		removeListeners();
		
		// Removing entries while iterating is allowed because ConcurrentHashMap iterators do not
		// throw ConcurrentModificationException.
		for(DialogStop dialog : proofOfDeliveryMap.values()) {
			dialog.closeDialog();
			proofOfDeliveryMap.remove(createPodKey(dialog.getManifest()));
		}
		
		// Posts a DeliveryCloseEvent carrying this manifest's identifier before the base dispose
		// runs.
		EventManager.getInstance().post(new DeliveryCloseEvent(this, getIdentifier()));		
		super.dispose();
	}
	
	public void handleEvent(AbstractEvent event) {
		// Matches the exact event class only, so subclasses of ProofOfDeliveryCloseEvent are
		// ignored.
		if (event.getClass().equals(ProofOfDeliveryCloseEvent.class)) {
			ProofOfDeliveryCloseEvent pod = (ProofOfDeliveryCloseEvent)event;
			proofOfDeliveryMap.remove(createPodKey(pod.getManifest()));
		}
	}
	
	@Override
	protected Dimension getDefaultSize() {
		return new Dimension(400, 400);
	}
	
	protected USERProperties getUSERProperties() {
		return LocalSettings.getInstance().getProperties();
	}
	
	 /**
	  * Header renderer that draws centred bold text in the header colours from
	  * StopTableCellRenderer, with a white line border. A null value is shown as a single space.
	  */
	 class GroupableTableCellRenderer extends DefaultTableCellRenderer {

	    public Component getTableCellRendererComponent(JTable table,
	            Object value, boolean isSelected, boolean hasFocus, int row, int col) {
	        if (table.getTableHeader() != null) {
	            setForeground(StopTableCellRenderer.TABLE_HEADER_FOREGROUND_COLOR);
	            setBackground(StopTableCellRenderer.TABLE_HEADER_BACKGROUND_COLOR);
	        }
	        setHorizontalAlignment(SwingConstants.CENTER);
	        setFont(StopTableCellRenderer.BOLD_FONT);
	        setText((value == null) ? " " : value.toString());
	        setBorder(BorderFactory.createLineBorder(Color.WHITE));
	        return this;
	    }
	}
	 
	 private void sendManifestRequest(ManifestTableModel model) {
		 
		 String orderOrInvoiceNumber = "";
		 
		 ManifestType manifestType = this.manifestIdentifier.getManifestType();
		 
		 // RMA and InvoiceCredit manifests are requested by order number, and all other types by
		 // invoice number.
		 if (ManifestType.RMA.equals(manifestType)) {
			 orderOrInvoiceNumber = this.manifestIdentifier.getOrderNumber();
		 } else if (ManifestType.InvoiceCredit.equals(manifestType)) {
			 orderOrInvoiceNumber = this.manifestIdentifier.getOrderNumber();
		 } else {
			 orderOrInvoiceNumber = this.manifestIdentifier.getInvoiceNumber();
		 }
		 
		 
		 DIALGetManifestRequest request =
			 new DIALGetManifestRequest(this, model, manifestType.getTypeId(), orderOrInvoiceNumber);

		 try {
			 // A ServerException is only logged, which leaves the model as the request left it.
			 request.send();
		 } catch (ServerException e) {
			 logger.error("", e);
		 }
	 }
	 
	 private JTable createTable() {
		 JTable table = new JTable(manifestTableModel);
		 TableCellRenderer rightRenderer = new GroupableTableCellRenderer();
		 TableColumnModel tacm = table.getColumnModel();
		 for (int i = 0; i < tacm.getColumnCount(); i++) {
			 tacm.getColumn(i).setHeaderRenderer(rightRenderer);
		 }
		 // Only String and Date columns get ColorRenderer. Other column classes keep the table's
		 // default renderers.
		 table.setDefaultRenderer(String.class, new ColorRenderer());
		 table.setDefaultRenderer(Date.class, new ColorRenderer());
		 table.setShowGrid(false);
		 table.getTableHeader().setReorderingAllowed(false);
		 // Widths are set after all other table setup. Column 1 gets a preferred width of 80 and
		 // every other column 30, so with four columns the widths are 30, 80, 30, 30.
		 setDefaultColumnWidth(table);
		 addListeners(table);
		 return table;
	 }
	 
	 private void setDefaultColumnWidth(JTable table) {
		 TableColumnModel tacm = table.getColumnModel();
		 for (int i = 0; i < tacm.getColumnCount(); i++) {
			 if(i == 1)
				 tacm.getColumn(i).setPreferredWidth(80);
			 else
				 tacm.getColumn(i).setPreferredWidth(30);
		 }
	 }
	 
	 class ColorRenderer extends JLabel implements TableCellRenderer  {

		 public ColorRenderer() {
			 setOpaque(true); //MUST do this for background to show up.
		 }

		 public Component getTableCellRendererComponent(
				 JTable table, Object value,
				 boolean isSelected, boolean hasFocus,
				 int row, int column) {


			 // Column 0 is drawn blue, like a link, to match the hand cursor and the click
			 // handling on that column.
			 if(column == 0) {
				 setForeground(Color.BLUE);
			 } else {
				 setForeground(Color.BLACK);
			 }
			 
			 setBackground(Color.WHITE);
			 // A null cell value throws here, because toString is called without a null check.
			 setText(value.toString());
			 setHorizontalAlignment(SwingConstants.CENTER);
			 return this;
		 }
	 }
		private void addListeners(final JTable table) {
			table.addMouseMotionListener(new MouseMotionAdapter() {
			    public void mouseMoved(MouseEvent e) {
			    	// The hand cursor shows only over column 0, the one column that reacts to
			    	// clicks.
			    	int column = table.columnAtPoint(e.getPoint());
			        switch (column) {
				        case 0:
				       		table.setCursor(SharedConstants.HAND_CURSOR);
				        	break;
	
				        default:
				        	table.setCursor(SharedConstants.NORMAL_CURSOR);
	  			    }
			    }
			});
	
			table.addMouseListener(new MouseAdapter() {
			    public void mouseReleased(MouseEvent e) {
			    	int row = table.rowAtPoint(e.getPoint());
					int column = table.columnAtPoint(e.getPoint());
	
			        switch (column) {
			        case 0:
			        	// The stop key is read from the clicked row in column 0 and passed on to
			        	// open or focus that stop's dialog.
			        	createStopDetailsRequest((String)manifestTableModel.getValueAt(row, column));
			        	
			        	break;
	
			        default:
			      }
			  }
			});
	
			return;
		}
		
		private void createStopDetailsRequest(String key) {
			// An existing stop dialog only gets focus and no new request is sent.
			DialogStop dialog = proofOfDeliveryMap.get(createPodKey(key));
			if(dialog != null) {
				dialog.requestFocus();
				return;
			} else {
				dialog = new DialogStop(frame);
				// The dialog is registered before the request is sent, so a second click during
				// loading reuses it instead of creating another.
				proofOfDeliveryMap.put(createPodKey(key), dialog);
			}
			
			DIALGetStopDetailsRequest request = new DIALGetStopDetailsRequest(key,  dialog);
			    
			try {
				request.send();
			} 
			catch (ServerException e) {
				logger.error("", e);
			}
		}
		  
		private String createPodKey(String key) {
			// Appending the manifest identifier keeps keys distinct across manifests. For example,
			// stop "S1" on manifest "M9" gives the key "S1M9".
			return key + this.getIdentifier();
		}
		public String getIdentifier() {
			return manifestIdentifier.getIdentifier();
		} 
		
		public int getManifestCount() {
			return manifestCount;
		}
}
