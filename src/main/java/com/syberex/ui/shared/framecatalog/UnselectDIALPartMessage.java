/*
 * Records which selected parts to reselect after vehicle attributes change, and starts and reports
 * that reselection. A single shared instance keeps one PartReselectionManager per FrameCatalog.
 * reapplySelectedPartsForNewVehicleAttributes drops the unselected wizard parts, files each
 * remaining selected part with the catalog's manager according to its heading kind (category,
 * search, diagram or sold-with), adds the completion task and starts reselection on the server.
 * Heading code later pulls its parts back with getPartTypesToReselect, which hands them out once.
 * When a diagram asset is missing, processDiagramAssetNotFound posts a PartTypeNotFoundEvent,
 * tells the user which parts were lost and closes the catalog details dialog.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.Server;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.event.PartTypeNotFoundEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.reselectpart.PartTypeReselectionCompleteData;
import com.syberex.ui.shared.framecatalog.reselectpart.PartTypeReselectionData;
import com.syberex.ui.shared.framecatalog.summary.DiagramPart;
import com.syberex.ui.shared.wizard.CatalogDetailsDialogController;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

/**
 * This class provides the objects that need to be reselected
 * when vehicle attributes change.  This is done after the
 * currently selected parts are unselected.
 */
public class UnselectDIALPartMessage
{
   /**
    * Created lazily by getInstance; it is never reset to null.
    */
   private static UnselectDIALPartMessage instance = null;
   /**
    * Holds one reselection manager per catalog, created on first lookup. clear and
    * handleCatalogReset empty the managers and remove their entries.
    */
   private Map<FrameCatalog, PartReselectionManager> partReselectionManagers;
   private Log logger = ApplLog.getLogger(this.getClass());


   /** Create unselect parts message.
    *
    */
   private UnselectDIALPartMessage()
   {
      super();
      // Keys are the catalog objects themselves, so each catalog has its own reselection state.
      partReselectionManagers = new HashMap<FrameCatalog, PartReselectionManager>();
   }

   /**
    * Create and return the unselect parts message singleton.
    * @return UnselectDIALPartMessage
    */
   public static synchronized UnselectDIALPartMessage getInstance()
   {
      // getInstance is synchronized, so concurrent first calls still create only one instance.
      if (null == instance)
         instance = new UnselectDIALPartMessage();
      return instance;
   }

   /**
    * Reapply the unselected/selected parts to the tree of unselected parts.
    * @param frameCatalog
    */
   public void reapplySelectedPartsForNewVehicleAttributes(FrameCatalog frameCatalog,
         PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum completeTask)
   {
      // A null catalog is ignored: nothing is removed, registered or started.
      if (frameCatalog == null)
         return;

      //remove all the unselected parts leaving selected
      frameCatalog.removeUnselectedWizardParts();

      //set up list of parts to reselect after complete
      List<DIALPart> selectedParts = frameCatalog.getOrderedSelectedDIALParts();
      // The parts are registered before reselection starts, so the manager already holds every
      // entry when startReselection runs.
      setPartsAndHeadingsToReselect(frameCatalog, selectedParts, completeTask);

      //start reselecting the parts with the new attributes
      sendGetPartsForNewVehicleAttributes(frameCatalog);
   }

