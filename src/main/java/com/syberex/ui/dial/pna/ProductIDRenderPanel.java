/*
 * Swing panel that shows a product id as a label, optionally preceded by a fixed-size icon button.
 * The constructor builds both components once, and the public setters then style the label text or
 * attach listeners to the label or the button.
 */
package com.syberex.ui.dial.pna;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Renderer panel for product ID
 *  
 */
public class ProductIDRenderPanel extends JPanel {
	
    public static final String LINE_NO_ICON_NAME = "";
    public static final String LINE_ADD_ICON_NAME = "order_line_add.gif";
    public static final String LINE_DELETE_ICON_NAME = "order_line_delete.gif";
    public static final String LINE_DELETE_DISABLED_ICON_NAME = "order_line_delete_disabled.gif";

	//Product ID label component
	private JLabel productIdLabelText;
	private NoFocusButton productIdLabelIcon = null;
	
	/**
	 * Image name passed to ImageIcons; it is read only by constructButton while the panel is being
	 * built.
	 */
	private String iconName = null;
	
	/**
	 * The icon name must be set before constructOrderLabel runs, because constructButton reads it
	 * to decide between hiding the button and loading its icon.
	 */
	public ProductIDRenderPanel(String icon) {
		super();
		this.iconName = icon;
		constructOrderLabel();
	}

	/**
	 * Constructs order component.
	 */
	private void constructOrderLabel() {
		
		productIdLabelText = new JLabel();
		productIdLabelText.setOpaque(false);
		productIdLabelText.setBorder(null);
		productIdLabelText.setVerticalAlignment(SwingConstants.CENTER);
		productIdLabelText.setHorizontalAlignment(SwingConstants.LEFT);

		constructButton();
		
		CellConstraints cc = new CellConstraints();
		setBorder(null);
		// Columns: a 1dlu gap, the icon at its default size, another 1dlu gap, and the text
		// column, which takes the extra width; the single row grows to fill the height.
		setLayout(new com.jgoodies.forms.layout.FormLayout("1dlu, f:d, 1dlu, f:d:g", "f:d:g"));
		
		add(productIdLabelIcon, cc.xy(2, 1, "c, c"));
		add(productIdLabelText, cc.xy(4, 1));

	}

	private void constructButton() {
		
		productIdLabelIcon = new NoFocusButton();  
		productIdLabelIcon.setOpaque(false);
		productIdLabelIcon.setBorder(null);
		if (StringUtil.isEmpty(iconName)) {
			productIdLabelIcon.setVisible(false);	
		}
		else {
			productIdLabelIcon.setIcon(ImageIcons.getIcon(iconName));
		}
		// Equal preferred, minimum and maximum sizes keep the button at 16 by 16 pixels, which
		// fixes the width of the icon column.
		Dimension dim = new Dimension(16,16);
		productIdLabelIcon.setPreferredSize(dim); 
		productIdLabelIcon.setMinimumSize(dim); 
		productIdLabelIcon.setMaximumSize(dim);
		productIdLabelIcon.setText(null);  
		productIdLabelIcon.setHorizontalAlignment(SwingConstants.CENTER); 
		productIdLabelIcon.setVerticalAlignment(SwingConstants.CENTER);
	}



	/**
	 * @param font java.awt.Font
	 */
	public void setLabelFont(Font font) {
		productIdLabelText.setFont(font);
	}
	
	public void setLabelBackground(Color color) {
		productIdLabelText.setBackground(color);
	}

	public void setLabelForeground(Color color) {
		productIdLabelText.setForeground(color);
	}
	
	/**
	 * @param text java.lang.String
	 */
	public void setLabelText(String text) {
		productIdLabelText.setText(text);
	}
	
	/**
	 * @param ml java.awt.event.MouseListener
	 */
	public void addLabelTextMouseListener(MouseListener ml) {
		productIdLabelText.addMouseListener(ml);
	}
	
    /**
     * Registers an ActionListener on the icon button, so it fires when the button is activated
     * rather than on raw mouse events.
     */
    public void addLabelIconMouseListener(ActionListener al) {
        productIdLabelIcon.addActionListener(al);
    }
	
	/**
	 * @return java.lang.Object
	 */
	public Object getLabelText() {
		return productIdLabelText.getText();
	}
}
