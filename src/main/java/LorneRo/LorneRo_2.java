package LorneRo;

import com.siemens.mp.game.Light;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class LorneRo_2 extends MIDlet implements CommandListener
{
	/**
	 * Shared with GameScreen, which draws alien rows and types from it, so all screens use one
	 * generator.
	 */
	static Random rand = new Random();
	
	protected final static String OK_COMMAND_LABEL	   = "ok";
	protected final static String EXIT_COMMAND_LABEL   = "Exit";
	protected final static String DEMO1_COMMAND_LABEL  = "Demo 1";

	protected Command exitCommand;
	protected Command okCommand;
	protected Command demo1Command;

	public void commandAction(Command c, Displayable d)
	{
		if (c == exitCommand)
		{ 
			destroyApp(true);
		}
		else if (c == okCommand)
		{ 
			;
		}
	}

	protected void destroyApp(boolean unconditional)
	{
		Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();
	}

	protected void pauseApp()
	{
		notifyPaused();
	}

	/**
	 * Shows the screen, runs its thread and returns only after that thread ends. The result is
	 * read before Dispose, while the screen is still intact.
	 */
	public int Handle( MyScreen mScreen, String sTitle )
	{
		mScreen.addCommand(exitCommand);
		mScreen.setCommandListener(this);
		Display.getDisplay(this).setCurrent(mScreen);
		Thread t = new Thread(mScreen);
		t.start();
		// wait until the screen's thread has finished
		while (t.isAlive()) {
		}
		Display.getDisplay(this).setCurrent(null);
		t = null;
		int res = mScreen.getReturnValue();
		mScreen.Dispose();
		mScreen = null;
		return res;
	}

	protected void	startApp()
	{
		// On a resume after pauseApp the screens are still running, so there is nothing to start.
		if (exitCommand != null)
			return;
		// flushes memory
		System.gc();
		exitCommand = new Command(EXIT_COMMAND_LABEL, Command.EXIT, 1);
		Light.setLightOn();
		
		// Each Handle call blocks until its screen finishes, so the screens run strictly in this
		// order. They run on a thread of their own, so this method returns.
		new Thread()
		{
			public void run()
			{
				Handle( new IntroScreen(), "Intro screen" );

				Handle( new GameScreen(), "Game screen" );
				Handle( new TiledScreen(), "Tiled screen" );
				
				Handle( new WhoScreen(), "Who Screen");
				
				// Reached only after the last screen has returned.
				Light.setLightOff();
				destroyApp( true );
			}
		}.start();
	}
}
