import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of poux, played through AppletViewer as a player would.
 */
public class pouxTest {
  AppletViewer viewer;
  poux game;
  pouxcanvas gc;
  PrintStream stdout = System.out;
  ByteArrayOutputStream out = new ByteArrayOutputStream();

  // the high-score site's stand-in, reached through the proxy setting
  @BeforeClass
  public static void startScoreServer() throws Exception {
    // Port 0 lets the system choose a free port; it is released so that ScoreServer can bind the
    // same number.
    ServerSocket free = new ServerSocket(0);
    String port = String.valueOf(free.getLocalPort());
    free.close();
    ScoreServer.main(new String[] { port });
    // With an HTTP proxy set, every http URL the applet opens, whatever its host, reaches this
    // local server, which answers by path alone.
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", port);
  }

  @Before
  public void newHome() throws Exception {
    // AppletViewer reads user.home when it is built, so each viewer created after this sees an
    // empty .appletviewer cookie store; a second viewer in the same test sees the first one's
    // cookies.
    System.setProperty("user.home",
        Files.createTempDirectory("poux").toString());
    // Auto-flush makes each println visible at once to out.toString().
    System.setOut(new PrintStream(out, true));
  }

  @After
  public void restore() {
    System.setOut(stdout);
    // viewer stays null when a test fails before start.
    if (viewer != null) close();
  }

