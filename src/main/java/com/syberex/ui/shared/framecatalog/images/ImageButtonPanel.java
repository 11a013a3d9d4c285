/*
 * Builds the size-toggle and print buttons, plus a "Shown Image" caption, for an ImageViewerPanel.
 * construct must follow the constructor, because the buttons do not exist until then. The size
 * button calls viewer.handleSize, then re-reads the viewer's desired size to reset its label,
 * mnemonic, icon and Alt shortcut. A desired size of "1024" selects the Larger text and icon, and
 * any other value the Smaller ones. Print delegates to viewer.handlePrint, and updatePrintButton
 * enables or disables it.
 */
package com.syberex.ui.shared.framecatalog.images;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * ImageButtonPanel provides the buttons that interact with the image viewer.
 * There are two buttons, the first button toggles between larger or smaller
 * image size. The second button prints the image.
 */

@SuppressWarnings("serial")
public class ImageButtonPanel extends JPanel {

	// ================== Constants ====================
	private static final String LARGER_STR = "Larger";
	private static final String SMALLER_STR = "Smaller";
	/**
	 * Icon names resolved through ImageIcons; the keys below look up localized labels, with the
	 * plain strings above as fallbacks.
	 */
	private static final String IMAGE_LARGER = "image_larger.gif";
	private static final String IMAGE_SMALLER = "image_smaller.gif";
	private static final String LARGER_KEY = "DialogImageDisplay.Size.Button.Larger";
	private static final String SMALLER_KEY = "DialogImageDisplay.Size.Button.Smaller";

	// ================== Data Members ====================
	private NoFocusButton btnPrint;
	private NoFocusButton sizeButton;
	private ImageViewerPanel viewer;
	private AbstractAction printAction;
	private AbstractAction sizeAction;
	/**
	 * Empty until setShownImageLabel supplies text.
	 */
	private JLabel shownImage = new JLabel();

	public ImageButtonPanel(final ImageViewerPanel parent) {
		this.viewer = parent;
	}

	public void construct(String desiredSize) {
		// Both buttons are created before the layout adds them; adding first would add null
		// components.
		constructPrintBtn();
		constructSizeBtn(desiredSize);	
		setOpaque(false);
		// The caption sits first, and pushx on the size button pushes it and the print button
		// toward the right.
		setLayout(new MigLayout("insets 5 5 5 5", "[right][right]",
													"[]"));		
	   
		add(shownImage, "aligny top");
		add(sizeButton, "pushx");
		add(btnPrint);       
	}

	// Updates the button label and icon based on the image viewer state
	public void updateButtons() {
	    // The size comes from the viewer each time, so the button always reflects the viewer's
	    // current state.
	    String desiredSize = viewer.getDesiredSize();
		String btnLabel = getSizeButtonText(desiredSize);
	    sizeButton.setText(btnLabel);
		sizeButton.setMnemonic(getSizeButtonMnemonicKey(desiredSize));
		sizeButton.setIcon(getSizeIcon(desiredSize));

		// The shortcut is Alt plus the label's first letter, e.g. "Larger" gives "alt L".
		KeyStroke sizeStroke = KeyStroke.getKeyStroke("alt " + btnLabel.substring(0,1).toUpperCase());
		// Reinstalled on every update so the shortcut follows the current label.
		Utilities.installKeyAction(sizeButton, sizeStroke, sizeAction, WHEN_IN_FOCUSED_WINDOW);		
	}

	// Creates the image size change button; label and icon follow the viewer's desired size
	private void constructSizeBtn(String desiredSize) {
		sizeButton = new NoFocusButton();
		sizeButton.setBorder(NoFocusButton.BUTTON_NOBORDER);
		sizeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		sizeButton.setVerticalAlignment(SwingConstants.BOTTOM);
		sizeButton.setHorizontalTextPosition(SwingConstants.CENTER);
		sizeButton.setHorizontalAlignment(SwingConstants.CENTER);
		sizeButton.setFocusPainted(false);
		sizeButton.setOpaque(false);

		Dimension sz = new Dimension(55, 50);
		sizeButton.setPreferredSize(sz);
		sizeButton.setMinimumSize(sz);
		sizeButton.setMaximumSize(sz);
		sizeButton.addMouseListener(NoFocusButton.borderMouseAdapter);
		sizeButton.addFocusListener(NoFocusButton.borderFocusAdapter);

		sizeAction = new AbstractAction("SizeButtonAction") {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Toggles the viewer first, so updateButtons reads the new desired size.
				viewer.handleSize();
				updateButtons();
			}
		};
		
