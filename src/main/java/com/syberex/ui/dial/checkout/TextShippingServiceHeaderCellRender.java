package com.syberex.ui.dial.checkout;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.table.WPTable;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Text Shipping Services table header cell render
 *
 */
public class TextShippingServiceHeaderCellRender extends ShippingServiceHeaderCellRender
{
    //The following key is used to get the button tool tip text from ResourcesBundle.
    private static final String SHOW_CALENDAR_KEY = "Table.ShippingService.ShippingServices.ShowCalendar";
    //The following label component is for the text shipping date
    private JLabel shippingLabel = new JLabel();

    /** Creates the renderer. */
    public TextShippingServiceHeaderCellRender(WPTable table, int colIndex)
    {
        super(table, colIndex);
        // Opaque, so that a background colour set on the label is actually painted; a non-opaque
        // JLabel draws no background.
        shippingLabel.setOpaque(true);
        // By this point the shippingLabel field initialiser has run, which happens only after
        // super returns, so getLabel no longer returns null.
        construct();
    }
    
    @Override
    protected JComponent getLabel()
    {
        return shippingLabel;
    }

    /**
     * Set the rendering color
     *
     * @param shippingDateStr String
     * @param component JLabel
     */
    @Override
    public void setRenderingColor(String shippingDateStr, JLabel component)
    {
        super.setRenderingColor(shippingDateStr, component);
        // The header text is the shipping date string itself, applied after the superclass
        // colouring.
        shippingLabel.setText(shippingDateStr);
    }
    
    @Override
    protected String getButtonToolTipText()
    {
        return UIMessages.getString(SHOW_CALENDAR_KEY);
    }
}
