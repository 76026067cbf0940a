/*
 * Pausing stops and releases the music but keeps its position, and resuming restarts it there or
 * later. With volume 0, a new level makes no music player.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
	static void waitForMusic(GameScreen screen) {
		Phone.waitFor(() -> screen.musicPlayer != null
				&& screen.musicPlayer.getState() == Player.STARTED);
	}

	@Test
	public void musicStopsAndResumesWithThePauseMenuAndVolumeZeroSilencesIt() throws Exception {
		Phone.start();
		GameScreen screen = Phone.startLevel();
		waitForMusic(screen);
		// Lets the music play, so the position kept at the pause is above 0.
		Thread.sleep(500);
		Phone.pause();
		Phone.waitFor(() -> screen.musicPlayer == null);
		long stopped = screen.musicPosition;
		assertTrue(stopped > 0);
		Phone.press("SELECT");
		waitForMusic(screen);
		assertTrue(screen.musicPlayer.getMediaTime() >= stopped);

		Phone.pause();
		Phone.press("UP");
		Phone.press("SELECT");
		Phone.waitFor(() -> Phone.current() instanceof List);
		GameMIDlet.volume = 0;
		GameScreen silent = Phone.startLevel();
		Thread.sleep(500);
		assertNull(silent.musicPlayer);
	}
}
