/*
 * Client-side access to a vehicle parts catalog. Year, make and model lists come from the
 * preloaded IGTables. Vehicle searches, part lookups, product searches and buyers-guide queries
 * are sent to a Server as Request objects, and each call blocks on waitUntilDone until its replies
 * are handled. The Request subclasses parse fixed-width reply messages by response code in
 * handleResponse, then build their result there or in handleComplete. A Catalog instance keeps the
 * current vehicle (a table vehicle plus its Model) set by setVehicle, which getVehicle and both
 * getParts methods read. Part replies pass through a PartsRequestHandler that drops duplicate
 * parts and groups them by part type name.
 */
package com.syberex.igcatalog.client;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.igcatalog.IGVehicleSearchItem;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.dca.request.PartTypesRequest;
import com.syberex.dca.request.PartTypesTextSearchRequest;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

/**
 * Catalog represents an IG Catalog Service Location
 */
public class Catalog {

    /**
     * Server used by the no-argument constructor; it must be assigned before Catalog() is called,
     * or construction throws.
     */
    static Server defaultServer;
    /**
     * Every request this instance sends goes to this server, including the vehicle, parts, product
     * and buyers-guide requests.
     */
    protected Server server;
    /**
     * Built on the first getMakes call and then shared by all instances.
     */
    private static Make[] makes;
    /**
     * Built on the first getYears call and then shared by all instances.
     */
    private static Year[] years;
    /**
     * Working vehicle built by setVehicle from the table vehicle, carrying the VIN and the
     * answered questions; null when no vehicle is set.
     */
    private DefaultVehicle igVehicle;
    /**
     * Most recent wizard from createWizard, kept until clearWizard sets it back to null.
     */
    private Wizard wizard;

/** A static initializer that pre-loads IG tables. */
    static {
        // Runs once when the class loads, so the table lookups in the static methods have data
        // before their first call.
        IGTables.initWithJar();
    }
    /**
     * When false, PartsRequestHandler skips the table lookups and uses the numeric category id as
     * the part type name.
     */
    static boolean useTables = true;  // Hack to force interface without tables...

    static boolean canUseTables() { return useTables; }

    DefaultVehicle getIGVehicle() { return igVehicle; }

    /** Constructs a catalog using the default service location
      * @exception IGCatalogClientException
      */
    public Catalog() throws IGCatalogClientException {
        // Delegates to the protected constructor, so a null defaultServer makes this throw
        // IGCatalogClientException.
        this(defaultServer);
    }

    /**
     * Constructs a catalog using a specific location
     * @throws IGCatalogClientException
     */

        protected Catalog(Server server) throws IGCatalogClientException {
        // A null server is rejected here, so a missing default server shows up at construction
        // rather than at the first request.
        if (server == null) throw new IGCatalogClientException("initialize() has not been called");
        this.server = server;
    }

    Server getServer() {
        return server;
    }


    /** Returns all available model years
      */
    public static Year[] getYears() {
        // Year ids arrive as strings and are parsed to int; a non-numeric entry throws
        // NumberFormatException and leaves years null.
        if (years == null) { // hasn't been initialized yet
            ArrayList temp = IGTables.getYearsList();
            years = new Year[temp.size()];
            for (int i=0; i<temp.size(); i++) {
                int id = Integer.parseInt((String)temp.get(i));
                Year year = new Year(id);
                years[i] = year;
            }
            // Sorted by Year's natural order once; later calls return this same array instance, so
            // a caller that changes it changes what every other caller sees.
            Arrays.sort(years);
        }
        return years;
    }


    /** Returns all available makes
      */
    public static Make[] getMakes() {
        // Built once, like years; each table make becomes a Make with its id parsed to int.
        if (makes == null) { // hasn't been initialized yet
            List temp = IGTables.getMakesList();
            makes = new Make[temp.size()];
            for (int i=0; i<temp.size(); i++) {
                DCAMake igmake = (DCAMake)temp.get(i);
                Make make = new Make(Integer.parseInt(igmake.getMakeID()),
                        igmake.getMakeDesc());
                makes[i] = make;
            }
            // Sorted by Make's natural order; later calls return this same cached array.
            Arrays.sort(makes);
        }
        return makes;
    }


