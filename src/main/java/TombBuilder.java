/*
 * Runs a block-pushing puzzle game as a MIDlet on Nokia full-screen canvases, with all game, menu
 * and score state kept in fields of the outer class that the nested canvases reach through their
 * outer reference. A TimerTask fires every 40 ms: while state is 10 it repaints GameCanvas, whose
 * paint moves the cart animation and the countdown, and otherwise it calls Intro.scroll1, which
 * applies the key flags set by Intro.keyPressed to the menu state and repaints. GameCanvas copies
 * one of fourteen 9x9 level templates into field, and key presses move the player cell and push
 * blocks. Each block pushed into the door cell starts a cart animation that counts it. When a
 * level's count is reached, a pyramid screen shows progress, FIRE loads the next level from a
 * shuffled order, and the furthest progress is kept as one byte in a record store and shown on the
 * Top score screen.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Holds every piece of shared state: the nested canvases and the timer task read and write these
 * fields directly through their outer reference, so a field changed on one screen is seen by the
 * others on the next tick.
 */
public class TombBuilder extends MIDlet
{                                                                           
	Display display;
	Intro intro ;
	GameCanvas gameCanvas;
	Gameover gameover;
	/**
	 * startApp cancels timer and schedules a freshly built FieldMover, so this instance and the
	 * timer created with it are replaced there.
	 */
	FieldMover mover= new FieldMover(this);
	Timer timer= new Timer();
	
	public javax.microedition.lcdui.Image imgblink,imggameover,imgintro,stuff,imgbg,bullet,gover,block;
	public javax.microedition.lcdui.Image loading,imgjoy,wall,sphead,cartman,head,pyrabg,spyra,mpyra,bpyra;
			
	
	/**
	 * gameend is 1 from the moment a Gameover is built until state 10 runs PlayAgain; game is set
	 * to 1 by each GameCanvas paint and to 0 by the Gameover constructor. Together they pick the
	 * label of the first menu entry.
	 */
	public int no,points,gameend,game,introcnt,score;
	/**
	 * Pixel positions of the 13 pyramids on the tomb screen; the pyramid at index t is drawn once
	 * rep reaches t.
	 */
	public int []tombx={20,76,137,181,235,182,4,83,147,210,44,211,124};
	public int []tomby={154,154,149,143,149,149,114,110,110,107,84,94,73};

	
	/**
	 * Each list repeats its leading values, so a window starting at any offset the random pick
	 * allows is a rotation of the set: ran1 with offsets 0..2 and width 3 gives, for example,
	 * 2,3,1, and ran2 and ran3 with offsets 0..4 and width 5 never index past position 8.
	 */
	public int []ran1={1,2,3,1,2};
	public int []ran2={4,5,6,7,8,4,5,6,7};
	public int []ran3={9,10,11,12,13,9,10,11,12};
	
	/**
	 * Play order of levels 1..13: slots 0-2 hold a rotation of levels 1-3, slots 3-7 a rotation of
	 * levels 4-8 and slots 8-12 a rotation of levels 9-13. act[rep] is loaded after each completed
	 * tomb.
	 */
	public  int []act={0,0,0,0,0,0,0,0,0,0,0,0,0};
	
	/**
	 * Live 9x9 board, read by paint and the move methods. Cell codes: 0 empty, 1 wall, 2 block, 3
	 * player, 4 door, 5 a second block kind drawn with sphead; 0 and 4 draw nothing. setlevel
	 * overwrites every cell, so these starting values are replaced before play.
	 */
	public int [][]field={{1,1,1,1,1,1,1,1,1},
								 {1,0,0,0,0,0,0,0,1},
								 {1,0,0,2,0,0,2,0,1},
								 {1,0,0,0,0,0,0,0,1},
								 {1,0,0,2,0,2,0,0,4},
								 {1,0,0,0,0,0,0,0,1},
								 {1,0,0,2,0,0,0,0,1},
								 {1,0,0,0,0,0,0,0,1},
								 {1,1,1,1,1,1,1,1,1}};
	
	/**
	 * Level templates, named by level number. setlevel only reads them and copies them cell by
	 * cell into field, so play changes field alone and a reset or replay starts from the unchanged
	 * template.
	 */
	public int [][]field1={{1,1,1,1,1,1,1,1,1},
									{1,0,0,0,0,0,0,0,1},
									{1,1,0,2,0,0,2,0,1},
									{1,0,0,0,0,1,0,0,1},
									{1,1,1,2,0,2,0,0,4},
									{1,0,0,0,0,0,0,0,1},
									{1,1,0,2,0,0,0,0,1},
									{1,0,0,0,0,0,0,0,1},
									{1,1,1,1,1,1,1,1,1}};
	
	public int [][]field8={{1,1,1,1,1,1,1,1,1},
									{1,0,0,0,0,0,0,2,4},
									{1,0,1,0,1,2,1,2,1},
									{1,0,0,2,0,0,0,0,1},
									{1,0,1,0,1,2,1,0,1},
									{1,0,0,2,0,0,0,0,1},
									{1,0,1,2,1,2,1,2,1},
									{1,0,0,0,0,0,0,0,1},
									{1,1,1,1,1,1,1,1,1}};
	
	public int [][]field9={{0,1,1,1,1,1,1,0,0},
									{0,1,0,0,0,0,1,0,0},
									{0,1,0,2,0,0,1,1,1},
									{1,1,2,2,2,0,0,0,4},
									{1,0,0,2,0,0,1,1,1},
									{1,0,1,1,1,0,1,0,0},
									{1,0,2,0,2,0,1,0,0},
									{1,0,0,0,0,0,1,0,0},
									{1,1,1,1,1,1,1,0,0}};
									
	public int [][]field10={{0,0,1,1,1,1,1,0,0},
										{0,0,1,0,0,0,1,0,0},
										{0,0,1,0,2,0,1,1,0},
										{1,1,1,0,1,0,0,1,0},
										{1,0,0,2,2,2,0,1,1},
										{1,0,1,0,0,2,0,0,4},
										{1,0,0,2,2,1,1,1,1},
										{1,0,0,0,0,1,0,0,0},
										{1,1,1,1,1,1,0,0,0}};
	
	public int [][]field11={{0,0,1,1,1,1,1,1,1},
									{0,0,1,0,0,0,0,0,4},
									{0,0,1,0,0,0,1,1,1},
									{0,0,1,2,2,2,1,0,0},
									{1,1,1,0,1,0,1,1,1},
									{1,0,0,0,1,0,0,0,1},
									{1,0,2,0,2,0,2,0,1},
									{1,0,0,0,1,0,0,0,1},
									{1,1,1,1,1,1,1,1,1}};

	public int [][]field6={{0,1,1,1,1,1,1,1,0},
									{1,1,0,0,1,0,0,1,0},
									{1,0,2,0,1,0,0,1,1},
									{1,0,2,0,1,0,0,0,4},
									{1,0,0,0,0,0,2,0,1},
									{1,1,1,1,0,2,0,2,1},
									{1,0,0,0,2,0,2,0,1},
									{1,0,0,0,0,0,0,1,1},
									{1,1,1,1,1,1,1,1,0}};
	
	public int [][]field7={{0,0,1,1,1,1,1,0,0},
									{0,1,0,0,1,0,0,1,0},
									{1,0,0,0,1,0,0,0,1},
									{1,0,2,1,1,1,0,0,1},
									{1,0,0,2,0,0,0,0,4},
									{1,0,0,0,0,0,2,0,1},
									{1,0,2,1,2,0,2,0,1},
									{0,1,0,0,0,0,0,1,0},
									{0,0,1,1,1,1,1,0,0}};
	
	public int [][]field5={{0,0,0,1,1,1,1,0,0},
									{1,1,1,1,0,0,1,1,1},
									{1,0,0,0,2,0,0,0,4},
									{1,0,1,1,1,0,1,0,1},
									{1,0,0,0,1,0,0,0,1},
									{1,0,0,0,1,0,2,2,1},
									{1,0,0,0,1,0,2,0,1},
									{1,0,0,0,0,0,0,0,1},
									{1,1,1,1,1,1,1,1,1}};
				
	
	public int [][]field4={{0,1,1,1,1,1,1,1,1},
										{0,1,0,0,0,1,0,0,1},
										{1,1,0,2,0,2,0,0,1},
										{1,0,0,0,0,1,0,2,4},
										{1,0,1,1,0,1,1,1,1},
										{1,0,2,0,0,0,0,0,1},
										{1,0,2,1,0,1,1,0,1},
										{1,0,0,0,0,0,0,0,1},
										{1,1,1,1,1,1,1,1,1}};
					
	public int [][]field13={{1,1,1,1,1,1,1,1,1},
										 {1,0,0,0,0,0,0,0,4},
										 {1,0,2,2,2,2,0,0,1},
										 {1,0,2,0,0,2,0,0,1},
										 {1,0,2,0,0,2,0,0,1},
										 {1,0,2,0,0,2,0,0,1},
										 {1,0,2,2,2,2,0,0,1},
										 {1,0,0,0,0,0,0,0,1},
										 {1,1,1,1,1,1,1,1,1}};
				