  void close() {
    // The viewer's window listener stops and destroys the applet, then disposes the frame.
    viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING));
  }

  void start(String... params) throws Exception {
    // The class name, width and height come first because AppletViewer parses the width and height
    // parameters as numbers; the name=value params follow.
    String[] args = new String[params.length + 3];
    args[0] = "poux";
    args[1] = "width=370";
    args[2] = "height=420";
    System.arraycopy(params, 0, args, 3, params.length);
    viewer = new AppletViewer(args);
    // AppletViewer's constructor has already called init and start when it returns.
    game = (poux) viewer.applet;
    gc = game.gc;
  }

  void startGame(String... params) throws Exception {
    start(params);
    waitFor(() -> gc.play);
  }

  static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Polls every 20 ms and fails with "timed out" when the condition still does not hold after 10
    // s.
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  void click(int x, int y) throws InterruptedException {
    // Cells are 32 pixels, so a cell maps to its centre pixel: click(0, 8) releases the button at
    // (16, 272).
    gc.dispatchEvent(new MouseEvent(gc, MouseEvent.MOUSE_RELEASED, 0, 0,
        x * 32 + 16, y * 32 + 16, 1, false, MouseEvent.BUTTON1));
    // The click counts as handled once nothing is pointed at and the phase is back to
    // PHASE_ATTEND.
    waitFor(() -> gc.xpointed == -1 && gc.phase == pouxcanvas.PHASE_ATTEND);
  }

  void newGame() {
    game.bb.b.dispatchEvent(new ActionEvent(game.bb.b,
        ActionEvent.ACTION_PERFORMED, game.bb.ng));
  }

  void assertFreshBoard() {
    // A fresh board holds blocks only in the bottom four rows; with ten rows those are rows 6 to
    // 9.
    for (int y = 0; y < gc.nligne; y++)
      for (int x = 0; x < gc.ncolonne; x++)
        assertEquals(y >= gc.nligne - 4, gc.getBlockCase(x, y) != -1);
    assertEquals(0, game.tp.score);
    assertEquals("1", game.tp.llevel.getText());
    assertEquals(1, gc.level);
  }

  // the bar has nearly run down
  void endTimer() {
    // Starts waitCounter three short of wtimer, so the timer runs out within a few ticks.
    gc.lut.waitCounter = gc.lut.wtimer - 3;
  }

  @Test
  public void startShowsBoardScoreAndLevel() throws Exception {
    startGame();
    assertFreshBoard();
    assertEquals("0", game.tp.lscore.getText());
    assertEquals("", game.tp.lbst.getText());
    assertTrue(game.bb.b.isEnabled());
  }

  @Test
  public void startReportsWrongImageFileAndColour() throws Exception {
    // A missing image file and an unreadable bg colour should yield an error message, a disabled
    // button, a black canvas and a printed note, while sbg is still applied.
    start("fimg=nothere", "bg=zz", "sbg=204080");
    waitFor(() -> "Error loading imgfile..".equals(game.bb.lmsg.getText()));
    assertFalse(game.bb.b.isEnabled());
    assertEquals(Color.black, gc.getBackground());
    assertEquals(new Color(0x204080), game.getBackground());
    assertTrue(out.toString().contains("Parameter bg : "));
  }

  @Test
  public void clickRemovesGroupAndBlocksFall() throws Exception {
    startGame();
    for (int y = 6; y < 10; y++)
      for (int x = 0; x < 10; x++)
        gc.setBlockCase(x, y, 3 + (x + y) % 2); // no two alike touch
    gc.setBlockCase(0, 7, 0);
    gc.setBlockCase(0, 8, 0);
    gc.setBlockCase(1, 8, 0);
    // Removing the three 0s gives 30 points: in column 0 the 3 from row 6 falls to row 8, and in
    // column 1 the 3 and 4 from rows 7 and 6 fall one row each.
    click(0, 8);
    assertEquals("30", game.tp.lscore.getText());
    assertEquals(-1, gc.getBlockCase(0, 6));
    assertEquals(-1, gc.getBlockCase(0, 7));
    assertEquals(3, gc.getBlockCase(0, 8));
    assertEquals(4, gc.getBlockCase(1, 7));
    assertEquals(3, gc.getBlockCase(1, 8));
    assertTrue(gc.sprites.stream().anyMatch(s -> s instanceof ScoreMonte));
    // Cell (5, 9) holds 3 and its neighbours hold 4, so a lone block is neither removed nor
    // scored.
    click(5, 9);
    assertEquals(30, game.tp.score);
    assertEquals(3, gc.getBlockCase(5, 9));
  }

  @Test
  public void timerPushesRowsAndRaisesLevel() throws Exception {
    startGame();
    int[] bottom = new int[10];
    for (int x = 0; x < 10; x++)
      bottom[x] = gc.getBlockCase(x, 9);
    endTimer();
    // One push lifts the whole board a row, so the top of the four-row pile moves from row 6 to
    // row 5 and the old bottom row sits in row 8.
    waitFor(() -> gc.getBlockCase(0, 5) != -1);
    for (int x = 0; x < 10; x++)
      assertEquals(bottom[x], gc.getBlockCase(x, 8));
    assertEquals("1", game.tp.llevel.getText());
    // With nlineup at GAP_LEVEL, the next push raises the level.
    gc.nlineup = gc.GAP_LEVEL;
    endTimer();
    waitFor(() -> gc.level == 2);
    assertEquals("2", game.tp.llevel.getText());
    assertEquals("Level 2", gc.msg.msg);
    assertEquals(315, gc.lut.wtimer);
  }

  @Test
  public void fullTopRowEndsGameAndBestIsKept() throws Exception {
    startGame();
    // No ig parameter is given, so the score is not sent ("ig missing"), yet the best of 120 is
    // saved and read back by the second viewer.
    game.modifyScore(120);
    for (int x = 0; x < 10; x++)
      gc.setBlockCase(x, 0, 1);
    endTimer();
    waitFor(() -> gc.phase == pouxcanvas.PHASE_GAME_OVER);
    assertEquals("Game over", gc.msg.msg);
    waitFor(() -> !gc.play);
    assertEquals("120", game.tp.lbst.getText());
    assertTrue(out.toString().contains("ig missing"));
    close();
    startGame();
    assertEquals("120", game.tp.lbst.getText());
  }

  @Test
  public void newGameResetsDuringAndAfterAGame() throws Exception {
    startGame();
    game.modifyScore(50);
    // The level, score and a cleared bottom row make the state differ from a fresh one, so newGame
    // must reset each of them.
    gc.LevelUp();
    for (int x = 0; x < 10; x++)
      gc.setBlockCase(x, 9, -1);
    newGame();
    assertFreshBoard();
    gc.gameOver();
    waitFor(() -> !gc.play);
    newGame();
    assertTrue(gc.play);
    assertEquals(pouxcanvas.PHASE_ATTEND, gc.phase);
    assertFreshBoard();
  }

  @Test
  public void closingTheWindowStopsTheGameThread() throws Exception {
    startGame();
    // The thread is taken before closing because the close may drop it.
    Thread t = gc.t;
    close();
    t.join(5000);
    assertFalse(t.isAlive());
    assertFalse(viewer.isDisplayable());
  }

  @Test
  public void newBestIsReportedToTheScoreSite() throws Exception {
    startGame("ig=poux");
    game.modifyScore(70);
    gc.LevelUp();
    gc.gameOver();
    waitFor(() -> out.toString().contains("showDocument"));
    assertTrue(out.toString().contains(
        "testbest.php?id=poux&score=70&level=2"));
    assertTrue(out.toString().contains("showDocument(_blank): "
        + "http://www.gamesite.example/php3/parambest1.php?ig=poux&pos=1&il=1"));
  }

  @Test
  public void scoreOutsideTheTenBestIsOnlyPrinted() throws Exception {
    start("ig=full", "il=2");
    waitFor(() -> game.site != null);
    // For id full, each score from 100 to 1000 ranks first in turn; 50 then falls below all ten,
    // so the server answers with a "*" line that the applet only prints.
    for (int i = 1; i <= 10; i++)
      game.site.updateBest(100 * i, 1);
    assertTrue(out.toString().contains("parambest2.php?ig=full&pos=1&il=2"));
    out.reset();
    game.site.updateBest(50, 1);
    assertTrue(out.toString().contains("* 50"));
    assertFalse(out.toString().contains("showDocument"));
  }
}
