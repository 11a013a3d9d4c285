/*
 * Renders each Application in a vehicle popup list as a label showing the application's text. When
 * the vehicle has a submodel description, a comma and that description follow. Swing's default
 * list renderer supplies the label, and this renderer then replaces its text, padding and colours.
 * Unselected rows are white, and selected rows use the list's selection colours.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.ui.shared.Application;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * Each value passed in is cast to Application, so the list model must hold only Application
 * objects.
 */
class VehicleButtonPopupListRenderer
    implements ListCellRenderer
{
    /**
     * A DefaultListCellRenderer returns itself, so one JLabel is reconfigured and returned for
     * every cell.
     */
    private DefaultListCellRenderer defaultRenderer =
        new DefaultListCellRenderer();

    /**
     * Five pixels of padding left and right, none top or bottom. It is set again on each call
     * because the default renderer sets its own border every time.
     */
    private Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 5, 0, 5);

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
        JLabel label = (JLabel)defaultRenderer.
            getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        String applicationDisplayText = getApplicationDisplayText(((Application)value));

        label.setBorder(EMPTY_BORDER);

        label.setText(applicationDisplayText);

        // Unselected rows are forced to white instead of taking the list's background.
        Color background  = Color.WHITE;
        Color foreground = list.getForeground();

        if (isSelected) {
            background = list.getSelectionBackground();
            foreground = list.getSelectionForeground();
        }
        label.setBackground(background);
        label.setForeground(foreground);

        return label;
    }

    // application text, followed by the submodel when there is one
    private String getApplicationDisplayText(Application inApplication)
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(inApplication.toString());
        String submodel = this.getSubmodelName(inApplication);
        if (!StringUtil.isEmpty(submodel))
        {
          buffer.append(", ").append(submodel);
        }
        return buffer.toString();
    }

    /**
     * Returns an empty string when there is no vehicle, no SubModel question, no answer, or an
     * answer whose ID is 0. Otherwise it returns the answer's description.
     */
    private String getSubmodelName(Application inApplication)
    {
      DefaultVehicle vehicle = inApplication.getVehicle();
      if (vehicle==null)
      {
        return "";
      }

      String ret = "";
      IGQuestion submodelQ = vehicle.getQuestion(CatalogConstants.ACESTag.SubModel.name());
      if (submodelQ!=null)
      {
        IGAnswer ans = submodelQ.getAnswer();
        if (ans!=null)
        {
          if (ans.getID()!=0)
          {
            ret = ans.getDescription();
          }
        }
      }
      return ret;
    }
}
