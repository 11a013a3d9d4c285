/*
 * Shows a modal dialog where the user enters a new quantity from 1 to 999 for an order line, shows
 * the line's selling increment, and sends the change to the server. The constructor builds the
 * widgets and wires the listeners. It then shows the increment already stored on the line, or
 * starts a quote request whose callbacks store the increment and available quantity on the line
 * and refresh the warning label. Up and Down step the quantity by that increment. OK is enabled
 * only when the entry is nonzero and differs from the quantity on order. On OK the quantity is
 * checked against the increment, zero-padded into the ChangeQtyRequest, and sent alone or as the
 * pending request of an allocate-order request.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.request.AllocateOrderRequest;
import com.syberex.ui.dial.request.CTQ0212GetProductQuotesRequest;
import com.syberex.ui.dial.request.ChangeQtyRequest;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.NonZeroNumericDocument;
import com.syberex.ui.fw.WPLabel;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.request.SharedGetProductQuotesRequest;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This dialog allows a user to enter a requested
 * quantity for an order line.
 */
public class DialogChangeQty extends BaseDialog
{
	/**
	 * the key to the properties for this dialog
	 */
	private static final String DIALOG_CHANGE_QUANTITY_KEY = "Window.ChangeQuantity";
	
	/**
	 * Selling increment label
	 * @labelkey=SELLINC
	 */
	private final String SELLINC = UIMessages.getString("SELLINC");
  
  // the textual warning for the selling increment
  private JLabel lblCAPIncWarn = new JLabel();
  private JLabel lblCurrent = new WPLabel();
  private JPanel pnlMain = new JPanel();
  private NoFocusButton btnOk = NoFocusButton.iconTopButton();
  private NoFocusButton btnCancel = NoFocusButton.iconTopButton();
  private JTextField txtNewQty = new JTextField();
  /**
   * The line being edited; its quantity on order is the baseline OK compares against, and its
   * selling increment sets the Up/Down step.
   */
  private OrderLine ol;
  /**
   * Built once in the constructor; the response listener methods forward to it, and OK sets its
   * new quantity just before sending.
   */
  private ChangeQtyRequest cqr;
  private Order order;

  public DialogChangeQty( Frame frame, OrderLine line , Order theOrder)
  {
    super( DIALOG_CHANGE_QUANTITY_KEY,frame, true);
    this.ol = line;
    constructScreen();
    setDialogChangeQtyFocusPolicy();
    addListeners();
    // A null increment means none is stored on the line yet, so it is fetched asynchronously and
    // the warning label stays blank until a reply or error arrives.
    Integer sellingInc = ol.getSellingInc();
    
    if (sellingInc != null)
    {
      updateSellingIncrementWarning(sellingInc);
    }
    else
    {
      //  send message to get catalog to get selling increment
       sendGettinSellingIncrement(ol);
    }
    // Prefills and selects the current quantity so typing replaces it; setting the text fires the
    // document listener, which leaves OK disabled because the value equals the quantity on order.
    txtNewQty.setText( ol.getQtyOnOrder().toString());
    txtNewQty.grabFocus();
    txtNewQty.selectAll();
    this.order = theOrder;
    // cqr is first assigned here, so only code run after construction, such as the OK handler, may
    // use it.
    cqr = new ChangeQtyRequest( line, theOrder.getOrderNumber(), "000001", theOrder );
    // pnlMain goes in the center only now, after constructScreen filled the south, east and west
    // regions; pack then sizes the dialog from preferred sizes.
    getContentPane().add(pnlMain, BorderLayout.CENTER );
    pack();

  }
  
  /**
   * If sending throws, the error is logged and the selling increment defaults to 1, as on an
   * error response.
   */
  private void sendGettinSellingIncrement(OrderLine line)
  {
    Server server = DialClientConstants.getServer();
    // The request registers itself as its own quote listener, so replies go to its
    // productQuoteReceived and productQuoteComplete callbacks rather than back to this method.
    SharedGetProductQuotesRequest request = new GetSellingIncrementRequest(server,line);
    try
    {
      request.send();
    }
    catch (ServerException e)
    {
      logger.error("", e);
      Integer integer = new Integer (1);
      line.setSellingInc(integer);
      updateSellingIncrementWarning(integer);
      
    }    
  }

