import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;

/**
 * The stage: holds the actors, animates and moves them each frame, and draws them into the
 * 128x160 back buffer.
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

	GameCanvas(GameScreen display, boolean soundOn) {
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

	void tick() {
		Actor list[];
		synchronized (actors) {
			list = new Actor[actors.size()];
			actors.copyInto(list);
		}
		for (int i = 0; i < list.length; i++) {
			Actor actor = list[i];
			// Each image of the animation lasts frameSize ms; 0 keeps the frame still.
			int frameSize = actor.sprite.getFrameSize(actor.currentAnimation);
			if (frameSize > 0) {
				actor.frameTime += frameTime;
				while (actor.frameTime >= frameSize) {
					actor.frameTime -= frameSize;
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
	}
}
