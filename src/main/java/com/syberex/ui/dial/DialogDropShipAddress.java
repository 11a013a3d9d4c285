package com.syberex.ui.dial;

import com.syberex.dca.CustomerAddress;
import com.syberex.dca.ServerException;
import com.syberex.dca.Shipping;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.request.SetDropShipInfoRequest;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Asks for the delivery address of a drop-ship order (drop-ship servers only) right after the
 * order is created, and sends it with SetDropShipInfoRequest (SOQ1001). The dialog stays open with
 * the server's error text when the address is refused, and closes once the address is taken; the
 * address is then the order's drop-ship address.
 */
public class DialogDropShipAddress extends BaseDialog
{
    private static final String DIALOG_KEY = "DropShipAddress";
    private static final String DIALOG_TITLE_KEY = "Dialog.DialogDropShipAddress.Title";
    private static final String NAME_KEY = "Name";
    private static final String ADDRESS1_KEY = "Dialog.DialogDropShipAddress.Address1";
    private static final String ADDRESS2_KEY = "Dialog.DialogDropShipAddress.Address2";
    private static final String CITY_KEY = "City";
    private static final String STATE_KEY = "Dialog.DialogDropShipAddress.State";
    private static final String ZIP_KEY = "Dialog.DialogDropShipAddress.Zip";

    // Field widths of the SOQ1001 record and of the SOR1036 reply
    private JTextField txtName = new JTextField(30);
    private JTextField txtAddr1 = new JTextField(30);
    private JTextField txtAddr2 = new JTextField(30);
    private JTextField txtCity = new JTextField(16);
    private JTextField txtState = new JTextField(2);
    private JTextField txtZip = new JTextField(10);
    private JLabel lblError = new JLabel(" ");

    private PanelOrderEntry pnlOE;
    private String orderNumber;

    public DialogDropShipAddress(PanelOrderEntry pnlOE, Frame frame, String orderNumber)
    {
        super(DIALOG_KEY, frame, true);
        this.pnlOE = pnlOE;
        this.orderNumber = orderNumber;

        construct();
        loadAddress(pnlOE.getOrder().getCustDropShipTo());
        pack();
    }

    protected String getDialogTitle()
    {
        return UIMessages.getString(DIALOG_TITLE_KEY);
    }

    protected JComponent constructCenter()
    {
        JPanel panel = new JPanel(new MigLayout("", "[right][grow,fill]", ""));
        panel.add(new JLabel(UIMessages.getString(NAME_KEY)));
        panel.add(txtName, "wrap");
        panel.add(new JLabel(UIMessages.getString(ADDRESS1_KEY)));
        panel.add(txtAddr1, "wrap");
        panel.add(new JLabel(UIMessages.getString(ADDRESS2_KEY)));
        panel.add(txtAddr2, "wrap");
        panel.add(new JLabel(UIMessages.getString(CITY_KEY)));
        panel.add(txtCity, "wrap");
        panel.add(new JLabel(UIMessages.getString(STATE_KEY)));
        panel.add(txtState, "growx 0, wrap");
        panel.add(new JLabel(UIMessages.getString(ZIP_KEY)));
        panel.add(txtZip, "growx 0, wrap");
        lblError.setForeground(Color.RED);
        panel.add(lblError, "span 2");
        return panel;
    }

    /**
     * Shows an address the order already has (a null address leaves the fields empty).
     */
    private void loadAddress(CustomerAddress address)
    {
        if (address == null)
        {
            return;
        }
        txtName.setText(address.getName());
        txtAddr1.setText(address.getAdd1());
        txtAddr2.setText(address.getAdd2());
        txtCity.setText(address.getCity());
        txtState.setText(address.getState());
        txtZip.setText(address.getPostalCode());
    }

    /**
     * Sends the address. The request's record is name, two address lines, city, state and zip in
     * the widths 30, 30, 30, 16, 2 and 10 (its parameters are named one place off), and a last
     * field of 10 that is left blank.
     */
    protected void handleOk(java.awt.event.ActionEvent e)
    {
        lblError.setText(" ");
        SetDropShipInfoRequest request = new SetDropShipInfoRequest(this, new Shipping(), orderNumber,
                getText(txtName), getText(txtAddr1), getText(txtAddr2), getText(txtCity),
                getText(txtState), getText(txtZip), "", pnlOE.getOrder());
        setBusy(true);
        try
        {
            request.send();
        }
        catch (ServerException ex)
        {
            logger.error("Error sending the drop ship address of order " + orderNumber, ex);
            setErrorText(ex.getMessage());
        }
    }

    private String getText(JTextField field)
    {
        return field.getText().trim();
    }

    /**
     * Called by SetDropShipInfoRequest when the server refuses the address.
     */
    public void setErrorText(String errorText)
    {
        setBusy(false);
        lblError.setText(errorText);
    }

    /**
     * Called by SetDropShipInfoRequest once the address is taken: it becomes the order's drop-ship
     * address and the dialog closes.
     */
    public void setCustomerAddress()
    {
        setBusy(false);
        CustomerAddress address = new CustomerAddress(getText(txtName), getText(txtAddr1),
                getText(txtAddr2), getText(txtCity), getText(txtState), getText(txtZip), "");
        pnlOE.getOrder().setDropShipAddress(address);
        dispose();
    }

    protected USERProperties getUSERProperties()
    {
        return LocalSettings.getInstance().getProperties();
    }
}
