/*
 * Builds the borderless, bottom-aligned buttons of the order-entry screen. newButton picks the
 * icons, label, mnemonic, starting enabled state and tooltip for each ButtonType and passes them
 * through the constructor to init, which styles the button and then applies that content. It then
 * stores a fixed tooltip offset, which getToolTipLocation returns in place of Swing's default
 * position.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.branding.BrandManager;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class OrderEntryButton extends NoFocusButton
{
	/**
	 * Offsets are in the button's own coordinates, so the negative y values place the tooltip
	 * above the button's top edge; checkout's sits highest, 50 pixels up.
	 */
	private static final Point CHECKOUT_TIP_LOCATION = new Point(0, -50);
	private static final Point PRINT_TIP_LOCATION = new Point(0, -20);
	private static final Point DELETE_TIP_LOCATION = new Point(0, -20);
	private static final Point SAVE_TIP_LOCATION = new Point(0, -35);
	private static final Point RESERVE_TIP_LOCATION = new Point(0, -35);

	public static final String RESERVE_KEY = "Reserve";
	public static final String RESERVE_TOOL_TIP_KEY = "Button.Reserve.ToolTip";
	public static final String PRINT_TOOL_TIP_KEY = "Button.Print.ToolTip";
	public static final String PRINT_KEY = "Print";
	public static final String CHECKOUT_KEY = "Button.Checkout.Name";
	public static final String CHECKOUT_TOOL_TIP_KEY = "Button.Checkout.ToolTip";
	public static final String CHECKOUT_STOCK_ORDER_TOOL_TIP_KEY = "Button.Checkout.StockOrder.ToolTip";
	/**
	 * Used as the mnemonic, so the char 'K' widens to 75, which is the same value as
	 * KeyEvent.VK_K.
	 */
	public static final int CHECKOUT_SHORT_CUT_ALT_K = 'K';
	public static final String DELETE_KEY = "Delete";
	public static final String DELETE_TOOL_TIP_KEY = "Button.Delete.ToolTip";
	public static final String CLOSE_KEY = "Close";
	public static final String SAVE_KEY = "Button.Save.Name";
	public static final String SAVE_TOOL_TIP_KEY = "Button.Save.ToolTip";

	/**
	 * Null means Swing's default tooltip position is used; it changes only through
	 * setToolTipLocation.
	 */
	private Point toolTipLocation = null;

	public static enum ButtonType
	{
		Save,
		Reserve,
		Print,
		Checkout,
		Delete
	};

	public OrderEntryButton(String disabledIcon, String icon, String text, int mnemonic, boolean enabled,
			String toolTip)
	{
		init(disabledIcon, icon, text, mnemonic, enabled, toolTip);
	}

	/**
	 * Applies the shared borderless look and listeners first, then the caller's content; icon
	 * names are resolved through ImageIcons, and setDefaultSize runs only after text and icons are
	 * in place.
	 */
	private void init(String disabledIcon, String icon, String text, int mnemonic, boolean enabled, String toolTip)
	{
		setBorder(BUTTON_NOBORDER);
		setFocusPainted(false);
		setVerticalAlignment(SwingConstants.BOTTOM);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		addMouseListener(borderMouseAdapter);
		addFocusListener(borderFocusAdapter);
		setOpaque(false);

		setMnemonic(mnemonic);
		this.setEnabled(enabled);
		super.setText(text);
		setDisabledIcon(ImageIcons.getIcon(disabledIcon));
		setIcon(ImageIcons.getIcon(icon));
		setToolTipText(toolTip);
		setDefaultSize(this);
	}

	/**
	 * Builds a new button on every call. A null or unlisted type matches no branch and yields
	 * null. Save and Print start enabled, while Reserve, Checkout and Delete start disabled, so
	 * callers must enable those themselves.
	 */
	public static OrderEntryButton newButton(ButtonType type)
	{
		String tip;
		OrderEntryButton button;

		if (ButtonType.Save.equals(type))
		{
			// The Save button is labelled with the Close text and takes its tooltip from the brand
			// settings rather than from the message bundle.
			tip = BrandManager.getInstance().getCloseOrderTip();

			button = new OrderEntryButton("save_dis.gif", "save_en.gif", UIMessages.getString(CLOSE_KEY), KeyEvent.VK_L,
					true, tip);

			button.setToolTipLocation(SAVE_TIP_LOCATION);

			return button;
		}
		else if (ButtonType.Reserve.equals(type))
		{
			button = new OrderEntryButton("reserve_dis.gif", "reserve_en.gif", UIMessages.getString(RESERVE_KEY),
					KeyEvent.VK_E, false, UIMessages.getString(RESERVE_TOOL_TIP_KEY));

			button.setToolTipLocation(RESERVE_TIP_LOCATION);

			return button;
		}
		else if (ButtonType.Print.equals(type))
		{
			button = new OrderEntryButton("print_dis.gif", "print_en.gif", UIMessages.getString(PRINT_KEY),
					KeyEvent.VK_P, true, UIMessages.getString(PRINT_TOOL_TIP_KEY));

			button.setToolTipLocation(PRINT_TIP_LOCATION);

			return button;
		}
		else if (ButtonType.Checkout.equals(type))
		{
			BrandManager branding = BrandManager.getInstance();

			// Checkout icon names go through the brand manager, so a brand can supply its own
			// image; the other buttons use fixed file names.
			String iconEn = branding.getBrandImageName("checkout_en.gif");
			String iconDis = branding.getBrandImageName("checkout_dis.gif");

			button = new OrderEntryButton(iconDis, iconEn, UIMessages.getString(CHECKOUT_KEY),
					CHECKOUT_SHORT_CUT_ALT_K, false, UIMessages.getString(CHECKOUT_TOOL_TIP_KEY));

			button.setToolTipLocation(CHECKOUT_TIP_LOCATION);

			return button;
		}
		else if (ButtonType.Delete.equals(type))
		{
			button = new OrderEntryButton("delete_dis.gif", "delete_en.gif", UIMessages.getString(DELETE_KEY),
					KeyEvent.VK_D, false, UIMessages.getString(DELETE_TOOL_TIP_KEY));

			button.setToolTipLocation(DELETE_TIP_LOCATION);

			return button;
		}

		return null;
	}

	/**
	 * Swing calls this when it shows the tooltip, and a stored offset wins regardless of the mouse
	 * position; for example, a Save button always shows its tip at (0, -35).
	 */
	public Point getToolTipLocation(MouseEvent evt)
	{
		if (toolTipLocation == null)
			return super.getToolTipLocation(evt);

		return toolTipLocation;
	}

	public void setToolTipLocation(Point pnt)
	{
		this.toolTipLocation = pnt;
	}
}