	public int [][]field2={{0,0,0,0,1,1,1,1,1},
									{1,1,1,1,1,0,0,0,1},
									{1,0,0,0,1,2,0,2,1},
									{1,0,2,0,0,0,0,0,4},
									{1,0,0,0,1,0,2,0,1},
									{1,1,0,1,1,1,0,1,1},
									{1,0,0,0,1,0,0,0,1},
									{1,0,0,0,0,0,0,0,1},
									{1,1,1,1,1,1,1,1,1}};	
	
	public int [][]field12={{0,0,0,1,1,1,1,1,1},
										 {0,0,0,1,0,2,0,0,4},
										 {1,1,1,1,0,0,1,1,1},
										 {1,0,2,0,0,2,1,0,0},
										 {1,0,0,0,0,0,1,1,1},
										 {1,0,2,1,1,1,0,0,1},
										 {1,0,0,0,0,0,2,0,1},
										 {1,0,0,0,1,0,0,0,1},
										 {1,1,1,1,1,1,1,1,1}};
					
	public int [][]field3={{0,0,0,1,1,1,1,1,1},
									{0,1,1,1,0,0,0,0,4},
									{0,1,0,0,0,1,0,1,1},
									{1,1,0,0,2,0,0,1,1},
									{1,0,0,2,0,2,0,1,1},
									{1,1,0,0,1,0,0,0,1},
									{0,1,0,2,1,0,2,0,1},
									{0,1,0,0,0,0,0,0,1},
									{0,1,1,1,1,1,1,1,1}};

	/**
	 * The only template with a 5 cell; level 14's box target of 6 counts it together with its five
	 * 2 cells.
	 */
	public int [][]field14={{0,0,1,1,1,1,1,1,1},
											{1,1,1,0,0,0,0,0,4},
											{1,0,0,0,0,1,0,1,1},
											{1,0,2,1,0,2,2,1,0},
											{1,0,0,1,2,0,0,1,0},
											{1,1,5,1,0,2,0,1,0},
											{1,0,0,0,0,0,1,1,0},
											{1,0,1,1,1,1,1,0,0},
											{1,1,1,0,0,0,0,0,0}};
					
	
	byte [] buffer=new byte[1000];              //Read buffer for the sound files
	/**
	 * Instance initializers run in textual order before the constructor body, so the three tones
	 * are loaded when the MIDlet object is created. They share buffer, but each loadSound call
	 * copies what it read into a new array, so a later load that overwrites buffer leaves earlier
	 * data as it was.
	 */
	Sound sound1=loadSound(this,"/intro.ott",buffer); 
	Sound sound2=loadSound(this,"/push.ott",buffer); 
	Sound sound3=loadSound(this,"/over.ott",buffer); 	
	
	/**
	 * row and col are the board size (9), and cellX and cellY the cell size in pixels (16). cartX
	 * and cartY place the cart sprite, and usrR and usrC are the player's cell, which must match
	 * the single 3 in field. animation is 1 while a delivered block's cart runs, and ver picks its
	 * phase: 1 rising, 0 returning from the right.
	 */
	public int row ,col,cellX,cellY,cartX,cartY,usrR,usrC,openR,openC,animation,ver;
	/**
	 * tm is the remaining time in seconds, box the blocks delivered in this level, tombscreen 1
	 * while the pyramid screen replaces the board, tmove which part of that screen is shown, over
	 * 1 after a timeout, rep the finished-level count raised by FIRE on the pyramid screen, tt 1
	 * once the pyramid hint is hidden, and fsc the stored best read back on FIRE.
	 */
	public int level,ccnt,tm,box,tombscreen,tmove,over,mnt,set,set1,set2,rep,tt,fsc;											
	public boolean leftFace;
	public javax.microedition.lcdui.Image imgmenu;

	/**
	 * state selects the screen: 0 loading bar, 1 title, 2 menu, 3 game text, 4 how-to, 5 top
	 * score, 6 exit, 10 play. up, down and fire are one-shot flags set by Intro.keyPressed and
	 * cleared by scroll1; selectno is the menu entry 1..6, and selecty is the bullet offset, 35
	 * plus 15 per entry.
	 */
	int state,count,introStep,selectx,selecty,selectno,up,down,right,left,fire;
	int sound=0;
	                                  //intial value is zero 0 means on ,1 means off


	public int WD;
	/**
	 * WD and HT are set from GameCanvas's getWidth and getHeight in its constructor and are used
	 * by all three canvases for centring and full-screen fills.
	 */
	public int HT;
	private Random mRandom;	
	/**
	 * Name of the record store that holds the best progress as record 1.
	 */
	static final String DBNAME="tomb2";
	
    /**
     * Field initializers, including the sound loads, have already run here. GameCanvas's
     * constructor sets WD and HT, picks a level order and builds the first board.
     */
    public TombBuilder() 
    {
	 	intro= new Intro(this);
	 	gameCanvas = new GameCanvas(this);
	 	display=Display.getDisplay(this);	 	
    }   
    
      
    /**
     * Builds a fresh Gameover each time; its constructor marks gameend and resets box before it
     * becomes the current screen. Called on timeout, after the last block of level 14, and from
     * setlevel for level 15.
     */
    public void End()
    {
    	gameover= new Gameover(this);
		display.setCurrent(gameover); 
    }
        
   
public  boolean highscorecheck=true; //to check if the highscore has to be set or not.
public boolean highscoretext=false;           //to just check whether to display the SCORENOTED or not
    

/**
 * Called with rep from the pyramid screen, the Gameover screen and FIRE, and the result goes into
 * highscoretext. With rep 3 and a stored 5, the compare writes 5 back.
 */
public boolean HighScore(int tombs)
    {
		RecordStore rs = null;
		byte [] recData=new byte[1];
		byte [] receiveddata=new byte[1];
		try
		{
			// Reads record 1, then deletes and recreates the store so the new value is again
			// stored as record 1, which HighScoreDisplayDB reads. The value kept is the larger of
			// the stored and the passed count, cast to one byte, so it must stay within -128..127.
			// Store errors are swallowed, and the method returns true on every path.
			rs = RecordStore.openRecordStore(DBNAME, true);
			   try
				 {
					// A new, empty store has no record 1, so getRecord throws
					// InvalidRecordIDException and the stored value counts as 0.
					receiveddata=rs.getRecord(1);		          
				 }
			   catch(InvalidRecordIDException err)
					{
					  receiveddata[0]=0;
					}
			   // The store is closed before deleteRecordStore, which throws while this suite still
			   // has the store open.
			   rs.closeRecordStore();
			   rs = null;
		    RecordStore.deleteRecordStore(DBNAME);
		    rs=RecordStore.openRecordStore(DBNAME,true);
				recData[0]=(byte)Math.max(tombs,receiveddata[0]);
				rs.addRecord(recData,0,recData.length);
			   rs.closeRecordStore();
		return true;
		}
		catch(RecordStoreException err3)
               { }
		return true;				
	 }
   
	/**
	 * Returns the stored best as a byte, or 0 when the store has no record 1 or any store call
	 * fails. Opening with create set to true means the first call makes an empty store. Called by
	 * FIRE on the pyramid screen and up to three times in each paint of the Top score screen.
	 */
	public byte HighScoreDisplayDB()
    {
		RecordStore rs=null;
		byte [] receiveddata={0};
	try
	{
		   rs = RecordStore.openRecordStore(DBNAME, true);
		 try
		 {
			receiveddata=rs.getRecord(1);
			rs.closeRecordStore();
			rs = null;
		    return receiveddata[0];
		   }
		catch (InvalidRecordIDException err)
		{	
			receiveddata[0]=0;
			rs.closeRecordStore();
			rs = null;
		     return 0;
		}
    }
     catch (RecordStoreException err)
      {  }	
     return 0;
     }
        
