import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Cuts named images out of a source image.
 */
public interface ImgProvider {
  public boolean load(Component owner, Image img);

  public boolean addDefinition(String id, Rectangle r);

  public Image getImage(String id);
}
