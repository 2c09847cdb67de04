/*
 * Base for moving game objects. Position is kept as floats x and y, so fractional steps add up,
 * and as the integer point pos. prepareMove works out the next point from the step pasx/pasy and
 * sets the collision rectangle p there, then move commits it. touch compares collision rectangles,
 * and subclasses supply think and draw.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class Sprite {
  private String name;

  public boolean opaque = true;

  public float x = 0.0F;

  public float y = 0.0F;

  public float basex = 0.0F;

  public float basey = 0.0F;

  public float pasx = 0.0F;

  public float pasy = 0.0F;

  public Point pos = new Point(0, 0);

  public Point next = new Point(0, 0);

  /**
   * The owning canvas runs this sprite only on ticks divisible by idle; 1 means every tick, and
   * the value must not be zero.
   */
  public int idle = 1;

  public Rectangle p = new Rectangle();

  boolean moving;

  public int poids;

  public Dimension dim = null;

  /**
   * Inset taken off each side of the collision rectangle.
   */
  public int border = 0;

  public Sprite(String name) {
    this.name = name;
  }

  public void setPosition(int x, int y) {
    setPosition((float) x, (float) y);
  }

  /**
   * Resets next as well as pos, so a stale planned point does not survive a jump.
   */
  public void setPosition(float x, float y) {
    this.x = x;
    this.y = y;
    this.pos.setLocation((int) x, (int) y);
    this.next.setLocation((int) x, (int) y);
    if (this.dim != null) updateRectangle(this.pos, this.dim);
  }

  /**
   * Unlike the int form, this does not refresh p.
   */
  public void setDimension(Dimension dim) {
    this.dim = new Dimension(dim);
  }

  public void setDimension(int width, int height) {
    this.dim = new Dimension(width, height);
    updateRectangle(this.pos, this.dim);
  }

  public Dimension getDimension() {
    return this.dim;
  }

  public void init() {
  }

  public String getName() {
    return this.name;
  }

  public boolean touch(Sprite other) {
    return this.p.intersects(other.p);
  }

  public void prepareMove(int idle) {
    this.moving = false;
    // A sprite with no step is skipped; moving stays false and move does nothing.
    if ((this.pasx == 0.0F) && (this.pasy == 0.0F)) return;

    // Example: x 10.6 with pasx 0.7 gives next.x 11, while x becomes 11.3 only in move, so
    // fractions keep adding up.
    this.next.setLocation((int) (this.x + this.pasx), 
        (int) (this.y + this.pasy));
    updateRectangle(this.next, this.dim);
    this.moving = true;
  }

  public void move() {
    if (this.moving) {
      this.x += this.pasx;
      this.y += this.pasy;
      this.pos.setLocation(this.next);
      updateRectangle(this.pos, this.dim);
    }
  }

  public void updateRectangle(Point pos, Dimension dim) {
    this.p.setBounds(pos.x + this.border, this.next.y + this.border, 
        dim.width - 2 * this.border, dim.height - 2 * this.border);
  }

  public abstract void think();

  public abstract void draw(Graphics g);

  public String toString() {
    return this.name + ", " + this.pos + ", " + this.dim;
  }
}
