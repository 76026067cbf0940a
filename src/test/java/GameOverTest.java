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

	static String record(int id) throws Exception {
		RecordStore rms = RecordStore.openRecordStore("mission_sky", false);
		byte data[] = rms.getRecord(id);
		rms.closeRecordStore();
		return data == null ? "" : new String(data);
	}

	/** Takes the last life as an enemy bullet does. */
	static void loseTheLastLife() {
		GameScreen2.lives = 1;
		SpriteAnimation.playHitEffect(GameScreen2.player, 0, 0, 0, 0);
		Actor bullet = (Actor) GameScreen2.stage.actors.lastElement();
		SpriteAnimation.collectCoin(bullet);
	}

	@Test
	public void aNewHighScoreAsksForANameSavesItAndUnlocksTheNextLevel() throws Exception {
		GameScreen screen = Phone.startLevel();
		GameScreen2.score = 2000;
		loseTheLastLife();
		Phone.waitFor(() -> Phone.current() instanceof TextBox);
		((TextBox) Phone.current()).setString("Ann");
		Phone.command("OK");
		Phone.waitFor(() -> Phone.current() == screen && screen.gameOver);
		Phone.waitFor(() -> "Ann".equals(GameMIDlet.highScoreName));
		assertEquals(2000, GameMIDlet.highScore);
		assertEquals("2000", record(3));
		assertEquals("Ann", record(4));
		assertEquals("2", record(2));
		// The game-over picture fills the frame.
		assertEquals(0x5A1414, Phone.pixel(GameScreen.backBuffer, 127, 159));

		Phone.press("SELECT");
		Phone.waitFor(() -> Phone.current() instanceof List);
		List menu = (List) Phone.current();
		assertEquals(2, menu.size());
		assertEquals("Level 2", menu.getString(1));
	}
}