 /**
  * Restarts a whole run: it resets timers, counters and flags, draws a new level order the same
  * way as GameCanvas's constructor, and builds the first board. Intro calls it in state 10 only
  * when gameend is 1, so a run in progress is resumed rather than restarted.
  */
 public void PlayAgain()			
    {			
    	highscorecheck=true;
    	highscoretext=false;
		ccnt=0;
 	    // cartY 40 is replaced by the level's start height when setlevel runs below.
 	    row=9;col=9;cellX=16;cellY=16;cartX=WD-32;
    	cartY=40;over=0;mnt=0;tt=0;tombscreen=0;
    	animation=0;tm=150;box=0;no=1;leftFace=true;
    	mRandom = new Random();
    	set = mRandom.nextInt();
    	// nextInt can be negative and % keeps the sign, so the result is in -2..2 and negating
    	// maps it to 0..2. The remainder is already small, so the negation cannot overflow, even
    	// for Integer.MIN_VALUE.
    	set=set%3;
       	if(set<0)
    		{
    		  set=-set; 
    		}
    	act[0]=ran1[set];
    	act[1]=ran1[set+1];
    	act[2]=ran1[set+2];
    	set1 = mRandom.nextInt();
    	set1=set1%5;
    	if(set1<0)
    		{
    		  set1=-set1; 
    		}
    	// set1 is 0..4 after the same sign step; set1 2 gives act[3..7] = ran2[2..6] = 6,7,8,4,5.
    	act[3]=ran2[set1];
    	act[4]=ran2[set1+1];
    	act[5]=ran2[set1+2];
    	act[6]=ran2[set1+3];
    	act[7]=ran2[set1+4];
     	set2 = mRandom.nextInt();
    	set2=set2%5;
    	if(set2<0)
    		{
    		  set2=-set2;
    		}
    	act[8]=ran3[set2];
    	act[9]=ran3[set2+1];
    	act[10]=ran3[set2+2];
    	act[11]=ran3[set2+3];
    	act[12]=ran3[set2+4];
    	// The first level is act[0], with rep 0 as its index.
    	level=act[0];
    	rep=0;
    	
		// setlevel reads level and writes field, usrR, usrC and cartY, so level must be set first.
		gameCanvas.setlevel();
		// Moves the menu highlight back to entry 1, matching selecty 35.
		selectx=0;selecty=35;selectno=1;
}
   
     /**
      * Reads the tone resource with one read call into buffer, so at most buffer.length bytes
      * (1000 here) are taken, then copies exactly the bytes read into a new array for the Sound.
      * An empty resource makes read return -1, and the negative array size throws. That exception
      * is caught and returns null, as any other failure does, a missing resource included.
      */
     public static Sound loadSound(MIDlet midlet,String fileName,byte[] buffer)
	{
		try{
		     DataInputStream sIn = new DataInputStream(midlet.getClass().getResourceAsStream(fileName));
			 byte[] data = new byte[sIn.read(buffer)];
			 System.arraycopy(buffer, 0, data, 0, data.length);
			 Sound sound = new Sound(data,Sound.FORMAT_TONE);
			 sIn.close();
			 return sound;
		   }catch(Exception ex)
			 {
			   ex.printStackTrace();
			   return null; 
			 }
	    }
			     
     
	/**
	 * Loads all images, resets the menu to the loading screen and restarts the 40 ms tick. An
	 * image error is swallowed, and it stops the remaining loads, leaving those fields null.
	 */
	public void startApp()
    {		
    	try
    	{
    	imgbg=Image.createImage("/bg.gif");
    	bullet=Image.createImage("/bullet.png");
    	imgintro=Image.createImage("/intro.gif");
    	loading=Image.createImage("/loading.gif");
    	imgjoy=Image.createImage("/joystick.png");
    	imgmenu=Image.createImage("/bgmenu.gif");
    	stuff=Image.createImage("/egystuff.gif"); 
       	block=Image.createImage("/block.gif");
       	wall=Image.createImage("/wall.gif");
       	cartman=Image.createImage("/cartman.gif");
       	imggameover=Image.createImage("/gameover.gif"); 
       	gover=Image.createImage("/gover.gif"); 
       	head=Image.createImage("/egyptianhead.gif");  
       	pyrabg=Image.createImage("/pyrabg.gif");
   		spyra=Image.createImage("/spyra.gif");
   		mpyra=Image.createImage("/mpyra.gif");
   		bpyra=Image.createImage("/bpyra.gif");
   		sphead=Image.createImage("/sphead.gif");
    	}
    	catch(Exception err){}
    	state=0;
    	count=0;
    	up=0; down=0;
    	fire=0;
    	sound=0;
    	selectx=0;selecty=35;selectno=1;
    	no=1;tm=150;mnt=0;box=0;
    	// ran1[set] is the same value as act[0], which the GameCanvas constructor picked with the
    	// same set.
    	level=ran1[set];
    	
    	animation=0;
    	
    	// Cancels the timer of an earlier start, so a resume still ticks once every 40 ms.
    	timer.cancel();
    	// A TimerTask can be scheduled only once and a cancelled Timer takes no new tasks, so both
    	// are built again before scheduling.
    	mover= new FieldMover(this);
		timer= new Timer();			
		timer.schedule(mover,0,40);
		
		// With state 0, the first Intro paints draw the loading bar.
		display.setCurrent(intro); 
    }
    
    /**
     * Nothing is paused here; the 40 ms task keeps running.
     */
    public void pauseApp()
    {    	
    }
    
    public void destroyApp(boolean unconditional)
    {
    }
    
    /**
     * Timer task that drives every animation. It runs on the Timer's thread and only asks for
     * repaints or updates menu fields, leaving the drawing to paint.
     */
    static class FieldMover extends TimerTask
    {
    private final TombBuilder outer;
    FieldMover(TombBuilder outer) { this.outer = outer; }
		 /**
		  * In state 10 the play canvas is repainted once per tick; in every other state the Intro
		  * applies pending key flags and repaints itself. Which canvas is on screen is switched by
		  * display.setCurrent.
		  */
		 public void run()
			{  if(outer.state==10)
				outer.gameCanvas.scroll();
			else
		    	 outer.intro.scroll1();
		    }
	 }	
  ////////////////////////////////////////////---gameover Screen class---/////////////////////////////////////////////////////
    public static class Gameover extends FullCanvas
    {
    	/**
    	 * Game over screen. Its text depends on over: 0 after the last level, 1 after time ran
    	 * out.
    	 */
    	private final TombBuilder outer;
        /**
         * Setting gameend here makes the menu label the first entry Play Again and makes state 10
         * call PlayAgain.
         */
        public Gameover(TombBuilder outer)
        {
            this.outer=outer;
        	outer.gameend=1;
            outer.game=0;
            outer.box=0;
        }
       
		public void paint(Graphics gg)
	    {
    		// highscorecheck lets the store be written once per game over rather than on every
    		// repaint; PlayAgain and FIRE on the pyramid screen set it back to true.
    		if(outer.highscorecheck==true)
			{
				outer.highscoretext= outer.HighScore(outer.rep);
				outer.highscorecheck=false;
			}
			
		// mnt counts paints of this screen, so sound3 starts only on the first one; PlayAgain and
		// startApp reset it to 0.
		outer.mnt =  outer.mnt+1;
		if( outer.sound==0)
		{
			if(outer.mnt ==1)
		 		  outer. sound3.play(1);
		}
		
		 // Clears the whole screen to black before the full-screen image is drawn.
		 gg.setColor(0,0,0);
		 gg.fillRect(0,0, outer.WD, outer.HT);
	
		if(outer.over == 0 ) //if the level has overcome
		{
			gg.drawImage(outer.imggameover,0,0,Graphics.TOP|Graphics.LEFT);
			 gg.setColor(0xFFFFFF);
			 gg.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
			 gg.drawString("You are the Pharoah",outer. WD / 2,175, Graphics.HCENTER | Graphics.TOP);
			 gg.drawString("of Tomb Builders!", outer.WD / 2,190, Graphics.HCENTER | Graphics.TOP);
		}
		else                                                        //if the tomb has no time left		  
	   {
	        gg.drawImage(outer.gover,0,0,Graphics.TOP|Graphics.LEFT); 
	         gg.setColor(0xFFFFFF);
	 	     gg.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    	 gg.drawString("Out of time,",outer. WD / 2,165, Graphics.HCENTER | Graphics.TOP);
	    	 gg.drawString("U've taken Ages!", outer.WD / 2,180, Graphics.HCENTER | Graphics.TOP);
	   }
      }
		
    /**
     * FIRE or key code -6 returns to the menu (state 2). With gameend at 1, choosing the first
     * entry there calls PlayAgain.
     */
    public void keyPressed(int keyCode)
      {
        switch(getGameAction(keyCode))
		{
	        case FIRE:
	        	outer.state=2;
	        	outer.display.setCurrent(outer.intro);
		    break;
		   
		    default:
				if(keyCode== -6)
				{
					 outer.state=2;
		        	 outer.display.setCurrent(outer.intro);
				 }
		 }
	 }
   }
    
    ////////////////////////////////////////////---Game Canvas class---////////////////////////////////////////////////////
    
