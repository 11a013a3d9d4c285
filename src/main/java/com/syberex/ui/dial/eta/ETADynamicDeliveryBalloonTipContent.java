package com.syberex.ui.dial.eta;

import com.syberex.dca.request.RouteStatus;

/**
 * The content for the ETA balloon tip. This extends DefaultBalloonTipContent so that
 * it can be used with the swing team's (Iris) balloon tip API.
 */
public class ETADynamicDeliveryBalloonTipContent extends ETABalloonTipContent {
    

    /**
     * this class displays the times for ETA (estimated time of arrival)
     */
    public ETADynamicDeliveryBalloonTipContent(RouteStatus status) {
        super(status);
    }


    /**
     * appends the ETA text as the content for the tip
     */
    @Override
    protected void addDisplayContent(StringBuffer content) {
        // Only the ETA text goes into the buffer; nothing else from the route status is appended.
        addETAText(content);
    }
}
