/*
 * A modal dialog that lists the buyer's guide years for one make, model and part position. It
 * draws one BuyersGuideTile per entry of a year-keyed map on a white, scrolling panel, with a
 * single Close button. Both constructors store the descriptions and the map before calling
 * construct(), so the overridden builders can read them. The tiles receive this dialog, the order
 * panel and, when there is one, the parent dialog.
 */
package com.syberex.ui.dial.buyersguide;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.buyersguide.MakesModelYearApplication;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class BuyersGuideYearDetailsDialog extends BaseDialog {
	private PanelPnAOrder pnaOrderPanel;
	private Map<String, MakesModelYearApplication> yearMap;
	/**
	 * Only the JDialog constructor sets this field; after the JFrame constructor it stays null,
	 * and that null is what each tile receives.
	 */
	private JDialog parentDialog;
	
	private static final String DIALOG_KEY = "BuyersGuideDialog";
	public static final Dimension DEFAULT_SIZE = new Dimension(720, 700);
	private String makeDesc;
	private String modelDesc;
	private String partTypeDesc;
	private String partPosition;
	
	public BuyersGuideYearDetailsDialog(JDialog parent, PanelPnAOrder pnaOrderPanel,  String makeDesc, String modelDesc, String partTypeDesc, String partPosition, Map<String, MakesModelYearApplication> yearMap) {
		// The true argument makes the dialog modal, so input to the parent is blocked until it
		// closes.
		super(DIALOG_KEY, parent, true);
		this.parentDialog = parent;
		
		this.pnaOrderPanel = pnaOrderPanel;
		this.makeDesc = makeDesc;
		this.modelDesc = modelDesc;
		this.partTypeDesc = partTypeDesc;
		this.partPosition = partPosition;
		this.yearMap = yearMap;
		this.construct();
		// Minimum and maximum are both 650x200, and then pack() sizes the dialog from its content.
		this.setMinimumSize(new Dimension(650, 200));
		this.setMaximumSize(new Dimension(650, 200));
		this.pack();
	}
	
	public BuyersGuideYearDetailsDialog(JFrame parent, PanelPnAOrder pnaOrderPanel,  String makeDesc, String modelDesc, String partTypeDesc, String partPosition, Map<String, MakesModelYearApplication> yearMap) {
		super(DIALOG_KEY, parent, true);
		
		this.pnaOrderPanel = pnaOrderPanel;
		this.makeDesc = makeDesc;
		this.modelDesc = modelDesc;
		this.partTypeDesc = partTypeDesc;
		this.partPosition = partPosition;
		this.yearMap = yearMap;
		this.construct();
		this.setMinimumSize(new Dimension(650, 200));
		this.setMaximumSize(new Dimension(650, 200));
		this.pack();
	}
	
	@Override
	protected JComponent constructCenter() {
		JPanel panel = new JPanel(new MigLayout("insets 0 0 0 0,  hidemode 1", "20[]", ""));
		panel.setBackground(Color.WHITE);
		panel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
		
		// Tiles follow the iteration order of the map's key set, and an empty map gives an empty
		// panel. An empty JPanel spacer goes between tiles but not after the last one, so three
		// years give the sequence tile, spacer, tile, spacer, tile.
		String years[] = yearMap.keySet().toArray(new String[0]);
		String year;
		MakesModelYearApplication yearApp;
		for(int i = 0; i < years.length; i++ ) {	
			year = years[i];
			yearApp = yearMap.get(year);
			panel.add(new BuyersGuideTile(this.parentDialog, this, this.pnaOrderPanel, year, yearApp ,partTypeDesc), "wrap");	
			
			if (i != years.length-1){ 
				panel.add(new JPanel(),"wrap, pushx, growx");
			}
		}
		
		return new JScrollPane(panel);
	}
	
	@Override
	protected USERProperties getUSERProperties() {
		return LocalSettings.getInstance().getProperties();
	}

	@Override
	protected String getDialogTitle() {
		// partTypeDesc is not part of the title. A null field shows up as the text "null".
		return String.format("Buyer's Guide for %s %s %s", this.makeDesc, this.modelDesc, this.partPosition);
	}	
	
	@Override	
	protected JButton[] getButtons() {
		ArrayList<JButton> hideablebuttons = new ArrayList<JButton>();
		// The Close button is the only button, and it is stored in the inherited cancelBtn field.
		// Its listener routes clicks through handleCancel.
		cancelBtn = new JButton(UIMessages.getString("Close"));
		cancelBtn.setMnemonic('C');		
		if (cancelBtn != null) {
			cancelBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleCancel(e);
				}
			});		
			hideablebuttons.add(cancelBtn);
		}			

		JButton[] buttons = hideablebuttons.toArray(new JButton[0]);
		
		return buttons;
	}
	
	public void centerParent(){
		super.centerParent();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window from its frame disposes the dialog directly instead of going through
		// handleCancel.
		handleWindowCloseEvent();
	}
	
	private void handleWindowCloseEvent () {
		dispose();
	}
	
	public void dispose(){
		super.dispose();
	}
	
	/**
	 * Only centres the dialog on its parent. The size comes from the minimum and maximum limits
	 * and the pack() call in the constructor.
	 */
	protected void setSizeAndLocation() {
		super.centerParent();
	}
	
}
