/*
 * Keeps one game session's state in static fields (the player, stage, lives, score, bombs, and the
 * floating-label fields) that SpriteAnimation's spawn and hit handlers read and change directly.
 * initGame builds and starts the GameCanvas. startGame then resets the counters, builds the player
 * actor, creates the TileMap and loads the level's map file, and it must come second because it
 * reads the stage's size. loadImages fills the image fields on TileMap and needs assets to be set
 * first, while releaseImages clears them again. render draws the status bar, score, stage and
 * player each frame.
 */
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameScreen2 implements Runnable {
	/**
	 * Set by initGame and used by startGame to load and play sound 306.
	 */
	static GameScreen display;

	/**
	 * Created in initGame; startGame, render and every SpriteAnimation spawner reach the actor
	 * list through this field.
	 */
	static GameCanvas stage;

	/**
	 * Instance field set by initGame; render draws everything through it, so initGame must run on
	 * the same object first.
	 */
	Graphics graphics;

	static TileMap assets;

 	/**
 	 * Set to 1 by startGame.
 	 */
 	static int state;

	static Image effectImage;

	static Actor player;

	static boolean running;

	static boolean movingLeft;

	static boolean movingRight;

	static boolean movingUp;

	static boolean movingDown;

	static boolean playerDead;

	/**
	 * Starts false and is set once by SpriteAnimation.collectFireRate, which changes how the
	 * player's fire interval is capped after that.
	 */
	static boolean reset;

	static int mapLevel;

	/**
	 * Starts at 10 and is capped at 10 by collectLives; render draws one meter image per remaining
	 * life.
	 */
	static int lives;
	static int score;

	/**
	 * Holds a code (220 at start, 221 to 226 from the handlers) that the handlers set together
	 * with effectX, effectY and effectLabelY.
	 */
	static int effectType;

	static int effectX;

	static int effectY;

	/**
	 * The handlers set this to 15 pixels above effectY, so a hit at y = 80 gives 65.
	 */
	static int effectLabelY;

	/**
	 * Shown as a single digit by render, which collectBomb keeps true by capping it at 9.
	 */
	static int bombs;

	GameScreen2() {

	}

	GameScreen2(GameMIDlet midlet) {

	}

	/**
	 * Returns false instead of throwing if building or starting the canvas fails, so callers test
	 * the result.
	 */
	final boolean initGame(GameScreen display, boolean startFresh,
			Graphics graphics) {
		try {
			this.graphics = graphics;
			GameScreen2.display = display;
			stage = new GameCanvas(display, startFresh);
			if (stage == null) {
				return false;
			}
			// The frame rate is set before start so the first frame already uses it.
			stage.frameRate = 30;
			stage.start();
			return true;

		} catch (Exception e) {
			return false;
		}
	}

	
	/**
	 * Everything runs in one try with an empty catch, so a failure after the counters are reset
	 * ends the setup silently, part-way through.
	 */
	final void startGame() {
		try {

			running = true;
			playerDead = false;
			movingDown = false;
			movingUp = false;
			movingRight = false;

			movingLeft = false;

			reset = false;

			mapLevel = GameMIDlet.currentLevel;

			lives = 10;

			new Spawner(50, 0);

			score = 0;

			effectType = 220;

			bombs = 3;

			effectImage = null;
			
			state = 1;
			try {
				// Strip 0 is a single 16x21 image at (0,0) with delay 0, and strip 1 is two images
				// at x 0 and 16 with delay 200, both cut from the same sheet.
				SpriteAnimation playerSprite = new SpriteAnimation(2);

				playerSprite.addFrame(SpriteAnimation.splitFrames(
						Image.createImage("/PlayerPlane/plane1.png"), 0, 0, 1,
						1, 16, 21), 0);

				playerSprite.addFrame(SpriteAnimation.splitFrames(
						Image.createImage("/PlayerPlane/plane1.png"), 0, 0, 2,
						1, 16, 21), 200);

				// The player's bounds reach 200 pixels above the top of the screen and as far as
				// the stage's full width and height.
				Rect pos = new Rect(0, -200, stage.width, stage.height + 200);

				player = new Actor(playerSprite, 0, 0, pos, 0, 99);

				player.setPosition(60, 130);

				player.setVelocity(0, 0);

				player.fireCounter = 10;

				player.fireInterval = 10;

				stage.addActor(player);

			} catch (Exception e) {
				// A failure here is only printed, so the map is still loaded even when the player
				// could not be built.
				System.out.println("errror:Player:" + e);
			}

			// loadImages writes to this object's tiles, so loadImages must run after this
			// assignment.
			assets = new TileMap(stage);

			try {
				// The reader reads one character only to show that the resource opens; a missing
				// map.dat makes this block throw and shows the message.
				InputStream is = this.getClass().getResourceAsStream("map.dat");

				InputStreamReader r = new InputStreamReader(is);

				r.read();

				r.close();

			} catch (Exception e) {

				System.out.println("cannot read map.dat");

				stage.showMessage("can not read map.dat");

			}

			// The file name comes from the level, so level 2 loads "map2.dat".
			if (!assets.loadMap("map" + mapLevel + ".dat")) {
				stage.showMessage("can not read mapX.dat");
			}

			display.loadSound(306);

			display.playSound(306);
		} catch (Exception e) {
		}
	}

	/**
	 * Draws the status bar first, then the stage, then the player last so it appears over whatever
	 * the stage paints.
	 */
	final void render() {
		SpriteAnimation.drawImageAt(graphics, TileMap.healthIcon, 75, 2);
		// Each meter image is placed one pixel right of the previous one, so 10 lives draw at x =
		// 85 through 94.
		for (int i = 0; i < lives; i++) {
			SpriteAnimation.drawImageAt(graphics, TileMap.healthMeter, i + 85,
					4);
		}
		SpriteAnimation.drawImageAt(graphics, TileMap.missileIcon, 105, 2);
		// Only the first glyph is drawn, which covers every value collectBomb allows (0 to 9).
		Image scoreImages[] = TextRenderer.render(bombs + "");
		SpriteAnimation.drawImageAt(graphics, scoreImages[0], 115, 3);

		// A score of 42 becomes "000042". The digits are drawn at y = 150 starting at x = 75, each
		// advanced by the glyph width plus a 1-pixel gap. A score over six digits gets no padding.
		int offsetX = 0;
		String scoreString = score + "";
		// pad the score with leading zeros to six digits
		for (int p = 1, len = 6 - scoreString.length(); p <= len; p++) {
			scoreString = "0" + scoreString;
		}
		scoreImages = TextRenderer.render(scoreString);
		for (int i = 0; i < scoreImages.length; i++) {
			SpriteAnimation
					.drawImageAt(graphics, scoreImages[i], 75 + offsetX, 150);
			offsetX += scoreImages[i].getWidth();
			offsetX++;
		}
		stage.paint(graphics);

		player.draw(graphics, player.getScreenPosition().x, player.getScreenPosition().y);
	}

	/**
	 * Clears the sprite and icon references, so loadImages must run again before render or any
	 * spawn uses them. The three score-label images are left set.
	 */
	static void releaseImages() {
		assets.tiles = null;
		TileMap.enemyPlane1 = null;
		TileMap.enemyPlane1Frame3 = null;
		TileMap.enemyPlane1Frame2 = null;
		TileMap.enemyPlane3 = null;
		TileMap.enemyPlane4 = null;
		TileMap.enemyPlane5 = null;
		TileMap.enemyPlane6 = null;
		TileMap.enemyPlane7 = null;

		TileMap.tank1 = null;
		TileMap.tank3 = null;
		TileMap.laserTank = null;
		TileMap.rod = null;
		TileMap.pickup1 = null;
		TileMap.pickup2 = null;
		TileMap.pickup3 = null;
		TileMap.explosion = null;
		TileMap.bulletExplosion = null;
		TileMap.missile = null;
		TileMap.playerBullet = null;
		TileMap.enemyBullet = null;
		TileMap.laser = null;
		TileMap.bigEnemyBullet = null;
		TileMap.healthIcon = null;
		TileMap.healthMeter = null;
		TileMap.missileIcon = null;
		TileMap.pickupIcon1 = null;
		TileMap.pickupIcon2 = null;
		TileMap.pickupIcon3 = null;

	}

	/**
	 * Any failure is caught once for the whole block, so the images after the failing one stay
	 * unset; if assets is still null, the first assignment fails and nothing loads.
	 */
	static void loadImages() {
		try {
			// The tile sheet is cut into 22 rows of 128x16 strips, taken top to bottom.
			assets.tiles = SpriteAnimation.splitFrames(Image
					.createImage("/tiles/tiles.png"), 0, 0, 1, 22, 128, 16);

			TileMap.enemyPlane1 = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/ePlane1.png"), 0, 0, 1, 1, 18, 16);

			TileMap.enemyPlane1Frame2 = SpriteAnimation.splitFrames(
					Image.createImage("/ePlanes/ePlane1.png"), 18, 0, 1,
					1, 18, 16);

			TileMap.enemyPlane1Frame3 = SpriteAnimation.splitFrames(
					Image.createImage("/ePlanes/ePlane1.png"), 36, 0, 1,
					1, 18, 16);

			TileMap.enemyPlane3 = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/ePlane3.png"), 0, 0, 1, 1, 19, 20);

			TileMap.enemyPlane4 = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/ePlane4.png"), 0, 0, 1, 1, 17, 15);

			TileMap.enemyPlane5 = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/ePlane5.png"), 0, 0, 1, 1, 35, 34);

			TileMap.enemyPlane6 = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/ePlane6.png"), 0, 0, 1, 1, 12, 23);

			TileMap.enemyPlane7 = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/ePlane7.png"), 0, 0, 1, 1, 15, 23);

			TileMap.rod = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/rod.png"), 0, 0, 1, 1, 71, 8);

			// Twelve 15x11 images side by side make the tank1 strip, which
			// SpriteAnimation.enemyFire selects by index when a 208 tank aims.
			TileMap.tank1 = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/tank1.png"), 0, 0, 12, 1, 15, 11);

			TileMap.tank3 = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/tank3.png"), 0, 0, 1, 1, 20, 41);

			TileMap.laserTank = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/laser_tank.png"), 0, 0, 1, 1, 24, 17);

			TileMap.pickup1 = SpriteAnimation.splitFrames(Image
					.createImage("/pickups/pickup1.png"), 0, 0, 4, 1, 20, 20);

			TileMap.pickup2 = SpriteAnimation.splitFrames(Image
					.createImage("/pickups/pickup2.png"), 0, 0, 1, 1, 8, 10);

			TileMap.pickup3 = SpriteAnimation.splitFrames(Image
					.createImage("/pickups/pickup3.png"), 0, 0, 4, 1, 20, 20);

			TileMap.explosion = SpriteAnimation.splitFrames(Image
					.createImage("/others/explosion.png"), 0, 0, 10, 1, 16, 16);

			TileMap.bulletExplosion = SpriteAnimation.splitFrames(Image
					.createImage("/others/bulletExplosion.png"), 0, 0, 10, 1, 4, 4);

			TileMap.missile = SpriteAnimation.splitFrames(Image
					.createImage("/PlayerPlane/missile.png"), 0, 0, 1, 1, 4, 18);

			TileMap.playerBullet = SpriteAnimation.splitFrames(Image
					.createImage("/PlayerPlane/bullet.png"), 0, 0, 1, 1, 3, 6);

			TileMap.enemyBullet = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/eBullet.png"), 0, 0, 1, 1, 3, 3);

			TileMap.laser = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/laser.png"), 0, 0, 1, 1, 30, 1);

			TileMap.bigEnemyBullet = SpriteAnimation.splitFrames(Image
					.createImage("/ePlanes/eBIG.png"), 0, 0, 1, 1, 5, 12);

			TileMap.healthIcon = Image
					.createImage("/others/health.png");

			TileMap.healthMeter = Image
					.createImage("/others/h_meter.png");

			TileMap.missileIcon = Image
					.createImage("/others/missile_icon.png");

			TileMap.pickupIcon1 = Image.createImage("/pickups/p1_t.png");

			TileMap.pickupIcon2 = Image.createImage("/pickups/p2_t.png");

			TileMap.pickupIcon3 = Image.createImage("/pickups/p3_t.png");

			TileMap.text50 = Image.createImage("/others/text50.png");

			TileMap.text100 = Image.createImage("/others/text100.png");

			TileMap.text500 = Image.createImage("/others/text500.png");

			

		} catch (Exception e) {
			System.out.println("Error:844nd:" + e);
			e.printStackTrace();
		}
	}
	/**
	 * The thread body is empty.
	 */
	public final void run() {
		

	}

	
}
