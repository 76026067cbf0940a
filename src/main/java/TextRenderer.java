import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Turns text into images, one a character, drawn in white with the system font on a transparent
 * background. Callers place the images and add the gaps between them. Each glyph is drawn once and
 * kept, since the HUD asks for the same digits every frame.
 */
final class TextRenderer {
	private static final Hashtable glyphs = new Hashtable();

	static Image[] render(String text) {
		Font font = Font.getDefaultFont();
		int height = font.getHeight();
		Image images[] = new Image[text.length()];
		for (int i = 0; i < images.length; i++) {
			char c = text.charAt(i);
			images[i] = (Image) glyphs.get(new Character(c));
			if (images[i] != null) {
				continue;
			}
			int width = font.charWidth(c);
			Image glyph = Image.createImage(width, height);
			Graphics g = glyph.getGraphics();
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, width, height);
			g.setColor(255, 255, 255);
			g.setFont(font);
			g.drawChar(c, 0, 0, Graphics.TOP | Graphics.LEFT);
			int rgb[] = new int[width * height];
			glyph.getRGB(rgb, 0, width, 0, 0, width, height);
			// The brightness of each pixel becomes its alpha, so the glyph keeps its smooth edges.
			for (int p = 0; p < rgb.length; p++) {
				rgb[p] = (rgb[p] & 0xFF) << 24 | 0xFFFFFF;
			}
			images[i] = Image.createRGBImage(rgb, width, height, true);
			glyphs.put(new Character(c), images[i]);
		}
		return images;
	}
}