    /** Returns all available models for a given year and make
     */
    public static Model[] getModels(int year, int make) throws IGCatalogClientException {
        // The table key is the decimal text of year and make joined together, e.g. year 2005 and
        // make 12 give "200512".
        String yearMake = year+""+make;
        List temp = IGTables.getModelsByYearMakeKey(yearMake);
        DCAModel[] igmodels =
            (DCAModel[])temp.toArray(new DCAModel[temp.size()]);
        Model[] models = new Model[igmodels.length];
        for (int i=0; i<igmodels.length; i++) {
            DCAModel model = igmodels[i];
            // The vehicle key adds the model id to the year-make key, e.g. "200512" plus model "7"
            // gives "2005127". The resulting Model carries the vehicle id, not the model id, and
            // setVehicle later passes that id to IGTables.getIGVehicle.
            DefaultVehicle vehicle =
                IGTables.getVehicleByYearMakeModelIDsKey(yearMake+model.getModelId());
            models[i] = new Model(Integer.parseInt(vehicle.getVehicleId()),
                    model.getModelDesc());
        }
        // Not cached: each call builds and sorts a new array.
        Arrays.sort(models);
        return models;
    }

    /**
     * Searches the vehicles of the given make.
     */
    public Vehicle[] searchVehicles(int pMakeID) throws IGCatalogClientException {
        // Only the make is filled in; VIN, year and model go as empty strings. If the server call
        // fails, the stack trace is printed and null is returned.
        Vehicle[] array = null;
        try {
            array = getVehiclesArray(server,"","",""+pMakeID,"");
        } catch (ServerException e) {
            e.printStackTrace();
        }	
        return array;
    }

    /**
     * Searches by year and make, with VIN and model sent empty; returns null on a ServerException.
     */
    public Vehicle[] searchVehicles(int year, int make) throws IGCatalogClientException {
        Vehicle[] array = null;
        try {
            array = getVehiclesArray(server,"",""+year,""+make,"");
        } catch (ServerException e) {
            e.printStackTrace();
        }	
        return array;
    }

    /**
     * Searches the vehicles of the given model.
     */
    public Vehicle[] searchVehicles(Model pModel) {
        // Sends only the Model's id as the model criterion; returns null on a ServerException.
        Vehicle[] array = null;
        try {
            array = getVehiclesArray(server,"","","",pModel.getID()+"");
        } catch (ServerException e) {
            e.printStackTrace();
        }	
        return array;
    }

    /**
     * Returns the vehicle represented by the catalog
     */
    public Vehicle getVehicle() {
        // Builds a new Vehicle from the working vehicle and the model field on each call, so
        // changes to the returned object do not reach the catalog.
        if (igVehicle==null) return null;
        ArrayList restrictions = new ArrayList();
        if (igVehicle.hasQuestions()) {
            for (String id : igVehicle.getQuestionIDs()) {
                IGQuestion nextq = igVehicle.getQuestion(id);
                IGAnswer nexta = nextq.getAnswer();
                // Only questions with an answer whose id is not 0 become restrictions, so an
                // answer with id 0 leaves that question out.
                if (nexta!=null && nexta.getID()!=0) {
                    restrictions.add(new Restriction(nextq.getID(),nextq.getDescription(),nexta.getID()+"",
                                nexta.getDescription()));
                }
            }
        }
        // Uses the model field that setVehicle stored, not a model derived from igVehicle.
        Vehicle vehicle = new Vehicle(model,(Restriction[])restrictions.toArray(new Restriction[restrictions.size()]));
        vehicle.setVin(igVehicle.getVIN());
        return vehicle;
    }

    /**
     * Sets the vehicle represented by the catalog
     */
    public void setVehicle(Vehicle v) throws IGCatalogClientException {
        if (v!=null) {
            // The Model id is used as the table vehicle key, and the working vehicle is the result
            // of IGTables.copyVehicle rather than the table lookup itself.
            igVehicle =
                IGTables.copyVehicle(IGTables.getIGVehicle(""+v.getModel().getID()));
            igVehicle.setVIN(v.getVin());
            model = v.getModel();
            // Questions are cleared first, so only the restrictions of the given Vehicle end up on
            // the working vehicle.
            igVehicle.clearQuestions();
            Restriction[] rs = v.getRestrictions();
            if (rs!=null) {
                for (int i=0; i<rs.length; i++) {
                    IGQuestion question =
                        new IGQuestion(rs[i].getNameID(),rs[i].getNameDescription(),0);
                    QuestionType.setQuestionType(question);
                    // Round-trips the value id through int to drop leading zeros, e.g. "007"
                    // becomes "7"; a non-numeric value id throws NumberFormatException.
                    String answerID = Integer.parseInt(rs[i].getValueID())+"";
                    IGAnswer a = new IGAnswer(rs[i].getNameID(),answerID,
                            rs[i].getValueDescription());
                    question.addAnswer(answerID,a);
                    question.setAnswer(a);
                    // A restriction whose value description is empty is built but not attached to
                    // the vehicle.
                    if (!rs[i].getValueDescription().equals(""))
                        igVehicle.addQuestion(question);
                }
            }
        }
        else {
            // A null Vehicle clears both the working vehicle and the model, so getVehicle then
            // returns null.
            igVehicle=null;
            model = null;
        }
    }

