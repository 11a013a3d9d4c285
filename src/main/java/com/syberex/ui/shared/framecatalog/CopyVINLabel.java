/*
 * Shows a value such as a VIN as a read-only, borderless text field styled like a label, so its
 * text can be selected but not edited. Its context menu offers only Copy, enabled while text is
 * selected. Copy places the whole text on the system clipboard, or just the second space-separated
 * word when the text contains "VIN:".
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.ClipBoardMenu;
import com.syberex.ui.shared.ClipBoardTextField;

import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.UIManager;

class CopyVINLabel extends ClipBoardTextField
{
	public CopyVINLabel(String text)
	{
		super.setText(text);
		construct();
	}

	private void construct()
	{
		setEditable(false);
		setBackground(UIManager.getColor("Label.background"));
		setForeground(UIManager.getColor("Label.foreground"));
		setBorder(null);
		setMargin(new Insets(0, 0, 0, 0));
		setFont(UIManager.getFont("Label.font"));
		// Starts the caret at the beginning so the start of the text is visible.
		setCaretPosition(0);

	}

	/**
	 * Override focusGained method.
	 * We don't want to see the text selected.
	 * Therefore we don't want to select all the text in the Field.
	 */
	public void focusGained(FocusEvent e){}


	protected ClipBoardMenu createEditMenu()
	{
		return new CopyVINLabelMenu(this);
	}


	private final class CopyVINLabelMenu extends ClipBoardMenu
	{
		private CopyVINLabelMenu(JTextField textField)
		{
			super(textField);
		}


		public void evalMenuState()
		{
			// Cut and paste stay disabled because the field is not editable.
			cutMI.setEnabled(false);
			pasteMI.setEnabled(false);

			String selText = textField.getSelectedText();

			if ((selText != null) && (selText.length() > 0))
			{
				copyMI.setEnabled(true);
			}
			else
			{
				copyMI.setEnabled(false);
			}
		}


		protected void handleCopy()
		{
			// The standard copy result is then replaced by the setContents call below, so the
			// clipboard ends up holding the text chosen here, not the selection.
			textField.copy();

			String tmpText = textField.getText();
			String text = tmpText;
			
			if (tmpText.contains("VIN:"))
			{
				// For "VIN: X" this yields "X"; text containing "VIN:" with no space is copied
				// whole.
				String[] sp = tmpText.split(" ");
				
				if (sp.length > 1)
				{
					text = sp[1];
				}
			}

			StringSelection ss = new StringSelection(text);
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
		}

	}
}
