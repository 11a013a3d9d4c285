/*
 * Abstract base for catalog toolbar actions that forward clicks to a shared FrameCatalog. It
 * passes a null action context and Privilege.NONE to BaseAction. The first constructor also sets
 * the enabled icon, disabled icon and accelerator, and the second leaves all three unset.
 */
package com.syberex.ui.shared.action;

import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.fw.action.Privilege;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

public abstract class CatalogButtonAction extends BaseAction {	
	protected FrameCatalog frameCatalog;	
	
	public CatalogButtonAction(FrameCatalog frameCatalog, String actionName, String iconName, String disabledIconName, Accelerator accelerator) {
		super(null, 
			  actionName,
			  iconName, 
			  accelerator, 
			  new ActionPrivileges(Privilege.NONE));
		
		setDisabledIcon(ImageIcons.getIcon(disabledIconName));		
		this.frameCatalog = frameCatalog;		
	}
	
	public CatalogButtonAction(FrameCatalog frameCatalog, String actionName) {
		super(null, 
			  actionName,
			  null, 
			  null, 
			  new ActionPrivileges(Privilege.NONE));
		
		this.frameCatalog = frameCatalog;		
	}

	/**
	 * Builds an icon-on-top button from the action's mnemonic, name and icons. Enabled state is
	 * applied again after setupButton, so the button ends up matching the action.
	 */
	public NoFocusButton createNoFocusButton() {
		NoFocusButton b = NoFocusButton.iconTopButton();
		b.setMnemonic(getMnemonic());
        b.setEnabled(enabled);
		b.setText(getName());
		b.setIcon(getIcon());
		b.setDisabledIcon(getDisabledIcon());
		b.setOpaque(false);
		NoFocusButton.setDefaultSize(b);		
		setupButton(b);
		b.setEnabled(enabled); 
		// Registers the button in the inherited compList.
		compList.add(b);
		return b;
	}
}