   public static class GameCanvas extends FullCanvas
    { 
    	private final TombBuilder outer;
        /**
         * Runs once, from the TombBuilder constructor, and prepares the same level order and first
         * board that PlayAgain later rebuilds. The canvas size is read here, before the canvas is
         * shown, and stored for all screens.
         */
        public GameCanvas(TombBuilder outer)
        { 
        	this.outer=outer;
        	outer.highscorecheck=true;
        	outer.highscoretext=false;
			outer.WD = getWidth();
			outer.HT = getHeight();	
			outer.row=9;outer.col=9;outer.cellX=16;outer.cellY=16;outer.cartX=outer.WD-32;
        	outer.tt=0;outer.box=0;outer.animation=0;
        	// usrR and usrC are still 0 here, so this marks cell [0][0]; setlevel below clears the
        	// whole board and places the player again.
        	outer.field[outer.usrR][outer.usrC]=3;
        	outer.tm=150; 	outer.tombscreen=0;outer.leftFace=true;
        	outer.mRandom = new Random();
        	outer.set = outer.mRandom.nextInt();
        	outer.set=outer.set%3;
          	if(outer.set<0)
        		{
        		  outer.set=-outer.set; 
        		}
        	
        	outer.act[0]=outer.ran1[outer.set];
        	outer.act[1]=outer.ran1[outer.set+1];
        	outer.act[2]=outer.ran1[outer.set+2];
        	outer.set1 = outer.mRandom.nextInt();    	
    		    	
        	outer.set1=outer.set1%5;
        	if(outer.set1<0)
        		{
        		  outer.set1=-outer.set1; 
        		}
        	outer.act[3]=outer.ran2[outer.set1];
        	outer.act[4]=outer.ran2[outer.set1+1];
        	outer.act[5]=outer.ran2[outer.set1+2];
        	outer.act[6]=outer.ran2[outer.set1+3];
        	outer.act[7]=outer.ran2[outer.set1+4];
        	outer.set2 = outer.mRandom.nextInt();
        	outer.set2=outer.set2%5;
        	if(outer.set2<0)
        		{
        		  outer.set2=-outer.set2;
        		}
        	outer.act[8]=outer.ran3[outer.set2];
        	outer.act[9]=outer.ran3[outer.set2+1];
        	outer.act[10]=outer.ran3[outer.set2+2];
        	outer.act[11]=outer.ran3[outer.set2+3];
        	outer.act[12]=outer.ran3[outer.set2+4];
        	outer.level=outer.act[0];
        	setlevel();
     }
    
    /**
     * Clears field, copies the template for level into it and places the player (3) at that
     * level's start cell, which is 0 in every template. It also sets cartY to the level's cart
     * height, the same table paint uses while the cart returns, so the two must be changed
     * together. Level 15 ends the game instead of loading a board.
     */
    public void setlevel()
    {
    	int r,c;
        // Clearing first means a level with no template, such as 15, leaves an empty board rather
        // than the previous level's cells.
        for(r=0;r<outer.row;r++)
    	   {
    	  	 for(c=0;c<outer.col;c++)
    	  	   outer.field[r][c]=0;
    	   }
    	if(outer.level==1)
    	{    			
    		for(r=0;r<outer.row;r++)
    		{
    			for(c=0;c<outer.col;c++)
    				outer.field[r][c]=outer.field1[r][c];
    			}
    		outer.usrR=1;
    		outer.usrC=7;
    		outer.cartY=50;
    		outer.field[outer.usrR][outer.usrC]=3;
    		}
    	else if(outer.level==2)
    	{
    		for(r=0;r<outer.row;r++)
    		{
    			for(c=0;c<outer.col;c++)
    				outer.field[r][c]=outer.field2[r][c];
    			}
    		outer.usrR=3;
    		outer.usrC=6;
    		outer.cartY=34;
    		outer.field[outer.usrR][outer.usrC]=3;
    		}
    	else if(outer.level==3)
    	{    			
    		for(r=0;r<outer.row;r++)
    		{
    			for(c=0;c<outer.col;c++)
    				outer.field[r][c]=outer.field3[r][c];
    			}
    		outer.usrR=5;
    		outer.usrC=6;
    		outer.cartY=2;
    		outer.field[outer.usrR][outer.usrC]=3;
    		}
    	else if(outer.level==4)
    	{    			
    		for(r=0;r<outer.row;r++)
    			{
    				for(c=0;c<outer.col;c++)
    					outer.field[r][c]=outer.field4[r][c];
    				}
    			outer.usrR=5;
    		outer.usrC=5;
    		outer.cartY=34;
    			outer.field[outer.usrR][outer.usrC]=3;
    			}
    		else if(outer.level==5)
    		{    			
    			for(r=0;r<outer.row;r++)
    			  {
    			   	for(c=0;c<outer.col;c++)
    			   		outer.field[r][c]=outer.field5[r][c];
    				}
    			outer.usrR=4;
    			outer.usrC=6;
    			outer.cartY=18;
    			outer.field[outer.usrR][outer.usrC]=3;
    			}
    			else if(outer.level==6)
    			{    			
    				for(r=0;r<outer.row;r++)
    					{
    					 for(c=0;c<outer.col;c++)
    						  outer.field[r][c]=outer.field6[r][c];
    				     }
    				outer.usrR=6;
    				outer.usrC=7;
    				outer.cartY=34;
    			    outer.field[outer.usrR][outer.usrC]=3;
    				}
    			    else if(outer.level==7)
    			    {    			
    				   for(r=0;r<outer.row;r++)
    				      {
    					     for(c=0;c<outer.col;c++)
    					          outer.field[r][c]=outer.field7[r][c];
    					  }
    				   outer.usrR=4;
    				   outer.usrC=5;
    				   outer.cartY=50;
    			      outer.field[outer.usrR][outer.usrC]=3;
    			    }
    			   else if(outer.level==8)
    			   {    			
    					for(r=0;r<outer.row;r++)
    					{
    						for(c=0;c<outer.col;c++)
    							outer.field[r][c]=outer.field8[r][c];
    					  }
    					outer.usrR=7;
    					outer.usrC=2;
    					outer.cartY=2;
    					outer.field[outer.usrR][outer.usrC]=3;
    				}
    			   else if(outer.level==9)
    				{    			
    					for(r=0;r<outer.row;r++)
    					{
    						for(c=0;c<outer.col;c++)
    							outer.field[r][c]=outer.field9[r][c];
    					  }
    					outer.usrR=3;
    					outer.usrC=6;
    					outer.cartY=34;
    					outer.field[outer.usrR][outer.usrC]=3;
    				}
    			else if(outer.level==10)
    			    {    			
    					for(r=0;r<outer.row;r++)
    					{
    						for(c=0;c<outer.col;c++)
    							outer.field[r][c]=outer.field10[r][c];
    					}
    					outer.usrR=5;
    					outer.usrC=4;
    					outer.cartY=64;
    					outer.field[outer.usrR][outer.usrC]=3;
    				}
    			else if(outer.level==11)
    			    {    			
    			    	for(r=0;r<outer.row;r++)
    						{
    							for(c=0;c<outer.col;c++)
    								outer.field[r][c]=outer.field11[r][c];
    						}
    			    	outer.usrR=5;
    			    	outer.usrC=6;
    			    	outer.cartY=2;
    			    	outer.field[outer.usrR][outer.usrC]=3;
    				}
    			else if(outer.level==12)
    			    {    			
    			    	for(r=0;r<outer.row;r++)
    						{
    						 for(c=0;c<outer.col;c++)
    							  outer.field[r][c]=outer.field12[r][c];
    						}
    			    	outer.usrR=5;
    			    	outer.usrC=7;
    			    	outer.cartY=2;
    			    	outer.field[outer.usrR][outer.usrC]=3;
    				}
    			else if(outer.level==13)
    			    {    			
    			    	for(r=0;r<outer.row;r++)
    						{
    						 for(c=0;c<outer.col;c++)
    							  outer.field[r][c]=outer.field13[r][c];
    						}
    			    	outer.usrR=1;
    			    	outer.usrC=6;
    			    	outer.cartY=2;
    			    	outer.field[outer.usrR][outer.usrC]=3;
    				}
    			else if(outer.level==14)
    			    {    			
    			    	for(r=0;r<outer.row;r++)
    						{
    						 for(c=0;c<outer.col;c++)
    							  outer.field[r][c]=outer.field14[r][c];
    						}
    			    	outer.usrR=5;
    			    	outer.usrC=4;
    			    	outer.cartY=2;
    			    	outer.field[outer.usrR][outer.usrC]=3;
    				}
    			else if(outer.level==15)
    			{
    				// Reached when FIRE raises rep to 14. End shows the win text because over is
    				// still 0 on that path.
    				outer.gameend=1;
    				outer.End();
    			}
    }
        
    /**
     * Called by FieldMover every 40 ms while state is 10; the real work happens in paint.
     */
    public void scroll()
    {
        repaint();
    }
     
