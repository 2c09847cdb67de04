import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Properties kept by the applet context from one visit to the next.
 */
public class Cookies extends Properties {
  static final String KEY = "cookies";

  // fails where the context holds nothing yet
  public void load(Applet applet) throws IOException {
    load(applet.getAppletContext().getStream(KEY));
  }

  /**
   * The whole set replaces what the context held under KEY, and store still writes a date comment
   * line.
   */
  public void save(Applet applet) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    store(out, null);
    applet.getAppletContext().setStream(KEY,
        new ByteArrayInputStream(out.toByteArray()));
  }
}