   /**
    * Register parts to reselect
    * @param currentFrameCatalog FrameCatalog
    * @param selectedParts List
    */
   private void setPartsAndHeadingsToReselect(FrameCatalog currentFrameCatalog,
                                              List<DIALPart> selectedParts,
                                              PartTypeReselectionCompleteData
                                              .ReapplyCompleteTaskEnum
                                              completeTask)
   {
      // With no selected parts nothing is registered and the unselected list is refreshed instead;
      // the completion task below is still added.
      if (selectedParts.isEmpty())
      {
         // refresh the unselected parts list
         currentFrameCatalog.refreshUnselectedPartsList();
      }
      else
      {
         DIALPart part;
         HeadingDIALPart heading;
         for (Iterator iter = selectedParts.iterator(); iter.hasNext(); )
         {
            part = (DIALPart) iter.next();
            heading = currentFrameCatalog.getHeadingForPart(part);
            // Parts with no heading and position-only headers are skipped, and so is a part whose
            // heading is none of the four kinds tested below.
            if ( (null == heading) || part.isPositionHeader())
            {
               //do nothing
            }
            else if (heading.isCategoryHeading())
            {
               addCategoryTreeNodePartTypeData(currentFrameCatalog, heading, part);
            }
            else if (heading.isSearchHeading())
            {
               addSearchPartTypeData(currentFrameCatalog, heading, part);
            }
            else if (heading.isDiagramHeading())
            {
               addDiagramPartTypeData(currentFrameCatalog, heading, part);
            }
            else if (heading.isSoldWithHeading())
            {
               addSoldWithPartTypeData(currentFrameCatalog, heading, part);
            }
         }
      }
      // Added after every part, in both branches, so the completion task always follows the part
      // entries for this call.
      addReapplyCompletionTask(currentFrameCatalog, completeTask);
   }

   /**
    * Start the reselection of the registered parts for the frame catalog.
    * @param frameCatalog the frame catalog to reselect parts for.
    */
   public void sendGetPartsForNewVehicleAttributes(FrameCatalog frameCatalog)
   {
      // A disposed catalog is skipped, so no reselection is started for it.
      if (frameCatalog != null && !frameCatalog.isDisposed())
      {
         Server server = SharedConstants.getServer();
         // getInstance() returns this same object, so this uses the catalog's manager from the map
         // and creates it if missing.
         getInstance().getPartReselectionManager(frameCatalog).
            startReselection(server, frameCatalog);
      }
   }

