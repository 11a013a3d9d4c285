package com.syberex.ui.dial.pna360;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.prop65.Prop65WarningPanel;

import java.util.List;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * 
 * Create a panel that will show the Prop 65 warning for a given product quote.
 *
 */
public class PnAProductP65WarningPanel extends PnAProductAttrsPanel {
	private Prop65WarningPanel prop65WarningPanel;
	private Log logger = ApplLog.getLogger( this.getClass() );
	
	public PnAProductP65WarningPanel(PnA360ProductTile tile, List<AbstractProductQuote> quotes, AbstractProductQuote selectedPQ) {
		super(tile, quotes, selectedPQ);
	}

	@Override
	protected void constructContentPanel() {
		// col layout
		String colConstraints = "[]";
		// row layout top bottom
		String rowConstraints = "";
		// hidemode 3 makes the hidden warning panel take no space.
		setLayout(new MigLayout("insets 0 0 0 0, hidemode 3", colConstraints, rowConstraints));
	}

	@Override
	protected void createContentData() {
		if( selectedPQ != null ) {
			// The panel is created even when no warning applies, so updateProductQuote always has
			// one to clear.
			prop65WarningPanel = new Prop65WarningPanel();

			/*
			 * if Prop 65 is ON and the product is reporting Prop 65 has been set to ON display warning
			 */
			if( Prop65Util.isProp65State() && selectedPQ.getProp65Warning().isDisplayable() ) {
				prop65WarningPanel.addWarning(selectedPQ.getProp65Warning());
				prop65WarningPanel.setVisible(true);
			}
			else {
				prop65WarningPanel.setVisible(false);
			}

			add(prop65WarningPanel);
		}
	}
	
	@Override
	public void updateProductQuote(AbstractProductQuote aPQ) {	
		if (aPQ == null) {
			return;
		}
		super.updateProductQuote(aPQ);
		// Cleared first so a warning from the previous quote does not remain.
		prop65WarningPanel.clear();

		/*
		 * if Prop 65 is ON and the product is reporting Prop 65 has been set to ON display warning
		 */
		if( Prop65Util.isProp65State() && aPQ.getProp65Warning().isDisplayable() ) {
			prop65WarningPanel.addWarning(aPQ.getProp65Warning());
			prop65WarningPanel.setVisible(true);
		}
	}
	
	@Override 
	public void dispose() {
		prop65WarningPanel = null;
		super.dispose();
	}
}
