import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/** Starts the MIDlet without a window in the emulator, and presses its keys as a player does. */
final class Phone {
	static void start(String... options) {
		String args[] = new String[options.length + 3];
		System.arraycopy(options, 0, args, 0, options.length);
		args[options.length] = "--appclassloader";
		args[options.length + 1] = "system";
		args[options.length + 2] = "GameMIDlet";
		Headless.main(args);
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != null && current() != null);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Holds down or lets go of the phone's button of that name, as a click in its window does. */
	static void button(String name, boolean down) {
		J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		Vector buttons = DeviceFactory.getDevice().getButtons();
		for (int i = 0; i < buttons.size(); i++) {
			J2SEButton button = (J2SEButton) buttons.elementAt(i);
			if (button.getName().equals(name)) {
				if (down) {
					input.buttonPressed(button, '\0');
				} else {
					input.buttonReleased(button, '\0');
				}
				return;
			}
		}
		throw new AssertionError("no button " + name);
	}

	/** Presses the soft key that shows the command of that label. */
	static void command(String label) {
		Vector buttons = DeviceFactory.getDevice().getSoftButtons();
		for (int i = 0; i < buttons.size(); i++) {
			SoftButton button = (SoftButton) buttons.elementAt(i);
			if (button.getCommand() != null && button.getCommand().getLabel().equals(label)) {
				press(button.getName());
				return;
			}
		}
		throw new AssertionError("no soft key shows " + label);
	}

	static void press(String name) {
		button(name, true);
		button(name, false);
	}

	/** Picks the selected row of the main menu and waits until play has begun. */
	static GameScreen startLevel() {
		press("SELECT");
		waitFor(() -> current() instanceof GameScreen && GameScreen2.running
				&& GameScreen2.stage.display == current() && GameScreen2.assets != null
				&& GameScreen2.assets.game == GameScreen2.stage && GameScreen2.assets.offsetY > 0);
		return (GameScreen) current();
	}

	/** Pauses with select and waits for the pause menu. */
	static void pause() {
		press("SELECT");
		waitFor(() -> !GameScreen2.running);
	}

	/** Spawns a wave as its map code does, and returns the actor it put on the stage. */
	static Actor spawn(int wave, int x, int y) {
		SpriteAnimation.spawnWave(wave, x, y);
		Actor list[] = GameScreen2.stage.snapshot();
		for (int i = list.length - 1;; i--) {
			if (list[i].type > 200) {
				return list[i];
			}
		}
	}

	static boolean onStage(Actor actor) {
		return GameScreen2.stage.actors.contains(actor);
	}

	static int pixel(Image image, int x, int y) {
		int rgb[] = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
