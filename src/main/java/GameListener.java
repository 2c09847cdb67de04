/**
 * What a game canvas and its bottom bar tell the applet.
 */
public interface GameListener {
  public void actionHappened(String ev);

  public void modifyScore(int ds);

  public void levelFinished();

  public void playerDies();
}
