/*
 * Shows a non-modal dialog with the details of one labor operation, built from a frame catalog,
 * the operation and its summary part. The base dialog drives construction through the
 * constructCenter, constructTop and constructBottom hooks. These supply a lazily created content
 * panel, no top area, and a bottom bar with buttons on the right and a report-problem link on the
 * left. All instances share one static bounds rectangle that is refreshed when a dialog opens,
 * moves or resizes, and is used when size and location are saved. Disposal unregisters the dialog
 * from its summary panel under the part's labor category key and drops its references.
 */
package com.syberex.ui.shared.labor;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.ButtonBar;
import com.syberex.ui.fw.DefaultFocusTraversalPolicy;
import com.syberex.ui.fw.GlassPaneProgressWheel;
import com.syberex.ui.fw.WPButton;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.ReportProblemHyperLink;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.event.LaborOperationShowProblemReportDialogEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;
import com.syberex.ui.shared.framecatalog.summary.SummaryContentPanel;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class LaborOperationDetailsDialog 
extends BaseDialog
implements EventObserver
{
  /**
   * Cleared to null by dispose; setFrameCatalog can replace it while the dialog is in use.
   */
  protected FrameCatalog frameCatalog;
  private static final String CONTINUE_BUTTON_NAME_KEY = "Diagram.Button.Continue.name";
  private static final String CONTINUE_BUTTON_TIP_KEY = "Diagram.Button.Continue.tip";
  public static final String LOADING_DIAGRAM_ERROR_TITLE_KEY = "Diagram.Loading.Error.Title";
  public static final String LOADING_DIAGRAM_ERROR_MSG_KEY = "Diagram.Loading.Error.Message";
  
  /**
   * Shared by every instance: holds the last bounds recorded by any labor dialog on open, move or
   * resize, and is read when the saved window size is computed.
   */
  private static Rectangle laborWindowBounds;
  
  /** The horizontal cascade offset of a further dialog, in pixels. */
  private final static int cascadeShiftX = 10;
  
  /** The vertical cascade offset of a further dialog, in pixels. */
  private final static int cascadeShiftY = 20;

  /** The name/key for this dialog. */
  private static final String LABOR_DIALOG_KEY = "LaborOperationDetail";
  
  private final static Dimension DEFAULT_SIZE = new Dimension(950, 500);
  private SummaryContentPanel summaryContentPanel;
  private DefaultFocusTraversalPolicy focusPolicy = null;
  protected LaborOperation laborOperation;
  protected LaborOperationSummaryPart laborCategoryPart;
  protected LaborOperationContentPanel laborContentPanel;

	/**
	 * Both constructors only store their arguments and pass the non-modal flag; the UI is not
	 * built until construct runs, for example through constructDialog.
	 */
	public LaborOperationDetailsDialog(JDialog owner, FrameCatalog frameCatalog, 
			SummaryContentPanel contentPanel, LaborOperation laborOperation,
			      LaborOperationSummaryPart laborCategoryPart) {
		super(LABOR_DIALOG_KEY, owner, false);
        this.frameCatalog = frameCatalog;
        this.summaryContentPanel = contentPanel;
        this.laborCategoryPart = laborCategoryPart;
        this.laborOperation = laborOperation;
	}

	/**
	 * Same as the dialog-owned constructor, but with a frame as owner.
	 */
	public LaborOperationDetailsDialog(JFrame owner,FrameCatalog frameCatalog,
			SummaryContentPanel contentPanel, LaborOperation laborOperation,
          LaborOperationSummaryPart laborCategoryPart){
		super(LABOR_DIALOG_KEY, owner, false);
        this.frameCatalog = frameCatalog;
        this.summaryContentPanel = contentPanel;
        this.laborCategoryPart = laborCategoryPart;
        this.laborOperation = laborOperation;
	}

	/**
	 * Joins app name, vehicle text and labor title, so app name A, vehicle V and title T give "A V
	 * - T"; it reads frameCatalog and laborCategoryPart, which dispose sets to null.
	 */
	@Override
	protected String getDialogTitle() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(BrandManager.getInstance().getAppName());
		buffer.append(" ");
		buffer.append(frameCatalog.getVehicleDisplayStr());
		buffer.append(" - ");
		buffer.append(laborCategoryPart.getLaborTitle());
		return buffer.toString();
	}

	
	/**
	 * The observer callback is a no-op, so any event delivered here has no effect.
	 */
	@Override
	public void handleEvent(AbstractEvent event) {
		// nothing to be done
	}

	/**
	 * Builds the content panel on the first call and returns the same instance afterwards, so
	 * getDefaultFocusComp always reaches the panel that is shown.
	 */
	@Override
	public JComponent constructCenter() {	
        if (laborContentPanel == null){
          laborContentPanel = new LaborOperationContentPanel(this, frameCatalog,
              laborOperation, laborCategoryPart);
        }
        return laborContentPanel;
	}

	/**
	 * Returning null gives the dialog no top section.
	 */
	@Override
	protected JComponent constructTop() {
		return null;
	}


	/**
	 * The base dialog's cancel button is relabelled Continue, with its own tooltip and mnemonic;
	 * createButton below builds buttons the same way from any pair of keys.
	 */
	@Override
	protected JButton createCancelButton() {
		String name = UIMessages.getString(CONTINUE_BUTTON_NAME_KEY);
		WPButton cancelButton = new WPButton(name);
		cancelButton.setToolTipText(UIMessages.getString(CONTINUE_BUTTON_TIP_KEY));
		cancelButton.setDefaultMnemonic();
		return cancelButton;
	}	

    @Override
    protected WindowSize getWindowSize(){
      Point location = super.getDialogLocation();
      //Default size for the first window
      if (getOpenDialogCount() == 0){
        Dimension size = getDialogSize();
        return new WindowSize(location, size);
      }
      
      //Cascading size for other windows
      Rectangle bounds = laborWindowBounds;
      Point point = bounds.getLocation();
      int x = point.x + cascadeShiftX;
      int y = point.y + cascadeShiftY;
      location = new Point(x, y);
      return new WindowSize(location, bounds.getSize());
    }
    
    /**
     * Returns the number of other open dialogs of this kind; always 0.
     **/
    private int getOpenDialogCount(){
      return 0;
    }
    
    @Override
    protected Dimension getDefaultSize(){
      return DEFAULT_SIZE;
    }
    
    /**
     * Closing from the window decoration goes through closeDialog, so bounds are saved the same
     * way as with the buttons.
     */
    @Override
    public void windowClosing(WindowEvent e){
      closeDialog();
    }
    
    @Override
    protected void handleOk(ActionEvent e){
      // The cancel button is redefined as continue, however windows might still call handleOk in certain instances.
      closeDialog();
    }
    
    /**
     * Hides the dialog, then saves its size and location, and only then lets the base class finish
     * closing.
     */
    @Override
    protected void closeDialog(){
      setVisible(false);
      updateSizeAndLocation();
      super.closeDialog();
    }
    
    
    
    /**
     * Saves the current size and location of this dialog.
     */
    private void updateSizeAndLocation(){
      super.saveCurrentSizeLocation();
    }
    
    /**
     * When shared bounds exist, the saved size is built from them with this dialog's size key and
     * display name, so the stored bounds are the last ones recorded by any labor dialog; before
     * any has been recorded, the base result is used.
     */
    @Override
    protected WindowSize getCurrentWindowSize(){
      Rectangle bounds = laborWindowBounds;
      WindowSize size;
      if (bounds != null){
        String name = getCurrentDisplayName();
        String key = getDialogSizeKey();
        size = new WindowSize(key, bounds, false, name);
      } else{
        size = super.getCurrentWindowSize();
      }
      return size;
    }
    
    /**
     * Each resize stores this dialog's bounds in the shared field before the base class saves size
     * and location.
     */
    @Override
    public void componentResized(ComponentEvent e){
      // Save laborWindowBounds to be used to reopen dialogs of this type at the same size
      if (getOpenDialogCount() <= 1){
        laborWindowBounds = new Rectangle(getBounds());
      }
      super.saveCurrentSizeLocation();
    }
    
    /**
     * The bounds are recorded after the base open handling has run.
     */
    @Override
    public void windowOpened(WindowEvent e){
      super.windowOpened(e);
      // Set the initial laborWindowBounds to the dialog size
      laborWindowBounds = new Rectangle(getBounds());
    }
    
    /**
     * A move updates the shared bounds the same way a resize does.
     */
    @Override
    public void componentMoved(ComponentEvent e){
      // Save laborWindowBounds to be used to reopen dialogs of this type at the same position
      if (getOpenDialogCount() <= 1){
        laborWindowBounds = new Rectangle(getBounds());
      }
      super.saveCurrentSizeLocation();
    }
    
    /**
     * A second call returns at once through the disposed flag. The category key is read before
     * laborCategoryPart is set to null, so the summary panel can forget this dialog. After this,
     * frameCatalog and laborCategoryPart are null, so the title and report action must not run.
     */
    @Override
    public void dispose(){
      if (disposed){
        // This dialog has already been disposed.
        return;
      }
      setFocusTraversalPolicy(null);
      focusPolicy = null;
        if (laborCategoryPart != null) {
            String key = laborCategoryPart.getLaborCategoryKey();
            summaryContentPanel.removeDialog(key);
        }
      laborCategoryPart = null;
      frameCatalog = null;   
      removeAll();
      super.dispose();
    }
    
    /**
     * Reports focus only while the component has focus and the dialog has not been disposed.
     */
    @Override
    public boolean isFocusOwner(){
      return hasFocus() && !disposed;
    }
    
    /**
     * Set a new frame catalog for this dialog.
     **/
    public void setFrameCatalog(FrameCatalog frameCatalog) {
        this.frameCatalog = frameCatalog;
    }
    
    /**
     * Public wrapper over the base construct step; the constructors do not build the UI
     * themselves.
     */
    public void constructDialog(){
      construct();
    }
    
    /**
     * After disposal this returns null without consulting any policy; otherwise the local policy
     * is used when set, and the base policy when it is not.
     */
    @Override
    public FocusTraversalPolicy getFocusTraversalPolicy(){
      if (disposed){
        // This dialog has been disposed; its focus traversal policy should not be accessed.
        return null;
      }
      if (focusPolicy != null){
        return focusPolicy;
      } else{
        return super.getFocusTraversalPolicy();
      }
    }
    
    /**
     * Show an error message indicating that this dialog failed to load.
     * <p>The dialog is disposed.
     */
    public void showLoadingErrorMessage(){
      // Get the labor title for the message
      StringBuffer partTypeNames = new StringBuffer();
        // With no summary part, the title argument in the message is an empty string.
        if (laborCategoryPart != null){
            partTypeNames.append(laborCategoryPart.getLaborTitle());
        }
      // The message key takes two arguments, app name then labor title; after the call returns,
      // focus is requested and the dialog is disposed, which also unregisters it from the summary
      // panel.
      OptionDialog.showErrorCloseMessage(this, UIMessages.getString(LOADING_DIAGRAM_ERROR_TITLE_KEY),
        UIMessages.getString(LOADING_DIAGRAM_ERROR_MSG_KEY,
          BrandManager.getInstance().getAppName(), partTypeNames.toString()));
      requestFocusInWindow();
      dispose();
    }
    
    /**
     * @return the component of the content panel that should have the default focus, or null if there is none.
     */
    @Override
    protected JComponent getDefaultFocusComp(){
    	// Before constructCenter has run there is no content panel, so null is returned.
    	if(laborContentPanel != null){
    		return laborContentPanel.getDefaultFocusComp();
    	}
      return null;
    }
  
    @Override
    protected JComponent createBusyGlassPane(){
      return new GlassPaneProgressWheel();
    }
    
    /**
     * Every activation, not just the first, moves focus to the content panel's default component
     * when one exists; the base handler is not called.
     */
    @Override
    public void windowActivated(WindowEvent e){
      JComponent component = getDefaultFocusComp();
      if (component != null){
      	component.requestFocusInWindow();
      }
    }
    
    /**
     * Copies the base buttons into a new array; a null base result yields an empty array rather
     * than null.
     */
    @Override
    protected JButton[] getButtons(){
      List<JButton> buttonList = new ArrayList<JButton>();
      JButton[] baseButtons = super.getButtons();
      if (baseButtons != null){
        buttonList.addAll( Arrays.asList(baseButtons));
      }
      JButton laborbuttons[] =  buttonList.toArray(new JButton[0]);
    return laborbuttons;
    }
    
    protected JButton createButton(String buttonNameKey, String buttonTipKey){
      String name = UIMessages.getString(buttonNameKey);
      WPButton button = new WPButton(name);
      button.setToolTipText(UIMessages.getString(buttonTipKey));
      button.setDefaultMnemonic();
      return button;
    }
    
  	/**
  	 * On Mac OS X the button order is forced left to right; on other systems the base class
  	 * decides.
  	 */
  	@Override
    protected boolean isLeftToRightButtonOrder(){
      if (OSUtils.isMacOSX()){
  			return true;
  		}
  		return super.isLeftToRightButtonOrder();
  	}
    
    /**
     * Gathers the buttons and sets the default button, then docks the button bar east and the
     * report link west in a zero-inset fill layout.
     */
    @Override
    protected JComponent constructBottom(){
      JButton[] buttons = getButtons();
      setDefaultButton();
      // Build the right aligned fixed size button bar
      JPanel buttonBar = ButtonBar.buildRightAlignedFixedSizeBar(buttons);
      // Create a bottom panel to hold the link & buttonBar
      JPanel bottomPanel = new JPanel();
      bottomPanel.setBorder(null);
      bottomPanel.setLayout(new MigLayout("insets 0, fill"));
      bottomPanel.add(buttonBar, "dock EAST");  
      // Create and add the report link
       bottomPanel.add(constructReportProblemLabel(), "dock WEST");
      return bottomPanel;
    }
    


  /**
   * Creates the ReportProblemHyperLink
   * @return the constructed link
   */
    private ReportProblemHyperLink constructReportProblemLabel(){
        // The link is constructed before the listener is attached; each click calls
        // handleReportErrorAction.
        ReportProblemHyperLink reportLink = new ReportProblemHyperLink();
        reportLink.construct();
        reportLink.addActionListener(new ActionListener(){
          @Override
          public void actionPerformed(ActionEvent e){
            handleReportErrorAction();
          }
        });
        return reportLink;
      }

    /**
     * This method is called when a action event occurs on the report problem hyperlink
     */
    private  void handleReportErrorAction(){
      // Posts a problem-report event that carries this dialog, its window ancestor, the catalog's
      // vehicle and the labor operation; it reads frameCatalog, so it depends on the dialog not
      // yet being disposed.
      Window parent = SwingUtilities.getWindowAncestor(this);
      DefaultVehicle vehicle = frameCatalog.getIGVehicle();
      LaborOperationShowProblemReportDialogEvent event = 
          new LaborOperationShowProblemReportDialogEvent(this,parent,vehicle,laborOperation);
      EventManager.getInstance().post(event);
    }

    /**
     * Window size and location are saved into the local settings properties.
     */
    @Override
    protected USERProperties getUSERProperties() {
      return LocalSettings.getInstance().getProperties();
    }
}
