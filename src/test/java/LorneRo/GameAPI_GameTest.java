/*
 * Checks that pressing SELECT on a game screen leads to a different GameScreen instance being
 * shown.
 */
package LorneRo;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class GameAPI_GameTest
{
	@Test
	public void eachGameThatEndsStartsAFreshOne() throws Exception
	{
		Phone.start("LorneRo.GameAPI_Game");
		Displayable first = Phone.waitFor(GameScreen.class, null);
		Phone.press(Phone.SELECT);
		Phone.waitFor(GameScreen.class, first);
	}
}
