/*
 * Renders each wizard part category in a list, reusing one panel that is refilled on every call
 * with a quantity checkbox, red-check icon, availability icon, part name and warning icon. Each
 * call resets the state left by the previous row, so no check or icon carries over. It greys the
 * name when the part is disabled or has no enabled products.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.renderer.AvailShipInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

class CatalogDetailsPartCategoryCellRenderer extends JPanel implements ListCellRenderer
{
   /**
    * BLANK_ICON is set in any slot that has no icon for the current row, replacing an icon set for
    * an earlier row.
    */
   public static ImageIcon RED_CHECK_ICON = ImageIcons.getIcon ("red_checkmark_14x11.gif");
   public static ImageIcon BLANK_ICON = ImageIcons.getIcon ("blank1.gif");

   private JLabel infoLabel, wizardPartLabel,
                  availShipInfo, redCheckIcon;
   private JCheckBox wizardPartCheckBox;
   
   
   public CatalogDetailsPartCategoryCellRenderer()
   {
      setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
      
      // ------------------------
      // Name of the Wizard Part
      // ------------------------
      wizardPartLabel = new JLabel();
      wizardPartLabel.setFont(SharedConstants.LABEL_BOLD_FONT);
      wizardPartLabel.setVerticalAlignment(JLabel.CENTER);
      wizardPartLabel.setHorizontalAlignment(JLabel.LEFT);

      // -------------------------------
      // Warning Icon for Category List
      // -------------------------------
      infoLabel = new JLabel();
      infoLabel.setVerticalAlignment(JLabel.CENTER);
      infoLabel.setHorizontalAlignment(JLabel.LEFT);

      // ---------------------------
      // CheckBox For Wizard Part
      // ---------------------------
      wizardPartCheckBox = new CatalogDetailsPartCategoryCheckBox();
      wizardPartCheckBox.setVerticalAlignment(JLabel.CENTER);
      wizardPartCheckBox.setHorizontalAlignment(JLabel.LEFT);

      // ---------------------------------
      // Red-Checked Icon
      // ---------------------------------
      redCheckIcon = new JLabel();
      redCheckIcon.setVerticalAlignment(JLabel.CENTER);
      redCheckIcon.setHorizontalAlignment(JLabel.LEFT);
      
      // ---------------------------------
      // Available Icon
      // ---------------------------------
      availShipInfo = new JLabel();
      availShipInfo.setVerticalAlignment(JLabel.CENTER);
      availShipInfo.setHorizontalAlignment(JLabel.LEFT);
      
      // ---------------------------------
      // Must Add The Components In Order
      // ---------------------------------
      add(wizardPartCheckBox);
      add(redCheckIcon);
      add(availShipInfo);
      add(wizardPartLabel);
      add(infoLabel);
   }

   public Component getListCellRendererComponent(JList list,
         Object value,
         int index,
         boolean isSelected,
         boolean cellHasFocus)
   {
      // The panel is shared across rows, so the check is cleared first and set again from
      // part.isSelected() at the end.
      wizardPartCheckBox.setSelected(false); // need to do this
      // The value must be a SharedWizardPart; a null value fails once the part is first used in
      // getRenderingText.
      SharedWizardPart part = (SharedWizardPart)value;
      
      String renderingText = getRenderingText(part);
      wizardPartLabel.setText( renderingText );
      
      // Red Checked
      redCheckIcon.setIcon(BLANK_ICON);
      if (part.isRedChecked())
         redCheckIcon.setIcon(RED_CHECK_ICON);
      
      // Available
      availShipInfo.setIcon(BLANK_ICON);
      int ai = part.getAvailShipInfo();
      // Integer.MIN_VALUE means no availability and keeps the blank icon; any other value is
      // mapped to an icon by AvailShipInfo.
      if (ai != Integer.MIN_VALUE)
         availShipInfo.setIcon( AvailShipInfo.getAvailShipIcon( ai) );
      
      // being a CellRenderer, we do not know when this is double clicked. When we know
      // that we will need to select the current part

      if( part.isEnabled() && (part.getEnabledProductCount() != 0) )
      {
         setBackground( (isSelected) ? list.getSelectionBackground() : list.getBackground() );
         Color textColor = (isSelected) ? 
                  list.getSelectionForeground() : 
                     list.getForeground();
         wizardPartLabel.setForeground( textColor );
      }
      else
      {
         setBackground( (isSelected) ? list.getSelectionBackground() : list.getBackground() );
         wizardPartLabel.setForeground(Color.gray);
      }

      if(part.hasWarnings())
         infoLabel.setIcon(SharedConstants.YELLOW_WARN_ICON);
      else
         infoLabel.setIcon(BLANK_ICON);

      // The text is the display quantity, which CatalogDetailsPartCategoryCheckBox shows only when
      // it is not empty.
      wizardPartCheckBox.setText(part.getDisplayQty());
      wizardPartCheckBox.setOpaque(true);
      
      boolean isChecked = part.isSelected();
      wizardPartCheckBox.setSelected(isChecked);
      // The same panel is returned for every row.
      return this;
   }

   public String getRenderingText(SharedWizardPart wizardPart)
   {
      StringBuffer buff = new StringBuffer();
      buff.append( wizardPart.getPartString() );

      // Dev builds append product counts as total - enabled - selected; for example, "Brakes" with
      // 5 products, 3 enabled and 1 selected renders "Brakes (5 - 3 - 1) ".
      if(ApplLog.isDevEnv())
      {
         int prodCnt = wizardPart.getProductCount();
         int prodEnabledCnt = wizardPart.getEnabledProductCount();
         int prodSelCnt = wizardPart.getSelectedProductCount();

         buff.append( " " ).append( "(").append( prodCnt );
         buff.append( " - " + prodEnabledCnt );
         buff.append( " - " + prodSelCnt );
         buff.append( ") " );
      }

      return buff.toString();
   }
}
