package com.fenvinix.title;

import org.junit.Test;

public class TitleSceneTest extends MidletRun {
	@Test
	public void aTapLeadsAfterTheLoadingToTheTitleMenu() {
		toMusicMenu();
		tap(130, 368);
		pause(1000);
		tap(180, 320);
		waitForState(5);
	}
}
