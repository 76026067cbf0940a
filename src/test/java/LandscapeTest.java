/*
 * Runs on a resizable 320x240 screen, which the game treats as landscape. After a size change,
 * play must stop and the screen must paint a white-on-black prompt.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LandscapeTest {
	@Test
	public void aScreen320WideAsksForPortraitAndPauses() {
		Phone.start("--resizableDevice", "320", "240");
		GameScreen screen = Phone.startLevel();
		assertTrue(GameMIDlet.landscape);
		Phone.display().sizeChanged();
		Phone.waitFor(() -> !GameScreen2.running);
		Image shown = Image.createImage(320, 240);
		screen.paint(shown.getGraphics());
		// The prompt is white text on black; the game's 128x160 frame is not drawn.
		assertEquals(0, Phone.pixel(shown, 5, 5));
		// Counts the white pixels in rows 100 to 139 across the whole width.
		int white = 0;
		for (int y = 100; y < 140; y++) {
			for (int x = 0; x < 320; x++) {
				white += Phone.pixel(shown, x, y) == 0xFFFFFF ? 1 : 0;
			}
		}
		assertTrue(white > 0);
	}
}
