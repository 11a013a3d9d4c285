/*
 * A blue link label reading " view more..." whose tooltips are ShadowToolTip instances. The
 * underline flag is passed to LinkLabel.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.fw.LinkLabel;
import com.syberex.ui.shared.ShadowToolTip;

import java.awt.Color;

import javax.swing.JToolTip;

public class VehicleMoreLabel extends LinkLabel {


   public VehicleMoreLabel(boolean underline) {
      super(underline);
      setText(" view more...");
      setForeground(Color.blue);
   }
   
   @Override
   public JToolTip createToolTip() {
      return new ShadowToolTip(true);
   }
   

}
