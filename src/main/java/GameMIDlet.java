/*
 * Starts the game. On launch it reads the unlocked level and the high score with its holder's name
 * from the "mission_sky" record store, first seeding the store if it is empty, then reads the
 * adMode property and shows the level list. A list pick starts a GameScreen, OK on the name box
 * stores the name and reshows the game screen, and Exit ends the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: reads the unlocked level and the high score from the record store that GameScreen
 * writes, and shows the main menu of levels and the name entry for a new high score.
 */
public final class GameMIDlet extends MIDlet implements CommandListener {
	static boolean landscape;

	static int unlockedLevel;

	static int highScore;

	static String highScoreName;

	static String playerName = "";

	static int volume = 100;

	static int currentLevel;

	static String adMode;

	Display display;

	AdScreen adScreen;

	private List menu;

	private TextBox nameBox;

	private final Command exitCommand = new Command("Exit", Command.EXIT, 1);

	private final Command okCommand = new Command("OK", Command.OK, 1);

	protected void startApp() {
		display = Display.getDisplay(this);
		try {
			// The true argument creates the store on the first launch.
			RecordStore rms = RecordStore.openRecordStore("mission_sky", true);
			// Record 1 has no reader; 2 holds the unlocked level, 3 the high score and 4 its
			// holder's name.
			if (rms.getNumRecords() == 0) {
				// Seeds level 1 unlocked, score 0 and an empty name, so the reads of records 2 to
				// 4 below find text to parse.
				String records[] = { "", "1", "0", "" };
				for (int i = 0; i < records.length; i++) {
					rms.addRecord(records[i].getBytes(), 0, records[i].length());
				}
			}
			unlockedLevel = Integer.parseInt(new String(rms.getRecord(2)));
			highScore = Integer.parseInt(new String(rms.getRecord(3)));
			byte name[] = rms.getRecord(4);
			// An empty record comes back as null, so a store with no holder yet gives "".
			highScoreName = name == null ? "" : new String(name);
			rms.closeRecordStore();
		} catch (Exception e) {
			System.out.println("rmsExcep:" + e);
		}
		adMode = getAppProperty("adMode");
		if (adMode == null) {
			adMode = "noAd";
		}
		setMain_canvas();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * Rebuilds the list on each call, so a level unlocked since the last visit appears. A level is
	 * listed only if its /mapN.dat resource exists: with unlockedLevel 3 and no map3.dat, the list
	 * shows Level 1 and Level 2.
	 */
	void setMain_canvas() {
		menu = new List("Levels", List.IMPLICIT);
		for (int level = 1; level <= unlockedLevel; level++) {
			if (getClass().getResourceAsStream("/map" + level + ".dat") != null) {
				menu.append("Level " + level, null);
			}
		}
		menu.addCommand(exitCommand);
		menu.setCommandListener(this);
		display.setCurrent(menu);
	}

	void setNameBox() {
		nameBox = new TextBox("Your name", playerName, 12, TextField.ANY);
		nameBox.addCommand(okCommand);
		nameBox.setCommandListener(this);
		display.setCurrent(nameBox);
	}

	/**
	 * On a list pick, the text after the six characters of "Level " is parsed, so "Level 12" sets
	 * currentLevel to 12 before a new GameScreen is made.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			notifyDestroyed();
		} else if (c == okCommand) {
			playerName = nameBox.getString();
			// The flag is set on the screen held in GameScreen2.display before that screen is
			// shown again.
			GameScreen2.display.gameOver = true;
			display.setCurrent(GameScreen2.display);
		} else if (c == List.SELECT_COMMAND) {
			// "Level N" picks level N.
			currentLevel = Integer.parseInt(menu.getString(menu.getSelectedIndex()).substring(6));
			display.setCurrent(new GameScreen(this, true));
		}
	}
}
