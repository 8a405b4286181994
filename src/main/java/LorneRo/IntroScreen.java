/*
 * Plays an animated title sequence on a 96×80 off-screen image, with all positions kept in 16.16
 * fixed point. Forty 96×2 strips cut from one bitmap slide in from the right to build the picture.
 * Decorative masked sprites then appear and bounce, and after Fire they vanish and the strips drop
 * off the bottom. The constructor loads every bitmap and registers each sprite with one
 * GraphicObjectManager. run loops on updateSprite's three-state machine and a full repaint, and
 * keyPressed only sets a flag that loop reads.
 */
package LorneRo;

import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class IntroScreen extends MyScreen
{
	/**
	 * Forty strips of 2 pixel rows each cover the 80-pixel screen height (40 × 2 = 80).
	 */
	private static final int numSprites = 40;	  //Anzahl der Sprites

	/**
	 * Loop flag of run, set true when run starts and cleared by updateSprite once the last strip
	 * has fallen off screen.
	 */
	public boolean running;
	
	private boolean readyToPaint = false;
	
	private static final int GAME_SCREEN_WIDTH = 96;	//Breite des Bildschirms
	private static final int GAME_SCREEN_HEIGHT = 80;	//Hoehe des Bildschirms

	/**
	 * Downward acceleration in 16.16: 16384 is a quarter pixel per frame per frame.
	 */
	private int gravity = 16384;
	/**
	 * numberExtraActive counts the decorative sprites shown, always the first ones in extraSpr;
	 * delayExtra counts frames until the next is shown or hidden.
	 */
	private int numberExtraActive, delayExtra;

	private Sprite spr[];		//Feld fuer NPCs
    private Image gameScreenImage;
	private ExtendedImage gameScreen = null;	//volles Bild des Bildschirms
	private GraphicObjectManager gfxManager;	//Grafikobjekt-Verwaltung fuer Sprites

	/**
	 * Keeps each bitmap alive for its sprite; 40 strips plus two arrays for each of ten decorative
	 * sprites use 60 of the 128 slots.
	 */
	private byte[][] byteArrays = new byte[128][];  //Feld fuer gesamten Bitmap-Speicher
	private int numberArraysUsed = 0;	            //wird hochgezaehlt, um Speicher zu allokieren

	private int state;				//Zustand (Einflug, Abwarten, ...)
	private int nDelay;				//Wartezeit bis zum naechsten Abwurf
	private int nNextActivate;		//Index des naechsten abzuwerfenden Sprites
	private int nFrameCounter;		//Bildzaehler (wird in jeder Schleife hochgezaehlt)
	/**
	 * Written by keyPressed on the event thread and read by the run loop, hence volatile.
	 */
	private volatile boolean bFirePressed;

	//Extra-Sprites (Verzierungen im Hintergrund)
	private Sprite extraSpr[];
	private int numberExtra = 0;
	private int extraX[], extraY[];
	private int extraXVel[], extraYVel[];	

    //Sprite-Objekte
	private int posX[] = new int[numSprites],posY[] = new int[numSprites]; //Koordinaten
	private int speedY[] = new int[numSprites];				    //Geschwindigkeit
	/**
	 * In state 0 a frame countdown before the strip starts sliding; in state 2, 1 means the strip
	 * is falling.
	 */
	private int active[] = new int[numSprites];				    //Aktiv-Zustand

	public IntroScreen()
	{
		try 
		{
			//Zielbild wird erzeugt
			gameScreenImage = Image.createImage(GAME_SCREEN_WIDTH,GAME_SCREEN_HEIGHT);
			gameScreen = new ExtendedImage( gameScreenImage );
			gameScreen.clear( (byte) 0 );
		} 
		catch (Exception e) 
		{
			System.out.println("Exception: "+e);
		}		
		
		gfxManager = new GraphicObjectManager();	//Verwaltungsobjekt fuer Sprites
		
		try 
		{
			spr = new Sprite[numSprites];	//NPC-Sprites (Feld)
			{
				// 972 bytes are read but only the first 40 × 24 = 960 are cut into strips.
				byte megaSpriteBytes[] = ReadByteArray("res\\title.bin", 972,0);
				
				//Sprites erzeugen (ja, zugegeben, ein bisschen lahm ...)
				System.gc();
				for (int i=0;i<numSprites;i++) 
				{

					System.gc();
					// A strip is 96 pixels by 2 rows at one bit per pixel: 96 / 8 × 2 = 24 bytes.
					byteArrays[numberArraysUsed] = new byte[24];
					System.arraycopy(megaSpriteBytes,i*6*4,byteArrays[numberArraysUsed],0,6*4);

					try
					{
						spr[i] = new Sprite(byteArrays[numberArraysUsed],0,GAME_SCREEN_WIDTH,2,null,0,1);
					}
					catch (Exception ex)
					{
						System.out.println("Exception: "+ex);
					}
					// x = 104 is eight pixels past the right edge, so every strip starts off
					// screen.
					posX[i] = (GAME_SCREEN_WIDTH+8)<<16;	//Koordinaten in 16+16-Festkomma
					// i << 17 equals (2·i) << 16, placing strip i at pixel row 2·i.
					posY[i] = i<<17;
					// Strip i waits i frames before moving, so rows enter one after another from
					// the top.
					active[i] = i;
					spr[i].setPosition(posX[i]>>16,posY[i]>>16);
					gfxManager.addObject(spr[i]);		//Sprite verwalten
					numberArraysUsed++;
				}
				megaSpriteBytes = null;
			}

			//und jetzt noch ein paar "dekorative"
			extraSpr = new Sprite[15];
			extraX = new int[15];extraY = new int[15];
			extraXVel = new int[15];extraYVel = new int[15];
			int n;
			// Ten decorative sprites, the five bitmap pairs twice over, each with a random
			// position and velocity and hidden until state 1 reveals it.
			n = AddExtraSprite("res\\spr1.bin","res\\spr1.mask",24,20,1);
			setExtraPositionRandom(n);
			extraSpr[n].setVisible(false);
			n = AddExtraSprite("res\\spr2.bin","res\\spr2.mask",24,18,1);
			setExtraPositionRandom(n);
			extraSpr[n].setVisible(false);
			n = AddExtraSprite("res\\spr3.bin","res\\spr3.mask",24,18,1);
			setExtraPositionRandom(n);
			extraSpr[n].setVisible(false);
			n = AddExtraSprite("res\\spr4.bin","res\\spr4.mask",24,18,1);
			setExtraPositionRandom(n);
			extraSpr[n].setVisible(false);
			n = AddExtraSprite("res\\spr5.bin","res\\spr5.mask",32,26,1);
			setExtraPositionRandom(n);
			extraSpr[n].setVisible(false);
			n = AddExtraSprite("res\\spr1.bin","res\\spr1.mask",24,20,1);
			setExtraPositionRandom(n);
			extraSpr[n].setVisible(false);
			n = AddExtraSprite("res\\spr2.bin","res\\spr2.mask",24,18,1);
			setExtraPositionRandom(n);
			extraSpr[n].setVisible(false);
			n = AddExtraSprite("res\\spr3.bin","res\\spr3.mask",24,18,1);
			setExtraPositionRandom(n);
			extraSpr[n].setVisible(false);
			n = AddExtraSprite("res\\spr4.bin","res\\spr4.mask",24,18,1);
			setExtraPositionRandom(n);
			extraSpr[n].setVisible(false);
			n = AddExtraSprite("res\\spr5.bin","res\\spr5.mask",32,26,1);
			setExtraPositionRandom(n);
			extraSpr[n].setVisible(false);
		}
		catch (Exception ex) 
		{
			System.out.println("Exception: "+ex);
		}		
		System.gc();
		
		gameScreen.clear( (byte) 0 );

		// paint draws nothing before this point.
		readyToPaint = true;		

		numberExtraActive = 0;
		delayExtra = 0;

	}

	public void Dispose()
	{
		spr = null;
		gameScreen = null;
		gfxManager = null;
	}
		
	/**
	 * Pixel and mask data are (width >> 3) × height bytes each, e.g. 24 × 20 gives 60 bytes. With
	 * a null mask no sprite is made but the returned index still advances.
	 */
	private int AddExtraSprite(String pixelFile, String maskFile, int width, int height, int numberFrames)
	{
		if (maskFile != null)
		{
			byteArrays[numberArraysUsed] = ReadByteArray(pixelFile, (width>>3)*height,0);
			byteArrays[numberArraysUsed+1] = ReadByteArray(maskFile, (width>>3)*height,0);
			try
			{
				extraSpr[numberExtra] = new Sprite(byteArrays[numberArraysUsed],0,width,height,byteArrays[numberArraysUsed+1],0,numberFrames);
			}
			catch (Exception e)
			{
				System.out.println("Exception: "+e);
			}
			numberArraysUsed +=2;
			gfxManager.addObject(extraSpr[numberExtra]);
		}
		numberExtra++;
		return (numberExtra-1);
	}
	
	private void setExtraPosition(int n, int X, int Y)
	{
		extraX[n] = X << 16;
		extraY[n] = Y << 16;
		extraSpr[n].setPosition(X,Y);
	}

	/**
	 * Start at x 0..63 and y 0..47 with 1 to just under 2 pixels per frame per axis (65536 plus
	 * 0..65535); the one bit of r1 gives both axes the same sign, so motion starts down-right or
	 * up-left.
	 */
	private void setExtraPositionRandom(int n)
	{
		extraX[n] = (Math.abs(LorneRo_2.rand.nextInt())%64) << 16;
		extraY[n] = (Math.abs(LorneRo_2.rand.nextInt())%48) << 16;
		int r1 = Math.abs(LorneRo_2.rand.nextInt());
		extraXVel[n] = (Math.abs(LorneRo_2.rand.nextInt()) & 0xffff) + 65536;
		if ((r1 & 1) == 1) extraXVel[n] = -extraXVel[n];
		extraYVel[n] = (Math.abs(LorneRo_2.rand.nextInt()) & 0xffff) + 65536;
		if ((r1 & 1) == 1) extraYVel[n] = -extraYVel[n];
	}
	
	
	/**
	 * State 0 slides strips in, state 1 reveals decorative sprites and waits for Fire, state 2
	 * hides them and then drops the strips; shown decorative sprites move in every state.
	 */
	private void updateSprite()
	{
		switch (state)
		{
			case 0:
				for (int a=0;a<numSprites;a++)
				{
					if (active[a] != 0)
					{
						active[a]--;
					}
					else
					{
						if (posX[a] > 0)
						{
							int save = posX[a]>>2;
							if (save < 65536) save = 65536;
							// The step used is four pixels, clamped to what remains so x ends at
							// exactly 0; from 104 a strip needs 26 frames.
							save = 262144;
							if (save > posX[a]) save = posX[a];
							posX[a] -= save;
						}
						else
						{
							posX[a] = 0;
						}
					}
					spr[a].setPosition(posX[a]>>16,a<<1);
					// Fire presses during the slide-in are discarded.
					bFirePressed = false;
					// The last strip waits 39 frames and slides 26, arriving last, so state 1
					// begins after about 65 frames.
					if (posX[numSprites-1] == 0) state = 1;
				}
				break;
			case 1:
				if (delayExtra != 0)
					 delayExtra--;
				else
				{
					// A further decorative sprite appears every 21 frames until all ten show.
					delayExtra = 20;
					if (numberExtraActive != numberExtra)
					{
						extraSpr[numberExtraActive].setVisible(true);
						numberExtraActive++;
					}
				}
				if (bFirePressed)
				{
					state = 2;
					nDelay = 0;
					for (int n=0;n<numSprites;n++)
					{
						active[n] = 0;
						speedY[n] = 0;
					}
					// Strips are released from the bottom row upward.
					nNextActivate = numSprites - 1;
				}
				break;
			case 2:
				// Decorative sprites are hidden in reverse order, one every 6 frames, before any
				// strip falls.
				if (numberExtraActive != 0)
				{
					if (delayExtra != 0)
						 delayExtra--;
					else
					{
						delayExtra = 5;
						numberExtraActive--;
						extraSpr[numberExtraActive].setVisible(false);
					}
				}
				else
				{
					if (nDelay > 0) nDelay--;
					else
					{
						// A new strip is released every second frame at 1 pixel per frame.
						nDelay = 1;
						if (nNextActivate >= 0)
						{
							active[nNextActivate] = 1;
							speedY[nNextActivate] = 65536;
							nNextActivate--;
						}
					}
					for (int a=0;a<numSprites;a++)		//Umherfliegen
					{
						// Unreleased strips keep speed 0 and stay in place.
						if (active[a] == 1) speedY[a] += gravity;
						posY[a] += speedY[a];
						spr[a].setPosition(0,posY[a] >> 16);
						if (posY[a] > (GAME_SCREEN_HEIGHT<<16))
						{
							spr[a].setVisible(false);
						}
					}
					// Strip 0 is released last, so once it is below the screen every strip has
					// fallen.
					if (posY[0] > (GAME_SCREEN_HEIGHT<<16))
						running = false;
				}
				break;
		}			
		for (int n=0;n<numberExtraActive;n++)
		{
			extraX[n] += extraXVel[n];
			extraY[n] += extraYVel[n];
			// Bounds are x 0..72 (96 minus the 24-pixel width) and y 0..56; only the lower limits
			// clamp, so a sprite can overshoot an upper one by a step before turning.
			if (extraX[n] < 0)
			{
				extraX[n] = 0; extraXVel[n] = -extraXVel[n];
			}
			else if (extraX[n] > ((GAME_SCREEN_WIDTH-24)<<16))
			{
				extraXVel[n] = -extraXVel[n];
			}
			if (extraY[n] < 0)
			{
				extraY[n] = 0; extraYVel[n] = -extraYVel[n];
			}
			else if (extraY[n] > (56<<16))
			{
				extraYVel[n] = -extraYVel[n];
			}
			
			extraSpr[n].setPosition(extraX[n]>>16,extraY[n]>>16);
		}
	}

	public void paint(Graphics g)	//ja, kann man eigentlich einsparen
	{
		if (gameScreen != null && readyToPaint)
		{
			gameScreen.clear( (byte) 0 );
			try 
			{
				gfxManager.paint(gameScreen,0,0);
				gameScreen.blitToScreen(0,0);
			}
			catch(Exception e)
			{
				System.out.println("Exception: "+e);
			}
		}
	}

	public int getReturnValue()
	{
		return 0;
	}
	
	protected void keyPressed(int kc) //Tasteneingabe
	{
		switch (getGameAction(kc))
		{
			case FIRE : bFirePressed = true; break; 
		}
	}		

	/**
	 * Resets the state machine, then repeats update, clear, draw and blit until running turns
	 * false; Thread.yield lets other threads such as key handling run.
	 */
	public void run()
	{
		running = true;
		state = 0;
		nFrameCounter=0;
		while (running) 
		{
			try
			{
				Thread.yield();
			}
			catch (Exception e)
			{
			}
			nFrameCounter++;

			updateSprite();
			gameScreen.clear( (byte) 0 );

			try 
			{
				//alles malen ...
				gfxManager.paint(gameScreen,0,0);
				gameScreen.blitToScreen(0,0);
			}
			catch(Exception e)
			{
				System.out.println("Exception: "+e);
			}
		}
	}
}
