import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stage's rules, one frame at a time: the game is paused, and each tick is one frame. */
public class StageTest {
	@BeforeClass
	public static void startAndPause() {
		Phone.start();
		Phone.startLevel();
		Phone.pause();
	}

	static Actor spawn(int wave, int x, int y) {
		SpriteAnimation.spawnWave(wave, x, y);
		return (Actor) GameScreen2.stage.actors.lastElement();
	}

	static boolean onStage(Actor actor) {
		return GameScreen2.stage.actors.contains(actor);
	}

	static void tick(int frames) {
		for (int i = 0; i < frames; i++) {
			GameScreen2.stage.tick();
		}
	}

	@Test
	public void boundsAction3LeavesOnceTheBoxIsWhollyOutsideItsLimits() {
		// A plane of wave 201 falls 2 px a frame; its limits end at y 180.
		Actor plane = spawn(201, 50, 160);
		tick(10);
		assertEquals(180, plane.position.y);
		assertTrue(onStage(plane));
		tick(1);
		assertFalse(onStage(plane));

		// The laser tank's laser flies left until its right edge passes x -100.
		SpriteAnimation.playHitEffect(spawn(224, 50, 0), 50, 0, 0, 0);
		Actor laser = (Actor) GameScreen2.stage.actors.lastElement();
		assertEquals(218, laser.type);
		while (onStage(laser)) {
			assertTrue(laser.getBounds().right >= -100);
			tick(1);
		}
		assertTrue(laser.getBounds().right < -100);
	}

	@Test
	public void boundsAction5BouncesOffTheSidesAndLeavesPastTheBottom() {
		// Wave 206 flies 2 px right and 1 down a frame between x 0 and 150.
		Actor plane = spawn(206, 130, 0);
		int turns = 0;
		while (onStage(plane)) {
			int vx = plane.velocity.x;
			tick(1);
			if (plane.velocity.x != vx) {
				turns++;
				assertTrue(vx > 0 ? plane.getBounds().right > 150 : plane.position.x < 0);
			}
			assertTrue(plane.position.y <= 181);
		}
		assertTrue(turns >= 2);
		assertEquals(181, plane.position.y);
	}

	@Test
	public void anExplodingEnemyLeavesAndThePlayerFliesOnOnceTheirAnimationsHavePlayed() {
		// The explosion shows 10 images of 10 ms, the plane's flash 2 of 100 ms; a frame is 33 ms.
		Actor plane = spawn(201, 50, 50);
		plane.playAnimation(0, false, 1);
		Actor player = GameScreen2.player;
		player.playAnimation(1, false, 1);
		tick(3);
		assertTrue(onStage(plane));
		tick(1);
		assertFalse(onStage(plane));
		tick(2);
		assertEquals(1, player.currentAnimation);
		tick(1);
		assertEquals(0, player.currentAnimation);
		assertTrue(onStage(player));
	}
}
