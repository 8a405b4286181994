package LorneRo;

import javax.microedition.lcdui.Command;

/**
 * LorneRo_2 without its own run of screens: each test hands Handle the screen it tries.
 */
public class Host extends LorneRo_2
{
	protected void startApp()
	{
		exitCommand = new Command(EXIT_COMMAND_LABEL, Command.EXIT, 1);
	}
}
