/*
 * Drives the pause menu with keys and taps. Resume carries on play. New game resets the score,
 * lives, bombs, map scroll and plane position. Exit returns to the level list. The second test
 * pauses by the left soft key, by a tap and by hideNotify, and picks rows by tapping.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class PauseMenuTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Test
	public void pauseResumeNewGameAndExit() {
		Phone.startLevel();
		Phone.pause();
		// Down from the first row wraps back to it: Resume.
		Phone.press("DOWN");
		Phone.press("DOWN");
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitFor(() -> GameScreen2.running);

		// Lets the map scroll a little, so the reset by New game shows in offsetY.
		Phone.waitFor(() -> GameScreen2.assets.offsetY < 15800);
		GameScreen2.score = 1234;
		GameScreen2.lives = 2;
		GameScreen2.bombs = 0;
		SpriteAnimation.spawnWave(201, 50, 50);
		Phone.pause();
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitFor(() -> GameScreen2.running);
		assertEquals(0, GameScreen2.score);
		assertEquals(10, GameScreen2.lives);
		assertEquals(3, GameScreen2.bombs);
		assertTrue(GameScreen2.assets.offsetY > 15800);
		assertEquals(60, GameScreen2.player.position.x);

		// Up from the second row passes the first and wraps to the last: Exit.
		Phone.pause();
		Phone.press("UP");
		Phone.press("UP");
		Phone.press("SELECT");
		Phone.waitFor(() -> Phone.current() instanceof List);
	}

	@Test
	public void theSoftKeyATapAndHidingPauseAndTapsPickRows() {
		GameScreen screen = Phone.startLevel();
		Phone.press("SOFT1");
		Phone.waitFor(() -> !GameScreen2.running);
		// While paused, a tap at y 120 picks Resume, 150 New game and 200 Exit; while running, the
		// tap at (10, 300) pauses.
		Phone.display().pointerPressed(100, 120);
		Phone.waitFor(() -> GameScreen2.running);
		Phone.display().pointerPressed(10, 300);
		Phone.waitFor(() -> !GameScreen2.running);
		Phone.display().pointerPressed(100, 120);
		Phone.waitFor(() -> GameScreen2.running);
		// hideNotify pauses at once, so no wait is needed before the check.
		screen.hideNotify();
		assertFalse(GameScreen2.running);
		Phone.display().pointerPressed(100, 200);
		Phone.waitFor(() -> Phone.current() instanceof List);
	}
}
