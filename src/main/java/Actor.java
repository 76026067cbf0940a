import javax.microedition.lcdui.Graphics;

/**
 * A sprite on the stage: the player, an enemy, a bullet, a bomb or a pickup. It shows one
 * animation of its SpriteAnimation at a time, and GameCanvas moves and animates it each frame.
 */
final class Actor {
	SpriteAnimation sprite;

	Spawner position;

	Spawner velocity;

	// the current box, kept up to date by setPosition and playAnimation
	Rect bounds;

	Rect limits;

	// 3 leaves the stage outside the limits, 5 bounces off the side limits, 0 does nothing
	int boundsAction;

	int type;

	int health;

	int maxHealth;

	int fireCounter;

	int fireInterval;

	int originY;

	int currentAnimation;

	int frame;

	// How many more times the current animation plays; -1 plays it for ever.
	int playCount;

	// ms the current frame has been shown
	int frameTime;

	Actor(SpriteAnimation sprite, int animation, int frame, Rect limits,
			int boundsAction, int type) {
		this.sprite = sprite;
		this.limits = limits;
		this.boundsAction = boundsAction;
		this.type = type;
		position = new Spawner(0, 0);
		velocity = new Spawner(0, 0);
		bounds = new Rect(0, 0, 0, 0);
		playAnimation(animation, false, -1);
		setFrame(frame);
	}

	void setPosition(int x, int y) {
		position.x = x;
		position.y = y;
		getBounds();
	}

	void setVelocity(int x, int y) {
		velocity.x = x;
		velocity.y = y;
	}

	Rect getBounds() {
		bounds.x = position.x;
		bounds.y = position.y;
		bounds.right = position.x + sprite.frameWidths[currentAnimation];
		bounds.bottom = position.y + sprite.frameHeights[currentAnimation];
		return bounds;
	}

	Spawner getScreenPosition() {
		return position;
	}

	void setFrame(int frame) {
		this.frame = frame;
		frameTime = 0;
	}

	void playAnimation(int animation, boolean ignored, int count) {
		currentAnimation = animation;
		playCount = count;
		setFrame(0);
		getBounds();
	}

	void draw(Graphics g, int x, int y) {
		sprite.drawFrame(g, currentAnimation, frame, x, y);
	}

	static int[] grow(int a[], int by) {
		int grown[] = new int[a.length + by];
		System.arraycopy(a, 0, grown, 0, a.length);
		return grown;
	}
}