    /**
     * Each paint is one tick of the game. Besides drawing, it moves the cart, counts delivered
     * blocks, runs the countdown, and can end the level or the game, so the repaint rate sets the
     * game speed.
     */
    public void paint(Graphics g)
	{
         // Marks that play has been shown, so the menu labels its first entry Continue2play.
         outer.game=1;
        // DirectGraphics is used for the horizontally mirrored head and cart.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		
			 g.setColor(0);
			 g.fillRect(0,0,outer.WD,outer.HT);
			 // Anchor 20 is Graphics.TOP|LEFT (16+4); the background image is tiled down in four
			 // rows 32 px apart.
			 g.drawImage(outer.imgbg,0,0,20);
			 g.drawImage(outer.imgbg,0,32,20);
			 g.drawImage(outer.imgbg,0,64,20);
			 g.drawImage(outer.imgbg,0,96,20);    
			  g.setColor(16777164);
			 g.fillRect(0, outer.HT-20, outer.WD, 20); 
			// Cells are 16 px, so the 9x9 board fills the top-left 144x144 px; cells holding 0 or
			// 4 are left to the background.
			for(int r=0;r<outer.row;r++)
		    {
		 		for(int c=0;c<outer.col;c++)
		 		{
						if(outer.field[r][c]==1)
		 				{
							g.drawImage(outer.wall,c*outer.cellX,r*outer.cellY,20);
					    }
		  				else if(outer.field[r][c]==2)
		  				{
		  					g.drawImage(outer.block,c*outer.cellX,r*outer.cellY,20);
		  				}
		  				else if(outer.field[r][c]==3) //player
		  				{
		  					// leftFace is set by the LEFT and RIGHT keys, so the head faces the
		  					// last horizontal move.
		  					if(outer.leftFace==true)
		  						{
		  							g.drawImage(outer.head,c*outer.cellX,r*outer.cellY,20);
		  						}
		  					else                         //mirrored head
		  						{
		  						   dg.drawImage(outer.head,c*outer.cellX,r*outer.cellY,20,dg.FLIP_HORIZONTAL);							   
		  					    }
		  				  }
		  				else if(outer.field[r][c]==5)
		  				{
		  					g.drawImage(outer.sphead,c*outer.cellX,r*outer.cellY,20);
		  				}	
					  }
		   }
			
			  // While animation is 1, the delivered block is carried off in two phases, one step
			  // per paint.
			  if(outer.animation==1)
		       {	
		          if(outer.ver==1)
		          	{
		          		 // Rising phase: cartY drops 2 px per paint. Every start height is even,
		          		 // so it lands exactly on -30; from 50 that takes 40 paints, 1.6 s at 40
		          		 // ms. The cartX test holds only while the cart sits at WD-32.
		          		 if(outer.cartY>-30&&outer.cartX==outer.WD-32)
		          		 {
		          			 outer. cartY=outer.cartY-2;outer.cartX=outer.WD-32;
		          			 
		          		 }
		          		 else if(outer.cartY==-30)
		          		 {
		          			 // At the top, the cart jumps off the right edge (WD+5) and one
		          			 // delivered block is counted. The returning phase below starts in
		          			 // this same paint.
		          			 outer.ver=0;outer.cartX=outer.WD+5;outer.box=outer.box+1;
		          		 	 System.out.println(outer.box);
		          			 // A level ends when box reaches its block count, which equals the
		          			 // number of 2 and 5 cells in its template: field1 has five 2 cells,
		          			 // so level 1 ends at 5. Setting tombscreen stops the countdown and
		          			 // switches paint to the pyramid screen; level 14 also calls End for
		          			 // the win screen.
		          			 if(outer.level==1&&outer.box==5)
		          			 { outer.animation=0;outer.tmove=0;outer.tombscreen=1;}
		         			 else if(outer.level==2&&outer.box==4)			
		          			 { outer.animation=0;outer.tmove=0;outer.tombscreen=1;}
		          			 else if(outer.level==3&&outer.box==5)			
		          			 { outer.animation=0;outer.tmove=0;outer.tombscreen=1;}
		         			 else if(outer.level==4&&outer.box==5)			 
		          			 { outer.animation=0;outer.tmove=0;outer.tombscreen=1;}
		          			 else if(outer.level==5&&outer.box==4)			  
		          			 { outer.animation=0;outer.tmove=0;outer.tombscreen=1;} 
		          			 else if(outer.level==6&&outer.box==7)			 
		          			 { outer.animation=0;outer.tmove=0;outer.tombscreen=1;} 
		          			 else if(outer.level==7&&outer.box==6)			 
		          			 { outer.animation=0;outer.tmove=0;outer.tombscreen=1;}
		          			 else if(outer.level==8&&outer.box==9)			  
		          			 { outer.animation=0;outer.tmove=0;outer.tombscreen=1;}
		          			 else if(outer.level==9&&outer.box==7)			 
		          			 { outer.animation=0;outer.tmove=0;outer.tombscreen=1;}
		         			 else if(outer.level==10&&outer.box==7)			 
		          			 { outer.animation=0;outer.tmove=0;outer.tombscreen=1;}
		          			 else if(outer.level==11&&outer.box==6)			 
		          			 { outer.animation=0;outer.tmove=0;outer.tombscreen=1;}
		          			 else if(outer.level==12&&outer.box==5)			 
		          			 {outer.animation=0;outer.tmove=0;outer.tombscreen=1;}
		          			 else if(outer.level==13&&outer.box==14)			 
		          			 {outer.animation=0;outer.tmove=0;outer.tombscreen=1;}
		          			 else if(outer.level==14&&outer.box==6)			 
		          			 {outer.animation=0;outer.tmove=0;outer.tombscreen=1;outer.End();}
		          		 }       		
		          	}  
		          // Returning phase: cartX moves 1 px left per paint from WD+5, so 37 paints bring
		          // it back to WD-32, and cartY is held at the level's start height meanwhile.
		          if(outer.ver==0)
		          	{
		          		if(outer.cartX>outer.WD-32)
		              		{
		              			 outer.cartX=outer.cartX-1;
		                 		 // animation is cleared when the cart is back at WD-32. Movement
		                 		 // keys stay locked until then.
		                 		 if(outer.cartX==outer.WD-32){outer.animation=0;}
		                 		 // Same per-level heights as setlevel; keep the two tables in
		                 		 // step.
		                 		 if(outer.level==1)
		                 		 	outer.cartY=50;
		                 		 else if(outer.level==2)
		                 		 	 outer.cartY=34;
		                 		 else if(outer.level==3)
		                 		 	 outer.cartY=2;
		                 		 else if(outer.level==4)
		                 		 	 outer.cartY=34;
		                 		 else if(outer.level==5)
		                     		 outer.cartY=18;
		                 		 else if(outer.level==6)
		                 		 	 outer.cartY=34;
		                 		 else if(outer.level==7)
		                 		 	 outer.cartY=50;
		                 		 else if(outer.level==8)
		                		 	 outer.cartY=2;
		                 		 else if(outer.level==9)
		                 		 	 outer.cartY=34;
		                 		 else if(outer.level==10)
		                 		 	 outer.cartY=64;
		                 		 else if(outer.level==11)
		                 		 	 outer.cartY=2;
		                 		 else if(outer.level==12)
		                 		 	 outer.cartY=2;
		                 		 else if(outer.level==13)
		                 		 	 outer.cartY=2;
		                 		 else if(outer.level==14)
		                		 	 outer.cartY=2;
		         		     }
	                     }         
		       }
			 // The cart is drawn on every paint, flipped horizontally, before the tombscreen
			 // branch, so anything that branch draws lands on top of it.
			 dg.drawImage(outer.cartman,outer.cartX,outer.cartY,20,dg.FLIP_HORIZONTAL);	 
             if(outer.tombscreen!=1)
             	{ 
            		// ccnt counts paints. Every 25th paint takes one from tm, so with repaints
            		// every 40 ms one unit is one second.
            		outer.ccnt++; 
            		if(outer.ccnt==25)
            		{
            			outer.tm--;
            			outer. ccnt=0;
            		}
                     // Timeout: over 1 makes Gameover show the out-of-time text, and level is
                     // lowered by one but not below 0.
                     if(outer.tm<=0)
                     	{ 
                              outer. tm=0;outer.over=1;outer.End();
                              if(outer.level<=0)
                              	outer.level=0;
                              else
                              	if(outer.level>0)
                              		outer.level--; 
                        } 
                     // The status panel sits right under the 144 px board.
                     g.drawImage(outer.stuff,0,144,20);
                     g.setColor(0);
                     g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
                     g.drawString("Time: "+ (outer.tm),50,160, Graphics.LEFT | Graphics.TOP);
                     g.drawString("Reset: press '0'",35,180,20);
                
           } 
           else if(outer.tombscreen==1)
           { 
        	   // The pyramid screen saves progress once, on its first paint; rep here has not yet
        	   // been raised for the level just finished.
        	   if(outer.highscorecheck==true)
     			{
        		   outer.highscoretext= outer.HighScore(outer.rep);
        		   outer.highscorecheck=false;
     			}
        	   
           	// tmove 0 shows the left part of the scene; tmove 1 shifts it and every pyramid 176 px
           	// left to show the rest.
           	if(outer.tmove==0)
					{   g.drawImage(outer.pyrabg,0,0,20);}
           	else if(outer.tmove==1)
           			 	{ 		
						g.drawImage(outer.pyrabg,0-176,0,20); 
					}
        // Drawn from index 13 down, so lower indices land on top. Index 13 fits none of the ranges
        // below, so tombx and tomby, which have 13 entries, are never read at 13.
        for(int t=13;t>=0;t--)
        { 
        	// rep+1 pyramids appear, up to 13: after the first level rep is still 0 and pyramid 0
        	// is drawn.
        	if(t<=outer.rep)
        	{
        			// Indices 10-12 use bpyra, 6-9 mpyra and 0-5 spyra.
        			if(t>=10 && t<=12 )
       			{	if(outer.tmove==0)
       					g.drawImage(outer.bpyra,outer.tombx[t],outer.tomby[t],Graphics.TOP|Graphics.LEFT);
       				else
       						g.drawImage(outer.bpyra,outer.tombx[t]-176,outer.tomby[t],Graphics.TOP|Graphics.LEFT);
       						}
       			if( t>=6 && t<=9)
       			{
       				if(outer.tmove==0)
   							g.drawImage(outer.mpyra,outer.tombx[t],outer.tomby[t],Graphics.TOP|Graphics.LEFT);
   						else
   							g.drawImage(outer.mpyra,(outer.tombx[t]-176),outer.tomby[t],Graphics.TOP|Graphics.LEFT);
   							}
   			if(  t<=5)
						{
   							if(outer.tmove==0)
   								g.drawImage(outer.spyra,outer.tombx[t],outer.tomby[t],Graphics.TOP|Graphics.LEFT);
   							else
   								g.drawImage(outer.spyra,(outer.tombx[t]-176),outer.tomby[t],Graphics.TOP|Graphics.LEFT);
						  }
        	}
  	}
  	// tt is set by RIGHT on this screen, which hides the hint, and is reset on FIRE. Anchor 17 is
  	// TOP|HCENTER.
  	if(outer.tt==0)
  	{
  		g.setColor(0);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    g.drawString("Press '6' or 'Right'",outer.WD / 2,15,17);
	    g.drawString("to view all pyramids.", outer.WD / 2,30,17);
	      }
	       g.setColor(0);
           g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
           g.drawString("FIRE or '5' to continue", outer.WD / 2,50,17);
	 } 
    }
		    
                
    /**
     * Moves the player one cell up into an empty cell, or pushes a 2 or 5 block up when the cell
     * beyond it is empty. A wall, a door, or a block with anything behind it stops the move. The
     * bounds checks return before any index below 0 is read.
     */
    private void moveUp()
    {                  
    	if(outer.usrR-1<0){return;}
        if(outer.field[outer.usrR-1][outer.usrC]==0)
              {
            	   outer.field[outer.usrR][outer.usrC]=0;
                   outer.field[outer.usrR-1][outer.usrC]=3; 
                   outer.usrR--;
                    
              }
        else if(outer.field[outer.usrR-1][outer.usrC]==2)
              {
        		   // The block needs a free cell behind it, and usrR-2 below 0 would be outside
        		   // the board.
        		   if(outer.usrR-2<0){return;}
                   if(outer.field[outer.usrR-2][outer.usrC]==0)
                   {
                    outer.field[outer.usrR][outer.usrC]=0;
                    outer.field[outer.usrR-1][outer.usrC]=3;
                    outer.field[outer.usrR-2][outer.usrC]=2;
                    // stop and then play, so each push starts the sound again; skipped when sound
                    // is 1.
                    if(outer.sound ==0)
                		{
                			 outer.sound2.stop();
                			 outer.sound2.play(1);
                		}
                    outer.usrR--;   
                   }
                       
              }
        else if(outer.field[outer.usrR-1][outer.usrC]==5)
        {
  		   if(outer.usrR-2<0){return;}
               if(outer.field[outer.usrR-2][outer.usrC]==0)
               {
                outer.field[outer.usrR][outer.usrC]=0;
                outer.field[outer.usrR-1][outer.usrC]=3;
                outer.field[outer.usrR-2][outer.usrC]=5;
                if(outer.sound ==0)
            		{
            			 outer.sound2.stop();
            			 outer.sound2.play(1);
            		}
                 outer.usrR--;   
               }
                   
          }
    }         
                
