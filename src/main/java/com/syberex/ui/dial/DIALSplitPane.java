/*
 * Split pane that installs DIALSplitPaneUI and then colors that UI's divider with the brand's
 * light nav-bar color and sets a ten-pixel divider.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.branding.BrandManager;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class DIALSplitPane extends JSplitPane {

  public DIALSplitPane() {
    super();
    setUI(new DIALSplitPaneUI(this));
    intDividerUI();
  }

  private void intDividerUI() {
    // The cast works only after setUI above has installed a BasicSplitPaneUI subclass.
    final BasicSplitPaneUI splitPaneUI = (BasicSplitPaneUI) getUI();
    splitPaneUI.getDivider().setBackground(BrandManager.getInstance().getNavBarColorLight());
    setDividerSize(10);
  }

}
