package recognition;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Stand-in for the plant recognition service, as recognising plants would outgrow the app: an
 * HTTP server on 127.0.0.1 that takes the multipart upload at the path UploadAPIManager names and
 * names the plant of PLANT_COLOURS whose colour is nearest to the uploaded photo's mean colour. An
 * upload that holds no readable image gets an answer that names no plant. Point the app at it
 * with the system property flowerstest.rootUrl set to url().
 */
public class RecognitionServer implements HttpHandler {

    /** Plant name, then its colour: red, green, blue. */
    static final Object[][] PLANT_COLOURS = {
            {"玫瑰", 216, 27, 96},
            {"茉莉花", 245, 245, 220},
            {"向日葵", 251, 192, 45},
            {"薰衣草", 126, 87, 194},
            {"芦荟", 67, 160, 71},
    };

    private final HttpServer server;

    /** Starts the server; port 0 takes a free port. */
    public RecognitionServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wiseshitu/a_upload", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer = "{\"result\":[]}";
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(exchange.getRequestMethod()) && contentType != null && contentType.contains("boundary=")) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(
                    filePart(readAll(exchange.getRequestBody()), contentType.split("boundary=")[1])));
            if (image != null) {
                answer = "{\"result\":[{\"name\":\"" + nearestPlant(image) + "\"}]}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The content of the first part: after its headers, up to the next boundary. */
    private static byte[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n--" + boundary, start);
        if (start < 0 || end < 0) {
            return new byte[0];
        }
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String nearestPlant(BufferedImage image) {
        long red = 0, green = 0, blue = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                red += (rgb >> 16) & 0xff;
                green += (rgb >> 8) & 0xff;
                blue += rgb & 0xff;
            }
        }
        long pixels = (long) image.getWidth() * image.getHeight();
        String nearest = null;
        long best = Long.MAX_VALUE;
        for (Object[] plant : PLANT_COLOURS) {
            long dr = red / pixels - (Integer) plant[1];
            long dg = green / pixels - (Integer) plant[2];
            long db = blue / pixels - (Integer) plant[3];
            long distance = dr * dr + dg * dg + db * db;
            if (distance < best) {
                best = distance;
                nearest = (String) plant[0];
            }
        }
        return nearest;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
