package com.syberex.ui.dial;

import com.syberex.ui.dial.eta.ETABalloonTipFactory;
import com.syberex.ui.dial.gp.GPPanelManager;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.shared.branding.BrandManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * Purpose : Manages the nav bar features, such as maximize and minimize
 */
public class PanelScrollNavBar extends JPanel {

    public PanelNavBar pnlNavBar;
    private NavBarCollapseButton collapseButton;
    private boolean isMinimized = false;
    private SubmitByTimePanel submitByTimesPanel;
    private Dimension saveCurrentSize;
    private BaseFrame parentFrame;
    private NavBarPromoPanel navBarPromoPanel;
    private boolean promoPanelWasVisible = false;
    
    /**
     * It's a Width space to hold the spot to collapse and expand the NavBar meantime.
     * At MINIMIZED state, the minimized Width keep constant.  
     */
    private int minButtonWidth = 13;
    
    public PanelScrollNavBar(BaseFrame frame) {
        super();
        this.parentFrame = frame;
        construct();
        // Listeners are attached after construct because they need collapseButton to exist.
        this.addListeners();
    }
    
    private void construct() {
        collapseButton = new NavBarCollapseButton();
        pnlNavBar = new PanelNavBar(parentFrame);
        pnlNavBar.setBackground(BrandManager.getInstance().getNavBarColorLight());
        navBarPromoPanel = new NavBarPromoPanel(pnlNavBar);
        // The promo panel starts hidden.
        navBarPromoPanel.setVisible(false);
        submitByTimesPanel = new SubmitByTimePanel();
        submitByTimesPanel.setOpaque(false);
        int minHeight = 27;
        collapseButton.setPreferredSize(new Dimension(minButtonWidth, minHeight));
        collapseButton.setMinimumSize(new Dimension(minButtonWidth, minHeight));
        
        this.setBorder(null);
        
        // Three rows: nav bar, promo panel and submit by times; the collapse button spans all of them.
        this.setLayout(new MigLayout("insets 15 0 0 0, gap 0, filly", "[0:135:135][]", 
                                     "[growprio 100, shrinkprio 10][growprio  1, shrinkprio 100][growprio  5, shrinkprio 1]"));
        this.add(pnlNavBar, "aligny top, growx, growy, pushy");
        // The collapse button spans all three rows of column 1.
        this.add(collapseButton, "cell 1 0 1 3, gapleft 4, growy");
        this.add(navBarPromoPanel, "cell 0 1");

        this.add(submitByTimesPanel, "cell 0 2, aligny bottom");
    }

    /**
     * Override to paint the gradiant background,
     * the gradiant will extend after navBar buttons.
     *
     * @param g the graphics context
     */
    @Override
    public void paintComponent(Graphics g) {

        Graphics2D graphics2D = (Graphics2D)g;
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        super.paintComponent(g);

        int width = this.getWidth();
        int height = this.getHeight();

        graphics2D.setPaint(BrandManager.getInstance().getNavBarColorLight());
        // Painted before the rounded rectangle so the cut-away top-left corner shows the light
        // colour.
        graphics2D.fillRect(0, 0, 60, 30);

        // The gradient runs from 95% of the width to the edge. For example, at width 200 it runs
        // from x 190 to 200.
        int textBoxWidth = (int)(width * 0.95);
        graphics2D.setPaint(BrandManager.getInstance().getNavBarPaint(textBoxWidth, 0, width, 0));
        graphics2D.fillRoundRect(0, 0, width, height, 30, 50);

        graphics2D.setPaint(BrandManager.getInstance().getNavBarColorLight());
        // Painted last, covering the rounded bottom-left corner with a square light block.
        graphics2D.fillRect(0, height - 30, 60, 30);

    }

    private void addListeners() {
        collapseButton.addMinLabelMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {

                handleMouseClicked();
            }
        });     
        this.addMouseListener(new MouseAdapter() {
            
            @Override
            public void mouseClicked(MouseEvent e) {
                // While expanded, clicks on the panel are ignored and only the collapse button
                // toggles the bar.
                if (!isMinimized) {
                    return;
                }
                handleMouseClicked();
            }
        });
    }

    /**
     * 
     * Action for min/max button. 
     *  
     */
    public void handleMouseClicked () {
        // Any open balloon tip is closed before the layout changes size.
        ETABalloonTipFactory.closeBalloonTip(this, "Min/Max NavBar.");
        if (isMinimized) {
            isMinimized = false;
            restoreNavBar();
        } else {
            isMinimized = true;
            minimizeNavBar();
            
        }

        this.revalidate();
        
        // The window update is sent after revalidate, so the GP panels see the new layout.
        GPPanelManager.getInstance().handleWindowUpdateEvent();     
    }   
    
    private void minimizeNavBar() {
        // set the NavBar size to the width of the button.  
        saveCurrentSize = this.getPreferredSize();
        this.setPreferredSize(new Dimension(minButtonWidth, saveCurrentSize.height));

        // reset the background color
        this.setBackground(BrandManager.getInstance().getNavBarColorLight());
        
        // hide all non button panels
        promoPanelWasVisible = navBarPromoPanel.isVisible();
        pnlNavBar.setVisible(false);
        submitByTimesPanel.setVisible(false);
        navBarPromoPanel.setVisible(false);        
    }
    
    private void restoreNavBar() {
        //set the size to what it was before minimizing
        this.setPreferredSize(saveCurrentSize);
        // reset color back to original
        this.setBackground(UIManager.getColor("Panel.background"));
        // show other non button panels.
        pnlNavBar.setVisible(true);
        submitByTimesPanel.setVisible(true);
        // The promo panel is shown on restore only if it is displayable and was
        // visible before minimizing.
        if (navBarPromoPanel.isDisplayable() && promoPanelWasVisible) {
            navBarPromoPanel.setVisible(true);    
        }
        
    }
    
    /**
     * Disposes all objects in this class and any child objects to allow for clean
     * GC of resources
     */
    public void dispose() {
        if (pnlNavBar != null) {
            pnlNavBar.dispose();
            pnlNavBar = null;
        }
        if (collapseButton != null) {
            // Only the button's children are removed; it has no dispose call.
            collapseButton.removeAll();
            collapseButton = null;
        }
        
        if (submitByTimesPanel != null) {
            submitByTimesPanel.dispose();
            submitByTimesPanel = null;
        }
        
        if (navBarPromoPanel != null) {
            navBarPromoPanel.dispose();
            navBarPromoPanel = null;
        }
       
        this.removeAll();
    }
    
    
    
    public PanelNavBar getNavBar() {
        return this.pnlNavBar;
    }
    
    /**
     * This method will make a call to the submitByPanel called SubmitByTimePanel object to return the TheNextTruckLeaveForTodayCal
     *
     */
    public Calendar getTheNextTruckLeaveForTodayCal() {
        return submitByTimesPanel.getTheNextTruckLeaveForTodayCal();
    }
   
}
