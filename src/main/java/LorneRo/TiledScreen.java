package LorneRo;

import com.siemens.mp.game.ExtendedImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tiled screen: one 8x8 tile repeated over the whole screen until FIRE is pressed.
 */
class TiledScreen extends MyScreen
{
	public volatile boolean bRunning;

	private boolean readyToPaint = false;

	private static final int GAME_SCREEN_WIDTH = 96;	//Breite des Bildschirms
	private static final int GAME_SCREEN_HEIGHT = 80;	//Hoehe des Bildschirms
	private static final int TILE_SIZE = 8;

    private Image gameScreenImage;
	private ExtendedImage gameScreen = null;	//volles Bild des Bildschirms

	public TiledScreen()
	{
		try 
		{
			//Zielbild wird erzeugt
			gameScreenImage = Image.createImage(GAME_SCREEN_WIDTH,GAME_SCREEN_HEIGHT);
			gameScreen = new ExtendedImage( gameScreenImage );
			gameScreen.clear( (byte) 0 );

			// 8 bytes is 8 × 8 pixels at one bit per pixel.
			byte tilePixels[] = ReadByteArray("res\\tile.bin", 8,0);

			// The picture is drawn only here, and run and paint just blit it.
			for (int y = 0; y < GAME_SCREEN_HEIGHT; y += TILE_SIZE)
				for (int x = 0; x < GAME_SCREEN_WIDTH; x += TILE_SIZE)
					gameScreen.setPixels(tilePixels,x,y,TILE_SIZE,TILE_SIZE);
		} 
		catch (Exception e) 
		{
			System.out.println("Exception: "+e);
		}		

		readyToPaint = true;		
	}

	public void Dispose()
	{
		gameScreen = null;
	}

	public void paint(Graphics g)
	{
		if (gameScreen != null && readyToPaint)
			gameScreen.blitToScreen(0,0);
	}

	public int getReturnValue()
	{
		return 0;
	}
	
	protected void keyPressed(int kc) //Tasteneingabe
	{
		if (this.getGameAction(kc) == FIRE)
			bRunning = false;
	}		

	public void run()
	{
		bRunning = true;
		while (bRunning) 
		{
			Thread.yield();
			//alles malen ...
			gameScreen.blitToScreen(0,0);
		}
	}
}
