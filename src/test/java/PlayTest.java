/*
 * Plays level 1 to check three things: the map scrolls up and its wave codes spawn enemies, and a
 * held direction moves the plane, which stops at the left edge and when the key is let go. A
 * separate check on splitFrames confirms it cuts frames from the given start row.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {
	@BeforeClass
	public static void startLevelOne() {
		Phone.start();
		Phone.startLevel();
	}

	@Test
	public void theMapScrollsAndItsWaveCodesSpawnActors() {
		int start = GameScreen2.assets.offsetY;
		assertEquals(1, GameScreen2.mapLevel);
		// The first wave code comes on screen at row 982, after 113 pixels of scrolling.
		Phone.waitFor(() -> Arrays.stream(GameScreen2.stage.snapshot()).anyMatch(a -> a.type > 200));
		assertTrue(GameScreen2.assets.offsetY < start);
		// The map rows are 16 pixels high, so once row 982's code is on screen, offsetY is at most
		// that row's last pixel, 982 * 16 + 15 = 15727.
		assertTrue(GameScreen2.assets.offsetY <= 982 * 16 + 15);
	}

	@Test
	public void aHeldDirectionMovesThePlaneUntilItsLimit() throws Exception {
		Actor player = GameScreen2.player;
		int y = player.position.y;
		Phone.button("LEFT", true);
		Phone.waitFor(() -> player.position.x == 0);
		// Holding LEFT past the edge must not take x below 0.
		Thread.sleep(200);
		assertEquals(0, player.position.x);
		Phone.button("LEFT", false);
		Phone.button("UP", true);
		Phone.waitFor(() -> player.position.y < y);
		Phone.button("UP", false);
		// Two readings 200 ms apart show that the plane no longer drifts once UP is let go.
		Thread.sleep(200);
		int stopped = player.position.y;
		Thread.sleep(200);
		assertEquals(stopped, player.position.y);
		assertEquals(0, player.position.x);
	}

	@Test
	public void framesAreCutFromTheRowsBelowStartY() {
		// A sheet of two 4x4 rows, red above blue: a cut from y 4 takes the blue one.
		Image sheet = Image.createImage(4, 8);
		Graphics g = sheet.getGraphics();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 4, 4);
		g.setColor(0x0000FF);
		g.fillRect(0, 4, 4, 4);
		Image frames[] = SpriteAnimation.splitFrames(sheet, 0, 4, 1, 1, 4, 4);
		assertEquals(0x0000FF, Phone.pixel(frames[0], 0, 0));
	}
}
