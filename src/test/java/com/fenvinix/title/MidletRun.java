package com.fenvinix.title;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import unnamed.Lane;

/**
 * Starts the real MIDlet in MicroEmulator's Headless host inside the test JVM (each test class
 * runs in a JVM of its own), and taps and presses keys through the canvas's own methods.
 */
public abstract class MidletRun {
	protected static TitleCanvas canvas;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// The system class loader makes the statics read here the MIDlet's own. 360x640 matches
		// the layout, so both offsets are 0 and taps use layout coordinates.
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "360", "640",
				"--propertiesjad", System.getProperty("jad"), "com.fenvinix.title.GameMidlet"});
		// This waits for startApp to have made the canvas.
		waitFor("the canvas", () -> GameMidlet.gm != null && GameMidlet.gm.canvas != null);
		canvas = GameMidlet.gm.canvas;
	}

	protected interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to 20 s for the condition. */
	protected static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			// The assertion fails the test once 20 s have passed.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			pause(20);
		}
	}

	protected static void waitForState(int state) throws Exception {
		waitFor("nextState " + state, () -> GameState.nextState == state);
	}

	protected static void pause(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	/** One tap, left to the screen until it reads it, then time for five more frames. */
	protected static void tap(int x, int y) throws Exception {
		canvas.pointerPressed(x, y);
		// pointerX back at 0 is taken as the tap being read, so a tap at x 0 would never be seen
		// as read.
		waitFor("the tap to be read", () -> TitleCanvas.pointerX == 0);
		pause(700);
	}

	/** Taps until the state changes to the one given. */
	protected static void tapUntil(int x, int y, int state) throws Exception {
		// Each check taps once more, until the state is reached.
		waitFor("nextState " + state + " after taps", () -> {
			tap(x, y);
			return GameState.nextState == state;
		});
	}

	/** Holds the key down until the state changes to the one given. */
	protected static void press(int key, int state) throws Exception {
		canvas.keyPressed(key);
		// The key stays down for the whole wait and is released only after the state changes.
		waitForState(state);
		canvas.keyReleased(key);
	}

	/** From the start through the opening page to the sound dialog, ready for taps. */
	protected static void toSoundDialog() throws Exception {
		tapUntil(180, 320, 8);
		pause(1000);
	}

	/** On through the sound dialog (YES, tapped twice) to the music menu. */
	protected static void toMusicMenu() throws Exception {
		toSoundDialog();
		tap(100, 100);
		tap(100, 100);
	}

	/** On through the music menu (ON) and the title scene to the title menu's "press start". */
	protected static void toTitleMenu() throws Exception {
		toMusicMenu();
		tap(130, 368);
		pause(1000);
		tap(180, 320);
		waitForState(5);
		pause(1000);
	}

	/** From the title menu's Start game to the game's map. */
	protected static void toGame() throws Exception {
		toTitleMenu();
		tap(180, 320);
		tap(60, 430);
		waitForState(7);
		waitForGameState(8);
		pause(500);
	}

	/** How many of 100 looks over one second find the canvas's thread asleep: a paced loop sleeps most of each frame. */
	protected static int sleepingLooks() throws Exception {
		Thread loop = null;
		// The loop thread is the one with TitleCanvas.run on its stack. stack[0] is its innermost
		// frame.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals(TitleCanvas.class.getName()) && frame.getMethodName().equals("run")) {
					loop = thread;
				}
			}
		}
		int asleep = 0;
		for (int i = 0; i < 100; i++) {
			StackTraceElement[] stack = loop.getStackTrace();
			if (stack.length > 0 && stack[0].getMethodName().equals("sleep")) {
				asleep++;
			}
			pause(10);
		}
		return asleep;
	}

	/** A private field of the object, read as the program left it. */
	public static Object get(Object owner, String name) throws Exception {
		// Only fields declared on the object's own class are found, not inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	public static void set(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	public static void call(Object owner, String name) throws Exception {
		Method method = owner.getClass().getDeclaredMethod(name);
		method.setAccessible(true);
		method.invoke(owner);
	}

	/** A private field of the running game. */
	protected static Object field(String name) throws Exception {
		// canvas.game is null outside the game, so this only works while a game runs.
		return get(canvas.game, name);
	}

	protected static void setField(String name, Object value) throws Exception {
		set(canvas.game, name, value);
	}

	/** The running game's state. */
	protected static int gameState() throws Exception {
		// The game keeps its state in a short field.
		return ((Short) field("state")).intValue();
	}

	/** From the map, a tap on the cell at x, y, through the tutorial on stage 1 and the intro, into play. */
	protected static void toPlay(int x, int y) throws Exception {
		tap(x, y);
		// Stage 1 goes through the tutorial (12); other stages go straight to the intro (3).
		waitFor("the stage", () -> gameState() == 12 || gameState() == 3);
		pause(300);
		waitFor("play", () -> {
			// && binds before ||: taps always in state 12, and in state 3 only while
			// gameStartShown is false.
			if (gameState() == 12 || gameState() == 3 && !(Boolean) field("gameStartShown")) {
				tap(180, 320);
			}
			return gameState() == 2;
		});
	}

	/** Takes the cars off the roads: from now on nearly every car spawned is the hidden blank one. */
	protected static void blankRoads() throws Exception {
		Vector lanes = (Vector) field("lanes");
		for (int j = 0; j < lanes.size(); j++) {
			Lane lane = (Lane) lanes.elementAt(j);
			// Spawns drop to 1 in 100000.
			lane.spawnWeight = 100000;
			// A new Vector drops the cars already on the road, and needsSpawn lets the lane spawn
			// again.
			lane.items = new Vector();
			lane.needsSpawn = true;
		}
	}

	/**
	 * Ends the stage in play as if its last duckling were delivered (where it is not yet), and taps
	 * through the tally (the first tap snaps it) to the after-pass menu.
	 */
	protected static void toAfterPass() throws Exception {
		// No ducklings left ends the stage.
		setField("followersLeft", 0);
		waitForGameState(5);
		tap(180, 600);
		assertTrue((Boolean) field("tallyFinished"));
		tap(180, 600);
		waitForGameState(6);
	}

	/** Taps until the duck has delivered one more duckling. */
	protected static void deliver() throws Exception {
		int left = (Integer) field("followersLeft");
		waitFor("a duckling delivered", () -> {
			tap(180, 320);
			return (Integer) field("followersLeft") < left;
		});
	}

	protected static void waitForGameState(int state) throws Exception {
		waitFor("game state " + state, () -> canvas.game != null && gameState() == state);
		pause(300); // a tap counts only five frames after the last one
	}

	/** The canvas pixel at x, y, as 0xRRGGBB. */
	protected static int pixel(int x, int y) {
		Image image = Image.createImage(1, 1);
		Graphics g = image.getGraphics();
		// The translation puts canvas pixel x,y at 0,0 of the 1x1 image.
		g.translate(-x, -y);
		canvas.paint(g);
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		// The mask drops alpha, to compare 0xRRGGBB.
		return rgb[0] & 0xFFFFFF;
	}

	protected static void waitForPixel(int x, int y, int rgb) throws Exception {
		waitFor(Integer.toHexString(rgb) + " at " + x + "," + y, () -> pixel(x, y) == rgb);
	}

	/** The colour of a blank placeholder image. */
	protected static int colour(String png) throws IOException {
		int[] rgb = new int[1];
		// The image is one colour, so its top-left pixel is enough.
		Image.createImage(png).getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
