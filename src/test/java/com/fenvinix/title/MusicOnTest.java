/*
 * Even from a muted start, a single tap on ON must set the volume to 100 and open the title scene.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MusicOnTest extends MidletRun {
	@Test
	public void aTapOnOnSetsFullVolumeAndOpensTheTitleScene() throws Exception {
		toMusicMenu();
		TitleCanvas.setVolume(0);
		tap(130, 368);
		assertEquals(1, GameState.nextState);
		assertEquals(100, TitleCanvas.getVolume());
	}
}
