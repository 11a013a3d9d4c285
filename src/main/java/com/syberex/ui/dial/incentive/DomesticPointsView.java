/*
 * Builds a Swing promo banner for a document element, showing a points counter and a refresh
 * button over a background image, and keeps it in step with incentive data sent through the event
 * manager. The constructor subscribes to IncentiveDataChangedEvent and adds a
 * BrandCategoryMultiplier to the shared IncentiveDataLoader. Later, createComponent reads the tag
 * attributes to choose the full or half-size layout and the amount or percent images. Refresh
 * disables the button and asks the loader to reload. The resulting event reaches
 * handleIncentiveDataUpdate, which shows and fills the panel or collapses it. dispose unsubscribes
 * and empties the panel.
 */
package com.syberex.ui.dial.incentive;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.wobject.DialConstants;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.event.IncentiveDataChangedEvent;
import com.syberex.ui.dial.event.IncentiveDataEvent;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.Element;

/**
 * This class is the Domestic Points html view.
 */
class DomesticPointsView extends HtmlObjectView implements EventObserver {

    private static final String SHOW_FULL_IMAGE_KEY = "showfullimage";
    /**
     * Formats with no grouping or fraction digits, e.g. 1234.6 becomes "1235".
     */
    public static final DecimalFormat DEC_FORMATTER = new DecimalFormat("###");
    /**
     * Formats as whole dollars with grouping, e.g. 1234 becomes "$1,234" and 0 becomes "$0".
     */
    public static final DecimalFormat DOLLAR_FORMATTER = new DecimalFormat("$###,##0");
    public static final String SHOW_DATA = "showdata";
    public static final String PERCENT_DATA = "percent";
    public static final String AMOUNT_DATA = "amount";
    /**
     * Stays true unless the "showdata" attribute is non-empty and not "amount". It picks the
     * background images and is passed to the loader on refresh.
     */
    private boolean isAmountData = true;

    public static final String WIDGET_NAME = "com.syberex.ui.dial.DomesticPointsView";

    /**
     * May be null. The error path checks it before removing the promotion.
     */
    private PanelPromo promoPanel;
    /**
     * Assigned by whichever panel builder createComponent runs, so it is null until then.
     * handleIncentiveDataUpdate checks for that.
     */
    private DomesticPointsLabel domesticPointLabel;

    /**
     * Starts hidden and becomes visible only when data with chance points arrives. dispose sets it
     * to null, which turns later updates into no-ops.
     */
    private JPanel contentPanel;
    
    /**
     * Built by the panel builders. updateRefreshButton uses it directly, so refresh and counter
     * updates require createComponent to have run.
     */
    private JButton refreshBtn;
    private boolean isCanadianCustomer = false;


    /**
     * Subscribes during construction, so events can arrive before createComponent builds anything.
     * Each new view adds another multiplier to the loader singleton.
     */
    public DomesticPointsView(Element tag, Map event, PanelPromo panel) {
        super(tag, event);
        promoPanel = panel;
        EventManager.getInstance().addListener(this, IncentiveDataChangedEvent.class);
        IncentiveDataLoader.getInstance().addPointsMultiplier(new BrandCategoryMultiplier());
        // The port number is turned into a string to test for the Canadian port, which selects a
        // different heading image.
        isCanadianCustomer = DialConstants.isCNDPort(String.valueOf(DialClientConstants.getDCAPort()));
    }
    
    /**
     * Any Throwable during building is logged, and the superclass component is returned instead.
     * Fields set before the failure keep their values.
     */
    protected java.awt.Component createComponent() {
        try {
             contentPanel = new JPanel();
            contentPanel.setVisible(false);
            contentPanel.setOpaque(false);
            // Add Incentive title
            String url = "http://www.promo-images.example/images/sd-promo-incentive-heading.jpg";
            
            if (isCanadianCustomer) {
            	url = "http://www.promo-images.example/images/sd-promo-incentive-heading2.gif";
            }
            
            ImageIcon imageIconTitle = ImageIcons.getIconByURL(url);
            JLabel lblTitle = new JLabel();
            lblTitle.setIcon(imageIconTitle);
            CellConstraints cc = new CellConstraints();
            // Column 1 is a zero-width spacer and column 2 grows left-aligned. The title sits in
            // row 2 and the points panel in row 4, with 2px gaps between them.
            contentPanel.setLayout(new FormLayout("0dlu, l:d:g", "2px, d, 2px, d, 2px"));
            contentPanel.add(lblTitle, cc.xy(2, 2));

            // get data as percent or amount
            String strData = getStrAttribute(SHOW_DATA);
            // An empty attribute keeps the current mode. "AMOUNT" in any case selects amount, and
            // any other text, such as "percent", selects percent mode.
            if (StringUtil.isNotEmpty(strData)) {
                if (strData.equalsIgnoreCase(AMOUNT_DATA)) {
                    isAmountData = true;
                } else {
                    isAmountData = false;
                }
            }
            // Determine which panel is created.
            boolean isFullPromoPanel = getBooleanAttribute(SHOW_FULL_IMAGE_KEY);
            JPanel pointsPanel;
            // The "showfullimage" attribute picks the full layout. Otherwise the half-size layout
            // is used.
            if (isFullPromoPanel) {
                pointsPanel = createPointsPanel();
            } else {
                pointsPanel = createHalfSizePointsPanel();
            }
            contentPanel.add(pointsPanel, cc.xy(2, 4, "fill, fill"));

        } catch (Throwable e) {
            logger.error("", e);
            return super.createComponent();
        }
        return contentPanel;
    }

