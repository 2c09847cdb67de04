/*
 * Double-buffered AWT canvas that drives a game loop on its own thread. setPlay(true) starts a new
 * run generation, and the thread if there is none. Each tick calls the onTip hook, bumps idle, and
 * asks for a repaint only once the previous paint has finished, then sleeps so a tick lasts about
 * wait milliseconds. paint builds the off-screen buffer on first use, and update lets subclasses
 * draw into it through drawOff before copying it to the screen. Key events queue in a first-in,
 * first-out list read by getKey.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.util.Vector;

public class GameCanvas3 extends Canvas implements Runnable {
	// Image for double buffered canvas.
	Graphics gOff = null, gScreen = null;

	Image imgOff = null;

	// The running thread.
	protected Thread t = null;

	protected int wait = 25;

	Dimension last = null; // Size of the off-screen image.

	protected GameListener gl = null;

	protected Vector keys;

	boolean painted;

	// Tick count since play started; sprites act when it is a multiple of
	// their own idle value.
	public int idle;

	public boolean play = false;

	/**
	 * runGeneration is -1 while paused; each setPlay(true) takes a fresh number from playCount, so
	 * the run loop can tell that play was stopped and restarted.
	 */
	private int playCount = 0, runGeneration = -1;

	long startTime, endTime, waitTime = 0l;

	int paintCount = 0, skipCount = 0;

	public GameCanvas3() {
		super();
		keys = new Vector(10);
		last = null;
		painted = true;
	}

	public void setGameListener(GameListener gl) {
		this.gl = gl;
	}

	public GameListener getGameListener() {
		return gl;
	}

	public void run() {
		System.out.println("ArcadeVillage GameThread 200501-1");

		while (t != null) {
			if (runGeneration == -1) {
				Thread.yield();
				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}
				continue;
			}
			int ng = runGeneration;
			// The inner loop lasts only while the generation is unchanged; a pause (-1) or a
			// restart (new number) ends it and logs the paint and skip counts.
			while (ng == runGeneration) {
				startTime = System.currentTimeMillis();

				onTip();

				idle++;

				try {
					// update sets painted back to true, so a slow screen skips repaints instead of
					// queueing them.
					if (painted) {
						paintCount++;
						painted = false;
						repaint();
					} else {
						skipCount++;
					}
					endTime = System.currentTimeMillis();
					waitTime = endTime - startTime;
					waitTime = wait - waitTime;
					if (waitTime > 0) {
						// The sleep is the rest of the wait budget, at least 18 ms. With wait 25,
						// a 10 ms tick would give 15, raised to 18, and a 30 ms tick gives no
						// sleep.
						if (waitTime < 18)
							waitTime = 18;
						try {
							Thread.sleep(waitTime);
						} catch (Exception e) {
						}
					}
				} catch (Exception e) {
					System.out.println("Game canvas thread error " + e);
					return;
				}
			}
			System.out.println("np=" + paintCount + ",nw=" + skipCount);
		}
	}

	public void stopThread() {
		// Clearing t ends the outer loop after its current pass.
		runGeneration = -1;
		t = null;
	}

	public synchronized void setWait(int wait) {
		this.wait = wait;
	}

	public synchronized void setPlay(boolean play) {
		if (this.play == play)
			return;
		this.play = play;
		if (this.play) {
			idle = 0;
			runGeneration = playCount++;
			if (t == null) {
				t = new Thread(this);
				t.start();
			}
			painted = true;
		} else {
			runGeneration = -1;
		}
	}

	protected void onTip() {
	}

	public void paint(Graphics g) {
		// The buffer is created once, at the size seen on the first paint.
		if (imgOff == null || last == null) {
			last = getSize();
			imgOff = createImage(last.width, last.height);
			gOff = imgOff.getGraphics();
			gScreen = g;
		}
		update(g);
	}

	public void update(Graphics g) {
		if (g == null || imgOff == null || last == null)
			return;

		drawOff();

		g.drawImage(imgOff, 0, 0, this);
		painted = true;
	}

	public void drawOff() {
	}

	protected void addKey(KeyEvent e) {
		keys.addElement(e);
	}

	/**
	 * Returns the oldest queued key event, or null when the queue is empty.
	 */
	protected KeyEvent getKey() {
		try {
			KeyEvent e = null;
			if (!keys.isEmpty()) {
				e = (KeyEvent) keys.elementAt(0);
				keys.removeElementAt(0);
			}
			return e;
		} catch (Exception e) {
			return null;
		}
	}

	public void flushKeys() {
		keys.removeAllElements();
	}
}
