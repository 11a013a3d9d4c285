/*
 * Builds a panel with a title row above a content component. The constructor only stores the
 * title, control and content; nothing is laid out until construct runs. construct asks
 * createLabelComponent for a styled label and createTitleComponent for the row. The row is a short
 * separator, the label, an optional control, and then a separator that stretches to the panel
 * edge. dispose empties the row and the panel and drops the stored references.
 */
package com.syberex.ui.shared;

import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public class LabelControlSeparator extends JPanel {

  protected JComponent titleComponent;
  protected JComponent contentPanel;
  protected String borderTitleStr;
  protected JComponent controlPanel;

  public LabelControlSeparator(String borderTitle, JComponent controlPanel, JComponent contentPanel) {
    this.borderTitleStr = borderTitle;
    this.contentPanel = contentPanel;
    this.controlPanel = controlPanel;
  }

  protected void decorateTitle(JLabel labelComponent) {
    labelComponent.setFont(SharedConstants.BORDER_FONT);
    Color titleColor = SharedConstants.BORDER_FOCUS_COLOR;
    labelComponent.setForeground(titleColor);
  }

  /**
   * Call once after the constructor: the title row goes NORTH and the content fills CENTER, so the
   * content gets all remaining height.
   */
  public void construct() {
    setBorder(null);
    setLayout(new BorderLayout());
    titleComponent = createTitleComponent(createLabelComponent(this.borderTitleStr), controlPanel);
    add(titleComponent,  BorderLayout.NORTH);
    add(contentPanel,  BorderLayout.CENTER);
  }

  /**
   * An empty title yields null rather than a blank label, which createTitleComponent reads as
   * having no label at all.
   */
  protected JComponent createLabelComponent(String labelStr) {
    if (!StringUtil.isEmpty(labelStr)) {
      JLabel labelComponent;
      labelComponent = new JLabel(labelStr);
      this.decorateTitle(labelComponent);
      return labelComponent;
    } else {
      return null;
    }
  }

  /**
   * With a label and control the row is [10px separator][label][control][stretching separator];
   * with no label only the stretching separator is added, so any control passed in is not shown.
   */
  protected JPanel createTitleComponent(JComponent labelComponent, JComponent controlComponent) {
    JPanel titlePanel = new JPanel(new MigLayout("insets 5 1 5 1"));
    titlePanel.setBorder(null);
    if (labelComponent != null) {
      titlePanel.add(new JSeparator(), "w 10");
      titlePanel.add(labelComponent, "alignx left, hmin 40");
      if (controlComponent != null) {
        titlePanel.add(controlComponent, "alignx left");
      }
    }
    // growx and pushx make this separator take all leftover width, so the line runs to the right
    // edge.
    titlePanel.add(new JSeparator(), "growx, pushx");
    return titlePanel;
  }

  public void dispose() {
    if (titleComponent != null) {
      titleComponent.removeAll();
      titleComponent = null;
    }
    controlPanel = null;
    contentPanel = null;
    removeAll();
  }
}