  /**
   * Quote request for the line's product and brand. It buffers each quote reported, then on
   * completion picks one to set the line's selling increment and available quantity and refresh
   * the label.
   */
  class GetSellingIncrementRequest extends CTQ0212GetProductQuotesRequest implements ProductQuoteRequestListener
  {
    private OrderLine line;
    private List<AbstractProductQuote> quotes = new ArrayList<AbstractProductQuote>();
    
    public GetSellingIncrementRequest(Server server, OrderLine orderLine)
    {
      super(server, orderLine.getProduct(), orderLine.getBrand(), "1");
      
      this.line = orderLine;
      // Registering itself makes the parent request's response events call the listener methods
      // below.
      addResponseListener(this);
    }
    
    /**
     * On an error reply the parent's handling runs first, then the line and label fall back to an
     * increment of 1, so Up/Down step by one unit.
     */
    protected void handleError(String message)
    {
      super.handleError(message);
      
      // set the default
      Integer integer = new Integer (1);
      
      line.setSellingInc(integer);
      
      updateSellingIncrementWarning(integer);
    }
    
    public void productQuoteReceived(ProductQuoteRequestEvent event)
    {
      AbstractProductQuote productQuote = event.getProductQuote();
      
      // Quotes are only collected here; the choice among them is made in productQuoteComplete.
      quotes.add(productQuote);
    }
    
    /**
     * Compares trimmed product and brand ignoring case, plus the warehouse as given; e.g. line
     * product " AB12 " matches quote product "ab12" only if brand and warehouse also agree.
     */
    private boolean isQuoteMatchWithLine(AbstractProductQuote quote)
    {
      String quoteBrand = StringUtil.safeTrim(quote.getUntrimmedBrand());
      String quoteProduct = StringUtil.safeTrim(quote.getUntrimmedProduct());
      String lineProduct = StringUtil.safeTrim(line.getUntrimmedProduct());
      String lineBrand = StringUtil.safeTrim(line.getBrand());
      
      
      String whse = quote.getWhse();
      String whse2 = line.getWhse();
              
      
      if (lineProduct.equalsIgnoreCase(quoteProduct) && lineBrand.equalsIgnoreCase(quoteBrand) && whse2.equalsIgnoreCase(whse))
      {
        return true;
      }
      
      return false;
    }
    
    public void productQuoteComplete(EventObject eventObject)
    {
      // Defaults kept when no quote arrived: increment 1 and available quantity "0".
      Integer sellInc = new Integer(1);
      String qtyAvail = "0";
      //
      // Find the product quote that matches this order line.
      //
      AbstractProductQuote quote = null;
      Iterator<AbstractProductQuote> iterator = quotes.iterator();
      
      // The first matching quote wins; later matches are ignored.
      while(iterator.hasNext())
      {
        AbstractProductQuote candidate = iterator.next();
        
        if (isQuoteMatchWithLine(candidate))
        {
          quote = candidate;
          break;
        }
      }
      
      if (quote != null)
      {
        sellInc = quote.getSellInc();
        qtyAvail = quote.getQtyAvail();
      }
      else if (!quotes.isEmpty())
      {
        // With no exact match, the first quote still supplies the increment, but the available
        // quantity stays "0".
        quote = quotes.get(0);
        
        sellInc = quote.getSellInc();
      } 
      
      // Both values are stored on the line, so a later dialog for this line can find an increment
      // without fetching, and OK can check against the available quantity.
      line.setQtyAvail(qtyAvail);
      line.setSellingInc(sellInc);
      
      updateSellingIncrementWarning(sellInc);
    }
  };
  protected void setDialogChangeQtyFocusPolicy()
  {
    // Fixes the tab cycle as field, OK, Cancel and back to the field.
    btnCancel.setNextFocusableComponent( txtNewQty );
    txtNewQty.setNextFocusableComponent( btnOk );
    btnOk.setNextFocusableComponent( btnCancel );
    
  }

