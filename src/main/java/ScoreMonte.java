/*
 * Short-lived score label that rises one pixel per move and fades from white through light gray to
 * gray, then removes itself once its count runs out.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class ScoreMonte extends Sprite {
  pouxcanvas c;

  String s;

  private Font font = null;

  protected int count;

  protected Color[] colors = { Color.gray, Color.lightGray, Color.white };

  public ScoreMonte(pouxcanvas c, int x, int y, int score) {
    super("score" + c.idle);
    setPosition(x, y);
    setDimension(10, 10);
    this.c = c;
    this.s = String.valueOf(score);
    this.pasy = -1.0F;
    this.pasx = 0.0F;
    this.count = 29;
    this.font = new Font("Arial", Font.PLAIN, 10);
  }

  public void think() {
    // Starting at 29, the check fails until count is already -1, so removal happens on the 31st
    // think.
    if (this.count-- < 0) this.c.removeSprite(getName());
  }

  public void draw(Graphics g) {
    // count / 10 picks white for 29 to 20, light gray for 19 to 10 and gray below that; -1 / 10
    // truncates to 0.
    g.setColor(this.colors[(this.count / 10)]);
    g.setFont(this.font);
    g.drawString(this.s, this.pos.x, this.pos.y);
  }
}
