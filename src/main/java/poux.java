/*
 * Sets up and drives an applet that hosts a block game. init reads colour and image parameters and
 * a saved best score from cookies, builds the score line, bottom bar and game canvas, and
 * registers itself as the canvas's listener. Loading then advances one step per paint call through
 * the stage counter, and each step asks for another repaint, so graphics, sounds, layout and the
 * first game run in that order. The canvas then calls back here to change the score, report levels
 * and end games.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class poux extends Applet implements GameListener {
    private int stage=0;
             pouxcanvas gc;
             ScorePanelLine tp;
             BottomBar bb;
    public int bg,fg,sbg,sfg;
	/**
	 * Default colours, index-aligned with the parameter names in ss; indexes 0, 2 and 3 are
	 * applied in init.
	 */
	Color cs[]={Color.black,Color.yellow,Color.lightGray,Color.yellow};
	String ss[]={"bg","fg","sbg","sfg" };
	Canvas nc;
	int bord=10;

   Cookies ck;
   HighScoreSite site;
   int fl=0;
   String simg; // the file where are the images


    public void init() {
    	  ck=new Cookies();
	  try {
	    ck.load(this);
	    } catch(Exception e) { }
	  String ps;

	    for (int i=0;i<cs.length;i++) {
		ps=getParameter(ss[i]);
		if ( ps!=null ) {
		    try {
			// Values are hex RGB without a prefix, e.g. ff0000 gives red; a bad value keeps the
			// default and prints the error.
			cs[i]=new Color(Integer.parseInt(ps,16));
			}
		    catch (Exception e) {
			System.out.println("Parameter "+ss[i]+" : "+e);
			}
		    }
		}
	     	// fimg names the image strip without an extension, so tiles becomes tiles.gif;
	     	// defblock.gif is used when it is absent.
	     	simg=getParameter("fimg");
		if (simg!=null) {
		   simg=simg+".gif";
		   }
		   else simg="defblock.gif";
	 setBackground(cs[2]);
	 setForeground(cs[3]);
	 bb=new BottomBar(this);
	 bb.setBackground(cs[2]);
	   bb.setForeground(cs[3]);
	   tp=new ScorePanelLine("1101");
	   tp.setBackground(cs[2]);
	   tp.setForeground(cs[3]);

	   setLayout(new BorderLayout());
	   // A stored best score seeds the score line, and an unparsable value is ignored.
	   if (
	   (ps=ck.getProperty("bst"))!=null)
	      try { tp.setBest(Integer.parseInt(ps)); }
	      catch (Exception e) { }
	   add("North",tp);
	   add("South",bb);
	   gc=new pouxcanvas();
	   gc.setBackground(cs[0]);

	 gc.setGameListener(this); // the way to listen to the "canvas"

	   gc.sp=new SoundProvider(this);
	   // wait and draw
	 stage=0;
	 repaint();
	 }

    public void stop() {
	gc.stopThread();
	gc.sp.stopBack();
	gc.sp.stop();
	}

    /**
     * Each case advances stage and requests another repaint, so loading is spread over successive
     * paint calls.
     */
    public void paint(Graphics g) {
	    switch (stage) {
		case -1:
		     repaint();
		     stage=-2;
		case -2:
		      g.drawString("Invalid host. Please go to http://www.pixelworks.example",10,getSize().height/2);
		      break;
		case 0:
		      site=new HighScoreSite(this);
		      stage++;
		      repaint();
		      break;
		case 1:
		      bb.setText("Loading graphics....");
		      // If graphics fail, the stage stays at 1 and no repaint is requested here, so the
		      // error text stays on the bar.
		      if(loadData()) {
		      stage++;
		      repaint();
		      }
		      break;
		 case 2:
		    // sounds
		    if (getParameter("nosound")==null) {
			bb.setText("Loading sounds...");
			gc.sp.addSound("click");
			gc.sp.addSound("monte");
			gc.sp.addSound("supp");
			gc.sp.addSound("level");
			gc.sp.addSound("end");	      }
		     stage++;
		     repaint();
		     break;
		  case 3:
		      add("Center",gc);
		      doLayout();
		      bb.enableButton(true);
		      stage++;
		      repaint();
		      break;
		  // stage becomes 5, which matches no case, so later paints do nothing here.
		  case 4:
		      stage++;
		      onNewGame();
		      repaint();
	}
}

   public void onNewGame() {
		gc.setPlay(false);
		tp.setLevel(fl+1);
		tp.setScore(0);
		bb.setText("(c)Pixel Works");

		gc.newGame();
      }

   public void modifyScore(int ds) {
		tp.addScore(ds);
       	}

   public void modifyLife(int n){ }

   public void levelFinished() {
	   tp.setLevel(gc.level);
	   }

   /**
    * Returns false if the strip fails to load or anything throws; otherwise it registers
    * N_BLOCK_TYPE block-sized frames named 0, 1, and so on, laid left to right, so with 32-pixel
    * blocks frame 2 starts at x 64.
    */
   public boolean loadData() {

	try {
	// load all block_types, etc..
	   if (!gc.sip.load(this,getImage(getCodeBase(),simg))) {
		bb.setText("Error loading imgfile..");
		return false; }

	int i=0;
	Rectangle r=new Rectangle(0,0,block.width,block.height);
	while(i<pouxcanvas.N_BLOCK_TYPE) {
		gc.sip.addDefinition(""+i,r);
		i++; r.x+=block.width;
		}
        }

        catch (Exception e) {
		System.out.println("loadData : "+e);
		return false;
		}
	return true;
   }

   public void playerDies(){
	   // The cookie and the high-score site are updated only when updateBest reports a new best;
	   // cookie errors are swallowed, so the site is still updated.
	   if (tp.updateBest()) {
	      try {  // can throw exception
		    ck.setProperty("bst",""+tp.bst);
	        ck.save(this); }
	      catch (Exception e) {  }
	      site.updateBest(tp.bst,tp.level);
	   }
   }

   public void actionHappened(String ev) {
	   // Any event whose first letter is n starts a new game.
	   switch (ev.charAt(0)) {
		   case 'n':onNewGame();break;
		   }
   }

	}
