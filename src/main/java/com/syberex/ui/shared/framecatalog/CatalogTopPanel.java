/*
 * Builds the vehicle selection strip of a parts catalog frame. It holds year, make and model combo
 * boxes, plus history, mobile scan, VIN, license plate and hint search controls, and keeps the
 * panel's DefaultVehicle in step with them. The three fields are chained: a chosen year refills
 * the makes, a validated make refills the models, and a complete choice is looked up in IGTables
 * by the concatenated year, make ID and model ID to build the vehicle. Most focus, tree and
 * vehicle state lives in the owning FrameCatalog, which this panel calls back into. Focus and
 * popup work is deferred with SwingUtilities.invokeLater and skipped once dispose has set
 * isDisposed, and the panel observes two EventManager event types between construction and
 * dispose.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.common.wobject.DialConstants;
import com.syberex.dca.CatalogConstants;
import com.syberex.dca.Server;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.dca.request.CTR0403;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LabelControlSeparator;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.VehicleRestriction;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.event.RecommendedAttrsWithRestrictionsCompleteEvent;
import com.syberex.ui.shared.event.VINScanEmailDataEvent;
import com.syberex.ui.shared.event.VehicleRestrictionBatchRequestCompleteEvent;
import com.syberex.ui.shared.event.VehicleSelectionChangeEvent;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.Restrictions;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleHistoryButtonPopup;
import com.syberex.ui.shared.framecatalog.vehicle.license.LicenseNoSearchTextPanel;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VINReceivedButtonPopup;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VINRecevierModel;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VINSearchPanel;
import com.syberex.ui.shared.framecatalog.vehicle.ymm.IGModelsComboBox;
import com.syberex.ui.shared.framecatalog.vehicle.ymm.MakesComboBox;
import com.syberex.ui.shared.framecatalog.vehicle.ymm.YearCombo;
import com.syberex.ui.shared.framecatalog.vehicle.ymm.YearsComboBoxDocument;
import com.syberex.ui.shared.pref.PanelOptCatalog;
import com.syberex.ui.shared.pref.PrefConstants;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class CatalogTopPanel extends JPanel implements EventObserver {

   private static final String MODEL_ERROR_MSG = "Please select a model.";
   private static final String MODEL_ERROR_TITLE = "Parts Catalog - Model";
   public static final String MAKE_ERROR_MSG = "Please select a make.";
   public static final String MAKE_ERROR_TITLE = "Parts Catalog - Make";
   private static final String YEAR_ERROR_MSG = "Please select a year.";
   private static final String YEAR_ERROR_TITLE = "Parts Catalog - Year";
   /**
    * Owning catalog frame; nearly every focus, search and vehicle call is delegated to it, and
    * dispose sets it to null, so nothing that reaches it may run after disposal.
    */
   private FrameCatalog frameCatalog;
   private VehicleHistoryButtonPopup historyPopupButton = null;
   private VINReceivedButtonPopup scannedVehicleButton = null;
   private CatalogVehiclePanel vehiclePanel;
   /**
    * Default make read from the "Catalog.CarLine" setting by initCarLine; a DCAMake with ID "NONE"
    * stands for no default, which resetYearMakeModel and isNONEMakeCarLine test for.
    */
   private DCAMake makCarLine;
   /**
    * Created at field initialisation, unlike the other controls, and enabled or disabled together
    * with the model combo by constructYearMakeModelPanel, resetYearMakeModel and
    * setWPCmbModelEnabled.
    */
   private JLabel lblModel = new JLabel();
   private YearCombo yearComboBox;
   private MakesComboBox makeComboBox;
   private IGModelsComboBox modelComboxBox;
   /**
    * Vehicle built from the current year, make and model or set from outside; null until one
    * exists, and getVehicleId, getVehicleYear and getVehicleModelID dereference it without a
    * check.
    */
   private DefaultVehicle vehicle;
   private Log logger = ApplLog.getLogger(this.getClass());
   public boolean tabPressed;
   /**
    * Set to true at the start of yearTextFieldKeyReleased; nothing in this class resets it.
    */
   public boolean keyInProcess;
   private JComponent compTopPanel;
   private VehicleHintSearchPanel vehicleHintSearchPanel;
   /**
    * Set first in dispose and read by every deferred Runnable that touches the combos, so a task
    * queued before disposal returns instead of touching released controls.
    */
   private boolean isDisposed = false;
   /**
    * Baseline stored by saveCurrentVehicleString for hasVehicleChanged; the initial single space
    * equals what getVehicleAttributesString returns when there are no attributes, so a vehicle
    * without attributes does not count as changed.
    */
   private String currentVehicleString = " ";
   /**
    * Maps an attribute ID to answer descriptions that getVehicleAttributesString leaves out;
    * filled once by createPlaceholderValues.
    */
   private Map<String, List<String>> placeholderValuesMap = new HashMap<String, List<String>>();
   private VINSearchPanel vinPanel;
   private LicenseNoSearchTextPanel licensePlatePanel;

   /**
    * Order matters: construct builds the controls before initCarLine uses makeComboBox, and the
    * placeholder map is only read later when attribute strings are built.
    */
   public CatalogTopPanel(FrameCatalog frameCatalog) {
      super();
      this.frameCatalog = frameCatalog;
      construct();
      createPlaceholderValues();

   }

   public void setFocusOnVINSearchText() {
      if (vinPanel != null) {
         vinPanel.componentRequestFocus();
      }
   }

   /**
    * Registers "-" as the only placeholder answer for the engine designation attribute, so a
    * vehicle whose engine designation answer reads "-" drops that attribute from its attribute
    * string but still keeps it in getVehicleRestrictions.
    */
   private void createPlaceholderValues() {
      List<String> list = new ArrayList<String>();
      list.add("-");
      placeholderValuesMap.put(CatalogConstants.ACESTag.EngineDesignation.getTagName(), list);
   }

   /**
    * initCarLine has to run after constructTopPanel because it calls setMakeCurrent on the make
    * combo that constructTopPanel creates; listeners are registered last, once every control
    * exists.
    */
   private void construct() {
      compTopPanel = constructTopPanel();
      initCarLine();
      this.setBorder(null);
      setLayout(new MigLayout("fill, insets 0"));
      add(compTopPanel, "growx, pushx");
      this.addEventListeners();
   }

   /**
    * Lays out a LabelControlSeparator titled with the "Vehicle" message: one part holds the
    * history, mobile scan, VIN, license plate and hint search controls, the other the
    * year/make/model row beside the vehicle description panel. The mobile scan button must exist
    * before it is added to historyScannedPanel, which is why constructMobileScanDropdown runs
    * early.
    */
   private JComponent constructTopPanel() {
      JPanel yearMakeModelPanel = constructYearMakeModelPanel();
      historyPopupButton = new VehicleHistoryButtonPopup(UIMessages.getString("History"), CatalogShortCutKeys.ALT_H.getKey(),  frameCatalog, AppHistoryListModel.getInstance().getModel());
      constructMobileScanDropdown();

      vehiclePanel = new HyperLinkCatalogVehiclePanel(5, frameCatalog);
      vehiclePanel.construct();
      JPanel vehiclePanelP = new JPanel();
      // With MigLayout hidemode 3 an invisible component takes no space, so hiding the mobile scan
      // button or the license panel closes the gap instead of leaving blank room.
      vehiclePanelP.setLayout(new MigLayout("insets 0 0 0 0, hidemode 3"));
      vehiclePanelP.add(yearMakeModelPanel, "aligny top");
      vehiclePanelP.add(vehiclePanel, "aligny top");

      String title = UIMessages.getString("Vehicle");

      vehicleHintSearchPanel = constructVehicleHintSearch();
      vinPanel = new VINSearchPanel(frameCatalog, false);
      licensePlatePanel = new LicenseNoSearchTextPanel(frameCatalog, false);

      JPanel historyScannedPanel = new JPanel(new MigLayout("insets 0 0 0 0, hidemode 3"));
      historyScannedPanel.add(historyPopupButton, "hmin 22, hmax 22");
      historyScannedPanel.add(scannedVehicleButton, "hmin 22, hmax 22");
      historyScannedPanel.add(vinPanel);
      historyScannedPanel.add(licensePlatePanel);
      historyScannedPanel.add(vehicleHintSearchPanel, "hmax 22");

      // The port number is turned into a string by concatenation with "" because isCNDPort takes a
      // string; on such a port the license plate search is hidden.
      boolean isCNDPort = DialConstants.isCNDPort("" + LocalSettings.getInstance().getPort());
      if (isCNDPort) {
         licensePlatePanel.setVisible(false);
      }

      LabelControlSeparator labelControlSeperator = new LabelControlSeparator(title, historyScannedPanel, vehiclePanelP);
      labelControlSeperator.construct();

      return labelControlSeperator;
   }

   /**
    * The mobile scan button shares the singleton VINRecevierModel list model and is visible only
    * when the frame reports isShowMobileScan; handleScanEmailDataEvent enables it later.
    */
   private void constructMobileScanDropdown() {
      AbstractListModel model = VINRecevierModel.getInstance().getModel();
      scannedVehicleButton = new VINReceivedButtonPopup("Mobile Scan", CatalogShortCutKeys.ALT_I.getKey(), frameCatalog, model);
      boolean showMobileScan = frameCatalog.isShowMobileScan();
      scannedVehicleButton.setVisible(showMobileScan);
   }

   /**
    * Each panel is checked for null because dispose releases them; resetYearMakeModel calls this
    * at its end.
    */
   public void clearVINPlateSearchText() {
      if (vinPanel != null) {
         vinPanel.clearSearchText();
      }
      if (licensePlatePanel != null) {
         licensePlatePanel.clearSearchText();
      }
   }

   /**
    * Builds a focusable VIN button with the ALT_A mnemonic whose mouse click logs and asks the
    * frame to run a VIN search; the empty 5 by 9 icon only pads the button.
    */
   protected NoFocusButton constructVINSearchButton() {
      NoFocusButton vehicleSearchButton = new NoFocusButton();
      vehicleSearchButton.setFocusable(true);
      vehicleSearchButton.setHorizontalTextPosition(AbstractButton.CENTER);
      vehicleSearchButton.setText("VIN");
      vehicleSearchButton.setMnemonic(CatalogShortCutKeys.ALT_A.getKey());
      vehicleSearchButton.setFocusPainted(false);
      vehicleSearchButton.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent event) {
            logger.info("vehicleSearchButton buttonClicked");
            frameCatalog.processVehicleSearchByVIN();

         }
      });
      vehicleSearchButton.setIcon(ImageIcons.emptyIcon(5, 9));
      return vehicleSearchButton;
   }

   private VehicleHintSearchPanel constructVehicleHintSearch() {
      return new VehicleHintSearchPanel(frameCatalog, this);
   }

   /**
    * doClick fires the button as if it were pressed, opening its popup list from code; both
    * buttons are null after dispose.
    */
   public void handleScannedButtonClick() {
      scannedVehicleButton.doClick();
   }

   public void handleHistoryButtonClick() {
      historyPopupButton.doClick();
   }

   /**
    * Drops the recommended attributes VehicleConfigUtil holds under the current vehicle's ID;
    * nothing happens when no vehicle is set.
    */
   public void disposeRecAttrs() {
      DefaultVehicle vehicle = getVehicle();
      if (vehicle != null) {
         VehicleConfigUtil.getInstance().disposeRecommendedAttributes(vehicle.getVehicleId());
      }
   }

   /**
    * Sets isDisposed before anything else so pending invokeLater tasks bail out, and unregisters
    * from EventManager before nulling frameCatalog so a late event cannot reach a null frame. Each
    * child is disposed and its field nulled, which is why other methods check vinPanel and
    * licensePlatePanel for null; the vehicle field is kept so disposeRecAttrs can still read its
    * ID.
    */
   public void dispose() {
      isDisposed = true;
      removeEventListeners();
      frameCatalog = null;
      if (historyPopupButton != null) {
         historyPopupButton.dispose();
         historyPopupButton = null;
      }
      if(scannedVehicleButton != null) {
         scannedVehicleButton.dispose();
         scannedVehicleButton = null;
      }
      if (vehiclePanel != null) {
         vehiclePanel.dispose();
         vehiclePanel = null;
      }
      if (makeComboBox != null) {
         Utilities.disposeComponentListeners(makeComboBox);
         makeComboBox.dispose();
         makeComboBox = null;
      }
      if (yearComboBox != null) {
         Utilities.disposeComponentListeners(yearComboBox);
         yearComboBox.dispose();
         yearComboBox = null;
      }
      if (modelComboxBox != null) {
         Utilities.disposeComponentListeners(modelComboxBox);
         modelComboxBox.dispose();
         modelComboxBox = null;
      }
      makCarLine = null;
      lblModel = null;
      if (compTopPanel != null && compTopPanel instanceof LabelControlSeparator) {
         ((LabelControlSeparator)compTopPanel).dispose();
      }
      if (vinPanel != null) {
         vinPanel.dispose();
         vinPanel = null;
      }
      if (licensePlatePanel != null) {
         licensePlatePanel.dispose();
         licensePlatePanel = null;
      }
      disposeRecAttrs();
      this.removeAll();
   }

   /**
    * Enables the mobile scan button when scanned data arrives; the event's contents are not read
    * here.
    */
   public void handleScanEmailDataEvent(VINScanEmailDataEvent event) {
      scannedVehicleButton.setEnabled(true);
   }

   /**
    * The year combo's editor component is cast to JTextField, which setYearTextField also relies
    * on when it swaps the document; the cast fails if the editor is of another type.
    */
   public JTextField getYearTextField() {
      JTextField txtField = (JTextField) yearComboBox.getEditor().getEditorComponent();
      return txtField;
   }

   public String getYearTextString() {
      return getYearTextField().getText();
   }

   /**
    * The year combo starts with no selection and an empty currentYear before fillYears loads the
    * list, and the model combo and label start disabled until fillModelWithYearMake enables them
    * after a make is chosen. Mnemonics Y, M and D label the three fields, and setYearTextField
    * must run after the year combo exists.
    */
   private JPanel constructYearMakeModelPanel() {
      JLabel lblYear = new JLabel();
      lblYear.setAlignmentX(0.5f);
      lblYear.setHorizontalAlignment(SwingConstants.RIGHT);
      lblYear.setVerticalAlignment(SwingConstants.TOP);
      lblYear.setVerticalTextPosition(SwingConstants.BOTTOM);
      lblYear.setText(UIMessages.getString("Year"));

      JLabel lblMake = new JLabel();
      lblMake.setText(UIMessages.getString("Make"));

      lblModel.setText(UIMessages.getString("Model"));

      lblYear.setDisplayedMnemonic('Y');
      yearComboBox = new YearCombo(frameCatalog, this);

      yearComboBox.setSelectedItem(null);
      yearComboBox.currentYear = "";
      yearComboBox.fillYears();

      makeComboBox = new MakesComboBox(frameCatalog, this);
      lblMake.setDisplayedMnemonic('M');
      modelComboxBox = new IGModelsComboBox(frameCatalog, this);
      modelComboxBox.setEnabled(false);

      lblModel.setEnabled(false);
      lblModel.setDisplayedMnemonic('D');
      setYearTextField();

      JPanel panel = new JPanel();
      // Six columns separated by 10 pixel gaps hold the label and combo pairs for year, make and
      // model, with a 15 pixel left inset.
      panel.setLayout(new MigLayout("insets 0 15 0 0, hidemode 3", "[]10[]10[]10[]10[]10[]", "[]"));
      panel.add(lblYear);
      panel.add(yearComboBox, "hmin 20, hmax 20");
      panel.add(lblMake);
      panel.add(makeComboBox, "hmin 20, hmax 20 ");
      panel.add(lblModel, "alignx right");
      panel.add(modelComboxBox, "hmin 20, hmax 20");

      return panel;
   }


   /**
    * Disabling also empties the model list, so a model from the previous make cannot be picked;
    * enabling leaves the list for fillModels to fill.
    */
   public final void setWPCmbModelEnabled(boolean enable) {
      lblModel.setEnabled(enable);
      modelComboxBox.setEnabled(enable);
      if (!enable) {
         modelComboxBox.removeAllItemsFromModel();
      }
   }


   /**
    * Sets the focus back to the component recorded as focused in the frame catalog.
    */
   public final void setPreviousFocus() {
      // Deferred so the focus change runs after the current event finishes; only the three combo
      // branches open a popup, and the tabbed pane focus is checked after every branch.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            if (isDisposed) {
               return;
            }
            if (getFocusOnComp() == FrameCatalogFocus.YEAR) {
               getYearTextField().grabFocus();
               yearComboBox.showPopup();
            } else if (getFocusOnComp() == FrameCatalogFocus.MAKE) {
               makeComboBox.grabMakeTextFieldFocus();
               makeComboBox.showPopup();
            } else if (getFocusOnComp() == FrameCatalogFocus.MODEL) {
               modelComboxBox.grabModelTextFieldFocus();
               modelComboxBox.showPopup();
            } else if (getFocusOnComp() == FrameCatalogFocus.CATEGORIES) {
               frameCatalog.setFocusOnCategoriesTree();
            } else if (getFocusOnComp() == FrameCatalogFocus.PART_TYPE_LIST) {
               frameCatalog.setFocusOnPartTypeList();
            } else if (getFocusOnComp() == FrameCatalogFocus.SUMMARY_LIST) {
               frameCatalog.setFocusOnSummaryList();
            }
            checkTabbedPaneFocus();
         }
      });

   } // end setPreviousFocus()

   public void checkTabbedPaneFocus() {
      frameCatalog.checkTabbedPaneFocus();
   }

   public FrameCatalogFocus getFocusOnComp() {
      return frameCatalog.getFocusOnComp();
   }

   /**
    * Fills the year combobox with the years of the given make.
    */
   public final void fillYearsByMake(DCAMake make) {
      yearComboBox.fillYearsByMake(make);
   }


   ////////////////////////  YEAR COMBOBOX  ////////////////////////////

   /**
    * Sets the year combobox editor field
    */
   private void setYearTextField() {

      // Replaces the editor document with a YearsComboBoxDocument tied to the combo, then hooks
      // focus: gaining it opens the list and selects the text, losing it runs yearChangeHandler
      // and closes the list.
      JTextField textField = this.getYearTextField();
      textField.setDocument(new YearsComboBoxDocument(yearComboBox));

      /*----------------------------------  ComboBox Listeners  -------------------------------------*/
      //combo box text
      textField.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent event) {
            handleYearFocusLost();
         }

         public void focusGained(FocusEvent event) {
            handleYearFocusGained();
         }
      });
   }

   /**
    * Besides updating the description panel, posts a VehicleSelectionChangeEvent naming this panel
    * and its frame, so observers learn of the vehicle, which may be null.
    */
   public void refreshVehicleLabel(DefaultVehicle vehicle) {
      vehiclePanel.refreshVehicleLabel(vehicle);

      VehicleSelectionChangeEvent event = new VehicleSelectionChangeEvent(this, frameCatalog, vehicle);
      EventManager.getInstance().post(event);
   }

   /**
    * True when initCarLine found no usable default make: no comma in the setting, a leading
    * "NONE", or an ID that resolved to an empty string.
    */
   public boolean isNONEMakeCarLine() {
      return makCarLine.getMakeID().equals("NONE");
   }


   /**
    * Resets the Year/Make/Model combo boxes to initial state
    */
   public void resetYearMakeModel() {
      // Rereads the default make first so the lists below reflect the current setting: with a
      // default make the years are limited to that make, otherwise all years are loaded.
      initCarLine();
      makeComboBox.removeAllItems();
      makeComboBox.fillMakes();

      if (!makCarLine.getMakeID().equals("NONE")) {
         fillYearsByMake(makCarLine);
      } else {
         yearComboBox.fillYears();
      }

      makeComboBox.setSelectedItem(makeComboBox.getMakeCurrent());

      frameCatalog.clearSearchText();

      // Marks the models for refill and resets the combo, then clears currentYear and the previous
      // year so the next year entered counts as a change.
      modelComboxBox.setDoFillMods(true);
      modelComboxBox.reset();
      yearComboBox.currentYear = null;
      ((JTextField)yearComboBox.getEditor().getEditorComponent()).selectAll();
      yearComboBox.setYearPrev("");

      // The queued task clears the year list selection, puts currentYear back into the text field
      // only if something set it again before the task runs, and moves focus to the year field;
      // the popup opens only when the combo is on screen.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            if (isDisposed) {
               return;
            }
            yearComboBox.getComboList().clearSelection();
            if (yearComboBox.currentYear != null) {
               getYearTextField().setText(yearComboBox.currentYear);
            }

            yearComboBox.grabFocus();
            getYearTextField().grabFocus();
            setFocusOnComp(FrameCatalogFocus.YEAR);
            checkTabbedPaneFocus();
            if (yearComboBox.isShowing()) {
               yearComboBox.showPopup();
            }
         }
      });

      // Without a default make nothing is preselected and the model combo stays disabled; with
      // one, it becomes the current make. The model is cleared either way.
      if (makCarLine == null || makCarLine.getMakeID().equals("NONE")) {
         makeComboBox.setMakeCurrent((DCAMake) null);
         makeComboBox.setSelectedItem(null);
         setWCAPSendRequestID(false);
         makeComboBox.setMakePrev(null);
         modelComboxBox.setEnabled(false);
         lblModel.setEnabled(false);
      }
      else {
         makeComboBox.setMakeCurrent(makCarLine);
      }
      this.setModelComboBoxText(null);

      // Refreshing the label tries initIGVehicle when no vehicle is held; the hint search, VIN and
      // plate text are cleared after it.
      setVehicleLabel();
      clearVehicleHintSearch();
      clearVINPlateSearchText();
   }

   private void clearVehicleHintSearch() {
      if (vehicleHintSearchPanel != null) {
         vehicleHintSearchPanel.clearSelection();
      }
   }


   /**
    * With no vehicle, initIGVehicle first tries to build one from a complete year, make and model;
    * the label is refreshed either way, possibly with null.
    */
   public final void setVehicleLabel() {
      if (vehicle == null) {
         initIGVehicle();
         refreshVehicleLabel(vehicle);
      } else {
         refreshVehicleLabel(vehicle);
      }
   }

   public final void setWCAPSendRequestID(boolean value) {
      frameCatalog.setWCAPSendRequestID(value);
   }

   /**
    * Sets the panel control that has focus in order to redraw focus as needed.
    */
   public void setFocusOnComp(FrameCatalogFocus focus) {
      frameCatalog.setFocusOnComp(focus);
   }

   /**
    * Sets the current model of the model combobox
    */
   private void setModelComboBoxText(DCAModel model) {

      modelComboxBox.setModelCurrent(model);

   }

   /**
    * Parses the "Catalog.CarLine" setting as "makeID,description". For "12,SomeMake" the ID "12"
    * is all digits and is looked up in IGTables; when the ID part is not numeric, the description
    * goes to PrefConstants.getCorrectMakeID instead. A missing comma, a leading "NONE" or an empty
    * resolved ID yields the placeholder make with ID "NONE". Only the branch that reaches the
    * final else sets the make combo's current make.
    */
   private final void initCarLine() {
      String makId = LocalSettings.getInstance().getProperties().getString("Catalog.CarLine");
      int ind = makId.indexOf(",");
      if (ind == -1) {
         makCarLine = new DCAMake("NONE", "", "", "");
      }
      else {
         if (makId.substring(0, ind).equals("NONE")) {
            makCarLine = new DCAMake("NONE", "", "", "");
         }
         else {
            String wpMakeID = makId.substring(0, ind);
            String wpMakeDes = makId.substring(ind + 1);
            if (!isValidMakeID(wpMakeID)) {
               wpMakeID = PrefConstants.getCorrectMakeID(wpMakeDes);
            }
            if (!wpMakeID.equals("")) {
               makCarLine = getMakeFromCache(wpMakeID);
            } else {
               makCarLine = new DCAMake("NONE", "", "", "");
            }

            makeComboBox.setMakeCurrent(makCarLine);
         }
      }
   }

   /**
    * Integer.valueOf requires a decimal ID, so a non-numeric ID throws NumberFormatException; the
    * Integer is turned back into a string, so "012" is looked up as "12".
    */
   private DCAMake getMakeFromCache(String wpMakeID) {
      return getMakeFromCache(Integer.valueOf(wpMakeID));
   }

   private DCAMake getMakeFromCache(Integer wpMakeID) {
      return IGTables.getMake("" + wpMakeID);
   }


   /**
    * Reports only the first missing field in year, make, model order. The year case also moves
    * focus to the year field and records it, while the model case refills years by make and
    * selects a model item.
    */
   public void showYearMakeModelError() {
      if (!isValidYearSelected()) {
         this.showErrorMessage(YEAR_ERROR_TITLE, YEAR_ERROR_MSG);
         getYearTextField().grabFocus();
         this.setFocusOnComp(FrameCatalogFocus.YEAR);
         checkTabbedPaneFocus();
         yearComboBox.showPopup();
      } else if (!isValidMakeSelected()) {
         this.showErrorMessage(MAKE_ERROR_TITLE, MAKE_ERROR_MSG);
         makeComboBox.showPopup();
      } else if (!isValidModelSelected()) {
         this.showErrorMessage(MODEL_ERROR_TITLE, MODEL_ERROR_MSG);
         handleModelDropDown();
      }
   }

   /**
    * Shown as a modal information dialog over this panel; the call returns once it is dismissed.
    */
   public void showErrorMessage(String title, String message) {
      JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
   }

   public boolean isValidModelSelected() {
      return modelComboxBox.isValidModelSelected();
   }

   public boolean isValidMakeSelected() {
      return makeComboBox.isValidMakeSelected();
   }

   public boolean isValidYearSelected() {
      return yearComboBox.isValidYearSelected();
   }

   public boolean isValidYearMakeSelected() {
      return isValidYearSelected() && isValidMakeSelected();
   }

   public boolean isValidYearMakeModelSelected() {
      return isValidYearSelected() && isValidMakeSelected() && isValidModelSelected();
   }

   ////////////////////////  GETTERS / SETTERS   //////////////////////////////

   public final DCAModel getModelCurrent() {
      return modelComboxBox.getModelCurrent();
   }

   public final void setCurrentModel(DCAModel model) {
      modelComboxBox.setModelCurrent(model);
   }

   public final boolean isWPCmbModelEnabled() {
      return modelComboxBox.isEnabled();
   }

   public final DCAMake getCurrentMake() {
      return makeComboBox.getMakeCurrent();
   }

   // Gets the year from the year comboxbox
   public final String getSelectedYear() {
      // Returns the combo's selected item, which can differ from the typed text that
      // getYearTextString returns.
      return (String) yearComboBox.getSelectedItem();
   }

   // Gets the make from the make comboxbox
   public final DCAMake getSelectedMake() {
      return (DCAMake) makeComboBox.getSelectedItem();
   }

   // Gets the model from the model comboxbox
   public final DCAModel getSelectedModel() {
      return (DCAModel) modelComboxBox.getSelectedItem();
   }

   /**
    * Retrieves year, make, model attributes from vehicle and fills the combo boxes.
    */
   public void fillYearMakeModelByVehicle(DefaultVehicle vehicle) {
      // Sets the year and loads its makes, then finds the make in the cache by the vehicle's make
      // ID and loads that make's models for the year. The model is picked from the year plus make
      // ID list by model ID, so it becomes null when the list lacks it. For example, year "2005",
      // make ID "12" and model ID "345" search the list keyed "200512".
      String year = vehicle.getYear();

      setYearCurrent(year);
      yearComboBox.setSelectedItem(year);
      makeComboBox.fillMakesByYear(year);

      ((JTextField)yearComboBox.getEditor().getEditorComponent()).setText(year);
      yearComboBox.setSelectedItem(year);
      yearComboBox.hidePopup();
      makeComboBox.fillMakesByYear(year);

      DCAMake igMake = getMakeFromCache(vehicle);
      makeComboBox.setSelectedItem(igMake);
      makeComboBox.setMakeCurrent(igMake);
      String makeID = igMake.getMakeID();
      String modelID = vehicle.getModelID();
      fillModelWithYearMake(year, makeID);
      DCAModel model = getModelFromYearMake(year + makeID, modelID);
      modelComboxBox.setModelCurrent(model);
      modelComboxBox.setSelectedItem(model);

      modelComboxBox.hidePopup();

   }

   /**
    * Linear scan for the first model whose ID matches; returns null when the list is empty or
    * nothing matches.
    */
   private DCAModel getModelFromYearMake(String yearMakeKey, String modelId) {
      DCAModel model = null;
      List lst = IGTables.getModelsByYearMakeKey(yearMakeKey);
      if (!lst.isEmpty()) {
         for (int ii = 0; ii < lst.size(); ii++) {
            DCAModel currModel = (DCAModel) lst.get(ii);
            if (currModel.getModelId().equals(modelId)) {
               model = currModel;
               break;
            }
         }
      }
      return model;
   }

   private DCAMake getMakeFromCache(DefaultVehicle vehicle) {
      return getMakeFromCache(vehicle.getMakeID());
   }

   /**
    * Called from the year text field focus listener
    */
   private void handleYearFocusGained() {
      JTextField textField = this.getYearTextField();

      // Flags the combo as focused, opens its list and selects the text so typing replaces it,
      // then reselects currentYear so the list highlight follows the stored year.
      yearComboBox.setComboGainedFocus(true);

      yearComboBox.showPopup();
      textField.selectAll();

      yearComboBox.setSelectedItem(yearComboBox.currentYear);
   }

   /**
    * Called from the year text field focus listener
    */
   private void handleYearFocusLost() {
      // yearChangeHandler runs before the popup closes, so a typed year is applied when the user
      // tabs or clicks away.
      yearChangeHandler();
      yearComboBox.hidePopup();
   }

   ////////////////////////  Shared Methods  //////////////////////////////
   /**
    * Handle changes when Year Combobox has lost focus.
    * Called from handleYearFocusLost and yearTextFieldKeyReleased.
    */
   private void yearChangeHandler() {
      // Acts only when the text differs from currentYear and shouldResetOnYearFocusLost agrees,
      // that is, the held vehicle has another year or no make is current. It then clears make,
      // model and the category tree, reloads all years, and records the text as both selection and
      // currentYear, so the same text on the next call does nothing.
      String yearTxt = this.getYearTextString();
      if (!StringUtil.safeCompare(yearTxt,yearComboBox.currentYear)) {
         if (shouldResetOnYearFocusLost(yearTxt)) {
             getMakeCombo().getComboList().clearSelection();
             getMakeCombo().setSelectedItem(null);
             getModelCombo().reset();
             frameCatalog.resetTreeCategories();
             yearComboBox.fillYears();
             yearComboBox.setSelectedItem(yearTxt);
             yearComboBox.currentYear = yearTxt;
          }
      }

   }

   /**
    * Runs on each key release in the year field. When a digit leaves two characters, they are
    * expanded to four unless they are "19" or "20", which stay as typed and wait for more digits.
    * A four-character year is accepted only if it equals a combo item exactly.
    */
   public void yearTextFieldKeyReleased(KeyEvent event) {

      keyInProcess = true;
      String yearText = this.getYearTextString();
      int keyCode = event.getKeyCode();

      if (Utilities.isNumericKey(event)) {
         if (yearText.length() == 2) {
            // For example "05" becomes "2005", "40" becomes "2040" and "41" becomes "1941".
            if (!(yearText.equals("19") || yearText.equals("20"))) {
               // two-digit years 0-40 map to 2000s, above 40 to 1900s
               int year = Integer.parseInt(getYearTextString());
               if (year < 41) {
                  yearText = Integer.toString(year + 2000);
               } else {
                  yearText = Integer.toString(year + 1900);
               }
            }
         }
         if (yearText.length() == 4) {
            // The matching item is selected and written back into the editor, so typing "05"
            // leaves "2005" in the field.
            boolean hasYearInComboBox = false;
            for (int ii = 0; ii < yearComboBox.getItemCount(); ii++) {
               String year = (String) yearComboBox.getItemAt(ii);
               if (yearText.equals(year)) {
                  hasYearInComboBox = true;
                  yearComboBox.setSelectedIndex(ii);
                  yearComboBox.setEditorText(yearText);
                  break;
               }
            }
            // A listed year loads its makes, selects all four characters so the next digit
            // overwrites them, and is then applied through yearChangeHandler.
            if (hasYearInComboBox) {      //valid year entered
               setWCAPSendRequestID(false);
               makeComboBox.fillMakesByYear(yearText);
               this.getYearTextField().setSelectionStart(0);
               this.getYearTextField().setSelectionEnd(4);
               yearChangeHandler();
            }
         }   // used for valid year
      }      // is numeric key
      else if (keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE) {
         // Backspace or Delete forgets the year and empties the model combo; currentYear ends as
         // null, which setYearCurrent treats as having no previous year.
         yearComboBox.currentYear = "";
         yearComboBox.setSelectedItem(null);
         yearComboBox.currentYear = null;
         modelComboxBox.reset();
      }
      return;
   }

   /**
    * Applies a year, make and model given as strings. A null year falls back to the combo's first
    * item. A make not found in the list is first enabled in the catalog checklist, then matched by
    * its string form and, failing that, by its description. The model is applied only when a make
    * is current and the model combo is enabled.
    */
   public void setOrderSelection(String year, String wpMake, String wpModel) {
      if (year == null) {
         year = (String) yearComboBox.getItemAt(0);
      }
      this.setYearCurrent(year);
      setWCAPSendRequestID(false);
      yearComboBox.setSelectedItem(year);
      makeComboBox.fillMakesByYear(year);
      yearComboBox.setEditorText(year);
      yearComboBox.setSelectedItem(year);

      if (wpMake != null) {
         String trimmedMake = wpMake.trim();
         // make sure a catalog is enabled for this make so it is in the list
         if (makeComboBox.findSearchListString(trimmedMake) == -1) {
            PanelOptCatalog.getInstance().getCheckList().updateAllCatalogs(trimmedMake);
         }
         this.makeComboBox.setComboBoxSelection(wpMake);
         int idx = makeComboBox.findSearchListString(wpMake.trim());
         if (idx == -1) {
            // fall back to matching on the make description
            for (int ii = 0; ii < makeComboBox.getListModel().size(); ii++) {
               DCAMake currMake = (DCAMake) makeComboBox.getListModel().elementAt(ii);
               String currMakDesc = currMake.getMakeDesc();
               if (currMakDesc.equals(trimmedMake)) {
                  idx = ii;
                  break;
               }
            }
         }
         if (idx != -1) {
            DCAMake make = (DCAMake) makeComboBox.getListModel().elementAt(idx);
            makeComboBox.setMakeCurrent(make);
            makeComboBox.setMakePrev(makeComboBox.getMakeCurrent());
         }
      }

      if (wpModel != null && makeComboBox.getMakeCurrent() != null) {
         makeComboBox.setFocusOnModel(true);
         if (modelComboxBox.isEnabled()) {
            modelComboxBox.setComboBoxSelection(wpModel);
            modelComboxBox.setModelCurrent((DCAModel) modelComboxBox.getSelectedItem());
         }
      }
      setWCAPSendRequestID(false);
   }

   public void hideYearMakeModelPopup() {
      makeComboBox.hidePopup();
      modelComboxBox.hidePopup();
      yearComboBox.hidePopup();
   }

   public YearCombo getYearComboBox() {
      return yearComboBox;
   }

   public String getCurrentYear() {
      return yearComboBox.getCurrentYear();
   }

   public void updateCurrentYear() {
       if (this.getYearComboBox().getSelectedItem() != null) {
          String selYear = (String) this.getYearComboBox().getSelectedItem();
          if (StringUtil.isNotEmpty(selYear) &&
              this.getYearComboBox().isDiffCurrentYear(selYear))
          {
              this.getYearComboBox().currentYear = selYear;
          }
       }
   }

   /**
    * The frame's vehicle is replaced only when an earlier year exists and differs: going from
    * "2005" to "2006" calls setIGVehicle("2006"), while going from null to "2006" only updates the
    * combo and the label.
    */
   public void setYearCurrent(String currentYear) {
      String prevCurrYear = yearComboBox.currentYear;
      if (prevCurrYear != null && !prevCurrYear.equals(currentYear)) {
         this.setIGVehicle(currentYear);
      }
      yearComboBox.currentYear = currentYear;
      yearComboBox.setSelectedItem(currentYear);
      yearComboBox.setEditorText(currentYear);
      setVehicleLabel();
   }

   private final void setIGVehicle(String currentYear) {
      frameCatalog.setIGVehicle(currentYear);
   }

   /**
    * Order matters: the years for the make and the makes for the year are filled before the
    * current values are set, and the models are filled for the make ID before the model is chosen.
    * make and model must be non-null. The model is current either way but is selected in the list
    * only when its description is listed; focus then moves on from the model field.
    */
   public void setYearMakeModel(String year, DCAMake make, DCAModel model) {
       this.fillYearsByMake(make);
       this.makeComboBox.fillMakesByYear(year);
       this.setYearCurrent(year);
       this.setWCAPSendRequestID(false);
       this.yearComboBox.setSelectedItem(year);
       this.yearComboBox.setYearPrev(year);
       this.makeComboBox.setMakeCurrent(make);
       this.makeComboBox.setMakePrev(make);

       this.fillModelWithYearMake(year, make.getMakeID());
       this.setCurrentModel(model);
       String modelStr = model.getModelDesc();
       int idx = this.modelComboxBox.findSearchListString(modelStr);
       if (idx != -1) {
           this.modelComboxBox.setSelectedItem(model);
           this.modelComboxBox.setModelTextField(model.getModelDesc());
       }
       this.setModelChanges();
       this.modelComboxBox.setModelChanged(false);

       frameCatalog.traverseNext(FrameCatalogFocus.MODEL);
   }

   public final void setModelChanges() {
      frameCatalog.setModelChanges();
   }

   public void setSelectedYear(String year) {
      yearComboBox.setSelectedItem(year);
      yearComboBox.currentYear = year;
   }

   /**
    * The editor text is rewritten only when it differs, and the year and make lists are reloaded
    * only when the combo reports a year different from its current one.
    */
   public void updateYearMakeCombo(String currPickupYear) {
      String yearTxtField= getYearTextString();
      if (!yearTxtField.equals(currPickupYear)) {
         yearComboBox.setEditorText(currPickupYear);
      }
      if (yearComboBox.isDiffCurrentYear(currPickupYear)) {
         yearComboBox.fillYears();
         this.setSelectedYear(currPickupYear);
         makeComboBox.fillMakesByYear(currPickupYear);

      }
   }

   /**
    * Looks up the trimmed make text in the list. Unknown text shows the make error, clears make
    * and model, reopens the make list, disables the model combo and returns false. A known make
    * refills the models for the typed year and moves focus to the model field.
    */
   public boolean validateMake(String wPtMake) {
      wPtMake = wPtMake.trim();
      int idx = makeComboBox.findSearchListString(wPtMake);
      if (idx == -1) {
         showErrorMessage(MAKE_ERROR_TITLE, MAKE_ERROR_MSG);
         makeComboBox.setMakeCurrent((DCAMake) null);
         modelComboxBox.setModelCurrent((DCAModel) null);
         frameCatalog.enableCatTree();
         makeComboBox.showPopup();
         this.setWPCmbModelEnabled(false);
         return false;
      }
      DCAMake currMak = (DCAMake) makeComboBox.getListModel().elementAt(idx);
      DCAMake prevNewMak = makeComboBox.getMakePrev();
      String prevYear = yearComboBox.currentYear;
      DCAMake currNewMak = makeComboBox.getMakeCurrent();
      // With no previous make the current one becomes the baseline. Otherwise the make is updated
      // and the model text cleared when the make ID changed, or when it is the same but the year
      // changed since then; make "12" with previous year "2005" and current year "2006" takes this
      // branch.
      if (prevNewMak == null) {
         makeComboBox.setMakePrev(currNewMak);
         modelComboxBox.setDoFillMods(true);
         yearComboBox.setYearPrev(prevYear);
      }
      else if (!prevNewMak.getMakeID().equals(currMak.getMakeID()) ||
               (prevNewMak.getMakeID().equals(currMak.getMakeID()) &&
                !yearComboBox.getPrevYear().equals(prevYear))) {
         makeComboBox.setMakeCurrent(currMak);
         makeComboBox.setMakePrev(currNewMak);
         modelComboxBox.setModelTextField("");
         yearComboBox.setYearPrev(prevYear);
      }
      this.fillModelWithYearMake(this.getYearTextString(), currMak.getMakeID());
      modelComboxBox.setSelectedItem(null);
      this.setFocusOnComp(FrameCatalogFocus.MODEL);
      checkTabbedPaneFocus();
      return true;
   }

   /**
    * Returns null unless year, make and model are all valid. The cache key joins year text, make
    * ID and model ID with no separator, so year "2005", make "12" and model "345" give
    * "200512345".
    */
   public DefaultVehicle getCachedVehicleByYearMakeModel() {
      if (!isValidYearMakeModelSelected()) {
         return null;
      }
      String year = getYearTextString();
      DCAMake make = makeComboBox.getMakeCurrent();
      String makeID = "";
      if (make != null) {
         makeID = make.getMakeID();
      }
      DCAModel model = getModelCombo().getModelCurrent();
      String modelID = "";
      if (model != null) {
         modelID = model.getModelId();
      }
      return IGTables.getVehicleByYearMakeModelIDsKey(year + makeID + modelID);
   }

   /**
    * Builds a new DefaultVehicle from the cached vehicle's vehicle and type IDs, with make and
    * model descriptions read from IGTables and the year from the text field; returns null when no
    * cached vehicle exists.
    */
   public DefaultVehicle createNewVehicleFromYearMakeModel() {
      DefaultVehicle vehicle = getCachedVehicleByYearMakeModel();
      if (vehicle != null) {
         String vehicleId = vehicle.getVehicleId();
         String vehicleTypeId = vehicle.getVehicleTypeId();
         String vehicleType = vehicle.getVehicleType();
         String makeID = makeComboBox.getMakeCurrentID();
         String makeDesc = IGTables.getMakeDescriptionByWPorACESID(makeID);
         String modelId = getModelCombo().getModelCurrent().getModelId();
         String modelDesc = IGTables.getModelDescription(modelId);
         String year = getYearTextString();
         return new DefaultVehicle(vehicleId, vehicleTypeId, vehicleType, year, makeID, makeDesc, modelId, modelDesc);
      }
      return null;
   }

   public MakesComboBox getMakeCombo() {
      return makeComboBox;
   }

   public IGModelsComboBox getModelCombo() {
      return modelComboxBox;
   }

   /**
    * Tells whether the current model is missing from the models of the selected year and make.
    */
   public boolean shouldRefillModelCombo() {
      // True only when year and make are valid and the current model, possibly null, is absent
      // from that year and make's model list.
      if(isValidYearSelected() && isValidMakeSelected()) {
         String yearStr = this.getSelectedYear();
         String makeID = getMakeCombo().getMakeCurrentID();
         boolean shouldFill = false;
         List<DCAModel> models = IGTables.getModelsByYearMakeKey(yearStr + makeID);
         if(!models.contains(getModelCombo().getModelCurrent())) {
            shouldFill = true;
         }
         return shouldFill;
      }
      return false;
   }

   public final void setFocusOnTreeCategories() {
      frameCatalog.setFocusOnCategoriesTree();
   }

   /**
    * A make missing from the list has its catalog enabled first. The == test makes it current only
    * when the combo kept this exact object as its selection.
    */
   public void setSelectMake(DCAMake make) {
      String makeStr = make.toString();

      // if the make is not in the list, update the checked parts catalogs to include it
      int idx = makeComboBox.findSearchListString(makeStr);
      if (idx == -1) {
         PanelOptCatalog.getInstance().getCheckList().updateAllCatalogs(makeStr);
      }
      makeComboBox.setSelectedItem(make);
      if (makeComboBox.getSelectedItem() != null) {
         if ((DCAMake) makeComboBox.getSelectedItem() == make) {
            makeComboBox.setMakeCurrent(make);
         }
      }

   }

   /**
    * Reprocesses the make when the current model is not among the models of the current year and make,
    * otherwise resets the model combo when no make is set.
    */
   public final void resetModels() {
      // With a current make, the model is checked against the models for the typed year and make
      // ID; if it is missing, or null while the combo is enabled, the make is reprocessed as on
      // Enter and the model cleared. With no make the model combo is reset.
      DCAModel model = modelComboxBox.getModelCurrent();
      if (makeComboBox.getMakeCurrent() != null) {

         List<DCAModel> lstModels = IGTables.getModelsByYearMakeKey(getYearTextString() + getMakeCombo().getMakeCurrentID());
         if (!lstModels.contains(model) || (model == null && modelComboxBox.isEnabled())) {
            makeComboBox.processEnterKeyOnMake();
            modelComboxBox.setModelCurrent(null);
         }

      } else {
         modelComboxBox.reset();
      }
   }

   public DCAModel getIGModelFromCache(VehicleSearchItem searchItem) {
      return getIGModelFromCache(searchItem.getModelId());
   }

   private DCAModel getIGModelFromCache(String modelID) {
      return IGTables.getModel(modelID);
   }

   /**
    * Sets the cached model as current, then fills the models when year and make are valid. With no
    * cached model but a valid year and make, focus goes to the model list, or to the categories
    * tree when the model combo is disabled. A cached model is selected when its description is
    * listed, its text is shown and the model combo is enabled. With neither, nothing else happens.
    */
   public void setSelectModel(String yearStr, String makeId, String modelId) {

      DCAModel cachedModel = this.getIGModelFromCache(modelId);
      modelComboxBox.setModelCurrent(cachedModel);

      if (isValidYearMakeSelected()) {
         fillModelWithYearMake(yearStr, makeId);
      }
      if (cachedModel != null || isValidYearMakeSelected()) {

         if (cachedModel == null) {
            makeComboBox.setMakePrev(null);
            makeComboBox.setFocusOnModel(true);
            if (modelComboxBox.isEnabled()) {
               modelComboxBox.requestFocus();
               setFocusOnComp(FrameCatalogFocus.MODEL);
               checkTabbedPaneFocus();
               modelComboxBox.showPopup();
            }
            else {
               this.setFocusOnTabbedPane();
            }
         }
         else {
            String modelDesc = cachedModel.getModelDesc();
            int idx = modelComboxBox.findSearchListString(modelDesc);
            if (idx != -1) {
               modelComboxBox.setSelectedItem(cachedModel);
            }
            modelComboxBox.setModelTextField(cachedModel.getModelDesc());
            this.setWPCmbModelEnabled(true);
         }
      }
   }

   public void setFocusOnTabbedPane() {
      frameCatalog.setFocusOnCategoriesTree();
   }



   /**
    * Closes an open model list on a click in the panel; when the make field is empty but a make is
    * current, that make is set again. The null check covers calls after dispose.
    */
   public void handleThisMousePressed() {
      if (modelComboxBox == null) {
         return;
      }
      if (modelComboxBox.isPopupVisible()) {
         modelComboxBox.hidePopup();
      }
      DCAMake currMak = makeComboBox.getMakeCurrent();
      if (makeComboBox.getMakeTextFieldText().equals("") && currMak != null) {
         makeComboBox.setMakeCurrent(currMak);
      }
   }

   public void handleModelDropDown() {
      this.fillYearsByMake(makeComboBox.getMakeCurrent());
      selectModelItem();
   }

   private void selectModelItem() { //internal only
      modelComboxBox.selectModelItem();
   }

   public void updateSelectedMakeCurrent(DCAMake make) {
      makeComboBox.setMakeCurrent(make);
      makeComboBox.setSelectedItem(make);
   }

   /**
    * A make ID is used as is only when non-empty and all digits, matching the Integer.valueOf
    * lookup in getMakeFromCache.
    */
   private boolean isValidMakeID(String makeID) {
      return StringUtil.isNotEmpty(makeID) && StringUtil.isDigit(makeID);
   }

   /**
    * Updates the current make only when the selection is a DCAMake different from it, and
    * reprocesses the make as on Enter only when a make was current before the change.
    */
   public void updateCurrentMake() {
      Object selObj = makeComboBox.getSelectedItem();
      DCAMake currMake = makeComboBox.getMakeCurrent();
         if(selObj != null && selObj instanceof DCAMake) {
            if (!((DCAMake) selObj).equals(currMake)) {
               makeComboBox.setMakeCurrent((DCAMake) selObj);
               if(currMake != null) {
                  makeComboBox.processEnterKeyOnMake();
               }
            }
         }
   }

   public String getValidCurrentMakeID() {
      String makeId = null;
      if (this.isValidMakeSelected()) {
         makeId = makeComboBox.getMakeCurrentID();
      }
      return makeId;
   }

   /*
    * Key of the year text and the current make id, used when checking
    * year / make / model combinations...
    */
   public String getYearMakeHashKey() {
      // Uses the typed year rather than the combo selection; year "2005" and make ID "12" give
      // "200512".
      return getYearTextString() + getMakeCombo().getMakeCurrentID();
   }

   /**
    * The model is selected in the combo only when a match is found; the result may be null.
    */
   public DCAModel getModelFromString(String modelStr) {
      DCAModel model = modelComboxBox.getModelByDescription(modelStr);
      if (model != null) {
         modelComboxBox.setSelectedItem(model);
      }
      return model;
   }


   /**
    * Fill the model combo with the vehicle models of the selected year and make.
    */
   public void refillModelCombo() {
      // Uses the combo's selected year, while getYearMakeHashKey uses the typed text.
      if (isValidYearSelected() && isValidMakeSelected()) {
         String yearStr = this.getSelectedYear();
         String makeID = getMakeCombo().getMakeCurrentID();
         modelComboxBox.refillModelByYearMake(yearStr, makeID);
      }
   }

   public final void setFocusOnModelTextField() {
      modelComboxBox.requestModelTextFieldFocus();
   }

   /**
    * Shows the model popup, or clears the current model and vehicle when the model combo has no model.
    */
   public final void showModelPopup() {
      // When the model combo holds no model, the current model and the frame's vehicle are cleared
      // and the label refreshed; otherwise the list opens later on the event queue with the
      // current model highlighted.
      if (!modelComboxBox.containsModel) {
         modelComboxBox.setModelCurrent((DCAModel) null);
         frameCatalog.setIGVehicleNull();
         this.setVehicleLabel();
      } else {
         SwingUtilities.invokeLater(new Runnable() {

            public void run() {
               DCAModel currModel = modelComboxBox.getModelCurrent();
               modelComboxBox.setSelectedItem(currModel);
               modelComboxBox.showPopup();
            }
         });
      }
   }

   /**
    * An empty selection first clears the combo. When selection and current model differ, the
    * selection becomes current and is processed; if that model is not in the list for the typed
    * year and make, the make is reprocessed and the model cleared. Otherwise a changed-model flag
    * alone triggers processing again.
    */
   public void updateCurrentModel() {
      DCAModel selModel = modelComboxBox.getSelectedModel();
      if (selModel == null) {
         modelComboxBox.setSelectedItem(null);
      }
      DCAModel currModel = modelComboxBox.getModelCurrent();
      if (modelComboxBox.isSelectedAndCurrentModelDifferent()) {
         modelComboxBox.setModelCurrent(selModel);
         modelComboxBox.processEnterKey();
         currModel = modelComboxBox.getModelCurrent();
         String yearMakeKey = getYearMakeHashKey();
         if ((currModel != null) && !isValidModelByYearMake(yearMakeKey, currModel)) {
            makeComboBox.processEnterKeyOnMake();
            modelComboxBox.setModelCurrent(null);
         }
      } else if (modelComboxBox.isModelChanged()) {
         modelComboxBox.processEnterKey();
      }
   }

   /**
    * False for an empty key, a null model or an empty model list; otherwise true when the list
    * contains the model.
    */
   private boolean isValidModelByYearMake(String yearMakeKey, DCAModel model) {
      if (!StringUtil.isEmpty(yearMakeKey) && model != null) {
         List<DCAModel> list = IGTables.getModelsByYearMakeKey(yearMakeKey);
         if (!list.isEmpty()) {
            return list.contains(model);
         }
      }
      return false;
   }

   public void setCurrentModelAndFocusOnCategories(DCAModel model) {
      modelComboxBox.setModelCurrent(model);
      modelComboxBox.handleModelSelection();
   }

   /**
    * Also enables the model combo and its label, so any path that fills models also makes them
    * selectable.
    */
   public void fillModelWithYearMake(String year, String makeId) {
      modelComboxBox.setDoFillMods(true);
      modelComboxBox.fillModels(year, makeId);
      this.setWPCmbModelEnabled(true);
   }

   public void setFromSaveVehicleInfo(boolean fromSaveVehicleInfo) {
      modelComboxBox.setFromSaveVehicleInfo(fromSaveVehicleInfo);
   }

   /**
    * Besides moving focus to the year field, asks the frame to reset.
    */
   public void setFocusOnYear() {
      yearComboBox.grabTextEditorFocus();
      setFocusOnComp(FrameCatalogFocus.YEAR);
      frameCatalog.handleReset();
   }

   /**
    * Makes are reloaded for the typed year each time focus is moved to the make field.
    */
   public void setFocusOnMake() {
      String year = this.getYearTextString();
      makeComboBox.fillMakesByYear(year);
      makeComboBox.grabMakeTextFieldFocus();
      setFocusOnComp(FrameCatalogFocus.MAKE);
   }

   public void setFocusOnModel() {
      modelComboxBox.requestFocus();
      setFocusOnComp(FrameCatalogFocus.MODEL);
      modelComboxBox.showPopup();
   }


   /**
    * Null unless the model is valid and a model is selected.
    */
   public String getModelDescription() {
      if (this.isValidModelSelected()) {
         DCAModel selectedModel = modelComboxBox.getSelectedModel();
         if (selectedModel != null) {
            return selectedModel.getModelDesc();
         }
      }
      return null;
   }

   public DefaultVehicle getVehicle() {
      return vehicle;
   }

   /**
    * A null vehicle is stored with no further action. Otherwise the engine configuration request
    * for the vehicle ID goes to the shared server, the hint search is cleared, and the VIN and
    * plate fields are synced to the vehicle.
    */
   public void setVehicle(DefaultVehicle vehicle) {
      this.vehicle = vehicle;
      if (this.vehicle == null) {
         return;
      }

      String vehId = this.vehicle.getVehicleId();
      Server server = SharedConstants.getServer();
      VehicleConfigUtil.getInstance().sendEngineConfigRequest(server, vehId);
      clearVehicleHintSearch();
      updateVINAndLicenseNo(vehicle);
   }

   /**
    * Each field is overwritten, with an empty value when the vehicle lacks one, so a previous
    * vehicle's VIN or plate does not stay on screen. A plate is shown only when number and state
    * are both present; one without the other clears both.
    */
   private void updateVINAndLicenseNo(DefaultVehicle vehicle) {
      String vin = vehicle.getVIN();
      if(StringUtil.isNotEmpty(vin)) {
         //we have vin
         this.setVINText(vin);
      }
      else {
         this.setVINText("");
      }

      String licenseNo = vehicle.getLicenseNo();
      String licenseState = vehicle.getLicenseSate();
      if(StringUtil.isNotEmpty(licenseNo) && StringUtil.isNotEmpty(licenseState)) {
         //we have license plate
         this.setLicenseText(licenseNo, licenseState);
      }
      else {
         this.setLicenseText("", "");
      }
   }

   private void setLicenseText(String lic, String licState) {
      licensePlatePanel.setLicenseText(lic, licState);
   }

   private void setVINText(String vin) {
       vinPanel.setVinText(vin);
   }

   public String getVehicleAttributesString() {
      return getVehicleAttributesString(vehicle);
   }

   /**
    * Joins the attributes in sort order as "id:value|", skipping placeholder answers, and always
    * ends with a space. Attributes A with value 5 and B with value 7 give "A:5|B:7| "; no vehicle
    * or no attributes gives " ".
    */
   private String getVehicleAttributesString(DefaultVehicle vehicle) {
      StringBuffer attrBfr = new StringBuffer();
      Map<String, VehicleAttrState> vehicleAttrMap = getVehicleAttributesMap(vehicle);
      Iterator<Entry<String, VehicleAttrState>> itr = vehicleAttrMap.entrySet().iterator();
      //main loop to build up deliminated attr string
      while (itr.hasNext()) {
         Entry<String, VehicleAttrState> entry = itr.next();
         String attrId = entry.getKey();
         boolean isPlaceholderValue = isPlaceholderValue(attrId, vehicle);
         if (isPlaceholderValue) {
            continue;
         }
         VehicleAttrState state = entry.getValue();
         attrBfr.append(attrId).append(":").append(state.getVehAttrID()).append("|");
      }
      attrBfr.append(" ");
      return attrBfr.toString();
   }

   /**
    * True only when the attribute has a placeholder list and the vehicle's answer to that question
    * has a description in it.
    */
   private boolean isPlaceholderValue(String attrId, DefaultVehicle vehicle) {
      boolean isPlaceMent = false;
      List<String> placeholderValueList = placeholderValuesMap.get(attrId);
      if (placeholderValueList != null && vehicle != null) {
         IGQuestion question = vehicle.getQuestion(attrId);
         if (question != null) {
            IGAnswer answer = question.getAnswer();
            if (answer != null) {
               String val = answer.getDescription();
               if (placeholderValueList.contains(val)) {
                  isPlaceMent = true;
               }
            }
         }
      }
      return isPlaceMent;
   }

   /**
    * Unlike getVehicleAttributesString, no placeholder filtering happens here, so every mapped
    * attribute becomes a ProductRestriction with its display name, value ID and description.
    */
   public Restrictions getVehicleRestrictions() {
      Restrictions vehicleRestrictions = new Restrictions();
      Map<String, VehicleAttrState> vehicleAttrMap = getVehicleAttributesMap(vehicle);
      Iterator<Entry<String, VehicleAttrState>> itr = vehicleAttrMap.entrySet().iterator();
      //main loop to build up the restrictions
      while (itr.hasNext()) {
         Entry<String, VehicleAttrState> entry = itr.next();
         String attrId = entry.getKey();
         VehicleAttrState state = entry.getValue();
         ProductRestriction restriction = new ProductRestriction(attrId,
               CatalogConstants.ACESTag.toDisplayName(attrId), state.getVehAttrID(), state.getVehAttrIDDesc());
         vehicleRestrictions.addRestriction(restriction);
      }
      return vehicleRestrictions;
   }

   /**
    * Collects questions with an answer whose ID is not 0, leaving out range questions, keyed by
    * question ID. It then overlays the attributes of the engine configuration that
    * VehicleConfigUtil matches exactly for the vehicle and region; on a shared key the engine
    * value wins because putAll replaces it. The result is reordered by sortAttrs.
    */
   private Map<String, VehicleAttrState> getVehicleAttributesMap(DefaultVehicle vehicle) {
      Map<String, VehicleAttrState> tmpMap = new LinkedHashMap<String, VehicleAttrState>();
      if (vehicle == null) {
         return tmpMap;
      }
      if (!vehicle.hasQuestions()) {
         return tmpMap;
      }
      List<String> questionIDs = vehicle.getQuestionIDs();
      for (String questionID : questionIDs) {
         IGQuestion question = vehicle.getQuestion(questionID);
         IGAnswer answer = question.getAnswer();
         if (answer == null) {
            continue;
         }
         int intid = answer.getID();
         if (intid == 0) {
            continue;
         }
         String id = question.getID();

         // range questions are left out
         if (!QuestionType.isRangeQuestion(id)) {
            tmpMap.put(id, new VehicleAttrState(id, CatalogConstants.ACESTag.toDisplayName(id), "" + intid, answer.getDescription()));
         }
      }
      //Now add in the Engine Config
      String regionID = frameCatalog.getRegionID(vehicle);
      VehicleConfig relCfg = VehicleConfigUtil.getInstance().getExactOneMatchEngineConfig(vehicle, regionID);
      if (relCfg != null) {
         Map<String, VehicleAttrState> relEngAttrMap = relCfg.getRelevantEngineCfgAttrs();
         tmpMap.putAll(relEngAttrMap);
      }
      return sortAttrs(tmpMap);
   }

   /**
    * Rebuilds the map in the order returned by CatalogConstants.sortACESBySequenceList; the
    * LinkedHashMap keeps that order for callers that iterate it.
    */
   private Map<String, VehicleAttrState> sortAttrs(Map<String, VehicleAttrState> tmpMap) {
      List<String> tmpList = new ArrayList<String>(tmpMap.keySet());
      List<String> sortedList = CatalogConstants.sortACESBySequenceList(tmpList);
      Map<String, VehicleAttrState> sortedMap = new LinkedHashMap<String, VehicleAttrState>();
      for (String id : sortedList) {
         VehicleAttrState state = tmpMap.get(id);
         sortedMap.put(id, state);
      }
      return sortedMap;
   }

   /**
    * Logs two lines: year, make description with ID, model description with ID and vehicle ID, for
    * example "2005 MakeDesc(12) ModelDesc(345) - 9876", then the attribute string. A null vehicle
    * logs nothing.
    */
   public void printVehicleInfo(DefaultVehicle vehicle) {
      if (vehicle == null) {
         return;
      }
      StringBuffer shortBfr = new StringBuffer();
      shortBfr.append(vehicle.getYear()).append(" ");
      String makeid = vehicle.getMakeID();
      shortBfr.append(getMakeFromCache(vehicle).getMakeDesc()).append("(" + makeid + ")").append(" ");
      String modelid = vehicle.getModelID();
      String modelDesc = IGTables.getModelDescription(modelid);
      shortBfr.append(modelDesc).append("(" + modelid + ")").append(" - " + vehicle.getVehicleId());
      String vehicleAttrString = getVehicleAttributesString(vehicle);
      logger.info("vechicleInfo " + shortBfr);
      logger.info("vehicleAttributesStr " + vehicleAttrString);
   }

   /**
    * Year, make description and model description separated by spaces; the vehicle ID in
    * parentheses is added only in a test environment.
    */
   public String getVehicleDisplayStr(DefaultVehicle vehicle) {
      StringBuffer shortBfr = new StringBuffer();
      shortBfr.append(vehicle.getYear()).append(" ");
      shortBfr.append(getMakeFromCache(vehicle).getMakeDesc()).append(" ");
      String modelDesc = IGTables.getModelDescription(vehicle.getModelID());
      shortBfr.append(modelDesc);
      if (ApplLog.isTestEnv()) {
         shortBfr.append("(" + vehicle.getVehicleId() + ")");
      }
      return shortBfr.toString();
   }

   /**
    * Needs a held vehicle, since both steps write into it; attributes are copied first, then the
    * VIN.
    */
   public void transferVehicleInfo(DefaultVehicle vehicle) {
      transferVehicleApplicationMap(vehicle);
      transferVIN(vehicle);
   }

   /**
    * A non-empty VIN from the given vehicle replaces the held VIN when that one is empty or
    * different; an empty incoming VIN leaves it unchanged.
    */
   private void transferVIN(DefaultVehicle vehicleFromHistory) {
      String vin = vehicleFromHistory.getVIN();
      if (StringUtil.isNotEmpty(vin)) {
         String currVin = this.vehicle.getVIN();
         if (StringUtil.isEmpty(currVin) || !currVin.equals(vin)) {
            //need to transfer vin
            this.vehicle.setVIN(vin);
         }
      }
   }

   /**
    * Questions are replaced only when the unique attribute keys differ; a source with no questions
    * clears them.
    */
   private void transferVehicleApplicationMap(DefaultVehicle vehicleFromHistory) {
      boolean isNewVehicleAttrs = isNewVehicleAttrs(vehicleFromHistory);
      if (!isNewVehicleAttrs) { //no need to transfer attributes because identical vehicles
         return;
      }
      if (!vehicleFromHistory.hasQuestions()) {
         vehicle.clearQuestions();
      } else {
         vehicle.replaceQuestions(vehicleFromHistory.getQuestions());
      }
   }

   /**
    * True whenever either vehicle is null; otherwise the unique attribute keys are compared.
    */
   public boolean isNewVehicleAttrs(DefaultVehicle pickedVehicle) {
      boolean isNew = true;
      if (vehicle != null && pickedVehicle != null) {
         String pickedVehUniqKey = pickedVehicle.getUniqueAttrsKey();
         isNew = !pickedVehUniqKey.equals(vehicle.getUniqueAttrsKey());
      }
      return isNew;
   }

   /**
    * Reset when the held vehicle's year differs from the typed text, or when no make is current;
    * with no vehicle only the make test counts.
    */
   public boolean shouldResetOnYearFocusLost(String yearTxt) {
      if (vehicle != null && !StringUtil.safeCompare(yearTxt,vehicle.getYear())) {
         return true;
      }
      if (this.getMakeCombo().getMakeCurrent() == null) {
         return true;
      }
      return false;
   }
   public String getVehicleId() {
      return vehicle.getVehicleId();
   }

   public String getVehicleModelID() {
      return vehicle.getModelID();
   }

   public String getVehicleDisplayStr() {
      return getVehicleDisplayStr(vehicle);
   }

   /**
    * Same null rule as isNewVehicleAttrs, but compares vehicle IDs.
    */
   public boolean isNewVehicle(DefaultVehicle currVehcile) {
      boolean isNew = true;
      if (vehicle != null && currVehcile != null) {
         String vehId = getVehicleId();
         isNew = !vehId.equals(currVehcile.getVehicleId());
      }
      return isNew;
   }

   public String getVehicleYear() {
      return vehicle.getYear();
   }

   /**
    * Throws NumberFormatException for a non-numeric model ID and needs a held vehicle.
    */
   public int getVehicleModelIDInt() {
      return Integer.parseInt(vehicle.getModelID());
   }

   public boolean isVehicleNotNull() {
      return vehicle != null;
   }

   public boolean isVehicleEqualNull() {
      return vehicle == null;
   }


   /**
    * Builds a vehicle only when none is held and year, make and model are valid; setVehicle then
    * sends the engine config request.
    */
   public void initIGVehicle() {
      if (isVehicleEqualNull() && isValidYearMakeModelSelected()) {
         DefaultVehicle vehicle = createNewVehicleFromYearMakeModel();
         if (vehicle != null) {
            setVehicle(vehicle);
         }
      }
   }

   /**
    * Called from construct and undone by removeEventListeners in dispose; both must name the same
    * two event classes.
    */
   private void addEventListeners() {
      EventManager.getInstance().addListener(this, VehicleRestrictionBatchRequestCompleteEvent.class);
      EventManager.getInstance().addListener(this, RecommendedAttrsWithRestrictionsCompleteEvent.class);
   }

   private void removeEventListeners() {
      EventManager.getInstance().removeListener(this, VehicleRestrictionBatchRequestCompleteEvent.class);
      EventManager.getInstance().removeListener(this, RecommendedAttrsWithRestrictionsCompleteEvent.class);
   }

   /**
    * Dispatch compares exact classes, so a subclass of either event is ignored.
    */
   public void handleEvent(AbstractEvent event) {
      if(VehicleRestrictionBatchRequestCompleteEvent.class == event.getClass()) {
         handleRestrictionBatchRequestCompleteEvent((VehicleRestrictionBatchRequestCompleteEvent) event);
      }
      else if(RecommendedAttrsWithRestrictionsCompleteEvent.class == event.getClass()) {
         handleRecommendedAttrsWithRestrictionsCompleteEvent((RecommendedAttrsWithRestrictionsCompleteEvent) event);
      }
   }

   /**
    * Events for another frame are ignored. The recommended attributes are cached under the base
    * vehicle ID before the VIN and plate early return, so that path still fills the cache.
    * Otherwise the requested vehicle's answers seed them and required ones are preselected. The
    * vehicle is saved to history when the frame has no vehicle or nothing is recommended, and the
    * dialog opens when something is.
    */
   private void handleRecommendedAttrsWithRestrictionsCompleteEvent(RecommendedAttrsWithRestrictionsCompleteEvent event) {
      if (event.getFrameCatalog() != frameCatalog) {
         return;
      }
      RecommendedAttributes recommendedAttrs = event.getRecommendedAttrs();
      String baseVehId = recommendedAttrs.getBaseVehicleID();
      VehicleConfigUtil.getInstance().addRecommendedAttributes(baseVehId, recommendedAttrs);
      //to support VIN/LicensePlate
      if (event.hasVINOrLicenseNo()) {
         return;
      }
      DefaultVehicle requestedVehicle = event.getRequestedVehicle();
      if(requestedVehicle != null) {
         List<IGQuestion> questions = requestedVehicle.getQuestions();
         recommendedAttrs.initAnswers(questions);
      }
      recommendedAttrs.preselectRequiredAttributes();
      DefaultVehicle frameCatalogVehicle = frameCatalog.getIGVehicle();
      boolean canSave = frameCatalogVehicle == null || !recommendedAttrs.hasRecommendedAttributes();
      if (canSave) {
         //we canSave potential unchanged vehicle in history
         VehicleSearchItem item = VehicleConfigUtil.getInstance().createRecommendedAttribVehicleSearchItem(event.getVehicleId());
         frameCatalog.saveVehicleInfo(item);
      }
      boolean requestingRestrictions = false;
      if (recommendedAttrs.hasRecommendedAttributes() ) {
         frameCatalog.launchRecAttrDialog(requestingRestrictions, baseVehId);
      }

      refreshVehicleLabel(getVehicle());
   }

   /**
    * For each restriction name the held vehicle has a question for, each returned value updates
    * the description of the answer with that ID, read through getNonZeroPrefixValue and
    * getTrimValue; the label is refreshed afterwards.
    */
   private void handleRestrictionBatchRequestCompleteEvent(VehicleRestrictionBatchRequestCompleteEvent event) {
      if (vehicle == null) {
         return;
      }
      for(String name : event.getRestrictionNames()) {
         IGQuestion question = vehicle.getQuestion(name);
         if (question != null) {
            VehicleRestriction restrictions = event.getRestrictions(name);
            if(restrictions != null) {
               List<CTR0403> values = restrictions.getRestrictionValues();
               for(CTR0403 ctr : values) {
                  String id = ctr.getNonZeroPrefixValue("RestrictionValue");
                  String desc = ctr.getTrimValue("RestrictionValueDescription");
                  question.updateAnswerDesc(id, desc);
               }
            }
         }
      }
      refreshVehicleLabel(vehicle);

   }

   /**
    * True when no vehicle is held or the keys differ; pickedVehicle must be non-null once a
    * vehicle is held.
    */
   public boolean isVehicleChanged(DefaultVehicle pickedVehicle) {
      boolean isVehicleChanged = false;
      if (vehicle == null) {
         isVehicleChanged = true;
      }
      else {
         String thisKey = this.vehicle.getKey();
         String pickedVehicleKey = pickedVehicle.getKey();
         if (!thisKey.equals(pickedVehicleKey)) {
            isVehicleChanged = true;
         }
      }
      return isVehicleChanged;
   }

   public String getVIN() {
      String vin = null;
      if(vehicle != null) {
         vin = vehicle.getVIN();
      }
      return vin;
   }

   /**
    * Compares with the string stored by saveCurrentVehicleString, so callers save after acting on
    * a change to set the next baseline.
    */
   public boolean hasVehicleChanged() {
      String currVehicleStr = getVehicleAttributesString();
      if (currentVehicleString.equals(currVehicleStr)) {
         return false;
      }
      return true;
   }

   public void saveCurrentVehicleString() {
      currentVehicleString = getVehicleAttributesString();
   }

}
