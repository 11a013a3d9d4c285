/*
 * Builds and drives a Swing wizard panel. In it the user picks part categories from a list,
 * answers vehicle-attribute radio-button questions, chooses products shown on tabs, and then
 * prices or orders them. construct() assembles the question container, the category list with its
 * tab container, and a button bar, then registers keyboard actions and event listeners; dispose()
 * removes those registrations. Radio clicks flow through handleRadioButtonClick, which records
 * answers in the shared applications data, refreshes the vehicle summary and rebuilds the tabs,
 * either immediately or later on the event thread. The partsSelected and partsNotSelected maps,
 * keyed by part key, track per-category choices for the direct pricing and ordering paths.
 */
package com.syberex.ui.shared.wizard;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.ButtonBar;
import com.syberex.ui.fw.PistonThread;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.BaseVehicleConfig;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.event.RefreshRestrictionsAndNotes;
import com.syberex.ui.shared.event.ReselectPartsEvent;
import com.syberex.ui.shared.event.ResetCatalogEvent;
import com.syberex.ui.shared.event.WizardPartSelectionEvent;
import com.syberex.ui.shared.framecatalog.ApplicationsSelectionManager;
import com.syberex.ui.shared.framecatalog.CatalogDetailsProcessPartSelectionData;
import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.UnselectDIALPartMessage;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.reselectpart.PartTypeReselectionCompleteData;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchDialog;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchFactory;
import com.syberex.ui.shared.framecatalog.vehicleconfig.EngCfgUpdateEvent;
import com.syberex.ui.shared.framecatalog.vehicleconfig.VehicleConfigQuestionContainer;
import com.syberex.ui.shared.pref.PrefConstants;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class CatalogDetailsPanel extends JPanel implements EventObserver, Observer
{
    /**
     * Action-map keys. Each one pairs an InputMap keystroke with an Action registered in
     * createButtonPanel or registerKeyboardActions, and removeKeyboardActions looks up the F5, F6
     * and F9 entries by these same names.
     */
    private static final String PREV_ACTION_NAME = "prevAction";
    private static final String NEXT_ACTION_NAME = "nextAction";
    private static final String F9_ACTION_NAME = "f9Action";
    private static final String F6_ACTION_NAME = "f6Action";
    private static final String F5_ACTION_NAME = "f5Action";
    /**
     * Function-key strokes bound under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they fire while any
     * descendant of this panel holds focus.
     */
    private static final KeyStroke PRICE_PARTS_F9_KEY = KeyStroke.getKeyStroke("F9");
    private static final KeyStroke ORDER_PART_F6_KEY = KeyStroke.getKeyStroke("F6");
    private static final KeyStroke RESET_F5_KEY = KeyStroke.getKeyStroke("F5");

    /**
     * Borders put on the category list's scroll pane as the list gains or loses focus; they are
     * public static, so other components can reuse the same look.
     */
    public static final Color FOCUS_COLOR = Color.blue;
    public static final LineBorder LIST_FOCUS_GAINED_BORDER = new LineBorder(FOCUS_COLOR);
    public static final LineBorder LIST_FOCUS_LOST_BORDER = new LineBorder(Color.GRAY);

    /**
     * Set by filterIGProducts just before it replays a click on the first question group.
     * handleRadioButtonClick reads it to keep shouldRebuild false and to leave focus alone, then
     * clears it at the end.
     */
    private boolean fromGetQuestionsPanel;
    /**
     * Becomes true only for clicks handled after the question container's first pass;
     * refreshPartsList asks the frame catalog to refresh its parts list only when this is set.
     */
    private boolean answerChanged = false;
    /**
     * Owning dialog, set through setDialog and used as parent for the busy indicator and the
     * vehicle search dialogs; disposeDialog hides, disposes and clears it.
     */
    protected JDialog dialog;

    private NoFocusButton btnPrev;
    private NoFocusButton btnNext;
    private NoFocusButton btnPrice;
    private NoFocusButton btnOrder;

    private JScrollPane listScrollPane;
    protected DefaultListModel<SharedWizardPart> listModel;
    private JList<SharedWizardPart> wizardPartsList;
    protected FrameCatalog frameCatalog;
    protected CatalogApplicationsData appsData;

    /**
     * Picks ordering rather than pricing when construct runs with displayUI false.
     */
    private boolean isOrder;
    /**
     * Reported by isDialogVisible. Direct ordering or pricing clears it when every listed category
     * has selected products; direct pricing also clears it when CatalogType is 0 and at least one
     * product was priceable.
     */
    private boolean setDialogVisible = true;

    /**
     * Products chosen per part key. The helpers below move a key into partsNotSelected whenever
     * its product list becomes empty, and addToPartsSelected takes the key out of
     * partsNotSelected. getPartsSelectedList flattens this map for ordering.
     */
    protected Map<DIALPartKey, ArrayList<SharedProduct>> partsSelected = new HashMap<DIALPartKey, ArrayList<SharedProduct>>();
    protected Map<DIALPartKey, SharedWizardPart> partsNotSelected = new HashMap<DIALPartKey, SharedWizardPart>();
    protected Log logger = ApplLog.getLogger(getClass());
    /**
     * When false, construct runs processOrdering or processPricing at once instead of waiting for
     * a button press.
     */
    private boolean displayUI;

    /**
     * These containers are created in construct and set to null by dispose. Methods that use them
     * without a null check rely on construct having run and dispose not yet having run.
     */
    protected QuestionContainer questionContainer = null;
    protected CatalogDetailsTabContainer catalogPartPanel = null;
    protected JPanel partListCatalogContent = null;

    /**
     * Set by radioButtonClickEvent so that handleRadioButtonClick treats the click as the user's
     * own choice; that branch clears it again. Clicks replayed by filterIGProducts arrive with it
     * false unless the question is SubModel.
     */
    private boolean isButtonClicked = false;
    /**
     * Checked by event callbacks and deferred Runnables so they stop touching components after
     * dispose; construct resets it to false.
     */
    protected boolean isDisposed = false;

    /**
     * Busy animation over the dialog. setBusy keeps at most one, because starting a new one first
     * stops and drops the previous one.
     */
    private PistonThread thrdPiston = null;

    /**
     * Only stores its arguments. No component exists until construct is called, and most public
     * methods dereference those components.
     */
    public CatalogDetailsPanel(final CatalogApplicationsData appsData, final FrameCatalog frameCatalog,
                               boolean order, boolean displayUI)
    {
        this.appsData = appsData;
        this.frameCatalog = frameCatalog;
        this.isOrder = order;
        this.displayUI = displayUI;
    }

    public void construct()
    {
        if (logger.isDebugEnabled()) logger.debug("begin CatalogDetailPanel.construct");
        // Three rows: the questions; the list-and-tabs content, which has a 20% minimum and 47%
        // preferred height and grows; and the button bar, pushed to the bottom.
        setLayout(new MigLayout("insets 0 0 0 0, fill, top", "", "[::]0[20%:47%:, grow]push[]"));
        // The buttons are created before the wizard content because constructCategoryList calls
        // updateNextPrevButtons, which dereferences btnNext and btnPrev.
        JPanel buttonPanel = createButtonPanel();
        partListCatalogContent = constructWizardContent();

        // The question panel comes after the wizard content, so appsData already has its wizard
        // parts and the category list has a selection when questions are added.
        questionContainer = constructQuestionPanel();
        // Any override of createQuestionContainer must return a VehicleConfigQuestionContainer,
        // because of this cast.
        VehicleConfigQuestionContainer question = (VehicleConfigQuestionContainer)questionContainer;
        // set default selection
        if (isVehicleContainVIN())
        {
            DefaultVehicle vehicle = frameCatalog.getIGVehicle();
            if (vehicle != null)
            {
                questionContainer.updateRadioButtonSelection();
                question.handleRadioButtonSelection(this, vehicle.getVehicleAttrs());

                processApplicationRestrictions();
                List<SharedProduct> products = appsData.getAllProducts();
                appsData.enableApplicationsByVehAttr(products);
                question.clickFirstButton();
            }
        }
        else
        {
            question.updateVehicleConfigSelections();
        }
        logger.debug("selected vehicle " + appsData.getVehicleParam());
        // Saves a snapshot of the vehicle; priceParts later calls frameCatalog.hasVehicleChanged
        // and, if it is true, reapplies selections instead of pricing.
        frameCatalog.saveCurrentVehicleString();

        // Added in the same order as the three layout rows defined above.
        add(questionContainer, "top, growx, growy, wrap");
        add(partListCatalogContent, "top, growx, growy, wrap");
        add(buttonPanel, "right");

        setFocusBorders();
        // process direct price/order, i.e. launched  from catalog price/order button
        if (!displayUI)
        {
            // Direct path. The products go straight to the frame catalog, and setDialogVisible may
            // be cleared so callers reading isDialogVisible can skip showing the dialog.
            if (isOrder) processOrdering();
            else processPricing();
        }
        updateWizardPartNotes();
        updatePriceOrderButtons();
        registerKeyboardActions();
        // Runs after keyboard bindings exist but before observers are registered, so events posted
        // during this click are not delivered to this panel.
        question.clickFirstButtonByVehAttr();
        logger.debug("selected vehicle " + appsData.getVehicleParam());
        // Registration happens only here, after everything is built; dispose must be called to
        // detach the panel from frameCatalog and EventManager.
        addEventObservers();
        isDisposed = false;
    }

    /**
     * True only when the frame catalog has a vehicle and StringUtil.isNotEmpty accepts its VIN.
     */
    private boolean isVehicleContainVIN() {
        boolean hasVin = false;
        DefaultVehicle vehicle = frameCatalog.getIGVehicle();
        if (vehicle != null && StringUtil.isNotEmpty(vehicle.getVIN())) hasVin = true;
        return hasVin;
    }

    /**
     * Builds the tab container and the category list, which selects row 0, then docks the list
     * west of the tabs. When the list is empty, no row is selected and the returned panel holds
     * neither the list nor the tabs.
     */
    protected JPanel constructWizardContent()
    {
        constructTabContainer();
        constructCategoryList();
        JPanel panel = new JPanel();
        panel.setBorder(getFocusLostTitleBorder());
        panel.setLayout(new MigLayout("fill, insets 0 0 0 0"));

        SharedWizardPart wizardPart = getSelectedWizardPart();
        if (wizardPart != null)
        {
            catalogPartPanel.buildPartsTabs(wizardPart);
            updatePriceOrderButtons();

            panel.add(listScrollPane, "dock west, gapright 3, growy");
            panel.add(catalogPartPanel, "growx, growy");
        }
        return panel;
    }

    /**
     * Overridable pair of titled borders. handleCategoryAndPartsFocusGained and
     * handleCategoryAndPartsFocusLost swap the content border between them.
     */
    protected TitledBorder getFocusLostTitleBorder()
    {
        return CatalogDetailsTabContainer.SELECT_PARTS_TITLE_BORDER;
    }

    protected TitledBorder getFocusGainedTitleBorder()
    {
        return CatalogDetailsTabContainer.SELECT_PARTS_FOCUS_TITLE_BORDER;
    }

    protected void constructTabContainer()
    {
        // The tab container gets this panel as well, so its callbacks can reach the public methods
        // here, such as updatePriceOrderButtons and the focus handlers.
        catalogPartPanel = new CatalogDetailsTabContainer(this, appsData, frameCatalog);
        catalogPartPanel.construct();
    }

    /**
     * Called after event is received or associated tasks are needed for all parts tabs.
     */
    public void rebuildCatalogTabsForAllParts()
    {
        // Both are null until constructCategoryList runs, so calls that arrive earlier do nothing.
        if ((listModel != null) && (wizardPartsList != null))
        {
            SharedWizardPart wizardPart = getSelectedWizardPart();
            if (wizardPart != null)
            {
                rebuildTabsForSelectedPart(wizardPart);
                // Revalidate and repaint happen only when a part was selected and rebuilt.
                revalidate();
                repaint();
            }
        }
    }

    /**
     * Called to immediately before and/or after performing work that could take a little time.
     *
     * @param isBusy A boolean value indicating if the wait cursor should be activated (true) or deactivated (false).
     */
    private void setBusy(boolean isBusy)
    {
        // Any exception from starting or stopping the animation is swallowed, so the caller's work
        // continues without the indicator.
        try
        {
            if (isBusy)
            {
                // NOTE: Defensive Programming - Handle case when setBusy() has been called twice in a row.
                if (this.thrdPiston != null)
                {
                    this.thrdPiston.setDone(true);
                    this.thrdPiston = null;
                }

                // Activate the dialog's busy panel.
                this.thrdPiston = new PistonThread(this.dialog);
                this.thrdPiston.setDone(false);
                this.thrdPiston.start();
            }
            else
            {
                // Stopping only flags the thread as done and drops the reference; the thread is
                // not joined.
                if (this.thrdPiston != null)
                {
                    this.thrdPiston.setDone(true);
                    this.thrdPiston = null;
                }
            }
        }
        catch (Exception ex)
        {
            // Try not to throw an exception out. Because this is supposed to be an extra.
        }
    }

    /**
     * Called after event is received or associated tasks are needed.
     */
    private void rebuildCatalogTabs()
    {
        // Unlike rebuildCatalogTabsForAllParts, this passes the selection on even when it is null,
        // in which case the tabs are only removed. It also does not revalidate.
        rebuildTabsForSelectedPart(getSelectedWizardPart());
    }

    /**
     * Called to rebuild tabs for a given part type.
     *
     * @param wizardPart
     *
     */
    private void rebuildTabsForSelectedPart(SharedWizardPart wizardPart)
    {
        // The busy indicator spans the whole rebuild. Tabs are removed first, then rebuilt for the
        // part, then its saved tab state is restored, then disabled-but-selected products are
        // unselected and tile visibility is updated on every tab.
        setBusy(true);

        catalogPartPanel.removeTabbedPane();
        if (wizardPart != null)
        {
            if (logger.isDebugEnabled()) logger.debug("Current product Selection before " + wizardPart.debugParam());
            // If product is auto selected then work with autoselect products instead
            wizardPart.setCanBeAutoSelected(true);

            catalogPartPanel.buildPartsTabs(wizardPart);
            updatePriceOrderButtons();

            if (logger.isDebugEnabled()) logger.debug("Current product Selection after " + wizardPart.debugParam());
            // need to reselect catalog panel
            catalogPartPanel.restoreState(wizardPart.getDIALPartKey());

            // need to uncheck if is selected, for non-first time rebuild.  may not exist in new filtered model
            unselectPartWithoutEnabledProducts(wizardPart);
            updatePartDetailTileVisibilityOnAllTabs(wizardPart);
        }
        setBusy(false);
    }

    /**
     * Acts only when the part has zero enabled products; it then posts an Unselected
     * ProductSelectionEvent for each product still selected. Example: three disabled products with
     * one selected gives one event, while a single enabled product means nothing is posted. These
     * events come back through handleEvent, which refreshes notes and buttons.
     */
    protected void unselectPartWithoutEnabledProducts(SharedWizardPart wizardPart)
    {
        int enabledCount = wizardPart.getEnabledProductCount();
        //  unselect if selected but no products
        if ((enabledCount == 0) && (frameCatalog != null))
        {
            List<SharedProduct> products = wizardPart.getProducts();
            for (SharedProduct product : products)
            {
                if (!product.isEnabled() && product.isSelected())
                {
                    ProductSelectionEvent event =
                            new ProductSelectionEvent(this, frameCatalog, SelectionType.Unselected, product, false);
                    EventManager.getInstance().post(event);
                }
            }
        }
    }

    /**
     * Both checks read from appsData, not from partsSelected.
     */
    public boolean hasSelectedProducts()
    {
        return getSelectedProducts().size() > 0;
    }

    public boolean hasPriceableSelectedProducts()
    {
        return getPriceableSelectedProducts().size() > 0;
    }

    /**
     * Recommended attributes are set before any content is added; with no wizard parts the
     * container stays without question content.
     */
    protected QuestionContainer constructQuestionPanel()
    {
        QuestionContainer questionPanel = createQuestionContainer();
        questionPanel.setRecommendedAttrs();

        if (appsData.hasWizardParts())
        {
            questionPanel.addContent(); // requires wizard part created, default vehicle set
        }
        return questionPanel;
    }

    protected QuestionContainer createQuestionContainer()
    {
        return new VehicleConfigQuestionContainer(this, appsData, frameCatalog);
    }

    public final boolean isDialogVisible()
    {
        return setDialogVisible;
    }

    /**
     * Falls back to row 0 when nothing is selected and returns null only for an empty list;
     * handlePartsFocusGained uses it to skip focus work on an empty list.
     */
    private SharedWizardPart getDefaultSelectedWizardPart()
    {
        int rowIndex = wizardPartsList.getSelectedIndex();
        if (rowIndex == -1)
        {
            rowIndex = 0;
        }
        SharedWizardPart wp = null;
        if (rowIndex < listModel.getSize())
        {
            wp = listModel.getElementAt(rowIndex);
        }
        return wp;
    }

    /**
     * First removes from the key's stored list every product found in selectedproductList, moving
     * the key to partsNotSelected if the list empties. Then, if exactly one product was passed and
     * it is auto-selected, that product is appended. Example: stored [A,B] and passed [A] with A
     * auto-selected gives [B,A]; if A is not auto-selected the result is [B].
     */
    public void answerChanged(List<SharedProduct> selectedproductList, SharedWizardPart wizardPart)
    {
        DIALPartKey pk = wizardPart.getDIALPartKey();
        ArrayList<SharedProduct> productList = partsSelected.get(pk);
        if (productList != null)
        {
            Iterator<SharedProduct> iter = productList.iterator();
            while (iter.hasNext())
            {
                SharedProduct item = iter.next();
                if (selectedproductList.contains(item))
                {
                    iter.remove();
                }
            }
            if (productList.size() == 0)
            {
                partsSelected.remove(pk);
                partsNotSelected.put(pk, wizardPart);
            }
        }
        if (selectedproductList.size() == 1)
        {
            SharedProduct selectedproduct = selectedproductList.get(0);
            if (selectedproduct.isAutoSelected())
            {
                if (productList == null)
                {
                    productList = new ArrayList<SharedProduct>();
                    partsNotSelected.remove(pk);
                }
                productList.add(selectedproduct);
                partsSelected.put(pk, productList);
            }
        }
    }

    /**
     * Duplicates are skipped through contains, which uses SharedProduct.equals. A null product is
     * stored as a null entry, which setWizardPanelChangeSelection does for parts without products.
     */
    public final void addToPartsSelected(SharedWizardPart wizardPart, SharedProduct product)
    {
        DIALPartKey pk = wizardPart.getDIALPartKey();
        partsNotSelected.remove(pk);
        ArrayList<SharedProduct> productList = partsSelected.get(pk);
        if (productList == null)
        {
            productList = new ArrayList<SharedProduct>();
            partsSelected.put(pk, productList);
        }
        if (!productList.contains(product)) productList.add(product);
    }

    /**
     * The product is used only to remove it from the key's selected list; when the key has no
     * list, the part is simply recorded as not selected. Example: stored [A] and removing A
     * empties the list, so the key moves to partsNotSelected. A null product removes the first
     * null entry, if there is one.
     */
    public final void addToPartsNotSelected(SharedWizardPart wizardPart, SharedProduct product)
    {
        DIALPartKey pk = wizardPart.getDIALPartKey();
        ArrayList<SharedProduct> productList = partsSelected.get(pk);
        if (productList != null)
        {
            productList.remove(product);
            if (productList.size() == 0)
            {
                partsSelected.remove(pk);
                partsNotSelected.put(pk, wizardPart);
            }
        }
        else
        {
            partsNotSelected.put(pk, wizardPart);
        }
    }

    /**
     * Unlike addToPartsNotSelected, this does nothing when the key has no selected list, so
     * partsNotSelected is left unchanged in that case.
     */
    public void removeFromPartsSelected(SharedWizardPart wizardPart, SharedProduct product)
    {
        DIALPartKey pk = wizardPart.getDIALPartKey();
        ArrayList<SharedProduct> productList = partsSelected.get(pk);
        if (productList != null)
        {
            if (productList.contains(product)) productList.remove(product);
            if (productList.size() == 0)
            {
                partsSelected.remove(pk);
                partsNotSelected.put(pk, wizardPart);
            }
        }
    }

    public void selectionChanged()
    {
        // The list is repainted here; the frame's own parts list is repainted through
        // frameCatalog.
        if (wizardPartsList != null) wizardPartsList.repaint();
        frameCatalog.repaintPartsList();
    }

    public void setDialog(final JDialog myDialog)
    {
        dialog = myDialog;
    }

    /**
     * Questions are updated before the selection changes, and the selection change fires the list
     * listener, which rebuilds the tabs. A null or unknown part selects row 0.
     */
    public void setSelectWizardPart(SharedWizardPart wizardPart)
    {
        questionContainer.updateQuestions(wizardPart);
        int rowIndex = 0;
        if (wizardPart != null)
        {
            int idx = getIndexOfWizardPart(wizardPart);
            if (idx != -1) rowIndex = idx;
        }
        wizardPartsList.setSelectedIndex(rowIndex);
        scrollListToIndex(rowIndex);
    }

    /**
     * Matches by isEqualsPartTypePosition rather than identity, returning the first matching row
     * or -1.
     */
    private int getIndexOfWizardPart(SharedWizardPart wPart)
    {
        int catCount = listModel.size();
        for (int i = 0; i < catCount; i++)
        {
            SharedWizardPart curWPart = listModel.get(i);
            if (curWPart.isEqualsPartTypePosition(wPart))
            {
                return i;
            }
        }
        return -1;
    }

    protected JPanel createButtonPanel()
    {
        btnNext = Utilities.createButton("next_dis.gif", "next_en.gif",
                               UIMessages.getString("Next"), 78, true);
        btnPrev = Utilities.createButton("prev_dis.gif", "prev_en.gif",
                               UIMessages.getString("Prev"), 86, false);
        btnPrice = Utilities.createButton("price_dis.gif", "price_en.gif",
                                UIMessages.getString("Price"), 80, false);
        btnOrder = Utilities.createButton("order_dis.gif", "order_en.gif",
                                PrefConstants.getOrderButtonText(), 79, false);
        // The Price and Order buttons share priceParts and orderParts with the F9 and F6 bindings
        // registered later.
        btnOrder.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                orderParts();
            }
        });
        btnPrice.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                priceParts();
            }
        });
        Action nextAction = getNextAction();
        Action prevAction = getPrevAction();
        btnNext.addActionListener(nextAction);
        btnPrev.addActionListener(prevAction);

        InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // The true flag binds the right and left arrows on key release; the Next and Prev actions
        // are shared with the buttons.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, true), NEXT_ACTION_NAME);
        getActionMap().put(NEXT_ACTION_NAME, nextAction);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, true), PREV_ACTION_NAME);
        getActionMap().put(PREV_ACTION_NAME, prevAction);

        final JPanel buttonBar = ButtonBar.buildRightAlignedFixedSizeBar(new JButton[]{
                btnPrev, btnNext, btnPrice, btnOrder});

        // Wrap the button bar with additional empty space, so that it fits perfectly.
        JPanel pane = new JPanel();
        // Two columns, with the bar filling the first and a 5dlu right margin; three rows, with
        // 3dlu above and below the bar.
        pane.setLayout(new FormLayout("f:d:g, 5dlu",
                                      "3dlu, f:d:g, 3dlu"));
        pane.setBorder(BorderFactory.createEmptyBorder());
        pane.add(buttonBar, new CellConstraints().xy(1, 2));

        return pane;
    }

    /**
     * removeKeyboardActions reverses exactly these three bindings; the arrow-key bindings from
     * createButtonPanel are left in place.
     */
    protected void registerKeyboardActions()
    {
        AbstractAction priceAction = new AbstractAction(F9_ACTION_NAME)
        {
            public void actionPerformed(final ActionEvent e)
            {
                priceParts();
            }
        };

        InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(PRICE_PARTS_F9_KEY, F9_ACTION_NAME);

        getActionMap().put(F9_ACTION_NAME, priceAction);

        AbstractAction orderAction = new AbstractAction(F6_ACTION_NAME)
        {
            public void actionPerformed(final ActionEvent e)
            {
                orderParts();
            }
        };

        inputMap.put(ORDER_PART_F6_KEY, F6_ACTION_NAME);

        getActionMap().put(F6_ACTION_NAME, orderAction);

        AbstractAction resetAction = new AbstractAction(F5_ACTION_NAME)
        {
            public void actionPerformed(final ActionEvent e)
            {
                handleReset();
            }
        };

        inputMap.put(RESET_F5_KEY, F5_ACTION_NAME);

        getActionMap().put(F5_ACTION_NAME, resetAction);
    }

    protected void removeKeyboardActions()
    {
        InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.remove(PRICE_PARTS_F9_KEY);
        getActionMap().remove(F9_ACTION_NAME);
        inputMap.remove(ORDER_PART_F6_KEY);
        getActionMap().remove(F6_ACTION_NAME);
        inputMap.remove(RESET_F5_KEY);
        getActionMap().remove(F5_ACTION_NAME);
    }

    /**
     * Order matters. The model is filled and auto-selected products are recorded before row 0 is
     * selected, and the listeners are attached last, so this first selection does not run
     * handleWizardPartsListSelectionEvent. constructWizardContent builds the first tabs instead.
     */
    protected void constructCategoryList()
    {
        logger.info("IGWizardPanel.initWizardPartsList()");

        wizardPartsList = new CatalogDetailsPartCategoryList(frameCatalog);
        // A fixed cell height lets getCellBounds and locationToIndex compute rows without asking
        // the renderer to measure each cell.
        wizardPartsList.setFixedCellHeight(20);
        wizardPartsList.setName("AnyList");
        wizardPartsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Set the Model and associated CellRenderer that the wizardPartsList
        listModel = new DefaultListModel<SharedWizardPart>();
        wizardPartsList.setModel(listModel);
        wizardPartsList.setCellRenderer(new CatalogDetailsPartCategoryCellRenderer());

        populateCategoryList();
        addAutoSelectProductToSelectedPartList();
        listScrollPane = new JScrollPane(wizardPartsList);
        setDefaultListSelection();
        updateNextPrevButtons();
        addPartListListeners();
    }

    private void addPartListListeners()
    {
        // Focus changes swap the list's border and the content's title border; selection, mouse
        // release and key press each go to their own handler below.
        wizardPartsList.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                handleCategoryListFocusGained();
            }

            public void focusLost(FocusEvent e)
            {
                handleCatgoryListFocusLost();
            }
        });

        wizardPartsList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                handleWizardPartsListSelectionEvent(e);
            }
        });

        wizardPartsList.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent e)
            {
                handleWizardPartsListMouseReleasedEvent(e);
            }
        });

        wizardPartsList.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                handleWizardPartsListKeyPressedEvent(e);
            }
        });
    }

    protected void setDefaultListSelection()
    {
        wizardPartsList.setSelectedIndex(0);
    }

    /**
     * Clears first, so repeated calls such as the one in rebuildWizardAfterRefine replace rather
     * than append; the rows then follow the order of appsData.getWizardParts.
     */
    private void populateCategoryList()
    {
        List<SharedWizardPart> wParts = appsData.getWizardParts();
        listModel.clear();
        for (int i = 0; i < wParts.size(); i++)
        {
            SharedWizardPart wizardPart = wParts.get(i);
            listModel.addElement(wizardPart);
        }
    }

    /**
     * Seeds partsSelected from the enabled products that are already selected or auto-selected in
     * the selected wizard parts.
     */
    private void addAutoSelectProductToSelectedPartList()
    {
        List<SharedWizardPart> selectedWizardParts = appsData.getSelectedWizardParts();
        for (SharedWizardPart wPart : selectedWizardParts)
        {
            List<SharedProduct> autoSelectProducts = wPart.getEnabledProducts();
            for (int i = 0; i < autoSelectProducts.size(); i++)
            {
                SharedProduct item = autoSelectProducts.get(i);
                if (item.isSelected() || item.isAutoSelected())
                {
                    addToPartsSelected(wPart, item);
                }
            }
        }
    }

    /**
     * Replays a click on the first question group's current selection so that products are
     * filtered against the current answers after a part is selected. The flag keeps shouldRebuild
     * false and leaves focus where it is.
     */
    private void filterIGProducts()
    {
        RadioButtonGroup rbg = questionContainer.getFirstButtonGroup();
        if (rbg != null)
        {
            fromGetQuestionsPanel = true;
            handleRadioButtonClick(rbg.getSelectedRadioButton());
        }
    }

    /**
     * Parts with positions or headings are never toggled here. Otherwise the selection flips, the
     * pricing flags reset, the part is added to appsData if it becomes selected, and quantity 1 is
     * sent to processReplacementPart. Every product of the part is then unselected and
     * auto-selection is allowed again.
     */
    private void togglePartSelection(SharedWizardPart wizardPart)
    {
        DIALPart part = wizardPart.getDIALPart();
        if (part.hasPositions() || part.isHeading())
        {
            return;
        }
        part.invertSelected();
        part.setPriced(false);
        part.setSelectedForPricing(false);
        if (part.isSelected() && !appsData.hasWizardPart(wizardPart))
        {
            appsData.addWizardPart(wizardPart);
        }

        CatalogDetailsProcessPartSelectionData processPartSelectionData =
                new CatalogDetailsProcessPartSelectionData(part, 1, true, false);
        frameCatalog.processReplacementPart(processPartSelectionData);

        List<SharedProduct> products = wizardPart.getProducts();
        for (int i = 0; i < products.size(); i++)
        {
            products.get(i).setUnselected();
            wizardPart.setCanBeAutoSelected(true);
        }
        wizardPart.setCanBeAutoSelected(true);
    }

    /**
     * Unlike togglePartSelection, this always clears the part and sends quantity 0 to
     * processReplacementPart.
     */
    private void deSelectPart(SharedWizardPart wizardPart)
    {
        DIALPart part = wizardPart.getDIALPart();
        // doPartCheck with false runs before quantity 0 is processed; the wizard part itself is
        // marked unselected afterwards, and then its products are unselected.
        frameCatalog.doPartCheck(part, false);
        CatalogDetailsProcessPartSelectionData processPartSelectionData =
                new CatalogDetailsProcessPartSelectionData(part, 0, true, false);
        frameCatalog.processReplacementPart(processPartSelectionData);
        wizardPart.setSelected(false);
        List<SharedProduct> products = wizardPart.getProducts();
        for (int i = 0; i < products.size(); i++)
        {
            products.get(i).setUnselected();
            wizardPart.setCanBeAutoSelected(true);
        }
        wizardPart.setCanBeAutoSelected(true);
    }

    /**
     * Flattens the per-key lists into one list in the HashMap's iteration order, which is
     * unspecified; null entries added through addToPartsSelected are copied as well.
     */
    private List<SharedProduct> getPartsSelectedList()
    {
        List<SharedProduct> as = new ArrayList<SharedProduct>();
        Set<DIALPartKey> dialPartKeys = partsSelected.keySet();

        for (DIALPartKey pk : dialPartKeys)
        {
            ArrayList<SharedProduct> productList = partsSelected.get(pk);
            if (productList != null)
            {
                for (int i = 0; i < productList.size(); i++)
                {
                    as.add(productList.get(i));
                }
            }
        }
        return as;
    }

    /**
     * Direct ordering. It drops categories with auto-selected products from the list, checks
     * whether every remaining category has selected products, merges the selected products into
     * partsSelected, orders the flattened list, then clears partsSelected. Example: rows X with an
     * auto-selected product and Y; X is removed, so the check covers Y only.
     */
    private void processOrdering()
    {
        logger.info("IGWizardPanel.processOrdering()");
        removeSelectedProductFromList();
        boolean isOrderPricePartTypeSelected = isOrderPricePartTypeSelected();
        processIGProductTobeOrdered();
        addNotAutoSelectedProduct();
        List<SharedProduct> processPartsSelected = getPartsSelectedList();
        frameCatalog.orderProducts(appsData, processPartsSelected);
        partsSelected.clear();
        if (isOrderPricePartTypeSelected)
        {
            // The AllPartsOrdered notification carries the frame catalog and the dialog to the
            // frame's observers.
            frameCatalog.setChangedAndNotifyObservers(new Object[]{"AllPartsOrdered",
                    frameCatalog,
                    dialog
            });
            setDialogVisible = false;
        }
    }

    /**
     * Direct pricing. Unlike ordering, the products priced come straight from appsData through
     * getIGProductTobePriced, not from partsSelected, which is still cleared afterwards.
     */
    private void processPricing()
    {
        logger.info("IGWizardPanel.processPricing()");
        removeSelectedProductFromList();
        boolean isOrderPricePartTypeSelected = isOrderPricePartTypeSelected();
        boolean noPriceableParts = true;
        addNotAutoSelectedProduct();
        ArrayList<SharedProduct> processPartsSelected = getIGProductTobePriced();
        if (processPartsSelected.size() > 0)
        {
            noPriceableParts = false;
        }
        frameCatalog.priceProducts(appsData, processPartsSelected);
        partsSelected.clear();

        // Example: CatalogType 0 with two priceable products hides the dialog; with none it stays
        // visible unless the all-categories check below hides it.
        if ((SharedConstants.CatalogType == 0) && (!noPriceableParts))
        {
            setDialogVisible = false;
        }

        if (isOrderPricePartTypeSelected)
        {
            frameCatalog.setChangedAndNotifyObservers(new Object[]{"AllPartsOrdered",
                    frameCatalog,
                    dialog
            });
            setDialogVisible = false;
        }
    }

    /**
     * For each auto-selected product held in partsSelected, removes the first list row with the
     * same part type and position; Next and Prev are updated after each removal.
     */
    private void removeSelectedProductFromList()
    {
        Set<DIALPartKey> dialPartKeys = partsSelected.keySet();
        for (DIALPartKey pk : dialPartKeys)
        {
            ArrayList<SharedProduct> productList = partsSelected.get(pk);
            if (productList == null) continue;
            for (int i = 0; i < productList.size(); i++)
            {
                SharedProduct item = productList.get(i);
                if (item.isAutoSelected())
                {
                    removeFromListModel(item.getWizardPart());
                }
            }
        }
    }

    /**
     * For each product that is not auto-selected, calls addToPartsNotSelected with a null product;
     * that drops a null entry, if there is one, and moves the key once its list is empty.
     */
    private void addNotAutoSelectedProduct()
    {
        Set<DIALPartKey> dialPartKeys = partsSelected.keySet();
        for (DIALPartKey pk : dialPartKeys)
        {
            ArrayList<SharedProduct> productList = partsSelected.get(pk);
            if (productList == null) continue;
            for (int i = 0; i < productList.size(); i++)
            {
                SharedProduct item = productList.get(i);
                if (!item.isAutoSelected())
                {
                    addToPartsNotSelected(item.getWizardPart(), null);
                }
            }
        }
    }

    /**
     * True when every category in the list model has selected products; an empty list returns
     * true.
     */
    protected boolean isOrderPricePartTypeSelected()
    {
        int wizardPartCount = listModel.getSize();
        for (int i = 0; i < wizardPartCount; i++)
        {
            SharedWizardPart wPart = listModel.get(i);
            if (!wPart.hasSelectedProducts())
            {
                return false;
            }
        }
        return true;
    }

    /** Begin the process of ordering parts. */
    protected void orderParts()
    {
        refreshPartsList();
        List<SharedProduct> processPartsSelected = getSelectedProducts();
        frameCatalog.orderProducts(appsData, processPartsSelected);
        disposeDialog();
    }

    /**
     * If the vehicle changed since the last saved snapshot, a new snapshot is saved and selections
     * are reapplied with the PRICE completion task instead of pricing now. Otherwise unselected
     * parts are pruned, the selected products are priced and the dialog closes.
     */
    public void priceParts()
    {
        if (frameCatalog.hasVehicleChanged())
        {
            frameCatalog.saveCurrentVehicleString();
            reapplyPartSelections();
        }
        else
        {
            refreshPartsList();
            priceSelectedProducts();
        }
    }

    public void priceSelectedProducts()
    {
        List<SharedProduct> processPartsSelected = getSelectedProducts();
        frameCatalog.priceProducts(appsData, processPartsSelected);
        disposeDialog();
    }

    private void reapplyPartSelections()
    {
        UnselectDIALPartMessage msg = UnselectDIALPartMessage.getInstance();
        PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum reapplyComplete = PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum.PRICE;
        msg.reapplySelectedPartsForNewVehicleAttributes(frameCatalog, reapplyComplete);
    }

    /**
     * Once dialog is null, further calls do nothing.
     */
    public void disposeDialog()
    {
        if (dialog != null)
        {
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
        }
    }

    public void refreshPartsList()
    {
        removeUnselectedWizardParts();
        // The frame's list is refreshed only after an answer changed past the first pass; pruning
        // happens either way.
        if (answerChanged && (frameCatalog != null))
        {
            frameCatalog.refreshPartsList();
        }
    }

    /** Remove any parts from ApplicationsData that are not selected */
    public void removeUnselectedWizardParts()
    {
        if (appsData != null)
        {
            List<SharedWizardPart> selectedWizardParts = appsData.getWizardParts();
            for (int i = 0; i < selectedWizardParts.size(); i++)
            {
                SharedWizardPart wizardPart = selectedWizardParts.get(i);
                if (wizardPart == null) continue;
                if (!wizardPart.isSelected())
                {
                    appsData.removeWizardPart(wizardPart.getDIALPartKey());
                    DIALPart part = wizardPart.getDIALPart();
                    part.setSelectedForPricing(false);
                    part.setSelected(false);
                    appsData.removeQuestions(wizardPart);
                }
            }
        }
    }

    /**
     * Collects enabled products that are selected or auto-selected across the selected wizard
     * parts; this uses the same filter as getSelectedIGProduct, flattened over all parts.
     */
    private ArrayList<SharedProduct> getIGProductTobePriced()
    {
        ArrayList<SharedProduct> as = new ArrayList<SharedProduct>();
        List<SharedWizardPart> selectedWizardParts = appsData.getSelectedWizardParts();
        for (int i = 0; i < selectedWizardParts.size(); i++)
        {
            SharedWizardPart wPart = selectedWizardParts.get(i);
            List<SharedProduct> autoSelectProducts = wPart.getEnabledProducts();
            for (int k = 0; k < autoSelectProducts.size(); k++)
            {
                SharedProduct item = autoSelectProducts.get(k);
                if (item.isSelected() || item.isAutoSelected())
                {
                    as.add(item);
                }
            }
        }
        return as;
    }

    /**
     * Merges each selected part's selected or auto-selected enabled products into its
     * partsSelected list, creating the list when absent and skipping duplicates. Parts with none
     * are left untouched, and partsNotSelected is not changed here.
     */
    private void processIGProductTobeOrdered()
    {
        List<SharedWizardPart> selectedWizardParts = appsData.getSelectedWizardParts();
        for (int i = 0; i < selectedWizardParts.size(); i++)
        {
            SharedWizardPart wPart = selectedWizardParts.get(i);
            List<SharedProduct> igProducts = getSelectedIGProduct(wPart);
            if (igProducts.size() != 0)
            {
                DIALPartKey pk = wPart.getDIALPartKey();
                ArrayList<SharedProduct> productList = partsSelected.get(pk);
                if (productList == null)
                {
                    productList = new ArrayList<SharedProduct>();
                    partsSelected.put(pk, productList);
                }

                for (int j = 0; j < igProducts.size(); j++)
                {
                    SharedProduct item = igProducts.get(j);
                    if (!productList.contains(item)) productList.add(item);
                }
            }
        }
    }

    private List<SharedProduct> getSelectedIGProduct(SharedWizardPart wizardPart)
    {
        List<SharedProduct> as = new ArrayList<SharedProduct>();
        List<SharedProduct> products = wizardPart.getEnabledProducts();
        for (int i = 0; i < products.size(); i++)
        {
            SharedProduct product = products.get(i);
            if (product.isSelected() || product.isAutoSelected())
            {
                as.add(product);
            }
        }
        return as;
    }

    /**
     * Get all selected products.
     *
     * @return List
     */
    public List<SharedProduct> getSelectedProducts()
    {
        Set<SharedProduct> allSelectedProducts = appsData.getSelectedProducts();
        final List<SharedProduct> selectedProducts = new ArrayList<SharedProduct>();
        selectedProducts.addAll(allSelectedProducts);
        if (logger.isDebugEnabled()) logger.debug("total selected size " + selectedProducts.size() + " " + selectedProducts);
        return selectedProducts;
    }

    public List<SharedProduct> getPriceableSelectedProducts()
    {
        Set<SharedProduct> allSelectedProducts = appsData.getPriceableSelectedProducts();
        final List<SharedProduct> selectedProducts = new ArrayList<SharedProduct>();
        selectedProducts.addAll(allSelectedProducts);
        if (logger.isDebugEnabled()) logger.debug("total getPriceableSelectedProducts size " + selectedProducts.size() + " " + selectedProducts);
        return selectedProducts;
    }

    /**
     * Fresh Action objects are built on each call; createButtonPanel registers the same instance
     * on both the button and the arrow-key binding.
     */
    private Action getPrevAction()
    {
        return new AbstractAction(PREV_ACTION_NAME)
        {
            public void actionPerformed(final ActionEvent e)
            {
                goPrevious();
            }
        };
    }

    private Action getNextAction()
    {
        return new AbstractAction(NEXT_ACTION_NAME)
        {
            public void actionPerformed(final ActionEvent e)
            {
                goNext();
            }
        };
    }

    /**
     * Scrolls synchronously on the list itself. getCellBounds returns null for an index outside
     * the model, and that case is ignored.
     */
    private void scrollToCell(int index)
    {
        Rectangle rect = wizardPartsList.getCellBounds(index, index);
        if (rect != null) wizardPartsList.scrollRectToVisible(rect);
    }

    /**
     * Deferred with invokeLater, so the viewport scrolls after pending selection and layout work
     * has run.
     */
    public void scrollListToIndex(final int index)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                Rectangle rect = wizardPartsList.getCellBounds(index, index);
                if (rect != null)
                {
                    listScrollPane.getViewport().scrollRectToVisible(rect);
                }
            }
        });
    }

    /**
     * Entry point for user radio clicks. A repeat click on the answer already held, when that
     * answer is known, skips handleRadioButtonClick, but the vehicle-config selections are updated
     * either way. Clicks after dispose are only logged.
     */
    public void radioButtonClickEvent(ActionEvent ae)
    {
        logger.info("start CatalogDetailsPanel.radioButtonClickEvent");
        if (!isDisposed)
        {
            isButtonClicked = true;
            CatalogRadioButton button = (CatalogRadioButton) ae.getSource();
            if (!isClickedSameRadioButton(button))
            {
                handleRadioButtonClick(button);
            }
            else
            {
                logger.info("same answer and radio button clicked " + button);
            }
            if (questionContainer != null && questionContainer instanceof VehicleConfigQuestionContainer)
            {
                VehicleConfigQuestionContainer question = (VehicleConfigQuestionContainer)questionContainer;
                question.updateVehicleConfigSelectionsOnRadioClick();
            }
        }
        else
        {
            logger.info("ignore click.  wizard was disposed.");
        }
        logger.info("end CatalogDetailsPanel.radioButtonClickEvent");
    }

    /**
     * True only when the question exists, already holds an answer matching the button's answer,
     * and that answer is not the unknown one; clicking Unknown again is therefore always
     * reprocessed.
     */
    private boolean isClickedSameRadioButton(CatalogRadioButton button)
    {
        boolean ret = false;
        String questionID = button.getQuestionID();
        IGAnswer answer = button.getIGAnswer();
        IGQuestion question = appsData.getQuestion(questionID);
        if (question != null)
        {
            IGAnswer questionAns = question.getAnswer();
            if (questionAns != null && questionAns.isMatch(answer))
            {
                if (!questionAns.isUnknown())
                {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Applies one answer and spreads its effects. It records the answer in appsData, recalculates
     * implied answers and radio states, lets ApplicationsSelectionManager filter applications
     * against the region's vehicle configs, updates the selected tab's products and finally
     * rebuilds the tabs. A question not found in appsData ends the call early.
     */
    public void handleRadioButtonClick(CatalogRadioButton button)
    {
        logger.info("click button " + button);
        IGQuestion question = getQuestion(button);
        if (question == null) return;
        // The container's first pass does not count as a change, so refreshPartsList will not
        // refresh the frame's list because of it.
        if (!questionContainer.isFirstTime())
        {
            if (!answerChanged) answerChanged = true;
        }

        RecommendedAttributes recommendedAttrs = getRecommendedAttributes();
        IGAnswer answer = button.getIGAnswer();
        String questionID = question.getID();
        boolean isSubModel = CatalogConstants.ACESTag.SubModel.name().equals(questionID);
        // This branch runs for user clicks, and always for the SubModel question even when
        // replayed. An unknown answer is not marked as user-selected. Implied attributes are
        // cleared only when the vehicle did not come from a VIN and the question is not a product
        // question.
        if (isButtonClicked || isSubModel)
        {
            question.selectUnknownAnswer();
            // need to set selected answer from user selection
            recommendedAttrs.selectAnswer(answer);
            isButtonClicked = false;
            if (answer.isUnknown())
            {
                answer.setUserSelected(false);
            }
            else
            {
                answer.setUserSelected(true);
            }
            answer.setImpliedSelected(false);
            if (!appsData.isVehicleInfoFromVIN() && !QuestionType.isProductQuestion(questionID))
            {
                List<String> presumeUnSelectedAnswers = recommendedAttrs.unselectImpliedAttributes();
                appsData.unsetImpliedAnswers(presumeUnSelectedAnswers);
            }
        }
        button.setButtonGroupSelected();

        // Computed before setAnswer, from the question's range lists and the displayed-question
        // count.
        boolean shouldRebuild = shouldRebuild(question);
        question.setAnswer(answer);
        RadioButtonGroupList radioButtonGroupList = questionContainer.getRadioButtonGroupList();
        // A hook that does nothing by default; it runs after the answer is set on the question and
        // before it is recorded in appsData.
        unSelectAllProducts();
        if (button.isSelected())
        {
            String selectedAnsID = button.getAnswerIDStr();
            appsData.setSelectedAnswer(questionID, selectedAnsID);
        }

        // also must be done after setting the selected vehicle attribute
        updateRadioButtonsState(questionID);
        // Presumed answers are recomputed after the radio states, and the vehicle summary is
        // refreshed after each step that can change attributes.
        List<IGAnswer> presumedAnswers = recommendedAttrs.selectPresumedAnswers();
        appsData.setImpliedAnswers(presumedAnswers);
        refreshVehicleSummaryInfo();

        String regionID = getRegionID();

        List<String> allMutuallyExclusiveQstIDs = radioButtonGroupList.getQuestionIDList();
        Set<VehicleConfig> baseVehicleConfigs = appsData.getVehicleConfigs(regionID);
        // The question IDs of every mutually exclusive radio group are passed along with the base
        // vehicle configs for the current region.
        ApplicationsSelectionManager.getInstance().processAnswerSelectionByRadioButtonClick(question, appsData,
                                                                                            allMutuallyExclusiveQstIDs,
                                                                                            baseVehicleConfigs);
        refreshVehicleSummaryInfo();
        processRadioButtonSelection(radioButtonGroupList);
        refreshVehicleSummaryInfo();
        rebuildAppContentPanel(shouldRebuild);
        // A replayed click leaves focus where it was and resets the flag, so the next click counts
        // as a normal one.
        if (!fromGetQuestionsPanel)
        {
            button.buttonGroupFocusGained();
        }
        else
        {
            fromGetQuestionsPanel = false;
        }
    }

    /**
     * The full rebuild is deferred with invokeLater and skipped if the panel was disposed
     * meanwhile; it also rebuilds range questions and revalidates. The immediate path instead
     * refreshes the vehicle map and label and rebuilds only the selected part's tabs. Both save
     * the selected part's tab state before rebuilding and restore it after.
     */
    private void rebuildAppContentPanel(boolean shouldRebuild)
    {
        if (shouldRebuild || questionContainer.isFromRebuiltWizardPanel())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (isDisposed) return;
                    questionContainer.handleRebuildRangeQuestions();
                    saveCurrentTabSelection();
                    rebuildCatalogTabsForAllParts();
                    restoreTabSelection();
                    catalogPartPanel.setAutoSelection();
                    updatePriceOrderButtons();
                    updateWizardPartNotes();
                }
            });
        }
        else
        {
            appsData.setIGVehicleMap();
            frameCatalog.setVehicleLabel();
            saveCurrentTabSelection();
            rebuildCatalogTabs();
            restoreTabSelection();
            catalogPartPanel.setAutoSelection();
            updatePriceOrderButtons();
            updateWizardPartNotes();
        }
    }

    /**
     * Update the IGVehicle based on the search using names.
     */
    private void refreshVehicleSummaryInfo()
    {
        DefaultVehicle vehicle = frameCatalog.getIGVehicle();
        String vehicleID = vehicle.getVehicleId();
        DefaultVehicle newVehicle =
                VehicleConfigUtil.getInstance().createRecommendedAttribVehicleSearchItem(vehicleID).getIGVehicle();
        VehicleConfigUtil.getInstance().updateApplicationsMap(vehicle, newVehicle);
        frameCatalog.refreshVehicleLabel(vehicle);
    }

    protected RecommendedAttributes getRecommendedAttributes()
    {
        String baseVID = frameCatalog.getBaseVehicleId();
        return VehicleConfigUtil.getInstance().getRecommendedAttributes(baseVID);
    }

    /**
     * Skipped when there is no base vehicle config, for product questions and for range questions;
     * only the other attribute questions re-evaluate engine-config radio states.
     */
    private void updateRadioButtonsState(String questionID)
    {
        String baseVID = frameCatalog.getBaseVehicleId();
        BaseVehicleConfig config = VehicleConfigUtil.getInstance().getBaseVehicleConfig(baseVID);
        if (config == null) return;
        if (QuestionType.isProductQuestion(questionID)) return;
        if (!QuestionType.isRangeQuestion(questionID))
        {
            processVehicleAttrState(config, questionContainer.getRadioButtonGroupList());
        }
    }

    private void processVehicleAttrState(BaseVehicleConfig config, RadioButtonGroupList radioButtonGroupList)
    {
        // vehicle config of the selected regions
        DefaultVehicle vehicle = getVehicle();
        String regionID = getRegionID();
        radioButtonGroupList.processEngineConfigRadioButtons(config, vehicle, regionID);
    }

    private String getRegionID()
    {
        DefaultVehicle vehicle = getVehicle();
        return frameCatalog.getRegionID(vehicle);
    }

    /**
     * Saving and restoring are both keyed by the selected part's DIALPartKey and do nothing when
     * no row is selected.
     */
    private void saveCurrentTabSelection()
    {
        SharedWizardPart wizardPart = getSelectedWizardPart();
        DIALPartKey pk = null;
        if (wizardPart != null)
        {
            pk = wizardPart.getDIALPartKey();
        }
        if (pk != null) catalogPartPanel.saveCurrentState(pk);
    }

    private void restoreTabSelection()
    {
        SharedWizardPart wizardPart = getSelectedWizardPart();
        DIALPartKey pk = null;
        if (wizardPart != null)
        {
            pk = wizardPart.getDIALPartKey();
        }
        if (pk != null)
        {
            catalogPartPanel.restoreState(pk);
        }
    }

    protected void unSelectAllProducts()
    {
        // default is nothing.
    }

    private void processRadioButtonSelection(RadioButtonGroupList radioButtonGroupList)
    {
        CatalogPartDetailTileContainer panel = catalogPartPanel.getSelectedIGPanel();
        if (panel != null)
        {
            processIGPanelSelection(panel, radioButtonGroupList);
        }
    }

    /**
     * For the selected tab's part: keeps the enabled products that match the current radio
     * answers, promotes a lone selected match, syncs partsSelected, and shows those products. When
     * the part itself is unselected, the tile's glass pane is made visible.
     */
    private void processIGPanelSelection(CatalogPartDetailTileContainer igPanel, RadioButtonGroupList radioButtonGroupList)
    {
        SharedWizardPart wPart = igPanel.getWizardPart();
        List<SharedProduct> products = getProductToBeAddedList(radioButtonGroupList, wPart);
        setWizardPartSelection(products);
        setWizardPanelChangeSelection(wPart);
        igPanel.showPartDetail(products);
        // causes enable/disable in display
        if (!wPart.isSelected())
        {
            igPanel.setGlassPaneVisible(true);
        }
        igPanel.handleSubpanelCheckNoEvent();
    }

    /**
     * A part without products is recorded as selected with a null product. Otherwise answerChanged
     * gets all its products. Example: a lone auto-selected product P leaves the key's list as [P];
     * two products, neither auto-selected, empty the list.
     */
    private void setWizardPanelChangeSelection(SharedWizardPart wizardPart)
    {
        List<SharedProduct> products = wizardPart.getProducts();
        if (products.size() == 0)
        {
            addToPartsSelected(wizardPart, null);
        }
        else
        {
            answerChanged(products, wizardPart);
        }
    }

    /**
     * Only a single matching product that is selected and not manually chosen is promoted to
     * auto-selected; notes are refreshed in every case.
     */
    private void setWizardPartSelection(List<SharedProduct> products)
    {
        if (products.size() == 1)
        {
            SharedProduct product = products.get(0);
            if (product.isSelected() && !product.isManuallySelected())
            {
                product.setAutoSelected();
            }
        }
        updateWizardPartNotes();
    }

    private void updateWizardPartNotes()
    {
        //Must always update the notes and restrictions
        List<SharedWizardPart> wParts = appsData.getSelectedWizardParts();
        for (int i = 0; i < wParts.size(); i++)
        {
            wParts.get(i).updateInfoAndNotes();
        }
        // Posted after every selected part has updated its own info and notes.
        EventManager.getInstance().post(new RefreshRestrictionsAndNotes(this, appsData));
    }

    /**
     * Keeps only enabled products that the radio group list reports as matching, in the part's own
     * product order.
     */
    private List<SharedProduct> getProductToBeAddedList(RadioButtonGroupList radioButtonGroupList,
                                                           SharedWizardPart wPart)
    {
        List<SharedProduct> newProductList = new ArrayList<SharedProduct>();
        List<SharedProduct> products = wPart.getProducts();
        for (int i = 0; i < products.size(); i++)
        {
            SharedProduct item = products.get(i);
            if (item.isEnabled() && radioButtonGroupList.isProductMatch(item))
            {
                newProductList.add(item);
            }
        }
        return newProductList;
    }

    private IGQuestion getQuestion(CatalogRadioButton button)
    {
        String questionID = button.getQuestionID();
        return appsData.getQuestion(questionID);
    }

    // true if a range list is missing and more than one question is displayed
    private boolean shouldRebuild(final IGQuestion question)
    {
        // Also false whenever the click was replayed by filterIGProducts. Example: date ranges
        // present, AN ranges null, 3 displayed questions and a user click gives true; the same
        // case with 1 displayed question gives false.
        final int displayedQuestionCnt = appsData.getDispalayedQuestionCount();
        boolean shouldRebuild = false;
        boolean noDateRanges = question.getDateRangeList() == null;
        boolean noANRanges = question.getANRangeList() == null;
        if (!fromGetQuestionsPanel && (noDateRanges || noANRanges))
        {
            if (displayedQuestionCnt > 1)
            {
                shouldRebuild = true;
            }
        }
        return shouldRebuild;
    }

    /**
     * Ignores adjusting events and empty selections. Tabs are rebuilt at once, and questions are
     * updated for the new part; the focus change runs later on the event queue and is skipped if
     * the panel was disposed by then.
     */
    private void handleWizardPartsListSelectionEvent(ListSelectionEvent evt)
    {
        ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
        // Not a good idea to process the event if they are updating multiple values.
        if (!evt.getValueIsAdjusting() && !lsm.isSelectionEmpty())
        {
            rebuildCatalogTabs();
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (!isDisposing())
                    {
                        setFocusAfterBuildQuestions();
                    }
                }
            });
            updateNextPrevButtons();

            SharedWizardPart wizardPart = getSelectedWizardPart();
            questionContainer.updateQuestions(wizardPart);
            revalidate();
            repaint();
        }
    }

    /**
     * Example: with 4 rows, index 3 disables Next and enables Prev. With no selection on a
     * non-empty list both are enabled; on an empty list getSize()-1 equals -1, so Next is disabled
     * and Prev is enabled.
     */
    protected void updateNextPrevButtons()
    {
        int idx = wizardPartsList.getSelectedIndex();
        if ((listModel.getSize() - 1) == idx)
        {
            btnNext.setEnabled(false);
        }
        else
        {
            btnNext.setEnabled(true);
        }
        if (idx != 0)
        {
            btnPrev.setEnabled(true);
        }
        else
        {
            btnPrev.setEnabled(false);
        }
    }

    /**
     * Only a release whose x lies between 6 and 16 pixels toggles the part; other releases only
     * refresh the Price and Order buttons. A newly selected part is checked and filtered against
     * the current answers, and a deselected part is unchecked, before a WizardPartSelectionEvent
     * is posted.
     */
    private void handleWizardPartsListMouseReleasedEvent(MouseEvent e)
    {
        Point point = e.getPoint();
        int index = wizardPartsList.locationToIndex(point);
        if (index == -1) return;
        // locationToIndex returns the nearest row, so a release below the last row still maps to
        // that last row.
        SharedWizardPart wPart = listModel.getElementAt(index);
        if (point.x > 5 && point.x < 17)
        {
            togglePartSelection(wPart);
            SelectionType selectionType = null;
            if (!wPart.isDIALPartSelected())
            {
                wPart.setSelected(false);
                selectionType = SelectionType.Unselected;
                catalogPartPanel.unCheckProduct(wPart);
                catalogPartPanel.enableIGPartDetailPanel(true);
            }
            else
            {
                wPart.setSelected(true);
                selectionType = SelectionType.Selected;
                catalogPartPanel.checkProduct(wPart);
                filterIGProducts();
                catalogPartPanel.enableIGPartDetailPanel(false);
            }
            repaintAtRowIndex(index);
            selectionChanged();
            sendWizardSelectionEvent(wPart, selectionType);
        }
        updatePriceOrderButtons();
    }

    private void sendWizardSelectionEvent(SharedWizardPart wPart, SelectionType type)
    {
        WizardPartSelectionEvent event = new WizardPartSelectionEvent(this, frameCatalog, type, wPart);
        EventManager.getInstance().post(event);
    }

    /**
     * Navigation keys move focus, space toggles the selected part, and digits set its quantity;
     * any other key is ignored here.
     */
    private void handleWizardPartsListKeyPressedEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        if (Utilities.isNavigationKey(event))
        {
            handlePartListKeyNavigation(event);
        }
        else if (keyCode == KeyEvent.VK_SPACE)
        {
            handlePartListSpaceBarKey();
        }
        else if (Utilities.isNumericKey(event))
        {
            handlePartListNumbersKey(event);
        }
    }

    private void handlePartListKeyNavigation(KeyEvent event)
    {
        if (Utilities.isNavBackKey(event))
        {
            handleNavBackward();
        }
        else
        {
            handleNavForward();
        }
    }

    protected SharedWizardPart getSelectedWizardPart()
    {
        SharedWizardPart wPart = null;
        int index = wizardPartsList.getSelectedIndex();
        if (index != -1)
        {
            wPart = listModel.getElementAt(index);
        }
        return wPart;
    }

    private CatalogPartDetailTileContainer getSelectedIGPanel()
    {
        if (getSelectedWizardPart() == null) return null;
        return catalogPartPanel.getSelectedIGPanel();
    }

    /**
     * Backward navigation goes to the question panel first. Otherwise it tries the selected item
     * in the tab unless the glass pane is shown, and falls back to the category list.
     */
    private void handleNavBackward()
    {
        if (questionContainer.hasQuestionPanel())
        {
            requestFocusOnSelectedQuestion();
            return;
        }

        CatalogPartDetailTileContainer igPanel = getSelectedIGPanel();
        if (igPanel == null) return;
        boolean isFocused = false;
        if (!igPanel.isGlassPaneVisible())
        {
            isFocused = igPanel.setFocusOnSelectedItem(true);
        }
        if (!isFocused)
        {
            requestFocusOnCatgoryList();
        }
    }

    // Processing for TAB Forward Keys
    private void handleNavForward()
    {
        // Forward navigation goes to the tab's selected item, then the first question, then the
        // category list; the list is repainted whenever a tab panel exists.
        CatalogPartDetailTileContainer igPanel = getSelectedIGPanel();
        if (igPanel == null) return;
        boolean isFocused = false;
        if (!igPanel.isGlassPaneVisible())
        {
            isFocused = igPanel.setFocusOnSelectedItem(true);
            handlePartsFocusGained();
        }
        if (!isFocused && questionContainer.hasQuestionPanel())
        {
            requestFocusOnFirstQuestion();
        }
        else if (!isFocused && !questionContainer.hasQuestionPanel())
        {
            requestFocusOnCatgoryList();
        }
        wizardPartsList.repaint();
    }

    /**
     * Zero deselects the part and sends quantity 0. Any other digit selects the part if needed,
     * registers it with appsData and the selection manager when it is new, and sends the digit's
     * value as a user-entered quantity. For example, key 3 sends quantity 3 with the user-input
     * flag set.
     */
    private void handlePartListNumbersKey(KeyEvent event)
    {
        int index = wizardPartsList.getSelectedIndex();
        if (index == -1) return;
        SharedWizardPart wizardPart = getSelectedWizardPart();
        if (wizardPart == null) return;
        DIALPart part = wizardPart.getDIALPart();
        // The user-input flag is cleared first and set again only on the non-zero path, so zero
        // leaves it false.
        part.setUserInputQuantity(false);

        if (Utilities.isZeroKey(event))
        {
            wizardPart.getDIALPart().setSelected(false);
            deSelectPart(wizardPart);
            catalogPartPanel.unCheckProduct(wizardPart);
            catalogPartPanel.enableIGPartDetailPanel(true);
            repaintAtRowIndex(index);
            selectionChanged();
        }
        else
        {
            if (!part.isSelected())
            {
                part.setSelected(true);
                wizardPart.setCanBeAutoSelected(true);
            }
            int quantity = Utilities.getNumericValue(event);
            if (part.isSelected() && !appsData.hasWizardPart(wizardPart))
            {
                appsData.addWizardPart(wizardPart);
                ApplicationsSelectionManager.getInstance().processAnswerSelection(appsData, part, false);
            }
            part.setUserInputQuantity(true);

            CatalogDetailsProcessPartSelectionData processPartSelectionData =
                    new CatalogDetailsProcessPartSelectionData(part, quantity, false, false);
            frameCatalog.processReplacementPart(processPartSelectionData);
            frameCatalog.doPartCheck(part, false);
            catalogPartPanel.enableIGPartDetailPanel(false);
            catalogPartPanel.checkProduct1(wizardPart);
            filterIGProducts();
            selectionChanged();
        }
        updatePriceOrderButtons();
    }

    /**
     * Toggles like the mouse band in the list row, but posts no WizardPartSelectionEvent and does
     * not set the wizard part's own selected flag; the user-input quantity flag is cleared after
     * the toggle.
     */
    private void handlePartListSpaceBarKey()
    {
        int index = wizardPartsList.getSelectedIndex();
        if (index == -1) return;
        SharedWizardPart wPart = getSelectedWizardPart();
        if (wPart == null) return;
        togglePartSelection(wPart);
        wPart.getDIALPart().setUserInputQuantity(false);
        if (!wPart.isDIALPartSelected())
        {
            catalogPartPanel.unCheckProduct(wPart);
            catalogPartPanel.enableIGPartDetailPanel(true);
        }
        else
        {
            catalogPartPanel.checkProduct(wPart);
            filterIGProducts();
            catalogPartPanel.enableIGPartDetailPanel(false);
        }
        repaintAtRowIndex(index);
        selectionChanged();
        updatePriceOrderButtons();
    }

    /**
     * paintImmediately paints the row synchronously, so its new state shows before the calls that
     * follow run.
     */
    private void repaintAtRowIndex(final int index)
    {
        if (index == -1) return;

        Rectangle rect = wizardPartsList.getCellBounds(index, index);
        if (rect == null) return;
        wizardPartsList.paintImmediately(rect);
    }

    /**
     * Does nothing on the last row or on an empty list; with no selection, -1 becomes row 0.
     */
    private void goNext()
    {
        int rowIndex = wizardPartsList.getSelectedIndex();
        if (rowIndex == (listModel.getSize() - 1)) return;
        int newIdx = rowIndex + 1;
        wizardPartsList.setSelectedIndex(newIdx);
        handleScrollToIndex(newIdx);
    }

    /**
     * Does nothing at row 0 or when nothing is selected.
     */
    private void goPrevious()
    {
        int rowIndex = wizardPartsList.getSelectedIndex();
        if (rowIndex <= 0) return;
        int newIdx = rowIndex - 1;
        wizardPartsList.setSelectedIndex(newIdx);
        handleScrollToIndex(newIdx);
    }

    /**
     * Focus goes to the selected tab item when it accepts focus; otherwise the list takes it,
     * since grabFocus requests focus without checking.
     */
    private void handleScrollToIndex(final int index)
    {
        scrollToCell(index);

        boolean isFocused = false;
        CatalogPartDetailTileContainer igPanel = getSelectedIGPanel();
        if (igPanel != null)
        {
            isFocused = igPanel.setFocusOnSelectedItem(true);
        }
        if (!isFocused)
        {
            wizardPartsList.grabFocus();
        }
        updateNextPrevButtons();
    }

    /**
     * A vehicle with a VIN opens a VIN dialog. Otherwise the engine configuration table is
     * persisted first and a recommended-attributes dialog opens with this panel. Both are parented
     * to the wizard dialog field, not to the local variable that shadows it.
     */
    public void showVehicleSearch()
    {
        String vehicleID = "";
        String vin = "";
        DefaultVehicle vehicle = frameCatalog.getIGVehicle();
        if (vehicle != null)
        {
            vehicleID = vehicle.getVehicleId();
            vin = vehicle.getVIN();
        }
        VehicleSearchDialog dialog = null;
        if (StringUtil.isNotEmpty(vin))
        {
            dialog = VehicleSearchFactory.createVINDialogWithoutTableModel(this.dialog, frameCatalog, vin);
        }
        else
        {
            persistEngCfgTable();
            dialog = VehicleSearchFactory.createRecommendedAttributesDialogForWizard(this.dialog, frameCatalog, vehicleID, true, this);
        }
        dialog.setVisible(true);
    }

    private void addEventObservers()
    {
        frameCatalog.addObserver(this);
        EventManager.getInstance().addListener(this, ProductSelectionEvent.class);
        EventManager.getInstance().addListener(this, EngCfgUpdateEvent.class);
        EventManager.getInstance().addListener(this, ReselectPartsEvent.class);
    }

    /**
     * Mirrors addEventObservers and also strips the category list's component listeners.
     */
    private void removeEventObservers()
    {
        frameCatalog.deleteObserver(this);
        EventManager.getInstance().removeListener(this, ProductSelectionEvent.class);
        EventManager.getInstance().removeListener(this, EngCfgUpdateEvent.class);
        EventManager.getInstance().removeListener(this, ReselectPartsEvent.class);
        Utilities.disposeComponentListeners(wizardPartsList);
    }

    /**
     * Price and Order are enabled together, only when appsData reports priceable selected
     * products.
     */
    public void updatePriceOrderButtons()
    {
        boolean enabled = hasPriceableSelectedProducts();
        btnPrice.setEnabled(enabled);
        btnOrder.setEnabled(enabled);
    }

    public void updatePriceOrderButtons(boolean enable)
    {
        btnPrice.setEnabled(enable);
        btnOrder.setEnabled(enable);
    }

    /**
     * Removes only the first row that matches by part type and position; with no match the model
     * is unchanged, but Next and Prev are still updated.
     */
    protected void removeFromListModel(SharedWizardPart wPart)
    {
        int catCount = listModel.size();
        for (int i = 0; i < catCount; i++)
        {
            SharedWizardPart curWPart = listModel.get(i);
            if (wPart.isEqualsPartTypePosition(curWPart))
            {
                listModel.remove(i);
                break;
            }
        }
        updateNextPrevButtons();
    }

    /**
     * Dispatches on the exact class, so subclasses of these event types are not handled; nothing
     * is handled after dispose.
     */
    public void handleEvent(final AbstractEvent event)
    {
        if (isDisposed) return;
        if (event.getClass() == ProductSelectionEvent.class)
        {
            handleProductSelectionEvent((ProductSelectionEvent) event);
        }
        else if (event.getClass() == EngCfgUpdateEvent.class)
        {
            handleEngCfgUpdateEvent((EngCfgUpdateEvent) event);
        }
        else if (event.getClass() == ReselectPartsEvent.class)
        {
            handleReselectPartsEvent((ReselectPartsEvent)event);
        }
    }

    private void handleProductSelectionEvent(ProductSelectionEvent event)
    {
        updateWizardPartNotes();
        updatePriceOrderButtons();
    }

    /**
     * Matches on the category position key only and returns the first such row, or null.
     */
    protected SharedWizardPart getWizardPartByKey(DIALPartKey key)
    {
        int catCount = listModel.size();
        for (int i = 0; i < catCount; i++)
        {
            SharedWizardPart curWPart = listModel.get(i);
            if (curWPart.getDIALPartKey().getCategoryPositionKey().equals(key.getCategoryPositionKey()))
            {
                return curWPart;
            }
        }
        return null;
    }

    public String getVehicleString()
    {
        return appsData.getVehicleString();
    }

    public JButton getDefaultBtn()
    {
        return btnPrice;
    }

    /**
     * isDisposed is set first, so pending invokeLater tasks and incoming events stop early.
     * Listeners are then detached, the busy indicator is stopped, and the child containers are
     * disposed and set to null.
     */
    public void dispose()
    {
        isDisposed = true;
        removeEventObservers();
        setBusy(false);
        if (catalogPartPanel != null)
        {
            catalogPartPanel.dispose();
            catalogPartPanel = null;
        }
        if (questionContainer != null)
        {
            questionContainer.dispose();
            questionContainer = null;
        }
        setBusy(false);
    }

    /**
     * Bound to F5; the frame catalog resets before the dialog is disposed.
     */
    protected void handleReset()
    {
        frameCatalog.handleReset();
        dialog.dispose();
    }

    public void updateAllNotes()
    {
        logger.debug("IGWizardPanel.updateAllNotes()");
        // Notes are refreshed through the tab container, then the panel is laid out and repainted.
        catalogPartPanel.updateAllNotes();
        revalidate();
        repaint();
    }

    private DefaultVehicle getVehicle()
    {
        return frameCatalog.getIGVehicle();
    }

    /**
     * Focus moving into the list-and-tabs area clears the question highlight and applies the
     * focus-gained title border.
     */
    public final void handleCategoryAndPartsFocusGained()
    {
        handleQuestionFocusLost();
        TitledBorder focusGainedTitleBorder = getFocusGainedTitleBorder();
        if (partListCatalogContent != null)
        {
            partListCatalogContent.setBorder(focusGainedTitleBorder);
        }
    }

    /**
     * Reverses the focus-gained state: the list border, the tab focus and the content's title
     * border all return to their unfocused look.
     */
    public final void handleCategoryAndPartsFocusLost()
    {
        handleCatgoryListFocusLost();
        handlePartsFocusLost();
        TitledBorder focusLostTitleBorder = getFocusLostTitleBorder();
        partListCatalogContent.setBorder(focusLostTitleBorder);
    }

    /**
     * Focus on the list itself takes focus styling away from the tabs while keeping the content
     * area highlighted.
     */
    private void handleCategoryListFocusGained()
    {
        handleCategoryAndPartsFocusGained();
        handlePartsFocusLost();
        listScrollPane.setBorder(LIST_FOCUS_GAINED_BORDER);
    }

    private void handleCatgoryListFocusLost()
    {
        listScrollPane.setBorder(LIST_FOCUS_LOST_BORDER);
    }

    public void handleQuestionFocusLost()
    {
        if (questionContainer != null)
        {
            questionContainer.handleFocusLost();
        }
    }

    /**
     * Question focus styling applies only when a question panel exists, but the list-and-tabs area
     * always loses its highlight.
     */
    public final void handleQuestionFocusGained()
    {
        if (questionContainer.hasQuestionPanel())
        {
            questionContainer.handleFocusGained();
        }
        handleCategoryAndPartsFocusLost();
    }

    private void handlePartsFocusLost()
    {
        if (catalogPartPanel != null)
        {
            catalogPartPanel.handleFocusLost();
        }
    }

    /**
     * If the tab container does not take focus, the category list takes it, deferred so that the
     * current focus transfer finishes first.
     */
    public void handlePartsFocusGained()
    {
        if (getDefaultSelectedWizardPart() == null) return;
        boolean hasFocus = catalogPartPanel.handleFocusGained();
        if (!hasFocus)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    requestFocusOnCatgoryList();
                }
            });
        }
    }

    public void requestFocusOnCatgoryList()
    {
        wizardPartsList.grabFocus();
        wizardPartsList.repaint();
    }

    /**
     * With no question and answer to focus, the category list takes focus instead.
     */
    public final void requestFocusOnFirstQuestion()
    {
        if (questionContainer.hasQuestionsAndAnswer())
        {
            questionContainer.requestFocusOnFirstQuestion();
        }
        else
        {
            requestFocusOnCatgoryList();
        }
    }

    public final void requestFocusOnSelectedQuestion()
    {
        questionContainer.requestFocusOnSelectedQuestion();
    }

    /**
     * Called from the deferred part of a list selection change; the parts focus step runs only
     * when the list has rows.
     */
    private void setFocusAfterBuildQuestions()
    {
        handleCategoryAndPartsFocusGained();
        if (listModel.getSize() > 0)
        {
            handlePartsFocusGained();
        }
    }

    /**
     * When there are displayable questions, focus decoration is left to the question container.
     */
    protected void setFocusBorders()
    {
        if (appsData.hasDisplayableQuestions()) return;
        handleCategoryAndPartsFocusGained();
        handlePartsFocusGained();
    }

    public void requestFocusOnPartList()
    {
        catalogPartPanel.requestFocusOnPartsList();
    }

    // reselect products from current model
    public void reselectProducts(List<SharedProduct> products)
    {
        appsData.reselectProducts(products);
    }

    /**
     * Observer callback from frameCatalog; after dispose nothing is handled, and only
     * ResetCatalogEvent arguments are passed on.
     */
    public void update(Observable o, Object args)
    {
        if (isDisposed) return;
        if (args instanceof ResetCatalogEvent)
        {
            handleResetCatalog((ResetCatalogEvent)args);
        }
    }

    private void handleResetCatalog(ResetCatalogEvent event)
    {
        // perform action here later
    }

    // returns true if container is being finalize
    // if true, ignore particular handling on the running thread
    public boolean isDisposing()
    {
        return isDisposed;
    }

    /**
     * Does nothing once disposed. It refreshes radio selections from the answers, then
     * re-evaluates engine-config radio states for the current base vehicle and region.
     */
    public void processApplicationRestrictions()
    {
        if (isDisposing()) return;
        questionContainer.updateRadioButtonSelection();
        updateVehicleAttrState();
    }

    // process update vehicle attribute state
    private void updateVehicleAttrState()
    {
        String baseVID = frameCatalog.getBaseVehicleId();
        BaseVehicleConfig config = VehicleConfigUtil.getInstance().getBaseVehicleConfig(baseVID);
        RadioButtonGroupList radioButtonGroupList = questionContainer.getRadioButtonGroupList();
        processVehicleAttrState(config, radioButtonGroupList);
    }

    /**
     * Each tab's tile container recalculates which application tiles are visible for the given
     * part.
     */
    public void updatePartDetailTileVisibilityOnAllTabs(SharedWizardPart wizardPart)
    {
        for(CatalogPartDetailTileContainer panel : catalogPartPanel.getTabbedPanes())
        {
            panel.updateAppTileVisibility(wizardPart);
        }
    }

    /**
     * Rebuilds questions, repopulates the category list from appsData, reapplies restrictions and
     * product enabling, and ends by selecting row 0 through the list, whose listener handles any
     * resulting selection change.
     */
    public void rebuildWizardAfterRefine()
    {
        if (questionContainer != null)
        {
            questionContainer.rebuildQuestions();
        }
        populateCategoryList();
        processApplicationRestrictions();
        List<SharedProduct> products = appsData.getAllProducts();
        appsData.enableApplicationsByVehAttr(products);
        setDefaultListSelection();
    }

    /**
     * Deferred to the event queue and skipped if the panel was disposed by the time it runs.
     */
    public void filterCatalogDataForAllParts()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if(isDisposed) return;
                rebuildCatalogTabsForAllParts();
            }
        });
    }

    /**
     * Ignores updates with no sender or sent by this panel; any other update recreates the engine
     * configuration header.
     */
    private void handleEngCfgUpdateEvent(EngCfgUpdateEvent event)
    {
        Object source = event.getSender();
        if (source != null && !this.equals(source))
        {
            VehicleConfigQuestionContainer question = (VehicleConfigQuestionContainer)questionContainer;
            question.recreateEngCfgHeader();
        }
    }

    /**
     * Exceptions are logged and not rethrown, so showVehicleSearch still opens its dialog
     * afterwards.
     */
    public void persistEngCfgTable()
    {
        try
        {
            if (questionContainer != null && questionContainer instanceof VehicleConfigQuestionContainer)
            {
                VehicleConfigQuestionContainer question = (VehicleConfigQuestionContainer)questionContainer;
                question.persistEngCfgTable(this);
            }
        }
        catch (Exception e)
        {
            logger.error("Cannot persist Engine Configurations table.", e);
        }
    }

    /**
     * A start event shows the busy indicator; any other ReselectPartsEvent hides it.
     */
    private void handleReselectPartsEvent(final ReselectPartsEvent event)
    {
        setBusy(event.isStartEvent());
    }
}