            /**
             * Same rules as moveUp, downward; the bounds use row, so usrR+2 must stay below 9.
             */
            private void moveDown()
            {
            	if(outer.usrR+1>=outer.row){return;}
            	if(outer.field[outer.usrR+1][outer.usrC]==0)
            	{
            		outer.field[outer.usrR][outer.usrC]=0;
                    outer.field[outer.usrR+1][outer.usrC]=3;
                    outer.usrR++;
            	}
           
       
            	else if(outer.field[outer.usrR+1][outer.usrC]==2)
            	{
            		if(outer.usrR+2>=outer.row){return;}
            		if(outer.field[outer.usrR+2][outer.usrC]==0)
            		{
            			outer.field[outer.usrR][outer.usrC]=0;
            			outer.field[outer.usrR+1][outer.usrC]=3;
                        outer.field[outer.usrR+2][outer.usrC]=2;
                        if(outer.sound ==0)
                		{
                			 outer.sound2.stop();
                			 outer.sound2.play(1);
                		}
                        outer.usrR++;
                        
            		}
            	}
                else if(outer.field[outer.usrR+1][outer.usrC]==5)
             	{
                	if(outer.usrR+2>=outer.row){return;}
             		if(outer.field[outer.usrR+2][outer.usrC]==0)
             		{
             			outer.field[outer.usrR][outer.usrC]=0;
             			outer.field[outer.usrR+1][outer.usrC]=3;
                         outer.field[outer.usrR+2][outer.usrC]=5;
                         if(outer.sound ==0)
                     		{
                     			 outer.sound2.stop();
                     			 outer.sound2.play(1);
                     		}
                         outer.usrR++;
                         
             			}
             	}
            }
            /**
             * Same rules as moveUp, leftward; the bounds return before column -1 or -2 is read.
             */
            private void moveLeft()
            {
                if(outer.usrC-1<0){return;}
                if(outer.field[outer.usrR][outer.usrC-1]==0)
                {
                	outer.field[outer.usrR][outer.usrC]=0;
                    outer.field[outer.usrR][outer.usrC-1]=3;
                    outer.usrC--;
                }
               
           
                else if(outer.field[outer.usrR][outer.usrC-1]==2)
                {
                	if(outer.usrC-2<0){return;}
                	if(outer.field[outer.usrR][outer.usrC-2]==0)
                	{
                		 outer.field[outer.usrR][outer.usrC]=0;
                		 outer.field[outer.usrR][outer.usrC-1]=3;
                         outer.field[outer.usrR][outer.usrC-2]=2;
                         if(outer.sound ==0)
                        		{
                        			 outer.sound2.stop();
                        			 outer.sound2.play(1);
                        		}
                         outer.usrC--;
                    
                	}
                }
                else if(outer.field[outer.usrR][outer.usrC-1]==5)
                {
                	if(outer.usrC-2<0){return;}
                	if(outer.field[outer.usrR][outer.usrC-2]==0)
                	{
                		 outer.field[outer.usrR][outer.usrC]=0;
                		 outer.field[outer.usrR][outer.usrC-1]=3;
                         outer.field[outer.usrR][outer.usrC-2]=5;
                         if(outer.sound ==0)
                        		{
                        			 outer.sound2.stop();
                        			 outer.sound2.play(1);
                        		}
                         outer.usrC--;
                    
                	}
                }
            }
        
