/*
 * Shows a fixed credits picture and plays a tune until Fire is pressed. The constructor loads the
 * 96×80 one-bit picture straight into the off-screen image and composes the melody. run starts
 * playback and keeps blitting the same image until keyPressed clears bRunning, then pauses three
 * seconds before returning.
 */
package LorneRo;

import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Melody;
import com.siemens.mp.game.MelodyComposer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class WhoScreen extends MyScreen
{
	/**
	 * Cleared by keyPressed on the event thread and polled by run, hence volatile.
	 */
	public volatile boolean bRunning;

	private boolean readyToPaint = false;

	private static final int GAME_SCREEN_WIDTH = 96;	//Breite des Bildschirms
	private static final int GAME_SCREEN_HEIGHT = 80;	//Hoehe des Bildschirms

    private Image gameScreenImage;
	private ExtendedImage gameScreen = null;	//volles Bild des Bildschirms
	private GraphicObjectManager gfxManager;	//Grafikobjekt-Verwaltung fuer Sprites

	private byte creditPixels[];

	private Melody melody;

	public WhoScreen()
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
			// 960 bytes are 96 × 80 pixels at one bit per pixel, one full screen.
			creditPixels = ReadByteArray("res\\credit.bin", 960,0);
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e);
		}
		
		// Copied in once; nothing here changes gameScreen later, so every blit repeats this frame.
		gameScreen.setPixels(creditPixels,0,0,GAME_SCREEN_WIDTH,GAME_SCREEN_HEIGHT);
		
		melody = createMelody();

		readyToPaint = true;		
	}
	
	/**
	 * Builds the tune at 120 beats per minute, passing each number pair unchanged to appendNote;
	 * returns null if composing throws.
	 */
	private Melody createMelody()
	{
		try 
		{
			MelodyComposer comp = new MelodyComposer();
	   		comp.setBPM(120);
			comp.appendNote(40,3);
			comp.appendNote(39,3);                  
			comp.appendNote(40,3);
			comp.appendNote(39,3);
			comp.appendNote(40,3);
			comp.appendNote(35,3);
			comp.appendNote(38,3);
			comp.appendNote(36,3);
			comp.appendNote(33,2);
			comp.appendNote(58,3);
			comp.appendNote(24,3);
			comp.appendNote(28,3);
			comp.appendNote(33,3);
			comp.appendNote(35,2);
			comp.appendNote(58,3);
			comp.appendNote(28,3);
			comp.appendNote(32,3);
			comp.appendNote(35,3);
			comp.appendNote(36,2);
			comp.appendNote(58,3);
			comp.appendNote(28,3);

			// The first fifteen notes repeat here, followed by a five-note ending.
			comp.appendNote(40,3);
			comp.appendNote(39,3);                  
			comp.appendNote(40,3);
			comp.appendNote(39,3);
			comp.appendNote(40,3);
			comp.appendNote(35,3);
			comp.appendNote(38,3);
			comp.appendNote(36,3);
			comp.appendNote(33,2);
			comp.appendNote(58,3);
			comp.appendNote(24,3);
			comp.appendNote(28,3);
			comp.appendNote(33,3);
			comp.appendNote(35,2);
			comp.appendNote(58,3);
			
			comp.appendNote(26,3);
			comp.appendNote(36,3);
			comp.appendNote(35,3);
			comp.appendNote(33,2);
			comp.appendNote(58,3);

			return comp.getMelody();

		}
		catch (Exception e)
		{
			System.out.println("Exception: "+e);
		}
		return null;
	}

	/**
	 * paint skips drawing once gameScreen is null.
	 */
	public void Dispose()
	{
		gameScreen = null;
		gfxManager = null;
	}

	public void paint(Graphics g)	//ja, kann man eigentlich einsparen
	{
		if (gameScreen != null && readyToPaint)
		{
			try 
			{
				//alles malen ...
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
			case FIRE : bRunning = false; break; 
		}
	}		

	/**
	 * Playback starts once; after Fire the loop ends and run returns about three seconds later.
	 */
	public void run()
	{
		bRunning = true;
		melody.play();
		while (bRunning) 
		{
			try
			{
				Thread.yield();
			}
			catch (Exception e)
			{
			}
			try 
			{
				//alles malen ...
				gameScreen.blitToScreen(0,0);
			}
			catch(Exception e)
			{
				System.out.println("Exception: "+e);
			}
		}
		try
		{
			Thread.sleep(3000);
		}
		catch (Exception e)
		{
			System.out.println("Exception: "+e);
		}
	}
}
