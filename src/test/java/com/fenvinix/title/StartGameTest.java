/*
 * Checks that a tap at (60, 430) on the opened menu sets nextState to 5, after which state 7 is
 * reached.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartGameTest extends MidletRun {
	@Test
	public void startGameLeavesTheMenuAfterTheLoadingFade() throws Exception {
		toTitleMenu();
		tap(180, 320);
		tap(60, 430);
		assertEquals(5, GameState.nextState);
		waitForState(7);
	}
}
