/*
 * Builds a clickable panel showing one customer address as multi-line HTML, optionally preceded by
 * a bold index label. The constructor stores the address, lays out the labels through jbInit and
 * then fills in their text. A click on the panel or on the address label reports the panel as
 * selected through fireSubpanelSelected.
 */
package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.CustomerAddress;
import com.syberex.ui.shared.framecatalog.Subpanel;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Displays a Customer's address in a MultipleSelection panel.
 * 
 */
public class SubpanelCustomerAddress extends Subpanel {

    private JLabel lblAddress = new JLabel();
    private JLabel addressNoLabel = new JLabel();
    /**
     * Associated address object
     */
    private CustomerAddress address;
    /**
     * Chooses the layout in jbInit: true adds the index column, false shows the address alone.
     */
    private boolean showShiptoNo;

    public SubpanelCustomerAddress(CustomerAddress address) {
        this(address, false);
    }

    public SubpanelCustomerAddress(CustomerAddress address, boolean showShiptoNo) {
        this.address = address;
        this.showShiptoNo = showShiptoNo;
        // If layout setup throws, only the stack trace is printed and construction continues to
        // set the label text.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Font font = addressNoLabel.getFont();
        font = Utilities.getFontBold(font);
        addressNoLabel.setFont(font);
        // Set even when showShiptoNo is false, in which case the label is never added to the
        // panel.
        addressNoLabel.setText(this.address.getIndexStr());

        String s = "<HTML>" + "<FONT FACE=\"Dialog\"" + " size=\"-1\">"
                + address.getName();

        // Empty address lines are skipped, so no blank line breaks appear between the name and the
        // city line.
        if (address.getAdd1().length() > 0)
            s += "<br>" + address.getAdd1();
        if (address.getAdd2().length() > 0)
            s += "<br>" + address.getAdd2();

        // The city line is added when any of city, state or postal code is non-empty, in the form
        // "city, state  postal", with city and state trimmed.
        if (address.getCity().length() > 0 || address.getState().length() > 0
                || address.getPostalCode().length() > 0)
            s += "<br>" + address.getCity().trim() + ", "
                    + address.getState().trim() + "  "
                    + address.getPostalCode() + "</FONT>";

        s += "</HTML>";
        lblAddress.setText(s);
    }

    private void jbInit() throws Exception {

        CellConstraints cc = new CellConstraints();

        if (showShiptoNo == true) {
            // Columns are a 2dlu margin, the index label, a 10dlu gap, the address and a 2dlu
            // margin, so the components go in columns 2 and 4 of the middle row.
            this.setLayout(new FormLayout(
                    "2dlu, d, 10dlu, d, 2dlu", // columns
                    "2dlu, d, 2dlu")); // rows
            this.add(this.addressNoLabel, cc.xy(2, 2));
            this.add(this.lblAddress, cc.xy(4, 2));

        } else {
            this.setLayout(new FormLayout(
                    "2dlu, d, 2dlu", // columns
                    "2dlu, d, 2dlu")); // rows
            this.add(this.lblAddress, cc.xy(2, 2));
        
        }


        MouseAdapter mouseListener = new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                fireSubpanelSelected();
            }
        };
        // The listener is added to both the panel and the address label, so a click selects the
        // subpanel whether it lands on the text or on the margin around it.
        this.addMouseListener(mouseListener);
        this.lblAddress.addMouseListener(mouseListener);
    }

    /**
     * Returns associated customer address object.
     */
    public CustomerAddress getAddress() {
        return address;
    }
}
