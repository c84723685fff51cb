/*
 * On the music menu, a first tap on OFF leaves the menu open. A second tap must mute and open the
 * title scene, state 1.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MusicOffTest extends MidletRun {
	@Test
	public void aConfirmedTapOnOffMutesAndOpensTheTitleScene() throws Exception {
		toMusicMenu();
		tap(200, 368);
		assertEquals(6, GameState.nextState);
		tap(200, 368);
		assertEquals(1, GameState.nextState);
		assertEquals(0, TitleCanvas.getVolume());
	}
}
