package com.fenvinix.title;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's Headless host inside the test JVM (each test class
 * runs in a JVM of its own), and taps and presses keys through the canvas's own methods.
 */
public abstract class MidletRun {
	protected static TitleCanvas canvas;

	@BeforeClass
	public static void startMidlet() {
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "360", "640",
				"--propertiesjad", System.getProperty("jad"), "com.fenvinix.title.GameMidlet"});
		waitFor("the canvas", () -> GameMidlet.gm != null && GameMidlet.gm.canvas != null);
		canvas = GameMidlet.gm.canvas;
	}

	/** Waits up to 20 s for the condition. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			pause(20);
		}
	}

	protected static void waitForState(int state) {
		waitFor("nextState " + state, () -> GameState.nextState == state);
	}

	protected static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** One tap, left to the screen until it reads it, then time for five more frames. */
	protected static void tap(int x, int y) {
		canvas.pointerPressed(x, y);
		waitFor("the tap to be read", () -> TitleCanvas.pointerX == 0);
		pause(700);
	}

	/** Taps until the state changes to the one given. */
	protected static void tapUntil(int x, int y, int state) {
		waitFor("nextState " + state + " after taps", () -> {
			tap(x, y);
			return GameState.nextState == state;
		});
	}

	/** Holds the key down until the state changes to the one given. */
	protected static void press(int key, int state) {
		canvas.keyPressed(key);
		waitForState(state);
		canvas.keyReleased(key);
	}

	/** From the start through the opening page to the sound dialog, ready for taps. */
	protected static void toSoundDialog() {
		tapUntil(180, 320, 8);
		pause(1000);
	}

	/** On through the sound dialog (fire) to the music menu. */
	protected static void toMusicMenu() {
		toSoundDialog();
		press(-5, 3);
		pause(500);
	}

	/** On through the music menu (ON) and the title scene to the title menu's "press start". */
	protected void toTitleMenu() {
		toMusicMenu();
		tap(130, 368);
		pause(1000);
		tap(180, 320);
		waitForState(5);
		pause(1000);
	}

	/** The canvas pixel at x, y, as 0xRRGGBB. */
	protected int pixel(int x, int y) {
		Image image = Image.createImage(1, 1);
		Graphics g = image.getGraphics();
		g.translate(-x, -y);
		canvas.paint(g);
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	protected void waitForPixel(int x, int y, int rgb) {
		waitFor(Integer.toHexString(rgb) + " at " + x + "," + y, () -> pixel(x, y) == rgb);
	}

	/** The colour of a blank placeholder image. */
	protected static int colour(String png) {
		try {
			int[] rgb = new int[1];
			Image.createImage(png).getRGB(rgb, 0, 1, 0, 0, 1, 1);
			return rgb[0] & 0xFFFFFF;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
