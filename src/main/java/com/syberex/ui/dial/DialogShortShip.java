/*
 * Shows a modeless dialog that reports a short-shipped order and lets the user open that order in
 * the owning frame. The constructor runs three steps in order: jbInit lays out the panels, button
 * and two labels; shortOrder loads a ShortShipData for the order ID and writes its order number
 * and quantities into the labels; moreContruction sets the button icon, wires listeners, packs and
 * centers the dialog. Clicking Open passes the loaded ShortShipData to the owner frame, which must
 * be a FrameDIAL, and then disposes the dialog.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.NoFocusButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DialogShortShip extends JDialog {
    BorderLayout borderLayout2 = new BorderLayout();
    String sText = "";
    JPanel pnlBottom = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel pnlEast = new JPanel();
    JPanel pnlWest = new JPanel();
    JButton btnOpen = new JButton();
    FlowLayout flowLayout1 = new FlowLayout(FlowLayout.RIGHT);
    JPanel pnlSouthNorth = new JPanel();
    Box boxTop = Box.createVerticalBox();
    JPanel pnlNorth = new JPanel();
    JLabel lblCAPCount = new JLabel();
    ArrayList arrListeners = null;
    PanelOrderHistory poh;
    JFrame frame;
    ShortShipData shortData;
    JLabel lblCAPOrder = new JLabel();
    GridLayout gridLayout1 = new GridLayout();

    /**
     * Passing false to the JDialog constructor makes the dialog modeless, so the owner frame stays
     * usable while it is shown.
     */
    public DialogShortShip(JFrame frame, String orderID) {
        super(frame, "speedDIAL Short Ship", false);

        this.frame = frame;

        try {
            jbInit();
            shortOrder(orderID);
            moreContruction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Component initialization.
     */
    void jbInit() throws Exception  {
        getContentPane().setLayout( borderLayout2 );
        pnlBottom.setLayout( borderLayout1 );
        pnlBottom.setMinimumSize( new Dimension( 101, 40 ) );
        // BorderLayout uses only the preferred height for the SOUTH region and stretches the
        // width, so the bottom strip is 65 pixels high whatever width is given here.
        pnlBottom.setPreferredSize( new Dimension( 20, 65 ) );
        pnlNorth.setPreferredSize( new Dimension( 295, 75 ) );
        // A default GridLayout has one row with a column per component, and boxTop is the only
        // child, so it fills all of pnlNorth.
        pnlNorth.setLayout( gridLayout1 );
        btnOpen.setText(UIMessages.getString("Open"));
        btnOpen.setEnabled( true );
        btnOpen.setBorder(NoFocusButton.BUTTON_NOBORDER);
        btnOpen.setPreferredSize( new Dimension( 55, 50 ) );
		btnOpen.setFocusPainted(false);
		// These three settings place the button text centered below its icon at the bottom of the
		// button.
		btnOpen.setHorizontalTextPosition(SwingConstants.CENTER);
		btnOpen.setVerticalAlignment(SwingConstants.BOTTOM);
		btnOpen.setVerticalTextPosition(SwingConstants.BOTTOM);
        flowLayout1.setHgap( 10 );
        flowLayout1.setVgap( 4 );
        pnlSouthNorth.setPreferredSize( new Dimension( 10, 60 ) );
        pnlSouthNorth.setLayout( flowLayout1 );

        lblCAPOrder.setFont( new Font( "Dialog", Font.PLAIN, 13 ) );
        lblCAPOrder.setForeground( Color.blue );
        lblCAPOrder.setPreferredSize( new Dimension( 337, 25 ) );

        lblCAPCount.setFont( new Font( "Dialog", Font.PLAIN, 13 ) );
        lblCAPCount.setForeground( Color.blue );
        lblCAPCount.setPreferredSize( new Dimension( 337, 25 ) );

        getContentPane().add(pnlBottom, BorderLayout.SOUTH);
        pnlBottom.add(pnlSouthNorth,  BorderLayout.NORTH);
        pnlSouthNorth.add(btnOpen,  null);
        // The east and west panels are empty, so their default FlowLayout gives them a 10-pixel
        // preferred width (two 5-pixel gaps) and they act as side margins.
        getContentPane().add(pnlEast, BorderLayout.EAST);
        getContentPane().add(pnlWest, BorderLayout.WEST);
        getContentPane().add(pnlNorth, BorderLayout.NORTH);
        pnlNorth.add( boxTop );
        boxTop.add( lblCAPOrder );
        boxTop.add( lblCAPCount );
    }
    public void moreContruction() {
        ImageIcon ii = ImageIcons.getIcon("open_en.gif");
        btnOpen.setIcon(ii);

        addListeners();
        // Packing happens after every component has been added and the labels have been filled, so
        // the computed size covers the final content.
        this.pack();
        this.centerMe(); //centers on the screen
    }

	/**
	 * Centers the dialog on the screen
	 */
	public void centerMe() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = this.getSize();
		// Each dimension is clamped to the screen so the offset is never negative. The clamped
		// values are used only for the location, not to resize the dialog. For example, a 400x200
		// dialog on a 1920x1080 screen is placed at (760, 440).
		if( size.height > screenSize.height )
			size.height = screenSize.height;
		if( size.width > screenSize.width )
			size.width = screenSize.width;
		this.setLocation( (screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2 );
	}
    private void addListeners() {
        btnOpen.addMouseListener(NoFocusButton.borderMouseAdapter);
        btnOpen.addFocusListener(NoFocusButton.borderFocusAdapter);
        btnOpen.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                btnOpen_actionPerformed();
            }
        });
    }
    /**
     * Fills the labels with the ordered and shipped quantities of the short shipped order.
     * @param orderID java.lang.String
     */
    public void shortOrder( String orderID )  {
        // ShortShipData is built from the order ID, and its iOrder, iQtyOrder and iQtyShip fields
        // are read through toString, so all three must be non-null.
        shortData = new ShortShipData( orderID );
        String sText = new String( "Order " + shortData.iOrder.toString() + " has item(s) which did not ship." );
        lblCAPOrder.setText( sText );
        sText = new String( "Ordered: " + shortData.iQtyOrder.toString() +
                            "  Shipped: " + shortData.iQtyShip.toString() );
        lblCAPCount.setText( sText );
    }
    /**
     * Opens the short shipped order in the main frame and closes the dialog.
     */
    public void btnOpen_actionPerformed() {
      ((FrameDIAL)frame).openShortShippedOrder( shortData );
      this.dispose();
    }
}