            /**
             * Like the other moves, plus a case only this direction has: a 2 or 5 block pushed
             * into the door cell 4. The block is not kept, since the door cell stays 4; the player
             * moves one step, and the cart animation starts to count the block. Every template has
             * its door in the last column, so only rightward pushes reach it.
             */
            private void moveRight()  
            {
            	if(outer.usrC+1>=outer.col){return;}
                if(outer.field[outer.usrR][outer.usrC+1]==0)
                {
                	outer.field[outer.usrR][outer.usrC]=0;
                    outer.field[outer.usrR][outer.usrC+1]=3;
                    outer.usrC++;
                    
                }
                else if(outer.field[outer.usrR][outer.usrC+1]==2)
                {
                	// With the player at column 6 and a block at 7, usrC+2 is 8, the door column,
                	// which passes this check.
                	if(outer.usrC+2>=outer.col){return;}
                	if(outer.field[outer.usrR][outer.usrC+2]==0)
                	{
                		outer.field[outer.usrR][outer.usrC]=0;
                        outer.field[outer.usrR][outer.usrC+1]=3;
                        outer.field[outer.usrR][outer.usrC+2]=2;
                        if(outer.sound ==0)
                		{
                			 outer.sound2.stop();
                			 outer.sound2.play(1);
                		}
                        outer.usrC++;
                       
                	}
                	else if(outer.field[outer.usrR][outer.usrC+2]==4)
                	{
                		outer.field[outer.usrR][outer.usrC]=0;
                        outer.field[outer.usrR][outer.usrC+1]=3;
                         outer.field[outer.usrR][outer.usrC+2]=4;
                         if(outer.sound ==0)
                		 {
                			 outer.sound2.stop();
                			 outer.sound2.play(1);
                		 }
                         outer.usrC++;
                         
                         outer.animation=1;outer.ver=1;//to display vertical then horizontal
            		}
                }
                else if(outer.field[outer.usrR][outer.usrC+1]==5)
                {
                	if(outer.usrC+2>=outer.col){return;}
                	if(outer.field[outer.usrR][outer.usrC+2]==0)
                	{
                		outer.field[outer.usrR][outer.usrC]=0;
                        outer.field[outer.usrR][outer.usrC+1]=3;
                        outer.field[outer.usrR][outer.usrC+2]=5;
                        if(outer.sound ==0)
                		{
                			 outer.sound2.stop();
                			 outer.sound2.play(1);
                		}
                        outer.usrC++;
                       
                	}
                	else if(outer.field[outer.usrR][outer.usrC+2]==4)
                	{
                		outer.field[outer.usrR][outer.usrC]=0;
                        outer.field[outer.usrR][outer.usrC+1]=3;
                         outer.field[outer.usrR][outer.usrC+2]=4;
                         if(outer.sound ==0)
                		 {
                			 outer.sound2.stop();
                			 outer.sound2.play(1);
                		 }
                         outer.usrC++;
                         
                         outer.animation=1;outer.ver=1;//to display vertical then horizontal
            		}
                }
            }
        
          
            /**
             * Movement keys are ignored while the cart animation runs, so the board cannot change
             * until the cart has returned.
             */
            public void keyPressed(int keyCode)
           {
        	   switch (getGameAction(keyCode)) 
        	   {
        	   case UP:
        		   if(outer.animation!=1)
        		   		moveUp();
        		   break;
        	   case RIGHT:
        		   if(outer.animation!=1)
        		   {
        		   outer.leftFace=false;
        		   moveRight();
        		   // On the pyramid screen RIGHT also shifts the view and hides the hint;
        		   // moveRight still runs on the board behind it.
        		   if(outer.tombscreen==1){
        								outer.tmove=1; 
        								outer.tt=1;
        							
        							  }
        		   }   
               break;
               
            case LEFT:
            	if(outer.animation!=1)
            	{
            	  	outer.leftFace=true;
            	  	moveLeft();
            	  	if(outer.tombscreen==1){outer.tmove=0;}
            	}
            	break;  
          
            case DOWN:
            	if(outer.animation!=1)
            		moveDown();
              break;
            case FIRE:
                // FIRE acts only on the pyramid screen: with over at 0 it loads the next level,
                // and with over at 1 it returns to the menu.
                if(outer.tombscreen==1&&outer.over==0)
                {
                	
                	// Resets the cart, timer, block count and facing for the next level before
                	// loading it.
                	outer.ccnt =0; outer.cartX=outer.WD-32;outer.cartY=40;
            		outer.tm=150;outer.box=0;outer.leftFace=true;
            		        		
            		
                    // rep 1..12 take their level from act, rep 13 gives level 14, and rep 14 gives
                    // 15, which makes setlevel call End.
                    outer.rep=outer.rep+1;   // number of tombs reached
                    if(outer.rep<13)
                    	outer.level=outer.act[outer.rep];
                    else if(outer.rep==13)
                    	outer.level=14;
                    else if(outer.rep==14)
                    	outer.level=15;
                    
            	    setlevel();
            		// Clearing tombscreen restarts the countdown and board drawing on the next
            		// paint.
            		outer.tt=0;outer.tombscreen=0;outer.highscorecheck=true;
            		// fsc holds the stored best as a signed byte value.
            		outer.fsc=outer.HighScoreDisplayDB();
            		// highscorecheck was set to true just above, so HighScore runs whenever the
            		// stored best is below rep.
            		if(outer.fsc<outer.rep)
            		{
       			  		if(outer.highscorecheck==true)
       			  		{
       			   			outer.highscoretext=outer.HighScore(outer.rep);
       			   			outer.highscorecheck=false;
       			  		}
       		  		}
                }
           else if(outer.tombscreen==1&&outer.over==1)
                {
                	outer.state=2;
                	outer.display.setCurrent(outer.intro);
                }
                break;
         
        // Key 0 reloads the current level's template with 100 seconds instead of 150, clears the
        // block count and stops any running cart animation; setlevel then replaces cartY 40 with
        // the level's height.
        default: if(keyCode==KEY_NUM0)
                  {  	    	 
        	            outer.cartX=outer.WD-32;outer.cartY=40; outer.tm=100;outer.box=0; outer.ccnt=0;outer.leftFace=true;
        		   
                        setlevel();
                        outer.animation=0;
                    }
                 // Key code -6 leaves play for the menu with state 2. Entry 1 selects state 10
                 // again, and because gameend is not 1 then, the same board continues.
                 if(keyCode == -6)
                    {
                   		outer.state=2;
                   		outer.display.setCurrent(outer.intro);
                   }
        	   }
         }
    }
      
    
   
    ////////////////////////////////////////////---Intro canvas class---////////////////////////////////////////////////////
    
    public static class Intro extends FullCanvas
    	{private final TombBuilder outer;
      /**
       * Intro draws every non-play screen chosen by state; its state changes come from scroll1 on
       * the timer, driven by the flags its keyPressed sets.
       */
      public Intro(TombBuilder outer)
         { this.outer=outer;    }
 
