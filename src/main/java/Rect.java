/**
 * A box given by its left, top, right and bottom edges: an actor's limits and its current box.
 */
final class Rect {
	int x;

	int y;

	int right;

	int bottom;

	Rect(int x, int y, int right, int bottom) {
		this.x = x;
		this.y = y;
		this.right = right;
		this.bottom = bottom;
	}
}
