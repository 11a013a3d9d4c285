package com.syberex.ui.dial.pna;

import com.syberex.ui.dial.table.AbstractPriceLogoCellRenderer;
import com.syberex.ui.dial.table.AbstractTierBrandCellRenderer;
import com.syberex.ui.dial.table.AbstractVehicleCellRenderer;
import com.syberex.ui.dial.table.WPTableDragSource;
import com.syberex.ui.fw.focustooltip.ComponentFocusableTip;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.ToolTipImage;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Abstract quote table that acts as its own drag gesture and drag source listener. Subclasses
 * supply the mouse-move handling and the drag behaviour.
 */
public abstract class AbstractPnATable extends JTable implements DragSourceListener, DragGestureListener{

	public static final String BUYER_GUIDE_TIP = "Buyer's Guide";
	public static final CompoundBorder TOOL_TIP_BORDER =
		BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.BLACK), BorderFactory.createEmptyBorder(2,2,2,2));	
	protected ToolTipImage toolTipImage = new ToolTipImage();
	// Font metrics for the table
	protected FontMetrics metrics;
	
	//drag 
	protected WPTableDragSource dragSource = null;
	
	protected Dimension tipPrefSize;
	
	private ComponentFocusableTip focusableTip;

	/**
	 * Unlike the model constructor, this one skips construct(). No drag recognizer or mouse and
	 * focus listeners are added, and metrics stays null.
	 */
	public AbstractPnATable() 
	{
		super();		
	}
	
	public AbstractPnATable(AbstractTableModel model) 
	{
		super(model);
		construct();
	}
	
	private void construct()
	{	
		// Widths come from the label font, not the table font, so isLinkLabel measures text as a
		// label would draw it.
		metrics = getFontMetrics(UIManager.getFont("Label.font"));
		dragSource = new WPTableDragSource();
		// The table is both the component and the gesture listener, and only move gestures are
		// recognized.
		dragSource.createDefaultDragGestureRecognizer(
				this, 
				DnDConstants.ACTION_MOVE, 
				this);
		addListeners();
	}
	
	/**
	 * Shows the cell tooltip only if product notes tips are enabled.
	 * @param table
	 * @param evt
	 * @param text
	 */
	protected void showCellToolTip(JTable table, MouseEvent evt, String text) {
		// The setting is read on every call, so changing it takes effect without rebuilding the
		// table.
		if(!isShowProductNotesTip()){
			return;
		}
		
		if ( !StringUtil.isEmpty(text) ) {
			
			// The tip window is created once, for the first table passed in, and reused on every
			// later call.
			if (focusableTip == null) {
				focusableTip = new ComponentFocusableTip(table);
			}
			focusableTip.showToolTipWindowAt(evt, text);
		}
		else if(focusableTip != null){
			focusableTip.possiblyDisposeOfTipWindow();
		}

	}
	
	protected boolean isShowProductNotesTip(){
		LocalSettings ls = LocalSettings.getInstance();
		return ls.getProperties().getBooleanVal("Orders.Show.Description.Tips.New");
	}
	
	private void addListeners()
	{
		// Add mouse motion listener in order to show tooltips
		addMouseMotionListener( new MouseMotionAdapter() { 
			public void mouseMoved(MouseEvent e) {
				handleMouseMoveEvent(e);
			}
		});
		
		// The whole table is repainted on both focus gain and loss, so focus-dependent painting is
		// refreshed.
		this.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				AbstractPnATable.this.repaint();
			}
			public void focusLost(FocusEvent e) {
				AbstractPnATable.this.repaint();
			}
		});  
	}
	
	/**
	 * Called on every mouse move. It does nothing here; subclasses override it to drive tooltips.
	 */
	protected void handleMouseMoveEvent(MouseEvent e) 
	{

	}
	
	/**
	 * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(DragGestureEvent)
	 */
	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		
	}
	
	/**
	 * @see java.awt.dnd.DragSourceListener#dragDropEnd(DragSourceDropEvent)
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {
		

	}

	/**
	 * @see java.awt.dnd.DragSourceListener#dragEnter(DragSourceDragEvent)
	 */
	public void dragEnter(DragSourceDragEvent dsde) {
	
	}

	/**
	 * @see java.awt.dnd.DragSourceListener#dragExit(DragSourceEvent)
	 */
	public void dragExit(DragSourceEvent dse) {
	
	}

	/**
	 * @see java.awt.dnd.DragSourceListener#dragOver(DragSourceDragEvent)
	 */
	public void dragOver(DragSourceDragEvent dsde) {
	
	}

	/**
	 * @see java.awt.dnd.DragSourceListener#dropActionChanged(DragSourceDragEvent)
	 */
	public void dropActionChanged(DragSourceDragEvent dsde) {
	
	}
	
	/**
	 * Returns false, so the table does not manage focus itself.
	 * @see javax.swing.JComponent#isManagingFocus()
	 */
	public boolean isManagingFocus() {
		return false;
	}
	
	/**
	 * This method is overriding to allows us to place an image
	 * on the component itself and display it as a tooltip.
	 * @see javax.swing.JComponent#createToolTip()
	 */
	public JToolTip createToolTip() {
		// An image tip takes precedence. The same shared ToolTipImage is returned each time, and
		// tipPrefSize and the border are not applied to it.
		if (toolTipImage.getImage() != null) {
			return toolTipImage;
		}
		else {
			JToolTip toolTip = super.createToolTip();
			// With no preferred size set, the look and feel sizes the tip from its text.
			if(tipPrefSize != null){
				toolTip.setPreferredSize(tipPrefSize);
			}
			toolTip.setFont(UIManager.getFont("Label.font"));
			toolTip.setBorder(TOOL_TIP_BORDER);
			return toolTip;
		}
	}

	/**
	 * Cleans up table resources
	 */
	public void dispose() {
		// The selection model must be a DefaultListSelectionModel; any other model fails this
		// cast.
		DefaultListSelectionModel sm = (DefaultListSelectionModel)getSelectionModel();
        ListSelectionListener[] listeners = sm.getListeners(ListSelectionListener.class);
		// Listeners are removed while walking the array returned above, not the live listener
		// list.
		for (int i = 0; i < listeners.length; i++)
		{
			sm.removeListSelectionListener(listeners[i]);			
		}
	
		Utilities.disposeComponentListeners(this);
	}
	
	/**
	 * Determines if the coordinates specified by the MouseEvent, resides on a link
	 * @param evt MouseEvent
	 * @param row 
	 * @param column
	 * @return boolean
	 */
	protected boolean isLinkLabel(MouseEvent evt, int row, int column)
	{
		Object value = getValueAt(row, column);
		if (value instanceof String)
		{
			// The hit area starts at the cell's left edge, is as wide as the text in the label
			// font, and is as tall as the cell. For example, 40 px of text in a 120 px cell counts
			// only x from cell.x to cell.x+39. Values that are not Strings never count.
			int strwid = metrics.stringWidth(((String)value).toString());
			Rectangle rect = getCellRect(row, column, false);
			Rectangle rect2 = new Rectangle(rect.x, rect.y, strwid, rect.height);
			if (rect2.contains(evt.getPoint()))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * returns the TableCellRenderer component
	 * 
	 *@param column
	 *@param row
	 *@return Component
	 */
	protected Component getRenderComponent(int column, int row) 
	{
		Component comp;
		TableCellRenderer rend = getCellRenderer(row, column);
		if (rend != null) 
		{

			// The renderer is asked for its unselected, unfocused look. Only the column is
			// converted from view to model index; the row is passed unchanged.
			comp = rend.getTableCellRendererComponent(
							this, 
							getModel().getValueAt(row, convertColumnIndexToModel(column)), 
							false, 
							false, 
							row, 
							column);
							
			return comp;
		}
		return null;
	}
	
	/**
	 * Searches the column row for coordinates of the OEM icon.
	 * returns true if listener should show the tooltip display.
	 * @param p Point
	 * @param row - int
	 * @param col - int
	 * @return boolean 
	 */
	public boolean isInOEMIcon(Point p, int row, int col) {
		boolean inOEMIcon = false;
		AbstractTierBrandCellRenderer renderer = getBrandTierCellRenderer(row, col);
		if(renderer != null){
			inOEMIcon = renderer.isInOEMIcon(this, p, row, col);
		}
		
		return inOEMIcon;
	}
	
	/**
	 * Searches for the coordinates of the Buyer's Guide icon.
	 * returns true if listener should show the tooltip display.
	 * @param p
	 * @return boolean
	 */
	public boolean isVehicleBuyersGuideIcon(Point p, int row, int col) {
		TableCellRenderer rend = getCellRenderer(row, col);
		// instanceof already excludes null.
		if (rend!=null && rend instanceof AbstractVehicleCellRenderer) {
			AbstractVehicleCellRenderer vehRend = (AbstractVehicleCellRenderer)rend;
			return vehRend.isBuyersGuideIcon(this, p, row, col);		
		}
	    return false;		
	}
	
	protected boolean isBrandTierCellRenderer(int row, int col){
		return getBrandTierCellRenderer(row, col) != null;
	}
	
	protected AbstractTierBrandCellRenderer getBrandTierCellRenderer(int row, int col){
		TableCellRenderer rend = getCellRenderer(row, col);
		if (rend!=null && rend instanceof AbstractTierBrandCellRenderer) {
			return (AbstractTierBrandCellRenderer)rend;		
		}
		
		return null;
	}
	
	protected AbstractPriceLogoCellRenderer getPriceLogoCellRenderer(int row, int col){
		TableCellRenderer rend = getCellRenderer(row, col);
		if (rend!=null && rend instanceof AbstractPriceLogoCellRenderer) {
			return (AbstractPriceLogoCellRenderer)rend;		
		}
		
		return null;
	}	
	

	/**
	 * Returns tip text for the standard tooltip. It returns null when the pointer is on the OEM
	 * icon, because that tip is then shown through the renderer instead.
	 */
	protected String getPriceLogoColToolTip(MouseEvent evt, Point p, int row, int col){
		AbstractPriceLogoCellRenderer renderer = getPriceLogoCellRenderer(row, col);
		String tipText = null;
		if(renderer != null){
			tipText = renderer.getPriceLogoCellToolTips(this, p, row, col);
			if(renderer.isInOEMIcon(this, p, row, col)){
				// Only one tip shows at a time: the renderer's tip over the icon, or the standard
				// tooltip elsewhere, which closes the renderer's tip.
				renderer.showCellToolTip(this, evt, tipText);
				tipText = null;
			}
			else {
				renderer.closeToolTip();
			}
		}

		return tipText;

	}

}
