/*
 * Forwards each action event to the panel's radioButtonClickEvent, with info-level log lines
 * before and after so the log brackets the panel's handling.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.logging.ApplLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.commons.logging.Log;

class AnswersActionHandler implements ActionListener
{
   private CatalogDetailsPanel wizardPanel;

   private Log logger = ApplLog.getLogger(getClass());

   public AnswersActionHandler ( CatalogDetailsPanel wizardPanel )
   {
      this.wizardPanel = wizardPanel;
   }

   public void actionPerformed(ActionEvent e)
   {
      logger.info("start AnswersActionHandler.actionPerformed");
      wizardPanel.radioButtonClickEvent(e);
      logger.info("end AnswersActionHandler.actionPerformed()");
   }

}