  protected void constructScreen()
  {
    // The buttons are recreated here, replacing those from the field initializers, before
    // addListeners attaches anything to them.
    btnOk = NoFocusButton.iconTopButton();
    btnCancel = NoFocusButton.iconTopButton();    
    
    // The root pane binding makes Escape hide the dialog whichever child holds focus.
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    
    @SuppressWarnings("serial")
    Action escapeAction = new AbstractAction()
    {
      public void actionPerformed(ActionEvent ev)
      {
        DialogChangeQty.this.setVisible(false);
      }
    };
    
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, "ESCAPE");
    getRootPane().getActionMap().put("ESCAPE", escapeAction);

    btnOk.setIcon(DialClientConstants.iiOKEnabled);
    btnOk.setDisabledIcon(DialClientConstants.iiOKDisabled);
    // OK starts disabled; the document listener enables it once the entry is a nonzero quantity
    // different from the current one.
    btnOk.setEnabled( false );
    btnOk.setText( UIMessages.getString("Ok") );
    btnOk.setMnemonic( 'O' );
    btnCancel.setIcon(DialClientConstants.iiCancelEnabled);
    btnCancel.setDisabledIcon(DialClientConstants.iiCancelDisabled);
    btnCancel.setEnabled(true);
    btnCancel.setText( UIMessages.getString("Cancel") );
    btnCancel.setMnemonic( 'C' );
    setTitle( "speedDIAL " + UIMessages.getString("ChangeQuantity") );
    pnlMain.setLayout(new BorderLayout());
    getContentPane().setLayout( new BorderLayout() );
    lblCAPIncWarn.setForeground(Color.blue);
    // A single space keeps room for the label's height before the increment is known.
    lblCAPIncWarn.setText(" ");
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT));
    JPanel panel3 = new JPanel();
    panel3.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 10));

    lblCurrent.setText(UIMessages.getString("NewQuantity"));
    JPanel panel1 = new JPanel();
    JPanel pnlButtons = new JPanel();
    GridLayout gridLayout = new GridLayout();
    pnlButtons.setLayout( gridLayout );
    gridLayout.setHgap(10);
    txtNewQty.setPreferredSize(new Dimension(75, 21));
    txtNewQty.setHorizontalAlignment(SwingConstants.RIGHT);
    // The key handlers and OK separately keep quantities within 1 to 999.
    txtNewQty.setDocument(new NonZeroNumericDocument(3));
    JPanel panel4 = new JPanel();
    pnlMain.add(panel4, BorderLayout.NORTH);
    panel4.add(lblCAPIncWarn, null);
    JPanel panel5 = new JPanel();
    pnlMain.add(panel5, BorderLayout.CENTER);
    panel5.add(lblCurrent, null);
    panel5.add(panel, null);
    panel.add(txtNewQty, null);
    panel5.add(panel3, null);
    Container contentPane = getContentPane();
    contentPane.add( panel1, BorderLayout.SOUTH );
    contentPane.add( new JPanel(), BorderLayout.EAST );
    contentPane.add( new JPanel(), BorderLayout.WEST );
    panel1.add( pnlButtons, null );
    pnlButtons.add( btnOk, null );
    pnlButtons.add( btnCancel, null );    
  }


  protected void addListeners()
  {
    // Handles the OK button click event.
    btnOk.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
    	  handleOKButtonClick(e);
      }
    } );

    btnCancel.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        handleCancelButtonClick(e);
      }
    } );

    // Window-level keys: Escape disposes the dialog, and Up and Down step the quantity.
    addKeyListener( new KeyAdapter()
    {
      public void keyPressed( KeyEvent e )
      {
        handleWindowKeyPressed( e );
      }
    } );

    // Keys in the field go to handleQuanityKeyPressed, which also maps Enter to OK.
    txtNewQty.addKeyListener( new KeyAdapter()
    {
      public void keyPressed( KeyEvent e )
      {
        handleQuanityKeyPressed(e);
      }
    } );

    txtNewQty.addFocusListener( new java.awt.event.FocusAdapter()
    {
      public void focusGained( java.awt.event.FocusEvent e )
      {
        txtNewQty.selectAll();
      }
    } );

    // Each insert, removal or attribute change re-evaluates whether OK may be enabled.
    txtNewQty.getDocument().addDocumentListener( new DocumentListener()
    {
      public void removeUpdate( DocumentEvent e )
      {
        updateDateButton();
      }
      public void insertUpdate( DocumentEvent e )
      {
        updateDateButton();
      }
      public void changedUpdate( DocumentEvent e )
      {
        updateDateButton();
      }
    });

    // Focus is requested again once the window is open, since the constructor's grabFocus runs
    // before the dialog is visible.
    addWindowListener( new java.awt.event.WindowAdapter()
    {
      public void windowOpened( WindowEvent e )
      {
       txtNewQty.grabFocus();
      }
    });

  }

  /**
   * Enables OK only for a nonzero entry that differs from the quantity on order; e.g. with 12 on
   * order, typing 12 or clearing the field (read as 0) leaves it disabled, while 24 enables it.
   */
  protected void updateDateButton()
  {
    btnOk.setEnabled( false );

    Integer currentQty = ol.getQtyOnOrder();
    int i = getInputQty();
    Integer k = i;
    if( i != 0 && k.compareTo ( currentQty ) != 0 ) btnOk.setEnabled( true );
  }

  protected void handleWindowKeyPressed(KeyEvent e)
  {
    // Escape here disposes the dialog, while the root pane binding only hides it.
    if( e.getKeyCode() == KeyEvent.VK_ESCAPE ) { dispose(); e.consume(); return; }
    Integer sellingInc = ol.getSellingInc();
    // Steps by the stored selling increment, or by 1 while none is known.
    int minimumIncrement = ( sellingInc != null ) ? sellingInc.intValue() : 1;
    if( e.getKeyCode() == KeyEvent.VK_UP ) 
    {
      int i = getInputQty();
      i += minimumIncrement;
      // A step that would leave 1 to 999 is dropped, not clamped; e.g. with increment 6 and 996
      // entered, Up does nothing.
      if( i <= 999 )
      {
        txtNewQty.setText( new Integer( i ).toString() );
        txtNewQty.selectAll();
      }
      e.consume();
    }
    if( e.getKeyCode() == KeyEvent.VK_DOWN ) 
    {
      int i = getInputQty();
      i = i - minimumIncrement;
      if( i >= 1 )
      {
        txtNewQty.setText( new Integer( i ).toString() );
        txtNewQty.selectAll();
      }
      e.consume();
    }
  }

  private int getInputQty()
  {
    // Empty or non-numeric text reads as 0, which callers treat as no valid quantity.
    int qty = 0;
    try{ qty = Integer.valueOf( txtNewQty.getText() ).intValue(); }
    catch( NumberFormatException e ){}
    return qty;
  }
  
  /**
   * Adds the <b>listener </b> as a listener to the ChangeQtyRequest.
   * @param listener the listener to add.
   * @see ChangeQtyRequest
   */
  public void addResponseListener( EventListener listener )
  {
    cqr.addResponseListener(listener);
  }

  /**
   * Removes the listener from the ChangeQtyRequest.
   * @param listener the listener to remove.
   * @see ChangeQtyRequest
   */
  public void removeResponseListener( EventListener listener )
  {
    cqr.removeResponseListener( listener );
  }  	
  
  protected void handleOKButtonClick(ActionEvent e)
  {
	  int i = getInputQty();
	    
	  if( ol != null )
	  {
	            // Out-of-range or unchanged quantities close the dialog without sending anything.
	            if( i < 1 || i ==  ol.getQtyOnOrder().intValue() || i > 999 ) { dispose(); return;  }
	
	            Integer sellingInc = ol.getSellingInc();
	            // The helper checks the quantity against the selling increment and available
	            // stock. A negative result keeps the dialog open, a positive one replaces the
	            // typed quantity, and zero keeps the typed text.
	            int proposedQty = OrdersUtility.msgSellingIncrement( new Integer( i), ( sellingInc != null ) ? sellingInc : new Integer( 1 ), ol.getQtyAvail(), this );
	            if (proposedQty < 0 ) return;
	            else if (proposedQty > 0)
	            {
	                // Quantities are zero-padded to six characters, e.g. 24 becomes "000024".
	                cqr.setNewQty(Request.zeroPad( Integer.toString( proposedQty ), 6 ));
	            }
	            else
	            {
	                // no new proposed qty was generated;
	                // proceed with qty as per txtNewQty
	                cqr.setNewQty( Request.zeroPad( txtNewQty.getText().trim(), 6 ) );
	            }
	        	// When the current order entry allows reserving this line, the change goes out as
	        	// the pending request of an allocate-order request instead of alone.
	        	PanelOrderEntry orderEntry = DialClientConstants.getFrameDIAL().getPanelNavBar().getCurrentOrderEntry();	        	
	        	AllocateOrderRequest allocateOrderRequest = null;
	        	if( orderEntry.isBtnReserveEnabled() && orderEntry.isOrderLineCanBeReserved() ){
	        		allocateOrderRequest = orderEntry.createAllocateOrderRequest( order );
	        	}
	        	try
				{
	        		if( allocateOrderRequest != null ) {
	        			allocateOrderRequest.setReqPending(cqr);
	        			allocateOrderRequest.send();
	        		} else {
	        			cqr.send();
	        		}
				}
				catch (ServerException ex)
				{
					// A send failure is only printed; the dialog still closes below.
					ex.printStackTrace();
				}
	        	
	       dispose();
	  }
  }

  protected void handleCancelButtonClick(ActionEvent e)
  {
    dispose();
  }

