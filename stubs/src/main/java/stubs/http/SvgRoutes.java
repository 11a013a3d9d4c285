/*
 * Stand-in for the diagram image server (ui.shared.diagram.util.SVGUtils.getSVGURL, named by the USER.properties keys
 * SVG.Image.HostName and SVG.Image.Port):
 *   GET /diagram/<ASSET>.SVG and /diagramqa/<ASSET>.SVG -> the SVG drawing of a diagram asset of the DCA stand-in's
 *       catalog-diagrams.txt, stubs/http/svg/<ASSET>.svg (the client asks for the name in upper case); its layers
 *       <g id="Layer_n"> are the callouts the DCA stand-in's CTQ0309 answers. An asset it has no drawing of gets 404.
 */
package stubs.http;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class SvgRoutes implements HttpStandIn.Routes {

    @Override
    public void register(HttpStandIn server) {
        server.handle("/diagram/", e -> drawing(server, e));
        server.handle("/diagramqa/", e -> drawing(server, e));
    }

    private static void drawing(HttpStandIn server, HttpExchange e) throws IOException {
        String path = e.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).toUpperCase(Locale.ROOT);
        if (name.endsWith(".SVG")) {
            name = name.substring(0, name.length() - 4);
        }
        try (InputStream in = name.matches("[A-Z0-9_-]+") ? server.open("svg/" + name + ".svg") : null) {
            if (in == null) {
                HttpStandIn.send(e, 404, "text/plain", ("no diagram " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            HttpStandIn.send(e, 200, "image/svg+xml", HttpStandIn.readAll(in));
        }
    }
}
