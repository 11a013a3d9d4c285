/*
 * Stand-in for the proof-of-delivery signature server the stop details dialog (com.syberex.ui.dial.delivery.DialogStop)
 * loads its image from (USER.properties Delivery.Signature.URL):
 *   GET /signature.php?env=<environment>&manifestID=<manifest>&customerID=<customer>
 * answers the signature captured at the customer's stop of that manifest as a PNG: a pen stroke drawn from the
 * manifest and customer numbers (the same pair gives the same stroke) over the line "manifest / customer". A request
 * without both numbers gets 404.
 */
package stubs.http;

import com.sun.net.httpserver.HttpExchange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class SignatureRoutes implements HttpStandIn.Routes {

    @Override
    public void register(HttpStandIn server) {
        server.handle("/signature.php", this::signature);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private void signature(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        String manifest = q.getOrDefault("manifestID", "").trim();
        String customer = q.getOrDefault("customerID", "").trim();
        if (!manifest.matches("\\d+") || !customer.matches("\\d+")) {
            HttpStandIn.send(exchange, 404, "text/plain", "no such signature".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(360, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 360, 120);
        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(20, 92, 340, 92);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
        g.drawString(manifest + " / " + customer, 20, 108);
        // the stroke: loops moving right, their sizes taken from the two numbers
        Random pen = new Random(Long.parseLong(manifest) * 31 + Long.parseLong(customer));
        Path2D.Double stroke = new Path2D.Double();
        double x = 30;
        double y = 70;
        stroke.moveTo(x, y);
        while (x < 320) {
            double h = 15 + pen.nextInt(45);
            double w = 8 + pen.nextInt(22);
            stroke.curveTo(x + w * 0.2, y - h, x + w, y - h, x + w * 0.7, y - 5);
            x += w;
            stroke.curveTo(x, y + 8, x + w * 0.3, y + 4, x + w * 0.5, y - pen.nextInt(10));
        }
        g.setColor(new Color(20, 30, 120));
        g.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(stroke);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpStandIn.send(exchange, 200, "image/png", png.toByteArray());
    }
}
