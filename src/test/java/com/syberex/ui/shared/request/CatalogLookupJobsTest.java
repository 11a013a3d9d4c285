/*
 * Runs the catalog's lookup requests end to end against a local DCA server started fresh for each
 * test and, where a request goes over REST, a local HTTP server whose address is written into the
 * REST.Host or FrameLogon.Image setting of LocalSettings. The installation is made once for the
 * class by CatalogJobsTest.install. Each test then logs a Server on and publishes it through
 * SharedConstants, and logOff clears it and stops the client before the server. Request jobs are
 * started with send and awaited with waitUntilDone before their results are read, while REST calls
 * go straight through RequestEntity.exchange. The last test drives the catalog window through
 * Swing with CatalogJobsTest's helpers for opening, checking and waiting.
 */
package com.syberex.ui.shared.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0324;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0451;
import com.syberex.ui.fw.jrest.HttpHeaders;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.fw.jrest.HttpStatus;
import com.syberex.ui.fw.jrest.MediaType;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.fw.jrest.ResponseEntity;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.diagram.CallOut;
import com.syberex.ui.shared.diagram.util.SVGUtils;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyersGuideRequest;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyersGuideResponse;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyersGuideRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.http.RESTAPIEndpoint;
import com.syberex.ui.shared.framecatalog.http.Status;
import com.syberex.ui.shared.framecatalog.http.VILRequest;
import com.syberex.ui.shared.framecatalog.http.VILResponse;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.images.LabelImageProgressShadowToolTips;
import com.syberex.ui.shared.framecatalog.summary.Level2VILPart;
import com.syberex.ui.shared.labor.LaborOperation;
import com.syberex.ui.shared.labor.LaborOperationAdditionalQualifierList;
import com.syberex.ui.shared.labor.OptionalOperation;
import com.syberex.ui.shared.wizard.CatalogDetailsDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpServer;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.http.HttpStandIn;

/**
 * The catalog's look-ups beside the part types against the DCA and HTTP stand-ins,
 * on an installation made as the start command makes it, with its vehicle tables: a vehicle diagram's callouts and its
 * drawing saved as PDF, the vehicle information library page of a group for a vehicle, a labor operation's hours,
 * which vehicles a part fits (buyers guide) and the picture of a part type checked in the catalog, in its Details.
 * Also, the buyers guide of a quote or an order line asks the same request (SharedBuyersGuideRequest).
 */
class CatalogLookupJobsTest {

    /**
     * Started per test on port 0, so the system picks a free port, which logOn reads back with
     * getPort.
     */
    private DcaServer stand;
    /**
     * The logged-on session every request in this class is built with; it is also set as the
     * shared server, so code that looks the server up finds this same one.
     */
    private Server server;

    @BeforeAll
    static void install(@TempDir Path tmp) throws Exception {
        // Builds the installation once for the whole class in a class-wide temporary folder.
        CatalogJobsTest.install(tmp);
    }

