/*
 * Plays two roles. An instance holds animation strips: each strip is an array of images with one
 * delay and the size of its first image, indexed by strip number. Static methods build enemies,
 * pickups and enemy shots as Actor objects from TileMap images, add them to GameScreen2.stage, and
 * settle collisions by changing health, score, lives, bombs and the label fields on GameScreen2.
 * The actors built here put their explosion strip at index 0, except the tanks (208, 209, 210,
 * 224), which put it at index 1. Each hit handler checks the current animation before acting.
 * TileMap's images must be loaded before any spawn, because addFrame reads the first image of each
 * array.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteAnimation {

	public SpriteAnimation() {

	}

	/**
	 * Creates one enemy shot from (posx, posy). Type 208 first turns its turret frame toward the
	 * shot's direction and moves the start point to the muzzle, then falls through to the ordinary
	 * bullet. Types 210 and 224 fire their own fixed shots and ignore velx and vely.
	 */
	public static void enemyFire(Actor enemy, int posx, int posy,

			int velx, int vely) {

		// For a downward shot (vely 2) with velx 1, frame 6 is shown and the bullet starts 5 right
		// and 7 up. A velx outside -3 to 3 leaves the frame and position unchanged.
		if (enemy.type == 208) {

			if (vely == 2) {

				switch (velx) {

				case -3:

					enemy.setFrame(3);

					break;

				case -2:

				case -1:

					enemy.setFrame(4);

					break;

				case 0:

					enemy.setFrame(5);

					posy -= 5;

					break;

				case 1:

					enemy.setFrame(6);

					posy -= 7;

					posx += 5;

					break;

				case 2:

				case 3:

					enemy.setFrame(7);

					posy -= 9;

					posx += 10;

					break;

				}

			} else if (vely == -2) {

				// Every upward shot starts 12 pixels higher before the turret frame is chosen.
				posy -= 12;

				switch (velx) {

				case -3:

					enemy.setFrame(1);

					break;

				case -2:

				case -1:

					enemy.setFrame(0);

					break;

				case 0:

					enemy.setFrame(11);

					break;

				case 1:

					enemy.setFrame(10);

					posx += 5;

					break;

				case 2:

				case 3:

					enemy.setFrame(9);

					posx += 10;

					break;

				}

			}

		} else if (enemy.type == 210) {// tank3 fires a big bullet

			// The big bullet always falls straight down at 3 pixels a frame, starting 2 right and
			// 25 below the given point.
			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.explosion, 100);

			explosion.addFrame(TileMap.bigEnemyBullet, 0);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 1, 0, pos, 3, 219);

			actor.setPosition(posx + 2, posy + 25);

			actor.setVelocity(0, 3);

			GameScreen2.stage.addActor(actor);

			return;

		} else if (enemy.type == 224) {// laser tank fires a laser

			// The laser always starts 35 left and 5 above the given point and moves 3 left and 1
			// down each frame.
			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.bulletExplosion, 100);

			explosion.addFrame(TileMap.laser, 0);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 1, 0, pos, 3, 218);

			actor.setPosition(posx - 35, posy - 5);

			actor.setVelocity(-3, 1);

			GameScreen2.stage.addActor(actor);

			return;

		}

		// Strip 0 is the hit explosion and strip 1 the flying bullet, which is why the hit
		// handlers ignore a shot whose current animation is 0.
		SpriteAnimation explosion = new SpriteAnimation(2);

		explosion.addFrame(TileMap.bulletExplosion, 100);

		explosion.addFrame(TileMap.enemyBullet, 0);

		Rect pos = new Rect(-100, -100, 150, 180);

		Actor actor = new Actor(explosion, 1, 0, pos, 3, 218);

		actor.setPosition(posx, posy);

		actor.setVelocity(velx, vely);

		GameScreen2.stage.addActor(actor);

	}

	/**
	 * Builds one actor for the entity code and adds it to the stage. A code not listed here spawns
	 * nothing and still returns quietly.
	 */
	public static void spawnWave(int entityType, int posx, int posy) {

		// While wavesToSkip is positive, each call consumes one count and spawns
		// nothing, whatever entityType is.
		if (GameScreen2.assets.wavesToSkip > 0) {

			GameScreen2.assets.wavesToSkip = GameScreen2.assets.wavesToSkip - 1;

			return;

		}

		// Codes 201 and 202 build the same plane with actor code 201; they differ only in health,
		// 10 against 20, so a 202 plane takes two 10-point hits.
		if (entityType == 201) {

			SpriteAnimation explosion = new SpriteAnimation(4);

			explosion.addFrame(TileMap.explosion, 100);

			explosion.addFrame(TileMap.enemyPlane1, 0);

			explosion.addFrame(TileMap.enemyPlane1Frame3, 0);

			explosion.addFrame(TileMap.enemyPlane1Frame2, 0);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 1, 0, pos, 3, 201);

			actor.setPosition(posx, posy);

			actor.setVelocity(0, 2);

			actor.fireInterval = 80;

			actor.fireCounter = 80;

			actor.health = 10;

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 202) {

			SpriteAnimation explosion = new SpriteAnimation(4);

			explosion.addFrame(TileMap.explosion, 100);

			explosion.addFrame(TileMap.enemyPlane1, 0);

			explosion.addFrame(TileMap.enemyPlane1Frame3, 0);

			explosion.addFrame(TileMap.enemyPlane1Frame2, 0);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 1, 0, pos, 3, 201);

			actor.setPosition(posx, posy);

			actor.setVelocity(0, 2);

			actor.fireInterval = 80;

			actor.fireCounter = 80;

			actor.health = 20;

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 225) {

			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.explosion, 100);

			explosion.addFrame(TileMap.rod, 0);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 1, 0, pos, 3, 225);

			actor.setPosition(posx, posy);

			actor.setVelocity(0, 1);

			actor.health = 100;

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 203) {

			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.explosion, 100);

			explosion.addFrame(TileMap.enemyPlane3, 0);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 1, 0, pos, 3, 205);

			// Code 203 ignores posx and posy and always enters at (-50, 0), moving diagonally down
			// and right.
			actor.setPosition(-50, 0);

			actor.setVelocity(2, 2);

			actor.health = 40;

			actor.fireInterval = 30;

			actor.fireCounter = 30;

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 204) {

			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.explosion, 100);

			explosion.addFrame(TileMap.enemyPlane4, 0);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 1, 0, pos, 3, 205);

			// Codes 204 and 205 use posx but always start at the stage's bottom edge and move
			// upward.
			actor.setPosition(posx, GameScreen2.stage.height);

			actor.setVelocity(0, -2);

			actor.health = 30;

			actor.fireInterval = 35;

			actor.fireCounter = 35;

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 205) {

			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.explosion, 100);

			explosion.addFrame(TileMap.enemyPlane5, 0);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 1, 0, pos, 3, 205);

			actor.setPosition(posx, GameScreen2.stage.height);

			actor.setVelocity(0, -1);

			actor.health = 200;

			actor.fireInterval = 30;

			actor.fireCounter = 30;

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 206) {

			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.explosion, 100);

			explosion.addFrame(TileMap.enemyPlane6, 0);

			Rect pos = new Rect(0, -100, 150, 180);

			Actor actor = new Actor(explosion, 1, 0, pos, 5, 205);

			actor.setPosition(posx, posy);

			actor.setVelocity(2, 1);

			actor.health = 100;

			actor.fireInterval = 10;

			actor.fireCounter = 10;

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 207) {

			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.explosion, 100);

			explosion.addFrame(TileMap.enemyPlane7, 0);

			Rect pos = new Rect(0, -100, 150, 180);

			Actor actor = new Actor(explosion, 1, 0, pos, 5, 205);

			actor.setPosition(posx, posy);

			actor.setVelocity(2, 1);

			actor.health = 80;

			actor.fireInterval = 10;

			actor.fireCounter = 10;

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 208) {

			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.tank1, 0);

			explosion.addFrame(TileMap.explosion, 100);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 0, 5, pos, 3, 208);

			actor.setPosition(posx, posy);

			actor.setVelocity(0, 1);

			actor.health = 80;

			actor.fireInterval = 35;

			actor.fireCounter = 35;

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 209) {

			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.tank1, 0);

			explosion.addFrame(TileMap.explosion, 100);

			// The bounds follow posx, so posx 40 gives a horizontal range of 20 to 120.
			Rect pos = new Rect(posx - 20, -100, posx + 80, 180);

			Actor actor = new Actor(explosion, 0, 5, pos, 5, 208);

			actor.setPosition(posx, posy);

			actor.setVelocity(1, 1);

			actor.health = 60;

			actor.fireInterval = 25;

			actor.fireCounter = 25;

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 210) {

			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.tank3, 0);

			explosion.addFrame(TileMap.explosion, 100);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 0, 0, pos, 3, 210);

			// The tank starts 50 pixels above the given posy.
			actor.setPosition(posx, posy - 50);

			actor.setVelocity(0, 1);

			actor.health = 150;

			actor.fireInterval = 50;

			actor.fireCounter = 50;

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 224) {

			SpriteAnimation explosion = new SpriteAnimation(2);

			explosion.addFrame(TileMap.laserTank, 0);

			explosion.addFrame(TileMap.explosion, 100);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 0, 0, pos, 3, 224);

			actor.setPosition(posx, posy);

			actor.setVelocity(0, 1);

			actor.health = 70;

			actor.fireInterval = 20;

			actor.fireCounter = 20;

			GameScreen2.stage.addActor(actor);

			return;

		}

		else if (entityType == 211) {

			// Pickups have only one strip, with a delay of 200, and drift down at 1 pixel a frame.
			SpriteAnimation explosion = new SpriteAnimation(1);

			explosion.addFrame(TileMap.pickup1, 200);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 0, 0, pos, 3, 211);

			actor.setPosition(posx, posy);

			actor.setVelocity(0, 1);

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 212) {

			SpriteAnimation explosion = new SpriteAnimation(1);

			explosion.addFrame(TileMap.pickup2, 200);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 0, 0, pos, 3, 212);

			actor.setPosition(posx, posy);

			actor.setVelocity(0, 1);

			GameScreen2.stage.addActor(actor);

			return;

		} else if (entityType == 213) {

			SpriteAnimation explosion = new SpriteAnimation(1);

			explosion.addFrame(TileMap.pickup3, 200);

			Rect pos = new Rect(-100, -100, 150, 180);

			Actor actor = new Actor(explosion, 0, 0, pos, 3, 213);

			actor.setPosition(posx, posy);

			actor.setVelocity(0, 1);

			GameScreen2.stage.addActor(actor);

			return;

		}

	}

	/**
	 * Each hit removes 10 health. A code 202 plane (health 20) survives the first hit: the bullet
	 * explodes and is carried along with the plane. On the second hit the plane explodes, the
	 * bullet is removed, the score rises by 100 and the 100 label is placed at the bullet's spot.
	 * Always returns false.
	 */
	public static boolean playerBulletHit(Actor bullet, Actor enemy) {

		if (enemy.currentAnimation == 0 || bullet.currentAnimation == 0)

			return false;

		enemy.health -= 10;

		if (enemy.health <= 0) {

			GameScreen2.stage.removeActor(bullet);

			enemy.playAnimation(0, false, 1);

			enemy.setPosition(enemy.position.x, enemy.position.y);

			GameScreen2.score += 100;

			GameScreen2.effectType = 226;

			// effectY takes the bullet's y first, and the label goes 15 pixels above it.
			GameScreen2.effectLabelY = (GameScreen2.effectY = bullet.position.y) - 15;

			GameScreen2.effectX = bullet.position.x;

			GameScreen2.effectImage = TileMap.text100;

		} else {

			bullet.playAnimation(0, false, 1);

			bullet.velocity.y = enemy.velocity.y;

			bullet.velocity.x = enemy.velocity.x;

		}

		return false;

	}

	/**
	 * Works the same way as playerBulletHit, except that a kill is worth 50 and moves the enemy's
	 * x to 10 pixels left of the bullet.
	 */
	public static boolean enemyBulletHit(Actor bullet, Actor enemy) {

		if (enemy.currentAnimation == 0 || bullet.currentAnimation == 0)

			return false;

		enemy.health -= 10;

		if (enemy.health <= 0) {

			GameScreen2.stage.removeActor(bullet);

			enemy.playAnimation(0, false, 1);

			enemy.setPosition(bullet.position.x - 10, enemy.position.y);

			GameScreen2.score += 50;

			GameScreen2.effectType = 226;

			GameScreen2.effectLabelY = (GameScreen2.effectY = bullet.position.y) - 15;

			GameScreen2.effectX = bullet.position.x;

			GameScreen2.effectImage = TileMap.text50;

		} else {

			bullet.playAnimation(0, false, 1);

			bullet.velocity.y = enemy.velocity.y;

			bullet.velocity.x = enemy.velocity.x;

		}

		return false;

	}

	/**
	 * For the tank codes, strip 1 is the explosion, so this checks strip 1 and plays strip 1 on
	 * the target. A kill adds 500 and shows the 500 label.
	 */
	public static boolean missileHit(Actor missile, Actor enemy) {

		if (enemy.currentAnimation == 1 || missile.currentAnimation == 0)

			return false;

		enemy.health -= 10;

		if (enemy.health <= 0) {

			GameScreen2.stage.removeActor(missile);

			enemy.playAnimation(1, false, 1);

			enemy.setPosition(enemy.position.x, enemy.position.y);

			GameScreen2.score += 500;

			GameScreen2.effectType = 226;

			GameScreen2.effectLabelY = (GameScreen2.effectY = missile.position.y) - 15;

			GameScreen2.effectX = missile.position.x;

			GameScreen2.effectImage = TileMap.text500;

		} else {

			missile.playAnimation(0, false, 1);

			missile.velocity.y = enemy.velocity.y;

			missile.velocity.x = enemy.velocity.x;

		}

		return false;

	}

	/**
	 * Costs one life. When lives reach 0 or below, the game-over routine runs and the player's
	 * damage animation is skipped. Otherwise the player plays strip 1 and the bullet explodes in
	 * place.
	 */
	public static boolean hitByBullet(Actor bullet) {

		if (bullet.currentAnimation == 0)

			return false;

		GameScreen2.lives -= 1;

		if (GameScreen2.lives <= 0) {

			TileMap.runGameOver();

			return false;

		}

		GameScreen2.player.playAnimation(1, false, 1);

		bullet.playAnimation(0, false, 1);

		bullet.velocity.y = 0;

		bullet.velocity.x = 0;

		return false;

	}

	public static boolean hitByEnemy(Actor enemy) {

		if (enemy.currentAnimation == 0)

			return false;

		// Same as hitByBullet, but this costs 4 lives and leaves the horizontal velocity
		// unchanged.
		GameScreen2.lives -= 4;

		if (GameScreen2.lives <= 0) {

			TileMap.runGameOver();

			return false;

		}

		GameScreen2.player.playAnimation(1, false, 1);

		enemy.playAnimation(0, false, 1);

		enemy.velocity.y = 0;

		return false;

	}

	/**
	 * Each pickup lowers the player's fire interval and counter by 2. Starting from 10, the
	 * interval goes 8, 6, 4, and the next pickup gives 2, which is below 4.
	 */
	public static boolean collectFireRate(Actor pickup) {

		GameScreen2.effectType = 222;

		GameScreen2.effectLabelY = (GameScreen2.effectY = pickup.position.y) - 15;

		GameScreen2.effectX = pickup.position.x;

		GameScreen2.stage.removeActor(pickup);

		GameScreen2.player.fireCounter -= 2;

		GameScreen2.player.fireInterval -= 2;

		// The else belongs to the inner if. The first time the interval drops below 4, it goes
		// back to 10 and reset is set; every later time, it is held at 4.
		if (GameScreen2.player.fireInterval < 4)

			if (!GameScreen2.reset) {

				GameScreen2.reset = true;

				GameScreen2.player.fireInterval = 10;

				GameScreen2.player.fireCounter = 10;

			} else {

				GameScreen2.player.fireInterval = 4;

				GameScreen2.player.fireCounter = 4;

			}

		return false;

	}

	/**
	 * Adds 3 lives capped at 10, so 9 becomes 10 rather than 12.
	 */
	public static boolean collectLives(Actor pickup) {

		GameScreen2.effectType = 221;

		GameScreen2.effectLabelY = (GameScreen2.effectY = pickup.position.y) - 15;

		GameScreen2.effectX = pickup.position.x;

		GameScreen2.stage.removeActor(pickup);

		GameScreen2.lives += 3;

		if (GameScreen2.lives > 10)

			GameScreen2.lives = 10;

		return false;

	}

	/**
	 * Adds one bomb capped at 9, which keeps the count to the single glyph that render draws.
	 */
	public static boolean collectBomb(Actor pickup) {

		GameScreen2.effectType = 223;

		GameScreen2.effectLabelY = (GameScreen2.effectY = pickup.position.y) - 15;

		GameScreen2.effectX = pickup.position.x;

		GameScreen2.stage.removeActor(pickup);

		GameScreen2.bombs += 1;

		if (GameScreen2.bombs > 9)

			GameScreen2.bombs = 9;

		return false;

	}

	/**
	 * Costs two lives and explodes the bullet without stopping it.
	 */
	public static boolean hitByBigBullet(Actor bullet) {

		if (bullet.currentAnimation == 0)

			return false;

		GameScreen2.lives -= 2;

		if (GameScreen2.lives <= 0) {

			TileMap.runGameOver();

			return false;

		}

		GameScreen2.player.playAnimation(1, false, 1);

		bullet.playAnimation(0, false, 1);

		bullet.setPosition(GameScreen2.player.position.x - 10, bullet.position.y);// place just left of the player

		return false;

	}

	/**
	 * The number of strips added so far, which is also the next index addFrame fills.
	 */
	int frameCount;

	/**
	 * Indexed first by strip, then by image within the strip.
	 */
	Image frames[][];

	int frameDelays[];

	int frameWidths[];

	int frameHeights[];

	/**
	 * Sizes every array for maxFrames strips; addFrame grows them if more are added.
	 */
	public SpriteAnimation(int maxFrames) {

		this.frameDelays = new int[maxFrames];

		this.frameWidths = new int[maxFrames];

		this.frameHeights = new int[maxFrames];

		this.frames = new Image[maxFrames][];

	}

	/**
	 * Appends a strip with its delay. When the arrays are full, the frames array is copied into
	 * one that is one slot longer, and the other arrays go through Actor.grow.
	 */
	public void addFrame(Image frame[], int delay) {

		int index = this.frameCount++;

		if (index >= this.frames.length) {

			frameDelays = Actor.grow(frameDelays, 1);

			frameWidths = Actor.grow(frameWidths, 1);

			frameHeights = Actor.grow(frameHeights, 1);

			Image newFrames[][] = new Image[frames.length + 1][];

			System.arraycopy(frames, 0, newFrames, 0, frames.length);

			frames = newFrames;

		}

		this.frameDelays[index] = delay;

		// The strip's size is taken from its first image, so an empty array throws here.
		this.frameWidths[index] = frame[0].getWidth();

		this.frameHeights[index] = frame[0].getHeight();

		this.frames[index] = frame;

	}

	public int getFrameCount(int which) {

		return this.frames[which].length;

	}

	public int getFrameDelay(int which) {

		return this.frameDelays[which];

	}

	/**
	 * Splits the strip's delay evenly across its images with integer division, so 100 over 10
	 * explosion images gives 10, and 200 over 3 gives 66.
	 */
	public int getImageDelay(int which) {

		return this.frameDelays[which] / this.frames[which].length;

	}

	/**
	 * A null image is skipped rather than drawn.
	 */
	public void drawFrame(Graphics g, int which, int frame, int dx, int dy) {

		if (this.frames[which][frame] != null)

			g.drawImage(this.frames[which][frame], dx, dy, Graphics.TOP | Graphics.LEFT);

	}

	public static void drawImageAt(Graphics g, Image img, int dx, int dy) {

		g.drawImage(img, dx, dy, Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Copies the pixel block into a new image. The alpha flag is true, so the source's
	 * transparency is kept.
	 */
	public static Image extractImage(Image src, int sx, int sy, int width,
			int height) {

		int rawdata[] = new int[width * height];

		src.getRGB(rawdata, 0, width, sx, sy, width, height);

		if (sx + width > src.getWidth() || sy + height > src.getHeight())
			System.out.println("Warning: attempting extract using (" + sx + ","
					+ sy + "," + width + "," + height + ") when image is ("
					+ src.getWidth() + "," + src.getHeight() + ")");

		return Image.createRGBImage(rawdata, width, height, true);

	}

	/**
	 * columns and rows are counts, while width and height are pixel sizes. Images come out row by
	 * row.
	 */
	public static Image[] splitFrames(Image src, int startx, int starty,
			int columns, int rows, int width, int height) {

		// Cuts a grid of equal cells. Four columns of 20x20 starting at (0,0) give images at x 0,
		// 20, 40 and 60.
		Image frames[] = new Image[columns * rows];

		int frameIndex = 0;

		for (int y = 0; y < rows; y++) {

			for (int x = 0; x < columns; x++) {

				frames[frameIndex++] = extractImage(src, startx + x * width,
						starty + y * height, width, height);

			}

		}

		return frames;

	}

	/**
	 * Returns null when the image cannot be created, so callers have to check the result before
	 * drawing.
	 */
	public static Image loadImage(String filename) {

		try {

			return Image.createImage(filename);

		} catch (Exception ex) {

			System.out.println("Error 44843:" + ex);

			return null;

		}

	}

}
