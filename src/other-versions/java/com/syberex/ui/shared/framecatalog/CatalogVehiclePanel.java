/*
 * Shows a bold vehicle heading above one line per vehicle attribute, all inside panelContent.
 * construct must run first to install the layouts, and refreshVehicleLabel then clears the content
 * and, for a non-null vehicle, adds the heading and the attributes. Attributes come from the
 * vehicle's questions in sequence order, minus the submodel (already in the heading) and a "-"
 * engine designation, followed by VIN and license plate entries. When there are at least
 * displayableCount of them, only the recommended ones for the vehicle ID are listed, followed by a
 * "more" link whose tooltip lists the others.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.LinkLabel;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleMoreLabel;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Vehicle panel showing the vehicle description and its attributes.
 * 
 *
 */
public class CatalogVehiclePanel extends JPanel {
	private static final String LICENSE_NO_KEY = "LicenseNo";
	private static final String VIN_KEY = "VIN";
	/**
	 * Threshold: a vehicle with fewer available attributes than this shows them all, while this
	 * many or more switches to the recommended-only view.
	 */
	private int displayableCount = 5;
	public static final int CATALOG_DISPLAYABLE_COUNT = 5;
	public static final int PNA_DISPLAYABLE_COUNT = 1;
	private static final String OTHER_STR = "Other";
	
	protected JPanel panelContent = new JPanel();
	
	public CatalogVehiclePanel(int displayableCount){
		this.displayableCount = displayableCount;
	}

	public void construct() {
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		super.setLayout(new MigLayout("insets 0 2 0 2"));
		super.add(panelContent, "aligny top");
		panelContent.setLayout(new MigLayout("insets 0 0 0 0, nogrid"));
	}

