package com.syberex.ui.shared.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.BrandCache;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.PartPosition;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.AlfaNumericRangeUtility;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.igcatalog.RestrictionRangeList;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0430;
import com.syberex.dca.request.PartTypesRequest;
import com.syberex.dca.request.PartTypesTextSearchRequest;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.ui.dial.CustomerInformation;
import com.syberex.ui.dial.DIALFrameCatalog;
import com.syberex.ui.dial.speedDIAL;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.event.CatalogProcessCompletionEvent;
import com.syberex.ui.shared.framecatalog.ApplicationsSelectionManager;
import com.syberex.ui.shared.framecatalog.CatalogCategoriesTree;
import com.syberex.ui.shared.framecatalog.CatalogPartList;
import com.syberex.ui.shared.framecatalog.DetailsNotesPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.HeadingDIALPart;
import com.syberex.ui.shared.framecatalog.OftenSoldPartListByCategory;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.VehicleSearchHints;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrandFactoryImpl;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.vehicle.PnA360VehicleSearchByRecAttribsDialog;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VINRecevierModel;
import com.syberex.ui.shared.pref.EnvPreferencePanel;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.QuestionAnswerPanel;
import com.syberex.ui.shared.wizard.RadioButtonGroup;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.shared.framecatalog.http.RESTAPIEndpoint;
import com.syberex.ui.shared.framecatalog.http.VINLicenseNoRequest;
import com.syberex.ui.shared.framecatalog.http.VINLicenseNoResponses;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.http.HttpStandIn;
import stubs.tables.BuildTables;

/**
 * The parts catalog against the DCA and HTTP stand-ins, on an installation made as the start command makes
 * it, with its vehicle tables: vehicles by year, make and model, VIN and licence plate decoding, recommended attributes
 * and engine configurations, part types of a category for a vehicle and its attributes, text search and often sold
 * with; the Details of a part type checked in the catalog: its fitment questions, notes and brands. Also the release
 * chosen in Preferences > Environment Settings.
 */
class CatalogJobsTest {

    /** 2013 Honda Civic in the catalog tables. */
    private static final String CIVIC_2013 = "5402";

    private DcaServer stand;
    private Server server;

