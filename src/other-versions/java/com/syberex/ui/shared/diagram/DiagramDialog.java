/*
 * A non-modal dialog that shows one diagram through a DiagramContentPanel, tracked by a
 * SummaryContentPanel under the diagram's category key. constructDialog must run first: it builds
 * the panel through constructCenter. Only after that can updateDataProvider hand the panel its
 * provider and build the focus order. All diagram windows share one bounds rectangle held by
 * SVGUtils, so new windows cascade from it. Closing the dialog drops unselected parts from the
 * catalog and releases the provider once no part of the category is selected. Save and Print write
 * the SVG to a temp PDF and pass rendered title, restriction and part-list images to PrintDiagram.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.common.wobject.DialConstants;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.DefaultFocusTraversalPolicy;
import com.syberex.ui.fw.GlassPaneProgressWheel;
import com.syberex.ui.fw.WPButton;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.diagram.util.SVGUtils;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.summary.SummaryContentPanel;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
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
import javax.swing.KeyStroke;

public class DiagramDialog extends BaseDialog
{
	private static final String CONTINUE_BUTTON_NAME_KEY = "Diagram.Button.Continue.name"; //$NON-NLS-1$
	private static final String CONTINUE_BUTTON_TIP_KEY  = "Diagram.Button.Continue.tip"; //$NON-NLS-1$
	public static final String LOADING_DIAGRAM_ERROR_MSG_KEY = "Diagram.Loading.Error.Message"; //$NON-NLS-1$
	public static final String LOADING_DIAGRAM_ERROR_TITLE_KEY = "Diagram.Loading.Error.Title"; //$NON-NLS-1$
	private static final String DIAGRAM_DIALOG_KEY = "Diagram"; //$NON-NLS-1$
	/**
	 * Returned by getDefaultSize as the base dialog size.
	 */
	private static final Dimension DEFAULT_SIZE = new Dimension(700, 500);
	/**
	 * The final true argument makes these shortcuts fire on key release. Both are registered in
	 * registerDevShortCuts.
	 */
	private final static KeyStroke CTRL_F3_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.CTRL_MASK, true);
	private final static KeyStroke CTRL_F4_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK, true);
	private FrameCatalog frameCatalog;
	/**
	 * Pixel offsets from the shared diagram bounds used to cascade each additional diagram window.
	 */
	private static final int cascadeShiftX = 10; 
	private static final int cascadeShiftY = 20; 
	private SummaryContentPanel summaryContentPanel;
	private DiagramContentPanel diagramContentPanel;
	/**
	 * Null until updateDataProvider runs. closeDialog disposes it and sets it back to null.
	 */
	private DiagramDataProvider dataProvider;
	private AlwaysOntopWindowControl alwaysOnTopControl;
	/**
	 * Stays null until updateDataProvider. While it is null, getFocusTraversalPolicy falls back to
	 * the inherited policy.
	 */
	private DefaultFocusTraversalPolicy focusPolicy = null;
	private Diagram diagram;
	
	public DiagramDialog(JDialog parentWin, FrameCatalog frameCatalog, 
			             SummaryContentPanel summaryContentPanel, Diagram diagram)
	{
		super(DIAGRAM_DIALOG_KEY, parentWin, false);
		this.frameCatalog = frameCatalog;
		this.summaryContentPanel = summaryContentPanel;
		this.diagram = diagram;
		initAlwaysOnTopControl();
	}
	
	private void initAlwaysOnTopControl()
	{
		alwaysOnTopControl = new AlwaysOntopWindowControl(this.parentWindow, this);
	}
	
	public DiagramDialog(JFrame parentWin, FrameCatalog frameCatalog, 
            			 SummaryContentPanel summaryContentPanel, Diagram diagram)
	{
		super(DIAGRAM_DIALOG_KEY, parentWin, false);
		this.frameCatalog = frameCatalog;
		this.summaryContentPanel = summaryContentPanel;
		this.diagram = diagram;
		initAlwaysOnTopControl();
	}	

	/**
	 * Builds the title in the form app name, space, vehicle, " - ", diagram title. In the dev
	 * environment the SVG URL in parentheses is inserted after the app name. If that URL is null,
	 * only "() - " is added.
	 */
	protected String getDialogTitle()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(BrandManager.getInstance().getAppName());
		buffer.append(" "); //$NON-NLS-1$
		if (ApplLog.isDevEnv())
		{
			URL svgurl = SVGUtils.getSVGURL(diagram.getAssetName());
			buffer.append("(");//$NON-NLS-1$
			if (svgurl != null)
				buffer.append(svgurl.toExternalForm());
			buffer.append(")").append(" - ");//$NON-NLS-1$ //$NON-NLS-2$
		}
		buffer.append(frameCatalog.getVehicleDisplayStr());
		buffer.append(" - "); //$NON-NLS-1$
		buffer.append(diagram.getDiagramTitle());
		return buffer.toString();
	}
	
	/**
	 * Creates the panel only once; later calls return the same instance.
	 */
	public JComponent constructCenter()
	{
		DialConstants.printMemory();
		if (this.diagramContentPanel==null)
			diagramContentPanel = new DiagramContentPanel(this, frameCatalog, diagram);
		return diagramContentPanel;
	}
	
	/**
	 * Needs constructCenter to have run first, because diagramContentPanel is dereferenced here.
	 * The focus policy is rebuilt after the panel receives the provider, so it uses the panel's
	 * traversal as it stands at that point.
	 */
	public void updateDataProvider(DiagramDataProvider provider)
	{
		this.dataProvider = provider;
		diagramContentPanel.updateDataProvider(dataProvider);
		this.initFocusTransversalPolicy();
		this.setFocusTraversalPolicy(focusPolicy);		
	}
	
	protected JComponent constructTop()
	{
		return null;
	}

	/**
	 * The cancel slot holds a Continue button. Because createOKButton returns null, no OK button
	 * is created here.
	 */
	protected JButton createCancelButton()
	{
	    String  label = UIMessages.getString(CONTINUE_BUTTON_NAME_KEY);
	    WPButton btn  = new WPButton(label);
	    btn.setToolTipText(UIMessages.getString(CONTINUE_BUTTON_TIP_KEY));
		btn.setDefaultMnemonic();
	    return btn;
	}	

	protected JButton createOKButton()
	{
		return null;
	}	

	/**
	 * Ctrl+F3 opens the diagram's SVG in an external browser. Ctrl+F4 toggles the dev-environment
	 * flag, which changes what getDialogTitle produces on its next call.
	 */
	private void registerDevShortCuts()
	{
		AbstractAction diagramDialogCtrlF3Action = new AbstractAction("DiagramDialogCtrlF3Action")
        { 
			public void actionPerformed(ActionEvent ae)
            {              
               handleOpenExternalViewer();
            } 		
		};    
		
		AbstractAction devEnvOnlyControlTurnOffF4Action = new AbstractAction("TurnoffDevEnvcontrolF4Action")
        { 
			public void actionPerformed(ActionEvent ae)
            {              
                toggleDevEnvOnly();
            } 		
		};
		
		this.registerShortCutAction(CTRL_F3_KEY, diagramDialogCtrlF3Action);
		this.registerShortCutAction(CTRL_F4_KEY, devEnvOnlyControlTurnOffF4Action);
	}

	private void toggleDevEnvOnly()
	{
		ApplLog.toggleDevEnv();
	}
	
	/**
	 * The first diagram window uses the saved dialog location and size. Each later window is
	 * placed at the shared bounds plus the cascade shift and keeps the shared size. For example,
	 * bounds at (100,50) with size 700x500 give a window at (110,70) sized 700x500.
	 */
	protected WindowSize getWindowSize()
	{
		Point supplierPoint = super.getDialogLocation();
		int windowCount = this.getOpenDiagramCount();
		if (windowCount==0)
		{
			Dimension supplierSize = this.getDialogSize();
			return new WindowSize(supplierPoint, supplierSize );
		}
		else
		{
			//Position the diagram window according to
			//the left upper corner of the opened diagrams 
			//+ shift (10,20).
			Rectangle bounds = SVGUtils.getDiagramBounds();
			Point location = bounds.getLocation();
			int x = location.x + this.cascadeShiftX;
			int y = location.y + this.cascadeShiftY;
			Point newLocation = new Point(x, y);
			return new WindowSize(newLocation, bounds.getSize());
		}		
	}
	
	private int getOpenDiagramCount() 
	{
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
	
	/**
	 * The order matters here. Unselected parts are removed first, so that hasSelectedPart checks
	 * only what remains. The geometry is saved before super.closeDialog runs.
	 */
	protected void closeDialog()
	{
		this.setVisible(false);
		
		//	Remove diagram parts from framecatalog if there are none selected.
		//	Remove summary parts from framecatalog if there is no other diagram has selected tha same part.
		String diagramCategoryKey = diagram.getDiagramCategorykey();
		frameCatalog.removeNoneSelectedPart(diagramCategoryKey);
		this.updateSizeAndLocation				   ();
		if (!hasSelectedPart(diagramCategoryKey))
		{
			// The provider exists only if updateDataProvider was called. It is nulled after
			// disposal so that a second close does not dispose it again.
			if (dataProvider != null)
			{
				dataProvider.dispose();
				dataProvider = null;
			}
			summaryContentPanel.removeDataProvider(diagramCategoryKey);
		}

		// Deregistration happens whether or not any part stays selected.
		summaryContentPanel.removeDialog(diagramCategoryKey);
		super.closeDialog();
	}
	
	private boolean hasSelectedPart(String diagramCategoryKey)
	{
		return frameCatalog.hasASingleSelectedPart(diagramCategoryKey);
	}
	
	private void updateSizeAndLocation()
	{
		super.saveCurrentSizeLocation();

	}
	
	/**
	 * When shared diagram bounds exist, the saved geometry comes from them rather than from this
	 * window's own bounds.
	 */
	protected WindowSize getCurrentWindowSize()
	{
		Rectangle bounds = SVGUtils.getDiagramBounds();
		if(bounds!=null)
		{
			String className  = this.getCurrentDisplayName();
			String windowName = this.getDialogSizeKey();
			WindowSize ws = new WindowSize(windowName, bounds, false, className);
			return ws;		
		}
		return super.getCurrentWindowSize();
	}
	
	/*
	 * When a compoment is resized, save the current size/location
	 */
	public void componentResized(ComponentEvent event)
	{
		// The shared bounds are updated only when at most one diagram is open. With several
		// cascaded windows, resizing one of them leaves the cascade origin unchanged, but this
		// window's own geometry is still saved.
		int openDiagramCount = getOpenDiagramCount();
		if (openDiagramCount<=1)
			SVGUtils.setDiagramBounds(new Rectangle(this.getBounds()));
        super.saveCurrentSizeLocation();
	}	

	public void windowOpened(WindowEvent e)
	{
		super.windowOpened(e);
		// The shared bounds are overwritten on every open, so the next cascaded window is offset
		// from the most recently opened one.
		SVGUtils.setDiagramBounds(new Rectangle(this.getBounds()));
	}
	
	public void componentMoved(ComponentEvent e)
	{
		// Same rule as componentResized: only a lone diagram window moves the shared cascade
		// origin.
		int openDiagramCount = getOpenDiagramCount();
		if (openDiagramCount<=1)
			SVGUtils.setDiagramBounds(new Rectangle(this.getBounds()));
		super.saveCurrentSizeLocation();
	}

	public void dispose()
	{
		// The disposed flag makes repeated calls return early.
		if (disposed)
			return;
		this.setFocusTraversalPolicy(null);
		focusPolicy = null;
		
		if (alwaysOnTopControl != null)
		{
			alwaysOnTopControl.dispose();
			alwaysOnTopControl = null;
		}
		
		DialConstants.printMemory();
		if (diagram != null)
		{
			// The category key is read before diagram is set to null, because removeDialog needs
			// it.
			String diagramCategoryKey = diagram.getDiagramCategorykey();
			summaryContentPanel.removeDialog(diagramCategoryKey);
		}
		diagram = null;
		frameCatalog = null;
		
		if (diagramContentPanel != null)
		{
			diagramContentPanel.dispose();
			diagramContentPanel = null;
		}
		this.removeAll();
		super.dispose();
	}

	public boolean isFocusOwner()
	{
		// Reports false once the dialog is disposed, even if it still holds focus.
		return this.hasFocus() && !disposed;
	}

	public void setFrameCatalog(FrameCatalog frameCatalog)
	{
		this.frameCatalog = frameCatalog;
	}

	protected USERProperties getUSERProperties() 
	{
		return LocalSettings.getInstance().getProperties();
	}	
	
	public void constructDialog()
	{
		this.construct();
		registerDevShortCuts();
	}

	public FocusTraversalPolicy getFocusTraversalPolicy()
	{
		// After disposal no policy is returned. Once updateDataProvider has run, the custom policy
		// takes precedence.
		if (disposed)
			return null;
		if (focusPolicy != null)
		    return focusPolicy;
		return super.getFocusTraversalPolicy();
	}
	
	private void initFocusTransversalPolicy()
	{
		// The panel's parts traversal is added first, then the Continue button. Needs
		// diagramContentPanel to be set.
		focusPolicy = new DefaultFocusTraversalPolicy();
		DefaultFocusTraversalPolicy pnlPartsPolicy = diagramContentPanel.getDefaultFocusTraversal();
		focusPolicy.addTraversalPolicy(pnlPartsPolicy);
		focusPolicy.addComponent(cancelBtn);
	}

	public DiagramDataProvider getDataProvider()
	{
		// Reads the provider from the panel, not from the dataProvider field.
		return diagramContentPanel.getDataProvider();
	}
	
	public void addPartListByCategory(PartListByCategory parts)
	{
		diagramContentPanel.addPartListByCategory(parts);
	}

	
	/**
	 * The message is filled with the app name and the diagram title; the title is an empty string
	 * when diagram is null. The dialog is disposed after the message is closed.
	 */
	public void showLoadingErrorMessage()
	{
		StringBuffer buffer = new StringBuffer();
		if (diagram != null)
		{
			buffer.append(diagram.getDiagramTitle());
		}
		OptionDialog.showErrorCloseMessage(this, 
				UIMessages.getString(LOADING_DIAGRAM_ERROR_TITLE_KEY),
				UIMessages.getString(LOADING_DIAGRAM_ERROR_MSG_KEY,BrandManager.getInstance().getAppName(), buffer.toString()));
		requestFocusInWindow();
		this.dispose();
	}

	/**
	 * Does nothing when no SVG URL resolves. On Windows the IE launcher is used; on other
	 * platforms a general browser launch is used.
	 */
	private void handleOpenExternalViewer()
	{
		URL svgurl = SVGUtils.getSVGURL(diagram.getAssetName());
		if (svgurl != null)
		{
			String url = svgurl.toExternalForm();
			if (OSUtils.isWindowsPlatform())
				BrowserControl.launchIEBrowser(url);
			else 
				BrowserControl.launchBrowser(url);		
		}
	}
	
	protected JComponent getDefaultFocusComp()
	{
		return diagramContentPanel.getDefaultFocusComp();
	}
	
	protected JComponent createBusyGlassPane()
	{
		return new GlassPaneProgressWheel ();
	}
	
	/**
	 * Focus is moved to the panel's default component on every activation, not only the first one.
	 */
	public void windowActivated(WindowEvent e)
	{
		JComponent defaultFocusComponent = this.getDefaultFocusComp();
		if (defaultFocusComponent != null)
		{
		    defaultFocusComponent.requestFocusInWindow();
		}
	}
	
    private static final String PRINT_BUTTON_NAME_KEY = "Diagram.Button.Print.name";            //$NON-NLS-1$
    private static final String PRINT_BUTTON_TIP_KEY = "Diagram.Button.Print.tip";              //$NON-NLS-1$
    private static final String SAVE_BUTTON_NAME_KEY = "Diagram.Button.Save.name";              //$NON-NLS-1$
    private static final String SAVE_BUTTON_TIP_KEY = "Diagram.Button.Save.tip";                //$NON-NLS-1$
    protected JButton           printBtn;
    protected JButton           saveBtn;
    
    /**
     * Create the buttons required by this dialog.
     * @return the button array
     */
    protected JButton[] getButtons()
    {
        List<JButton> buttons = new ArrayList<JButton>();
        
        // Create and add the button to the button array
        saveBtn = createButton(SAVE_BUTTON_NAME_KEY, SAVE_BUTTON_TIP_KEY);
        if (saveBtn != null)
        {
            saveBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    handleSave(evt);
                }
            });
            
            buttons.add(saveBtn);
        }
        
        // Create and add the button to the button array
        printBtn = createButton(PRINT_BUTTON_NAME_KEY, PRINT_BUTTON_TIP_KEY);
        if (printBtn != null)
        {
            printBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    handlePrint(evt);
                }
            });
            
            buttons.add(printBtn);
        }

        JButton superButtons[] = super.getButtons();
        if (superButtons != null)
        {
            buttons.addAll(Arrays.asList(superButtons));
        }

        return buttons.toArray(new JButton[0]);
    }
    
    /**
     * Resolves the label and tooltip from resource keys and assigns a default mnemonic, just as
     * createCancelButton does.
     */
    protected JButton createButton(String buttonNameKey, String buttonTipKey)
    {
        String buttonName = UIMessages.getString(buttonNameKey);
        WPButton btn = new WPButton(buttonName);
        btn.setToolTipText(UIMessages.getString(buttonTipKey));
        btn.setDefaultMnemonic();
        return btn ;
    }
    
    protected void handleSave(ActionEvent evt)
    {
    	saveDiagram();
    }
    
    /**
     * Failures are logged and shown to the user. Needs a data provider from
     * updateDataProvider.
     */
    private void saveDiagram()
    {
    	String pdffile = null;
        try
        {
            // The SVG is rendered to the temp PDF before the title, restriction and part-list
            // images are captured. All of these are then handed to PrintDiagram together with the
            // catalog.
            createSVGPDF(dataProvider.getAssetName());
            
        	List<BufferedImage> diagramTitle = diagramContentPanel.titleAsImage();

        	BufferedImage diagramRestrictions = diagramContentPanel.restrictionsAsImage();

        	List<BufferedImage> partsImages = diagramContentPanel.partListAsImages();
        	
            new PrintDiagram(dataProvider.getAssetName())
                    .savePDF(diagramTitle, diagramRestrictions, partsImages, this.frameCatalog, this);
        }
        catch (Exception e)
        {
        	logger.error("Cannot save pdf file " + pdffile + ".", e);
        	OptionDialog.showErrorCloseMessage(this, UIMessages.getString(SAVE_BUTTON_NAME_KEY),
        		e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
        }    	
    }
    
    protected void handlePrint(ActionEvent evt)
    {
    	printDiagram();
    }
    
    /**
     * Writes to the temp directory as diagram_ plus the asset name plus .pdf. For example, asset
     * A1 gives diagram_A1.pdf. The page size is taken from PrintDiagram's SVG image dimensions.
     */
    private void createSVGPDF(String filename)
    {
        String pdffile =  OSUtils.getTempDir() + File.separator + "diagram_" + dataProvider.getAssetName() + ".pdf"; //$NON-NLS-1$ //$NON-NLS-2$        
        SVGUtils.svgToPDF(dataProvider.getSvgDocument(), PrintDiagram.svgImageWidth, PrintDiagram.svgImageHeight, pdffile);
    }
    
    /**
     * Takes the same steps as saveDiagram but calls printPDF. No exception is caught here, so
     * failures propagate to the Print button's listener.
     */
    private void printDiagram()
    {
    	createSVGPDF(dataProvider.getAssetName());
        
    	List<BufferedImage> diagramTitle = diagramContentPanel.titleAsImage();
    	
    	BufferedImage diagramRestrictions = diagramContentPanel.restrictionsAsImage();

    	List<BufferedImage> partsImages = diagramContentPanel.partListAsImages();
    	
        new PrintDiagram(dataProvider.getAssetName())
                .printPDF(diagramTitle, diagramRestrictions, partsImages, frameCatalog);

    }

	/**
	 * On macOS buttons are always ordered left to right; elsewhere the base class decides.
	 */
	protected boolean isLeftToRightButtonOrder()
	{
		if (OSUtils.isMacOSX())
			return true;
		return super.isLeftToRightButtonOrder();
	}
}