    /** Returns all available models for the given text to search
      */
    public Vehicle[] searchVehicles(String VIN) throws IGCatalogClientException {
        Vehicle[] array = null;
        try {
            // Sends only the VIN; the request passes the VIN on to every vehicle it builds.
            array = getVehiclesArray(server,VIN,"","","");
        } catch (ServerException e) {
            e.printStackTrace();
        }	
        return array;
    }


// model for getVehicle()
    private Model model;


    /**
    * Builds a vehicle without restrictions from an order description,
    * or returns null if none matches.
    */
    protected Vehicle getVehicleForOrderString(String str) {
        // Returns null when the description matches no table vehicle, or when building the Model
        // throws for any reason.
        DefaultVehicle igv = IGTables.descriptionToIGVehicle(str);
        if (igv==null) return null;
        try {
            Model model = Model.getModel(Integer.valueOf(igv.getVehicleId()));
            return new Vehicle(model,null);
        } catch(Throwable th) { return null; }
    }

    public Part[] getParts(int categoryId)
        throws IGCatalogClientException,ServerException {
    
        // A negative category id marks a general-purpose request: the negative id is looked up as
        // a category tree node and replaced by that node's category id, and the flag is set to
        // "Y".
        String isGeneralPurpose = "";
        // Position is currently set in code to blank which
        // means all positions.
        String position = " ";
        if (categoryId<0) {
            isGeneralPurpose = "Y";
            categoryId =
                Integer.parseInt((IGTables.getCategoryTreeNode(""+categoryId).
                    getCategory().id));
        } else isGeneralPurpose = "N";
    

        // The model id stays 0 unless the resolved category is not general purpose and a vehicle
        // has been set.
        int modelID = 0;

        if (!IGTables.isGeneralPurpose(""+categoryId) && model!=null) {
            modelID = model.getID();
        }

        // The request comes from the createGetPartsRequest and createPartsRequestHandler
        // factories, so a subclass can supply its own handler.
        ClientCatalogGetIGPartsRequest rp = createGetPartsRequest();
        rp.setRequestData(""+modelID,""+categoryId,isGeneralPurpose,position);
        // Blocks until the request completes; the parts are then read from the handler, in the
        // order the handler collected them and unsorted.
        rp.send().waitUntilDone();
        return rp.getPartsArray();
    }

    /**
     * Override point for both getParts methods to use a handler subclass, e.g. one with a
     * different isAllowedPartType.
     */
    protected PartsRequestHandler createPartsRequestHandler() {
        return new PartsRequestHandler();
    }

    /**
     * Pairs a fresh handler with a new request on this catalog's server; each handler collects
     * parts for a single request.
     */
    protected ClientCatalogGetIGPartsRequest createGetPartsRequest() {
        PartsRequestHandler replyHandler = createPartsRequestHandler();
        return new ClientCatalogGetIGPartsRequest(server,replyHandler);
    }

    public Part[] getParts(String matchString)
        throws IGCatalogClientException,ServerException {
    
        // The position criterion is a single blank, as in getParts(int).
        String position = " ";
        PartsRequestHandler replyHandler = createPartsRequestHandler();
        ClientCatalogGetIGPartsTextSearchRequest rp =
            new ClientCatalogGetIGPartsTextSearchRequest(server,replyHandler);
        // Without a vehicle the model id is sent as an empty string here, whereas getParts(int)
        // sends "0".
        String modelID = "";
        if (model!=null)  modelID = model.getID()+"";
        rp.setSearchRequestData(modelID,matchString,position);
        rp.send().waitUntilDone();
        Part[] p = rp.getPartsArray();
        // Unlike getParts(int), the text-search result is sorted by Part's natural order.
        Arrays.sort(p);
        return p;
    }

    /**
     * Returns a catalog wizard for a catalog vehicle, using the set of parts.
     */
    public Wizard createWizard(Part[] parts)
        throws IGCatalogClientException,ServerException {
        // Shows lower-level questions and excludes "na" entries by default.
        return createWizard(parts,true,false);
    }

