/*
 * A recommended-attributes search panel for the wizard that, when a selection is finished, copies
 * the chosen questions into wizard data instead of running the superclass's follow-up. For each
 * selected radio button it looks up the recommended question by the button's question ID and adds
 * it to that button's CatalogApplicationsData, then disposes of the dialog.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;
import com.syberex.ui.shared.wizard.CatalogRadioButton;

public class WizardVehicleSearchByRecAttribsPanel extends
		VehicleSearchByRecAttribsPanel {

	public WizardVehicleSearchByRecAttribsPanel(FrameCatalog frameCatalog,
			VehicleSearchDialog dialog, String vehicleID,
			boolean forceShowDialog) {

		super(frameCatalog, dialog, vehicleID, forceShowDialog);

	}

	/**
	 * Must be called before selections are processed; the wizard dialog does this in initData.
	 */
	public void setIGWizardPanel(CatalogDetailsPanel catalogDetailsPanel) {
		this.catalogDetailsPanel = catalogDetailsPanel;
	}

	/**
	 * The forceShowDialog flag is not used here; questions are copied first, then the dialog is
	 * closed.
	 */
	@Override
	public void doPostProcessSelection(boolean forceShowDialog) {
		addUserSelectedQuestionsToWizardData();
        dialog.dispose();
	}

	/*
	 * Adds the User Selected recommended attribute questions to the wizard data
	 */
	private void addUserSelectedQuestionsToWizardData() {
		CatalogApplicationsData igWizardData;

	    VehicleConfigUtil   vehicleConfigUtil 		= VehicleConfigUtil.getInstance();
		RecommendedAttributes recommendedAttributes = vehicleConfigUtil.getRecommendedAttributes(vehicleID);

	   // With no question container or no recommended attributes for vehicleID, nothing is added,
	   // but the caller still disposes of the dialog.
	   if (questionContainer != null && recommendedAttributes != null) {
		   for (CatalogRadioButton catalogRadioButton : questionContainer.getRadioButtonGroupList().getSelectedRadioButtons()) {
			   String questionID = catalogRadioButton.getQuestionID();
			   // A button whose question ID has no recommended question, or whose wizard data is
			   // null, is skipped.
			   IGQuestion question = recommendedAttributes.getRecommendedAttribQuestion(questionID);
			   if (question != null) {
				   igWizardData = catalogRadioButton.getIGWizardData();
				   if (igWizardData != null) {
					   // Each question is stored under its question ID, so selecting the same ID
					   // twice uses the same key.
					   igWizardData.addQuestionToMap(questionID, question);
				   }
			   }
		   }
	    }
	}

}
