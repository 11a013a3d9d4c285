/*
 * Shows a bold "Further Refinement Recommended" heading above a column of hyperlink-style buttons,
 * one per key of a restriction map. The constructor lays out only the heading. updateContent
 * rebuilds the panel from a map, ordering keys with CatalogConstants.sortBySequenceList and
 * labelling them with ACESTag.toDisplayName. Every button runs the same handler, which asks the
 * owning price-and-availability panel for its frame catalog and base vehicle id and launches the
 * recommended-attributes dialog; the clicked header is not passed along.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.swing.JideButton;
import com.syberex.dca.CatalogConstants;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class AdditionalRefineVehicleByQuotesPanel extends JPanel {

    private PnA360PriceAvailabilityPanel pnaOrderPanel;

    /**
     * Latest map handed to updateContent, keyed by the header strings that become button labels.
     */
    private Map<String,Set<ProductRestriction>> unrefineRestrictions;

    public AdditionalRefineVehicleByQuotesPanel(PnA360PriceAvailabilityPanel pnaOrderPanel) {
        this.pnaOrderPanel = pnaOrderPanel;
        construct();
    }

    private void construct() {
        setBorder(null);
        // Zero insets keep the panel flush with its container, and hidemode 3 makes hidden
        // children take no space.
        this.setLayout(new MigLayout("insets 0 0 0 0, hidemode 3"));
        addTitle();
    }

    private void addTitle() {
        JLabel totalsTitleLabel = new JLabel();
        totalsTitleLabel.setBorder(null);
        totalsTitleLabel.setText("Further Refinement Recommended");
        totalsTitleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        // The wrap puts the buttons on the rows below the heading; updateContent re-adds this
        // label after clearing, so the heading is always the first row.
        add(totalsTitleLabel, "gaptop 2, wrap");
    }

    /**
     * Creates a hyperlink-style button with the given text that opens the recommended attributes dialog.
     * 
     * @return JideButton with hyperlink style.
     */
    private JideButton createHyperLinkButton(String text) {
        JideButton viewRecAttrsLinkBtn = new JideButton();
        viewRecAttrsLinkBtn.setFont(FiltersPanel.FILTER_ITEM_FONT_PLAIN);
        viewRecAttrsLinkBtn.setButtonStyle(JideButton.HYPERLINK_STYLE);
        viewRecAttrsLinkBtn.setAlwaysShowHyperlink(true);
        viewRecAttrsLinkBtn.setForeground(Color.BLUE);
        viewRecAttrsLinkBtn.setText(text);

        viewRecAttrsLinkBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                handleHyperLinkClick(evt);
            }
        });
        return viewRecAttrsLinkBtn;
    }

    /**
     * When the owning panel has no frame catalog yet, a click does nothing.
     */
    private void handleHyperLinkClick(ActionEvent evt) {
        FrameCatalog fc = pnaOrderPanel.getFrameCatalog();
        if (fc != null) {
            String vehicleId = fc.getBaseVehicleId();
            pnaOrderPanel.launchRecAttrDialog(fc, vehicleId);
        }
    }

    public void updateContent(Map<String,Set<ProductRestriction>> unrefineRestrictions) {
        // Clearing also removes the heading, so addTitle must run again before the buttons are
        // added or the refreshed panel would lose it.
        removeAll();
        addTitle();
        this.unrefineRestrictions = unrefineRestrictions;
        // An empty map leaves only the heading; a null map throws a NullPointerException at
        // keySet.
        String[] headers = unrefineRestrictions.keySet().toArray(new String[] {});
        List<String> sortedHeaders = CatalogConstants.sortBySequenceList(Arrays.asList(headers));
        for (int i = 0; i < sortedHeaders.size(); ++i) {
            String header = sortedHeaders.get(i);
            JideButton button = createHyperLinkButton(CatalogConstants.ACESTag.toDisplayName(header));
            // Every button but the last ends its row, so each sits on its own line indented by 20.
            // For headers A, B and C, A and B get wrap and C does not.
            if( i != sortedHeaders.size()-1 ) 
                add(button, "gapleft 20, wrap");
            else 
                add(button, "gapleft 20");
        }
    }
    
    /**
     * Unlike updateContent this leaves no heading, so the panel stays blank until the next
     * updateContent.
     */
    public void removeContent() {
        removeAll();
    }

}
