/*
 * Shows price-and-availability results as one collapsible tile group per category application
 * quote, under a summary header. showPnA drives a refresh: it marks the frame busy, disposes the
 * old groups and builds new ones from the quote list. It then, on the event queue, revalidates,
 * scrolls to the top and clears the busy state. Filter selections and price visibility are pushed
 * down to every group, and groups left with no visible tiles are hidden before the header is
 * updated. The panel registers with EventManager for RefreshUIEvent and refreshes only the groups
 * holding the affected quote; dispose unregisters it and tears the groups down.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.pane.CollapsiblePanes;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelStatusBar;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.framecatalog.PanelSubpanelContainer;
import com.syberex.ui.shared.framecatalog.PartDetailTile;
import com.syberex.ui.shared.framecatalog.Subpanel;
import com.syberex.ui.shared.framecatalog.SubpanelCheckListener;
import com.syberex.ui.shared.framecatalog.SubpanelEvent;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.PartTileGlassPane;
import com.syberex.util.OSUtils;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * Panel holding all the TileGroups in a JIDE collapsible pane.
 * This is not only container but we also controlling the Tile group.
 * Managing multiple data objects
 *
 */
public class PnA360ProductDetailTileContainer extends PanelSubpanelContainer implements SubpanelCheckListener,
        MouseListener, EventObserver
{

    /**
     * Bound in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input map, so F7 fires while any child tile
     * has focus.
     */
    private final static KeyStroke F7_KEY = KeyStroke.getKeyStroke("F7");
    private final static String F7_ACTION_NAME = "f7Action";

    private Log logger = ApplLog.getLogger(getClass());

    /**
     * Holds the same group instances that are added to tileGroupPanelContainer. disposeTileGroups
     * removes them from both so the two stay in step.
     */
    private List<PnA360ProductTileGroup> tileGroupList;
    private PnA360ProductQuotesPanel pna360TablePanel;
    private JPanel glassPane;
    private CollapsiblePanes tileGroupPanelContainer;

    private boolean disposed = false;
    private PnA360PriceAvailabilityPanel pnaOrderPanel;

    private PnA360ProductTileGroupHeader header;

    public PnA360ProductDetailTileContainer(PnA360PriceAvailabilityPanel panel, PnA360ProductQuotesPanel pna360TablePanel)
    {
        this.pna360TablePanel = pna360TablePanel;
        this.pnaOrderPanel = panel;
        this.tileGroupList = new ArrayList<PnA360ProductTileGroup>();

        construct();

    }

    public void construct()
    {
        // With hidemode 3, invisible components take no space, so groups hidden by filtering leave
        // no gaps.
        setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3"));

        addCheckItemListener(this);

        this.header = new PnA360ProductTileGroupHeader();
        header.construct();
        add(header, "growx, alignx left, wrap");

        this.tileGroupPanelContainer = new CollapsiblePanes();
        tileGroupPanelContainer.setBorder(null);
        tileGroupPanelContainer.setBackground(PnA360PriceAvailabilityPanel.COLLAPSIBLE_PANE_BG_COLOR);

        // Must run after tileGroupPanelContainer is created, because that container becomes the
        // root pane's content pane.
        addGlassPane();

        addListeners();

        addEventListeners();
    }

    public void dispose()
    {
        this.disposed = true;

        // Unregistering first means the EventManager singleton no longer routes RefreshUIEvents to
        // this panel while it is being torn down.
        removeEventListeners();

        disposeTileGroups();

        this.pna360TablePanel = null;

        if (this.getActionMap() != null)
        {
            this.getActionMap().clear();
        }
        Utilities.disposeComponentListeners(this);
        this.removeAll();
    }

    /**
     * Synchronized on this, like createTileGroups, so a teardown and a rebuild cannot interleave
     * on the shared list and container.
     */
    private synchronized void disposeTileGroups()
    {
        if (this.tileGroupList != null)
        {
            for (PnA360ProductTileGroup tileGroup : tileGroupList)
            {
                if (tileGroup != null)
                {
                    tileGroup.dispose();
                    this.tileGroupPanelContainer.remove(tileGroup);
                }
            }

            this.tileGroupList.clear();

            if (ApplLog.isDevEnv())
                logger.info(OSUtils.suggestGC("disposeTileGroups: "));
        }
    }

    private void addEventListeners()
    {
        EventManager.getInstance().addListener(this, RefreshUIEvent.class);
    }

    private void removeEventListeners()
    {
        EventManager.getInstance().removeListener(this, RefreshUIEvent.class);
    }

    @Override
    public void handleEvent(final AbstractEvent e)
    {
        // Compares the exact class, so events of a subclass of RefreshUIEvent are ignored.
        if (e.getClass() == RefreshUIEvent.class)
        {
            handleRefreshUIEvent((RefreshUIEvent) e);
        }

    }

    private void handleRefreshUIEvent(final RefreshUIEvent e)
    {
        // Only events sent by this container's own order panel are handled; events from other
        // senders on the shared EventManager are dropped.
        if (this.pnaOrderPanel == e.getSender())
        {
            if (this.tileGroupList != null)
            {
                for (PnA360ProductTileGroup tileGroup : tileGroupList)
                {
                    // Only the groups that contain the changed quote are refreshed; the rest are
                    // left untouched.
                    if (tileGroup.hasProductQuote(e.getNoteCompEvent().getProductQuote()))
                    {
                        tileGroup.refreshUI();
                    }
                }
            }
        }

    }

    protected void addGlassPane()
    {
        // A private JRootPane lets the glass pane cover just the tile area rather than the whole
        // window; the glass pane starts hidden.
        glassPane = new PartTileGlassPane();

        JRootPane rootPane = new JRootPane();
        rootPane.setContentPane(tileGroupPanelContainer);
        rootPane.setGlassPane(glassPane);
        glassPane.setVisible(false);

        add(rootPane, "top, push, growx");
    }

    public final boolean isGlassPaneVisible()
    {
        return glassPane.isVisible();

    }

    public final void setGlassPaneVisible(final boolean show)
    {
        glassPane.setVisible(show);
        // Repaints immediately so the overlay appears or disappears without waiting for another
        // change.
        repaint();
    }

    public final void setBorder()
    {

        // Clears every selection border first, then updateBorders redraws them; the reverse order
        // would wipe the new borders.
        unsetSelectionBorderForAll();

        updateBorders();
    }

    /**
     * Override JPanel's method so that this container manages focus.
     */
    @Override
    public boolean isManagingFocus()
    {
        return true;
    }

    public final void removeAllComponentsFromScrollPane()
    {
    }

    protected void addListeners()
    {
        AbstractAction f7Action = new AbstractAction(F7_ACTION_NAME)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // F7 does nothing unless a tile is selected; otherwise it forwards to that tile's
                // buyers guide handler.
                if (getSelectedItem() != null)
                    ((PartDetailTile) getSelectedItem()).handleBuyersGuideEvent();
            }
        };

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(F7_KEY, F7_ACTION_NAME);
        getActionMap().put(F7_ACTION_NAME, f7Action);

        addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                PnA360ProductDetailTileContainer.this.handleKeyPressed(e);
            }
        });
    }

    // --------------------------------------- Mouse listener methods
    @Override
    public void mouseClicked(MouseEvent e)
    {

    }

    public void requestFocusOnPartList()
    {

    }

    @Override
    public void mousePressed(MouseEvent e)
    {

    }

    @Override
    public void mouseReleased(MouseEvent e)
    {

    }

    @Override
    public void mouseEntered(MouseEvent e)
    {

    }

    @Override
    public void mouseExited(MouseEvent e)
    {

    }

    public void handlePQFilterSelection(final List<FilterItem> selectedFilterItemList)
    {
        if (tileGroupList != null)
        {
            for (int i = 0; i < tileGroupList.size(); i++)
            {
                PnA360ProductTileGroup tileGroup = tileGroupList.get(i);
                if (tileGroup != null)
                {
                    // Each group is made visible before filtering, so a group hidden by an earlier
                    // filter can reappear if the new filter matches its tiles.
                    tileGroup.setVisible(true);
                    tileGroup.handlePQFilterSelection(selectedFilterItemList);
                    // hide tile group if there is no visible tile in it
                    if (tileGroup.getVisibleTileCount() == 0)
                    {
                        tileGroup.setVisible(false);
                    }
                }
            }
        }
        // update header
        header.updateData(this.tileGroupList);
    }

    public void showPnA(final CategoryApplictionQuoteList appQuoteList, final List<FilterItem> filterItemList,
            final boolean showAddRemoveButtons, final boolean resetPNAQuantityFlag)
    {
        setBusy(true);

        if (resetPNAQuantityFlag)
        {
            // Quantities are reset before the old groups are disposed and new ones are built.
            this.pnaOrderPanel.resetQty();
        }

        disposeTileGroups();

        createTileGroups(appQuoteList, filterItemList, showAddRemoveButtons);

        // Layout, scrolling and clearing the busy state are queued on the event thread, so they
        // run after the rebuild above. The empty Rectangle sits at the origin, which scrolls back
        // to the top.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                PnA360ProductDetailTileContainer.this.revalidate();
                PnA360ProductDetailTileContainer.this.repaint();

                scrollRectToVisible(new Rectangle());
                setBusy(false); // re-init the status bar
            }
        });

        if (ApplLog.isDevEnv())
            logger.info(OSUtils.suggestGC("showPnA: "));
    }

    private void setBusy(final boolean isBusy)
    {
        // Busy state and status text change only when the parent window is a BaseFrame; otherwise
        // this method does nothing.
        if (pnaOrderPanel.getParentWindow() instanceof BaseFrame)
        {
            ((BaseFrame) this.pnaOrderPanel.getParentWindow()).setBusy(isBusy);
            PanelStatusBar panelStatusBar = (PanelStatusBar) DialClientConstants.getFrameDIAL().getStatusComponent();
            if (isBusy)
            {
                panelStatusBar.setStatusBarMessage(UIMessages.getString("GettingQuotes"));
            }
            else
            {
                panelStatusBar.setStatusBarMessage(UIMessages.getString("Ready"));
            }
        }

    }

    private synchronized void createTileGroups(final CategoryApplictionQuoteList appQuoteList,
            final List<FilterItem> filterItemList, final boolean showAddRemoveButtons)
    {

        // Groups are created in the map's own iteration order; entries whose quote is not allowed
        // to show are skipped.
        Map<String, CategoryApplicationQuote> appQuotesMap = appQuoteList.getAppQuotesMap();

        if (appQuotesMap != null)
        {

            Iterator<?> iterator = appQuotesMap.entrySet().iterator();
            while (iterator.hasNext())
            {
                Entry<?, ?> entry = (Entry<?, ?>) iterator.next();
                if (ApplLog.isDevEnv())
                    logger.info(OSUtils.suggestGC("createTileGroups(): "));

                CategoryApplicationQuote appQuote = (CategoryApplicationQuote) entry.getValue();
                if (!appQuote.isAllowToShow())
                {
                    continue;
                }
                String partDesc = "";
                if (appQuote != null)
                {
                    partDesc = appQuote.getDescription();
                }

                String positionDesc = "";
                if (appQuote.getRequestDIALPart() != null)
                {
                    positionDesc = appQuote.getRequestDIALPart().getDescription();
                }
                PnA360ProductTileGroup tileGroup = new PnA360ProductTileGroup(partDesc, pnaOrderPanel, this, appQuote,
                        this.pna360TablePanel, showAddRemoveButtons);

                // Constructing with the current filter list means new groups start already
                // filtered.
                tileGroup.construct(filterItemList);
                tileGroupList.add(tileGroup);

                tileGroupPanelContainer.add(tileGroup, "grow, push, wrap");

            }
        }

        // Called once after all groups are added, so JIDE's trailing expansion filler keeps the
        // panes packed at the top.
        tileGroupPanelContainer.addExpansion();
        // update header
        header.updateData(this.tileGroupList);
    }

    public String createProductInfoKey(AbstractProductQuote quote)
    {
        // A null quote yields "" so callers always get a non-null key.
        if (quote == null)
        {
            return "";
        }

        return quote.getAppIDProdBrandKey();
    }

    public void updateAllNotes()
    {
        logger.debug("IGPartDetailPanel.updateAllNotes()");
        updateTileNotes();
    }

    private void handleKeyPressed(KeyEvent e)
    {
        switch (e.getKeyCode())
        {
        /** ignore the Enter key */
        case KeyEvent.VK_ENTER:
            e.consume();
            break;

        /** ignore the ESC key */
        case KeyEvent.VK_ESCAPE:
            e.consume();
            break;

        case KeyEvent.VK_SPACE:

            PartDetailTile tile = (PartDetailTile) getSelectedItem();

            // Toggle the selection of the currently focused part.
            if (tile != null)
            {
                JCheckBox checkBox = tile.getCheckBox();

                // When the check box already has focus, a focused JCheckBox toggles itself on
                // space, so it is only toggled here when focus is elsewhere.
                if (!checkBox.hasFocus())
                {
                    checkBox.requestFocus();
                    checkBox.setSelected(!checkBox.isSelected());
                }
            }
            // fall through: space also moves the selection up

        case KeyEvent.VK_UP:
            navigatePanels(KeyEvent.VK_UP);
            e.consume();
            break;

        case KeyEvent.VK_DOWN:
            navigatePanels(KeyEvent.VK_DOWN);
            e.consume();
            break;

        case KeyEvent.VK_I:
            if (getSelectedItem() != null)
                ((PartDetailTile) getSelectedItem()).showImage();
            e.consume();
            break;

        default:
            break;
        }
    }

    public boolean setFocusLostOnSelectedItem()
    {
        return false;
    }

    @Override
    public void subpanelOpened(SubpanelEvent e)
    {
        // not implemented
        logger.error("This subpanelOpened should not happen");
    }

    @Override
    public Subpanel[] getSubpanels()
    {
        // not implemented
        return new ArrayList<Subpanel>().toArray(new Subpanel[] {});
    }

    @Override
    public void subpanelChecked(SubpanelEvent e)
    {
        // not implemented
    }

    public void showHidePrice(boolean show)
    {
        // Applies the setting to every group, including groups currently hidden by a filter.
        for (PnA360ProductTileGroup tileGroup : tileGroupList)
        {
            tileGroup.showHidePrice(show);
        }
    }
}
