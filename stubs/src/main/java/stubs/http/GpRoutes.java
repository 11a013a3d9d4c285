/*
 * Stand-in for the general-purpose (GP) web catalog the program shows in its JavaFX view (USER.properties
 * GP.Catalog.Host / GP.Catalog.Port; the program asks for "/" with its company parameter):
 *   GET /                 the catalog's categories (of the price catalog, stubs/dca/products.txt), each linked
 *   GET /<category>       the category's products, each in the markup the program fills with live prices (CTQ1212):
 *                         <div class="pna"><div data-name="quote" data-id=part data-brand-id=brand> with data-name
 *                         price/listprice/quantity/warehouse/deliveryTimeShort nodes, and an order link
 *                         ?brand=..&part=..&op=order&qty=1 that the program turns into an order line; one
 *                         data-name lineOrderStatus node where the program tells of the added line
 * Pages are worked out at each request from the DCA stand-in's data; anything else is 404.
 */
package stubs.http;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.TreeSet;

import stubs.dca.Catalog;
import stubs.dca.DcaData;

public class GpRoutes implements HttpStandIn.Routes {

    private DcaData data;

    @Override
    public void register(HttpStandIn server) {
        server.handle("/", this::page);
    }

    private synchronized DcaData data() throws IOException {
        if (data == null) {
            data = DcaData.load(null);
        }
        return data;
    }

    private void page(HttpExchange e) throws IOException {
        String path = e.getRequestURI().getPath();
        Catalog catalog = Catalog.of(data());
        StringBuilder html = new StringBuilder("<html><head><title>Catalog</title>"
                + "<style>.stock-order .price{display:none}</style></head><body>");
        if ("/".equals(path)) {
            html.append("<h2>Catalog</h2><ul>");
            TreeSet<String> categories = new TreeSet<>();
            for (Catalog.Product p : catalog.products) {
                categories.add(p.category);
            }
            for (String category : categories) {
                html.append("<li><a href=\"/").append(category).append("\">Category ").append(category)
                        .append("</a></li>");
            }
            html.append("</ul>");
        } else {
            String category = path.substring(1);
            html.append("<h2>Category ").append(esc(category)).append("</h2>")
                    .append("<div data-name=\"lineOrderStatus\" class=\"sd-message-hide\"></div>");
            int found = 0;
            for (Catalog.Product p : catalog.products) {
                if (!p.category.equals(category)) {
                    continue;
                }
                found++;
                html.append("<div class=\"pna\"><p><b>").append(esc(catalog.brands.getOrDefault(p.brand, p.brand)))
                        .append(' ').append(esc(p.part)).append("</b> ").append(esc(p.description)).append("</p>")
                        .append("<div data-name=\"quote\" data-id=\"").append(esc(p.part)).append("\" data-brand-id=\"")
                        .append(esc(p.brand)).append("\" class=\"quote-table\">")
                        .append("Price <span data-name=\"price\"></span> List <span data-name=\"listprice\"></span> ")
                        .append("Available <span data-name=\"quantity\"></span> at <span data-name=\"warehouse\"></span> ")
                        .append("Delivery <span data-name=\"deliveryTimeShort\"></span> ")
                        .append("<a href=\"?brand=").append(esc(p.brand)).append("&amp;part=").append(esc(p.part))
                        .append("&amp;op=order&amp;qty=1\"><span data-name=\"orderLabel\">Order</span></a>")
                        .append("</div></div>");
            }
            if (found == 0) {
                HttpStandIn.send(e, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        html.append("</body></html>");
        HttpStandIn.send(e, 200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
