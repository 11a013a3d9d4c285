/*
 * A non-modal dialog that shows one catalog diagram and offers Save, Print, Continue and a
 * report-problem link. Callers build it with constructDialog, which builds the center
 * DiagramContentPanel, no top area and a button footer, then call updateDataProvider to hand the
 * SVG provider to the panel and rebuild the tab order. Open diagram dialogs share one rectangle
 * kept in SVGUtils: the first dialog uses its saved size, and later dialogs cascade from that
 * shared rectangle. Closing removes unselected parts from the frame catalog, may release the
 * provider, unregisters the dialog from the summary panel and stores size and location. Save and
 * Print both render the SVG to a temporary PDF and then pass the panel's title, restriction and
 * part-list images to PrintDiagram.
 */
package com.syberex.ui.shared.diagram;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.syberex.common.wobject.DialConstants;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.DefaultFocusTraversalPolicy;
import com.syberex.ui.fw.GlassPaneProgressWheel;
import com.syberex.ui.fw.WPButton;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.ReportProblemHyperLink;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.diagram.util.SVGUtils;
import com.syberex.ui.shared.event.DiagramShowProblemReportDialogEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.summary.SummaryContentPanel;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class DiagramDialog extends BaseDialog implements EventObserver {

   // Button Keys in BundleBase
	private static final String CONTINUE_BUTTON_NAME_KEY = "Diagram.Button.Continue.name";
	private static final String CONTINUE_BUTTON_TIP_KEY = "Diagram.Button.Continue.tip"; 
	
    public static final String LOADING_DIAGRAM_ERROR_MSG_KEY = "Diagram.Loading.Error.Message"; 
    public static final String LOADING_DIAGRAM_ERROR_TITLE_KEY = "Diagram.Loading.Error.Title"; 
	
	private static final String DIAGRAM_DIALOG_KEY = "Diagram";
	
	// Default dialog size
    private static final Dimension DEFAULT_SIZE = new Dimension(700,500);
    
    /**
     * Both keystrokes fire on key release because the third argument is true. registerDevShortCuts
     * binds them to the external SVG viewer and to the dev-mode toggle.
     */
    private static final KeyStroke CTRL_F3_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.CTRL_MASK, true);
    private static final KeyStroke CTRL_F4_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK, true);
    
    protected FrameCatalog frameCatalog;
    
    // Cascade property
    private static final int cascadeShiftX = 10;
    private static final int cascadeShiftY = 20;
    
    // Reference to parent Summary 
    private SummaryContentPanel summaryContentPanel;

    /**
     * Content panel showing the diagram.
     */
    protected DiagramContentPanel diagramContentPanel;
    
    /**
     * DataProvider for the SVG
     */
    protected DiagramDataProvider dataProvider;
    
    /**
     *  AlwaysOntop util
     */
    private AlwaysOntopWindowControl alwaysOnTopControl;
    
    /**
	 * Active Diagram.
	 */
	protected Diagram diagram;
	
	// Print & Save button keys
    private static final String PRINT_BUTTON_NAME_KEY = "Diagram.Button.Print.name";
    private static final String PRINT_BUTTON_TIP_KEY = "Diagram.Button.Print.tip";
    private static final String SAVE_BUTTON_NAME_KEY = "Diagram.Button.Save.name";
    private static final String SAVE_BUTTON_TIP_KEY = "Diagram.Button.Save.tip";
    
    /**
     * Print Button.
     */
    protected JButton printBtn;
    
    /**
     * Save Button.
     */
    protected JButton saveBtn;
    
    /**
     * Padded focus policy define the order to navigate among the list/matrix controls 
     */
    protected DefaultFocusTraversalPolicy focusPolicy = null;
    
    /**
     * Construct method.
     * @param parentDialog
     * @param frameCatalog
     * @param summaryContentPanel
     * @param diagram
     */
    public DiagramDialog(JDialog parentDialog, FrameCatalog frameCatalog, SummaryContentPanel summaryContentPanel,Diagram diagram) 
    {
        // The key names this dialog for BaseDialog, and false makes it non-modal, so the parent
        // stays usable while diagrams are open.
        super(DIAGRAM_DIALOG_KEY, parentDialog, false);
        this.frameCatalog = frameCatalog;
        this.summaryContentPanel = summaryContentPanel;
        this.diagram = diagram;
        // Links this dialog to the inherited parentWindow through AlwaysOntopWindowControl;
        // dispose releases that control.
        initAlwaysOnTopControl();
	}

 	/**
 	  * Constructor method
 	  */
	public DiagramDialog(JFrame parentFrame, FrameCatalog frameCatalog, SummaryContentPanel summaryContentPanel,Diagram diagram) 
	{
		super(DIAGRAM_DIALOG_KEY, parentFrame, false); // false - not modal dialog
        this.frameCatalog = frameCatalog;
        this.summaryContentPanel = summaryContentPanel;
        this.diagram = diagram;
        initAlwaysOnTopControl();
	}
	
    private void initAlwaysOnTopControl() {
	    alwaysOnTopControl = new AlwaysOntopWindowControl(parentWindow, this);
    }

	/**
	 * Builds "AppName Vehicle - Title", or "AppName (svgUrl) - Vehicle - Title" in the dev
	 * environment. It reads diagram and frameCatalog, so it must not run after dispose has cleared
	 * them.
	 */
	protected String getDialogTitle()
    {
    	StringBuffer buf = new StringBuffer();
    	buf.append(BrandManager.getInstance().getAppName());
    	buf.append(" ");
    	if(ApplLog.isDevEnv()){
	    	//append asset name for test purpose only
	    	URL svgurl = SVGUtils.getSVGURL(diagram.getAssetName());
	    	buf.append("(").append(svgurl != null ? svgurl.toExternalForm() : "").append(")").append(" - ");
    	}
    	buf.append(frameCatalog.getVehicleDisplayStr());
        buf.append(" - ");
        buf.append(diagram.getDiagramTitle());        
        return buf.toString();
    }

    /**
     * The panel is created once, so repeated construct calls return the same instance instead of
     * building a second panel.
     */
    public JComponent constructCenter()
    {
    	DialConstants.printMemory();
    	if(null == diagramContentPanel) {
	        diagramContentPanel = new DiagramContentPanel(this, frameCatalog, diagram);
    	}
        return diagramContentPanel;
    }
    
    /**
     * Requires constructCenter to have run, since the panel is used directly. The focus policy is
     * rebuilt after the panel receives the provider, so the new order reflects the panel's current
     * traversal.
     */
    public void updateDataProvider(DiagramDataProvider dataProvider) {
    	this.dataProvider = dataProvider;
    	diagramContentPanel.updateDataProvider(dataProvider);
    	initFocusTransversalPolicy();
		setFocusTraversalPolicy(focusPolicy);
    }

    protected JComponent constructTop()
    {
        return null;
    }
    
    /**
     * The dialog's only base exit button is labelled Continue rather than Cancel, with its
     * mnemonic taken from the label.
     */
    protected JButton createCancelButton()
    {
        String text = UIMessages.getString(CONTINUE_BUTTON_NAME_KEY);
        final WPButton btn = new WPButton(text);
        btn.setToolTipText(UIMessages.getString(CONTINUE_BUTTON_TIP_KEY));
        btn.setDefaultMnemonic();        
        return btn;
    }
    
    /**
     * Returning null gives the dialog no OK button.
     */
    @Override
    protected JButton createOKButton()
    {
        return null;
    }
    
    // register hidden feature - turn off dev env only
    private void registerDevShortCuts()
    {
    	// Ctrl+F3 opens the diagram's SVG in an external browser.
    	AbstractAction ctrlF3Action = new AbstractAction("DiagramDialogCtrlF3Action") 
		{
			public void actionPerformed(ActionEvent e) 
			{
				handleOpenExternalViewer();
			}
		};
		
		// Ctrl+F4 flips ApplLog's dev flag, which decides whether getDialogTitle includes the SVG
		// URL.
		AbstractAction ctrlF4Action = new AbstractAction("TurnoffDevEnvcontrolF4Action") 
		{
			public void actionPerformed(ActionEvent e) 
			{
				toggleDevEnvOnly();
			}
		};
		
		// Both bindings are registered whatever the current dev-mode state is.
		registerShortCutAction(CTRL_F3_KEY,ctrlF3Action);
		registerShortCutAction(CTRL_F4_KEY,ctrlF4Action);
    }
    
    // special shortcut to toggle dev mode
    private void toggleDevEnvOnly(){
    	ApplLog.toggleDevEnv();
    }

    /**
     * If no other diagram is open, the saved or default dialog size is used at the base location.
     * Otherwise the dialog cascades from the shared bounds: bounds at (100,50) sized 700x500 give
     * a new window at (110,70), also sized 700x500.
     */
    protected WindowSize getWindowSize()
    {
        // Call the superclass
        Point loc = super.getDialogLocation();
        
        // 1st time, check size
        if (0 == getOpenDiagramCount())
        {
            Dimension size = getDialogSize();
            return new WindowSize(loc, size);
        }
        else
        {
            // If not the first diagram, cascade
            Rectangle diagramBound = SVGUtils.getDiagramBounds();
            Point nextPoint = diagramBound.getLocation();
            nextPoint.x += cascadeShiftX;
            nextPoint.y += cascadeShiftY;
            nextPoint = new Point(nextPoint);

            return new WindowSize(nextPoint, diagramBound.getSize());
        }
    }
    
    /**
     * Get a count of diagrams currently open 
     * @return
     */
    private int getOpenDiagramCount()
    {
        // The count comes from the summary panel, so summaryContentPanel must be set for sizing
        // and for resize or move handling.
        return summaryContentPanel.getOpenDiagramCount();
    }

    protected Dimension getDefaultSize()
    {
        return DEFAULT_SIZE;
    }

    public void windowClosing(WindowEvent e)
    {
    	closeDialog();
    }
    
    protected void handleOk(ActionEvent evt) 
    {
    	closeDialog();
    }

    
    protected void closeDialog() {
		// The dialog is hidden before any catalog cleanup runs, so the window disappears at once.
		setVisible(false);
		String diatramCategorykey = null;
		if(null != diagram) {
			diatramCategorykey = diagram.getDiagramCategorykey();
		}
		// A null diagram or an empty category key skips all catalog and summary cleanup, but size
		// saving and the base close still happen.
		if(StringUtil.isNotEmpty(diatramCategorykey)) { 
			/**
	           Remove None Selected part from frame catalog 
	          (from either the left hand panel or Matrix panel).
			 */
			frameCatalog.removeNoneSelectedPart(diatramCategorykey);
			
			// The provider and its summary entry are kept only while hasASingleSelectedPart is
			// true for this category. Otherwise the provider is disposed and removed from the
			// summary panel.
			if(!hasSelectedPart(diatramCategorykey)) {
				if(dataProvider != null) {
					dataProvider.dispose();
					dataProvider = null;
				}
				if(summaryContentPanel != null) {
					summaryContentPanel.removeDataProvider(diatramCategorykey);
				}
			}
			if(summaryContentPanel != null)
            	summaryContentPanel.removeDialog(diatramCategorykey);
		}
		// Size and location are saved before the base close runs.
		updateSizeAndLocation();
		super.closeDialog();
	}
    
  
 
    private boolean hasSelectedPart(String diagramCategoryKey) {
    	return  frameCatalog.hasASingleSelectedPart(diagramCategoryKey);
    }
    
    /**
     * Update size and location from view 
     */
    private void updateSizeAndLocation()
    {		
		super.saveCurrentSizeLocation();
    }
    
    /**
     * Method used when saving the size and location used in superclass
     * Returns the size and location as held locally in this object
     * @return
     */
    protected WindowSize getCurrentWindowSize()
    {
    	// The shared diagram rectangle takes precedence over this window's own bounds. The result
    	// is stored under the base dialog key with the current display name, and the base size is
    	// used only when no rectangle has been set yet.
    	Rectangle boundingRect = SVGUtils.getDiagramBounds();
    	
    	if (boundingRect != null)
    	{
    		String diagramName = getCurrentDisplayName();
    		String baseDialogKey = getDialogSizeKey();  
     		return new WindowSize(baseDialogKey, boundingRect, false, diagramName);
    	}
    	else
    	{
    		return super.getCurrentWindowSize();
    	}
    }

    /**
     * The shared rectangle follows this window only when it is the sole open diagram. With two
     * open, resizing one leaves the shared rectangle alone, yet the saved size still comes from
     * that rectangle through getCurrentWindowSize.
     */
    public void componentResized(ComponentEvent e)
    {
    	if (getOpenDiagramCount() <= 1)
    		SVGUtils.setDiagramBounds(new Rectangle(getBounds()));
    	
    	super.saveCurrentSizeLocation();
    }

    /**
     * Each newly opened dialog overwrites the shared rectangle with its own bounds, so the next
     * dialog cascades from the most recently opened one.
     */
    public void windowOpened(WindowEvent ev)
    {
    	super.windowOpened(ev);
        SVGUtils.setDiagramBounds(new Rectangle(getBounds()));
    }
    
    /**
     * Same rule as componentResized: only a single open diagram moves the shared rectangle.
     */
    public void componentMoved(ComponentEvent e)
    {
       	if (getOpenDiagramCount() <= 1)
    		SVGUtils.setDiagramBounds(new Rectangle(getBounds()));
    	
        super.saveCurrentSizeLocation();
    }
    
	public void dispose() {
		// The disposed flag makes repeated calls return at once, so cleanup runs a single time.
		if(disposed) return;
		// explicitly set the focus traversal policy to null to make sure the cycle link established 
		// by the container of focusPolicy will be reDo since the focuspolicy will be reInitiated
		setFocusTraversalPolicy(null);
		focusPolicy = null;
		
		if (alwaysOnTopControl != null)
		{
			alwaysOnTopControl.dispose();
			alwaysOnTopControl = null;			
		}
		
		DialConstants.printMemory();
		if(null != diagram) {
			String diagramCategorykey = diagram.getDiagramCategorykey();
			summaryContentPanel.removeDialog(diagramCategorykey);
		}

		// From here on diagram and frameCatalog are null, so the title, report and external-viewer
		// paths must not run afterwards.
		diagram = null;
		frameCatalog = null;
		
		if(null != diagramContentPanel) {
			diagramContentPanel.dispose();
			diagramContentPanel = null;
		}
		
		// Child components are removed before the base dispose so they are detached from this
		// window.
		this.removeAll();
		super.dispose();
	}
 
	public boolean isFocusOwner() {
		// A disposed dialog never reports focus, even if the component still claims it.
		return hasFocus() && !disposed;
	}
	
	public void setFrameCatalog(FrameCatalog frameCatalog) {
		this.frameCatalog = frameCatalog;
	}

	/**
	 * Events delivered to this observer are ignored.
	 */
	@Override
	public void handleEvent(AbstractEvent event) {
	}
	
	public void constructDialog() {
		// Callers use this method rather than construct alone so the dev shortcuts also get
		// registered.
		this.construct();
		registerDevShortCuts();
	}
	
	 public FocusTraversalPolicy getFocusTraversalPolicy() {
		// After disposal there is no policy. Once updateDataProvider has built the custom order,
		// that order is used; before that, the inherited policy applies.
		if(disposed) return null;
		if(null != focusPolicy) return focusPolicy;
	 	return super.getFocusTraversalPolicy();
	 }
	 
	 protected void initFocusTransversalPolicy() {
	 		// Tab order visits the content panel's matrix, parts and quantity controls first and
	 		// then cancelBtn. Because it reads diagramContentPanel, the center must already be
	 		// constructed.
	 		focusPolicy = new DefaultFocusTraversalPolicy();
	        DefaultFocusTraversalPolicy diagramContentPolicy = diagramContentPanel.getDefaultFocusTraversal();	
	        // ordered matrix layers, parts, quantity comps 
	        focusPolicy.addTraversalPolicy(diagramContentPolicy);
	        // then the cancel button
	        focusPolicy.addComponent(cancelBtn);
	 }

	/*-------------------------------------
	 * Public setter/getters 
	 *--------------------------------------*/
	 
	 public DiagramDataProvider getDataProvider() {
		 // The provider is read from the panel, not from the dataProvider field, which closeDialog
		 // may have cleared.
		 return diagramContentPanel.getDataProvider();
	 }

	 public void addPartListByCategory(PartListByCategory partListByCategory){
		 diagramContentPanel.addPartListByCategory(partListByCategory);
	 }

	 /*-----------------------------------------
	  * Shows the loading error message and disposes the dialog
	  *------------------------------------------
	  */
	 public void showLoadingErrorMessage () {
	    StringBuffer errorMessage = new StringBuffer();
	    // With no diagram, an empty title is passed into the message text.
	    if (diagram != null) {
	        errorMessage.append(diagram.getDiagramTitle());
	    }
	        OptionDialog.showErrorCloseMessage(this,
	            UIMessages.getString(LOADING_DIAGRAM_ERROR_TITLE_KEY),
	            UIMessages.getString(LOADING_DIAGRAM_ERROR_MSG_KEY, BrandManager.getInstance().getAppName(), errorMessage.toString()));
	
	        requestFocusInWindow();
	        // The dialog is disposed right after the error, so it cannot be reused once loading
	        // fails.
	        dispose();	    
	}
	/*-----------------------------------------
	  * DEV Only Menu Items
	  * External Svg viewer
	  *------------------------------------------
	  */
	
	 private void handleOpenExternalViewer() {
			// Nothing happens when no SVG URL exists for the asset. On Windows the URL opens
			// through the IE launcher, and elsewhere through the default browser launcher.
			URL svgurl = SVGUtils.getSVGURL(diagram.getAssetName());
			if(svgurl!= null){
				String url = svgurl.toExternalForm();
				if (OSUtils.isWindowsPlatform() ) {
					BrowserControl.launchIEBrowser(url);
				} 
				else {
					BrowserControl.launchBrowser(url);
				}
			}
	 }
	 
	 // Focus comp from diagram content panel
	 @Override
	 protected JComponent getDefaultFocusComp() {
		 // The focus target is whatever the content panel chooses; windowActivated applies it each
		 // time the window is activated.
		 return this.diagramContentPanel.getDefaultFocusComp();
	 }
	 
	 @Override
	 protected JComponent createBusyGlassPane(){
		 // While the dialog is busy, a progress wheel covers its content.
		 return new GlassPaneProgressWheel();
	}
	 
	 public void windowActivated(WindowEvent e)
	 {
		 // Each activation moves focus back to the panel's default component, if it names one.
		 JComponent component = getDefaultFocusComp();
		 if(null != component) {
			 component.requestFocusInWindow();
		 }
	 }

	@Override
	protected JButton[] getButtons()
	{
		// The buttons are ordered Save, then Print, then the base buttons. Each call creates new
		// buttons and listeners and reassigns saveBtn and printBtn.
		List<JButton> btns = new ArrayList<JButton>();
		saveBtn = createButton(SAVE_BUTTON_NAME_KEY,SAVE_BUTTON_TIP_KEY);
		// The null checks let an overriding createButton omit a button.
		if (saveBtn != null)
		{
			saveBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					handleSave(ae);
				}
			});
			btns.add(saveBtn);
		}
		printBtn = createButton(PRINT_BUTTON_NAME_KEY,PRINT_BUTTON_TIP_KEY);

		if (printBtn != null)
		{
			printBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					handlePrint(ae);
				}
			});
			btns.add(printBtn);
		}

		JButton[] baseButtons = super.getButtons();
		if (baseButtons != null)
		{
			btns.addAll(Arrays.asList(baseButtons));
		}
		return btns.toArray(new JButton[0]);
	}
	
	@Override
	protected JComponent constructBottom() 
	{
		JButton[] buttons = getButtons();
		// Without buttons there is no footer at all.
		if (buttons == null)
		{
			return null;
		}
		setDefaultButton();

		// On macOS the button order is always left to right; other platforms follow the base
		// setting.
		boolean isLeftToRight = isLeftToRightButtonOrder();

		ButtonBarBuilder bbb = ButtonBarBuilder.create();
		bbb.setLeftToRight(isLeftToRight);
		// The glue pushes the buttons to the trailing edge of their bar.
		JPanel buttonBar = bbb.addGlue().addButton(buttons).build();
		JPanel footerPanel = new JPanel();
		footerPanel.setBorder(null);
		footerPanel.setLayout(new MigLayout("insets 0, fill"));
		// The footer docks the button bar on the east side and the report-problem link on the west
		// side.
		footerPanel.add(buttonBar, "dock EAST");
		footerPanel.add(constructReportProblemLabel(), "dock WEST");
		
		return footerPanel;
	}
	
	private ReportProblemHyperLink constructReportProblemLabel() {
		ReportProblemHyperLink reportLabel = new ReportProblemHyperLink();
		reportLabel.construct();
        reportLabel.addActionListener(new ActionListener() {
			// report an error for this diagram
            public void actionPerformed(ActionEvent evt) {
                handleReportErrorAction();
            }
        });
        return reportLabel;
	}	
	
    private void handleReportErrorAction () {
		// For a dialog, getWindowAncestor returns its owner, so the report event carries the
		// parent window rather than this dialog.
		Window window = SwingUtilities.getWindowAncestor(this);
		DefaultVehicle igVehicle = this.frameCatalog.getIGVehicle();
		DiagramShowProblemReportDialogEvent event = new DiagramShowProblemReportDialogEvent(this, window, igVehicle, diagram);
        // Any observer registered with EventManager shows the problem-report dialog; this class
        // only posts the event.
        EventManager.getInstance().post(event);
    }	
    
	protected JButton createButton(String nameKey, String tipKey)
	{
		String text = UIMessages.getString(nameKey);
		final WPButton btn = new WPButton(text);
		btn.setToolTipText(UIMessages.getString(tipKey));
		btn.setDefaultMnemonic();
		return btn;
	}
	
	protected void handleSave(ActionEvent evt)
	{
		saveDiagram();
	}
	
	private void saveDiagram()
	{
		String diagramPDFPath = null;
		try
		{
			//Create a PDF file for the diagram
			createSVGPDF(dataProvider.getAssetName());
			
			//Get the diagram elements as images
	    	java.util.List titleImage = diagramContentPanel.titleAsImage();
	    	BufferedImage restrictionImage = diagramContentPanel.restrictionsAsImage();
	    	java.util.List partListImages = diagramContentPanel.partListAsImages();
	    	
	    	//Save the pdf for a diagram using the images 
			PrintDiagram printer = new PrintDiagram(dataProvider.getAssetName());
			// This dialog is passed as the parent window for the save step.
			printer.savePDF(titleImage, restrictionImage, partListImages, frameCatalog, this);
		}
		catch (Exception e)
		{
			// Any exception, including one from the PDF conversion, is logged and then shown under
			// the Save label, using the localized message when present and otherwise toString.
			logger.error("Cannot save pdf file " + diagramPDFPath + ".", e);
			OptionDialog.showErrorCloseMessage(this, UIMessages.getString(SAVE_BUTTON_NAME_KEY),
				e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
		}
	}
	
	protected void handlePrint(ActionEvent evt)
	{
		printDiagram();
	}

	private void createSVGPDF(final String assetID) 
	{
		// The file name comes from the provider's asset name, so for asset A12 in /tmp it is
		// /tmp/diagram_A12.pdf. A later call for the same asset writes to the same path.
		final String diagramPDF = OSUtils.getTempDir() + File.separator + "diagram_" + dataProvider.getAssetName() + ".pdf";
		// The SVG is rendered at PrintDiagram's fixed image width and height.
		SVGUtils.svgToPDF(dataProvider.getSvgDocument(), PrintDiagram.svgImageWidth, PrintDiagram.svgImageHeight, diagramPDF);
	}
	
	private void printDiagram()
	{
		//Create a PDF file for the diagram
		createSVGPDF(dataProvider.getAssetName());
		
		//Get the diagram elements as images
    	java.util.List titleImage = diagramContentPanel.titleAsImage();
    	BufferedImage restrictionImage = diagramContentPanel.restrictionsAsImage();
    	java.util.List partListImages = diagramContentPanel.partListAsImages();
    	
    	//Print out the pdf for a diagram using the images
		PrintDiagram printer = new PrintDiagram(dataProvider.getAssetName());
		printer.printPDF(titleImage, restrictionImage, partListImages, frameCatalog);
	}

	@Override
	protected boolean isLeftToRightButtonOrder() {
	    if (OSUtils.isMacOSX()) {
	        return true;
	    }
	    return super.isLeftToRightButtonOrder();
	}

	@Override
	protected USERProperties getUSERProperties() {
		// Window size and location settings are read from and stored in the LocalSettings
		// singleton's properties.
		return LocalSettings.getInstance().getProperties();
	}
}
