/*
 * Shows one vehicle as a bold heading line followed by attribute lines, all inside the nested
 * panelContent. refreshVehicleLabel clears panelContent, then addVehicleLabel builds the heading
 * from year, make, model and submodel, and addVehicleAttrs lists the vehicle's answered questions
 * plus its VIN and license plate. When the number of available attributes reaches
 * displayableCount, only attributes flagged by the vehicle's recommended attributes get their own
 * line, and the rest go into the tooltip of a "more" label. construct must run before the first
 * refresh so that panelContent is attached and laid out. dispose sets panelContent to null, so no
 * refresh may follow it.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.LinkLabel;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleMoreLabel;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * CatalogVehiclePanel
 * catalog vehicle info panel
 */
public class CatalogVehiclePanel extends JPanel
{
  /**
   * Map keys for the VIN and license entries, which share one map with entries keyed by question
   * ID.
   */
  private static final String LICENSE_NO_KEY = "LicenseNo";
  private static final String VIN_KEY = "VIN";
  /**
   * CATALOG_DISPLAYABLE_COUNT
   * catalog displayable attribute count
   */
  public static final int CATALOG_DISPLAYABLE_COUNT = 5;
  /**
   * PNA_DISPLAYABLE_COUNT
   * Part Number Access displayable attribute count
   */
  public static final int PNA_DISPLAYABLE_COUNT = 1;

  //default is 5 attributes for catalog
  private int displayableCount = CATALOG_DISPLAYABLE_COUNT;
  /**
   * Holds every heading and attribute component. It is emptied and refilled on each refresh and
   * set to null by dispose.
   */
  protected JPanel panelContent = new JPanel();
  /**
   * Last vehicle given to refreshVehicleLabel, which may be null.
   */
  private DefaultVehicle vehicle;
  /**
   * Description given to the placeholder answer that getAvailableDisplayMap creates for a question
   * that has no answer.
   */
  private static final String OTHER_STR = "Other";

  /**
   * CatalogVehiclePanel
   * @param displayableCount
   */
  public CatalogVehiclePanel(int displayableCount)
  {
    // Threshold for listing attributes. With 5, a vehicle with up to 4 available attributes shows
    // them all, and 5 or more switches to recommendation filtering.
    this.displayableCount = displayableCount;
  }

  /**
   * construct
   */
  public void construct()
  {
    this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    // The outer panel has 2-pixel left and right insets and holds only panelContent, aligned to
    // the top. With nogrid, panelContent flows components along a row until a "wrap" constraint
    // ends the line.
    super.setLayout(new MigLayout("insets 0 2 0 2"));
    super.add(panelContent, "aligny top");
    panelContent.setLayout(new MigLayout("insets 0 0 0 0, nogrid"));
  }


  /**
   * getVehicleDisplayStr
   * @param vehicle DefaultVehicle
   * @return String
   */
  protected String getVehicleDisplayStr(DefaultVehicle vehicle)
  {
    // Builds "year make model", for example "2010 <make> <model>". The numeric make ID is turned
    // into a string for the table lookup.
    StringBuffer strBuff = new StringBuffer();
    strBuff.append(vehicle.getYear());
    strBuff.append(" ");
    strBuff.append(IGTables.getMakeDescriptionByWPorACESID(vehicle.getMakeID() + ""));
    strBuff.append(" ");
    strBuff.append(IGTables.getModelDescription(vehicle.getModelID()));
    // In the test environment the vehicle ID is appended in parentheses right after the model.
    if(ApplLog.isTestEnv())
    {
      strBuff.append("("+vehicle.getVehicleId()+")");
    }

    // The submodel is appended only when non-empty, and a null from getSubModelDescription skips
    // it.
    String subModelStr = getSubModelDescription(vehicle);
    if (StringUtil.isNotEmpty(subModelStr))
    {
      strBuff.append(" ");
      strBuff.append(subModelStr);
    }

    return  strBuff.toString();
  }



