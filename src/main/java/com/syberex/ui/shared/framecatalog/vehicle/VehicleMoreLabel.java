/*
 * A blue link label reading " more", whose tooltips are ShadowToolTip instances created with true.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.fw.LinkLabel;
import com.syberex.ui.shared.ShadowToolTip;

import java.awt.Color;

import javax.swing.JToolTip;

public class VehicleMoreLabel extends LinkLabel
{
  public VehicleMoreLabel(boolean inUnderline)
  {
    super(inUnderline);
    setText(" more");
    setForeground(Color.blue);
  }

  public JToolTip createToolTip()
  {
      return new ShadowToolTip(true);
  }
}
