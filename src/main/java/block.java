/*
 * Fixed 32-pixel tile placed at grid cell (tx, ty) and named after that cell, so the canvas can
 * find it with getSprite. Its type indexes the canvas block images, and type -1 hides it.
 */
import java.awt.Graphics;

/**
 * Brick that can disappear.
 */
public class block extends Sprite {
  protected int ic = -1;

  pouxcanvas c;

  public static final int width = 32;

  public static final int height = 32;

  int tx;

  int ty;

  public boolean btest;

  public block(pouxcanvas c, int type, int tx, int ty) {
    super("block" + ty + "-" + tx);
    this.c = c;
    this.tx = tx;
    this.ty = ty;
    setDimension(width, height);
    // Cell tx 3, ty 2 becomes pixel (96, 64), with the name "block2-3".
    setPosition(tx * width, ty * height);
    setType(type);
  }

  // Blocks do not think.
  public void think() {
  }

  public void setInvisible() {
    this.ic = -1;
  }

  public void setType(int type) {
    this.ic = type;
  }

  public int getType() {
    return this.ic;
  }

  public void draw(Graphics g) {
    if (this.ic == -1) return;
    g.drawImage(this.c.blockimgs[this.ic], pos.x, pos.y, this.c);
  }
}
