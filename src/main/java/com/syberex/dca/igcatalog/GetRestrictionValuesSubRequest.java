/*
 * Sends CTQ0403 as a subrequest of a parent request and fills an IGQuestion's answers from the
 * CTR0403 replies. Replies from unsupported regions or with a "U/K" description are skipped. Any
 * other reply reuses or creates the answer for its restriction value. The answer is then recorded
 * in the question's region/model map under base vehicle, region and submodel.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.Subrequest;
import com.syberex.dca.request.CTR0403;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.igcatalog.IGRegion;
import com.syberex.util.StringUtil;

public class GetRestrictionValuesSubRequest extends Subrequest
{
	protected IGQuestion igQuestion;
	private String baseVehicleID;
	
	public GetRestrictionValuesSubRequest(Server server, Request parent, IGQuestion q,
			String bv, String appID)
	{
		super(server, parent);
		igQuestion = q;
		// Marked before any reply arrives; handleError clears it again.
		igQuestion.setGotAnswersFromServer(true);
		baseVehicleID = Request.zeroPad(bv, 11);
		// Fixed-width data: an 11-character base vehicle followed by the application ID padded to
		// 32, 43 characters in all.
		setData(baseVehicleID + Request.pad(appID, 32));				
	}

	/**
	 * @see Request#messageID()
	 */
	public String messageID()
	{
		return "CTQ0403";
	}

	
	/**
	 * @see Request#statusMessage()
	 */
	public String statusMessage()
	{
		return "Getting Restriction Values...";
	}

	/**
	 * @see Request#handleResponse(String, String)
	 */
	protected void handleResponse(String responseID, String response)
	  throws Throwable
	{
		if ( responseID.equals("CTR0403") ) {
			CTR0403 ctr0403 = (CTR0403) ResponseFactory.getInstance().getResponse(
					  messageID(), responseID, response );
			int regionCode = ctr0403.getIntValue("Region");
			
			// A reply from an unsupported region adds nothing, not even an answer.
			if ( !IGRegion.isSupportedRegion(regionCode) ) {
				return;
			}
			
			int subModelInt = ctr0403.getIntValue("SubModel");
			// Going through int drops any leading zeros, e.g. "007" becomes "7".
			String subModel = subModelInt + "";
			String answerID = ctr0403.getNonZeroPrefixValue("RestrictionValue");
			String answerDesc = ctr0403.getTrimValue("RestrictionValueDescription");
			
			// Compared ignoring case, so "u/k" is skipped too.
			if ( isUnknownRestriction(answerDesc) ) {
				return;
			}
			
			// new Integer throws NumberFormatException for a non-numeric restriction value, which
			// ends handling of this reply.
			IGAnswer answer = igQuestion.getAnswerFromAnswerMap(new Integer(answerID));
			String questionID = igQuestion.getID();
			// The response carries the question ID as its restriction name before being stored in
			// the map.
			ctr0403.setRestrictionName(questionID);
			
			// Answers are cached per question, so repeated replies for one value share a single
			// IGAnswer.
			if ( answer == null ) {
				answer = new IGAnswer(questionID, answerID, answerDesc);
				igQuestion.addAnswer(answerID, answer);
			}
			
			// Parsed and reprinted as a plain integer string, e.g. "0042" becomes "42".
			String answerIDStr = String.valueOf(Integer.parseInt(answerID));
			// The base vehicle was zero-padded at construction and goes through removeZeroPrefix
			// for the map key.
			String bvid = StringUtil.removeZeroPrefix(baseVehicleID);
			igQuestion.addToRegionModelMap(bvid, regionCode + "", subModel, questionID, answerIDStr, answer, ctr0403);
		}
	}

	private boolean isUnknownRestriction(String value)
    {
		return "U/K".equalsIgnoreCase(value);
    }

	/**
	 * @see Request#handleError(String)
	 */
	protected void handleError(String errorMessage)
	{
		// hide for this request; allow the answers to be requested again
		igQuestion.setGotAnswersFromServer(false);
	}

	/**
	 * 
	 * @see Request#handleComplete()
	 */
	protected void handleComplete()
    {
		
	    
    }

	/**
     * @return iGQuestion
     */
    public IGQuestion getIgQuestion()
    {
        return igQuestion;
    }

}
