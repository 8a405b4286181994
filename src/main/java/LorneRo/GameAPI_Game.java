package LorneRo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Same Handle scheme as LorneRo_2, but it runs only the game screen.
 */
public class GameAPI_Game extends MIDlet implements CommandListener
{
	protected final static String OK_COMMAND_LABEL	   = "ok";
	protected final static String EXIT_COMMAND_LABEL   = "Exit";
	protected final static String DEMO1_COMMAND_LABEL  = "Demo 1";

	protected Command exitCommand;
	protected Command okCommand;
	protected Command demo1Command;

	public void commandAction(Command c, Displayable d)
	{
		if (c == exitCommand)
		{ destroyApp(true);
		}
		else if (c == okCommand)
		{ ;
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
	 * Blocks until the screen's thread ends. The result is read before Dispose.
	 */
	public int Handle( MyScreen mScreen, String sTitle )
	{
		mScreen.addCommand(exitCommand);
		mScreen.setCommandListener(this);
		Display.getDisplay(this).setCurrent(mScreen);
		Thread t = new Thread(mScreen);
		t.start();
		// wait until the screen's thread has finished
		while (t.isAlive())
		{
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
		// On a resume after pauseApp the game is still running, so there is nothing to start.
		if (exitCommand != null)
			return;
		System.gc();
		exitCommand = new Command(EXIT_COMMAND_LABEL, Command.EXIT, 1);
		// This loop never exits. Each time a game ends, a fresh GameScreen starts a new one. It
		// runs on a thread of its own, so this method returns.
		new Thread()
		{
			public void run()
			{
				while (true)
				{

				Handle( new GameScreen(), "Game screen" );

				}
			}
		}.start();
	}
}
