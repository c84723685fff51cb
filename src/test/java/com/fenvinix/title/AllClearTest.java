/*
 * Plays the last two stages from a map where both are marked open. Passing stage 25 and going on
 * must reach the map with stage 26 open. Passing stage 30 and going on must end the game at the
 * title screen, state 5.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AllClearTest extends MidletRun {
	@Test
	public void stageTwentyFiveOpensMapTwentySixAndStageThirtyCompletesTheGame() throws Exception {
		toGame();
		int[] marks = (int[]) field("stageMarks");
		marks[25] = 4;
		marks[30] = 4;
		// Two taps on the lower page arrow turn from page 0 to page 2, where the stage cells
		// tapped below lie.
		tap(227, 609);
		tap(227, 609);
		toPlay(293, 541);
		assertEquals(25, field("currentStage"));
		toAfterPass();
		tap(180, 128);
		waitForGameState(11);
		tap(180, 320);
		waitForGameState(8);
		assertEquals(4, marks[26]);
		toPlay(189, 541);
		assertEquals(30, field("currentStage"));
		toAfterPass();
		tap(180, 128);
		waitForGameState(10);
		tap(180, 320);
		waitForState(5);
	}
}
