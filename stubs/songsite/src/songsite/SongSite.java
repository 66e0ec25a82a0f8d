// Stand-in for the birthday-song site, which can't be had here: a small working server written from
// the app's calls. /person-names/<Name>/ answers a page whose <audio id="player2"> holds the absolute
// URL of /songs/<Name>.mp3 on the same site, and that URL serves the file from the songs folder; a
// name with no song gets a page with no audio element. The app keeps its URL and reaches this server
// through the JVM's proxy settings (http.proxyHost, http.proxyPort), so requests arrive with absolute
// URIs, routed by path.
// By hand: java -cp target/test-classes songsite.SongSite 8080 (from the project's root).
package songsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SongSite {
    private static final Pattern PAGE = Pattern.compile("/person-names/([^/]+)/?");
    private static final Pattern SONG = Pattern.compile("/songs/([^/]+)\\.mp3");

    private final File songs;
    private final HttpServer server;
    /** Method and path of every request, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public SongSite(File songs, int port) throws IOException {
        this.songs = songs;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        byte[] body = null;
        Matcher page = PAGE.matcher(path);
        Matcher song = SONG.matcher(path);
        if (page.matches()) {
            String src = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/songs/" + page.group(1) + ".mp3";
            String audio = new File(songs, page.group(1) + ".mp3").isFile()
                    ? "<audio id=\"player2\" src=\"" + src + "\" controls></audio>" : "No song for this name yet.";
            body = ("<html><body>" + audio + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else if (song.matches() && new File(songs, song.group(1) + ".mp3").isFile()) {
            body = Files.readAllBytes(new File(songs, song.group(1) + ".mp3").toPath());
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new SongSite(new File("stubs/songsite/songs"), Integer.parseInt(args[0]));
    }
}
