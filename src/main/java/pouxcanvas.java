/*
 * Runs the block game on a sprite canvas: a 10 by 10 grid of block sprites stored row-major in
 * rect, with row 0 at the top and type -1 for an empty cell. A mouse release only records the
 * clicked cell. onBeforeSprites turns that cell into a flood fill of same-type neighbours and
 * removes groups of two or more. onTip then steps the phase through a short pause and repeated
 * gravity passes. When signalLineUp is raised, a new row rises from the bottom; a filled top row
 * ends the game, and after GAP_LEVEL rises the level goes up.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

public class pouxcanvas extends SpriteCanvas3 implements MouseListener,SpriteMessageListener {

	public int nbt;
	public int ibt;

	public int ncolonne=10; // Valeur de départ du nbre de colonnes
	public int nligne=10;
	/**
	 * nc is computed once from the starting sizes, so changing ncolonne or nligne later does not
	 * resize rect.
	 */
	public int nc=ncolonne*nligne;
	public Rectangle zone;
	public Dimension dpref;
	public block[] rect=new block[nc];
	int phase,level;
	int GAP_LEVEL=10;

	protected int nlineup;
	protected boolean blineup;

	public static int N_BLOCK_TYPE=5;
	Image[] blockimgs=new Image[N_BLOCK_TYPE];
	Vector gblocks=new Vector();
	Point pw=new Point();

	public static final int
	      PHASE_ATTEND=1,
	      PHASE_TASSE=2,
	      PHASE_SUPPRIME_GROUPE=3,
	      PHASE_GAME_OVER=4;
    public static final int
    	MSG_LEVEL=1,
    	MSG_GAMEOVER=2;

    public boolean bcligne;

    /**
     * Tip countdown for the pause after a group is removed.
     */
    protected int itasse;
    // __________ points cliques
    protected int xpointed,ypointed;
  // __________ image provider
    public OneImgProvider sip=new OneImgProvider();
    SpriteMessage msg;
    public SoundProvider sp;
    LineUpTimer lut=null;
    Color colback;


 // une dimension de bloc est de 32 pixels en y et x

    public pouxcanvas() {
	setWait(35);
	addMouseListener(this);
        // _______________________________________ init tableau
        int c,l;
        for (l=nligne-1; l>-1; l--)
	for (c=0;c<ncolonne; c++)
	    rect[l*ncolonne+c]=new block(this,-1,c,l);
        zone=new Rectangle(0,0,ncolonne*block.width,nligne*block.height);
        // The 50 extra pixels to the right of the grid hold the timer sprite placed in newGame.
        dpref=new Dimension(zone.width+50,zone.height);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
       }

   public Dimension getPreferredSize() { return dpref; }
   public Dimension getMaximumSize() { return dpref; }

   /**
    * Fails without changing anything if any top-row cell is filled. Otherwise each cell takes the
    * type of the cell one row below, e.g. cell 0 takes cell 10, and the bottom row is then
    * refilled at random.
    */
   public boolean LineUp() {
	  int c, l;
          for (c=0; c<ncolonne; c++)
              if (rect[c].ic!=-1) return false;
             for (c=0; c<(nligne-1)*ncolonne; c++) {
                 rect[c].setType(rect[c+ncolonne].getType());}
             initTableau(1);
             return true;
        }

   public void newGame() {
	  setPlay(false);
      last=getSize();
      int i;
      for (i=0;i<ncolonne*nligne;i++) rect[i].setInvisible();
      // Frames are fetched by the index names that loadData registered.
      for (i=0;i<N_BLOCK_TYPE;i++) blockimgs[i]=sip.getImage(""+i);
      initTableau(4);
      removeSprites();
      for (i=0;i<ncolonne*nligne;i++) addSprite(rect[i]);
		nlineup=0; // the number goes up when a new line is pushed up
		blineup=false;
		level=1;
		xpointed=ypointed=-1;
		initLevel();
		phase=PHASE_ATTEND;
		// Centres the timer horizontally in the margin right of the grid, at y 320.
		lut=new LineUpTimer(this,zone.width+((last.width-zone.width-LineUpTimer.LUT_WIDTH)/2),
			320);
		addSprite(lut);
		colback=getBackground();
		setPlay(true);
		}

   public void drawBackOff() {
	 if (gOff==null) return;
     gOff.setColor(colback);
     gOff.fillRect(0,0,last.width,last.height);
   }

   public void onBeforeSprites() {
     if (phase!=PHASE_ATTEND) return ;
	   // A pending row rise is handled before a pending click in the same frame.
	   if (blineup) {
		   blineup=false;
		   if (!LineUp()) { gameOver(); return; }
	   // With GAP_LEVEL 10, the 11th rise since initLevel calls LevelUp, whose initLevel resets
	   // the count.
	   if ( ++nlineup>GAP_LEVEL ) LevelUp();
	    else sp.play("monte");
	   }

	   if (xpointed!=-1) {
	         // A click on an empty cell is discarded; a lone block only plays a click sound and
	         // stays.
	         if (getBlockCase(xpointed,ypointed)!=-1) {
	          prepareGroupWork();
	          getGroupeSize(ypointed,xpointed);
	          if (gblocks.size()>1) {
	             // Leaving PHASE_ATTEND makes mouseReleased ignore clicks until onTip has finished
	             // the pause and the gravity passes.
	             phase=PHASE_SUPPRIME_GROUPE;
	             deleteGroupe();
	             itasse=2;
	             sp.play("supp");
	             } else
	             sp.play("click");
	             }
	             // Cleared on every path so mouseReleased can accept the next click.
	             xpointed=-1;
	         }
      }

	public void LevelUp() {
	      level++;
	      sp.play("level");
	      gl.levelFinished();
		initLevel();
		lut.acc();
	      }

	public void initLevel() {
	  nlineup=0;
	  msg=new SpriteMessage(this);
	  msg.addMessageListener(this);
	  // When this message is removed, messageRemoved sets PHASE_ATTEND.
	  msg.setMessage(100,"Level "+level,-1,last.height/2,MSG_LEVEL);
	  addSprite(msg);

		}

	public void signalLineUp() {
	  blineup=true;
	  }

   public void initTableau(int nb) {
       int x,y;
       for (y=0; y<nb; y++)
	 for (x=0; x<ncolonne; x++) {
		// y counts up from the bottom, so nb 1 fills only row nligne-1, with types drawn from 0 to
		// N_BLOCK_TYPE-1.
		setBlockCase(x,nligne-y-1,(int)(Math.random()*N_BLOCK_TYPE)); //init types
		}

       }

	public void onTip() {
	  super.onTip();
	  switch (phase) {
		  case PHASE_TASSE:
		       // One gravity pass runs per tip until a pass moves nothing.
		       if (!tasse()) phase=PHASE_ATTEND;
		       break;
		  case PHASE_SUPPRIME_GROUPE:
		       // Post-decrement: starting from 2, the phase switches on the third tip, and itasse
		       // is reset.
		       if (itasse--==0) {
		       phase=PHASE_TASSE;
		       itasse=2;
		       }
		       break;
	       }
	  }

   public void gameOver() {
	  phase=PHASE_GAME_OVER;
   	  // Reuses the current message sprite; when messageRemoved gets MSG_GAMEOVER, play stops.
   	  msg.setMessage(100,"Game over",-1,last.height/2,MSG_GAMEOVER);
	  addSprite(msg);
	  sp.play("end");
	  gl.playerDies();
    }

    public void setBlockCase(int x,int y,int v) {
        // Coordinates past the right or bottom edge are ignored.
        if (x>=ncolonne||y>=nligne) return ;
            rect[x+y*ncolonne].setType(v);
            }

	public int getBlockCase(int x,int y) {
        return rect[x+y*ncolonne].getType(); }

    public void prepareGroupWork() {
	    gblocks.removeAllElements();
	    int i=0; while (i<ncolonne*nligne) rect[i++].btest=false;
            }

    /**
     * Recursive flood fill from (vx,vy), called after prepareGroupWork. btest marks visited cells
     * so each block joins gblocks once, and the four neighbours of equal ic join the group.
     */
    protected void getGroupeSize(int vy,int vx) {
        int p=vx+vy*ncolonne;
        gblocks.addElement(rect[p]); // ajout du block aux blocks sélectionnés
		rect[p].btest=true;
        // neighbours of the same type not yet tested join the group
        if (vx>0&&rect[p-1].ic==rect[p].ic&&!rect[p-1].btest) getGroupeSize(vy,vx-1);
        if (vx<ncolonne-1&&rect[p+1].ic==rect[p].ic&&
        		!rect[p+1].btest) getGroupeSize(vy,vx+1);
        if (vy>0&&rect[p-ncolonne].ic==rect[p].ic&&
        		!rect[p-ncolonne].btest) getGroupeSize(vy-1,vx);
        if (vy<nligne-1&&rect[p+ncolonne].ic==rect[p].ic&&
        		!rect[p+ncolonne].btest) getGroupeSize(vy+1,vx);
            }

    protected void deleteGroupe() {
		int i=0;
		Enumeration b=gblocks.elements();
		 while (b.hasMoreElements()) {
			((block)b.nextElement()).setInvisible();
			i++;
			}
		// Each removed block scores 10, so a group of 4 gives 40, shown rising from the clicked
		// cell.
		gl.modifyScore(i*10);
		addSprite(new ScoreMonte(this,xpointed*block.width,ypointed*block.height,i*10));
        gblocks.removeAllElements();
    }
    /**
     * For each column, finds the lowest empty cell and moves every block above it down into
     * successive slots, so a column of 1,-1,2,-1 from top to bottom becomes -1,-1,1,2. Returns
     * true if any block moved.
     */
    public boolean tasse() {
		int i,j;
		i=0; boolean b=false;
		while (i<ncolonne) {
			j=nligne-1;
			// find the lowest empty case
			while (j>0 && getBlockCase(i,j)!=-1) j--;
			if ( j>0 ) {
			int k=j-1; // check if other blocks above
			while (k>=0) if ( getBlockCase(i,k)!=-1 ) {
				setBlockCase(i,j--,getBlockCase(i,k));
				setBlockCase(i,k,-1);
				k--; b=true;
				} else k--;
			}
			i++;
			}
		return b;
		}

   public void messageRemoved(SpriteMessage sm,int type) {
	   switch (type) {
	    case MSG_LEVEL: phase=PHASE_ATTEND;break;
	    case MSG_GAMEOVER: setPlay(false); break;
	    }
   }

// Overrides from MouseListener


	public void mouseClicked(MouseEvent ev) { }
	public void mouseEntered(MouseEvent ev) { }
	public void mouseExited(MouseEvent ev) { }
	public void mousePressed(MouseEvent ev) { }

	public void mouseReleased(MouseEvent e) {
      // Only one click is held at a time, and only while waiting.
      if (phase!=PHASE_ATTEND||xpointed!=-1) return ;
      if (!zone.contains(e.getX(),e.getY())) return ;
      // Pixel to cell, e.g. x 70 with 32-pixel blocks is column 2.
      xpointed=e.getX()/block.width;
      ypointed=e.getY()/block.height;
	  }

	}
