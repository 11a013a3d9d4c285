/*
 * Base key listener for the year, make and model combos. It gives subclasses the top panel, the
 * sibling combos and year accessors on the frame catalog. The three is-combo flags default to
 * false for subclasses to override, and typed '*' and '/' characters are swallowed.
 */
package com.syberex.ui.shared.framecatalog.vehicle.ymm;

import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.vehicle.CatalogComboBox;
import com.syberex.ui.shared.framecatalog.vehicle.ComboBoxKeyListener;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class YMMComboBoxKeyListener extends ComboBoxKeyListener {
  protected CatalogTopPanel topPanel;

  public YMMComboBoxKeyListener(FrameCatalog frameCatalog, CatalogTopPanel topPanel, CatalogComboBox comboBox) {
    super(frameCatalog, comboBox);
    this.topPanel = topPanel;
  }

  protected IGModelsComboBox getModelCombo() { return topPanel.getModelCombo(); }
  protected MakesComboBox    getMakeCombo()  { return topPanel.getMakeCombo(); }
  protected YearCombo        getYearCombo()  { return topPanel.getYearComboBox(); }

  protected boolean isMakeCombo()  { return false; }
  protected boolean isModelCombo() { return false; }
  protected boolean isYearCombo()  { return false; }

  protected void setYearCurrent(String year) { frameCatalog.setYearCurrent(year); }
  protected JTextField getYearTextField()    { return frameCatalog.getYearTextField(); }
  protected String getYearTxt()              { return frameCatalog.getYearTextString(); }

  public void keyTyped(KeyEvent e) {
    char keyChar = e.getKeyChar();

    // Consuming the key in keyTyped keeps these characters out of the text field; the key presses
    // themselves still reach keyPressed handlers.
    if (keyChar == '*' || keyChar == '/') {
      e.consume();
    }
  }
}
