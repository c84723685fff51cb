package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FireKeyTest extends MidletRun {
	private static void hold(int key) throws Exception {
		canvas.keyPressed(key);
		pause(300);
		canvas.keyReleased(key);
	}

	@Test
	public void theFireKeyConfirmsWhatTheKeysChose() throws Exception {
		toSoundDialog();
		// left: YES
		hold(-3);
		// held as long as a user holds it, fire is not taken by the music menu too
		hold(-5);
		pause(500);
		// Fire on YES opens the music menu, state 6.
		assertEquals(6, GameState.nextState);
		int toggle = colour("/images/bigonoff.png");
		waitForPixel(105, 360, toggle);
		pause(300); // a key counts only five frames after the menu opens
		// down: the toggle moves from ON to OFF
		hold(-2);
		waitForPixel(200, 360, toggle);
		// The ON position shows the background again, so the toggle has left it.
		assertEquals(colour("/images/bigmusicbg.png"), pixel(105, 360));
		// Fire held until state 1 confirms OFF.
		press(-5, 1);
		assertEquals(0, TitleCanvas.getVolume());
	}
}
