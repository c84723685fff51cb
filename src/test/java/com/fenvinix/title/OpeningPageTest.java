package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OpeningPageTest extends MidletRun {
	@Test
	public void startsOnTheOpeningPageAndATapOpensTheSoundDialog() throws Exception {
		pause(1500);
		assertEquals(0, GameState.nextState);
		tapUntil(180, 320, 8);
	}
}