  /**
   * isRestrictionDisplayable
   * @param question IGQuestion
   * @return boolean
   */
  private boolean isRestrictionDisplayable(IGQuestion question)
  {
    // A question is displayable only if it has a known answer, is not the submodel, and is not an
    // engine designation answered "-".
    if(question == null)
    {
      return false;
    }
    IGAnswer answer = question.getAnswer();
    if(answer == null || answer.isUnknown())
    {
      return false;
    }

    // The submodel is excluded because getVehicleDisplayStr already puts it in the heading line.
    if(isSubmodel(question))
    {
      return false;
    }

    if(!isDisplayableEngineDesignation(question))
    {
      return false;
    }

    return true;
  }

  /**
   * isDisplayableEngineDesignation
   * @param question IGQuestion
   * @return boolean
   */
  private boolean isDisplayableEngineDesignation(IGQuestion question)
  {
      if(question == null)
      {
        return false;
      }
      IGAnswer answer = question.getAnswer();
      if(answer == null || answer.isUnknown())
      {
        return false;
      }
      // Only the engine designation question is checked for the "-" description. Any other
      // question with a known answer passes.
      String engineDesignationQuestionID = CatalogConstants.ACESTag.EngineDesignation.name();
      if(engineDesignationQuestionID.equals(question.getID()))
      {
        String answerDesc = answer.getDescription();
        if("-".equals(answerDesc))
        {
          return false;
        }
      }

      return true;
  }

  /**
   * isSubmodel
   * @param question IGQuestion
   * @return boolean
   */
  private boolean isSubmodel(IGQuestion question)
  {
    // Compares the question ID with the SubModel tag name. The question must be non-null.
    return CatalogConstants.ACESTag.SubModel.name().equals(question.getID());
  }

  /**
   * getSubModelDescription
   * @param vehicle DefaultVehicle
   * @return String
   */
  private String getSubModelDescription(DefaultVehicle vehicle)
  {
    // Returns null at the first missing step: no submodel, no submodel question, or an absent or
    // unknown answer.
    if (!vehicle.hasSubModel())
    {
      return null;
    }

    IGQuestion q = vehicle.getQuestion(CatalogConstants.ACESTag.SubModel.name());
    if (q == null)
    {
      return null;
    }

    IGAnswer ans = q.getAnswer();
    if (ans == null || ans.isUnknown())
    {
      return null;
    }

    String desc = ans.getDescription();
    // In the test environment the answer ID is appended in parentheses.
    if (ApplLog.isTestEnv())
    {
      return desc + "(" + ans.getIDStr() + ")";
    } else {
      return desc;
    }
  }

  /**
   * refreshVehicleLabel
   * @param vehicle DefaultVehicle
   */
  public void refreshVehicleLabel(DefaultVehicle vehicle)
  {
    // The vehicle is stored before anything else, so getCurrentVehicle reflects this call even
    // when the argument is null.
    this.vehicle = vehicle;
    //clear old label
    panelContent.removeAll();

    //create label
    if(this.vehicle == null)
    {
      // For a null vehicle the panel stays empty but is still laid out, revalidated and repainted,
      // so the old lines disappear from screen.
      doLayout();
      revalidate();
      repaint();
      return ;
    }

    // The heading goes first and ends its row with wrap, so the attribute lines start below it.
    addVehicleLabel(this.vehicle);
    addVehicleAttrs(this.vehicle);

    doLayout();
    revalidate();
    repaint();
  }

  /**
   * getCurrentVehicle
   * @return DefaultVehicle
   */
  public DefaultVehicle getCurrentVehicle()
  {
    return this.vehicle;
  }

  /**
   * addVehicleLabel
   * add vehicle label line
   * @param vehicle DefaultVehicle
   */
  protected void addVehicleLabel(DefaultVehicle vehicle)
  {
    JComponent compLabel = createVehicleLabel(vehicle);
    // "h pref:pref:13" keeps the row at its preferred height with 13 pixels as the maximum. wrap
    // ends the heading row.
    panelContent.add(compLabel, "wrap, aligny top, h pref:pref:13");
  }

