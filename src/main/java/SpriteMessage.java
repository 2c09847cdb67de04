/*
 * Text sprite shown for count ticks, either blinking through a ramp of grays or in one fixed
 * color. When its count reaches zero it removes itself from the canvas and tells each registered
 * SpriteMessageListener, passing its idm code. Its font, size and final position are worked out on
 * the first draw after setMessage.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class SpriteMessage extends Sprite {
	protected SpriteCanvas3 c;

	protected String msg;

	protected Font f = null;

	protected int count, icount, idm;

	protected Color[] colors = { Color.darkGray, Color.gray, Color.lightGray,
			Color.white, Color.lightGray, Color.gray };

	private int colorIndex;

	private Vector messageListeners = new Vector();

	protected SpriteMessageListener l;

	protected Enumeration e;

	protected boolean blink = true;

	private Color color; // fixed or not.

	public SpriteMessage(SpriteCanvas3 c) {
		// The name is built from the canvas tick, so two messages made in the same tick share one
		// name.
		super("msg" + c.idle);
		this.c = c;
	}

	public SpriteMessage(SpriteCanvas3 c, int count, String msg, int x, int y,
			int idm) {
		this(c);
		setMessage(count, msg, x, y, idm);
	}

	public void setMessage(int count, String msg, int x, int y, int idm) {
		this.msg = msg;
		this.count = count;
		this.idm = idm;
		// Clearing f makes the next draw re-measure and re-place the text.
		this.f = null;
		setPosition(x, y);
		this.colorIndex = 0;
		this.icount = 20;
	}

	public void setColorFixe(Color c) {
		this.blink = false;
		this.color = c;
	}

	public void setBlink(boolean blink) {
		this.colorIndex = 0;
		this.blink = blink;
	}

	public void think() {
		// Blinking moves on one color at every even canvas tick, running from dark to white and
		// back.
		if (this.blink && this.c.idle % 2 == 0) {
			this.colorIndex = (this.colorIndex + 1) % this.colors.length;
			this.color = this.colors[this.colorIndex];
		}

		// A count of zero removes the message on its next think; a negative count never reaches
		// zero, so the message stays until something else removes it.
		if (this.count > 0) this.count -= 1;
		if (this.count == 0) {
			this.c.removeSprite(getName());
			notifyMessageListener();
		}
	}

	public void addMessageListener(SpriteMessageListener l) {
		// Each listener is added only once.
		if (this.messageListeners.indexOf(l) == -1)
			this.messageListeners.addElement(l);
	}

	public void removeMessageListener(SpriteMessageListener l) {
		if (this.messageListeners.indexOf(l) != -1)
			this.messageListeners.removeElement(l);
	}

	public void notifyMessageListener() {
		this.e = this.messageListeners.elements();
		while (this.e.hasMoreElements()) {
			this.l = (SpriteMessageListener) this.e.nextElement();
			this.l.messageRemoved(this, this.idm);
		}
	}

	public void draw(Graphics g) {
		if (this.f == null) {
			// An x of -1 asks for large bold text centered horizontally; any other x uses small
			// plain text at that x.
			if (this.pos.x == -1)
				this.f = new Font("Arial", Font.BOLD, 24);
			else this.f = new Font("Arial", Font.PLAIN, 12);

			g.setFont(this.f);
			// Measures with the buffer's graphics after setting the font on g, so the size matches
			// only when g is that buffer, as drawOff passes it.
			FontMetrics fm = this.c.gOff.getFontMetrics();
			setDimension(fm.stringWidth(this.msg), fm.getHeight());
			// y is shifted up by half the text height; after this, pos.x is no longer -1.
			setPosition((this.pos.x == -1) ? (this.c.last.width - this.dim.width) / 2
					: this.pos.x, this.pos.y - this.dim.height / 2);
		}
		g.setColor(this.color);
		g.setFont(this.f);
		g.drawString(this.msg, this.pos.x, this.pos.y);
	}
}