    /**
     * Lays the counter and a 32px refresh cell side by side. This row sits in row 2 of the
     * background, below a 247px top band and left of a 90px right margin.
     */
    private JPanel createPointsPanel() {
    	JPanel panPoints = new JPanel();
        panPoints.setOpaque(false);
        panPoints.setLayout(new FormLayout("c:d:g, 2px, l:32px, 10px", "d"));
        domesticPointLabel = new DomesticPointsLabel(
                ImageIcons.getIconByURL("http://www.promo-images.example/images/sd-promo-incentive-counter.png"));
        refreshBtn = createRefreshButton();
        CellConstraints cc = new CellConstraints();
        panPoints.add(domesticPointLabel, cc.xy(1, 1));
        panPoints.add(refreshBtn, cc.xy(3, 1, "left, center"));

        ImageIcon incentiveImageIcon;
        String imgPath = "http://www.promo-images.example/images/sd-promo-incentive-bg-full.jpg";
        // In amount mode the image name ends in "2". The same rule applies in the half-size
        // builder.
        if (isAmountData) {
            imgPath = "http://www.promo-images.example/images/sd-promo-incentive-bg-full2.jpg";
        }
        incentiveImageIcon = ImageIcons.getIconByURL(imgPath);
        JPanel panIncentive = new BackgroundImagePanel(incentiveImageIcon);
        // Preferred, minimum and maximum are all set from the "width" and "height" attributes, so
        // the layout cannot stretch or shrink the background.
        Dimension incentiveDemension = new Dimension(super.getIntAttribute("width"), super.getIntAttribute("height"));
        panIncentive.setPreferredSize(incentiveDemension);
        panIncentive.setMaximumSize(incentiveDemension);
        panIncentive.setMinimumSize(incentiveDemension);
        panIncentive.setOpaque(false);
        panIncentive.setLayout(new FormLayout("r:d:g, 90px", "247px, d, 5px"));
        panIncentive.add(panPoints, new CellConstraints().xy(1, 2));
        addMouseListener(panIncentive);
        return panIncentive;
    }

    /**
     * Same structure as the full layout, but the points row is placed after a fixed 295px left
     * column and below an 88px top band.
     */
    private JPanel createHalfSizePointsPanel() {
        // Add points display
    	JPanel panelPoints = new JPanel();
        panelPoints.setOpaque(false);
        panelPoints.setLayout(new FormLayout("l:d:g, 2px, l:32px", "d"));
        ImageIcon imgIcon = ImageIcons.getIconByURL("http://www.promo-images.example/images/sd-promo-incentive-counter.png");
        domesticPointLabel = new DomesticPointsLabel(imgIcon);
        domesticPointLabel.setVerticalAlignment(SwingConstants.TOP);
        domesticPointLabel.setBorder(null);
        refreshBtn = createRefreshButton();
        // Replaces the null border set in createRefreshButton with a 1px green line.
        refreshBtn.setBorder(BorderFactory.createLineBorder(Color.GREEN, 1));
        CellConstraints cc = new CellConstraints();
        panelPoints.add(domesticPointLabel, cc.xy(1, 1));
        panelPoints.add(refreshBtn, cc.xy(3, 1));

        ImageIcon incentiveImageIcon;
        String imgPath = "http://www.promo-images.example/images/sd-promo-incentive-bg-half.jpg";
        if (isAmountData) {
            imgPath = "http://www.promo-images.example/images/sd-promo-incentive-bg-half2.jpg";
        }
        incentiveImageIcon = ImageIcons.getIconByURL(imgPath);
        JPanel panIncentive = new BackgroundImagePanel(incentiveImageIcon);
        Dimension incentiveDemension = new Dimension(super.getIntAttribute("width"), super.getIntAttribute("height"));
        panIncentive.setPreferredSize(incentiveDemension);
        panIncentive.setMaximumSize(incentiveDemension);
        panIncentive.setMinimumSize(incentiveDemension);
        panIncentive.setOpaque(false);
        panIncentive.setLayout(new FormLayout("l:295px, l:d, 2px", "88px, d, 5px"));
        panIncentive.add(panelPoints, new CellConstraints().xy(2, 2));
        addMouseListener(panIncentive);
        return panIncentive;
    }

