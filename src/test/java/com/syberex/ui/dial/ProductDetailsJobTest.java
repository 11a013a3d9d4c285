/*
 * Drives one quote for product MOT5W20 from request to documents. Class setup builds the client
 * tables once in a temporary home; each test then starts a local DCA server and an HTTP server,
 * logs a Server on and installs it with the customer profile in the client's static holders. The
 * test checks the quote's Prop 65 warning and thumbnail, clicks the warning link in a newly built
 * warning panel, then requests the digital assets and fetches the MSDS document over HTTP. The
 * click is observed only through new lines in target/browser.log, and teardown stops everything
 * logOn started.
 */
package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.BrandCache;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.dca.request.CTR0850;
import com.syberex.dca.request.DigitalAssetRequest;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.shared.DigitalAssetType;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrandFactoryImpl;
import com.syberex.ui.shared.prop65.Prop65WarningPanel;
import com.syberex.ui.shared.protocol.cacheimage.Handler;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.ImageURLs;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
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
 * Product details of a quote for the California account: the Prop 65 warning and its link,
 * the picture from the image server through the program's image cache, and the safety data sheet among the digital
 * assets (CTQ0850), through the program's own requests and URLs against the DCA and image-server stand-ins.
 */
class ProductDetailsJobTest {

    /**
     * Local DCA server, replaced in every logOn and stopped in logOff; the Server connects to
     * whatever port it reports.
     */
    private DcaServer stand;
    /**
     * HTTP server for pictures and documents; its address goes into both the FrameLogon.Image
     * setting and the Images.DocumentHost system property.
     */
    private HttpStandIn images;
    private Server server;

    @BeforeAll
    static void loadTables(@TempDir Path home) throws Exception {
        // The home property is set before the tables directory is looked up. The tables are then
        // written there before IGTables, LocalCache and BrandCache are initialised from them, in
        // that order.
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        BrandCache.init(new DialBrandFactoryImpl());
        // the cacheimage: addresses of the image cache, as the start registers them
        Handler.setup();
    }

    @BeforeEach
    void logOn() throws Exception {
        // LocalSettings is process-wide, so it is set up only by the first test. The anonymous
        // USERProperties returns the properties unchanged and adds no defaults, and later tests
        // overwrite the settings below on the same instance.
        if (LocalSettings.getInstance() == null) {
            LocalSettings.init(new USERProperties() {
                @Override
                public Properties setDefaults(Properties p) {
                    return p;
                }
            }, "test");
        }
        // Port 0 is passed here and for the image server, and the real port is read back with
        // getPort.
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        images = new HttpStandIn(0, null);
        images.start();
        String imageHost = "http://127.0.0.1:" + images.getPort();
        LocalSettings.getInstance().getProperties().setProperty("FrameLogon.Image", imageHost);
        // The link check below sees what this command was asked to open only through the lines in
        // target/browser.log.
        LocalSettings.getInstance().getProperties().setProperty("Browser.Command", "stubs/bin/browser");
        System.setProperty("Images.DocumentHost", imageHost);
        server = new Server("127.0.0.1", stand.getPort(), "01000045678", "FLEET44", "", "v1", "test", "", false, false);
        // Login comes first. The logged-on Server then goes to both static holders, and
        // CustomerProfile is built for the same account, so code that takes the server or the
        // customer from these globals uses this test's connection.
        server.login();
        DialClientConstants.setServer(server);
        SharedConstants.setServer(server);
        CustomerProfile.init(new CustomerInformation(server, "01000045678"));
    }

    @AfterEach
    void logOff() {
        // Reverses logOn: the system property is cleared and the profile disposed, then the Server
        // is shut down before the two servers it talks to are stopped.
        System.clearProperty("Images.DocumentHost");
        CustomerProfile.dispose();
        server.shutdown();
        images.stop();
        stand.stop();
    }