@Override
protected USERProperties getUSERProperties()
{
	// Supplies the local settings properties to the base dialog.
	LocalSettings uProps = LocalSettings.getInstance();
	return uProps.getProperties();
}


	protected void handleQuanityKeyPressed( KeyEvent e )
	{
		int code = e.getKeyCode();
		
		if (code == KeyEvent.VK_ENTER)
		{
			// Enter submits through the same path as OK, which itself rejects unchanged or
			// out-of-range values.
			handleOKButtonClick(null);
		}
		else if ((code == KeyEvent.VK_DOWN) || (code == KeyEvent.VK_UP))
		{
			int qty = this.getInputQty();
			Integer sellingInc = ol.getSellingInc();
			int increment = (sellingInc != null) ? sellingInc.intValue() : 1;
			
			if (code == KeyEvent.VK_UP)
			{
				qty = qty + increment;
			}
			else
			{
				qty = qty - increment;
			}
			
			// Unlike the window handler, a Down step below 1 is undone; e.g. 4 with increment 6
			// goes to -2 and back to 4, so the field is rewritten with 4.
			if (qty < 1)
			{
				qty = qty + increment;
			}
			
			if (qty <= 999 && qty >= 1)
			{
				txtNewQty.setText(String.valueOf(qty));
				txtNewQty.selectAll();
			}
			
			e.consume();
		}
	}
	
	/**
	 * Sets the label to the SELLINC text, a space and the number; a null increment leaves the
	 * label unchanged.
	 */
	private void updateSellingIncrementWarning( Integer sellingInc )
	{
		//  set increment warning message
		if( sellingInc != null ) lblCAPIncWarn.setText( SELLINC + " " + sellingInc.toString() );
	}
}
