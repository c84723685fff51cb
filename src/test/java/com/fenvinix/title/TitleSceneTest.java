package com.fenvinix.title;

import org.junit.Test;

public class TitleSceneTest extends MidletRun {
	@Test
	public void aTapLeadsAfterTheLoadingToTheTitleMenu() throws Exception {
		toTitleMenu();
	}
}