  /**
   * addVehicleAttrs
   * add vehicle attributes line
   * @param vehicle DefaultVehicle
   */
  private void addVehicleAttrs(DefaultVehicle vehicle)
  {
    if(vehicle == null)
    {
      return ;
    }
    // A vehicle without questions shows only the heading, even if it has a VIN or license number.
    if(!vehicle.hasQuestions())
    {
      return ;
    }
    Map<String, VehicleShowableAttr> availableDisplayMap = getAvailableDisplayMap(vehicle);
    // Below the threshold every available attribute gets its own wrapped line and no "more" label
    // appears. For example, with a count of 5 and 3 attributes, 3 lines are shown.
    if(availableDisplayMap.size() < displayableCount)
    {
      Collection<VehicleShowableAttr> vehicleShowableAttrList =  availableDisplayMap.values();
      for(VehicleShowableAttr vehicleShowableAttr : vehicleShowableAttrList)
      {
        String attrValue = vehicleShowableAttr.getAttrNameValue();
        JComponent compAttr = createVehicleAttrsLabel(vehicle, attrValue);
        compAttr.setBorder(null);
        panelContent.add(compAttr, "wrap, aligny top, h pref:pref:13");
      }
      return ;
    }
    //else filter by recommendations
    Map<String, VehicleShowableAttr> attrsTobeDisplayed = getRecommendedDisplayList(vehicle);

    //loop showable attribute
    List<VehicleShowableAttr> showableAttrList = new ArrayList<VehicleShowableAttr>();
    // getRecommendedDisplayList rebuilds the available map with recommended entries flagged. Only
    // flagged entries are collected here, in map order. When no recommendations exist that map is
    // empty, so no attribute lines or "more" label appear.
    Collection<VehicleShowableAttr> vehicleShowableAttrs =  attrsTobeDisplayed.values();
    for(VehicleShowableAttr vehicleShowableAttr : vehicleShowableAttrs)
    {
      if(vehicleShowableAttr.isShowable())
      {
        showableAttrList.add(vehicleShowableAttr);
      }
    }

    // Every line except the last gets wrap, so a "more" label added afterwards sits on the same
    // row as the last shown attribute. With 3 showable entries, the first two wrap and the third
    // does not.
    for(int i = 0; i < showableAttrList.size(); i++)
    {
      VehicleShowableAttr vehicleShowableAttr = showableAttrList.get(i);
      String attrValue = vehicleShowableAttr.getAttrNameValue();
      JComponent compAttr = createVehicleAttrsLabel(vehicle, attrValue);
      compAttr.setBorder(null);
      String mlConstraints = "aligny top, h pref:pref:13";
      if(i != showableAttrList.size() - 1)
      {
        mlConstraints += ",wrap";
      }
      panelContent.add(compAttr, mlConstraints);
    }
    //if some attributes are not showable, list them in the tooltip of a "more" label
    if(showableAttrList.size() < attrsTobeDisplayed.size())
    {
      // Added only when at least one entry is unflagged. Its tooltip lists those entries.
      LinkLabel labelMore = new VehicleMoreLabel(true);
      labelMore.setBorder(null);
      labelMore.setToolTipText(getNotDisplayableTip(attrsTobeDisplayed));
      panelContent.add(labelMore, "aligny top, h pref:pref:13");
    }
  }

