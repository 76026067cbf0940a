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
		// Out of the way, so that no shot or crash takes part in these rules.
		GameScreen2.player.setPosition(0, 300);
	}

	static void tick(int frames) {
		for (int i = 0; i < frames; i++) {
			GameScreen2.stage.tick();
		}
	}

	@Test
	public void boundsAction3LeavesOnceTheBoxIsWhollyOutsideItsLimits() {
		// A plane of wave 201 falls 2 px a frame; its limits end at y 180.
		Actor plane = Phone.spawn(201, 50, 160);
		tick(10);
		assertEquals(180, plane.position.y);
		assertTrue(Phone.onStage(plane));
		tick(1);
		assertFalse(Phone.onStage(plane));

		// The laser tank's laser flies left until its right edge passes x -100.
		SpriteAnimation.enemyFire(Phone.spawn(224, 50, 0), 50, 0, 0, 0);
		Actor laser = (Actor) GameScreen2.stage.actors.lastElement();
		assertEquals(218, laser.type);
		while (Phone.onStage(laser)) {
			assertTrue(laser.getBounds().right >= -100);
			tick(1);
		}
		assertTrue(laser.getBounds().right < -100);
	}

	@Test
	public void boundsAction5BouncesOffTheSidesAndLeavesPastTheBottom() {
		// Wave 206 flies 2 px right and 1 down a frame between x 0 and 150.
		Actor plane = Phone.spawn(206, 130, 0);
		int turns = 0;
		while (Phone.onStage(plane)) {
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
		Actor plane = Phone.spawn(201, 50, 50);
		plane.playAnimation(0, false, 1);
		Actor player = GameScreen2.player;
		player.playAnimation(1, false, 1);
		tick(3);
		assertTrue(Phone.onStage(plane));
		tick(1);
		assertFalse(Phone.onStage(plane));
		tick(2);
		assertEquals(1, player.currentAnimation);
		tick(1);
		assertEquals(0, player.currentAnimation);
		assertTrue(Phone.onStage(player));
	}
}
