package com.syberex.ui.dial.checkout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.ShippingOption;
import com.syberex.ui.dial.table.RenderInfo;
import com.syberex.ui.shared.branding.BrandManager;

import java.awt.Component;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 *<code>CalendarCellRenderContainer</code>
 * Renders a shipping option as its service description next to its delivery date.
 */
class CalendarCellRenderContainer extends AbstractComboRenderContainer {
    
    /**
     * One instance is reused for every combo entry. Each render call overwrites the text, colours,
     * font and border of every part, so no entry keeps a previous entry's look.
     */
    private JLabel service = new JLabel();
    private DateLabelPanel dateLabel = null;
    private JPanel container = new JPanel();
    private RenderInfo renderInfo;
    
    public CalendarCellRenderContainer(){
        // Two columns: the service text at a fixed 80dlu, then the date at its natural width.
        FormLayout layout = new FormLayout(
                "80dlu,  d", // column specs
                "d"); // row specs
        
        service.setVerticalAlignment(SwingConstants.CENTER);
        dateLabel =  createDateLabel();
        
        container.setLayout(layout);
        CellConstraints cc=new CellConstraints();
        container.add(service, cc.xy(1, 1, "l, t"));
        container.add(dateLabel, cc.xy(2, 1, "l, t"));
        
        setLayout(new FormLayout(
                "f:d:g", // col
                "f:d:g")); // row
        
        // The outer cell fills and grows, but the container is anchored left-top, so it does not
        // stretch.
        add(container, cc.xy(1, 1, "l, t"));
    }
    /**
     * Creates the date label component
     */
    private DateLabelPanel createDateLabel(){
        return new DateLabelPanel();
    }
    /**
     * Shows the given date in the date label
     * @param option the delivery date
     */
    private void setDateLabelData(Date option){
        dateLabel.setSelectedDate(option);
    }
    /**
     * Format of an element in the list of combobox 
     */
    public Component getShippingOptionRender(ShippingOption option, JLabel defaultRender) {
        
        // Returns this shared instance, so the caller must use it before the next call overwrites
        // it.
        setContainerRenderData(defaultRender, option);
        return this;
    }
    /**
     * Fills the components with the option's data and appearance
     * @param defaultRender standard render component
     * @param option the data specified in the list
     */
    private void setContainerRenderData(JLabel defaultRender, ShippingOption option){
        // option must not be null; its description is dereferenced here and its date below.
        String serviceDesc = BrandManager.getInstance().getShippingServiceDescription(option.getShippingServiceDesc());
        service.setText(serviceDesc);
        service.setHorizontalAlignment(SwingConstants.LEFT);
        // With renderInfo set, its colours and font are used with the default render's border.
        // Otherwise all four are copied from the default label.
        if(renderInfo!=null){
            setRenderInfo(service, renderInfo, defaultRender.getBorder());
            dateLabel.setRenderInfo(renderInfo, defaultRender.getBorder());
            setRenderInfo(this, renderInfo, defaultRender.getBorder());
            setRenderInfo(container, renderInfo, defaultRender.getBorder());
        } else {
            setRenderInfo(service, defaultRender);
            dateLabel.setRenderInfo(defaultRender);
            setRenderInfo(this, defaultRender);
            setRenderInfo(container, defaultRender);
        }
        setDateLabelData(option.getDeliveryOn());
    }   
    
    private void setRenderInfo(JComponent component, JLabel defaultRender){
        
        component.setBackground(defaultRender.getBackground());
        component.setForeground(defaultRender.getForeground());
        component.setFont(defaultRender.getFont());
        component.setBorder(defaultRender.getBorder());
    }
    
    private void setRenderInfo(JComponent component, RenderInfo renderInfo, Border border){
        
        component.setBackground(renderInfo.getBackground());
        component.setForeground(renderInfo.getForeGround());
        component.setFont(renderInfo.getFont());
        component.setBorder(border);
    }
    /**
     * Sets the render info used instead of the default render's appearance
     */
    public void setRenderInfoData(RenderInfo info){
        // Kept for every later render until replaced; null brings back the default render's look.
        this.renderInfo=info;
    }
}
