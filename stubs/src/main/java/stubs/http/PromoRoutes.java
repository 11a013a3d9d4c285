/*
 * Stand-in for the promotion web server the program's promo panels load (USER.properties Promo.Main.URL for the New
 * Order page, Promo.Nav.URL for the nav bar; the program adds customer, port, lang, promotype and the like):
 *   GET /sd-promo/?customer=<account>&...   the promotions page: the incentive point bar (an OBJECT the program
 *                                           draws from BIQ0091) and each promotion of incentives.txt with its product,
 *                                           price (stubs/dca/products.txt) and a price link (?op=price&part=..&promo=..);
 *                                           with promotype=<a promotion's id>, that promotion alone
 *   GET /sd-menu/?customer=<account>&...    the nav bar's promotion: the first promotion's name, part and price, its
 *                                           Price link showing it in the promotion panel (?sdtype=internal&promotype=<id>)
 * Pages are worked out at each request from the DCA stand-in's data; an unknown customer gets the promotions only.
 */
package stubs.http;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.dca.Catalog;
import stubs.dca.DcaData;
import stubs.dca.IncentiveMessages;

public class PromoRoutes implements HttpStandIn.Routes {

    private DcaData data;

    @Override
    public void register(HttpStandIn server) {
        server.handle("/sd-promo/", e -> page(e, false));
        server.handle("/sd-menu/", e -> page(e, true));
    }

    private synchronized DcaData data() throws IOException {
        if (data == null) {
            data = DcaData.load(null);
        }
        return data;
    }

    private void page(HttpExchange e, boolean nav) throws IOException {
        Map<String, String> q = SignatureRoutes.query(e);
        DcaData d = data();
        Catalog catalog = Catalog.of(d);
        DcaData.Customer c = d.find(q.getOrDefault("customer", ""));
        String type = q.getOrDefault("promotype", "");
        boolean one = d.rows("incentives.txt").stream().anyMatch(f -> "PROMO".equals(f[0]) && f[1].equals(type));
        StringBuilder html = new StringBuilder("<html><head><title>Promotions</title></head><body>");
        if (!nav) {
            html.append("<h2>Promotions").append(c == null ? "" : " for " + esc(c.name)).append("</h2>");
            if (c != null && IncentiveMessages.row(d, "GOALS", c.account) != null) {
                html.append("<p><b>Your incentive points</b></p>")
                        .append("<object widgetname=\"com.syberex.ui.dial.PointBarLevel\" incentiveicon=\"true\" width=\"520\" height=\"90\"></object>");
            }
        }
        for (String[] f : d.rows("incentives.txt")) {
            if (!"PROMO".equals(f[0])) {
                continue;
            }
            Catalog.Product p = catalog.find(f[3], f[4]);
            if (p == null || one && !f[1].equals(type)) {
                continue;
            }
            String link = e.getRequestURI().getPath() + (nav ? "?sdtype=internal&amp;promotype=" + f[1]
                    : "?op=price&amp;part=" + p.part + "&amp;promo=" + f[1]);
            html.append("<p><b>").append(esc(f[2])).append("</b><br>");
            if (!nav) {
                html.append(esc(f[5])).append("<br>").append(esc(catalog.brands.getOrDefault(p.brand, p.brand))).append(' ');
            }
            // the nav bar is narrow: its promotion gives the part and price alone, so the link stays in sight
            html.append(p.part).append(nav ? "" : " - " + esc(p.description)).append(" $").append(p.price.toPlainString())
                    .append(" <a href=\"").append(link).append("\">Price</a></p>");
            if (nav) {
                break;
            }
        }
        html.append("</body></html>");
        HttpStandIn.send(e, 200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
