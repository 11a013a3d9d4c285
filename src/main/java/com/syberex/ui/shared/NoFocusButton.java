package com.syberex.ui.shared;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.util.OSUtils;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * The <code>NoFocusButton</code> Have no Focusibility. This controls border drawing and cursor losing
 * 
 */
public class NoFocusButton extends javax.swing.JButton {

  /**
   * <code>BUTTON_BORDER</code> This is the border used when the cursor is within the component
   */
  public static Border BUTTON_BORDER = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2));

  /**
   * <code>raisedInsets</code> We need the insets of the border above
   */
  public static Insets raisedInsets = BUTTON_BORDER.getBorderInsets(new javax.swing.JButton());

  /**
   * <code>BUTTON_NOBORDER</code> This is the border we want to set when the cursor is not within the button or the focus is lost
   */
  public static Border BUTTON_NOBORDER = BorderFactory.createEmptyBorder(raisedInsets.top, raisedInsets.left, raisedInsets.bottom, raisedInsets.right);

  /**
   * <code>borderMouseAdapter</code> MouseAdapter for the Mouse Entered / Exited events
   */
  public static MouseAdapter borderMouseAdapter = null;

  /**
   * <code>borderFocusAdapter</code> Since the button can get focus with the tab key
   */
  public static FocusAdapter borderFocusAdapter = null;

  /**
   * Creates a new instance of NoFocusButton
   */
  public NoFocusButton() {
    // Not focusable, so a click on this button does not take keyboard focus away from the field
    // the user is working in.
    super();
    setName("NoFocusButton");
    setFocusable(false);
    init();
  }

  /**
   * Sets up the Mouse and Focus listeners
   */
  private void init() {
    // The two adapters are static and shared by every NoFocusButton. They are created on the first
    // construction and reused. They keep no per-button state and act only on the component taken
    // from the event.
    if (borderMouseAdapter == null) {
      borderMouseAdapter = createMouseAdapter();
    }
    if (borderFocusAdapter == null) {
      borderFocusAdapter = createMouseFocustAdapter();
    }
  }

  /**
   * Creates a Focus Adapter
   * 
   * @return <code>FocusAdapter</code>
   */
  private FocusAdapter createMouseFocustAdapter() {
    return new java.awt.event.FocusAdapter() {
      /*
       * (non-Javadoc)
       * 
       * @see java.awt.event.FocusAdapter#focusGained(java.awt.event.FocusEvent)
       */
      @Override
      public void focusGained(FocusEvent e) {
        // The focus listener shows the raised border while the button holds focus, which happens
        // only if a caller makes it focusable again.
        JComponent comp = (JComponent) e.getComponent();
        comp.setBorder(BUTTON_BORDER);
      }

      /*
       * (non-Javadoc)
       * 
       * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
       */
      @Override
      public void focusLost(FocusEvent e) {
        JComponent comp = (JComponent) e.getComponent();
        comp.setBorder(BUTTON_NOBORDER);
      }
    };
  }

  /**
   * Creates a MouseAdapter for Mouse Entered and Exited
   * 
   * @return <code>MouseAdapter</code>
   */
  private MouseAdapter createMouseAdapter() {
    MouseAdapter mouseAdapter = new MouseAdapter() {
      /*
       * (non-Javadoc)
       * 
       * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
       */
      @Override
      public void mouseEntered(MouseEvent e) {
        JComponent button = (JComponent) e.getComponent();
        // A disabled button gets no hover border.
        if (button.isEnabled()) {
          button.setBorder(BUTTON_BORDER);
        }
      }

      /*
       * (non-Javadoc)
       * 
       * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
       */
      @Override
      public void mouseExited(MouseEvent e) {
        JComponent button = (JComponent) e.getComponent();
        // Keep the raised border while the button has focus, so moving the mouse away does not
        // hide the focus cue.
        if (!button.hasFocus()) {
          button.setBorder(BUTTON_NOBORDER);
        }
      }
    };
    return mouseAdapter;
  }

  /**
   * <code>iconTopButton</code> Returns a button with the icon above the text
   * 
   * @return - <code>NoFocusButton</code>
   */
  public static NoFocusButton iconTopButton() {
    NoFocusButton tb = new NoFocusButton();
    // Start with the empty border. It has the same insets as the raised one, so swapping borders
    // on hover never shifts the icon or text.
    tb.setBorder(BUTTON_NOBORDER);
    tb.setFocusPainted(false);
    // Icon sits on top and text is centred below it, both pushed to the bottom edge.
    tb.setVerticalAlignment(SwingConstants.BOTTOM);
    tb.setVerticalTextPosition(SwingConstants.BOTTOM);
    tb.setHorizontalTextPosition(SwingConstants.CENTER);
    tb.addMouseListener(borderMouseAdapter);
    tb.addFocusListener(borderFocusAdapter);
    // At this point the text is still empty, so the width comes from the four padding spaces
    // alone. The Cancel and OK factories call setDefaultSize again after setting their text.
    setDefaultSize(tb);
    tb.setOpaque(false);
    return tb;
  }

  /**
   * <code>iconTopCancelBtn</code> Creates an <code>IconTopButton</code> with a Cancel Icon
   * 
   * @return - <code>NoFocusButton</code>
   */
  public static NoFocusButton iconTopCancelBtn() {
    NoFocusButton tb = NoFocusButton.iconTopButton();
    tb.setText(UIMessages.getString("Cancel"));
    setDefaultSize(tb);
    tb.setMnemonic('C');
    tb.setDisabledIcon(ImageIcons.getIcon("cancel_dis.gif"));
    tb.setIcon(ImageIcons.getIcon("cancel_en.gif"));
    return tb;
  }

  /**
   * <code>raiseBorderButton</code> Returns a button that shows a raised border on mouse over or focus
   * 
   * @return - <code>NoFocusButton</code>
   */
  public static NoFocusButton raiseBorderButton() {
    // Same hover and focus border behaviour as iconTopButton, but it keeps the default alignment
    // and size.
    NoFocusButton tb = new NoFocusButton();
    tb.setBorder(BUTTON_NOBORDER);
    tb.setFocusPainted(false);
    tb.addMouseListener(borderMouseAdapter);
    tb.addFocusListener(borderFocusAdapter);

    tb.setOpaque(false);
    return tb;
  }

  /**
   * (non-Javadoc)
   * 
   * @see javax.swing.JComponent#getToolTipLocation(java.awt.event.MouseEvent)
   */
  @Override
  public Point getToolTipLocation(MouseEvent event) {
    // The tooltip is anchored at the horizontal centre, just below the preferred height, not the
    // actual size. For example, a 55x54 preferred size puts it at (27, 54).
    Dimension dim = getPreferredSize();
    int x = (int) (dim.getWidth() / 2);
    int y = (int) (dim.getHeight());
    return new Point(x, y);
  }
  /**
   * <code>iconTopOKBtn</code> Creates an OK button
   * 
   * @return - <code>NoFocusButton</code>
   */
  public static NoFocusButton iconTopOKBtn() {
    NoFocusButton tb = NoFocusButton.iconTopButton();
    tb.setText(UIMessages.getString("Ok"));
    setDefaultSize(tb);
    tb.setMnemonic('K');
    tb.setDisabledIcon(ImageIcons.getIcon("ok_dis.gif"));
    tb.setIcon(ImageIcons.getIcon("ok_en.gif"));
    return tb;
  }
  /**
   * Preferred width is the text plus four spaces, with a floor of 55. Height is always 54. For
   * example, text measuring 30 plus spaces measuring 12 gives 42, which is raised to 55.
   */
  public static void setDefaultSize(NoFocusButton tb) {
    // Set the correct proportions
    String text = tb.getText();
    FontMetrics fm = tb.getFontMetrics(tb.getFont());
    int width = fm.stringWidth(text + "    ");
    if (width < 55) {
      width = 55;
    }
    tb.setPreferredSize(new Dimension(width, 54));
  }
  /**
   * <code>newNoFocusButton</code> Return a NoFocusButton with a Bevel button type
   * 
   * @return - <code>NoFocusButton</code>
   */
  public static NoFocusButton newNoFocusButton() {
    NoFocusButton btn = new NoFocusButton();
    // The "bevel" button type is a client property read only by the Mac look and feel, so it is
    // set only on Mac OS X.
    if (OSUtils.isMacOSX()) {
      btn.putClientProperty("JButton.buttonType", "bevel");
    }
    return btn;
  }
}
