/*
 * Checks that taps at (100, 100) on the sound dialog set nextState first to 8, then to 6.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundDialogYesTest extends MidletRun {
	@Test
	public void aSecondTapOnYesLeadsToTheMusicMenu() throws Exception {
		toSoundDialog();
		tap(100, 100);
		assertEquals(8, GameState.nextState);
		tap(100, 100);
		assertEquals(6, GameState.nextState);
	}
}
