/*
 * Vertical countdown bar drawn in ten shades of green, one column each, centered vertically on the
 * canvas. While the canvas is in PHASE_ATTEND, each think moves the bar's top down one pixel.
 * After wtimer such ticks the counter resets and the canvas gets signalLineUp. acc shortens the
 * period by 5, down to mintime.
 */
import java.awt.Color;
import java.awt.Graphics;

public class LineUpTimer extends Sprite {
  pouxcanvas c;

  int wtimer;

  int waitCounter;

  int mintime = 200;

  int lineIndex;

  int lineTop, lineBottom;

  public static final int LUT_WIDTH = 10;

  protected Color[] tcols = new Color[LUT_WIDTH];

  public LineUpTimer(pouxcanvas c, int x, int wtimer) {
    super("LineUpTimer");
    this.c = c;
    this.wtimer = wtimer;

    waitCounter = 0;
    setDimension(LUT_WIDTH, wtimer);

    // Needs the canvas size in last, so the canvas must have painted before this sprite is built.
    setPosition(x, (c.last.height - dim.height) / 2);
    // Column i gets green 255 - 10i, from 255 for the first column down to 165 for the tenth.
    for (int i = 0; i < dim.width; i++)
      this.tcols[i] = new Color(0, 255 - i * 10, 0);

    defineLinesBorder();
  }

  public void think() {
    if (this.c.phase != pouxcanvas.PHASE_ATTEND)
      return;

    this.waitCounter++;
    defineLinesBorder();

    if (this.waitCounter == this.wtimer) {
      this.waitCounter = 0;
      this.c.signalLineUp();
    }

  }

  protected void defineLinesBorder() {
    lineTop = pos.y + waitCounter;
    lineBottom = pos.y + dim.height;
  }

  public void acc() {
    // With wtimer 212, successive calls give 207, 202 and 197, then stop, since 197 is not above
    // 200.
    if (this.wtimer > this.mintime) this.wtimer -= 5;
  }

  public void draw(Graphics g) {
    lineIndex = 0;
    while (lineIndex < dim.width) {
      g.setColor(this.tcols[lineIndex]);
      g.drawLine(pos.x + lineIndex, lineTop, pos.x + lineIndex, lineBottom);
      lineIndex++;
    }
  }
}
