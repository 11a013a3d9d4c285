/*
 * A BaseDialog for wizards whose default size is the Dimension the caller passed in, and whose
 * user properties come from the shared LocalSettings instance.
 */
package com.syberex.ui.fw.wizard;

import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

public class WizardDialog extends BaseDialog
{
	private Dimension defaultSize;

	/**
	 * This constructor leaves defaultSize null, so getDefaultSize returns null for dialogs built
	 * this way.
	 */
	public WizardDialog(String title, Frame owner)
	{
		super(title, owner);
	}

	public WizardDialog(String title, Dialog owner, boolean modal, Dimension defaultSize)
	{
		super(title, owner, modal);
		this.defaultSize = defaultSize;
	}

	public WizardDialog(String title, Frame owner, boolean modal, Dimension defaultSize)
	{
		super(title, owner, modal);
		this.defaultSize = defaultSize;
	}

	protected USERProperties getUSERProperties()
	{
		return LocalSettings.getInstance().getProperties();
	}

	/* (non-Javadoc)
	 * @see com.syberex.ui.fw.BaseDialog#getDefaultSize()
	 */
	@Override
	protected Dimension getDefaultSize()
	{
		return defaultSize;
	}
}
