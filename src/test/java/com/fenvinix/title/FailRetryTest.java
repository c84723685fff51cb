package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FailRetryTest extends MidletRun {
	@Test
	public void timeRunsOutOnStageTwoYesRetriesAndNoLeavesForTheTitle() throws Exception {
		toGame();
		((int[]) field("mapArr"))[2] = 4;
		toPlay(293, 217);
		setField("cameraY", 295);
		waitFor("a second off the clock", () -> field("centerX").equals(29));
		setField("centerX", 1);
		waitForGameState(7);
		tap(180, 271);
		assertEquals(7, gameState());
		waitFor("the again prompt", () -> (Boolean) field("crownShown"));
		tap(180, 271);
		waitForGameState(3);
		assertEquals(2, field("cellDrawY"));
		assertEquals(30, field("centerX"));
		tap(180, 320);
		waitForGameState(2);
		setField("centerX", 1);
		waitForGameState(7);
		waitFor("the again prompt", () -> (Boolean) field("crownShown"));
		tap(180, 419);
		waitForState(5);
	}
}
