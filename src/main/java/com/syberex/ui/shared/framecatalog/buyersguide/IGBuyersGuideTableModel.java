/*
 * Builds a read-only Swing table of vehicle applications from records pushed by a buyers-guide
 * request. sendBuyersGuideRequest registers the model as an observer and sends the request. update
 * then routes each CTR0451, CTR0415 and CTR0416 record into IGBuyersItem entries keyed by
 * application ID, and CTR0415 records also fill description maps that the cell lookups share. When
 * the completion tag arrives, the model stops observing, applies chassis-range descriptions,
 * groups items with matching vehicle attributes, collapses consecutive years into ranges, adds one
 * row per range and posts BuyersGuideDataReadyEvent. dispose detaches from the request and drops
 * the collected data.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.ChassisRange;
import com.syberex.dca.igcatalog.EachRowBuyersItem;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0416;
import com.syberex.dca.request.CTR0451;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.event.BuyersGuideDataReadyEvent;
import com.syberex.ui.shared.framecatalog.BuyersGuideData;
import com.syberex.ui.shared.request.SharedBuyersGuideRequest;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.logging.Log;

public class IGBuyersGuideTableModel extends AbstractTableModel implements Observer {

    //class members
    public static final int MAKE_COL_IDX               = 0;
    public static final int MODEL_COL_IDX              = 1;
    public static final int YEAR_COL_IDX               = 2;
    public static final int SUBMODEL_COL_IDX           = 3;
    public static final int ENGINE_BASE_COL_IDX        = 4;
    public static final int ENGINE_DESIGNATION_COL_IDX = 5;
    public static final int MFRBODYCODE_COL_IDX        = 6;
    public static final int ASPIRATION_COL_IDX         = 7;
    public static final int FUEL_TYPE_COL_IDX          = 8;

    private final static String[] COL_NAMES = new String[]{
            "Make",
            "Model",
            "Year",
            "Submodel",
            "Engine",
            "Engine ID",
            "Chassis ID",
            "Aspiration",
            "Fuel Type"};

    /**
     * The four tag-name entries are also the prefixes under which restrictionValues stores
     * descriptions, so the submodel column reads keys that begin with the SubModel tag name.
     */
    private final static String[] COL_IDS = new String[]{
            "Make",
            "Model",
            "Year",
            CatalogConstants.ACESTag.SubModel.name(),
            CatalogConstants.ACESTag.EngineBase.name(),
            CatalogConstants.ACESTag.EngineDesignation.name(),
            CatalogConstants.ACESTag.MfrBodyCode.name(),
            "Aspiration",
            "FuelType"};


    /**
     * Maps a restriction name to its description and is filled by handleCTR0415; a later record
     * with the same name replaces the earlier description.
     */
    private HashMap<String, String> restrictionKeys = new HashMap<String, String>();
    /**
     * Holds the description of each restriction value, keyed by the restriction name followed
     * directly by the value with no separator: for a value of 20 the key is the SubModel tag name
     * with 20 appended.
     */
    private HashMap<String, String> restrictionValues = new HashMap<String, String>();
    /**
     * Holds one IGBuyersItem per application ID; each of the three record handlers creates the
     * entry when it is absent, so records may arrive in any order.
     */
    private HashMap<String, IGBuyersItem> map;
    private ArrayList<EachRowBuyersItem> rows;
    private String productID;
    private SharedBuyersGuideRequest buyersGuideRequest;
    private Log logger = ApplLog.getLogger(getClass());
    /**
     * Keeps CTR0415 records until the completion record, keyed by name, ';' and value; records
     * sharing a name and value overwrite each other, and updateChassisDescription empties the map.
     */
    private Map<String, CTR0415> ctr0415Map = new HashMap<String, CTR0415>();
    private static final String KV_DELIM = ";";

    public IGBuyersGuideTableModel(String productID) {
        this.rows = new ArrayList<EachRowBuyersItem>();
        this.map  = new HashMap<String, IGBuyersItem>();
        this.productID = productID;
    }

    //accessors
    public final String getKeyDescription(String key) {
        return restrictionKeys.get(key);
    }

    public final String getValueDescription(String key) {
        return restrictionValues.get(key);
    }

    public final ArrayList<EachRowBuyersItem> getRows() {
        return rows;
    }

    /**
     * Add new RowData
     */
    public void addRow(EachRowBuyersItem row) {
        rows.add(row);
        // Fires a full data-changed event on every add, so the grouping pass notifies listeners
        // once per row.
        fireTableDataChanged();
    }

    /**
     * Get Column Class - String
     */
    public Class<String> getColumnClass(int p_column) {
        return String.class;
    }

    /**
     * Get Number of Rows
     */
    public int getRowCount() {
        // rows is null after dispose, and this guard lets the table report itself as empty then.
        if (rows == null) return 0;
        return rows.size();
    }

    /**
     * Get Column Name
     */
    public String getColumnName(int p_column) {
        // Returns the identifier from COL_IDS rather than the label in COL_NAMES, so column 3
        // reports the SubModel tag name.
        return COL_IDS[p_column];
    }

    /**
     * Get Column Count
     */
    public int getColumnCount() {
        // Nine names minus two gives seven columns, which leaves Aspiration and Fuel Type out of
        // the table.
        return COL_NAMES.length-2;
    }

    /**
     * Get Value
     */
    public Object getValueAt(int p_row, int p_column) {

        EachRowBuyersItem row = rows.get(p_row);
        switch (p_column) {
            case MAKE_COL_IDX: return row.getMakeDescription();
            case MODEL_COL_IDX: return row.getModelDescription();
            // After grouping, this holds the year text set by addToModel, either a single year or
            // a range such as 2001-2003.
            case YEAR_COL_IDX: return row.getYear();
            case SUBMODEL_COL_IDX : return getSubmodelDesc(row);

            case ENGINE_BASE_COL_IDX: return getEngineBaseDesc(row);

            case ENGINE_DESIGNATION_COL_IDX: return getEngineDesignationDesc(row);
            case MFRBODYCODE_COL_IDX: return getChassisID(row);
            default: return null;
        }
    }


    /**
     * The four description lookups share one rule: an empty description ID yields an empty string;
     * otherwise the tag name plus the ID is looked up in restrictionValues, which gives null if no
     * CTR0415 record supplied that pair.
     */
    private Object getChassisID(EachRowBuyersItem row) {
        String descID = row.getManufacturerBodyCodeDescID();
        if (StringUtil.isEmpty(descID)) {
            return "";
        }
        return restrictionValues.get(CatalogConstants.ACESTag.MfrBodyCode.name() + descID);
    }

    private Object getEngineDesignationDesc(EachRowBuyersItem row) {
        String descID = row.getEngineDesignationDescID();
        if (StringUtil.isEmpty(descID)) {
            return "";
        }
        return restrictionValues.get(CatalogConstants.ACESTag.EngineDesignation.name() + descID);
    }

    private Object getEngineBaseDesc(EachRowBuyersItem row) {
        String descID = row.getEngineDescID();
        if (StringUtil.isEmpty(descID)) {
            return "";
        }
        return restrictionValues.get(CatalogConstants.ACESTag.EngineBase.name() + descID);
    }

    private Object getSubmodelDesc(EachRowBuyersItem row) {
        String descID = row.getSubModelDescID();

        if (StringUtil.isEmpty(descID)) {
            return "";
        }
        return restrictionValues.get(CatalogConstants.ACESTag.SubModel.name() + descID);

    }

    public EachRowBuyersItem getEachRowBuyersItemAt(int row) {
        return rows.get(row);
    }

    /**
     * Is it editable.
     *
     * @param row ignored
     * @param col ignored
     * @return false
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    ////////////////////
    // Update
    ////////////////////
    public void update(Observable observable, Object obj) {

        // Each notification is an array whose first element is the record tag and, for the three
        // record types, whose second element is the raw record text; other arguments and unknown
        // tags are ignored.
        if (obj instanceof Object[]) {
            Object[] objs = (Object[])obj;
            if (objs[0].equals("CTR0451")) {
                handleCTR0451(objs);
            } else if (objs[0].equals("CTR0415")){
                handleCTR0415(objs);
            } else if (objs[0].equals("CTR0416")){
                handleCTR0416(objs);
            } else if(objs[0].equals("showBuyersGuideComplete4051")){
                handleShowBuyersGuideComplete(observable);
            }
        }

    }

    /**
     * Runs once per completion record: for chassis-range restrictions whose base vehicle allows
     * seven-character MB chassis ranges, it marks the stored CTR0415 and stores its value
     * description again.
     */
    private void updateChassisDescription() {
        try {
            Set<String> keySet = ctr0415Map.keySet();
            for (String k : keySet) {
              try {
                // Restriction names must not contain ';'. The limit -1 keeps an empty value as an
                // empty second element; a record that fails is logged and skipped.
                String[] keyAry = k.split(KV_DELIM, -1);
                String restrictionName = keyAry[0];
                String restrictionValue = keyAry[1];
                if (QuestionType.isChassisRange(restrictionName)) {
                    CTR0415 ctr0415 = ctr0415Map.get(k);
                    // The item is found through the record's own ApplicationID, because the map
                    // key holds only the name and value.
                    String appID = ctr0415.getTrimValue("ApplicationID");
                    IGBuyersItem buyersItem = map.get(appID);
                    boolean allowSevenCharChassis = ChassisRange.has7CharMBChassisRange(buyersItem.getBaseVehicle());
                    if (allowSevenCharChassis) {
                        ctr0415.setAllowSevenCharChassisRange(allowSevenCharChassis);

                        // chassis range value description
                        String desc = ctr0415.getTrimValue("RestrictionValueDescription");
                        // Overwrites the description that handleCTR0415 stored under the same key,
                        // using the value read after the flag was set on this record.
                        restrictionValues.put(restrictionName + restrictionValue, desc);

                    }
                }
              } catch (Exception e) {
                logger.error("Cannot update chassis description.", e);
              }
            }
        } finally {
            // The map is cleared even when the loop throws, so records from this batch are not
            // processed a second time.
            ctr0415Map.clear();
        }
    }

    private void handleShowBuyersGuideComplete(Observable o) {
        // Stops further callbacks before processing, so records arriving after completion do not
        // change the finished rows.
        o.deleteObserver(this);

        updateChassisDescription();

        Object devKey[] = map.keySet().toArray();
        String strVal;
        int sValue=0;
        int eValue=0;

        HashMap<String, ArrayList<IGBuyersItem>> hash = new HashMap<String, ArrayList<IGBuyersItem>>();

        // First pass: items with equal matching strings, meaning the same year, make, model and
        // four restrictions, share one list.
        for (int i=0; i<devKey.length; i++) {
            IGBuyersItem igItem = map.get(devKey[i]);
            strVal = getMatchingStr(igItem);
            ArrayList<IGBuyersItem> list = hash.get(strVal);

            if (list == null) {
                list = new ArrayList<IGBuyersItem>();
                hash.put(strVal, list);
            }
            list.add(igItem);
        }

        HashMap<String, ArrayList<EachRowBuyersItem>> hash2 = new HashMap<String, ArrayList<EachRowBuyersItem>>();
        Object devKey2[] = hash.keySet().toArray();

        for (int i=0; i<devKey2.length; i++) {
            EachRowBuyersItem erbi = new EachRowBuyersItem(hash.get((String)devKey2[i]));
            // Dropping the first five characters removes a four-character year and its '*', so
            // hash2 gathers the same vehicle across its years.
            strVal = ((String)devKey2[i]).substring(5);
            ArrayList<EachRowBuyersItem> list = hash2.get(strVal);
            if (list == null) {
                list = new ArrayList<EachRowBuyersItem>();
                hash2.put(strVal, list);
            }
            list.add(erbi);
        }

        Object devKey3[] = hash2.keySet().toArray();

        for (int i=0; i<devKey3.length; i++) {

            ArrayList<EachRowBuyersItem> list = hash2.get(devKey3[i]);

            // Years are compared as strings, which matches numeric order for years of equal
            // length. A year appears at most once per list because the year is part of the
            // first-pass key.
            Collections.sort(list, new Comparator<EachRowBuyersItem>() {
                                    public int compare(EachRowBuyersItem o1, EachRowBuyersItem o2) {
                                        return o1.getYear().compareTo(o2.getYear());
                                    }
                                });

            ArrayList<EachRowBuyersItem> tList = new ArrayList<EachRowBuyersItem>();
            sValue=0;
            eValue=0;
            String strMessage = "";
            // Walks the sorted years, extending a run while each year is one past eValue and
            // emitting a row when a gap appears or the list ends. For 2001, 2002, 2003 and 2005,
            // it emits 2001-2003 at the gap, then emits 2005 as its own row at the last element.
            for (int j=0; j<list.size(); j++) {

                EachRowBuyersItem erbi = list.get(j);
                String strText = " : "+erbi.getMakeDescription() + " : " +
                                  erbi.getModelDescription() + " : " +
                                  erbi.getSubModelDescID();

                // Items with no year are skipped and join no row. A non-numeric year makes
                // parseInt throw, which ends this handler before the ready event is posted.
                if (erbi.getYear() != null) {
                    if (sValue == 0) {
                        if (!tList.contains(erbi))
                            tList.add(erbi);
                        sValue = Integer.parseInt(erbi.getYear());
                        eValue = sValue;
                        strMessage = String.valueOf(sValue) + strText;
                        // A one-element list never reaches the other branches, so its row is
                        // emitted here.
                        if (list.size()==1) {
                            addToModel(strMessage, tList);
                        }
                    } else {
                        int tmpValue = Integer.parseInt(erbi.getYear());

                        // A gap was found: the run built so far is emitted and a new run starts
                        // with this item.
                        if ((eValue + 1) != tmpValue){
                            if (!strMessage.equals("")) {
                                addToModel(strMessage, tList);
                            }
                            tList = new ArrayList<EachRowBuyersItem>();
                            tList.add(erbi);

                            // If the gap falls at the last item, that item is emitted alone at
                            // once, because the loop will not return to it.
                            if (j == list.size()-1) {
                                strMessage = erbi.getYear() + strText;
                                addToModel(strMessage, tList);
                            } else {
                                strMessage = tmpValue + strText;
                            }
                            eValue = tmpValue;
                            sValue = Integer.parseInt(erbi.getYear());
                        } else {
                            // The last item continues the run, so the whole range is emitted here.
                            if (j == list.size()-1) {
                                if (!tList.contains(erbi))
                                    tList.add(erbi);
                                strMessage = sValue+"-"+tmpValue + strText;
                                addToModel(strMessage, tList);
                                sValue = 0;
                                eValue = 0;
                            } else {
                                if (!tList.contains(erbi))
                                    tList.add(erbi);
                                strMessage = sValue+"-"+tmpValue + strText;
                                eValue = tmpValue;
                            }
                        }
                    }
                }
            }
        }

        // Posted only after every row has been added, so listeners see the complete table.
        EventManager.getInstance().post(new BuyersGuideDataReadyEvent(this));
    }

    /**
     * Builds the grouping key year*makeId*modelId*submodel*engineBase*engine*mfrBodyCode. Java
     * renders a null restriction as the text null, so two items lacking the same restriction still
     * match.
     */
    private String getMatchingStr(IGBuyersItem igItem) {
        String data;

        data = igItem.getYear();
        int mafID = igItem.getMakeId();
        int modID = igItem.getModelId();
        String subModel = igItem.getRestrictionForKey(CatalogConstants.ACESTag.SubModel.name());
        String engineBase = igItem.getRestrictionForKey(CatalogConstants.ACESTag.EngineBase.name());
        String engine = igItem.getRestrictionForKey(CatalogConstants.ACESTag.EngineDesignation.name());
        String mfrBodyCode = igItem.getRestrictionForKey(CatalogConstants.ACESTag.MfrBodyCode.name());

        data += "*"+String.valueOf(mafID)+"*"+String.valueOf(modID)+"*"+subModel+"*"+engineBase+"*"+engine+"*"+mfrBodyCode;

        return data;
    }

    private void handleCTR0416(Object[] objs) {
        String data = (String)objs[1];
        // The application ID is the first eleven characters of the record, trimmed; shorter data
        // throws StringIndexOutOfBoundsException.
        String devKey = data.substring(0, 11).trim();
        IGBuyersItem igItem = map.get(devKey);

        if (igItem == null) {
            igItem = new IGBuyersItem();
            map.put(devKey, igItem);
        }
        CTR0416 ctr0416 = new CTR0416("CTR0416", data);
        // Image data is stored under the productID given to the constructor.
        igItem.setImageData(productID, ctr0416);
    }

    private void handleCTR0415(Object[] objs) {

        String data = (String)objs[1];
        CTR0415 request = new CTR0415("CTR0415", data);
        String ApplicationID = request.getTrimValue("ApplicationID");
        String restrictionName =  request.getTrimValue("RestrictionName");
        String rnDesc = request.getTrimValue("RestrictionNameDescription");
        String restrictionValue = request.getTrimValue("RestrictionValue");
        String rvDesc = request.getTrimValue("RestrictionValueDescription");

        restrictionKeys.put(restrictionName, rnDesc);

        restrictionValues.put(restrictionName+restrictionValue, rvDesc);
        // Kept for the chassis pass that runs at completion.
        ctr0415Map.put(restrictionName + KV_DELIM + restrictionValue, request);

        IGBuyersItem igItem = map.get(ApplicationID);
        if (igItem == null) {
            igItem = new IGBuyersItem();
            map.put(ApplicationID, igItem);
        }
        // Links the restriction to its application, creating the item if the restriction arrives
        // before the base record.
        igItem.addRestriction(restrictionName, restrictionValue);
    }

    private void handleCTR0451(Object[] objs) {
        String data = (String)objs[1];
        setItemBaseData(data);
    }

  private void addToModel(String strMessage, ArrayList<EachRowBuyersItem> tList) {

    EachRowBuyersItem erbi = tList.get(0);
    // The row's year becomes the text before the first ' : ', so the message 2001-2003 : Make :
    // Model : 20 sets the year to 2001-2003.
    erbi.setYear(strMessage.substring(0, strMessage.indexOf(" : ")));
    // The first item of the run represents the row, and the buyers items of the others are merged
    // into it.
    for (int i=1; i<tList.size(); i++) {
      erbi.addToBuyersItems(tList.get(i).getBuyersItems());
    }

    addRow(erbi);
  }

    private void setItemBaseData(String data) {
        CTR0451 ctr0451 = new CTR0451("CTR0451", data);

        // CTR0451 keys its item by the Application field, while CTR0415 uses ApplicationID; the
        // two must carry the same value for their data to land in one item.
        String vplusIdent = ctr0451.getTrimValue("Application");

        IGBuyersItem igItem = map.get(vplusIdent);

        // create a new igItem if none exists yet
        if (igItem == null) {
            igItem = new IGBuyersItem();
            map.put(vplusIdent, igItem);
        }
        // set data
        igItem.setBaseData(ctr0451, false);
    }

    public void sendBuyersGuideRequest(BuyersGuideData guideData) {

        String applicationID = guideData.getProductID();
        // The request is built from guideData's product ID, not from the productID given to the
        // constructor.
        buyersGuideRequest = new SharedBuyersGuideRequest(SharedConstants.getServer(), applicationID);

        buyersGuideRequest.setFieldData("SearchOEApplication", guideData.isOEApplicationSearch());
        buyersGuideRequest.setFieldData("SearchAfterMarketApplication", guideData.isAftermarketApplicationSearch());
        buyersGuideRequest.setFieldData("SearchBrandSpecific", guideData.isBrandSpecific());
        String brandID = guideData.getBrandID();
        buyersGuideRequest.setFieldData("BrandID", brandID);

        // Registered before send so that records delivered during send reach update. A
        // ServerException is logged, and the table then stays empty.
        buyersGuideRequest.addObserver(this);
        try {
            buyersGuideRequest.send();
        } catch(ServerException se) {
            logger.error("", se);
        }
    }

    public void dispose() {
        // Detaches from the request first, so no late record reaches the cleared maps; afterwards
        // getRowCount reports zero.
        if (buyersGuideRequest != null) {
            buyersGuideRequest.removeObserver(this);
            buyersGuideRequest = null;
        }
        if (map != null) {
            map.clear();
            map = null;
        }
        if (rows != null) {
            rows.clear();
            rows = null;
        }
        if (restrictionKeys != null) {
            restrictionKeys.clear();
            restrictionKeys = null;
        }
        if (restrictionValues != null) {
            restrictionValues.clear();
            restrictionValues = null;
        }
    }


}
