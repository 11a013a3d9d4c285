/*
 * Shows Prop65 warnings in a MigLayout panel. Each warning is one row: an icon, a bold message, a
 * description, a dash and a clickable URL label. addWarnings shows only the highest-ranked warning
 * of a list and wraps after its row. addWarning(warning) adds a row with no wrap, so the next row
 * continues on the same line. Row panels are tracked so that clear can remove them, and clicking a
 * URL label opens its text through BrowserControl.
 */
package com.syberex.ui.shared.prop65;

import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.BrowserControl;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class Prop65WarningPanel extends JPanel implements ActionListener {

  private List<JPanel> warningPanels = new ArrayList<JPanel>();

  private Color backgroundColor = null;


  public Prop65WarningPanel() {
    MigLayout migLayout = new MigLayout("insets 0 0 0 0, gap 0 0 0 0, hidemode 3, nogrid, fill");
    setLayout(migLayout);
    // The panel's own background is captured so that rows added later match it.
    backgroundColor = getBackground();
  }


  public Prop65WarningPanel(Color _backgroundColor) {
    this();
    // Set after this(), so it replaces the background captured by the default constructor.
    this.backgroundColor = _backgroundColor;
    setBackground(_backgroundColor);
  }


  public void addWarnings(List<Prop65Warning> warnings) {
    if (warnings == null || warnings.isEmpty()) {
      return;
    }
    Prop65Warning warning = getHighestRankedWarning(warnings);
    if (warning != null) {
      addWarning(warning, true);
    }
  }


  private Prop65Warning getHighestRankedWarning(List<Prop65Warning> warnings) {
    Prop65Warning highest = null;
    int size = warnings.size();
    for (int i = 0; i < size; i++) {
      Prop65Warning next = warnings.get(i);
      if (highest == null) {
        highest = next;
      }
      else {
        // Only a strictly higher rank replaces the current one, so ties keep the earliest; ranks
        // 2, 5, 5 pick the first 5.
        if (highest.getRank() < next.getRank()) {
          highest = next;
        }
      }
    }
    return highest;
  }


  public void addWarning(Prop65Warning warning) {
    addWarning(warning, false);
  }


  private void addWarning(Prop65Warning warning, boolean addWrap) {
    // IO Panel
    String constraints = "insets 0 0 0 0, hidemode 3, nogrid";
    String colConstraints = "[]2[]2[]2[]2[]";
    MigLayout migLayout = new MigLayout(constraints, colConstraints);
    JPanel ioPanel = new JPanel();
    ioPanel.setLayout(migLayout);
    ioPanel.setBackground(backgroundColor);

    // Icon
    Icon icon = ImageIcons.getSVGIconWithSize(warning.getIconName(), 20, 20);
    JLabel iconLbl = new JLabel();
    iconLbl.setIcon(icon);
    ioPanel.add(iconLbl);

    // Message
    JLabel boldLbl = new JLabel(warning.getMsg());
    Font font = boldLbl.getFont();
    // font.BOLD is the static Font.BOLD read through an instance; the font name and size stay the
    // same.
    boldLbl.setFont(new Font(font.getFontName(), font.BOLD, font.getSize()));
    ioPanel.add(boldLbl);

    // Description
    JLabel descLbl = new JLabel(warning.getDescription());
    ioPanel.add(descLbl);

    JLabel dashLbl = new JLabel("-");
    ioPanel.add(dashLbl);

    HyperLinkLabel urlLbl = new HyperLinkLabel();
    urlLbl.setForeground(Color.decode("#a3243a"));
    urlLbl.setUnderLine(true);
    urlLbl.setText(warning.getUrl());
    // The panel listens to each URL label, and actionPerformed reads the URL back from the label's
    // text.
    urlLbl.addActionListener(this);
    ioPanel.add(urlLbl);

    if (addWrap) {
      add(ioPanel, "wrap");
    }
    else {
      add(ioPanel);
    }
    // Tracked for clear, whether or not the row wrapped.
    warningPanels.add(ioPanel);
  }


  public void dispose() {
    // Only forgets the rows and leaves them on the panel, so a later clear no longer removes them.
    warningPanels.clear();
  }


  public void clear() {
    try {
      for (JPanel panel : warningPanels) {
        // Only the tracked row panels are removed; if an exception is swallowed partway, the list
        // is not cleared.
        remove(panel);
      }
      warningPanels.clear();
    }
    catch (Exception e) {
    }
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      // The source is cast to JLabel and its text is taken as the URL, as set from
      // warning.getUrl(); any failure is printed, not thrown.
      JLabel source = (JLabel) e.getSource();
      String url = source.getText();
      BrowserControl.launchBrowser(url);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
