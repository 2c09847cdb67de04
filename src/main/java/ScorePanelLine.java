/*
 * One-row panel of caption and value labels for score, level, life and best. A mask string chooses
 * which pairs appear, always in that fixed order. The setters keep the public int fields and the
 * value labels in step, and addScore and addLife add to the stored totals.
 */
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

public class ScorePanelLine extends Panel {
  public int score = 0;
  
  public int life = 0;
  
  public int level = 0;
  
  public int bst = 0;
  
  Label lscore = new Label("", Label.CENTER);
  
  Label llife = new Label("", Label.CENTER);
  
  Label llevel = new Label("", Label.CENTER);
  
  Label lbst = new Label("", Label.CENTER);
  
  public ScorePanelLine() { this("1111"); }
  
  /**
   * A '1' at positions 0 to 3 enables Score, Level, Life and Best. For example, "1001" counts two,
   * builds a 1x4 grid and shows only Score and Best.
   */
  public ScorePanelLine(String what) {
    int n = 0;
    // Counts every '1' in the string, so ones past position 3 widen the grid without adding
    // labels.
    for (int i = 0; i < what.length(); i++)
      if (what.charAt(i) == '1') n++;
    setLayout(new GridLayout(1, n * 2));
    if ((what.length() > 0) && (what.charAt(0) == '1')) {
      add(new Label("Score", Label.CENTER));
      add(this.lscore);
    }
    if ((what.length() > 1) && (what.charAt(1) == '1')) {
      add(new Label("Level", Label.CENTER));
      add(this.llevel);
    }
    if ((what.length() > 2) && (what.charAt(2) == '1')) {
      add(new Label("Life", Label.CENTER));
      add(this.llife);
    }
    if ((what.length() > 3) && (what.charAt(3) == '1')) {
      add(new Label("Best", Label.CENTER));
      add(this.lbst);
    }
  }
  
  /**
   * The labels of hidden items are still updated, just never shown.
   */
  public void setScore(int val) {
    this.score = val;
    this.lscore.setText(String.valueOf(this.score));
  }
  
  public void setLife(int val) {
    this.life = val;
    this.llife.setText(String.valueOf(this.life));
  }
  
  public void setLevel(int val) {
    this.level = val;
    this.llevel.setText(String.valueOf(this.level));
  }
  
  public void setBest(int val) {
    this.bst = val;
    this.lbst.setText(String.valueOf(this.bst));
  }
  
  public void addScore(int val) {
    setScore(this.score + val); }
  
  public void addLife(int val) {
    setLife(this.life + val);
  }
  
  /**
   * Raises best to the score only when the score is higher, and reports whether it changed.
   */
  public boolean updateBest()
  {
    if (this.bst < this.score) {
      setBest(this.score);
      return true;
    }
    return false;
  }
}
