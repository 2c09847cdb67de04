/*
 * Bottom strip of the game window: a button on the left that starts disabled until enableButton
 * turns it on, and a right-aligned message label filling the rest. A click on the button is passed
 * to the game listener as the action "n".
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BottomBar extends Panel implements ActionListener {
  /**
   * Read only when the constructor builds the button, so changing it afterwards does not relabel
   * the button.
   */
  public String ng = "New game";
  
  protected GameListener l;
  
  protected Label lmsg;
  
  protected Button b;
  
  public BottomBar(GameListener l) {
    setLayout(new BorderLayout());
    this.b = new Button(this.ng);
    add("West", this.b);
    this.b.setEnabled(false);
    this.b.addActionListener(this);
    this.lmsg = new Label();
    this.lmsg.setAlignment(Label.RIGHT);
    add("Center", this.lmsg);
    this.l = l;
  }
  
  public void enableButton(boolean enabled) {
    this.b.setEnabled(enabled);
  }
  
  public void setText(String value) {
    this.lmsg.setText(value);
  }
  
  public void actionPerformed(ActionEvent evt) {
    this.l.actionHappened("n");
  }
}
