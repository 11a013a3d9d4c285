/*
 * Lays out one row of three labels (service text, a "/" divider and date text) and fills them from
 * a shipping option's text split on "/". A RenderInfo may first be handed in through
 * setRenderInfoData. Once set, its colours and font are applied to the labels and to the
 * container; until then they are copied from the label passed to getShippingOptionRender. The
 * container returns itself as the rendering component, so the same three label instances are
 * refilled on every call.
 */
package com.syberex.ui.dial.checkout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.ShippingOption;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.table.RenderInfo;
import com.syberex.util.StringUtil;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Container of text.
 *
 */
class TextCellRenderContainer extends AbstractComboRenderContainer
{
    /**
     * Used both to split the option text and as the text shown in the divider label.
     */
    private static final String SEPARATOR = "/";
    private JLabel service = new JLabel();
    private JLabel divider = new JLabel();
    private JLabel dateLabel = new JLabel();
    private RenderInfo renderInfo = null;

    /**
     * Creates a new TextCellRenderContainer object.
     */
    public TextCellRenderContainer()
    {
        // Columns are: service text at least 60dlu wide (wider if its preferred width is larger),
        // a 10dlu divider column, then the date at default width, all in one row.
        FormLayout layout = new FormLayout(
                  "max(pref;60dlu), 10dlu, d", "d");
        // With UI debug logging on, the service column's minimum width is raised to 100dlu.
        if (ApplLog.getUILog().isDebugEnabled())
        {
            layout = new FormLayout(
                    "max(pref;100dlu), 10dlu, d", "d");            
        }
        setLayout(layout);
        CellConstraints cc = new CellConstraints();
        add(service, cc.xy(1, 1));
        add(divider, cc.xy(2, 1));
        add(dateLabel, cc.xy(3, 1));
    }

    /**
     * Get the component to render the combobox in the table cell.
     *
     * @param detail ShippingOption
     * @param labelForRender JLabel
     * @return Component
     */
    @Override
    public Component getShippingOptionRender(ShippingOption detail,
        JLabel labelForRender)
    {
        // Only text that splits into exactly two parts, service and date, is rendered; any other
        // number of parts returns null instead of this container.
        String[] tmpArray = StringUtil.split(detail.toString(), SEPARATOR);
        if (tmpArray.length==2)
        {
            setContainerRenderData(labelForRender, tmpArray);
            return this;
        }
        else
        {
            return null;
        }
    }

    /**
     * Set the data and render for the each component in this container.
     *
     * @param labelForRender JLabel
     * @param tmpArray String[] service and date texts
     */
    private void setContainerRenderData(JLabel labelForRender, String[] tmpArray)
    {
        service.setText(tmpArray[0]);
        service.setHorizontalAlignment(SwingConstants.LEFT);
        divider.setText(SEPARATOR);
        divider.setHorizontalAlignment(SwingConstants.CENTER);
        dateLabel.setText(tmpArray[1]);
        dateLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // A stored RenderInfo takes precedence for colours and font, but the border always comes
        // from labelForRender in both branches.
        if (renderInfo != null)
        {
            setRenderInfo(service, renderInfo, labelForRender.getBorder());
            setRenderInfo(divider, renderInfo, labelForRender.getBorder());
            setRenderInfo(dateLabel, renderInfo, labelForRender.getBorder());
            // The container gets the same settings as its labels so that it matches them.
            setRenderInfo(this, renderInfo, labelForRender.getBorder());        	
        }
        else
        {
            setRenderInfo(service, labelForRender);
            setRenderInfo(divider, labelForRender);
            setRenderInfo(dateLabel, labelForRender);
            setRenderInfo(this, labelForRender);        	
        }

    }

    /**
     * Transfer the render info
     *
     * @param component JComponent
     * @param labelForRender JLabel
     */
    private void setRenderInfo(JComponent component, JLabel labelForRender)
    {
        // Copies background, foreground, font and border from the template label.
        component.setBackground(labelForRender.getBackground());
        component.setForeground(labelForRender.getForeground());
        component.setFont(labelForRender.getFont());
        component.setBorder(labelForRender.getBorder());

    }
    /**
     * Takes colours and font from the RenderInfo and the border from the separate argument.
     */
    private void setRenderInfo(JComponent component, RenderInfo renderInfo, Border border)
    {
        component.setBackground(renderInfo.getBackground());
        component.setForeground(renderInfo.getForeGround());
        component.setFont(renderInfo.getFont());
        component.setBorder(border);
    }

    /**
     * Kept for every later getShippingOptionRender call; passing null goes back to copying from
     * the template label.
     */
    @Override
    public void setRenderInfoData(RenderInfo renderInfo)
    {
        this.renderInfo =  renderInfo;        
    }

}