  /**
   * getNotDisplayableTip
   * @param attrsTobeDisplayed Map
   * @return String
   */
  private String getNotDisplayableTip(Map<String, VehicleShowableAttr> attrsTobeDisplayed)
  {
    // Joins the unflagged entries one per line. trim drops the trailing newline.
    StringBuffer tipStr = new StringBuffer();
    Collection<VehicleShowableAttr> vehicleShowableAttrs =  attrsTobeDisplayed.values();
    for(VehicleShowableAttr vehicleShowableAttr : vehicleShowableAttrs)
    {
      if(!vehicleShowableAttr.isShowable())
      {
        String attrValue = vehicleShowableAttr.getAttrNameValue();
        tipStr.append(attrValue).append("\n");
      }
    }
    return tipStr.toString().trim();
  }

  /**
   * createVehicleAttrsLabel
   * @param vehicle DefaultVehicle
   * @param attrValue String
   * @return JComponent
   */
  protected JComponent createVehicleAttrsLabel(DefaultVehicle vehicle, String attrValue)
  {
    // Subclasses may override this to supply another component. Callers clear its border
    // afterwards.
    return new JLabel(attrValue);
  }

  /**
   * getRecommendedDisplayList
   * when vehicle's displayable items reach the displayable count,
   * mark the recommended attributes as showable
   * @param vehicle DefaultVehicle
   * @return Map
   */
  private Map<String, VehicleShowableAttr> getRecommendedDisplayList(DefaultVehicle vehicle)
  {
    // Returns an empty map when the vehicle has no questions or when no recommended attributes
    // exist for its vehicle ID.
    if(!vehicle.hasQuestions())
    {
      return new LinkedHashMap<String, VehicleShowableAttr> ();
    }
    String vehicleId = vehicle.getVehicleId();
    RecommendedAttributes recommendedAttributes = VehicleConfigUtil.getInstance().getRecommendedAttributes(vehicleId);
    //no recommended attributes available
    if(recommendedAttributes == null)
    {
      return new LinkedHashMap<String, VehicleShowableAttr> ();
    }
    Map<String, IGQuestion> recommendedQuestions = recommendedAttributes.getRecommendedAttribQuestions();

    //sort recommended questionids by sequence
    List<String> showableQuestionIDs = CatalogConstants.sortBySequenceList(new ArrayList<String>(recommendedQuestions.keySet()));
    // Starts from a fresh available map where every flag is false. Each recommended ID, taken in
    // sequence order, sets the flag of its matching entry. IDs the vehicle lacks, or whose
    // question was not displayable, are skipped.
    Map<String, VehicleShowableAttr> vehicleShowables = getAvailableDisplayMap(vehicle);
    for(String quesionID : showableQuestionIDs)
    {
      IGQuestion question = vehicle.getQuestion(quesionID);
      if(question == null)
      {
        continue;
      }
      VehicleShowableAttr vehicleShowableAttr = vehicleShowables.get(question.getID());
      //recommended and available attributes are showable
      if(vehicleShowableAttr != null)
      {
        vehicleShowableAttr.setShowable(true);
      }
    }

    return vehicleShowables;
  }

