package com.fenvinix.title;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.GameFlowScreen;
import unnamed.GameScreen;
import unnamed.TitleScene;
import unnamed.TitleScreen;

/**
 * The one full-screen canvas. Its thread runs, again and again, the screen that
 * GameState.nextState names; it keeps the last tap, the key held down and the volume.
 */
public final class TitleCanvas extends GameCanvas implements Runnable {
	/** The full-screen canvas size. */
	public static int screenWidth, screenHeight;
	/** Top-left of the 360x640 layout on the screen. */
	public static int offsetX, offsetY;
	/** The last tap; 0 when there is none. */
	public static int pointerX, pointerY;
	/** The level every player takes, 0-100. */
	private static int volume = 100;
	
	/** 1 after hideNotify, 2 after showNotify. */
	public int interruptState;
	/** 1 while the screen is taller than wide, 2 while wider. */
	public int orientation;
	public int speedMode;
	
	public String[] titleLines = {"Credits", "A duck and her ducklings", "", "Thank you for playing"};
	public String[] creditLines = {"Design and code", "The duck team", "Pictures and sound", "The duck team"};
	public int topRed = 255, topGreen = 240, topBlue = 200;
	public int bottomRed = 250, bottomGreen = 190, bottomBlue = 120;
	
	boolean running = true;
	/** The game, while it runs. */
	GameFlowScreen game;
	/** The key held down; 0 for none. */
	private int keyCode;
	private Graphics graphics;
	
	public TitleCanvas() {
		// Passing false keeps keyPressed and keyReleased called, and keyCode depends on them.
		super(false);
		setFullScreenMode(true);
		// This is one Graphics on the canvas's off-screen buffer, handed to every screen.
		graphics = getGraphics();
		// This sets the size fields and offsets at once instead of waiting for a size change.
		sizeChanged(getWidth(), getHeight());
	}
	public void run() {
		while (running) {
			// A screen's loop returns only after it has set nextState, and the next pass runs the
			// screen named. State 3 has no screen.
			switch (GameState.nextState) {
				case 0:
					new GameScreen(this, graphics).runLoop();
					break;
				case 8:
					new ConfirmDialog(this, graphics).runLoop();
					break;
				case 6:
					new MusicMenu(this, graphics).runLoop();
					break;
				case 3:
					// NO in the sound dialog: no sound, and on to the title scene.
					setVolume(0);
					GameState.nextState = 1;
					break;
				case 1:
					new TitleScene(this, graphics).runLoop();
					break;
				case 5:
					new TitleScreen(this, graphics).runLoop();
					break;
				case 7:
					// game is non-null only while gameLoop runs, and code outside uses that to
					// tell whether a game is running.
					game = new GameFlowScreen(this, graphics);
					game.gameLoop();
					game = null;
					break;
			}
		}
	}
	protected void sizeChanged(int w, int h) {
		screenWidth = w;
		screenHeight = h;
		// A 480x800 screen gives offsets 60 and 80. A screen smaller than 360x640 gives negative
		// offsets.
		offsetX = (w - 360) / 2;
		offsetY = (h - 640) / 2;
		// A square screen counts as taller than wide (1).
		orientation = w > h ? 2 : 1;
	}
	protected void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
	}
	protected void keyPressed(int code) {
		keyCode = code;
	}
	protected void keyReleased(int code) {
		// Any release clears the key, even a release of a key other than the one held.
		keyCode = 0;
	}
	/**
	 * This returns the raw key code, not GameCanvas key-state bits.
	 */
	public int getKeyStates() {
		return keyCode;
	}
	protected void hideNotify() {
		interruptState = 1;
	}
	protected void showNotify() {
		interruptState = 2;
	}
	public static void clearPointer() {
		// 0,0 means "no tap", so a tap at exactly the origin reads as none.
		pointerX = 0;
		pointerY = 0;
	}
	/**
	 * Called after a screen's fade: drops the tap and key still pending from before the change.
	 */
	public void clearInput() {
		clearPointer();
		keyCode = 0;
	}
	public static int getVolume() {
		return volume;
	}
	public static void setVolume(int level) {
		volume = level;
	}
}
