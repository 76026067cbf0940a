import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;

/**
 * The stage: holds the actors, animates and moves them each frame, fires the shots, hands the
 * hits to SpriteAnimation's handlers, and draws the actors into the 128x160 back buffer.
 */
final class GameCanvas {
	GameScreen display;

	int width = 128;

	int height = 160;

	// frames a second
	int frameRate;

	// ms a frame, taken from frameRate by start
	int frameTime;

	Vector actors = new Vector();

	GameCanvas(GameScreen display, boolean startFresh) {
		this.display = display;
	}

	void start() {
		frameTime = 1000 / frameRate;
	}

	void addActor(Actor actor) {
		actors.addElement(actor);
	}

	void removeActor(Actor actor) {
		actors.removeElement(actor);
	}

	void paint(Graphics g) {
		for (int i = 0; i < actors.size(); i++) {
			Actor actor = (Actor) actors.elementAt(i);
			actor.draw(g, actor.position.x, actor.position.y);
		}
	}

	void showMessage(String text) {
		GameScreen.mainMidlet.display.setCurrent(new Alert(null, text, null,
				AlertType.ERROR), display);
	}

	Actor[] snapshot() {
		synchronized (actors) {
			Actor list[] = new Actor[actors.size()];
			actors.copyInto(list);
			return list;
		}
	}

	void tick() {
		Actor list[] = snapshot();
		for (int i = 0; i < list.length; i++) {
			Actor actor = list[i];
			// Each image of the animation lasts imageDelay ms; 0 keeps the frame still.
			int imageDelay = actor.sprite.getImageDelay(actor.currentAnimation);
			if (imageDelay > 0) {
				actor.frameTime += frameTime;
				while (actor.frameTime >= imageDelay) {
					actor.frameTime -= imageDelay;
					if (++actor.frame == actor.sprite.getFrameCount(actor.currentAnimation)) {
						actor.frame = 0;
						if (actor.playCount > 0 && --actor.playCount == 0) {
							break;
						}
					}
				}
			}
			if (actor.playCount == 0) {
				// The animation has played as often as asked: the player flies on, the rest leave.
				if (actor.type != 99) {
					removeActor(actor);
					continue;
				}
				actor.playAnimation(0, false, -1);
			}
			actor.setPosition(actor.position.x + actor.velocity.x, actor.position.y
					+ actor.velocity.y);
			Rect box = actor.bounds;
			Rect limits = actor.limits;
			boolean pastTopOrBottom = box.bottom < limits.y || box.y > limits.bottom;
			if (actor.boundsAction == 3 && (pastTopOrBottom || box.right < limits.x
					|| box.x > limits.right)) {
				removeActor(actor);
			} else if (actor.boundsAction == 5) {
				if (pastTopOrBottom) {
					removeActor(actor);
				} else if (box.x < limits.x && actor.velocity.x < 0 || box.right > limits.right
						&& actor.velocity.x > 0) {
					actor.velocity.x = -actor.velocity.x;
				}
			}
		}

		Actor player = GameScreen2.player;
		// The plane fires on its own every fireInterval frames, from its nose.
		if (--player.fireCounter <= 0) {
			player.fireCounter = player.fireInterval;
			SpriteAnimation bulletSprite = new SpriteAnimation(2);
			bulletSprite.addFrame(TileMap.bulletExplosion, 100);
			bulletSprite.addFrame(TileMap.playerBullet, 0);
			Actor bullet = new Actor(bulletSprite, 1, 0, new Rect(-100, -100, 150, 180), 3, 100);
			bullet.setPosition(player.position.x + 6, player.position.y - 6);
			bullet.setVelocity(0, -4);
			addActor(bullet);
		}
		list = snapshot();
		for (int i = 0; i < list.length; i++) {
			Actor actor = list[i];
			if (actor.type != 99 && actor.fireInterval > 0 && actor.health > 0
					&& --actor.fireCounter <= 0) {
				actor.fireCounter = actor.fireInterval;
				// Aimed at the plane: a sixteenth of the way across, at most 3, and down or up.
				int velx = Math.max(-3, Math.min(3, (player.position.x - actor.position.x) / 16));
				SpriteAnimation.enemyFire(actor, actor.position.x, actor.position.y, velx,
						player.position.y > actor.position.y ? 2 : -2);
			}
			if (actor.type == 110 && actor.currentAnimation == 0
					&& actor.originY - actor.position.y >= 40) {
				actor.playAnimation(1, false, 1);
			}
		}

		list = snapshot();
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				Actor a = list[i].type < list[j].type ? list[i] : list[j];
				Actor b = a == list[i] ? list[j] : list[i];
				Rect boxA = a.bounds;
				Rect boxB = b.bounds;
				// A handler may have taken either from the stage earlier in this frame.
				if (boxA.x < boxB.right && boxB.x < boxA.right && boxA.y < boxB.bottom
						&& boxB.y < boxA.bottom && actors.contains(a) && actors.contains(b)) {
					hit(a, b);
					// Game over has stopped the game and released the images.
					if (GameScreen2.playerDead) {
						return;
					}
				}
			}
		}
	}

	/** a has the lower type: the plane (99), its bullet (100) or its bomb (110). */
	private static void hit(Actor a, Actor b) {
		int type = b.type;
		if (a.type == 100) {
			if (type == 201) {
				SpriteAnimation.playerBulletHit(a, b);
			} else if (type == 205 || type == 225) {
				SpriteAnimation.enemyBulletHit(a, b);
			}
		} else if (a.type == 110) {
			if (type == 208 || type == 210 || type == 224) {
				SpriteAnimation.missileHit(a, b);
			}
		} else if (a.type == 99) {
			if (type == 218) {
				SpriteAnimation.hitByBullet(b);
			} else if (type == 219) {
				SpriteAnimation.hitByBigBullet(b);
			} else if (type == 201 || type == 205 || type == 225) {
				SpriteAnimation.hitByEnemy(b);
			} else if (type == 211) {
				SpriteAnimation.collectLives(b);
			} else if (type == 212) {
				SpriteAnimation.collectFireRate(b);
			} else if (type == 213) {
				SpriteAnimation.collectBomb(b);
			}
		}
	}
}
