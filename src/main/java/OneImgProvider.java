/*
 * Cuts named sub-images out of one source image. load blocks until the image has loaded and
 * records its size. addDefinition copies a rectangle's pixels into a new image and caches it under
 * the lower-cased id, which getImage then looks up case-insensitively. load must succeed before
 * any definitions are added.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Hashtable;

public class OneImgProvider implements ImgProvider {
  private Hashtable cache = new Hashtable(50);

  private Image source = null;

  public Dimension size;

  private Component owner;

  public boolean load(Component owner, Image img) {
    try {
      this.owner = owner;
      MediaTracker tracker = new MediaTracker(owner);

      this.source = img;
      tracker.addImage(this.source, 0);
      // Blocks the calling thread until the image has finished loading or has failed.
      tracker.waitForAll();
      if (tracker.isErrorAny()) {
        return false;
      }
      this.size = new Dimension(this.source.getWidth(null), 
          this.source.getHeight(null));
      return true;
    } catch (Exception e) {
      System.out.println("OneImgProvider.load : " + e);
    }
    return false;
  }

  public boolean addDefinition(String id, Rectangle r) {
    if (this.source == null) return false;
    // Only the right and bottom edges are checked against the image size.
    if ((r.x + r.width <= this.size.width) && 
        (r.y + r.height <= this.size.height)) {
      int[] pixels = new int[r.width * r.height];
      // A scansize of r.width packs the rows back to back in pixels.
      PixelGrabber pgsrc = new PixelGrabber(this.source, r.x, r.y, r.width, 
          r.height, pixels, 0, r.width);
      try {
        pgsrc.grabPixels();
      } catch (InterruptedException e) {
        System.err.println("Pixel grabber " + e);
        return false;
      }
      Image i = this.owner.createImage(new MemoryImageSource(r.width, r.height, 
          ColorModel.getRGBdefault(), pixels, 0, r.width));
      // A repeated id replaces the earlier image.
      this.cache.put(id.toLowerCase(), i);
      return true;
    }

    return false;
  }

  public Image getImage(String id) {
    // Returns null for an unknown id.
    return (Image) this.cache.get(id.toLowerCase());
  }
}
