/*
 * Undecorated window owned by another window, assembled by construct from three overridable parts.
 * These are a title bar with a close icon at the top, a center component, and a bottom strip with
 * a SizeGrip at its line end. Each part is added to a white BorderLayout content pane and
 * registered with a ComponentMover whose destination is this window. Clicking the close icon calls
 * handleClose, which disposes the window.
 */
package com.syberex.ui.fw.focustooltip;

import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class BaseWindow extends JWindow  {
	private ComponentMover componentMover = new ComponentMover();
	private JComponent titleBar;
    private JComponent center;
    protected JComponent bottomPanel;
	protected JComponent content;

	/**
	 * Only sets up the mover; the content is built later by construct.
	 */
	public BaseWindow(Window w) {
		super(w);
		this.componentMover.setDestinationComponent(this);
	}

	/**
	 * Must be called once after construction and before showing, because the constructor builds no
	 * content. The construct methods run here rather than in the constructor, so subclass
	 * overrides already see their own initialized fields. A part returned as null is left out and
	 * not registered.
	 */
	public void construct() {
		titleBar = constructTitleBar();
		center = constructCenter();
        bottomPanel = constructBottom();
         
		content = new JPanel(new BorderLayout());
        content.setBackground(Color.WHITE);
		if (titleBar != null) {
			content.add(titleBar, BorderLayout.NORTH);
			componentMover.registerComponent(titleBar);
		}
		if (center != null){
			content.add(center, BorderLayout.CENTER);
			componentMover.registerComponent(center);
		}
		if (bottomPanel != null){
			content.add(bottomPanel, BorderLayout.SOUTH);
			componentMover.registerComponent(bottomPanel);
		}
 
		setContentPane(content);
	}
		
    /**
     * Lets callers register extra components with the same mover, for example ones nested inside
     * the center part.
     */
    public void registerWindowMover(Component comp){
    	this.componentMover.registerComponent(comp);
    }
    public void deRegisterWindowMover(Component comp){
    	this.componentMover.deregisterComponent(comp);
    }	

    protected JComponent constructBottom() {
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBorder(null);

        SizeGrip rbl = new SizeGrip();
        rbl.setBackground(Color.WHITE);
        bottomPanel.setBackground(Color.WHITE);
        rbl.applyComponentOrientation(rbl.getComponentOrientation());
        bottomPanel.add(rbl, BorderLayout.LINE_END);
         return bottomPanel;
    }

    /**
	 * @return JComponent
	 */
	protected JComponent constructCenter() {
		JLabel centerLbl = new JLabel("Label 1");
		centerLbl.setBackground(Color.WHITE);
		return centerLbl;
	}

	/**
	 * @return JComponent
	 */
	protected JComponent constructTitleBar() {
		Color titleP = Color.WHITE;
		JPanel titleBar = new JPanel(new BorderLayout());
		titleBar.setBackground(titleP);
		titleBar.setBorder(null);
		
		JLabel closeB = createCloseButton();
		// mouseClicked fires only when the press and release both land on the label without the
		// mouse moving in between.
		closeB.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				handleClose();
			}
		});
		titleBar.add(closeB, BorderLayout.EAST);

		return titleBar;
	}

	protected JLabel createCloseButton() {
		Color ckCol = Color.WHITE;
		JLabel closeB = new JLabel();
		closeB.setIcon(ImageIcons.x(10, 5, Color.GRAY));
		closeB.setToolTipText("Close");
		closeB.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		closeB.setBackground(ckCol);
		return closeB;
	}

	/**
	 * Override point for subclasses that need to act before disposing, or instead of it.
	 */
	protected void handleClose() {
		this.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JWindow#dispose()
	 */
	public void dispose() {
		super.dispose();
	}

public static void main(String args[]) {
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            createAndShowGUI();
        }
    });
}

public static void createAndShowGUI() {
    //Create and set up the window.
    final JFrame frame = new JFrame("BaseWindow Popup");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    JButton button = new JButton("Button One");
    button.addActionListener(new ActionListener (){
        public void actionPerformed(ActionEvent e) {
             // Each click builds a separate 200 by 200 window, and setLocationRelativeTo(null)
             // centers it on the screen.
             BaseWindow b = new BaseWindow(frame);
             b.construct();
             b.setSize(200, 200);
             b.setLocationRelativeTo(null);
        	 b.setVisible(true);
        }
    });
    frame.add(button);
    
    //Display the window.
    frame.setSize(400, 300);
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
}

	
}