    /**
     * Returns a catalog wizard for a catalog vehicle, using the set of parts.
     */
    public Wizard createWizard(Part[] parts,
            boolean showLowerLevelQuestions, boolean includeNa)
        throws IGCatalogClientException,ServerException {
        // Replaces any earlier wizard. The wizard is initialized with this catalog, so it can read
        // the vehicle and server set here.
        wizard = new Wizard();
        wizard.initialize(this,parts,showLowerLevelQuestions,includeNa);
        return wizard;
    }

    public void clearWizard() { wizard = null; }
    public Wizard getWizard() { return wizard; }


    /**
     * Builds an empty result document first; the request then adds a FoundProduct element for each
     * matching reply. If the XML setup or the request fails, the error is printed and the document
     * built so far is returned, which is null if the builder could not be created.
     */
    public Document searchProducts(String partNumber) {
        Document xmldoc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder dbb = dbf.newDocumentBuilder();
            DOMImplementation dombi = dbb.getDOMImplementation();
            DocumentType dt = dombi.createDocumentType("ProductSearchResult",
                "","http://catalog.example/igcap/ProductSearchResult.dtd");
            xmldoc = dombi.createDocument(null,"ProductSearchResult",dt);
            Element root = xmldoc.getDocumentElement();
            // The requested part number is recorded on the root element as the RequestedPart
            // attribute.
            root.setAttributeNS(null,"RequestedPart",partNumber);
            GetCQProductsByPartNumber xcpbp =
                new GetCQProductsByPartNumber(server,partNumber,xmldoc,root);
            xcpbp.send().waitUntilDone();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return xmldoc;
    }

    /**
     * Writes its replies straight into the caller's document. Products come from CTR0409 replies,
     * and CTR0419 detail replies attach below the product whose key matches.
     */
    private class GetCQProductsByPartNumber extends Request {

        private Document xmldoc;
        private Element root;
        /**
         * Maps part number plus product type plus make to the FoundProduct element created for it,
         * so detail replies can find their parent.
         */
        private HashMap elementsMap;

        private GetCQProductsByPartNumber(Server server,String partNumber,
                Document xmldoc,Element root) {
            super(server);
            this.root = root;
            this.xmldoc = xmldoc;
            elementsMap = new HashMap();
            // The part number is padded to 20 characters, the same width as the part number field
            // in the replies.
            setData(pad(partNumber,20));
        }

        public String messageID() { return "CTQ0409"; }

        public String statusMessage() { return "Getting CarQuest Product By Part Number..."; }

        /**
         * Errors and completion need no action, because the document is filled as each reply
         * arrives.
         */
        protected void handleError(String responseCode) { }

        protected void handleComplete() { }

