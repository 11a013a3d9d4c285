package com.syberex.ui.fw;

import javax.swing.event.HyperlinkEvent;

/**
 * defines a routine for handling hyperlink clicked in HTML viewer.
 */
public interface HyperLinkHandler {
   /**
    * proecess the hyperlink clicked in HTML viewer.
    *
    * @param e HyperlinkEvent
    */
   public void activateLink(HyperlinkEvent e) ;
}
