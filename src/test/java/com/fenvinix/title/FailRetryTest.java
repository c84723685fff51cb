/*
 * Lets the clock run out on stage 2 and answers the fail prompt. A tap must not count before the
 * prompt shows, YES must restart stage 2 with 30 s, and NO must end at the title screen, state 5.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FailRetryTest extends MidletRun {
	@Test
	public void timeRunsOutOnStageTwoYesRetriesAndNoLeavesForTheTitle() throws Exception {
		toGame();
		((int[]) field("stageMarks"))[2] = 4;
		toPlay(293, 217);
		setField("countdownTicks", 295);
		waitFor("a second off the clock", () -> field("timeLeft").equals(29));
		setField("timeLeft", 1);
		waitForGameState(7);
		// The prompt is not yet shown, so this tap must leave the state at 7.
		tap(180, 271);
		assertEquals(7, gameState());
		waitFor("the again prompt", () -> (Boolean) field("failPromptShown"));
		tap(180, 271);
		waitForGameState(3);
		assertEquals(2, field("currentStage"));
		assertEquals(30, field("timeLeft"));
		tap(180, 320);
		waitForGameState(2);
		setField("timeLeft", 1);
		waitForGameState(7);
		waitFor("the again prompt", () -> (Boolean) field("failPromptShown"));
		tap(180, 419);
		waitForState(5);
	}
}
