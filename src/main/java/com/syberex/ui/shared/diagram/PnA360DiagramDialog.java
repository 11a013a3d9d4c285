/*
 * A diagram dialog whose OK button is relabelled as a price button; the button starts disabled and
 * is enabled while at least one diagram part is selected. Part select and unselect listeners are
 * registered with the global event manager in both constructors and removed in dispose. The
 * selection is recounted only for events from this dialog's frame catalog that were sent by a part
 * type list panel. Pressing the button posts a price event with the selected parts, catalog, data
 * provider and diagram, then closes the dialog.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.DefaultFocusTraversalPolicy;
import com.syberex.ui.fw.WPButton;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.SelectDIALPartEvent;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.summary.SummaryContentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class PnA360DiagramDialog extends DiagramDialog
{
	public PnA360DiagramDialog(JDialog parentDialog, FrameCatalog frameCatalog, SummaryContentPanel summaryContentPanel,
			Diagram diagram)
	{
		super(parentDialog, frameCatalog, summaryContentPanel, diagram);
		// Both listeners are removed again in dispose through removeEventObservers, so the two
		// calls stay paired.
		addEventObservers();
	}

	public PnA360DiagramDialog(JFrame parentFrame, FrameCatalog frameCatalog, SummaryContentPanel summaryContentPanel, Diagram diagram)
	{
		super(parentFrame, frameCatalog, summaryContentPanel, diagram);
		addEventObservers();
	}

	protected JButton createCancelButton()
	{
		return new JButton(UIMessages.getString("Button.Close.Name"));
	}

	protected JButton createOKButton()
	{
		String desc = UIMessages.getString("Price");
		WPButton btn = new WPButton(desc);
		btn.setToolTipText(UIMessages.getString("Price"));
		btn.setDefaultMnemonic();
		// The button starts disabled; updatePriceButton enables it once any part is selected.
		btn.setEnabled(false);
		return btn;
	}

	protected void handleOk(ActionEvent e)
	{
		// With nothing selected, no event is posted, but the dialog still closes.
		Set<DIALPart> selected = diagramContentPanel.getSelectedDIALParts();

		if (selected.isEmpty() == false)
		{
			// The selected set is copied into a new list because the event carries a List; the
			// event does not share the panel's set.
			List<DIALPart> selecteds = new ArrayList<DIALPart>();
			selecteds.addAll(selected);
			PnA360DiagramPriceEvent evt = new PnA360DiagramPriceEvent(this, this.frameCatalog, this.dataProvider, this.diagram,
					selecteds);
			EventManager.getInstance().post(evt);
		}

		closeDialog();
	}

	protected void initFocusTransversalPolicy()
	{
		// The diagram panel's traversal components are added before the price button.
		focusPolicy = new DefaultFocusTraversalPolicy();
		DefaultFocusTraversalPolicy diagramFocus = diagramContentPanel.getDefaultFocusTraversal();
		focusPolicy.addTraversalPolicy(diagramFocus);
		focusPolicy.addComponent(okBtn);
	}

	protected JButton getDefaultButton()
	{
		return okBtn;
	}

	protected void addEventObservers()
	{
		EventManager.getInstance().addListener(this, UnSelectDIALPartEvent.class);
		EventManager.getInstance().addListener(this, SelectDIALPartEvent.class);
	}

	protected void removeEventObservers()
	{
		EventManager.getInstance().removeListener(this, UnSelectDIALPartEvent.class);
		EventManager.getInstance().removeListener(this, SelectDIALPartEvent.class);
	}

	@Override
	public void handleEvent(AbstractEvent evt)
	{
		// Superclass handling runs first for every event, and only the exact event classes are
		// matched here, so subclasses of these events are not dispatched.
		super.handleEvent(evt);

		if (evt.getClass() == UnSelectDIALPartEvent.class)
		{
			UnSelectDIALPartEvent unselectedEvt = (UnSelectDIALPartEvent) evt;
			handleUnSelectDIALPartEvent(unselectedEvt);
		}
		else if (evt.getClass() == SelectDIALPartEvent.class)
		{
			SelectDIALPartEvent selectedEvt = (SelectDIALPartEvent) evt;
			handleSelectDIALPartEvent(selectedEvt);
		}
	}

	private void handleUnSelectDIALPartEvent(UnSelectDIALPartEvent evt)
	{
		// Events from any other frame catalog are ignored; the catalogs are compared by identity.
		if (evt.getFrameCatalog() != this.frameCatalog)
		{
			return;
		}

		Object sender = evt.getSender();
		// The enabled state is recomputed from the sending panel's current selection, not from the
		// event itself, so select and unselect follow the same rule.
		if (sender instanceof DiagramPartTypeListPanel)
		{
			DiagramPartTypeListPanel partTypePanel = (DiagramPartTypeListPanel) sender;
			updatePriceButton(partTypePanel.getSelectedDIALParts());
		}
	}

	private void updatePriceButton(Set<DIALPart> dialParts)
	{
		if (dialParts.size() > 0)
		{
			okBtn.setEnabled(true);
		}
		else
		{
			okBtn.setEnabled(false);
		}
	}

	private void handleSelectDIALPartEvent(SelectDIALPartEvent evt)
	{
		if (evt.getFrameCatalog() != this.frameCatalog)
		{
			return;
		}

		Object sender = evt.getSender();
		if (sender instanceof DiagramPartTypeListPanel)
		{
			DiagramPartTypeListPanel partTypePanel = (DiagramPartTypeListPanel) sender;
			updatePriceButton(partTypePanel.getSelectedDIALParts());
		}
	}

	public void dispose()
	{
		// The listeners are removed before the superclass disposes the window.
		removeEventObservers();
		super.dispose();
	}

	public void windowOpened(WindowEvent evt)
	{
		super.windowOpened(evt);
	}
	
	public void addPartListByCategory(PartListByCategory category)
	{
		diagramContentPanel.addPartListByCategory( category );
		// After a category is added, the button state is refreshed from the content panel's
		// selection.
		updatePriceButton(diagramContentPanel.getSelectedDIALParts());
	}
}