   /**
    * Messages the user that the parts were not found.
    * @param currentFrameCatalog FrameCatalog
    * @param unselectableParts List
    */
   public void showPartsNotFoundMsg(final FrameCatalog currentFrameCatalog,
                                   List<DIALPart> unselectableParts)
   {
      // The dialog's owner is the catalog's window, or the shared root frame when the catalog is
      // not in a window yet.
      Window parentWindow = SwingUtilities.getWindowAncestor(currentFrameCatalog);
      if (parentWindow == null)
         parentWindow = JOptionPane.getRootFrame();
      final Window parent = parentWindow;

      // An empty list shows no dialog at all.
      if (unselectableParts.isEmpty() == false)
      {
         final String title =
            UIMessages.getString("AttributesUnselectedPartsTitle");

         String msgText = UIMessages.getString("AttributesUnselectedPartsMsg");

         StringBuffer msg = new StringBuffer();
         // The message is HTML: the intro text followed by one list item per part.
         msg.append(msgText + "<br>");
         msg.append("<ul>");
         for (Iterator iter = unselectableParts.iterator(); iter.hasNext(); )
         {
            DIALPart part = (DIALPart) iter.next();
            String text = part.getDisplayDesc();
            // A child part is shown as its parent's text, a dash and its own text, e.g. "Brake
            // Pads - Front"; a child with a null parent is shown by its own text only.
            if (part.isChild())
            {
               DIALPart parent1 = (DIALPart) part.getParent();
               if (parent1 != null)
               {
                  text = parent1.getDisplayDesc() + " - " + text;
               }
            }
            msg.append("<li> " + text);
         }
         msg.append("</ul>");
         final String fullMsg = msg.toString();

         //show unselected message in the EDT
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               // The dialog is given a preferred size of 350 by 200 pixels.
               Dimension size = new Dimension(350, 200);
               OptionDialog.showHTMLInfoCloseMessage(parent, title, fullMsg, size);
            }
         });
      }
   }

   /**
    * Return the PartReselectionManager for the given frame catalog.
    * @param frameCatalog FrameCatalog
    * @return PartReselectionManager
    */
   private PartReselectionManager getPartReselectionManager(FrameCatalog frameCatalog)
   {
      // Every lookup, even a read-only query, creates and stores an empty manager for a catalog
      // that has none yet.
      PartReselectionManager mgr = partReselectionManagers.get(frameCatalog);
      if (mgr == null)
      {
         mgr = new PartReselectionManager();
         partReselectionManagers.put(frameCatalog, mgr);
      }
      return mgr;
   }

   /**
    * Clear all part reselection managers.
    */
   public void clear()
   {
      Map.Entry<FrameCatalog, PartReselectionManager> entry = null;
      // Empties every manager and removes it from the map.
      for (Iterator iter = partReselectionManagers.entrySet().iterator(); iter.hasNext();)
      {
         // Removing through the iterator lets entries be dropped while iterating without a
         // ConcurrentModificationException.
         entry = (Map.Entry<FrameCatalog, PartReselectionManager>) iter.next();
         entry.getValue().clear();
         iter.remove();
      }
   }

   public void handleCatalogReset(FrameCatalog frameCatalog)
   {
      // An unknown catalog gives null and is ignored; a known one is cleared and no longer mapped.
      PartReselectionManager mgr = partReselectionManagers.remove(frameCatalog);
      if (mgr != null)
      {
         mgr.clear();
      }
   }

   private void addCategoryTreeNodePartTypeData(FrameCatalog catalog,
                                                HeadingDIALPart headingPart, DIALPart part)
   {
      PartReselectionManager mgr = getPartReselectionManager(catalog);
      mgr.addCategoryTreeNodePartTypeToReselect(headingPart, headingPart.getCategoryTreeNode(),
                                                part);
   }

   private void addSearchPartTypeData(FrameCatalog catalog,
                                      HeadingDIALPart headingPart, DIALPart part)
   {
      PartReselectionManager mgr = getPartReselectionManager(catalog);
      mgr.addSearchPartTypeToReselect(headingPart, part);
   }

   private void addDiagramPartTypeData(FrameCatalog catalog,
                                       HeadingDIALPart headingPart, DIALPart part)
   {
      PartReselectionManager mgr = getPartReselectionManager(catalog);
      // need the diagram subcategory display to find the diagram node
      String subCatDisplay = headingPart.getDiagramSubcategoryDisplayName();
      // The diagram node is the parent of the part's category node, or the part's own node when
      // that has no parent.
      CategoryTreeNode ctn = getDiagramCategoryTreeNode(part);
      // If the subcategory name is empty or no node is found, the part is not registered and so is
      // not reselected.
      if (StringUtil.isNotEmpty(subCatDisplay) && ctn != null)
      {
         logger.debug("adding diagram part " + subCatDisplay +
                      " and node " + ctn);
         mgr.addDiagramPartTypeToReselect(headingPart, ctn,
                                          subCatDisplay,
                                          catalog.getDiagramAssetName(headingPart),
                                          part);
      }
   }

   private CategoryTreeNode getDiagramCategoryTreeNode(DIALPart part)
   {
      // Returns null when the part has no category tree node.
      CategoryTreeNode diagramNode = part.getCategoryTreeNode();
      if (diagramNode != null && diagramNode.getParent() != null)
         diagramNode = (CategoryTreeNode) diagramNode.getParent();
      return diagramNode;
   }

   private void addSoldWithPartTypeData(FrameCatalog catalog,
                                        HeadingDIALPart headingPart, DIALPart part)
   {
      PartReselectionManager mgr = getPartReselectionManager(catalog);
      mgr.addSoldWithPartTypeToReselect(headingPart, part);
   }

   private void addReapplyCompletionTask(FrameCatalog catalog,
                                         PartTypeReselectionCompleteData
                                         .ReapplyCompleteTaskEnum completeTask)
   {
      PartReselectionManager mgr = getPartReselectionManager(catalog);
      // The completion task is stored in the catalog's manager with the part entries registered
      // for the same reapply.
      mgr.addReapplyCompletionTask(completeTask);
   }

   public boolean hasDiagramCategoriesToReselect(FrameCatalog catalog,
                                                 CategoryTreeNode categoryTreeNode)
   {
      // Like the other query methods, this goes through getPartReselectionManager, so a first
      // query for a catalog also adds an empty manager to the map.
      PartReselectionManager mgr = getPartReselectionManager(catalog);
      return mgr.hasDiagramCategoriesToReselect(categoryTreeNode);
   }

   public void removeDiagramCategoryToReselect(FrameCatalog catalog,
                                               CategoryTreeNode categoryTreeNode)
   {
      PartReselectionManager mgr = getPartReselectionManager(catalog);
      mgr.removeDiagramCategoryToReselect(categoryTreeNode);
   }

   public List<String> getDiagramCategoriesToReselect(FrameCatalog catalog,
                                                 CategoryTreeNode categoryTreeNode)
   {
      PartReselectionManager mgr = getPartReselectionManager(catalog);
      return mgr.getDiagramCategoriesToReselect(categoryTreeNode);
   }

   public String getAssetName(FrameCatalog catalog, String categoryNodeName)
   {
      return getPartReselectionManager(catalog).getAssetName(categoryNodeName);
   }

   public void removeAssetName(FrameCatalog catalog, String categoryNodeName)
   {
      getPartReselectionManager(catalog).removeAssetName(categoryNodeName);

   }

   public List<PartTypeReselectionData> getReselectPartTypeDataList(
      FrameCatalog frameCatalog)
   {
      return getPartReselectionManager(frameCatalog).getReselectPartTypeDataList();
   }

   public boolean hasPartTypesToReselect(FrameCatalog frameCatalog)
   {
      return getPartReselectionManager(frameCatalog).hasPartTypesToReselect();
   }

   public List<DIALPart> getPartTypesToReselect(FrameCatalog frameCatalog, HeadingDIALPart headingPart)
   {
      List<DIALPart> partList = new ArrayList<DIALPart>();
      final PartReselectionManager partReselectionManager = getPartReselectionManager(frameCatalog);
      // Looked up by heading; null means nothing was registered for it or it was already taken.
      PartTypeReselectionData prsd = partReselectionManager.getPartTypeReselectionData(headingPart);
      if (prsd != null)
      {
         partList.addAll(prsd.getPartTypesToReselect());
         // The data is removed and disposed after its parts are copied, so a second call for the
         // same heading returns an empty list.
         partReselectionManager.removePartTypeReselectionData(prsd);
         prsd.dispose();
      }
      return partList;
   }


   /**
    * Clears the current list of selected parts.
    * @param frameCatalog The frame catalog
    */
   public void clearReselectPartTypeDataList(FrameCatalog frameCatalog)
   {
      // The manager is emptied but stays in the map, unlike handleCatalogReset, which also removes
      // it.
      getPartReselectionManager(frameCatalog).clear();
   }

   /**
    * Get an asset name from the catalog if available with the current
    * vehicle attributes.
    *
    * @param frameCatalog current catalog.
    * @param diagramPart the diagram part to get the asset name for.
    */
   public String getAssetNameToReselect(FrameCatalog frameCatalog, DiagramPart diagramPart)
   {
      return getPartReselectionManager(frameCatalog).getAssetNameToReselect(diagramPart);
   }

   public void processDiagramAssetNotFound(FrameCatalog frameCatalog, DiagramPart diagramPart)
   {
      // The parts that were waiting on this diagram's asset, found by the catalog's manager.
      List<DIALPart> partList = getPartReselectionManager(frameCatalog).getDiagramPartsToReselect(diagramPart);

      // With no waiting parts, no event, no message and no dialog change happen.
      if (!partList.isEmpty())
      {
         PartTypeNotFoundEvent evt = new PartTypeNotFoundEvent(this, frameCatalog, partList);
         // The event is posted before the message is queued, and the message dialog itself opens
         // later on the event dispatch thread.
         EventManager.getInstance().post(evt);

         // The catalog details dialog is closed only after the event and message have been sent.
         showPartsNotFoundMsg(frameCatalog, partList);

         //close the catalog details dialog
         CatalogDetailsDialogController.INSTANCE.closeDialog();
      }
   }
}
