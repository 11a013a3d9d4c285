/*
 * Column header renderer that looks up the header value as a message key and wraps the text in
 * HTML with a trailing space. In stock-order mode it returns a new label that paints a green
 * gradient behind the text; otherwise it recolors the superclass component with the bottom green.
 * Either way the text is top-aligned, and the brand's stock order tip becomes the tooltip when it
 * is non-empty.
 */
package com.syberex.ui.dial.table;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.StockCheckButton;
import com.syberex.ui.fw.laf.LAFKey;
import com.syberex.ui.fw.laf.LAFKeys;
import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * An extension of the {@link WPHeaderCellRenderer} for the stock order header cell. The header
 * cell rendered text is vertically aligned to the top.
 * 
 */
public class StockOrderHeaderCellRenderer extends WPHeaderCellRenderer {
	/**
	 * Queried on every render, so switching the panel's order type changes the header on its next
	 * repaint.
	 */
	private PanelPnAOrder panelPnAOrder = null;

	/**
	 * Constructs a StockOrderHeaderCellRenderer
	 * 
	 */
	public StockOrderHeaderCellRenderer(PanelPnAOrder panelPnAOrder) {
		super();
		this.panelPnAOrder = panelPnAOrder;
	}


   /**
    * Overrides Superclass method to apply UI logic  specific to this Renderer.
    * 
    */
   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
   		// value.toString() is used as the resource key, so a null value throws here.
   		final String text = UIMessages.getString(value.toString());
   		final HTMLStringBuilder hsb = new HTMLStringBuilder(); 
		hsb.body("right").span().appendText(text).space(1)._span()._body(); //$NON-NLS-1$;
		String txt = hsb.getHTMLText(); //$NON-NLS-1$ 
		
		final String stkTip = BrandManager.getInstance().getStockOrderTip();
		
		JLabel result = null;
        if (panelPnAOrder.isStockOrderType()) {
            // Makes a new label on each call, so no state carries over between header cells.
            result = new GradientStockOrderHeaderRenderLabel();
        } else {
            result = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // Only the non-stock path gets the green text colour; the gradient label keeps its
            // default foreground.
            result.setForeground(StockCheckButton.bottomGreenColor);

        }
        result.setVerticalAlignment(JLabel.TOP);
        if(StringUtil.isNotEmpty(stkTip))
        {
        result.setToolTipText(stkTip);
        }
        result.setText(txt);
         return result;
   }


   /**
    * A JLabel extension that renders a styled gradient paint background using the 'current look and
    * feel'.
    */
   private final class GradientStockOrderHeaderRenderLabel extends JLabel {
       /**
        * Both gradient points have x = 0, so colour runs vertically from the top green at y = 0 to
        * the bottom green at the full height.
        */
       protected void paintComponent ( Graphics g) {
           final int w = getWidth();
           final int h = getHeight();

           final int c = 0;
           final GradientPaint gp = new GradientPaint( new Point ( 0, c), StockCheckButton.topGreenColor, new Point ( 0, h),  StockCheckButton.bottomGreenColor);
           
           // On Windows, Mac OS X and Plastic themes the fill shrinks by one pixel in each
           // direction; Mac and Plastic also install the header cell border. Other themes fill the
           // whole label.
           int bw = w, bh = h;                                 
           final Border cellBorder = LAFKeys.getBorder ( LAFKey.TableHeader.cellBorder);
           if (LAFThemes.isWindows()) { // Windows Classic, WinXP, AeroBlack, LiquidNoise
               bw -= 1;
               bh -= 1;
           }
           else if (LAFThemes.isMacOSX()) { // Apple Aqua
               super.setBorder(cellBorder);
               bw -= 1;
               bh -= 1;
           }
           else if (LAFThemes.isPlastic()) { // Plastic 
               super.setBorder(cellBorder);
               bw -= 1;
               bh -= 1;
           }
           
           // Paints on a copy of the graphics so the gradient paint does not carry into
           // super.paintComponent, which then draws the text over the fill.
           final Graphics2D g2d = (Graphics2D)g.create();
           g2d.setPaint(gp);
           g2d.fillRect(0, 0, bw, bh);
           g2d.dispose();
           
           super.paintComponent ( g);
       }	
	}         

} // StockOrderHeaderCellRenderer
