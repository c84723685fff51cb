/*
 * The opening page must pace its frames, so its loop is found asleep in more than 10 of 100 looks.
 * Taps on it must then reach the sound dialog.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OpeningPageTest extends MidletRun {
	@Test
	public void startsOnTheOpeningPageAndATapOpensTheSoundDialog() throws Exception {
		pause(500);
		assertTrue("frames padded to 30 ms", sleepingLooks() > 10);
		assertEquals(0, GameState.nextState);
		tapUntil(180, 320, 8);
	}
}