        public void paint(Graphics g)
	    {	
        	// count and introcnt advance once per paint, so these screens are timed by the 40 ms
        	// tick.
        	outer.count++;
        	if(outer.state==0)
        	{ 	
        		g.drawImage(outer.loading,0,0,20); g.setColor(255,0,0);
        		g.fillRect(39,194,105,8); g.setColor(0,0,0);
                // The black bar grows 5 px per paint over the 105 px red bar; count 21 fills it,
                // and that same paint moves to the title screen.
                g.fillRect(39,194,outer.count*5,8);
                // sound1 starts at count 20 with play(2); the menu's paint stops it.
                if(outer.count==20){   outer.sound1.play(2); }
                if(outer.count>20){ outer.state=1;outer.count=0;outer.introStep=0;}
        	}
        	else if(outer.state==1)
        	{
        		g.drawImage(outer.imgintro,0,0,20);g.setColor(0,0,0);
                g.fillRect(39,182,105,8); g.setColor(255,255,255);
                outer.introcnt++;
              	// The joystick image is skipped when introcnt is a multiple of 5, so it blinks:
              	// with introcnt cycling 1..11, it is hidden at 5 and 10.
              	if(outer.introcnt%5!=0){ g.drawImage(outer.imgjoy,40,182,20); }
              	if(outer.introcnt>10) {  outer.introcnt=0; }
               	// introStep 5 tells scroll1 that FIRE on this screen opens the menu.
               	outer.introStep=5;
        	}
        	else if(outer.state==2)
        	{
        		// Calling stop on every menu paint ends the intro tune as soon as the menu shows.
        		outer.sound1.stop();
        		g.drawImage(outer.imgmenu,0,0,20);
                // The bullet follows selecty, which is 35 for entry 1 and steps 15 per entry,
                // matching the 15 px spacing of the labels from y 65.
                g.drawImage(outer.bullet,outer.selectx+27,outer.selecty+31,20);    
                g.setColor(0);   
                g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                // First entry label: Continue2play whenever game is 1, Play Again after a game
                // over (gameend 1, game 0), Start2play before any play. The selected entry is
                // drawn in red and the rest in black.
                if(outer.gameend==1)
                {
                	if(outer.game==1)
                	     {if(outer.selectno==1){g.setColor( 0xff0000 ); 
                	     g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                	           g.drawString("Continue2play",50, 65, Graphics.LEFT | Graphics.TOP);}
                	      else{g.setColor( 0x000000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                            g.drawString("Continue2play",50, 65, Graphics.LEFT | Graphics.TOP);}}
                	 else{	    if(outer.selectno==1){g.setColor( 0xff0000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                            g.drawString("Play Again",50, 65, Graphics.LEFT | Graphics.TOP);}
                	 			else{g.setColor( 0x000000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                	 			g.drawString("Play Again",50, 65, Graphics.LEFT | Graphics.TOP);}}
                }
                   if(outer.gameend!=1)     
                	 	 if(outer.game==1)   
                             {if(outer.selectno==1){g.setColor( 0xff0000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                      g.drawString("Continue2play",50, 65, Graphics.LEFT | Graphics.TOP);}
                                  else{g.setColor( 0x000000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                      g.drawString("Continue2play",50, 65, Graphics.LEFT | Graphics.TOP);}}
                         else {if(outer.selectno==1){g.setColor( 0xff0000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                      g.drawString("Start2play",50, 65, Graphics.LEFT | Graphics.TOP);}
                              else{g.setColor( 0x000000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));                  
                                                      g.drawString("Start2play",50, 65, Graphics.LEFT | Graphics.TOP);}} 
                
                if(outer.selectno==2){g.setColor( 0xff0000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                      g.drawString("Game2play",50, 80, Graphics.LEFT | Graphics.TOP);}
                        else{g.setColor( 0x000000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                     g.drawString("Game2play",50, 80, Graphics.LEFT | Graphics.TOP);}
                if(outer.selectno==3){g.setColor( 0xff0000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                      g.drawString("How2play",50, 95, Graphics.LEFT | Graphics.TOP);}
                      else{g.setColor( 0x000000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));    
                                                     g.drawString("How2play",50, 95, Graphics.LEFT | Graphics.TOP);}    
                // The fourth label follows the sound flag; FIRE on it flips the flag in scroll1.
                if(outer.sound==0)
                { if(outer.selectno==4){g.setColor(0xff0000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                      g.drawString("Sound(on)",50,110,Graphics.LEFT | Graphics.TOP);}           	 	 	
                       else{g.setColor( 0x000000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                      g.drawString("Sound(on)",50,110,Graphics.LEFT | Graphics.TOP);}}
                else        
                { if(outer.selectno==4){g.setColor(0xff0000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                      g.drawString("Sound(off)",50,110,Graphics.LEFT | Graphics.TOP);}           	 	 	
                      else{g.setColor( 0x000000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                      g.drawString("Sound(off)",50,110,Graphics.LEFT | Graphics.TOP);}   	
                }                
                if(outer.selectno==5){g.setColor( 0xff0000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                      g.drawString("Top score",50, 125, Graphics.LEFT | Graphics.TOP);}
                       else{g.setColor( 0x000000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));g.drawString("Top score",50, 125, Graphics.LEFT | Graphics.TOP);}
                if(outer.selectno==6){g.setColor( 0xff0000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                                      g.drawString("Exit",50, 140, Graphics.LEFT | Graphics.TOP);}
                       else{g.setColor( 0x000000 );g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));  g.drawString("Exit",50, 140, Graphics.LEFT | Graphics.TOP);}                
           	}
        	else if(outer.state==3)
        	{
        	   g.drawImage(outer.imgmenu,0,0,20);
               g.setColor(0);
  		       g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
  		       g.drawString("Game2play ",getWidth()/2,50,17);
  		       g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
  		       g.drawString("Solve this ancient Egyptian",outer. WD / 2,65,17);
  		       g.drawString("puzzle. You play a", outer.WD / 2,80,17);
  		       g.drawString("builder of pyramids.",outer. WD / 2,95,17);
  		       g.drawString("Move the bricks to the ",outer. WD / 2,110,17);
  		       g.drawString("door in record time", outer.WD / 2,125,17);
  		       g.drawString("or face the anger of the",outer. WD / 2,140,17);
  		       g.drawString("Pharoah.",outer.WD / 2,155,17);
        	   
        	}
            //HOW TO PLAY STATE
            else if(outer.state==4)
            {
               g.drawImage(outer.imgmenu,0,0,20);
               g.setColor(0);
               g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
  		       g.drawString("How2play ",getWidth()/2,48,17);
  		       g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
               g.drawString("UP to move/push up.",22,63, Graphics.LEFT | Graphics.TOP);
               g.drawString("DOWN to move/push down.",22,78, Graphics.LEFT | Graphics.TOP);
               g.drawString("LEFT to move/push left.",22,93, Graphics.LEFT | Graphics.TOP);
               g.drawString("RIGHT to move/push right.",22,108, Graphics.LEFT | Graphics.TOP); 
               g.drawString("Press '0' to Reset level.",22,123, Graphics.LEFT | Graphics.TOP);
               g.drawString("You get 150 secs for",22,138, Graphics.LEFT | Graphics.TOP);
               g.drawString("each level & 100 secs",22,153, Graphics.LEFT | Graphics.TOP);
               g.drawString("if the level is Reset.",22,168, Graphics.LEFT | Graphics.TOP);
             }
             else if(outer.state==5)
           {  
               g.drawImage(outer.imgmenu,0,0,20);
               g.setColor(0);
               g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
               g.drawString("You completed:",getWidth()/2,70, Graphics.HCENTER | Graphics.TOP);
               // The store is read on each paint of this screen; a value of 0 or 1 uses the
               // singular word.
               if(outer.HighScoreDisplayDB()<2)
               	g.drawString((outer.HighScoreDisplayDB())+" level.",getWidth()/2,90, Graphics.HCENTER | Graphics.TOP);
               else
               	g.drawString((outer.HighScoreDisplayDB())+" levels.",getWidth()/2,90, Graphics.HCENTER | Graphics.TOP);
           } 
           else if(outer.state==6)
           {
        	    // Exit runs from paint once state 6 is reached; notifyDestroyed tells the platform
        	    // the MIDlet is done.
        	    outer.destroyApp(false);
	    		outer.notifyDestroyed();
           }
        	else if(outer.state==10)
        	{
        		// State 10 is entered from menu entry 1. After a game over, PlayAgain starts a new
        		// run; otherwise the board as it was is shown again. From then on, FieldMover
        		// repaints GameCanvas instead of calling scroll1.
        		if(outer.gameend==1)
        		{
        			outer.PlayAgain();
                	outer.gameend=0;
                }
        		outer.display.setCurrent(outer.gameCanvas);
        	}
        }
        
        
        /**
         * Called by FieldMover on each tick outside state 10. It applies one up move, one down
         * move and one FIRE action at most per tick, then repaints. Flags set on other screens
         * stay pending until a screen that uses them is shown.
         */
        public void scroll1()
        {
        	
              if(outer.up==1&&outer.state==2 &&outer.selectno>1)
              {
              	   outer.selectno=outer.selectno-1;    
                   outer.up=0;outer.selecty=outer.selecty-15;  
              }
              else  if(outer.up==1&&outer.state==2 &&outer.selectno==1)
              {
                   // Up from entry 1 wraps to entry 6, whose selecty is 35 + 5*15 = 110.
                   outer.selectno=6;  
                   outer.up=0;outer.selecty=110;
              }
              if(outer.down==1&& outer.state==2 &&outer.selectno<6)
              {
            	   outer.selectno=outer.selectno+1; 
                   outer.down=0;outer.selecty=outer.selecty+15;
              }
        	  else if(outer.down==1&& outer.state==2 &&outer.selectno==6)
              {
                   // Down from entry 6 wraps to entry 1 at selecty 35.
                   outer.selectno=1;
                   outer.down=0;outer.selecty=35;
              }
            
              // The title-screen check comes first, so FIRE there opens the menu whatever selectno
              // is. Screens 3, 4 and 5 return to the menu only with the entry that opened them
              // still selected, which holds because up and down act only in state 2.
              if( outer.fire==1&&outer.introStep==5)
              {
            	   outer.state=2;outer.introStep=0;outer.fire=0;
              }
              else if(outer.fire==1&& outer.state==2 &&outer.selectno==1)
              {
   	               outer.state=10; outer.fire=0;
              }  
   	            else if(outer.fire==1&& outer.state==2 &&outer.selectno==2)
              {
   	               outer.state=3;outer.fire=0;
              }
   	            else if(outer.fire==1&& outer.state==3 &&outer.selectno==2)
              {
   	               outer.state=2;outer.fire=0;
              }
              else if(outer.fire==1&& outer.state==2 &&outer.selectno==3)
              {
                  outer.state=4;outer.fire=0;
              }
              else if(outer.fire==1&& outer.state==4 &&outer.selectno==3)
              {
                  outer.state=2;outer.fire=0;
              }
   	                
              else if(outer.fire==1&& outer.state==2 &&outer.selectno==4&&outer.sound==0)
              {
  	               outer.sound=1; //off
                   outer.fire=0;
              }   
              else if(outer.fire==1&& outer.state==2 &&outer.selectno==4&&outer.sound==1)
              {
                  outer.sound=0;//on
                  outer.fire=0;
              }   

              else if(outer.fire==1&&outer.state==2 &&outer.selectno==5)
              {
            	  outer. state=5;outer.fire=0;
              } 
              else if(outer.fire==1&&outer.state==5 &&outer.selectno==5)
              {
            	   outer.state=2;outer.fire=0;
              } 
              else if(outer.fire==1&& outer.state==2 &&outer.selectno==6)
              {
   	               // fire is left at 1 here; the repaint below reaches state 6, and paint exits.
   	               outer.state=6;
              }
        	         
          repaint();
       }
       
       /**
        * Only records that a key was pressed; scroll1 acts on it at the next tick. A flag that is
        * already set is not set again, so extra presses between ticks are dropped.
        */
       public void keyPressed(int keyCode)
       {
           switch(getGameAction(keyCode))
           {
   	           case UP:
   	                 if(outer.up==0)
   	                 {outer. up=1;} 
                 break;  
                case DOWN:
                     if(outer.down==0)
                     { outer.down=1;}
                  break;  
                case FIRE:
                     if(outer.fire==0)
                 {outer. fire=1;}
                 break;
                 default:   
                  // Key code -6 is treated the same as FIRE.
                  if((keyCode== -6)&&(outer.fire==0))
                    {
                       outer.fire=1;
                    }	
           }
       }
    }
}
