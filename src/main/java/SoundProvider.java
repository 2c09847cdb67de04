import java.applet.Applet;
import java.applet.AudioClip;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Sounds of the game, each "name.au" from the applet's code base.
 */
public class SoundProvider {
  Applet applet;

  Hashtable clips = new Hashtable(10);

  AudioClip back = null; // the clip that play last started

  public SoundProvider(Applet applet) {
    this.applet = applet;
  }

  /**
   * A clip the context cannot give is not kept, so play of that name then does nothing.
   */
  public void addSound(String name) {
    AudioClip clip = applet.getAudioClip(applet.getCodeBase(), name + ".au");
    if (clip != null) clips.put(name, clip);
  }

  public void play(String name) {
    AudioClip clip = (AudioClip) clips.get(name);
    if (clip == null) return;
    back = clip;
    clip.play();
  }

  public void stop() {
    Enumeration e = clips.elements();
    while (e.hasMoreElements())
      ((AudioClip) e.nextElement()).stop();
  }

  /**
   * Unlike stop, this stops only the clip last started; play with an unknown name leaves it
   * unchanged.
   */
  public void stopBack() {
    if (back != null) back.stop();
  }
}
