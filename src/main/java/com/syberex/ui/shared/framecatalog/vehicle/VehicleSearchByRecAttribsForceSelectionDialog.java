/*
 * A search dialog that, given a CTR0364 request and a part, steers the user toward the refinements
 * the request lists as required. It builds a panel whose question container places those required
 * questions first, highlights them and shows a banner naming them. On close, if the vehicle's
 * unique attributes changed, the part is marked selected before the inherited reapply-and-save
 * runs. On dispose, the part is unselected again unless it is red-checked. Neither constructor
 * builds content, and the panel factory reads ctr0364, which is set only after the base
 * constructor returns, so constructContent has to be called on the finished object.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.request.CTR0364;
import com.syberex.dca.request.CTR0364.RequiredRestrictionByCategory;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;
import com.syberex.ui.shared.wizard.QuestionAnswerPanel;
import com.syberex.ui.shared.wizard.RecommendedAttribsQuestionContainer;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class VehicleSearchByRecAttribsForceSelectionDialog extends VehicleSearchByRecAttribsDialog {
   
   /**
    * Dark red with RGB 117, 0, 0, the same color written as #750000 in the banner text built
    * below.
    */
   public final static Color REQUIRED_ATTR_COLOR = new Color(117, 0, 0);
   
   /**
    * Source of the required restrictions, whose map keys are matched against question keys. It is
    * passed down to the panel and its question container.
    */
   private CTR0364 ctr0364;
   
   /**
    * May be null, in which case closeDialog and dispose leave the selection alone.
    */
   private DIALPart partToReselect;
   
   public VehicleSearchByRecAttribsForceSelectionDialog(JFrame parent, FrameCatalog frameCatalog, String vehicleID, boolean forceShowDialog, CTR0364 ctr0364, DIALPart part) {
      super(parent, frameCatalog, vehicleID, forceShowDialog);
      this.ctr0364 = ctr0364;
      this.partToReselect = part;
   }
   
   public VehicleSearchByRecAttribsForceSelectionDialog(JDialog parent, FrameCatalog frameCatalog, String vehicleID, boolean forceShowDialog, CTR0364 ctr0364, DIALPart part) {
      super(parent, frameCatalog, vehicleID, forceShowDialog);
      this.ctr0364 = ctr0364;
      this.partToReselect = part;
   }
   
   @Override
   protected VehicleSearchPanel constructVehicleSearchPanel() {
      Exception e = null;
      
      // Same steps as the inherited method: the overridable factory supplies the panel, and the
      // panel is constructed before it is returned.
      VehicleSearchPanel vspanel = reconstructVehicleSearchPanel();
      
      vspanel.construct();
      return vspanel;
   }
   
   @Override
   protected VehicleSearchPanel reconstructVehicleSearchPanel() {
      // Reads ctr0364, which is null until this class's constructor body runs, so this factory
      // must not be reached during the base constructor.
      return new PnA360ForceSelectionVehicleSearchByRecAttribsPanel(frameCatalog, this, vehicleID, forceShowDialog, ctr0364);
   }

   /**
    * Search panel whose only change is to build the force-selection question container, passing
    * along the same CTR0364.
    */
   public static class PnA360ForceSelectionVehicleSearchByRecAttribsPanel extends VehicleSearchByRecAttribsPanel {

      private CTR0364 ctr0364;

      public PnA360ForceSelectionVehicleSearchByRecAttribsPanel(FrameCatalog frameCatalog, VehicleSearchDialog parentDialog, String vehicleID, boolean forceShowDialog,
         CTR0364 ctr0364) {
         super(frameCatalog, parentDialog, vehicleID, forceShowDialog);
         this.ctr0364 = ctr0364;
         
      }
      
      @Override
      protected RecommendedAttribsQuestionContainer constructQuestionAnswerPanel() {
         CatalogApplicationsData catalogAppsData = frameCatalog.getIGWizardData();
         
         RecommendedAttribsQuestionContainer questionAnswerPanel = new PnA360ForceSelectionRecommendedAttribsQuestionContainer(
                                                                                 catalogDetailsPanel, 
                                                                                 catalogAppsData,
                                                                                 frameCatalog, 
                                                                                 this, 
                                                                                 vehicleID,
                                                                                 ctr0364);
         
         // Recommended attributes are set before addContent lays out the questions.
         questionAnswerPanel.setRecommendedAttrs();
         questionAnswerPanel.addContent();
         
         return questionAnswerPanel;
      }
   }
   
   /**
    * Question container that orders required questions first, highlights them, and adds a banner
    * listing them above the questions.
    */
   public static class PnA360ForceSelectionRecommendedAttribsQuestionContainer extends RecommendedAttribsQuestionContainer {
      
      private CTR0364 ctr0364;

      public PnA360ForceSelectionRecommendedAttribsQuestionContainer(CatalogDetailsPanel catalogDetailsPanel, CatalogApplicationsData catalogAppsData, FrameCatalog frameCatalog,
         VehicleSearchByRecAttribsPanel searchParentPanel, String vehicleID, CTR0364 ctr0364) {
         super(catalogDetailsPanel, catalogAppsData, frameCatalog, searchParentPanel, vehicleID);
         this.ctr0364 = ctr0364;
      }
      
      @Override
      public void addContent() {
         super.setBorder(null);
         // Zero insets with fill and top keep the content flush with the container and anchored at
         // the top.
         super.setLayout(new MigLayout("insets 0 0 0 0, fill, top"));
         questionsScrollPane = constructQuestionScrollPane(constructVehicleQuestionsPanel());
         questionsScrollPane.setBorder(null);
         
         questionsPanel = new JPanel();
         questionsPanel.setLayout(new MigLayout("insets 0 0 0 0, fill, top"));
         
         questionsPanel.add(questionsScrollPane, "wrap");
         
         // The banner and the highlighting appear only when the request lists at least one
         // required restriction. The highlight runs after constructVehicleQuestionsPanel, so
         // getQuestionPanels can return the panels to mark.
         if ( ! ctr0364.getRequiredRestrictions().isEmpty() ) {
            add(constructAdditionalRequiredAttrsPanel(), "wrap, alignx center, aligny top");
            
            setRequiredQuestionHighlight();
         }
         
         // Added last, so it sits below the banner when the banner is present (the banner's wrap
         // ends its row), and it grows horizontally.
         add(constructQuestionAndVehicleConfigPanel(questionsPanel), "alignx center, growx, pushx");
      }
      
      /**
       * Required keys are taken in the map's iteration order, then each displayable item not
       * already present is appended. With required {X, Y} and displayable [A, X, B], the result is
       * [X, Y, A, B]. With no required restrictions, the catalog's own list is returned rather
       * than a copy.
       */
      @Override
      protected List<String> getSequenceList() {
         List<String> newSequenceList = null;
         
         List<String> curSequenceList = catalogAppsData.getDisplayableQuestionsSequenceList();
         
         Map<String, RequiredRestrictionByCategory> requiredRestrictionMap = ctr0364.getRequiredRestrictions();
         
         // Required questions come first, followed by the remaining displayable ones
         if ( ! requiredRestrictionMap.isEmpty() ) {
            newSequenceList = new ArrayList<String>();
            
            for ( String key : requiredRestrictionMap.keySet() ) {
               newSequenceList.add(key);
            }
            
            for ( String curSequenceListItem : curSequenceList ) {
               // The contains check keeps a required key that is also displayable from appearing
               // twice. Each check scans the list built so far.
               if ( ! newSequenceList.contains(curSequenceListItem)) {
                  newSequenceList.add(curSequenceListItem);
               }
            }
         } else {
            newSequenceList = curSequenceList;
         }

         return newSequenceList;
      }
      
      /**
       * Marks each required question's panel through setBorderPreference(true). Required keys with
       * no matching question panel are skipped.
       */
      private void setRequiredQuestionHighlight() {
         
         Map<String, RequiredRestrictionByCategory> requiredRestrictionMap = ctr0364.getRequiredRestrictions();
         
         if ( ! requiredRestrictionMap.isEmpty() ) {
            Map<String, QuestionAnswerPanel> questionPanels = getQuestionPanels();
            
            for ( String key : requiredRestrictionMap.keySet() ) {
               QuestionAnswerPanel qaPanel = questionPanels.get(key);
               if ( qaPanel != null ) {
                  qaPanel.setBorderPreference(true);
               }
            }
         }
         
      }
      
      /**
       * Collects each restriction's description from its key-value pair and joins them with
       * commas, so descriptions D1 and D2 give "D1, D2" inside the red font tag.
       */
      private JComponent constructAdditionalRequiredAttrsPanel() {
         JPanel additionlRequiredAttrsPanel = new JPanel(new MigLayout("insets 0"));
         
         List<RequiredRestrictionByCategory> requiredRestrictionCatKeyValList = new ArrayList<RequiredRestrictionByCategory>(ctr0364.getRequiredRestrictions().values());
         List<String> requiredRestrictionDescList = new ArrayList<String>();
         
         for ( int idx = 0; idx < requiredRestrictionCatKeyValList.size(); idx++ ) {
            requiredRestrictionDescList.add(requiredRestrictionCatKeyValList.get(idx).getRestrictionKeyVal().getDesc());
         }
      
         String descString = StringUtil.toStringSeparator(requiredRestrictionDescList, ", ");
         
         String text = String.format("<html>To improve your product results, speedDIAL requires one or more of these vehicle refinements: <font color=\"#750000\">%s</font><br></html>", descString);
         
         JLabel label = new JLabel(text);
         // The label is bold at size 14, centered, and capped at width 550 in the layout so the
         // HTML text wraps rather than widening the dialog.
         label.setFont(Utilities.getDerivedFont(SharedConstants.LABEL_BOLD_FONT, 14));

         label.setHorizontalAlignment(JLabel.CENTER);
         
         additionlRequiredAttrsPanel.add(label, "alignx center, wmax 550");
         
         return additionlRequiredAttrsPanel;
      }
      
   }
   
   /**
    * When the vehicle changed, the part is marked selected and selected for pricing before
    * super.closeDialog reapplies, so the reapply includes it; super.closeDialog then saves and
    * closes.
    */
   @Override
   protected void closeDialog() {
      if ( partToReselect != null && isVehicleUniqueAttrsChanged() ) {
         partToReselect.setSelectedForPricing(true);
         partToReselect.setSelected(true);
      }
      super.closeDialog();
   }
   
   @Override
   public void dispose() {
      // Unless the part is red-checked, it is deselected on the part itself and through
      // frameCatalog.unselectPart before the window is disposed.
      if ( partToReselect != null && ! partToReselect.isRedChecked() ) {
         partToReselect.setSelected(false);
         frameCatalog.unselectPart(partToReselect);
      }
      
      super.dispose();
   }
   
   

}
