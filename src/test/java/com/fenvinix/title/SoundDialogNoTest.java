/*
 * Checks that one tap at (230, 100) on the sound dialog sets nextState to 1 and the volume to 0.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundDialogNoTest extends MidletRun {
	@Test
	public void theFirstTapOnNoMutesAndOpensTheTitleScene() throws Exception {
		toSoundDialog();
		tap(230, 100);
		assertEquals(1, GameState.nextState);
		assertEquals(0, TitleCanvas.getVolume());
	}
}
