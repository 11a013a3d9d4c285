package com.syberex.ui.dial.eta;

import com.syberex.dca.request.RouteStatus;

/**
 * The content for the ETA balloon tip. This extends DefaultBalloonTipContent so that
 * it can be used with the swing team's (Iris) balloon tip API.
 */
public class ETANoSubmitByBalloonTipContent extends ETABalloonTipContent {
    

    /**
     * this class displays the times for ETA (estimated time of arrival)
     */
    public ETANoSubmitByBalloonTipContent(RouteStatus status) {
        super(status);
    }


    /**
     * appends the ETA text as the content for the tip
     */
    @Override
    protected void addDisplayContent(StringBuffer content) {
        addETAText(content);
    }
}
