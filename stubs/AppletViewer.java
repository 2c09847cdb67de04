/*
 * Stand-in for the browser that hosts the applet: the JDK no longer ships an
 * applet viewer. It does the browser's part and no more:
 *   java -cp target/classes AppletViewer poux width=370 height=420 ig=poux
 * The name=value arguments are the applet's parameters; streams (cookies) are
 * kept as files in ~/.appletviewer, one per key.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletViewer extends Frame implements AppletStub, AppletContext {
  Applet applet;

  Hashtable params = new Hashtable();

  URL base; // code base and document base

  File store = new File(System.getProperty("user.home"), ".appletviewer");

  public AppletViewer(String[] args) throws Exception {
    super(args[0]);
    for (int i = 1; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq > 0) params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    Class c = Class.forName(args[0]);
    base = c.getProtectionDomain().getCodeSource().getLocation();
    applet = (Applet) c.getDeclaredConstructor().newInstance();
    applet.setStub(this);
    add("Center", applet);
    setSize(Integer.parseInt(getParameter("width")),
        Integer.parseInt(getParameter("height")));
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        dispose();
      }
    });
    applet.init();
    applet.start();
    setVisible(true);
  }

  public static void main(String[] args) throws Exception {
    new AppletViewer(args);
  }

  // AppletStub

  public boolean isActive() {
    // Always true here, while in a browser an applet is active only from just before start until
    // just before stop.
    return true;
  }

  public URL getDocumentBase() {
    return base;
  }

  public URL getCodeBase() {
    return base;
  }

  public String getParameter(String name) {
    return (String) params.get(name);
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
  }

  // AppletContext

  public AudioClip getAudioClip(URL url) {
    return Applet.newAudioClip(url);
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public Applet getApplet(String name) {
    // The name is ignored and the one applet is returned, where a browser gives null for a name it
    // does not host.
    return applet;
  }

  public Enumeration getApplets() {
    Vector v = new Vector();
    v.addElement(applet);
    return v.elements();
  }

  public void showDocument(URL url) {
    showDocument(url, "_self");
  }

  public void showDocument(URL url, String target) {
    // Only prints the target and URL instead of opening the document; the tests read this line
    // from System.out.
    System.out.println("showDocument(" + target + "): " + url);
  }

  public void showStatus(String status) {
    System.out.println("showStatus: " + status);
  }

  public void setStream(String key, InputStream stream) throws IOException {
    store.mkdirs();
    Files.copy(stream, new File(store, key).toPath(),
        StandardCopyOption.REPLACE_EXISTING);
  }

  public InputStream getStream(String key) {
    try {
      return new ByteArrayInputStream(
          Files.readAllBytes(new File(store, key).toPath()));
    } catch (IOException e) {
      return null;
    }
  }

  public Iterator getStreamKeys() {
    String[] keys = store.list();
    return Arrays.asList(keys == null ? new String[0] : keys).iterator();
  }
}
