/*
 * Opens the pause menu during stage 1 and checks its four buttons. The sound button must toggle
 * the volume between 0 and 70, on both the canvas and the playing music. Credits must stop the
 * loop until a tap, resume must return to play, and quit must end at state 5.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseMenuTest extends MidletRun {
	@Test
	public void thePauseMenuTogglesSoundShowsCreditsResumesAndQuits() throws Exception {
		toGame();
		toPlay(293, 111);
		tap(26, 25);
		assertEquals(9, gameState());
		Object music = field("bgm");
		tap(203, 246);
		assertEquals(0, TitleCanvas.getVolume());
		assertEquals((short) 0, get(music, "volumeLevel"));
		tap(203, 246);
		assertEquals(70, TitleCanvas.getVolume());
		assertEquals((short) 70, get(music, "volumeLevel"));
		canvas.pointerPressed(129, 246);
		waitFor("the credits", () -> (Boolean) field("loopStopped"));
		pause(500);
		tap(180, 320);
		waitFor("the end of the credits", () -> !(Boolean) field("loopStopped"));
		assertEquals(9, gameState());
		tap(277, 246);
		assertEquals(2, gameState());
		tap(26, 25);
		tap(55, 246);
		waitForState(5);
	}
}
