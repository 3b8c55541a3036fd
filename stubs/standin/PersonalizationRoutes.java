/*
 * Stand-in, not part of the app: the image and download hosts of the personalization screens,
 * answered from the plain placeholder files in personalization/ (any host and name the app asks
 * for maps onto them by kind):
 *   GET /desktop/wallpaper/{big|preview}/wNNNN[_s].jpg   wallpaper_{NNNN % 3 + 1}.png
 *   GET /desktop/.../fNNNN.jpg, /desktop/font/...         font_preview.png
 *   GET /desktop/...other.jpg                             theme_preview.png (theme previews, screenshots)
 *   GET /desktop/theme/{id}.theme                         theme_download.bin
 * A "Range: bytes=N-" header gets 206 and the bytes from N on, as a resumed download asks.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

class PersonalizationRoutes {

    private final File folder;

    PersonalizationRoutes(File folder) {
        this.folder = folder;
    }

    void desktop(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String file;
        if (path.endsWith(".theme")) {
            file = "theme_download.bin";
        } else if (!path.endsWith(".jpg")) {
            file = null;
        } else if (path.contains("/wallpaper/") && name.matches("w\\d+(_s)?\\.jpg")) {
            file = "wallpaper_" + (Integer.parseInt(name.substring(1, 5)) % 3 + 1) + ".png";
        } else if (path.contains("/font/") || name.matches("f\\d+\\.jpg")) {
            file = "font_preview.png";
        } else {
            file = "theme_preview.png";
        }
        if (file == null) {
            StandInServer.send(exchange, 404, "{}");
            return;
        }
        byte[] body = Files.readAllBytes(new File(folder, file).toPath());
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Integer.parseInt(range.substring(6, range.length() - 1));
        }
        exchange.getResponseHeaders().set("Content-Type", file.endsWith(".png") ? "image/png" : "application/octet-stream");
        if (from > 0 && from < body.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            exchange.sendResponseHeaders(206, body.length - from);
        } else {
            from = 0;
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, from, body.length - from);
        }
    }
}
