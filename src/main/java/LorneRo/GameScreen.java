/*
 * Runs a side-scrolling shooter on a 96×56 off-screen one-bit image. The constructor loads bitmaps
 * and builds fixed pools of shot, alien and explosion sprites, all registered with one
 * GraphicObjectManager. run() is the game thread that Handle in the MIDlets starts: each pass
 * calls updateSprite to move the hero, spawn and animate aliens, advance shots and test
 * collisions, then redraws the background and sprites and copies the image to the display. Key
 * callbacks on the event thread only record the last key and its state, which updateSprite reads;
 * once bRunning is cleared the loop ends and Handle reads getReturnValue and calls Dispose.
 */
package LorneRo;

import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;
import com.siemens.mp.game.Vibrator;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameScreen extends MyScreen
{
	private final static int HERO_X	= 10;

	/**
	 * Hero animation sequence; -1 marks the end and sends the index back to 0, and because the
	 * index is advanced before each lookup the frames shown run 1, 2, 1, 0, 1, 2, 1, 0 and so on.
	 */
	private final static int[] HERO_FRAMES = { 0,1,2,1,-1 };

	private int heroFrameIndex	= 0;
	private int heroFrameDelay	= 0;

    private final static int MAX_SHOTS  = 10;
    private final static int MAX_ALIENS = 3;
    private final static int MAX_EXPLOS = 5;

    /**
     * Volatile because keyPressed clears it on the event thread while run reads it on the game
     * thread.
     */
    public volatile boolean bRunning;	// thread termination flag
    
    public boolean gameOver = false;
    private boolean readyToPaint = false;
    
    private final static int GAME_SCREEN_WIDTH   = 96;
    private final static int GAME_SCREEN_HEIGHT  = 56;
    
    private Image gameScreenImage;

    private ExtendedImage	gameScreen = null;
    private GraphicObjectManager gfxManager;

    private byte[]  background;

	private byte[]	heroPixels, heroMask;
	private byte[]	shotPixels, shotMask;
	private byte[]	exploPixels, exploMask;

    private Sprite  heroSpr;

	private Sprite[] shotsSpr;
	private int[]   shotsX, shotsY;
	private boolean[] shotsActive;
	private int	    shotDelay = 0;

	private byte[]	aliensPixels, aliensMask;
	private int[]	aliensX, aliensY;
	private int[]	aliensFrame;
	private int[]	aliensType;
	private int[]	aliensFrameDelay;
	private boolean[] aliensActive;
	private Sprite[] aliensSpr;
	private int aliensDelay = 10;
	private final static int ALIENS_ANIM_DELAY = 5;

	private final static int EXPLO_ANIM_DELAY = 3;
	private int[]  exploX, exploY;
	private int[]  exploFrame;
	private int[]  exploFrameDelay;
	private Sprite[] exploSpr;
	
	private int     state;				// game state
	private int		nFrameCounter;		// frame counter


    private boolean		bFirePressed    = false;
    private boolean		bUpPressed      = false;
    private boolean		bDownPressed    = false;

	private final static int PRESSED	= 1,
							 RELEASED	= 0,
							 REPEATED	= 1;

	/**
	 * Holds only the most recent key: the Canvas game-action constant for UP, FIRE or DOWN,
	 * otherwise the raw key code; any release sets the state to RELEASED even if another key is
	 * still held.
	 */
	private int currentKey;
	private int currentKeyState = RELEASED;
	
	private int heroY;


	public GameScreen( )
	{
		try
		{

            gfxManager = new GraphicObjectManager();

            gameScreenImage = Image.createImage( GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT );
            
			gameScreen = new ExtendedImage(gameScreenImage);
			gameScreen.clear((byte) 0);
			
            // one bit per pixel
            background = ReadByteArray( "res\\game.bin", GAME_SCREEN_WIDTH*GAME_SCREEN_HEIGHT/8, 0 );
           
			// Each 16×13 one-bit frame takes 26 bytes, so these 78 bytes hold the three hero
			// frames given to the Sprite below; the mask has the same size.
			heroPixels = ReadByteArray( "res\\sship.bin", 78, 0 );
			heroMask = ReadByteArray( "res\\sship.mask", 78, 0 );
			heroSpr = new Sprite(heroPixels, 0, 16, 13, heroMask, 0, 3);

            heroY = 20;
            heroSpr.setPosition( HERO_X, heroY );
            
			// An 8×3 shot frame is 3 bytes, and the shot sprite has a single frame.
			shotPixels = ReadByteArray( "res\\shot.bin", 3, 0 );
			shotMask = ReadByteArray( "res\\shot.mask", 3, 0 );

			// 312 bytes are 12 frames of 26 bytes: four alien types with three animation frames
			// each, selected later as type*3 + frame.
			aliensPixels = ReadByteArray( "res\\aliens.bin", 312, 0 );
			aliensMask = ReadByteArray( "res\\aliens.mask", 312, 0 );

			// 130 bytes are the five 26-byte explosion frames.
			exploPixels = ReadByteArray( "res\\explo.bin", 130, 0 );
			exploMask = ReadByteArray( "res\\explo.mask", 130, 0 );

            shotsSpr = new Sprite[MAX_SHOTS];
			shotsX = new int[MAX_SHOTS];
			shotsY = new int[MAX_SHOTS];
			shotsActive = new boolean[MAX_SHOTS];
			
			// The pools are fixed: every sprite is created hidden and added to the manager once,
			// and the add methods reuse slots instead of allocating.
			for (int i = 0; i < MAX_SHOTS; i++)
			{
				shotsSpr[i] = new Sprite(shotPixels, 0, 8, 3, shotMask, 0, 1);
				shotsSpr[i].setVisible(false);
				shotsSpr[i].setCollisionRectangle(0,0,6,3);
                gfxManager.addObject( shotsSpr[i] );
			}

			aliensX = new int[MAX_ALIENS];
			aliensY = new int[MAX_ALIENS];
			aliensFrame = new int[MAX_ALIENS];
			aliensType = new int[MAX_ALIENS];
			aliensActive = new boolean[MAX_ALIENS];
			aliensFrameDelay = new int[MAX_ALIENS];
            aliensSpr = new Sprite[MAX_ALIENS];
			for (int i = 0; i < MAX_ALIENS; i++)
			{
				aliensSpr[i] = new Sprite(aliensPixels, 0, 16, 13, aliensMask, 0, 12);
				aliensSpr[i].setVisible(false);
                gfxManager.addObject( aliensSpr[i] );
				aliensActive[i] = false;
			}
			
			exploX = new int[MAX_EXPLOS];
			exploY = new int[MAX_EXPLOS];
			exploFrame = new int[MAX_EXPLOS];
			exploFrameDelay = new int[MAX_EXPLOS];
            exploSpr = new Sprite[MAX_EXPLOS];
			for (int i = 0; i < MAX_EXPLOS; i++)
			{
				exploSpr[i] = new Sprite(exploPixels, 0, 16, 13, exploMask, 0, 5);
				exploSpr[i].setVisible(false);
                gfxManager.addObject( exploSpr[i] );
			}

			gfxManager.addObject( heroSpr );
		}
		catch( Exception exc )
		{
		    // A failure in any load is only printed; construction still finishes and readyToPaint
		    // is still set.
		    System.out.println("Exception: "+exc);
		}

		System.gc();
		   
		// Until this is set, paint blits nothing.
		readyToPaint = true;
	}


    /**
     * Nulling gameScreen makes later paint calls skip blitting; Handle calls this only after the
     * game thread has ended.
     */
    public void Dispose()
    {
        gameScreen = null;
        gfxManager = null;
    }
    
    protected void keyPressed(int keyCode)
    {
        currentKey = keyCode;
        switch (getGameAction(keyCode))
        {
            case UP:
                currentKey = UP;
                break;
            case FIRE:
                currentKey = FIRE;
                break;
            case DOWN:
                currentKey = DOWN;
                break;
        }
        currentKeyState = PRESSED;


        // A key whose game action is FIRE clears bRunning, so run leaves its loop and Handle
        // disposes the screen.
        if (currentKey == FIRE)
            bRunning = false;
    }



    protected void keyReleased(int keyCode)
    {
        currentKey = keyCode;
        switch (getGameAction(keyCode))
        {
            case UP:
                currentKey = UP;
                break;
            case FIRE:
                currentKey = FIRE;
                break;
            case DOWN:
                currentKey = DOWN;
                break;
        }
        currentKeyState = RELEASED;
    }

    protected void keyRepeated(int keyCode)
    {
    }





	// add shot
	private void addShot()
	{
		// Takes the first free slot; when all ten shots are in flight the request is dropped and
		// no cooldown is set. A new shot starts at x = 10 + 11 = 21, y = heroY + 6.
		for (int i = 0; i < MAX_SHOTS; i++)
			if (!shotsActive[i])
			{
				// updateSprite counts this down once per tick, so at most one shot starts every 15
				// ticks.
				shotDelay = 15;
				shotsActive[i] = true;
				shotsX[i] = HERO_X + 11;
				shotsY[i] = heroY + 6;
				shotsSpr[i].setVisible(true);
                Vibrator.triggerVibrator( 100 );
				return;
			}
	}


	// add explosion
	private void addExplo(int x, int y)
	{
		// A slot is free when its sprite is hidden; if all five are showing, the explosion is
		// dropped.
		for (int i = 0; i < MAX_EXPLOS; i++)
			if (!exploSpr[i].getVisible())
			{
				exploX[i] = x;
				exploY[i] = y;
				exploFrame[i] = 0;
				exploFrameDelay[i] = EXPLO_ANIM_DELAY;
				exploSpr[i].setVisible(true);
				exploSpr[i].setFrame(0);

                Vibrator.triggerVibrator( 250 );
				return;
			}
	}




	// add alien
	private boolean addAlien( )
	{
		for (int i = 0; i < MAX_ALIENS; i++)
			if (!aliensActive[i])
			{
				aliensActive[i] = true;
				// x = 96 starts the alien just past the right edge; y falls in 0..42 (56 − 13 = 43
				// values), so the 13-pixel-tall sprite stays fully on screen.
				aliensX[i] = GAME_SCREEN_WIDTH;
				aliensY[i] = (Math.abs(LorneRo_2.rand.nextInt())) % (GAME_SCREEN_HEIGHT-13);
				aliensType[i] = (Math.abs(LorneRo_2.rand.nextInt())) % 4;
				aliensFrame[i] = 0;
				aliensFrameDelay[i] = ALIENS_ANIM_DELAY;
				aliensSpr[i].setVisible(true);
                // The type selects a block of three frames: type 2 at frame 0 shows frame 6.
                aliensSpr[i].setFrame(aliensType[i]*3 + aliensFrame[i]);
                
                switch( aliensType[i] )
                {
                    case 0:
                    	aliensSpr[i].setCollisionRectangle( 3,2, 12,8);
                        break;
                    case 1:
                    	aliensSpr[i].setCollisionRectangle( 1,4, 12,5);
                        break;
                    case 2:
                    	aliensSpr[i].setCollisionRectangle( 3,3, 8,6);
                        break;
                    case 3:
                    	aliensSpr[i].setCollisionRectangle( 3,3, 11,5);
                    	break;
                }

				return true;
			}

		// Returned when all three alien slots are busy.
		return false;
	}


	private void updateSprite()
	{
		boolean fire = false;
		boolean up = false;
		boolean down = false;

		// Keypad and game-action codes both map to up, down or fire; a RELEASED state means no
		// movement and no shot.
		if (currentKeyState != RELEASED)
		{
            switch (currentKey)
            {
		        case Canvas.UP:
		        	up = true;
		            break;

		        case Canvas.DOWN:
				    down = true;
		            break;

		    	case KEY_NUM2: // '2'
		        	up = true;
		            break;

		    	case KEY_NUM5: // '5'
	            	fire = true;
			        break;

		    	case KEY_NUM8: // '8'
				    down = true;
		            break;
            }
		}
		
        // Keeps heroY within 0..43 so the 13-pixel sprite stays inside the 56 rows.
        if (up && heroY > 0)
			heroY--;

		if (down && heroY < GAME_SCREEN_HEIGHT - 13)
			heroY++;

		// The cooldown runs down whether or not fire is held.
		if (shotDelay != 0)
			shotDelay--;

        if (shotDelay == 0 && fire)
        addShot();


		// move shots
		for (int s = 0; s < MAX_SHOTS; s++)
			if (shotsActive[s])
			{
				// Shots move 2 pixels per tick and are freed once x reaches 96.
				shotsX[s] = shotsX[s] + 2;
				if (shotsX[s] >= GAME_SCREEN_WIDTH)
				{
					shotsActive[s] = false;
					shotsSpr[s].setVisible(false);
				}
				shotsSpr[s].setPosition( shotsX[s], shotsY[s] );
			}
			
			
			// update aliens
			if (aliensDelay == 0)
			{
				// After a successful spawn the next comes 24 ticks later; if every slot is busy
				// aliensDelay stays 0 and the spawn is retried on the next tick.
				if (addAlien())
					aliensDelay = 15 + 9;
			}
			else
				aliensDelay--;

			for (int i = 0; i < MAX_ALIENS; i++)
				if (aliensActive[i])
				{
					// Aliens move 1 pixel left per tick and are freed at x = -16, when the
					// 16-pixel-wide sprite has fully left; starting from x = 96 that takes 112
					// ticks.
					aliensX[i]--;

					if (aliensX[i] == -16)
					{
						aliensActive[i] = false;
						aliensSpr[i].setVisible(false);
					}
                    else
                    {
                    	aliensSpr[i].setPosition( aliensX[i], aliensY[i] );
                        
                        // A frame holds for ALIENS_ANIM_DELAY + 1 = 6 ticks: the counter runs from
                        // 5 down to 0, then the frame advances, wrapping from 2 to 0, and the
                        // counter is reset.
                        if (aliensFrameDelay[i] > 0)
                            aliensFrameDelay[i]--;
                        else
                        {
                            aliensFrameDelay[i] = ALIENS_ANIM_DELAY;
                            aliensFrame[i]++;
                            if (aliensFrame[i] == 3)
                                aliensFrame[i] = 0;
                            
                            aliensSpr[i].setFrame(aliensType[i]*3 + aliensFrame[i]);                            
                        }
                    } // else

                    // perform collision detection
					if( heroSpr.isCollidingWith(aliensSpr[i]))
					{
						// A hit ends the game: alien and hero are hidden, gameOver tells run to
						// show the message, and an explosion starts at the hero's position.
						aliensSpr[i].setVisible(false);
						aliensActive[i] = false;
                        heroSpr.setVisible(false);
                        gameOver = true;
						addExplo(HERO_X,heroY);
					}
				} // for

			// check for hit shots with collision detection
			for (int s = 0; s < MAX_SHOTS; s++)
				if (shotsActive[s])
				{
					// Each active shot is tested as the single point (x+5, y+1) against every
					// active alien's collision rectangle; a hit frees both and starts an explosion
					// where the alien was.
					for (int a = 0; a < MAX_ALIENS; a++)
						if (aliensActive[a]) // test for alien hit
                            if( aliensSpr[a].isCollidingWithPos(shotsX[s]+5,shotsY[s]+1) )
                            {
							    aliensSpr[a].setVisible(false);
							    aliensActive[a] = false;

							    shotsSpr[s].setVisible(false);
							    shotsActive[s] = false;
                                addExplo( aliensX[a],aliensY[a] );
                            }
				}

			// update explosions
			for (int i = 0; i < MAX_EXPLOS; i++)
				if( exploSpr[i].getVisible() )
				{
					// Explosion frames advance every 4 ticks (delay 3 down to 0); once the frame
					// number reaches 5 the sprite is hidden, which frees the slot for addExplo.
					if (exploFrameDelay[i] > 0)
						exploFrameDelay[i]--;
					else
					{
						exploFrameDelay[i] = EXPLO_ANIM_DELAY;
						exploFrame[i]++;
						if (exploFrame[i] == 5)
                            exploSpr[i].setVisible(false);

						exploSpr[i].setFrame(exploFrame[i]);
					}
					exploSpr[i].setPosition(exploX[i],exploY[i] );
				}
		    
            heroSpr.setPosition( HERO_X, heroY );

		// The hero frame changes every 6 ticks, stepping through HERO_FRAMES.
		if (heroFrameDelay == 0)
		{
			heroFrameDelay = 5;
			heroFrameIndex++;

			if (HERO_FRAMES[heroFrameIndex] == -1)
				heroFrameIndex = 0;

			heroSpr.setFrame( HERO_FRAMES[heroFrameIndex] );
		}
		else
			heroFrameDelay--;

	}

	
	public void paint(Graphics g)
	{
		// Also skipped after Dispose has nulled gameScreen.
		if( gameScreen != null && readyToPaint )
		    gameScreen.blitToScreen( 0,0 );
	}
	
	public int getReturnValue()
	{
		// Handle passes this value back to its caller; this screen reports 0 in every case.
		return 0;
	}

	public void run()
	{
		bRunning = true;
		
		nFrameCounter = 0;
		while (bRunning)
		{
            try
            {
                // The message is drawn onto the off-screen image and shown for 4 seconds; this
                // pass still updates and redraws once before the loop test sees bRunning false.
                if( gameOver )
                {
                    gameScreen.getImage().getGraphics().drawString( "Game Over!", 20, 20, Graphics.TOP | Graphics.LEFT );
                    gameScreen.blitToScreen( 0,13 );
                    Thread.sleep( 4000 );
                    bRunning = false;
                }

                // Gives other threads, such as the one delivering key events, a chance to run
                // between frames.
                Thread.yield();
            }
            catch( Exception exc ){}
			nFrameCounter++;

			updateSprite();
			
			try
			{
				// blit byte[] background to the gameScreen
				gameScreen.setPixels(background, 0, 0, GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT );
				
				// The background copy first overwrites the previous frame, the manager then draws
				// the visible sprites on top, and the result is copied to the display 13 pixels
				// down.
				gfxManager.paint( gameScreen, 0, 0 );
				
				gameScreen.blitToScreen( 0, 13 );
			}
            catch( Exception exc )
			{
                System.out.println("Exception: "+exc);
			}
		} // while
	}
}
