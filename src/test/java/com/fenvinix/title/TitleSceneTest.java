package com.fenvinix.title;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TitleSceneTest extends MidletRun {
	@Test
	public void aTapLeadsAfterTheLoadingToTheTitleMenu() throws Exception {
		toMusicMenu();
		tap(130, 368);
		// A second lets the loading finish and the frame loop run before sleeps are counted.
		pause(1000);
		assertTrue("frames padded to 30 ms", sleepingLooks() > 10);
		// the '1' key held for some frames fills the time bar up to its top frame, which the tap shows
		canvas.keyPressed('1');
		pause(300);
		canvas.keyReleased('1');
		tap(180, 320);
		waitForState(5);
	}
}