    /**
     * Opens the URL and fails, naming the URL, unless the status is 200. The open connection is
     * returned so the caller can read headers such as the content type.
     */
    private static HttpURLConnection get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode(), url);
        return c;
    }

    @Test
    void motorOilShowsWarningPictureAndSafetyDataSheet() throws Exception {
        // The listener appends every quote received. If the list is still empty after the wait,
        // get(0) throws and the test fails.
        List<AbstractProductQuote> quotes = new ArrayList<>();
        DialGetProductQuoteRequest quote = new DialGetProductQuoteRequest.Builder().server(server).productID("MOT5W20")
                .quantity("1").buildProductQuoteRequest();
        quote.addResponseListener(new ProductQuoteRequestListener() {
            public void productQuoteReceived(ProductQuoteRequestEvent evt) {
                quotes.add(evt.getProductQuote());
            }

            public void productQuoteComplete(EventObject evt) {
            }
        });
        quote.send();
        quote.waitUntilDone(20000);
        AbstractProductQuote q = quotes.get(0);

        // Sacramento is in California: the quote's Prop 65 warning is shown
        assertTrue(CustomerProfile.getInstance().isAllowShowingProp65());
        assertEquals(Prop65Warning.CANCER_REPRODUCTIVE_HARM, q.getProp65Warning());

        // its picture in the price list, from the image host setting through the image cache
        assertTrue(q.getImgAvail());
        // ImageIcon loads the thumbnail and reports width -1 when loading fails, so a positive
        // width means the image fetched through the cache decoded as a picture.
        assertTrue(new ImageIcon(q.getThumbnailImage()).getIconWidth() > 0);

        // the warning's link, as the details dialog shows it, opens the warning page
        Path browserLog = Path.of("target/browser.log");
        // Counts the lines already in the log (0 if the file is absent), so the wait below looks
        // for a new line rather than one left by an earlier run.
        long opened = Files.exists(browserLog) ? Files.readAllLines(browserLog).size() : 0;
        // The panel is built and clicked on the event dispatch thread. invokeAndWait returns once
        // the click is handled, but opening the address may finish later, hence the poll.
        SwingUtilities.invokeAndWait(() -> {
            Prop65WarningPanel warning = new Prop65WarningPanel(Color.WHITE);
            warning.addWarning(q.getProp65Warning());
            // If no label has exactly this text, find returns null and dispatchEvent throws
            // NullPointerException.
            HyperLinkLabel link = find(warning, "www.P65Warnings.ca.gov");
            link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false,
                    MouseEvent.BUTTON1));
        });
        // Polls at most 50 times at 100 ms, about five seconds, until the log exists and has
        // grown. On timeout it simply falls through, and the check below reads whatever is there.
        for (int i = 0; i < 50 && (!Files.exists(browserLog) || Files.readAllLines(browserLog).size() == opened); i++) {
            Thread.sleep(100);
        }
        List<String> addresses = Files.readAllLines(browserLog);
        // Only the last line counts, since earlier runs may have left other addresses in the file.
        assertEquals("https://www.P65Warnings.ca.gov", addresses.get(addresses.size() - 1));

        // the safety data sheet among its documents
        DigitalAssetRequest assets = new DigitalAssetRequest(server, "MOT5W20", "ACM", false);
        assets.send();
        assets.waitUntilDone(20000);
        CTR0850 msds = null;
        // Keeps the last record whose trimmed asset type equals the MSD type, or null if none
        // matches.
        for (CTR0850 a : assets.getCTR0850List()) {
            if (DigitalAssetType.MSD.getType().equals(a.getTrimValue(CTR0850.ASSET_TYPE))) {
                msds = a;
            }
        }
        assertNotNull(msds);
        // The asset name becomes a document URL; get fails unless it answers 200, and the body
        // must be served as PDF.
        assertEquals("application/pdf", get(ImageURLs.getWP3PDFDocURL(msds.getAssetName())).getContentType());
    }

    /**
     * Depth-first search. A HyperLinkLabel with equal text is returned at once, any other
     * Container is searched recursively, and the first non-null result wins; null means no match
     * in the whole tree.
     */
    private static HyperLinkLabel find(Container c, String text) {
        for (Component child : c.getComponents()) {
            HyperLinkLabel found = child instanceof HyperLinkLabel && text.equals(((HyperLinkLabel) child).getText())
                    ? (HyperLinkLabel) child : child instanceof Container ? find((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