        protected void handleResponse(String responseCode,
                String message) throws Throwable {
            // CTR0409 layout: part number 0-20, product type 20-22, make 22-33, list price 33-41,
            // CAD list price 41-49.
            if (responseCode.equals("CTR0409")) {

                String pn = message.substring(0,20).trim();
                String productType = message.substring(20,22);
                String make = message.substring(22,33);
                String listPriceStr = message.substring(33,41);
                String listPriceCadStr = message.substring(41,49);
                BigDecimal listPrice;
                try {
                    // Prices carry two implied decimals, e.g. "00001234" becomes 12.34;
                    // unparseable text falls back to 0.00.
                    listPrice = (new BigDecimal(listPriceStr)).movePointLeft(2);
                } catch(Exception ee) { listPrice = new BigDecimal("0.00"); }
                BigDecimal listPriceCad;
                try {
                    listPriceCad = (new BigDecimal(listPriceCadStr)).movePointLeft(2);
                } catch(Exception ee) { listPriceCad = new BigDecimal("0.00"); }
                Element _foundProduct = getElement(xmldoc,"FoundProduct","",true,pn);
                _foundProduct.setAttributeNS(null,"type",productType);
                root.appendChild(_foundProduct); 
                // The key uses the make field untrimmed, exactly as cut from the message.
                elementsMap.put(pn+productType+make,_foundProduct);
                Element _make = getElement(xmldoc,"Make","",true,getParsedString(make));
                _foundProduct.appendChild(_make);
                // With pattern "####0.00", 12.34 prints as "12.34" and 0 prints as "0.00".
                DecimalFormat df = new DecimalFormat(DEC_FORMAT_STR);
                Element _listPrice = getElement(xmldoc,"ListPrice",
                    df.format(listPrice.doubleValue()),false,"");
                _foundProduct.appendChild(_listPrice);
                Element _listPriceCAD = getElement(xmldoc,"ListPriceCAD",
                    df.format(listPriceCad.doubleValue()),false,"");
                _foundProduct.appendChild(_listPriceCAD);
            } else if (responseCode.equals("CTR0419")) {
                String pn = message.substring(0,20).trim();
                String productType = message.substring(20,22);
                String make = message.substring(22,33).trim();
                String manufId = message.substring(33,36).trim();
                String apn = message.substring(36,56).trim();
                String subline = message.substring(56,58).trim();
                String description = message.substring(58,158).trim();
                String demmand = message.substring(158,167).trim();
                String popularity = message.substring(167,168).trim();
                String superseded = message.substring(168,169).trim();
                String acesTerm = message.substring(169,180).trim();
                // Finds the FoundProduct element that the earlier CTR0409 reply stored under the
                // same part number, type and make.
                Element _foundProduct = (Element)elementsMap.get((pn+productType+make));

                // The product detail element uses the alternate part number as its id and the
                // manufacturer code as an attribute.
                Element _cqp = getElement(xmldoc,"CARQUESTProduct","",true,apn);
                _cqp.setAttributeNS(null,"ManufacturerID",manufId);
                _foundProduct.appendChild(_cqp);

                Element _subline = getElement(xmldoc,"Subline","",true,getParsedString(subline));
                _cqp.appendChild(_subline);
                Element _description = getElement(xmldoc,"Description",description,false,"");
                _cqp.appendChild(_description);
                // Demand is normalized to drop leading zeros, e.g. "000000150" becomes "150".
                Element _demmand = getElement(xmldoc,"Demand",getParsedString(demmand),false,"");
                _cqp.appendChild(_demmand);
                Element _popularity = getElement(xmldoc,"Popularity",popularity,false,"");
                _cqp.appendChild(_popularity);
                Element _superseded = getElement(xmldoc,"Superceded",superseded,false,"");
                _cqp.appendChild(_superseded);
                Element _acesTerm = getElement(xmldoc,"ACESPartTerminology","",true,getParsedString(acesTerm));
                _cqp.appendChild(_acesTerm);
            }
        }

        /**
         * Up to five integer digits are shown without grouping, and there are always exactly two
         * decimals.
         */
        private static final String DEC_FORMAT_STR = "####0.00";
        // Normalizes a non-empty numeric field, dropping its leading zeros.
        private String getParsedString(String number) {
            // An empty field stays empty; anything else goes through int, so "07" gives "7" and
            // non-numeric text throws out of handleResponse.
            if (!number.equals("")) number = Integer.parseInt(number)+"";
            return number;
        }

    }

