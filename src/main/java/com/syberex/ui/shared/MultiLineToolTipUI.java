/*
 * Tooltip look that shows product numbers in bold, each optionally followed by an info string in
 * regular text. getPreferredSize builds a new styled JTextPane from the MultiLineToolTip's arrays
 * and sizes it. paint draws a shadowed rounded box and stamps that pane inside it through a
 * CellRendererPane. paint therefore depends on getPreferredSize having run first. createUI hands
 * out one shared instance, so the text pane, the renderer pane and the static tip field belong to
 * whichever tooltip was handled last.
 */
package com.syberex.ui.shared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Tool tip UI that renders product numbers and their info strings in a styled text pane.
 *
 */
class MultiLineToolTipUI extends BasicToolTipUI
{
    //------------------------------------------------------------------------------
    static MultiLineToolTipUI sharedInstance = new MultiLineToolTipUI();
	/**
	 * Set by each installUI call, so it holds the most recently installed tooltip.
	 */
	static JToolTip tip;
    /**
     * Replaced on every installUI and nulled by uninstallUI; with the shared instance it is the
     * last installed tooltip's pane.
     */
    protected CellRendererPane rendererPane;

    /**
     * The look-and-feel tooltip background, read once when the shared instance is created and used
     * to fill the box.
     */
    private Color background = (Color) UIManager.getDefaults().get("ToolTip.background");
    /**
     * Rebuilt on each getPreferredSize call; paint draws whatever pane the latest size calculation
     * produced.
     */
    private JTextPane textArea;

    //------------------------------------------------------------------------------
    public static ComponentUI createUI(JComponent c)
    {
        // Every tooltip gets this same object, which is why the per-tooltip state lives in shared
        // fields.
        return sharedInstance;
    }
    //------------------------------------------------------------------------------
    public MultiLineToolTipUI()
    {
        super();
    }
    //------------------------------------------------------------------------------
    public void installUI( JComponent c)
    {
        super.installUI(c);
        tip = (JToolTip)c;
        rendererPane = new CellRendererPane();
        // The CellRendererPane gives the text pane a parent it can be painted through without
        // joining the visible component tree.
        c.add(rendererPane);
    }

    //------------------------------------------------------------------------------
    public void uninstallUI( JComponent c)
    {
        super.uninstallUI(c);
        c.remove(rendererPane);
        rendererPane = null;
    }

    //------------------------------------------------------------------------------
	public void paint( Graphics g, JComponent c)
	{
		Dimension size = c.getSize();
        Graphics2D g2d = (Graphics2D)g;

        // Little fake shadow
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2d.setColor( new Color( 0,0,0,50));
        // Two translucent rounded boxes offset by 4px form a shadow down and to the right; for a
        // 200px wide tooltip the shadow spans x 4 to 200 and the main box 0 to 196.
        g2d.fillRoundRect(4, 4, c.getSize().width - 4, c.getSize().height - 4, 4,4);
        g2d.setColor( new Color( 0,0,0,100));
        g2d.fillRoundRect(4, 4, c.getSize().width - 6, c.getSize().height - 6, 4,4);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor( background );
        g2d.fillRoundRect(0,0, c.getSize().width - 4, c.getSize().height - 4, 4,4);
        g2d.setColor( Color.black);
        g2d.drawRoundRect( 0, 0, c.getSize().width - 4, c.getSize().height - 4, 4,4);

        textArea.setBackground( c.getBackground() );
        // Text is stamped at (1,1) inside the border, 10px narrower and 8px shorter than the
        // tooltip; a 325x60 tooltip gives a 315x52 text area.
        rendererPane.paintComponent(g, textArea, c, 1, 1, size.width - 10, size.height - 8, true);
    }