		sizeButton.addActionListener(sizeAction);
		// Sets the initial label and icon from the viewer's desired size.
		updateButtons();
	}

	/**
	 * Creates the print button and registers an action listener for printing
	 * the current image in the image viewer panel. The action listener is
	 * registered here
	 */
	private void constructPrintBtn() {
		Dimension dim = new Dimension(55, 50);
		ImageIcon print_en = ImageIcons.getIcon("print_en.gif");
		ImageIcon print_dis = ImageIcons.getIcon("print_dis.gif");

		btnPrint = new NoFocusButton();
		btnPrint.setDisabledIcon(print_dis);
		btnPrint.setIcon(print_en);
		btnPrint.setBorder(NoFocusButton.BUTTON_NOBORDER);
		btnPrint.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnPrint.setVerticalAlignment(SwingConstants.BOTTOM);
		btnPrint.setHorizontalTextPosition(SwingConstants.CENTER);
		btnPrint.setHorizontalAlignment(SwingConstants.CENTER);
		btnPrint.setFocusPainted(false);
		btnPrint.setOpaque(false);
		btnPrint.setText(UIMessages.getString("Print"));
		btnPrint.setMnemonic(KeyEvent.VK_P);
		btnPrint.setPreferredSize(dim);
		btnPrint.setMinimumSize(dim);
		btnPrint.setMaximumSize(dim);
		btnPrint.addMouseListener(NoFocusButton.borderMouseAdapter);
		btnPrint.addFocusListener(NoFocusButton.borderFocusAdapter);

		printAction = new AbstractAction("PrintAction") {
			@Override
			public void actionPerformed(ActionEvent e) {
				viewer.handlePrint();
			}
		};
		btnPrint.addActionListener(printAction);
		// Alt+P prints whenever the window has focus, matching the VK_P mnemonic.
		KeyStroke sizeStroke = KeyStroke.getKeyStroke("alt P");
		Utilities.installKeyAction(btnPrint, sizeStroke, printAction, WHEN_IN_FOCUSED_WINDOW);
	}

	private int getSizeButtonMnemonicKey(String desiredSize) {
		String btnLabel = getSizeButtonText(desiredSize);	
		// The first character widens to its code, e.g. 'L' gives 76, the same as VK_L.
		return btnLabel.charAt(0);
	}

	private String getSizeButtonText(String desiredSize) {
		String btnLabel = "";
		// determine which button to display based on current image size
		if ("1024".equals(desiredSize)) {
			btnLabel = UIMessages.getString(LARGER_KEY, LARGER_STR);
		} else {
			btnLabel = UIMessages.getString(SMALLER_KEY, SMALLER_STR);
		}
		return btnLabel;
	}

	private Icon getSizeIcon(String desiredSize) {
		if ("1024".equals(desiredSize)) {
			return ImageIcons.getIcon(IMAGE_LARGER);
		} else {
			return ImageIcons.getIcon(IMAGE_SMALLER);
		}
	}

	/**
	 * Enables or disables the print button.
	 */
	public void updatePrintButton(boolean result) {
		btnPrint.setEnabled(result);
	}

	public void dispose() {
		// Removes the buttons' listeners, then drops the viewer and action references.
		Utilities.disposeComponentListeners(btnPrint);
		Utilities.disposeComponentListeners(sizeButton);
		viewer = null;
		printAction = null;
		sizeAction = null;
		
		removeAll();
	}

	public void setShownImageLabel(final String size, final String colorName) {
		StringBuilder sb = new StringBuilder();
		// Blank or whitespace-only parts are skipped. For example, size " 1024 " and color "Red"
		// give "Shown Image: 1024 Red", while size "800" alone leaves a trailing space.
		if (StringUtil.isNotEmpty(StringUtil.safeTrim(size))) {
			sb.append(StringUtil.safeTrim(size)).append(" ");
		}
		if (StringUtil.isNotEmpty(StringUtil.safeTrim(colorName))) {
			sb.append(StringUtil.safeTrim(colorName));
		}
		shownImage.setText("Shown Image: " + sb.toString());
	}

}
