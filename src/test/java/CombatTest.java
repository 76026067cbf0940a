import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The combat rules, played: each test begins a new game from the pause menu. */
public class CombatTest {
	Actor player;

	int x, y;

	@BeforeClass
	public static void start() {
		Phone.start();
		Phone.startLevel();
	}

	@Before
	public void newGame() {
		Phone.pause();
		// A tap on the second row starts a new game.
		Phone.display().pointerPressed(100, 150);
		Phone.waitFor(() -> GameScreen2.running);
		player = GameScreen2.player;
		x = player.position.x;
		y = player.position.y;
	}

	/** Puts a wave's actor at x, y, holding still. */
	Actor place(int wave, int x, int y) {
		Actor actor = Phone.spawn(wave, x, y);
		actor.setVelocity(0, 0);
		actor.setPosition(x, y);
		return actor;
	}

	@Test
	public void bulletsDestroyPlanesForPointsWithARisingLabel() {
		Actor plane = place(201, x, y - 40);
		Phone.waitFor(() -> GameScreen2.score == 100);
		assertEquals(0, plane.currentAnimation);
		assertSame(TileMap.text100, GameScreen2.effectImage);
		Phone.waitFor(() -> GameScreen2.effectType == 220);
		assertEquals(GameScreen2.effectLabelY, GameScreen2.effectY);
		Phone.waitFor(() -> !Phone.onStage(plane));

		Actor big = place(204, x, y - 40);
		assertEquals(205, big.type);
		Phone.waitFor(() -> big.health == 10);
		assertEquals(100, GameScreen2.score);
		Phone.waitFor(() -> GameScreen2.score == 150);
		assertEquals(0, big.currentAnimation);
		assertSame(TileMap.text50, GameScreen2.effectImage);
	}

	@Test
	public void aBombExplodesOverATankAndDestroysIt() {
		Actor tank = place(208, x, y - 40);
		Phone.press("5");
		Phone.waitFor(() -> GameScreen2.score == 500);
		assertEquals(2, GameScreen2.bombs);
		assertEquals(1, tank.currentAnimation);
		Phone.waitFor(() -> !Phone.onStage(tank));
	}

	@Test
	public void anAimedBulletCostsALifeAndTheHitPlaneFlashes() {
		// Off to the left, out of the plane's line of fire; its bullet flies (1, 2).
		Actor plane = place(201, x - 20, y - 40);
		plane.fireCounter = 1;
		Phone.waitFor(() -> player.currentAnimation == 1);
		assertEquals(9, GameScreen2.lives);
		Phone.waitFor(() -> player.currentAnimation == 0);
	}

	@Test
	public void aTankTurnsToFaceThePlane() {
		Actor tank = place(208, x - 60, y - 60);
		tank.fireCounter = 1;
		// Right and down: the bullet flies (3, 2).
		Phone.waitFor(() -> tank.frame == 7);
		tank.setPosition(x + 60, y + 30);
		tank.fireCounter = 1;
		// Left and up: (-3, -2).
		Phone.waitFor(() -> tank.frame == 1);
	}

	@Test
	public void aCrashCostsFourLivesAndABigBulletTwo() {
		place(201, x, y);
		Phone.waitFor(() -> GameScreen2.lives == 6);
		Actor tank = place(210, x, y - 100);
		tank.fireCounter = 1;
		Phone.waitFor(() -> GameScreen2.lives == 4);
	}

	/** Flies the plane into a pickup and waits until it is taken. */
	void collect(int wave, int effect) {
		Actor pickup = place(wave, x, y);
		Phone.waitFor(() -> !Phone.onStage(pickup));
		assertEquals(effect, GameScreen2.effectType);
	}

	@Test
	public void pickupsGiveLivesFasterFireAndBombsWithRisingIcons() {
		GameScreen2.lives = 8;
		collect(211, 221);
		assertEquals(10, GameScreen2.lives);
		Phone.waitFor(() -> GameScreen2.effectType == 220);

		// The interval falls by 2; below 4 it goes back to 10 once, and then holds at 4.
		int intervals[] = { 8, 6, 4, 10, 8, 6, 4, 4 };
		for (int i = 0; i < intervals.length; i++) {
			collect(212, 222);
			assertEquals(intervals[i], player.fireInterval);
		}

		collect(213, 223);
		assertEquals(4, GameScreen2.bombs);
		GameScreen2.bombs = 9;
		collect(213, 223);
		assertEquals(9, GameScreen2.bombs);
	}
}
