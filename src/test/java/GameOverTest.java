/*
 * Plays two game-overs against the shared record store. A score above the high score asks for a
 * name, then saves the score, the name and the next unlocked level, and leads to a two-level menu.
 * A tie skips the name box and leaves the stored score alone. Both tests end the level by crashing
 * with four lives left.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameOverTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	/**
	 * Opens the store without creating it, so it relies on the MIDlet having made it; an empty
	 * record reads as "".
	 */
	static String record(int id) throws Exception {
		RecordStore rms = RecordStore.openRecordStore("mission_sky", false);
		byte data[] = rms.getRecord(id);
		rms.closeRecordStore();
		return data == null ? "" : new String(data);
	}

	/** Crashes into a plane with the last four lives. */
	static void crash() {
		// A crash costs four lives, so this one leaves none.
		GameScreen2.lives = 4;
		Phone.spawn(201, GameScreen2.player.position.x, GameScreen2.player.position.y);
	}

	@Test
	public void aNewHighScoreAsksForANameSavesItAndUnlocksTheNextLevel() throws Exception {
		GameScreen screen = Phone.startLevel();
		GameScreen2.score = 2000;
		crash();
		// The plane explodes to a sound, and then the name is asked for.
		Phone.waitFor(() -> screen.sfxPlayer != null);
		Phone.waitFor(() -> Phone.current() instanceof TextBox);
		((TextBox) Phone.current()).setString("Ann");
		Phone.command("OK");
		Phone.waitFor(() -> Phone.current() == screen && screen.gameOver);
		Phone.waitFor(() -> "Ann".equals(GameMIDlet.highScoreName));
		assertEquals(2000, GameMIDlet.highScore);
		assertEquals("2000", record(3));
		assertEquals("Ann", record(4));
		// Record 2 holds "2", so the menu below lists both levels.
		assertEquals("2", record(2));
		// The game-over picture fills the frame.
		assertEquals(0x5A1414, Phone.pixel(GameScreen.backBuffer, 127, 159));

		Phone.press("SELECT");
		Phone.waitFor(() -> Phone.current() instanceof List);
		List menu = (List) Phone.current();
		assertEquals(2, menu.size());
		assertEquals("Level 2", menu.getString(1));
	}

	@Test
	public void aTieWithTheHighScoreGoesStraightToTheGameOverScreen() throws Exception {
		GameScreen screen = Phone.startLevel();
		String holder = GameMIDlet.highScoreName;
		// Equal to the stored score, not above it, so no name is asked for.
		GameScreen2.score = GameMIDlet.highScore;
		crash();
		Phone.waitFor(() -> screen.gameOver);
		assertSame(screen, Phone.current());
		assertEquals(holder, GameMIDlet.highScoreName);
		assertEquals(String.valueOf(GameMIDlet.highScore), record(3));
		Phone.press("SELECT");
		Phone.waitFor(() -> Phone.current() instanceof List);
	}
}
