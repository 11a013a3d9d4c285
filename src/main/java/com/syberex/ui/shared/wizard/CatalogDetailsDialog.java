/*
 * Modal dialog hosting a CatalogDetailsPanel for one frame catalog and wizard part. Callers
 * construct it and then call construcDialog, which sets the title, places the panel in the center
 * and binds keys and the default button. The first windowOpened hands the dialog and the wizard
 * part to the panel. Closing saves panel state, reapplies selected parts if the vehicle changed,
 * and detaches the dialog from the frame catalog. Product selection events reach handleEvent once
 * addEventObservers has been called.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.UnselectDIALPartMessage;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.reselectpart.PartTypeReselectionCompleteData;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class CatalogDetailsDialog extends BaseDialog implements EventObserver
{
   private static final Dimension DEFAULT_SIZE = new Dimension(800, 500);
   
   private static final KeyStroke DIALOG_CLOSE_F3     = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
   
   public static final String DIALOG_KEY = "FrameWizard";

   private static final String F2_KEY = "F2";

   protected FrameCatalog frameCatalog;

   protected CatalogDetailsPanel detailsPanel;

   protected SharedWizardPart wizardPart;

   /**
    * Makes setDefaultSelection pass the dialog and wizard part to the panel only on the first
    * windowOpened.
    */
   private boolean firstTime = true;

   public CatalogDetailsDialog( String title,
                         JFrame parent,
                         CatalogDetailsPanel wizard,
                         FrameCatalog frameCatalog,
                         SharedWizardPart wizardPart  )
   {
      super(title, parent, true);  // modal
      this.frameCatalog = frameCatalog;
      // Only the JFrame constructor registers this dialog as the catalog's wizard; the JDialog
      // constructor leaves that reference unchanged.
      this.frameCatalog.setWizard(this);
      this.detailsPanel = wizard;
      this.wizardPart = wizardPart;
   }
   
   public CatalogDetailsDialog( String title,
                         JDialog parent,
                         CatalogDetailsPanel detailsPanel,
                         FrameCatalog frameCatalog,
                         SharedWizardPart wizardPart  )
   {
      super(title, parent, true);  // modal
      this.frameCatalog = frameCatalog;
      this.detailsPanel = detailsPanel;
      this.wizardPart = wizardPart;
   }
   
   public void construcDialog()
   {
      this.construct(); 
   }
   
   protected void construct()
   {
      setTitle( getInstalledTitle(getDialogTitle()));
      // A null center leaves the content pane empty.
      center = constructCenter();
      if (center != null)
         this.getContentPane().add(center, BorderLayout.CENTER);
   }

   protected JComponent constructCenter()
   {
      // Listeners and key bindings are set up before the panel is added; addFocusListeners does
      // nothing in this class.
      addFocusListeners();

      registerKeyBoardActions();

      JPanel jpanel = new JPanel();

      jpanel.setLayout(new BorderLayout());

      jpanel.add(detailsPanel, BorderLayout.CENTER);

      // The panel's default button becomes the root pane's default, so Enter activates it while
      // the dialog is focused.
      this.getRootPane().setDefaultButton(detailsPanel.getDefaultBtn());

      setFocusComponent();

      return jpanel;
   }

   private void setFocusComponent()
   {
      //We want the focus to default to the first category with a flashing border
      //if no category already has the focus
      detailsPanel.handleCategoryAndPartsFocusGained();
      detailsPanel.handlePartsFocusGained();
   }

   protected String getDialogTitle()
   {
      // For an app named Catalog and a vehicle string V this gives "Catalog Details V", which
      // construct passes through getInstalledTitle.
      return BrandManager.getInstance().getAppName() + " Details" +
             " " + detailsPanel.getVehicleString();
   }

   protected Dimension getDefaultSize()
   {
      return DEFAULT_SIZE;
   }

   protected void addFocusListeners()
   {
      return;
   }

   public FrameCatalog getFrameCatalog()
   {
      return frameCatalog;
   }

   protected KeyStroke[] getCloseDialogKeyStrokes()
   {
      // F3 with no modifiers is added to the Escape and Alt+F4 keystrokes from BaseDialog.
      return new KeyStroke[] { // BaseDialog
                                BaseDialog.DIALOG_CLOSE_ESCAPE,
                                BaseDialog.DIALOG_CLOSE_ALT_F4,
                                DIALOG_CLOSE_F3 };
   }

   protected void closeDialog()
   {
      // The parts list is refreshed before the base close runs.
      if( detailsPanel != null )
         detailsPanel.refreshPartsList();

      super.closeDialog();
   }

   protected void registerKeyBoardActions()
   {
      JRootPane rootPane = this.getRootPane();
      // F2 opens vehicle search and F9 prices parts; WHEN_IN_FOCUSED_WINDOW makes both fire
      // whenever any component in the dialog has focus.
      rootPane.registerKeyboardAction(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            detailsPanel.showVehicleSearch();
         }
      }, KeyStroke.getKeyStroke(F2_KEY), JComponent.WHEN_IN_FOCUSED_WINDOW);

      rootPane.registerKeyboardAction(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            detailsPanel.priceParts();
         }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
   }

   public void windowOpened(WindowEvent windowevent)
   {
      super.windowOpened(windowevent);
      // Selection is deferred until the window has opened, and firstTime keeps later openings from
      // repeating it.
      setDefaultSelection();
   }

   private void setDefaultSelection()
   {
      if( firstTime )
      {
         detailsPanel.setDialog(this);
				detailsPanel.setSelectWizardPart( wizardPart );
         firstTime = false;
		 }
   }

   public void dispose()
   {
      // Detaches from the frame catalog before the base dispose runs.
      removeFrameCatalogWindow();
      super.setModal(true);
      super.dispose();
   }

   protected void saveDetailsState()
   {
      if( detailsPanel != null )
         detailsPanel.persistEngCfgTable();
   }

   public void windowClosed(WindowEvent windowevent)
   {
      removeFrameCatalogWindow();
   }

   private void removeFrameCatalogWindow()
   {
      // Runs from windowClosing, windowClosed and dispose, so it can run several times in one
      // close; clearing the two references again changes nothing.
      if( frameCatalog != null )
      {
         frameCatalog.setWizard(null);
         frameCatalog.setParentWindow( null );         
      }
   }
   
   public void windowClosing(WindowEvent windowevent)
   {
      // Save State
      saveDetailsState();

      if (frameCatalog != null)
      {
         // Only a changed vehicle saves the new vehicle string and reapplies the selected parts to
         // the new attributes, with no follow-up task; buttons are re-enabled in both cases.
         if( frameCatalog.hasVehicleChanged() )
         {
            frameCatalog.saveCurrentVehicleString();
            
            UnselectDIALPartMessage.getInstance().reapplySelectedPartsForNewVehicleAttributes(frameCatalog
                                                                                             ,PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum.NONE);
         }
         frameCatalog.enableButtons();
      }
      
      removeFrameCatalogWindow();
      
      detailsPanel.refreshPartsList();
   }

   protected USERProperties getUSERProperties()
   {
      return LocalSettings.getInstance().getProperties();
   }
   
   protected void addEnterDialogKeyListeners()
   {
   }
   
   /**
    * Handle Events By Type Of Event
    */
   @Override
   public void handleEvent(AbstractEvent event)
   {
      // IG Product Selected
      if(event.getClass() == ProductSelectionEvent.class)
         handleIGProductSelectionEvent((ProductSelectionEvent)event);
   }
   
   
   protected void handleIGProductSelectionEvent(ProductSelectionEvent productSelectionEvent)
   {
   }

   /**
    * Adds All "Observers" or Listeners using the Event Manager.
    *
    */
   protected void addEventObservers()
   {
      // Add Listener to Catch Product selection Events.
      EventManager.getInstance().addListener(this, ProductSelectionEvent.class);
   }
   
   /**
    * Removes All "Observers" or Listeners using the Event Manager.
    *
    */
   protected void removeEventObservers()
   {
      // Remove Listener to Catch Product selection Events.
      EventManager.getInstance().removeListener(this, ProductSelectionEvent.class);
   }

}
