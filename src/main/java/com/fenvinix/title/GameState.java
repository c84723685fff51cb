package com.fenvinix.title;

/**
 * The state that names the next screen. Each screen sets it when its loop ends, and
 * TitleCanvas runs the screen it names.
 */
public final class GameState {
	/**
	 * It starts at 0, so the first screen run is GameScreen.
	 */
	public static int nextState;
}