	protected String getVehicleDisplayStr(DefaultVehicle vehicle) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(vehicle.getYear());
		buffer.append(" ");
		// The numeric make ID is turned into a string by concatenation because the lookup takes a
		// string ID.
		buffer.append(IGTables.getMakeDescriptionByWPorACESID(vehicle
				.getMakeID()
				+ ""));
		buffer.append(" ");
		buffer.append(IGTables.getModelDescription(vehicle.getModelID()));
		// In the test environment the vehicle ID follows the model in parentheses, before any
		// submodel text.
		if (ApplLog.isTestEnv()) {
			buffer.append("(" + vehicle.getVehicleId() + ")");
		}
		String subModelDesp = getSubModelDescription(vehicle);
		if (StringUtil.isNotEmpty(subModelDesp)) {
			buffer.append(" ");
			buffer.append(subModelDesp);
		}
		return buffer.toString();
	}

	/**
	 * An attribute is listed only if its question has a known answer, is not the submodel and is
	 * not an engine designation answered "-".
	 */
	private boolean isRestrictionDisplayable(IGQuestion question) {
		if (question == null) {
			return false;
		}
		IGAnswer answer = question.getAnswer();
		if (answer == null || answer.isUnknown()) {
			return false;
		}
		if (isSubmodel(question)) {
			return false;
		}
		if (!isDisplayableEngineDesignation(question)) {
			return false;
		}
		return true;
	}

	private boolean isDisplayableEngineDesignation(IGQuestion question) {
		if (question == null) {
			return false;
		}
		IGAnswer answer = question.getAnswer();
		if (answer == null || answer.isUnknown()) {
			return false;
		}
		if (CatalogConstants.ACESTag.EngineDesignation.name().equals(question
				.getID())) {
			String engDes = answer.getDescription();
			// An engine designation whose description is exactly "-" carries no information and is
			// hidden.
			if ("-".equals(engDes)) {
				return false;
			}
		}
		return true;
	}

	private boolean isSubmodel(IGQuestion question) {
		// The question must be non-null; the only caller has already checked it.
		return CatalogConstants.ACESTag.SubModel.name().equals(
				question.getID());
	}

	/**
	 * Returns null when the vehicle has no submodel, the question is missing, or its answer is
	 * missing or unknown, and the heading then ends after the model.
	 */
	private String getSubModelDescription(DefaultVehicle vehicle) {
		if (!vehicle.hasSubModel()) {
			return null;
		}
		IGQuestion question = vehicle
				.getQuestion(CatalogConstants.ACESTag.SubModel.name());
		if (question == null) {
			return null;
		}
		IGAnswer answer = question.getAnswer();
		if (answer == null || answer.isUnknown()) {
			return null;
		}
		String description = answer.getDescription();
		if (ApplLog.isTestEnv()) {
			return description + "(" + answer.getIDStr() + ")";
		} else {
			return description;
		}
	}

	/**
	 * Sets vehicle label.
	 * 
	 * @param vehicle
	 */
	public void refreshVehicleLabel(DefaultVehicle vehicle) {
		// Clearing first keeps repeated refreshes from stacking labels, and a null vehicle leaves
		// the panel empty.
		panelContent.removeAll();
		if (vehicle == null) {
			doLayout();
			revalidate();
			repaint();
			return;
		}
		addVehicleLabel(vehicle);
		addVehicleAttrs(vehicle);
		// Layout, revalidate and repaint make the replaced labels show at once.
		doLayout();
		revalidate();
		repaint();
	}

	protected void addVehicleLabel(DefaultVehicle vehicle) {
		JComponent vehicleLabel = createVehicleLabel(vehicle);
		// The heading wraps so attributes start on the next line, and "h pref:pref:13" caps each
		// row at 13 pixels.
		panelContent.add(vehicleLabel, "wrap, aligny top, h pref:pref:13");
	}

	/**
	 * Shows all attributes when there are fewer than the displayable count,
	 * otherwise only the recommended ones followed by a "more" label.
	 * 
	 * @param vehicle
	 */
	private void addVehicleAttrs(DefaultVehicle vehicle) {
		if (vehicle == null) {
			return;
		}
		if (!vehicle.hasQuestions()) {
			return;
		}

		Map<String, VehicleShowableAttr> availableDisplayMap = getAvailableDisplayMap(vehicle);
		// With displayableCount 5, four available attributes are all shown one per line, while
		// five or more take the recommended path below.
		if (availableDisplayMap.size() < displayableCount) {
			for (VehicleShowableAttr vehicleAttr : availableDisplayMap.values()) {
				String attrNameValue = vehicleAttr.getAttrNameValue();
				JComponent vehicleAttrsLabel = createVehicleAttrsLabel(vehicle,
						attrNameValue);
				vehicleAttrsLabel.setBorder(null);
				panelContent.add(vehicleAttrsLabel,
						"wrap, aligny top, h pref:pref:13");
			}
		} else {

			Map<String, VehicleShowableAttr> recommendedDisplayAttrMap = getRecommendedDisplayList(vehicle);
			List<VehicleShowableAttr> showableAttrs = new ArrayList<VehicleShowableAttr>();
			for (VehicleShowableAttr vehicleAttr : recommendedDisplayAttrMap
					.values()) {
				if (vehicleAttr.isShowable()) {
					showableAttrs.add(vehicleAttr);
				}
			}
			// Every line but the last wraps, so the "more" link sits on the same line as the last
			// shown attribute.
			for (int i = 0; i < showableAttrs.size(); i++) {
				VehicleShowableAttr vehicleAttr = showableAttrs.get(i);
				String attrNameValue = vehicleAttr.getAttrNameValue();
				JComponent vehicleAttrsLabel = createVehicleAttrsLabel(vehicle,
						attrNameValue);
				vehicleAttrsLabel.setBorder(null);
				String layoutConstraints = "aligny top, h pref:pref:13";
				if (i != showableAttrs.size() - 1) {
					layoutConstraints += ",wrap";
				}
				panelContent.add(vehicleAttrsLabel, layoutConstraints);
			}
			// The link is added only when some entries were not marked showable, and its tooltip
			// names them.
			if (showableAttrs.size() < recommendedDisplayAttrMap.size()) {
				LinkLabel moreLabel = new VehicleMoreLabel(true);
				moreLabel.setBorder(null);
				moreLabel.setToolTipText(getNotDisplayableTip(recommendedDisplayAttrMap));
				panelContent.add(moreLabel, "aligny top, h pref:pref:13");
			}

		}
	}

	/**
	 * @param recommendedDisplayAttrMap
	 * @return the non-showable attributes, one per line
	 */
	private String getNotDisplayableTip(
			Map<String, VehicleShowableAttr> recommendedDisplayAttrMap) {
		StringBuffer sb = new StringBuffer();
		for (VehicleShowableAttr attr : recommendedDisplayAttrMap.values()) {
			if (!attr.isShowable()) {
				sb.append(attr.getAttrNameValue()).append("\n");
			}
		}
		// Trimming drops the trailing newline after the last entry.
		return sb.toString().trim();
	}

	protected JComponent createVehicleAttrsLabel(DefaultVehicle vehicle,
			String vehicleAttrStr) {
		JLabel vehicleAttr = new JLabel(vehicleAttrStr);
		return vehicleAttr;
	}

	/**
	 * Marks the recommended attributes of the vehicle as showable.
	 * 
	 * @param vehicle
	 * @return all available attributes keyed by question ID
	 */
	private Map<String, VehicleShowableAttr> getRecommendedDisplayList(
			DefaultVehicle vehicle) {
		// Returns the full available map, not a subset, with showable set only on entries whose
		// IDs appear in the vehicle's recommended attributes.
		if (!vehicle.hasQuestions()) {
			return new LinkedHashMap<String, VehicleShowableAttr>();
		}
		String vehicleId = vehicle.getVehicleId();
		RecommendedAttributes recommendedAttributes = VehicleConfigUtil
				.getInstance().getRecommendedAttributes(vehicleId);
		if (recommendedAttributes == null) {
			// Without recommendations every entry stays unmarked, so the caller shows no attribute
			// line and the "more" tooltip lists all of them.
			return getAvailableDisplayMap(vehicle);
		}
		Map<String, IGQuestion> recommendedAttribQuestions = recommendedAttributes
				.getRecommendedAttribQuestions();
		List<String> idList = CatalogConstants
				.sortBySequenceList(new ArrayList<String>(
						recommendedAttribQuestions.keySet()));
		
		Map<String, VehicleShowableAttr> availableDisplayMap = getAvailableDisplayMap(vehicle);
		for (String id : idList) {
			// Recommended IDs the vehicle has no question for are skipped, and so are questions
			// filtered out of the available map.
			IGQuestion question = vehicle.getQuestion(id);
			if (question == null) {
				continue;
			}
			VehicleShowableAttr vehicleAttr = availableDisplayMap.get(question
					.getID());
			if (vehicleAttr != null) {
				vehicleAttr.setShowable(true);
			}
		}
		return availableDisplayMap;
	}

	private Map<String, VehicleShowableAttr> getAvailableDisplayMap(
			DefaultVehicle vehicle) {
		// A LinkedHashMap keeps the sequence order of the questions, with VIN and license plate
		// added at the end.
		Map<String, VehicleShowableAttr> availableDisplayMap = new LinkedHashMap<String, VehicleShowableAttr>();
		if (!vehicle.hasQuestions()) {
			return availableDisplayMap;
		}
		for (String id : CatalogConstants.sortBySequenceList(vehicle
				.getQuestionIDs())) {
			IGQuestion question = vehicle.getQuestion(id);
			if (question == null) {
				continue;
			}
			IGAnswer answer = question.getAnswer();
			// A missing answer is replaced with an "Other" answer that has ID "0", and it is
			// stored back on the question, so later calls on the same vehicle see it as answered.
			if (answer == null) {
				// Unanswered questions default to "Other"
				answer = new IGAnswer(question.getID(), "0", OTHER_STR);
				question.setAnswer(answer);
			}
			if (isRestrictionDisplayable(question)) {
				String attrNameValue = VehicleConfigUtil.getQuestionAnswerText(
						question, answer);
				VehicleShowableAttr vehicleAttr = new VehicleShowableAttr(
						attrNameValue, question.getID(), false);
				availableDisplayMap.put(question.getID(), vehicleAttr);
			}
		}
		String vin = vehicle.getVIN();
		if (StringUtil.isNotEmpty(vin)) {
			String vinStr = "VIN: " + vin;
			availableDisplayMap.put(VIN_KEY, new VehicleShowableAttr(vinStr,
					VIN_KEY, false));
		}
		String licenseNo = getLicenseNo(vehicle);
		if (StringUtil.isNotEmpty(licenseNo)) {
			availableDisplayMap.put(LICENSE_NO_KEY, new VehicleShowableAttr(
					licenseNo, "LicensNo", false));
		}
		return availableDisplayMap;
	}

	/**
	 * Returns an empty string when there is no license number, and the state is appended only when
	 * present, so "ABC123" with "CA" gives "License Plate: ABC123 CA".
	 */
	private String getLicenseNo(DefaultVehicle vehicle) {
		String licenseNo = "";
		if (StringUtil.isNotEmpty(vehicle.getLicenseNo())) {
			licenseNo += "License Plate: " + vehicle.getLicenseNo();
			if (StringUtil.isNotEmpty(vehicle.getLicenseSate())) {
				licenseNo += " " + vehicle.getLicenseSate();
			}
		}
		return licenseNo;
	}
	
	/**
	 * Each entry holds an attribute's display text, its question ID and a showable flag that
	 * starts false and is set only by the recommendation pass.
	 */
	class VehicleShowableAttr {
		private String attrNameValue;
		private boolean showable;
		private String questionID;

		public VehicleShowableAttr(String attrNameValue, String questionID,
				boolean showable) {
			this.attrNameValue = attrNameValue;
			this.questionID = questionID;
			this.showable = showable;
		}
		
		public void setShowable(boolean showable) {
			this.showable = showable;
		}

		public String getQuestionID() {
			return questionID;
		}

		public String getAttrNameValue() {
			return attrNameValue;
		}

		public boolean isShowable() {
			return showable;
		}
	}

	/**
	 * After dispose panelContent is null, so refreshVehicleLabel must not be called again.
	 */
	public void dispose() {
		if(panelContent != null) {
			panelContent.removeAll();
			panelContent = null;
		}
		removeAll();
	}

	/**
	 * Subclasses can override this and createVehicleAttrsLabel to supply different components for
	 * the heading and attribute lines.
	 */
	protected JComponent createVehicleLabel(DefaultVehicle vehicle) {
		String vehicleDesc = getVehicleDisplayStr(vehicle);
		JLabel vehicleLabel = new JLabel();
		vehicleLabel.setText(vehicleDesc);
		vehicleLabel.setFont(SharedConstants.LABEL_BOLD_FONT);
		return vehicleLabel;
	}
}
