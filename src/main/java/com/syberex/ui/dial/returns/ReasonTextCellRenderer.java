/*
 * Renders the reason column as a panel that holds the return's reason description, plus a blue
 * underlined "more" label when the return carries extra reason text. Each call looks the return up
 * through the table's sorter and model rather than using the passed value. It then fills both
 * labels, fits them to the column's preferred width through JustifiedLabelPanel, and colors each
 * layer for the selection state. One panel instance serves every cell, so text and colors are
 * reset on each call.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.dca.returns.ReturnReason;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.table.JustifiedLabelPanel;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.util.HTML4Entities;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ReasonTextCellRenderer extends JPanel implements TableCellRenderer {  
	private JLabel reasonLabel;
	private JLabel moreReasonLabel;
	private JustifiedLabelPanel panel;
	private final String MORE_TEXT = UIMessages.getString("more","(more...)");
    
	ReasonTextCellRenderer() {
        setAlignmentX(Component.LEFT_ALIGNMENT);
        setLayout(new BorderLayout());
        reasonLabel = new JLabel();
        reasonLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Draws its own underline one pixel below the font's maximum ascent, as wide as the
        // current text, so the label reads as a link.
        moreReasonLabel = new JLabel() {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D g2 = (Graphics2D) g;
				String s = getText();
				FontMetrics fm = g2.getFontMetrics();
				int x = 0;
				int y = fm.getMaxAscent() + 1;
				g2.drawLine(x, y, x + fm.stringWidth(s), y);
			}
        };
        moreReasonLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel = new JustifiedLabelPanel(reasonLabel, moreReasonLabel);
        add(panel, BorderLayout.WEST);
    }

    public Component getTableCellRendererComponent(
                            JTable table, Object value,
                            boolean isSelected, boolean hasFocus,
                            int row, int column) {
        
    	AuthorizedReturn aR = getReturn(table, row);

    	String reason = ReturnReason.getReason(aR.getReturnReasonCode());
    	// Markup is stripped from the reason and the result trimmed, so the plain JLabel shows
    	// only text.
    	reason = StringUtil.safeTrim(HTML4Entities.getInstance().removeHTML(reason));
    	reasonLabel.setText(reason);
    	if (aR.hasReturnReasonText()) {
    		moreReasonLabel.setText(MORE_TEXT);
    	} else {
    		// Cleared explicitly because the shared label would otherwise keep the previous row's
    		// link text.
    		moreReasonLabel.setText("");
    	}
    	// The column's preferred width, not its current width, is the limit the panel uses to fit
    	// the two labels.
    	int maxWidth = table.getColumnModel().getColumn(column).getPreferredWidth();
    	panel.adjustLabelWidth(maxWidth);

        //---Set the cell's colors--------------------------------------
        if (isSelected) {
            setBackground(table.getSelectionBackground());
            panel.setBackground(table.getSelectionBackground());            
            moreReasonLabel.setBackground(table.getSelectionBackground());
            reasonLabel.setBackground(table.getSelectionBackground());            
            reasonLabel.setForeground(table.getSelectionForeground());   
            moreReasonLabel.setForeground(table.getSelectionForeground());         
        } else {
            setBackground(table.getBackground());
            panel.setBackground(table.getBackground());       
            moreReasonLabel.setBackground(table.getBackground());
            reasonLabel.setBackground(table.getBackground());
            reasonLabel.setForeground(table.getForeground());
            // Only unselected rows get the blue link color; selected rows use the selection
            // foreground, like the reason text.
            moreReasonLabel.setForeground(Color.blue);
        }

        return this;
    }

    private AuthorizedReturn getReturn(JTable table, int row) {
    	TableSorter dataSorter = (TableSorter) table.getModel();
    	int realRow = dataSorter.getRealRowIndex(row);
    	OutstandingReturnsModel dataModel = (OutstandingReturnsModel) dataSorter.getModel();
    	return dataModel.getRow(realRow);
    }
}
