/*
 * Builds the returns screen as a vertical split, with a returns search-results panel on top and an
 * authorized-returns panel below. Both child panels receive the host frame and this panel. They
 * are kept in fields so that the getters can expose them, getReturns can ask the lower panel to
 * refresh, and dispose can tear both down.
 */
package com.syberex.ui.dial.returns;

import com.syberex.ui.dial.AbstractNavigatablePanel;
import com.syberex.ui.dial.DIALSplitPane;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.shared.branding.BrandManager;

import javax.swing.JSplitPane;

import net.miginfocom.swing.MigLayout;

public class PanelReturns extends AbstractNavigatablePanel {

    private AuthorizedReturnsPanel panelOutStandingReturns;
    private ReturnsSearchResults returnsSearchResults;

    public PanelReturns(BaseFrame frm) {
        super(frm);

        DIALSplitPane split = new DIALSplitPane();
        split.setOrientation(JSplitPane.VERTICAL_SPLIT);
        split.setBackground(BrandManager.getInstance().getNavBarColorLight());
        // The divider starts 260 pixels from the top, which fixes the initial height of the search
        // results.
        split.setDividerLocation(260);

        returnsSearchResults = new ReturnsSearchResults(frm, this);
        split.setTopComponent(returnsSearchResults);

        panelOutStandingReturns = new AuthorizedReturnsPanel(frm, this);
        split.setBottomComponent(panelOutStandingReturns);
        split.setBorder(null);

        setLayout(new MigLayout("fill, top, left, insets 0 0 0 0", "[grow]"));
        add(split, "growx, growy, top");
    }

    public void activate() {
    }

    public final AuthorizedReturnsPanel getPanelOutStandingReturns() {
        return panelOutStandingReturns;
    }

    public final ReturnsSearchResults getReturnsSearchResults() {
        return returnsSearchResults;
    }

    public final void getReturns() {
        panelOutStandingReturns.refreshRMA();
    }

    public void returnPart(int index) {
    }

    /**
     * Each child is disposed and its field cleared, so a second call skips both; removeAll then
     * detaches the split pane.
     */
    public void dispose() {
        if (panelOutStandingReturns != null) {
            panelOutStandingReturns.dispose();
            panelOutStandingReturns = null;
        }
        if (returnsSearchResults != null) {
            returnsSearchResults.dispose();
            returnsSearchResults = null;
        }
        removeAll();
    }
}
