/*
 * Shows diagram call-out parts as a flat list, with each top-level part followed by its sorted
 * position children, and ties mouse hover, clicks and keys on that list to the diagram content
 * panel and the catalog. constructPanel must run first, because constructList passes the data
 * provider to the list and addPartListByCategory reads it. Hovering collects the rows that share a
 * layer, or a part type and position, and hands them to the content panel; the last set is cached
 * so repeated moves over it do nothing. Selecting or unselecting a part copies its state to
 * matching rows by OE match number or part key, posts events and updates the wizard data. Incoming
 * unselect, product and process-completion events drive the same propagation from outside.
 * getListAsImages renders the list in pages by swapping a temporary model into the live list.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.ui.fw.CursorConstants;
import com.syberex.ui.fw.NoFocusScrollPane;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.action.CatalogDetailsAction;
import com.syberex.ui.shared.action.CatalogResetAction;
import com.syberex.ui.shared.event.CatalogProcessCompletionEvent;
import com.syberex.ui.shared.event.DiagramGPPartSelectionEvent;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.event.SelectDIALPartEvent;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.framecatalog.BasePartTypeListPanel;
import com.syberex.ui.shared.framecatalog.CatalogPartListSelectionModel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartState;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.util.ImageUtilities;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class DiagramPartTypeListPanel extends BasePartTypeListPanel
{
   /**
    * Set only by constructPanel and cleared by dispose; the list and the layer select and unselect
    * callbacks read it.
    */
   private DiagramDataProvider dataProvider;
   private DiagramContentPanel diagramContentPanel;
   /**
    * Backing model whose row order is the on-screen order; each part's view index is its row in
    * this model.
    */
   private DiagramListModel partTypeListModel;
   /**
    * Rows last passed to handleMouseOver, kept to suppress repeated highlights; null means the
    * next hover always notifies the content panel.
    */
   private List<CallOutAppPart> lastSelectedLayer;
   /**
    * Only stores references; the Swing components are built later by constructPanel.
    */
   public DiagramPartTypeListPanel(DiagramContentPanel diagramContentPanel,
                                   FrameCatalog frameCatalog)
   {
      super(frameCatalog);
      this.diagramContentPanel = diagramContentPanel;
   }

   /**
    * Entry point for building the panel: the data provider must be in place before construct,
    * since constructList hands it to the list.
    */
   public void constructPanel(DiagramDataProvider dataProvider)
   {
      this.dataProvider = dataProvider;
      construct();
   }

   @Override
   public void construct()
   {
      setBorder(NONE_FOCUS_BORDER);
      setBackground(Color.WHITE);
      setLayout(new MigLayout("fill, insets 5 2 5 2"));
      // The scroll pane has to exist before constructList, which adds the list wrapper to its
      // viewport; listeners and actions are installed after the list exists.
      scrollPane = new NoFocusScrollPane();
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(null);
      constructList();
      add(scrollPane, "aligny center, grow");
      addListeners();
      addEventObservers();
      installDefaultActions();
   }

   @Override
   protected void constructList()
   {
      // The list receives dataProvider here, so calling construct without constructPanel gives it
      // a null provider.
      partTypeList = new DiagramCategoryPartsList(frameCatalog, dataProvider);
      partTypeListModel = new DiagramListModel();
      // The selection model wraps the new list model, so both must be replaced together.
      partTypeListSelectionModel = new CatalogPartListSelectionModel(partTypeListModel);
      DiagramPartCellRenderer cellRenderer = new DiagramPartCellRenderer(new DiagramPartTypeListRenderContent());
      partTypeList.setCellRenderer(cellRenderer);
      partTypeList.setModel(partTypeListModel);
      partTypeList.setSelectionModel(partTypeListSelectionModel);
      partTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      partTypeList.setBorder(null);
      partTypeList.setBackground(Color.WHITE);
      // The list sits in a wrapper panel rather than directly in the viewport, so the MigLayout
      // constraints place it within the scroll area.
      JPanel listWrapper = new JPanel(new MigLayout("fill, insets 0"));
      listWrapper.setBorder(BorderFactory.createEmptyBorder());
      listWrapper.setBackground(Color.white);
      listWrapper.add(partTypeList, "aligny center, alignx left, pushy, wrap");
      scrollPane.getViewport().add(listWrapper);
      setListTransversalKeys();
   }

   private void clearList()
   {
      partTypeListModel.clear();
   }

   /**
    * Rebuilds the model from scratch: each top part is added, then its position children in sorted
    * order. For example, a part with two children fills three consecutive rows. Every child must
    * be a CallOutAppPart, because of the cast.
    */
   public void populateFilteredList(List<CallOutAppPart> filteredList)
   {
      clearList();
      for(CallOutAppPart oePart : filteredList)
      {
         addDIALPart(oePart);
         // Children are sorted and the last one is marked before they are added, so rows appear in
         // sorted order and the final child carries its flag when rendered.
         oePart.sortChildrenPositions();
         oePart.markLastPosition();

         List<DIALPart> childPositionParts = oePart.getChildrenPostionParts();
         for(DIALPart part : childPositionParts)
         {
            addDIALPart((CallOutAppPart)part);
         }
      }

      // The width is recomputed once, after every row is present.
      partTypeList.setListWidth();

      // If the list already has focus, the focus handler is rerun so an unselected list gets its
      // first selectable row picked; otherwise focus is requested.
      if(partTypeList.hasFocus())
         handleListFocusGained(this);
      else
         requestListFocus();

      repaint();
      revalidate();
   }

   private void addDIALPart(CallOutAppPart oePart)
   {
      oePart.setVisible(true);
      // The size is read before the add, so the index is the row the part is about to occupy: in
      // an empty model the first part gets index 0.
      oePart.setPartTypeViewIndex(partTypeListModel.size());
      partTypeListModel.addElement(oePart);
   }

   /**
    * Resets the cursor on every move and decides which rows to highlight. Empty space, a position
    * header or a part with no layer clears the highlight. Over the layer text, the whole layer is
    * highlighted; elsewhere, rows sharing the part type and position are highlighted. Nothing is
    * sent when the set equals the cached one.
    */
   protected void handleListMouseMoved(MouseEvent evt)
   {
      Point point = evt.getPoint();

      setCursor(CursorConstants.DEFAULT_CURSOR);

      int index = partTypeList.locationToIndex(point);
      if(index == -1)
      {
         diagramContentPanel.partTreeNodeClearColor();
         return;
      }

      DIALPart part = partTypeList.getDialPartAtPoint(point);
      if(part == null)
      {
         diagramContentPanel.partTreeNodeClearColor();
         return;
      }

      if(isShowHandCursor(point, index, part))
      {
         setCursor(CursorConstants.HAND_CURSOR);
      }

      List<CallOutAppPart> layers = new ArrayList<>();

      CallOutAppPart appPart = (CallOutAppPart) part;

      if(appPart.isPositionHeader())
      {
         diagramContentPanel.partTreeNodeClearColor();
         return;
      }
      else if(partTypeList.isInsideLayerText(point, index))
      {
         // The cache is dropped in the layer-text area, so there the highlight is re-sent on every
         // move.
         lastSelectedLayer = null;
         diagramContentPanel.partTreeNodeClearColor();
         layers = getMatchingLayerAtPoint(point);
      }
      else
      {
         layers = getMatchingPartTypePositionAtPoint(point);
      }

      // The layer is checked only after the matching rows are gathered; a part without a layer
      // clears the highlight and leaves the cache unchanged.
      Layer targetLayer = appPart.getLayer();
      if(targetLayer == null)
      {
         diagramContentPanel.partTreeNodeClearColor();
         return;
      }

      if(isSameAsLastLayer(layers))
         return;

      // The old highlight is cleared before the new one is applied, and only then is the cache
      // updated.
      diagramContentPanel.partTreeNodeClearColor();
      diagramContentPanel.handleMouseOver(targetLayer, layers);

      lastSelectedLayer = layers;
   }

   /**
    * With no cached set this is false, so the first hover after a reset always notifies.
    */
   private boolean isSameAsLastLayer(List<CallOutAppPart> layers)
   {
      if(lastSelectedLayer != null)
         return isEquals(layers, lastSelectedLayer);
      return false;
   }

   /**
    * Returns true only when the sizes agree and every entry of layers2 is matched by some entry of
    * layers. Matched entries are removed from a copy of layers2 as they are found. Unknown part types are
    * never matched on either side, so any unknown part left in layers2 makes the result false.
    */
   private boolean isEquals(List<CallOutAppPart> layers, List<CallOutAppPart> layers2)
   {
      if(layers.size() != layers2.size())
         return false;

      // The copy keeps the removals below from altering the caller's list, which may be the cached
      // lastSelectedLayer.
      layers2 = new ArrayList<CallOutAppPart>(layers2);
      for(CallOutAppPart part : layers)
      {
         if(part.isUnknownPartType())
            continue;

         Iterator<CallOutAppPart> iter = layers2.iterator();
         while(iter.hasNext())
         {
            CallOutAppPart compareTo = iter.next();

            if(compareTo.isUnknownPartType())
               continue;

            if(part.isMatch(compareTo))
            {
               iter.remove();
            }
         }
      }

      // For example, with a single unknown part on both sides the sizes match, but the part stays
      // in the copy, so the result is false and hovering it re-highlights on each move.
      if(layers2.isEmpty())
         return true;

      return false;
   }

   /**
    * An unknown part type yields a one-element list holding just itself; any other part yields
    * every row the model returns for its layer id. No part at the point gives an empty list.
    */
   private List<CallOutAppPart> getMatchingLayerAtPoint(Point point)
   {
      List<CallOutAppPart> out = new ArrayList<CallOutAppPart>();

      DIALPart dialPart = partTypeList.getDialPartAtPoint(point);
      if(dialPart == null)
         return out;

      CallOutAppPart appPart = (CallOutAppPart) dialPart;

      String layerId = appPart.getLayerId();

      if(appPart.isUnknownPartType())
      {
         out.add(appPart);
      }
      else
      {
         out = partTypeListModel.getDIALPartByLayer(layerId);
      }

      return out;
   }

   private List<CallOutAppPart> getMatchingPartTypePositionAtPoint(Point point)
   {
      DIALPart part = partTypeList.getDialPartAtPoint(point);
      if(part == null)
         return new ArrayList<>();

      CallOutAppPart appPart = (CallOutAppPart) part;

      // The display description serves as the part type id, combined with the part itself for the
      // position match in the model.
      String partTypeId = appPart.getDisplayDesc();

      return partTypeListModel.getDIALPartByPartTypeNPostion(appPart, partTypeId);
   }

   /**
    * Clearing the cache means re-entering the same rows highlights them again.
    */
   protected void handleListMouseExited(MouseEvent e)
   {
      lastSelectedLayer = null;
      diagramContentPanel.partTreeNodeClearColor();
      diagramContentPanel.handleMouseOut(null);
   }

   /**
    * Scans every row except position headers and keeps those matching the target by position id;
    * the target itself is included if it is in the list and matches.
    */
   public List<DIALPart> getMatchedDIALParts(DIALPart targetPart)
   {
      List<DIALPart> out = new ArrayList<DIALPart>();

      int size = partTypeListModel.getSize();
      for(int i = 0; i < size; i++)
      {
         CallOutAppPart oePart = (CallOutAppPart) partTypeListModel.getElementAt(i);
         if(oePart.isPositionHeader())
            continue;
         if(oePart.isMatchByPositionID(targetPart))
            out.add((DIALPart) oePart);
      }
      return out;
   }

   /**
    * Collects the non-header rows that carry an OE match number; the product and OE propagation
    * paths work on this group.
    */
   private List<DIALPart> getOEMatchedDIALParts()
   {
      List<DIALPart> out = new ArrayList<DIALPart>();

      int size = partTypeListModel.getSize();
      for(int i = 0; i < size; i++)
      {
         CallOutAppPart oePart = (CallOutAppPart) partTypeListModel.getElementAt(i);
         if(oePart.isPositionHeader())
            continue;
         if(oePart.hasOEMatchNumber())
            out.add((DIALPart) oePart);
      }
      return out;
   }

   /**
    * Narrows the OE-matched rows to those whose OE match number equals the given string exactly,
    * using equals.
    */
   private List<DIALPart> getOEMatchedDIALPartByOEMatchNumber(String oeMatchPartNumber)
   {
      List<DIALPart> oeMatchList = getOEMatchedDIALParts();
      List<DIALPart> out = new ArrayList<DIALPart>();
      for(DIALPart part : oeMatchList)
      {
         CallOutAppPart oePart = (CallOutAppPart) part;
         String oePartNumber = oePart.getOEMatchPartNumber();
         if(oePartNumber.equals(oeMatchPartNumber))
            out.add(oePart);
      }
      return out;
   }

   /**
    * Complement of the OE group: non-header rows without an OE match number that match the key.
    * For example, a product unselect reaches these rows through its part key rather than its
    * product id.
    */
   private List<DIALPart> getNONEOEMatchedDIALParts(DIALPartKey targetKey)
   {
      List<DIALPart> out = new ArrayList<DIALPart>();

      int size = partTypeListModel.getSize();
      for(int i = 0; i < size; i++)
      {
         CallOutAppPart oePart = (CallOutAppPart) partTypeListModel.getElementAt(i);
         if(oePart.isPositionHeader())
            continue;

         if(!oePart.hasOEMatchNumber())
         {
            if(oePart.isMatchByPartKey(targetKey))
               out.add(oePart);
         }
      }

      return out;
   }

   /**
    * After this the panel should not be used, since most methods dereference the model or the
    * content panel that are cleared here.
    */
   @Override
   public void dispose()
   {
      super.dispose();
      dataProvider = null;
      diagramContentPanel = null;
      partTypeListModel = null;
      removeAll();
   }

   /**
    * Clears the tree colour but, unlike handleListMouseExited, leaves the hover cache in place.
    */
   public void mouseExited(MouseEvent e)
   {
      diagramContentPanel.partTreeNodeClearColor();
   }

   public void mouseClicked(MouseEvent e)
   {
   }

   public void mouseReleased(MouseEvent e)
   {
   }

   /**
    * Rebuilds the list from the provider's layer-filtered parts.
    */
   public void addPartListByCategory()
   {
      populateFilteredList(dataProvider.getLayerFilterdPartList());
   }

   public void clearPartTreeNodeColor()
   {
      doUnHighLightTreeNodeColor();
   }

   /**
    * All highlights are cleared first. When a layer is given and topParts is null, that layer's
    * rows are used. If both arguments are null, doHighLightTreeNodeColor iterates a null list, so
    * callers must supply one of them.
    */
   public void highLightTreeNodeColor(Layer treeNodeLayer, List<CallOutAppPart> topParts)
   {
      doUnHighLightTreeNodeColor();
      if(treeNodeLayer != null)
      {
         String layerId = treeNodeLayer.getLayerId();

         if(topParts == null)
            topParts = partTypeListModel.getDIALPartByLayer(layerId);
      }

      doHighLightTreeNodeColor(topParts);
   }

   /**
    * Moves the list selection to the first non-header row in the layer; if no row matches, the
    * current selection is left unchanged.
    */
   private void setSelectedForLayer(String layerId)
   {
      List<Integer> indexes = new ArrayList<Integer>();
      for(int i=0; i < partTypeListModel.size(); i++)
      {
         CallOutAppPart oePart = (CallOutAppPart) partTypeListModel.get(i);
         if(oePart.isPositionHeader())
            continue;
         if(oePart.getLayerId().equals(layerId))
            indexes.add(i);
      }
      int index = getHighlightIndex(indexes);
      if(index != -1) partTypeList.setSelectedIndex(index);
   }

   private int getHighlightIndex(List<Integer> indexes)
   {
      if(!indexes.isEmpty())
         return indexes.get(0);
      return -1;
   }

   /**
    * Clears the flag on every row, headers included, then repaints once.
    */
   private void doUnHighLightTreeNodeColor()
   {
      int size = partTypeListModel.getSize();
      for(int i = 0; i < size; i++)
      {
         CallOutAppPart oePart = (CallOutAppPart) partTypeListModel.getElementAt(i);
         oePart.setHightLight(false);
      }
      refreshView();
   }

   public void refreshView()
   {
      partTypeList.repaint();
   }

   /**
    * Rows with children are skipped, so a top part with positions stays plain while its position
    * rows are marked.
    */
   private void doHighLightTreeNodeColor(List<CallOutAppPart> topParts)
   {
      for(CallOutAppPart oePart : topParts)
      {
         if(oePart.hasChildren()) continue;
         oePart.setHightLight(true);
      }
      refreshView();
   }

   /**
    * Deferred to the event thread. When the flag is true, each part in the layer goes through
    * handleListMouseReleasedOnSelectedPart, otherwise through the unselected-part handler,
    * whatever its current state. The list selection and keyboard outline then move to the layer's
    * first row.
    */
   public void handleLayerMouseClick(final Layer topLayer, final boolean isSelectOperation)
   {
      Runnable runnable = new Runnable()
      {
         public void run()
         {
            String layerId = topLayer.getLayerId();
            logger.info("clicked layer "+layerId);
            List<CallOutAppPart> parts = partTypeListModel.getDIALPartByLayer(layerId);
            for(CallOutAppPart part : parts)
            {
               if(isSelectOperation)
               {
                  handleListMouseReleasedOnSelectedPart(part);
               }
               else
               {
                  handleListMouseReleasedOnUnselectedPart(part);
               }
            }
            setSelectedForLayer(layerId);
            setOutLineToSelectedIndex();
            diagramContentPanel.refreshView();
         }
      };
      SwingUtilities.invokeLater(runnable);
   }

   public int getIndexForPart(DIALPart dialPart)
   {
      return partTypeListModel.indexOf(dialPart);
   }

   public int getIndexForPart(DIALPart dialPart, int startIndex)
   {
      return partTypeListModel.indexOf(dialPart, startIndex);
   }

   public int getListModelSize()
   {
      return partTypeListModel.getSize();
   }

   public DIALPart getDIALPartAt(int i)
   {
      return (DIALPart)partTypeListModel.get(i);
   }

   /**
    * The zero key clears the quantity and sends a selected part through the unselect path. Any other
    * digit stores that quantity as user input and selects the part if it is not already selected.
    * The row is repainted either way.
    */
   protected void handleNumericKeyPressed(KeyEvent evt)
   {
      int listSelectedIndex = getListSelectedIndex();
      if(listSelectedIndex == -1)
         return;

      DIALPart part = getDIALPartAt(listSelectedIndex);
      if(part == null)
         return;

      // The 1 only marks a non-zero key here; the real digit is read below, at the getNumericValue
      // call.
      int numericValue = 1;
      if(Utilities.isZeroKey(evt))
         numericValue = 0;

      if( numericValue== 0 )
      {
         part.setUserInputQuantity(false);
         part.setSelectedQty(0);
         if(part.isSelected())
            handleListMouseReleasedOnSelectedPart(part);
      }
      else
      {
         numericValue = Utilities.getNumericValue(evt);
         part.setUserInputQuantity(true);
         part.setSelectedQty(numericValue);
         
         if(!part.isSelected())
            handleListMouseReleasedOnUnselectedPart(part);
            
         // The catalog quantity is refreshed only on the non-zero path.
         frameCatalog.setProductQty();
      }

      paintListCellAt(listSelectedIndex);
   }

   /**
    * Unselect path. A general-purpose part posts an unselect event and clears the selection and
    * pricing flags on every row sharing its key. Any other part is inverted by doPartCheck, its
    * state spreads to its OE or key matches, and the wizard data drops its products and wizard
    * part.
    */
   protected void handleListMouseReleasedOnSelectedPart(DIALPart part)
   {
      if(part.isGeneralPurpose())
      {
         DiagramGPPartSelectionEvent event;
         event = new DiagramGPPartSelectionEvent(this, frameCatalog, SelectionType.Unselected, part);
         EventManager.getInstance().post(event);

         DIALPartKey targetKey = part.getDIALPartKey();
         List<DIALPart> matchedParts = getPartsByPartKey(targetKey);
         for(DIALPart dialPart : matchedParts)
         {
            dialPart.setSelected(false);
            dialPart.setSelectedForPricing(false);
         }
      }
      else
      {
         // Inverting first means getCurrentState, read below, already reflects the unselected part
         // when it is copied to the matches.
         doPartCheck(part, true);
         if(part.isSelectedByOEMatch())
         {
            updateUnSelectedPartByOEMatch(part);
         }
         else
         {
            // Every non-OE row sharing the key is reset to unselected, unpriced and zero quantity,
            // then takes the part's state; the layer unselect callback runs once, for the clicked
            // part.
            List<DIALPart> noneOEMatchedParts = getNONEOEMatchedDIALParts(part.getDIALPartKey());
            for(DIALPart dialPart : noneOEMatchedParts)
            {
               dialPart.setSelected(false);
               dialPart.setSelectedForPricing(false);
               dialPart.setUserInputQuantity(false);
               dialPart.setSelectedQty(0);
               dialPart.applyState(part.getCurrentState());
            }
            dataProvider.handleLayersUnSelected(part);
         }

         CatalogApplicationsData igData = frameCatalog.getIGWizardData();
         igData.unSelectProducts(part);

         frameCatalog.sendUnSelectPartEvent(this, part);

         // The wizard part is looked up by this part and, if found, removed under its own key.
         SharedWizardPart wizPart = igData.getWizardPartByDIALPart(part);
         if(wizPart != null)
            igData.removeWizardPart(wizPart.getDIALPartKey());

      }

      repaint();
   }

   /**
    * Of the rows matching by position id, only those with the same OE match number, as
    * isEqualByOEMatch compares, take the part's state and get their layers unselected.
    */
   private void updateUnSelectedPartByOEMatch(DIALPart part)
   {
      List<DIALPart> matchedParts = getMatchedDIALParts(part);
      List<DIALPart> definitionMatchedParts = new ArrayList<DIALPart>();
      List<DIALPart> oeDefinitionMatchedParts = new ArrayList<DIALPart>();
      for(DIALPart dialPart : matchedParts)
      {
         if(isEqualByOEMatch(part, dialPart))
            oeDefinitionMatchedParts.add(dialPart);
         else
            definitionMatchedParts.add(dialPart);
      }

      DIALPartState targetRenderState = part.getCurrentState();
      for(DIALPart oeDefinitionMatchedPart : oeDefinitionMatchedParts)
      {
         oeDefinitionMatchedPart.applyState(targetRenderState);
         dataProvider.handleLayersUnSelected(oeDefinitionMatchedPart);
      }
   }

   /**
    * Rows not in the model, rows with positions and headings are left alone. Otherwise, the
    * optional inversion is followed by a reset of the priced flags, because any earlier pricing no
    * longer applies; then the catalog lists are adjusted, the cell is repainted and the buttons
    * are re-enabled.
    */
   public void doPartCheck(DIALPart dialPart, boolean doInvert)
   {
      int index = getIndexForPart(dialPart);
      if(index < 0)
         return;

      if(dialPart.hasPositions() || dialPart.isHeading())
         return;

      if(doInvert)
         dialPart.invertSelected();
      dialPart.setPriced(false);
      dialPart.setSelectedForPricing(false);
      frameCatalog.adjustPartLists(dialPart);

      paintListCellAt(index);
      frameCatalog.enableButtons();
   }

   /**
    * Select path. A general-purpose part posts a select event and marks every row sharing its key
    * as selected and priced. Any other part is inverted, has its applications and notes retrieved,
    * and a select event is posted for it.
    */
   protected void handleListMouseReleasedOnUnselectedPart(DIALPart part)
   {
      if(part.isGeneralPurpose())
      {
         DiagramGPPartSelectionEvent event;
         event = new DiagramGPPartSelectionEvent(this, frameCatalog, SelectionType.Selected, part);
         EventManager.getInstance().post(event);

         DIALPartKey targetKey = part.getDIALPartKey();
         List<DIALPart> matchedParts = getPartsByPartKey(targetKey);
         for(DIALPart dialPart : matchedParts)
         {
            dialPart.setSelected(true);
            dialPart.setSelectedForPricing(true);
         }
      }
      else
      {
         doPartCheck(part, true);
         frameCatalog.retrieveAppsAndNotes(true, part);
         SelectDIALPartEvent selectDIALPartEvent;
         selectDIALPartEvent = new SelectDIALPartEvent(this, frameCatalog, SelectionType.Selected, part);
         EventManager.getInstance().post(selectDIALPartEvent);
      }
   }

   /**
    * Clicks off a row or on a non-checkable row stop here, before the base class handles the
    * release. The content panel is null-checked because dispose clears it.
    */
   public void handleListMouseReleased(MouseEvent evt)
   {  
      logger.debug("DiagramPartTypeListPanel.handleListMouseReleased()");
      
      Point point = evt.getPoint();
      CallOutAppPart part = (CallOutAppPart) partTypeList.getDialPartAtPoint(point);
      if(part == null)
         return;
      if(!part.isCheckable())
         return;

      super.handleListMouseReleased(evt);

      if(diagramContentPanel != null)
         diagramContentPanel.refreshView();

   }

   /**
    * Toggles the part through the handler matching its current state, then moves the keyboard
    * outline to the list selection.
    */
   protected void handleDIALPartSelection(DIALPart part)
   {
      if(!part.isSelected())
      {
         handleListMouseReleasedOnUnselectedPart(part);
      }
      else if(part.isSelected())
      {
         handleListMouseReleasedOnSelectedPart(part);
      }
      setOutLineToSelectedIndex();
   }

   private void setOutLineToSelectedIndex()
   {
      int selectedIndex = partTypeList.getSelectedIndex();
      if(selectedIndex != -1) setHighLightKeyboardSelection(selectedIndex);
   }

   /**
    * Space toggles the selected part, if any, and then repaints the current row.
    */
   protected void handleSpaceKeyPressed()
   {
      DIALPart selectedDIALPart = getSelectedDIALPart();
      if(selectedDIALPart != null)
      {
         handleDIALPartSelection(selectedDIALPart);
      }

      int listSelectedIndex = getListSelectedIndex();
      if(listSelectedIndex != -1)
         paintListCellAt(listSelectedIndex);
   }

   /**
    * Events for another catalog, or posted by this panel, are skipped, because this panel already
    * applied its own changes locally.
    */
   protected void handleUnSelectDIALPartEvent(UnSelectDIALPartEvent event)
   {
      if(event.getFrameCatalog() != frameCatalog ||
         event.getSender() == this)
      {
         if(logger.isDebugEnabled())
            logger.debug("skip event "+event);
         return;
      }
      if(logger.isDebugEnabled())
         logger.debug("handle UnSelectDIALPartEvent "+event);

      DIALPart targetPart = event.getPart();
      if(targetPart.isSelectedByOEMatch())
      {
         updateUnSelectedPartByOEMatch(targetPart);
      }
      else
      {
         // Rows sharing the target's position id take its state. The layer unselect callback
         // receives targetPart once per matched row, not the row itself.
         List<DIALPart> matchedParts = getMatchedDIALParts(targetPart);
         DIALPartState targetRenderState = targetPart.getCurrentState();
         for(DIALPart dialPart : matchedParts)
         {
            dialPart.applyState(targetRenderState);
            dataProvider.handleLayersUnSelected(targetPart);
         }
         diagramContentPanel.refreshView();
      }
   }

   /**
    * Filters only by catalog; a completion sent by this panel is still handled.
    */
   protected void handleProcessCompleteEvent(CatalogProcessCompletionEvent event)
   {
      if(event.getFrameCatalog() != frameCatalog)
         return;

      CatalogApplicationsData igData = event.getIGWizardData();
      updateDiagramPartsSelected(event.getPart(), igData);
   }

   /**
    * The pricing flag comes from the wizard data for the part's key and is applied only when the
    * part is selected; the diagram is refreshed in either case.
    */
   private void updateDiagramPartsSelected(DIALPart processPart,
                                           CatalogApplicationsData igData)
   {
      DIALPartKey partKey = processPart.getDIALPartKey();
      boolean isSel = igData.getSelectedForPricingState(partKey);
      if(processPart.isSelected())
      {
         processPart.setSelectedForPricing(isSel);
         updateSelectedPart(processPart);
      }

      diagramContentPanel.refreshView();
   }

   /**
    * Same filter as the unselect handler, then the event is dispatched by its selected flag.
    */
   protected void handleProductSelectionEvent(ProductSelectionEvent event)
   {
      if(event.getFrameCatalog() != frameCatalog ||
         event.getSender() == this)
      {
         if(logger.isDebugEnabled())
            logger.debug("skip event ProductSelectionEvent "+event);
         return;
      }
      if(logger.isDebugEnabled())
         logger.debug("handle ProductSelectionEvent "+event);

      DIALPart targetDIALPart = event.getPart();
      SharedProduct targetProduct = event.getProduct();

      CatalogApplicationsData wizightData = event.getIGWizardData();

      if(event.isSelected())
         handleSelectedProduct(wizightData, targetDIALPart, targetProduct);
      else
         handleUnselctedProduct(wizightData, targetDIALPart, targetProduct);
   }

   /**
    * Takes the target's current state with selected and priced turned off and applies it to two
    * groups: rows whose OE match number equals the product id, which also spread to their position
    * matches, and non-OE rows matching the product's part key. The product's notes are removed at
    * the end.
    */
   private void handleUnselctedProduct(CatalogApplicationsData wizightData,
                                       DIALPart targetPart,
                                       SharedProduct targetProduct)
   {
      DIALPartState targetRendState = targetPart.getCurrentState();
      targetRendState.setSelected(false);
      targetRendState.setSelectedForPricing(false);

      List<DIALPart> oeDefinitionMatchedParts;
      String oeDefinitionProductNumber = targetProduct.getProductID();
      oeDefinitionMatchedParts = getOEMatchedDIALPartByOEMatchNumber(oeDefinitionProductNumber);

      for(DIALPart dialPart : oeDefinitionMatchedParts)
      {
         dialPart.applyState(targetRendState);
         dialPart.updateTooltipNotes();

         updateUnSelectedPartByOEMatch(dialPart);
         diagramContentPanel.refreshView();
      }

      DIALPartKey targetKey = targetProduct.getDIALPartKey();
      List<DIALPart> noneOEDefinitionMatchedParts;
      noneOEDefinitionMatchedParts = getNONEOEMatchedDIALParts(targetKey);
      for(DIALPart dialPart : noneOEDefinitionMatchedParts)
      {
         dialPart.applyState(targetRendState);
         dialPart.updateTooltipNotes();
         dataProvider.handleLayersUnSelected(dialPart);
         diagramContentPanel.refreshView();
      }

      removeNotesByProduct(targetProduct);
   }

   /**
    * Mirror of the unselect case with the flags set on. Only the OE-number group also records the
    * product as selected; the notes are added at the end.
    */
   private void handleSelectedProduct(CatalogApplicationsData wizightData,
                                      DIALPart targetPart,
                                      SharedProduct targetProduct)
   {
      DIALPartState targetRendState = targetPart.getCurrentState();
      targetRendState.setSelected(true);
      targetRendState.setSelectedForPricing(true);

      List<DIALPart> oeDefinitionMatchedParts;
      String oeDefinitionProductNumber = targetProduct.getProductID();
      oeDefinitionMatchedParts = getOEMatchedDIALPartByOEMatchNumber(oeDefinitionProductNumber);

      for(DIALPart dialPart : oeDefinitionMatchedParts)
      {
         dialPart.setSelectedProduct(targetProduct);
         dialPart.applyState(targetRendState);
         dialPart.updateTooltipNotes();
         dataProvider.handleLayersSelected(dialPart);
         diagramContentPanel.refreshView();
      }

      DIALPartKey targetKey = targetProduct.getDIALPartKey();
      List<DIALPart> noneOEDefinitionMatchedParts;
      noneOEDefinitionMatchedParts = getNONEOEMatchedDIALParts(targetKey);
      for(DIALPart dialPart : noneOEDefinitionMatchedParts)
      {
         dialPart.applyState(targetRendState);
         dialPart.updateTooltipNotes();

         dataProvider.handleLayersSelected(dialPart);
         diagramContentPanel.refreshView();
      }

      addNotesByProduct(targetProduct);
   }

   /**
    * The part's OE-match flag decides whether the state spreads by position id and OE number or by
    * part key.
    */
   private void updateSelectedPart(DIALPart processPart)
   {
      if(processPart.isSelectedByOEMatch())
         updateSelectedPartByOEMatch(processPart);
      else
         updateSelectedPartByNONEOEMatch(processPart);
   }

   /**
    * Rows matching by position id with the same OE match number take the target's state. The
    * tooltip update and the layer select callback act on targetPart once per such row.
    */
   private void updateSelectedPartByOEMatch(DIALPart targetPart)
   {
      List<DIALPart> matchedParts = getMatchedDIALParts(targetPart);
      List<DIALPart> definitionMatchedParts = new ArrayList<DIALPart>();
      List<DIALPart> oeDefinitionMatchedParts = new ArrayList<DIALPart>();
      for(DIALPart dialPart : matchedParts)
      {
         if(isEqualByOEMatch(targetPart, dialPart))
            oeDefinitionMatchedParts.add(dialPart);
         else
            definitionMatchedParts.add(dialPart);
      }

      DIALPartState targetRenderState = targetPart.getCurrentState();
      for(DIALPart oeDefinitionMatchedPart : oeDefinitionMatchedParts)
      {
         oeDefinitionMatchedPart.applyState(targetRenderState);
         targetPart.updateTooltipNotes();
         dataProvider.handleLayersSelected(targetPart);
      }
   }

   private boolean isEqualByOEMatch(DIALPart part, DIALPart dialPart)
   {
      return StringUtil.safeCompareNotEmpty(part.getOEMatchPartNumber(), dialPart.getOEMatchPartNumber());
   }

   /**
    * Non-OE rows sharing the key take the state, and each one gets its own layer select callback.
    */
   private void updateSelectedPartByNONEOEMatch(DIALPart targetPart)
   {
      List<DIALPart> matchedParts = getNONEOEMatchedDIALParts(targetPart.getDIALPartKey());
      DIALPartState targetRenderState = targetPart.getCurrentState();
      for(DIALPart dialPart : matchedParts)
      {
         dialPart.applyState(targetRenderState);
         dataProvider.handleLayersSelected(dialPart);
      }
   }

   public JComponent getDefaultFocusComp()
   {
      return (JComponent) partTypeList;
   }

   /**
    * After the base handling, an unselected list gets its first selectable row selected and
    * outlined; an empty list, or one with no selectable row, stays unselected.
    */
   public void handleListFocusGained(JComponent focusComp)
   {
      super.handleListFocusGained(focusComp);

      if(partTypeList.getSelectedIndex() == -1)
      {
         int selectableIndex = getSelectableIndex();
         if(selectableIndex != -1)
         {
            partTypeList.setSelectedIndex(selectableIndex);
            setHighLightKeyboardSelection(selectableIndex);
         }
      }
   }

   /**
    * Earlier outlines are cleared first. Unknown types and rows whose isWPLayerId is true get no
    * layer outline; any other row must have a non-null layer.
    */
   private void setHighLightKeyboardSelection(int selectableIndex)
   {
      diagramContentPanel.clearKeyboardHighLightBorders();
      CallOutAppPart part = (CallOutAppPart) getDIALPartAt(selectableIndex);

      if(part.isUnknownPartType() || part.isWPLayerId())
      {
         diagramContentPanel.refreshView();
      }
      else
      {
         part.getLayer().setKeyboardHighLight(true);
         diagramContentPanel.refreshView();
      }
   }

   /**
    * Row 0 when it is selectable, otherwise the next selectable row searching downward; -1 for an
    * empty model.
    */
   private int getSelectableIndex()
   {
      if(isListModelEmpty())
         return -1;

      int index = 0;

      DIALPart part = getDIALPartAt(index);
      if(isDIALPartSelectable(part))
         return index;

      return getNextSelectableIndex(index, SelectDirection.Down);
   }

   public boolean isListModelEmpty()
   {
      return partTypeListModel.isEmpty();
   }

   /**
    * Navigation keys and Ctrl+A are consumed so the list's own key handling does not also act on
    * them; digit and space keys are not consumed.
    */
   public void handleListKeyPressed(KeyEvent evt)
   {
      int keyCode = evt.getKeyCode();
      if(Utilities.isNavUpDownKey(evt))
      {
         handleUpDownArrowKey(evt);
         evt.consume();
      }
      else if(Utilities.isNumericKey(evt))
      {
         handleNumericKeyPressed(evt);
      }
      else if(keyCode == KeyEvent.VK_SPACE)
      {
         handleSpaceKeyPressed();
      }
      else if(Utilities.isControlAKeyPressed(evt))
      {
         handleCheckAllParts();
         evt.consume();
      }
   }

   /**
    * Keeps the diagram's keyboard outline in step with the moved selection.
    */
   protected void setSelectedIndexAndVisible(int selectedIndex)
   {
      super.setSelectedIndexAndVisible(selectedIndex);
      setHighLightKeyboardSelection(selectedIndex);
   }

   /**
    * F5 resets the catalog whenever the window has focus; the right-arrow details action fires
    * only while the list itself is focused.
    */
   protected void installDefaultActions()
   {

      Utilities.installKeyAction(partTypeList, Accelerator.VK_F5.getAccelerator(), new CatalogResetAction(frameCatalog),
                       WHEN_IN_FOCUSED_WINDOW);

      CatalogDetailsAction catalogDetailsAction;

      catalogDetailsAction = new CatalogDetailsAction(frameCatalog);
      Utilities.installKeyAction(partTypeList, Accelerator.VK_RIGHT, catalogDetailsAction, WHEN_FOCUSED);
   }

   protected boolean isDIALPartSelectable(DIALPart part)
   {
      CallOutAppPart cPart = (CallOutAppPart) part;
      return cPart.isCheckable();
   }

   /**
    * Two passes: the first calls selecteSelectIndex on every checkable row and collects those not
    * yet selected; the second runs each collected part through handleDIALPartSelection.
    */
   protected void handleCheckAllParts()
   {
      int size = getListModelSize();

      List<DIALPart> selectedParts = new ArrayList<DIALPart>();
      for(int i = 0; i < size; i++)
      {
         DIALPart part = getDIALPartAt(i);
         if(isDIALPartSelectable(part))
         {
            selecteSelectIndex(i);
            if(!part.isSelected())
               selectedParts.add(part);
         }
      }

      for(DIALPart selectedPart : selectedParts)
      {
         handleDIALPartSelection(selectedPart);
      }
   }

   /**
    * Headings, not-found parts and position headers are excluded; the general-purpose select and
    * unselect paths use this list.
    */
   public List<DIALPart> getPartsByPartKey(DIALPartKey targetKey)
   {
      List<DIALPart> out = new ArrayList<DIALPart>();
      int size = partTypeListModel.getSize();
      for(int i = 0; i < size; i++)
      {
         CallOutAppPart part = (CallOutAppPart) partTypeListModel.getElementAt(i);
         if(part.isHeading() || part.isNotFoundPart() || part.isPositionHeader())
            continue;
         if(part.isMatchByPartKey(targetKey))
            out.add(part);
      }
      return out;
   }

   /**
    * Toggles the renderer's selection border and repaints, so the border can be kept out of
    * rendered images.
    */
   protected void suppressListOutline(boolean suppress)
   {
      DiagramPartCellRenderer cellRenderer;
      cellRenderer = (DiagramPartCellRenderer) partTypeList.getCellRenderer();
      if(cellRenderer != null)
         cellRenderer.setSuppressCellSelectBorder(suppress);
      partTypeList.repaint();
   }

   /**
    * Renders the list in pages of at most 25 rows. For example, 30 plain rows give pages of 25 and
    * 5. If the page holds 20 rows and the next part has 6 children, 20 + 7 = 27 exceeds 25, so the
    * 20 rows are flushed first. A group larger than a page still splits at 25.
    */
   public List<BufferedImage> getListAsImages()
   {
      List<BufferedImage> out = new ArrayList<BufferedImage>();

      int partsPerImage = 25;
      int listSize = getListModelSize();
      int copySize = 0;
      // The live model is saved so each flush can put it back.
      ListModel partListModel = partTypeList.getModel();
      suppressListOutline(true);
      DiagramListModel copyPartsModel = new DiagramListModel();
      for(int i = 0; i < listSize; i++)
      {
         DIALPart part = getDIALPartAt(i);

         int childPartCount = part.getChildrenPostionParts().size();
         if(childPartCount > 0)
         {
            copySize = copyPartsModel.getSize();
            // keep a part and its position children on the same image
            if((copySize + (1 + childPartCount)) > partsPerImage && copySize > 0)
            {
               copyPartsModel = flushModelToImage(out, copyPartsModel, partListModel);
            }
         }

         copyPartsModel.addElement(part);
         copySize = copyPartsModel.getSize();
         if(copySize == partsPerImage)
         {
            copyPartsModel = flushModelToImage(out, copyPartsModel, partListModel);
         }
      }

      // Rows left over after the loop form the final, shorter page.
      if(copyPartsModel.size() > 0)
      {
         copyPartsModel = flushModelToImage(out, copyPartsModel, partListModel);
      }

      copyPartsModel = null;
      suppressListOutline(false);

      return out;
   }

   /**
    * Renders the page by temporarily giving the live list the page model, so its renderer and
    * layout apply, then restores the live model and returns an emptied page model for reuse.
    */
   private DiagramListModel flushModelToImage(List<BufferedImage> out,
                                              DiagramListModel copyPartsModel,
                                              ListModel partListModel)
   {
      partTypeList.setModel(copyPartsModel);
      addPartialPartsListToImageList(out, partTypeList);
      partTypeList.setModel(partListModel);

      copyPartsModel = recreatePartsImageModel(copyPartsModel);
      return copyPartsModel;
   }

   /**
    * Clearing reuses the model; if that throws, a fresh model is used instead and a warning is
    * logged.
    */
   private DiagramListModel recreatePartsImageModel(DiagramListModel copyPartsModel)
   {
      try
      {
         copyPartsModel.clear();
      }
      catch(Exception e)
      {
         copyPartsModel = new DiagramListModel();
         logger.warn("Cannot clear temporary parts list model", e);
      }
      return copyPartsModel;
   }


   /**
    * A null image from the conversion is skipped, so the page count can be lower than the number
    * of flushes.
    */
   private void addPartialPartsListToImageList(List<BufferedImage> out, JList copyPartsList)
   {
      BufferedImage img = ImageUtilities.componentToImage(copyPartsList);
      if(img != null)
         out.add(img);
   }
}