  /**
   * getAvailableDisplayMap
   * get displayable attributes by vehicle.getQuestionIDs() sorted by sequence,
   * plus VIN and license plate
   * @param vehicle DefaultVehicle
   * @return Map
   */
  private Map<String, VehicleShowableAttr> getAvailableDisplayMap(DefaultVehicle vehicle)
  {
    // Insertion order is kept, so entries come out as questions in sequence order, then VIN, then
    // license.
    Map<String, VehicleShowableAttr> displayListMap = new LinkedHashMap<String, VehicleShowableAttr>();
    if(!vehicle.hasQuestions())
    {
      return displayListMap;
    }
    //get vehicle questionids and sort them by sequence
    List<String> vechicleQuestionIDs = vehicle.getQuestionIDs();
    vechicleQuestionIDs = CatalogConstants.sortBySequenceList(vechicleQuestionIDs);

    for(String questionId : vechicleQuestionIDs)
    {
      IGQuestion question = vehicle.getQuestion(questionId);
      if(question == null)
      {
        continue;
      }
      IGAnswer answer = question.getAnswer();
      // An unanswered question gets an answer with ID "0" and description Other. The answer is
      // stored on the question itself, so the vehicle now carries it for later calls.
      if(answer == null)
      {
        answer = new IGAnswer(question.getID(), "0", OTHER_STR);
        question.setAnswer(answer);
      }

      if(isRestrictionDisplayable(question))
      {
        // The label text comes from VehicleConfigUtil, and the flag starts false until
        // recommendations set it.
        String attrStr = VehicleConfigUtil.getQuestionAnswerText(question, answer);
        VehicleShowableAttr vehicleAttr = new VehicleShowableAttr(attrStr, question.getID(), false);
        displayListMap.put(question.getID(), vehicleAttr);
      }
    }//end for

    //add vin to display
    String vin = vehicle.getVIN();
    // Added only for a non-empty VIN, as "VIN: " followed by the value.
    if(StringUtil.isNotEmpty(vin))
    {
      String attrStr = "VIN: "+vin;
      VehicleShowableAttr vehicleAttr = new VehicleShowableAttr(attrStr, VIN_KEY, false);
      displayListMap.put(VIN_KEY, vehicleAttr);
    }

    //add license
    String licenseNo = getLicenseNo(vehicle);
    // getLicenseNo returns "" when there is no license number, which skips this entry.
    if(StringUtil.isNotEmpty(licenseNo))
    {
      VehicleShowableAttr vehicleAttr = new VehicleShowableAttr(licenseNo, "LicensNo", false);
      displayListMap.put(LICENSE_NO_KEY, vehicleAttr);
    }

    return  displayListMap;
  }

  /**
   * getLicenseNo
   * @param vehicle DefaultVehicle
   * @return String
   */
  private String getLicenseNo(DefaultVehicle vehicle)
  {
    // Produces, for example, "License Plate: ABC123 TX". The state is appended only when present.
    String licenseNo = "";
    if(StringUtil.isNotEmpty(vehicle.getLicenseNo()))
    {
      licenseNo += "License Plate: "+ vehicle.getLicenseNo();
      if(StringUtil.isNotEmpty(vehicle.getLicenseSate()))
      {
        licenseNo += " "+ vehicle.getLicenseSate();
      }
    }
    return licenseNo;
  }


  /**
   * Pairs an attribute's display text with its key and a showable flag. Only
   * getRecommendedDisplayList sets the flag to true.
   */
  class VehicleShowableAttr
  {
    //attrName: attrValue representation
    private String attrNameValue;
    //question
    private String questionID;
    //can be displayed in window
    private boolean showable;

    public VehicleShowableAttr(String attrNameValue, String questionID, boolean showable)
    {
      this.attrNameValue = attrNameValue;
      this.questionID = questionID;
      this.showable = showable;
    }

    public void setShowable(boolean showable)
    {
      this.showable = showable;
    }

    public String getQuestionID()
    {
      return questionID;
    }

    public String getAttrNameValue()
    {
      return attrNameValue;
    }

    public boolean isShowable()
    {
      return showable;
    }
  }


  /**
   * dispose
   * dispose layout
   */
  public void dispose()
  {
    // After this, panelContent is null, so refreshVehicleLabel and construct must not be called
    // again.
    if(panelContent != null)
    {
      panelContent.removeAll();
      panelContent = null;
    }
    this.removeAll();
  }

  /**
   * createVehicleLabel
   * @param vehicle DefaultVehicle
   * @return JComponent
   */
  protected JComponent createVehicleLabel(DefaultVehicle vehicle)
  {
    // The heading uses the shared bold font. Subclasses can override this to build a different
    // heading component.
    String vehicleDisplayStr = getVehicleDisplayStr(vehicle);
    JLabel labelVehicleInLine = new JLabel();
    labelVehicleInLine.setText(vehicleDisplayStr);
    labelVehicleInLine.setFont(SharedConstants.LABEL_BOLD_FONT);

    return labelVehicleInLine;
  }

}
