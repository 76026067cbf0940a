/*
 * Starts the MIDlet with a descriptor whose adMode is "show", then leaves play through the pause
 * menu. It expects the ad screen to appear, and a key pressed there to lead back to the level
 * list.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class AdScreenTest {
	@Test
	public void exitShowsTheAdScreenWhenAdModeIsNotNoAd() {
		Phone.start("--propertiesjad", "target/test-classes/ad.jad");
		assertEquals("show", GameMIDlet.adMode);
		Phone.startLevel();
		Phone.pause();
		Phone.press("UP");
		Phone.press("SELECT");
		Phone.waitFor(() -> Phone.current() instanceof AdScreen);
		Phone.press("UP");
		Phone.waitFor(() -> Phone.current() instanceof List);
	}
}
