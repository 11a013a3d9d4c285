/*
 * Split-pane divider that creates the standard one-touch expand buttons and gives both the brand's
 * light nav-bar color as background. Only the left button is also made opaque so its background is
 * painted; the right one keeps the opacity the superclass gave it.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.branding.BrandManager;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

class DIALSplitPaneDivider extends BasicSplitPaneDivider {

  /**
   * @param splitPaneUI the BasicSplitPaneUI instance this divider is used in
   */
  public DIALSplitPaneDivider(final BasicSplitPaneUI splitPaneUI) {
    super(splitPaneUI);
  }

  protected JButton createRightOneTouchButton() {
    final JButton b = super.createRightOneTouchButton();
    b.setBackground(BrandManager.getInstance().getNavBarColorLight());
    return b;
  }

  protected JButton createLeftOneTouchButton() {
    final JButton b = super.createLeftOneTouchButton();
    b.setOpaque(true);
    b.setBackground(BrandManager.getInstance().getNavBarColorLight());
    return b;
  }

}
