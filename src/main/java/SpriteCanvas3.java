/*
 * Game canvas that manages sprites, kept both in a Vector for ordering and in a Hashtable by name.
 * On each tick onBeforeSprites runs, then every due sprite plans its move and thinks, and only
 * afterwards do the due sprites move. Drawing paints the background hook, then the sprites in list
 * order.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sprites management canvas.
 */
public abstract class SpriteCanvas3 extends GameCanvas3 {
  public Vector sprites;

  public Hashtable sprdico;

  protected Sprite s;

  protected Enumeration es;

  protected Enumeration esd;

  public SpriteCanvas3() {
    sprites = new Vector(50);
    sprdico = new Hashtable(50);
  }

  /**
   * A repeated name leaves both sprites in the list, while the table keeps only the newer one.
   */
  public void addSprite(Sprite sprite) {
    this.sprites.addElement(sprite);
    this.sprdico.put(sprite.getName(), sprite);
  }

  public Sprite getSprite(String key) {
    return (Sprite) this.sprdico.get(key);
  }

  public void removeSprite(String key) {
    Sprite o = (Sprite) this.sprdico.get(key);
    if (o == null) return;
    this.sprdico.remove(key);
    this.sprites.removeElement(o);
  }

  public void removeSprites() {
    this.sprdico.clear();
    this.sprites.removeAllElements();
  }

  public void drawBackOff() {
  }

  /* Redefine drawOff, not paint. */
  public void drawOff() {
    drawBackOff();

    // List order is paint order, so sprites added later are drawn over earlier ones.
    this.esd = this.sprites.elements();
    while (this.esd.hasMoreElements()) {
      this.s = (Sprite) this.esd.nextElement();
      // Draws into the off-screen buffer, not into the screen graphics passed to update.
      this.s.draw(this.gOff);
    }
  }

  protected void onTip() {
    onBeforeSprites();

    this.es = this.sprites.elements();
    while (this.es.hasMoreElements()) {
      this.s = (Sprite) this.es.nextElement();
      // Example: on tick 6, a sprite with idle 3 acts and one with idle 4 waits.
      if (idle % this.s.idle == 0) {
        this.s.prepareMove(idle);
        this.s.think();
      }
    }
    // A second pass, so every due sprite has planned and thought before any of them moves.
    this.es = this.sprites.elements();
    while (this.es.hasMoreElements()) {
      this.s = (Sprite) this.es.nextElement();
      if (idle % this.s.idle == 0) this.s.move();
    }
  }

  public abstract void onBeforeSprites();
}