    @BeforeEach
    void logOn() throws Exception {
        // Each test gets its own server on a free port, so no test sees the server of another.
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        // Connects over the loopback address to the port the server actually bound; the customer
        // number and password must be a logon the loaded DCA data accepts, or login fails.
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(),
                "01000012345", "SECRET1", "", "1.0.0", "test", "", false, false);
        server.login();
        // Published only after login, so code reading the shared server sees a logged-on session.
        SharedConstants.setServer(server);
    }

    @AfterEach
    void logOff() {
        // Cleared first so nothing reaches a session that is about to shut down; then the client
        // is shut down before the server it talks to is stopped.
        SharedConstants.setServer(null);
        server.shutdown();
        stand.stop();
    }

    @Test
    void aDiagramShowsItsCalloutsPartsAndSavesAsPdf(@TempDir File dir) throws Exception {
        GetDiagramCalloutRequest request = new GetDiagramCalloutRequest(server, "5402", "100", "FRONTBRAKE01", "",
                " ", null);
        request.send();
        request.waitUntilDone(10000);
        // A TreeMap sorts by callout number, so the string compared below has a fixed order;
        // leading zeros are stripped from each application id, e.g. 0001001 becomes 1001, and the
        // order text is trimmed.
        Map<String, String> parts = new TreeMap<>();
        for (CallOut callOut : request.getRequestResult().getCalloutList()) {
            parts.put(callOut.getAssetItemOrder().trim(), callOut.getAppId().replaceFirst("^0+", ""));
        }
        // pads, rotor, left and right caliper of catalog-applications.txt
        assertEquals("{1=1001, 2=1003, 3=1005, 4=1006}", parts.toString());

        // The drawing is served over HTTP because the SVG factory below loads its document from a
        // URL.
        HttpStandIn http = new HttpStandIn(0, null);
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getPort() + "/diagram/FRONTBRAKE01.SVG";
            Document svg = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName()).createDocument(url);
            // Counts the callout numbers whose Layer_<n> element exists in the drawing; all four
            // must be found.
            assertEquals(4, parts.keySet().stream().filter(n -> svg.getElementById("Layer_" + n) != null).count(),
                    "each callout has its layer in the drawing");
            File pdf = new File(dir, "diagram.pdf");
            // Renders at 400 by 300 into the temporary folder; only the %PDF signature in the
            // first four bytes is checked, not the content.
            SVGUtils.svgToPDF(svg, 400f, 300f, pdf.getPath());
            try (InputStream in = new java.io.FileInputStream(pdf)) {
                assertEquals("%PDF", new String(in.readNBytes(4), StandardCharsets.US_ASCII));
            }
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            http.stop();
        }
    }

    @Test
    void aLaborOperationGivesItsHoursAndOptionalOperations() throws Exception {
        // The request's fields are filled with setFieldData before send; the blank vehicle
        // attribute is a single space.
        LaborOperationGetDetailsRequest request = new LaborOperationGetDetailsRequest(server, null, null);
        request.setFieldData(LaborOperationGetDetailsRequest.BASE_VEHICLE, "5402");
        request.setFieldData(LaborOperationGetDetailsRequest.CATALOG_ID, "LO");
        request.setFieldData(LaborOperationGetDetailsRequest.ASSET_ID, "LOBRKPADF");
        request.setFieldData(LaborOperationGetDetailsRequest.VEHICLE_ATTRIBUTES, " ");
        request.send();
        request.waitUntilDone(10000);
        LaborOperation operation = request.getResponseResult().getLaborOperation();
        // Compared with a 0.001 tolerance because the hours are a double.
        assertEquals(1.2, operation.getEstimateTimeHour(), 0.001);
        // each operation with its hours and the parts (part types the user can tick) it adds
        Map<String, String> optional = new TreeMap<>();
        // Keyed by name in a TreeMap so the expected string lists operations alphabetically; only
        // checkable part types are counted, e.g. a caliper operation with one tickable part gives
        // "0.6 hr, 1 part".
        for (OptionalOperation o : operation.getOptionalOperations()) {
            optional.put(o.getName(), o.getEstimateTimeHour() + " hr, "
                    + o.getPartTypes().stream().filter(p -> p.isCheckable()).count() + " part");
        }
        assertEquals("{Replace left front caliper - Front Left=0.6 hr, 1 part, "
                + "Resurface front rotors - Front=0.8 hr, 1 part}", optional.toString());
        // The operation itself also adds exactly one checkable part type.
        assertEquals(1, operation.getPartTypes().stream().filter(p -> p.isCheckable()).count());
    }

    @Test
    void aLaborOperationWithoutABaseTextNamesItsOtherQualifiersAlone() {
        // the CTR0324 of an operation with only an additional qualifier, as its problem report names it
        String none = " ".repeat(100);
        // The record is built by hand from fixed-width pieces: five-digit fields, 100-character
        // blank text blocks and the qualifier text padded to 100 characters by %-100s. The first
        // text block is blank, so no base text is present and the display name is the qualifier
        // alone with its hours.
        CTR0324 hours = new CTR0324("CTR0324", "00000" + none + "00030"
                + String.format("%-100s", "With electronic parking brake") + "00000" + none + "00000000001");
        assertEquals("With electronic parking brake (0.3 hr)",
                new LaborOperationAdditionalQualifierList(hours).getQualifierDisplayName());
    }

    @Test
    void theBuyersGuideListsTheVehiclesAPartFitsWithTheirRestrictions() throws Exception {
        List<IGBuyersItem> items = new ArrayList<>();
        Set<String> restrictions = new TreeSet<>();
        SharedBuyersGuideRequest request = new SharedBuyersGuideRequest(server, "AL4410");
        request.setFieldData("SearchOEApplication", true);
        request.setFieldData("SearchAfterMarketApplication", true);
        request.setFieldData("SearchBrandSpecific", false);
        // Each answer record reaches observers as an Object[] of record name and raw text; only
        // CTR0451 rows (vehicles) and CTR0415 rows (restrictions) are collected, and any other
        // record is ignored.
        request.addObserver((o, arg) -> {
            Object[] event = (Object[]) arg;
            if ("CTR0451".equals(event[0])) {
                IGBuyersItem item = new IGBuyersItem();
                item.setBaseData(new CTR0451("CTR0451", (String) event[1]), false);
                items.add(item);
            } else if ("CTR0415".equals(event[0])) {
                CTR0415 r = new CTR0415("CTR0415", (String) event[1]);
                // Restrictions are kept as name:description pairs, sorted and deduplicated by the
                // TreeSet.
                restrictions.add(r.getTrimValue("RestrictionName") + ":" + r.getTrimValue("RestrictionValueDescription"));
            }
        });
        request.send();
        request.waitUntilDone(10000);

        // Vehicles are compared as year, make and model text, so the check does not depend on the
        // order in which rows arrive.
        Set<String> vehicles = new TreeSet<>();
        for (IGBuyersItem item : items) {
            vehicles.add(item.getYear() + " " + item.getMakeDescription() + " " + item.getModelDescription());
        }
        assertTrue(vehicles.contains("2013 Honda Civic") && vehicles.contains("2012 Toyota Camry"), vehicles.toString());
        assertTrue(restrictions.contains("EngineBase:L4 2.4L"), restrictions.toString());
        // No two rows of the guide may share an application.
        assertEquals(items.size(), items.stream().map(IGBuyersItem::getApplication).distinct().count(),
                "each row of the guide has an application of its own");
    }

    @Test
    void theRestBuyersGuideOfAQuoteLineShowsEachRestrictionOfAKey() throws Exception {
        HttpStandIn http = new HttpStandIn(0, null);
        http.start();
        try {
            // Set before the endpoint URL below is built, so the request goes to the local HTTP
            // server.
            LocalSettings.getInstance().getProperties().setProperty("REST.Host", "http://127.0.0.1:" + http.getPort());
            // as BuyersGuideContent asks it: ACM's spark plug fits the Civic with engine 101 or 102
            BuyersGuideRequest request = new BuyersGuideRequest(RESTAPIEndpoint.buyersGuide.getRESTAPIURL("2010"),
                    "01000012345", "token", "SP5464", "ACM");
            // The JSON content type is added to the request's own headers before its body is
            // posted.
            HttpHeaders headers = request.getHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            BuyersGuideResponse answer = (BuyersGuideResponse) new RequestEntity<Object>(HttpMethod.POST, headers,
                    request.getBody()).exchange(request.getRequestURL(), BuyersGuideResponse.class).getBody();
            List<String> shown = new ArrayList<>();
            // Only the first application is read; getSortedRestrictions gives one entry per
            // restriction value, in the order the assertion expects.
            for (BuyersGuideRestriction r : answer.getApplications().get(0).getSortedRestrictions()) {
                shown.add(r.getKeyDescription() + ": " + r.getValueDescription());
            }
            assertEquals(List.of("EngineBase: 101", "EngineBase: 102"), shown);
        } finally {
            http.stop();
        }
    }

    @Test
    void aVehicleInformationGroupOpensItsPageForTheVehicle() throws Exception {
        HttpStandIn http = new HttpStandIn(0, null);
        http.start();
        try {
            LocalSettings.getInstance().getProperties().setProperty("REST.Host", "http://127.0.0.1:" + http.getPort());
            // Vehicle 5402 from the installed vehicle tables is the vehicle whose page is asked
            // for.
            DefaultVehicle civic = IGTables.getIGVehicle("5402");
            Level2VILPart bleeding = new Level2VILPart(new DIALPartKey("102", "100", ""), "100", "010", "102",
                    "Brake Bleeding Procedure");
            VILRequest request = new VILRequest(RESTAPIEndpoint.MotorVIL.getRESTAPIURL("2010"), "01000012345", "token",
                    bleeding, civic);
            VILResponse answer = (VILResponse) new RequestEntity<Object>(HttpMethod.GET)
                    .exchange(request.getRequestURL(), VILResponse.class).getBody();
            // The answer carries the page's address rather than the page, so the page is opened in
            // a second step and must name both the group and the vehicle.
            assertEquals(Status.SUCCESS, answer.getStatus().getCode());
            assertNotNull(answer.getVILURL());
            try (InputStream in = new URI(answer.getVILURL()).toURL().openStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page.contains("Brake Bleeding Procedure") && page.contains("2013 Honda Civic"), page);
            }
        } finally {
            http.stop();
        }
    }

    @Test
    void aRestSessionCookieGoesBackToItsOwnHostOnly() throws Exception {
        // a REST host that opens a session with a cookie, and a second REST host (the same server by another name)
        List<String> cookies = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose; the handler records each request's path with the Cookie
        // header it carried (null when absent) and sets the session cookie only on /session.
        HttpServer rest = HttpServer.create(new InetSocketAddress(0), 0);
        rest.createContext("/", exchange -> {
            cookies.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            if (exchange.getRequestURI().getPath().equals("/session")) {
                exchange.getResponseHeaders().add("Set-Cookie", "SESSIONID=s1; Path=/");
            }
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        rest.start();
        try {
            String first = "http://127.0.0.1:" + rest.getAddress().getPort();
            String second = "http://localhost:" + rest.getAddress().getPort();
            // Order matters: /session sets the cookie, /again on the same host must send it back,
            // and then two requests to the other host name must not carry it.
            for (String url : List.of(first + "/session", first + "/again", second + "/other", second + "/other")) {
                assertEquals("ok", new RequestEntity<Object>(HttpMethod.GET).exchange(url, String.class).getBody());
            }
            // the session goes back to the host that opened it, and to no other host, also after that host answered
            assertEquals(List.of("/session null", "/again SESSIONID=s1", "/other null", "/other null"), cookies);
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            rest.stop(0);
        }
    }

    @Test
    void aRestErrorAnswerKeepsItsStatusAndBodyAndARefusedConnectionItsError() throws Exception {
        HttpStandIn http = new HttpStandIn(0, null);
        http.start();
        // Built before the try so the same address can be tried again after the server is stopped.
        String url = "http://127.0.0.1:" + http.getPort() + "/vil/page?group=none";
        try {
            // the vehicle information page of a group the host has no page for
            ResponseEntity<String> answer = new RequestEntity<Object>(HttpMethod.GET).exchange(url, String.class);
            // An error status comes back as a ResponseEntity with its status and body, not as an
            // exception.
            assertEquals(HttpStatus.NOT_FOUND, answer.getStatus());
            assertEquals("no such page", answer.getBody());
        } finally {
            // Once this host is stopped, the same address refuses the connection, and exchange
            // must let the ConnectException through.
            http.stop();
        }
        // the same address once its host is gone
        assertThrows(ConnectException.class, () -> new RequestEntity<Object>(HttpMethod.GET).exchange(url, String.class));
    }

    @Test
    void aPartsPictureComesFromTheImageHostSetting() throws Exception {
        HttpStandIn http = new HttpStandIn(0, null);
        http.start();
        try {
            // The part's picture is fetched from this image host setting, so it must name the
            // local server before the catalog opens.
            LocalSettings.getInstance().getProperties().setProperty("FrameLogon.Image", "http://127.0.0.1:" + http.getPort());
            // the Civic's spark plugs checked in the catalog: their applications (CTQ0404) name the part's picture
            // (CTR0416), which the part's tile in Details loads from the image host
            FrameCatalog catalog = CatalogJobsTest.openCatalog(server);
            CatalogJobsTest.check(catalog, "Engine Electrical", "Ignition", "Spark Plug");
            // Polls until the catalog window holds a button titled Details.
            AbstractButton details = CatalogJobsTest.waitFor(() -> button(catalog, "Details"));
            // Clicked on the event thread, where Swing components are to be used.
            SwingUtilities.invokeLater(details::doClick);
            // Polls the open windows for a showing Details dialog and returns its picture label,
            // or null to keep waiting.
            LabelImageProgressShadowToolTips picture = CatalogJobsTest.waitFor(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof CatalogDetailsDialog) {
                        return CatalogJobsTest.find(w, LabelImageProgressShadowToolTips.class);
                    }
                }
                return null;
            });
            // loaded, or shown as not available
            CatalogJobsTest.waitFor(() -> picture.hasLoadedImage() || !picture.isEnabled() ? true : null);
            assertTrue(picture.hasLoadedImage());
            // Both windows are disposed on the event thread, and invokeAndWait waits for that, so
            // later tests do not find them in Window.getWindows.
            SwingUtilities.invokeAndWait(() -> {
                SwingUtilities.getWindowAncestor(picture).dispose();
                SwingUtilities.getWindowAncestor(catalog).dispose();
            });
        } finally {
            http.stop();
        }
    }

    /**
     * Depth-first search of the component tree for the first button whose text equals the given
     * text; returns null when there is none.
     */
    private static AbstractButton button(Container in, String text) {
        for (Component c : in.getComponents()) {
            AbstractButton found = c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                    ? (AbstractButton) c : c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
