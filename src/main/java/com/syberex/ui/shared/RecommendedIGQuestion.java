/*
 * Extends a catalog question with a built-in unknown answer and a list of implied vehicle
 * attribute states that drive automatic answer choice. The constructor adds and selects the
 * unknown answer, so the answer map starts at size one. Callers add real answers, record implied
 * states with addImpliedAnswerAttr, then call selectImpliedAnswer, which picks answers matching
 * the first implied state unless the user already chose one.
 */
package com.syberex.ui.shared;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecommendedIGQuestion extends IGQuestion {

	public static final int PRESUMED_ANSWER_MAP_SIZE = 2; //answer map should have unknown + 1 presumed answer

	private boolean hasPresumedAnswer = false;
	private List<VehicleAttrState> impliedAnswerAttrs = new ArrayList<VehicleAttrState>();

	public RecommendedIGQuestion(String qID, String qDesc, int questionType) { 
		super(qID,qDesc,questionType);
		IGAnswer answer = new IGAnswer(qID, IGAnswer.UNKNOWN_ID_STR, IGAnswer.UNKNOWN_STR);
		addAnswer(IGAnswer.UNKNOWN_ID_STR,answer);	
		setAnswer(answer);
		setDisplayable(true);
	}

	public boolean hasPresumedAnswer() {
		return hasPresumedAnswer;
	}
	
	public void setHasPresumedAnswer(boolean flag) {
		hasPresumedAnswer = flag;
	}
	
	public boolean hasMultiplePresumedAnswers() {
		if (answersMap == null) {
			return false;
		} 
		// Because the unknown entry is counted, a size of 3 means two real candidates; true needs
		// that and the presumed flag.
		return (hasPresumedAnswer && answersMap.size() > PRESUMED_ANSWER_MAP_SIZE);
	}
	

	@Override
	public void setDisplayable(boolean inDisplayable) {
		displayable = inDisplayable;
	}


	public boolean hasOneImpliedAnswerLeft() {
		if (impliedAnswerAttrs.size() == 1) {
			return true;
		}
		return false;
	}

	//assume one implied answer exists
	public List<IGAnswer> selectImpliedAnswer() {
		IGAnswer sAnswer = getAnswer();
		List<IGAnswer> answers = new ArrayList<IGAnswer>();
		if (sAnswer == null || !sAnswer.isUserSelected()) {
			try {
			// Only the first implied state is used; an empty list throws here, is caught below,
			// and an empty list is returned.
			VehicleAttrState impliedAttr = impliedAnswerAttrs.get(0);

			for (Iterator iter = getAnswersMap().entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry)iter.next();
				IGAnswer answer = (IGAnswer) entry.getValue();
				// Every matching answer is selected in turn and returned, so if several match, the
				// last one iterated stays as the question's answer.
				if (answer.getEngConfigIDState().equals(impliedAttr)) {
					logger.debug("select implied attribute answer "+answer+" for "+this);
					setAnswer(answer);
					answer.setImpliedSelected(true);
					answer.setUserSelected(false);
					answers.add(answer);
				}
			}
			}catch(Exception e) {
				logger.warn("Cannot preselect attribute for "+this,e);
			}
		} 
		return answers;
	}

	public void addImpliedAnswerAttr(VehicleAttrState answerAttr) {
		logger.debug(this+" adding presumed answer "+answerAttr);
		impliedAnswerAttrs.add(answerAttr);
	}
	
	public void clearImpliedAnswerAttrs() {
		logger.debug(this+" clear presumed answers");
		impliedAnswerAttrs.clear();
	}

	public Set<VehicleAttrState> getAllAnswerVehileAttrs() { 
		Set<VehicleAttrState> total = new LinkedHashSet<VehicleAttrState>();
		try{

		for(Iterator iter = getAnswersMap().entrySet().iterator();iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			IGAnswer answer = (IGAnswer) entry.getValue();
			// The unknown answer is skipped; the linked set drops repeated states while keeping
			// map iteration order.
			if(answer != null && !answer.isUnknown()) { 
				VehicleAttrState attr = answer.getEngConfigIDState();
				total.add(attr);
			}
		}
		} catch (Exception e) {
			logger.warn("Cannot get vehicle attr "+this, e);
		}
		
		return total;
	}

}
