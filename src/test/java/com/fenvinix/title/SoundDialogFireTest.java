package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundDialogFireTest extends MidletRun {
	@Test
	public void theFireKeyLeadsToTheMusicMenu() throws Exception {
		toSoundDialog();
		press(-5, 3);
		pause(500);
		assertEquals(3, GameState.nextState);
	}
}
