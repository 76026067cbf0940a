/*
 * On a first start, the menu lists only Level 1, and the high score is 0 with an empty name.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class MenuTest {
	@Test
	public void startShowsTheMenuWithLevelOne() {
		Phone.start();
		List menu = (List) Phone.current();
		assertEquals(1, menu.size());
		assertEquals("Level 1", menu.getString(0));
		assertEquals(0, GameMIDlet.highScore);
		assertEquals("", GameMIDlet.highScoreName);
	}
}
