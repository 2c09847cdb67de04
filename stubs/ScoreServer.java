/*
 * Stand-in for the game's high-score site, which cannot be had here:
 *   java -cp target/classes ScoreServer 8080
 * serves /php3/testbest.php and /php3/get1best.php on localhost. The game
 * reaches it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8080.
 * The ten best scores of each id are kept in memory.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

public class ScoreServer implements HttpHandler {
  Hashtable bests = new Hashtable(); // id -> Vector of Integer, best first

  public static void main(String[] args) throws IOException {
    HttpServer server = HttpServer.create(
        new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
    server.createContext("/php3/", new ScoreServer());
    server.start();
  }

  public synchronized void handle(HttpExchange ex) throws IOException {
    System.out.println("ScoreServer: " + ex.getRequestURI());
    Hashtable q = new Hashtable();
    String query = ex.getRequestURI().getRawQuery();
    if (query != null)
      for (String pair : query.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) q.put(pair.substring(0, eq),
            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    String id = (String) q.get("id");
    Vector scores = (Vector) bests.get(id);
    if (scores == null) bests.put(id, scores = new Vector());
    String path = ex.getRequestURI().getPath();
    String answer;
    if (path.equals("/php3/testbest.php")) {
      int score = Integer.parseInt((String) q.get("score"));
      int pos = 0;
      while (pos < scores.size() && (Integer) scores.elementAt(pos) >= score)
        pos++;
      if (pos < 10) {
        scores.insertElementAt(score, pos);
        if (scores.size() > 10) scores.setSize(10);
        answer = String.valueOf(pos + 1);
      } else answer = "* " + score + " is not among the ten best of " + id;
    } else if (path.equals("/php3/get1best.php")) {
      answer = scores.isEmpty() ? "" : String.valueOf(scores.firstElement());
    } else {
      ex.sendResponseHeaders(404, -1);
      ex.close();
      return;
    }
    byte[] b = (answer + "\n").getBytes("UTF-8");
    ex.sendResponseHeaders(200, b.length);
    OutputStream out = ex.getResponseBody();
    out.write(b);
    out.close();
  }
}
