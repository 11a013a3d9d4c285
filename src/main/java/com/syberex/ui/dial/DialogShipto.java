/*
 * Lets the user choose a ship-to address for the order held by an order-entry panel and, on OK,
 * sends the server requests that change it. init stores the order's current address, builds the
 * buttons and a scrollable list with one subpanel per customer address, preselects the current one
 * and starts with OK disabled. Each check event re-enables OK only when a different address is
 * chosen and the order is customer-created with a changeable status. The OK handler chains an
 * optional order-lines fetch and allocation in front of the change-order request and sends the
 * head of the chain. Callers read the outcome afterwards through getCloseDialogResult and
 * getSelectedAddress.
 */
package com.syberex.ui.dial;

import com.syberex.dca.CustomerAddress;
import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.Request;
import com.syberex.dca.ServerException;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.request.AllocateOrderRequest;
import com.syberex.ui.dial.request.ChangeOrderRequest;
import com.syberex.ui.dial.request.GetOrderLinesRequest;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.framecatalog.PanelSubpanelContainer;
import com.syberex.ui.shared.framecatalog.SubpanelCheckListener;
import com.syberex.ui.shared.framecatalog.SubpanelEvent;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DialogShipto
	extends BaseDialog
	implements SubpanelCheckListener
{
    private static final String SELECT_SHIP_TO_LOCATION_TITLE_KEY = "Dialog.DialogShipto.Title";
    private static final String DIALOG_KEY = "Shipto";
    /**
     * Values left in closeResult for the caller; before OK or Cancel runs, the field is 0, which
     * matches neither.
     */
    public static final int NO_CLICK = 1000;
    public static final int YES_CLICK = 2000;
	JPanel pnlContentPane = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel pnlButtons = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton btnOk = new JButton();
	JButton btnCancel = new JButton();
  	JScrollPane jScrollPane1 = new JScrollPane();
  private PanelSubpanelContainer panelSubPanelContainer = new PanelSubpanelContainer();
	/**
	 * Index of the committed ship-to address, compared with each subpanel's address index; sAddr
	 * holds the string form sent in the change request.
	 */
	int address;
    String sAddr;
    String sComment;
    /**
     * Supplies the order, its comment and the factory methods for every request this dialog sends.
     */
    PanelOrderEntry pnlOE;
    Order order;
    private int closeResult;


    public DialogShipto(Frame frame, PanelOrderEntry pnlOE)
  {
    super(DIALOG_KEY, frame, true);

    init(pnlOE);
  }

  public DialogShipto(JDialog jDialogParent, PanelOrderEntry pnlOE)
  {
    super(DIALOG_KEY, jDialogParent, true);

    init(pnlOE);
  }

  /**
   * Both constructors end here; pnlOE must already hold an order, since its address codes are read
   * immediately.
   */
  private void init(PanelOrderEntry pnlOE)
  {
      this.pnlOE = pnlOE;
      this.order = pnlOE.getOrder();
      this.address = order.getIntAddressCode();
      this.sAddr = order.getStrAddressCode();
    try
    {
      jbInit();
      addListeners();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Runs after the listeners are attached; evalControlState(false) then disables OK and the
    // address container regardless of what the selection step did.
    completeContructor(address);
    evalControlState(false);
    setTitle(getDialogTitle());
  }

  protected String getDialogTitle()
  {
      return UIMessages.getString(SELECT_SHIP_TO_LOCATION_TITLE_KEY);
  }

  protected void completeContructor(int address)
  {
    SubpanelCustomerAddress selectedAddress = null;

    CustomerAddress[] addresses = CustomerProfile.getInstance().getCustInfo().getAddresses();

    // One subpanel per profile address; if several share the current index the last one becomes
    // the selection, and an empty array adds nothing and falls through to setDefaultSelection.
    for (int ii = 0; ii < addresses.length; ii++)
    {
        CustomerAddress addr = addresses[ii];

        SubpanelCustomerAddress panel = new SubpanelCustomerAddress(addr, true);

        panelSubPanelContainer.addSubpanel(panel);

        if( address == addr.getIndex() )
            selectedAddress = panel;
    }

    if(null != selectedAddress)
    {
        panelSubPanelContainer.setSelectedItem(selectedAddress);
    }
    else
    {
       panelSubPanelContainer.setDefaultSelection();
    }

    // Packing after the list is filled sizes the dialog to the added subpanels.
    pack();
  }

  void jbInit() throws Exception
  {
    pnlContentPane.setLayout(borderLayout1);
    pnlButtons.setLayout(flowLayout1);
    btnOk.setIcon(DialClientConstants.iiOKEnabled);
    btnOk.setDisabledIcon(DialClientConstants.iiOKDisabled);
    btnOk.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnOk.setVerticalAlignment(SwingConstants.BOTTOM);
    btnOk.setHorizontalTextPosition(SwingConstants.CENTER);
    btnOk.setFocusPainted(false);
    btnOk.setPreferredSize( new Dimension(55, 50));
    
    btnOk.setEnabled(true);

    btnOk.setBorder( NoFocusButton.BUTTON_NOBORDER );
    btnOk.setText(UIMessages.getString("Ok"));
    btnOk.addMouseListener(NoFocusButton.borderMouseAdapter);
    btnOk.addFocusListener(NoFocusButton.borderFocusAdapter);
    
    btnCancel.setIcon(DialClientConstants.iiCancelEnabled);
    btnCancel.setDisabledIcon(DialClientConstants.iiCancelDisabled);
    btnCancel.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnCancel.setVerticalAlignment(SwingConstants.BOTTOM);    
    btnCancel.setHorizontalTextPosition(SwingConstants.CENTER);
    btnCancel.setFocusPainted(false);
    btnCancel.setPreferredSize( new Dimension(55, 50));

    btnCancel.setEnabled(true);
    btnCancel.setBorder( NoFocusButton.BUTTON_NOBORDER );
    btnCancel.setText(UIMessages.getString("Cancel"));
    btnCancel.addMouseListener(NoFocusButton.borderMouseAdapter);
    btnCancel.addFocusListener(NoFocusButton.borderFocusAdapter);

    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());

    panelSubPanelContainer.setAlignmentX(CENTER_ALIGNMENT);
    this.getContentPane().add(pnlContentPane);
    pnlContentPane.add(pnlButtons,  BorderLayout.SOUTH);
    pnlButtons.add(btnOk, null);
    pnlButtons.add(btnCancel, null);
    pnlContentPane.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(panelSubPanelContainer, null);
    // Matching the viewport background to the container makes the space around the subpanels the
    // same color.
    jScrollPane1.getViewport().setBackground( panelSubPanelContainer.getBackground() );
  }

  public void addListeners()
  {
    btnOk.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
          handleShiptoOkButton(e);
      }
    });

    btnCancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
          btnCancel_actionPerformed(e);
      }
    });

    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
          switch (e.getKeyCode())
          {
              case KeyEvent.VK_ENTER:
                  // Enter confirms only while OK is enabled, so the keyboard follows the same rule
                  // as the mouse; Escape cancels unconditionally.
                  if( btnOk.isEnabled() )
                      handleShiptoOkButton(null);
                  e.consume();
                  break;

              case KeyEvent.VK_ESCAPE:
                  btnCancel_actionPerformed(null);
                  e.consume();
                  break;

              case KeyEvent.VK_UP:
                  // Arrow keys move the selection within the container, which can trigger
                  // subpanelChecked and re-evaluate OK.
                  panelSubPanelContainer.navigatePanels(KeyEvent.VK_UP);
                  e.consume();
                  break;

              case KeyEvent.VK_DOWN:
                  panelSubPanelContainer.navigatePanels(KeyEvent.VK_DOWN);
                  e.consume();
                  break;
          }
      }
    });

    // Add a checked radio panel event listener
    //
    panelSubPanelContainer.addCheckItemListener(this);
  }

  private void evalControlState(boolean enable)
  {
      // One flag drives both the OK button and the address container's enabled state.
      btnOk.setEnabled(enable);

      panelSubPanelContainer.setEnabled(enable);
  }

  /**
   * Example: a customer-created order in SAVED status yields true; the same order IN_PROGRESS, or
   * any order not created by the customer, yields false.
   */
  private boolean getButtonState()
  {
      // Only customer-created orders can be changed
      if( !order.isCustomerCreated() )
          return false;

      int ordStatus = order.getStatusInt();

      switch( ordStatus )
      {
          case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
          case OrderStatusEnum.SAVED_VAL:
          case OrderStatusEnum.SUBMITTED_VAL:
              return true;

          default:
      }

      return false;
  }



  void handleShiptoOkButton(ActionEvent e)
  {
      // Set before any check, so the unchanged-address return and the not-customer-created path
      // both leave YES_CLICK; only a server error resets it to NO_CLICK.
      closeResult = YES_CLICK;

      SubpanelCustomerAddress panel = (SubpanelCustomerAddress)panelSubPanelContainer.getSelectedItem();
      int addr = panel.getAddress().getIndex();

      // Same index as the current address: returns without sending anything and without disposing.
      if( addr == address )
      {
          address = addr;
          return;
      }

      // Previous values are kept so a ServerException can restore them.
      int prevAddress = address;
      String prevSAddr = sAddr;

      // address and sAddr change before any request is sent; sAddr is the index text passed
      // through Request.zeroPad with width 3.
      address = addr;
      sAddr = Integer.toString( address );
      sAddr = Request.zeroPad(sAddr, 3);
      sComment = pnlOE.getComment();


      boolean fGetOrderLines = false;
      int ordStatus = order.getStatusInt();

      if( order.isCustomerCreated() )
      {

        // Decide if this order needs to retrieve order lines
        switch( ordStatus )
        {
            // A changeable in-use order fetches lines only when it is not locked; saved and
            // submitted orders always do.
            case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
                if( order.isLocked() )
                    fGetOrderLines = false;
                else
                    fGetOrderLines = true;
                break;
            case OrderStatusEnum.SAVED_VAL:
            case OrderStatusEnum.SUBMITTED_VAL:
                fGetOrderLines = true;
                break;

            // These statuses return with no request and the dialog still open, while address
            // already holds the new index; statuses not listed fall through with no line fetch.
            case OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL:
            case OrderStatusEnum.IN_PROGRESS_VAL:
            case OrderStatusEnum.SHIP_PARTIAL_VAL:
            case OrderStatusEnum.SHIP_COMPLETED_VAL:
                return;
        }

        // Send the requests at the end of this order if necessary
        GetOrderLinesRequest getOLReq = null;

        if (fGetOrderLines)
        {

            getOLReq = pnlOE.createGetOrderLinesReq(order.getOrderNumber(), true, false);
        }
        // The change-order request is always built and always ends the chain, carrying the padded
        // address, the panel's comment and the literal "N".
        ChangeOrderRequest ordReq = pnlOE.createChangeOrderReq(order.getOrderNumber(), sAddr, sComment, "N");
        AllocateOrderRequest allocReq = null;

        // Allocate the order as well when its lines can be reserved
        if( pnlOE.isBtnReserveEnabled() && pnlOE.isOrderLineCanBeReserved() )
            allocReq = pnlOE.createAllocateOrderRequest(order);

        try
        {
            // Each setReqPending call hangs the next request on the previous one, and only the
            // head is sent: lines only gives lines then change; both gives lines, allocate,
            // change; allocation only gives allocate then change; neither sends the change alone.
            // The entry table is cleared only when lines will be reloaded.
            if( fGetOrderLines && allocReq == null )
            {
                pnlOE.clearOrderEntryTable();
                getOLReq.setReqPending(ordReq);
                getOLReq.send();
            }
            else if( null != getOLReq && null != allocReq )
            {
                pnlOE.clearOrderEntryTable();
                getOLReq.setReqPending(allocReq);
                allocReq.setReqPending(ordReq);
                getOLReq.send();
            }
            else if( null == getOLReq && null != allocReq )
            {
                allocReq.setReqPending(ordReq);
                allocReq.send();
            }
            else
            {
        	    ordReq.send();
            }
        }
        catch (ServerException ex)
        {
            // On a server error the previous address is restored, the dialog closes without OK and
            // the error is shown (unless the request that was sent already showed it).
            ex.printStackTrace();
            address = prevAddress;
            sAddr = prevSAddr;
            closeResult = NO_CLICK;
            final String sErr = ex.getMessage();
            // Picks the head of the chain, the same request whose send() was called, to check
            // whether it already reported the error.
            Request sentReq = (getOLReq != null) ? getOLReq : (allocReq != null) ? allocReq : ordReq;
            if (!sentReq.isError())
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        JOptionPane.showMessageDialog(null, sErr, UIMessages.getString("ChangeOrder"), JOptionPane.ERROR_MESSAGE);
                    }
                });
            }
        }

      // Disposes whether the send succeeded or failed.
      this.dispose();

      }
      else
      {
          // Orders not created by the customer are refused with an information message; address
          // and closeResult already hold the new index and YES_CLICK here.
          final String sMsg = UIMessages.getString("CannotChangeOrder");

          SwingUtilities.invokeLater(new Runnable()
          {
              public void run()
              {
                  JOptionPane.showMessageDialog(null, sMsg, UIMessages.getString("ChangeOrder"), JOptionPane.INFORMATION_MESSAGE);
              }
          });

          this.dispose();
      }

  }

    void btnCancel_actionPerformed(ActionEvent e)
    {
        // Escape reaches this with a null event, so the event must not be used.
        closeResult = NO_CLICK;
        this.dispose();
    }

    @Override
    protected USERProperties getUSERProperties()
    {
        return LocalSettings.getInstance().getProperties();
    }
    
    public int getCloseDialogResult()
    {
        return closeResult;
    }

    /**
     * After Cancel this is still the order's original index; after a server error it has been
     * restored to it.
     */
    public int getSelectedAddress()
    {
        return address;
    }

    public void dispose()
    {
      // The null check lets dispose run twice; removing the listener stops the container from
      // calling back into this dialog.
      if( panelSubPanelContainer != null )
      {
          panelSubPanelContainer.removeCheckItemListener(this);
          panelSubPanelContainer = null;
      }

      super.dispose();
    }

    /**
     * @see com.syberex.ui.shared.framecatalog.SubpanelCheckListener#subpanelChecked(SubpanelEvent)
     */
    public void subpanelChecked(SubpanelEvent evt)
    {
        // Enable the OK button only if a different address is selected and the order can be changed.
        //
        SubpanelCustomerAddress panel = (SubpanelCustomerAddress)panelSubPanelContainer.getSelectedItem();
        // Example: with address 2, checking index 5 enables OK only if getButtonState allows it,
        // while checking 2 again disables it.
        int addr = panel.getAddress().getIndex();

        if( addr == address )
            evalControlState(false);
        else
            evalControlState(getButtonState());
    }
}