    /**
     * The link attribute is checked on every event rather than once. Without a link, the cursor
     * stays unchanged and clicks do nothing.
     */
    private void addMouseListener(final JPanel bgAndPointsPanel) {
        bgAndPointsPanel.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!hasLink()) {
                    return;
                }
                setCursorPoninter(bgAndPointsPanel, true);
            }

            public void mouseExited(MouseEvent e) {
                if (!hasLink()) {
                    return;
                }
                setCursorPoninter(bgAndPointsPanel, false);
            }

            public void mouseClicked(MouseEvent e) {
                if (!hasLink()) {
                    return;
                }
                BrowserControl.launchBrowser(getStrAttribute("link"));
            }
        });

    }

    private boolean hasLink() {
        return !StringUtil.isEmpty(getStrAttribute("link"));
    }

    /**
     * Only the icon is drawn: the content area and border are not painted, and the button takes no
     * focus.
     */
    private JButton createRefreshButton() {
        final JButton refresh = new JButton();
        refresh.setBorder(null);
        refresh.setOpaque(true);
        refresh.setContentAreaFilled(false);
        refresh.setBorderPainted(false);
        refresh.setFocusable(false);
        refresh.setFont(PointBarViewPanel.INCENTIVE_FONT);
        refresh.setBackground(PointBarViewPanel.FRESH_BUTTON_BG);

        refresh.setToolTipText("Refresh");
        refresh.setIcon(ImageIcons.getIcon("refresh_cir_32.png"));
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleRefresh();
            }
        });
        // The hand cursor is shown on the button whether or not a link exists, unlike the
        // background panel.
        refresh.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                setCursorPoninter(refresh, true);
            }

            public void mouseExited(MouseEvent e) {
                setCursorPoninter(refresh, false);
            }
        });
        return refresh;
    }

    private void setCursorPoninter(JComponent component, boolean pointer) {
        if (pointer) {
            component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Disables the button until a data-changed event with chance points re-enables it through
     * updateCounters. After error or no-points data it stays disabled.
     */
    private void handleRefresh() {
        updateRefreshButton(false);
        IncentiveDataLoader.getInstance().loadIncentive(isAmountData);
    }

    private void updateRefreshButton(boolean enable) {
        refreshBtn.setEnabled(enable);
    }

    /**
     * Handles incentive data changed events.
     */
    public synchronized void handleEvent(AbstractEvent event) {
        // Compares exact classes, so subclasses of IncentiveDataChangedEvent are ignored. The cast
        // relies on it being an IncentiveDataEvent.
        if (event.getClass().equals(IncentiveDataChangedEvent.class)) {
            IncentiveDataEvent evt = (IncentiveDataEvent) event;
            handleIncentiveDataUpdate(evt.getIncentiveData());
        }
    }

    /**
     * The error and no-points paths null-check because they may run before createComponent or after
     * dispose. The chance-points path does nothing until createComponent has built the label and panel.
     */
    public void handleIncentiveDataUpdate(IncentiveData incentiveData) {
        if (incentiveData.isError()) {
            // Remove promo
            if(promoPanel!=null){
                // On error the promo panel drops its cruise promotion as well as hiding this view.
                promoPanel.removeCruisePromotion();
            }
            if (contentPanel != null) {
                // A zero preferred size makes the layout give the hidden panel no space.
                contentPanel.setPreferredSize(new Dimension(0, 0));
                contentPanel.setVisible(false);
            }
        } else {
            if (incentiveData.hasChancesPoints()) {
                if (contentPanel == null || domesticPointLabel == null) {
                    return;
                }
                contentPanel.setVisible(true);
                domesticPointLabel.setData(incentiveData);
                // The label gets its data before its counters are redrawn. The button is
                // re-enabled last.
                updateCounters();
            } else if (contentPanel != null) {
                // Hide the view when there are no points.
                contentPanel.setPreferredSize(new Dimension(0, 0));
                // All four sizes are zeroed, so no layout manager can leave space for the empty
                // view.
                contentPanel.setSize(new Dimension(0, 0));
                contentPanel.setMaximumSize(new Dimension(0, 0));
                contentPanel.setMinimumSize(new Dimension(0, 0));
                contentPanel.setVisible(false);
            }
        }

    }

    private void updateCounters() {
        domesticPointLabel.updateCounters();
        updateRefreshButton(true);
    }

    public void dispose() {
        // Unsubscribes before clearing the panel, so no event can reach the view while it is being
        // torn down.
        EventManager.getInstance().removeListener(this, IncentiveDataChangedEvent.class);
        if (contentPanel != null) {
            contentPanel.removeAll();
            contentPanel = null;
        }
        super.dispose();
    }

    /**
     * Reports the mode chosen in createComponent, or true if that attribute was never read.
     */
    public boolean isIncentiveAmountData() {
        return isAmountData;
    }

}