    /** The installation folder as the start command makes it, with its vehicle tables, and the program's start on
     * its settings (which sends System.out and System.err to its log; the test runner keeps its own). */
    @BeforeAll
    static void install(@TempDir Path tmp) throws Exception {
        // A TempDir parameter of a static @BeforeAll method is one folder shared by the whole
        // class, so the home and its tables outlive every test below.
        Path home = tmp.resolve("home");
        Path install = Paths.get("src/main/install");
        // Files.walk lists the root first and each folder before its contents. Each target folder
        // therefore exists before the files inside it are copied. The root relativizes to an empty
        // path, so its copy creates home itself.
        try (Stream<Path> files = Files.walk(install)) {
            // The cast turns the stream's iterator method into an Iterable so that for-each can
            // use it; the stream can be run through only once, which is all the loop does.
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, home.resolve(install.relativize(p).toString()));
            }
        }
        // The home property is set before anything below looks up the program's folders; the
        // release test later reads Boot.properties from this same folder.
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        // Every table assertion below depends on the data written here, such as the model years,
        // the vehicle 5402 and its categories.
        BuildTables.build(new File(tables));
        // Starting the program redirects both streams and may replace the default handler, so all
        // three are saved here and restored right after.
        PrintStream out = System.out;
        PrintStream err = System.err;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The instance is not kept; the test needs only what its construction sets up.
        new speedDIAL(false);
        System.setOut(out);
        System.setErr(err);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Both caches read the tables built above, so this must come after BuildTables.
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        // what the logon and the main frame set up before a catalog opens
        BrandCache.init(new DialBrandFactoryImpl());
        VINRecevierModel.init();
    }

    @BeforeEach
    void logOn() throws Exception {
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(),
                "01000012345", "SECRET1", "", "1.0.0", "test", "", false, false);
        server.login();
        // Published after login, so catalog code that takes the shared server gets a logged-on
        // session.
        SharedConstants.setServer(server);
    }

    @AfterEach
    void logOff() throws InterruptedException {
        // The last request's completion listeners run on the dispatcher after waitUntilDone returns; logging off
        // while they run can deadlock Server.forceLogout against ResponseDispatcher.removeRequest.
        Thread.sleep(500);
        // The shared reference is cleared before shutdown, so nothing started after this point
        // reaches a session that is closing.
        SharedConstants.setServer(null);
        server.shutdown();
        stand.stop();
    }

    @Test
    void yearMakeAndModelLeadToTheBaseVehicle() {
        // The built tables hold exactly three model years.
        assertEquals("[2012, 2013, 2014]", IGTables.getYearsList().toString());
        // The key is the year and the make id put together, "2013" + "54" = "201354". The model
        // names are sorted and joined with ", ". get() throws if no model matches.
        assertEquals("Accord, Civic", IGTables.getModelsByYearMakeKey("2013" + "54").stream()
                .map(m -> m.getModelDesc()).sorted().reduce((a, b) -> a + ", " + b).get());
        // The model id is appended to the same key: "2013541211".
        DefaultVehicle civic = IGTables.getVehicleByYearMakeModelIDsKey("2013" + "54" + "1211");
        assertEquals(CIVIC_2013, civic.getVehicleId());
        // The description form, year and make then a semicolon and the model, resolves to the same
        // vehicle.
        assertEquals(CIVIC_2013, IGTables.descriptionToIGVehicle("2013 Honda; Civic").getVehicleId());
        assertTrue(IGTables.getPerformanceNode() != null, "Performance Parts follows Replacement Parts");
        assertTrue(IGTables.isIGCategorySourceIDGeneralPurpose("10010"));
        assertTrue(IGTables.getIGCategoryFromSourceID("03050").hasQtyFlag());
        assertEquals("SPRINGFIELD DC", LocalCache.getWarehouseDescription("010"));
    }

    @Test
    void aVinDecodesToItsVehicleAndAnUnknownVinToNone() throws Exception {
        VINVehicleSearchRequest known = new VINVehicleSearchRequest(server, "2HGFB2F50DH512345");
        known.send();
        // The test waits for the reply before reading getRespData.
        known.waitUntilDone(10000);
        // Exactly one base vehicle comes back, and the tables map it to vehicle 5402.
        assertEquals(1, known.getRespData().getBaseVehicleIDs().size());
        assertEquals(CIVIC_2013, IGTables.getIGVehicle(known.getRespData().getBaseVehicleIDs().get(0)).getVehicleId());
        // Reads the SubModel restriction of the first response. If none is present, get() throws
        // NoSuchElementException and the test errors rather than fails.
        assertEquals("EX", known.getRespData().getResponses().values().iterator().next().getRestrictions().stream()
                .filter(q -> q.getID().equals("SubModel")).findFirst().get().getAnswer().getDescription());

        VINVehicleSearchRequest unknown = new VINVehicleSearchRequest(server, "1XXXX00000X000000");
        unknown.send();
        unknown.waitUntilDone(10000);
        // An unknown VIN still yields response data; it just has no response in it.
        assertFalse(unknown.getRespData().hasResponse());
    }

    @Test
    void aLicencePlateDecodesThroughTheRestService() throws Exception {
        HttpStandIn http = new HttpStandIn(0, null);
        http.start();
        try {
            LocalSettings.getInstance().getProperties().setProperty("REST.Host", "http://127.0.0.1:" + http.getPort());
            String url = RESTAPIEndpoint.VINDecoder_V2.getRESTAPIURL("2010");
            VINLicenseNoResponses found = decode(new VINLicenseNoRequest(url, "token", null, "ABC1234", "IL",
                    "01000012345", "test"));
            // The status code comes back as text, so it is compared with the string "200".
            assertEquals("200", found.getStatus().getCode());
            // The base vehicle id is a long, so the vehicle id string is parsed: "5402" gives
            // 5402L.
            assertEquals(Long.parseLong(CIVIC_2013), found.getBaseVehicleID());
            assertEquals("2HGFB2F50DH512345", found.getRequestedVIN());

            VINLicenseNoResponses none = decode(new VINLicenseNoRequest(url, "token", null, "ZZZ999", "IL",
                    "01000012345", "test"));
            // A plate with no match gives base vehicle id 0.
            assertEquals(0L, none.getBaseVehicleID());
        } finally {
            http.stop();
        }
    }

    /**
     * Sends a GET to the request's URL through RequestEntity and maps the body onto
     * VINLicenseNoResponses; the request object supplies only its URL here.
     */
    private static VINLicenseNoResponses decode(VINLicenseNoRequest request) throws Exception {
        return new RequestEntity<Object>(HttpMethod.GET).exchange(request.getRequestURL(), VINLicenseNoResponses.class)
                .getBody();
    }

    @Test
    void theConfigurationsOfAVehicleGiveItsRecommendedAttributesAndEngines() throws Exception {
        GetEngineConfigurationRequest engines = new GetEngineConfigurationRequest(server, CIVIC_2013);
        engines.send();
        engines.waitUntilDone(10000);
        Set<String> subModels = new TreeSet<>();
        for (CTR0430 c : engines.getCTR0430Set()) {
            // Leading zeros are cut with "^0+", so "020" becomes "20". The TreeSet sorts the
            // values and keeps one copy of each, so several configurations that share a submodel
            // count once.
            subModels.add(c.getTrimValue("SubModel").replaceFirst("^0+", ""));
        }
        assertEquals("[20, 21, 22]", subModels.toString());

        // The reply arrives in a callback, so the test waits on a latch. The await gives the test
        // thread a consistent view of what the callback added to got.
        CountDownLatch done = new CountDownLatch(1);
        List<RecommendedAttributes> got = new ArrayList<>();
        new GetRecommendedAttribsByBaseVehicle(server, CIVIC_2013, (id, attrs) -> {
            got.add(attrs);
            done.countDown();
        }).send();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        List<String> recommended = got.get(0).getRecommendedAttributes();
        assertTrue(recommended.contains("SubModel") && recommended.contains("EngineBase"), recommended.toString());
        Set<String> answers = new TreeSet<>();
        // Answer descriptions are gathered into a set. containsAll lets the vehicle offer further
        // submodels beyond these three.
        got.get(0).getRecommendedAttribQuestion("SubModel").getAnswersMap().values()
                .forEach(a -> answers.add(a.getDescription()));
        assertTrue(answers.containsAll(List.of("LX", "EX", "Si")), answers.toString());
    }

    @Test
    void aCategoryListsThePartTypesAndPositionsThatFitTheVehicle() throws Exception {
        // Each entry is "category/position" in reply order. Part type 1004 appears twice, once for
        // each of its positions 4 and 5.
        assertEquals("[1001/2, 1002/3, 1003/2, 1004/4, 1004/5]", partTypes(CIVIC_2013, "100", " ").toString());
        // Each part type found is a child of category 100 in the category tree.
        for (String id : new String[] {"1001", "1002", "1003", "1004"}) {
            CategoryTreeNode node = IGTables.getCategoryTreeNode(id);
            assertNotNull(node);
            assertEquals("100", node.getParenId());
        }
        // spark plugs of the Civic fit its 1.8 L and 2.4 L engines, not a 3.5 L V6
        assertEquals("[3001/0]", partTypes(CIVIC_2013, "300", "EngineBase:101| ").toString().replace(", 3002/0", ""));
        // With the other EngineBase value, part type 3001 is absent.
        assertFalse(partTypes(CIVIC_2013, "300", "EngineBase:103| ").contains("3001/0"));
    }

    @Test
    void theHeadingOfAPartTypeNamesEveryCategoryAboveIt() {
        // a part type four levels below the root "All", as the summary lists a subcategory's part types
        CategoryTreeNode node = new CategoryTreeNode(0, "0", "All");
        for (String name : new String[] {"Replacement Parts", "Brake", "Disc Brake", "Disc Brake Pad Set"}) {
            // Each name is used as both the node's id and its description.
            CategoryTreeNode child = new CategoryTreeNode(node.getCategoryLevel() + 1, name, name);
            node.add(child);
            node = child;
        }
        // The description names every node from level 1 down to this part type, joined with " - ";
        // the root "All" is left out.
        assertEquals("Replacement Parts - Brake - Disc Brake - Disc Brake Pad Set",
                new PartListByCategory(node).getDescription());
    }

    private List<String> partTypes(String vehicle, String category, String attributes) throws Exception {
        List<String> found = new ArrayList<>();
        // The anonymous subclass replaces the response handling, so the replies are only collected
        // here.
        PartTypesRequest request = new PartTypesRequest(server) {
            protected void handleResponse(String type, String data) throws Throwable {
                if (type.equals("CTR0314")) {
                    // The response is built through ResponseFactory with this request's message
                    // id.
                    CTR0314 r = (CTR0314) ResponseFactory.getInstance().getResponse(messageID(), type, data);
                    // Replies for which isSVG or isLO is true are left out of the list.
                    if (!r.isSVG() && !r.isLO()) {
                        // For example, category 1004 at position 4 is listed as "1004/4".
                        found.add(r.getNonZeroPrefixValue("CategoryID") + "/" + r.getIntValue("Position"));
                    }
                }
            }
        };
        // The " " arguments are passed where no value is chosen, as the tests above pass
        // attributes " " for no attribute filter.
        request.setRequestData(vehicle, category, " ", attributes);
        request.send();
        request.waitUntilDone(10000);
        return found;
    }

    @Test
    void textSearchFindsPartTypesByNameAndProductDescription() throws Exception {
        List<String> found = new ArrayList<>();
        PartTypesTextSearchRequest request = new PartTypesTextSearchRequest(server) {
            protected void handleResponse(String type, String data) throws Throwable {
                if (type.equals("CTR0314")) {
                    // The reply is built here with the CTR0314 constructor directly, not through
                    // ResponseFactory as in partTypes.
                    found.add(new CTR0314(type, data).getNonZeroPrefixValue("CategoryID"));
                }
            }
        };
        request.setSearchRequestData(CIVIC_2013, "iridium", " ");
        request.send();
        request.waitUntilDone(10000);
        // An exact list, so the search must return 3001 once and nothing else.
        assertEquals(List.of("3001"), found);
    }

    @Test
    void theQuickVehicleSearchTakesATypedBracketAsText() throws Exception {
        // the catalog's year/make/model field with its hints, set up as VehicleHintSearchPanel does
        for (int i = 0; i < 100 && LocalCache.getSearchableVehicleList().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Arrays carry the results out of the lambda, which can only capture effectively final
        // locals. They are filled on the event thread and read after invokeAndWait returns.
        boolean[] shown = new boolean[2];
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = new JTextField(25);
            frame[0] = new JFrame();
            frame[0].add(field);
            frame[0].pack();
            // The field sits in a visible frame; the popup's visibility is what the test reads.
            frame[0].setVisible(true);
            VehicleSearchHints hints = new VehicleSearchHints(field, LocalCache.getSearchableVehicleList());
            // With case-insensitive matching that may start inside a word, the lower-case "civic"
            // can match the stored vehicle text.
            hints.setCaseSensitive(false);
            hints.setMatchStartOfWord(false);
            field.setText("2013 civic");
            hints.showHints(false);
            shown[0] = hints.isHintsPopupVisible();
            // a bracket typed after the model is plain text: no vehicle has one, so no hints
            field.setText("2013 civic (");
            hints.showHints(false);
            shown[1] = hints.isHintsPopupVisible();
        });
        try {
            assertTrue(shown[0]);
            assertFalse(shown[1]);
        } finally {
            // The frame is disposed in finally, so a failed assertion does not leave it open.
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }

    @Test
    void oftenSoldWithFillsThePartListOfTheCategory() throws Exception {
        String key = "Often Sold With";
        // The same text serves as all three parts of the heading key.
        DIALPartKey heading = new DIALPartKey(key, key, key);
        OftenSoldPartListByCategory list = new OftenSoldPartListByCategory(heading, key,
                new HeadingDIALPart(heading, key, HeadingDIALPart.HeadingType.getHeadingType(key)));
        // Initialized before the category is added and before the request fills it.
        list.initialize();
        list.addRequestedCategory("1001");
        // The list is handed to the request, which fills it with the replies for category 1001 on
        // vehicle 5402.
        GetOftenSoldWithRequest request = new GetOftenSoldWithRequest(server, CIVIC_2013, "1001", " ", list);
        request.send();
        request.waitUntilDone(10000);
        assertTrue(list.hasParts());
    }

    @Test
    void detailsAskTheFitmentQuestionsAndShowTheNotesOfThePartType() throws Exception {
        // the Civic's alternators fit by engine: the part type checked in the catalog asks its applications (CTQ0404),
        // the engine question's answers and each application's notes, which Details show
        FrameCatalog catalog = openCatalog(server);
        // check returns only once the applications of the part type have come back, so the wizard
        // data below is complete.
        DIALPart alternator = check(catalog, "Engine Electrical", "Charging and Starting", "Alternator");
        CatalogApplicationsData data = catalog.getIGWizardData();
        IGQuestion engine = data.getQuestionsMap().get("EngineBase");
        assertEquals("Engine", engine.getDescription());
        // The values are listed in the answer map's own iteration order.
        assertEquals("[Unknown, L4 1.8L, L4 2.4L]", engine.getAnswersMap().values().stream()
                .map(a -> a.getDescription()).toList().toString());
        List<String> shown = new ArrayList<>();
        // One line per enabled product: its id, its restriction descriptions, its application
        // notes, " / " and its trimmed OE notes.
        for (SharedProduct p : data.getWizardPart(alternator.getDIALPartKey()).getEnabledProducts()) {
            shown.add(p.getBrandProductID() + " " + p.getRestrictions().getRestrictionDescriptionList() + " "
                    + p.getAppNotes() + " / " + p.getOENotes().trim());
        }
        assertEquals(List.of(
                "AL4410 [Engine : L4 1.8L] 130 amp / 130 amp Heavy duty 200 amp option: see supplier",
                "AL4410 [Engine : L4 2.4L] Heavy duty 200 amp option: see supplier"
                        + " / 130 amp Heavy duty 200 amp option: see supplier"), shown);

        // a part unchecked before its applications come back gets none: the catalog's request for it answers after
        // the click that unchecks it
        clickCheckBox(catalog, alternator);
        // A new wizard part for the same key, which the late request is given to fill.
        SharedWizardPart unchecked = new SharedWizardPart(alternator.getDIALPartKey(), alternator, CatalogSource.OE);
        SharedGetApplicationsRequest late = catalog.createGetApplicationRequest(catalog, alternator, data, unchecked,
                CIVIC_2013, server, true, "0", alternator.getCatIDPrefix());
        late.send();
        late.waitUntilDone(10000);
        // The late reply adds no products, because the part was unchecked before it arrived.
        assertTrue(unchecked.getEnabledProducts().isEmpty());
        // After the uncheck, the wizard data no longer holds a part for the alternator's key.
        assertNull(data.getWizardPart(alternator.getDIALPartKey()));
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(catalog).dispose());
    }

    @Test
    void detailsDropTheEngineThatTheChosenRegionLacks() throws Exception {
        // the Civic's 2.4 L engine is sold in the United States, not in Canada; the vehicle's region (and no submodel)
        // chosen after the alternators are checked: the United States, then Canada in the Details, then the parts
        // processed again as a check does
        FrameCatalog catalog = openCatalog(server);
        DIALPart alternator = check(catalog, "Engine Electrical", "Charging and Starting", "Alternator");
        CatalogApplicationsData data = catalog.getIGWizardData();
        // The vehicle item carries a Region restriction with answer id "1", described as "United
        // States".
        VehicleSearchItem unitedStates = new VehicleSearchItem(CIVIC_2013);
        unitedStates.setRestriction("Region", "Region", "1", "United States");
        unitedStates.setToolTipText();
        List<String> shown = new ArrayList<>();
        // All of this runs on the event thread, where the catalog's Swing state lives.
        SwingUtilities.invokeAndWait(() -> {
            catalog.saveVehicleInfo(unitedStates);
            IGQuestion region = data.getQuestion("Region");
            IGAnswer canada = new IGAnswer("Region", "2", "Canada");
            // A Canada answer with id "2" is added and then chosen, both on the question and in
            // the data's selected answers, before the answers are processed again.
            region.addAnswer("2", canada);
            region.setAnswer(canada);
            data.setSelectedAnswer("Region", "2");
            ApplicationsSelectionManager.getInstance().processAnswerSelection(data, false);
            for (SharedProduct p : data.getWizardPart(alternator.getDIALPartKey()).getEnabledProducts()) {
                shown.add(p.getBrandProductID() + " " + p.getRestrictions().getRestrictionDescriptionList());
            }
            SwingUtilities.getWindowAncestor(catalog).dispose();
        });
        // Read after the window is gone; the question's answer state stays in the data.
        assertFalse(data.getQuestion("EngineBase").getAnswersMap().get(102).isUIEnabled(), "L4 2.4L offered in Canada");
        assertEquals(List.of("AL4410 [Engine : L4 1.8L]"), shown);
    }

    @Test
    void aShiftClickFromAPartTypeOntoTheCategoryHeadingKeepsThePartTypeSelected() throws Exception {
        FrameCatalog catalog = openCatalog(server);
        DIALPart alternator = check(catalog, "Engine Electrical", "Charging and Starting", "Alternator");
        JList<?> list = find(catalog, CatalogPartList.class);
        int[] rows = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            // Finds the part type's row by identity; check has already shown that it is in the
            // list.
            while (list.getModel().getElementAt(rows[0]) != alternator) {
                rows[0]++;
            }
            list.setSelectedIndex(rows[0]);
            // what the list does for a shift-click on the heading in its first row: a range from the anchor
            list.getSelectionModel().setSelectionInterval(rows[0], 0);
            // getSelectedIndex gives the lowest selected row. If the heading stayed in the range,
            // this would be 0 and not the part type's row, say 3.
            rows[1] = list.getSelectedIndex();
            SwingUtilities.getWindowAncestor(catalog).dispose();
        });
        assertEquals(rows[0], rows[1]);
    }

    @Test
    void closingThePnA360VehicleAttributesDialogSavesItsChoicesOnce() throws Exception {
        FrameCatalog catalog = openCatalog(server);
        int[] saves = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            JDialog window = (JDialog) SwingUtilities.getWindowAncestor(catalog);
            // The override counts each save and then calls the real save.
            PnA360VehicleSearchByRecAttribsDialog dialog = new PnA360VehicleSearchByRecAttribsDialog(window, catalog,
                    CIVIC_2013, false) {
                @Override
                protected void saveData() {
                    saves[0]++;
                    super.saveData();
                }
            };
            // its Close button, the only one at the bottom
            BorderLayout layout = (BorderLayout) dialog.getContentPane().getLayout();
            // doClick fires the button's action at once on this thread, so the count is final when
            // the dialog window is disposed.
            find((Container) layout.getLayoutComponent(BorderLayout.SOUTH), NoFocusButton.class).doClick();
            window.dispose();
        });
        // Exactly one save, so closing does not save twice.
        assertEquals(1, saves[0]);
    }

    @Test
    void detailsShowTheWholeFitmentNotesAgainWhenTheProductNotesChange() throws Exception {
        // fitment notes that repeat the product notes lose the repeat, and get it back when the product notes change
        String[] shown = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            DetailsNotesPanel notes = new DetailsNotesPanel();
            notes.setAppNotes("Front only. Use kit A");
            notes.setProductNotes("Use kit A");
            notes.setProductNotes("Use kit B");
            // Read after the second change to the product notes.
            shown[0] = notes.getFitmentText();
        });
        assertEquals("Front only. Use kit A", shown[0]);
    }

    @Test
    void aQuestionOfManyAnswersRebuiltWithItsFirstAnswerChosenShowsItsFirstRow() throws Exception {
        // Details show a fitment question of ten answers, its second answer chosen; rebuilt with its first answer
        // chosen, the view starts at the first row, with no blank space above it
        IGQuestion question = new IGQuestion("SubModel", "Submodel", 0);
        for (int id = 1; id <= 10; id++) {
            // Ids 1 to 10 get the letters 'A' + id, so id 1 is "Trim B" and id 10 is "Trim K".
            question.addAnswer("" + id, new IGAnswer("SubModel", "" + id, "Trim " + (char) ('A' + id)));
        }
        int[] y = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            QuestionAnswerPanel panel = new QuestionAnswerPanel(question, new RadioButtonGroup(question, null, null), null);
            panel.construct();
            // The second answer is chosen before the first sizing, as in the case described above.
            panel.getRadioButtonList().get(1).setSelected(true);
            panel.setPanelSize(10);
            // The panel is laid out at its preferred size, so its scroll pane has a real viewport
            // before the rebuild.
            panel.setSize(panel.getPreferredSize());
            panel.validate();
            panel.getRadioButtonList().get(0).setSelected(true);
            panel.setPanelSize(10);
            // A y of 0 means the viewport starts at the first row.
            y[0] = find(panel, JScrollPane.class).getViewport().getViewPosition().y;
        });
        assertEquals(0, y[0]);
    }

    @Test
    void aOneValueRangeIsOfferedAsItsOwnRange() {
        // a range question whose only restriction is one value (from = to)
        ArrayList<String[]> one = new ArrayList<>();
        // A single value: from and to are both "00000005".
        one.add(new String[] {"00000005", "00000005"});
        // After reduction, the first range is still from 00000005 to 00000005 and is not dropped.
        assertEquals("[00000005, 00000005]", Arrays.toString(new RestrictionRangeList(one).getReducedList().get(0)));
    }

    @Test
    void anAlphanumericAnswerStartingAtTheRangeEndMatches() {
        // the question is answered 300-600; an answer for 100-300 shares its endpoint 300, so it is taken
        IGQuestion question = new IGQuestion("EngineRange", "Engine range", 0);
        IGAnswer current = new IGAnswer("EngineRange", "1", "");
        current.setAlfaNumericRanges(new String[] {"00000300", "00000600"}, true);
        question.setAnswer(current);
        IGAnswer source = new IGAnswer("EngineRange", "2", "");
        source.setAlfaNumericRanges(new String[] {"00000100", "00000300"}, true);
        // assertSame checks that the question's answer is now the source object itself.
        AlfaNumericRangeUtility.setAlphanumericQuestionAnswer(source, question);
        assertSame(source, question.getAnswer());
    }

    @Test
    void removingTheUncheckedPartsKeepsAPartTypeWithACheckedPosition() {
        // the calipers with a front and a rear position, each holding a part; only the rear one is checked
        DIALPart category = part("100", PartPosition.POSITION_NONE);
        // addChildPart returns the child it added, so the calipers can be used as a parent next.
        DIALPart calipers = category.addChildPart(part("1004", PartPosition.POSITION_NONE));
        DIALPart front = calipers.addChildPart(part("1004", new PartPosition(4, "Front")));
        DIALPart rear = calipers.addChildPart(part("1004", new PartPosition(5, "Rear")));
        front.addChildPart(part("1001", new PartPosition(2, "Front")));
        DIALPart checked = rear.addChildPart(part("1003", new PartPosition(2, "Rear")));
        // Only the rear position's part is marked selected.
        checked.setSelected(true);
        category.removeNotSelectedParts();
        // Every level on the way to the checked part is kept. The front position, whose only part
        // is unchecked, is removed with its part.
        assertEquals(List.of(calipers), category.getChildrenPostionParts());
        assertEquals(List.of(rear), calipers.getChildrenPostionParts());
        assertEquals(List.of(checked), rear.getChildrenPostionParts());
    }

    @Test
    void anAftermarketProductOfAPartTypeIsListedUnderTheManufacturerCatalogs() {
        DIALPart alternator = part("2002", PartPosition.POSITION_NONE);
        SharedWizardPart wizardPart = new SharedWizardPart(alternator.getDIALPartKey(), alternator, CatalogSource.OE);
        // The product's source comes from the code "ACM", although the wizard part was built as
        // OE.
        wizardPart.addProduct(new SharedProduct(alternator.getDIALPartKey(), null, wizardPart, alternator, "AL4410",
                "1012", false, "1", CatalogSource.newCatalogSource("ACM"), 0));
        // The wizard part then reports MFG as its only catalog source.
        assertEquals(Set.of(CatalogSource.MFG), wizardPart.getCatalogSources());
    }

    @Test
    void aReleaseTypedIntoTheEnvironmentSettingsIsSaved() throws Exception {
        // a release name not in the box's list, typed and entered, then saved into the launcher's manifest address
        boolean[] saved = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            EnvPreferencePanel panel = new EnvPreferencePanel(null);
            // The box's editor component is cast to a JTextField, which is where the release name
            // is typed.
            JTextField release = (JTextField) find(panel, JComboBox.class).getEditor().getEditorComponent();
            release.setText("nightly");
            // postActionEvent fires the field's action listeners as Enter would, so the box takes
            // the typed name before the save.
            release.postActionEvent();
            saved[0] = panel.saveOptions();
        });
        assertTrue(saved[0]);
        // Boot.properties is the copy made in the home folder at setup; the saved address holds
        // the typed release name.
        assertTrue(Files.readString(Paths.get(System.getProperty("Syberex.Home"), "Boot.properties"))
                .contains("/dial/nightly/dialManifest"));
    }

    private static DIALPart part(String category, PartPosition position) {
        // The id and the display key are both "category/position id", for example "1004/" followed
        // by the position's id string.
        DIALPartKey key = new DIALPartKey(category + "/" + position.getIDStr(), category, category + "/" + position.getIDStr());
        return new DIALPart(key, category + " " + position.getIDStr(), 1, category, 0, position);
    }

    /** The catalog as an order's Catalog button makes it (PanelPnAOrder.newFrameCatalog), in a window of its own (the
     * program's catalog dialog needs the main frame), on the 2013 Civic. */
    static FrameCatalog openCatalog(Server server) throws Exception {
        // The customer is built from the server and its logged-on user.
        CustomerInformation customer = new CustomerInformation(server, server.getUser());
        FrameCatalog[] catalog = new FrameCatalog[1];
        SwingUtilities.invokeAndWait(() -> {
            JDialog window = new JDialog();
            catalog[0] = new DIALFrameCatalog(customer);
            // The parent window is set before the catalog is added and the window is shown.
            catalog[0].setParentWindow(window);
            window.add(catalog[0]);
            window.pack();
            window.setVisible(true);
            // The vehicle is loaded only after the window is visible. It is the vehicle 5402 from
            // the tables, with null and false passed as the other arguments.
            catalog[0].setCatalog(IGTables.getIGVehicle(CIVIC_2013), null, false);
        });
        // Read after invokeAndWait returns, so the catalog was fully built on the event thread.
        return catalog[0];
    }

    /** Chooses the category and its subcategory in the catalog's tree and checks the part type in its list; returns
     * the part type once its applications have come back. */
    static DIALPart check(FrameCatalog catalog, String category, String subcategory, String partType) throws Exception {
        JTree tree = find(catalog, CatalogCategoriesTree.class);
        JList<?> list = find(catalog, CatalogPartList.class);
        // The category is chosen first and then its subcategory, since the subcategory's row
        // appears only below its category.
        for (String name : new String[] {category, subcategory}) {
            // again, while the catalog still resets the tree, until the list shows the category's heading
            waitFor(() -> {
                // Done once the list's first row names the category, because the list then shows
                // its heading.
                if (list.getModel().getSize() > 0 && list.getModel().getElementAt(0).toString().contains(name)) {
                    return true;
                }
                // Otherwise the test selects the row whose node text equals the name. A row that
                // is already selected is skipped, so repeated polls do not select it again.
                for (int row = 0; row < tree.getRowCount(); row++) {
                    if (name.equals(tree.getPathForRow(row).getLastPathComponent().toString()) && !tree.isRowSelected(row)) {
                        tree.setSelectionRow(row);
                    }
                }
                // null keeps waitFor polling.
                return null;
            });
        }
        // The part type is looked up by description; each row is cast to DIALPart.
        DIALPart part = waitFor(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (partType.equals(((DIALPart) list.getModel().getElementAt(i)).getPartDesc())) {
                    return (DIALPart) list.getModel().getElementAt(i);
                }
            }
            return null;
        });
        CountDownLatch done = new CountDownLatch(1);
        // The listener is registered before the click, so the completion event cannot slip past
        // it.
        EventObserver completed = event -> done.countDown();
        EventManager.getInstance().addListener(completed, CatalogProcessCompletionEvent.class);
        clickCheckBox(catalog, part);
        assertTrue(done.await(10, TimeUnit.SECONDS), "the part type's applications came back");
        // The listener is removed, so it does not stay registered with the shared EventManager
        // after this check.
        EventManager.getInstance().removeListener(completed, CatalogProcessCompletionEvent.class);
        return part;
    }

    /** A mouse click on the check box of the part's row in the catalog's list. */
    static void clickCheckBox(FrameCatalog catalog, DIALPart part) throws Exception {
        JList<?> list = find(catalog, CatalogPartList.class);
        SwingUtilities.invokeAndWait(() -> {
            int row = 0;
            // The row is found by identity; the loop assumes that the part is in the list.
            while (list.getModel().getElementAt(row) != part) {
                row++;
            }
            Rectangle cell = list.getCellBounds(row, row);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                // The press and the release go to a point 12 pixels into the cell, at its vertical
                // middle, with button 1 and a click count of 1. dispatchEvent delivers them to the
                // list's listeners at once.
                list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), 0, cell.x + 12,
                        cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /**
     * A depth-first search that returns the first match in component order, or null if there is
     * none.
     */
    static <T extends Component> T find(Container in, Class<T> type) {
        for (Component c : in.getComponents()) {
            // Matches the exact class only, so a subclass of the type asked for is not found. Each
            // child container is searched before the next sibling.
            T found = c.getClass() == type ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the check gives on the event thread once it gives something (within 20 s). */
    static <T> T waitFor(Callable<T> check) throws Exception {
        // At most 200 tries, 100 ms apart, or about 20 s plus the time the checks take.
        for (int i = 0; i < 200; i++) {
            // A list carries the check's result out of the event-thread lambda.
            List<T> got = new ArrayList<>();
            SwingUtilities.invokeAndWait(() -> {
                try {
                    got.add(check.call());
                } catch (Exception e) {
                    // Runnable cannot throw checked exceptions, so this wraps them. invokeAndWait
                    // then throws InvocationTargetException out of waitFor.
                    throw new IllegalStateException(e);
                }
            });
            // A null result means "not yet"; any other value ends the wait.
            if (got.get(0) != null) {
                return got.get(0);
            }
            // Sleeps off the event thread, so the catalog can go on working between checks.
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