    private void addStylesToDocument(StyledDocument doc)
   {
       //Initialize some styles.
       Style def = StyleContext.getDefaultStyleContext().
                                       getStyle(StyleContext.DEFAULT_STYLE);

       // The derived styles inherit the Dialog 12 font set on the default style; only bold and
       // regular are used below.
       Style regular = doc.addStyle("regular", def);
       Style s = doc.addStyle("italic", regular);
       StyleConstants.setFontFamily(def, "Dialog");
       StyleConstants.setFontSize(def, 12);
       StyleConstants.setItalic(s, true);

       s = doc.addStyle("bold", regular);
       StyleConstants.setBold(s, true);

       s = doc.addStyle("small", regular);
       StyleConstants.setFontSize(s, 10);

       s = doc.addStyle("large", regular);
       StyleConstants.setFontSize(s, 16);

   }
    //------------------------------------------------------------------------------
	public Dimension getPreferredSize( JComponent c)
	{
		// The component must be a MultiLineToolTip; a null tip text yields a zero size and no text
		// pane is built.
		MultiLineToolTip tip = (MultiLineToolTip)c;
		if ( tip.getTipText() == null)
			return new Dimension( 0, 0);
        
        textArea = new JTextPane();
        StyledDocument doc = textArea.getStyledDocument();
        addStylesToDocument(doc);
        try {
            // Info strings and product numbers are indexed together, so product numbers need at
            // least as many entries as info strings; each line is a bold number followed by its
            // regular description.
            String[] description = tip.getInfoStrings();

            if ( description != null) {

                for(int i = 0; i < description.length; i++)
                 {
                     if(i==0) {
                         doc.insertString(doc.getLength(), tip.getProductNumberStrings()[i], doc.getStyle("bold"));
                     } else {
                         doc.insertString(doc.getLength(), "\n" + tip.getProductNumberStrings()[i], doc.getStyle("bold"));
                     }
                     doc.insertString(doc.getLength(), description[i], doc.getStyle("regular"));
                 }
            } else if( tip.getProductNumberStrings() != null) {
                for(int i = 0; i < tip.getProductNumberStrings().length; i++)
                {
                   if(i==0)
                   {
                     doc.insertString(doc.getLength(), tip.getProductNumberStrings()[i], doc.getStyle("bold"));
                   } else
                   {
                     doc.insertString(doc.getLength(), "\n" + tip.getProductNumberStrings()[i], doc.getStyle("bold"));
                   }
                }

            }


        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        // Fixed width used when descriptions are shown, so long text wraps inside 325px.
        int prefWidth = 325;

        rendererPane.removeAll();
        rendererPane.add( textArea );

        // With columns set the pane takes its natural size; otherwise the width is fixed at 325 so
        // the preferred height reflects the wrapped text.
        if ( tip.getColumns() > 0)
		{
			textArea.setSize( 0, 0);
			textArea.setSize( textArea.getPreferredSize());
		}
        else if ( prefWidth > 0)
		{
			Dimension d = textArea.getPreferredSize();
			d.width = prefWidth;
			d.height++;
			textArea.setSize( d);
		}
		// The one extra pixel each way plus the 8 added to the height below make room for the
		// insets that paint subtracts.
		Dimension dim = textArea.getPreferredSize();
		dim.height++;
        dim.width++;
        // Without descriptions the width fits the widest product number plus 50px, at least 100px;
        // this branch reads product numbers, so they must be non-null.
        if ((tip.getInfoStrings() == null) || (tip.getInfoStrings() != null && tip.getInfoStrings().length == 0)) {
          String s[] = tip.getProductNumberStrings();
          int max = 100;
          for ( int i = 0; i < s.length; i++ ) {
            // Measured with the pane's base font, not the bold style; for example a widest width
            // of 120px gives a tooltip 170px wide.
            int w = textArea.getFontMetrics(textArea.getFont()).stringWidth( s[i] );
            if ( w + 50 > max ) {
              max = w + 50;  // widest product number plus padding
            }
          }

          return new Dimension(max, dim.height + 8);
        } else {
          // Rows with descriptions always get the fixed 325px width and the measured height.
          return new Dimension(prefWidth, dim.height + 8);
        }
	}

    //------------------------------------------------------------------------------
	public Dimension getMinimumSize( JComponent c)
	{
		// Minimum and maximum equal the preferred size, so layout never stretches the tooltip;
		// each call rebuilds the text pane.
		return getPreferredSize(c);
	}

    //------------------------------------------------------------------------------
	public Dimension getMaximumSize( JComponent c)
	{
		return getPreferredSize(c);
    }
}
