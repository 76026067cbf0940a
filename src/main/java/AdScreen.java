import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A stand-in for the ad service: a plain "Advertisement" panel in place of an ad. Any key or tap
 * leads on to the main menu.
 */
final class AdScreen extends Canvas {
	private final GameMIDlet midlet;

	AdScreen(GameMIDlet midlet, GameScreen screen, GameScreen2 world) {
		this.midlet = midlet;
	}

	protected void paint(Graphics g) {
		g.setColor(0x404040);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		g.drawRect(10, 10, getWidth() - 21, getHeight() - 21);
		g.drawString("Advertisement", getWidth() / 2, getHeight() / 2, Graphics.BASELINE
				| Graphics.HCENTER);
	}

	protected void keyPressed(int keyCode) {
		midlet.setMain_canvas();
	}

	protected void pointerPressed(int x, int y) {
		midlet.setMain_canvas();
	}
}
