package com.syberex.ui.dial.tipoftheday;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.fw.DefaultHyperLinkHandler;
import com.syberex.ui.shared.LocalSettings;

/**
 *  Handles hyperlink events for the Tip of the Day dialog.
 *  We need to override to include port number parameter ('env') when launching the URL.
 */
public class TipOfTheDayHyperLinkHandler extends DefaultHyperLinkHandler
{
    public static final String ENV_KEY = "env";

    /**
     *  Opens the URL in a web browser, with the DIAL frame as parent.
     *
     *  The 'env' parameter is appended to the URL if it is not already present.
     *
     *  @param sURL URL that should be opened in a web browser
     */
    protected void launchBrowser(String sURL)
    {
        String urlWithParms = sURL + appendEnvParam(sURL);
        super.launchBrowser(DialClientConstants.getFrameDIAL(), urlWithParms);
    }

    /**
     *  Appends 'env' parameter to a given URL.
     *  @param sURL URL that should be opened in a web browser.
     *  @return String to append to a URL.
     */
    private String appendEnvParam(String sURL)
    {
        StringBuffer buf = new StringBuffer();
        // This is a plain substring test, so "env=" anywhere in the URL stops the append.
        if (sURL.indexOf(ENV_KEY + "=") < 0)
        {
            if (sURL.indexOf("?") < 0)
            {
                buf.append("?");
            }
            else
            {
                buf.append("&");
            }
            buf.append(ENV_KEY);
            buf.append("=");
            // The port is read from the settings at each click, so a changed FrameLogon.Port shows
            // up in the next link.
            buf.append(LocalSettings.getInstance().getProperties().getString("FrameLogon.Port"));
        }
        return buf.toString();
    }

}
