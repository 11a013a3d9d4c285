/*
 * Displays a tip HTML page through the shared HTML panel base class. It supplies a hyperlink
 * handler that adds the env parameter to launched links, its own editor kit, and the location of
 * the tips stylesheet, found as a resource under JNLP and as a file otherwise.
 */
package com.syberex.ui.dial.tipoftheday;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.HTMLPanel;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.FileUtil;

import java.io.File;
import java.net.URL;

import javax.swing.text.html.HTMLEditorKit;

import org.apache.commons.logging.Log;

/**
 *  Displays a Tip of the Day HTML file.
 */
public class TipOfTheDayHTMLPanel extends HTMLPanel
{
    private Log logger = ApplLog.getLogger(getClass());

    public TipOfTheDayHTMLPanel()
    {
        super(new TipOfTheDayHyperLinkHandler());
    }

    /**
     *  Gets the style sheet to use for the HTML files.
     *  @return URL that points to the style sheet
     */
    protected URL getStyleSheet()
    {
        URL styleURL = null;
        try
        {
            if (ApplLog.isJNLPEnv())
            {
                // The stylesheet is looked up in the directory returned for a null locale, the
                // same fallback directory the wrapper uses for the order file, not in the locale
                // directory.
                styleURL = FileUtil.getResource(BrandManager.getInstance().getClientTipsDir(null) +
                                                "/" +
                                                "TipOfTheDay.css");
            }
            else
            {
                styleURL = new File(BrandManager.getInstance().getClientTipsDir(null) +
                                    File.separator +
                                    "TipOfTheDay.css").toURI().toURL();
            }
        }
        catch (Throwable throwable)
        {
            // Any Throwable is only logged at info level, so this method returns null instead of
            // propagating the failure.
            logger.info("Cannot load style sheet for Tip of the Day.", throwable);
        }
        return styleURL;
    }

    /**
     *  Craete HTML editor kit.
     */
    protected HTMLEditorKit createHTMLEditorKit()
    {
        return new TOTDHTMLEditorKit();
    }

}
