/*
 * Shows a tip message as HTML in a window that works in two states. In the passive, non-focusable
 * state it shows a "Press F2" hint, and a mouse press on the tip, or the mouse resting on it for
 * 500 ms, calls handleShowTipWindow. That call switches the window to a focusable state with a
 * resize grip and a movable bottom panel. Once focusable, the window closes on Escape, on loss of
 * focus, or when a global AWT mouse listener sees a click, or a move over another window, outside
 * an enlarged window area. Every close request goes through closeToolTipWindow, which leaves the
 * decision to dispose of the window to the ComponentFocusableTip.
 */
package com.syberex.ui.fw.focustooltip;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.DefaultHyperLinkHandler;
import com.syberex.ui.fw.HTMLPanel;
import com.syberex.util.StringUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.text.html.HTMLDocument;

import org.apache.commons.logging.Log;

public class ToolTipWindow extends BaseWindow implements AWTEventListener
{
	public static final Border CENTER_CONTENT_BORDER = 
		   BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK), 
				                              BorderFactory.createEmptyBorder());

	public static final int DEFAULT_TIP_WINDOW_HEIGHT = 200;
	public static final int DEFAULT_TIP_WINDOW_WIDTH = 400;

	/**
	 * Lower bound for the computed width in computeContentPreferSize; DEFAULT_TIP_WINDOW_WIDTH is
	 * the upper bound.
	 */
	private static final int MIN_WINDOW_WIDTH = 200;

	private static final Dimension DEFAULT_TIP_WINDOW_SIZE = 
		new Dimension(ToolTipWindow.DEFAULT_TIP_WINDOW_WIDTH, 
				 	  ToolTipWindow.DEFAULT_TIP_WINDOW_HEIGHT);
    
    private ComponentFocusableTip focusableTip;
    private String tipMessage;

    private TipListener tipListener = new TipListener();
 
    /**
     * One-shot timer started when the mouse enters the passive tip; stopShowFocusTimer stops it
     * and sets it back to null.
     */
    private Timer showFocusTimer = null;
  
    private SizeGrip gripResizePanel;   

    /**
     * setBottomPanel swaps these two in and out of the bottom panel: the F2 label in the passive
     * state, the grip in the focusable state.
     */
    private JLabel f2Label;
	protected JEditorPane textArea;
	protected JScrollPane viewerScroll;

	protected Log logger = ApplLog.getLogger(this.getClass());

    /**
     * Construct the tip window. 
     * @param window
     * @param focusableTip
     */
    public ToolTipWindow(Window window, ComponentFocusableTip focusableTip, String tipMessage)
    {
        super(window);

        this.focusableTip = focusableTip;
        this.tipMessage = tipMessage;

        // The window starts in the passive state; handleShowTipWindow switches it to focusable.
        setFocusableWindowState(false);
    }
    
	@Override
	protected JComponent constructTitleBar()
	{
		return null;
	}

	@Override
	public void construct()
	{
		super.construct();

		// The window is not focusable yet, so this puts the passive-state content and tipListener
		// on the bottom panel.
		setBottomPanel();

		content.setBorder(ToolTipWindow.CENTER_CONTENT_BORDER);

		addListeners();
		
        pack();
	}

	@Override
	protected JPanel constructCenter()
	{
		JPanel centerPanel = 
		   new JPanel(new FormLayout("2dlu, f:d:g, 2dlu", "2dlu, f:d:g, 2dlu"));
		centerPanel.setBorder(null);
		centerPanel.setBackground(getToolTipBackground());

		contructViewerScrollPane();
				
	    CellConstraints cc = new CellConstraints();

	    centerPanel.add(viewerScroll, cc.xy(2, 2));

		return centerPanel;
	}

	protected void contructViewerScrollPane()
	{
        // computeContentPreferSize reads textArea's preferred size, so textArea must be assigned
        // before that call; while the window has no size yet, the call returns the clamped text
        // size.
        textArea = constructViewer();

        Dimension prefSize = computeContentPreferSize();
        textArea.setPreferredSize(prefSize);

        viewerScroll = new JScrollPane(textArea);
        viewerScroll.setBorder(null);                
        viewerScroll.setViewportBorder(BorderFactory.createEmptyBorder());

        // The scroll pane and its viewport take the viewer's background, so no strip of another
        // colour shows around the text.
        Color bgColor = textArea.getBackground();
        viewerScroll.setBackground(bgColor);
        viewerScroll.getViewport().setBackground(bgColor);
 	}

	@Override
	protected JComponent constructBottom()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(null);

		JSeparator sep = new JSeparator();
		panel.add(sep, BorderLayout.NORTH);

        // createPressF2Label reads textArea's font, so the viewer must already be built when this
        // runs.
        f2Label = createPressF2Label();
        
        gripResizePanel = new SizeGrip();
		gripResizePanel.applyComponentOrientation(gripResizePanel.getComponentOrientation());

		if (getFocusableWindowState())
		{
			registerWindowMover(panel);
		}
		else
		{
			// In the passive state, a press or hover on the bottom panel leads to the focusable
			// state through tipListener.
			panel.addMouseListener(tipListener);
		}

		return panel;
	}

	protected JEditorPane constructViewer()
	{
        JEditorPane viewer = new HTMLPanel(
        		new DefaultHyperLinkHandler()
        		{
					@Override
					public void activateLink(HyperlinkEvent linkEvent)
					{
						super.activateLink(linkEvent);
						// Following a link also closes the tip, after the default handler has
						// acted on the link.
						closeToolTipWindow();
					}
        		});

        viewer.setText(tipMessage);

        // Under Nimbus the basic editor UI replaces the Nimbus one; the selection colours read
        // before setUI are put back so they survive the swap.
        if (UIManager.getLookAndFeel().getName().equals("Nimbus"))
        {
            Color selectionBg = viewer.getSelectionColor();
            Color selectionFg = viewer.getSelectedTextColor();

            viewer.setUI(new BasicEditorPaneUI());
            viewer.setSelectedTextColor(selectionFg);
            viewer.setSelectionColor(selectionBg);
        }

		viewer.setEditable(false);
		viewer.setBorder(null);

        viewer.getCaret().setSelectionVisible(true);
        viewer.setBackground(getToolTipBackground());
        viewer.setMinimumSize(new Dimension(100, 100));

        //set the font family and size of the body css rule.
        Font font = UIManager.getFont("Label.font");
        if (font == null)
        {
            font = new Font("SansSerif", Font.PLAIN, 12);
        }

        //text/html font sizes are in pt
        ((HTMLDocument)viewer.getDocument()).getStyleSheet().
            addRule("body { font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt; }");

        // This is skipped when StringUtil reports the message as empty.
        if (!StringUtil.isEmpty(tipMessage))
        {
            viewer.setCaretPosition(1);
        }

		registerWindowMover(viewer);
        return viewer;
	}

	protected Color getToolTipBackground()
	{
		Color tipBg = UIManager.getColor("ToolTip.background");
		// Under Nimbus, ToolTip.background is ignored and the "info" colour is used, falling back
		// to SystemColor.info.
		if (tipBg == null || UIManager.getLookAndFeel().getName().equals("Nimbus"))
		{
            tipBg = UIManager.getColor("info");
            if (tipBg == null)
            {
                tipBg = SystemColor.info;
            }
		}

		// Swing treats a ColorUIResource as a look-and-feel default and replaces it when the UI is
		// updated; copying it into a plain Color keeps the tip background as set.
		if (tipBg instanceof ColorUIResource) 
		{
            tipBg = new Color(tipBg.getRGB());
        }

        return tipBg;
	}

	private void addListeners()
	{
		// In the passive state, pressing or hovering the text starts the switch to the focusable
		// state; handleShowTipWindow removes this listener again.
		this.textArea.addMouseListener(tipListener);

		KeyAdapter k = new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					handleKeyPressed(e);
				}
			};

		// Escape handling is attached to both the window and the viewer, so it works whichever of
		// them has keyboard focus.
		this.addKeyListener(k);
		this.textArea.addKeyListener(k);

		// This listener receives every mouse and mouse-motion event in the application;
		// eventDispatched ignores them until the window is focusable, and dispose removes the
		// registration.
		Toolkit.getDefaultToolkit().addAWTEventListener(this,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

    @Override
	public void eventDispatched(AWTEvent event)
    {
		if (!this.getFocusableWindowState())
		{
			return;
		}

		if (!isMouseEvent(event))
		{
			return;
		}

		Point p = null;
		MouseEvent me = (MouseEvent)event;
		// Only clicks anywhere, and moves over other windows, are tested; presses, drags and moves
		// over this window leave p null and change nothing.
		if (isMouseClickedEvent(me))
		{
			p = getMouseClickedPoint(event);
		}
		else if (isMouseMovedEvent(me) && !isEventFromThisWindow(me))
		{
			p = getMouseMovedPoint(event);
		}
		
		if (p == null)
		{
			return;
		}
			
		// For a 400x200 window at (100,100) the test area spans x 100..537 and y 100..337. A click
		// at (520,330) keeps the tip open, but a move seen at (520,330) is shifted to (558,368)
		// and closes it. So moves count as inside from 38 pixels left of and above the window up
		// to its right and bottom edges.
		if (!isPointInsideWindow(p))
		{
			closeToolTipWindow();
		}
    }

	private boolean isPointInsideWindow(Point p)
	{
		//window bounds enlarged by a fixed margin

		Rectangle winRc = this.getBounds();

		Rectangle newRc = new Rectangle(winRc);
		newRc.height += 38;
		newRc.width += 38;

		return newRc.contains(p);
	}

	private Point getMouseClickedPoint(AWTEvent event)
	{
		MouseEvent me = (MouseEvent)event;
		// The point is converted to screen coordinates so it can be compared with getBounds, which
		// for a top-level window is in screen coordinates.
		Component c = 	(Component)me.getSource();
		Point p = me.getPoint();

		SwingUtilities.convertPointToScreen(p, c);

		return p;
	}

	private Point getMouseMovedPoint(AWTEvent event)
	{
		MouseEvent me = (MouseEvent)event;
		Component c = 	(Component)me.getSource();
		Point p = me.getPoint();

		SwingUtilities.convertPointToScreen(p, c);

		// This adds the same 38 pixels that isPointInsideWindow adds to the size, which moves the
		// margin for moves to the left and top of the window.
		p.x += 38;
		p.y += 38;

		return p;
	}

	private boolean isMouseEvent(AWTEvent event)
	{
		if (event instanceof MouseEvent)
		{
			return true;
		}

		return false;
	}

	private boolean isMouseMovedEvent(MouseEvent me)
	{
		if (me.getID() == MouseEvent.MOUSE_MOVED)
		{
			return true;
		}

		return false;
	}

	private boolean isEventFromThisWindow(MouseEvent me)
	{
		Object source = me.getSource();

		// Events whose source is not a JComponent, such as the window itself, count as coming from
		// elsewhere.
		if (source instanceof JComponent)
		{
			Window w = SwingUtilities.getWindowAncestor((JComponent) source);

			if (w == this)
			{
				return true;
			}
		}

		return false;

	}

	private boolean isMouseClickedEvent(MouseEvent me)
	{
		if (me.getID() == MouseEvent.MOUSE_CLICKED)
		{
			return true;
		}

		return false;
	}

    /**
     * Show the tip window.
     */
	public void handleShowTipWindow()
    {
		// This runs its body at most once per window: once the window is focusable, later presses,
		// timer firings or calls return here.
		if (this.getFocusableWindowState())
		{
			return;
		}

        this.setFocusableWindowState(true);

    	// The grip now replaces the F2 hint; because the window already has a size, the preferred
    	// size set here is its current size.
    	setBottomPanel();

    	// With this listener gone, hovering the text no longer starts the timer, and leaving the
    	// text no longer closes the window through mouseExited.
    	this.textArea.removeMouseListener(tipListener);

        pack();

        // This listener is added only here, so the passive tip never closes on focus changes.
        this.addWindowFocusListener(new WindowAdapter()
        	{
				@Override
				public void windowLostFocus(WindowEvent e)
				{
					closeToolTipWindow();
				}
        	});

        focusableTip.removeListeners();

        textArea.requestFocus();
		stopShowFocusTimer();
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }

    /*
     * Shows the focusable window once the mouse has stayed inside for a short delay.
     */
    private void startShowByEnterMouseTimer()
    {
        if (this.getFocusableWindowState())
        {
            return;
        }

        // A new mouse entry restarts the delay: the pending timer is stopped before a fresh one
        // replaces it.
        if (showFocusTimer != null)
        {
            showFocusTimer.stop();
        }

        showFocusTimer = new Timer(500, new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    handleShowTipWindowByTimer();
                }
            });

        // The timer fires once; if the mouse leaves first, mouseExited stops it.
        showFocusTimer.setRepeats(false);
        showFocusTimer.start();
    }

    /**
     * Auto-show focusable tip by Mouse entered.
     */
    private void handleShowTipWindowByTimer()
    {
        handleShowTipWindow();
    }

    @Override
    public void dispose()
    {
    	stopShowFocusTimer();

    	Container con = getContentPane();

    	// Only the direct children of the content pane are visited.
    	for (int i = 0; i < con.getComponentCount(); i++)
    	{
    		con.getComponent(i).removeMouseListener(tipListener);
    	}

    	focusableTip.removeListeners();
		// Without this call the toolkit would keep the disposed window registered and keep
		// delivering events to it.
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);

    	super.dispose();
    }
 
    private void stopShowFocusTimer()
    {
        // Only a running timer is stopped and cleared; a timer that has already fired stays
        // referenced until the next start replaces it.
        if (showFocusTimer != null && showFocusTimer.isRunning())
        {
            showFocusTimer.stop();
            showFocusTimer = null;
        }
    }

    /**
     * Sets which panel display at the bottom. 
     */
    protected void setBottomPanel()
    {
		if (bottomPanel == null)
		{
			return;
		}

		// In the focusable state the grip replaces the F2 hint, the panel becomes a window mover,
		// and the panel stops forwarding presses and hovers to tipListener.
		if (getFocusableWindowState())
		{
			bottomPanel.remove(f2Label);

			bottomPanel.add(gripResizePanel, BorderLayout.AFTER_LINE_ENDS);

			//adds the bottom panel as a window mover
			registerWindowMover(bottomPanel);

			bottomPanel.removeMouseListener(tipListener);
		}
		else
		{
			// In the passive state the F2 hint goes into the centre of the BorderLayout (add
			// without a constraint), and presses or hovers on the panel go to tipListener.
			bottomPanel.remove(gripResizePanel);
			bottomPanel.setOpaque(false);

			bottomPanel.add(f2Label);

			//removes the bottom panel as a window mover
			deRegisterWindowMover(bottomPanel);

			bottomPanel.addMouseListener(tipListener);
		}

        // Once the window has a size this keeps it; before the first pack it uses the clamped text
        // size.
        setPreferredSize(computeContentPreferSize());
		bottomPanel.repaint();
    }

    public Dimension computeContentPreferSize()
    {
    	Dimension pref = null;

    	Dimension s = getSize();
    	// A non-zero height means the window has already been sized, so its size is reused and the
    	// text is not measured again.
    	if (s.height != 0)
    	{
        	logger.info("windowSize " + s);
    		return s;
    	}

    	pref = this.textArea.getPreferredSize();
    	Dimension limitWidth = pref;

    	// Tall text gets the fixed 400x200 size, wide but short text gets a width of 400 with 40
    	// pixels added to its height, and anything else keeps the text's own size. For example,
    	// 300x250 gives 400x200, 600x50 gives 400x90, and 150x30 gives 200x30 after the clamp
    	// below.
    	if (pref.height >= DEFAULT_TIP_WINDOW_HEIGHT)
    	{
    		limitWidth = new Dimension(DEFAULT_TIP_WINDOW_SIZE);
    	}
    	else if (pref.width >= DEFAULT_TIP_WINDOW_WIDTH)
    	{
    		limitWidth = getContentPreferHeight(pref);
    	}

		// The width is clamped to 200..400; the height stays as computed.
		if (limitWidth.width < MIN_WINDOW_WIDTH)
		{
			limitWidth.width = MIN_WINDOW_WIDTH;
		}
		else if (limitWidth.width > DEFAULT_TIP_WINDOW_WIDTH)
		{
			limitWidth.width = DEFAULT_TIP_WINDOW_WIDTH;
		}

		logger.info("limitWidth " + limitWidth);

   	  return limitWidth;
    }
    
    protected Dimension getContentPreferHeight(Dimension pref)
    {
    	int h = pref.height + 40;

    	return new Dimension(DEFAULT_TIP_WINDOW_WIDTH, h);
    }

    private JLabel createPressF2Label()
    {
    	JLabel f2Lb = new JLabel("Press 'F2' for focus");

        Color c = UIManager.getColor("Label.disabledForeground");
        Font f = this.textArea.getFont();

        // The label font is one point smaller than the viewer's font, for example 11 for a
        // 12-point font.
        f2Lb.setFont(f.deriveFont(f.getSize2D() - 1));
        if (c == null)
        {
            c = Color.GRAY;
        }

        f2Lb.setOpaque(true);
        f2Lb.setBackground(getToolTipBackground());
        f2Lb.setForeground(c);
        f2Lb.setHorizontalAlignment(JLabel.TRAILING);
        f2Lb.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        // getWidth is 0 on a label that has not been laid out, so this fixes only the 16-pixel
        // height; the BorderLayout centre sets the width.
        f2Lb.setPreferredSize(new Dimension(f2Lb.getWidth(), 16));

        return f2Lb;
    }

    /**
     * This is a mouse listener for the tooltip. It pops up
     * the window when the mouse is pressed on this tooltip.
     */
    private class TipListener extends MouseAdapter
    {
        @Override
		public void mousePressed(MouseEvent e)
        {
        	handleShowTipWindow();
        }

        /*
         * Show focusable tip by Mouse entered.  
         */
        @Override
		public void mouseEntered(MouseEvent e)
        {
        	startShowByEnterMouseTimer();
        }

        @Override
		public void mouseExited(MouseEvent e)
        {
        	// This stops a pending show, so leaving within 500 ms keeps the tip passive.
        	stopShowFocusTimer();

			//close only when the pointer really left the window bounds
			Component c = 	(Component)e.getSource();
			Point p = e.getPoint();

			SwingUtilities.convertPointToScreen(p, c);

			// The plain window bounds are used here, without the 38-pixel margin, so moving from
			// the text to the bottom panel keeps the tip open.
			if (!ToolTipWindow.this.getBounds().contains(p))
			{
		        closeToolTipWindow();
			}
       }
    }

    private void closeToolTipWindow()
    {
		stopShowFocusTimer();
        // The ComponentFocusableTip decides whether the window is actually disposed.
        focusableTip.possiblyDisposeOfTipWindow();
    }

    private void handleKeyPressed(KeyEvent e)
    {
    	if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
    		closeToolTipWindow();

            return;
        }
    }

}
