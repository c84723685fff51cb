package com.fenvinix.title;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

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
}
