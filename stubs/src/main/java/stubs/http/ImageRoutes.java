/*
 * Stand-in for the image server (the CDN the program's image host setting FrameLogon.Image names, and the document
 * host, system property Images.DocumentHost): pictures and documents of the price catalog's products, drawn at each
 * request from the DCA stand-in's data (stubs/dca/products.txt, brands.txt and the asset list
 * stubs/http/rest/digital-assets.txt). The paths com.syberex.util.ImageURLs builds:
 *   GET /image/view?part=<part padded to 20 + brand>&brand=<brand>&size=<width>&partnotype=..   the product's picture
 *   GET /image/view?image=<asset>&size=<width>, /wam?type=image&asset=<asset>&size=<width>      an asset's picture (JPEG)
 *   GET /live/<file>, /thumb/<file>, /hires/<file>                                              the same by file name
 *   GET /wam?type=doc&asset=<asset>, /asset/msds/<asset>                                         an asset's document (PDF)
 * A product or asset the data does not hold gets 404.
 */
package stubs.http;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import stubs.dca.Catalog;
import stubs.dca.DcaData;
import stubs.dca.ProductInfoMessages;

public class ImageRoutes implements HttpStandIn.Routes {

    private Catalog catalog;

    @Override
    public void register(HttpStandIn server) {
        server.handle("/image/view", this::view);
        server.handle("/wam", this::wam);
        server.handle("/live/", this::file);
        server.handle("/thumb/", this::file);
        server.handle("/hires/", this::file);
        server.handle("/asset/msds/", this::file);
    }

    private synchronized Catalog catalog() throws IOException {
        if (catalog == null) {
            catalog = Catalog.of(DcaData.load(null));
        }
        return catalog;
    }

    private void view(HttpExchange e) throws IOException {
        Map<String, String> q = SignatureRoutes.query(e);
        if (q.containsKey("image")) {
            asset(e, q.get("image"), width(q));
            return;
        }
        String brand = q.getOrDefault("brand", "").trim();
        String part = q.getOrDefault("part", "").trim();
        if (part.endsWith(brand)) {
            part = part.substring(0, part.length() - brand.length()).trim();
        }
        Catalog.Product p = catalog().find(part, brand);
        if (p == null) {
            notFound(e);
            return;
        }
        jpeg(e, picture(width(q), p.part + " " + p.brand, p.description));
    }

    private void wam(HttpExchange e) throws IOException {
        Map<String, String> q = SignatureRoutes.query(e);
        String asset = q.getOrDefault("asset", "");
        if ("doc".equals(q.get("type"))) {
            document(e, asset);
        } else {
            asset(e, asset, width(q));
        }
    }

    private void file(HttpExchange e) throws IOException {
        String path = e.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/asset/msds/") || name.toLowerCase().endsWith(".pdf")) {
            document(e, name);
        } else {
            asset(e, name, path.startsWith("/thumb/") ? 110 : path.startsWith("/hires/") ? 1024 : 640);
        }
    }

    private static String[] find(String asset) throws IOException {
        for (String[] a : ProductInfoMessages.assets()) {
            if (a[2].equalsIgnoreCase(asset.trim())) {
                return a;
            }
        }
        return null;
    }

    private void asset(HttpExchange e, String name, int width) throws IOException {
        String[] a = find(name);
        if (a == null || "PDF".equalsIgnoreCase(a[4])) {
            notFound(e);
            return;
        }
        jpeg(e, picture(width, a[0] + " " + a[1], a[7]));
    }

    private void document(HttpExchange e, String name) throws IOException {
        String[] a = find(name);
        if (a == null || !"PDF".equalsIgnoreCase(a[4])) {
            notFound(e);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            PDPageContentStream text = new PDPageContentStream(doc, page);
            text.beginText();
            text.setFont(PDType1Font.HELVETICA_BOLD, 16);
            text.moveTextPositionByAmount(60, 720);
            text.drawString(a[6] + " - " + a[0] + " " + a[1]);
            text.setFont(PDType1Font.HELVETICA, 12);
            text.moveTextPositionByAmount(0, -30);
            text.drawString(a[7]);
            text.moveTextPositionByAmount(0, -20);
            text.drawString("Language: " + a[5] + "   Document: " + a[2]);
            text.endText();
            text.close();
            doc.save(out);
        } catch (org.apache.pdfbox.exceptions.COSVisitorException x) {
            throw new IOException(x);
        }
        HttpStandIn.send(e, 200, "application/pdf", out.toByteArray());
    }

    private static int width(Map<String, String> q) {
        String size = q.getOrDefault("size", "");
        return size.matches("\\d{2,4}") ? Math.min(1500, Integer.parseInt(size)) : 640;
    }

    /** A picture of the width given (4:3): a product box with its part, brand and description. */
    static BufferedImage picture(int width, String title, String text) {
        int height = width * 3 / 4;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, height, new Color(210, 215, 225)));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(120, 20, 20));
        g.fillRoundRect(width / 8, height / 6, width * 3 / 4, height / 2, width / 20, width / 20);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, width / 14)));
        g.drawString(title, width / 8 + width / 30, height / 6 + height / 4);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(7, width / 28)));
        g.drawString(text, width / 16, height * 5 / 6);
        g.dispose();
        return image;
    }

    private static void jpeg(HttpExchange e, BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        HttpStandIn.send(e, 200, "image/jpeg", out.toByteArray());
    }

    private static void notFound(HttpExchange e) throws IOException {
        HttpStandIn.send(e, 404, "text/plain", "no such image or document".getBytes(StandardCharsets.UTF_8));
    }
}
