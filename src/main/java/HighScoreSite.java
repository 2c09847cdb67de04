/*
 * Talks to a remote high-score service over HTTP for an applet. The "ig" parameter serves as the
 * game id, and "il" (default "1") picks the results page. getMinBest fetches the current best into
 * best, bestChanged raises it locally, and updateBest submits a score and, on a plain reply, opens
 * the results page in a new browser window. verif checks the applet's document base against a
 * fixed byte prefix.
 */
import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class HighScoreSite {
  Applet applet;

  // document parameters
  String ilParam, igParam = null;

  int best;

  public HighScoreSite(Applet applet) {
    this.applet = applet;
    ilParam = applet.getParameter("il");
    if (ilParam == null) ilParam = "1";
    igParam = applet.getParameter("ig");
  }

  // read last best score
  public void getMinBest() {
    // Without an id nothing is fetched, and best keeps its previous value, zero at start.
    if (igParam == null) return;
    best = 5000; // default when the server gives no value
    try {
      String phpurl = "http://www.gamesite.example/php3/get1best.php?id="
          + igParam;

      URL param = new URL(phpurl);
      InputStreamReader is = new InputStreamReader(param.openStream());
      BufferedReader reader = new BufferedReader(is);
      String query = reader.readLine();
      // An unparsable reply throws before the assignment, so best stays 5000.
      if (query != null && query.length() > 0)
        best = Integer.parseInt(query);
    } catch (Exception me) {
      System.out.println(me);
      return;
    }
  }

  /**
   * If the best score referenced here is lower than the score parameter: modify the best score. It is
   * up to the caller to updateBest when the game ends.
   */
  public boolean bestChanged(int score) {
    if (best < score) {
      best = score;
      return true;
    } else return false;
  }

  public void updateBest(int score) {
    updateBest(score, -1);
  }

  public void updateBest(int score, int level) {
    if (igParam == null) {
      System.out.println("ig missing");
      return;
    }
    try {
      String phpurl = "http://www.gamesite.example/php3/testbest.php?id="
          + igParam + "&score=" + score;
      // A negative level, as the one-argument form passes, leaves the level out of the query.
      if (level >= 0) phpurl += "&level=" + level;

      URL param = new URL(phpurl);
      InputStreamReader is = new InputStreamReader(param.openStream());
      BufferedReader reader = new BufferedReader(is);
      String query = "";

      // skip empty lines
      while (query != null && query.length() == 0)
        query = reader.readLine();

      if (query == null) return;

      // A reply beginning with '*' is only logged; any other first non-empty line becomes the pos
      // value of the results page.
      if (query.charAt(0) == '*') {
        System.out.println(query);
        return;
      }

      String bestpageURL = "http://www.gamesite.example/php3/parambest"
          + ilParam + ".php?ig=" + igParam + "&pos=" + query + "&il="
          + ilParam;
      URL nurl = new URL(bestpageURL);
      applet.getAppletContext().showDocument(nurl, "_blank");
    } catch (Exception me) {
      System.out.println(me);
      return;
    }
  }

  // expected document base prefix, terminated by -1
  byte[] ref = {104, 116, 116, 112, 58, 47, 47, 119, 119, 119, 46, 97, 114, 99, 97, 100, 101, 118, 105, 108, 108, 97,
      103, 101, 46, 99, 111, 109, -1};

  public boolean verif() {
    String docbase = applet.getDocumentBase().toString();
    byte[] cmp = docbase.getBytes();
    int i = 0;
    // The scan advances while the table byte is positive (before the -1 end mark), the document
    // base has characters left and the bytes agree.
    while (ref[i] > 0 && i < docbase.length() && ref[i] == cmp[i])
      i++;
    // True only if the scan reached the -1 end mark, meaning every prefix byte matched.
    return ref[i] == (byte) 255;
  }
}
