package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.request.CTR0403;
import com.syberex.util.StringUtil;

/**
 * Fills an IGQuestion's answers and its region/submodel map from CTR0403 replies for one vehicle.
 */
public class QuestionRestrictionValuesRequest extends CTQ403 {
	
	protected IGQuestion igQuestion;
	
	public QuestionRestrictionValuesRequest(Server server, 
			IGQuestion question,
			String vehicleId) {
		super(server, vehicleId, question.getID());	
		// before the request is complete make sure that method that set the question/region/model
		// do not perform another request
		igQuestion = question;
		// The flag is set before any reply arrives and is reset in handleError if the request
		// fails.
		igQuestion.setGotAnswersFromServer(true);
	}

	@SuppressWarnings("boxing")
	@Override
	protected void handleCTR0403(CTR0403 ctr0403) {
		// The value returned from each CTR0403 is either a vehicle attribute or a vehicle questions ID
		// Get the region and model id to be able to properly map question to the vehicle regions
		int region = ctr0403.getIntValue("Region");

		// Built from the int value, so leading zeros in the submodel are lost.
		String subModel = ctr0403.getIntValue("SubModel") + "";
		
		String restrictionValue = ctr0403.getTrimValue("RestrictionValue");
		String restrictionValueDescription =  ctr0403.getTrimValue("RestrictionValueDescription");

		// do not display unknown answers
		if ( isUnknownRestriction(restrictionValueDescription)) {
			return;
		}

		// Save the answer and add to map taking care not to add duplicates
		Integer key = new Integer(restrictionValue);
		IGAnswer answer = igQuestion.getAnswersMap().get(key);

		// set the restriction name
		String questionID = igQuestion.getID();
		// The restriction name is set on the reply before the reply is stored in the region/model
		// map.
		ctr0403.setRestrictionName(questionID);
		
		if (answer == null) { //not found, so create and add to map
	
			answer = new IGAnswer(questionID, restrictionValue, restrictionValueDescription);
			igQuestion.addAnswer(restrictionValue, answer);
		}

		// strip leading zeroes from the restriction value
		String restrValue = StringUtil.removeZeroPrefix(restrictionValue);
		
		// the vehicleId is needed for the Recommended Attrs
		String vehId = StringUtil.removeZeroPrefix(super.getFieldDataValue("VehicleID"));
		// add to the map of the region/model
		igQuestion.addToRegionModelMap(vehId, region+"", subModel, questionID, restrValue, answer, ctr0403);
	}

	private boolean isUnknownRestriction(String restrictionValueDescription) {
		return "U/K".equalsIgnoreCase(restrictionValueDescription);
	}

	@Override
	protected void handleError(String msg) {
		// allow the answers to be requested again
		igQuestion.setGotAnswersFromServer(false);
	}

	@Override
	protected void handleComplete() {
	}
}