    public Document getBuyersGuide(String partNumber) {
        // The request collects buyers-guide items and two restriction lookup maps while its
        // replies arrive.
        GetBuyersGuideRequest bgreq = new GetBuyersGuideRequest(server,partNumber);
        try {
            // A failed send is only printed; the XML is still built from whatever the request
            // collected.
            bgreq.send().waitUntilDone();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return createBuyersGuideXML(partNumber,bgreq.getBuyersGuideItemList(),
                bgreq.getRestrictionKeys(),bgreq.getRestrictionValues());
    }

    /**
     * Builds one Application element per buyers-guide item, holding its base vehicle, optional
     * quantity and position, restrictions and optional image file. Any exception is printed, and
     * the partly built document (or null) is returned.
     */
    private Document createBuyersGuideXML(String part,ArrayList ll,
            HashMap keys,HashMap values) {

        Document xmldoc = null;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {

            DocumentBuilder dbb = dbf.newDocumentBuilder();
            DOMImplementation dombi = dbb.getDOMImplementation();
            String dtdID = "http://catalog.example/igcap/BuyersGuide.dtd";
            String rootname = "BuyersGuide";
            DocumentType dt = dombi.createDocumentType(rootname,"",dtdID);
            xmldoc = dombi.createDocument(null,rootname,dt);
            Element root = xmldoc.getDocumentElement();
            root.setAttributeNS(null,"RequestedProduct",part);
            for (int i=0; i<ll.size(); i++) {
                IGBuyersItem bgi = (IGBuyersItem)ll.get(i);
                Element _application = xmldoc.createElementNS(null,"Application");
                root.appendChild(_application);
                Element _baseVehicle = getElement(xmldoc,"BaseVehicle","",
                        true,bgi.getBaseVehicle());
                _application.appendChild(_baseVehicle);
                // Quantity and position elements are written only when their values are positive,
                // so a 0 leaves them out.
                if (bgi.getQtyPerCar()>0) {
                    Element _percarqty = getElement(xmldoc,"PerCarQty",bgi.getQtyPerCar()+"",
                        false,"");
                    _application.appendChild(_percarqty);
                }
                if (bgi.getPosition()>0) {
                    Element _position = getElement(xmldoc,"Position","",
                            true,bgi.getPosition()+"");
                    _application.appendChild(_position);
                }
                Element _restrictions = xmldoc.createElementNS(null,"Restrictions");
                _application.appendChild(_restrictions);

                HashMap m = bgi.getRestrictionMap();
                Object[] objs = m.keySet().toArray();
                ArrayList restrictionKeys = null;

                if (m!=null) {
                    Object[] temp = m.keySet().toArray();

                    restrictionKeys = new ArrayList();

                    // Keys listed in CatalogConstants.sequenceList come first, in that list's
                    // order, followed by every other key in map iteration order. For example, with
                    // sequence [A, B] and map keys {C, A}, the order is [A, C].
                    java.util.List seq = CatalogConstants.sequenceList;
                    int siz = seq.size();

                    // known restrictions first, in sequence order, then the rest
                    for (int a=0; a<siz; a++) {
                        if (m.get(seq.get(a))==null) continue;
                        restrictionKeys.add(seq.get(a));
                    }
                    for (int a=0; a<temp.length; a++) {
                        String str = (String)temp[a];
                        if (!seq.contains(str)) {
                            restrictionKeys.add(str);
                        }
                    }

                }


                // Each restriction element is named after its key and has the value id as its id
                // attribute. Its text comes from the values map under key plus value id, e.g. key
                // "X" with value id "3" reads values.get("X3").
                for (int j=0; j<objs.length; j++) {
                    String s = (String)restrictionKeys.get(j);
                    String vid = (String)m.get(s);
                    Element _restriction = getElement(xmldoc,s,
                            (String)values.get(s+vid),true,vid);
                    _restrictions.appendChild(_restriction);
                }

                // The image file element is added only for a non-null, non-empty file name, and it
                // has no id attribute.
                String iname = bgi.getImageFileName();
                if (iname!=null && !iname.equals("")) {
                    Element _imagefile = getElement(xmldoc,"ImageFile",bgi.getImageFileName(),
                            false,null);
                    _application.appendChild(_imagefile);
                }
            }
        } catch(Exception e) { e.printStackTrace(); }
        return xmldoc;
    }

    /**
     * Creates a namespace-less element, adds an "id" attribute when asked, and always adds a text
     * child, even an empty one.
     */
    private static Element getElement(Document xmld,String tagname,String chardata,
            boolean hasAttribute,String attrvalue) {
        Element e = xmld.createElementNS(null,tagname);
        if (hasAttribute) e.setAttributeNS(null,"id",attrvalue);
        e.appendChild(xmld.createTextNode(chardata));
        return e;
    }


    /**
     * Shared by every searchVehicles overload: sends the four criteria, waits for completion, and
     * returns the vehicles built in handleComplete.
     */
    private static Vehicle[] getVehiclesArray(Server server, String vin,
            String year, String make, String model)
        throws ServerException {

        GetIGVehicleSearchRequest greq =
            new GetIGVehicleSearchRequest(server,vin,year,make,model);
        greq.send().waitUntilDone();
        return greq.getVehiclesArray();
    }

    /**
     * Collects CTR0401 and CTR0402 replies into search items, then turns them into Vehicle objects
     * once the request completes.
     */
    static class GetIGVehicleSearchRequest extends
        com.syberex.dca.request.GetIGVehicleSearchRequest {

            /**
             * Valid only after completion; before that the list is empty and so is the returned
             * array.
             */
            private final Vehicle[] getVehiclesArray() {
                Vehicle[] vehicles_array = new Vehicle[vehicles.size()];
                vehicles.toArray(vehicles_array);
                return vehicles_array;
            }

            /**
             * Filled only in handleComplete, with one Vehicle per search item.
             */
            private ArrayList vehicles;
            /**
             * Search items keyed by the first 11-character field of each CTR0401 reply.
             */
            private HashMap items;
            /**
             * Kept so every resulting Vehicle carries the VIN that was searched, if any.
             */
            private String vin = null;

            public GetIGVehicleSearchRequest(Server server,String vin,
                    String year,String make,String model)  {
                super(server,vin,year,make,model);
                this.vin = vin;
                vehicles = new ArrayList();
                items = new HashMap();
            }

            protected void handleResponse(String responseCode,String message) throws
                Throwable {

                    if (responseCode.equals("CTR0401")) {

                        // CTR0401 layout: key 0-11, base vehicle 11-22. A repeated key replaces
                        // the earlier item.
                        String key =  message.substring(0,11).trim();
                        String basevehicle = message.substring(11,22).trim();
                        IGVehicleSearchItem item = new IGVehicleSearchItem(basevehicle);
                        items.put(key,item);
                    } else if (responseCode.equals("CTR0402")) {

                        String basevehicle = message.substring(0,11).trim();
                        // A CTR0402 reply is matched by its first field against the CTR0401 keys;
                        // when nothing matches, the restriction is ignored.
                        IGVehicleSearchItem item = (IGVehicleSearchItem)items.get(basevehicle);
                        // Restriction fields are 32, 32, 32 and 64 characters wide, starting at
                        // offset 11.
                        String restrictionid = message.substring(11,43).trim();
                        String restrictiondesc = message.substring(43,75).trim();
                        String restrictionvalueid = message.substring(75,107).trim();
                        String restrictionvaluedesc = message.substring(107,171).trim();
                        if (item!=null)
                            item.setRestriction(restrictionid,restrictiondesc,
                                    restrictionvalueid,restrictionvaluedesc);
                    }
                }

            protected void handleComplete() {
                // Vehicles are produced in the key order of the HashMap, not in the order the
                // replies arrived.
                Object[] keys = items.keySet().toArray();
                for (int i=0; i<keys.length; i++) {
                    IGVehicleSearchItem items2display =(IGVehicleSearchItem)items.get(keys[i]);
                    items2display.setEngineDisplayString();
                    items2display.setToolTipText();
                    // The VIN is set on the item only when it is non-empty, but each Vehicle below
                    // gets the VIN in any case.
                    if (vin!=null && !vin.equals("")) items2display.setVin(vin);
                    List questions = items2display.getRestrictions();
                    List restrictionList = new ArrayList();
                    for (Iterator it=questions.iterator(); it.hasNext(); ) {
                        IGQuestion q = (IGQuestion)it.next();
                        IGAnswer a = q.getAnswer();
                        Restriction r =
                            new Restriction(q.getID(),q.getDescription(),a.getID()+"",
                                    a.getDescription());
                        restrictionList.add(r);
                    }
                    // The base vehicle number becomes the Model id, so it must be numeric or
                    // parseInt throws.
                    Model m = new Model(Integer.parseInt(items2display.getBaseVehicle()),
                            items2display.getModelDescription());
                    Vehicle v = new Vehicle(m,
                            (Restriction[])restrictionList.toArray(new Restriction[]{}));
                    // The description is the model description followed directly by the item's
                    // details, with no separator.
                    v.setDescription(items2display.getModelDescription()+items2display.getDetails());
                    v.setVin(vin);
                    vehicles.add(v);
                }
            }

        }

    /**
     * Requests the part types of a category and passes each CTR0314 reply to a PartsRequestHandler.
     */
    public static class ClientCatalogGetIGPartsRequest extends PartTypesRequest {

        /**
         * Receives every accepted reply and owns the resulting parts list, which getPartsArray
         * exposes.
         */
        protected PartsRequestHandler handler = null;

        public ClientCatalogGetIGPartsRequest(Server server,PartsRequestHandler h) {
            super(server);
            handler = h;
        }

        public final Part[] getPartsArray() { return handler.getPartsArray(); }

        protected void handleResponse(String messageCode, String message)
            throws Throwable {
                // Only CTR0314 replies are parsed and passed on; other codes are ignored.
                if (messageCode.equals("CTR0314")) {

                    CTR0314 rvii = new CTR0314("CTR0314",message);

                    // The handler gets both the raw message, for the fixed-width fields, and the
                    // parsed CTR0314, for the application type.
                    handler.handleCTR0304(message,rvii);
                }
            }

        /**
         * Completion is delegated, so the handler can finish its position labels after all replies
         * are in.
         */
        protected void handleComplete() { handler.handleComplete(); }

    }

    /**
     * Searches part types by text and passes each CTR0314 reply to a PartsRequestHandler.
     */
    public static class ClientCatalogGetIGPartsTextSearchRequest extends PartTypesTextSearchRequest {

        /**
         * Same handler role as in the category request, but fed by a text search.
         */
        protected PartsRequestHandler handler = null;

        public ClientCatalogGetIGPartsTextSearchRequest(Server server,PartsRequestHandler h) {
            super(server);
            handler = h;
        }

        public final Part[] getPartsArray() { return handler.getPartsArray(); }

        protected void handleResponse(String messageCode, String message)
            throws Throwable {
                if (messageCode.equals("CTR0314")) {

                    // Replies use the same CTR0314 format as the category request, so the same
                    // handler method processes them.
                    CTR0314 rvii = new CTR0314("CTR0314",message);

                    handler.handleCTR0304(message,rvii);
                }
            }

        protected void handleComplete() { handler.handleComplete(); }

    }

    /**
     * Turns CTR0314 reply messages into Part objects. It keeps a list of distinct parts plus a
     * grouping by part type name, and handleComplete uses that grouping to label positions.
     */
    public static class PartsRequestHandler {

        /**
         * Distinct parts in arrival order, compared with Part.equals.
         */
        private ArrayList parts;
        /**
         * Maps a part type name to the parts seen with that name.
         */
        private HashMap partsByCategory;

        public PartsRequestHandler() {
            partsByCategory = new HashMap();
            parts = new ArrayList();
        }

        public final Part[] getPartsArray() {
            Part[] parts_array = new Part[parts.size()];
            parts.toArray(parts_array);
            return parts_array;
        }

        public void handleCTR0304(String message, CTR0314 vii) {
            String categoryApplicationType = "";
            // Replies whose category application type is neither OE nor MX are dropped before any
            // parsing.
            if (!isAllowedPartType((categoryApplicationType = vii.getTrimValue("CategoryApplicationType"))))
                return;
            // Message layout: category id 0-11, position id 11-22, application count 22-25, each
            // parsed as int.
            int categoryid = Integer.parseInt(message.substring(0,11));
            int positionid = Integer.parseInt(message.substring(11,22));
            String appcount =  message.substring(22,25);
            String positionName = "";
            String partTypeName;
            if (Catalog.canUseTables()) partTypeName = IGTables.getIGCategoryDesc(""+categoryid);
            else partTypeName = ""+categoryid;
            Part part;
            Position po = null;
            // The position description comes from the tables only when tables are in use and the
            // position id is not 0; otherwise the position has an empty description.
            if (Catalog.canUseTables() && positionid!=0) {
                po = new Position(positionid,IGTables.getPositionDescription(positionid));
                part = new Part(new PartType(categoryid,partTypeName,false),po);
            } else part = new Part(new PartType(categoryid,partTypeName,false),new Position(positionid,""));

            part.setApplicationCount(Integer.parseInt(appcount));

            // With tables in use, only categories that are not general purpose are grouped, and
            // duplicates are skipped. Without tables, every part is grouped and duplicates are
            // kept.
            if (canUseTables() &&
                    !IGTables.isGeneralPurpose(""+categoryid)) {
                ArrayList cat = (ArrayList)partsByCategory.get(partTypeName);
                if (cat==null) {
                    cat = new ArrayList();
                    partsByCategory.put(partTypeName,cat);
                }
                if (!cat.contains(part)) cat.add(part);
            }

            if(!canUseTables()) {
                ArrayList cat = (ArrayList)partsByCategory.get(partTypeName);
                if (cat==null) {
                    cat = new ArrayList();
                    partsByCategory.put(partTypeName,cat);
                }
                cat.add(part);
            }
            // A part equal to one already collected is not added again, so repeated replies yield
            // one Part.
            if (!parts.contains(part)) parts.add(part);

        }

        protected boolean isAllowedPartType(String pt) {
            // Override point for the filter applied at the start of handleCTR0304.
            return CatalogAppType.isOE(pt) ||
                CatalogAppType.isMX(pt);
        }

        protected void handleComplete() {
            // Only groups holding more than one part are touched; in them, each part without a
            // position gets position 0 labelled "See Details".
            Object[] objs = partsByCategory.keySet().toArray();
            for(int i=0; i<objs.length; i++) {
                ArrayList cat = (ArrayList)partsByCategory.get(objs[i]);
                if(cat.size()>1) {
                    for(int j=0; j<cat.size(); j++) {
                        Part part = (Part)cat.get(j);
                        if(part.getPosition()==null) {
                            part.setPosition(new Position(0,"See Details"));
                        }
                    }
                }
            }
        }
    }

}
