package com.syberex.ui.dial.action;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.tipoftheday.TipOfTheDay;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.fw.action.Privilege;

import java.awt.event.ActionEvent;

import org.apache.commons.logging.Log;

/**
 * Handles the action which is fired off when the TipOfTheDay menu option
 * is selected.  This displays the <code>TipOfTheDay</code> dialog.
 * @see BaseAction
 *
 */
public class ShowTipOfTheDayAction extends BaseAction {
	
	public static final String ACTION_KEY = "DisplayTipOfTheDay";
    /**
     * A logger per instance, named after this class.
     */
    private final Log logger = ApplLog.getLogger(ShowTipOfTheDayAction.class);

 /**
  *Constructor for a displaying tip of the day action.
  * @param actionContext
  */

	public ShowTipOfTheDayAction(ActionContext actionContext) {
		// No accelerator and no privilege required, so every role can open the tips.
		super(actionContext, ACTION_KEY, (Accelerator)null, new DialActionPrivileges(Privilege.NONE));
	}

       /**
         * Handles user action which displays Tip Of The day
         *
         *@param actionContext ActionContext
         *@param event ActionEvent
         */
    	@Override
        public void handleAction(ActionContext actionContext, ActionEvent event) {
                // Logged at info on every menu request.
                this.logger.info("Received user request to launch Tip Of The Day.");
	    TipOfTheDay.displayDialog(true);
	}

}
