/*
 * A hideNotify during play must pause the game and drop its music player. After showNotify, one
 * tap must resume play with a music player again.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class InterruptTest extends MidletRun {
	@Test
	public void hideNotifyPausesPlayAndATapResumesItWithItsMusic() throws Exception {
		toGame();
		toPlay(293, 111);
		canvas.hideNotify();
		waitForGameState(13);
		assertNull(field("bgm"));
		canvas.showNotify();
		tap(180, 320);
		assertEquals(2, gameState());
		assertNotNull(field("bgm"));
	}
}
