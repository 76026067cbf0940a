/**
 * An x, y pair: an actor's position or its velocity in pixels a frame.
 */
final class Spawner {
	int x;

	int y;

	Spawner(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
